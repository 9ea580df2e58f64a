/*
 * Shows the signed-in user's Twitter home timeline in a pull-to-refresh list, and lets the user
 * reply, quote, retweet, favorite and open tweets in a detail page. Loading goes through AsyncTask
 * subclasses. AsynkTwitterTweet starts sign-in through TwitterAuthenticateTask when the logged-in
 * preference is false, then runs AsynkTwitterconnectionchecking, which fetches page 1 with the
 * stored OAuth token and replaces the shared ListInitialisation.twitter_class_list.
 * AsynkTwitterLoadMore appends the page held in ListInitialisation.page whenever the last row
 * comes into view. TwitterTimelineadapter draws each row straight from that shared list by
 * position; its click handlers change a row in place, and AsynkTwitterRetweet then sends the
 * request and undoes the change if it fails. The static twitter_id, set after each successful
 * parse, decides which tweets count as the user's own.
 */
package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.TwitterClass;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hintdesk.core.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuth2Token;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.json.DataObjectFactory;

/**
 * The rows live in the static ListInitialisation.twitter_class_list rather than in this fragment,
 * so they outlive the fragment's view. That is why onCreateView fetches only when the list is
 * empty. Paging state lives in ListInitialisation.page, and the remaining state is in the instance
 * fields below.
 */
public class TwitterFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	ListView twitter_list;
	TwitterTimelineadapter twitterAdapter;
	TextView twitter_no_internet_banner, twitter_nodata_txt;
	Button twitter_connect_btn;
	ProgressBar twitter_loader;
	/**
	 * Holds TWITTER_OTHORIZATION after fetchtimelinearticles finds no network; the banner's click
	 * handler retries the fetch only for that value, and with the initial 0 a tap on the banner
	 * does nothing.
	 */
	int No_internet_id = 0;
	ResponseList<twitter4j.Status> list;
	List<twitter4j.Status> statuses = new ArrayList<twitter4j.Status>();
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {

		}
	};
	/**
	 * True until a full load or a load-more finishes. While it is true, the tasks show the
	 * full-screen spinner, and the full load also hides the list. onResume sets it again before
	 * reloading after sign-in, and onCreateView clears it when it reuses existing rows.
	 */
	private boolean initialdataload = true;
	boolean just_created = true;

	public ImageLoaderProfile imageLoaderProfile;
	/**
	 * Request codes passed to startActivityForResult; TWITTER_OTHORIZATION also serves as the
	 * retry marker stored in No_internet_id.
	 */
	final int TWITTER_OTHORIZATION = 100;
	final int TWITTER_DETAIL_PAGE = 200;
	/**
	 * Id of the signed-in account, taken from twitter.getId() after a page parses without error.
	 * Rows whose user id equals it get the disabled retweet icon, a retweet button that does
	 * nothing, and OWN_TWEET true in the detail page extras. Being static, it keeps its value
	 * across fragment instances and stays 0 until the first successful load.
	 */
	public static long twitter_id;
	/**
	 * Thresholds in seconds for the relative age shown in getView. A month is counted as 30 days
	 * and a year as 12 such months, that is 360 days. So an age of 365 days shows as 1y, and 359
	 * days shows as 359 / 30 = 11, that is 11M.
	 */
	long Min = 60, // 1 Minute = 60 Seconds
			Hour = Min * 60, // 1 Hour = 60 Minutes
			Day = Hour * 24, // 1 Day = 24 Hours
			Month = Day * 30, // 1 Month = 30 Days
			Year = Month * 12; // 1 Year = 12 Months
	/**
	 * Guards load-more. It is set when a page request starts and cleared in
	 * AsynkTwitterLoadMore.onPostExecute, so repeated last-item callbacks during a fetch start no
	 * second request.
	 */
	boolean loadmorestart = false;
	/**
	 * Set when the sign-in web page is launched; the next onResume sees it, clears it and runs one
	 * full reload with whatever token has been stored by then.
	 */
	boolean call_twitter = false;
	/**
	 * Hand-off slot for the tweet actions: each click handler writes the target tweet id here just
	 * before creating an AsynkTwitterRetweet, whose field initializer copies it at construction.
	 */
	long twtter_tweet_id;
	private LinearLayout mFooterView;
	protected LayoutInflater mInflater;
	ImageView load_more_loader;
	TextView loading_text;
	AsynkTwitterLoadMore loadmore;
	private boolean mIsScrollingUp;
	private int mLastFirstVisibleItem;
	private SharedPreferences prefs;
    int like_post_owner_id;

	/**
	 * Runs once per fragment instance, before onCreateView. It loads the default preferences that
	 * every task reads the login flag and OAuth token from, turns on this fragment's options menu
	 * items, and builds the profile picture loader on the application context.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		setHasOptionsMenu(true);
		imageLoaderProfile = new ImageLoaderProfile(getActivity()
				.getApplicationContext());
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated here and again each time the view is rebuilt, because a view can
		// belong to only one list.
		mFooterView = (LinearLayout) mInflater.inflate(R.layout.load_more_layout, null);
		load_more_loader = (ImageView) mFooterView.findViewById(R.id.load_more_loader);
		loading_text = (TextView) mFooterView.findViewById(R.id.loading_text);

	}

	/**
	 * Each time the fragment is visible counts as one analytics session: it is opened here with
	 * one logged event and closed in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent
				.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Twitter access");
	}

	/**
	 * Pauses the activity's shared image loader while the fragment is not in front, and onResume
	 * resumes it. The cast throws unless the host activity is a ParentActivity, which every other
	 * use in this class also requires.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((ParentActivity) getActivity()).imageLoader.pause();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	/**
	 * Builds the list screen each time a view is needed, then uses the logged-in preference to
	 * choose what to show. If signed in and the shared list is empty, it starts a fetch. If signed
	 * in and the list already has rows, it keeps them and hides the connect button. If signed out,
	 * it empties the shared list and shows the connect button.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.twitterfragment_layout,
				container, false);
		getActivity().getActionBar().show();
		getActivity()
				.getActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.topbar_blue));
		twitter_nodata_txt = (TextView) rootView.findViewById(R.id.twitter_nodata_txt);
		twitter_nodata_txt.setVisibility(View.GONE);
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.twitter_list);
		twitter_loader = (ProgressBar) rootView
				.findViewById(R.id.twitter_loader);
		twitter_loader.setVisibility(View.GONE);
		twitter_no_internet_banner = (TextView) rootView
				.findViewById(R.id.twitter_no_internet_banner);
		twitter_no_internet_banner.setVisibility(View.GONE);
		twitter_connect_btn = (Button) rootView
				.findViewById(R.id.twitter_connect_btn);
		// Connecting hides the button before fetching; the fetch goes through AsynkTwitterTweet,
		// which opens sign-in first when no login is stored.
		twitter_connect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				twitter_connect_btn.setVisibility(View.GONE);
				fetchtimelinearticles();
			}
		});
		// These fresh footer views replace the ones made in onCreate, so load_more_loader and
		// loading_text refer to the footer that is actually added to this view's list.
		mFooterView = (LinearLayout) inflater.inflate(R.layout.load_more_layout, null);
		load_more_loader = (ImageView) mFooterView.findViewById(R.id.load_more_loader);
		loading_text = (TextView) mFooterView.findViewById(R.id.loading_text);
		// The footer stays hidden until the last row becomes visible and a load-more starts;
		// AsynkTwitterLoadMore hides it again when its page arrives.
		mFooterView.setVisibility(View.GONE);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						@SuppressWarnings("unused")
                        String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// The formatted time is thrown away, so the pull header's last-updated
						// label is always set to an empty string.
						label = "";
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// A pull refresh takes the same path as the connect button. Without
						// network it ends the pull animation at once, because no task will run to
						// call onRefreshComplete.
						if (Utils.isNetworkAvailable(getActivity())) {
							new AsynkTwitterTweet().executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, "");
						} else {
							Toast.makeText(getActivity(),
									"Please check internet connection",
									Toast.LENGTH_SHORT).show();
							mPullRefreshListView.onRefreshComplete();
						}
					}
				});
		loadmore=new AsynkTwitterLoadMore();
		// Fires each time the list's last row comes into view. While loadmorestart is true the
		// call does nothing, so only one page request runs at a time.
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loadmorestart) {
                    // Spins the footer icon two full turns every 1200 ms around its own centre, at
                    // a constant rate and repeating without end. Any earlier animation on the icon
                    // is cleared first.
                    RotateAnimation mRotateAnimation = new RotateAnimation(0, 720,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    mRotateAnimation.setInterpolator(new LinearInterpolator());
                    mRotateAnimation.setDuration(1200);
                    mRotateAnimation.setRepeatCount(Animation.INFINITE);
                    mRotateAnimation.setRepeatMode(Animation.RESTART);
                    load_more_loader.clearAnimation();
                    load_more_loader.startAnimation(mRotateAnimation);
                    mFooterView.setVisibility(View.VISIBLE);
                    // A new task object is created each time because an AsyncTask instance can be
                    // executed only once.
                    loadmore=new AsynkTwitterLoadMore();
                    loadmorestart = true;
                    // THREAD_POOL_EXECUTOR lets this page fetch run in parallel with other tasks
                    // instead of waiting behind them on the default serial executor.
                    loadmore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
            }
        });
		// The ListView inside the pull-to-refresh wrapper is the one that gets the footer, the
		// adapter and the context menu registration.
		twitter_list = mPullRefreshListView.getRefreshableView();
		twitter_list.addFooterView(mFooterView);
		twitter_list.setFooterDividersEnabled(false);
		registerForContextMenu(twitter_list);
		twitterAdapter = new TwitterTimelineadapter();
		twitter_list.setAdapter(twitterAdapter);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		twitter_list.setVisibility(View.VISIBLE);
		if (prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN,
				false)) {
			// An empty shared list is the only signed-in case that fetches. Otherwise the rows
			// from an earlier view are reused, and initialdataload is cleared so later loads do
			// not blank the list behind the full-screen spinner.
			if (ListInitialisation.twitter_class_list.size() == 0) {
				fetchtimelinearticles();
			} else {
				twitter_connect_btn.setVisibility(View.GONE);
				initialdataload = false;
			}
		} else {
			// When signed out, the shared list is emptied and the adapter notified, so no earlier
			// rows remain on screen.
			ListInitialisation.twitter_class_list.clear();
			twitterAdapter.notifyDataSetChanged();
			twitter_connect_btn.setVisibility(View.VISIBLE);
		}
		twitter_no_internet_banner
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only a fetch that failed for lack of network sets the retry marker; any
						// other value leaves the tap without effect.
						switch (No_internet_id) {
						case TWITTER_OTHORIZATION:
							fetchtimelinearticles();
							break;
						default:
							break;
						}
					}
				});
		return rootView;
	}

	/**
	 * With network, starts a full load and, if the offline banner is showing, hides it with a
	 * slide animation. Without network, it stores the retry marker, hides the spinner and the
	 * list, shows the no-data text and slides the banner in. The visibility checks stop each
	 * animation from replaying when the banner is already in the target state.
	 */
	private void fetchtimelinearticles() {
		if (Utils.isNetworkAvailable(getActivity())) {
			new AsynkTwitterTweet().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "");
			if (twitter_no_internet_banner.getVisibility() == View.VISIBLE) {
				twitter_no_internet_banner.setVisibility(View.GONE);
				twitter_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.top_to_bottom));
			}
		} else {
			No_internet_id = TWITTER_OTHORIZATION;
			Toast.makeText(getActivity(), "Please check internet connection",
					Toast.LENGTH_SHORT).show();
			twitter_loader.setVisibility(View.GONE);
			twitter_nodata_txt.setVisibility(View.VISIBLE);
			twitter_list.setVisibility(View.GONE);
			if (twitter_no_internet_banner.getVisibility() == View.GONE) {
				twitter_no_internet_banner.setVisibility(View.VISIBLE);
				twitter_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.bottom_to_top));
			}
		}
	}

	/**
	 * After the sign-in page returns, call_twitter triggers one full reload with the full-screen
	 * spinner, and clearing the flag keeps later resumes from reloading again. This reload goes
	 * straight to AsynkTwitterconnectionchecking with plain execute, so it runs on the serial
	 * executor.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((ParentActivity) getActivity()).imageLoader.resume();
		if (call_twitter) {
			initialdataload = true;
			new AsynkTwitterconnectionchecking().execute("");
			call_twitter = false;
		}
	}

	/**
	 * Gets an OAuth request token in the background, then opens the Webview activity on that
	 * token's authentication URL with request code TWITTER_OTHORIZATION. It marks
	 * ParentActivity.twitterfragment first, and sets call_twitter so that the next onResume
	 * reloads the timeline.
	 */
	class TwitterAuthenticateTask extends
			AsyncTask<String, String, RequestToken> {

		@Override
		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			Intent intent = new Intent(getActivity(), Webview.class);
			intent.putExtra("URL", requestToken.getAuthenticationURL());
			((ParentActivity) getActivity()).twitterfragment = true;
			getActivity().startActivityForResult(intent, TWITTER_OTHORIZATION);
			call_twitter = true;
		}
	}

	/**
	 * Full load. It builds a Twitter client from the stored token, fetches up to 100 home-timeline
	 * tweets, turns each raw JSON tweet into a TwitterClass, and on the main thread swaps them
	 * into the shared list and resets paging to page 2.
	 */
	class AsynkTwitterconnectionchecking extends
			AsyncTask<String, String, String> {
		// filled in the background; the shared list the adapter shows changes only on the main thread
		List<TwitterClass> tweets = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load hides the list behind the spinner; a later pull refresh leaves
			// the current rows visible while it loads.
			if (initialdataload) {
				twitter_loader.setVisibility(View.VISIBLE);
				twitter_list.setVisibility(View.GONE);
			}
		}

		protected String doInBackground(String... f_url) {
			try {
				// Both token parts come from preferences. If either one is null or blank, no
				// request is made, tweets stays null, and onPostExecute leaves the shared list
				// unchanged.
				String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String accessTokenSecret = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");
				if (!StringUtil.isNullOrWhitespace(accessTokenString)
						&& !StringUtil.isNullOrWhitespace(accessTokenSecret)) {
					AccessToken accessToken = new AccessToken(
							accessTokenString, accessTokenSecret);
					ConfigurationBuilder builder = new ConfigurationBuilder();
					String TWITTER_CONSUMER_KEY = ConstantValues.TWITTER_CONSUMER_KEY;
					String TWITTER_CONSUMER_SECRET = ConstantValues.TWITTER_CONSUMER_SECRET;
					builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
					builder.setOAuthAccessToken(accessTokenString);
					builder.setOAuthAccessTokenSecret(accessTokenSecret);
					// The JSON store must be on, because DataObjectFactory.getRawJSON below can
					// only return the raw JSON that twitter4j kept under this setting. The other
					// flags ask for entities, which the media fields below are read from, and for
					// retweets in the timeline.
					builder.setJSONStoreEnabled(true);
					builder.setIncludeEntitiesEnabled(true);
					builder.setIncludeMyRetweetEnabled(true);
					builder.setIncludeRTsEnabled(true);
					Twitter twitter = new TwitterFactory(builder.build())
							.getInstance(accessToken);
					// Always page 1 with a count of 100; load-more uses the same count with the
					// page number kept in ListInitialisation.page.
					Paging paging = new Paging(1);
					paging.setCount(100);
					// A TwitterException from this call skips all parsing and leaves tweets null,
					// so the shared list keeps its rows.
					List<twitter4j.Status> statuses = twitter.getHomeTimeline(paging);

					// Any parse error stops the loop and drops the new list, so the shared list
					// keeps its old rows, and twitter_id keeps its previous value.
					try {
						String strInitialDataSet = DataObjectFactory
								.getRawJSON(statuses);
						JSONArray JATweets = new JSONArray(strInitialDataSet);
						// A full load replaces the shared list, while load-more appends to it. The
						// replacement starts only after the request has succeeded, so a failed
						// request leaves the old rows visible.
						tweets = new ArrayList<TwitterClass>();
						for (int i = 0; i < JATweets.length(); i++) {
							JSONObject JOTweets = JATweets.getJSONObject(i);
							Log.i("TWEETS " + i, "" + JOTweets);
							boolean retweeted_tweet;
							String reweeter_name = "";
							String tweet_txt;
							JSONObject user_obj;
							boolean is_you_retweeted;
							int retweet_count;
							boolean is_you_favoratied;
							int favorate_count;

							// A "retweeted_status" key in the tweet marks it as a retweet. In that
							// case the text, author, counts and the user's own retweet and
							// favorite flags all come from the original tweet, not from the
							// wrapper.
							if (JOTweets.has("retweeted_status")) {
								retweeted_tweet = true;
								JSONObject retweet_status_obj = JOTweets
										.getJSONObject("retweeted_status");
								user_obj = retweet_status_obj
										.getJSONObject("user");
								tweet_txt = retweet_status_obj
										.getString("text");
								is_you_retweeted = retweet_status_obj
										.getBoolean("retweeted");
								is_you_favoratied = retweet_status_obj
										.getBoolean("favorited");
								retweet_count = retweet_status_obj
										.getInt("retweet_count");
								favorate_count = retweet_status_obj
										.getInt("favorite_count");
							} else {
								retweeted_tweet = false;
								user_obj = JOTweets.getJSONObject("user");
								tweet_txt = JOTweets.getString("text");
								is_you_retweeted = JOTweets
										.getBoolean("retweeted");
								is_you_favoratied = JOTweets
										.getBoolean("favorited");
								retweet_count = JOTweets.getInt("retweet_count");
								favorate_count = JOTweets
										.getInt("favorite_count");
							}

							// For a retweet, user_obj above is the author of the retweeted tweet,
							// so the outer tweet's user is the account that retweeted it, and that
							// name is shown in the row's retweet banner. For an ordinary tweet the
							// name stays empty.
							if (retweeted_tweet) {
								JSONObject Obj = JOTweets.getJSONObject("user");
								reweeter_name = Obj.getString("name");
							} else {
								reweeter_name = "";
							}

							// Media fields start as no media, id 0 and an empty URL. The entities
							// are read from the outer tweet even for a retweet. When they hold a
							// media array, the post is marked as media, and the id and HTTPS URL
							// kept are those of the array's first entry.
							boolean is_media_post = false;
							long media_id = 0;
							String media_url_https = "";
							JSONObject entity_obj = JOTweets
									.getJSONObject("entities");

							if (entity_obj.has("media")) {

								JSONArray media_array = entity_obj
										.getJSONArray("media");
								for (int j = 0; j < media_array.length(); j++) {
									is_media_post = true;
									JSONObject media_obj = media_array
											.getJSONObject(0);
									media_id = media_obj.getLong("id");
									media_url_https = media_obj
											.getString("media_url_https");
								}
							}

							String aDate = JOTweets.getString("created_at");
							// This pattern is applied to created_at, and the result is formatted
							// back with the same pattern and English day and month names. getView
							// parses the stored date with that same pattern and locale, so the two
							// must change together.
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							// The pattern's zone field carries the tweet's offset into the parsed
							// instant, and formatting writes the same moment in the device's
							// default zone. For example, 10:00 +0000 becomes 15:30 +0530 on a
							// device set to that offset.
							simpleDateFormat.setTimeZone(TimeZone.getDefault());
							Date convertedDate = simpleDateFormat.parse(aDate);
							String formattedDate = simpleDateFormat.format(convertedDate);
							String article_date = formattedDate;
							// The author id, names and picture URL come from user_obj, while the
							// ids passed come from the outer tweet; the outer id is passed in two
							// argument positions.
							tweets
									.add(new TwitterClass(retweeted_tweet,
											reweeter_name, tweet_txt, user_obj
													.getLong("id"), user_obj
													.getString("name"),
											user_obj.getString("screen_name"),
											user_obj.getString("profile_image_url_https"),
											is_you_retweeted, retweet_count,
											is_you_favoratied, favorate_count,
											JOTweets.getLong("id"),
											is_media_post, media_id,
											media_url_https, article_date,
											JOTweets.getLong("id")));
						}
						// Set only after a whole page parses without error; getView and the click
						// handlers read it on the main thread to tell the user's own tweets apart.
						twitter_id = twitter.getId();
					} catch (Exception e) {
						e.printStackTrace();
						tweets = null;
					}
				}

			} catch (TwitterException e) {
				e.printStackTrace();
			}
			// The String result is not used; the outcome reaches onPostExecute through the tweets
			// field.
			return null;
		}

		/**
		 * Runs on the main thread whether or not the fetch worked. It shows the list, hides the
		 * no-data text and the spinner, and ends any pull animation, but it replaces the shared
		 * list only when tweets is non-null. Page goes back to 2 in both cases, and the list
		 * slides in from below each time.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				twitter_list.setVisibility(View.VISIBLE);
				twitter_nodata_txt.setVisibility(View.GONE);
				twitter_loader.setVisibility(View.GONE);
				if (tweets != null) {
					ListInitialisation.twitter_class_list.clear();
					ListInitialisation.twitter_class_list.addAll(tweets);
				}
				twitterAdapter.notifyDataSetChanged();
				initialdataload = false;
				mPullRefreshListView.onRefreshComplete();
				// A full load shows page 1, so the next load-more asks for page 2.
				ListInitialisation.page = 2;
				twitter_list.startAnimation(AnimationUtils.loadAnimation(
						getActivity(), R.anim.bottom_to_top));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Load-more. It uses the same client setup and JSON parsing as the full load, but it asks for
	 * the page in ListInitialisation.page and appends the parsed tweets to the shared list instead
	 * of replacing it.
	 */
	class AsynkTwitterLoadMore extends AsyncTask<String, String, String> {
		// filled in the background; the shared list the adapter shows changes only on the main thread
		List<TwitterClass> tweets = new ArrayList<TwitterClass>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the full-screen spinner only if no load has finished yet; unlike the full
			// load, it never hides the list.
			if (initialdataload) {
				twitter_loader.setVisibility(View.VISIBLE);
			}
		}

		protected String doInBackground(String... f_url) {
			try {
				String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String accessTokenSecret = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");
				// Blank token parts skip the request and leave tweets empty, so onPostExecute
				// appends nothing and does not advance the page.
				if (!StringUtil.isNullOrWhitespace(accessTokenString)
						&& !StringUtil.isNullOrWhitespace(accessTokenSecret)) {
					AccessToken accessToken = new AccessToken(
							accessTokenString, accessTokenSecret);
					ConfigurationBuilder builder = new ConfigurationBuilder();
					String TWITTER_CONSUMER_KEY = ConstantValues.TWITTER_CONSUMER_KEY;
					String TWITTER_CONSUMER_SECRET = ConstantValues.TWITTER_CONSUMER_SECRET;
					builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
					builder.setOAuthAccessToken(accessTokenString);
					builder.setOAuthAccessTokenSecret(accessTokenSecret);
					builder.setJSONStoreEnabled(true);
					builder.setIncludeEntitiesEnabled(true);
					builder.setIncludeMyRetweetEnabled(true);
					builder.setIncludeRTsEnabled(true);
					Twitter twitter = new TwitterFactory(builder.build())
							.getInstance(accessToken);
					// For example, right after a full load the page is 2, so with 100 per page
					// this asks for timeline entries 101 to 200.
					Paging paging = new Paging(ListInitialisation.page);
					paging.setCount(100);
					List<twitter4j.Status> statuses = twitter.getHomeTimeline(paging);

					try {
						String strInitialDataSet = DataObjectFactory
								.getRawJSON(statuses);
						JSONArray JATweets = new JSONArray(strInitialDataSet);
						for (int i = 0; i < JATweets.length(); i++) {
							JSONObject JOTweets = JATweets.getJSONObject(i);
							boolean retweeted_tweet;
							String reweeter_name = "";
							String tweet_txt;
							JSONObject user_obj;
							boolean is_you_retweeted;
							int retweet_count;
							boolean is_you_favoratied;
							int favorate_count;

							if (JOTweets.has("retweeted_status")) {
								retweeted_tweet = true;
								JSONObject retweet_status_obj = JOTweets
										.getJSONObject("retweeted_status");
								user_obj = retweet_status_obj
										.getJSONObject("user");
								tweet_txt = retweet_status_obj
										.getString("text");
								is_you_retweeted = retweet_status_obj
										.getBoolean("retweeted");
								is_you_favoratied = retweet_status_obj
										.getBoolean("favorited");
								retweet_count = retweet_status_obj
										.getInt("retweet_count");
								favorate_count = retweet_status_obj
										.getInt("favorite_count");
							} else {
								retweeted_tweet = false;
								user_obj = JOTweets.getJSONObject("user");
								tweet_txt = JOTweets.getString("text");
								is_you_retweeted = JOTweets
										.getBoolean("retweeted");
								is_you_favoratied = JOTweets
										.getBoolean("favorited");
								retweet_count = JOTweets.getInt("retweet_count");
								favorate_count = JOTweets
										.getInt("favorite_count");
							}

							if (retweeted_tweet) {
								JSONObject Obj = JOTweets.getJSONObject("user");
								reweeter_name = Obj.getString("name");
							} else {
								reweeter_name = "";
							}

							boolean is_media_post = false;
							long media_id = 0;
							String media_url_https = "";
							JSONObject entity_obj = JOTweets
									.getJSONObject("entities");

							if (entity_obj.has("media")) {

								JSONArray media_array = entity_obj
										.getJSONArray("media");
								for (int j = 0; j < media_array.length(); j++) {
									is_media_post = true;
									JSONObject media_obj = media_array
											.getJSONObject(0);
									media_id = media_obj.getLong("id");
									media_url_https = media_obj
											.getString("media_url_https");
								}
							}
							String aDate = JOTweets.getString("created_at");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
                            simpleDateFormat.setTimeZone(TimeZone.getDefault());
                            Date convertedDate = simpleDateFormat.parse(aDate);
                            String formattedDate = simpleDateFormat.format(convertedDate);
                            String article_date = formattedDate;
							tweets
									.add(new TwitterClass(retweeted_tweet,
											reweeter_name, tweet_txt, user_obj
													.getLong("id"), user_obj
													.getString("name"),
											user_obj.getString("screen_name"),
											user_obj.getString("profile_image_url_https"),
											is_you_retweeted, retweet_count,
											is_you_favoratied, favorate_count,
											JOTweets.getLong("id"),
											is_media_post, media_id,
											media_url_https, article_date,
											JOTweets.getLong("id")));
						}
						twitter_id = twitter.getId();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (TwitterException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Hides the footer and the spinner, appends the new rows and re-arms load-more by clearing
		 * loadmorestart. The page number advances only when this request gave at least one tweet,
		 * so an empty or failed page is asked for again the next time the last row shows.
		 */
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				mFooterView.setVisibility(View.GONE);
				twitter_loader.setVisibility(View.GONE);
				ListInitialisation.twitter_class_list.addAll(tweets);
				twitterAdapter.notifyDataSetChanged();

				initialdataload = false;
				mPullRefreshListView.onRefreshComplete();
				if (!tweets.isEmpty()) {
					ListInitialisation.page++;
				}
				loadmorestart = false;
				FlurryAgent.logEvent("Twitter loadmore hit");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class AsynkGetTimelineArticles extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {
			try {
				ConfigurationBuilder cb = new ConfigurationBuilder();
				cb.setOAuthConsumerKey(ConstantValues.TWITTER_CONSUMER_KEY)
						.setOAuthConsumerSecret(
								ConstantValues.TWITTER_CONSUMER_SECRET)
						.setApplicationOnlyAuthEnabled(true);
				TwitterFactory tf = new TwitterFactory(cb.build());
				Twitter twitter = tf.getInstance();
				OAuth2Token token = twitter.getOAuth2Token();
				if (token != null) {
					System.out.println("Token Type  : " + token.getTokenType());
				}

				list = twitter.getUserTimeline(783214L);

			} catch (TwitterException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads every value from ListInitialisation.twitter_class_list by position each time a row is
	 * drawn, so changing a row object and calling notifyDataSetChanged is enough to redraw it.
	 * getItem returns null and getItemId returns 0 for every row.
	 */
	public class TwitterTimelineadapter extends BaseAdapter {
		public TwitterTimelineadapter() {
		}

		@Override
		public int getCount() {
			return ListInitialisation.twitter_class_list.size();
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
		 * Reuses convertView when one is given, looks up the child views, and resets the optional
		 * parts, the media image and the retweet banner, before filling them. A recycled row can
		 * still hold another tweet's state, and this reset clears it. Every listener is set again
		 * on each call, so each one captures the current position. Any exception is printed and
		 * the row is returned partly filled.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			try {
				if (v == null) {
					LayoutInflater vi;
					vi = LayoutInflater.from(getActivity());
					v = vi.inflate(R.layout.twitter_list_item, null);
				}
				final RelativeLayout twitter_item = (RelativeLayout) v.findViewById(R.id.twitter_item);
				final LinearLayout ll_retweet_status = (LinearLayout) v.findViewById(R.id.ll_retweet_status);
				ImageView twitter_post_owner_image = (ImageView) v.findViewById(R.id.twitter_post_owner_image);
				final TextView twitter_txt_retweeter_name = (TextView) v.findViewById(R.id.twitter_txt_retweeter_name);
				TextView twitter_txt_user_actual_name = (TextView) v.findViewById(R.id.twitter_txt_user_actual_name);
				TextView twitter_txt_user_name = (TextView) v.findViewById(R.id.twitter_txt_user_name);
				TextView twitter_txt_date = (TextView) v.findViewById(R.id.twitter_txt_date);
				TextView twitter_txt_tweeted_text = (TextView) v.findViewById(R.id.twitter_txt_tweeted_text);
				final ImageView twitter_img_tweet_image = (ImageView) v.findViewById(R.id.twitter_img_tweet_image);
				LinearLayout twitter_ll_reply = (LinearLayout) v.findViewById(R.id.twitter_ll_reply);
				@SuppressWarnings("unused")
                ImageView replyImage = (ImageView) v.findViewById(R.id.twitter_img_reply);
				@SuppressWarnings("unused")
                TextView replyCount = (TextView) v.findViewById(R.id.twitter_txt_reply_count);
				LinearLayout twitter_ll_retweet = (LinearLayout) v.findViewById(R.id.twitter_ll_retweet);
				ImageView twitter_img_retweet = (ImageView) v.findViewById(R.id.twitter_img_retweet);
				TextView twitter_txt_retweet_count = (TextView) v.findViewById(R.id.twitter_txt_retweet_count);
				LinearLayout twitter_ll_favorate = (LinearLayout) v.findViewById(R.id.twitter_ll_favorate);
				ImageView twitter_img_favorate = (ImageView) v.findViewById(R.id.twitter_img_favorate);
				TextView twitter_txt_favorate_count = (TextView) v.findViewById(R.id.twitter_txt_favorate_count);

				// Fonts come from typefaces held by ParentActivity: regular for names and counts,
				// thin for the handle and date, light for the tweet text.
				twitter_txt_retweeter_name
						.setTypeface(((ParentActivity) getActivity()).regular);
				twitter_txt_user_actual_name
						.setTypeface(((ParentActivity) getActivity()).regular);
				twitter_txt_user_name
						.setTypeface(((ParentActivity) getActivity()).thin);
				twitter_txt_date
						.setTypeface(((ParentActivity) getActivity()).thin);
				twitter_txt_tweeted_text
						.setTypeface(((ParentActivity) getActivity()).light);
				twitter_txt_retweet_count
						.setTypeface(((ParentActivity) getActivity()).regular);
				twitter_txt_favorate_count
						.setTypeface(((ParentActivity) getActivity()).regular);

				twitter_img_tweet_image.setVisibility(View.GONE);
				ll_retweet_status.setVisibility(View.GONE);
				// The banner is shown only for retweets and reads the retweeting account's name
				// followed by " Reweeted".
				if (ListInitialisation.twitter_class_list.get(position)
						.getRetweeted_tweet()) {
					ll_retweet_status.setVisibility(View.VISIBLE);
					twitter_txt_retweeter_name
							.setText(ListInitialisation.twitter_class_list
									.get(position).getReweeter_name()
									+ " Reweeted");
				}
				twitter_txt_tweeted_text
						.setText(ListInitialisation.twitter_class_list.get(
								position).getTweet_text() + "");
				twitter_txt_user_actual_name
						.setText(ListInitialisation.twitter_class_list.get(
								position).getName() + "");
				twitter_txt_user_name
						.setText("@"
								+ ListInitialisation.twitter_class_list.get(
										position).getScreen_name() + "");

				// The profile picture is reset to the default image first, so a recycled row does
				// not keep the previous author's picture while the loader fetches this one.
				twitter_post_owner_image
						.setImageResource(R.drawable.ic_profile_placeholder);
				imageLoaderProfile.DisplayImage(
						ListInitialisation.twitter_class_list.get(position)
								.getProfile_pic_url(), twitter_post_owner_image,
						R.drawable.ic_profile_placeholder);
				twitter_post_owner_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				// Disabling the retweet button if the post is posted by the same login user
				if (ListInitialisation.twitter_class_list.get(position)
						.getUser_id() != twitter_id) {
					// Tweets by others show the retweet icon as active or normal depending on
					// whether the user has already retweeted them; the user's own tweets get the
					// disabled icon.
					if (ListInitialisation.twitter_class_list.get(position)
							.isIs_you_retweet()) {
						twitter_img_retweet
								.setImageResource(R.drawable.retweet_hover);
					} else {
						twitter_img_retweet
								.setImageResource(R.drawable.retweet_normal);
					}
				} else {
					twitter_img_retweet
							.setImageResource(R.drawable.retweet_disable);
				}

				// Counts above 999 are shown in whole thousands, rounded down. For example, 1500 /
				// 1000 = 1 gives 1k, while 999 is shown as is.
				if (ListInitialisation.twitter_class_list.get(position)
						.getRetweet_count() > 999) {
					twitter_txt_retweet_count.setText(Math
							.abs(ListInitialisation.twitter_class_list.get(
									position).getRetweet_count() / 1000)
							+ "k");
				} else {
					twitter_txt_retweet_count.setText(ListInitialisation.twitter_class_list
							.get(position).getRetweet_count()
							+ "");
				}

				if (ListInitialisation.twitter_class_list.get(position)
						.isIs_you_favorited()) {
					twitter_img_favorate
							.setImageResource(R.drawable.favorite_hover);
				} else {
					twitter_img_favorate
							.setImageResource(R.drawable.favorite_normal);
				}

				// Favorites use the same thousands rule; for example, 25400 favorites show as 25k.
				if (ListInitialisation.twitter_class_list.get(position)
						.getFavorite_count() > 999) {
					twitter_txt_favorate_count.setText(Math
							.abs(ListInitialisation.twitter_class_list.get(
									position).getFavorite_count() / 1000)
							+ "k");
				} else {
					twitter_txt_favorate_count.setText(ListInitialisation.twitter_class_list
							.get(position).getFavorite_count()
							+ "");
				}

				// A media post shows an image as wide as ParentActivity.Width and half as tall, so
				// a width of 1080 gives a height of 540. Posts without media keep the image
				// hidden.
				if (ListInitialisation.twitter_class_list.get(position)
						.isIs_media_post()) {
					twitter_img_tweet_image.setVisibility(View.VISIBLE);
					((ParentActivity) getActivity()).imageLoader
							.displayImage(
									ListInitialisation.twitter_class_list
											.get(position)
											.getMedia_url_https(),
									twitter_img_tweet_image,
									((ParentActivity) getActivity()).options_pic,
									new TimelineFragment.AnimateFirstDisplayListener());
					twitter_img_tweet_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					RelativeLayout.LayoutParams Lp = (android.widget.RelativeLayout.LayoutParams) twitter_img_tweet_image
							.getLayoutParams();
					Lp.width = ((ParentActivity) getActivity()).Width;
					Lp.height = Lp.width / 2;
					twitter_img_tweet_image.setLayoutParams(Lp);
				} else {
					twitter_img_tweet_image.setVisibility(View.GONE);
				}

				// Age is the whole number of seconds between now and the stored date, sorted into
				// the thresholds defined on the fields. For example, 5400 s is not under Min (60)
				// or Hour (3600) but is under Day (86400), so it shows 5400 / 3600 = 1, that is
				// 1h.
				if (twitter_txt_date != null) {
					try {
						Calendar c = Calendar.getInstance();
						final SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
						df.format(c.getTime());
						Date currentdate = new Date();
						// This must use the same pattern and English locale as the load tasks used
						// when they stored article_date; if parsing fails, the exception is
						// printed and the date text is not set by this call.
						SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
						Date postdate = Smpledatefrmate.parse(ListInitialisation.twitter_class_list.get(position).
                                getPost_date().toString());
						// Milliseconds divided by 1000 give whole seconds. A date in the future
						// gives a negative value, which falls in the seconds branch.
						long difference = (currentdate.getTime() - postdate.getTime()) / 1000;
						if (difference < Min) {
							twitter_txt_date.setText(difference + "s");
						} else if (difference < Hour) {
							twitter_txt_date.setText((difference / Min) + "m");
						} else if (difference < Day) {
							twitter_txt_date.setText((difference / Hour) + "h");
						} else if (difference < Month) {
							twitter_txt_date.setText((difference / Day) + "d");
						} else if (difference < Year) {
							twitter_txt_date.setText((difference / Month) + "M");
						} else {
							twitter_txt_date.setText((difference / Year) + "y");
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Tapping the media image opens the full-screen viewer on the tweet's media URL;
				// the listener is set even when the image is hidden.
				twitter_img_tweet_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent imagefullmode = new Intent(getActivity(),ImageFullMode.class);
						imagefullmode
								.putExtra("IMAGE_URL",ListInitialisation.twitter_class_list
										.get(position).getMedia_url_https());
						startActivity(imagefullmode);
						getActivity().overridePendingTransition(R.anim.image_fadeout,R.anim.no_animation);
					}
				});

				// Reply opens the compose screen pre-filled with the author's handle and a
				// trailing space, and passes the post id the reply belongs to.
				twitter_ll_reply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), TwitterReply.class);
						i.putExtra("COMPOSETEXT", "@"+ListInitialisation.twitter_class_list.get(position).getScreen_name()+" ");
						i.putExtra("POSTID", ListInitialisation.twitter_class_list.get(position).getPost_id());
						startActivity(i);
						getActivity().overridePendingTransition(R.anim.bottom_to_top,R.anim.disappear);
					}
				});

				// Nothing happens for the user's own tweets. For other tweets, both branches need
				// network and open the same dialog. If the user has already retweeted, the dialog
				// is titled Quote and its retweet button is hidden, so only quoting is offered.
				twitter_ll_retweet
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (ListInitialisation.twitter_class_list.get(
										position).getUser_id() != twitter_id) {
									if (ListInitialisation.twitter_class_list
											.get(position).isIs_you_retweet()) {
										if (Utils
												.isNetworkAvailable(getActivity())) {
											final Dialog retweetdialog = new Dialog(
													getActivity());
											retweetdialog
													.requestWindowFeature(Window.FEATURE_NO_TITLE);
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
											txt_retweet_retweet
													.setVisibility(View.GONE);
											// The dialog's description is given a fixed width of
											// ParentActivity.Width minus 60.
											LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) txt_retweet_description
													.getLayoutParams();
											LP.width = ((ParentActivity) getActivity()).Width - 60;
											txt_retweet_description
													.setLayoutParams(LP);
											txt_retweet
													.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_description
													.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_cancel
													.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_quote
													.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_retweet
													.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_cancel
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															retweetdialog
																	.dismiss();
														}
													});
											txt_retweet_quote
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															Intent i = new Intent(getActivity(), TwitterReplyRetweet.class);
															// Quoting opens the compose screen pre-filled as
															// "@handle: text"; nothing is sent from this dialog.
															i.putExtra("COMPOSETEXT", "@"+ListInitialisation.twitter_class_list.get(position).getScreen_name()+": "+ListInitialisation.twitter_class_list.get(position).getTweet_text());
															startActivity(i);
															getActivity().overridePendingTransition(R.anim.bottom_to_top,R.anim.disappear);
															retweetdialog.dismiss();
														}
													});
											txt_retweet_retweet
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															twtter_tweet_id = ListInitialisation.twitter_class_list
																	.get(position)
																	.getTweet_id();
															ListInitialisation.twitter_class_list
																	.get(position)
																	.setRetweet_count(
																			ListInitialisation.twitter_class_list
																					.get(position)
																					.getRetweet_count() + 1);
															ListInitialisation.twitter_class_list
																	.get(position)
																	.setIs_you_retweet(
																			true);
															Toast
																	.makeText(
																			getActivity(),
																			"Retweeting",
																			Toast.LENGTH_LONG)
																			.show();
															new AsynkTwitterRetweet()
																	.execute("Re_tweet");
															retweetdialog
																	.dismiss();
														}
													});

											retweetdialog.show();
										} else {
											Toast
													.makeText(
															getActivity(),
															"Can't perform this operation now, please check interenet connectivity",
															Toast.LENGTH_SHORT)
													.show();
										}

									} else {
										if (Utils
												.isNetworkAvailable(getActivity())) {
											final Dialog retweetdialog = new Dialog(getActivity());
											retweetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											retweetdialog.setContentView(R.layout.retweet_dialog_layout);
											TextView txt_retweet = (TextView) retweetdialog.findViewById(R.id.txt_retweet);
											TextView txt_retweet_description = (TextView) retweetdialog.findViewById(R.id.txt_retweet_description);
											Button txt_retweet_cancel = (Button) retweetdialog.findViewById(R.id.txt_retweet_cancel);
											Button txt_retweet_quote = (Button) retweetdialog.findViewById(R.id.txt_retweet_quote);
											Button txt_retweet_retweet = (Button) retweetdialog.findViewById(R.id.txt_retweet_retweet);
											LinearLayout.LayoutParams LP = (android.widget.LinearLayout.LayoutParams) txt_retweet_description.getLayoutParams();
											LP.width = ((ParentActivity) getActivity()).Width - 60;
											txt_retweet_description.setLayoutParams(LP);
											txt_retweet.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_description.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_cancel.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_quote.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_retweet.setTypeface(((ParentActivity) getActivity()).regular);
											txt_retweet_cancel.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															retweetdialog.dismiss();
														}
													});
											txt_retweet_quote
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															Intent i = new Intent(getActivity(), TwitterReplyRetweet.class);
															i.putExtra("COMPOSETEXT", "@"+ListInitialisation.twitter_class_list.get(position).getScreen_name()+": "+ListInitialisation.twitter_class_list.get(position).getTweet_text());
															startActivity(i);
															getActivity().overridePendingTransition(R.anim.bottom_to_top,R.anim.disappear);
															retweetdialog.dismiss();
														}
													});
											txt_retweet_retweet
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(View arg0) {
															// The retweet is applied locally first, raising the
															// count by one and setting the flag, and only then
															// sent. twtter_tweet_id must be set before the task
															// is created, because the task copies it in its
															// field initializer. The row is redrawn only when
															// the task's onPostExecute calls
															// notifyDataSetChanged.
															twtter_tweet_id = ListInitialisation.twitter_class_list.get(position).getTweet_id();
															ListInitialisation.twitter_class_list.get(position)
																	.setRetweet_count(ListInitialisation.twitter_class_list.get(position).getRetweet_count() + 1);
															ListInitialisation.twitter_class_list.get(position).setIs_you_retweet(true);
															Toast.makeText(getActivity(),"Retweeting",Toast.LENGTH_LONG).show();
															new AsynkTwitterRetweet().execute("Re_tweet");
															retweetdialog.dismiss();
														}
													});

											retweetdialog.show();
										} else {
											Toast
													.makeText(
															getActivity(),
															"Can't perform this operation now, please check interenet connectivity",
															Toast.LENGTH_SHORT)
													.show();
										}
									}
								}
							}
						});

				twitter_ll_favorate
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Favoriting is toggled at once: the count moves by one, the flag
								// flips and the list redraws, and then the matching request is
								// sent. For example, a row at 12 favorites that is not yet
								// favorited shows 13 with the active icon, and if the request
								// fails the task sets it back to 12.
								if (Utils.isNetworkAvailable(getActivity())) {
									if (ListInitialisation.twitter_class_list
											.get(position).isIs_you_favorited()) {
										twtter_tweet_id = ListInitialisation.twitter_class_list
												.get(position).getTweet_id();
                                        ListInitialisation.twitter_class_list
												.get(position)
												.setFavorite_count(
														ListInitialisation.twitter_class_list
																.get(position)
																.getFavorite_count() - 1);
										ListInitialisation.twitter_class_list
												.get(position).setIs_you_favorited(false);
										twitterAdapter.notifyDataSetChanged();
										Toast.makeText(getActivity(),"Unfavoriting in progress",Toast.LENGTH_LONG).show();
										new AsynkTwitterRetweet().execute("DeFavorite");
									} else {
                                        twtter_tweet_id = ListInitialisation.twitter_class_list
                                                .get(position).getTweet_id();
                                        ListInitialisation.twitter_class_list
												.get(position)
												.setFavorite_count(
														ListInitialisation.twitter_class_list
																.get(position)
																.getFavorite_count() + 1);
										ListInitialisation.twitter_class_list
												.get(position).setIs_you_favorited(true);
										twitterAdapter.notifyDataSetChanged();
										Toast.makeText(getActivity(),"Favoriting in progress",Toast.LENGTH_LONG).show();
										new AsynkTwitterRetweet().execute("Favorite");
									}
								} else {
									Toast
											.makeText(
													getActivity(),
													"Can't perform this operation now, please check interenet connectivity",
													Toast.LENGTH_SHORT).show();
								}
							}
						});



				// Opens the detail page with a copy of every field of the row plus its position.
				// The position comes back as POSTION, so onActivityResult can update or remove the
				// same row. OWN_TWEET compares the author id with twitter_id.
				twitter_txt_tweeted_text.setOnClickListener(new View.OnClickListener() {
                    @Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(),TwitterDetailPage.class);
						i.putExtra("POSTION", position);
						i.putExtra("TWEET_ID",ListInitialisation.twitter_class_list.get(position).getTweet_id());
						i.putExtra("USER_PROFILE_PIC",ListInitialisation.twitter_class_list.get(position).getProfile_pic_url());
						i.putExtra("USER_NAME",ListInitialisation.twitter_class_list.get(position).getName());
						i.putExtra("USER_SCREEN_NAME",ListInitialisation.twitter_class_list.get(position).getScreen_name());
						i.putExtra("DATE",ListInitialisation.twitter_class_list.get(position).getPost_date());
						i.putExtra("TWEET",ListInitialisation.twitter_class_list.get(position).getTweet_text());
						i.putExtra("IS_MEDIA_POST",ListInitialisation.twitter_class_list.get(position).isIs_media_post());
						i.putExtra("MEDIA_ID",ListInitialisation.twitter_class_list.get(position).getMedia_id());
						i.putExtra("MEDIA_URL",ListInitialisation.twitter_class_list.get(position).getMedia_url_https());
						i.putExtra("IS_YOU_RETWEET",ListInitialisation.twitter_class_list.get(position).isIs_you_retweet());
						i.putExtra("RETWEET_COUNT",ListInitialisation.twitter_class_list.get(position).getRetweet_count());
						i.putExtra("IS_YOU_FAVORITE",ListInitialisation.twitter_class_list.get(position).isIs_you_favorited());
						i.putExtra("FAVORITE_COUNT",ListInitialisation.twitter_class_list.get(position).getFavorite_count());
						i.putExtra("RETWEETED_TWEET",ListInitialisation.twitter_class_list.get(position).getRetweeted_tweet());
						i.putExtra("RETWEETER_NAME",ListInitialisation.twitter_class_list.get(position).getReweeter_name());
                        i.putExtra("POSTID", ListInitialisation.twitter_class_list.get(position).getPost_id());
						if (ListInitialisation.twitter_class_list.get(position).getUser_id() != twitter_id) {
							i.putExtra("OWN_TWEET", false);
						} else {
							i.putExtra("OWN_TWEET", true);
						}
						getActivity().startActivityForResult(i, TWITTER_DETAIL_PAGE);
						((ParentActivity) getActivity()).twitterfragment = true;
						getActivity().overridePendingTransition(R.anim.left_to_right,R.anim.disappear);
					}
				});

				// Tapping anywhere else on the row sends the same extras and request code as
				// tapping the tweet text.
				twitter_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), TwitterDetailPage.class);
						i.putExtra("POSTION", position);
						i.putExtra("TWEET_ID",ListInitialisation.twitter_class_list.get(position).getTweet_id());
						i.putExtra("USER_PROFILE_PIC",ListInitialisation.twitter_class_list.get(position).getProfile_pic_url());
						i.putExtra("USER_NAME",	ListInitialisation.twitter_class_list.get(position).getName());
						i.putExtra("USER_SCREEN_NAME",ListInitialisation.twitter_class_list.get(position).getScreen_name());
						i.putExtra("DATE",ListInitialisation.twitter_class_list.get(position).getPost_date());
						i.putExtra("TWEET",ListInitialisation.twitter_class_list.get(position).getTweet_text());
						i.putExtra("IS_MEDIA_POST",ListInitialisation.twitter_class_list.get(position).isIs_media_post());
						i.putExtra("MEDIA_ID",ListInitialisation.twitter_class_list.get(position).getMedia_id());
						i.putExtra("MEDIA_URL",	ListInitialisation.twitter_class_list.get(position).getMedia_url_https());
						i.putExtra("IS_YOU_RETWEET",ListInitialisation.twitter_class_list.get(position).isIs_you_retweet());
						i.putExtra("RETWEET_COUNT",ListInitialisation.twitter_class_list.get(position).getRetweet_count());
						i.putExtra("IS_YOU_FAVORITE",ListInitialisation.twitter_class_list.get(position).isIs_you_favorited());
						i.putExtra("FAVORITE_COUNT",ListInitialisation.twitter_class_list.get(position).getFavorite_count());
						i.putExtra("RETWEETED_TWEET",ListInitialisation.twitter_class_list.get(position).getRetweeted_tweet());
						i.putExtra("RETWEETER_NAME",ListInitialisation.twitter_class_list.get(position).getReweeter_name());
                        i.putExtra("POSTID", ListInitialisation.twitter_class_list.get(position).getPost_id());
						if (ListInitialisation.twitter_class_list.get(position).getUser_id() != twitter_id) {
							i.putExtra("OWN_TWEET", false);
						} else {
							i.putExtra("OWN_TWEET", true);
						}

						getActivity().startActivityForResult(i, TWITTER_DETAIL_PAGE);
						((ParentActivity) getActivity()).twitterfragment = true;
						getActivity().overridePendingTransition(R.anim.left_to_right,R.anim.disappear);
					}
                    });
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}

	/**
	 * Entry point for full loads from the connect button, the offline banner and pull-to-refresh.
	 * In the background it only checks the logged-in preference and, when that is false, starts
	 * TwitterAuthenticateTask. Its onPostExecute then starts a full load; if no token is stored
	 * yet, that load makes no request and just hides the loaders.
	 */
	class AsynkTwitterTweet extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		protected String doInBackground(String... f_url) {
			if (!prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
				new TwitterAuthenticateTask().execute();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			new AsynkTwitterconnectionchecking().execute("");
		}
	}

	/**
	 * Sends one favorite, unfavorite or retweet request named by its single argument, and returns
	 * that name so onPostExecute knows which action to confirm or undo.
	 */
	class AsynkTwitterRetweet extends AsyncTask<String, String, String> {
		// copied when the task is created, right after the click handler sets it
		long tweet_id = twtter_tweet_id;
		/**
		 * Set by either catch block; it makes onPostExecute undo the click handler's local change
		 * instead of confirming it.
		 */
		boolean failed = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {
			try {
				String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String accessTokenSecret = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");
				// Unlike the load tasks, this does not check for a blank token; the stored values
				// are used as they are, and any error from the call marks the task as failed.
				AccessToken accessToken = new AccessToken(accessTokenString,
						accessTokenSecret);
				ConfigurationBuilder builder = new ConfigurationBuilder();
				String TWITTER_CONSUMER_KEY = ConstantValues.TWITTER_CONSUMER_KEY;
				String TWITTER_CONSUMER_SECRET = ConstantValues.TWITTER_CONSUMER_SECRET;
				builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
				builder.setOAuthAccessToken(accessTokenString);
				builder.setOAuthAccessTokenSecret(accessTokenSecret);
				builder.setJSONStoreEnabled(true);
				builder.setIncludeEntitiesEnabled(true);
				builder.setIncludeMyRetweetEnabled(true);
				builder.setIncludeRTsEnabled(true);
				Twitter twitter = new TwitterFactory(builder.build())
						.getInstance(accessToken);
				// The action name picks the call, and the target tweet id is the copy of
				// twtter_tweet_id taken when the task was created. An unknown name makes no call.
				if (f_url[0].equalsIgnoreCase("Favorite")) {
					twitter.createFavorite(tweet_id);
				} else if (f_url[0].equalsIgnoreCase("DeFavorite")) {
					twitter.destroyFavorite(tweet_id);
				} else if (f_url[0].equalsIgnoreCase("Re_tweet")) {
					twitter.retweetStatus(tweet_id);
				}
			} catch (TwitterException e) {
				e.printStackTrace();
				failed = true;
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
			// The action name is returned even after a failure, so onPostExecute can still tell
			// which change to undo.
			return f_url[0];
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A failed request undoes the local change made by the click handler.
				if (failed) {
					// Each row with this tweet id is set back by the reverse of the click
					// handler's step. For example, a failed Favorite takes 13 back to 12 and
					// clears the flag. Rows are matched by tweet id, not by position.
					for (int k = 0; k < ListInitialisation.twitter_class_list.size(); k++) {
						TwitterClass tweet = ListInitialisation.twitter_class_list.get(k);
						if (tweet.getTweet_id() == tweet_id) {
							if (result.equalsIgnoreCase("Favorite")) {
								tweet.setFavorite_count(tweet.getFavorite_count() - 1);
								tweet.setIs_you_favorited(false);
							} else if (result.equalsIgnoreCase("DeFavorite")) {
								tweet.setFavorite_count(tweet.getFavorite_count() + 1);
								tweet.setIs_you_favorited(true);
							} else if (result.equalsIgnoreCase("Re_tweet")) {
								tweet.setRetweet_count(tweet.getRetweet_count() - 1);
								tweet.setIs_you_retweet(false);
							}
						}
					}
					twitterAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(),"Could not complete this action, please try again",Toast.LENGTH_LONG).show();
					return;
				}
				// On success the row was already changed by the click handler, so this step only
				// redraws, then confirms with a toast and logs an analytics event for the action.
				twitterAdapter.notifyDataSetChanged();
				if (result.equalsIgnoreCase("Favorite")) {
					Toast.makeText(getActivity(),"Added to favorites successfully",Toast.LENGTH_LONG).show();
					FlurryAgent.logEvent("Twitter favorite from feed view");
				} else if (result.equalsIgnoreCase("DeFavorite")) {
					Toast.makeText(getActivity(),"removed from favorites successfully",Toast.LENGTH_LONG).show();
					FlurryAgent.logEvent("Twitter Defavorite from feed view");
				} else if (result.equalsIgnoreCase("Re_tweet")) {
					Toast.makeText(getActivity(),"Retweeted successfully",Toast.LENGTH_LONG).show();
					FlurryAgent.logEvent("Twitter re-tweet from feed view");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles only RESULT_OK results for the detail page request code. If ISDELETE is true, the
	 * row at POSTION is removed. Otherwise that row's favorite and retweet counts and both flags
	 * are overwritten with the values sent back, which default to 0 and false when missing.
	 * POSTION defaults to 0, so a result without it acts on the first row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case TWITTER_DETAIL_PAGE:
				if (data.getBooleanExtra("ISDELETE", false)) {
					ListInitialisation.twitter_class_list.remove(data.getIntExtra("POSTION",0));
					twitterAdapter.notifyDataSetChanged();
				} else {
					ListInitialisation.twitter_class_list.get(data.getIntExtra("POSTION", 0))
							.setFavorite_count(data.getIntExtra("FAVORITE_COUNT", 0));
					ListInitialisation.twitter_class_list.get(data.getIntExtra("POSTION", 0))
							.setRetweet_count(data.getIntExtra("RETWEET_COUNT",0));
					ListInitialisation.twitter_class_list.get(data.getIntExtra("POSTION", 0))
							.setIs_you_favorited(data.getBooleanExtra("IS_YOU_FAVORITE",
											false));
					ListInitialisation.twitter_class_list.get(data.getIntExtra("POSTION",0))
							.setIs_you_retweet(data.getBooleanExtra("IS_YOU_RETWEET",
											false));
					twitterAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Adds this fragment's compose item to the activity's action bar menu.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.twitter_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * The compose item is hidden while the navigation drawer is open and shown again when it
	 * closes.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = ((ParentActivity) getActivity()).mDrawerLayout
				.isDrawerOpen(((ParentActivity) getActivity()).mDrawerList);
		menu.findItem(R.id.twitter_compose).setVisible(!drawerOpen);
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The drawer toggle gets the first chance at each item, and any item it takes stops here.
	 * Compose opens TwitterReplyRetweet with empty text and OPENFROM set to TWITTER, and the
	 * fragment reports the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (((ParentActivity) getActivity()).mDrawerToggle
				.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.twitter_compose:
			Intent i=new Intent(getActivity(), TwitterReplyRetweet.class);
            i.putExtra("COMPOSETEXT","");
            i.putExtra("OPENFROM","TWITTER");
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.bottom_to_top,R.anim.disappear);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
