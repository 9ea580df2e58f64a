package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.FacebookTimelineDataclass;
import com.pelnonex.android.canword.facebookdata.BaseDialogListener;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.facebookdata.SessionStore;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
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

public class FacebookFragment extends Fragment {
	/**
	 * Created on the main thread in onCreateView. UpdateStatusListener and LOADMOREStatusListener
	 * post their IOException handling to it so that their view changes run on that thread rather
	 * than on the thread the callback arrived on.
	 */
	private Handler mHandler;
	/**
	 * Set to 100 whenever a fetch or a next-page attempt finds no network. The banner's click
	 * handler retries the first page only when it holds 100. Nothing in this class sets it back to
	 * 0, so after the first offline attempt every banner tap starts a new fetch.
	 */
	int No_internet_id = 0;
	FacebookAdapter adapter;
	TextView facebook_no_internet_banner;
	TextView facebook_nodata_txt;
	ProgressBar facebook_loader;
	ListView facebook_timeline_list;
	LoginButton btn_facebook_login;

	/**
	 * Request code handed to LoginButton.init. onActivityResult matches it to pass the login
	 * result to Facebook.authorizeCallback and then fetch the feed. It has to differ from
	 * FACEBOOK_DETAILS (100) so that the two kinds of result can be told apart.
	 */
	final int FACEBOOKFRAGMENT_RESULT_CODE = 200;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Set true by a pull gesture just before fetchtimelinearticles runs. The next timeline task's
	 * onPreExecute clears the profile image cache and resets the flag. As a result, only a pull
	 * drops cached profile pictures; the first load and a banner retry do not.
	 */
	boolean ispulltorefresh = false;

	String[] permissions = new String[] { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload", "read_stream",
			"user_likes", "friends_likes", "email" };
	/**
	 * The most recent first-page parse task. A new instance is made for each response because an
	 * AsyncTask can be executed only once. The row click handlers read its status to decide
	 * whether to cancel a running parse before leaving the screen.
	 */
	AsynkGetFacebookTimelineData PullTimelienData;
	/**
	 * Filled by OWNUSERIDListener from the "me" response and empty until that answer arrives. Both
	 * parsers compare it with each post's from.id to set own_post, and search the likes and
	 * comments JSON for it to set the liked and commented flags.
	 */
	String user_facebook_id = "";

	/**
	 * Load-more footer, inflated once in onCreate and added under the list in onCreateView. It is
	 * shown while a next-page request runs. It is hidden again when the page has been appended or
	 * when the request fails with an IOException.
	 */
	private LinearLayout mFooterView;
	public ImageLoaderProfile imageLoaderProfile;
	ImageView load_more_loader;
	TextView loading_text;

	/**
	 * Request code for the detail screen. onActivityResult copies the comment count, like count
	 * and liked flag that the detail screen returns back into the post at the returned position.
	 */
	final int FACEBOOK_DETAILS = 100;
	int like_post_owner_id;
	/**
	 * Seconds per unit for the relative age shown on each card: a minute, an hour, a day, a 30-day
	 * month and a 360-day year (12 of those months). Example: a post 90000 s old is at least Day
	 * but under Month, so it shows 90000 / 86400 = 1, written "1d".
	 */
	long Min = 60, Hour = 3600, Day = 86400, Month = 2592000, Year = 31104000;
	/**
	 * Latest next-page parse task. LOADMOREStatusListener replaces it for each response, since one
	 * AsyncTask instance cannot run twice.
	 */
	FacebookLoadMoreDataTask facebook_load_more;

	/**
	 * Stops a second next-page request from being sent while one is still out. It is set true just
	 * before the request goes out. Only FacebookLoadMoreDataTask.onPostExecute and the IOException
	 * and FileNotFoundException paths of LOADMOREStatusListener set it back to false. After a
	 * Facebook error or a null response it stays true, and no further next-page request is sent.
	 */
	boolean Load_more_start = false;

	/**
	 * Builds what outlives the view: the profile image loader, an unexecuted timeline task and the
	 * load-more footer with its spinner and text. The unexecuted task reports PENDING, not
	 * RUNNING, so the click handlers can query it before any fetch has run. setHasOptionsMenu lets
	 * the fragment add its compose item to the action bar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		imageLoaderProfile = new ImageLoaderProfile(getActivity()
				.getApplicationContext());
		PullTimelienData = new AsynkGetFacebookTimelineData();

		mInflater = (LayoutInflater) getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout attributes on the XML root are not applied here.
		// onCreateView attaches the footer under the list, and the spinner and text are looked up
		// once from it.
		mFooterView = (LinearLayout) mInflater.inflate(
				R.layout.load_more_layout, null);

		load_more_loader = (ImageView) mFooterView
				.findViewById(R.id.load_more_loader);
		loading_text = (TextView) mFooterView.findViewById(R.id.loading_text);
	}

	/**
	 * Opens an analytics session for the activity and records that the Facebook screen was shown.
	 * onStop closes the session, so starts and ends stay paired.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(),
				"YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Facebook access");
	}

	protected LayoutInflater mInflater;

	/**
	 * Pauses ParentActivity's shared image loader while this screen is not in front, and onResume
	 * resumes it. Like every other use of the host in this class, the cast expects the activity to
	 * be a ParentActivity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		((ParentActivity) getActivity()).imageLoader.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		pulltaskcancel = false;
		((ParentActivity) getActivity()).imageLoader.resume();
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	/**
	 * Builds the feed screen each time the view is created. The shared Facebook object is created
	 * if missing, and its saved session is restored before two things that read it:
	 * LoginButton.init and the isSessionValid check near the end. That check decides between
	 * loading the feed and showing the login button. The feed is fetched only when the static post
	 * list is empty, so returning to this screen shows posts that were already parsed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getActionBar().show();
		getActivity()
				.getActionBar()
				.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.topbar_facebook));

		// Inflated with the container so the root gets layout params, but not attached, because
		// the fragment manager attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.facebook_timeline, container,
				false);
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.facebook_timeline_list);

		facebook_loader = (ProgressBar) rootView
				.findViewById(R.id.facebook_loader);
		facebook_nodata_txt = (TextView) rootView
				.findViewById(R.id.facebook_nodata_txt);
		facebook_no_internet_banner = (TextView) rootView
				.findViewById(R.id.facebook_no_internet_banner);

		// BlogApplication holds a single Facebook object and a single AsyncFacebookRunner for the
		// app. They are created together the first time they are needed, so every request in this
		// class goes through the same session.
		if (BlogApplication.mFacebook == null) {
			BlogApplication.mFacebook = new Facebook(
					"YOUR_FACEBOOK_APP_ID");
			BlogApplication.mAsyncRunner = new AsyncFacebookRunner(
					BlogApplication.mFacebook);

		}
		mHandler = new Handler();
		// Loads the saved session into the shared Facebook object so that isSessionValid, both
		// here and in the listeners, reflects an earlier login.
		SessionStore.restore(BlogApplication.mFacebook, getActivity()
				.getApplicationContext());
		// createInstance has to run before the process-wide CookieSyncManager can be used. sync
		// then queues a write of the current web cookies to storage.
		CookieSyncManager cookieSyncMngr = CookieSyncManager
				.createInstance(getActivity().getApplicationContext());
		cookieSyncMngr.sync();

		btn_facebook_login = (LoginButton) rootView
				.findViewById(R.id.btn_facebook_login);
		// The login button is given the activity rather than this fragment, together with the
		// request code that onActivityResult matches and the permissions to ask for at login.
		btn_facebook_login.init(getActivity(), FACEBOOKFRAGMENT_RESULT_CODE,
				BlogApplication.mFacebook, permissions);
		btn_facebook_login.setBackgroundResource(R.drawable.loginwhite);

		// The footer stays attached for the list's whole life but hidden until the last row
		// becomes visible.
		mFooterView.setVisibility(View.GONE);

		// A pull reloads the first page. With a network, ispulltorefresh is set before
		// fetchtimelinearticles so that the parse task clears the profile image cache, and the
		// no-internet banner slides away if it is showing. Without a network, a toast appears, the
		// loader is hidden and the banner slides in.
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("");

						if (Utils.isNetworkAvailable(getActivity())) {
							ispulltorefresh = true;
							fetchtimelinearticles();

							// The visibility check keeps the slide-out animation from replaying on
							// every pull once the banner is already gone.
							if (facebook_no_internet_banner.getVisibility() == View.VISIBLE) {
								facebook_no_internet_banner
										.setVisibility(View.GONE);
								facebook_no_internet_banner
										.startAnimation(AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.top_to_bottom));
							}
						} else {
							Toast.makeText(getActivity(),
									"Please check internet connection",
									Toast.LENGTH_SHORT).show();
							facebook_loader.setVisibility(View.GONE);
							if (facebook_no_internet_banner.getVisibility() == View.GONE) {
								facebook_no_internet_banner
										.setVisibility(View.VISIBLE);
								facebook_no_internet_banner
										.startAnimation(AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.bottom_to_top));
							}
						}
					}
				});

		facebook_load_more = new FacebookLoadMoreDataTask();

		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					// Runs when the list is scrolled to its last row. Load_more_start keeps a
					// second request from going out while one is pending. The spinner is an
					// endless rotation around the icon's centre: two full turns (0 to 720 degrees)
					// every 1200 ms at a constant speed. The request asks me/home for 20 posts
					// older than ListInitialisation.paging_next_id.
					@Override
					public void onLastItemVisible() {

						if (Load_more_start == false) {
							RotateAnimation mRotateAnimation = new RotateAnimation(
									0.0f, 720.0f, Animation.RELATIVE_TO_SELF,
									0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
							mRotateAnimation
									.setInterpolator(new LinearInterpolator());

							mRotateAnimation.setDuration(1200);
							mRotateAnimation.setRepeatCount(Animation.INFINITE);
							mRotateAnimation
									.setRepeatMode(Animation.RESTART);
							// Any earlier rotation on the same icon is cleared before the new one
							// starts.
							load_more_loader.clearAnimation();

							load_more_loader
									.startAnimation(mRotateAnimation);

							// The footer is shown before the session check. With no valid session,
							// no request is sent, Load_more_start stays false and nothing here
							// hides the footer again.
							mFooterView.setVisibility(View.VISIBLE);
							if (Utils.isNetworkAvailable(getActivity())) {
								if (BlogApplication.mFacebook.isSessionValid()) {
									Bundle params2 = new Bundle();
									// Same fields as the first page, plus full_picture. The
									// summary(true) parts add a summary object whose total_count
									// both parsers read as the like and comment counts.
									params2.putString("fields",
											"likes.limit(1).summary(true) , comments.limit(1).summary(true), shares, type,status_type, id, object_id, created_time, description, message, story, link, name, caption, source, from, to, picture, updated_time, actions, full_picture");
									// Pages backwards: paging_next_id is the until value cut from
									// the paging.next URL of the last parsed page, so each request
									// asks for posts older than the last page.
									params2.putString("until",
											ListInitialisation.paging_next_id);
									Log.i("pagging is is", ""
											+ ListInitialisation.paging_next_id);
									params2.putString("limit", "20");

									// Set before the request is sent, so a second last-row event
									// that arrives during the request is ignored.
									Load_more_start = true;

									BlogApplication.mAsyncRunner
											.request("me/home",
													params2,
													"GET",
													new LOADMOREStatusListener(),
													null);
								}

								if (facebook_no_internet_banner.getVisibility() == View.VISIBLE) {
									facebook_no_internet_banner
											.setVisibility(View.GONE);
									facebook_no_internet_banner
											.startAnimation(AnimationUtils
													.loadAnimation(
															getActivity(),
															R.anim.top_to_bottom));
								}
							} else {
								// Offline while loading more: the whole list is hidden and the
								// no-data text shown, even though posts are already loaded. A
								// banner tap then reruns the first-page fetch. Load_more_start
								// stays false, so a later last-row event tries again.
								No_internet_id = 100;
								Toast.makeText(getActivity(),
										"Please check internet connection",
										Toast.LENGTH_SHORT).show();
								facebook_loader.setVisibility(View.GONE);
								facebook_nodata_txt.setVisibility(View.VISIBLE);
								facebook_timeline_list.setVisibility(View.GONE);
								if (facebook_no_internet_banner.getVisibility() == View.GONE) {
									facebook_no_internet_banner
											.setVisibility(View.VISIBLE);
									facebook_no_internet_banner
											.startAnimation(AnimationUtils
													.loadAnimation(
															getActivity(),
															R.anim.bottom_to_top));
								}
							}
						}
					}
				});

		// getRefreshableView returns the ListView inside the pull-to-refresh wrapper. The footer
		// is added before setAdapter, as older ListView versions require. The new adapter reads
		// the static list's size when it is created.
		facebook_timeline_list = mPullRefreshListView.getRefreshableView();
		facebook_timeline_list.addFooterView(mFooterView);
		registerForContextMenu(facebook_timeline_list);
		adapter = new FacebookAdapter();
		facebook_timeline_list.setAdapter(adapter);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		facebook_timeline_list.setVisibility(View.VISIBLE);

		// With a valid session, the feed is fetched only when the shared post list is empty;
		// otherwise the adapter shows the posts already held in ListInitialisation. Without a
		// session, the list is hidden and the login button shown.
		if (BlogApplication.mFacebook.isSessionValid()) {
			if (ListInitialisation.facebook_posts_list.size() == 0) {
				facebook_loader.setVisibility(View.VISIBLE);
				fetchtimelinearticles();
			}
		} else {
			facebook_loader.setVisibility(View.GONE);
			facebook_timeline_list.setVisibility(View.GONE);
			btn_facebook_login.setVisibility(View.VISIBLE);
			((ParentActivity) getActivity()).facebookfragment = true;
		}

		// A banner tap retries the first-page fetch only after an offline attempt has set
		// No_internet_id to 100. Any other value makes the tap do nothing.
		facebook_no_internet_banner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (No_internet_id) {
				case 100:
					facebook_loader.setVisibility(View.VISIBLE);
					fetchtimelinearticles();
					break;
				}
			}
		});

		return rootView;
	}

	/**
	 * Starts a first-page load. With a network and a valid session it sends two independent
	 * requests: "me" for the user's id and "me/home" for 20 posts. Nothing orders their answers,
	 * so the feed may be parsed before user_facebook_id is known. pulltaskcancel is cleared so
	 * that a tap made before this fetch does not drop its response. Without a session, the login
	 * button is shown. Without a network, No_internet_id becomes 100 and the no-data text and
	 * banner appear.
	 */
	private void fetchtimelinearticles() {
		if (Utils.isNetworkAvailable(getActivity())) {
			if (BlogApplication.mFacebook.isSessionValid()) {
				((ParentActivity) getActivity()).facebookfragment = false;
				pulltaskcancel = false;
				Bundle params = new Bundle();
				BlogApplication.mAsyncRunner.request("me", params, "GET",
						new OWNUSERIDListener(), null);

				Bundle params1 = new Bundle();
				// Unlike the next-page request, this one does not ask for full_picture. Both
				// parsers read the "picture" field in either case.
				params1.putString("fields",
						"likes.limit(1).summary(true) , comments.limit(1).summary(true), shares, type,status_type, id, object_id, created_time, description, message, story, link, name, caption, source, from, to, picture, object_id, updated_time, actions");
				params1.putString("limit", "20");

				BlogApplication.mAsyncRunner.request("me/home", params1, "GET",
						new UpdateStatusListener(), null);

			} else {
				facebook_loader.setVisibility(View.GONE);
				facebook_timeline_list.setVisibility(View.GONE);
				btn_facebook_login.setVisibility(View.VISIBLE);
				((ParentActivity) getActivity()).facebookfragment = true;
			}

			if (facebook_no_internet_banner.getVisibility() == View.VISIBLE) {
				facebook_no_internet_banner.setVisibility(View.GONE);
				facebook_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.top_to_bottom));
			}
		} else {
			No_internet_id = 100;
			Toast.makeText(getActivity(), "Please check internet connection",
					Toast.LENGTH_SHORT).show();
			facebook_loader.setVisibility(View.GONE);
			facebook_nodata_txt.setVisibility(View.VISIBLE);
			facebook_timeline_list.setVisibility(View.GONE);
			if (facebook_no_internet_banner.getVisibility() == View.GONE) {
				facebook_no_internet_banner.setVisibility(View.VISIBLE);
				facebook_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.bottom_to_top));
			}
		}
	}

	/**
	 * Handles the "me" answer by recording the user's id. A Facebook error is logged and the other
	 * failures are ignored, so in those cases user_facebook_id keeps its previous value.
	 */
	public class OWNUSERIDListener implements RequestListener {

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
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}

		@Override
		public void onComplete(final String response, Object state) {
			if (response != null) {
				Log.i("Facebook post", "user id" + response);
				// A reply without "id" makes getString throw JSONException, which is printed and
				// leaves user_facebook_id unchanged.
				try {
					JSONObject json = new JSONObject(response);
					user_facebook_id = json.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Log.i("Facebook post", "like fail");
			}
		}
	}

	/**
	 * Receives the first page of me/home. A null response is only logged; a failed request hides
	 * the loader and closes the pull header.
	 */
	public class UpdateStatusListener implements RequestListener {
		/**
		 * Runs the parse only when no row tap has asked to drop this response. Otherwise it clears
		 * the flag and closes the pull header, and the posts already shown stay as they are. A new
		 * task is made each time because an AsyncTask runs once. THREAD_POOL_EXECUTOR lets the
		 * parse run alongside the picture tasks instead of queuing behind them.
		 */
		@Override
		public void onComplete(final String response, Object state) {
			try {

				if (response != null) {
					PullTimelienData = new AsynkGetFacebookTimelineData();

					if (pulltaskcancel == false) {
						PullTimelienData.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, response);
						pulltaskcancel = false;
					} else {
						pulltaskcancel = false;
						mPullRefreshListView.onRefreshComplete();
					}

				} else {
					Log.i("Facebook post", "fail");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			// Posted to mHandler so that hiding the loader, closing the header and showing the
			// toast all run on the main thread where the handler was created.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					facebook_loader.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
					Toast.makeText(facebook_loader.getContext(), "Please check internet connection",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			// A FileNotFoundException gets the same handling as any other IOException.
			onIOException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}
	}

	/**
	 * Appends the next page. A failed request hides the footer and resets Load_more_start, so the
	 * page is asked for again.
	 */
	public class LOADMOREStatusListener implements RequestListener {
		/**
		 * Each response gets a new FacebookLoadMoreDataTask. A null response is only logged;
		 * Load_more_start stays true and the footer stays visible.
		 */
		@Override
		public void onComplete(final String response, Object state) {
			if (response != null) {
				facebook_load_more = new FacebookLoadMoreDataTask();
				facebook_load_more.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, response);
			} else {
				Log.i("Facebook post", "fail");
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The next time the last row shows, the page is asked for again.
					mFooterView.setVisibility(View.GONE);
					Load_more_start = false;
				}
			});
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			onIOException(e, state);
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}
	}

	public class photoListener extends BaseDialogListener {

		public void onComplete(Bundle values) {
			Log.i("Profile pic data is", "" + values.toString());
		}
	}

	/**
	 * Logs the raw response of a picture request. Every failure except a Facebook error is
	 * ignored.
	 */
	public class pictureStatusListener implements RequestListener {

		public void onComplete(final String response, Object state) {
			if (response != null) {

				Log.e("????????", "picture is" + response);
			} else {
				Log.i("Facebook post", "fail");
			}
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
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}
	}

	/**
	 * Reuses the twitter_menu resource. Its twitter_compose item opens the compose screen for
	 * Facebook in onOptionsItemSelected.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.twitter_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Hides the compose item while ParentActivity's navigation drawer is open. The drawer layout
	 * and list are read from the host activity on each call.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to
		// the content view
		boolean drawerOpen = ((ParentActivity) getActivity()).mDrawerLayout
				.isDrawerOpen(((ParentActivity) getActivity()).mDrawerList);
		menu.findItem(R.id.twitter_compose).setVisible(!drawerOpen);
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The drawer toggle sees the item first, so the home icon opens and closes the drawer. The
	 * compose item opens TwitterReplyRetweet with empty text and OPENFROM set to "FACEBOOK", but
	 * only when the Facebook session is valid; otherwise a toast asks the user to connect first.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (((ParentActivity) getActivity()).mDrawerToggle
				.onOptionsItemSelected(item)) {
			return true;
		}

		// Handle your other action bar items...
		switch (item.getItemId()) {
		case R.id.twitter_compose:

			if (BlogApplication.mFacebook.isSessionValid()) {
				Intent i = new Intent(getActivity(),
						TwitterReplyRetweet.class);
				i.putExtra("COMPOSETEXT", "");
				i.putExtra("OPENFROM", "FACEBOOK");
				startActivity(i);
				getActivity().overridePendingTransition(
						R.anim.bottom_to_top, R.anim.disappear);
			} else {
				Toast.makeText(getActivity(), "Connect to facebook first",
						Toast.LENGTH_LONG).show();
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Draws each post from ListInitialisation.facebook_posts_list by its position. getItem and
	 * getItemId carry no data, and every handler indexes the static list directly with the row
	 * position it captured in getView.
	 */
	public class FacebookAdapter extends BaseAdapter {

		// The parsers fill the static list on a background thread; the list view sees its new size
		// only when notified, as ListView requires.
		int count = ListInitialisation.facebook_posts_list.size();

		@Override
		public void notifyDataSetChanged() {
			count = ListInitialisation.facebook_posts_list.size();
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
		 * Fills one card. Because convertView is reused, every optional part (picture, video mark,
		 * link card, app card, extra text and divider) is first set to GONE. Each part is shown
		 * again only by the branch that matches the post's type and status_type, so a recycled row
		 * does not keep parts of the post it showed before. Any exception in the body, such as a
		 * position past the end of a list being refilled, is printed, and the row is returned as
		 * far as it was filled.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			try {
				if (v == null) {
					LayoutInflater vi = LayoutInflater
							.from(getActivity());
					// Inflated with no parent, so the row's root layout attributes from XML are
					// not applied; the list view gives the row its own layout params when it is
					// added.
					v = vi.inflate(R.layout.facebooktimelineitems, null);

				}

				LinearLayout facebook_card;
				ImageView user_profile_pic;
				TextView User_name;
				TextView date;
				TextView facebook_txt_massage;
				RelativeLayout facebook_image_container;
				ImageView facebook_image;
				final ImageView facebook_Video_indicator;
				final ProgressBar facebook_imageprogress;
				LinearLayout facebook_txt_divider;
				TextView facebook_txt_massage_extra;

				LinearLayout layout, facebook_appcard_post_container;
				final TextView facebook_like_count;
				final TextView facebook_like_txt;
				LinearLayout layout1;
				final TextView facebook_comment_count;
				TextView facebook_comment_txt;
				LinearLayout facebook_like_container;
				ImageView facebook_like_img;
				TextView facebook_like_txt1;
				LinearLayout facebook_comment_container;
				ImageView facebook_comment_img;
				TextView facebook_comment_txt1;
				LinearLayout layout2;
				ImageView view1;
				TextView facebook_share_txt;

				LinearLayout facebook_link_post_container;
				RelativeLayout facebook_link_post_image_container,
						facebook_appcard_post_image_container;
				ImageView facebook_link_post_image, facebook_appcard_post_image;
				final ImageView facebook_link_post_Video_indicator;
				final ProgressBar facebook_link_post_imageprogress,
						facebook_appcard_post_imageprogress;
				TextView facebook_link_post_name, facebook_appcard_post_name;
				TextView facebook_link_post_caption, facebook_appcard_post_caption;

				facebook_card = (LinearLayout) v
						.findViewById(R.id.facebook_card);

				user_profile_pic = (ImageView) v
						.findViewById(R.id.user_profile_pic);
				User_name = (TextView) v.findViewById(R.id.User_name);
				date = (TextView) v.findViewById(R.id.date);

				facebook_txt_massage = (TextView) v
						.findViewById(R.id.facebook_txt_massage);

				facebook_image_container = (RelativeLayout) v
						.findViewById(R.id.facebook_image_container);
				facebook_image = (ImageView) v
						.findViewById(R.id.facebook_image);
				facebook_Video_indicator = (ImageView) v
						.findViewById(R.id.facebook_Video_indicator);
				facebook_imageprogress = (ProgressBar) v
						.findViewById(R.id.facebook_imageprogress);

				facebook_txt_divider = (LinearLayout) v
						.findViewById(R.id.facebook_txt_divider);
				// The divider and the extra text are hidden on every bind. Only the Photo and
				// Video shared_story branches show them again.
				facebook_txt_divider.setVisibility(View.GONE);
				facebook_txt_massage_extra = (TextView) v
						.findViewById(R.id.facebook_txt_massage_extra);
				facebook_txt_massage_extra.setVisibility(View.GONE);

				layout = (LinearLayout) v
						.findViewById(R.id.facebook_like_txt_container);
				facebook_like_count = (TextView) v
						.findViewById(R.id.facebook_like_count);
				facebook_like_txt = (TextView) v
						.findViewById(R.id.facebook_like_txt);

				layout1 = (LinearLayout) v
						.findViewById(R.id.facebook_comment_txt_container);
				facebook_comment_count = (TextView) v
						.findViewById(R.id.facebook_comment_count);
				facebook_comment_txt = (TextView) v
						.findViewById(R.id.facebook_comment_txt);

				facebook_like_container = (LinearLayout) v
						.findViewById(R.id.facebook_like_container);
				facebook_like_img = (ImageView) v
						.findViewById(R.id.facebook_like_img);
				facebook_like_txt1 = (TextView) v
						.findViewById(R.id.facebook_like_txt1);

				facebook_comment_container = (LinearLayout) v
						.findViewById(R.id.facebook_comment_container);
				facebook_comment_img = (ImageView) v
						.findViewById(R.id.facebook_comment_img);
				facebook_comment_txt1 = (TextView) v
						.findViewById(R.id.facebook_comment_txt1);

				layout2 = (LinearLayout) v
						.findViewById(R.id.facebook_share_container);
				view1 = (ImageView) v.findViewById(R.id.facebook_share_img);
				facebook_share_txt = (TextView) v
						.findViewById(R.id.facebook_share_txt);

				facebook_appcard_post_container = (LinearLayout) v
						.findViewById(R.id.facebook_appcard_post_container);
				facebook_appcard_post_image_container = (RelativeLayout) v
						.findViewById(R.id.facebook_appcard_post_image_container);
				facebook_appcard_post_image = (ImageView) v
						.findViewById(R.id.facebook_appcard_post_image);
				facebook_appcard_post_imageprogress = (ProgressBar) v
						.findViewById(R.id.facebook_appcard_post_imageprogress);
				facebook_appcard_post_name = (TextView) v
						.findViewById(R.id.facebook_appcard_post_name);
				facebook_appcard_post_caption = (TextView) v
						.findViewById(R.id.facebook_appcard_post_caption);

				facebook_link_post_container = (LinearLayout) v
						.findViewById(R.id.facebook_link_post_container);
				facebook_link_post_image_container = (RelativeLayout) v
						.findViewById(R.id.facebook_link_post_image_container);
				facebook_link_post_image = (ImageView) v
						.findViewById(R.id.facebook_link_post_image);
				facebook_link_post_Video_indicator = (ImageView) v
						.findViewById(R.id.facebook_link_post_Video_indicator);
				facebook_link_post_imageprogress = (ProgressBar) v
						.findViewById(R.id.facebook_link_post_imageprogress);
				facebook_link_post_name = (TextView) v
						.findViewById(R.id.facebook_link_post_name);
				facebook_link_post_caption = (TextView) v
						.findViewById(R.id.facebook_link_post_caption);

				// The typefaces come from ParentActivity's regular, light and bold fonts and are
				// set on every bind, recycled rows included.
				User_name.setTypeface(((ParentActivity) getActivity()).regular);
				date.setTypeface(((ParentActivity) getActivity()).regular);
				facebook_txt_massage_extra
						.setTypeface(((ParentActivity) getActivity()).light);
				facebook_txt_massage
						.setTypeface(((ParentActivity) getActivity()).light);
				facebook_like_count
						.setTypeface(((ParentActivity) getActivity()).regular);
				facebook_like_txt
						.setTypeface(((ParentActivity) getActivity()).regular);

				facebook_comment_count
						.setTypeface(((ParentActivity) getActivity()).regular);
				facebook_comment_txt
						.setTypeface(((ParentActivity) getActivity()).regular);

				facebook_like_txt1
						.setTypeface(((ParentActivity) getActivity()).light);
				facebook_comment_txt1
						.setTypeface(((ParentActivity) getActivity()).light);
				facebook_share_txt
						.setTypeface(((ParentActivity) getActivity()).light);

				facebook_link_post_name
						.setTypeface(((ParentActivity) getActivity()).bold);
				facebook_link_post_caption
						.setTypeface(((ParentActivity) getActivity()).light);

				facebook_appcard_post_name
						.setTypeface(((ParentActivity) getActivity()).bold);
				facebook_appcard_post_caption
						.setTypeface(((ParentActivity) getActivity()).light);

				User_name.setText(""
						+ ListInitialisation.facebook_posts_list.get(position)
								.getUser_name());

				// A message that is blank after trimming hides the text view. Several branches
				// below replace this text and its visibility for particular post kinds.
				if (ListInitialisation.facebook_posts_list.get(position)
						.getMessage().toString().trim().length() > 0) {
					facebook_txt_massage.setVisibility(View.VISIBLE);
				} else {
					facebook_txt_massage.setVisibility(View.GONE);
				}

				facebook_txt_massage.setText(""
						+ ListInitialisation.facebook_posts_list.get(position)
								.getMessage());

				facebook_like_count
						.setText(""
								+ ListInitialisation.facebook_posts_list.get(
										position).getLike_count());
				facebook_comment_count.setText(""
						+ ListInitialisation.facebook_posts_list.get(position)
								.getComment_count());

				// Resets the parts that only some post kinds show, before the type branches decide
				// what to show again.
				facebook_image_container.setVisibility(View.GONE);
				facebook_Video_indicator.setVisibility(View.GONE);

				facebook_link_post_container.setVisibility(View.GONE);
				facebook_link_post_Video_indicator.setVisibility(View.GONE);

				facebook_appcard_post_container.setVisibility(View.GONE);

				// The placeholder is set before DisplayImage is called, so a recycled row does not
				// show the previous post's picture while the new one loads. The user image is an
				// empty string until AsynkGetProfilePic has resolved it.
				user_profile_pic
						.setImageResource(R.drawable.ic_profile_placeholder);
				imageLoaderProfile
						.DisplayImage(
								ListInitialisation.facebook_posts_list.get(
										position).getUser_image(),
								user_profile_pic,
								R.drawable.ic_profile_placeholder);
				user_profile_pic
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

				// Branches on the Graph type (Status, Photo, Link, Video or swf), compared
				// ignoring case, and then on status_type. Types not listed keep only the name,
				// message, counts and date set above.
				if (ListInitialisation.facebook_posts_list.get(position)
						.getType().equalsIgnoreCase("Status")) {
					if (ListInitialisation.facebook_posts_list.get(position)
							.getStatus_type()
							.equalsIgnoreCase("mobile_status_update")) {

					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("wall_post")) {
						// For a wall post with a named target, the name line reads "author »
						// target". It is built as HTML so the separator can be coloured white.
						// Without a target, the plain author name stays.
						if (ListInitialisation.facebook_posts_list
								.get(position).getWall_poster_name().toString()
								.length() > 0) {
							User_name.setText(Html
									.fromHtml(ListInitialisation.facebook_posts_list
											.get(position).getUser_name()
											+ " <font color='#FFFFFF'>&raquo;</font> "
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getWall_poster_name()));
						}
					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("approved_friend")) {

					}

				} else if (ListInitialisation.facebook_posts_list.get(position)
						.getType().equalsIgnoreCase("Photo")) {
					// For a shared photo, the name line shows the message (the parser fills it
					// from story) when it has text, and otherwise the author. When an extra
					// message exists, it becomes the body and the caption, if any, goes below the
					// divider. Without an extra message, the caption alone is the body.
					if (ListInitialisation.facebook_posts_list.get(position)
							.getStatus_type().equalsIgnoreCase("shared_story")) {

						if (ListInitialisation.facebook_posts_list
								.get(position).getMessage().toString().trim()
								.length() > 0) {
							User_name
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position).getMessage());
						} else {
							User_name
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getUser_name());
						}
						if (ListInitialisation.facebook_posts_list
								.get(position).getExtramassage().toString()
								.trim().length() > 0) {
							if (ListInitialisation.facebook_posts_list
									.get(position).getLink_post_caption()
									.toString().trim().length() > 0) {
								facebook_txt_divider
										.setVisibility(View.VISIBLE);
								facebook_txt_massage_extra
										.setVisibility(View.VISIBLE);
								facebook_txt_massage_extra
										.setText(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_caption()
														.toString());
							} else {
								facebook_txt_divider.setVisibility(View.GONE);
								facebook_txt_massage_extra
										.setVisibility(View.GONE);
							}
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getExtramassage()
													.toString().trim());
							if (ListInitialisation.facebook_posts_list
									.get(position).getExtramassage().toString()
									.trim().length() > 0) {
								facebook_txt_massage.setVisibility(View.VISIBLE);
							} else {
								facebook_txt_massage.setVisibility(View.GONE);
							}
						} else {
							if (ListInitialisation.facebook_posts_list
									.get(position).getLink_post_caption()
									.toString().trim().length() > 0) {
								facebook_txt_massage.setVisibility(View.VISIBLE);
							} else {
								facebook_txt_massage.setVisibility(View.GONE);
							}
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_caption()
													.toString().trim());
						}
						facebook_image_container.setVisibility(View.VISIBLE);
						// The picture container becomes a square as wide as ParentActivity.Width;
						// for a Width of 720 it is 720 by 720. The cast holds only while the
						// container's parent in the layout is a LinearLayout.
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						LP.height = LP.width;
						facebook_image_container.setLayoutParams(LP);

					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("added_photos")) {
						facebook_image_container.setVisibility(View.VISIBLE);
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						LP.height = LP.width;
						facebook_image_container.setLayoutParams(LP);
					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("tagged_in_photo")) {

						// For a tagged photo, the parser stores description as the caption and
						// story as the message. Here the caption becomes the body text, and the
						// story, when present, replaces the name line.
						if (ListInitialisation.facebook_posts_list
								.get(position).getLink_post_caption().toString()
								.trim().length() > 0) {
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_caption()
													.toString());
							facebook_txt_massage.setVisibility(View.VISIBLE);
						} else {
							facebook_txt_massage.setVisibility(View.GONE);
						}

						if (ListInitialisation.facebook_posts_list
								.get(position).getMessage().toString().trim()
								.length() > 0) {
							User_name
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position).getMessage());
						} else {
							User_name
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getUser_name());
						}

						facebook_image_container.setVisibility(View.VISIBLE);
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						LP.height = LP.width;
						facebook_image_container.setLayoutParams(LP);
					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("mobile_status_update")) {
						facebook_image_container.setVisibility(View.VISIBLE);
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						LP.height = LP.width;
						facebook_image_container.setLayoutParams(LP);
					}

				} else if (ListInitialisation.facebook_posts_list.get(position)
						.getType().equalsIgnoreCase("Link")) {
					// App stories show the app card with a square thumbnail, the post name and an
					// optional caption; the name line keeps the author.
					if (ListInitialisation.facebook_posts_list.get(position)
							.getStatus_type()
							.equalsIgnoreCase("app_created_story")) {

						facebook_appcard_post_container.setVisibility(View.VISIBLE);
						facebook_appcard_post_image_container
								.setVisibility(View.VISIBLE);
						facebook_appcard_post_image.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams facebook_appcard_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_appcard_post_image
								.getLayoutParams();
						// The thumbnail side is 20% of the screen width, rounded: for a Width of
						// 1080 it is round(1080 × 0.20) = 216 pixels, used for both width and
						// height.
						facebook_appcard_post_imageLP.width = (int) Math
								.round(((ParentActivity) getActivity()).Width * 0.20);
						facebook_appcard_post_imageLP.height = (int) Math
								.round(((ParentActivity) getActivity()).Width * 0.20);
						facebook_appcard_post_image
								.setLayoutParams(facebook_appcard_post_imageLP);

						facebook_appcard_post_name
								.setText(""
										+ ListInitialisation.facebook_posts_list
												.get(position)
												.getLink_post_name());
						if (ListInitialisation.facebook_posts_list
								.get(position).getLink_post_caption()
								.toString().length() > 0) {
							facebook_appcard_post_caption
									.setVisibility(View.VISIBLE);
						} else {
							facebook_appcard_post_caption
									.setVisibility(View.GONE);
						}

						facebook_appcard_post_caption
								.setText(""
										+ ListInitialisation.facebook_posts_list
												.get(position)
												.getLink_post_caption());
						((ParentActivity) getActivity()).imageLoader
								.displayImage(
										ListInitialisation.facebook_posts_list
												.get(position)
												.getLink_post_image_url(),
										facebook_appcard_post_image,
										((ParentActivity) getActivity()).options_pic,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												// Each load resets the bar to 0 and shows it;
												// completion or failure hides it again. The same
												// pattern drives the link image and main picture
												// bars.
												facebook_appcard_post_imageprogress
														.setProgress(0);
												facebook_appcard_post_imageprogress
														.setVisibility(View.VISIBLE);

											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												facebook_appcard_post_imageprogress
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												facebook_appcard_post_imageprogress
														.setVisibility(View.GONE);
												List<String> displayedImages = Collections
														.synchronizedList(new LinkedList<String>());
												if (loadedImage != null) {
													ImageView imageView = (ImageView) view;
													boolean firstDisplay = !displayedImages
															.contains(imageUri);
													if (firstDisplay) {
														displayedImages
																.add(imageUri);
													}
												}
											}
										}, new ImageLoadingProgressListener() {
											@Override
											public void onProgressUpdate(
													String imageUri,
													View view, int current,
													int total) {
												// Progress is the percentage of bytes loaded.
												// Example: 300 of 1200 gives round(100 × 300 / 1200)
												// = 25. The float multiply comes first so the
												// division is not done in integers.
												facebook_appcard_post_imageprogress
														.setProgress(Math
																.round(100.0f
																		* current
																		/ total));
											}
										});
						facebook_appcard_post_image
								.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("shared_story")) {
						// A shared link whose message contains "status update" (matched
						// case-sensitively) is drawn as a shared status: "author shared name's
						// status", with the caption as body and no link card. Any other shared
						// link gets the link card: a 20%-width square thumbnail, the link name, an
						// optional caption and the link image.
						if (ListInitialisation.facebook_posts_list
								.get(position).getMessage()
								.contains("status update")) {
							User_name
									.setText(ListInitialisation.facebook_posts_list
											.get(position).getUser_name()
											+ " shared "
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_name()
											+ "'s status");
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_caption());
						} else {

							facebook_link_post_container
									.setVisibility(View.VISIBLE);
							RelativeLayout.LayoutParams facebook_link_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_link_post_image
									.getLayoutParams();

							facebook_link_post_imageLP.width = (int) Math
									.round(((ParentActivity) getActivity()).Width * 0.20);
							facebook_link_post_imageLP.height = (int) Math
									.round(((ParentActivity) getActivity()).Width * 0.20);

							facebook_link_post_image
									.setLayoutParams(facebook_link_post_imageLP);

							User_name
									.setText(ListInitialisation.facebook_posts_list
											.get(position).getUser_name()
											+ " shared a link");

							facebook_link_post_name
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_name());

							if (ListInitialisation.facebook_posts_list
									.get(position).getLink_post_caption()
									.toString().length() > 0) {
								facebook_link_post_caption
										.setVisibility(View.VISIBLE);
							} else {
								facebook_link_post_caption
										.setVisibility(View.GONE);
							}
							facebook_link_post_caption
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_caption());

							((ParentActivity) getActivity()).imageLoader
									.displayImage(
											ListInitialisation.facebook_posts_list
													.get(position)
													.getLink_post_image_url(),
											facebook_link_post_image,
											((ParentActivity) getActivity()).options_pic,
											new SimpleImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri,
														View view) {
													facebook_link_post_imageprogress
															.setProgress(0);
													facebook_link_post_imageprogress
															.setVisibility(View.VISIBLE);
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {
													facebook_link_post_imageprogress
															.setVisibility(View.GONE);
												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													facebook_link_post_imageprogress
															.setVisibility(View.GONE);
													List<String> displayedImages = Collections
															.synchronizedList(new LinkedList<String>());
													if (loadedImage != null) {
														ImageView imageView = (ImageView) view;
														boolean firstDisplay = !displayedImages
																.contains(imageUri);
														if (firstDisplay) {
															displayedImages
																	.add(imageUri);
														}
													}
												}
											},
											new ImageLoadingProgressListener() {
												@Override
												public void onProgressUpdate(
														String imageUri,
														View view,
														int current, int total) {
													facebook_link_post_imageprogress
															.setProgress(Math
																	.round(100.0f
																			* current
																			/ total));
												}
											});
							facebook_link_post_image
									.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

						}

					}
				} else if (ListInitialisation.facebook_posts_list.get(position)
						.getType().equalsIgnoreCase("Video")) {
					// A shared video shows the picture with a video mark. When the extra message
					// exists, it is the body, and the message the parser filled goes below the
					// divider. Otherwise the message alone is the body.
					if (ListInitialisation.facebook_posts_list.get(position)
							.getStatus_type().equalsIgnoreCase("shared_story")) {
						facebook_image_container.setVisibility(View.VISIBLE);
						facebook_Video_indicator.setVisibility(View.VISIBLE);
						User_name
								.setText(ListInitialisation.facebook_posts_list
										.get(position).getUser_name()
										+ " shared a Video");

						if (ListInitialisation.facebook_posts_list
								.get(position).getExtramassage().toString()
								.trim().length() > 0) {
							if (ListInitialisation.facebook_posts_list
									.get(position).getMessage().toString()
									.trim().length() > 0) {
								facebook_txt_divider
										.setVisibility(View.VISIBLE);
								facebook_txt_massage_extra
										.setVisibility(View.VISIBLE);
								facebook_txt_massage_extra
										.setText(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getMessage()
														.toString());
							} else {
								facebook_txt_divider.setVisibility(View.GONE);
								facebook_txt_massage_extra
										.setVisibility(View.GONE);
							}

							if (ListInitialisation.facebook_posts_list
									.get(position).getExtramassage().toString()
									.trim().length() > 0) {
								facebook_txt_massage.setVisibility(View.VISIBLE);
							} else {
								facebook_txt_massage.setVisibility(View.GONE);
							}
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position)
													.getExtramassage()
													.toString().trim());
						} else {
							if (ListInitialisation.facebook_posts_list
									.get(position).getMessage().toString()
									.trim().length() > 0) {
								facebook_txt_massage.setVisibility(View.VISIBLE);
							} else {
								facebook_txt_massage.setVisibility(View.GONE);
							}
							facebook_txt_massage
									.setText(""
											+ ListInitialisation.facebook_posts_list
													.get(position).getMessage()
													.toString().trim());
						}
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						// Video containers are half as tall as they are wide, using integer
						// division: a Width of 1080 gives 1080 by 540.
						LP.height = LP.width / 2;
						facebook_image_container.setLayoutParams(LP);
					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("added_video")) {
						facebook_image_container.setVisibility(View.VISIBLE);
						facebook_Video_indicator.setVisibility(View.VISIBLE);
						LayoutParams LP = (LayoutParams) facebook_image_container
								.getLayoutParams();
						LP.width = ((ParentActivity) getActivity()).Width;
						LP.height = LP.width / 2;
						facebook_image_container.setLayoutParams(LP);
					}
				} else if (ListInitialisation.facebook_posts_list.get(position)
						.getType().equalsIgnoreCase("swf")) {
					// Flash-type posts show the link card with a video mark and an image as wide
					// as the screen and half as tall, for example 1080 by round(1080 × 0.50) =
					// 540. The name line changes only for shared_story.
					facebook_link_post_container.setVisibility(View.VISIBLE);

					facebook_link_post_Video_indicator
							.setVisibility(View.VISIBLE);

					RelativeLayout.LayoutParams facebook_link_post_imageLP = (android.widget.RelativeLayout.LayoutParams) facebook_link_post_image
							.getLayoutParams();
					facebook_link_post_imageLP.width = ((ParentActivity) getActivity()).Width;
					facebook_link_post_imageLP.height = (int) Math
							.round(facebook_link_post_imageLP.width * 0.50);

					facebook_link_post_image
							.setLayoutParams(facebook_link_post_imageLP);

					if (ListInitialisation.facebook_posts_list.get(position)
							.getStatus_type()
							.equalsIgnoreCase("app_created_story")) {

					} else if (ListInitialisation.facebook_posts_list.get(
							position).getStatus_type()
							.equalsIgnoreCase("shared_story")) {

						User_name
								.setText(ListInitialisation.facebook_posts_list
										.get(position).getUser_name()
										+ " shared a link");

					}

					facebook_link_post_name
							.setText(""
									+ ListInitialisation.facebook_posts_list
											.get(position).getLink_post_name());

					if (ListInitialisation.facebook_posts_list.get(position)
							.getLink_post_caption().toString().length() > 0) {
						facebook_link_post_caption.setVisibility(View.VISIBLE);
					} else {
						facebook_link_post_caption.setVisibility(View.GONE);
					}

					facebook_link_post_caption
							.setText(""
									+ ListInitialisation.facebook_posts_list
											.get(position)
											.getLink_post_caption());

					((ParentActivity) getActivity()).imageLoader.displayImage(
							ListInitialisation.facebook_posts_list
									.get(position).getLink_post_image_url(),
							facebook_link_post_image,
							((ParentActivity) getActivity()).options_pic,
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
										ImageView imageView = (ImageView) view;
										boolean firstDisplay = !displayedImages
												.contains(imageUri);
										if (firstDisplay) {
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
					facebook_link_post_image
							.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

				}

				((ParentActivity) getActivity()).imageLoader.displayImage(
						ListInitialisation.facebook_posts_list.get(position)
								.getPicture_url(), facebook_image,
						((ParentActivity) getActivity()).options_pic,
						new SimpleImageLoadingListener() {
							// Listener for the main picture. That picture is requested for every
							// post whatever its type, even when its container has stayed GONE. The
							// listener drives facebook_imageprogress the same way as the link and
							// app-card loaders.
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								facebook_imageprogress.setProgress(0);
								facebook_imageprogress
										.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								facebook_imageprogress.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								facebook_imageprogress.setVisibility(View.GONE);
								List<String> displayedImages = Collections
										.synchronizedList(new LinkedList<String>());
								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									boolean firstDisplay = !displayedImages
											.contains(imageUri);
									if (firstDisplay) {
										displayedImages.add(imageUri);
									}
								}
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View view, int current, int total) {
								facebook_imageprogress.setProgress(Math
										.round(100.0f * current / total));
							}
						});
				facebook_image
						.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

				// Relative age. The stored date is parsed with the same pattern the parser wrote
				// it in and subtracted from now. The result is divided by 1000 to get seconds and
				// shown in the largest unit reached, using integer division. Examples: 45 gives
				// "45s", 7200 gives "2h", and 8640000 gives "3M". A date ahead of the device clock
				// gives a negative difference and shows as negative seconds. A ParseException
				// leaves the text the recycled row already had.
				if (date != null) {
					try {
						Calendar c = Calendar.getInstance();

						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ssZZZ");
						String formattedDate = df.format(c.getTime());
						Date currentdate = new Date();
						String datestr = formattedDate;

						SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ssZZZ");
						Date postdate = Smpledatefrmate
								.parse(ListInitialisation.facebook_posts_list
										.get(position).getDate().toString());

						long difference = (currentdate.getTime() - postdate
								.getTime()) / 1000;

						if (difference < Min) {
							date.setText((difference) + "s");
						} else if (difference < Hour) {
							date.setText(difference / Min + "m");
						} else if (difference < Day) {
							date.setText((difference) / Hour + "h");
						} else if (difference < Month) {
							date.setText((difference) / Day + "d");
						} else if (difference < Year) {
							date.setText((difference) / Month + "M");
						} else {
							date.setText((difference) / Year + "y");
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

				// The singular label is used only for exactly 1; both 0 and 2 show "Comments".
				if (ListInitialisation.facebook_posts_list.get(position)
						.getComment_count() != 1) {
					facebook_comment_txt.setText("Comments");
				} else {
					facebook_comment_txt.setText("Comment");
				}
				facebook_comment_count.setText(""
						+ ListInitialisation.facebook_posts_list.get(position)
								.getComment_count());

				if (ListInitialisation.facebook_posts_list.get(position)
						.getLike_count() != 1) {
					facebook_like_txt.setText("Likes");
				} else {
					facebook_like_txt.setText("Like");
				}
				facebook_like_count
						.setText(""
								+ ListInitialisation.facebook_posts_list.get(
										position).getLike_count());

				// The filled like icon shows when the parser found the user's id in the likes
				// JSON, or after a local like toggle.
				if (ListInitialisation.facebook_posts_list.get(position)
						.getYou_liked() == 1) {
					facebook_like_img
							.setImageResource(R.drawable.facebook_like_hover);
				} else {
					facebook_like_img
							.setImageResource(R.drawable.facebook_like_normal);
				}

				if (ListInitialisation.facebook_posts_list.get(position)
						.getYou_comment() == 1) {
					facebook_comment_img
							.setImageResource(R.drawable.facebook_coments_normal);
				} else {
					facebook_comment_img
							.setImageResource(R.drawable.facebook_coments_normal);
				}

				facebook_card.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				facebook_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
							// onCancelled is called directly so that taskcancel is set at once and
							// the parse loop stops at its next post. Without that, AsyncTask would
							// call onCancelled only after doInBackground returns. The list then
							// holds only the posts parsed so far, and onPostExecute does not run.
							PullTimelienData.onCancelled();
							PullTimelienData.cancel(true);
							mPullRefreshListView.onRefreshComplete();
						} else {
							pulltaskcancel = true;
						}
						if (ListInitialisation.facebook_posts_list
								.get(position).getType()
								.equalsIgnoreCase("Video")) {
							if (!ListInitialisation.facebook_posts_list
									.get(position).getVideo_source()
									.contains("youtube.com")) {
								Intent intent = new Intent(Intent.ACTION_VIEW);

								intent.setDataAndType(
										Uri.parse(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getVideo_source()),
										"video/*");
								startActivity(intent);
							} else {
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getVideo_source()));
								startActivity(browserIntent);
							}

						} else if (ListInitialisation.facebook_posts_list
								.get(position).getType()
								.equalsIgnoreCase("Photo")) {
							Intent i_image = new Intent(getActivity(),
									ImageFullMode.class);
							i_image.putExtra("IMAGE_URL",
									ListInitialisation.facebook_posts_list
											.get(position).getPicture_url());
							startActivity(i_image);
							getActivity().overridePendingTransition(
									R.anim.image_fadeout, R.anim.no_animation);
						}
					}
				});

				// Opens the shared link in whatever app handles a view intent for that URL, after
				// the same cancel step as the other taps.
				facebook_link_post_container
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
									PullTimelienData.onCancelled();
									PullTimelienData.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								} else {
									pulltaskcancel = true;
								}
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_link()));
								startActivity(browserIntent);
							}
						});

				facebook_appcard_post_container
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
									PullTimelienData.onCancelled();
									PullTimelienData.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								} else {
									pulltaskcancel = true;
								}
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri.parse(""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_link()));
								startActivity(browserIntent);
							}
						});

				// A tap on the link image plays a flash-type post's source, or a shared video's
				// source, choosing the intent in the same way as the main picture does. The two
				// checks are independent, and a post can match at most one of them because the
				// types differ.
				facebook_link_post_image
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
									PullTimelienData.onCancelled();
									PullTimelienData.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								} else {
									pulltaskcancel = true;
								}

								if (ListInitialisation.facebook_posts_list
										.get(position).getType()
										.equalsIgnoreCase("swf")) {
									if (!ListInitialisation.facebook_posts_list
											.get(position)
											.getLink_post_link_source()
											.contains("youtube.com")) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);

										intent.setDataAndType(
												Uri.parse(""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link_source()),
												"video/*");
										startActivity(intent);
									} else {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link_source()));
										startActivity(browserIntent);
									}
								}

								if (ListInitialisation.facebook_posts_list
										.get(position).getType()
										.equalsIgnoreCase("Video")
										&& ListInitialisation.facebook_posts_list
												.get(position)
												.getStatus_type()
												.equalsIgnoreCase(
														"shared_story")) {

									if (!ListInitialisation.facebook_posts_list
											.get(position)
											.getLink_post_link_source()
											.contains("youtube.com")) {
										Intent intent = new Intent(
												Intent.ACTION_VIEW);

										intent.setDataAndType(
												Uri.parse(""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link_source()),
												"video/*");
										startActivity(intent);
									} else {
										Intent browserIntent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link_source()));
										startActivity(browserIntent);
									}
								}
							}
						});

				// Opens FacebookDetailPage for a result. Every field of the post goes along as an
				// extra, with POSITION so the result can be written back, OWNPOST 0 and COMMENTTAP
				// 0. The comment button sends the same extras with COMMENTTAP 1.
				// ParentActivity.facebookfragment is set true before the screen starts.
				facebook_card.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
							PullTimelienData.onCancelled();
							PullTimelienData.cancel(true);
							mPullRefreshListView.onRefreshComplete();
						} else {
							pulltaskcancel = true;
						}

						Intent Facebook_fullmode = new Intent(getActivity(),
								FacebookDetailPage.class);
						Facebook_fullmode.putExtra("POSITION", position);
						Facebook_fullmode
								.putExtra("TYPE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getType());
						Facebook_fullmode
								.putExtra("SUBTYPE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getStatus_type());
						Facebook_fullmode
								.putExtra("POSTID",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getPost_id());
						Facebook_fullmode.putExtra("USERID",
								ListInitialisation.facebook_posts_list
										.get(position).getUser_id());
						Facebook_fullmode.putExtra("OWNPOST", 0);

						Facebook_fullmode
								.putExtra("USERPROFILEPIC",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getUser_image());
						Facebook_fullmode
								.putExtra("USERNAME",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getUser_name());
						Facebook_fullmode
								.putExtra("DATE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getDate());

						Facebook_fullmode
								.putExtra("FACEBOOKTEXTMASSAGE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getMessage());

						Facebook_fullmode
								.putExtra("PICTUREURL",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getPicture_url());

						Facebook_fullmode
								.putExtra("VIDEOSOURCE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getVideo_source());

						Facebook_fullmode
								.putExtra("LIKECOUNT",
										ListInitialisation.facebook_posts_list
												.get(position).getLike_count());

						Facebook_fullmode
								.putExtra("YOULIKED",
										ListInitialisation.facebook_posts_list
												.get(position).getYou_liked());

						Facebook_fullmode
								.putExtra("COMMENTCOUNT",
										ListInitialisation.facebook_posts_list
												.get(position)
												.getComment_count());

						Facebook_fullmode
								.putExtra("YOUCOMMENT",
										ListInitialisation.facebook_posts_list
												.get(position).getYou_comment());

						Facebook_fullmode
								.putExtra("COMMENTS",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getComment());

						Facebook_fullmode
								.putExtra("SHARECOUNT",
										ListInitialisation.facebook_posts_list
												.get(position).getShare_count());

						Facebook_fullmode
								.putExtra("YOUSHARED",
										ListInitialisation.facebook_posts_list
												.get(position).getYou_shared());

						Facebook_fullmode
								.putExtra("LINKPOSTLINK",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_link());

						Facebook_fullmode
								.putExtra("LINKPOSTNAME",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_name());

						Facebook_fullmode
								.putExtra("LINKPOSTCAPTION",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_caption());

						Facebook_fullmode
								.putExtra("LINKPOSTIMAGEURL",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_image_url());

						Facebook_fullmode
								.putExtra("LINKPOSTSOURCE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getLink_post_link_source());

						Facebook_fullmode
								.putExtra("EVERYPOSTLINK",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getPost_link());

						Facebook_fullmode
								.putExtra("WALLPOSTERNAME",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getWall_poster_name());
						Facebook_fullmode.putExtra("COMMENTTAP", 0);

						Facebook_fullmode
								.putExtra("GETEXTRAMESSAGE",
										""
												+ ListInitialisation.facebook_posts_list
														.get(position)
														.getExtramassage());

						((ParentActivity) getActivity()).facebookfragment = true;

						// Started through the activity, so the result comes back to the activity
						// with request code FACEBOOK_DETAILS (100), unchanged.
						getActivity().startActivityForResult(Facebook_fullmode,
								FACEBOOK_DETAILS);

						getActivity().overridePendingTransition(
								R.anim.left_to_right, R.anim.disappear);
					}
				});

				// Same as a card tap, except that COMMENTTAP is 1.
				facebook_comment_container
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
									PullTimelienData.onCancelled();
									PullTimelienData.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								} else {
									pulltaskcancel = true;
								}

								Intent Facebook_fullmode = new Intent(
										getActivity(),
										FacebookDetailPage.class);
								Facebook_fullmode.putExtra("POSITION", position);
								Facebook_fullmode
										.putExtra("TYPE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getType());

								Facebook_fullmode
										.putExtra("SUBTYPE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getStatus_type());

								Facebook_fullmode
										.putExtra("POSTID",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getPost_id());

								Facebook_fullmode
										.putExtra("USERID",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getUser_id());

								Facebook_fullmode.putExtra("OWNPOST", 0);

								Facebook_fullmode
										.putExtra(
												"USERPROFILEPIC",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getUser_image());

								Facebook_fullmode
										.putExtra("USERNAME",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getUser_name());

								Facebook_fullmode
										.putExtra("DATE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getDate());

								Facebook_fullmode
										.putExtra(
												"FACEBOOKTEXTMASSAGE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getMessage());

								Facebook_fullmode
										.putExtra("PICTUREURL",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getPicture_url());

								Facebook_fullmode
										.putExtra("VIDEOSOURCE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getVideo_source());

								Facebook_fullmode
										.putExtra(
												"LIKECOUNT",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getLike_count());

								Facebook_fullmode
										.putExtra("YOULIKED",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getYou_liked());

								Facebook_fullmode
										.putExtra(
												"COMMENTCOUNT",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getComment_count());

								Facebook_fullmode
										.putExtra(
												"YOUCOMMENT",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getYou_comment());

								Facebook_fullmode
										.putExtra("COMMENTS",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getComment());

								Facebook_fullmode
										.putExtra(
												"SHARECOUNT",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getShare_count());

								Facebook_fullmode
										.putExtra("YOUSHARED",
												ListInitialisation.facebook_posts_list
														.get(position)
														.getYou_shared());

								Facebook_fullmode
										.putExtra("LINKPOSTLINK",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link());

								Facebook_fullmode
										.putExtra("LINKPOSTNAME",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_name());

								Facebook_fullmode
										.putExtra(
												"LINKPOSTCAPTION",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_caption());

								Facebook_fullmode
										.putExtra(
												"LINKPOSTIMAGEURL",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_image_url());

								Facebook_fullmode
										.putExtra(
												"LINKPOSTSOURCE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getLink_post_link_source());

								Facebook_fullmode
										.putExtra("EVERYPOSTLINK",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getPost_link());

								Facebook_fullmode
										.putExtra(
												"WALLPOSTERNAME",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getWall_poster_name());

								Facebook_fullmode.putExtra("COMMENTTAP", 1);

								Facebook_fullmode
										.putExtra(
												"GETEXTRAMESSAGE",
												""
														+ ListInitialisation.facebook_posts_list
																.get(position)
																.getExtramassage());

								((ParentActivity) getActivity()).facebookfragment = true;

								getActivity()
										.startActivityForResult(
												Facebook_fullmode,
												FACEBOOK_DETAILS);

								getActivity().overridePendingTransition(
										R.anim.left_to_right, R.anim.disappear);
							}
						});

				// Toggles the like at once. The count and flag change locally, the card redraws
				// through notifyDataSetChanged, and a DELETE or POST request goes to "post
				// id/likes". LikeListener only logs, so a failed request leaves the local change
				// in place. Example: a post with 4 likes and You_liked 0 becomes 5 and 1 and sends
				// POST; tapping again returns it to 4 and 0 and sends DELETE.
				facebook_like_container
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								if (PullTimelienData.getStatus() == AsyncTask.Status.RUNNING) {
									PullTimelienData.onCancelled();
									PullTimelienData.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								} else {
									pulltaskcancel = true;
								}

								Bundle params = new Bundle();

								if (ListInitialisation.facebook_posts_list
										.get(position).getYou_liked() == 1) {
									ListInitialisation.facebook_posts_list.get(
											position).setLike_count(
											ListInitialisation.facebook_posts_list
													.get(position)
													.getLike_count() - 1);
									ListInitialisation.facebook_posts_list.get(
											position).setYou_liked(0);
									BlogApplication.mAsyncRunner.request(""
											+ ListInitialisation.facebook_posts_list
													.get(position).getPost_id()
											+ "/likes", params, "DELETE",
											new LikeListener(), null);
								} else {
									ListInitialisation.facebook_posts_list.get(
											position).setLike_count(
											ListInitialisation.facebook_posts_list
													.get(position)
													.getLike_count() + 1);
									ListInitialisation.facebook_posts_list.get(
											position).setYou_liked(1);
									BlogApplication.mAsyncRunner.request(""
											+ ListInitialisation.facebook_posts_list
													.get(position).getPost_id()
											+ "/likes", params, "POST",
											new LikeListener(), null);

									// The analytics event is recorded only for a like, not for an
									// unlike.
									FlurryAgent.logEvent("Facebook post like from feed view");
								}
								adapter.notifyDataSetChanged();

							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}

	}

	private class FbAPIsLogoutListener_FACEBOOKFRAGMENT implements
			SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {

		}
	}

	/**
	 * On a successful login, shows the loader and the list, hides the login button and loads the
	 * first page. onActivityResult takes the same steps after the login result arrives.
	 */
	private class FbAPIsAuthListener_FACEBOOKFRAGMENT implements
			SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
			facebook_loader.setVisibility(View.VISIBLE);
			facebook_timeline_list.setVisibility(View.VISIBLE);
			btn_facebook_login.setVisibility(View.GONE);
			fetchtimelinearticles();
		}

		@Override
		public void onAuthFail(String error) {
		}
	}

	/**
	 * Only logs whether the like or unlike request returned a response; the local count was
	 * already changed by the click handler.
	 */
	public class LikeListener implements RequestListener {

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
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}

		@Override
		public void onComplete(final String response, Object state) {
			if (response != null) {
				Log.i("Facebook post", "like successful");
			} else {
				Log.i("Facebook post", "like fail");
			}
		}
	}

	/**
	 * Set when a row is tapped while no timeline parse runs, and makes UpdateStatusListener drop
	 * the next response. Cleared in onResume, once that response has been handled, and when a new
	 * fetch starts, whose response the tap did not ask to drop.
	 */
	boolean pulltaskcancel = false;

	/**
	 * Parses a first-page me/home response in the background and replaces the shared post list
	 * with its posts. taskcancel is checked before each post so the parse can stop early. It is
	 * set by onCancelled, which the row click handlers call directly.
	 */
	class AsynkGetFacebookTimelineData extends
			AsyncTask<String, String, String> {

		boolean taskcancel = false;

		/**
		 * Runs synchronously inside executeOnExecutor, on whichever thread UpdateStatusListener's
		 * callback arrived on, before the parse starts. After a pull, it clears the profile image
		 * cache and resets ispulltorefresh.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (ispulltorefresh) {
				imageLoaderProfile.clearCache();
				ispulltorefresh = false;
			}
		}

		@Override
		protected String doInBackground(String... f_url) {

			String result = null;
			try {

				JSONObject json = new JSONObject(f_url[0]);

				if (json.isNull("paging") == true) {
					Log.i("pagging data is not here",
							"pagging data is not here");

				} else {
					JSONObject jsonpagingobj = json.getJSONObject("paging");
					String paggingnext_Str = jsonpagingobj.getString("next");
					Log.i("pagging data is here", "pagging data is here"
							+ jsonpagingobj);
					// Keeps what follows the last "until" in paging.next, and substring(6) then
					// drops the six characters "until=". Example: a next URL ending
					// "&until=1700000000" leaves "1700000000". Anything after the value stays in
					// the string. A paging object without "next", or a "next" without "until",
					// throws (substring(-1) in the second case) and ends the task before the list
					// is cleared.
					paggingnext_Str = paggingnext_Str
							.substring(paggingnext_Str.lastIndexOf("until"));
					Log.i("pagging data is here", "pagging data is here"
							+ paggingnext_Str);

					ListInitialisation.paging_next_id = paggingnext_Str
							.substring(6);
				}

				// A response without "data" throws here, which also ends the task before the list
				// is cleared, so the posts shown stay as they were.
				JSONArray jarray = json.getJSONArray("data");
				Log.i("Fuldata ", "Fuldata = " + json);

				// Cleared on the background thread. The adapter keeps reporting the old count
				// until onPostExecute notifies it.
				ListInitialisation.facebook_posts_list.clear();
				// getString and getJSONObject throw JSONException when a key is missing, and the
				// catch sits outside this loop. So a post without type, from or created_time, or a
				// Photo or Video without picture or source, ends the parse, and posts before it
				// stay in the list.
				for (int index = 0; index < jarray.length(); index++) {

					if (taskcancel == false) {

						JSONObject json_array_obj = jarray.getJSONObject(index);

						// Posts without a status_type fall through to the empty else branch and
						// are skipped.
						if (json_array_obj.isNull("status_type") == false) {

							// Skip plain status updates that carry no text
							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("mobile_status_update")) {
								if (json_array_obj.isNull("message") == true
										&& json_array_obj.isNull("story") == true
										&& json_array_obj
												.isNull("description") == true) {
									continue;
								}
							}

							Log.i("Record =" + index, "Record data = "
									+ json_array_obj.toString());

							Log.i("Content Type " + index,
									"Type = "
											+ json_array_obj.getString("type"));

							Log.i("Content SubType " + index,
									"SubType = "
											+ json_array_obj
													.getString("status_type"));

							JSONObject json_user_detail_obj = json_array_obj
									.getJSONObject("from");

							boolean own_post = false;

							// own_post is true only when from.id equals user_facebook_id, ignoring
							// case, so it stays false for posts parsed before "me" has answered.
							if (json_user_detail_obj.getString("id")
									.equalsIgnoreCase(user_facebook_id)) {
								own_post = true;
							}

							// Every text field starts as an empty string so that the adapter can
							// call length and trim on it. The branches below fill only the fields
							// their post kind uses.
							String message = "";
							String extramessage = "";
							String picture_url = "";
							String video_source = "";
							String wall_poster_name = "";

							String Link_post_link = "";
							String Link_post_name = "";
							String Link_post_image_url = "";
							String Link_post_caption = "";

							String Link_post_link_source = "";

							if (json_array_obj.getString("type")
									.equalsIgnoreCase("Status")) {

								// For plain status updates the text falls back from message to
								// story to description. A post that has only a story stores that
								// story as its message.
								if (json_array_obj.getString("status_type")
										.equalsIgnoreCase("mobile_status_update")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									} else if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									} else if (json_array_obj
											.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									}

								} else if (json_array_obj.getString(
										"status_type").equalsIgnoreCase(
										"wall_post")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}

									if (json_array_obj.isNull("to") == false) {
										JSONObject wall_poster_data = json_array_obj
												.getJSONObject("to");
										JSONArray wall_poster_data_array = wall_poster_data
												.getJSONArray("data");
										// When "to" lists several people, the loop keeps the last
										// name.
										for (int posterIndex = 0; posterIndex < wall_poster_data_array
												.length(); posterIndex++) {
											JSONObject wall_poster_data_obj = wall_poster_data_array
													.getJSONObject(posterIndex);

											wall_poster_name = wall_poster_data_obj
													.getString("name");
										}

									}

								} else if (json_array_obj.getString(
										"status_type").equalsIgnoreCase(
										"approved_friend")) {

									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									} else if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									} else if (json_array_obj
											.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									}

								}

							} else if (json_array_obj.getString("type")
									.equalsIgnoreCase("Photo")) {

								picture_url = json_array_obj
										.getString("picture");

								// For a tagged photo, story becomes the message and description
								// becomes the caption that the adapter shows as the body.
								if (json_array_obj.getString("status_type")
										.equalsIgnoreCase("tagged_in_photo")) {

									if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									}
									if (json_array_obj.isNull("link") == false) {
										Link_post_link = json_array_obj
												.getString("link");
									}
									if (json_array_obj.isNull("name") == false) {
										Link_post_name = json_array_obj
												.getString("name");
									}
									if (json_array_obj.isNull("picture") == false) {
										Link_post_image_url = json_array_obj
												.getString("picture");
									}
									if (json_array_obj.isNull("description") == false) {
										Link_post_caption = json_array_obj
												.getString("description");
									}

								} else if (json_array_obj
										.getString("status_type")
										.equalsIgnoreCase("added_photos")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									} else if (json_array_obj
											.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									}

								} else if (json_array_obj
										.getString("status_type")
										.equalsIgnoreCase("shared_story")) {
									// For a shared photo, story becomes the message and message
									// (or else description) becomes the extra message. link, name
									// and picture are read with getString, so each one is required
									// here.
									if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									}
									Link_post_link = json_array_obj
											.getString("link");
									Link_post_name = json_array_obj
											.getString("name");
									Link_post_image_url = json_array_obj
											.getString("picture");

									if (json_array_obj.isNull("caption") == false) {
										Link_post_caption = json_array_obj
												.getString("caption");
									}
									if (json_array_obj.isNull("message") == false) {
										extramessage = json_array_obj
												.getString("message");
									} else if (json_array_obj
											.isNull("description") == false) {
										extramessage = json_array_obj
												.getString("description");
									}

								} else if (json_array_obj
										.getString("status_type")
										.equalsIgnoreCase("mobile_status_update")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}

								}

							} else if (json_array_obj.getString("type")
									.equalsIgnoreCase("Link")) {

								if (json_array_obj.getString("status_type")
										.equalsIgnoreCase("app_created_story")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}

								} else if (json_array_obj
										.getString("status_type")
										.equalsIgnoreCase("shared_story")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}
									if (json_array_obj.isNull("link") == false) {
										Link_post_link = json_array_obj
												.getString("link");
									}
									if (json_array_obj.isNull("name") == false) {
										Link_post_name = json_array_obj
												.getString("name");
									}
									if (json_array_obj.isNull("picture") == false) {
										Link_post_image_url = json_array_obj
												.getString("picture");
									}

									if (json_array_obj.isNull("caption") == false) {
										Link_post_caption = json_array_obj
												.getString("caption");
									}
									if (json_array_obj.isNull("message") == false) {
										extramessage = json_array_obj
												.getString("message");
									} else if (json_array_obj
											.isNull("description") == false) {
										extramessage = json_array_obj
												.getString("description");
									}

								}

								// After the status_type branch, link, name, picture and
								// description are read again for every Link post. description is
								// written into the caption and then overwritten by caption when
								// both exist. Example: description "A" with caption "B" ends as
								// "B"; description "A" alone ends as "A".
								if (json_array_obj.isNull("link") == false) {
									Link_post_link = json_array_obj
											.getString("link");
								}
								if (json_array_obj.isNull("name") == false) {
									Link_post_name = json_array_obj
											.getString("name");
								}
								if (json_array_obj.isNull("picture") == false) {
									Link_post_image_url = json_array_obj
											.getString("picture");
								}
								if (json_array_obj.isNull("description") == false) {
									Link_post_caption = json_array_obj
											.getString("description");
								}

								if (json_array_obj.isNull("caption") == false) {
									Link_post_caption = json_array_obj
											.getString("caption");
								}

							} else if (json_array_obj.getString("type")
									.equalsIgnoreCase("Video")) {

								// Every Video post needs both picture and source; the source is
								// what the main picture's click handler plays.
								picture_url = json_array_obj
										.getString("picture");
								video_source = json_array_obj
										.getString("source");

								if (json_array_obj.getString("status_type")
										.equalsIgnoreCase("shared_story")) {
									// For a shared video, the message comes from description, or
									// else story. The extra message comes from message, or else
									// description.
									if (json_array_obj
											.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									} else if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									}
									if (json_array_obj.isNull("link") == false) {
										Link_post_link = json_array_obj
												.getString("link");
									}
									if (json_array_obj.isNull("name") == false) {
										Link_post_name = json_array_obj
												.getString("name");
									}
									if (json_array_obj.isNull("name") == false) {
										Link_post_image_url = json_array_obj
												.getString("picture");
									}

									if (json_array_obj.isNull("caption") == false) {
										Link_post_caption = json_array_obj
												.getString("caption");
									}
									if (json_array_obj.isNull("message") == false) {
										extramessage = json_array_obj
												.getString("message");
									} else if (json_array_obj
											.isNull("description") == false) {
										extramessage = json_array_obj
												.getString("description");
									}
									if (json_array_obj.isNull("link") == false) {
										Link_post_link = json_array_obj
												.getString("link");
									}
									if (json_array_obj.isNull("name") == false) {
										Link_post_name = json_array_obj
												.getString("name");
									}
									if (json_array_obj.isNull("picture") == false) {
										Link_post_image_url = json_array_obj
												.getString("picture");
									}

									if (json_array_obj.isNull("caption") == false) {
										Link_post_caption = json_array_obj
												.getString("caption");
									}

								} else if (json_array_obj
										.getString("status_type")
										.equalsIgnoreCase("added_video")) {

									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									} else if (json_array_obj.isNull("story") == false) {
										message = json_array_obj
												.getString("story");
									} else if (json_array_obj
											.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									}

								}

							} else if (json_array_obj.getString("type")
									.equalsIgnoreCase("swf")) {

								// Flash-type posts read picture with getString, and the link
								// fields only when present.
								picture_url = json_array_obj
										.getString("picture");

								if (json_array_obj.getString("status_type")
										.equalsIgnoreCase("app_created_story")) {
									if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}
								}

								if (json_array_obj.isNull("link") == false) {
									Link_post_link = json_array_obj
											.getString("link");
								}
								if (json_array_obj.isNull("name") == false) {
									Link_post_name = json_array_obj
											.getString("name");
								}
								if (json_array_obj.isNull("picture") == false) {
									Link_post_image_url = json_array_obj
											.getString("picture");
								}

								if (json_array_obj.isNull("caption") == false) {
									Link_post_caption = json_array_obj
											.getString("caption");
								}

								// source becomes the link source that the link image's click
								// handler plays.
								if (json_array_obj.isNull("source") == false) {
									Link_post_link_source = json_array_obj
											.getString("source");
								}
							}

							Log.i("Message =" + index, "Message data = "
									+ message);

							Log.i("picture =" + index, "picture data = "
									+ picture_url + Link_post_image_url);

							int like_count = 0;
							int is_you_liked = 0;
							int comment_count = 0;
							int is_you_commented = 0;
							int share_count = 0;
							int is_you_shared = 0;
							String comment = "";

							// likes.summary.total_count becomes the count. A likes object without
							// data or summary throws and ends the parse of this page.
							if (json_array_obj.isNull("likes") == false) {
								Log.i("LIKE =" + index, "Like data = "
										+ json_array_obj.getString("likes")
												.toString());

								JSONObject likeobj = json_array_obj
										.getJSONObject("likes");
								likeobj.getJSONArray("data");

								JSONObject likesummuryobj = likeobj
										.getJSONObject("summary");
								like_count = likesummuryobj
										.getInt("total_count");

								Log.i("USER_ID is", "" + user_facebook_id);

								// The user's id is looked for as text anywhere in the likes JSON.
								// Because the request asks for likes.limit(1), that JSON lists at
								// most one liker. Until "me" has answered, the id is empty, and
								// an empty id would be found in any text.
								if (user_facebook_id.length() > 0 && json_array_obj.getString("likes").toString()
										.contains("" + user_facebook_id) == true) {
									is_you_liked = 1;
									Log.i("you like", "yes");
								} else {
									is_you_liked = 0;
									Log.i("you like", "No");
								}
							}
							if (json_array_obj.isNull("shares") == false) {
								Log.i("shares =" + index, "shares data = "
										+ json_array_obj.getString("shares")
												.toString());

								JSONObject sharesobj = json_array_obj
										.getJSONObject("shares");

							}
							// The comments JSON is also kept whole as text for the detail screen.
							// is_you_commented uses the same id search as the likes.
							if (json_array_obj.isNull("comments") == false) {
								Log.i("comments =" + index, "comments data = "
										+ json_array_obj.getString("comments")
												.toString());

								JSONObject commentobj = json_array_obj
										.getJSONObject("comments");
								commentobj.getJSONArray("data");

								JSONObject commentssummuryobj = commentobj
										.getJSONObject("summary");

								comment_count = commentssummuryobj
										.getInt("total_count");

								if (user_facebook_id.length() > 0 && json_array_obj.getString("comments")
										.contains("" + user_facebook_id) == true) {
									is_you_commented = 1;
								} else {
									is_you_commented = 0;
								}

								comment = json_array_obj
										.getString("comments").toString();
							}

							String profile_pic = "";
							String post_link = "";

							// When several actions carry a link, the last one becomes post_link.
							if (json_array_obj.isNull("actions") == false) {

								JSONArray everypost_link_array = json_array_obj
										.getJSONArray("actions");

								for (int j = 0; j < everypost_link_array
										.length(); j++) {

									JSONObject everypostlinkobj = everypost_link_array
											.getJSONObject(j);

									if (everypostlinkobj.isNull("link") == false) {
										post_link = everypostlinkobj
												.getString("link");
									}

								}
							}

							// Picture URLs are rewritten in two passes, the first keyed on ".jpg?"
							// and the second on ".png?". A URL lacking the marker has every "/s"
							// replaced by "/n"; if it has none, every "/p"; otherwise every "s."
							// becomes "n.". A URL that has the marker is left alone in that pass
							// and, if the post has an object_id, starts AsynkGetLargePicture. So a
							// ".jpg?" URL starts a task in the first pass and is still rewritten
							// in the second.
							if (picture_url.length() > 0) {
								if (picture_url.contains(".jpg?") == false) {
									if (picture_url.contains("/s") == true) {
										picture_url = picture_url.replace("/s",
												"/n");
									} else if (picture_url.contains("/p") == true) {
										picture_url = picture_url.replace("/p",
												"/n");
									} else {
										picture_url = picture_url.replace("s.",
												"n.");
									}
								} else {
									if (json_array_obj.isNull("object_id") == false) {
										// The index passed is the list size before this post is
										// added below, which is the index the post will take. If
										// the task reaches get before the add, the
										// IndexOutOfBoundsException is caught inside the task.
										new AsynkGetLargePicture()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														json_array_obj
																.getString("object_id"),
														""
																+ ListInitialisation.facebook_posts_list
																		.size());
									}
								}

								if (picture_url.contains(".png?") == false) {
									if (picture_url.contains("/s") == true) {
										picture_url = picture_url.replace("/s",
												"/n");
									} else if (picture_url.contains("/p") == true) {
										picture_url = picture_url.replace("/p",
												"/n");
									} else {
										picture_url = picture_url.replace("s.",
												"n.");
									}
								} else {
									if (json_array_obj.isNull("object_id") == false) {
										new AsynkGetLargePicture()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														json_array_obj
																.getString("object_id"),
														""
																+ ListInitialisation.facebook_posts_list
																		.size());
									}
								}

							}

							// Link-type posts keep their link image URL as given. Every other type
							// gets the same two-pass rewrite, with AsynkGetLINKLargePicture for
							// the link image.
							if (json_array_obj.getString("type")
									.equalsIgnoreCase("Link") == false) {
								if (Link_post_image_url.length() > 0) {
									if (Link_post_image_url
											.contains(".jpg?") == false) {
										if (Link_post_image_url
												.contains("/s") == true) {
											Link_post_image_url = Link_post_image_url
													.replace("/s", "/n");
										} else if (Link_post_image_url
												.contains("/p") == true) {
											Link_post_image_url = Link_post_image_url
													.replace("/p", "/n");
										} else {
											Link_post_image_url = Link_post_image_url
													.replace("s.", "n.");
										}
									} else {
										if (json_array_obj
												.isNull("object_id") == false) {
											new AsynkGetLINKLargePicture()
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															json_array_obj
																	.getString("object_id"),
															""
																	+ ListInitialisation.facebook_posts_list
																			.size());
										}
									}

									if (Link_post_image_url
											.contains(".png?") == false) {
										if (Link_post_image_url
												.contains("/s") == true) {
											Link_post_image_url = Link_post_image_url
													.replace("/s", "/n");
										} else if (Link_post_image_url
												.contains("/p") == true) {
											Link_post_image_url = Link_post_image_url
													.replace("/p", "/n");
										} else {
											Link_post_image_url = Link_post_image_url
													.replace("s.", "n.");
										}
									} else {
										if (json_array_obj
												.isNull("object_id") == false) {
											new AsynkGetLINKLargePicture()
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															json_array_obj
																	.getString("object_id"),
															""
																	+ ListInitialisation.facebook_posts_list
																			.size());
										}
									}

								}

							}

							// created_time is parsed with a pattern whose Z accepts offsets such
							// as +0000, then formatted again in the device time zone.
							// "T10:00:00+0000" on a device at +0200 is stored as "T12:00:00+0200".
							// A date that fails to parse throws ParseException, which is caught
							// outside the loop.
							String aDate = json_array_obj.getString("created_time");

							SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ssZZZ");
							simpleDateFormat.setTimeZone(TimeZone.getDefault());
							Log.e("date is", "date is" + aDate);

							Date date = new Date();
							Date convertedDate = simpleDateFormat.parse(aDate);
							String formattedDate = simpleDateFormat
									.format(convertedDate);

							Log.e("date is", "date is" + formattedDate);

							String article_date = formattedDate;

							// The post is added with an empty profile picture; AsynkGetProfilePic
							// fills it in later.
							ListInitialisation.facebook_posts_list
									.add(new FacebookTimelineDataclass(
											json_array_obj.getString("type"),
											json_array_obj
													.getString("status_type"),
											json_array_obj.getString("id"),
											json_user_detail_obj.getLong("id"),
											own_post,
											json_user_detail_obj
													.getString("name"),
											profile_pic, article_date, message,
											picture_url, video_source,
											like_count, is_you_liked,
											comment_count, is_you_commented,
											comment, share_count,
											is_you_shared, Link_post_link,
											Link_post_name,
											Link_post_image_url,
											Link_post_caption,
											Link_post_link_source, post_link,
											wall_poster_name, extramessage));

							// size() - 1, read right after the add, is the index of the post just
							// added.
							new AsynkGetProfilePic().executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									"" + json_user_detail_obj.getLong("id"), ""
											+ (ListInitialisation.facebook_posts_list
													.size() - 1));

						} else {

						}
					} else {
						// Reached after onCancelled has set taskcancel. The posts parsed so far
						// stay in the list.
						break;
					}

				}

				Log.i("Facebook post", "Limit is" + jarray.length());

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Runs on the main thread after a parse that was not cancelled, including one whose
		 * doInBackground caught an exception. It closes the pull header, hides the loader and
		 * notifies the adapter, which is when the new count becomes visible.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				mPullRefreshListView.onRefreshComplete();
				facebook_loader.setVisibility(View.GONE);
				if (taskcancel == false) {
					adapter.notifyDataSetChanged();
					taskcancel = false;
				}
				if (ispulltorefresh == false) {

					facebook_timeline_list.startAnimation(AnimationUtils
							.loadAnimation(getActivity(), R.anim.bottom_to_top));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Called both by AsyncTask after cancel(true) and directly by the row click handlers.
		 * Setting taskcancel makes the parse loop stop at its next post.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			taskcancel = true;
			mPullRefreshListView.onRefreshComplete();

		}

	}

	/**
	 * Resolves a user's profile picture address. It requests the graph_url resource followed by
	 * the user id and "/picture?type=normal", and takes the Location header of the answer. The
	 * address is stored on the post at the index passed as the second argument. With no Location
	 * header, new URL(null) throws and the post keeps its empty image. onPostExecute notifies the
	 * adapter after each task, so every post redraws the list once.
	 */
	class AsynkGetProfilePic extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		String result = "";

		@Override
		protected String doInBackground(String... f_url) {
			try {
				// The picture endpoint redirects; read the target URL without following it
				URL url = new URL(getString(R.string.graph_url) + f_url[0]
						+ "/picture?type=normal");
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				ucon.setInstanceFollowRedirects(false);
				URL secondURL = new URL(ucon.getHeaderField("Location"));
				secondURL.openConnection();

				String profile_pic_str_link_final = "" + secondURL;
				// The index is the one taken right after the post was added. If the first-page
				// list has been cleared and refilled since then, the address lands on whichever
				// post holds that index now.
				ListInitialisation.facebook_posts_list.get(
						Integer.parseInt(f_url[1])).setUser_image(
						profile_pic_str_link_final);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				Log.i("Throwble", "" + t.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Uses the same redirect lookup as AsynkGetProfilePic, for a post's object_id with
	 * type=normal. The result replaces the post's picture_url.
	 */
	class AsynkGetLargePicture extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		String result = "";

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(getString(R.string.graph_url) + f_url[0]
						+ "/picture?type=normal");
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				ucon.setInstanceFollowRedirects(false);
				URL secondURL = new URL(ucon.getHeaderField("Location"));
				secondURL.openConnection();

				Log.e("position is", "" + Integer.parseInt(f_url[1]));
				Log.e("large pic str final", "" + secondURL);
				// A redirect target containing ".gif" is not stored, so the post keeps the URL the
				// parser rewrote.
				if (secondURL.toString().contains(".gif") == false) {
					ListInitialisation.facebook_posts_list.get(
							Integer.parseInt(f_url[1]))
							.setPicture_url("" + secondURL);
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				Log.i("Throwble", "" + t.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Same lookup with type=large. The result replaces the post's link image URL, with no ".gif"
	 * check.
	 */
	class AsynkGetLINKLargePicture extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		String result = "";

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = new URL(getString(R.string.graph_url) + f_url[0]
						+ "/picture?type=large");
				HttpURLConnection ucon = (HttpURLConnection) url
						.openConnection();
				ucon.setInstanceFollowRedirects(false);
				URL secondURL = new URL(ucon.getHeaderField("Location"));
				secondURL.openConnection();

				Log.e("link", "" + Integer.parseInt(f_url[1]));
				Log.e("profile pic str link final", "" + secondURL);

				ListInitialisation.facebook_posts_list.get(
						Integer.parseInt(f_url[1])).setLink_post_image_url(
						"" + secondURL);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable t) {
				Log.i("Throwble", "" + t.toString());
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Handles only RESULT_OK results. For the login request code, the result goes to
	 * authorizeCallback and the first page is fetched. For FACEBOOK_DETAILS, see below.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("yes ping prper", "for result");
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case FACEBOOK_DETAILS:
				try

				{
					// Missing extras read as 0, so a result without POSITION updates the first
					// post. Each of the three updates reads POSITION again.
					ListInitialisation.facebook_posts_list.get(
							data.getIntExtra("POSITION", 0)).setComment_count(
							data.getIntExtra("COMMENT_COUNT", 0));

					ListInitialisation.facebook_posts_list.get(
							data.getIntExtra("POSITION", 0)).setLike_count(
							data.getIntExtra("LIKE_COUNT", 0));

					ListInitialisation.facebook_posts_list.get(
							data.getIntExtra("POSITION", 0)).setYou_liked(
							data.getIntExtra("IS_YOU_LIKED", 0));

					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case FACEBOOKFRAGMENT_RESULT_CODE:

				// The login result reaches the shared Facebook object first, so the session is set
				// before fetchtimelinearticles checks isSessionValid.
				BlogApplication.mFacebook.authorizeCallback(requestCode,
						resultCode, data);
				facebook_loader.setVisibility(View.VISIBLE);
				facebook_timeline_list.setVisibility(View.VISIBLE);
				btn_facebook_login.setVisibility(View.GONE);
				fetchtimelinearticles();
				break;

			default:
				break;
			}
		// The RESULT_OK case has no break, so control falls into this case, which only breaks.
		case Activity.RESULT_CANCELED:
			break;
		default:
			break;
		}

	}

	/**
	 * Logs whether a share request returned a response. Every failure except a Facebook error is
	 * ignored.
	 */
	public class ShareStatusListener implements RequestListener {

		public void onComplete(final String response, Object state) {
			if (response != null) {
				Log.i("Facebook post", "successful");
			} else {
				Log.i("Facebook post", "fail");
			}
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
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}
	}

	/**
	 * Parses a next-page response and appends its posts to the shared list without clearing it, so
	 * older posts follow the ones already shown. It follows the first-page parser except in these
	 * ways. It checks no cancel flag. For mobile_status_update the text falls back only from
	 * message to description. For added_photos the story is tried too. A shared Link's text is
	 * reworked when it contains "shared a link". Link posts do not take description as their
	 * caption. A shared Video takes its text from message.
	 */
	private class FacebookLoadMoreDataTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... f_url) {

			String result = null;
			try {
				Log.i("full data", "full data" + f_url[0]);

				JSONObject json = new JSONObject(f_url[0]);

				if (json.isNull("paging") == true) {
					Log.i("pagging data is not here",
							"pagging data is not here");

				} else {
					Log.i("pagging data is here", "pagging data is here"
							+ json.getJSONObject("paging"));
					JSONObject jsonpagingobj = json.getJSONObject("paging");
					String paggingnext_Str = jsonpagingobj.getString("next");
					Log.i("pagging data is here", "pagging data is here"
							+ paggingnext_Str.lastIndexOf("until"));
					paggingnext_Str = paggingnext_Str
							.substring(paggingnext_Str.lastIndexOf("until"));
					Log.i("pagging data is here", "pagging data is here"
							+ paggingnext_Str.substring(5));

					// Each appended page moves paging_next_id further back. When a page has no
					// paging, the old value stays.
					ListInitialisation.paging_next_id = paggingnext_Str
							.substring(6);
				}
				JSONArray jarray = json.getJSONArray("data");
				Log.i("Fuldata ", "Fuldata = " + jarray);

				// The whole page is parsed once started, since this task checks no cancel flag. As
				// in the first-page parser, a missing required key ends the loop, and the posts
				// already appended stay.
				for (int index = 0; index < jarray.length(); index++) {

					JSONObject json_array_obj = jarray.getJSONObject(index);

					if (json_array_obj.isNull("status_type") == false) {

						// Skip plain status updates that carry no text
						if (json_array_obj.getString("status_type")
								.equalsIgnoreCase("mobile_status_update")) {
							if (json_array_obj.isNull("message") == true
									&& json_array_obj.isNull("story") == true
									&& json_array_obj.isNull("description") == true) {
								continue;
							}
						}

						Log.i("Record =" + index,
								"Record data = " + json_array_obj.toString());

						Log.i("Content Type " + index,
								"Type = " + json_array_obj.getString("type"));

						Log.i("Content SubType " + index, "SubType = "
								+ json_array_obj.getString("status_type"));

						JSONObject json_user_detail_obj = json_array_obj
								.getJSONObject("from");

						boolean own_post = false;

						if (json_user_detail_obj.getString("id")
								.equalsIgnoreCase(user_facebook_id)) {
							own_post = true;
						}

						String message = "";
						String extramessage = "";
						String picture_url = "";
						String video_source = "";
						String wall_poster_name = "";

						String Link_post_link = "";
						String Link_post_name = "";
						String Link_post_image_url = "";
						String Link_post_caption = "";

						String Link_post_link_source = "";

						if (json_array_obj.getString("type")
								.equalsIgnoreCase("Status")) {

							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("mobile_status_update")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("description") == false) {
									message = json_array_obj
											.getString("description");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("wall_post")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}

								if (json_array_obj.isNull("to") == false) {
									JSONObject wall_poster_data = json_array_obj
											.getJSONObject("to");
									JSONArray wall_poster_data_array = wall_poster_data
											.getJSONArray("data");
									for (int posterIndex = 0; posterIndex < wall_poster_data_array
											.length(); posterIndex++) {
										JSONObject wall_poster_data_obj = wall_poster_data_array
												.getJSONObject(posterIndex);

										wall_poster_name = wall_poster_data_obj
												.getString("name");
									}

								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("approved_friend")) {

								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								} else if (json_array_obj.isNull("description") == false) {
									message = json_array_obj
											.getString("description");
								}

							}

						} else if (json_array_obj.getString("type")
								.equalsIgnoreCase("Photo")) {

							picture_url = json_array_obj.getString("picture");

							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("tagged_in_photo")) {
								if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								}
								if (json_array_obj.isNull("link") == false) {
									Link_post_link = json_array_obj
											.getString("link");
								}
								if (json_array_obj.isNull("name") == false) {
									Link_post_name = json_array_obj
											.getString("name");
								}
								if (json_array_obj.isNull("picture") == false) {
									Link_post_image_url = json_array_obj
											.getString("picture");
								}
								if (json_array_obj.isNull("description") == false) {
									Link_post_caption = json_array_obj
											.getString("description");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("added_photos")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								} else if (json_array_obj.isNull("description") == false) {
									message = json_array_obj
											.getString("description");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("shared_story")) {
								if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								}
								if (json_array_obj.isNull("link") == false) {
									Link_post_link = json_array_obj
											.getString("link");
								}
								if (json_array_obj.isNull("name") == false) {
									Link_post_name = json_array_obj
											.getString("name");
								}
								if (json_array_obj.isNull("picture") == false) {
									Link_post_image_url = json_array_obj
											.getString("picture");
								}
								if (json_array_obj.isNull("caption") == false) {
									Link_post_caption = json_array_obj
											.getString("caption");
								}

								if (json_array_obj.isNull("message") == false) {
									extramessage = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("description") == false) {
									extramessage = json_array_obj
											.getString("description");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("mobile_status_update")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}
							}

						} else if (json_array_obj.getString("type")
								.equalsIgnoreCase("Link")) {

							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("app_created_story")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("shared_story")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}
								if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								}

								// message takes message, then story when there is one. If the
								// result contains "shared a link", it is replaced by description,
								// or else message. Example: story "X shared a link." with
								// description "D" ends as "D".
								if (message.contains("shared a link") == true) {
									if (json_array_obj.isNull("description") == false) {
										message = json_array_obj
												.getString("description");
									} else if (json_array_obj.isNull("message") == false) {
										message = json_array_obj
												.getString("message");
									}
								}

							}

							// Unlike the first-page parser, description is not read into the
							// caption here, so a Link post has a caption only when "caption"
							// exists.
							if (json_array_obj.isNull("link") == false) {
								Link_post_link = json_array_obj
										.getString("link");
							}
							if (json_array_obj.isNull("name") == false) {
								Link_post_name = json_array_obj
										.getString("name");
							}
							if (json_array_obj.isNull("picture") == false) {
								Link_post_image_url = json_array_obj
										.getString("picture");
							}
							if (json_array_obj.isNull("caption") == false) {
								Link_post_caption = json_array_obj
										.getString("caption");
							}

						} else if (json_array_obj.getString("type")
								.equalsIgnoreCase("Video")) {

							picture_url = json_array_obj.getString("picture");
							video_source = json_array_obj.getString("source");

							// For a shared video, the text comes from message, and the extra
							// message from message or else description. The first-page parser
							// takes the text from description or story instead.
							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("shared_story")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}
								if (json_array_obj.isNull("link") == false) {
									Link_post_link = json_array_obj
											.getString("link");
								}
								if (json_array_obj.isNull("name") == false) {
									Link_post_name = json_array_obj
											.getString("name");
								}
								if (json_array_obj.isNull("picture") == false) {
									Link_post_image_url = json_array_obj
											.getString("picture");
								}
								if (json_array_obj.isNull("caption") == false) {
									Link_post_caption = json_array_obj
											.getString("caption");
								}

								if (json_array_obj.isNull("message") == false) {
									extramessage = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("description") == false) {
									extramessage = json_array_obj
											.getString("description");
								}

							} else if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("added_video")) {

								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								} else if (json_array_obj.isNull("story") == false) {
									message = json_array_obj
											.getString("story");
								} else if (json_array_obj.isNull("description") == false) {
									message = json_array_obj
											.getString("description");
								}

							}

						} else if (json_array_obj.getString("type")
								.equalsIgnoreCase("swf")) {

							picture_url = json_array_obj.getString("picture");

							if (json_array_obj.getString("status_type")
									.equalsIgnoreCase("app_created_story")) {
								if (json_array_obj.isNull("message") == false) {
									message = json_array_obj
											.getString("message");
								}
							}

							if (json_array_obj.isNull("link") == false) {
								Link_post_link = json_array_obj
										.getString("link");
							}
							if (json_array_obj.isNull("name") == false) {
								Link_post_name = json_array_obj
										.getString("name");
							}
							if (json_array_obj.isNull("picture") == false) {
								Link_post_image_url = json_array_obj
										.getString("picture");
							}
							if (json_array_obj.isNull("caption") == false) {
								Link_post_caption = json_array_obj
										.getString("caption");
							}
							if (json_array_obj.isNull("source") == false) {
								Link_post_link_source = json_array_obj
										.getString("source");
							}
						}

						Log.i("Message =" + index,
								"Message data = " + message);

						Log.i("picture =" + index, "picture data = "
								+ picture_url);

						int like_count = 0;
						int is_you_liked = 0;
						int comment_count = 0;
						int is_you_commented = 0;
						int share_count = 0;
						int is_you_shared = 0;
						String comment = "";

						if (json_array_obj.isNull("likes") == false) {
							Log.i("LIKE =" + index, "Like data = "
									+ json_array_obj.getString("likes")
											.toString());

							JSONObject likeobj = json_array_obj
									.getJSONObject("likes");
							likeobj.getJSONArray("data");

							JSONObject likesummuryobj = likeobj
									.getJSONObject("summary");
							like_count = likesummuryobj.getInt("total_count");

							Log.i("USER_ID is", "" + user_facebook_id);

							// As in the first-page parser, the liked flag means the user's id
							// appears in the likes text. It stays 0 while the id is still empty.
							if (user_facebook_id.length() > 0 && json_array_obj.getString("likes").toString()
									.contains("" + user_facebook_id) == true) {
								is_you_liked = 1;
								Log.i("you like", "yes");
							} else {
								is_you_liked = 0;
								Log.i("you like", "No");
							}
						}
						if (json_array_obj.isNull("shares") == false) {
							Log.i("shares =" + index, "shares data = "
									+ json_array_obj.getString("shares")
											.toString());

							JSONObject sharesobj = json_array_obj
									.getJSONObject("shares");

						}
						if (json_array_obj.isNull("comments") == false) {
							Log.i("comments =" + index, "comments data = "
									+ json_array_obj.getString("comments")
											.toString());

							JSONObject commentobj = json_array_obj
									.getJSONObject("comments");
							commentobj.getJSONArray("data");

							JSONObject commentssummuryobj = commentobj
									.getJSONObject("summary");

							comment_count = commentssummuryobj
									.getInt("total_count");

							if (user_facebook_id.length() > 0 && json_array_obj.getString("comments").contains(
									"" + user_facebook_id) == true) {
								is_you_commented = 1;
							} else {
								is_you_commented = 0;
							}

							comment = json_array_obj.getString("comments")
									.toString();
						}

						String profile_pic = "";
						String post_link = "";

						if (json_array_obj.isNull("actions") == false) {

							JSONArray everypost_link_array = json_array_obj
									.getJSONArray("actions");

							for (int j = 0; j < everypost_link_array.length(); j++) {

								JSONObject everypostlinkobj = everypost_link_array
										.getJSONObject(j);

								if (everypostlinkobj.isNull("link") == false) {
									post_link = everypostlinkobj
											.getString("link");
								}

							}
						}

						// Same two-pass picture rewrite and large-picture lookup as in the
						// first-page parser. Because posts are appended, the list size before the
						// add is the new post's index.
						if (picture_url.length() > 0) {
							if (picture_url.contains(".jpg?") == false) {
								if (picture_url.contains("/s") == true) {
									picture_url = picture_url
											.replace("/s", "/n");
								} else if (picture_url.contains("/p") == true) {
									picture_url = picture_url
											.replace("/p", "/n");
								} else {
									picture_url = picture_url
											.replace("s.", "n.");
								}
							} else {
								if (json_array_obj.isNull("object_id") == false) {
									new AsynkGetLargePicture()
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													json_array_obj
															.getString("object_id"),
													""
															+ ListInitialisation.facebook_posts_list
																	.size());
								}
							}

							if (picture_url.contains(".png?") == false) {
								if (picture_url.contains("/s") == true) {
									picture_url = picture_url
											.replace("/s", "/n");
								} else if (picture_url.contains("/p") == true) {
									picture_url = picture_url
											.replace("/p", "/n");
								} else {
									picture_url = picture_url
											.replace("s.", "n.");
								}
							} else {
								if (json_array_obj.isNull("object_id") == false) {
									new AsynkGetLargePicture()
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													json_array_obj
															.getString("object_id"),
													""
															+ ListInitialisation.facebook_posts_list
																	.size());
								}
							}

						}

						if (json_array_obj.getString("type").equalsIgnoreCase(
								"Link") == false) {
							if (Link_post_image_url.length() > 0) {
								if (Link_post_image_url.contains(".jpg?") == false) {
									if (Link_post_image_url.contains("/s") == true) {
										Link_post_image_url = Link_post_image_url
												.replace("/s", "/n");
									} else if (Link_post_image_url
											.contains("/p") == true) {
										Link_post_image_url = Link_post_image_url
												.replace("/p", "/n");
									} else {
										Link_post_image_url = Link_post_image_url
												.replace("s.", "n.");
									}
								} else {
									if (json_array_obj.isNull("object_id") == false) {
										new AsynkGetLINKLargePicture()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														json_array_obj
																.getString("object_id"),
														""
																+ ListInitialisation.facebook_posts_list
																		.size());
									}
								}

								if (Link_post_image_url.contains(".png?") == false) {
									if (Link_post_image_url.contains("/s") == true) {
										Link_post_image_url = Link_post_image_url
												.replace("/s", "/n");
									} else if (Link_post_image_url
											.contains("/p") == true) {
										Link_post_image_url = Link_post_image_url
												.replace("/p", "/n");
									} else {
										Link_post_image_url = Link_post_image_url
												.replace("s.", "n.");
									}
								} else {
									if (json_array_obj.isNull("object_id") == false) {
										new AsynkGetLINKLargePicture()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														json_array_obj
																.getString("object_id"),
														""
																+ ListInitialisation.facebook_posts_list
																		.size());
									}
								}

							}

						}

						String aDate = json_array_obj.getString("created_time");

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ssZZZ");
						simpleDateFormat.setTimeZone(TimeZone.getDefault());
						Log.e("date is", "date is" + aDate);

						Date date = new Date();
						Date convertedDate = simpleDateFormat.parse(aDate);
						String formattedDate = simpleDateFormat
								.format(convertedDate);

						Log.e("date is", "date is" + formattedDate);

						String article_date = formattedDate;

						// Appended at the end, after the posts of earlier pages.
						ListInitialisation.facebook_posts_list
								.add(new FacebookTimelineDataclass(
										json_array_obj.getString("type"),
										json_array_obj
												.getString("status_type"),
										json_array_obj.getString("id"),
										json_user_detail_obj.getLong("id"),
										own_post, json_user_detail_obj
												.getString("name"), profile_pic,
										article_date, message, picture_url,
										video_source, like_count,
										is_you_liked, comment_count,
										is_you_commented, comment,
										share_count, is_you_shared,
										Link_post_link, Link_post_name,
										Link_post_image_url, Link_post_caption,
										Link_post_link_source, post_link,
										wall_poster_name, extramessage));

						new AsynkGetProfilePic().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								"" + json_user_detail_obj.getLong("id"),
								""
										+ (ListInitialisation.facebook_posts_list
												.size() - 1));

					} else {

					}

				}

				Log.i("Facebook post", "Limit is" + jarray.length());

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Runs on the main thread whether or not the parse threw. It hides the footer and the
		 * loader, closes any open pull header and shows the new count through
		 * notifyDataSetChanged.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			mFooterView.setVisibility(View.GONE);
			mPullRefreshListView.onRefreshComplete();
			facebook_loader.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			// Cleared last, so the next last-row event can ask for the following page. A page that
			// failed to parse also clears it here.
			Load_more_start = false;
			
			FlurryAgent.logEvent("Facebook loadmore hit");
		}
	}

}
