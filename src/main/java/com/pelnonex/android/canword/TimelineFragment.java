/*
 * Shows a pull-to-refresh list of articles held in the shared static list
 * ListInitialisation.test_article_class_list. When the view is created, the list is rebuilt from
 * the JSON cached in the activity's TimelinePref, and the server is asked only if the list is
 * still empty. The first-load task appends its results to the list, while the pull task replaces
 * them. Both tasks post the user id and time zone, turn each record's date into a short age label,
 * and cache the raw RECORDS array. Articleadapter renders each entry either as an article card or,
 * when it carries a notice, as a WebView.
 */
package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.RecyclingImageView;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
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
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineFragment extends Fragment {
	/**
	 * Recreated after each successful load. The scroll listener calls notifyDataSetChanged on
	 * whichever instance is current.
	 */
	Articleadapter adapter;
	ListView timeline_article_list;
	TextView timeline_no_internet_banner, list_dummy_header;
	ProgressBar timeline_loader;
	TextView timeline_nodata_txt;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Created in onCreateView so the row click handler's getStatus check always has a task to
	 * read, even before any pull.
	 */
	GetDataTask getrefreshdata;
	private boolean mIsScrollingUp;
	private int mLastFirstVisibleItem;
	/**
	 * Captured once per view creation. Its ID is sent as TIME_ZONE_NAME by both loading tasks.
	 */
	TimeZone tz;
	/**
	 * Either 0, or 100 after fetchtimelinearticles found no network. The banner click handler
	 * reads it.
	 */
	int No_internet_id = 0;
	/**
	 * Thresholds in seconds for the age labels. A month counts as 30 days (2,592,000 s) and a year
	 * as 360 days (31,104,000 s). For example, 5000 s passes Hour (3600) but not Day, so the label
	 * is 5000/3600 = "1h".
	 */
	long Min = 60, Hour = 60 * 60, Day = 24 * 3600, Month = 30 * 24 * 3600,
			Year = 12 * 30 * 24 * 3600;

	/** Set the scroll listening variable **/
	boolean timelinelist_scroling_stop = true;

	/**
	 * Builds the view, wires the refresh, scroll and banner listeners, restores the cached
	 * timeline, and installs the adapter. It starts a network load only when nothing could be
	 * restored.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
		// called, and the compose item never appears.
		setHasOptionsMenu(true);
		tz = TimeZone.getDefault();
		getrefreshdata = new GetDataTask();
		final View rootView = inflater.inflate(R.layout.timeline_layout,
				container, false);
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_gray));
		timeline_nodata_txt = (TextView) rootView
				.findViewById(R.id.timeline_nodata_txt);
		timeline_nodata_txt.setVisibility(View.GONE);

		// The pull-to-refresh wrapper. The real ListView inside it is taken later with
		// getRefreshableView.
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.timeline_article_list);

		timeline_loader = (ProgressBar) rootView
				.findViewById(R.id.timeline_loader);
		timeline_loader.setVisibility(View.GONE);
		timeline_no_internet_banner = (TextView) rootView
				.findViewById(R.id.timeline_no_internet_banner);
		timeline_no_internet_banner.setVisibility(View.GONE);
		list_dummy_header = (TextView) rootView
				.findViewById(R.id.list_dummy_header);

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						label = "";
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Do work to refresh the list here.
						if (Utils.isNetworkAvailable(getActivity())) {
							No_internet_id = 0;
							// An AsyncTask instance can execute only once, so each pull needs a
							// new one. Storing it in the field lets a row click cancel the pull
							// that is in flight.
							getrefreshdata = new GetDataTask();
							getrefreshdata
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											getString(R.string.host_url)
													+ getString(R.string.timeline_articles_list));

							// The banner is hidden and animated only when it is showing, so the
							// slide-out animation does not replay on every pull.
							if (timeline_no_internet_banner.getVisibility() == View.VISIBLE) {
								timeline_no_internet_banner
										.setVisibility(View.GONE);
								timeline_no_internet_banner
										.startAnimation(AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.top_to_bottom));
							}

						} else {
							// The header is closed here because no task will run to close it. This
							// branch leaves No_internet_id as it was.
							Toast.makeText(getActivity(),
									"Please check internet connection",
									Toast.LENGTH_SHORT).show();
							timeline_loader.setVisibility(View.GONE);
							mPullRefreshListView.onRefreshComplete();
							if (timeline_no_internet_banner.getVisibility() == View.GONE) {
								timeline_no_internet_banner
										.setVisibility(View.VISIBLE);
								timeline_no_internet_banner
										.startAnimation(AnimationUtils
												.loadAnimation(getActivity(),
														R.anim.bottom_to_top));
							}

						}
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});

		mPullRefreshListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollstate) {
				// Scroll state 2 is AbsListView.SCROLL_STATE_FLING. During a fling, image loading
				// is paused and getView skips image requests. Idle and touch scrolling take the
				// other branch.
				if (scrollstate == 2) {
					/** The list is scrolling so set timelinelist_scroling variable to false **/
					timelinelist_scroling_stop = false;
					((ParentActivity) getActivity()).imageLoader.pause();

				} else {
					((ParentActivity) getActivity()).imageLoader.resume();

					/** If list is stop scrolling update adaptor and set variable to true **/
					timelinelist_scroling_stop = true;
					// Rebinds the visible rows so those bound during the fling now request their
					// images.
					adapter.notifyDataSetChanged();

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});

		// The adapter and the context menu belong to the inner ListView, not to the wrapper.
		timeline_article_list = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(timeline_article_list);
		try {
			// The flag and the Data string are written together by both loading tasks after a
			// SUCCEED response.
			if (((ParentActivity) getActivity()).TimelinePref.getInt(
					"IsTimelineHavingData", 0) == 1) {

				// The list is static and outlives the view, so it is cleared first to avoid
				// duplicating entries when the view is rebuilt.
				ListInitialisation.test_article_class_list.clear();
				// Data holds the text of the RECORDS array only. A restored list therefore never
				// contains a notice entry.
				JSONArray timeline_array = new JSONArray(
						((ParentActivity) getActivity()).TimelinePref
								.getString("Data", ""));
				for (int i = 0; i < timeline_array.length(); i++) {
					JSONObject itemobj = timeline_array.getJSONObject(i);

					// Format today date into local time zone///////////////
					String aDate = itemobj.getString("ARTICLE_DATE");
					String postdateisoformat = aDate;

					// The day and month names are parsed in English, as the server sends them. A
					// ParseException or a missing required key leaves this loop through the outer
					// catch, and only the records added before it stay in the list.
					SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
							"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
					Smpledatefrmate.setTimeZone(TimeZone.getDefault());

					Date currentdate;
					Date postdate;
					currentdate = new Date();
					// Parses the server date and formats it again in the default zone. The result
					// is parsed again below to compute the age.
					postdate = Smpledatefrmate.parse(aDate);
					postdateisoformat = Smpledatefrmate.format(postdate);
					if (postdateisoformat != null) {
						try {
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat dateFormat = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy");

							currentdate = new Date();
							Smpledatefrmate = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							postdate = Smpledatefrmate.parse(postdateisoformat);

							// Age in whole seconds. For example, a post 90 s old is at least Min
							// but under Hour, giving 90/60 = "1m".
							long time = (currentdate.getTime() - postdate
									.getTime()) / 1000;

							if (time > 0) {
								if (time < Min)
									postdateisoformat = time + "s";
								else if (time < Hour)
									postdateisoformat = time / Min + "m";
								else if (time < Day)
									postdateisoformat = time / Hour + "h";
								else if (time < Month)
									postdateisoformat = time / Day + "d";
								else if (time < Year)
									postdateisoformat = time / Month + "M";
								else
									postdateisoformat = time / Year + "y";
							} else {
								// Covers a post dated now or in the future, where time is 0 or
								// negative.
								postdateisoformat = "0m";
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// Format today date into local time zone///////////////

					int journal_id = 0;
					// The journal fields are optional here. isNull is true for a missing key as
					// well as for JSON null, so both cases keep the defaults 0 and "".
					String journal_name = "";
					if (!itemobj.isNull("JOURNAL_NAME")) {						
							journal_name = itemobj.getString("JOURNAL_NAME");
					}
					if (!itemobj.isNull("JOURNAL_ID")) {
						journal_id = itemobj.getInt("JOURNAL_ID");
					}
					// The empty notice argument makes getView draw this entry as an article card.
					ListInitialisation.test_article_class_list
							.add(new Testing_Article_Class(itemobj
									.getLong("ARTICLE_ID"), itemobj
									.getString("ARTICLE_TITLE"), itemobj
									.getString("ARTICLE_DESCRIPTION"),
									itemobj.getString("ARTICLE_LINK"),
									itemobj.getString("ARTICLE_PIC_LINK"),
									postdateisoformat,
									itemobj.getString("ARTICLE_DATE"),
									itemobj.getString("BLOG_TITLE"), itemobj
											.getString("BLOG_LOGO"), itemobj
											.getString("BLOG_FOLLOW_STATUS"),
									itemobj.getLong("BLOG_ID"), itemobj
											.getLong("INTEREST_ID"), "",
									itemobj.getInt("BLOG_NO_IMG"), itemobj
											.getString("BLOG_NO_IMG_URL"),
									itemobj.getString("ARTICLE_ACTUAL_DATE"),
									itemobj.getInt("ARTICLE_JOURNAL_STATUS"),
									journal_id, journal_name, 
									itemobj.getString("ARTICLE_SHARED_LINK")));

				}
			}
		} catch (JSONException e1) {
			// A malformed cached string lands here. Any records added before the failure stay in
			// the list.
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set even when the list is empty, so the scroll listener's notifyDataSetChanged always
		// has an adapter to call.
		adapter = new Articleadapter();
		timeline_article_list.setAdapter(adapter);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		timeline_article_list.setVisibility(View.VISIBLE);
		// A restored cache suppresses the network load. Fresh data then comes only from a pull.
		if (ListInitialisation.test_article_class_list.size() == 0) {
			fetchtimelinearticles();
		}
		timeline_no_internet_banner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 100 is set only by fetchtimelinearticles when it finds no network, and starting a
				// load clears it. Tapping the banner retries only in that case.
				switch (No_internet_id) {
				case 100: {
					fetchtimelinearticles();
				}
					break;
				default:
					break;
				}

			}

		});
		return rootView;
	}

	@Override
	public void onStart() {
		// Paired with onEndSession in onStop, so each visible period of the fragment forms one
		// analytics session.
		super.onStart();
		// enables the Flurry on the app start
		FlurryAgent.onStartSession(getActivity(),
				"YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		((ParentActivity) getActivity()).imageLoader.resume();
		super.onResume();
		
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.timeline_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The compose action is hidden while the navigation drawer is open. This method runs
		// whenever the menu is invalidated.
		boolean drawerOpen = ((ParentActivity) getActivity()).mDrawerLayout
				.isDrawerOpen(((ParentActivity) getActivity()).mDrawerList);
		menu.findItem(R.id.timeline_compose).setVisible(!drawerOpen);
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.

		if (((ParentActivity) getActivity()).mDrawerToggle
				.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons

		switch (item.getItemId()) {
		case R.id.timeline_compose:
			// Opens the composer with empty text, tagged with TIMELINE as its origin, and slides
			// it up from the bottom.
			Intent i = new Intent(getActivity(), TwitterReplyRetweet.class);
			i.putExtra("COMPOSETEXT", "");
			i.putExtra("OPENFROM", "TIMELINE");
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.bottom_to_top,
					R.anim.disappear);
			return true;
		
		default:

			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * First-load path. Online, it starts AsynkGetTimelineArticles, which appends to the shared
	 * list. Offline, it sets No_internet_id to 100, hides the list, shows the no-data text, and
	 * slides the banner in.
	 */
	private void fetchtimelinearticles() {
		if (Utils.isNetworkAvailable(getActivity())) {
			No_internet_id = 0;
			new AsynkGetTimelineArticles().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					getString(R.string.host_url)
							+ getString(R.string.timeline_articles_list));
			if (timeline_no_internet_banner.getVisibility() == View.VISIBLE) {
				timeline_no_internet_banner.setVisibility(View.GONE);
				timeline_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.top_to_bottom));
			}

		} else {
			No_internet_id = 100;
			Toast.makeText(getActivity(),
					"Please check internet connection", Toast.LENGTH_SHORT)
					.show();
			timeline_loader.setVisibility(View.GONE);
			timeline_nodata_txt.setVisibility(View.VISIBLE);
			timeline_article_list.setVisibility(View.GONE);
			if (timeline_no_internet_banner.getVisibility() == View.GONE) {
				timeline_no_internet_banner.setVisibility(View.VISIBLE);
				timeline_no_internet_banner.startAnimation(AnimationUtils
						.loadAnimation(getActivity(), R.anim.bottom_to_top));
			}
		}
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI is displayed. The URI set is
	 * static and synchronized, so it is shared by every instance and every thread.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Reads the shared static list directly. getItem and getItemId carry no data, so rows are
	 * located only by position.
	 */
	public class Articleadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ListInitialisation.test_article_class_list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View v = convertView;
			try {
				// A recycled row keeps the previous entry's views, listeners and image, so every
				// child is bound again below whether or not it was inflated here.
				if (v == null) {
					LayoutInflater vi = LayoutInflater.from(getActivity());
					v = vi.inflate(R.layout.item, null);
				} 
				
				
					final RelativeLayout layout = (RelativeLayout) v
							.findViewById(R.id.article_container_main_layout);
					final RelativeLayout article_webview_container = (RelativeLayout) v
							.findViewById(R.id.article_webview_container);
					WebView article_webview = (WebView) v
							.findViewById(R.id.article_webview);
					ImageView webviewclosebtn = (ImageView) v
							.findViewById(R.id.webviewclosebtn);
					RelativeLayout article_container = (RelativeLayout) v
							.findViewById(R.id.article_container);
					final RecyclingImageView article_image_replica = (RecyclingImageView) v
							.findViewById(R.id.article_image_replica);

					TextView title = (TextView) v.findViewById(R.id.title);
					final TextView date = (TextView) v.findViewById(R.id.date);
					final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
					final ImageView blogImage = (ImageView) v.findViewById(R.id.blog_image);
					TextView blog_name = (TextView) v.findViewById(R.id.blog_name);

					title.setTypeface(((ParentActivity) getActivity()).regular);
					date.setTypeface(((ParentActivity) getActivity()).light);
					blog_name
							.setTypeface(((ParentActivity) getActivity()).light);

					final RelativeLayout.LayoutParams lp = (LayoutParams) article_image_replica
							.getLayoutParams();
					// The image box takes the activity's Width and two thirds of it as its height.
					// For example, a width of 1080 gives a height of 720.
					lp.width = Math.abs(((ParentActivity) getActivity()).Width);
					lp.height = Math.abs((lp.width) * 2 / 3);
					article_image_replica.setLayoutParams(lp);

					// A blank notice means a normal article. Any other text is treated as a notice
					// and shown in the WebView branch.
					if (ListInitialisation.test_article_class_list
							.get(position).getNotice().toString().trim()
							.length() == 0) {

						if (title != null) {
							title.setText(""
									+ Html.fromHtml(ListInitialisation.test_article_class_list
											.get(position).getTitle()));
						}

						blog_name.setText(""
								+ ListInitialisation.test_article_class_list
										.get(position).getBlog_name());
						// Image choice: the article thumbnail if it is non-blank, else the blog
						// logo. When there is no thumbnail and Blog_no_image is 1, the Bg_img URL
						// wins. Html.fromHtml decodes entities such as &amp; inside the URLs.
						String imagetofetch = "";
						if (ListInitialisation.test_article_class_list
								.get(position).getMediaThumbnail().trim()
								.length() > 0) {
							imagetofetch = ""
									+ Html.fromHtml(ListInitialisation.test_article_class_list
											.get(position).getMediaThumbnail());
						} else {
							imagetofetch = ""
									+ Html.fromHtml(ListInitialisation.test_article_class_list
											.get(position).getBlog_logo());
						}
						if (ListInitialisation.test_article_class_list
								.get(position).getMediaThumbnail().trim()
								.length() == 0
								&& ListInitialisation.test_article_class_list
										.get(position).getBlog_no_image() == 1) {
							imagetofetch = ""
									+ Html.fromHtml(ListInitialisation.test_article_class_list
											.get(position).getBg_img());
						}
						// The stub is shown first so a recycled row does not keep the previous
						// entry's image while the new one loads or while loading is skipped.
						article_image_replica
								.setImageResource(R.drawable.ic_stub);
						
						// During a fling no request is made. The row keeps the stub until the list
						// stops and the scroll listener rebinds it.
						if (timelinelist_scroling_stop){
						
						((ParentActivity) getActivity()).imageLoader
								.displayImage(
										imagetofetch,
										article_image_replica,
										((ParentActivity) getActivity()).options_pic,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String imageUri, View view) {
												progressBar.setProgress(0);
												progressBar
														.setVisibility(View.VISIBLE);
											}

											@Override
											public void onLoadingFailed(
													String imageUri, View view,
													FailReason failReason) {
												progressBar
														.setVisibility(View.GONE);
											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												progressBar
														.setVisibility(View.GONE);

												final List<String> displayedImages = Collections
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
													String imageUri, View view,
													int current, int total) {
												// Converts bytes to a percentage. For example, 300
												// of 1200 gives Math.round(25.0) = 25.
												progressBar
														.setProgress(Math
																.round(100.0f
																		* current
																		/ total));
											}
										});
						}
						article_image_replica
								.setScaleType(ImageView.ScaleType.CENTER_CROP);

						// The age label was computed when the list was loaded, so it does not
						// advance until the list is rebuilt.
						date.setText(""
								+ ListInitialisation.test_article_class_list
										.get(position).getDate());
						article_container
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {

										// Calling onCancelled directly sets taskcancel at once, so
										// the background loop sees it at its next check and stops.
										// cancel(true) means onPostExecute will not run, so the
										// shared list that POSITION indexes stays as shown and the
										// pull header is closed here instead.
										if (getrefreshdata.getStatus() == AsyncTask.Status.RUNNING) {
											getrefreshdata.onCancelled();
											getrefreshdata.cancel(true);
											mPullRefreshListView
													.onRefreshComplete();
										}
										Intent i = new Intent(getActivity(),
												ArticleDetailFragmentActivity.class);
										// Passes the row index into the shared list along with a
										// section name, for the detail screen.
										i.putExtra("POSITION", position);
										i.putExtra("SECTION",
												"Timeline_articles");
										startActivity(i);
										getActivity().overridePendingTransition(
												R.anim.left_to_right,
												R.anim.disappear);
									}
								});

						article_container
								.setOnLongClickListener(new OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {
										// Returning false leaves the long press unconsumed.
										return false;
									}
								});

						article_container.setVisibility(View.VISIBLE);
						article_webview_container.setVisibility(View.GONE);

					} else {

						article_container.setVisibility(View.GONE);
						article_webview_container.setVisibility(View.VISIBLE);
						// Enables JavaScript and fits the page to the width of the container.
						article_webview.getSettings().setJavaScriptEnabled(true);
						article_webview.getSettings()
								.setLoadWithOverviewMode(true);
						article_webview.getSettings().setUseWideViewPort(true);
						article_webview.getSettings().getBuiltInZoomControls();
						article_webview
								.setWebViewClient(new WebViewClient() {
									// Every link the notice page opens is handed to an ACTION_VIEW
									// intent. Returning true keeps the WebView itself from
									// navigating.
									@Override
									public boolean shouldOverrideUrlLoading(
											WebView view, String url) {
										// Open links in new browser
										Intent intent = new Intent(
												Intent.ACTION_VIEW, Uri
														.parse(url));
										startActivity(intent);
										return true;
									}

									@Override
									public void onPageFinished(WebView view,
											String url) {
									}
								});
						// The notice text is loaded as a URL.
						article_webview.loadUrl(""
								+ ListInitialisation.test_article_class_list
										.get(position).getNotice());
						RelativeLayout.LayoutParams layoutParams = (LayoutParams) article_webview_container
								.getLayoutParams();
						lp.width = Math
								.abs(((ParentActivity) getActivity()).Width);
						lp.height = Math.abs((lp.width) * 2 / 3);
						article_webview_container.setLayoutParams(lp);
						webviewclosebtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Removes entry 0, where both loading tasks place the notice ahead
								// of the records. It then refreshes the list and reports the close
								// to the server without waiting for a reply.
								ListInitialisation.test_article_class_list.remove(0);
								adapter.notifyDataSetChanged();
								new AsynkNoticeContainerClose().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.notice_container_close));
							}
							});

					}

				

			}catch(Exception e)
			{
				// Any failure while binding is logged, and the row view is returned as it stands.
				e.printStackTrace();
			}

			return v;
		}

	}

	/**
	 * First load of the timeline. On success its records are appended to the shared list, not
	 * swapped in.
	 */
	class AsynkGetTimelineArticles extends AsyncTask<String, String, String> {
		// filled in the background; the shared list the adapter shows changes only on the main thread
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Hidden again in onPostExecute on both the success and the failure path.
			timeline_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			JSONObject json;
			JSONObject jsonresp;
			String status = null;
			HttpParams httpParams = null;
			int timeoutConnection;
			int timeoutSocket;
			try {
				JSONObject json_input = new JSONObject();
				// The request body is a JSON object with USER_ID and TIME_ZONE_NAME, sent as a
				// UTF-8 string entity.
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				json_input.put("TIME_ZONE_NAME", tz.getID());
				httpParams = new BasicHttpParams();
				// Both the connect and the read timeouts are 1000 ms. A slower server raises an
				// IOException, which is caught, and the status stays null.
				timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					// Add your data

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(
							json_input.toString(), "UTF-8"));

					// Execute HTTP Post Request

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws an
					// HttpResponseException for any HTTP status of 300 or above.
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					json = new JSONObject(responseBody);
					// The response is expected to hold RESPONSE with STATUS, NOTICE and RECORDS. A
					// missing key throws and is caught below.
					jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					// Records are parsed only for SUCCEED. Any other status string is returned
					// without records.
					if (status.equalsIgnoreCase("SUCCEED")) {
						
						// The notice goes in first, as an entry whose other fields are empty or
						// zero, so it becomes entry 0 of this batch.
						if (jsonresp.getString(
								"NOTICE").toString().trim()
								.length()>0) {
							articles
							.add(new Testing_Article_Class(0, "", "",
									"", "",
									"", "", "", "", "", 0, 0,jsonresp.getString(
											"NOTICE"), 0, "", "",0,0,"",""));
						}
						JSONArray timeline_array = jsonresp
								.getJSONArray("RECORDS");
						for (int i = 0; i < timeline_array.length(); i++) {
							JSONObject itemobj = timeline_array
									.getJSONObject(i);
							// Format today date into local time zone///////////////
							String aDate = itemobj.getString("ARTICLE_DATE");
							String postdateisoformat = aDate;

							Date currentdate;
							Date postdate;

							SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);

							Smpledatefrmate.setTimeZone(TimeZone.getDefault());

							currentdate = new Date();

							postdate = Smpledatefrmate.parse(aDate);

							postdateisoformat = Smpledatefrmate
									.format(postdate);

							if (postdateisoformat != null) {
								try {

									Calendar calendar = Calendar.getInstance();
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");

									currentdate = new Date();

									Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
									postdate = Smpledatefrmate.parse(postdateisoformat);

									long time = (currentdate.getTime() - postdate
											.getTime()) / 1000;

									if (time > 0) {
										if (time < Min)
											postdateisoformat = time + "s";
										else if (time < Hour)
											postdateisoformat = time / Min
													+ "m";
										else if (time < Day)
											postdateisoformat = time / Hour
													+ "h";
										else if (time < Month)
											postdateisoformat = time / Day
													+ "d";
										else if (time < Year)
											postdateisoformat = time / Month
													+ "M";
										else
											postdateisoformat = time / Year
													+ "y";
									} else {
										postdateisoformat = "0m";
									}

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							// Format today date into local time zone///////////////
							articles
									.add(new Testing_Article_Class(itemobj
											.getLong("ARTICLE_ID"), itemobj
											.getString("ARTICLE_TITLE"),
											itemobj.getString("ARTICLE_DESCRIPTION"),
											itemobj.getString("ARTICLE_LINK"),
											itemobj.getString("ARTICLE_PIC_LINK"),
											postdateisoformat, itemobj
													.getString("ARTICLE_DATE"),
											itemobj.getString("BLOG_TITLE"),
											itemobj.getString("BLOG_LOGO"),
											itemobj.getString("BLOG_FOLLOW_STATUS"),
											itemobj.getLong("BLOG_ID"),
											itemobj.getLong("INTEREST_ID"),
											"", itemobj.getInt("BLOG_NO_IMG"),
											itemobj.getString("BLOG_NO_IMG_URL"),
											itemobj.getString("ARTICLE_ACTUAL_DATE"),
											itemobj.getInt("ARTICLE_JOURNAL_STATUS"),
											0, "",itemobj.getString("ARTICLE_SHARED_LINK")));

						}
						// The cache is written only after every record has parsed. "" +
						// timeline_array stores the array's JSON text for onCreateView to read.
						SharedPreferences.Editor editor = ((ParentActivity) getActivity()).TimelinePref
								.edit();
						editor.putInt("IsTimelineHavingData", 1);
						editor.putString("Data", "" + timeline_array);
						editor.commit();
					}
					return status;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {

				} finally {
					// Runs on every outcome, releasing the client's connections.
					httpclient.getConnectionManager().shutdown();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Reached after any caught failure. If a record fails after STATUS was read as
			// SUCCEED, that status is still returned, so onPostExecute shows the records parsed
			// before it and the cache is left unchanged.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				timeline_loader.setVisibility(View.GONE);
				// Any status other than FAILED counts as success. A null result is treated as a
				// failure.
				if (result != null && !result.equalsIgnoreCase("FAILED")) {
					timeline_nodata_txt.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					timeline_article_list.setVisibility(View.VISIBLE);
					// Appends to whatever the shared list already holds. A new adapter is then
					// installed, and the list slides in.
					ListInitialisation.test_article_class_list.addAll(articles);
					adapter = new Articleadapter();
					timeline_article_list.setAdapter(adapter);
					timeline_article_list.startAnimation(AnimationUtils
							.loadAnimation(getActivity(), R.anim.bottom_to_top));

				} else {
					Toast.makeText(getActivity(),
							"Fail to load please check", Toast.LENGTH_SHORT)
							.show();
					timeline_article_list.setVisibility(View.GONE);
					timeline_nodata_txt.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Tells the server that the notice was closed. Only USER_ID is posted, the response body is
	 * not read, and the result is always null.
	 */
	class AsynkNoticeContainerClose extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			JSONObject json;
			JSONObject jsonresp;
			String status = null;
			HttpParams httpParams = null;
			int timeoutConnection;
			int timeoutSocket;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				httpParams = new BasicHttpParams();
				timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				// Uses the same 1000 ms timeouts as the loading tasks. Failures are only logged.
				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					// Add your data

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(
							json_input.toString(), "UTF-8"));

					// Execute HTTP Post Request

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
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

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
		}
	}

	/**
	 * Pull-to-refresh load. It replaces the whole shared list, and it can be stopped part way
	 * through the records by the taskcancel flag.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> {

		/**
		 * Set by onCancelled and checked before each record in doInBackground.
		 */
		boolean taskcancel = false;
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground, so each run starts uncancelled.
			taskcancel = false;
		}

		@Override
		protected String doInBackground(String... f_url) {
			JSONObject json;
			JSONObject jsonresp;
			String status = null;
			HttpParams httpParams = null;
			int timeoutConnection;
			int timeoutSocket;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				json_input.put("TIME_ZONE_NAME", tz.getID());
				httpParams = new BasicHttpParams();
				timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					// Add your data

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(
							json_input.toString(), "UTF-8"));

					// Execute HTTP Post Request

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					json = new JSONObject(responseBody);
					jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					if (status.equalsIgnoreCase("SUCCEED")) {
						
						if (jsonresp.getString(
								"NOTICE").toString().trim()
								.length()>0) {
							// As in the first-load task, the notice is added ahead of the records
							// so it ends up at index 0 of the replaced list.
							articles
							.add(new Testing_Article_Class(0, "", "",
									"", "",
									"", "", "", "", "", 0,0, jsonresp.getString(
											"NOTICE"), 0, "", "",0,0,"",""));
						}
						JSONArray timeline_array = jsonresp
								.getJSONArray("RECORDS");
						for (int i = 0; i < timeline_array.length(); i++) {
							// Checked once per record. Records already built stay in the articles
							// list.
							if (taskcancel) {
								break;
							}
							JSONObject itemobj = timeline_array
									.getJSONObject(i);
							// Format today date into local time zone///////////////
							String aDate = itemobj.getString("ARTICLE_DATE");
							String postdateisoformat = aDate;

							Date currentdate;
							Date postdate;

							SimpleDateFormat Smpledatefrmate = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);

							Smpledatefrmate.setTimeZone(TimeZone.getDefault());

							currentdate = new Date();

							postdate = Smpledatefrmate.parse(aDate);

							postdateisoformat = Smpledatefrmate
									.format(postdate);

							if (postdateisoformat != null) {
								try {

									Calendar calendar = Calendar.getInstance();
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy");

									currentdate = new Date();

									Smpledatefrmate = new SimpleDateFormat(
											"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
									postdate = Smpledatefrmate.parse(postdateisoformat);

									long time = (currentdate.getTime() - postdate
											.getTime()) / 1000;

									if (time > 0) {
										if (time < Min)
											postdateisoformat = time + "s";
										else if (time < Hour)
											postdateisoformat = time / Min
													+ "m";
										else if (time < Day)
											postdateisoformat = time / Hour
													+ "h";
										else if (time < Month)
											postdateisoformat = time / Day
													+ "d";
										else if (time < Year)
											postdateisoformat = time / Month
													+ "M";
										else
											postdateisoformat = time / Year
													+ "y";
									} else {
										postdateisoformat = "0m";
									}

								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							// Format today date into local time zone///////////////
							articles
									.add(new Testing_Article_Class(itemobj
											.getLong("ARTICLE_ID"), itemobj
											.getString("ARTICLE_TITLE"),
											itemobj.getString("ARTICLE_DESCRIPTION"),
											itemobj.getString("ARTICLE_LINK"),
											itemobj.getString("ARTICLE_PIC_LINK"),
											postdateisoformat, itemobj
													.getString("ARTICLE_DATE"),
											itemobj.getString("BLOG_TITLE"),
											itemobj.getString("BLOG_LOGO"),
											itemobj.getString("BLOG_FOLLOW_STATUS"),
											itemobj.getLong("BLOG_ID"),
											itemobj.getLong("INTEREST_ID"),
											"", itemobj.getInt("BLOG_NO_IMG"),
											itemobj.getString("BLOG_NO_IMG_URL"),
											itemobj.getString("ARTICLE_ACTUAL_DATE"),
											itemobj.getInt("ARTICLE_JOURNAL_STATUS"),
											0, "",itemobj.getString("ARTICLE_SHARED_LINK")));

						}
						// Stores the full RECORDS array even when the loop stopped early, because
						// the raw array is cached, not the built entries.
						SharedPreferences.Editor editor = ((ParentActivity) getActivity()).TimelinePref
								.edit();
						editor.putInt("IsTimelineHavingData", 1);
						editor.putString("Data", "" + timeline_array);
						editor.commit();
					}
					return status;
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

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			timeline_loader.setVisibility(View.GONE);
			// Closes the pull header before the result is checked, so the spinner stops in every
			// outcome.
			mPullRefreshListView.onRefreshComplete();
			try {
				// A null result, from a failure before STATUS was read, throws here and is caught,
				// so neither branch runs.
				if (!result.equalsIgnoreCase("FAILED")) {
					timeline_nodata_txt.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					timeline_article_list.setVisibility(View.VISIBLE);
					// When taskcancel is set, the list on screen is kept as it is.
					if (!taskcancel) {
						// Clearing before addAll makes this a full replacement, including a fresh
						// notice entry if the server sent one.
						ListInitialisation.test_article_class_list.clear();
						ListInitialisation.test_article_class_list.addAll(articles);
						adapter = new Articleadapter();
						timeline_article_list.setAdapter(adapter);
					}
				} else {
					Toast.makeText(getActivity(),
							"Fail to load please check", Toast.LENGTH_SHORT)
							.show();
					timeline_article_list.setVisibility(View.GONE);
					timeline_nodata_txt.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Runs after cancel, and is also called directly by the row click handler so the flag is
		 * set at once.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			taskcancel = true;
		}
	}

}
