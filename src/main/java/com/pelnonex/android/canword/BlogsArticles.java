/*
 * Shows one blog's articles in a pull-to-refresh list. On creation it reads the logged-in user id
 * from the local database. It then posts the blog id, user id and time zone name as JSON to the
 * server on a background task, and turns each returned record into a Testing_Article_Class with a
 * short age label. The first load runs once through AsynkGetBlogsArticles and appends to the
 * static test_article_class_list; each pull-to-refresh runs a fresh GetDataTask that replaces that
 * list on success. Articleadapter draws rows from the same list, loads one picture per row through
 * the inherited image loader, and opens the detail activity on tap.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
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
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.List;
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

public class BlogsArticles extends BaseActivity {
	ProgressBar timeline_loader;
	Articleadapter articleAdapter;
	/**
	 * Holds 100 after fetchtimelinearticles found no network and 0 once it starts a load; only the
	 * banner click reads it.
	 */
	int No_internet_id = 0;
	/**
	 * Shared by both tasks and the adapter; it is changed only in the tasks' onPostExecute, which
	 * run on the main thread, so the adapter never sees a half-filled list.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_list;
	ListView timeline_article_list;
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	/**
	 * Stays 0 when the login table has no rows, and that 0 is then sent as USER_ID.
	 */
	long user_id;
	GetDataTask getrefreshdata;
	TextView timeline_no_internet_banner, timeline_nodata_txt;
	/**
	 * An AsyncTask instance can be executed only once; the 100 flag in No_internet_id lets
	 * fetchtimelinearticles execute this one at most once per activity.
	 */
	AsynkGetBlogsArticles asynkGetBlogsArticles = new AsynkGetBlogsArticles();
	/**
	 * All durations are in seconds: Hour is 3600, Day 86400, Month 2,592,000 (30 days) and Year
	 * 31,104,000 (360 days).
	 */
	long Min = (long) 60;//For Minutes
	long Hour = (long)(Min*60);//For Hour
	long Day = (long)(Hour*24);
	long Month = (long)(Day*30);
	long Year = (long)(Month*12);
	int imagecounter  = 0 ;
	ImageView blog_article_topbar_cancel;
	TextView blog_article_topbar_header;
	/**
	 * Captured once in onCreate; both tasks send its ID as TIME_ZONE_NAME.
	 */
	TimeZone tz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set true while this screen is open and reset only in onBackPressed.
		ListInitialisation.blog_article_list_open = true ;
		// Created up front so the row click's getStatus check has a task to inspect even before
		// any refresh.
		getrefreshdata = new GetDataTask();	
		LayoutInflater actionBarInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionView = actionBarInflater.inflate(R.layout.bolgs_article_topbar, null);
		 // The mask covers custom view, home and title, so only the custom view stays shown.
		 getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_HOME|ActionBar.DISPLAY_SHOW_TITLE);
     	getActionBar().setCustomView(customActionView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
     	blog_article_topbar_cancel = (ImageView) customActionView.findViewById(R.id.blog_article_topbar_cancel);
     	blog_article_topbar_header = (TextView)customActionView.findViewById(R.id.blog_article_topbar_header);
     	blog_article_topbar_header.setTypeface(thin);
     	// String concatenation turns a missing BLOG_TITLE extra into the text "null".
     	blog_article_topbar_header.setText(""+getIntent().getStringExtra("BLOG_TITLE"));
     	blog_article_topbar_cancel.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		}); 
     	
     	tz =  java.util.TimeZone.getDefault();
		  blogappDB  = new BlogAppDB(this);
		 db = blogappDB.getWritableDatabase();
		 Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
			if (c != null ) 
		     {
		        if  (c.moveToFirst()) 
		        {
		           // Every row is visited and each overwrites user_id, so the last row's
		           // UserLoginID wins.
		           do 
		           {
		        	   user_id = c.getInt(c.getColumnIndex("UserLoginID"));
		            
		           }while (c.moveToNext());
		        }
		     }
		     c.close();
		     // The database is closed before the layout is set; only user_id is used later.
		     db.close();
		
		setContentView(R.layout.timeline_layout);
		timeline_nodata_txt = (TextView) findViewById(R.id.timeline_nodata_txt);
		timeline_nodata_txt.setVisibility(View.GONE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.timeline_article_list);
		timeline_loader = (ProgressBar) findViewById(R.id.timeline_loader);
		timeline_loader.setVisibility(View.GONE);
		
		timeline_no_internet_banner = (TextView) findViewById(R.id.timeline_no_internet_banner);
		timeline_no_internet_banner.setVisibility(View.GONE);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Do work to refresh the list here.
				String label = DateUtils.formatDateTime(BlogsArticles.this, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// The formatted time is replaced by an empty string, so the header shows no
				// last-updated time.
				label = "";
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				if(Utils.isNetworkAvailable(BlogsArticles.this))
				{
					// A new task is built for each pull because an AsyncTask cannot be executed
					// twice.
					getrefreshdata = new GetDataTask();
					getrefreshdata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,BlogsArticles.this.getString(R.string.host_url)+BlogsArticles.this.getString(R.string.blogs_articles_list));
					if (timeline_no_internet_banner.getVisibility() == View.VISIBLE) 
					{
						timeline_no_internet_banner.setVisibility(View.GONE);
						timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(BlogsArticles.this, R.anim.top_to_bottom));
					}
				}
				else
				{
					// Offline: the spinner is ended at once and the banner is shown, but the list
					// keeps its current rows.
					Toast.makeText(BlogsArticles.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
					timeline_loader.setVisibility(View.GONE);				
					mPullRefreshListView.onRefreshComplete();
					if (timeline_no_internet_banner.getVisibility() == View.GONE) 
					{
						timeline_no_internet_banner.setVisibility(View.VISIBLE);
						timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(BlogsArticles.this, R.anim.bottom_to_top));
					}
				}
			}
		});

		// Add an end-of-list listener
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
		    @Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		    {
		    	
		    }
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollstate) {
				// 2 is AbsListView.OnScrollListener.SCROLL_STATE_FLING, so image loading pauses
				// during a fling and resumes on touch-scrolling or idle.
				if (scrollstate == 2) {
					imageLoader.pause();
				}
				else
				{
					imageLoader.resume();
				}
			}
		});
		timeline_article_list = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(timeline_article_list);
		// The static list is replaced on each creation, so rows left by an earlier instance of
		// this screen are dropped.
		test_article_class_list = new ArrayList<Testing_Article_Class>();
		articleAdapter = new Articleadapter();
		timeline_article_list.setAdapter(articleAdapter);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		timeline_article_list.setVisibility(View.VISIBLE);
		// Runs after the adapter is attached so the task's notifyDataSetChanged reaches a bound
		// list.
		fetchtimelinearticles();
		timeline_no_internet_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the offline branch of fetchtimelinearticles sets 100, and starting the load
				// clears it. Otherwise, tapping the banner does nothing.
				switch (No_internet_id) {
				case 100:
					fetchtimelinearticles();
					break;

				default:
					break;
				}
				
			}
		});
		 
	}
	@Override
	public void onStart() 
	{
	   super.onStart();
	  // Paired with onEndSession in onStop.
	  FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	   FlurryAgent.logEvent("Feed View of Blog "+getIntent().getStringExtra("BLOG_TITLE"));
	  
	}
	
	@Override
	public void onPause() 
	{
	   super.onPause();
	   // Paired with resume in onResume, so no images load while the activity is paused.
	   imageLoader.pause();
	}
	@Override
	public void onResume() 
	{
	   super.onResume();
	   imageLoader.resume();
	}
	@Override
	public void onStop() 
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}  
	/**
	 * Starts the initial load when the network is up; otherwise marks No_internet_id, shows the
	 * no-data text and banner, and hides the list.
	 */
	private void fetchtimelinearticles() 
	{
		if(Utils.isNetworkAvailable(BlogsArticles.this))
		{
			// Runs on the thread pool rather than the serial executor, so it does not wait behind
			// other AsyncTasks.
			asynkGetBlogsArticles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,BlogsArticles.this.getString(R.string.host_url)+BlogsArticles.this.getString(R.string.blogs_articles_list));
			No_internet_id = 0 ;
			if (timeline_no_internet_banner.getVisibility() == View.VISIBLE) 
			{
				timeline_no_internet_banner.setVisibility(View.GONE);
				timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(BlogsArticles.this, R.anim.top_to_bottom));
			}
		}
		else
		{
			// Enables the banner retry, which calls back into this method.
			No_internet_id = 100 ;
			Toast.makeText(BlogsArticles.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
			timeline_loader.setVisibility(View.GONE);
			timeline_nodata_txt.setVisibility(View.VISIBLE);
			timeline_article_list.setVisibility(View.GONE);
			if (timeline_no_internet_banner.getVisibility() == View.GONE) 
			{
				timeline_no_internet_banner.setVisibility(View.VISIBLE);
				timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(BlogsArticles.this, R.anim.bottom_to_top));
			}
		}
		
	}

	@Override
	public void onBackPressed() {
		if (asynkGetBlogsArticles.getStatus() == AsyncTask.Status.RUNNING)
		{
			// Calling onCancelled directly sets taskcancel at once, so the record loop stops at
			// its next check. cancel(true) then interrupts the worker, and AsyncTask skips
			// onPostExecute for a cancelled task.
			asynkGetBlogsArticles.onCancelled();
			asynkGetBlogsArticles.cancel(true);
		}
		ListInitialisation.blog_article_list_open = false ;
	    finish();
		// Applied right after finish so the closing uses these animations.
		overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}
	/**
	 * Initial load: sends the request, builds the full article list in the background and appends
	 * it to the shared list on success.
	 */
	class AsynkGetBlogsArticles extends AsyncTask<String, String, String> 
	{
		/**
		 * Set only by onCancelled and read both in the record loop and before appending in
		 * onPostExecute.
		 */
		boolean taskcancel = false ;
		// filled in the background; the shared list the adapter shows changes only on the main thread
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();
		/**
		 * Shows the loader before the articles are fetched
		 * */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			timeline_loader.setVisibility(View.VISIBLE);
		}

		/**
		 * Fetches the blog's articles in the background
		 * */
		@Override
		protected String doInBackground(String... f_url) 
		{
			String status = null;	
			try 
			{  
				JSONObject json_input = null;
				JSONObject json = null;
				JSONObject jsonresp = null;
				
				json_input = new JSONObject();
				// A missing BLOG_ID extra is sent as 0.
				json_input.put("BLOG_ID",getIntent().getIntExtra("BLOG_ID", 0));
				json_input.put("USER_ID",user_id);
				json_input.put("TIME_ZONE_NAME",tz.getID());
				HttpParams httpParams = new BasicHttpParams();
						    // Both the connect and the read time out after 1000 ms; a timeout is
						    // an IOException, caught below, and leaves status null.
						    HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
						    HttpConnectionParams.setSoTimeout(httpParams, 1000);
						    
						    // This is where you set your parameters.
						    httpParams.setParameter("user", "1" );
						    
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try 
				{
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID","1"));				
					 httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();				
					// BasicResponseHandler throws HttpResponseException, a
					// ClientProtocolException, for status codes of 300 and up, so status stays
					// null.
					String responseBody = httpclient.execute(httppost,responseHandler);
					  Log.i("TAG", ""+responseBody);
					json = new JSONObject(responseBody);
					Log.i("TAG", ""+json);
					jsonresp = json.getJSONObject("RESPONSE");
					// STATUS is stored before the records are read, so a failure later in the loop
					// still returns this value with the articles built so far.
					status = jsonresp.getString("STATUS");
					// check for success tag
					Log.i("TAG", ""+jsonresp);
					// Any other status returns with no articles built.
					if(status.equalsIgnoreCase("SUCCEED"))
					{
						JSONArray timeline_array = jsonresp.getJSONArray("RECORDS");
						for(int i = 0 ; i < timeline_array.length();i++)
						{
							// Checked before each record, so a cancel stops the loop between
							// records.
							if (taskcancel)
							{
								break;
							}
							else
							{
								JSONObject itemobj = timeline_array.getJSONObject(i);
								Log.i("DATA is"+i, ""+itemobj.toString());
								String article_date = null,formattedDate  =null ;
								String actual_date = itemobj.getString("ARTICLE_DATE");
								// ARTICLE_DATE is parsed with this pattern in English and
								// formatted back in the default zone; the age is then computed
								// from that text.
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);            
						        simpleDateFormat.setTimeZone(TimeZone.getDefault());
						        Date today = new Date();
						        // A ParseException here is outside the inner try and lands in the
						        // catch(Exception) below, ending the loop for all later records. A
						        // missing JSON key ends it the same way.
						        Date date = simpleDateFormat.parse(actual_date);               
						         formattedDate = simpleDateFormat.format(date);
							
								article_date = formattedDate;
								// Turn the article date into a short age such as 5m, 3h or 2d
								if(article_date!=null)
								{
									try {
										Calendar c = Calendar.getInstance();

										SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										Date currentdate = new Date();
										SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
										Date postdate = Smpledatefrmate.parse(article_date);
										//in seconds
										long diff = (currentdate.getTime() - postdate.getTime())/1000 ;
										Log.e("diff is", "is "+diff);
										if (diff>0) 
										{
											// Worked example: diff 7500 is at least Hour (3600)
											// and under Day (86400), so 7500/3600 gives "2h". diff
											// 45 gives "45s", and 100000 gives "1d".
											if(diff< Min)
												article_date = diff+"s";
											else if(diff < Hour)
												article_date = (diff/Min)+"m";
											else if(diff < Day)
												article_date = (diff/Hour)+"h";
											else if(diff < Month)
												article_date = (diff/Day)+"d";
											else if(diff < Year)
												article_date = (diff/Month)+"M";
											else
												article_date =(diff/Year)+"y";
											
										}
										else
											article_date = 0+"m";
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							
								// The 20-argument constructor takes the computed age label and
								// also the raw ARTICLE_DATE string; this task passes the real
								// ARTICLE_DESCRIPTION.
								articles.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"), itemobj.getString("ARTICLE_TITLE"),
										 itemobj.getString("ARTICLE_DESCRIPTION"),
										itemobj.getString("ARTICLE_LINK"),itemobj.getString("ARTICLE_PIC_LINK"), article_date,
										itemobj.getString("ARTICLE_DATE"),itemobj.getString("BLOG_TITLE"),
										itemobj.getString("BLOG_LOGO"),itemobj.getString("BLOG_FOLLOW_STATUS"),
										itemobj.getLong("BLOG_ID"),itemobj.getLong("INTEREST_ID"),"",itemobj.getInt("BLOG_NO_IMG"),
										itemobj.getString("BLOG_NO_IMG_URL"),itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",itemobj.getString("ARTICLE_SHARED_LINK")));
							}
						}
					}
				}
				catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}catch(Throwable t)
				{
					Log.i("Throwble", ""+t.toString());
					
				} finally {
					// Shuts down this one-off client's connection manager on every path, success
					// or failure.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// null unless the server's STATUS was read.
			return status;
		}


		/**
		 * Hides the loader and shows the fetched articles
		 * **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The loader is hidden whatever the result.
			timeline_loader.setVisibility(View.GONE);
			try {
			// Any status but "FAILED" shows the list, including statuses that added nothing.
			// result is null when the request or JSON parsing threw before STATUS was read, and
			// is then handled like "FAILED".
			if (result != null && !result.equalsIgnoreCase("FAILED"))
			{
				timeline_nodata_txt.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				timeline_article_list.setVisibility(View.VISIBLE);
				if (!taskcancel)
				{
					// Appends rather than replaces; in practice the list was just created in
					// onCreate, so the first load shows only these rows.
					test_article_class_list.addAll(articles);
					articleAdapter.notifyDataSetChanged();
				}
				// The list animates in even when no rows were added.
				timeline_article_list.startAnimation(AnimationUtils.loadAnimation(BlogsArticles.this, R.anim.bottom_to_top));
			}
			else 
			{
				Toast.makeText(BlogsArticles.this, "Fail to load please check", Toast.LENGTH_SHORT).show();
				// Hides the list and shows the no-data text on FAILED or on any request or parse
				// error.
				timeline_article_list.setVisibility(View.GONE);
				timeline_nodata_txt.setVisibility(View.VISIBLE);
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Only sets the flag; articles collected so far are discarded because onPostExecute
			// does not run.
			taskcancel = true ;
		}
	}
	private boolean mIsScrollingUp;
	private int mLastFirstVisibleItem;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Its onLoadingComplete only records URIs without animating; Articleadapter's own listener
	 * reuses the list to fade each image in once.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared across all rows and instances for the life of
		 * the process, and image-loader callbacks can touch it safely.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Pull-to-refresh load: it mirrors the initial request, but stores an empty description and
	 * replaces the shared list only on SUCCEED.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> {

		boolean taskcancel = false;
		ArrayList<Testing_Article_Class> articles = new ArrayList<Testing_Article_Class>();

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Each refresh uses a new instance, so the flag is already false here; resetting it
			// keeps the rule explicit.
			taskcancel = false;			
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {
				JSONObject json_input = null;
				JSONObject json = null;
				JSONObject jsonresp = null;
				json_input = new JSONObject();
				json_input.put("BLOG_ID",getIntent().getIntExtra("BLOG_ID", 0));
				json_input.put("USER_ID",user_id);
				json_input.put("TIME_ZONE_NAME",tz.getID());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);

				// This is where you set your parameters.
				httpParams.setParameter("user", "1");

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					json = new JSONObject(responseBody);
					Log.i("TAG", "" + json);
					jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					// check for success tag
					Log.i("TAG", "" + jsonresp);
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONArray timeline_array = jsonresp.getJSONArray("RECORDS");
						// Only a refresh replaces the list; the initial fetch appends to it.
						Log.i("data is", "data is ="+ timeline_array.toString());
						for (int i = 0; i < timeline_array.length(); i++) 
						{
							if (taskcancel) 
							{
								break;
							} 
							else 
							{
								JSONObject itemobj = timeline_array.getJSONObject(i);
								Log.i("DATA is" + i, "" + itemobj.toString());
								String article_date = null,formattedDate  =null ;
								String actual_date = itemobj.getString("ARTICLE_DATE");
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);            
						        simpleDateFormat.setTimeZone(TimeZone.getDefault());
						        Date today = new Date();
						        Date date = simpleDateFormat.parse(actual_date);               
						         formattedDate = simpleDateFormat.format(date);
								article_date = formattedDate;
								// Turn the article date into a short age such as 5m, 3h or 2d
								if(article_date!=null)
								{
									try {
										Calendar c = Calendar.getInstance();

										SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										Date currentdate = new Date();
										SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
										Date postdate = Smpledatefrmate.parse(article_date);
										//in seconds
										long diff = (currentdate.getTime() - postdate.getTime())/1000 ;
										Log.e("diff is", "is "+diff);
										if (diff>0) 
										{
											if(diff< Min)
												article_date = diff+"s";
											else if(diff < Hour)
												article_date = (diff/Min)+"m";
											else if(diff < Day)
												article_date = (diff/Hour)+"h";
											else if(diff < Month)
												article_date = (diff/Day)+"d";
											else if(diff < Year)
												article_date = (diff/Month)+"M";
											else
												article_date =(diff/Year)+"y";
											
										}
										else
											article_date = 0+"m";
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
								// The third argument is an empty description here, unlike the
								// initial load.
								articles.add(new Testing_Article_Class(
										itemobj.getLong("ARTICLE_ID"),
										itemobj.getString("ARTICLE_TITLE"), "",
										itemobj.getString("ARTICLE_LINK"),itemobj.getString("ARTICLE_PIC_LINK"), article_date,
										itemobj.getString("ARTICLE_DATE"),itemobj.getString("BLOG_TITLE"),
										itemobj.getString("BLOG_LOGO"),itemobj.getString("BLOG_FOLLOW_STATUS"),
										itemobj.getLong("BLOG_ID"),itemobj.getLong("INTEREST_ID"),"",itemobj.getInt("BLOG_NO_IMG"),
										itemobj.getString("BLOG_NO_IMG_URL"),itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",itemobj.getString("ARTICLE_SHARED_LINK")));
							}
						}
					}
				}
				catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}catch(Throwable t)
				{
					Log.i("Throwble", ""+t.toString());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Ends the pull spinner first, so it stops whatever the result or any exception below.
			mPullRefreshListView.onRefreshComplete();
			try 
			{
				// A null result, from a network or parse error, throws here and is caught below,
				// leaving the views and list unchanged.
				if (!result.equalsIgnoreCase("FAILED"))
				{
					timeline_nodata_txt.setVisibility(View.GONE);
					timeline_article_list.setVisibility(View.VISIBLE);
					// Only SUCCEED replaces the list; any other non-FAILED status just makes the
					// list visible with its old rows.
					if (!taskcancel && result.equalsIgnoreCase("SUCCEED"))
					{
						// Clear and fill happen together on the main thread, so the adapter never
						// draws an empty gap between them.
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
			// Sets the flag that the record loop and onPostExecute check.
			taskcancel = true;
			
		}

	}
	/**
	 * Adapter for the blog's article list
	 */
	public class Articleadapter extends BaseAdapter 
	{

		@Override
		public int getCount() {
			return test_article_class_list.size();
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
		public View getView(final int position, View convertView,final ViewGroup parent) {
			View v = convertView;
			try 
			{
				// A recycled row is reused as is; every field is re-set below, so old content does
				// not leak into the new position.
				if (v == null)
				{
					LayoutInflater vi = LayoutInflater.from(BlogsArticles.this);
					v = vi.inflate(R.layout.item, null);
				}
				final RelativeLayout article_container = (RelativeLayout) v.findViewById(R.id.article_container);
				final ImageView article_image_replica = (ImageView) v.findViewById(R.id.article_image_replica);
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView date = (TextView) v.findViewById(R.id.date);
				final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
				ImageView view1 = (ImageView)v.findViewById(R.id.blog_image);
				TextView blog_name =(TextView)v.findViewById(R.id.blog_name);
							
				title.setTypeface(regular);
				date.setTypeface(light);
				blog_name.setTypeface(light);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) article_image_replica.getLayoutParams();
					// The picture is as wide as Width and two-thirds as tall; for example, a width
					// of 720 gives a height of 480.
					lp.width = Math.abs(Width) ;
					lp.height = Math.abs((lp.width*2)/3);
					article_image_replica.setLayoutParams(lp);
					if (title != null) 
					{
						title.setText(""+Html.fromHtml(test_article_class_list.get(position).getTitle()));
					}
				blog_name.setText(""+test_article_class_list.get(position).getBlog_name());
				String imagetofetch = "" ;
				// Picks the image: the article thumbnail if it is non-blank, otherwise the blog
				// logo. If the thumbnail is blank and getBlog_no_image() is 1, the background
				// image from getBg_img is used instead.
				if (test_article_class_list.get(position).getMediaThumbnail().trim().length()>0) 
				{
						imagetofetch = ""  + Html.fromHtml(test_article_class_list.get(position).getMediaThumbnail());
				}
				else
				{
					imagetofetch = "" +  Html.fromHtml(test_article_class_list.get(position).getBlog_logo());
				}
				
				if (test_article_class_list.get(position).getMediaThumbnail().trim().length()==0 && test_article_class_list.get(position).getBlog_no_image()==1) 
				{
					imagetofetch = "" + Html.fromHtml(test_article_class_list.get(position).getBg_img());
				}
				Log.e("url is", ""+imagetofetch);

				imageLoader.displayImage(imagetofetch, article_image_replica,options_pic, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar.setProgress(0);
								progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri,View view, FailReason failReason)
							{
								progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage)
							{
								progressBar.setVisibility(View.GONE);
								// Uses the same static URI list as AnimateFirstDisplayListener, so
								// the fade-in plays only the first time a URI shows in this
								// process.
								final List<String> displayedImages = AnimateFirstDisplayListener.displayedImages;
								if (loadedImage != null) 
								{
									ImageView imageView = (ImageView) view;
									boolean firstDisplay = !displayedImages.contains(imageUri);
									if (firstDisplay) 
									{
										FadeInBitmapDisplayer.animate(imageView, 500);
										displayedImages.add(imageUri);
									}
								}
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,View view, int current, int total) {
								// The float math avoids integer truncation; for example, 30 of 120
								// bytes shows 25.
								progressBar.setProgress(Math.round(100.0f * current/ total));
							}
						});
				article_image_replica.setScaleType(ImageView.ScaleType.CENTER_CROP);
				date.setText(""+test_article_class_list.get(position).getDate());
				article_container.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{	
								// Cancelling a running refresh stops it from clearing and
								// refilling test_article_class_list after the detail screen opens;
								// the pull spinner is ended by hand because that task's
								// onPostExecute will not run.
								if (getrefreshdata.getStatus() == AsyncTask.Status.RUNNING) 
								{
									getrefreshdata.onCancelled();
									getrefreshdata.cancel(true);
									mPullRefreshListView.onRefreshComplete();
								}
								Intent i = new Intent(BlogsArticles.this, ArticleDetailFragmentActivity.class);
								// Passes the row index along with the section tag
								// "Blogs_articles".
								i.putExtra("POSITION", position);
								i.putExtra("SECTION", "Blogs_articles");
								startActivity(i);
								overridePendingTransition(R.anim.left_to_right,R.anim.disappear);
							 
					}
				});
				article_container.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						// Returning false leaves the long press unconsumed, so normal long-press
						// handling, such as the context menu registered for the list, can proceed.
						return false;
					}
				});
			} catch (Exception e) {
				// Any exception while binding is logged, and the row is returned as far as it got.
				e.printStackTrace();
			}

			return v;
		}
	}

}
