/*
 * Lets the user choose a reading theme (1 black, 2 white) and text size (1 regular, 2 medium, 3
 * large) for article pages, stored as WEBTHEME and WEBTEXTSIZE in the "webpage_Setting"
 * preferences. onCreateView reads both values, marks the matching options, and writes 1 for either
 * value when it holds anything else, including the missing default 0. onClick then handles the
 * five option views and commits both keys on every choice. Typefaces come from the host activity,
 * which must be a GuestAccess_ParentActivity.
 */
package com.pelnonex.android.canword.guestaccess;

import android.app.Fragment;
import android.content.SharedPreferences;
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

import com.pelnonex.android.canword.R;

public class GuestAccess_ThemChanger extends Fragment implements OnClickListener{

	TextView txt_article_theme,txt_article_textsize;
	LinearLayout theme_container;
	RelativeLayout black_theme,white_theme;
	ImageView black_theme_img,white_theme_img,black_theme_img_selector,white_theme_img_selector;
	LinearLayout text_Selection_container;
	/**
	 * Source and store of the chosen theme and text size; both onCreateView and onClick read and
	 * write it.
	 */
	SharedPreferences webpagesetting_pref;
	LinearLayout regular_txt_container,medium_txt_container,large_txt_container;
	ImageView regular_txt_img,regular_txt_selector,medium_txt_img,medium_txt_selector,large_txt_img,large_txt_selector;
	TextView regular_txt,medium_txt,large_txt;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
	}

	/**
	 * Builds the settings screen, hides every selection marker, then shows one per group from the
	 * stored values, writing defaults where needed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.themechangerlayout, container,false);
		// Forces the host action bar visible with the gray bar background while this screen is
		// shown.
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		
		txt_article_theme = (TextView)rootView.findViewById(R.id.txt_article_theme);
		theme_container = (LinearLayout)rootView.findViewById(R.id.theme_container);
		black_theme = (RelativeLayout)rootView.findViewById(R.id.black_theme);
		black_theme_img = (ImageView)rootView.findViewById(R.id.black_theme_img);
		black_theme_img_selector = (ImageView)rootView.findViewById(R.id.black_theme_img_selector);
		white_theme = (RelativeLayout)rootView.findViewById(R.id.white_theme);
		white_theme_img = (ImageView)rootView.findViewById(R.id.white_theme_img);
		white_theme_img_selector = (ImageView)rootView.findViewById(R.id.white_theme_img_selector);
		txt_article_textsize = (TextView)rootView.findViewById(R.id.txt_article_textsize);
		text_Selection_container = (LinearLayout)rootView.findViewById(R.id.text_Selection_container);
		regular_txt_container = (LinearLayout)rootView.findViewById(R.id.regular_txt_container);
		regular_txt_img = (ImageView)rootView.findViewById(R.id.regular_txt_img);
		regular_txt_selector = (ImageView)rootView.findViewById(R.id.regular_txt_selector);
		regular_txt = (TextView)rootView.findViewById(R.id.regular_txt);
		medium_txt_container = (LinearLayout)rootView.findViewById(R.id.medium_txt_container);
		medium_txt_img = (ImageView)rootView.findViewById(R.id.medium_txt_img);
		medium_txt_selector = (ImageView)rootView.findViewById(R.id.medium_txt_selector);
		medium_txt = (TextView)rootView.findViewById(R.id.medium_txt);
		large_txt_container = (LinearLayout)rootView.findViewById(R.id.large_txt_container);
		large_txt_img = (ImageView)rootView.findViewById(R.id.large_txt_img);
		large_txt_selector = (ImageView)rootView.findViewById(R.id.large_txt_selector);
		large_txt = (TextView)rootView.findViewById(R.id.large_txt);
		// The cast fails with ClassCastException if the fragment is attached to any other activity
		// type.
		txt_article_theme.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
		txt_article_textsize.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
		regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
		medium_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
		large_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
				
		webpagesetting_pref = getActivity().getSharedPreferences("webpage_Setting",0);
		// All markers start hidden, so the switches below leave exactly one marker visible in each
		// group.
		black_theme_img_selector.setVisibility(View.GONE);
		white_theme_img_selector.setVisibility(View.GONE);
		regular_txt_selector.setVisibility(View.GONE);
		medium_txt_selector.setVisibility(View.GONE);
		large_txt_selector.setVisibility(View.GONE);
		
		// One editor serves both default branches; each commits on its own.
		SharedPreferences.Editor editor = webpagesetting_pref.edit();
		// Any value other than 1 or 2 is replaced by 1. On first use WEBTHEME is 0, so this writes
		// 1 and writes WEBTEXTSIZE back as 0.
		switch (webpagesetting_pref.getInt("WEBTHEME",0))
		{
		case 1:
		{
			black_theme_img_selector.setVisibility(View.VISIBLE);
			// The text-size preview icons follow the theme, dark variants for the black theme.
			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		}
		case 2:
		{
			white_theme_img_selector.setVisibility(View.VISIBLE);
			large_txt_img.setImageResource(R.drawable.white_large_txt);
			medium_txt_img.setImageResource(R.drawable.white_medium_txt);
			regular_txt_img.setImageResource(R.drawable.white_normal_txt);
		}
			break;
		default:
		{
			editor.putInt("WEBTHEME", 1);
			// Rewrites the current size unchanged, or 0 when the key is absent.
			editor.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE",0));
			editor.commit();
			black_theme_img_selector.setVisibility(View.VISIBLE);
			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		}
		}
		// Read after the theme commit above, so on first use it sees 0 and falls to the default,
		// which writes size 1; both keys are then 1.
		switch (webpagesetting_pref.getInt("WEBTEXTSIZE",0)) {
		case 1:{
			regular_txt_selector.setVisibility(View.VISIBLE);
			// Only the selected label is made white and bold; the other two keep the colour and
			// regular face set earlier.
			regular_txt.setTextColor(Color.WHITE);
			regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			break;
		}
		case 2:{
			medium_txt_selector.setVisibility(View.VISIBLE);
			medium_txt.setTextColor(Color.WHITE);
			medium_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			break;
		}
		case 3:{
			large_txt_selector.setVisibility(View.VISIBLE);
			large_txt.setTextColor(Color.WHITE);
			large_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			break;
		}
		default:{
			// WEBTHEME is already 1 or 2 here, since the theme switch above has committed.
			editor.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME",0));
			editor.putInt("WEBTEXTSIZE", 1);
			editor.commit();
			regular_txt_selector.setVisibility(View.VISIBLE);
			regular_txt.setTextColor(Color.WHITE);
			regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			break;
			}
		}
		
		// Listeners are added only after the views show the stored state.
		black_theme.setOnClickListener(this);
		white_theme.setOnClickListener(this);
		regular_txt_container.setOnClickListener(this);
		medium_txt_container.setOnClickListener(this);
		large_txt_container.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Handles taps on the five option views; each branch commits both keys and updates the
	 * markers, and a tap on any other view changes nothing.
	 */
	@Override
	public void onClick(View v) {
		SharedPreferences.Editor editor = webpagesetting_pref.edit();
		switch (v.getId()) {
		case R.id.black_theme:{
			// The size is written back as read, so a theme change keeps the chosen size.
			editor.putInt("WEBTHEME", 1);
			editor.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE",0));
			editor.commit();
			black_theme_img_selector.setVisibility(View.VISIBLE);
			white_theme_img_selector.setVisibility(View.GONE);
			large_txt_img.setImageResource(R.drawable.black_large_txt);
			medium_txt_img.setImageResource(R.drawable.black_medium_txt);
			regular_txt_img.setImageResource(R.drawable.black_normal_txt);
			break;
		}
		case R.id.white_theme:{
			editor.putInt("WEBTHEME", 2);
			editor.putInt("WEBTEXTSIZE", webpagesetting_pref.getInt("WEBTEXTSIZE",0));
			editor.commit();
			// Switching to white swaps the visible marker and loads the light preview icons.
			black_theme_img_selector.setVisibility(View.GONE);
			white_theme_img_selector.setVisibility(View.VISIBLE);
			large_txt_img.setImageResource(R.drawable.white_large_txt);
			medium_txt_img.setImageResource(R.drawable.white_medium_txt);
			regular_txt_img.setImageResource(R.drawable.white_normal_txt);
		break;
		}
			
		case R.id.regular_txt_container:{
			// Keeps the current theme while the size changes; the same pattern holds in the medium
			// and large branches.
			editor.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME",0));
			editor.putInt("WEBTEXTSIZE", 1);
			editor.commit();
			regular_txt_selector.setVisibility(View.VISIBLE);
			medium_txt_selector.setVisibility(View.GONE);
			large_txt_selector.setVisibility(View.GONE);
			// The chosen size label turns white and bold, and the other two return to gray and
			// regular, so only one label stands out at a time.
			regular_txt.setTextColor(Color.WHITE);
			medium_txt.setTextColor(Color.GRAY);
			large_txt.setTextColor(Color.GRAY);
			regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			medium_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			large_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			break;
		}
		case R.id.medium_txt_container:{
			editor.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME",0));
			editor.putInt("WEBTEXTSIZE", 2);
			editor.commit();
			regular_txt_selector.setVisibility(View.GONE);
			// Medium gets the marker; regular and large lose theirs.
			medium_txt_selector.setVisibility(View.VISIBLE);
			large_txt_selector.setVisibility(View.GONE);
			medium_txt.setTextColor(Color.WHITE);
			regular_txt.setTextColor(Color.GRAY);
			large_txt.setTextColor(Color.GRAY);
			medium_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			large_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			break;
		}
		case R.id.large_txt_container:{
			editor.putInt("WEBTHEME", webpagesetting_pref.getInt("WEBTHEME",0));
			editor.putInt("WEBTEXTSIZE", 3);
			editor.commit();
			regular_txt_selector.setVisibility(View.GONE);
			medium_txt_selector.setVisibility(View.GONE);
			// Large gets the marker; regular and medium lose theirs.
			large_txt_selector.setVisibility(View.VISIBLE);
			large_txt.setTextColor(Color.WHITE);
			regular_txt.setTextColor(Color.GRAY);
			medium_txt.setTextColor(Color.GRAY);
			large_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).bold);
			regular_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			medium_txt.setTypeface(((GuestAccess_ParentActivity)getActivity()).regular);
			break;
		}
		
		}
	}
}
