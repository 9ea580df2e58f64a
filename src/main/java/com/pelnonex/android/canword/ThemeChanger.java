/*
 * Provides a settings screen where the user picks a web page theme, stored as 1 or 2, and a text
 * size, stored as 1, 2 or 3. Both choices are saved as ints under WEBTHEME and WEBTEXTSIZE in the
 * private "webpage_Setting" preferences. onCreateView binds the views, reads both values and marks
 * the current choices, writing 1 in place of any missing or unknown value. onClick is registered
 * on the two theme views and the three size containers; it commits the new choice and moves the
 * markers. Each write puts both keys, copying the unchanged one from its stored value. The host
 * activity must be a ParentActivity that exposes regular and bold typefaces.
 */
package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ThemeChanger extends Fragment implements OnClickListener {

	TextView txt_article_theme, txt_article_textsize;
	TextView regular_txt, medium_txt, large_txt;
	LinearLayout theme_container, text_Selection_container,
			regular_txt_container, medium_txt_container, large_txt_container;
	ImageView regular_txt_img, medium_txt_img, large_txt_img,
			black_theme_img_selector, white_theme_img_selector,
			regular_txt_selector, medium_txt_selector, large_txt_selector;

	RelativeLayout black_theme, white_theme;
	ImageView black_theme_img, white_theme_img;

	/**
	 * Assigned in onCreateView before any click listener is registered, so onClick always finds it
	 * set.
	 */
	SharedPreferences webpagesetting_pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.themechangerlayout,
				container, false);

		// Shows the action bar with a gray background while this screen is displayed.
		getActivity().getActionBar().show();
		getActivity()
				.getActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.topbar_gray));

		txt_article_theme = (TextView) rootView
				.findViewById(R.id.txt_article_theme);
		theme_container = (LinearLayout) rootView
				.findViewById(R.id.theme_container);
		black_theme = (RelativeLayout) rootView
				.findViewById(R.id.black_theme);
		black_theme_img = (ImageView) rootView
				.findViewById(R.id.black_theme_img);
		black_theme_img_selector = (ImageView) rootView
				.findViewById(R.id.black_theme_img_selector);
		white_theme = (RelativeLayout) rootView
				.findViewById(R.id.white_theme);
		white_theme_img = (ImageView) rootView
				.findViewById(R.id.white_theme_img);
		white_theme_img_selector = (ImageView) rootView
				.findViewById(R.id.white_theme_img_selector);

		txt_article_textsize = (TextView) rootView
				.findViewById(R.id.txt_article_textsize);
		text_Selection_container = (LinearLayout) rootView
				.findViewById(R.id.text_Selection_container);
		regular_txt_container = (LinearLayout) rootView
				.findViewById(R.id.regular_txt_container);
		regular_txt_img = (ImageView) rootView
				.findViewById(R.id.regular_txt_img);
		regular_txt_selector = (ImageView) rootView
				.findViewById(R.id.regular_txt_selector);
		regular_txt = (TextView) rootView.findViewById(R.id.regular_txt);
		medium_txt_container = (LinearLayout) rootView
				.findViewById(R.id.medium_txt_container);
		medium_txt_img = (ImageView) rootView
				.findViewById(R.id.medium_txt_img);
		medium_txt_selector = (ImageView) rootView
				.findViewById(R.id.medium_txt_selector);
		medium_txt = (TextView) rootView.findViewById(R.id.medium_txt);
		large_txt_container = (LinearLayout) rootView
				.findViewById(R.id.large_txt_container);
		large_txt_img = (ImageView) rootView
				.findViewById(R.id.large_txt_img);
		large_txt_selector = (ImageView) rootView
				.findViewById(R.id.large_txt_selector);
		large_txt = (TextView) rootView.findViewById(R.id.large_txt);

		// Every label starts in the activity's regular typeface, and only the selected size label
		// is switched to bold below. The cast throws if the host activity is not a ParentActivity.
		txt_article_theme.setTypeface(((ParentActivity) getActivity()).regular);
		txt_article_textsize
				.setTypeface(((ParentActivity) getActivity()).regular);
		regular_txt.setTypeface(((ParentActivity) getActivity()).regular);
		medium_txt.setTypeface(((ParentActivity) getActivity()).regular);
		large_txt.setTypeface(((ParentActivity) getActivity()).regular);

		// stored web page theme and text size settings
		webpagesetting_pref = getActivity().getSharedPreferences("webpage_Setting",
				getActivity().MODE_PRIVATE);

		// All five markers are hidden first so that only the one chosen by each switch below ends
		// up visible, whatever the layout declares.
		black_theme_img_selector.setVisibility(View.GONE);
		white_theme_img_selector.setVisibility(View.GONE);
		regular_txt_selector.setVisibility(View.GONE);
		medium_txt_selector.setVisibility(View.GONE);
		large_txt_selector.setVisibility(View.GONE);

		// One editor is shared by both default branches, and each branch commits at once.
		Editor e = webpagesetting_pref.edit();

		// A missing key reads as 0, and it falls to default together with any value other than 1
		// or 2, such as 5. The default writes theme 1 and shows the black marker and previews.
		switch(webpagesetting_pref.getInt("WEBTHEME", 0)){
		case 1:
			black_theme_img_selector.setVisibility(View.VISIBLE);

			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		case 2:
			white_theme_img_selector.setVisibility(View.VISIBLE);
			large_txt_img.setImageResource(R.drawable.white_large_txt);
			medium_txt_img.setImageResource(R.drawable.white_medium_txt);
			regular_txt_img.setImageResource(R.drawable.white_normal_txt);
			break;
		default:
			e.putInt("WEBTHEME", 1);
			// Re-puts the stored size so that the commit carries both keys. On a fresh install
			// this writes 0, and the size switch below then replaces it with 1.
			e.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE", 0));
			e.commit();

			black_theme_img_selector.setVisibility(View.VISIBLE);

			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		}

		// Reads after the theme commit above. For fresh preferences this returns the 0 written
		// there, which selects the default branch.
		switch(webpagesetting_pref.getInt("WEBTEXTSIZE", 0)){
		case 1:
			regular_txt_selector.setVisibility(View.VISIBLE);

			// Only the selected label turns white and bold; the other two keep the colour from the
			// layout and the regular typeface set above.
			regular_txt.setTextColor(Color.WHITE);
			regular_txt.setTypeface(((ParentActivity) getActivity()).bold);
			break;
		case 2:
			medium_txt_selector.setVisibility(View.VISIBLE);

			medium_txt.setTextColor(Color.WHITE);
			medium_txt.setTypeface(((ParentActivity) getActivity()).bold);
			break;
		case 3:
			large_txt_selector.setVisibility(View.VISIBLE);

			large_txt.setTextColor(Color.WHITE);
			large_txt.setTypeface(((ParentActivity) getActivity()).bold);
			break;
		default:
			// Re-reads the theme after the first switch has already committed, so a fresh install
			// keeps theme 1 here rather than 0.
			e.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME", 0));
			e.putInt("WEBTEXTSIZE", 1);
			e.commit();

			regular_txt_selector.setVisibility(View.VISIBLE);

			regular_txt.setTextColor(Color.WHITE);
			regular_txt.setTypeface(((ParentActivity) getActivity()).bold);
			break;
		}

		// All five clickable views share the onClick handler below, which tells them apart by view
		// id.
		black_theme.setOnClickListener(this);
		white_theme.setOnClickListener(this);

		regular_txt_container.setOnClickListener(this);
		medium_txt_container.setOnClickListener(this);
		large_txt_container.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		// A new editor is made per click. A click from any view other than the five handled ids
		// commits nothing.
		Editor e = webpagesetting_pref.edit();

		switch (v.getId()) {
		case R.id.black_theme:
			e.putInt("WEBTHEME", 1);
			// A theme change keeps the current size by copying it from the stored value. If the
			// size is absent, it copies 0.
			e.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE", 0));
			e.commit();

			black_theme_img_selector.setVisibility(View.VISIBLE);
			white_theme_img_selector.setVisibility(View.GONE);

			// Swaps the three size preview images to the black variants. The size selection and
			// the label styling stay as they are.
			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		case R.id.white_theme:
			e.putInt("WEBTHEME", 2);
			e.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE", 0));
			e.commit();

			black_theme_img_selector.setVisibility(View.GONE);
			white_theme_img_selector.setVisibility(View.VISIBLE);

			// The white counterpart of the black case swaps in the white preview images.
			large_txt_img.setImageResource(R.drawable.white_large_txt);
			medium_txt_img.setImageResource(R.drawable.white_medium_txt);
			regular_txt_img.setImageResource(R.drawable.white_normal_txt);
			break;

		case R.id.regular_txt_container:
			// The size cases keep the stored theme and write only the new size code, 1 for
			// regular.
			e.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME", 0));
			e.putInt("WEBTEXTSIZE", 1);
			e.commit();

			regular_txt_selector.setVisibility(View.VISIBLE);
			medium_txt_selector.setVisibility(View.GONE);
			large_txt_selector.setVisibility(View.GONE);

			// Unlike onCreateView, a click must reset the other two labels to gray and regular,
			// because an earlier choice may have left one of them white and bold.
			regular_txt.setTextColor(Color.WHITE);
			medium_txt.setTextColor(Color.GRAY);
			large_txt.setTextColor(Color.GRAY);

			regular_txt.setTypeface(((ParentActivity) getActivity()).bold);
			medium_txt.setTypeface(((ParentActivity) getActivity()).regular);
			large_txt.setTypeface(((ParentActivity) getActivity()).regular);
			break;

		case R.id.medium_txt_container:
			// Medium is stored as size code 2, with the theme copied unchanged.
			e.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME", 0));
			e.putInt("WEBTEXTSIZE", 2);
			e.commit();

			regular_txt_selector.setVisibility(View.GONE);
			medium_txt_selector.setVisibility(View.VISIBLE);
			large_txt_selector.setVisibility(View.GONE);

			medium_txt.setTextColor(Color.WHITE);
			regular_txt.setTextColor(Color.GRAY);
			large_txt.setTextColor(Color.GRAY);

			medium_txt.setTypeface(((ParentActivity) getActivity()).bold);
			regular_txt.setTypeface(((ParentActivity) getActivity()).regular);
			large_txt.setTypeface(((ParentActivity) getActivity()).regular);
			break;

		case R.id.large_txt_container:
			// Large is stored as size code 3, the highest size value the code writes.
			e.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME", 0));
			e.putInt("WEBTEXTSIZE", 3);
			e.commit();

			regular_txt_selector.setVisibility(View.GONE);
			medium_txt_selector.setVisibility(View.GONE);
			large_txt_selector.setVisibility(View.VISIBLE);

			// Same styling pattern as the other size cases: the chosen label becomes white and
			// bold, and the rest become gray and regular.
			large_txt.setTextColor(Color.WHITE);
			regular_txt.setTextColor(Color.GRAY);
			medium_txt.setTextColor(Color.GRAY);

			large_txt.setTypeface(((ParentActivity) getActivity()).bold);
			regular_txt.setTypeface(((ParentActivity) getActivity()).regular);
			medium_txt.setTypeface(((ParentActivity) getActivity()).regular);
			break;

		}
	}

}
