/*
 * Shows a guest timeline of articles in a pull-to-refresh list, backed by a JSON array cached in
 * the parent activity's TimelinePref_GuestAccess preferences. onCreateView first rebuilds the
 * static test_article_class_list from that cache; only if that leaves the list empty does
 * fetchtimelinearticles start AsynkGetGuestAccessTimelineArticles, which appends the server's
 * records. A pull-down runs GetDataTask, which replaces the list instead. Both tasks turn each
 * record's ARTICLE_DATE into a short age such as "5m" or "2d" and rewrite the cache on success.
 * Articleadapter draws each record either as an article card or, when it carries a notice, as a
 * web view.
 */
package com.pelnonex.android.canword.guestaccess;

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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.R;
import com.pelnonex.android.canword.Utils;
import com.pelnonex.android.canword.classes.RecyclingImageView;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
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

public class GuestAceess_TImeline extends Fragment
{

	/**
	 * Static, so the list outlives this fragment; onCreateView replaces it with a new list each
	 * time the view is built, and the adapter, both fetch tasks and the close button all read or
	 * change this one list.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_list;
	ListView timeline_article_list;
	ProgressBar timeline_loader;
	TextView timeline_nodata_txt;
	private PullToRefreshListView mPullRefreshListView;
	GetDataTask getrefreshdata;
	TimeZone tz;
	TextView timeline_no_internet_banner;
	/**
	 * Set to 100 only by fetchtimelinearticles when there is no network. A tap on the banner then
	 * retries the fetch; any other value makes the tap do nothing.
	 */
	int No_internet_id = 0;
	/**
	 * Unit sizes in seconds for the age labels: Hour is 3600, Day 86400, Month (30 days) 2592000
	 * and Year (12 such months) 31104000.
	 */
	long Min=60;	
	long Hour=Min * 60;
	long Day=Hour * 24;
	long Month=Day * 30;
	long Year=Month * 12;
	TextView list_dummy_header;
	/**
	 * Cleared while the list is flung and set again when it settles; getView only starts an image
	 * load while this is true.
	 */
	boolean timelinelist_scroling_stop = true;
	Articleadapter a;

	private boolean mIsScrollingUp;

	private int mLastFirstVisibleItem;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Read once here and sent as TIME_ZONE_NAME by both fetch tasks.
		tz = TimeZone.getDefault();		
		// Made up front so the row click handler can check this task's status before any pull-down
		// has happened.
		getrefreshdata = new GetDataTask();
		View rootView = inflater.inflate(R.layout.timeline_layout,container, false);	
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		timeline_nodata_txt = (TextView) rootView.findViewById(R.id.timeline_nodata_txt);
		timeline_nodata_txt.setVisibility(View.GONE);
		mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.timeline_article_list);
		timeline_loader = (ProgressBar) rootView.findViewById(R.id.timeline_loader);
		timeline_loader.setVisibility(View.GONE);
		timeline_no_internet_banner = (TextView) rootView.findViewById(R.id.timeline_no_internet_banner);
		timeline_no_internet_banner.setVisibility(View.GONE);
		list_dummy_header = (TextView) rootView.findViewById(R.id.list_dummy_header);
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Do work to refresh the list here.
				DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				String label = "";
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The banner is hidden (animated downward) when a refresh starts and shown
				// (animated upward) when it cannot, so its state tracks the last attempt.
				if(Utils.isNetworkAvailable(getActivity()))
				{
					// A pull-down does not set No_internet_id to 100 when offline, so after a
					// failed pull-down a banner tap only retries if an earlier
					// fetchtimelinearticles call already set it.
					No_internet_id = 0;
					getrefreshdata = new GetDataTask();
					getrefreshdata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							getString(R.string.host_url)+ getString(R.string.guest_access_timeline_articles_list));
					if(timeline_no_internet_banner.getVisibility() == View.VISIBLE)
					{

						timeline_no_internet_banner.setVisibility(View.GONE);
						timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.top_to_bottom));
					}	
				}
				else
				{
					Toast.makeText(getActivity(),"Please check internet connection",Toast.LENGTH_SHORT).show();
					timeline_loader.setVisibility(View.GONE);
					// Must be called on this path too, or the pull-to-refresh header would keep
					// spinning with no task to finish it.
					mPullRefreshListView.onRefreshComplete();
					if(timeline_no_internet_banner.getVisibility() == View.GONE)
					{
						timeline_no_internet_banner.setVisibility(View.VISIBLE);
						timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_to_top));
					}					
				}
			}
		});
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() 
		{
			@Override
			public void onLastItemVisible() 
			{
			}
		});	
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollstate) 
			{			
				// Pause image loading while the list is flinging
				if(scrollstate == SCROLL_STATE_FLING)
				{	
					// The flag and the image loader's pause work together: rows built during the
					// fling get only the stub image.
					timelinelist_scroling_stop = false;
					((GuestAccess_ParentActivity) getActivity()).imageLoader.pause();
				}
				else
				{
					((GuestAccess_ParentActivity) getActivity()).imageLoader.resume();
					timelinelist_scroling_stop = true;
					// Redraws the visible rows once scrolling settles, so rows drawn during the
					// fling now start their image loads.
					a.notifyDataSetChanged();						
				}

			}			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
			}
		});
		timeline_article_list = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(timeline_article_list);
		// Always a fresh empty list, so a rebuilt view never shows records left over from an
		// earlier instance.
		test_article_class_list = new ArrayList<Testing_Article_Class>();
		try 
		{
			// Show the cached timeline first, if there is one
			if(((GuestAccess_ParentActivity) getActivity()).TimelinePref_GuestAccess.getInt("IsTimelineHavingData", 0) == 1)
			{
				test_article_class_list.clear();
				// The cache holds the raw RECORDS array as the server sent it, so each entry is
				// parsed again exactly as the network tasks parse theirs.
				JSONArray timeline_array = new JSONArray(((GuestAccess_ParentActivity) getActivity()).TimelinePref_GuestAccess.getString("Data",""));
				for(int i=0;i<timeline_array.length();i++)
				{
					JSONObject itemobj =  timeline_array.getJSONObject(i);
					String aDate = itemobj.getString("ARTICLE_DATE");				
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
					simpleDateFormat.setTimeZone(TimeZone.getDefault());
					// ARTICLE_DATE is parsed with English day and month names, then formatted in
					// the device's default zone and locale. The next parse uses that same default
					// locale, so the round trip only yields an instant from which to work out the
					// age.
					Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(aDate);
					String formattedDate = simpleDateFormat.format(convertedDate);
					String article_date = formattedDate;

					if (article_date != null) 
					{
						try 
						{
							Calendar nowtime = Calendar.getInstance();							
							final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");							
							Date currentdate = new Date();							
							SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");				
							Date postdate = Smpledatefrmate.parse(article_date);							
							Date new_post_date = postdate;
							Date new_current_date = currentdate;

							long difference = (new_current_date.getTime()- new_post_date.getTime())/1000; // Converting it into seconds

							// Worked example: a difference of 5400 seconds is not below Hour
							// (3600) but is below Day (86400), so the label is 5400/3600 = "1h". A
							// difference of 90 gives 90/60 = "1m", and 40 days (3456000 seconds)
							// gives 3456000/2592000 = "1M". Integer division always rounds down.
							if(difference > 0)
							{	
								if(difference<Min)
								{								
									article_date =  difference + "s";
								}
								else if(difference<Hour)  //Minutes
								{									
									article_date =  (difference/Min)+ "m";
								}
								else if(difference<Day) // Hours
								{
									article_date =  (difference/Hour) + "h";
								}
								else if(difference<Month) // Day
								{
									article_date =  (difference/Day) + "d";
								}
								else if(difference<Year) // Month
								{
									article_date =  (difference/Month) + "M";
								}
								else  // Year
								{
									article_date =  (difference/Year)+ "y";
								}
							}
							else
							{
								// A post time equal to or later than the device clock shows as
								// "0m" and never as a negative age.
								article_date = "0m";
							}
						}
						catch (ParseException e)
						{							
							// If this parse fails, article_date keeps the formatted date string,
							// and that full date is shown instead of an age.
							e.printStackTrace();
						}
					}
					int journal_id =0;
					String journal_name ="";
					// Only this cache path reads JOURNAL_NAME and JOURNAL_ID; both network tasks
					// pass 0 and "" for them.
					if(!itemobj.isNull("JOURNAL_NAME"))
					{
						journal_name = itemobj.getString("JOURNAL_NAME");
					}

					if(!itemobj.isNull("JOURNAL_ID"))
					{
						journal_id =itemobj.getInt("JOURNAL_ID");
					}
					// The notice argument is always "" here, so every record rebuilt from the
					// cache is drawn as an article card.
					test_article_class_list.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),itemobj.getString("ARTICLE_TITLE"), itemobj.getString("ARTICLE_DESCRIPTION"), itemobj.getString("ARTICLE_LINK"), itemobj.getString("ARTICLE_PIC_LINK"), article_date,  itemobj.getString("ARTICLE_DATE"),itemobj.getString("BLOG_TITLE"),itemobj.getString("BLOG_LOGO"),itemobj.getString("BLOG_FOLLOW_STATUS"),itemobj.getLong("BLOG_ID"),itemobj.getLong("INTEREST_ID"),"",itemobj.getInt("BLOG_NO_IMG"),
							itemobj.getString("BLOG_NO_IMG_URL"),itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),journal_id,journal_name,itemobj.getString("ARTICLE_SHARED_LINK")));
				}

			}
		}
		catch (JSONException e) 
		{		
			// A bad or missing field in any cached record ends the loop here. Records added before
			// it stay in the list, and because the list is then not empty, no network fetch is
			// started.
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// A new adapter is set after each list change in this fragment, and the scroll listener
		// relies on field a being non-null.
		a = new Articleadapter();
		timeline_article_list.setAdapter(a);		

		mPullRefreshListView.setVisibility(View.VISIBLE);
		timeline_article_list.setVisibility(View.VISIBLE);

		// Only an empty or missing cache triggers a network load; otherwise the cached list is
		// shown until the user pulls down.
		if(test_article_class_list.size() == 0)
		{
			
			fetchtimelinearticles();
		}

		timeline_no_internet_banner.setOnClickListener(new View.OnClickListener() 
		{		
			@Override
			public void onClick(View arg0) 
			{
				// Only state 100 (offline at the last fetchtimelinearticles call) retries.
				switch(No_internet_id)
				{
				case 100:
				
					fetchtimelinearticles();
					break;

				}
			}
		});
		return rootView;
	}

	@Override
	public void onStart() 
	{
		super.onStart();

		// Opens an analytics session that onStop closes; each start and stop also logs a named
		// event.
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");

		FlurryAgent.logEvent("Guest Timeline Accessing start");
	}
	@Override
	public void onPause() 
	{
	super.onPause();
	}

	/**
	 * Resumes the shared image loader because a fling may have paused it just before the fragment
	 * left the screen.
	 */
	@Override
	public void onResume() 
	{
		((GuestAccess_ParentActivity) getActivity()).imageLoader.resume();		
		super.onResume();
	}
	@Override
	public void onStop() 
	{		
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
		FlurryAgent.logEvent("Guest Timeline  Accessing stop");
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		inflater.inflate(R.menu.timeline_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) 
	{
		// If the nav drawer is open, hide action items related to the content view
		boolean drawerOpen = ((GuestAccess_ParentActivity) getActivity()).mDrawerLayout.isDrawerOpen(((GuestAccess_ParentActivity) getActivity()).mDrawerList);
		// Looks up the compose item by id, so timeline_menu must contain timeline_compose, or
		// findItem returns null here.
		menu.findItem(R.id.timeline_compose).setVisible(!drawerOpen);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean back = false;

		// The drawer toggle gets the item first. If it handles the item, the compose and default
		// branches are skipped.
		if (((GuestAccess_ParentActivity) getActivity()).mDrawerToggle.onOptionsItemSelected(item)) 
		{
			back = true;
		}

		// Handle action buttons
		else
		{
			switch(item.getItemId()) 
			{
			case R.id.timeline_compose:
				((GuestAccess_ParentActivity) getActivity()).ShowMessage();
				back = true;
				break;

			default:
				back = super.onOptionsItemSelected(item);
				break;
			}
		}
		return back;

	}

	/**
	 * The first load when the list is empty: it posts the interest and time zone, builds records
	 * off the UI thread, and appends them to the shared list on the UI thread.
	 */
	class AsynkGetGuestAccessTimelineArticles extends AsyncTask<String, String, String>
	{
		// Records are read here in the background and appended to the shown list on the UI thread.
		ArrayList<Testing_Article_Class> loaded = new ArrayList<Testing_Article_Class>();
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Only the first-load task shows this spinner; GetDataTask relies on the
			// pull-to-refresh header.
			timeline_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			String value = null;
			try
			{
				JSONObject json_input = new JSONObject();
				// INTEREST_ID comes from the hosting activity's launch intent and defaults to 0
				// when it is missing.
				json_input.put("INTEREST_ID",getActivity().getIntent().getIntExtra("INTEREST_ID",0));
				json_input.put("TIME_ZONE_NAME",tz.getID());
				Log.i("value is","checking"+getActivity().getIntent().getIntExtra("INTEREST_ID",0));
				HttpParams httpParams = new BasicHttpParams();
				// Connect and read timeouts are both 1000 ms, so a slow server makes execute throw
				// and the status stays null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				Log.i("value is","iss"+f_url[0]);
				try 
				{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					// The body is the JSON object itself, sent as UTF-8 text.
					httppost.setEntity(new StringEntity(json_input.toString(),"UTF-8")); 
					Log.i("value is","iss"+json_input.toString());

					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					final String response = httpclient.execute(httppost, responseHandler);
					// The reply is expected as {"RESPONSE":{"STATUS":...,"RECORDS":[...]}}. A
					// missing key throws and is caught below.
					JSONObject json = new JSONObject(response);
					final JSONObject jsonresp = json.getJSONObject("RESPONSE");
					// Stays null if the request or JSON parse throws, and onPostExecute handles
					// that like FAILED.
					value = jsonresp.getString("STATUS");
					if(value.equalsIgnoreCase("SUCCEED"))
					{
						// Records are read only when STATUS equals SUCCEED, ignoring case; any
						// other status skips this block and goes back to onPostExecute unchanged.
						final JSONArray timeline_array  = jsonresp.getJSONArray("RECORDS");
						String article_date;
						for(int i=0;i<timeline_array.length();i++)
						{
							final JSONObject itemobj =  timeline_array.getJSONObject(i);
							String aDate = itemobj.getString("ARTICLE_DATE");				
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
							simpleDateFormat.setTimeZone(TimeZone.getDefault());
							// A parse failure here ends the loop through the catch below while
							// value is already "SUCCEED". onPostExecute then appends the records
							// built so far, and the cache is not written.
							Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(aDate);
							String formattedDate = simpleDateFormat.format(convertedDate);
							article_date = formattedDate;

							if (article_date != null) 
							{
								try 
								{
									Calendar nowtime = Calendar.getInstance();
									final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");

									Date currentdate = new Date();
									SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");				
									Date postdate = Smpledatefrmate.parse(article_date);
									Date new_post_date = postdate;
									Date new_current_date = currentdate;


									long difference = (new_current_date.getTime()- new_post_date.getTime())/1000; // Converting it into seconds
									

									// Same age buckets as the cache path, for example 200000
									// seconds: at least Day (86400) and below Month, so
									// 200000/86400 = "2d".
									if(difference > 0)
									{	
										if(difference<Min)
										{								
											article_date =  difference + "s";
										}
										else if(difference<Hour)  //Minutes
										{
											article_date = (difference/Min) + "m"; 
										}
										else if(difference<Day) // Hours
										{
											article_date = (difference/Hour) + "h";
										}
										else if(difference<Month) //Day
										{
											article_date =  (difference/Day) + "d";
										}
										else if(difference<Year)  // Month
										{
											article_date = (difference/Month) + "M";
										}
										else  // Year
										{
											article_date = (difference/Year) + "y";
										}

									}
									else
									{
										article_date = "0m";
									}
								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}

							}
							// Built into the task's own list, not the shared one, so the adapter
							// never sees a half-built list from this thread.
							loaded.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),itemobj.getString("ARTICLE_TITLE"), itemobj.getString("ARTICLE_DESCRIPTION"), itemobj.getString("ARTICLE_LINK"), itemobj.getString("ARTICLE_PIC_LINK"),article_date,  itemobj.getString("ARTICLE_DATE"),itemobj.getString("BLOG_TITLE"),itemobj.getString("BLOG_LOGO"),itemobj.getString("BLOG_FOLLOW_STATUS"),itemobj.getLong("BLOG_ID"),itemobj.getLong("INTEREST_ID"),"",itemobj.getInt("BLOG_NO_IMG"),
									itemobj.getString("BLOG_NO_IMG_URL"),itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",itemobj.getString("ARTICLE_SHARED_LINK"))); 

						}
						// Cache the records for the next start
						SharedPreferences.Editor editor = ((GuestAccess_ParentActivity) getActivity()).TimelinePref_GuestAccess.edit();
						// The whole raw array is stored, replacing any earlier cache, and the flag
						// tells onCreateView to read it next time.
						editor.putInt("IsTimelineHavingData", 1);						
						editor.putString("Data",""+timeline_array);
						editor.commit();
					}
				} 
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				catch (Throwable e) 
				{

				}
				finally
				{
					// Runs whether the request succeeded or threw, so every client made here is
					// shut down.
					httpclient.getConnectionManager().shutdown();
				}

			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}

			return value;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				// First in the try so the loader hides whatever the result. A null result is
				// handled like FAILED.
				timeline_loader.setVisibility(View.GONE);
				if(result != null && !result.equalsIgnoreCase("FAILED"))
				{
					timeline_nodata_txt.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					timeline_article_list.setVisibility(View.VISIBLE); 
					// Appends rather than replaces, because this task only runs when the list is
					// expected to be empty.
					test_article_class_list.addAll(loaded);
					a = new Articleadapter();
					timeline_article_list.setAdapter(a);
					timeline_article_list.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_to_top));
				}
				else
				{
					// Any result other than a non-null, non-FAILED status hides the list and shows
					// the no-data text.
					Toast.makeText(getActivity(),"Fail to load please check",Toast.LENGTH_SHORT).show();
					timeline_article_list.setVisibility(View.GONE);
					timeline_nodata_txt.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the first-load task when a network is available; otherwise it shows the offline state
	 * and sets No_internet_id so a banner tap can retry.
	 */
	private void fetchtimelinearticles() 
	{
		if(Utils.isNetworkAvailable(getActivity()))
		{			
			No_internet_id = 0;
			new AsynkGetGuestAccessTimelineArticles().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					getString(R.string.host_url)+ getString(R.string.guest_access_timeline_articles_list));
			if(timeline_no_internet_banner.getVisibility() == View.VISIBLE)
			{
			
				timeline_no_internet_banner.setVisibility(View.GONE);
				timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.top_to_bottom));
			}	
		}
		else
		{
			
			No_internet_id = 100;
			Toast.makeText(getActivity(),"Please check internet connection",Toast.LENGTH_SHORT).show();
			timeline_loader.setVisibility(View.GONE);
			// The offline branch also hides the list and shows the no-data text, which a later
			// successful load reverses.
			timeline_nodata_txt.setVisibility(View.VISIBLE);
			timeline_article_list.setVisibility(View.GONE);
			if(timeline_no_internet_banner.getVisibility() == View.GONE)
			{
				timeline_no_internet_banner.setVisibility(View.VISIBLE);
				timeline_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.bottom_to_top));
			}					
		}
	}
	/**
	 * Reads test_article_class_list directly on each call, so callers must call
	 * notifyDataSetChanged or set a new adapter after changing it.
	 */
	public class Articleadapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			// The row count follows the live size of the shared static list.
			return test_article_class_list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// The list view gets no item object or stable id from this adapter; row clicks are
			// handled inside getView through each row's position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			View v = convertView;
			try
			{
				// Recycled rows are reused as they are, so every view state below must be set on
				// each call to clear what the previous row left behind.
				if (v == null) 
				{
					LayoutInflater vi = LayoutInflater.from(getActivity());
					v = vi.inflate(R.layout.item, null);

				}
				
				RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.article_container_main_layout);
				RelativeLayout article_webview_container = (RelativeLayout)v.findViewById(R.id.article_webview_container);
				WebView article_webview = (WebView)v.findViewById(R.id.article_webview); 
				ImageView webviewclosebtn = (ImageView)v.findViewById(R.id.webviewclosebtn);
				final RelativeLayout article_container = (RelativeLayout) v.findViewById(R.id.article_container);
				final RecyclingImageView article_image_replica = (RecyclingImageView) v.findViewById(R.id.article_image_replica);
				final TextView title = (TextView) v.findViewById(R.id.title);
				final TextView date = (TextView) v.findViewById(R.id.date);
				final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
				ImageView view = (ImageView) v.findViewById(R.id.blog_image);
				TextView blog_name = (TextView) v.findViewById(R.id.blog_name);

				title.setTypeface(((GuestAccess_ParentActivity) getActivity()).regular);
				date.setTypeface(((GuestAccess_ParentActivity) getActivity()).light);
				blog_name.setTypeface(((GuestAccess_ParentActivity) getActivity()).light);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) article_image_replica.getLayoutParams();
				// The image box is the parent's Width (made positive) wide and two thirds as tall;
				// for a width of 1080 that is 1080 x 720.
				lp.width = Math.abs(((GuestAccess_ParentActivity) getActivity()).Width);
				lp.height = Math.abs((lp.width * 2) / 3);
				article_image_replica.setLayoutParams(lp);
				// Articles without a notice show the article card, otherwise the notice web view
				if(test_article_class_list.get(position).getNotice().toString().trim().length() == 0)
				{
					if(title!=null)
					{
						title.setText(""+Html.fromHtml(test_article_class_list.get(position).getTitle()));
					}

					blog_name.setText("" +test_article_class_list.get(position).getBlog_name());

					String imagetofetch = "";
					// Image choice: the article thumbnail if it is not blank, else the blog logo.
					// If the thumbnail is blank and getBlog_no_image() is 1, the background image
					// URL is used instead of the logo.
					if(test_article_class_list.get(position).getMediaThumbnail().trim().length()>0)
					{
						imagetofetch = ""+Html.fromHtml(test_article_class_list.get(position).getMediaThumbnail());
					}
					else
					{
						imagetofetch = ""+Html.fromHtml(test_article_class_list.get(position).getBlog_logo());
					}
					if((test_article_class_list.get(position).getMediaThumbnail().trim().length()==0) && (test_article_class_list.get(position).getBlog_no_image() ==1))
					{
						imagetofetch =""+Html.fromHtml(test_article_class_list.get(position).getBg_img());
					}

					// Set before any load so a recycled row never shows the previous row's picture
					// while the new one loads or while loading is skipped.
					article_image_replica.setImageResource(R.drawable.ic_stub);
					// While flinging, no load is started and the stub stays until the scroll
					// listener redraws the rows.
					if(timelinelist_scroling_stop)
					{
						((GuestAccess_ParentActivity) getActivity()).imageLoader.displayImage(imagetofetch,article_image_replica,((GuestAccess_ParentActivity) getActivity()).options_pic,new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) 
							{
								// The row's progress bar is shown from 0 for each load and hidden
								// again on failure or completion.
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
								final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
								if (loadedImage != null) {
									ImageView imageView = (ImageView) view;
									boolean firstDisplay = !displayedImages	.contains(imageUri);
									if (firstDisplay) 
									{

										displayedImages.add(imageUri);
									}
								}		
							}
						},new ImageLoadingProgressListener() 
						{
							@Override
							public void onProgressUpdate(String imageUri,View view, int current, int total) 
							{
								// Percent of bytes loaded, for example 512 of 2048 gives
								// Math.round(25.0) = 25.
								progressBar.setProgress(Math.round(100.0f * current	/ total));
							}
						});
					}
							article_image_replica.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// Shows the age label computed at load time, so it does not change
							// while the list stays on screen.
							date.setText("" +test_article_class_list.get(position).getDate());
							article_container.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									// If a pull-down refresh is still running, onCancelled is
									// called directly first so taskcancel is already set. Then
									// cancel(true) and onRefreshComplete clear the refresh header
									// before the detail screen opens.
									if(getrefreshdata.getStatus() == AsyncTask.Status.RUNNING)
									{
										getrefreshdata.onCancelled();
										getrefreshdata.cancel(true);
										mPullRefreshListView.onRefreshComplete();
									}	

									final Intent i = new Intent(getActivity(),GuestAccess_ArticleDetailFragmentActivity.class);
									// Only the row position and the section name are passed; the
									// detail activity is started with request code 2000.
									i.putExtra("POSITION",position);
									i.putExtra("SECTION","Timeline_articles");
									getActivity().startActivityForResult(i,2000);
									getActivity().overridePendingTransition(R.anim.left_to_right,R.anim.disappear);
								}
							});															
							article_container.setOnLongClickListener(new View.OnLongClickListener() 
							{					
								@Override
								public boolean onLongClick(View v) 
								{
									// Returning false means the long press is not consumed here,
									// so other long-press handling, such as the context menu
									// registered on the list, can still run.
									return false;						
								}
							});
							article_container.setVisibility(View.VISIBLE);
							article_webview_container.setVisibility(View.GONE);
				}
				else
				{
					
					// Notice rows hide the article card and show a web view loaded from the notice
					// URL instead.
					article_container.setVisibility(View.GONE);
					article_webview_container.setVisibility(View.VISIBLE);
					// JavaScript and wide-viewport overview mode are turned on for the notice
					// page.
					article_webview.getSettings().setJavaScriptEnabled(true);
					article_webview.getSettings().setLoadWithOverviewMode(true);
					article_webview.getSettings().setUseWideViewPort(true);
					article_webview.getSettings().getBuiltInZoomControls();


					// Links in the notice open in an external browser
					article_webview.setWebViewClient(new WebViewClient() 
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {

							// Every link in the notice is sent out as an ACTION_VIEW intent;
							// returning true keeps the page itself from navigating.
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							startActivity(intent);
							return true;
						}



						@Override
						public void onPageFinished(WebView view, String url)
						{

						}
					});
					article_webview.loadUrl(""+test_article_class_list.get(position).getNotice());

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) article_webview_container.getLayoutParams();
					lp.width = Math.abs(((GuestAccess_ParentActivity) getActivity()).Width);
					lp.height = Math.abs((lp.width * 2) / 3);
					article_webview_container.setLayoutParams(lp);
					// The close button removes the list's first entry, redraws the list, and tells
					// the server through AsynkNoticeContainerClose; the server reply is not used.
					webviewclosebtn.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							//Remove entry from the list
							test_article_class_list.remove(0);
							a.notifyDataSetChanged();
							// Call Asyncktask to close the notice
							new AsynkNoticeContainerClose().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getString(R.string.host_url)+ getString(R.string.notice_container_close));
						}
					});
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return v;
		}

	}

	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. The static set of
	 * URIs is shared by every instance, so a URI seen once never fades again while the process
	 * lives.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener 
	{
		/**
		 * Synchronized because image loader callbacks can reach this set from more than one
		 * instance.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
	 * Tells the server that the notice container was closed.
	 */
	class AsynkNoticeContainerClose extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			// For closing Notice Container
			String value = null;
			try
			{
				JSONObject json_input = new JSONObject();
				// USER_ID is sent as an empty string; the rest of the request matches the fetch
				// tasks, with the same 1000 ms timeouts.
				json_input.put("USER_ID","");
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try 
				{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),"UTF-8")); 
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// The response is read and then dropped; value is never assigned, so this task
					// always returns null.
					final String response = httpclient.execute(httppost, responseHandler);					
				} 
				catch (ClientProtocolException e) 
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				catch (Throwable e) 
				{
					Log.i("Throwble",""+e.toString());				
				}
				finally
				{
					httpclient.getConnectionManager().shutdown();
				}

			}
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			return value;
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
		}
	}

	/**
	 * The pull-down refresh: it posts the same request as the first-load task, but replaces the
	 * shared list instead of appending to it, and stops early when cancelled.
	 */
	private class GetDataTask extends AsyncTask<String, String, String> 
	{
		/**
		 * Set by onCancelled, including the direct call from the row click handler. It is checked
		 * both per record in doInBackground and before the list is replaced in onPostExecute.
		 */
		boolean taskcancel =false;
		// Records are read here in the background and replace the shown list on the UI thread.
		ArrayList<Testing_Article_Class> loaded = new ArrayList<Testing_Article_Class>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cleared at start because each pull-down makes a new task and this flag must begin
			// false.
			taskcancel = false;
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			String value = null;	
			try
			{
				JSONObject json_input = new JSONObject();
				json_input.put("INTEREST_ID",getActivity().getIntent().getIntExtra("INTEREST_ID",0));
				json_input.put("TIME_ZONE_NAME",tz.getID());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try 
				{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),"UTF-8")); 
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					final String response = httpclient.execute(httppost, responseHandler);
					JSONObject json = new JSONObject(response);		 
					final JSONObject jsonresp = json.getJSONObject("RESPONSE");
					value = jsonresp.getString("STATUS");
					if(value.equalsIgnoreCase("SUCCEED"))
					{
						final JSONArray timeline_array  = jsonresp.getJSONArray("RECORDS");
						String article_date;
						for(int i=0;i<timeline_array.length();i++)
						{
							// Checked per record; a cancelled refresh leaves the shown list untouched.
							if(taskcancel) // stop adding articles once the task is cancelled
							{
								break;
								
							}
							final JSONObject itemobj =  timeline_array.getJSONObject(i);
							String aDate = itemobj.getString("ARTICLE_DATE");				
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
							simpleDateFormat.setTimeZone(TimeZone.getDefault());
							Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(aDate);
							String formattedDate = simpleDateFormat.format(convertedDate);
							article_date = formattedDate;

							if (article_date != null) 
							{
								try 
								{
									Calendar nowtime = Calendar.getInstance();
									final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");

									Date currentdate = new Date();
									SimpleDateFormat Smpledatefrmate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");				
									Date postdate = Smpledatefrmate.parse(article_date);
									Date new_post_date = postdate;

									Date new_current_date = currentdate;


									long difference = (new_current_date.getTime()- new_post_date.getTime())/1000; // Converting it into seconds


									if(difference > 0)
									{	
										if(difference<Min)
										{								
											article_date =  difference + "s";
										}
										else if(difference<Hour)  //Minutes
										{
											article_date = (difference/Min) + "m"; 
										}
										else if(difference<Day) // Hours
										{
											article_date = (difference/Hour) + "h";
										}
										else if(difference<Month) //Day
										{
											article_date =  (difference/Day) + "d";
										}
										else if(difference<Year)  // Month
										{
											article_date = (difference/Month) + "M";
										}
										else  // Year
										{
											article_date = (difference/Year) + "y";
										}

									}
									else
									{
										article_date = "0m";
									}
								}
								catch (ParseException e)
								{
									e.printStackTrace();
								}
							}
							loaded.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),itemobj.getString("ARTICLE_TITLE"), itemobj.getString("ARTICLE_DESCRIPTION"), itemobj.getString("ARTICLE_LINK"), itemobj.getString("ARTICLE_PIC_LINK"),article_date,  itemobj.getString("ARTICLE_DATE"),itemobj.getString("BLOG_TITLE"),itemobj.getString("BLOG_LOGO"),itemobj.getString("BLOG_FOLLOW_STATUS"),itemobj.getLong("BLOG_ID"),itemobj.getLong("INTEREST_ID"),"",itemobj.getInt("BLOG_NO_IMG"),
									itemobj.getString("BLOG_NO_IMG_URL"),itemobj.getString("ARTICLE_ACTUAL_DATE"),itemobj.getInt("ARTICLE_JOURNAL_STATUS"),0,"",itemobj.getString("ARTICLE_SHARED_LINK"))); 

						}
						// The cache is rewritten with the full array even when the loop stopped
						// early on cancel, so the next onCreateView shows every record.
						SharedPreferences.Editor editor = ((GuestAccess_ParentActivity) getActivity()).TimelinePref_GuestAccess.edit();
						editor.putInt("IsTimelineHavingData", 1);						
						editor.putString("Data",""+timeline_array);
						editor.commit();
					}
				} 
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				catch (Throwable t) 
				{
					Log.i("Throwble",""+t.toString());				
				}
				finally
				{
					httpclient.getConnectionManager().shutdown();
				}

			}
			catch (Exception e1) 
			{
				e1.printStackTrace();
			}
			return value;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs before the result is checked, so the spinner and the refresh header are always
			// cleared.
			timeline_loader.setVisibility(View.GONE);
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
			try
			{
				// Called on result with no null check; if result is null, the call throws and the
				// catch below takes it, so neither branch runs and the shown list stays as it was.
				if(!result.equalsIgnoreCase("FAILED"))
				{						
					timeline_nodata_txt.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					timeline_article_list.setVisibility(View.VISIBLE);
					// A cancel that arrives after loading finished still keeps the old list and
					// adapter.
					if(!taskcancel)
					{
					test_article_class_list.clear();
					test_article_class_list.addAll(loaded);
					a = new Articleadapter();
					timeline_article_list.setAdapter(a);
					}
				}
				else
				{
					Toast.makeText(getActivity(),"Fail to load please check",Toast.LENGTH_SHORT).show();
					timeline_article_list.setVisibility(View.GONE);
					timeline_nodata_txt.setVisibility(View.VISIBLE);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		/**
		 * AsyncTask calls this after cancel; the row click handler also calls it directly so the
		 * flag is set at once.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			taskcancel = true;
		}
	}
}
