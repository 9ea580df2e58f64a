/*
 * Shows guest users a swipeable pager of article pages: the "SECTION" intent extra picks which
 * static article list supplies the page count and titles, and "POSITION" picks the opening page.
 * onCreate reads the user id from the local database and builds a "Loading ..." dialog, typefaces,
 * image options and screen size in fields, many of them public. It also counts activity creations
 * in shared preferences and shows a rating prompt when that count meets a stored threshold.
 * onStart and onStop bracket a Flurry session. Activity results go to the fragment on the visible
 * page, and Back closes the video frame before it closes the activity.
 */
package com.pelnonex.android.canword.guestaccess;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

import com.pelnonex.android.canword.BlogsArticles;
import com.pelnonex.android.canword.InterestArticle;
import com.pelnonex.android.canword.R;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;
import java.util.TimeZone;

public class GuestAccess_ArticleDetailFragmentActivity extends FragmentActivity {

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager myfivepanelpager;
    Typeface regular, bold, light, thin;
    /**
     * Pixel size of the default display, read once in onCreate; the rating dialog text width comes
     * from Width.
     */
    public int Height, Width;
    ProgressBar article_loader;
    /**
     * onResume dismisses logindialog and clears this flag when it is true; nothing in this class
     * sets it to true.
     */
    public boolean twitter_click = false;
    public TextView dialog_Txt;
    public static String section = "";
    /**
     * Non-cancelable "Loading ..." dialog built in onCreate; this class only dismisses it, from
     * onResume.
     */
    public Dialog logindialog;
    /**
     * Holds the rating dialog once shown, so onSaveInstanceState can record whether it is open and
     * onDestroy can dismiss it.
     */
    Dialog mRatingDialog;
    int loading_position = 0;
    SQLiteDatabase db;
    BlogAppDB blogappDB;
    /**
     * UserLoginID of the last row read from UsetLoginTable; stays 0 when the table has no rows.
     */
    public long user_id;
    /**
     * Hidden at start; while it is visible, Back hides it instead of leaving the activity.
     */
    public FrameLayout video_Frame_parent;
    /**
     * Set on every getItem call, so it refers to whichever page the adapter created last.
     */
    Fragment fragment;
    TimeZone tz;
    /**
     * These three hold the last values passed to onActivityResult.
     */
    Intent mdata;
    int mrequestCode;
    int mresultCode;
    /**
     * tapcount holds TAPCOUNT, raised by one on every onCreate; tapfinalcount holds the
     * TAPFINALCOUNT threshold it is compared against.
     */
    SharedPreferences tapcount, tapfinalcount;
    /**
     * Shows ic_stub while loading and f for an empty or failed URI, caches in memory and on disk,
     * and decodes as RGB_565, two bytes per pixel instead of four for ARGB_8888.
     */
    DisplayImageOptions options_pic;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Sets up the action bar and loading dialog, reads the user id, builds the pager, then runs
     * the rating check and only after it increments TAPCOUNT, so the check sees the count from
     * before this creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setIcon(R.drawable.arrow_back);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.topbar_gray));
        logindialog = new Dialog(GuestAccess_ArticleDetailFragmentActivity.this);
        logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logindialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        logindialog.setContentView(R.layout.loding_dialog);
        logindialog.setCancelable(false);
        logindialog.setCanceledOnTouchOutside(false);
        dialog_Txt = (TextView) logindialog.findViewById(R.id.dialog_Txt);
        dialog_Txt.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
        dialog_Txt.setText("Loading ...");
        // Read before setContentView, so the size is known when the rating dialog is sized below.
        Display display = getWindowManager().getDefaultDisplay();
        Height = display.getHeight();
        Width = display.getWidth();
        super.onCreate(savedInstanceState);
        blogappDB = new BlogAppDB(GuestAccess_ArticleDetailFragmentActivity.this);
        db = blogappDB.getWritableDatabase();
        Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
        if (c != null) {
            if (c.moveToFirst()) {
                // Each row overwrites user_id, so with several rows the last one wins; the int
                // column value is widened to long.
                do {
                    user_id = c.getInt(c.getColumnIndex("UserLoginID"));
                } while (c.moveToNext());
            }
        }
        c.close();
        // Only the database handle is closed here; blogappDB keeps the helper for later use.
        db.close();
        options_pic = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.f)
                .showImageOnFail(R.drawable.f).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        thin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        tz = TimeZone.getDefault();
        // The dummy layout must contain myfivepanelpager, video_Frame_parent and article_loader,
        // or the casts and setVisibility calls below fail.
        setContentView(R.layout.dummy);
        myfivepanelpager = (ViewPager) findViewById(R.id.myfivepanelpager);
        video_Frame_parent = (FrameLayout) findViewById(R.id.video_Frame_parent);
        video_Frame_parent.setVisibility(View.GONE);
        article_loader = (ProgressBar) findViewById(R.id.article_loader);
        article_loader.setVisibility(View.GONE);
        mSectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager());
        // The adapter is set before setCurrentItem so the requested page exists; ViewPager clamps
        // the index, so POSITION 12 with 10 articles opens page 9.
        myfivepanelpager.setAdapter(mSectionsPagerAdapter);
        myfivepanelpager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
        // Keeps one page on each side alive: opening at page 4 of 10 creates pages 3, 4 and 5.
        myfivepanelpager.setOffscreenPageLimit(1);

        // Mode 0 is MODE_PRIVATE.
        tapcount = getSharedPreferences("TapsCounterDetection", 0);
        tapfinalcount = getSharedPreferences("TapsFinalcount", 0);
        Log.i("TAPFINALCOUNT", "" + tapfinalcount.getInt("TAPFINALCOUNT", 0));
        Log.i("TAPCOUNT", "" + tapcount.getInt("TAPCOUNT", 0));
        // The rating dialog shows when TAPCOUNT equals TAPFINALCOUNT and is nonzero, or again
        // after recreation while it was open. Both
        // default to 0, so nothing shows until TAPFINALCOUNT holds a nonzero value. For example,
        // with TAPCOUNT 5 and TAPFINALCOUNT 5 the dialog shows and "later" raises TAPFINALCOUNT to
        // 15. TAPCOUNT then grows by 1 per open, so the dialog returns on the tenth open after
        // this one.
        if ((tapcount.getInt("TAPCOUNT", 0) == tapfinalcount.getInt(
                "TAPFINALCOUNT", 0)
                && tapcount.getInt("TAPCOUNT", 0) != 0)
                || (savedInstanceState != null
                && savedInstanceState.getBoolean("RATING_SHOWING", false))) {
            // A fresh dialog is built on each qualifying creation, including the reshow after
            // recreation.
            final Dialog ratingdialog = new Dialog(
                    GuestAccess_ArticleDetailFragmentActivity.this);
            ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ratingdialog.setCancelable(false);

            ratingdialog.setContentView(R.layout.app_review_dialog);

            TextView ratting_text = (TextView) ratingdialog
                    .findViewById(R.id.ratting_text);
            ratting_text.setTypeface(bold);
            LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) ratting_text
                    .getLayoutParams();
            // Leaves 60 pixels of the screen width free: on a 720-pixel-wide display the text is
            // 660 wide.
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

            rating_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the threshold to 0 stops further prompts, because TAPCOUNT is
                    // already above 0 and only grows, and the check also requires a nonzero count.
                    SharedPreferences.Editor editor1 = tapfinalcount.edit();
                    editor1.putInt("TAPFINALCOUNT", 0);
                    editor1.commit();
                    final String appPackageName = getPackageName(); // getPackageName()
                    // from
                    // Context
                    // or
                    // Activity
                    // object
                    try {
                        // The market URI opens the Play Store app; when no activity handles it,
                        // the browser URL below is used instead.
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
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
            // Same effect on the threshold as the done button, without opening the store.
            rating_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor1 = tapfinalcount.edit();
                    editor1.putInt("TAPFINALCOUNT", 0);
                    editor1.commit();
                    ratingdialog.dismiss();
                }
            });

            rating_later.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moves the threshold ten creations ahead of its current value.
                    SharedPreferences.Editor editor1 = tapfinalcount.edit();
                    editor1.putInt("TAPFINALCOUNT",
                            tapfinalcount.getInt("TAPFINALCOUNT", 0) + 10);
                    editor1.commit();

                    ratingdialog.dismiss();
                }
            });
            ratingdialog.show();
            // Kept after show so isShowing can be checked in onSaveInstanceState and onDestroy.
            mRatingDialog = ratingdialog;
        }
        // Runs on every onCreate, including recreation after a configuration change, so each
        // rotation also counts as an open.
        SharedPreferences.Editor editor = tapcount.edit();
        editor.putInt("TAPCOUNT", tapcount.getInt("TAPCOUNT", 0) + 1);
        editor.commit();
    }

    /**
     * Starts the analytics session and logs which list the pages came from; a SECTION other than
     * the three names logs no event.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                "Timeline_articles")) {
            FlurryAgent.logEvent("Article Detail Page from Timeline");
        } else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                "Interests_articles")) {
            FlurryAgent.logEvent("Article Detail Page from Stream");
        } else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                "Blogs_articles")) {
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

    /**
     * Lets onCreate rebuild the rating dialog after recreation, since the dialog itself is not
     * kept across it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("RATING_SHOWING",
                mRatingDialog != null && mRatingDialog.isShowing());
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed is reported as a leaked window, so
        // it is dismissed first.
        if (mRatingDialog != null && mRatingDialog.isShowing()) {
            mRatingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Pages are created lazily by index; the list that backs them is chosen on every call from the
     * SECTION extra.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the page created last is kept in this field. With an offscreen limit of 1,
            // that page can be a neighbour of the
            // visible one.
            fragment = new GuestAccess_ArticleDetailFragment();
            android.os.Bundle args = new android.os.Bundle();
            // The page index is the only argument the fragment receives.
            args.putInt("section_number", position);
            fragment.setArguments(args);
            Log.i("new fragment", "new fragment " + position);
            return fragment;
        }

        /**
         * Counts the articles in the list for SECTION; a null list gives 0 pages, and any SECTION
         * that is neither timeline nor interests uses the blogs list.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                    "Timeline_articles")) {
                if (GuestAceess_TImeline.test_article_class_list != null)
                    count = GuestAceess_TImeline.test_article_class_list.size();
            } else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                    "Interests_articles")) {
                if (InterestArticle.test_article_class_list != null)
                    count = InterestArticle.test_article_class_list.size();
            } else {
                if (BlogsArticles.test_article_class_list != null)
                    count = BlogsArticles.test_article_class_list.size();
            }
            return count;
        }

        /**
         * Returns the article title when it is non-empty and "" otherwise; the index must be
         * within the list, since the list is read without a bounds or null check.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                    "Timeline_articles")) {
                return GuestAceess_TImeline.test_article_class_list
                        .get(position).getTitle().toString().length() > 0 ? GuestAceess_TImeline.test_article_class_list
                        .get(position).getTitle() : "";
            } else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase(
                    "Interests_articles")) {
                return InterestArticle.test_article_class_list.get(position)
                        .getTitle().toString().length() > 0 ? InterestArticle.test_article_class_list
                        .get(position).getTitle() : "";
            } else {
                return BlogsArticles.test_article_class_list.get(position)
                        .getTitle().toString().length() > 0 ? BlogsArticles.test_article_class_list
                        .get(position).getTitle() : "";
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mdata = data;
        this.mrequestCode = requestCode;
        this.mresultCode = resultCode;
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>", with item
        // id equal to the position, so page 3 of a pager with id 42 is "android:switcher:42:3";
        // only the visible page gets the result.
        Fragment current = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + myfivepanelpager.getId() + ":"
                        + myfivepanelpager.getCurrentItem());
        if (current != null) {
            current.onActivityResult(mrequestCode, mresultCode, mdata);
        }
    }

    @Override
    public void onBackPressed() {
        if (video_Frame_parent.getVisibility() == View.VISIBLE) {
            video_Frame_parent.setVisibility(View.GONE);
        } else {
            // Resets the static flag read by GuestaceessInterestActivity and returns RESULT_OK to
            // the caller before finishing.
            GuestaceessInterestActivity.clearallActvities = 0;
            setResult(RESULT_OK);
            finish();
            // Called right after finish so these animations apply to the exit transition.
            overridePendingTransition(R.anim.appear,
                    R.anim.right_to_left_prev);
        }
    }

}
