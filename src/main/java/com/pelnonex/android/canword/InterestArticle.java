/*
 * Shows the articles of one interest, chosen by the INTEREST_ID and INTEREST_NAME intent extras,
 * as a pull-to-refresh list of image cards. onCreate reads the stored user id from the local
 * database, sets up the action bar and the list, and starts AsynkGetInterestArticles. Pulling down
 * starts GetDataTask instead. Both tasks POST the same JSON request on the thread pool and build
 * Testing_Article_Class records with relative ages in the background. In onPostExecute each task
 * replaces the contents of the static test_article_class_list, which InterestArticleadapter draws
 * from. When offline, a banner slides in and a tap on it retries the first load; a tap on a card
 * cancels a running refresh and opens the article detail screen.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.Registration_Interest_Item;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the Back and Blogs items of its own custom action bar.
 */
public class InterestArticle extends BaseActivity implements View.OnClickListener {
	TextView twitter_compose_topbar_cancel, twitter_compose_topbar_header,
	twitter_compose_topbar_send;
	InterestArticleadapter articleAdapter;
	/**
	 * This list is shared and static. Both tasks fill a list of their own on a background thread
	 * and put it in place of this one's contents in onPostExecute, where the adapter is told.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_list;
	InterestFragment.CustomGridViewAdapter adapter;
	Menu amenu;
	/**
	 * Always points at the most recent refresh task, so a card tap can cancel the refresh that is
	 * in progress.
	 */
	GetDataTask getrefreshdata;
	private PullToRefreshListView mPullRefreshListView;
	boolean articleview = true, just_create = false;
	ListView interests_article_list;
	GridView interests_subcategories_grid;
	ArrayList<Registration_Interest_Item> data;
	TextView interest_and_subcategories_no_internet_banner,interest_and_subcategories_nodata_txt;
	ProgressBar interest_and_subcategories_loader;
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	/**
	 * Holds the UserLoginID read in onCreate and is sent as USER_ID by both tasks; it stays 0 when
	 * the login table has no rows.
	 */
	long user_id;
	TimeZone tz;
	/**
	 * Set to 100 only when fetchinterestarticles finds no network; the banner click handler
	 * retries only for that value.
	 */
	int No_internet_id = 0;
	// Time spans in seconds used for the relative article age
	long Min = 60L, Hour = 3600L, Day = 86400L, Month = 2592000L, Year = 31104000L;
	int imagecounter = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task is created but not run, so the card tap handler can read its status, which is
		// PENDING, before any refresh has happened.
		getrefreshdata=new GetDataTask();
		LayoutInflater inflater = (LayoutInflater) getActionBar()
				.getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The custom bar replaces the home icon and the title: inside a mask that also covers
		// those two options, only DISPLAY_SHOW_CUSTOM is turned on.
		View customActionBarView = inflater.inflate(
				R.layout.twitter_compose_topbar, null);
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(
				customActionBarView,
				new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		twitter_compose_topbar_cancel = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_cancel);
		twitter_compose_topbar_header = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_header);
		twitter_compose_topbar_send = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_send);
		twitter_compose_topbar_cancel.setTypeface(regular);
		twitter_compose_topbar_header.setTypeface(thin);
		twitter_compose_topbar_send.setTypeface(regular);
		twitter_compose_topbar_cancel.setText("Back");
		// Concatenating with "" turns a missing extra into the text null instead of throwing.
		twitter_compose_topbar_header.setText(""
				+ getIntent().getStringExtra("INTEREST_NAME"));
		twitter_compose_topbar_send.setText("Blogs");
		twitter_compose_topbar_cancel.setOnClickListener(this);
		twitter_compose_topbar_send.setOnClickListener(this);
		setContentView(R.layout.interest_and_subcategories);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.interests_article_list);
		interests_subcategories_grid = (GridView) findViewById(R.id.interests_subcategories_grid);
		interest_and_subcategories_no_internet_banner=(TextView)findViewById(R.id.interest_and_subcategories_no_internet_banner);
		interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
		interest_and_subcategories_nodata_txt=(TextView)findViewById(R.id.interest_and_subcategories_nodata_txt);
		interest_and_subcategories_nodata_txt.setVisibility(View.GONE);
		interest_and_subcategories_loader=(ProgressBar)findViewById(R.id.interest_and_subcategories_loader);

		tz = TimeZone.getDefault();
		blogappDB = new BlogAppDB(InterestArticle.this);
		db = blogappDB.getWritableDatabase();
		// Runs on the UI thread before either task starts, because both tasks send user_id.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		if (null != c) {
			if (c.moveToFirst()) {
				do
				{
					// Each row overwrites user_id, so the value from the last row is the one kept.
					user_id = c.getInt(c.getColumnIndex("UserLoginID"));
				}while(c.moveToNext());
			}
		}
		c.close();
		db.close();
		mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				DateUtils.formatDateTime(InterestArticle.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// The last-updated label is left blank.
				String label = "";
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				if(Utils.isNetworkAvailable(InterestArticle.this))
				{
					// A new task is needed for each pull because an AsyncTask can run only once.
					getrefreshdata = new GetDataTask();
					getrefreshdata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							getString(R.string.host_url)+getString(R.string.interest_articles_list));
					// Slides out a banner that an earlier offline attempt left showing.
					if(interest_and_subcategories_no_internet_banner.getVisibility()==View.VISIBLE)
					{
						interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
						Animation upgoing= AnimationUtils.loadAnimation(InterestArticle.this,R.anim.top_to_bottom);
						interest_and_subcategories_no_internet_banner.startAnimation(upgoing);
					}
				}
				else
				{
					// When offline no task will run, so the loader and the pull indicator are
					// ended here. Unlike fetchinterestarticles, this path leaves No_internet_id
					// unchanged.
					Toast.makeText(InterestArticle.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
					interest_and_subcategories_loader.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
					if(interest_and_subcategories_no_internet_banner.getVisibility()==View.GONE)
					{
						interest_and_subcategories_no_internet_banner.setVisibility(View.VISIBLE);
						Animation upgoing= AnimationUtils.loadAnimation(InterestArticle.this,R.anim.bottom_to_top);
						interest_and_subcategories_no_internet_banner.startAnimation(upgoing);
					}
				}
			}
		});
		mPullRefreshListView
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		mPullRefreshListView
		.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollstate) {
				// Image loading is held while the list flings, and every other scroll state
				// resumes it.
				if (scrollstate == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					imageLoader.pause();
				} else
					imageLoader.resume();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});
		// The rows live in the ListView inside the pull-to-refresh wrapper, and the context menu
		// and the adapter attach to that ListView.
		interests_article_list = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(interests_article_list);
		// A new empty list is created before the adapter is set, because getCount reads its size
		// on the first layout.
		test_article_class_list = new ArrayList<Testing_Article_Class>();
		articleAdapter = new InterestArticleadapter();
		interests_article_list.setAdapter(articleAdapter);
		// The first load runs once the adapter is in place, so its onPostExecute has an adapter to
		// notify.
		fetchinterestarticles();

		interest_and_subcategories_no_internet_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At 0 a tap on the banner does nothing; at 100 it repeats the first load.
				switch(No_internet_id)
				{
				case 100:
					fetchinterestarticles();
					break;
				}
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();

		// The analytics session is opened in onStart and closed in onStop. The logged event name
		// includes the interest name from the intent.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		// log an event
		FlurryAgent.logEvent("Feed View of Stream "+getIntent().getStringExtra("INTEREST_NAME"));
	}
	@Override
	public void onPause() {
		super.onPause();
		// Image loading is paused while the screen is hidden and resumed in onResume.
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
	 * Starts the first load. When offline it instead shows the no-data text, hides the list,
	 * slides the banner in and sets No_internet_id so a banner tap retries.
	 */
	private void fetchinterestarticles() {
		if(Utils.isNetworkAvailable(InterestArticle.this))
		{
			new AsynkGetInterestArticles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					getString(R.string.host_url)+getString(R.string.interest_articles_list));
			if(interest_and_subcategories_no_internet_banner.getVisibility()==View.VISIBLE)
			{
				interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
				Animation upgoing= AnimationUtils.loadAnimation(InterestArticle.this,R.anim.top_to_bottom);
				interest_and_subcategories_no_internet_banner.startAnimation(upgoing);
			}
		}
		else
		{
			// Nothing in this class sets it back, so later banner taps keep retrying.
			No_internet_id=100;
			Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			interest_and_subcategories_loader.setVisibility(View.GONE);
			interest_and_subcategories_nodata_txt.setVisibility(View.VISIBLE);
			interests_article_list.setVisibility(View.GONE);
			if(interest_and_subcategories_no_internet_banner.getVisibility()==View.GONE)
			{
				interest_and_subcategories_no_internet_banner.setVisibility(View.VISIBLE);
				Animation upgoing= AnimationUtils.loadAnimation(InterestArticle.this,R.anim.bottom_to_top);
				interest_and_subcategories_no_internet_banner.startAnimation(upgoing);
			}
		}
	}

	/**
	 * Leaves the screen with the same transition as the Back item.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}

	@Override
	public void onClick(View v) {
		android.content.Intent intent;
		switch (v.getId()) {

		case R.id.twitter_compose_topbar_cancel:
			finish();
			overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
			break;

		case R.id.twitter_compose_topbar_send:

			 intent = new android.content.Intent(InterestArticle.this,
					InterestSubcategories.class);

			 // Forwards this screen's interest extras; INTEREST_ID and INTEREST_COUNT default to 0
			 // when they are absent.
			 intent.putExtra("INTEREST_ID",getIntent().getIntExtra("INTEREST_ID", 0));
			 intent.putExtra("INTEREST_NAME",getIntent().getStringExtra("INTEREST_NAME"));
				intent.putExtra("INTEREST_COUNT",getIntent().getIntExtra("INTEREST_COUNT", 0));
			startActivity(intent);
			overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
			break;
		}
	}

	/**
	 * Draws rows by position straight from test_article_class_list; getItem and getItemId carry no
	 * data. Because convertView is reused, every view in a row is set again on each call.
	 */
	public class InterestArticleadapter extends BaseAdapter {
		public int getCount() {
			return test_article_class_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi = LayoutInflater
							.from(getApplicationContext());
					v = vi.inflate(R.layout.item, null);
				}
				RelativeLayout article_container = (RelativeLayout) v
						.findViewById(R.id.article_container);
				final ImageView article_image_replica = (ImageView) v
						.findViewById(R.id.article_image_replica);
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView date = (TextView) v.findViewById(R.id.date);
				final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
				final ImageView blogImage = (ImageView) v.findViewById(R.id.blog_image);
				TextView blog_name = (TextView) v.findViewById(R.id.blog_name);

				title.setTypeface(regular);
				date.setTypeface(regular);
				blog_name.setTypeface(regular);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) article_image_replica
						.getLayoutParams();
				// The image height is two thirds of its width, so a Width of 720 gives a 720 by
				// 480 image.
				lp.width = Math.abs(Width);
				lp.height = Math.abs((lp.width * 2 / 3));
				article_image_replica.setLayoutParams(lp);

				if (title != null) {

					title.setText(""
							+ Html.fromHtml(test_article_class_list
									.get(position).getTitle()));
				}
				blog_name.setText(""+test_article_class_list.get(position).getBlog_name());
				String imagetofetch;
				// The article thumbnail is used when it is not blank, otherwise the blog logo.
				// Html.fromHtml turns entities in the stored URL back into characters.
				if(test_article_class_list.get(position).getMediaThumbnail().toString().trim().length()>0)
					imagetofetch = ""
							+ Html.fromHtml(test_article_class_list
									.get(position).getMediaThumbnail());
				else
					imagetofetch = ""
							+ Html.fromHtml(test_article_class_list
									.get(position).getBlog_logo());
				// A blank thumbnail together with a no-image flag of 1 replaces the logo with the
				// background image.
				if(test_article_class_list.get(position).getMediaThumbnail().toString().trim().length()==0 && test_article_class_list
						.get(position).getBlog_no_image()==1)
				{
					imagetofetch = ""
							+ Html.fromHtml(test_article_class_list
									.get(position).getBg_img());
				}
				imageLoader.displayImage(imagetofetch, article_image_replica,
						options_pic, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setProgress(0);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// The list is the one AnimateFirstDisplayListener keeps, so only the first
						// display of each image fades in over 500 ms.
						List<String> displayedImages = AnimateFirstDisplayListener.displayedImages;
						if (loadedImage != null) {
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							if (firstDisplay) {
								FadeInBitmapDisplayer
								.animate(
										(ImageView) view, 500);
								displayedImages.add(imageUri);
							}
						}
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Converts bytes loaded into a percentage: 512 of 2048 gives 25.
						progressBar.setProgress(Math.round(100.0f * current
								/ total));
					}
				});
				article_image_replica.setScaleType(ImageView.ScaleType.CENTER_CROP);

				date.setText(""
						+ test_article_class_list.get(position).getDate());

				article_container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getrefreshdata is never null here because onCreate creates it.
						if(getrefreshdata.getStatus()==AsyncTask.Status.RUNNING)
						{
							// Calling onCancelled directly sets taskcancel at once, so the
							// background loop stops at the next record and onPostExecute will not
							// replace the list. cancel(true) then interrupts the thread, and the
							// pull indicator is ended by hand.
							getrefreshdata.onCancelled();
							getrefreshdata.cancel(true);
							mPullRefreshListView.onRefreshComplete();
						}
						Intent i = new Intent(getApplicationContext(),
								ArticleDetailFragmentActivity.class);

						// POSITION is this row's index in test_article_class_list at the time of
						// the tap.
						i.putExtra("POSITION", position);
						i.putExtra("SECTION", "Interests_articles");

						startActivity(i);
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					}
				});

				article_container.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						return false;
					}
				});

			} catch (Exception e) {
				// Any failure while binding is printed, and the row is returned filled only as far
				// as binding got.
				e.printStackTrace();
			}

			return v;
		}
	}

	/**
	 * Runs the first load: it shows the loader, fetches and parses the articles in the background,
	 * then shows either the list or the no-data text.
	 */
	class AsynkGetInterestArticles extends AsyncTask<String, String, String> {
		/**
		 * Filled only in doInBackground and read in onPostExecute, which runs after doInBackground
		 * returns.
		 */
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			interest_and_subcategories_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			// Building Parameters
			String status = null;
			try {
				// The request body carries the user, the interest (0 if the extra is missing) and
				// the device time zone ID, so the server can work on local dates.
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID", user_id);
				json_input.put("INTEREST_ID",getIntent().getIntExtra("INTEREST_ID", 0));
				json_input.put("TIME_ZONE_NAME", tz.getID());
				
				HttpParams httpParams = new BasicHttpParams();
				// The connect timeout and the read timeout are 1000 ms each. A slower server ends
				// in the IOException catch with status still null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);

				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				try {

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string. For an HTTP status of 300
					// or more it throws an exception that the ClientProtocolException catch
					// receives.
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					JSONObject json = new JSONObject(responseBody);

					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					// Records are read only for SUCCEED. Any other status is returned unchanged,
					// with articles left empty.
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONArray timeline_array = jsonresp
								.getJSONArray("RECORDS");
						for (int i = 0; i < timeline_array.length(); i++) {
							try {
							JSONObject itemobj = timeline_array
									.getJSONObject(i);

							String aDate = itemobj.getString("ARTICLE_DATE");

							// An unparsable ARTICLE_DATE skips only this record. Day
							// and month names are read in English, as the server sends them.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");

							// The parsed instant is written back out in the device time zone and
							// default locale, and the relative age below parses that string again.
							simpleDateFormat.setTimeZone(TimeZone
									.getDefault());
							Date currentdate_time = new Date();
							Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH)
									.parse(aDate);
							String formattedDate = simpleDateFormat
									.format(convertedDate);
							String article_date = formattedDate;
							if (article_date != null) {

								try {
									Calendar calendar = Calendar
											.getInstance();
									SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date currentdate = new Date();
									Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date postdate = Smpledatefrmate
											.parse(article_date);
									long difference = (currentdate
											.getTime() - postdate
											.getTime()) / 1000;

									// The age in whole seconds picks the largest unit it reaches:
									// 90 gives 1m, 5400 gives 1h, and 8640000 (100 days) gives 3M
									// because a month counts as 30 days. A zero or future age
									// gives 0m. If the second parse fails, article_date keeps the
									// full formatted date.
									if (difference > 0) {
										if (difference < Min)
											article_date = difference + "s";
										else if (difference < Hour)
											article_date = (difference / Min)
											+ "m";
										else if (difference < Day)
											article_date = (difference / Hour)
											+ "h";
										else if (difference < Month)
											article_date = (difference / Day)
											+ "d";
										else if (difference < Year)
											article_date = (difference / Month)
											+ "M";
										else
											article_date = (difference / Year)
											+ "y";
									} else
										article_date = "0m";

								} catch (ParseException e) {

									e.printStackTrace();
								}
							}
							// A missing key throws JSONException and skips only this
							// record. This task stores the description; the refresh
							// task stores "".
							articles.add(new Testing_Article_Class(
									itemobj.getLong("ARTICLE_ID"),itemobj.getString("ARTICLE_TITLE"),
									itemobj.getString("ARTICLE_DESCRIPTION"),
									itemobj.getString("ARTICLE_LINK"),
									itemobj.getString("ARTICLE_PIC_LINK"),
									article_date,
									itemobj.getString("ARTICLE_DATE"),
									itemobj.getString("BLOG_TITLE"),
									itemobj.getString("BLOG_LOGO"),
									itemobj.getString("BLOG_FOLLOW_STATUS"),
									itemobj.getLong("BLOG_ID"),
									itemobj.getLong("INTEREST_ID"),
									"",itemobj.getInt("BLOG_NO_IMG"),itemobj.getString("BLOG_NO_IMG_URL"),
									itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",
									itemobj.getString("ARTICLE_SHARED_LINK")));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (ClientProtocolException e) {

					e.printStackTrace();

				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", "" + t.toString());
				} finally {
					// Runs on every path out of the request and shuts down the client's
					// connections.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stays null when anything fails before STATUS is read, for example a timeout, an HTTP
			// error or a body that is not JSON.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loader is hidden on every outcome, since onPreExecute showed it.
			interest_and_subcategories_loader.setVisibility(View.GONE);
			try {
				// A null result is handled like FAILED. Any status
				// other than FAILED, including null-free non-SUCCEED values, shows the list.
				if(result != null && !result.equalsIgnoreCase("FAILED"))
				{
					interest_and_subcategories_nodata_txt.setVisibility(View.GONE);
					interests_article_list.setVisibility(View.VISIBLE);
					// A status that is neither FAILED nor SUCCEED shows the list with its earlier
					// contents.
					if (result.equalsIgnoreCase("SUCCEED")) {
						test_article_class_list.clear();
						test_article_class_list.addAll(articles);
					}
					articleAdapter.notifyDataSetChanged();
					// The list slides in on every outcome that shows it.
					Animation InterestArticle_list_loading= AnimationUtils.loadAnimation(InterestArticle.this,R.anim.bottom_to_top);
					interests_article_list.startAnimation(InterestArticle_list_loading);
				}
				else
				{
					// Reached for FAILED and for a null result; the old rows stay in the list,
					// which is hidden.
					Toast.makeText(getApplicationContext(), "Fail to load please check", Toast.LENGTH_SHORT).show();
					interests_article_list.setVisibility(View.GONE);
					interest_and_subcategories_nodata_txt.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			}

	}
	/**
	 * Runs the pull-to-refresh load with the same request and date handling as
	 * AsynkGetInterestArticles. It can be stopped through taskcancel, and it leaves the loader and
	 * the banner alone.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> {
		/**
		 * Set by onCancelled and read both by the background loop and by onPostExecute.
		 */
		boolean taskcancel=false;
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run starts uncancelled.
			taskcancel = false;
		}
		@Override
		protected String doInBackground(String... f_url) {
			// Building Parameters
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						user_id);
				json_input.put("INTEREST_ID",getIntent().getIntExtra("INTEREST_ID", 0));
				json_input.put("TIME_ZONE_NAME", tz.getID());
				Log.e("USER_ID", ""
						+ user_id);
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					JSONObject json = new JSONObject(responseBody);

					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONArray timeline_array = jsonresp
								.getJSONArray("RECORDS");

						for (int i = 0; i < timeline_array.length(); i++) {
							// Checked for each record so a cancel stops filling partway through.
							if(taskcancel)
								break;
							// No try surrounds a single record here. A bad date or a missing key
							// jumps to the catch below and ends the loop, but status is already
							// SUCCEED, so the records parsed before it still replace the list.
							JSONObject itemobj = timeline_array
									.getJSONObject(i);

							String aDate = itemobj.getString("ARTICLE_DATE");

							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");

							simpleDateFormat.setTimeZone(TimeZone
									.getDefault());
							Date currentdate_time = new Date();
							Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH)
									.parse(aDate);
							String formattedDate = simpleDateFormat
									.format(convertedDate);
							String article_date = formattedDate;
							if (article_date != null) {

								try {
									Calendar calendar = Calendar
											.getInstance();
									SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date currentdate = new Date();
									Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date postdate = Smpledatefrmate
											.parse(article_date);
									long difference = (currentdate
											.getTime() - postdate
											.getTime()) / 1000;

									if (difference > 0) {
										if (difference < Min)
											article_date = difference + "s";
										else if (difference < Hour)
											article_date = (difference / Min)
											+ "m";
										else if (difference < Day)
											article_date = (difference / Hour)
											+ "h";
										else if (difference < Month)
											article_date = (difference / Day)
											+ "d";
										else if (difference < Year)
											article_date = (difference / Month)
											+ "M";
										else
											article_date = (difference / Year)
											+ "y";
									} else
										article_date = "0m";

								} catch (ParseException e) {

									e.printStackTrace();

								}
							}

							articles.add(new Testing_Article_Class(
									itemobj.getLong("ARTICLE_ID"),itemobj.getString("ARTICLE_TITLE"),"",
									itemobj.getString("ARTICLE_LINK"),
									itemobj.getString("ARTICLE_PIC_LINK"),
									article_date,
									itemobj.getString("ARTICLE_DATE"),
									itemobj.getString("BLOG_TITLE"),
									itemobj.getString("BLOG_LOGO"),
									itemobj.getString("BLOG_FOLLOW_STATUS"),
									itemobj.getLong("BLOG_ID"),
									itemobj.getLong("INTEREST_ID"),
									"",itemobj.getInt("BLOG_NO_IMG"),itemobj.getString("BLOG_NO_IMG_URL"),
									itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",
									itemobj.getString("ARTICLE_SHARED_LINK")));
						}
					}
				} catch (ClientProtocolException e) {

					e.printStackTrace();

				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", "" + t.toString());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The pull indicator is ended first, so it stops whatever the result turns out to be.
			mPullRefreshListView.onRefreshComplete();
			try {
				// A null result throws here and is caught, so the list and the visibility of its
				// views stay as they were.
				if(!result.equalsIgnoreCase("FAILED"))
				{
					interest_and_subcategories_nodata_txt.setVisibility(View.GONE);
					interests_article_list.setVisibility(View.VISIBLE);
					// Only a SUCCEED that was not cancelled replaces the shared list and notifies
					// the adapter.
					if(!taskcancel && result.equalsIgnoreCase("SUCCEED"))
					{
						test_article_class_list.clear();
						test_article_class_list.addAll(articles);
						articleAdapter.notifyDataSetChanged();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Reached through the framework after cancel, and also directly from the card tap
			// handler.
			taskcancel = true;
		}
	}

}
