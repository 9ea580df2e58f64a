/*
 * Shows one tweet passed in through Intent extras and lets the user reply, quote, retweet,
 * favorite, share or delete it. onCreate copies the extras into the views and into the counters
 * and flags. onClick changes those counters at once and starts an AsynkTwitterRetweet with an
 * action string; its onPostExecute, on the UI thread, either confirms the change or rolls it back.
 * The counters and flags are the shared state: onBackPressed hands them back to the caller with
 * the list position, and a successful delete finishes with ISDELETE set to true instead.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Implements OnClickListener itself, so one onClick switch on the view id handles the media,
 * reply, retweet, favorite and share taps that are registered at the end of onCreate.
 */
public class TwitterDetailPage extends BaseActivity implements OnClickListener {
	/**
	 * Row holding the retweeter line; onCreate shows it only when the RETWEETED_TWEET extra is
	 * true.
	 */
	LinearLayout twitter_detail_ll_retweet_status;
	ImageView twitter_detail_retweet_symbol, twitter_detail_img_profile_pic,
			twitter_detail_img_tweet_media, twitter_detail_img_reply,
			twitter_detail_img_retweet, twitter_detail_img_favorite,
			twitter_detail_img_share;
	TextView twitter_detail_retweeter_name, twitter_detail_txt_actual_name,
			twitter_detail_txt_user_name, twitter_detail_txt_tweet,
			twitter_detail_txt_date, twitter_detail_txt_retweet_count,
			twitter_detail_txt_retweet, twitter_detail_txt_favorite_count,
			twitter_detail_txt_favorite;
	/**
	 * Both counts start from the RETWEET_COUNT and FAVORITE_COUNT extras, or 0 when those are
	 * absent. They change as soon as the user taps, go back down in onPostExecute if the request
	 * fails, and are returned by onBackPressed.
	 */
	int retwwt_count, favorite_count;
	/**
	 * Whether the signed-in user has already retweeted or favorited this tweet. They pick the
	 * icons in onCreate and the branch onClick takes, and they are returned to the caller.
	 */
	boolean is_you_retweet, is_you_favorite;
	/**
	 * Default shared preferences, from which AsynkTwitterRetweet reads the OAuth access token and
	 * secret for each request.
	 */
	private SharedPreferences prefs;
	/**
	 * Loads the author's profile picture, with a placeholder drawable.
	 */
	public ImageLoaderProfile imageLoaderProfile;
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
		}
	};
	/**
	 * own_tweet turns the retweet button into a delete button. click is false while a favorite
	 * request is running, so further favorite taps are ignored until onPostExecute or the offline
	 * branch sets it back to true.
	 */
	boolean own_tweet = false, click = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		imageLoaderProfile = new ImageLoaderProfile(getApplicationContext());
		// The header is inflated with the action bar's themed context so it takes the action bar's
		// styling. It then becomes a full-width custom view; the home icon and title are cleared
		// because they are in the mask but not in the options.
		LayoutInflater mInflater = (LayoutInflater) getActionBar()
				.getThemedContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customNav = mInflater.inflate(
				R.layout.twitter_detail_page_header, null);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(customNav,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		ImageView header_title_back_btn = (ImageView) customNav
				.findViewById(R.id.twitter_header_title_back_btn);

		TextView header_title_txt = (TextView) customNav
				.findViewById(R.id.twitter_header_title_txt);

		ImageView header_title_img = (ImageView) customNav
				.findViewById(R.id.twitter_header_title_img);
		header_title_txt.setTypeface(regular);
		header_title_txt.setText("Detail");
		header_title_img.setImageResource(R.drawable.twitter_logo);
		// Only the text "Detail" stays in the header; the logo image is hidden.
		header_title_img.setVisibility(View.GONE);

		header_title_back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back arrow goes through onBackPressed, so the caller gets the same
				// result Intent as with the system back key.
				onBackPressed();

			}
		});

		// Has to run before the findViewById calls below, because they look up views in this
		// layout.
		setContentView(R.layout.twitterdetailpage);
		twitter_detail_ll_retweet_status = (LinearLayout) findViewById(R.id.twitter_detail_ll_retweet_status);
		twitter_detail_retweet_symbol = (ImageView) findViewById(R.id.twitter_detail_retweet_symbol);
		twitter_detail_retweeter_name = (TextView) findViewById(R.id.twitter_detail_retweeter_name);
		twitter_detail_img_profile_pic = (ImageView) findViewById(R.id.twitter_detail_img_profile_pic);
		twitter_detail_txt_actual_name = (TextView) findViewById(R.id.twitter_detail_txt_actual_name);
		twitter_detail_txt_user_name = (TextView) findViewById(R.id.twitter_detail_txt_user_name);
		twitter_detail_txt_tweet = (TextView) findViewById(R.id.twitter_detail_txt_tweet);
		twitter_detail_img_tweet_media = (ImageView) findViewById(R.id.twitter_detail_img_tweet_media);
		twitter_detail_txt_date = (TextView) findViewById(R.id.twitter_detail_txt_date);
		twitter_detail_txt_retweet_count = (TextView) findViewById(R.id.twitter_detail_txt_retweet_count);
		twitter_detail_txt_retweet = (TextView) findViewById(R.id.twitter_detail_txt_retweet);
		twitter_detail_txt_favorite_count = (TextView) findViewById(R.id.twitter_detail_txt_favorite_count);
		twitter_detail_txt_favorite = (TextView) findViewById(R.id.twitter_detail_txt_favorite);
		twitter_detail_img_reply = (ImageView) findViewById(R.id.twitter_detail_img_reply);
		twitter_detail_img_retweet = (ImageView) findViewById(R.id.twitter_detail_img_retweet);
		twitter_detail_img_favorite = (ImageView) findViewById(R.id.twitter_detail_img_favorite);
		twitter_detail_img_share = (ImageView) findViewById(R.id.twitter_detail_img_share);

		// The regular and light typefaces are fields inherited from BaseActivity.
		twitter_detail_retweeter_name.setTypeface(regular);
		twitter_detail_txt_actual_name.setTypeface(regular);
		twitter_detail_txt_user_name.setTypeface(light);
		twitter_detail_txt_tweet.setTypeface(light);
		twitter_detail_txt_date.setTypeface(light);
		twitter_detail_txt_retweet_count.setTypeface(regular);
		twitter_detail_txt_retweet.setTypeface(light);
		twitter_detail_txt_favorite_count.setTypeface(regular);
		twitter_detail_txt_favorite.setTypeface(light);
		Intent i = getIntent();
		// Every extra has a default, so a missing flag reads as false and a missing count reads as
		// 0.
		own_tweet = getIntent().getBooleanExtra("OWN_TWEET", false);
		retwwt_count = i.getIntExtra("RETWEET_COUNT", 0);
		favorite_count = i.getIntExtra("FAVORITE_COUNT", 0);
		is_you_retweet = i.getBooleanExtra("IS_YOU_RETWEET", false);
		is_you_favorite = i.getBooleanExtra("IS_YOU_FAVORITE", false);
		// df1 parses Twitter's timestamp format in the English locale, so day and month names
		// parse on any device. df2 formats the result in the device's locale and time zone. For
		// example, "Wed Aug 27 13:08:45 +0000 2008" on a UTC device becomes "Wed Aug 27, 01:08
		// PM".
		DateFormat df1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
		DateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
		String article_date_str = "";
		// If parsing throws a ParseException, article_date_str keeps its empty value and the date
		// label stays blank.
		try {
			article_date_str = df2.format(df1.parse(i
					.getStringExtra("DATE")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		twitter_detail_txt_date.setText("" + article_date_str);
		// The retweeter row appears only for retweeted tweets and shows the RETWEETER_NAME extra
		// followed by a fixed suffix.
		if (i.getBooleanExtra("RETWEETED_TWEET", false)) {
			twitter_detail_ll_retweet_status.setVisibility(View.VISIBLE);
			twitter_detail_retweeter_name.setText(i
					.getStringExtra("RETWEETER_NAME") + " Reweeted");
		} else {
			twitter_detail_ll_retweet_status.setVisibility(View.GONE);
		}
		int position = i.getIntExtra("POSTION", 0);
		long tweetId = i.getLongExtra("TWEET_ID", 0);
		// The placeholder is set first, so the view has an image while DisplayImage fetches
		// USER_PROFILE_PIC. The same placeholder is passed so the loader can fall back to it.
		twitter_detail_img_profile_pic
				.setImageResource(R.drawable.ic_profile_placeholder);
		imageLoaderProfile.DisplayImage(i.getStringExtra("USER_PROFILE_PIC"),
				twitter_detail_img_profile_pic,
				R.drawable.ic_profile_placeholder);
		twitter_detail_img_profile_pic.setScaleType(ScaleType.CENTER_CROP);

		twitter_detail_txt_actual_name.setText("" + i.getStringExtra("USER_NAME"));
		twitter_detail_txt_user_name.setText("@" + i.getStringExtra("USER_SCREEN_NAME"));
		twitter_detail_txt_tweet.setText(""+ i.getStringExtra("TWEET"));
		// The media image is shown only for media posts. It is loaded from MEDIA_URL through the
		// imageLoader and options_pic inherited from BaseActivity.
		if (i.getBooleanExtra("IS_MEDIA_POST", false)) {
			twitter_detail_img_tweet_media.setVisibility(View.VISIBLE);
			long mediaId = i.getLongExtra("MEDIA_ID", 0);
			imageLoader.displayImage(i.getStringExtra("MEDIA_URL"),
					twitter_detail_img_tweet_media, options_pic,
					new AnimateFirstDisplayListener());
			twitter_detail_img_tweet_media.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams Lp = (LinearLayout.LayoutParams) twitter_detail_img_tweet_media
					.getLayoutParams();
			// The image is sized to the Width value from BaseActivity at a 2:1 ratio. For example,
			// a Width of 720 gives 720 by 360.
			Lp.width = Width;
			Lp.height = Width / 2;
		} else {
			twitter_detail_img_tweet_media.setVisibility(View.GONE);
		}
		// On the user's own tweet the retweet slot shows a delete icon. onClick checks the same
		// own_tweet flag to open the delete dialog.
		if (!own_tweet) {
			if (is_you_retweet) {
				twitter_detail_img_retweet
						.setImageResource(R.drawable.retweet_hover);
			} else
				twitter_detail_img_retweet
						.setImageResource(R.drawable.retweet_normal);
		} else {
			twitter_detail_img_retweet.setImageResource(R.drawable.delete);
		}
		if (is_you_favorite) {
			twitter_detail_img_favorite
					.setImageResource(R.drawable.favorite_hover);
		} else {
			twitter_detail_img_favorite
					.setImageResource(R.drawable.favorite_normal);
		}
		twitter_detail_txt_retweet_count.setText(""+ retwwt_count);
		// Any count other than 1 takes the plural label, so 0 shows "0 Retweets" and 1 shows "1
		// Retweet". The favorite label below follows the same rule.
		if (retwwt_count != 1)
			twitter_detail_txt_retweet.setText("Retweets");
		else
			twitter_detail_txt_retweet.setText("Retweet");
		twitter_detail_txt_favorite_count.setText("" + favorite_count);
		if (favorite_count != 1)
			twitter_detail_txt_favorite.setText("Favorites");
		else
			twitter_detail_txt_favorite.setText("Favorite");
		// The media image gets a listener even when it is hidden; it cannot be tapped while it is
		// GONE.
		twitter_detail_img_reply.setOnClickListener(this);
		twitter_detail_img_retweet.setOnClickListener(this);
		twitter_detail_img_favorite.setOnClickListener(this);
		twitter_detail_img_share.setOnClickListener(this);
		twitter_detail_img_tweet_media.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		// The Flurry session is opened in onStart and closed in onStop. The page event is
		// therefore logged each time the activity becomes visible, not only when it is created.
		FlurryAgent.onStartSession( this, "YOUR_FLURRY_API_KEY" );
		FlurryAgent.logEvent("Twitter Detail Page");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession( this );
	}
	@Override
	public void onBackPressed() {
		// Hands the current counts and flags back to the caller with the list position it was
		// given, so the caller can update that row without reloading it.
		Intent i = new Intent();
		i.putExtra("POSTION", getIntent().getIntExtra("POSTION", 0));
		i.putExtra("RETWEET_COUNT", retwwt_count);
		i.putExtra("IS_YOU_RETWEET", is_you_retweet);
		i.putExtra("FAVORITE_COUNT", favorite_count);
		i.putExtra("IS_YOU_FAVORITE", is_you_favorite);
		// ISDELETE false tells the caller the tweet still exists; only the successful Delete path
		// in onPostExecute sends true.
		i.putExtra("ISDELETE", false);
		setResult(Activity.RESULT_OK, i);
		finish();
		// Called after finish so that closing the screen uses these animations instead of the
		// default.
		overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the media full screen, passing on the same MEDIA_URL the thumbnail was loaded
		// from.
		case R.id.twitter_detail_img_tweet_media:
			Intent imagefullmode = new Intent(TwitterDetailPage.this,
					ImageFullMode.class);
			imagefullmode.putExtra("IMAGE_URL",
					getIntent().getStringExtra("MEDIA_URL"));
			startActivity(imagefullmode);
			TwitterDetailPage.this.overridePendingTransition(
					R.anim.image_fadeout, R.anim.no_animation);
			break;
		case R.id.twitter_detail_img_reply:
			// The reply compose text is prefilled with a mention of the author. For example,
			// USER_SCREEN_NAME "alice" gives "@alice ".
			Intent i = new Intent(TwitterDetailPage.this, TwitterReply.class);
			i.putExtra("COMPOSETEXT",
					"@" + getIntent().getStringExtra("USER_SCREEN_NAME")
							+ " ");
			// The reply target is taken from POSTID, not TWEET_ID, and passed on as the long
			// TwitterReply reads; it is 0 when the extra is absent.
			i.putExtra("POSTID", getIntent().getLongExtra("POSTID", 0));
			startActivity(i);
			overridePendingTransition(R.anim.bottom_to_top, R.anim.disappear);
			break;
		case R.id.twitter_detail_img_retweet:
			// Someone else's tweet leads to a quote/retweet dialog, with the branch chosen by
			// is_you_retweet. The user's own tweet leads to a delete confirmation.
			if (!own_tweet) {
				if (is_you_retweet) {
					// Connectivity is checked before the dialog is built; when offline only a
					// short toast is shown.
					if(Utils.isNetworkAvailable(TwitterDetailPage.this))
					{
					final Dialog retweetdialog = new Dialog(
							TwitterDetailPage.this);
					retweetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					retweetdialog
							.setContentView(R.layout.retweet_dialog_layout);
					TextView txt_retweet = (TextView) retweetdialog
							.findViewById(R.id.txt_retweet);
					TextView txt_retweet_description = (TextView) retweetdialog
							.findViewById(R.id.txt_retweet_description);
					txt_retweet.setText("Quote");
					txt_retweet_description
							.setText("Quote this to your followers?");
					Button txt_retweet_cancel = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_cancel);
					Button txt_retweet_quote = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_quote);
					Button txt_retweet_retweet = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_retweet);
					// The tweet is already retweeted, so the dialog is retitled "Quote" and its
					// retweet button is hidden, which leaves only Quote and Cancel.
					txt_retweet_retweet.setVisibility(View.GONE);
					LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) txt_retweet_description
							.getLayoutParams();
					// The description is given the Width value minus 60 pixels, so a Width of 720
					// makes it 660 wide.
					LP.width = Width - 60;
					txt_retweet_description.setLayoutParams(LP);
					txt_retweet.setTypeface(regular);
					txt_retweet_description.setTypeface(regular);
					txt_retweet_cancel.setTypeface(regular);
					txt_retweet_quote.setTypeface(regular);
					txt_retweet_retweet.setTypeface(regular);
					txt_retweet_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							retweetdialog.dismiss();

						}
					});
					txt_retweet_quote.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// The quote compose text is built from the author's handle and the
							// tweet text. For example, "alice" and "hello" give "@alice: hello".
							Intent i = new Intent(TwitterDetailPage.this,
									TwitterReplyRetweet.class);
							i.putExtra(
									"COMPOSETEXT",
									"@"
											+ getIntent().getStringExtra(
													"USER_SCREEN_NAME") + ": "
											+ getIntent().getStringExtra(
													"TWEET"));
							startActivity(i);
							overridePendingTransition(R.anim.bottom_to_top,
									R.anim.disappear);
							retweetdialog.dismiss();
						}
					});
					txt_retweet_retweet.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// The count is raised with the label, so onBackPressed returns it.
							retwwt_count++;
							twitter_detail_txt_retweet_count
									.setText(""
											+ retwwt_count);
							Toast.makeText(getApplicationContext(),
									"Retweeting",
									Toast.LENGTH_LONG).show();
							new AsynkTwitterRetweet()
									.execute("Re_tweet");
							retweetdialog.dismiss();

						}
					});

					retweetdialog.show();
					}
					else
					{
						Toast.makeText(TwitterDetailPage.this, "Can't perform this operation now, please check interenet connectivity", Toast.LENGTH_SHORT).show();
					}
				} else {
					// The tweet is not yet retweeted, so the dialog keeps its layout's own title
					// and shows all three buttons: Cancel, Quote and Retweet.
					if(Utils.isNetworkAvailable(TwitterDetailPage.this))
					{
					final Dialog retweetdialog = new Dialog(
							TwitterDetailPage.this);
					retweetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					retweetdialog
							.setContentView(R.layout.retweet_dialog_layout);
					TextView txt_retweet = (TextView) retweetdialog
							.findViewById(R.id.txt_retweet);
					TextView txt_retweet_description = (TextView) retweetdialog
							.findViewById(R.id.txt_retweet_description);
					Button txt_retweet_cancel = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_cancel);
					Button txt_retweet_quote = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_quote);
					Button txt_retweet_retweet = (Button) retweetdialog
							.findViewById(R.id.txt_retweet_retweet);
					LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) txt_retweet_description
							.getLayoutParams();
					LP.width = Width - 60;
					txt_retweet_description.setLayoutParams(LP);
					txt_retweet.setTypeface(regular);
					txt_retweet_description.setTypeface(regular);
					txt_retweet_cancel.setTypeface(regular);
					txt_retweet_quote.setTypeface(regular);
					txt_retweet_retweet.setTypeface(regular);
					txt_retweet_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							retweetdialog.dismiss();

						}
					});
					txt_retweet_quote.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent i = new Intent(TwitterDetailPage.this,
									TwitterReplyRetweet.class);
							i.putExtra(
									"COMPOSETEXT",
									"@"
											+ getIntent().getStringExtra(
													"USER_SCREEN_NAME")
											+ ": "
											+ getIntent().getStringExtra(
													"TWEET"));
							startActivity(i);
							overridePendingTransition(R.anim.bottom_to_top,
									R.anim.disappear);
							retweetdialog.dismiss();

						}
					});
					txt_retweet_retweet.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							retwwt_count++;
							twitter_detail_txt_retweet_count
									.setText(""
											+ retwwt_count);
							Toast.makeText(getApplicationContext(),
									"Retweeting",
									Toast.LENGTH_LONG).show();
							// is_you_retweet and the retweet icon change only in onPostExecute
							// after the request succeeds; on failure the count raised above is
							// lowered again.
							new AsynkTwitterRetweet()
									.execute("Re_tweet");
							retweetdialog.dismiss();

						}
					});

					retweetdialog.show();}
					else
					{
						Toast.makeText(TwitterDetailPage.this, "Can't perform this operation now, please check interenet connectivity", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// The delete confirmation reuses the contact-us layout. Its cancel button is
				// relabelled "Yes" and confirms the delete, and its sent button is relabelled "No"
				// and only dismisses.
				final Dialog canceldialog = new Dialog(TwitterDetailPage.this);
				canceldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				canceldialog.setContentView(R.layout.contact_us_dialog);
				TextView txt_contact_us = (TextView) canceldialog
						.findViewById(R.id.txt_contact_us);
				EditText edt_contact_us_description = (EditText) canceldialog
						.findViewById(R.id.edt_contact_us_description);
				Button contact_us_cancel = (Button) canceldialog
						.findViewById(R.id.contact_us_cancel);
				Button contact_us_sent = (Button) canceldialog
						.findViewById(R.id.contact_us_sent);
				LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
						.getLayoutParams();
				LP.width = Width - 60;
				edt_contact_us_description.setLayoutParams(LP);
				txt_contact_us.setTypeface(regular);
				edt_contact_us_description.setTypeface(regular);
				contact_us_cancel.setTypeface(regular);
				contact_us_sent.setTypeface(regular);
				contact_us_cancel.setText("Yes");
				contact_us_sent.setText("No");
				// The EditText is made unfocusable, unclickable and transparent, so it works as a
				// read-only message line rather than an input.
				edt_contact_us_description.setFocusable(false);
				edt_contact_us_description.setClickable(false);

				edt_contact_us_description.setBackgroundColor(Color
						.parseColor("#00000000"));
				edt_contact_us_description
						.setText("Are you sure you want to delete this post.");
				txt_contact_us.setText("Delete?");
				contact_us_cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The delete request starts, and the dialog closes at once. The activity
						// finishes only if onPostExecute sees the delete succeed.
						new AsynkTwitterRetweet().execute("Delete");
						canceldialog.cancel();
					}
				});
				contact_us_sent.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						canceldialog.dismiss();
					}
				});
				canceldialog.show();
			}
			break;
		case R.id.twitter_detail_img_favorite:
			// click is cleared before anything else, so a second tap while this request runs falls
			// through to break and does nothing.
			if(click)
			{
			click = false;
				if(Utils.isNetworkAvailable(TwitterDetailPage.this))
				{
			// The count and flag flip right away, and the action sent matches the new state. For
			// example, a count of 5 that is not yet favorited becomes 6 with is_you_favorite true
			// and sends "Favorite"; if that fails, onPostExecute puts it back to 5 and false.
			if (is_you_favorite) {
				favorite_count--;
				twitter_detail_txt_favorite_count
						.setText("" + favorite_count);
				is_you_favorite = false;
				Toast.makeText(getApplicationContext(),
						"Unfavoriting in progress", Toast.LENGTH_LONG)
						.show();
				// The favorite icon is not changed here; onPostExecute swaps it only after
				// success.
				new AsynkTwitterRetweet().execute("DeFavorite");
			} else {
				favorite_count++;
				twitter_detail_txt_favorite_count
						.setText("" + favorite_count);
				is_you_favorite = true;
				Toast.makeText(getApplicationContext(),
						"Favoriting in progress", Toast.LENGTH_LONG)
						.show();
				new AsynkTwitterRetweet().execute("Favorite");
			}
				}
				else
				{
					// No request was started, so click is restored here; otherwise no later
					// favorite tap would work.
					click = true;
					Toast.makeText(TwitterDetailPage.this, "Can't perform this operation now, please check interenet connectivity", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.twitter_detail_img_share:
			// Shares a plain-text promotion through the system chooser. For example, "alice" gives
			// "Checkout @alice Tweet : via @Canword app " followed by the store link built from
			// this app's package name.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Canword");
			intent.putExtra(
					android.content.Intent.EXTRA_TEXT,
					"Checkout @"
							+ getIntent().getStringExtra("USER_SCREEN_NAME")
									.trim()
							+ " Tweet : via @Canword app "
							+ Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplication().getPackageName()));

			startActivity(Intent.createChooser(intent, "Canword"));
			break;
		default:
			break;
		}
	}

	// Runs the requested Twitter action (favorite, unfavorite, retweet, delete) off the UI thread.
	class AsynkTwitterRetweet extends AsyncTask<String, String, String> {
		/**
		 * Set only when a TwitterException is caught. Each action uses a new AsynkTwitterRetweet,
		 * because an AsyncTask instance can be executed once, so this flag never carries over
		 * between requests.
		 */
		boolean failed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {

			try {
				// The user's access token and secret come from preferences, defaulting to empty
				// strings. The consumer key and secret come from ConstantValues.
				String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");

				String accessTokenSecret = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");
				AccessToken accessToken = new AccessToken(accessTokenString,
						accessTokenSecret);
				ConfigurationBuilder builder = new ConfigurationBuilder();
				String TWITTER_CONSUMER_KEY = ConstantValues.TWITTER_CONSUMER_KEY;
				String TWITTER_CONSUMER_SECRET = ConstantValues.TWITTER_CONSUMER_SECRET;
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
				builder.setOAuthAccessToken(accessTokenString);
				builder.setOAuthAccessTokenSecret(accessTokenSecret);

				// Asks twitter4j to keep raw JSON, include entities, and include the user's own
				// retweets and other retweets in responses.
				builder.setJSONStoreEnabled(true);
				builder.setIncludeEntitiesEnabled(true);
				builder.setIncludeMyRetweetEnabled(true);
				builder.setIncludeRTsEnabled(true);
				Twitter twitter;
				twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);
				// The action string is matched ignoring case against the four actions, and each
				// acts on the TWEET_ID extra, which is 0 when absent. A string that matches none
				// makes no call.
				if (f_url[0].equalsIgnoreCase("Favorite")) {
					twitter.createFavorite(getIntent().getLongExtra("TWEET_ID",
							0));
				} else if (f_url[0].equalsIgnoreCase("DeFavorite")) {
					twitter.destroyFavorite(getIntent().getLongExtra(
							"TWEET_ID", 0));
				} else if (f_url[0].equalsIgnoreCase("Re_tweet")) {
					twitter.retweetStatus(getIntent().getLongExtra("TWEET_ID",
							0));
				} else if (f_url[0].equalsIgnoreCase("Delete")) {
					twitter.destroyStatus(getIntent().getLongExtra("TWEET_ID",
							0));
				}
			} catch (TwitterException e) {
				e.printStackTrace();
				// Only a TwitterException marks the request as failed; the action name is still
				// returned so onPostExecute can tell which change to undo.
				failed = true;
			}
			// The action string itself is the result, which is how onPostExecute knows which
			// request finished.
			return f_url[0];

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// click is restored after every action, including retweet and delete, which never
			// cleared it.
			click = true;
			// A failed request undoes the change the tap made and says so.
			if (failed) {
				if (result.equalsIgnoreCase("Favorite")) {
					favorite_count--;
					is_you_favorite = false;
				} else if (result.equalsIgnoreCase("DeFavorite")) {
					favorite_count++;
					is_you_favorite = true;
				} else if (result.equalsIgnoreCase("Re_tweet")) {
					retwwt_count--;
				}
				// Both count labels are rewritten whatever the action. A failed Delete changes no
				// counter, so it only shows the toast.
				twitter_detail_txt_favorite_count.setText("" + favorite_count);
				twitter_detail_txt_retweet_count.setText("" + retwwt_count);
				Toast.makeText(getApplicationContext(), "Could not complete this action, please try again",
						Toast.LENGTH_LONG).show();
				return;
			}
			// On success the flags and icons are set to match the action that ran; the counts were
			// already changed in onClick.
			if (result.equalsIgnoreCase("Favorite")) {
				is_you_favorite = true;
				twitter_detail_img_favorite
						.setImageResource(R.drawable.favorite_hover);
				Toast.makeText(getApplicationContext(),
						"Added to favorites successfully", Toast.LENGTH_LONG)
						.show();
				FlurryAgent.logEvent("Twitter favorite from detail page");
			} else if (result.equalsIgnoreCase("DeFavorite")) {
				is_you_favorite = false;
				twitter_detail_img_favorite
						.setImageResource(R.drawable.favorite_normal);
				Toast.makeText(getApplicationContext(),
						"Removed from favorites successfully",
						Toast.LENGTH_LONG).show();
				FlurryAgent.logEvent("Twitter Defavorite from detail page");
			} else if (result.equalsIgnoreCase("Re_tweet")) {
				is_you_retweet = true;
				Toast.makeText(getApplicationContext(),
						"Retweeted successfully", Toast.LENGTH_LONG).show();
				twitter_detail_img_retweet
						.setImageResource(R.drawable.retweet_hover);
				FlurryAgent.logEvent("Twitter re-tweet from detail page");
			} else if (result.equalsIgnoreCase("Delete")) {
				Toast.makeText(getApplicationContext(), "Tweet deleted",
						Toast.LENGTH_LONG).show();
				// A successful delete returns only the position and ISDELETE true, and the counts
				// are not sent. This finishes the activity the same way onBackPressed does.
				Intent i = new Intent();
				i.putExtra("POSTION", getIntent().getIntExtra("POSTION", 0));
				i.putExtra("ISDELETE", true);
				setResult(Activity.RESULT_OK, i);
				finish();
				overridePendingTransition(R.anim.appear,
						R.anim.right_to_left_prev);
			}
		}
	}
}
