/*
 * Shows the articles of one journal, whose id and name come from the launching intent, as a list
 * with images, relative ages and a title search. onCreate first fills the list from a JSON copy
 * kept in the "Journal" preferences under the journal id, then starts AsynkGetJournalArticles.
 * That task posts the journal id, user id and time zone to the server, rebuilds the articles on a
 * worker thread, rewrites the stored copy and swaps the new list in on the UI thread when titles
 * differ. Three static lists hold the state: test_article_class_list is what Articleadapter draws,
 * test_article_class_listdummy is the full set, and test_article_class_listsearched is the search
 * result. Tapping a row opens the detail screen, whose RESULT_OK return rebuilds the list from the
 * stored copy, and leaving the screen returns the position and current row count to the caller.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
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

/**
 * Uses the inherited thin, regular and light typefaces, Width, imageLoader and options_pic, none
 * of which are declared here.
 */
public class JournalArticleList extends BaseActivity {
	
	ListView journal_article_list;
	ProgressBar journal_loader;
	TextView journal_nodata_txt,journal_no_internet_banner;
	/**
	 * What the adapter draws. It is reassigned to point at the full or searched list rather than
	 * copied, so after a swap two fields name the same list.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_list;
	/**
	 * Every article of the journal, the source both for search and for restoring the list.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_listdummy;
	/**
	 * Reused by the search: it is cleared and refilled on every change of the search text.
	 */
	public static ArrayList<Testing_Article_Class> test_article_class_listsearched;
	Articleadapter articleAdapter;
	/**
	 * Set to 100 when the offline banner is shown over an empty list, so a tap on the banner
	 * retries the fetch; while it is 0 the tap does nothing.
	 */
	int No_internet_id = 0;
	final int JOURNAL_STATUS_RETURN = 100;
	/**
	 * Default zone, sent to the server by its ID such as "Asia/Tokyo".
	 */
	TimeZone tz;
	
	/**
	 * Id of the logged-in user, read from the local database; it stays 0 if the table has no rows.
	 */
	long user_id;
	/**
	 * Thresholds in seconds for the age labels. A month counts as 30 days and a year as 360 days
	 * (31,104,000 s), which still fits in int arithmetic before being widened to long.
	 */
	long Min = 60;
	long Hour = 60*60;
	long Day = 60*60*24;
	long Month = 60*60*24*30;
	long Year = 60*60*24*30*12;
	
	private boolean mIsScrollingUp;
	private int mLastFirstVisibleItem;
	/**
	 * Preferences file named "Journal", holding one JSON array string per journal id.
	 */
	SharedPreferences Journal;
	//ActionBar labels
	TextView journal_article_topbar_header;
	ImageView journal_article_topbar_cancel,journal_article_topbar_search;

	EditText journal_article_topbar_search_edt;
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	int imagecounter = 0;
	
	/**
	 * Single task instance created with the activity; onBackPressed checks its status to cancel
	 * it.
	 */
	AsynkGetJournalArticles journalArticles = new AsynkGetJournalArticles();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		Journal = getSharedPreferences("Journal", 0);
		// Replaces the title bar with a custom layout holding the title, the back button, the
		// search button and a hidden search field.
		LayoutInflater mInflater = (LayoutInflater) getActionBar().getThemedContext().getSystemService(
		        Context.LAYOUT_INFLATER_SERVICE);
		    View customActionBarView = mInflater.inflate(R.layout.journal_article_list_topbar, null);
		     ActionBar actionBar = getActionBar();
		            actionBar.setDisplayOptions(
		                    ActionBar.DISPLAY_SHOW_CUSTOM,
		                    ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		            getActionBar().setCustomView(customActionBarView,new ActionBar.LayoutParams(
			        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		            journal_article_topbar_cancel = (ImageView) customActionBarView.findViewById(R.id.journal_article_topbar_cancel);
		            journal_article_topbar_header = (TextView) customActionBarView.findViewById(R.id.journal_article_topbar_header);
		            journal_article_topbar_search = (ImageView) customActionBarView.findViewById(R.id.journal_article_topbar_search);
		            journal_article_topbar_search_edt = (EditText) customActionBarView.findViewById(R.id.journal_article_topbar_search_edt);
		            journal_article_topbar_header.setTypeface(thin);
		            // Prefixing with "" turns a missing extra into the text "null".
		            journal_article_topbar_header.setText(""+getIntent().getStringExtra("JOURNAL_NAME"));
		            
		            journal_article_topbar_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
		            
		            // Swaps the title and search icon for the text field, clears it and raises the
		            // keyboard. Clearing fires afterTextChanged with empty text, which keeps the
		            // list as it is because tapsearch is true here.
		            journal_article_topbar_search.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							
							tapsearch = true;
							journal_article_topbar_header.setVisibility(View.GONE);
							journal_article_topbar_search.setVisibility(View.GONE);
							journal_article_topbar_search_edt.setVisibility(View.VISIBLE);
							journal_article_topbar_search_edt.setText("");
							journal_article_topbar_search_edt.requestFocus();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(journal_article_topbar_search_edt, InputMethodManager.SHOW_IMPLICIT);
							
						}
					});
		            
		            
		            journal_article_topbar_search_edt.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
							// Non-empty text filters the full list by title, ignoring case and
							// surrounding spaces, so "  java " matches "Learning Java". The
							// adapter is then pointed at the result.
							if(s.length() > 0)
							{
								test_article_class_listsearched.clear();
								for(Testing_Article_Class d : test_article_class_listdummy)
								{
									if(d.getTitle()!=null && d.getTitle().toLowerCase().contains(""+s.toString().trim().toLowerCase()))
									{
										test_article_class_listsearched.add(d);
										Log.i("data is", " data is "+s.toString());
									}
								}
								Log.i("list size is", " size is "+test_article_class_listsearched.size());
								test_article_class_list = test_article_class_listsearched;
								articleAdapter.notifyDataSetChanged();
							}
							else
							{
								// Empty text restores the full list only while tapsearch is false;
								// onBackPressed restores it when the search field closes.
								if(!tapsearch)
								{
									test_article_class_list = test_article_class_listdummy;
									articleAdapter.notifyDataSetChanged();
									tapsearch = false;
								}
							}
							
						}
					});
		            
		            tz = TimeZone.getDefault(); 
		            
		            blogappDB = new BlogAppDB(this);
		    		db = blogappDB.getWritableDatabase();
		    		// The loop keeps the UserLoginID of each row in turn, so with several rows the
		    		// last one wins.
		    		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		    		if (c != null) {
		    			if (c.moveToFirst()) {
		    				do {
		    					user_id =  c.getInt(c.getColumnIndex("UserLoginID"));
		    				}while (c.moveToNext());
		    			}
		    		}
		    		// The database is opened only for this read and closed straight after it.
		    		c.close();
		    		db.close();
		    		
		    		
		    		
		    		setContentView(R.layout.journal_list_layout);
		    		journal_nodata_txt = (TextView)findViewById(R.id.journal_nodata_txt);
		    		journal_nodata_txt.setVisibility(View.GONE);
		    		journal_article_list = (ListView)findViewById(R.id.journal_article_list);
		    		journal_loader = (ProgressBar)findViewById(R.id.journal_loader);
		    		journal_loader.setVisibility(View.GONE);
		    		journal_no_internet_banner = (TextView)findViewById(R.id.journal_no_internet_banner);
		    		journal_no_internet_banner.setVisibility(View.GONE);
		    		
		    		// New lists are made each time the activity is created, so the static fields
		    		// drop any lists left by an earlier instance.
		    		test_article_class_list = new ArrayList<Testing_Article_Class>();
		    		test_article_class_listdummy = new ArrayList<Testing_Article_Class>();
		    		test_article_class_listsearched = new ArrayList<Testing_Article_Class>();
		    		articleAdapter = new Articleadapter();
		    		journal_article_list.setAdapter(articleAdapter);
		            
		    		// Stored copy for this journal, keyed by the id as a string such as "42". A
		    		// missing or empty entry skips straight to the network fetch.
		    		if(!Journal.getString(""+getIntent().getIntExtra("JOURNAL_ID", 0), "").equalsIgnoreCase(""))
		    		{
		    			String journalfolderdata = Journal.getString(""+getIntent().getIntExtra("JOURNAL_ID", 0),"");
					try {
						JSONArray timeline_array = new JSONArray(""+journalfolderdata);
						// Each record is built twice, as separate objects for the shown list and
						// the full list, so edits to one object do not reach the other.
						for (int i = 0; i < timeline_array.length(); i++) {
							JSONObject itemobj = timeline_array.getJSONObject(i);
							
							Log.i("DATA is"+i,itemobj.toString());
								String article_date = itemobj.getString("ARTICLE_DATE");
								
					    		// Formats the parsed date again in the device default locale, the
					    		// form the relative-age parse below reads.
					    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
							    simpleDateFormat.setTimeZone(TimeZone.getDefault());
							    // A date that does not match the pattern throws here, outside the
							    // inner try. The outer catch then ends the whole loop, so later
							    // records are not loaded. Day and month names are read in English,
							    // as the server sends them, e.g. "Mon Jan 05 14:30:00 +0530 2015".
							    Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(article_date);
							    article_date = simpleDateFormat.format(convertedDate);

								if (article_date != null) {
									try {

										SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										
										Date currentdate = new Date();

										formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										Date postdate = formatter.parse(article_date);

										// Age in whole seconds. A post dated in the future gives a
										// negative value and takes the "0m" branch.
										long difference = (currentdate.getTime() - postdate.getTime())/ 1000;
										Log.e("diff is", "is " + difference);

										if (difference > 0) {

											// Picks the largest unit below the age and truncates:
											// 90 s gives "1m", 5000 s gives "1h" (5000/3600),
											// 100000 s gives "1d" and 3000000 s gives "1M".
											if (difference < Min) {
												article_date = difference + " sec";
											}
											else if (difference < Hour) {
												article_date = difference / Min + "m";
											} 
											else if (difference < Day) {
												article_date = difference / Hour + "h";
											} 
											else if (difference < Month) {
												article_date = difference / Day + "d";
											} 
											else if (difference < Year) {
												article_date = difference / Month + "M";
											} 
											else {
												article_date = (difference / Year) + "y";
											}
										}
										else
										{
											article_date = "0m";
										}

									} catch (ParseException p) {

										p.printStackTrace();
									}
								}	
							
			    			// Constructor arguments follow the record keys, while the blank string
			    			// and the 1 are fixed for every record.
			    			test_article_class_list.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),
			    									itemobj.getString("ARTICLE_TITLE"),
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
			    									"",
			    									itemobj.getInt("BLOG_NO_IMG"),
			    									itemobj.getString("BLOG_NO_IMG_URL"),
			    									itemobj.getString("ARTICLE_ACTUAL_DATE"),
			    									1,itemobj.getInt("JOURNAL_ID"),itemobj.getString("JOURNAL_NAME"),itemobj.getString("ARTICLE_SHARED_LINK")));
			    			  
			    			  
			    			test_article_class_listdummy.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),
									itemobj.getString("ARTICLE_TITLE"),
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
									"",
									itemobj.getInt("BLOG_NO_IMG"),
									itemobj.getString("BLOG_NO_IMG_URL"),
									itemobj.getString("ARTICLE_ACTUAL_DATE"),
									1,itemobj.getInt("JOURNAL_ID"),itemobj.getString("JOURNAL_NAME"),itemobj.getString("ARTICLE_SHARED_LINK")));					
						}	 
						// One redraw after the whole array is read. If a record throws midway, the
						// records read so far stay in both lists but this redraw is skipped.
						articleAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch(Exception e)
					{
						e.printStackTrace();
					}	
				}
				// Runs whether or not a stored copy was shown; the banner listener below is
				// attached after it.
				fetchtimelinearticles();
				journal_no_internet_banner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only code 100, set by the offline path of fetchtimelinearticles, makes
						// the banner retry.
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
	
	public void onStart() {
		super.onStart();
		   // Starts an analytics session for each visible period and logs a view event named after
		   // the journal.
		   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		   FlurryAgent.logEvent("Feed View of journal "+getIntent().getStringExtra("JOURNAL_NAME"));
	}
	
	public void onPause(){
		super.onPause();
		// Image loads pause while the screen is not in the foreground and resume when it returns.
		imageLoader.pause();
	}
	public void onResume()
	{
		super.onResume();
		imageLoader.resume();
	}
	public void onStop() {
		super.onStop();
		// Ends the analytics session started in onStart.
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * With a network, starts the background fetch and hides the offline banner if it is shown.
	 * Offline, it acts only when the list is empty: it shows a toast, the no-data text and the
	 * banner, and arms the banner tap. With cached rows on screen and no network, nothing changes.
	 */
	private void fetchtimelinearticles()
	{
		if(Utils.isNetworkAvailable(this))
		{
			// The URL is the host string resource joined with the journal articles path.
			journalArticles.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getString(R.string.host_url) + getString(R.string.journal_articles_list));
			if(journal_no_internet_banner.getVisibility()==View.VISIBLE)
			{
				journal_no_internet_banner.setVisibility(View.GONE);
				journal_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
			}
		}
		else
		{
			if(test_article_class_list.size()==0)
			{	
					No_internet_id = 100;
					Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
					journal_loader.setVisibility(View.GONE);
					journal_nodata_txt.setVisibility(View.VISIBLE);
					journal_article_list.setVisibility(View.GONE);
					if(journal_no_internet_banner.getVisibility()==View.GONE) {
						journal_no_internet_banner.setVisibility(View.VISIBLE);
						journal_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
					}
				
			}
		}
	}
	
	/**
	 * Starts true and is set true again by the search button; the search field watcher reads it.
	 */
	boolean tapsearch = true;
	/**
	 * Rebuilds the full list from the stored copy when the detail screen returns with RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{
		switch (requestCode) {

		// JOURNAL_STATUS_RETURN is the code used when a row opens the detail screen. Only a
		// RESULT_OK return rebuilds the list from the stored copy for this journal.
		case JOURNAL_STATUS_RETURN:
			
			
			if(!Journal.getString(""+getIntent().getIntExtra("JOURNAL_ID", 0), "").equalsIgnoreCase(""))
    		{
    			String journalfolderdata = Journal.getString(""+getIntent().getIntExtra("JOURNAL_ID", 0),"");
			try {
				JSONArray timeline_array = new JSONArray(""+journalfolderdata);
				
				
				
				// Only the full list is cleared and refilled. The shown list is pointed at it
				// after the loop, so a failing record leaves the screen on the old list.
				test_article_class_listdummy.clear();
				
				for (int i = 0; i < timeline_array.length(); i++) {
					JSONObject itemobj = timeline_array.getJSONObject(i);
						Log.i("DATA is"+i,itemobj.toString());
							String article_date = itemobj.getString("ARTICLE_DATE");

				    		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
						    simpleDateFormat.setTimeZone(TimeZone.getDefault());
						    Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(article_date);
						    article_date = simpleDateFormat.format(convertedDate);
						    if(article_date!=null)
						    {
						    	try {
									SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date currentdate = new Date();

									formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
									Date postdate = formatter.parse(article_date);

									long difference = (currentdate.getTime() - postdate.getTime())/ 1000;
									
									Log.e("diff is", "is " + difference);

									if (difference > 0) {

										if (difference < Min) {
											article_date = difference + " sec";
										}
										else if (difference < Hour) {
											article_date = difference / Min + "m";
										} 
										else if (difference < Day) {
											article_date = difference / Hour + "h";
										} 
										else if (difference < Month) {
											article_date = difference / Day + "d";
										} 
										else if (difference < Year) {
											article_date = difference / Month + "M";
										} 
										else {
											article_date = (difference / Year) + "y";
										}
									}
									else
									{
										article_date = "0m";
									}

								} catch (ParseException p) {

									p.printStackTrace();
								}
						    }
						    test_article_class_listdummy.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),
		    						itemobj.getString("ARTICLE_TITLE"),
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
		    						"",
		    						itemobj.getInt("BLOG_NO_IMG"),
		    						itemobj.getString("BLOG_NO_IMG_URL"),
		    						itemobj.getString("ARTICLE_ACTUAL_DATE"),
									1,itemobj.getInt("JOURNAL_ID"),itemobj.getString("JOURNAL_NAME"),itemobj.getString("ARTICLE_SHARED_LINK")));
  
					}
				// From here the shown list and the full list are one list object, unlike after
				// onCreate.
				test_article_class_list = test_article_class_listdummy;
				articleAdapter.notifyDataSetChanged();
				// An empty journal calls onBackPressed, which finishes with a COUNT of 0 unless
				// the search field is open.
				if(test_article_class_list.size()==0)
				{
					onBackPressed();
				}
			}  
			catch (JSONException e) {
				e.printStackTrace();
			} catch(Exception e)
			{
				e.printStackTrace();
			}	
				}
		 
			break;
		}
		}
	}
	
	
	 /**
	  * Back first closes an open search, restoring the full list and hiding the keyboard.
	  * Otherwise it stops a running fetch and finishes, returning the POSITION extra it was
	  * started with and the number of rows now shown.
	  */
	 @Override
	 public void onBackPressed() {
		
		 if(journal_article_topbar_search_edt.getVisibility()==View.VISIBLE)
		 {
			 test_article_class_list = test_article_class_listdummy;
			 articleAdapter.notifyDataSetChanged();
				journal_article_topbar_header.setVisibility(View.VISIBLE);
				journal_article_topbar_search.setVisibility(View.VISIBLE);
				journal_article_topbar_search_edt.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(journal_article_topbar_search_edt.getWindowToken(), 0);
		 
		 }
		 else
		 {
			 if(journalArticles.getStatus() == AsyncTask.Status.RUNNING)
				{
				 // Calling onCancelled directly sets taskcancel at once, so the background loop
				 // stops adding records and onPostExecute skips the swap; cancel(true) then
				 // interrupts the worker.
				 journalArticles.onCancelled();
				 journalArticles.cancel(true);
				}
			 
			 
			 Intent i = new Intent();
			 i.putExtra("POSITION", getIntent().getIntExtra("POSITION", 0));
			 i.putExtra("COUNT", test_article_class_list.size());
				setResult(RESULT_OK,i);
			 finish();
				overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
		 }
		 	
		 
			
		 }

	/*=======================================================Articles Adapter============================================================================*/	 
	public class Articleadapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the static field on each call, so reassigning it and then calling
			// notifyDataSetChanged switches what is drawn.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			try {

				// Inflates a row only when no recycled view is offered. A recycled view gets all
				// its fields and listeners set again below.
				if (v == null) {
					LayoutInflater vi;
					vi = LayoutInflater.from(JournalArticleList.this);
					v = vi.inflate(R.layout.item, null);
				}

				RelativeLayout article_container = (RelativeLayout) v.findViewById(R.id.article_container);
				ImageView article_image_replica = (ImageView) v.findViewById(R.id.article_image_replica);
				TextView title = (TextView) v.findViewById(R.id.title);
				TextView date = (TextView) v.findViewById(R.id.date);
				final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
				ImageView blogImage = (ImageView) v.findViewById(R.id.blog_image);
				TextView blog_name = (TextView) v.findViewById(R.id.blog_name);
				
				title.setTypeface(regular);
				date.setTypeface(light);
				blog_name.setTypeface(light);
				// The image height is two thirds of the width, so a Width of 720 gives 720 by 480.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) article_image_replica.getLayoutParams();
				lp.width = Math.abs(Width);
				lp.height = Math.abs((lp.width*2)/3);
				article_image_replica.setLayoutParams(lp);

				if (title != null) {
					// The "" + turns the rendered HTML into plain text, dropping any styling
					// spans.
					title.setText(""+ Html.fromHtml(test_article_class_list.get(position).getTitle()));
				}

				 blog_name.setText(""+test_article_class_list.get(position).getBlog_name());
				 
			
				
				
				String imagetofetch = "";
				
				
				// The image is the article thumbnail if it is non-blank, else the blog logo.
				// Html.fromHtml decodes entities, so "&amp;" in a URL becomes "&".
				if(test_article_class_list.get(position).getMediaThumbnail().trim().length()>0)
				{
					imagetofetch =""+ Html.fromHtml(test_article_class_list.get(position).getMediaThumbnail());
				
				}
				else
				{
					imagetofetch =""+ Html.fromHtml(test_article_class_list.get(position).getBlog_logo());
				
				}
				// A blank thumbnail on a blog flagged with BLOG_NO_IMG 1 overrides the logo with
				// the BLOG_NO_IMG_URL image.
				if(test_article_class_list.get(position).getMediaThumbnail().trim().length()==0  && (test_article_class_list.get(position).getBlog_no_image() == 1))
				{
					imagetofetch =""+ Html.fromHtml(test_article_class_list.get(position).getBg_img());
				}
					
					
					Log.e("url is",""+imagetofetch);
					// The row's progress bar shows while the image loads, takes percentage
					// updates, and hides on success or failure.
					imageLoader.displayImage(imagetofetch, article_image_replica, options_pic, new SimpleImageLoadingListener() {
						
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

							// The list is shared by all callbacks, so the fade runs only on the
							// first completed load of each image.
							final List<String> displayedImages = AnimateFirstDisplayListener.displayedImages;
							 if (loadedImage != null) {
							        ImageView imageView = (ImageView) view;
							        boolean firstDisplay = !displayedImages.contains(imageUri);
							        if (firstDisplay) {
							            FadeInBitmapDisplayer.animate(imageView, 500);
							            displayedImages.add(imageUri);
							        }
							    }
							
						}
					}, new ImageLoadingProgressListener () {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// For example, 512 of 2048 bytes sets the bar to 25.
							progressBar.setProgress(Math.round(100.0f * current / total));
						}
					});

					article_image_replica.setScaleType(ImageView.ScaleType.CENTER_CROP);

					date.setText(""+test_article_class_list.get(position).getDate());

				
						// A row tap opens the detail screen with the row index and the journal id,
						// and the result comes back to onActivityResult under
						// JOURNAL_STATUS_RETURN. The index refers to the list shown at tap time,
						// which may be the search result.
						article_container.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
								
								Intent i = new Intent(JournalArticleList.this,JournalArticleDetailFragmentActivity.class);
								i.putExtra("POSITION", position);
								i.putExtra("CURRENT_JOURNAL_ID", getIntent().getIntExtra("JOURNAL_ID", 0));
								startActivityForResult(i,JOURNAL_STATUS_RETURN);
								overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
						
						}
					});

					// Returning false leaves the long press unconsumed.
					article_container.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {

								
							return false;
							
						}
					});
				

			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;
		}
	}
	 /*============================================================================================================================================*/
		
		/*===============================================Asynctask To Get Journal Articles ===========================================================*/
			class AsynkGetJournalArticles extends AsyncTask<String, String, String> {

				protected void onPreExecute() {
					super.onPreExecute();
					// Snapshot of the shown list taken on the UI thread, for the background loop
					// to read without touching the static field.
					shown_articles = new ArrayList<Testing_Article_Class>(test_article_class_list);
					Log.i("test_article_class_list size", "size "+test_article_class_list.size());
					// The spinner shows only when no cached rows are on screen.
					if (test_article_class_list.size()==0) {
						journal_loader.setVisibility(View.VISIBLE);
					}
				} 

				@SuppressWarnings("resource")
				protected String doInBackground(String... f_url) {
					String loadStatus="WrongJson";
					
					JSONObject json_input;
					
					try {
						// Request body, for example
						// {"JOURNAL_ID":42,"USER_ID":7,"TIME_ZONE_NAME":"Asia/Tokyo"}, posted as
						// UTF-8 JSON.
						json_input = new JSONObject();
						json_input.put("JOURNAL_ID", getIntent().getIntExtra("JOURNAL_ID", 0));
						json_input.put("USER_ID", user_id);
						json_input.put("TIME_ZONE_NAME", tz.getID());
						
						
					// Connecting and reading both time out after one second, and a timeout ends in
					// "FAILED".
					int TIMEOUT_MILLISEC = 1000; 
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 
							TIMEOUT_MILLISEC);
					HttpConnectionParams.setSoTimeout(httpParams, 
							TIMEOUT_MILLISEC);
					httpParams.setParameter("user", "1");
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					HttpPost httppost = new HttpPost(f_url[0]);
						try {

							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
							nameValuePairs.add(new BasicNameValuePair("UID", "1"));
							httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
							ResponseHandler<String> responseHandler = new BasicResponseHandler();
							// BasicResponseHandler returns the body as a string and throws for
							// status codes of 300 and above, which lands in the "FAILED" catches.
							String responseBody = httpclient.execute(httppost, responseHandler);
							JSONObject json = new JSONObject(responseBody);

						// Expected shape is {"RESPONSE":{"STATUS":...,"RECORDS":[...]}}. Any
						// status other than SUCCEED is returned as it is, without touching the
						// cache.
						JSONObject jsonresp = json.getJSONObject("RESPONSE");	
						String status = jsonresp.getString("STATUS");
						
						if (status.equalsIgnoreCase("SUCCEED")) {
							
						JSONArray timeline_array = jsonresp.getJSONArray("RECORDS");
						// Task-owned lists; the shared lists are only touched on the UI thread.
						ArrayList<Testing_Article_Class> test_article_class_listdummy = fetched_articles;
						ArrayList<Testing_Article_Class> test_article_class_list = shown_articles;
						for (int i = 0; i < timeline_array.length(); i++) {
							// Once taskcancel is set, the remaining records are skipped, but the
							// records added so far are still written to the cache below.
							if(!taskcancel)
							{ 
								JSONObject itemobj = timeline_array.getJSONObject(i);
								String article_date = itemobj.getString("ARTICLE_DATE");
				    		    
								SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
							    simpleDateFormat.setTimeZone(TimeZone.getDefault());
							   
							    // A date that does not match the pattern throws here, outside the
							    // inner try. The catch below then ends the task with "FAILED",
							    // leaving the fetched list partly filled.
							    Date convertedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH).parse(article_date);
							    article_date = simpleDateFormat.format(convertedDate);
							    if(article_date!=null)
							    {
							    	try {
										Calendar calendar = Calendar.getInstance();
										
										SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										
										Date currentdate = new Date();

										formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
										Date postdate = formatter.parse(article_date);

										long difference = (currentdate.getTime() - postdate.getTime())/ 1000;
										Log.e("diff is", "is " + difference);

										if (difference > 0) {

											if (difference < Min) {
												article_date = difference + " sec";
											}
											else if (difference < Hour) {
												article_date = difference / Min + "m";
											} 
											else if (difference < Day) {
												article_date = difference / Hour + "h";
											} 
											else if (difference < Month) {
												article_date = difference / Day + "d";
											} 
											else if (difference < Year) {
												article_date = difference / Month + "M";
											} 
											else {
												article_date = (difference / Year) + "y";
											}
										}
										else
										{
											article_date = "0m";
										}

									} catch (ParseException e) {

										e.printStackTrace();
									}
							    }
									test_article_class_listdummy.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"),
												itemobj.getString("ARTICLE_TITLE"),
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
												"",
												itemobj.getInt("BLOG_NO_IMG"),
												itemobj.getString("BLOG_NO_IMG_URL"),
												itemobj.getString("ARTICLE_ACTUAL_DATE"),
												1,itemobj.getInt("JOURNAL_ID"),itemobj.getString("JOURNAL_NAME"),itemobj.getString("ARTICLE_SHARED_LINK")));
									// keep the description already shown for articles that are still listed
									for(int j=0;j<test_article_class_list.size();j++)
									{
										// Index i is the record just added, which holds because
										// each pass adds exactly one record until the task is
										// cancelled.
										if(test_article_class_listdummy.get(i).getId() == test_article_class_list.get(j).getId())
										{
											test_article_class_listdummy.get(i).setDescription(test_article_class_list.get(j).getDescription());
										}
									}
									
									Log.i("test_article_class_list size inside", "size "+test_article_class_list.size());
							}
						}
						
						
						// Serialises the fetched list with the keys the loaders in onCreate and
						// onActivityResult read, replacing the stored copy for this journal.
						JSONArray json_array_add_to_pref = new JSONArray();
						for(int i=0;i<test_article_class_listdummy.size();i++)
						{
							JSONObject json_input_add_to_pref = new JSONObject();
							
							json_input_add_to_pref.put("BLOG_LOGO",test_article_class_listdummy.get(i).getBlog_logo());
							json_input_add_to_pref.put("ARTICLE_PIC_LINK",test_article_class_listdummy.get(i).getMediaThumbnail());
							json_input_add_to_pref.put("BLOG_TITLE",test_article_class_listdummy.get(i).getBlog_name());
							json_input_add_to_pref.put("INTEREST_ID",test_article_class_listdummy.get(i).getInterest_id());
							json_input_add_to_pref.put("BLOG_NO_IMG",test_article_class_listdummy.get(i).getBlog_no_image());
							json_input_add_to_pref.put("BLOG_ID",test_article_class_listdummy.get(i).getBlog_id());
							json_input_add_to_pref.put("BLOG_FOLLOW_STATUS",test_article_class_listdummy.get(i).getBlog_folow_status());
							json_input_add_to_pref.put("ARTICLE_TITLE",test_article_class_listdummy.get(i).getTitle());
							json_input_add_to_pref.put("BLOG_NO_IMG_URL",test_article_class_listdummy.get(i).getBg_img());
							json_input_add_to_pref.put("ARTICLE_LINK",test_article_class_listdummy.get(i).getUri());
							json_input_add_to_pref.put("ARTICLE_DESCRIPTION",test_article_class_listdummy.get(i).getDescription());
							json_input_add_to_pref.put("ARTICLE_DATE",test_article_class_listdummy.get(i).getArticle_actual_date());
							json_input_add_to_pref.put("ARTICLE_ACTUAL_DATE",test_article_class_listdummy.get(i).getArticle_actual_date());
							json_input_add_to_pref.put("ARTICLE_ID",test_article_class_listdummy.get(i).getId());
							json_input_add_to_pref.put("JOURNAL_ID",test_article_class_listdummy.get(i).getJournal_id());
							json_input_add_to_pref.put("JOURNAL_NAME",test_article_class_listdummy.get(i).getJournal_name());
							json_input_add_to_pref.put("ARTICLE_JOURNAL_STATUS",test_article_class_listdummy.get(i).getIs_journal());
							json_input_add_to_pref.put("ARTICLE_SHARED_LINK",test_article_class_listdummy.get(i).getArticle_shared_link());
							json_array_add_to_pref.put(json_input_add_to_pref);
						}	
						
						SharedPreferences.Editor editor = Journal.edit();
						editor.putString(""+getIntent().getIntExtra("JOURNAL_ID",0), ""+json_array_add_to_pref);
						// commit writes synchronously on this worker thread, before the status is
						// returned.
						editor.commit();
						
						loadStatus = status;
						}
						else
						{
							loadStatus = status;
						}

						} catch (ClientProtocolException e) {
							loadStatus = "FAILED";
							e.printStackTrace();
						} catch (IOException e) {
							loadStatus = "FAILED";
							e.printStackTrace();
						} catch(Exception e)
						{
							loadStatus = "FAILED";
							e.printStackTrace();
						}
						catch(Throwable t)
						{
							loadStatus = "FAILED";
							Log.i("Throwble", ""+t.toString());
						}
						finally
						{
							// Shuts down the client's connections whatever the outcome.
							httpclient.getConnectionManager().shutdown();
						}
					
				} catch (Exception e) {
					loadStatus = "FAILED";
					e.printStackTrace();
		 		}

						return loadStatus;
		
				}

				@Override
				protected void onPostExecute(String loadStatus) {
					
					super.onPostExecute(loadStatus);
					// The spinner hides on every outcome.
					journal_loader.setVisibility(View.GONE);
					try {
						
						// Any status other than "NO_DATA", including "FAILED", keeps the list
						// visible with whatever it already shows.
						if (!loadStatus.equalsIgnoreCase("NO_DATA")) {
							journal_nodata_txt.setVisibility(View.GONE);
							journal_article_list.setVisibility(View.VISIBLE);
							
							if(!taskcancel)
							{
								// Only a successful fetch replaces the full list; otherwise the
								// comparison below runs against the existing full list.
								if(loadStatus.equalsIgnoreCase("SUCCEED")) test_article_class_listdummy = fetched_articles;
								boolean refresh = false;
								// Redraws only when the row count differs or any title at the same
								// index differs. With 10 cached rows and 10 fetched rows of the
								// same titles, the cached objects stay on screen.
								if(test_article_class_list.size()==test_article_class_listdummy.size())
								{
									Log.i("IF condition", "IF condition"+test_article_class_list.size()+" and "+test_article_class_listdummy.size());
									for(int index = 0;index < test_article_class_listdummy.size();index++)
									{
									
									      if(!test_article_class_listdummy.get(index).getTitle().equals(test_article_class_list.get(index).getTitle())){
									    	  refresh = true;
									    	  break;
									      }else{
									    	  refresh = false;
									      }
									      
									}
								}else{
									Log.i("else condition", "else condition");
									refresh = true;
								}
								if(refresh)
								{
									Log.i("refresh condition", "refresh condition");
									 // The shown list is now the fetched list object itself.
									 test_article_class_list = test_article_class_listdummy;	
								
									 articleAdapter.notifyDataSetChanged();
									 
								}
							}
							
						} else {
							journal_article_list.setVisibility(View.GONE);
							journal_nodata_txt.setVisibility(View.VISIBLE);
						}	
						
					} catch (Exception e) {
						e.printStackTrace();
						
					}
					
				}
				
				/**
				 * Filled only by doInBackground and handed to the UI thread in onPostExecute.
				 */
				ArrayList<Testing_Article_Class> fetched_articles = new ArrayList<Testing_Article_Class>();
				ArrayList<Testing_Article_Class> shown_articles;
				/**
				 * Set by onCancelled and read by both the background loop and onPostExecute.
				 */
				boolean taskcancel = false;
				@Override
				protected void onCancelled() {
					super.onCancelled();
					taskcancel = true;
					
				}
		}
			
		 /**
		  * Shares displayedImages with the adapter's inline listener, which checks and fills the
		  * same list to fade each URI in only once. This listener records a URI on its first
		  * completed load without animating it.
		  */
		 public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			    /**
			     * The synchronized wrapper keeps concurrent adds and lookups consistent; being
			     * static, the record lasts for the whole process.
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

}
