/*
 * Shows one Facebook feed post passed in through Intent extras and lets the user like it, read its
 * comments and add new ones, using the client and request runner kept statically on
 * BlogApplication. onCreate fills the header and body from the extras, picking which cards appear
 * by TYPE and SUBTYPE. When the session is valid, it also asks for the post's comments;
 * CommentFetchListener hands the reply to FacebookCommentDataTask, which puts at most the last ten
 * entries in the list with a load-more placeholder in front. Tapping that placeholder parses the
 * kept reply again for the next older ten. A sent comment triggers a fetch after the stored paging
 * cursor that FacebookCommentNEWDataTask appends, AsynkGetProfilePic fills each comment's picture
 * URL, and the back button returns the counts and like state to the caller.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.facebook_comment_class;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookDetailPage extends BaseActivity {

	ImageView user_profile_pic;
	TextView User_name, date, facebook_txt_massage, facebook_txt_massage_extra,
			facebook_like_count, facebook_like_txt, facebook_like_txt1,
			facebook_comment_count, facebook_comment_txt, facebook_comment_txt1,
			facebook_share_txt, facebook_appcard_post_name,
			facebook_appcard_post_caption, facebook_link_post_name,
			facebook_link_post_caption;
	LinearLayout facebook_txt_divider, facebook_like_txt_container,
			facebook_comment_txt_container, facebook_like_container,
			facebook_comment_container, facebook_share_container, edt_comment_container;
	ImageView facebook_image, facebook_like_img, facebook_comment_img,
			facebook_share_img;
	LinearLayout facebook_appcard_post_container, facebook_link_post_container;
	RelativeLayout facebook_image_container,
			facebook_appcard_post_image_container,
			facebook_link_post_image_container;
	ImageView facebook_appcard_post_image, facebook_link_post_image;

	ImageView facebook_Video_indicator, facebook_link_post_Video_indicator;

	ScrollView scrollview;
	private Handler mHandler;

	ProgressBar facebook_imageprogress, facebook_appcard_post_imageprogress,
			facebook_link_post_imageprogress, facebook_comment_load_progress;

	ListView facebook_timeline_comment_list;

	/**
	 * Upper index, exclusive, of the next older batch to take from the kept comment reply. It
	 * starts as the COMMENTCOUNT extra, FacebookCommentDataTask sets it to the reply's length, and
	 * each placeholder lowers it by ten: for a reply of 25 entries it becomes 25, then 15 once the
	 * first batch is shown, then 5 after one load-more tap.
	 */
	int commentcount_static;
	
	EditText comment_edt;
	Button comment_send_btn;

	final int AUTHORIZE_ACTIVITY_RESULT_CODE = 100;

	LoginButton facebook_login;

	public ImageLoaderProfile imageLoaderProfile;
	String[] permissions = { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload", "read_stream",
			"user_likes", "friends_likes", "email" };

	long User_id;
	/**
	 * Paging cursor from the last comment reply that carried a paging object, empty until then;
	 * CommentSendListener sends it as after only when it is non-blank.
	 */
	String Post_id, commentpaging_after_id = "";

	/**
	 * likecount and is_you_liked are flipped locally by the like button and returned by
	 * onBackPressed; commnetcount stays the COMMENTCOUNT extra and drives the header label and the
	 * first request's limit.
	 */
	int is_you_liked, is_you_commented, likecount, commnetcount;
	/**
	 * Raw JSON of the first comment reply, kept so the load-more row can parse older entries again
	 * without another request.
	 */
	String initially_loaded_Comment_string = "";
	facebookcommentsadapter adapter;
	LinkedList<facebook_comment_class> facebook_comment_list;

	/**
	 * How many entries, counted from the end of the kept reply, are already covered; every batch
	 * loop stops above index length - 1 - this value. It is raised by ten when a placeholder is
	 * added, ahead of the batch that placeholder will load.
	 */
	int loaded_comment_count = 10;

	/**
	 * Shared by the send button and the load-more row, so a tap on either is ignored while the
	 * other holds it cleared.
	 */
	boolean clickenable = true;
	/**
	 * Comment total shown in the header after a send and returned as COMMENT_COUNT; it starts at
	 * the COMMENTCOUNT extra and grows by the size of each page FacebookCommentNEWDataTask parses
	 * in full.
	 */
	int comment_count_return = 0;

	// Time spans in seconds used for the relative date labels
	long Min = 60L, Hour = 3600L, Day = 86400L, Month = 2592000L,
			Year = 31104000L;

	/**
	 * Builds the whole screen in one pass: the action bar header, view lookups, extras, the
	 * relative date, the first comment request, the per-type layout and every click handler. Each
	 * extra that has toString, trim, contains or equalsIgnoreCase called on it must be present, or
	 * onCreate throws a NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The header is inflated with the action bar's themed context before setContentView. Given
		// this mask, setDisplayOptions turns the custom view on and the home icon and title off.
		LayoutInflater inflater = (LayoutInflater) getActionBar()
				.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(
				R.layout.twitter_detail_page_header, null);
		imageLoaderProfile = new ImageLoaderProfile(getApplicationContext());
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(customActionBarView,
				new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageView twitter_header_title_back_btn = (ImageView) customActionBarView
				.findViewById(R.id.twitter_header_title_back_btn);
		TextView twitter_header_title_txt = (TextView) customActionBarView
				.findViewById(R.id.twitter_header_title_txt);
		ImageView twitter_header_title_img = (ImageView) customActionBarView
				.findViewById(R.id.twitter_header_title_img);
		TextView twitter_header_bottom_line = (TextView) customActionBarView
				.findViewById(R.id.twitter_header_bottom_line);

		twitter_header_title_txt.setTypeface(regular);
		twitter_header_title_txt.setText("Detail");
		twitter_header_title_img.setImageResource(R.drawable.facebook_logo);
		twitter_header_title_img.setVisibility(View.GONE);
		
		twitter_header_title_back_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		
		setContentView(R.layout.facebookdetailpage);

		scrollview = (ScrollView) findViewById(R.id.scrollview);

		user_profile_pic = (ImageView) findViewById(R.id.user_profile_pic);
		User_name = (TextView) findViewById(R.id.User_name);
		date = (TextView) findViewById(R.id.date);
		facebook_txt_massage = (TextView) findViewById(R.id.facebook_txt_massage);
		facebook_txt_massage_extra = (TextView) findViewById(R.id.facebook_txt_massage_extra);
		facebook_txt_massage_extra.setVisibility(View.GONE);
		facebook_txt_divider = (LinearLayout) findViewById(R.id.facebook_txt_divider);
		facebook_txt_divider.setVisibility(View.GONE);

		facebook_image = (ImageView) findViewById(R.id.facebook_image);

		facebook_like_txt_container = (LinearLayout) findViewById(R.id.facebook_like_txt_container);
		facebook_like_count = (TextView) findViewById(R.id.facebook_like_count);
		facebook_like_txt = (TextView) findViewById(R.id.facebook_like_txt);
		facebook_comment_txt_container = (LinearLayout) findViewById(R.id.facebook_comment_txt_container);
		facebook_comment_count = (TextView) findViewById(R.id.facebook_comment_count);
		facebook_comment_txt = (TextView) findViewById(R.id.facebook_comment_txt);

		facebook_like_container = (LinearLayout) findViewById(R.id.facebook_like_container);
		facebook_like_img = (ImageView) findViewById(R.id.facebook_like_img);
		facebook_like_txt1 = (TextView) findViewById(R.id.facebook_like_txt1);

		facebook_comment_container = (LinearLayout) findViewById(R.id.facebook_comment_container);
		facebook_comment_img = (ImageView) findViewById(R.id.facebook_comment_img);
		facebook_comment_txt1 = (TextView) findViewById(R.id.facebook_comment_txt1);

		facebook_share_container = (LinearLayout) findViewById(R.id.facebook_share_container);
		facebook_share_img = (ImageView) findViewById(R.id.facebook_share_img);
		facebook_share_txt = (TextView) findViewById(R.id.facebook_share_txt);

		facebook_image_container = (RelativeLayout) findViewById(R.id.facebook_image_container);
		facebook_image = (ImageView) findViewById(R.id.facebook_image);
		facebook_imageprogress = (ProgressBar) findViewById(R.id.facebook_imageprogress);
		facebook_Video_indicator = (ImageView) findViewById(R.id.facebook_Video_indicator);

		facebook_appcard_post_container = (LinearLayout) findViewById(R.id.facebook_appcard_post_container);
		facebook_appcard_post_image_container = (RelativeLayout) findViewById(R.id.facebook_appcard_post_image_container);
		facebook_appcard_post_image = (ImageView) findViewById(R.id.facebook_appcard_post_image);
		facebook_appcard_post_imageprogress = (ProgressBar) findViewById(R.id.facebook_appcard_post_imageprogress);
		facebook_appcard_post_name = (TextView) findViewById(R.id.facebook_appcard_post_name);
		facebook_appcard_post_caption = (TextView) findViewById(R.id.facebook_appcard_post_caption);

		facebook_link_post_container = (LinearLayout) findViewById(R.id.facebook_link_post_container);
		facebook_link_post_image_container = (RelativeLayout) findViewById(R.id.facebook_link_post_image_container);
		facebook_link_post_image = (ImageView) findViewById(R.id.facebook_link_post_image);
		facebook_link_post_imageprogress = (ProgressBar) findViewById(R.id.facebook_link_post_imageprogress);
		facebook_link_post_Video_indicator = (ImageView) findViewById(R.id.facebook_link_post_Video_indicator);
		facebook_link_post_name = (TextView) findViewById(R.id.facebook_link_post_name);
		facebook_link_post_caption = (TextView) findViewById(R.id.facebook_link_post_caption);

		facebook_timeline_comment_list = (ListView) findViewById(R.id.facebook_timeline_comment_list);
		facebook_comment_load_progress = (ProgressBar) findViewById(R.id.facebook_comment_load_progress);
		
		edt_comment_container = (LinearLayout) findViewById(R.id.edt_comment_container);
		comment_edt = (EditText) findViewById(R.id.comment_edt);
		comment_send_btn = (Button) findViewById(R.id.comment_send_btn);
		

		// bringToFront moves the comment entry bar to the end of its parent's child order so it is
		// drawn over its siblings.
		edt_comment_container.bringToFront();
		
		
		User_name.setTypeface(regular);
		date.setTypeface(regular);
		facebook_txt_massage.setTypeface(light);
		facebook_like_count.setTypeface(regular);
		facebook_like_txt.setTypeface(regular);
		facebook_comment_count.setTypeface(regular);
		facebook_comment_txt.setTypeface(regular);
		facebook_like_txt1.setTypeface(light);
		facebook_comment_txt1.setTypeface(light);
		facebook_share_txt.setTypeface(light);
		facebook_appcard_post_caption.setTypeface(bold);
		facebook_appcard_post_caption.setTypeface(light);
		
		comment_edt.setTypeface(regular);
		comment_send_btn.setTypeface(regular);
		
		comment_edt.setHintTextColor(Color.parseColor("#727272"));
		
		

		// Absent numeric extras default to 0. COMMENTCOUNT seeds three counters that then go
		// separate ways: the paging bound, the returned total and the header label.
		User_id = getIntent().getLongExtra("USERID", 0);
		Post_id = getIntent().getStringExtra("POSTID");
		likecount = getIntent().getIntExtra("LIKECOUNT", 0);
		
		commentcount_static = getIntent().getIntExtra("COMMENTCOUNT", 0);
		comment_count_return = getIntent().getIntExtra("COMMENTCOUNT", 0);
		
		commnetcount = getIntent().getIntExtra("COMMENTCOUNT", 0);
		is_you_liked = getIntent().getIntExtra("YOULIKED", 0);
		is_you_commented = getIntent().getIntExtra("YOUCOMMENT", 0);

		user_profile_pic.setImageResource(R.drawable.ic_profile_placeholder);
		imageLoaderProfile.DisplayImage(getIntent().getStringExtra(
				"USERPROFILEPIC"), user_profile_pic,
				R.drawable.ic_profile_placeholder);
		user_profile_pic.setScaleType(ScaleType.CENTER_CROP);

		// Turns the DATE extra into a rough age using the span fields: seconds below a minute,
		// then whole minutes, hours, days, 30-day months and 360-day years. A post 7200 seconds
		// old fails the minute and hour tests and shows 7200 / 3600 = 2 hr.
		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZZZ");
			df.format(c.getTime());

			Date currentdate = new Date();

			SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZZZ");
			Date postdate = Smpledatefrmate.parse(getIntent()
					.getStringExtra("DATE"));

			// Integer division gives whole seconds. A DATE ahead of the device clock gives a
			// negative value, which falls into the first branch and shows as negative seconds.
			long difference = (currentdate.getTime() - postdate.getTime()) / 1000;

			if (difference < Min) {
				date.setText(difference + " sec");
			} else if (difference < Hour) {
				date.setText(difference / Min + " min");
			} else if (difference < Day) {
				date.setText(difference / Hour + " hr");
			} else if (difference < Month) {
				date.setText(difference / Day + " day");
			} else if (difference < Year) {
				date.setText(difference / Month + " mon");
			} else {
				date.setText(difference / Year + " yr");
			}

		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		facebook_comment_list = new LinkedList<facebook_comment_class>();
		adapter = new facebookcommentsadapter();
		facebook_timeline_comment_list.setAdapter(adapter);
		// Returning true for ACTION_MOVE keeps the list's own handler from seeing drags, so the
		// list does not scroll inside the ScrollView. Instead, setListViewHeightBasedOnChildren
		// makes it tall enough to show every row.
		facebook_timeline_comment_list
				.setOnTouchListener(new View.OnTouchListener() {
					// Setting on Touch Listener for handling the touch inside
					// ScrollView
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						int action = event.getAction();
						if (action == MotionEvent.ACTION_MOVE) {
							return true;
						}
						return false;
					}
				});

		// The client and runner are created only when absent and are held statically, so any
		// session already set on BlogApplication is reused.
		if (BlogApplication.mFacebook == null) {
			BlogApplication.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			BlogApplication.mAsyncRunner = new AsyncFacebookRunner(BlogApplication.mFacebook);
		}
		mHandler = new Handler();

		// Comments are requested only with a valid session; without one the progress bar stays
		// hidden and the list stays empty. The limit is the reported comment count, asking for the
		// whole set in one reply that the load-more row later pages through locally.
		if (BlogApplication.mFacebook.isSessionValid()) {
			Bundle params1 = new Bundle();
			params1.putString("limit", ""+commnetcount);
			params1
					.putString(
							"fields",
							"id,from,can_remove, can_comment, attachment,  user_likes,parent,message_tags, message, like_count, created_time, comment_count");
			BlogApplication.mAsyncRunner.request(getIntent().getStringExtra("POSTID")
					+ "/comments", params1, "GET", new CommentFetchListener(),
					null);
			facebook_comment_load_progress.setVisibility(View.VISIBLE);
		}

		// USERNAME is the default heading; several type branches below overwrite it.
		User_name.setText("" + getIntent().getStringExtra("USERNAME"));

		// An empty FACEBOOKTEXTMASSAGE hides the message line; the type branches below may show it
		// again with other text.
		if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE").toString()
				.length() > 0) {
			facebook_txt_massage.setVisibility(View.VISIBLE);
			facebook_txt_massage.setText(""
					+ getIntent().getStringExtra("FACEBOOKTEXTMASSAGE"));
		} else {
			facebook_txt_massage.setVisibility(View.GONE);
		}

		// The singular label is used only for exactly one, so zero reads Comments; the like label
		// follows the same rule.
		if (commnetcount != 1) {
			facebook_comment_txt.setText("Comments");
		} else {
			facebook_comment_txt.setText("Comment");
		}

		if (likecount != 1) {
			facebook_like_txt.setText("Likes");
		} else {
			facebook_like_txt.setText("Like");
		}

		facebook_like_count.setText("" + likecount);
		facebook_comment_count.setText("" + commnetcount);

		// The optional cards start hidden and each branch turns on what its post needs. The app
		// card container is not touched here and keeps its layout visibility.
		facebook_image_container.setVisibility(View.GONE);
		facebook_Video_indicator.setVisibility(View.GONE);
		facebook_link_post_container.setVisibility(View.GONE);
		facebook_link_post_Video_indicator.setVisibility(View.GONE);

		// Status posts keep the plain layout. A wall_post with a non-empty WALLPOSTERNAME shows
		// USERNAME, a white » and WALLPOSTERNAME, with the arrow written as an HTML entity and
		// rendered through Html.fromHtml.
		if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Status")) {
			if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"mobile_status_update")) {

			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"wall_post")) {
				if (getIntent().getStringExtra("WALLPOSTERNAME").toString()
						.length() > 0) {

					User_name
							.setText(Html
									.fromHtml(getIntent().getStringExtra(
											"USERNAME")
											+ "<font color='#FFFFFF'>&raquo;</font>"
											+ getIntent().getStringExtra(
													"WALLPOSTERNAME")));
				}
			}
		} else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Photo")) {
			// For a shared photo the heading becomes the post text when non-blank, and
			// LINKPOSTCAPTION goes to the message line. When GETEXTRAMESSAGE is non-blank, the
			// caption moves to the extra line under the divider and the extra message takes the
			// main line: caption A with extra B shows B, a divider, then A.
			if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"shared_story")) {

				if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
						.toString().trim().length() > 0) {
					User_name.setText(""
							+ getIntent().getStringExtra("FACEBOOKTEXTMASSAGE"));
				} else {
					User_name.setText(""
							+ getIntent().getStringExtra("USERNAME"));
				}
				if (getIntent().getStringExtra("LINKPOSTCAPTION").toString()
						.trim().length() > 0) {
					facebook_txt_massage.setVisibility(View.VISIBLE);
				} else {
					facebook_txt_massage.setVisibility(View.GONE);
				}
				facebook_txt_massage.setText(""
						+ getIntent().getStringExtra("LINKPOSTCAPTION"));
				if (getIntent().getStringExtra("GETEXTRAMESSAGE").toString()
						.trim().length() > 0) {
					if (getIntent().getStringExtra("LINKPOSTCAPTION")
							.toString().toString().trim().length() > 0) {
						facebook_txt_divider.setVisibility(View.VISIBLE);
						facebook_txt_massage_extra.setVisibility(View.VISIBLE);
						facebook_txt_massage_extra.setText(""
								+ getIntent().getStringExtra("LINKPOSTCAPTION")
										.toString().toString());
					} else {
						facebook_txt_divider.setVisibility(View.GONE);
						facebook_txt_massage_extra.setVisibility(View.GONE);
					}

					facebook_txt_massage.setText(""
							+ getIntent().getStringExtra("GETEXTRAMESSAGE")
									.toString().trim());

					if (getIntent().getStringExtra("GETEXTRAMESSAGE")
							.toString().trim().length() > 0) {
						facebook_txt_massage.setVisibility(View.VISIBLE);
					} else {
						facebook_txt_massage.setVisibility(View.GONE);
					}
				} else {

					if (getIntent().getStringExtra("GETEXTRAMESSAGE")
							.toString().trim().length() > 0) {
						facebook_txt_massage.setVisibility(View.VISIBLE);
					} else {
						facebook_txt_massage.setVisibility(View.GONE);
					}

					facebook_txt_massage.setText(""
							+ getIntent().getStringExtra("GETEXTRAMESSAGE")
									.toString().trim());
				}

				// Photo layouts make the picture area a square of Width on each side, for example
				// 720 by 720 when Width is 720.
				facebook_image_container.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width;
				facebook_image_container.setLayoutParams(LP);
			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"added_photos")) {
				facebook_image_container.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width;
				facebook_image_container.setLayoutParams(LP);
			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"tagged_in_photo")) {
				// A tagged photo shows the caption as the message and, like the shared case, uses
				// the post text as the heading when it is non-blank.
				if (getIntent().getStringExtra("LINKPOSTCAPTION").toString()
						.trim().length() > 0) {
					facebook_txt_massage.setVisibility(View.VISIBLE);
				} else {
					facebook_txt_massage.setVisibility(View.GONE);
				}
				facebook_txt_massage.setText(""
						+ getIntent().getStringExtra("LINKPOSTCAPTION"));
				if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
						.toString().trim().length() > 0) {
					User_name.setText(""
							+ getIntent().getStringExtra("FACEBOOKTEXTMASSAGE"));
				} else {
					User_name.setText(""
							+ getIntent().getStringExtra("USERNAME"));
				}
				facebook_image_container.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width;
				facebook_image_container.setLayoutParams(LP);
			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"mobile_status_update")) {

				facebook_image_container.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width;
				facebook_image_container.setLayoutParams(LP);
			}
		} else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Link")) {
			// App-created links use the app card with an image 20% of Width on each side, 144 by
			// 144 for a Width of 720, stretched with FIT_XY. The caption line is hidden when
			// LINKPOSTCAPTION is empty.
			if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"app_created_story")) {
				facebook_appcard_post_container.setVisibility(View.VISIBLE);
				facebook_appcard_post_image_container
						.setVisibility(View.VISIBLE);
				facebook_appcard_post_image.setVisibility(View.VISIBLE);
				android.widget.RelativeLayout.LayoutParams facebook_appcard_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_appcard_post_image
						.getLayoutParams();
				facebook_appcard_post_imageLP.width = (int) Math
						.round((Width * 0.20));
				facebook_appcard_post_imageLP.height = (int) Math
						.round((Width * 0.20));
				facebook_appcard_post_image
						.setLayoutParams(facebook_appcard_post_imageLP);
				facebook_appcard_post_name.setText(""
						+ getIntent().getStringExtra("LINKPOSTNAME"));
				if (getIntent().getStringExtra("LINKPOSTCAPTION").toString()
						.length() > 0) {
					facebook_appcard_post_caption.setVisibility(View.VISIBLE);
				} else {
					facebook_appcard_post_caption.setVisibility(View.GONE);
				}
				facebook_appcard_post_caption.setText(""
						+ getIntent().getStringExtra("LINKPOSTCAPTION"));
				// Appending the empty string after the extra turns a missing LINKPOSTIMAGEURL into
				// the text "null" rather than a null URI.
				imageLoader
						.displayImage(getIntent().getStringExtra(
								"LINKPOSTIMAGEURL")
								+ "", facebook_appcard_post_image,
								options_pic,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										facebook_appcard_post_imageprogress
												.setProgress(0);
										facebook_appcard_post_imageprogress
												.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										facebook_appcard_post_imageprogress
												.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										facebook_appcard_post_imageprogress
												.setVisibility(View.GONE);
										// displayedImages is created fresh on every completion, so
										// firstDisplay is always true and every finished load
										// fades in over 500 ms; the other three image listeners
										// behave the same way.
										List<String> displayedImages = Collections
												.synchronizedList(new LinkedList<String>());
										if (loadedImage != null) {
											boolean firstDisplay = !displayedImages
													.contains(imageUri);
											ImageView imageView = (ImageView) view;
											if (firstDisplay) {
												FadeInBitmapDisplayer.animate(
														imageView, 500);
												displayedImages.add(imageUri);
											}
										}
									}
								}, new ImageLoadingProgressListener() {
									@Override
									public void onProgressUpdate(String imageUri,
											View view, int current, int total) {
										// Progress is a percentage of the total: 3000 of 12000
										// gives round(25.0) = 25.
										facebook_appcard_post_imageprogress
												.setProgress(Math
														.round(100.0f * current
																/ total));
									}
								});
				facebook_appcard_post_image.setScaleType(ScaleType.FIT_XY);

			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"shared_story")) {

				// A shared story whose text contains "status update" reads as USERNAME shared
				// LINKPOSTNAME's status, with the caption as the message. Any other shared story
				// gets the link card with a 20% centre-cropped image.
				if (("" + getIntent().getStringExtra("FACEBOOKTEXTMASSAGE"))
						.contains("status update")) {
					User_name.setText(getIntent().getStringExtra("USERNAME")
							+ " shared "
							+ getIntent().getStringExtra("LINKPOSTNAME")
							+ "'s status");
					facebook_txt_massage.setText(""
							+ getIntent().getStringExtra("LINKPOSTCAPTION"));

				} else {

					facebook_link_post_container.setVisibility(View.VISIBLE);
					android.widget.RelativeLayout.LayoutParams facebook_link_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_link_post_image
							.getLayoutParams();
					facebook_link_post_imageLP.width = (int) Math
							.round((Width * 0.20));
					facebook_link_post_imageLP.height = (int) Math
							.round((Width * 0.20));
					facebook_link_post_image
							.setLayoutParams(facebook_link_post_imageLP);

					User_name.setText(getIntent().getStringExtra("USERNAME")
							+ " shared a link");
					facebook_link_post_name.setText(""
							+ getIntent().getStringExtra("LINKPOSTNAME"));
					if (getIntent().getStringExtra("LINKPOSTCAPTION")
							.toString().length() > 0) {
						facebook_link_post_caption.setVisibility(View.VISIBLE);
					} else {
						facebook_link_post_caption.setVisibility(View.GONE);
					}
					facebook_link_post_caption.setText(""
							+ getIntent().getStringExtra("LINKPOSTCAPTION"));
					imageLoader
							.displayImage(getIntent().getStringExtra(
									"LINKPOSTIMAGEURL"), facebook_link_post_image,
									options_pic,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											facebook_link_post_imageprogress
													.setProgress(0);
											facebook_link_post_imageprogress
													.setVisibility(View.VISIBLE);
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											facebook_link_post_imageprogress
													.setVisibility(View.GONE);
										}

										@Override
										public void onLoadingComplete(
												String imageUri, View view,
												Bitmap loadedImage) {
											facebook_link_post_imageprogress
													.setVisibility(View.GONE);
											List<String> displayedImages = Collections
													.synchronizedList(new LinkedList<String>());
											if (loadedImage != null) {
												boolean firstDisplay = !displayedImages
														.contains(imageUri);
												ImageView imageView = (ImageView) view;
												if (firstDisplay) {
													FadeInBitmapDisplayer
															.animate(imageView,
																	500);
													displayedImages
															.add(imageUri);
												}
											}
										}
									}, new ImageLoadingProgressListener() {
										@Override
										public void onProgressUpdate(
												String imageUri, View view,
												int current, int total) {
											facebook_link_post_imageprogress
													.setProgress(Math
															.round(100.0f
																	* current
																	/ total));
										}
									});
					facebook_link_post_image.setScaleType(ScaleType.CENTER_CROP);
				}
			}
		} else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("Video")) {
			// GETEXTRAMESSAGE only decides whether the divider and extra line appear; in both arms
			// the main line takes the trimmed post text and is hidden when that is blank.
			if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"shared_story")) {

				if (getIntent().getStringExtra("GETEXTRAMESSAGE").toString()
						.trim().length() > 0) {
					if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
							.toString().trim().length() > 0) {
						facebook_txt_divider.setVisibility(View.VISIBLE);
						facebook_txt_massage_extra.setVisibility(View.VISIBLE);
						facebook_txt_massage_extra.setText(""
								+ getIntent()
										.getStringExtra("FACEBOOKTEXTMASSAGE")
										.toString());
					} else {
						facebook_txt_divider.setVisibility(View.GONE);
						facebook_txt_massage_extra.setVisibility(View.GONE);
					}

					if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
							.toString().trim().length() > 0) {
						facebook_txt_massage.setVisibility(View.VISIBLE);
					} else {
						facebook_txt_massage.setVisibility(View.GONE);
					}
					facebook_txt_massage.setText(""
							+ getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
									.toString().trim());
				} else {
					if (getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
							.toString().trim().length() > 0) {
						facebook_txt_massage.setVisibility(View.VISIBLE);
					} else {
						facebook_txt_massage.setVisibility(View.GONE);
					}
					facebook_txt_massage.setText(""
							+ getIntent().getStringExtra("FACEBOOKTEXTMASSAGE")
									.toString().trim());
				}

				// Video areas are Width wide and half as tall, 720 by 360 for a Width of 720, with
				// the video indicator shown over them.
				facebook_image_container.setVisibility(View.VISIBLE);
				facebook_Video_indicator.setVisibility(View.VISIBLE);
				User_name
						.setText(getIntent().getStringExtra("USERNAME")
								+ " shared a Video");
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width / 2;
				facebook_image_container.setLayoutParams(LP);
			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"added_video")) {

				facebook_image_container.setVisibility(View.VISIBLE);
				facebook_Video_indicator.setVisibility(View.VISIBLE);
				android.widget.LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) facebook_image_container
						.getLayoutParams();
				LP.width = Width;
				LP.height = LP.width / 2;
				facebook_image_container.setLayoutParams(LP);
			}

		} else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase("swf")) {
			// swf posts reuse the link card with its indicator and a full-width image three
			// quarters as tall, 720 by 540 for a Width of 720. Only shared_story changes the
			// heading.
			facebook_link_post_container.setVisibility(View.VISIBLE);
			facebook_link_post_Video_indicator.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams facebook_link_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_link_post_image
					.getLayoutParams();
			facebook_link_post_imageLP.width = Width;
			facebook_link_post_imageLP.height = (int) Math
					.round(((double) facebook_link_post_imageLP.width * 0.75));
			facebook_link_post_image.setLayoutParams(facebook_link_post_imageLP);
			if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"app_created_story")) {

			} else if (getIntent().getStringExtra("SUBTYPE").equalsIgnoreCase(
					"shared_story")) {
				User_name
						.setText(getIntent().getStringExtra("USERNAME")
								+ " shared a link");
			}
			facebook_link_post_name.setText(""
					+ getIntent().getStringExtra("LINKPOSTNAME"));
			if (getIntent().getStringExtra("LINKPOSTCAPTION").toString()
					.length() > 0) {
				facebook_link_post_caption.setVisibility(View.VISIBLE);
			} else {
				facebook_link_post_caption.setVisibility(View.GONE);
			}
			facebook_link_post_caption.setText(""
					+ getIntent().getStringExtra("LINKPOSTCAPTION"));
			imageLoader
					.displayImage(getIntent()
							.getStringExtra("LINKPOSTIMAGEURL"),
							facebook_link_post_image, options_pic,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									facebook_link_post_imageprogress
											.setProgress(0);
									facebook_link_post_imageprogress
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									facebook_link_post_imageprogress
											.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									facebook_link_post_imageprogress
											.setVisibility(View.GONE);
									List<String> displayedImages = Collections
											.synchronizedList(new LinkedList<String>());
									if (loadedImage != null) {
										boolean firstDisplay = !displayedImages
												.contains(imageUri);
										ImageView imageView = (ImageView) view;
										if (firstDisplay) {
											FadeInBitmapDisplayer.animate(
													imageView, 500);
											displayedImages.add(imageUri);
										}
									}
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									facebook_link_post_imageprogress
											.setProgress(Math
													.round(100.0f * current
															/ total));
								}
							});
			facebook_link_post_image.setScaleType(ScaleType.FIT_XY);
		}

		// The main picture is requested from PICTUREURL for every post type, even when its
		// container stays hidden.
		imageLoader.displayImage(
				getIntent().getStringExtra("PICTUREURL"), facebook_image,
				options_pic,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						facebook_imageprogress.setProgress(0);
						facebook_imageprogress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						facebook_imageprogress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						facebook_imageprogress.setVisibility(View.GONE);
						List<String> displayedImages = Collections
								.synchronizedList(new LinkedList<String>());
						if (loadedImage != null) {
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							ImageView imageView = (ImageView) view;
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						facebook_imageprogress.setProgress(Math
								.round(100.0f * current / total));
					}
				});
		facebook_image.setScaleType(ScaleType.CENTER_CROP);

		// A YOULIKED value of 1 shows the highlighted icon; any other value shows the normal one.
		if (is_you_liked == 1) {
			facebook_like_img.setImageResource(R.drawable.facebook_like_hover);
		} else {
			facebook_like_img.setImageResource(R.drawable.facebook_like_normal);

		}

		if (is_you_commented == 1) {
			facebook_comment_img
					.setImageResource(R.drawable.facebook_coments_normal);
		} else {
			facebook_comment_img
					.setImageResource(R.drawable.facebook_coments_normal);
		}

		// Tapping the comment action forces the soft keyboard open or closed with toggleSoftInput;
		// it does not move focus to comment_edt.
		facebook_comment_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.
					    INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
			}
		});

		facebook_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getIntent().getStringExtra("TYPE")
						.equalsIgnoreCase("Video")) {
					if (!getIntent().getStringExtra("VIDEOSOURCE").contains(
							"youtube.com")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(""
										+ getIntent().getStringExtra(
												"VIDEOSOURCE")), "video/*");
						startActivity(intent);
					} else {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(""
										+ getIntent().getStringExtra(
												"VIDEOSOURCE")));
						startActivity(browserIntent);
					}

				} else if (getIntent().getStringExtra("TYPE").equalsIgnoreCase(
						"Photo")) {
					Intent i_image = new Intent(FacebookDetailPage.this,
							ImageFullMode.class);
					i_image.putExtra("IMAGE_URL", getIntent().getStringExtra(
							"PICTUREURL"));
					startActivity(i_image);
					overridePendingTransition(R.anim.image_fadeout,
							R.anim.no_animation);
				}
			}
		});
		// Both card containers open LINKPOSTLINK with ACTION_VIEW.
		facebook_link_post_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("" + getIntent().getStringExtra("LINKPOSTLINK")));
				startActivity(browserIntent);
			}
		});
		facebook_appcard_post_container
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(""
										+ getIntent().getStringExtra(
												"LINKPOSTLINK")));
						startActivity(browserIntent);
					}
				});
		// The link image runs the same source test on LINKPOSTSOURCE for swf posts and for shared
		// Video stories. Because the image takes the click itself, the container's LINKPOSTLINK
		// handler does not run for taps on it.
		facebook_link_post_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getIntent().getStringExtra("TYPE")
						.equalsIgnoreCase("swf")) {
					if (!getIntent().getStringExtra("LINKPOSTSOURCE").contains(
							"youtube.com")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(""
										+ getIntent().getStringExtra(
												"LINKPOSTSOURCE")), "video/*");
						startActivity(intent);
					} else {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(""
										+ getIntent().getStringExtra(
												"LINKPOSTSOURCE")));
						startActivity(browserIntent);
					}

				}
				if (getIntent().getStringExtra("TYPE").equalsIgnoreCase(
						"Video")
						&& getIntent().getStringExtra("SUBTYPE")
								.equalsIgnoreCase("shared_story")) {
					if (!getIntent().getStringExtra("LINKPOSTSOURCE").contains(
							"youtube.com")) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(
								Uri.parse(""
										+ getIntent().getStringExtra(
												"LINKPOSTSOURCE")), "video/*");
						startActivity(intent);
					} else {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(""
										+ getIntent().getStringExtra(
												"LINKPOSTSOURCE")));
						startActivity(browserIntent);
					}
				}
			}
		});

		// Count, icon and label change at once, then a DELETE or POST goes to Post_id/likes;
		// LikeListener does nothing with the reply, so the screen keeps the toggled state whatever
		// the server answers. A liked post with one like drops to 0 and reads Likes.
		facebook_like_container.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				if (is_you_liked == 1) {
					is_you_liked = 0;
					likecount--;
					facebook_like_count.setText("" + likecount);
					facebook_like_img
							.setImageResource(R.drawable.facebook_like_normal);
					if (likecount != 1) {
						facebook_like_txt.setText("Likes");
					} else {
						facebook_like_txt.setText("Like");
					}

					BlogApplication.mAsyncRunner.request(Post_id + "/likes", params, "DELETE",
							new LikeListener(), null);

				} else {
					likecount++;
					facebook_like_count.setText("" + likecount);
					is_you_liked = 1;
					facebook_like_img
							.setImageResource(R.drawable.facebook_like_hover);
					if (likecount != 1) {
						facebook_like_txt.setText("Likes");
					} else {
						facebook_like_txt.setText("Like");
					}

					BlogApplication.mAsyncRunner.request(Post_id + "/likes", params, "POST",
							new LikeListener(), null);
					
					// Only a new like is logged to Flurry; unliking logs nothing.
					FlurryAgent.logEvent("Facebook post like from detail page");
				}
			}
		});
		
		comment_send_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blocks a second send while one is being queued. The flag is reset once the tap is
				// handled, when a send completes, and on every row bind in the adapter.
				if(clickenable){
					clickenable=false;

					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comment_edt.getWindowToken(),0);
					
					// Blank or whitespace-only text sends nothing. The message goes out trimmed,
					// while the request state keeps the untrimmed text.
					if(comment_edt.getText().toString().trim().length()>0){
						Bundle params = new Bundle();
						params.putString("message", ""+comment_edt.getText().toString().trim());
						params.putString("fileds", "id");
						// The text travels as the request's state, so a failed send can put it back.
						BlogApplication.mAsyncRunner.request(
								Post_id+"/comments", params, "POST",
								new CommentSendListener(), comment_edt.getText().toString());
						
						FlurryAgent.logEvent("Facebook comment send");
						
						// The box is cleared as soon as the request is queued; the text comes back
						// only through CommentSendListener's failure paths.
						comment_edt.setText("");
					}
					clickenable=true;
				}
			}
		});

	}

	/**
	 * Each visible span is one Flurry session, opened here and closed in onStop, with a page event
	 * logged on every start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Facebook Detail Page");
	}

	/**
	 * Image loading pauses while the activity is in the background and picks up again in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		imageLoader.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	

	/**
	 * Returns RESULT_OK (-1) with the comment total, like count, like flag and the incoming
	 * POSITION extra unchanged. Finishing and the exit animation happen here without calling
	 * super.onBackPressed.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("COMMENT_COUNT", comment_count_return);
		i.putExtra("LIKE_COUNT", likecount);
		i.putExtra("IS_YOU_LIKED", is_you_liked);
		i.putExtra("POSITION", getIntent().getIntExtra("POSITION", 0));
		
		setResult(-1, i);
		   finish();
		   overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}

	/**
	 * Reply handler for a posted comment. On success it re-enables sending and asks for up to 25
	 * comments after the stored cursor, which NEWCommentFetchListener appends. With no cursor yet,
	 * the request carries no after value.
	 */
	public class CommentSendListener implements RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			if (response != null) {
				clickenable=true;
				Bundle params1 = new Bundle();
				params1.putString("limit","25");
				
				if(commentpaging_after_id.trim().length() != 0){
					params1.putString("after", ""+commentpaging_after_id);
				}
				
				BlogApplication.mAsyncRunner.request(
						getIntent().getStringExtra("POSTID") + "/comments",
						params1, "GET", new NEWCommentFetchListener(), null);
			}
		}

		/**
		 * AsyncFacebookRunner calls back off the UI thread, so the text is restored and the toast
		 * shown through runOnUiThread; state is the text the send button passed in.
		 */
		@Override
		public void onIOException(IOException e, final Object state) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					comment_edt.setText((String) state);
					Toast.makeText(FacebookDetailPage.this, "Comment not sent, please try again", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
			onIOException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			onIOException(null, state); // refused by the server: given back the same way
		}
	}

	/**
	 * Moves parsing of the post-send page onto the thread pool. Failure callbacks do nothing,
	 * leaving the list as it was.
	 */
	public class NEWCommentFetchListener implements RequestListener {
		@Override
		public void onComplete(String response, Object state) {
			if (response != null) {
				new FacebookCommentNEWDataTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { response });
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
		}

	}

	private class FacebookCommentNEWDataTask extends
			AsyncTask<String, String, String> {
		// The parsed page; onPostExecute appends it on the UI thread, where the adapter reads the list.
		ArrayList<facebook_comment_class> page = new ArrayList<facebook_comment_class>();

		/**
		 * Parses one page: it stores the page's after cursor for the next send, turns each data
		 * entry into a comment in page, and starts a picture lookup for it. The index string is
		 * the row the entry will take once appended: list size plus page size minus one, so 12 for
		 * the third entry onto a list of 10.
		 */
		@Override
		protected String doInBackground(String... f_url) {
			String result = null;
			String attachment_image_src;
			int attachment;
			try {
				JSONObject json = new JSONObject(f_url[0]);
				// A reply without paging leaves the earlier cursor in place.
				if (!json.isNull("paging")) {
					JSONObject pagingobj = json.getJSONObject("paging");
					JSONObject pagingcursirobj = pagingobj
							.getJSONObject("cursors");
					commentpaging_after_id = pagingcursirobj.getString("after");
					Log.i("paging are", pagingobj + "");
				}
				JSONArray commnetarray = json.getJSONArray("data");

				for (int i = 0; i < commnetarray.length(); i++) {
					JSONObject commentobj = commnetarray.getJSONObject(i);
					JSONObject commentownerobj = commentobj
							.getJSONObject("from");
					attachment = 0;
					attachment_image_src = "";
					// Any attachment sets the flag to 1, even without an image;
					// attachment_image_src stays empty unless attachment.media.image.src is
					// present.
					if (!commentobj.isNull("attachment")) {
						JSONObject attachmentobj = commentobj
								.getJSONObject("attachment");
						attachment = 1;

						if (!attachmentobj.isNull("media")) {
							JSONObject mediaobj = attachmentobj
									.getJSONObject("media");
							if (!mediaobj.isNull("image")) {
								JSONObject imageobj = mediaobj
										.getJSONObject("image");
								if (!imageobj.isNull("src")) {
									attachment_image_src = imageobj
											.getString("src");
								}
							}
						}
					}

					page.add(new facebook_comment_class(
							commentobj.getString("id"), commentobj
									.getString("message"), commentobj
									.getString("created_time"),
							commentownerobj.getString("id"), "",
							commentownerobj.getString("name"), commentobj
									.getString("like_count"), commentobj
									.getString("user_likes"), attachment,
							attachment_image_src, false));

					String[] profile_pic_array = new String[2];
					profile_pic_array[0] = ""
							+ commentownerobj.getString("id");
					profile_pic_array[1] = "" + (facebook_comment_list.size() + page.size() - 1);
					new AsynkGetProfilePic(page.get(page.size() - 1)).execute(profile_pic_array);
				}				
				

				// The total grows only after the whole array has parsed. If a field is missing
				// part way, the entries already in page are still appended in onPostExecute, but
				// the total is not raised.
				comment_count_return += commnetarray.length();

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Appends on the UI thread, notifies the adapter, resizes the list to its full content and
		 * scrolls the page to the bottom; the repeated fullScroll calls come after the height
		 * change and the layout request.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			facebook_comment_list.addAll(page);
			adapter.notifyDataSetChanged();
			scrollview.fullScroll(View.FOCUS_DOWN);
			setListViewHeightBasedOnChildren(facebook_timeline_comment_list);
			
			scrollview.fullScroll(View.FOCUS_DOWN);
			
			facebook_timeline_comment_list.setVisibility(View.VISIBLE);
			facebook_comment_count.setText("" + comment_count_return);
			
			scrollview.requestLayout();
			scrollview.fullScroll(View.FOCUS_DOWN);
		}
	}

	/**
	 * Makes the list tall enough to show every row, so only the enclosing ScrollView scrolls. Each
	 * row is bound through the adapter into one reused view and measured at most the list's width
	 * with unlimited height, and a divider is added between each pair of rows. Three rows of 120
	 * with a divider of 2 give 360 + 2 × 2 = 364.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		View view = null;

		int desiredWidth = MeasureSpec.makeMeasureSpec(listView.getWidth(),
				MeasureSpec.AT_MOST);

		for (int i = 0; i < listAdapter.getCount(); i++) {
			view = listAdapter.getView(i, view, listView);
			view.setLayoutParams(new LayoutParams(desiredWidth, 0));
			view.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += view.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
		scrollview.requestLayout();
	}

	// Like & Comments

	public class LikeListener implements RequestListener {

		/**
		 * The like state was already changed on screen before the request, so the reply is not
		 * read.
		 */
		@Override
		public void onComplete(String response, Object state) {

		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
		}
	}

	// Facebook comments fetching

	public class CommentFetchListener implements RequestListener {
		/**
		 * Keeps the raw reply for the load-more row, then parses it on the thread pool. A null
		 * reply or any failure callback leaves the progress bar shown at request time still
		 * visible.
		 */
		@Override
		public void onComplete(String response, Object state) {
			if (response != null) {
				initially_loaded_Comment_string = response;
				new FacebookCommentDataTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { response });
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
		}
	}

	/**
	 * Builds the first screen of comments from the full reply: at most the last ten entries, plus
	 * a placeholder row in front when the reply holds more than ten. Rows are added from the
	 * background thread and become visible to the adapter only in onPostExecute.
	 */
	private class FacebookCommentDataTask extends
			AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... f_url) {
			String result = null;
			String attachment_image_src;
			int attachment;
			try {
				JSONObject json = new JSONObject(f_url[0]);
				if (!json.isNull("paging")) {
					JSONObject pagingobj = json.getJSONObject("paging");
					JSONObject pagingcursirobj = pagingobj
							.getJSONObject("cursors");
					commentpaging_after_id = pagingcursirobj.getString("after");
				}
				JSONArray commnetarray = json.getJSONArray("data");

				// From here on, the counter tracks the reply's length rather than the COMMENTCOUNT
				// extra.
				commentcount_static = commnetarray.length();
				if (commnetarray.length() > 10) {
					loaded_comment_count = 10;

				} else {
					loaded_comment_count = commnetarray.length();

				}
				// Walks from the last entry backwards, adding each one to the front, so the batch
				// ends up in reply order. With 25 entries, i runs 24 down to 15 and the list reads
				// 15 through 24.
				for (int i = commentcount_static - 1; i > commnetarray.length() - 1
						- loaded_comment_count; i--) {
					JSONObject commentobj = commnetarray.getJSONObject(i);
					JSONObject commentownerobj = commentobj
							.getJSONObject("from");
					attachment = 0;
					attachment_image_src = "";
					if (!commentobj.isNull("attachment")) {
						JSONObject attachmentobj = commentobj
								.getJSONObject("attachment");
						attachment = 1;

						if (!attachmentobj.isNull("media")) {
							JSONObject mediaobj = attachmentobj
									.getJSONObject("media");
							if (!mediaobj.isNull("image")) {
								JSONObject imageobj = mediaobj
										.getJSONObject("image");
								if (!imageobj.isNull("src")) {
									attachment_image_src = imageobj
											.getString("src");
								}
							}
						}
					}

					facebook_comment_list.addFirst(new facebook_comment_class(
							commentobj.getString("id"), commentobj
									.getString("message"), commentobj
									.getString("created_time"),
							commentownerobj.getString("id"), "",
							commentownerobj.getString("name"), commentobj
									.getString("like_count"), commentobj
									.getString("user_likes"), attachment,
							attachment_image_src, false));

					// Both arms start the same picture lookup for the comment just added and
					// differ only in the index string passed along.
					if (commnetarray.length() > 10) {
						String[] profile_pic_array = new String[2];
						profile_pic_array[0] = ""
								+ commentownerobj.getString("id");
						profile_pic_array[1] = ""
								+ (i - (commnetarray.length() - 1 - loaded_comment_count));
						new AsynkGetProfilePic(facebook_comment_list.getFirst()).execute(profile_pic_array);
					} else {
						String[] profile_pic_array = new String[2];
						profile_pic_array[0] = ""
								+ commentownerobj.getString("id");
						profile_pic_array[1] = "" + (i);
						new AsynkGetProfilePic(facebook_comment_list.getFirst()).execute(profile_pic_array);
					}
				}
				// With more than ten entries, a placeholder goes in front and the counters move to
				// the next batch. For 25 entries, loaded_comment_count becomes 20 and
				// commentcount_static 15, so the next tap takes indices 14 down to 5.
				if (commentcount_static > 10) {
					facebook_comment_list.addFirst(new facebook_comment_class(
							"", "", "", "", "", "", "", "", 0, "", true));
					if (commentcount_static - 10 >= 0) {
						loaded_comment_count = loaded_comment_count + 10;
						commentcount_static = commentcount_static - 10;
					} else {
						loaded_comment_count = loaded_comment_count
								+ commentcount_static;
						commentcount_static = commentcount_static
								- commentcount_static;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Runs even when parsing stopped part way, hiding the progress bar and sizing the list to
		 * the rows that were added.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			facebook_comment_load_progress.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			setListViewHeightBasedOnChildren(facebook_timeline_comment_list);
		}
	}

	/**
	 * Resolves a commentor's picture URL from the redirect target without loading the image. Takes
	 * the user id and the list index as strings, and writes the URL on the comment it was made for,
	 * since the index moves when earlier comments are put in front.
	 */
	class AsynkGetProfilePic extends AsyncTask<String, String, String> {
		facebook_comment_class comment;

		AsynkGetProfilePic(facebook_comment_class comment) {
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Resolves the commentor's profile picture URL and stores it on the
		 * comment the task was made for.
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			String profile_picture_url = "";
			try {
				// With redirects off, reading the Location header performs the request and yields
				// the redirect target, which is stored as the picture URL; openConnection on
				// secondURL does not connect. Any failure, such as a reply without Location, is
				// caught and leaves the comment's picture unchanged.
				URL url = new URL(getString(R.string.graph_url) + f_url[0]
						+ "/picture?type=normal");
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				ucon.setInstanceFollowRedirects(false);
				URL secondURL = new URL(ucon.getHeaderField("Location"));
				secondURL.openConnection();

				comment.setCommentor_profile_pic("" + secondURL);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
			}
			// The result is always empty; the adapter reads the URL from the comment, not from
			// this value.
			return profile_picture_url;
		}

		/**
		 * Refreshes the comment list once the picture URL is known
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			adapter.notifyDataSetChanged();
		}

	}

	// Adapter for the comment list

	public class facebookcommentsadapter extends BaseAdapter {

		// The comment tasks fill the list on a background thread; the list view sees its new size
		// only when notified, as ListView requires.
		int count = 0;

		@Override
		public void notifyDataSetChanged() {
			count = facebook_comment_list.size();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Binds one row. The placeholder shows only the load-more card, and any other comment
		 * shows its name, text, picture, optional attachment and age. The placeholder still runs
		 * the picture and date steps with its empty strings, so its date stays blank.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {

			// Recycled rows keep their old visibility and listeners, so every part is set again
			// below.
			if (v == null) {
				LayoutInflater vi = LayoutInflater.from(FacebookDetailPage.this);
				v = vi.inflate(R.layout.facebook_coments_list_item, null);
			}

			ImageView comentor_pic = (ImageView) v
					.findViewById(R.id.comentor_pic);
			TextView commentor_name = (TextView) v
					.findViewById(R.id.commentor_name);
			TextView commented_date = (TextView) v
					.findViewById(R.id.commented_date);
			TextView comment_massage = (TextView) v
					.findViewById(R.id.comment_massage);
			ImageView comment_pic = (ImageView) v
					.findViewById(R.id.comment_pic);
			RelativeLayout comment_card = (RelativeLayout) v
					.findViewById(R.id.comment_card);
			LinearLayout comment_loadmore_card = (LinearLayout) v
					.findViewById(R.id.comment_loadmore_card);
			final TextView loding_text = (TextView) v
					.findViewById(R.id.loding_text);
			final ProgressBar comment_loader_progressbar = (ProgressBar) v
					.findViewById(R.id.comment_loader_progressbar);

			commentor_name.setTypeface(bold);
			commented_date.setTypeface(regular);
			comment_massage.setTypeface(light);

			if (facebook_comment_list.get(position).isLoadmore()) {
				comment_loadmore_card.setVisibility(View.VISIBLE);
				comment_card.setVisibility(View.GONE);
			} else {
				comment_loadmore_card.setVisibility(View.GONE);
				comment_card.setVisibility(View.VISIBLE);
				commentor_name.setText(""
						+ facebook_comment_list.get(position)
								.getCommentor_name());
				comment_massage.setText(""
						+ facebook_comment_list.get(position)
								.getComment_message());
			}

			comentor_pic.setImageResource(R.drawable.ic_profile_placeholder);
			imageLoaderProfile.DisplayImage(facebook_comment_list.get(position)
					.getCommentor_profile_pic(), comentor_pic,
					R.drawable.ic_profile_placeholder);
			comentor_pic.setScaleType(ScaleType.CENTER_CROP);

			if (facebook_comment_list.get(position).getAttachment() == 1) {
				comment_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(facebook_comment_list.get(position)
						.getAttachment_image_src(), comment_pic, options_pic,
						new BaseActivity.AnimateFirstDisplayListener());

				// Attachments take 60% by 40% of Width: 432 by 288 for a Width of 720.
				android.widget.RelativeLayout.LayoutParams comment_pic_LP = (android.widget.RelativeLayout.LayoutParams) comment_pic
						.getLayoutParams();
				comment_pic_LP.width = (int) Math.round(((double) Width * 0.60));
				comment_pic_LP.height = (int) Math
						.round(((double) Width * 0.40));
				comment_pic.setLayoutParams(comment_pic_LP);
				comment_pic.setScaleType(ScaleType.CENTER_CROP);
			} else {
				comment_pic.setVisibility(View.GONE);
			}

			commentor_name.setTypeface(bold);
			comment_massage.setTypeface(regular);
			loding_text.setTypeface(regular);
			loding_text.setText("Load previous comments");
			comment_loader_progressbar.setVisibility(View.GONE);

			// This also runs during the measuring pass in setListViewHeightBasedOnChildren, so the
			// guard is open again after any refresh.
			clickenable = true;

			// Replaces the placeholder with the next older batch from the kept reply. It removes
			// row 0, adds entries commentcount_static - 1 down to length - 1 -
			// loaded_comment_count to the front, and adds a new placeholder while more than ten
			// remain. For 25 entries the first tap adds 14 down to 5 plus a placeholder, and the
			// second adds 4 down to 0 with none.
			loding_text.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (clickenable) {
						clickenable = false;
						facebook_comment_list.remove(0);
						loding_text.setText("Loading ...");
						comment_loader_progressbar.setVisibility(View.VISIBLE);

						// Only JSONException is caught; the list is refreshed and resized
						// afterwards either way.
						try {
							JSONObject json = new JSONObject(
									initially_loaded_Comment_string);
							JSONArray commnetarray = json.getJSONArray("data");
							for (int i = commentcount_static - 1; i > commnetarray
									.length() - 1 - loaded_comment_count; i--) {
								JSONObject commentobj = commnetarray
										.getJSONObject(i);
								JSONObject commentownerobj = commentobj
										.getJSONObject("from");

								int attachment = 0;
								String attachment_image_src = "";
								if (!commentobj.isNull("attachment")) {
									JSONObject attachmentobj = commentobj
											.getJSONObject("attachment");
									attachment = 1;

									if (!attachmentobj.isNull("media")) {
										JSONObject mediaobj = attachmentobj
												.getJSONObject("media");
										if (!mediaobj.isNull("image")) {
											JSONObject imageobj = mediaobj
													.getJSONObject("image");
											if (!imageobj.isNull("src")) {
												attachment_image_src = imageobj
														.getString("src");
											}
										}
									}
								}

								facebook_comment_list
										.addFirst(new facebook_comment_class(
												commentobj.getString("id"),
												commentobj.getString("message"),
												commentobj
														.getString("created_time"),
												commentownerobj
														.getString("id"), "",
												commentownerobj
														.getString("name"),
												commentobj
														.getString("like_count"),
												commentobj
														.getString("user_likes"),
												attachment,
												attachment_image_src, false));

								if (commentcount_static > 10) {
									String[] profile_pic_array = new String[2];
									profile_pic_array[0] = ""
											+ commentownerobj.getString("id");
									profile_pic_array[1] = ""
											+ (i - (commnetarray.length() - 1 - loaded_comment_count));
									new AsynkGetProfilePic(facebook_comment_list.getFirst())
											.execute(profile_pic_array);

								} else {
									String[] profile_pic_array = new String[2];
									profile_pic_array[0] = ""
											+ commentownerobj.getString("id");
									profile_pic_array[1] = "" + (i);
									new AsynkGetProfilePic(facebook_comment_list.getFirst())
											.execute(profile_pic_array);
								}

							}

							if (commentcount_static > 10) {
								facebook_comment_list
										.addFirst(new facebook_comment_class(
												"", "", "", "", "", "", "", "",
												0, "", true));
								if (commentcount_static - 10 >= 0) {
									loaded_comment_count = loaded_comment_count + 10;
									commentcount_static = commentcount_static - 10;
								} else {
									loaded_comment_count = loaded_comment_count
											+ commentcount_static;
									commentcount_static = commentcount_static
											- commentcount_static;
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();

						setListViewHeightBasedOnChildren(facebook_timeline_comment_list);
					}
				}
			});

			// Uses the header's age rule, except that zero or negative ages show 0sec; 90000
			// seconds passes the hour test and shows 90000 / 86400 = 1 day.
			String article_date = "";
			try {
				Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ssZZZ");
				// The ZZZ offset in each timestamp fixes the instant, so the default zone set here
				// does not change the parsed date for timestamps that carry an offset.
				df.setTimeZone(TimeZone.getDefault());

				Date currentdate = new Date();

				Date postdate = df.parse(""
						+ facebook_comment_list.get(position)
								.getComment_time().trim());

				long difference = (currentdate.getTime() - postdate.getTime()) / 1000;

				if (difference > 0) {
					if (difference < Min) {
						article_date = difference + " sec";
					} else if (difference < Hour) {
						article_date = difference / Min + " min";
					} else if (difference < Day) {
						article_date = difference / Hour + " hr";
					} else if (difference < Month) {
						article_date = difference / Day + " day";
					} else if (difference < Year) {
						article_date = difference / Month + " mon";
					} else {
						article_date = difference / Year + " yr";
					}
				} else {
					article_date = "0sec";
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			commented_date.setText(article_date + "");
			return v;
		}

	}

}
