/*
 * Shows an Instagram home feed and a popular-media list in two ListViews, where the user can like,
 * unlike, share and open like or comment lists. With an access token, the feed is first rebuilt
 * from JSON cached in the activity's InstagramPref preferences. It is then fetched by background
 * tasks that parse each post into InstagramData, turn its Unix time into a short age such as
 * "16m", and fill the shared InstagramData_dummy list, which onPostExecute copies into the list an
 * adapter reads. The feed ends in an empty placeholder row drawn as a footer; drawing it sets
 * REACHED_THE_END, which lets the scroll listener start a load-more task keyed by max_id. The
 * flags fetchingdata, Load_more_start, doingLike and Toprefreesh decide which task may start and
 * which loader shows, and feed picks the visible list and the list a like result updates.
 */
package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.RecyclingImageView;
import com.pelnonex.android.canword.instagram.InstagramData;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpDelete;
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
import org.json.JSONTokener;

/**
 * The adapters and async tasks are inner classes, so they read and write this fragment's lists and
 * flags directly instead of receiving them as arguments.
 */
public class InstagramFragment extends Fragment{

	private ListView lst,lst_populor;
	private LinearLayout ll;
	private TextView tvSummary;
	private Button btnConnect;
	/**
	 * InstagramData backs the feed list and InstagramDataPopulor the popular list.
	 * InstagramData_dummy is the staging list that each fetch task fills on its background thread
	 * and that onPostExecute copies from.
	 */
	private ArrayList<InstagramData> InstagramData,InstagramDataPopulor,InstagramData_dummy;
	Instagramadapter instagramAdapter;
	InstagramadapterPopular instagramAdapterPopular;
	/**
	 * Toprefreesh is set by the refresh item and keeps the centre loader hidden. fetchingdata is
	 * true from a fetch task's onPreExecute to its onPostExecute. doingLike blocks a second like
	 * or unlike until the running one finishes.
	 */
	boolean Toprefreesh=false,fetchingdata=false,cancelfetching=false,doingLike=false;
	/**
	 * Row index that a running like or unlike task updates; when the task finishes it indexes
	 * whichever list the feed flag selects.
	 */
	int position_to_like;
	/**
	 * Id of the last post on the most recently parsed feed page, sent as max_id by the load-more
	 * request; empty until a feed page has been parsed in full.
	 */
	String max_id="";
	AsynkInstagramTimelineFeching instagram_timeline_feching;
	AsynkInstagramTimelineFechingLoadMore instagram_timeline_feching_loadmore;
	/**
	 * Request codes for the like and comment list screens; every row click handler below passes
	 * LIKELISTRESP, including those that open comments.
	 */
	final int LIKELISTRESP=100,CoMMENTLISTRESP=200;
	private ProgressBar instagram_loder;
	/**
	 * True while a load-more task runs, so scrolling past the footer again does not start a second
	 * one.
	 */
	boolean Load_more_start=false;
	public ImageLoaderProfile imageLoaderProfile;
	/**
	 * feed is true while the home feed is shown and false for popular. login records whether a
	 * token existed at the last onCreateView or onResume, and onPrepareOptionsMenu uses it to show
	 * or hide the menu items.
	 */
	boolean feed=true,login=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu below
		// would not be called.
		setHasOptionsMenu(true);
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		// Used only for the small profile pictures; post images go through the activity's shared
		// imageLoader.
		imageLoaderProfile=new ImageLoaderProfile(getActivity());
		// Both tasks exist from here on, so onPause has a feed task instance even if no fetch ever
		// ran; each later run creates a fresh instance because an AsyncTask executes only once.
		instagram_timeline_feching=new AsynkInstagramTimelineFeching();
		instagram_timeline_feching_loadmore=new AsynkInstagramTimelineFechingLoadMore();
		View rootView = inflater.inflate(R.layout.instagram_timeline, container,false);
		tvSummary=(TextView)rootView.findViewById(R.id.tvSummary);
		btnConnect=(Button)rootView.findViewById(R.id.btnConnect);
		ll=(LinearLayout)rootView.findViewById(R.id.ll);
		lst=(ListView)rootView.findViewById(R.id.lst);
		instagram_loder=(ProgressBar)rootView.findViewById(R.id.instagram_loder);
		lst_populor=(ListView)rootView.findViewById(R.id.lst_populor);
		InstagramData=new ArrayList<InstagramData>();
		InstagramData_dummy=new ArrayList<InstagramData>();
		// The adapters keep no data of their own and read the outer lists, so filling a list and
		// then notifying or re-setting its adapter is enough to redraw it.
		instagramAdapter=new Instagramadapter();
		lst.setAdapter(instagramAdapter);
		
		InstagramDataPopulor=new ArrayList<InstagramData>();
		instagramAdapterPopular=new InstagramadapterPopular();
		lst_populor.setAdapter(instagramAdapterPopular);
		// feed starts true, so a freshly created fragment shows the home feed; the flag lasts only
		// as long as this fragment instance.
		if(feed){
			lst.setVisibility(View.VISIBLE);
			lst_populor.setVisibility(View.GONE);
		}else{
			lst_populor.setVisibility(View.VISIBLE);
			lst.setVisibility(View.GONE);
		}
		// Starts authorization only when no token exists yet; onResume checks the token again and
		// swaps this panel for the feed once one is present.
		btnConnect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!BlogApplication.mApp.hasAccessToken())
				BlogApplication.mApp.authorize();
			}
		});
		// Feed scroll listener: keeps each post's title bar pinned while its post scrolls off the
		// top, and starts the next page once the footer row has been drawn.
		lst.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Last reported scroll state; onScroll also fires on layout and data changes while the
			// list is idle, and this listener ignores those calls.
			int mScrollState =  SCROLL_STATE_IDLE; 
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		    	try{
		        // Pausing the shared image loader during a fling avoids decoding images for rows
		        // that fly past; any other state resumes it.
		        if (scrollState == SCROLL_STATE_FLING) { 
		            ((ParentActivity) getActivity()).imageLoader.pause();
		        }else{
		            ((ParentActivity) getActivity()).imageLoader.resume();
		        }
		        mScrollState = scrollState;
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    }

		    @Override
		    public void onScroll(AbsListView list, int firstVis, int visibleCount, int itemCount) {
		    	try{
		        // Header pinning and paging run only while the user is scrolling or flinging.
		        if (mScrollState != SCROLL_STATE_IDLE) { 

		            // REACHED_THE_END holds the result for the row getView built last: true after
		            // the footer, false after any post. While it is false only header margins are
		            // adjusted and no page is requested.
		            if (! instagramAdapter.REACHED_THE_END) { 

		                // getChildAt counts from the first visible row, so i == 0 is the topmost
		                // row on screen.
		                for (int i = 0; i < visibleCount; i++) { 

		                    View listItem = list.getChildAt(i); 

		                    // A child can be missing during a layout pass; this pass then stops
		                    // adjusting.
		                    if (listItem == null) { 
		                        return; 
		                    } 

		                    LinearLayout title_layout = (LinearLayout) listItem.findViewById(R.id.title_layout); 


		                    // Every row but the topmost gets margin 0, which also clears a margin
		                    // left on a recycled view.
		                    int margin_top = 0;

		                    // The topmost row, when partly above the screen, pushes its header
		                    // down. Example: height 600, top -200, header 80: 400 px remain
		                    // visible, more than 80, so the margin is 200 and the header sits at
		                    // the screen's top edge. With top -550 only 50 px remain, so the
		                    // margin is 600 - 80 = 520 and the header rests at the row's bottom
		                    // and leaves with it.
		                    if (i == 0) { 
		                        int top = listItem.getTop();
		                        int height = listItem.getHeight(); 

		                        if (top < 0) { 
		                            // list item is partially hidden above top of screen. 
		                            if (title_layout.getHeight() < top+height) { 
		                                // text header is completely hidden. 
		                                margin_top = -top; 
		                            } else { 
		                                // text header is partially visible. 
		                                margin_top = height - title_layout.getHeight(); 
		                            } 
		                            
		                        }
		                    }

		                    ((ViewGroup.MarginLayoutParams) title_layout.getLayoutParams()).topMargin = margin_top;

		                    // The new topMargin takes effect only after a layout, which this
		                    // request schedules.
		                    listItem.requestLayout(); 
		                } 

		                // Returns without paging while a post row was the last one drawn.
		                return; 
		            } 


		            // Pages only when neither a page load nor a first-page fetch is running.
		            // Load_more_start is cleared in onPostExecute whether or not data came back,
		            // so a failed page is retried by scrolling again.
		            if (!Load_more_start && ! fetchingdata){ 
		            	
		                if (Utils.isNetworkAvailable(getActivity())){ 

		                	// Do load more 
		                	Load_more_start=true;
		                	// A new task each time because an AsyncTask runs once; the thread pool
		                	// executor lets it run alongside a like or unlike task rather than
		                	// queueing behind it.
		                	instagram_timeline_feching_loadmore=new AsynkInstagramTimelineFechingLoadMore();
		        			instagram_timeline_feching_loadmore.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

		                } else { 
		                    Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
		                } 
		            } 
		        } 
		    	}catch(Exception e){
		    		e.printStackTrace();
		    	}
		    } 
		});
		
		// Popular list listener: same image-loader pausing and header pinning as the feed, but no
		// paging, since the popular fetch adds no footer placeholder and this listener does not
		// read REACHED_THE_END.
		lst_populor.setOnScrollListener(new AbsListView.OnScrollListener() {
			int mScrollState =  SCROLL_STATE_IDLE; 
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {
		        if (scrollState == SCROLL_STATE_FLING) { 
		            ((ParentActivity) getActivity()).imageLoader.pause();
		        }else{
		            ((ParentActivity) getActivity()).imageLoader.resume();
		        }
		        mScrollState = scrollState;
		    }

		    @Override
		    public void onScroll(AbsListView list, int firstVis, int visibleCount, int itemCount) {
		        if (mScrollState != SCROLL_STATE_IDLE) { 
		            // Same top-row margin rule as the feed listener, with the same worked numbers.
		            for (int i = 0; i < visibleCount; i++) { 

		                    View listItem = list.getChildAt(i); 

		                    if (listItem == null) { 
		                        return; 
		                    } 

		                    LinearLayout title_layout = (LinearLayout) listItem.findViewById(R.id.title_layout); 


		                    int margin_top = 0;

		                    if (i == 0) { 
		                        int top = listItem.getTop();
		                        int height = listItem.getHeight(); 

		                        if (top < 0) { 
		                            // list item is partially hidden above top of screen. 
		                            if (title_layout.getHeight() < top+height) { 
		                                // text header is completely hidden. 
		                                margin_top = -top; 
		                            } else { 
		                                // text header is partially visible. 
		                                margin_top = height - title_layout.getHeight(); 
		                            } 
		                            
		                        }
		                    }

		                    ((ViewGroup.MarginLayoutParams) title_layout.getLayoutParams()).topMargin = margin_top;

		                    listItem.requestLayout(); 
		                } 
		        } 

		    } 
		});
		
		// With a token, the feed is shown at once from the JSON cached by the last successful feed
		// fetch, before onResume decides whether to fetch.
		if(BlogApplication.mApp.hasAccessToken()){
			ll.setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
			try {
				// Only the feed task writes IsInstagramHavingData, as 1, after a successful fetch;
				// Data holds that fetch's raw data array as a string.
				if(((ParentActivity)getActivity()).InstagramPref.getInt("IsInstagramHavingData", 0)==1){
					InstagramData_dummy.clear();
					JSONArray jsonArray = null;
					// The cached array goes through the same per-post steps as the fetch tasks,
					// and ages are measured against the current time, so they have grown since the
					// cache was written.
					jsonArray=new JSONArray(((ParentActivity)getActivity()).InstagramPref.getString("Data", ""));
					JSONObject dataObject=null;
					for(int i=0;i<jsonArray.length();i++){
						dataObject=jsonArray.getJSONObject(i);
						// The caption may be JSON null; the post text then stays empty and the
						// adapter hides the description view.
						String post_text="";
						if(!dataObject.isNull("caption"))
							post_text=dataObject.getJSONObject("caption").getString("text");
						String video_url="";
						// Only video posts read a videos object; image posts keep an empty
						// video_url.
						if(dataObject.getString("type").equalsIgnoreCase("video")){
							video_url=dataObject.getJSONObject("videos").getJSONObject("standard_resolution").getString("url");
						}
		
						// created_time is in Unix seconds. It is first written as a GMT string in
						// the fixed pattern, then parsed and written again in the device zone. The
						// ZZZ field carries the offset, so each parse keeps the same instant.
						String date=usingDateFormatterWithTimeZone(dataObject.getLong("created_time"));
						String dateStr=date;
			            SimpleDateFormat srcFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
			            srcFmt.setTimeZone(TimeZone.getDefault());
			            Date gmtDate = srcFmt.parse(dateStr);
			            SimpleDateFormat destFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
			            String destStr = destFmt.format(gmtDate);
			            
			            date=destStr;
						String article_date=date;
						if(article_date!=null){
							try {
				                Calendar oldDate = Calendar.getInstance();
				                SimpleDateFormat simpledate = new SimpleDateFormat(
				                        "EEE MMM dd HH:mm:ss ZZZ yyyy");
				                Date currentdate = new Date();
				                SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
				                Date postdate = Smpledatefrmate.parse(article_date);

				                // Age in whole seconds between now and the post time.
				                long diff = (currentdate.getTime() - postdate.getTime()) / 1000;
				                
				                // Picks the largest unit the age reaches, with a month as 30 days
				                // and a year as 12 such months. Example: 1000 s is at least Min
				                // (60) and below Hour (3600), so 1000 / 60 = 16 gives "16m"; 90000
				                // s lies between Day (86400) and Month, so it gives "1d".
				                // Lower-case m means minutes and upper-case M means months.
				                if (diff > 0) {

				                    if (diff < Min) {
				                        article_date = diff + "s";
				                    } else if (diff < Hour) {
				                        article_date = diff / Min + "m";
				                    } else if (diff < Day) {
				                        article_date = diff / Hour + "h";
				                    } else if (diff < Month) {
				                        article_date = diff / Day + "d";
				                    } else if (diff < Year) {
				                        article_date = diff / Month + "M";
				                    } else {
				                        article_date = diff / Year + "y";
				                    }

				                } else {
				                    // A zero or negative age, such as a post time slightly ahead
				                    // of the device clock, shows as "0m".
				                    article_date = "0m";
				                }
				            } catch (ParseException e) {
		
				                e.printStackTrace();
				            }	
						}
						// The likes and comments arrays are kept as JSON text and passed later to
						// the list screens. The counts come from the separate count fields, not
						// from the lengths of those arrays.
						InstagramData_dummy.add(new InstagramData(dataObject.getString("id"),post_text,dataObject.getString("link"),
								dataObject.getJSONObject("user").getString("username"),
								dataObject.getJSONObject("user").getString("full_name"),
								dataObject.getJSONObject("user").getLong("id"),
								dataObject.getJSONObject("user").getString("profile_picture"),
								""+dataObject.getJSONObject("likes").getJSONArray("data"),
								dataObject.getBoolean("user_has_liked"),
								dataObject.getJSONObject("likes").getLong("count"),
								""+dataObject.getJSONObject("comments").getJSONArray("data"),
								dataObject.getJSONObject("comments").getLong("count"),
								dataObject.getString("type"),
								dataObject.getJSONObject("images").getJSONObject("standard_resolution").getString("url"),
								article_date,
								video_url
								));
						// The last post's id becomes max_id, the cursor the load-more request
						// sends for the next page.
						if(i==jsonArray.length()-1)
							max_id=dataObject.getString("id");
					}
					// An all-empty item after the posts. The feed adapter draws the last position
					// as the footer, so this placeholder has to stay last.
					InstagramData_dummy.add(new InstagramData("","","","","",0L,"","",false,0L,"",0L,"","","",""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A new adapter is set rather than notified, which starts its REACHED_THE_END at true,
			// and the list jumps to the first post.
			if(InstagramData_dummy.size()>0){
				InstagramData.clear();;
				InstagramData.addAll(InstagramData_dummy);
				instagramAdapter=new Instagramadapter();
				lst.setAdapter(instagramAdapter);
				lst.setSelection(0);
			}
			// Lets onPrepareOptionsMenu show the switch and refresh items.
			login=true;
		}
		else{
			// Without a token only the connect panel shows, and login false keeps both menu items
			// hidden.
			ll.setVisibility(View.VISIBLE);
			lst.setVisibility(View.GONE);
			login=false;
		}
		return rootView;
	}
	/**
	 * Age units in seconds: Min 60, Hour 3600, Day 86400, Month 2592000 (30 days) and Year
	 * 31104000 (12 such months). As instance fields they are set at construction, before any
	 * method here runs.
	 */
	long Min=60,Hour=Min*60,Day=Hour*24,Month=Day*30,Year=Month*12;
	/**
	 * Formats Unix seconds as a GMT string in the pattern the callers parse back. The stamp is
	 * multiplied by 1000 because Calendar takes milliseconds, so 90 becomes 90000 ms.
	 */
	private String usingDateFormatterWithTimeZone(long timeStamp) {

		char[] displayFormat = "EEE MMM dd HH:mm:ss ZZZ yyyy".toCharArray();
		SimpleDateFormat objFormatter = new SimpleDateFormat(new String(
				displayFormat));
		objFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		Calendar objCalendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT"));
		objCalendar.setTimeInMillis(timeStamp * 1000);
		String result = objFormatter.format(objCalendar.getTime());
		objCalendar.clear();
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(BlogApplication.mApp.hasAccessToken()){
			ll.setVisibility(View.GONE);
			lst.setVisibility(View.VISIBLE);
			// Fetches only when the feed list is empty, meaning no cache was restored in
			// onCreateView; otherwise new posts come only through refresh.
			if(InstagramData.size()==0){
				if (Utils.isNetworkAvailable(getActivity())){ 
					// an AsyncTask can only be executed once
					instagram_timeline_feching=new AsynkInstagramTimelineFeching();
					instagram_timeline_feching.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
				else
					Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}
			login=true;
		}
		else{
			ll.setVisibility(View.VISIBLE);
			lst.setVisibility(View.GONE);
			login=false;
		}
		// Rebuilds the menu so onPrepareOptionsMenu applies the login state just set.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onPause() {
		super.onPause();
		instagram_timeline_feching.onCancelled();
	}
	/**
	 * Reads the whole stream into one string with the line breaks dropped; JSON still parses
	 * because breaks between tokens are only whitespace. A null stream gives an empty string, and
	 * the stream is closed even when reading fails.
	 */
	private String streamToString(InputStream is) throws IOException {
		String str = "";

		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				reader.close();
			} finally {
				is.close();
			}

			str = sb.toString();
		}

		return str;
	}
	/**
	 * Loads the first 25 posts of the home feed, replaces the feed list with them, and caches the
	 * raw posts for the next onCreateView.
	 */
	class AsynkInstagramTimelineFeching extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When refresh started the task, the refresh item already shows its own progress view,
			// so the centre loader stays hidden.
			if(!Toprefreesh)
				instagram_loder.setVisibility(View.VISIBLE);
			// Set on the main thread before the background work, so the switch item, the refresh
			// item and the load-more check ignore input until onPostExecute clears it.
			fetchingdata= true;
		}

		protected String doInBackground(String... f_url) {
			String status = null;
		    // The API base address comes from a string resource; the token travels in the query
		    // string.
		    final String GRAPH_BASE_URL = getString(R.string.instagram_api_url);

		    String feedEndpoint = GRAPH_BASE_URL + "/users/self/feed"+"?access_token="+BlogApplication.mApp.mAccessToken+"&count=25";
		    try {
		        URL url = new URL(feedEndpoint);
		        InputStream is = url.openConnection().getInputStream();
		        String response = streamToString(is);

		        // The reply must be a JSON object holding a data array; any other shape throws and
		        // leaves status null.
		        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

		        // get array object "data"
		        JSONArray jsonArray = jsonObject.getJSONArray("data");
		        Log.i("Data is",""+jsonArray);
		        JSONObject dataObject=null;
		        // Cleared on the background thread before this page's posts are added.
		        InstagramData_dummy.clear();
				for(int i=0;i<jsonArray.length();i++){
					dataObject=jsonArray.getJSONObject(i);
					String post_text="";
					if(!dataObject.isNull("caption"))
						post_text=dataObject.getJSONObject("caption").getString("text");
					String video_url="";
					if(dataObject.getString("type").equalsIgnoreCase("video")){
						video_url=dataObject.getJSONObject("videos").getJSONObject("standard_resolution").getString("url");
					}
	
					String date=usingDateFormatterWithTimeZone(dataObject.getLong("created_time"));
					String dateStr=date;
		            SimpleDateFormat srcFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            srcFmt.setTimeZone(TimeZone.getDefault());
		            // Same date round trip as in onCreateView: a GMT string, parsed back through
		            // its offset, then formatted in the device zone.
		            Date gmtDate = srcFmt.parse(dateStr);
		            SimpleDateFormat destFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            String destStr = destFmt.format(gmtDate);
		            
		            date=destStr;
					String article_date=date;
					if(article_date!=null){
						try {
			                Calendar oldDate = Calendar.getInstance();
			                SimpleDateFormat simpledate = new SimpleDateFormat(
			                        "EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date currentdate = new Date();
			                SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date postdate = Smpledatefrmate.parse(article_date);

			                long diff = (currentdate.getTime() - postdate.getTime()) / 1000;

			                // Same unit ladder as in onCreateView; for example 7200 s gives "2h".
			                if (diff > 0) {

			                    if (diff < Min) {
			                        article_date = diff + "s";
			                    } else if (diff < Hour) {
			                        article_date = diff / Min + "m";
			                    } else if (diff < Day) {
			                        article_date = diff / Hour + "h";
			                    } else if (diff < Month) {
			                        article_date = diff / Day + "d";
			                    } else if (diff < Year) {
			                        article_date = diff / Month + "M";
			                    } else {
			                        article_date = diff / Year + "y";
			                    }

			                } else {
			                    article_date = "0m";
			                }
			            } catch (ParseException e) {
	
			                e.printStackTrace();
			            }	
					}
					InstagramData_dummy.add(new InstagramData(dataObject.getString("id"),post_text,dataObject.getString("link"),
							dataObject.getJSONObject("user").getString("username"),
							dataObject.getJSONObject("user").getString("full_name"),
							dataObject.getJSONObject("user").getLong("id"),
							dataObject.getJSONObject("user").getString("profile_picture"),
							""+dataObject.getJSONObject("likes").getJSONArray("data"),
							dataObject.getBoolean("user_has_liked"),
							dataObject.getJSONObject("likes").getLong("count"),
							""+dataObject.getJSONObject("comments").getJSONArray("data"),
							dataObject.getJSONObject("comments").getLong("count"),
							dataObject.getString("type"),
							dataObject.getJSONObject("images").getJSONObject("standard_resolution").getString("url"),
							article_date,
							video_url
							));
					// Only this task and the load-more task move max_id; the popular task leaves
					// it unchanged.
					if(i==jsonArray.length()-1)
						max_id=dataObject.getString("id");
				}
				// The footer placeholder is added even when the page is empty, and the list then
				// holds only the footer.
				InstagramData_dummy.add(new InstagramData("","","","","",0L,"","",false,0L,"",0L,"","","",""));
		        // Writes the activity's preferences from the background thread; commit blocks
		        // until the values are stored.
		        SharedPreferences.Editor prefs = ((ParentActivity)getActivity()).InstagramPref.edit();
		        prefs.putInt("IsInstagramHavingData",1);
		        // Stores the raw data array rather than parsed objects, so onCreateView parses it
		        // again.
		        prefs.putString("Data", ""+jsonArray);
		        prefs.commit();
		        // status stays null on any exception, and onPostExecute then keeps the list as it
		        // was.
		        status="ok";
		        
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (JSONException e) {
		        e.printStackTrace();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			 return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// InstagramData_dummy is shared by all three fetch tasks, so it is copied only
				// when this task's own fetch went through.
				if(result!=null && InstagramData_dummy.size()>0){
					InstagramData.clear();;
					InstagramData.addAll(InstagramData_dummy);
					instagramAdapter=new Instagramadapter();
					lst.setAdapter(instagramAdapter);
					lst.setSelection(0);
				}
				// Flags and loader are reset whether or not the fetch succeeded, so a failed fetch
				// does not lock refresh or switching.
				fetchingdata = false;
				Toprefreesh = false;
				instagram_loder.setVisibility(View.GONE);
				// Rebuilding the menu inflates the refresh item again, without the progress view
				// that was set on it when refresh was tapped.
				getActivity().invalidateOptionsMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	}
	/**
	 * Fetches the next 25 feed posts, starting from max_id, and appends them in place of the
	 * current footer.
	 */
	class AsynkInstagramTimelineFechingLoadMore extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the first-page task, this one does not show the centre loader.
			fetchingdata= true;
		}

		protected String doInBackground(String... f_url) {
			String status = null;
		    final String GRAPH_BASE_URL = getString(R.string.instagram_api_url);

		    // Sends the id stored from the previous page as max_id.
		    String feedEndpoint = GRAPH_BASE_URL + "/users/self/feed"+"?access_token="+BlogApplication.mApp.mAccessToken+"&count=25&max_id="+max_id;
		    try {
		        URL url = new URL(feedEndpoint);
		        InputStream is = url.openConnection().getInputStream();
		        String response = streamToString(is);

		        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

		        // get array object "data"
		        JSONArray jsonArray = jsonObject.getJSONArray("data");
		        Log.i("Data is",""+jsonArray);
		        JSONObject dataObject=null;
		        // Cleared before this page's posts are added; the list shown on screen is changed
		        // only in onPostExecute.
		        InstagramData_dummy.clear();
				for(int i=0;i<jsonArray.length();i++){
					dataObject=jsonArray.getJSONObject(i);
					String post_text="";
					if(!dataObject.isNull("caption"))
						post_text=dataObject.getJSONObject("caption").getString("text");
					String video_url="";
					if(dataObject.getString("type").equalsIgnoreCase("video")){
						video_url=dataObject.getJSONObject("videos").getJSONObject("standard_resolution").getString("url");
					}
	
					// Same date round trip and age ladder as the first-page task.
					String date=usingDateFormatterWithTimeZone(dataObject.getLong("created_time"));
					String dateStr=date;
		            SimpleDateFormat srcFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            srcFmt.setTimeZone(TimeZone.getDefault());
		            Date gmtDate = srcFmt.parse(dateStr);
		            SimpleDateFormat destFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            String destStr = destFmt.format(gmtDate);
		            
		            date=destStr;
					String article_date=date;
					if(article_date!=null){
						try {
			                Calendar oldDate = Calendar.getInstance();
			                SimpleDateFormat simpledate = new SimpleDateFormat(
			                        "EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date currentdate = new Date();
			                SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date postdate = Smpledatefrmate.parse(article_date);

			                long diff = (currentdate.getTime() - postdate.getTime()) / 1000;

			                if (diff > 0) {

			                    if (diff < Min) {
			                        article_date = diff + "s";
			                    } else if (diff < Hour) {
			                        article_date = diff / Min + "m";
			                    } else if (diff < Day) {
			                        article_date = diff / Hour + "h";
			                    } else if (diff < Month) {
			                        article_date = diff / Day + "d";
			                    } else if (diff < Year) {
			                        article_date = diff / Month + "M";
			                    } else {
			                        article_date = diff / Year + "y";
			                    }

			                } else {
			                    article_date = "0m";
			                }
			            } catch (ParseException e) {
	
			                e.printStackTrace();
			            }	
					}
					InstagramData_dummy.add(new InstagramData(dataObject.getString("id"),post_text,dataObject.getString("link"),
							dataObject.getJSONObject("user").getString("username"),
							dataObject.getJSONObject("user").getString("full_name"),
							dataObject.getJSONObject("user").getLong("id"),
							dataObject.getJSONObject("user").getString("profile_picture"),
							""+dataObject.getJSONObject("likes").getJSONArray("data"),
							dataObject.getBoolean("user_has_liked"),
							dataObject.getJSONObject("likes").getLong("count"),
							""+dataObject.getJSONObject("comments").getJSONArray("data"),
							dataObject.getJSONObject("comments").getLong("count"),
							dataObject.getString("type"),
							dataObject.getJSONObject("images").getJSONObject("standard_resolution").getString("url"),
							article_date,
							video_url
							));
					if(i==jsonArray.length()-1)
						max_id=dataObject.getString("id");
				}
				InstagramData_dummy.add(new InstagramData("","","","","",0L,"","",false,0L,"",0L,"","","",""));
				// No cache write here, so the stored feed holds only the first page.
				status="ok";
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (JSONException e) {
		        e.printStackTrace();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			 return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Clearing Load_more_start even on failure allows a retry by scrolling; max_id
				// moves only when a whole page parses, so the retry asks for the same page.
				fetchingdata = false;
				Load_more_start=false;
				instagram_loder.setVisibility(View.GONE);
				if(result!=null && InstagramData_dummy.size()>0){
					// Drops the footer placeholder of the shown list, on the main thread that
					// lays it out, before the next page is appended. The new batch brings its own
					// footer, so the list still ends with exactly one.
					InstagramData.remove(InstagramData.size()-1);
					InstagramData.addAll(InstagramData_dummy);;
				}
				// Notifies the existing adapter instead of setting a new one, so the list keeps
				// its scroll position while rows are appended.
				instagramAdapter.notifyDataSetChanged();
				lst.requestLayout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	}
	/**
	 * Fetches up to 200 popular posts into InstagramDataPopulor. Unlike the feed tasks it adds no
	 * footer placeholder, sets no max_id and caches nothing.
	 */
	class AsynkInstagramTimelineFechingPopular extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!Toprefreesh)
				instagram_loder.setVisibility(View.VISIBLE);
			fetchingdata= true;
		}

		protected String doInBackground(String... f_url) {
			String status = null;
		    final String GRAPH_BASE_URL = getString(R.string.instagram_api_url);

		    // The count asked for is 200, against 25 per feed page, because this list is loaded in
		    // one request with no paging.
		    String feedEndpoint = GRAPH_BASE_URL + "/media/popular"+"?access_token="+BlogApplication.mApp.mAccessToken+"&count=200";
		    try {
		        URL url = new URL(feedEndpoint);
		        InputStream is = url.openConnection().getInputStream();
		        String response = streamToString(is);

		        JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();

		        // get array object "data"
		        JSONArray jsonArray = jsonObject.getJSONArray("data");
		        Log.i("Data is",""+jsonArray);
		        JSONObject dataObject=null;
		        InstagramData_dummy.clear();
				// Same per-post parsing, date round trip and age ladder as the feed tasks.
				for(int i=0;i<jsonArray.length();i++){
					dataObject=jsonArray.getJSONObject(i);
					String post_text="";
					if(!dataObject.isNull("caption"))
						post_text=dataObject.getJSONObject("caption").getString("text");
					String video_url="";
					if(dataObject.getString("type").equalsIgnoreCase("video")){
						video_url=dataObject.getJSONObject("videos").getJSONObject("standard_resolution").getString("url");
					}
	
					String date=usingDateFormatterWithTimeZone(dataObject.getLong("created_time"));
					String dateStr=date;
		            SimpleDateFormat srcFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            srcFmt.setTimeZone(TimeZone.getDefault());
		            Date gmtDate = srcFmt.parse(dateStr);
		            SimpleDateFormat destFmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		            String destStr = destFmt.format(gmtDate);
		            
		            date=destStr;
					String article_date=date;
					if(article_date!=null){
						try {
			                Calendar oldDate = Calendar.getInstance();
			                SimpleDateFormat simpledate = new SimpleDateFormat(
			                        "EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date currentdate = new Date();
			                SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
			                Date postdate = Smpledatefrmate.parse(article_date);

			                long diff = (currentdate.getTime() - postdate.getTime()) / 1000;

			                if (diff > 0) {
			                    if (diff < Min) {
			                        article_date = diff + "s";
			                    } else if (diff < Hour) {
			                        article_date = diff / Min + "m";
			                    } else if (diff < Day) {
			                        article_date = diff / Hour + "h";
			                    } else if (diff < Month) {
			                        article_date = diff / Day + "d";
			                    } else if (diff < Year) {
			                        article_date = diff / Month + "M";
			                    } else {
			                        article_date = diff / Year + "y";
			                    }

			                } else {
			                    article_date = "0m";
			                }
			            } catch (ParseException e) {
	
			                e.printStackTrace();
			            }	
					}
					InstagramData_dummy.add(new InstagramData(dataObject.getString("id"),post_text,dataObject.getString("link"),
							dataObject.getJSONObject("user").getString("username"),
							dataObject.getJSONObject("user").getString("full_name"),
							dataObject.getJSONObject("user").getLong("id"),
							dataObject.getJSONObject("user").getString("profile_picture"),
							""+dataObject.getJSONObject("likes").getJSONArray("data"),
							dataObject.getBoolean("user_has_liked"),
							dataObject.getJSONObject("likes").getLong("count"),
							""+dataObject.getJSONObject("comments").getJSONArray("data"),
							dataObject.getJSONObject("comments").getLong("count"),
							dataObject.getString("type"),
							dataObject.getJSONObject("images").getJSONObject("standard_resolution").getString("url"),
							article_date,
							video_url
							));
				}
				status="ok";
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    } catch (JSONException e) {
		        e.printStackTrace();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			 return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Replaces the popular list only on success; after a failure the earlier popular
				// posts stay.
				if(result!=null && InstagramData_dummy.size()>0){
					InstagramDataPopulor.clear();;
					InstagramDataPopulor.addAll(InstagramData_dummy);
					instagramAdapterPopular=new InstagramadapterPopular();
					lst_populor.setAdapter(instagramAdapterPopular);
					lst_populor.setSelection(0);
				}
				fetchingdata = false;
				instagram_loder.setVisibility(View.GONE);
				instagramAdapterPopular.notifyDataSetChanged();
				// After a popular load, Toprefreesh is cleared, so a later feed fetch from the switch
				// shows the centre loader.
				Toprefreesh = false;
				// Redraws the visible rows and returns to the top, also when the old list was kept
				// after a failure.
				lst_populor.invalidateViews();
				lst_populor.setSelection(0);
				getActivity().invalidateOptionsMenu();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	}
	/**
	 * Runs after setHasOptionsMenu and again after each invalidateOptionsMenu; the inflated menu
	 * must contain the switch and refresh items that the methods below look up.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.instagram_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Reads drawer state from the host, so the host must be ParentActivity with its drawer
		// fields set.
		boolean drawerOpen = ((ParentActivity) getActivity()).mDrawerLayout
				.isDrawerOpen(((ParentActivity) getActivity()).mDrawerList);
		menu.findItem(R.id.instagram_switch).setVisible(!drawerOpen);
		menu.findItem(R.id.instagram_refresh).setVisible(!drawerOpen);
		// The switch title names the list now shown; fromHtml turns the &or; entity into a
		// down-pointing mark after the word.
		if(feed)
			menu.findItem(R.id.instagram_switch).setTitle(""+Html.fromHtml("Feed  &or;"));
		else
			menu.findItem(R.id.instagram_switch).setTitle(""+Html.fromHtml("Popular &or;"));
		// The login check runs after the drawer check. Once logged in, both items follow the
		// drawer state.
		if(login){
			menu.findItem(R.id.instagram_switch).setVisible(!drawerOpen);
			menu.findItem(R.id.instagram_refresh).setVisible(!drawerOpen);
		}
		else{
			menu.findItem(R.id.instagram_switch).setVisible(false);
			menu.findItem(R.id.instagram_refresh).setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle consumes the home button first, so only other items reach the switch
		// below.
		if (((ParentActivity) getActivity()).mDrawerToggle.onOptionsItemSelected(item))
			return true;
		switch (item.getItemId()) {
		
		case R.id.instagram_switch:
			// Switching is ignored while any fetch or like request is running, so a result cannot
			// land in the list that is no longer showing.
			if(!fetchingdata && !doingLike){
				// Feed to popular: fetch only when the popular list is empty, otherwise just
				// redraw what was loaded before.
				if(feed){
					lst_populor.setVisibility(View.VISIBLE);
					lst.setVisibility(View.GONE);
					if(instagramAdapterPopular.getCount()==0){
						if (Utils.isNetworkAvailable(getActivity())) 
							new AsynkInstagramTimelineFechingPopular().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
						else
							Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
					else{
						instagramAdapterPopular.notifyDataSetChanged();
					}
					// feed flips after the lists swap; like tasks that finish later read it to
					// pick the list to update.
					feed=false;
				}
				else{
					// Popular to feed: the count includes the footer placeholder, so 0 means no
					// feed was ever loaded or restored.
					lst.setVisibility(View.VISIBLE);
					lst_populor.setVisibility(View.GONE);
					if(instagramAdapter.getCount()==0){
						if (Utils.isNetworkAvailable(getActivity())){ 
							instagram_timeline_feching=new AsynkInstagramTimelineFeching();
							instagram_timeline_feching.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
						}
						else
							Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
					else{
						instagramAdapter.notifyDataSetChanged();
					}
					feed=true;
				}
				getActivity().invalidateOptionsMenu();
			}
			return true;
		case R.id.instagram_refresh:
			// Ignored while any task has fetchingdata set, the load-more task included.
			if(fetchingdata)
				return true;
			// The progress view replaces the item until a fetch task's onPostExecute rebuilds the
			// menu.
			item.setActionView(R.layout.refresh_progress_bar_layout);
			// Tells the fetch task to skip the centre loader, since this action view already shows
			// progress.
			Toprefreesh = true;
			if(feed){
				if (Utils.isNetworkAvailable(getActivity())){ 
					instagram_timeline_feching=new AsynkInstagramTimelineFeching();
					instagram_timeline_feching.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
				else
					Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}else{
				if (Utils.isNetworkAvailable(getActivity())){ 
					new AsynkInstagramTimelineFechingPopular().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
				else
					Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	/**
	 * Shared by every picture in both lists to detect double taps. firstTap is the pending first
	 * tap; a two-second timer or the second tap clears it.
	 */
	Date firstTap = null, secondTap = null;
	/**
	 * Feed adapter: every position but the last draws a post and the last draws the footer. Views
	 * are recycled, so each branch resets the visibility of the parts the other branch changes.
	 */
	public class Instagramadapter extends BaseAdapter {

		/**
		 * Written by getView, true after the footer row and false after a post row; the feed
		 * scroll listener reads it to decide when to page.
		 */
		boolean REACHED_THE_END = true;

		/**
		 * Includes the footer placeholder, so one loaded page of 25 posts gives 26.
		 */
		public int getCount() {
			return InstagramData.size();
		}

		/**
		 * Rows are built from InstagramData by position, so no item object or stable id is
		 * exposed.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final int pos=position;
			try {
				// Inflates only when no recycled view is given; a recycled view keeps its earlier
				// listeners and visibility, so everything below is set again for each position.
				if (v == null) {
					LayoutInflater vi = LayoutInflater.from(getActivity());
					v = vi.inflate(
								R.layout.instagram_list_item, null);
					
				}
				LinearLayout title_layout=(LinearLayout)v.findViewById(R.id.title_layout);
				ImageView instagram_profile_picture=(ImageView)v.findViewById(R.id.instagram_profile_picture);
				TextView instagram_user_name=(TextView)v.findViewById(R.id.instagram_user_name);
				TextView instagram_date=(TextView)v.findViewById(R.id.instagram_date);
				LinearLayout content_layout=(LinearLayout)v.findViewById(R.id.content_layout);
				RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.picture_container);
				final ProgressBar picture_progress=(ProgressBar)v.findViewById(R.id.picture_progress);
				final RecyclingImageView picture=(RecyclingImageView)v.findViewById(R.id.picture);
				final ImageView video_play_button=(ImageView)v.findViewById(R.id.video_play_button);
				final ImageView like_animation_btn=(ImageView)v.findViewById(R.id.like_animation_btn);
				TextView instagram_post_description=(TextView)v.findViewById(R.id.instagram_post_description);
				LinearLayout instagram_like_container=(LinearLayout)v.findViewById(R.id.instagram_like_container);
				ImageView likeIcon=(ImageView)v.findViewById(R.id.instagram_like_img);
				TextView instagram_like_count=(TextView)v.findViewById(R.id.instagram_like_count);
				LinearLayout instagram_comment_container=(LinearLayout)v.findViewById(R.id.instagram_comment_container);
				ImageView commentIcon=(ImageView)v.findViewById(R.id.instagram_comment_img);
				TextView instagram_comment_count=(TextView)v.findViewById(R.id.instagram_comment_count);
				final ImageView instagram_like=(ImageView)v.findViewById(R.id.instagram_like);
				ImageView instagram_comment=(ImageView)v.findViewById(R.id.instagram_comment);
				ImageView instagram_more_btn=(ImageView)v.findViewById(R.id.instagram_more_btn);
				LinearLayout insta_mFooterView = (LinearLayout) v.findViewById(R.id.insta_mFooterView);
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.insta_load_more_loader);
				TextView loadingText = (TextView) v.findViewById(R.id.insta_loading_text);
				// Position is the only test: the last row is drawn as the footer whatever its
				// fields hold.
				if (pos != getCount() - 1) {
					insta_mFooterView.setVisibility(View.GONE);
					title_layout.setVisibility(View.VISIBLE);
					content_layout.setVisibility(View.VISIBLE);
					instagram_user_name.setText(""+InstagramData.get(pos).getUser_name());
					instagram_date.setText(""+InstagramData.get(pos).getCreated_date());
					// Any type other than "image", such as "video", shows the play overlay.
					if(InstagramData.get(pos).getType().equalsIgnoreCase("image")){
						video_play_button.setVisibility(View.GONE);
					}
					else{
						video_play_button.setVisibility(View.VISIBLE);
					}
					// The placeholder is set first so a recycled row does not show the previous
					// poster's picture while the new one loads.
					instagram_profile_picture.setImageResource(R.drawable.ic_profile_placeholder);
					imageLoaderProfile.DisplayImage(InstagramData.get(pos).getUser_profile_pic(), instagram_profile_picture,R.drawable.ic_profile_placeholder,true);
					instagram_profile_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The picture becomes a square whose side is the activity's Width field; a
					// Width of 720 gives 720 by 720.
					RelativeLayout.LayoutParams pictureLP = (RelativeLayout.LayoutParams) picture.getLayoutParams();
					pictureLP.width=((ParentActivity)getActivity()).Width;
					pictureLP.height=((ParentActivity)getActivity()).Width;
					picture.setLayoutParams(pictureLP);
					// Resets the image before the asynchronous load, for the same recycling reason
					// as the profile picture.
					picture.setImageResource(R.drawable.f);
					((ParentActivity) getActivity()).imageLoader.displayImage(InstagramData.get(pos).getImage_link(), picture,
							((ParentActivity) getActivity()).options_pic,new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									// Progress restarts at 0 and becomes visible on every load,
									// since a recycled row may still show an old value.
									picture_progress.setProgress(0);
									picture_progress.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									picture_progress.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									picture_progress.setVisibility(View.GONE);
									final List<String> displayedImages = Collections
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
									// Percent of bytes received, rounded: 30000 of 120000 gives
									// 25.
									picture_progress.setProgress(Math
											.round(100.0f * current / total));
								}
							});
					picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					instagram_comment_count.setText(""+InstagramData.get(pos).getComment_count());
					// An empty caption hides the view instead of leaving a blank line; otherwise
					// the trimmed text is shown.
					if(InstagramData.get(pos).getPost_description().length()>0){
						instagram_post_description.setVisibility(View.VISIBLE);
						instagram_post_description.setText(""+InstagramData.get(pos).getPost_description().trim());
					}
					else{
						instagram_post_description.setVisibility(View.GONE);
					}
						
					instagram_like_count.setText(""+InstagramData.get(pos).getLike_count());
					// The icon follows the stored like state. The click handlers change it before
					// the request, and the like tasks' notifyDataSetChanged redraws it from the
					// stored state afterwards.
					if(InstagramData.get(pos).getUser_like()){
						instagram_like.setImageResource(R.drawable.instagram_like_hover);
					}
					else{
						instagram_like.setImageResource(R.drawable.instagram_like_normal);
					}
					// Opens the likers screen only when the count is nonzero, passing the stored
					// likes JSON, the post id and the token.
					instagram_like_container.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(InstagramData.get(pos).getLike_count()!=0){
								Intent  like_list_intent=new Intent(getActivity(),Instagram_Like_Users_List.class);
								like_list_intent.putExtra("LIKELISTDATA", ""+InstagramData.get(pos).getLike_data());
								like_list_intent.putExtra("MEDIAID", ""+InstagramData.get(pos).getPost_id());
								like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
								// Started through the activity, so the result is delivered to the
								// activity's onActivityResult and not to this fragment's.
								getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
				     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
							}
						}
					});
					// Both the comment count area and the comment icon open the comments screen
					// when the count is nonzero.
					instagram_comment_container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(InstagramData.get(pos).getComment_count()!=0){
								Intent  like_list_intent=new Intent(getActivity(),Instagram_Comment_Users_List.class);
								like_list_intent.putExtra("COMMENTLISTDATA", ""+InstagramData.get(pos).getComment_data());
								like_list_intent.putExtra("MEDIAID", ""+InstagramData.get(pos).getPost_id());
								like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
								getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
				     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
							}
						}
					});
					instagram_comment.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(InstagramData.get(pos).getComment_count()!=0){
								Intent  like_list_intent=new Intent(getActivity(),Instagram_Comment_Users_List.class);
								like_list_intent.putExtra("COMMENTLISTDATA", ""+InstagramData.get(pos).getComment_data());
								like_list_intent.putExtra("MEDIAID", ""+InstagramData.get(pos).getPost_id());
								like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
								getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
				     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
							}
						}
					});
					picture.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Images are liked by double tap; any other type opens its video URL.
							if(InstagramData.get(pos).getType().equalsIgnoreCase("image")){
								// First tap: store the time and start a two-second timer that
								// forgets it.
								if (firstTap == null) {
					                firstTap = new Date();
					                // forget the first tap after 2 seconds
					                CountDownTimer timer = new CountDownTimer(2000, 1000) {
					                    @Override
					                    public void onTick(long millisUntilFinished) {
					                    }

					                    @Override
					                    public void onFinish() {
					                        firstTap = null;
					                    }
					                };
					                timer.start();
					            } else {
					                // Second tap: diff is in whole seconds, so taps 1500 ms apart
					                // give 1 and count as a double tap.
					                secondTap = new Date();
					                long diff = (secondTap.getTime() - firstTap.getTime()) / 1000;
					                firstTap = null;
					                Log.e("Difference is",""+diff);

					                if (diff < 2) {
					                    // Sends a like only when no like or unlike is running and
					                    // the post is not yet liked; a double tap on a liked post
					                    // plays the heart animation and sends nothing.
					                    if(!doingLike){
					                    	if(!InstagramData.get(pos).getUser_like()){
						                    	// position_to_like and the optimistic icon are set
						                    	// before the task starts, so onPostExecute finds the
						                    	// row and fixes its final state.
						                    	position_to_like=pos;
						                    	doingLike=true;
						                		instagram_like.setImageResource(R.drawable.instagram_like_hover);
						        				new AsynkInstagramLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramData.get(pos).getPost_id());
						        			}
					                    }
					                    like_animation_btn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.like_animation));
					                }
					            }
							}
							else{
								// Hands the video URL to an app that views mp4; if none exists,
								// startActivity throws ActivityNotFoundException.
								Uri uri = Uri.parse(InstagramData.get(pos).getVideo_url());
								Intent intent = new Intent( Intent.ACTION_VIEW, uri );
								intent.setDataAndType( uri, "video/mp4" );
								startActivity(intent);
							}
						}
					});
					instagram_more_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Shares the post link as plain text through a chooser.
							Intent content = new Intent(Intent.ACTION_SEND);
	         				content.setType("text/plain");
	         				content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	         				content.putExtra(Intent.EXTRA_TEXT, ""+InstagramData.get(pos).getPost_link());
	         				startActivity(Intent.createChooser(content,"Canword"));
						}
					});
					// Toggles the like: a liked post gets an unlike task and any other post a like
					// task. doingLike is set before either starts and cleared only in their
					// onPostExecute, so taps in between do nothing.
					instagram_like.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!doingLike){
								doingLike=true;
								if(InstagramData.get(pos).getUser_like()){
									position_to_like=pos;
									instagram_like.setImageResource(R.drawable.instagram_like_normal);
									new AsynkInstagramdisLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramData.get(pos).getPost_id());
								}else{
									position_to_like=pos;
									instagram_like.setImageResource(R.drawable.instagram_like_hover);
									new AsynkInstagramLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramData.get(pos).getPost_id());
								}
							}
						}
					});
					REACHED_THE_END = false;
				}

				else {
					// Footer row: only the footer view shows, and title and content are hidden so
					// parts of a recycled post view do not show through.
					REACHED_THE_END = true;
					insta_mFooterView.setVisibility(View.VISIBLE);
					title_layout.setVisibility(View.GONE);
					content_layout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
	/**
	 * Popular adapter: same row layout and handlers as the feed adapter, but every position draws
	 * a post because the popular list has no footer placeholder.
	 */
	public class InstagramadapterPopular extends BaseAdapter {

		boolean REACHED_THE_END = true;

		public int getCount() {
			return InstagramDataPopulor.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			final int pos=position;
			try {
				if (v == null) {
					LayoutInflater vi = LayoutInflater.from(getActivity());
					v = vi.inflate(R.layout.instagram_list_item, null);
				}
				LinearLayout title_layout=(LinearLayout)v.findViewById(R.id.title_layout);
				ImageView instagram_profile_picture=(ImageView)v.findViewById(R.id.instagram_profile_picture);
				TextView instagram_user_name=(TextView)v.findViewById(R.id.instagram_user_name);
				TextView instagram_date=(TextView)v.findViewById(R.id.instagram_date);
				LinearLayout content_layout=(LinearLayout)v.findViewById(R.id.content_layout);
				RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.picture_container);
				final ProgressBar picture_progress=(ProgressBar)v.findViewById(R.id.picture_progress);
				final RecyclingImageView picture=(RecyclingImageView)v.findViewById(R.id.picture);
				final ImageView video_play_button=(ImageView)v.findViewById(R.id.video_play_button);
				final ImageView like_animation_btn=(ImageView)v.findViewById(R.id.like_animation_btn);
				TextView instagram_post_description=(TextView)v.findViewById(R.id.instagram_post_description);
				LinearLayout instagram_like_container=(LinearLayout)v.findViewById(R.id.instagram_like_container);
				ImageView likeIcon=(ImageView)v.findViewById(R.id.instagram_like_img);
				TextView instagram_like_count=(TextView)v.findViewById(R.id.instagram_like_count);
				LinearLayout instagram_comment_container=(LinearLayout)v.findViewById(R.id.instagram_comment_container);
				ImageView commentIcon=(ImageView)v.findViewById(R.id.instagram_comment_img);
				TextView instagram_comment_count=(TextView)v.findViewById(R.id.instagram_comment_count);
				final ImageView instagram_like=(ImageView)v.findViewById(R.id.instagram_like);
				ImageView instagram_comment=(ImageView)v.findViewById(R.id.instagram_comment);
				ImageView instagram_more_btn=(ImageView)v.findViewById(R.id.instagram_more_btn);
				LinearLayout insta_mFooterView = (LinearLayout) v.findViewById(R.id.insta_mFooterView);
				ProgressBar bar = (ProgressBar) v.findViewById(R.id.insta_load_more_loader);
				TextView loadingText = (TextView) v.findViewById(R.id.insta_loading_text);
					// The footer part is hidden on every row because this list draws posts only.
					insta_mFooterView.setVisibility(View.GONE);
					title_layout.setVisibility(View.VISIBLE);
					content_layout.setVisibility(View.VISIBLE);
					instagram_user_name.setText(""+InstagramDataPopulor.get(pos).getUser_name());

					instagram_date.setText(""+InstagramDataPopulor.get(pos).getCreated_date());
					if(InstagramDataPopulor.get(pos).getType().equalsIgnoreCase("image")){
						video_play_button.setVisibility(View.GONE);
					}
					else{
						video_play_button.setVisibility(View.VISIBLE);
					}
					instagram_profile_picture.setImageResource(R.drawable.ic_profile_placeholder);
					imageLoaderProfile.DisplayImage(InstagramDataPopulor.get(pos).getUser_profile_pic(), instagram_profile_picture,R.drawable.ic_profile_placeholder,true);
					instagram_profile_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Same square sizing and image loading as the feed rows.
					RelativeLayout.LayoutParams pictureLP = (RelativeLayout.LayoutParams) picture.getLayoutParams();
					pictureLP.width=((ParentActivity)getActivity()).Width;
					pictureLP.height=((ParentActivity)getActivity()).Width;
					picture.setLayoutParams(pictureLP);
					picture.setImageResource(R.drawable.f);
					((ParentActivity) getActivity()).imageLoader.displayImage(InstagramDataPopulor.get(pos).getImage_link(), picture,
							((ParentActivity) getActivity()).options_pic,new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,View view) {
									picture_progress.setProgress(0);
									picture_progress.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									picture_progress.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									picture_progress.setVisibility(View.GONE);
									final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
									if (loadedImage != null) {
										ImageView imageView = (ImageView) view;
										boolean firstDisplay = !displayedImages.contains(imageUri);
										if (firstDisplay) {
											displayedImages.add(imageUri);
										}
									}
								}

							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri,
										View view, int current, int total) {
									picture_progress.setProgress(Math
											.round(100.0f * current / total));
								}
							});
					picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					instagram_comment_count.setText(""+InstagramDataPopulor.get(pos).getComment_count());
					if(InstagramDataPopulor.get(pos).getPost_description().length()>0){
						instagram_post_description.setVisibility(View.VISIBLE);
						instagram_post_description.setText(""+InstagramDataPopulor.get(pos).getPost_description().trim());
					}
					else{
						instagram_post_description.setVisibility(View.GONE);
					}
					instagram_like_count.setText(""+InstagramDataPopulor.get(pos).getLike_count());
					if(InstagramDataPopulor.get(pos).getUser_like()){
						instagram_like.setImageResource(R.drawable.instagram_like_hover);
					}
					else{
						instagram_like.setImageResource(R.drawable.instagram_like_normal);
					}
					// Same like-list, comment-list and share behavior as the feed rows, reading
					// InstagramDataPopulor.
					instagram_like_container.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(InstagramDataPopulor.get(pos).getLike_count()!=0){
										Intent  like_list_intent=new Intent(getActivity(),Instagram_Like_Users_List.class);
										like_list_intent.putExtra("LIKELISTDATA", ""+InstagramDataPopulor.get(pos).getLike_data());
										like_list_intent.putExtra("MEDIAID", ""+InstagramDataPopulor.get(pos).getPost_id());
										like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
										getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
						     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
									}
								}
					});
					instagram_comment_container.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(InstagramDataPopulor.get(pos).getComment_count()!=0){
										Intent  like_list_intent=new Intent(getActivity(),Instagram_Comment_Users_List.class);
										like_list_intent.putExtra("COMMENTLISTDATA", ""+InstagramDataPopulor.get(pos).getComment_data());
										like_list_intent.putExtra("MEDIAID", ""+InstagramDataPopulor.get(pos).getPost_id());
										like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
										getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
						     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
									}
								}
					});
					instagram_comment.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(InstagramDataPopulor.get(pos).getComment_count()!=0){
										Intent  like_list_intent=new Intent(getActivity(),Instagram_Comment_Users_List.class);
										like_list_intent.putExtra("COMMENTLISTDATA", ""+InstagramDataPopulor.get(pos).getComment_data());
										like_list_intent.putExtra("MEDIAID", ""+InstagramDataPopulor.get(pos).getPost_id());
										like_list_intent.putExtra("ACCESSTOKEN", ""+BlogApplication.mApp  .mAccessToken);
										getActivity().startActivityForResult(like_list_intent,LIKELISTRESP);
						     			getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
									}
								}
					});
					picture.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Same double-tap rule as the feed: two taps under two seconds
									// like an image that is not liked yet.
									if(InstagramDataPopulor.get(pos).getType().equalsIgnoreCase("image")){
										if (firstTap == null) {
							                // first tap
							                firstTap = new Date();

							                // forget the first tap after 2 seconds
							                CountDownTimer timer = new CountDownTimer(2000, 1000) {
							                    @Override
							                    public void onTick(long millisUntilFinished) {
							                    }

							                    @Override
							                    public void onFinish() {
							                        firstTap = null;
							                    }
							                };
							                timer.start();
							            } else {
							                // second tap
							                secondTap = new Date();
							                long diff = (secondTap.getTime() - firstTap.getTime()) / 1000;
							                firstTap = null;
							                
							                Log.e("Difference is",""+diff);

							                if (diff < 2) {
							                	if(!doingLike){
							                    	if(InstagramDataPopulor.get(pos).getUser_like()==false){
							                    		position_to_like=pos;
							                    		doingLike=true;
							                    		instagram_like.setImageResource(R.drawable.instagram_like_hover);
							            				new AsynkInstagramLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramDataPopulor.get(pos).getPost_id());
							            			}
							                    }
							                    like_animation_btn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.like_animation));
							                }
							            }
									}
									else{
										Uri uri = Uri.parse(InstagramDataPopulor.get(pos).getVideo_url());
										Intent intent = new Intent( Intent.ACTION_VIEW, uri );
										intent.setDataAndType( uri, "video/mp4" );
										startActivity(intent);
									}
								}
					});
					instagram_more_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent content = new Intent(Intent.ACTION_SEND);
	         				content.setType("text/plain");
	         				content.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	         				content.putExtra(Intent.EXTRA_TEXT, ""+InstagramDataPopulor.get(pos).getPost_link());
	         				startActivity(Intent.createChooser(content,"Canword"));
						}
					});
					// Same toggle as the feed; the like tasks update InstagramDataPopulor because
					// feed is false while this list is shown.
					instagram_like.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!doingLike){
								doingLike=true;
								if(InstagramDataPopulor.get(pos).getUser_like()){
									position_to_like=pos;
									instagram_like.setImageResource(R.drawable.instagram_like_normal);
									new AsynkInstagramdisLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramDataPopulor.get(pos).getPost_id());
								}else{
									position_to_like=pos;
									instagram_like.setImageResource(R.drawable.instagram_like_hover);
									new AsynkInstagramLike().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,""+InstagramDataPopulor.get(pos).getPost_id());
								}
							}
						}
					});
					REACHED_THE_END = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return v;
		}
	}
	/**
	 * Likes one post, taking the post id as its single argument. It POSTs to that media's likes
	 * endpoint and returns a status string: the meta.code from the reply body, "429" or "fail".
	 */
	class AsynkInstagramLike extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {
			String status = null;
			// The token is sent both in the query string and, below, in a JSON body.
			String url_to_post=getString(R.string.instagram_api_url)+"/media/"+f_url[0]+"/likes"+"?access_token="+BlogApplication.mApp.mAccessToken;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("access_token",BlogApplication.mApp.mAccessToken);
				HttpParams httpParameters = new BasicHttpParams();
				// Limits of 1000 ms for connecting and for waiting on data; a slow reply ends in a
				// timeout IOException and becomes "fail".
				int timeoutConnection=1000;
				// These timeouts go on httpParameters, which the client below is built from.
				HttpConnectionParams.setConnectionTimeout(httpParameters,  timeoutConnection);
				int timeoutSocket=1000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				httpParameters.setParameter("user", "1");
				// A new client for each request; its connection manager is shut down in finally on
				// every path.
				HttpClient httpclient=new DefaultHttpClient(httpParameters);
				HttpPost httppost=new HttpPost(url_to_post);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID","1"));
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler=new BasicResponseHandler();
					// BasicResponseHandler returns the body for a 2xx reply and throws
					// HttpResponseException for status 300 or above.
					final String response = httpclient.execute(httppost, responseHandler);
					Log.i("response body is", "" + response);
					JSONObject jsonobgmeta=new JSONObject(response);
					JSONObject jsonobgcode=jsonobgmeta.getJSONObject("meta");
					// The meta.code value as text, such as "200"; onPostExecute treats only "200"
					// as success.
					status=jsonobgcode.getString("code");
					Log.i("data is", "" + status);
					
				} catch (ClientProtocolException e) {
					// HttpResponseException is a ClientProtocolException, so HTTP error replies
					// arrive in this catch.
					status=(e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode()==429)?"429":"fail";
					e.printStackTrace();
				} catch (IOException e) {
					status="fail";
					e.printStackTrace();
				} catch(Exception e){
					// An HTTP 429 reply maps to "429", which onPostExecute shows as the
					// rate-limit toast. All other errors map to "fail", which shows no toast.
					status="fail";
					e.printStackTrace();
				} catch (Throwable e) {
					status="fail";
					Log.i("Throwble", ""+e.toString());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}catch (JSONException e) {
				status="fail";
				e.printStackTrace();
			} catch (Exception e) {
				status="429";
				e.printStackTrace();
			}
			// Every path that reaches this return has set status, so onPostExecute gets a non-null
			// result.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The toast is shown in addition to the state update below.
				if(result.equalsIgnoreCase("429"))
					Toast.makeText(getActivity(), "The maximum number of requests per hour has been exceeded.", Toast.LENGTH_SHORT).show();
				// Reads feed to pick the list the tap came from.
				if(feed){
					// Success marks the post liked and raises its count by one, such as 41 to 42.
					// Any other result, 429 included, marks it not liked, and the redraw undoes
					// the icon set at tap time.
					if(result.equalsIgnoreCase("200")){
						InstagramData.get(position_to_like).setUser_like(true);
						InstagramData.get(position_to_like).setLike_count(InstagramData.get(position_to_like).getLike_count()+1);
					}
					else{
						InstagramData.get(position_to_like).setUser_like(false);
					}
					// Redraws the rows from the stored state, replacing the icon set at tap time.
					instagramAdapter.notifyDataSetChanged();
				}else{
					if(result.equalsIgnoreCase("200")){
						InstagramDataPopulor.get(position_to_like).setUser_like(true);
						InstagramDataPopulor.get(position_to_like).setLike_count(InstagramDataPopulor.get(position_to_like).getLike_count()+1);
					}
					else{
						InstagramDataPopulor.get(position_to_like).setUser_like(false);
					}
					instagramAdapterPopular.notifyDataSetChanged();
				}
				// Cleared last, so another like or unlike can start only after this row's state is
				// final.
				doingLike=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Unlikes one post: same request setup and status mapping as the like task, but it sends a
	 * DELETE to the same likes endpoint.
	 */
	class AsynkInstagramdisLike extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... f_url) {
			String status = null;
			String url_to_post=getString(R.string.instagram_api_url)+"/media/"+f_url[0]+"/likes"+"?access_token="+BlogApplication.mApp.mAccessToken;
			try {
		        JSONObject json_input = new JSONObject();
		        json_input.put("access_token",BlogApplication.mApp.mAccessToken);
		    	HttpParams httpParameters = new BasicHttpParams();
		     	int timeoutConnection=1000;
		     	// Same 1000 ms connect and read limits as the like task.
		     	HttpConnectionParams.setConnectionTimeout(httpParameters,  timeoutConnection);
		     	int timeoutSocket=1000;
		     	HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		     	httpParameters.setParameter("user", "1");
		     	HttpClient httpclient=new DefaultHttpClient(httpParameters);
		     	HttpDelete httpdelete=new HttpDelete(url_to_post);
		     	try {
		     			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		     			nameValuePairs.add(new BasicNameValuePair("UID","1"));
						ResponseHandler<String> responseHandler=new BasicResponseHandler();
						// Non-2xx replies throw HttpResponseException and are mapped in the catch
						// below, with 429 kept apart.
						final String response = httpclient.execute(httpdelete, responseHandler);
						Log.i("response body is", "" + response);
						JSONObject jsonobgmeta=new JSONObject(response);
			        	JSONObject jsonobgcode=jsonobgmeta.getJSONObject("meta");
						status=jsonobgcode.getString("code");
						Log.i("data body is", "" + status);
						
					} catch (ClientProtocolException e) {
						status=(e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode()==429)?"429":"fail";
						e.printStackTrace();
					} catch (IOException e) {
						status="fail";
						e.printStackTrace();
					}catch(Exception e){
						status="fail";
						e.printStackTrace();
					}catch (Throwable e) {
						status="fail";
						Log.i("Throwble", ""+e.toString());
					} finally {
						httpclient.getConnectionManager().shutdown();
					}
			}catch (JSONException e) {
				status="fail";
				e.printStackTrace();
			}catch (Exception e) {
				status="429";
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if(result.equalsIgnoreCase("429"))
					Toast.makeText(getActivity(), "The maximum number of requests per hour has been exceeded.", Toast.LENGTH_SHORT).show();
				// Mirror of the like result: "200" unlikes the post and lowers its count by one,
				// such as 42 to 41; anything else marks it liked again.
				if(feed){
					if(result.equalsIgnoreCase("200")){
						InstagramData.get(position_to_like).setUser_like(false);
						InstagramData.get(position_to_like).setLike_count(InstagramData.get(position_to_like).getLike_count()-1);
					}
					else{
						InstagramData.get(position_to_like).setUser_like(true);
					}
					instagramAdapter.notifyDataSetChanged();
				}else{
					if(result.equalsIgnoreCase("200")){
						InstagramDataPopulor.get(position_to_like).setUser_like(false);
						InstagramDataPopulor.get(position_to_like).setLike_count(InstagramDataPopulor.get(position_to_like).getLike_count()-1);
					}
					else{
						InstagramDataPopulor.get(position_to_like).setUser_like(true);
					}
					instagramAdapterPopular.notifyDataSetChanged();
				}
				// Allows the next like or unlike to start.
				doingLike=false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
