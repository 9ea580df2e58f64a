package com.pelnonex.android.canword.guestaccess;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonex.android.canword.DrawerActivity;
import com.pelnonex.android.canword.R;

/**
 * The guest's main screen, opened by GuestaceessInterestActivity with INTEREST_ID for request
 * 1000. Its drawer holds the guest timeline of that interest (GuestAceess_TImeline reads
 * INTEREST_ID from this activity's intent) and the theme screen. When a log-in prompt is answered
 * Yes, here or in the reader (request 2000), GuestaceessInterestActivity.clearallActvities is 1 and
 * this screen finishes, so that GuestaceessInterestActivity opens LoginActivity.
 */
public class GuestAccess_ParentActivity extends DrawerActivity {

	public SharedPreferences TimelinePref_GuestAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GuestaceessInterestActivity.clearallActvities = 0;

		TimelinePref_GuestAccess = getSharedPreferences("Timelinedatapref_Guestaccess", 0);
		// The cached guest timeline is not kept per interest: a new visit starts from the
		// interest it was opened with.
		if (savedInstanceState == null) {
			TimelinePref_GuestAccess.edit().clear().commit();
		}

		// the guest drawer's items are the Timeline and Theme items of nav_drawer_items
		setUpDrawer(new int[] { 0, 6 }, savedInstanceState);
	}

	@Override
	protected Fragment newFragment(int position) {
		return position == 0 ? new GuestAceess_TImeline() : new GuestAccess_ThemChanger();
	}

	/**
	 * The guest's log-in prompt, on this screen and in the guest reader.
	 */
	public void ShowMessage() {
		showLoginPrompt(this, Width, regular, TimelinePref_GuestAccess);
	}

	/**
	 * Asks the guest to log in over host: Yes clears the guest timeline cache and finishes host
	 * for the welcome screen, Later stays.
	 */
	static void showLoginPrompt(final Activity host, int Width, Typeface regular, final SharedPreferences TimelinePref_GuestAccess) {
		final Dialog logoutdialog = new Dialog(host);
		logoutdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoutdialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		logoutdialog.setContentView(R.layout.contact_us_dialog);
		TextView txt_contact_us_logout = (TextView) logoutdialog
				.findViewById(R.id.txt_contact_us);
		EditText edt_contact_us_description_logout = (EditText) logoutdialog
				.findViewById(R.id.edt_contact_us_description);
		Button contact_us_cancel_logout = (Button) logoutdialog
				.findViewById(R.id.contact_us_cancel);
		Button contact_us_sent_logout = (Button) logoutdialog
				.findViewById(R.id.contact_us_sent);
		LinearLayout.LayoutParams LogutLP = (LinearLayout.LayoutParams) edt_contact_us_description_logout
				.getLayoutParams();
		LogutLP.width = Double.valueOf(Width * 0.8).intValue();
		edt_contact_us_description_logout.setLayoutParams(LogutLP);

		txt_contact_us_logout.setTypeface(regular);
		edt_contact_us_description_logout.setTypeface(regular);
		contact_us_cancel_logout.setTypeface(regular);
		contact_us_sent_logout.setTypeface(regular);

		txt_contact_us_logout.setText("Log In");
		contact_us_sent_logout.setText("Yes");
		contact_us_cancel_logout.setText("Later");
		edt_contact_us_description_logout
				.setText("You need to be logged in to use this feature. Do you want to log in?");
		edt_contact_us_description_logout.setBackgroundColor(Color
				.parseColor("#00000000"));
		edt_contact_us_description_logout.setFocusable(false);
		edt_contact_us_description_logout.setEnabled(false);
		contact_us_cancel_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				logoutdialog.dismiss();
			}
		});

		contact_us_sent_logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				TimelinePref_GuestAccess.edit().clear().commit();
				GuestaceessInterestActivity.clearallActvities = 1;
				host.setResult(Activity.RESULT_OK);
				host.finish();
				logoutdialog.dismiss();
			}
		});
		logoutdialog.show();
	}

	/**
	 * The guest reader (request 2000) sets clearallActvities to 1 when its log-in prompt is
	 * answered Yes; this screen then finishes too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			if (GuestaceessInterestActivity.clearallActvities == 1) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}
}
