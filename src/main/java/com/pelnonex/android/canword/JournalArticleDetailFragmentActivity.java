package com.pelnonex.android.canword;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Pages through the articles in JournalArticleList.test_article_class_list, starting at the index
 * passed as POSITION. Each time it is created, it also counts the open and may show an app-rating
 * prompt.
 */
public class JournalArticleDetailFragmentActivity extends FragmentActivity {

	Intent mdata;
	int mrequestCode, mresultCode;

	Fragment fragment;

	int loading_position = 0;
	public long user_id;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options_pic;

	public int Width, Height;
	public Dialog logindialog;
	public TextView dialog_Txt;
	Typeface regular, bold, light, thin;
	TimeZone tz;

	BlogAppDB blogappDB;
	SQLiteDatabase db;
	
	ProgressBar article_loader;

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a
	 * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
	 * will keep every loaded fragment in memory. If this becomes too memory
	 * intensive, it may be best to switch to a
	 * {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	ViewPager myfivepanelpager;

	SharedPreferences Journal;
	SharedPreferences tapcount;
	SharedPreferences tapfinalcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setIcon(R.drawable.arrow_back);
		getActionBar().setHomeButtonEnabled(true);
		Journal = getSharedPreferences("Journal", Context.MODE_PRIVATE);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));

		logindialog = new Dialog(JournalArticleDetailFragmentActivity.this);
		logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logindialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		logindialog.setContentView(R.layout.loding_dialog);
		logindialog.setCancelable(false);
		logindialog.setCanceledOnTouchOutside(false);
		dialog_Txt = (TextView) logindialog.findViewById(R.id.dialog_Txt);
		dialog_Txt.setTypeface(regular);

		dialog_Txt.setText("Loading ...");

		Display display = getWindowManager().getDefaultDisplay();

		Height = display.getHeight();
		Width = display.getWidth();
		super.onCreate(savedInstanceState);

		blogappDB = new BlogAppDB(JournalArticleDetailFragmentActivity.this);
		db = blogappDB.getWritableDatabase();

		// If the table holds several rows, user_id keeps the last row's value. If it is empty,
		// user_id stays 0.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);

		if (c != null) {
			if (c.moveToFirst()) {

				do {
					user_id = c.getInt(c.getColumnIndex("UserLoginID"));

				} while (c.moveToNext());

			}
		}
		c.close();
		db.close();

		options_pic = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_stub).showImageForEmptyUri(R.drawable.f)
				.showImageOnFail(R.drawable.f).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");

		tz = TimeZone.getDefault();

		setContentView(R.layout.dummy);

		myfivepanelpager = (ViewPager) findViewById(R.id.myfivepanelpager);

		video_Frame_parent = (FrameLayout) findViewById(R.id.video_Frame_parent);
		video_Frame_parent.setVisibility(View.GONE);
		
		article_loader = (ProgressBar)findViewById(R.id.article_loader);
		article_loader.setVisibility(View.GONE);

		// Create the adapter that will return a fragment for each article
		// in the list.
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// Set up the ViewPager with the sections adapter.
		myfivepanelpager.setAdapter(mSectionsPagerAdapter);

		myfivepanelpager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));

		// Keeps one page on each side of the visible one alive, so getItem runs for neighbours as
		// well as the current page.
		myfivepanelpager.setOffscreenPageLimit(1);

		// /** Getting the task Counter Shared preference declared here **/
		tapcount = getSharedPreferences("TapsCounterDetection", Context.MODE_PRIVATE);

		// /** Getting the count at which the rating dialog is shown. **/
		tapfinalcount = getSharedPreferences("TapsFinalcount", Context.MODE_PRIVATE);

		Log.i("TAPFINALCOUNT", "" + tapfinalcount.getInt("TAPFINALCOUNT", 0));
		Log.i("TAPCOUNT", "" + tapcount.getInt("TAPCOUNT", 0));

		// The prompt shows only when the stored count equals the threshold and is non-zero. The
		// count is read before this open's increment. With TAPFINALCOUNT 5, it fires on the sixth
		// open. A threshold of 0 never matches, because the count would also have to be 0.
		if (tapcount.getInt("TAPCOUNT", 0) == tapfinalcount.getInt("TAPFINALCOUNT", 0) && tapcount.getInt("TAPCOUNT", 0) != 0) {

			final Dialog ratingdialog = new Dialog(JournalArticleDetailFragmentActivity.this);
			ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ratingdialog.setCancelable(false);
			ratingdialog.setContentView(R.layout.app_review_dialog);

			TextView ratting_text = (TextView) ratingdialog.findViewById(R.id.ratting_text);
			ratting_text.setTypeface(bold);
			LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) ratting_text.getLayoutParams();
			LP.width = Width - 60;
			ratting_text.setLayoutParams(LP);

			Button rating_done = (Button) ratingdialog.findViewById(R.id.rating_done);
			Button rating_later = (Button) ratingdialog.findViewById(R.id.rating_later);
			Button rating_cancel = (Button) ratingdialog.findViewById(R.id.rating_cancel);

			rating_done.setTypeface(regular);
			rating_later.setTypeface(regular);
			rating_cancel.setTypeface(regular);

			rating_done.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					SharedPreferences.Editor editor1 = tapfinalcount.edit();
					// A threshold of 0 turns the prompt off for good, since the non-zero count can
					// never equal it again.
					editor1.putInt("TAPFINALCOUNT", 0);
					editor1.commit();

					String appPackageName = getPackageName();
					try {
						// Tries the store app's market URI first. The browser URL is the fallback
						// when no app handles it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
					}
					ratingdialog.dismiss();

				}
			});

			rating_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					SharedPreferences.Editor editor1 = tapfinalcount.edit();
					editor1.putInt("TAPFINALCOUNT", 0);
					editor1.commit();

					ratingdialog.dismiss();

				}
			});
			rating_later.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					SharedPreferences.Editor editor1 = tapfinalcount.edit();
					// Moves the threshold ten opens on. With threshold 5 and count 5, the
					// threshold becomes 15 and the prompt returns when the stored count reaches
					// 15.
					editor1.putInt("TAPFINALCOUNT", tapfinalcount.getInt("TAPFINALCOUNT", 0) + 10);
					editor1.commit();
					ratingdialog.dismiss();
				}
			});
			ratingdialog.show();
		}

		SharedPreferences.Editor editor = tapcount.edit();
		// Runs on every onCreate, including recreation, and after the check above. Each creation
		// therefore advances the count by exactly one.
		editor.putInt("TAPCOUNT", tapcount.getInt("TAPCOUNT", 0) + 1);
		editor.commit();
	}

	@Override
	public void onStart() {

		super.onStart();

		FlurryAgent.logEvent("Journal Detail Page");

	}

	@Override
	protected void onResume() {
		super.onResume();

		/**
		 * **** Dissmis the dialog on resume if the Twitter login is clicked and proceed after authenticate ******
		 */
		if (twitter_click) {
			logindialog.dismiss();
			twitter_click = false;
		}

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mdata = data;
		mrequestCode = requestCode;
		mresultCode = resultCode;

		// fragment is whichever page getItem built most recently, and it is null until the adapter
		// has built one.
		fragment.onActivityResult(mrequestCode, mresultCode, mdata);

	}

	public boolean twitter_click = false;
	public FrameLayout video_Frame_parent;

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a JournalArticleDetailFragment with the page number as
			// its lone argument.
			fragment = new JournalArticleDetailFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", position);
			fragment.setArguments(args);

			Log.i("new fragment", "new fragment " + position);
			return fragment;
		}

		@Override
		public int getCount() {

			// The list must be filled before the adapter is set, or the pager shows no pages.
			return JournalArticleList.test_article_class_list.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale.getDefault();
			// An empty title yields a null page title.
			return (JournalArticleList.test_article_class_list.get(position).getTitle().toString().length() > 0) ? JournalArticleList.test_article_class_list
					.get(position).getTitle() : null;

		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open video frame. Only a second press leaves the activity.
		if (video_Frame_parent.getVisibility() == View.VISIBLE) {
			video_Frame_parent.setVisibility(View.GONE);
		} else {
			finish();
			// Called after finish so this exit uses the custom animation pair.
			overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
		}
	}
}
