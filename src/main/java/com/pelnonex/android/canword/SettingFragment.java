/*
 * Builds the settings list and sends each tap, by view id, to its action. Email and password
 * changes open the same screen and differ only in the CHANGE extra. Log out resets the login row,
 * starts LoginActivity and finishes the host. The fonts come from the host through casts, so the
 * fragment runs only inside ParentActivity.
 */
package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonex.android.canword.sqlite.BlogAppDB;

/**
 * The settings screen of the main screen's drawer: change email and change password open
 * ChangeEmail_Password, log out returns the login row to logged out and goes back to the welcome
 * screen.
 */
public class SettingFragment extends Fragment implements OnClickListener {

	LinearLayout change_email_container, change_password_container, logout_container;
	TextView account_txt, change_email_txt, change_password_txt, app_txt, logout_txt;

	BlogAppDB blogappDB;
	SQLiteDatabase db;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.setting_fragment, container,
				false);

		// The action bar is shown and given the gray top bar each time the view is built.
		getActivity().getActionBar().show();
		getActivity()
				.getActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.topbar_gray));

		account_txt = (TextView) rootView.findViewById(R.id.account_txt);
		change_email_txt = (TextView) rootView
				.findViewById(R.id.change_email_txt);
		change_password_txt = (TextView) rootView
				.findViewById(R.id.change_password_txt);
		app_txt = (TextView) rootView.findViewById(R.id.app_txt);
		logout_txt = (TextView) rootView.findViewById(R.id.logout_txt);

		// Throws ClassCastException if the fragment is attached to any activity other than
		// ParentActivity.
		account_txt.setTypeface(((ParentActivity) getActivity()).bold);
		app_txt.setTypeface(((ParentActivity) getActivity()).bold);
		change_email_txt.setTypeface(((ParentActivity) getActivity()).regular);
		change_password_txt
				.setTypeface(((ParentActivity) getActivity()).regular);
		logout_txt.setTypeface(((ParentActivity) getActivity()).regular);

		change_email_container = (LinearLayout) rootView
				.findViewById(R.id.change_email_container);
		change_password_container = (LinearLayout) rootView
				.findViewById(R.id.change_password_container);
		logout_container = (LinearLayout) rootView
				.findViewById(R.id.logout_container);

		change_email_container.setOnClickListener(this);
		change_password_container.setOnClickListener(this);
		logout_container.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_email_container:
			Intent change_email = new Intent(getActivity(),
					ChangeEmail_Password.class);
			// ChangeEmail_Password reads CHANGE to know which field to edit: "EMAIL" here,
			// "PASSWORD" below.
			change_email.putExtra("CHANGE", "EMAIL");
			startActivity(change_email);
			getActivity().overridePendingTransition(R.anim.left_to_right,
					R.anim.disappear);
			break;

		case R.id.change_password_container:
			Intent change_password = new Intent(getActivity(),
					ChangeEmail_Password.class);
			change_password.putExtra("CHANGE", "PASSWORD");
			startActivity(change_password);
			getActivity().overridePendingTransition(R.anim.left_to_right,
					R.anim.disappear);
			break;

		case R.id.logout_container:
			// The row goes back to the values of BlogAppDB's first row, so LoginActivity shows
			// its welcome buttons.
			blogappDB = new BlogAppDB(getActivity());
			db = blogappDB.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("LoginStatus", 0);
			values.put("LoginType", 0);
			values.put("UserLoginID", 0);
			values.put("RegistrationLevel", 0);
			values.put("Password", "");
			values.put("Email", "");
			// Only the row with ID 1 is reset; if no row has that id, nothing is written and the
			// user stays logged in.
			db.update("UsetLoginTable", values, "ID=1", null);
			db.close();

			Intent login = new Intent(getActivity(), LoginActivity.class);
			startActivity(login);
			// Finishing the host removes the logged-in main screen, so back from LoginActivity
			// does not return to it.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.appear,
					R.anim.right_to_left_prev);
			break;

		default:
			break;
		}
	}
}
