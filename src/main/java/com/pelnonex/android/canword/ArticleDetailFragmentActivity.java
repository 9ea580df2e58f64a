/*
 * Shows a swipeable pager of article detail pages, starting at the "POSITION" extra. The "SECTION"
 * extra picks which static article list supplies the page count and titles. onCreate reads the
 * logged-in user id from the local login table and builds the loading dialog, fonts and image
 * options. It also drives a rate-the-app dialog from two SharedPreferences counters: TAPCOUNT
 * grows by one on every creation and is compared with TAPFINALCOUNT. Activity results are passed
 * to the page on screen, and analytics sessions run from onStart to onStop.
 */
package com.pelnonex.android.canword;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.TimeZone;

public class ArticleDetailFragmentActivity extends FragmentActivity {

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager myfivepanelpager;
	public static String section = "";
	int loading_position = 0;
	public int Height, Width;
	TimeZone tz;
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	Typeface regular, bold, light, thin;
	public long user_id;
	public FrameLayout video_Frame_parent;
	ProgressBar  article_loader;
	DisplayImageOptions options_pic;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public Dialog logindialog;
	Dialog mRatingDialog;
	/**
	 * When true, onResume dismisses the loading dialog and clears the flag.
	 */
	public boolean twitter_click = false;
	public TextView dialog_Txt;
	/**
	 * Holds only the page most recently built by getItem and is overwritten on each call.
	 */
	Fragment fragment;

	SharedPreferences tapcount;
	SharedPreferences tapfinalcount;
	Intent mdata;
	int mrequestCode;
	int mresultCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setIcon(R.drawable.arrow_back);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_gray));

		logindialog = new Dialog(this);
		logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logindialog
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		logindialog.setContentView(R.layout.loding_dialog);

		logindialog.setCancelable(false);
		logindialog.setCanceledOnTouchOutside(false);
		
		dialog_Txt = (TextView) logindialog.findViewById(R.id.dialog_Txt);
		regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		dialog_Txt.setTypeface(regular);
		dialog_Txt.setText("Loading ...");
		// The screen size in pixels is kept so the rating text can be sized to the screen width.
		Display display = getWindowManager().getDefaultDisplay();
		Height = display.getHeight();
		Width = display.getWidth();
		super.onCreate(savedInstanceState);

		blogappDB = new BlogAppDB(this);
		db = blogappDB.getWritableDatabase();

		// *****final for login flow*******
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		// Every row is visited and each overwrites user_id, so the last row wins; with no rows
		// user_id stays 0.
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					user_id = c.getInt(c.getColumnIndex("UserLoginID"));
				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();
		// ********end for login flow*******

		options_pic = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.f).showImageOnFail(R.drawable.f)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		tz = TimeZone.getDefault();

		setContentView(R.layout.dummy);

		myfivepanelpager = (ViewPager) findViewById(R.id.myfivepanelpager);

		video_Frame_parent = (FrameLayout) findViewById(R.id.video_Frame_parent);
		video_Frame_parent.setVisibility(View.GONE);
		article_loader = (ProgressBar) findViewById(R.id.article_loader);
		article_loader.setVisibility(View.GONE);
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		myfivepanelpager.setAdapter(mSectionsPagerAdapter);

		// Without a "POSITION" extra the pager opens at the first article.
		myfivepanelpager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
		// Only one page on each side of the current one stays alive; pages further away are torn
		// down.
		myfivepanelpager.setOffscreenPageLimit(1);

		// ***********rateing dialog*******************//
		tapcount = getSharedPreferences("TapsCounterDetection", 0);
		tapfinalcount = getSharedPreferences("TapsFinalcount", 0);
		Log.i("TAPFINALCOUNT", "" + tapfinalcount.getInt("TAPFINALCOUNT", 0));
		Log.i("TAPCOUNT", "" + tapcount.getInt("TAPCOUNT", 0));
		// The rating dialog shows when TAPCOUNT equals TAPFINALCOUNT and is non-zero, or again
		// after recreation while it was open. The check reads TAPCOUNT before it is incremented
		// below.
		if (((tapcount.getInt("TAPCOUNT", 0) == tapfinalcount.getInt(
				"TAPFINALCOUNT", 0)) && tapcount.getInt("TAPCOUNT", 0) != 0)
				|| (savedInstanceState != null
				&& savedInstanceState.getBoolean("RATING_SHOWING", false))) {

			// Example: with TAPCOUNT 10 and TAPFINALCOUNT 10 the dialog shows, then TAPCOUNT
			// becomes 11. "Later" sets TAPFINALCOUNT to 20, so the dialog returns after ten more
			// creations. Done and cancel set it to 0, which TAPCOUNT, being non-zero, can never
			// match.
			final Dialog ratingdialog = new Dialog(this);

			ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ratingdialog.setCancelable(false);
			ratingdialog.setContentView(R.layout.app_review_dialog);

			TextView ratting_text = (TextView) ratingdialog
					.findViewById(R.id.ratting_text);
			ratting_text.setTypeface(bold);

			LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) ratting_text
					.getLayoutParams();
			// The text is made 60 pixels narrower than the screen.
			LP.width = Width - 60;
			ratting_text.setLayoutParams(LP);

			Button rating_done = (Button) ratingdialog
					.findViewById(R.id.rating_done);
			Button rating_later = (Button) ratingdialog
					.findViewById(R.id.rating_later);
			Button rating_cancel = (Button) ratingdialog
					.findViewById(R.id.rating_cancel);

			rating_done.setTypeface(regular);
			rating_later.setTypeface(regular);
			rating_cancel.setTypeface(regular);

			

			rating_done.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Editor editor1 = tapfinalcount.edit();
					editor1.putInt("TAPFINALCOUNT", 0);
					editor1.commit();
					
					String appPackageName = getPackageName(); // getPackageName()
																// from Context
																// or Activity
																// object
					try {
						// The store app link is tried first; if no activity can handle it, the
						// same page opens through the web URL.
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}
					ratingdialog.dismiss();

				}
			});

			rating_cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Editor editor1 = tapfinalcount.edit();
					editor1.putInt("TAPFINALCOUNT", 0);
					editor1.commit();
					ratingdialog.dismiss();
				}
			});

			rating_later.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Editor editor1 = tapfinalcount.edit();
					editor1.putInt("TAPFINALCOUNT",
							(tapfinalcount.getInt("TAPFINALCOUNT", 0) + 10));
					editor1.commit();
					ratingdialog.dismiss();
				}
			});

			ratingdialog.show();
			// The dialog is kept so onSaveInstanceState can record whether it is showing and
			// onDestroy can dismiss it.
			mRatingDialog = ratingdialog;

		}

		
		Editor editor = tapcount.edit();
		editor.putInt("TAPCOUNT", tapcount.getInt("TAPCOUNT", 0) + 1);
		editor.commit();

	}

	@Override
	public void onStart() {
		super.onStart();
		// The session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// One event is logged for each known section; any other value logs nothing.
		if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) 
		{
			FlurryAgent.logEvent("Article Detail Page from Timeline");
			
		}
		else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) 
		{
			FlurryAgent.logEvent("Article Detail Page from Stream");
			
		} 
		else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) 
		{
			FlurryAgent.logEvent("Article Detail Page from Blogs");
			
		}
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		if (twitter_click) {
			logindialog.dismiss();
			twitter_click = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this flag on recreation and shows the rating dialog again, even if the
		// counters no longer match.
		outState.putBoolean("RATING_SHOWING",
				mRatingDialog != null && mRatingDialog.isShowing());
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity.
		if (mRatingDialog != null && mRatingDialog.isShowing()) {
			mRatingDialog.dismiss();
		}
		super.onDestroy();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mdata = data;
		mrequestCode = requestCode;
		mresultCode = resultCode;
		// The result goes to the page currently shown, if there is one.
		if (mSectionsPagerAdapter != null && mSectionsPagerAdapter.getCount() > 0) {
			// instantiateItem returns the fragment already held for the current position, or
			// creates one. finishUpdate then commits any pending transaction before the result is
			// passed on.
			Fragment current = (Fragment) mSectionsPagerAdapter.instantiateItem(
					myfivepanelpager, myfivepanelpager.getCurrentItem());
			mSectionsPagerAdapter.finishUpdate(myfivepanelpager);
			current.onActivityResult(mrequestCode, mresultCode, mdata);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first hides a visible video frame; only a second press finishes the activity, using
		// the custom exit animation.
		if (video_Frame_parent.getVisibility() == View.VISIBLE) {
			video_Frame_parent.setVisibility(View.GONE);
		} else {
			finish();
			overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
		}
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its index as "section_number", which the fragment presumably uses to
			// find its article in the section's list.
			fragment = new ArticleDetailFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", position);
			fragment.setArguments(args);
			Log.i("new fragment", "new fragment " + position);
			return fragment;
		}

		@Override
		public int getCount() {
			// "Timeline_articles" reads ListInitialisation's list and "Interests_articles" reads
			// InterestArticle's; any other section reads BlogsArticles'. A null list gives zero
			// pages.
			int value = 0;
			if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
					"Timeline_articles")) {
				if (ListInitialisation.test_article_class_list != null) {
					value = ListInitialisation.test_article_class_list.size();
				}
			} else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
					"Interests_articles")) {
				if (InterestArticle.test_article_class_list != null) {
					value = InterestArticle.test_article_class_list.size();
				}
			} else {

				if (BlogsArticles.test_article_class_list != null) {
					value = BlogsArticles.test_article_class_list.size();
				}
			}
			return value;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();

			if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
					"Timeline_articles")) {
				// A title with length 0 is returned as an empty string; otherwise the article's
				// title is returned unchanged.
				return ListInitialisation.test_article_class_list.get(position).getTitle()
						.toString().length() > 0 ? ListInitialisation.test_article_class_list
						.get(position).getTitle() : "";
			} else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
					"Interests_articles")) {
				return InterestArticle.test_article_class_list.get(position)
						.getTitle().toString().length() > 0 ? InterestArticle.test_article_class_list
						.get(position).getTitle() : "";
			} else {
				return BlogsArticles.test_article_class_list.get(position)
						.getTitle().toString().length() > 0 ? BlogsArticles.test_article_class_list
						.get(position).getTitle()
						: "";
			}
		}
	}
}
