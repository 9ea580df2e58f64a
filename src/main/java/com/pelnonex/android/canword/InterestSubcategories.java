/*
 * Shows the blogs under one interest as a grid of tiles and lets the user mark which ones to
 * follow, then saves that choice to a server. The interest comes in through the intent extras
 * INTEREST_ID, INTEREST_NAME and INTEREST_COUNT. onCreate reads the user id from the local SQLite
 * table, then fetchinterestsubcategories starts a background POST. Its parsed records are appended
 * to the shared data list on the UI thread, and CustomGridViewAdapter reads that same list.
 * Tapping a tile's tick flips that item's follow status in place, and Save posts the ids still
 * marked 1. No_internet_id records which action last failed for lack of network, so tapping the
 * banner retries only the fetch.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.Registration_Interest_Item;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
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

/**
 * The activity is the click listener for the top bar's Back and Save views; its fields are shared
 * with the two inner tasks and the adapter.
 */
public class InterestSubcategories extends BaseActivity implements OnClickListener{
	CustomGridViewAdapter adapter;
	InterestArticle.InterestArticleadapter interestArticleAdapter;
	/**
	 * Backs the grid. Records are added only in the fetch task's onPostExecute, the tick listener
	 * changes them in place, and both the save task and onClick read them.
	 */
	ArrayList<Registration_Interest_Item> data;
	GridView interests_subcategories_grid;
	private PullToRefreshListView mPullRefreshListView;
	TextView interest_and_subcategories_no_internet_banner,interest_and_subcategories_nodata_txt,
	twitter_compose_topbar_cancel,twitter_compose_topbar_header,twitter_compose_topbar_send;
	Menu amenu;
	ProgressBar interest_and_subcategories_loader;
	TimeZone tz;
	/**
	 * Set from the last row of UsetLoginTable, because each row overwrites it; stays 0 when the
	 * table is empty.
	 */
	long user_id;
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	boolean articleview=true;
	ArrayList<Testing_Article_Class>test_article_class_list;
	boolean just_create=false;
	/**
	 * 0 at start, 100 when a fetch finds no network, 200 when a save finds no network; only 100
	 * makes a banner tap retry.
	 */
	int No_internet_id=0;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
		// Inflating through the action bar's themed context makes the top bar's views use the
		// action bar theme rather than the activity's.
		LayoutInflater inflator = (LayoutInflater) getActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        final View customActionBarView = inflator.inflate(
                R.layout.twitter_compose_topbar, null);
        
        final ActionBar actionBar = getActionBar();
        // The mask covers CUSTOM, HOME and TITLE, but only CUSTOM is set, so the home icon and
        // title are turned off and the custom bar alone is shown.
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
       
        twitter_compose_topbar_cancel=(TextView)customActionBarView.findViewById(R.id.twitter_compose_topbar_cancel);
		twitter_compose_topbar_header=(TextView)customActionBarView.findViewById(R.id.twitter_compose_topbar_header);
		twitter_compose_topbar_send=(TextView)customActionBarView.findViewById(R.id.twitter_compose_topbar_send);
		twitter_compose_topbar_cancel.setTypeface(regular);
		twitter_compose_topbar_header.setTypeface(thin);
		twitter_compose_topbar_send.setTypeface(regular);
		
		twitter_compose_topbar_cancel.setText("Back");
		// The empty-string prefix turns a missing extra into the text "null" rather than passing
		// null to setText.
		twitter_compose_topbar_header.setText(""+getIntent().getStringExtra("INTEREST_NAME"));
		twitter_compose_topbar_send.setText("Save");
		
		
		twitter_compose_topbar_cancel.setOnClickListener(this);
		twitter_compose_topbar_send.setOnClickListener(this);
	  
    // The layout must be set before the findViewById calls below, which look up views in it.
    setContentView(R.layout.interest_and_subcategories);
    mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.interests_article_list);
    interests_subcategories_grid=(GridView)findViewById(R.id.interests_subcategories_grid);
    interest_and_subcategories_no_internet_banner=(TextView)findViewById(R.id.interest_and_subcategories_no_internet_banner);
    interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
    interest_and_subcategories_nodata_txt=(TextView)findViewById(R.id.interest_and_subcategories_nodata_txt);
    interest_and_subcategories_nodata_txt.setVisibility(View.GONE);
    interest_and_subcategories_loader=(ProgressBar)findViewById(R.id.interest_and_subcategories_loader);
    tz=TimeZone.getDefault();
    blogappDB=new BlogAppDB(this);
	db=blogappDB.getWritableDatabase();
	// Reads every row but keeps only the last UserLoginID; the database is closed right after, and
	// the tasks reuse user_id instead of querying again.
	Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
	if (c != null)
	{
		if  (c.moveToFirst())
	    {
	      do
	      {
	    	user_id=c.getInt(c.getColumnIndex("UserLoginID"));
	      }
	      while (c.moveToNext());
	    }
	}
    c.close();
    db.close();
    // data must exist before the adapter is attached, because getCount reads data.size().
    data= new ArrayList<Registration_Interest_Item>();
    
    adapter=new CustomGridViewAdapter();
    interests_subcategories_grid.setAdapter(adapter);
    // Only the grid is used on this screen; the pull-to-refresh list stays hidden.
    mPullRefreshListView.setVisibility(View.GONE);
    interests_subcategories_grid.setVisibility(View.VISIBLE);
    fetchinterestsubcategories();
    // A banner tap retries the fetch only for code 100; after a failed save (code 200) it does
    // nothing.
    interest_and_subcategories_no_internet_banner.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (No_internet_id) {
			case 100:
				fetchinterestsubcategories();
				break;
			default:
				break;
			}
		}
	});
	
  }
  /**
   * Starts an analytics session that onStop ends, and logs an event whose name includes the
   * interest name.
   */
  public void onStart() {
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.logEvent("Blogs list of Stream " + getIntent().getStringExtra("INTEREST_NAME"));
	  }

	  @Override
	  public void onPause(){
		  super.onPause();
	    // Image loading is paused while the activity is not in the foreground and resumed in
	    // onResume.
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
	   * Online, it starts the fetch task and slides the banner away if it is showing. Offline, it
	   * sets code 100, hides the loader and grid, shows the no-data text and slides the banner in.
	   * It is called from onCreate and from a banner retry.
	   */
	  private void fetchinterestsubcategories() {
			if (Utils.isNetworkAvailable(this)) {
					AsynkGetInterestBlogsList ais=new AsynkGetInterestBlogsList();
					// THREAD_POOL_EXECUTOR lets this task run alongside other tasks instead of
					// queuing behind them. The URL is the host_url string followed by
					// interest_blogs_list.
					ais.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getString(R.string.host_url)+getString(R.string.interest_blogs_list));
				
				//set banner visblity and no data text
				if (interest_and_subcategories_no_internet_banner.getVisibility()==View.VISIBLE) {
					interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
					interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
				}
			}
			else{
				//set banner visblity and no data text
				No_internet_id=100;
				Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				interest_and_subcategories_loader.setVisibility(View.GONE);
				interest_and_subcategories_nodata_txt.setVisibility(View.VISIBLE);
				interests_subcategories_grid.setVisibility(View.GONE);
				if (interest_and_subcategories_no_internet_banner.getVisibility()==View.GONE) {
					
					interest_and_subcategories_no_internet_banner.setVisibility(View.VISIBLE);
					interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
				}	
			}
		}
	  
	  /**
	   * Runs one fetch. Records are parsed into its own fetched list on the worker thread, and
	   * data is touched only in onPostExecute on the UI thread.
	   */
	  class AsynkGetInterestBlogsList extends AsyncTask<String, String, String> {
			ArrayList<Registration_Interest_Item> fetched = new ArrayList<Registration_Interest_Item>();

			/**
			 * Show the loader before the request starts
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				interest_and_subcategories_loader.setVisibility(View.VISIBLE);

			}

			/**
			 * Fetch the blogs of the interest from the server
			 * */
			protected String doInBackground(String... f_url) {
				// Stays null if anything fails before STATUS is read; onPostExecute treats null as
				// failure.
				String RESPONSE = null;
				try {
					JSONObject json_input=new JSONObject();
					json_input.put("USER_ID", user_id);
					// An intent with no INTEREST_ID sends 0.
					json_input.put("INTEREST_ID", getIntent().getIntExtra("INTEREST_ID", 0));
					json_input.put("TIME_ZONE_NAME", tz.getID());
					// make POST request to the given URL
					HttpParams httpParams = new BasicHttpParams();
					// Connect and read timeouts are both 1000 ms. A slower server raises an
					// exception that is caught below, and the null status shows the no-data text.
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);
					httpParams.setParameter("user", "1");
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					HttpPost httppost = new HttpPost(f_url[0]);
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));
						httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

						// Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						// BasicResponseHandler returns the body as a string and throws an
						// HttpResponseException for a status of 300 or above.
						final String responseBody = httpclient.execute(httppost, responseHandler);
						Log.i("TAG", "" + responseBody);
						// The expected shape is {"RESPONSE":{"STATUS":...,"RECORDS":[...]}}.
						// STATUS is stored before RECORDS is read. So if STATUS is "SUCCEED" but
						// RECORDS is missing, the exception still returns "SUCCEED" with an empty
						// fetched list, and an empty grid is shown.
						JSONObject json = new JSONObject(responseBody);
						JSONObject resp_status=json.getJSONObject("RESPONSE");
						RESPONSE = resp_status.getString("STATUS");
						JSONArray interest_array=resp_status.getJSONArray("RECORDS");
						
							// The match ignores case, so "succeed" also counts; with any other
							// status, records are ignored.
							if (RESPONSE.equalsIgnoreCase("SUCCEED")) {
								for (int i = 0; i < interest_array.length(); i++) {
									JSONObject itemobj=interest_array.getJSONObject(i);
									Log.i("DATA is"+i, itemobj.toString());
									// A record that lacks any of the four keys throws and ends the
									// loop. The records before it stay in fetched and are still
									// shown if the status matched.
									fetched.add(new Registration_Interest_Item(itemobj.getInt("BLOG_ID"),
											itemobj.getString("BLOG_TITLE"),itemobj.getString("BLOG_PIC_LINK"),
											itemobj.getInt("BLOG_FOLLOW_STATUS")));
								}

							}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					catch (Throwable t) {
						Log.i("Throwble", "" + t.toString());

					}
					finally {
						// A new client is built for each task, so its connection manager is shut
						// down whatever the outcome.
						httpclient.getConnectionManager().shutdown();
					}

				} catch (Exception e) {
					// Catches errors from building json_input, which happens outside the inner
					// try.
					e.printStackTrace();
				}
				return RESPONSE;
			}

			/**
			 * After completing background task perform the UI interactions here
			 * **/
			@Override
			protected void onPostExecute(String result_status) {
				super.onPostExecute(result_status);
				
				// The loader is hidden on success and failure alike.
				interest_and_subcategories_loader.setVisibility(View.GONE);
				try {
					// A null status, from a failed request, shows the no-data text in place of
					// the grid.
					if (result_status != null && result_status.equalsIgnoreCase("SUCCEED")) {
						interest_and_subcategories_nodata_txt.setVisibility(View.GONE);
						interests_subcategories_grid.setVisibility(View.VISIBLE);
						// Records read on the worker thread are added to data here, on the UI
						// thread, just before the notify.
						data.addAll(fetched);
						adapter.notifyDataSetChanged();
						
					} else {
						interests_subcategories_grid.setVisibility(View.GONE);
						interest_and_subcategories_nodata_txt.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	  
		/**
		 * Saves the follow choices. It sends the ids of every item in data whose follow status is
		 * 1, along with the interest, user and time zone.
		 */
		class AsynkUserInterestBlogsAdd_remove extends AsyncTask<String, String, String> {

			/**
			 * Show a toast before the request starts
			 * */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Toast.makeText(InterestSubcategories.this, "Updating blogs...", Toast.LENGTH_SHORT).show();

			}

			/**
			 * Send the selected blogs to the server
			 * */
			protected String doInBackground(String... f_url) {
				String RESPONSE=null;
				try {
					JSONObject json_input=new JSONObject();
					JSONArray json_interest_array=new JSONArray();
					// With nothing selected this builds an empty array; onClick lets that happen
					// only when INTEREST_COUNT is greater than 1.
					for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getInterest_follow_status()==1) {
							json_interest_array.put(data.get(i).getInterest_id());
						}
						
					}
					json_input.put("SELECTED_BLOG_IDS", json_interest_array);
					json_input.put("INTEREST_ID", getIntent().getIntExtra("INTEREST_ID", 0));
					json_input.put("USER_ID", user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					// make POST request to the given URL
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);
					httpParams.setParameter("user", "1");
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					HttpPost httppost = new HttpPost(f_url[0]);
					try {
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));
						httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

						// Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						final String responseBody = httpclient.execute(httppost, responseHandler);
						Log.i("TAG", "" + responseBody);
						JSONObject json = new JSONObject(responseBody);
						// This endpoint answers with RESPONSE as a plain string at the top level,
						// for example {"RESPONSE":"INSERTED"}, not as an object as in the fetch.
						RESPONSE = json.getString("RESPONSE");
						
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					catch (Throwable t) {
						Log.i("Throwble", "" + t.toString());

					}
					finally {
						httpclient.getConnectionManager().shutdown();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				return RESPONSE;
			}

			/**
			 * After completing background task perform the UI interactions here
			 * **/
			@Override
			protected void onPostExecute(String result_status) {
				super.onPostExecute(result_status);
				
				try {
					// Only "INSERTED", in any case, counts as success; a null status from a failed
					// request shows the failure toast.
					if (result_status != null && result_status.equalsIgnoreCase("INSERTED")) {
						Toast.makeText(InterestSubcategories.this, "Blogs Updated Successfully", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(InterestSubcategories.this, "Fail to update please check", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		/**
		 * getItem returns null and getItemId returns 0 for every position, so items are read from
		 * data by position, as getView does.
		 */
		public class CustomGridViewAdapter extends BaseAdapter {


			public CustomGridViewAdapter() {
			}

			public int getCount() {
				return data.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {

				View v = convertView;
				// Rows are recycled, so the listeners, text, image and tick are all set again on
				// every call, not only when the view is first inflated.
				if (v == null) {
					LayoutInflater inflater = LayoutInflater.from(InterestSubcategories.this);
					v = inflater.inflate(R.layout.registration_interest_layout_item, null);
				}
				TextView interest_name = (TextView) v.findViewById(R.id.interest_name);
			    ImageView interest_image = (ImageView) v.findViewById(R.id.interest_image);
			    final ImageView intrest_selection_button = (ImageView) v.findViewById(R.id.intrest_selection_button);
			    LinearLayout layout=(LinearLayout)v.findViewById(R.id.interest_name_selection_layout);
			    final ProgressBar progress=(ProgressBar)v.findViewById(R.id.progress);
			    RelativeLayout iterest_item_grid_container=(RelativeLayout)v.findViewById(R.id.iterest_item_grid_container);
			    ViewGroup.LayoutParams LP = iterest_item_grid_container.getLayoutParams();
				// Width comes from the base activity. Height is half the width by integer
				// division: a Width of 321 gives a 321 by 160 tile.
				LP.width = Math.round(Width);
				LP.height = Math.round((LP.width * 1 / 2));
				iterest_item_grid_container.setLayoutParams(LP);
			    interest_name.setTypeface(regular);
			    interest_name.setText(data.get(position).getInterest_name());
			    interest_name.setSingleLine(false);
			    interest_name.setMaxLines(2);
			    // Flips the item's follow status between 1 and 0 and swaps the tick image; the
			    // change stays in memory until Save is pressed.
			    intrest_selection_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (data.get(position).getInterest_follow_status()==1) {
							data.get(position).setInterest_follow_status(0);
							intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
							//perform bounceback animation
							bouncebackanimation.reset();
							intrest_selection_button.clearAnimation();
							intrest_selection_button.startAnimation(bouncebackanimation);
							
						}
						else{
							data.get(position).setInterest_follow_status(1);
							intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
							//perform bounceback animation
							bouncebackanimation.reset();
							intrest_selection_button.clearAnimation();
							intrest_selection_button.startAnimation(bouncebackanimation);
						}
						intrest_selection_button.refreshDrawableState();
					}
				});
			    // Opens BlogsArticles for the tapped blog, passing its id and title.
			    iterest_item_grid_container.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent(InterestSubcategories.this, BlogsArticles.class);
						i.putExtra("BLOG_ID", data.get(position).getInterest_id());
						i.putExtra("BLOG_TITLE",data.get(position).getInterest_name());
						Log.i("Blog_id", "" + data.get(position).getInterest_id());
						startActivity(i);
						//transition animation
						overridePendingTransition(R.anim.left_to_right,R.anim.disappear);
					}
				});
			    
			  //Universal Image Loader Library  
			  imageLoader.displayImage(data.get(position).getUrl(), interest_image, options_pic, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progress.setProgress(0);
					progress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progress.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Converts bytes loaded to a percentage: 512 of 2048 gives 25.
					progress.setProgress(Math.round(100.0f * current / total));
				}
				});
			 
			    
			    interest_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The tick is set from the stored status on every bind, because a recycled row may
				// still show another item's state.
				if (data.get(position).getInterest_follow_status()==1) {
					intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
				}
				else{			
					intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
				}
				
				return v;
			}
			}
	
	/**
	 * Back closes the screen with the same transition as the top bar's Back, without saving.
	 */
	public void onBackPressed() {
	    finish();
	    overridePendingTransition(R.anim.appear,R.anim.right_to_left_prev);
	}

	@Override
	public void onClick(View v) {
		// Top bar clicks: Back closes the screen, and Save checks the selection and network before
		// starting the save task.
		switch (v.getId()) {
		case R.id.twitter_compose_topbar_cancel:
			finish();
			overridePendingTransition(R.anim.appear,R.anim.right_to_left_prev);
			break;
		case R.id.twitter_compose_topbar_send:
			// This list is used only to count the selection; the save task builds its own id list
			// from data.
			ArrayList<Integer>selected_interests=new ArrayList<Integer>();
			for (int a = 0; a < data.size(); a++) {
				if (data.get(a).getInterest_follow_status()==1) {
					selected_interests.add(data.get(a).getInterest_id());
				}
			}
			if (selected_interests.size()!=0) {
				if (Utils.isNetworkAvailable(this)) {
					AsynkUserInterestBlogsAdd_remove aubi = new AsynkUserInterestBlogsAdd_remove();
					aubi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getString(R.string.host_url)+getString(R.string.interest_blogs_insert_update));
					//set banner visblity and no data text
					if (interest_and_subcategories_no_internet_banner.getVisibility()==View.VISIBLE) {
						interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
						interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
					}
				}
				else{
					//set banner visblity and no data text
					No_internet_id=200;
					Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
					if (interest_and_subcategories_no_internet_banner.getVisibility()==View.GONE) {
						
						interest_and_subcategories_no_internet_banner.setVisibility(View.VISIBLE);
						interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
					}	
				}
			}
			else{
				//removing all blogs is only allowed when the interest count passed in is greater than 1
				if (getIntent().getIntExtra("INTEREST_COUNT", 0)>1) {
					if (Utils.isNetworkAvailable(this)) {
						AsynkUserInterestBlogsAdd_remove aubi = new AsynkUserInterestBlogsAdd_remove();
						aubi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,getString(R.string.host_url)+getString(R.string.interest_blogs_insert_update));
						//set banner visblity and no data text
						if (interest_and_subcategories_no_internet_banner.getVisibility()==View.VISIBLE) {
							interest_and_subcategories_no_internet_banner.setVisibility(View.GONE);
							interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
						}
					}
					else{
						//set banner visblity and no data text
						No_internet_id=200;
						Toast.makeText(this, "Please check internet connection", Toast.LENGTH_SHORT).show();
						if (interest_and_subcategories_no_internet_banner.getVisibility()==View.GONE) {
							
							interest_and_subcategories_no_internet_banner.setVisibility(View.VISIBLE);
							interest_and_subcategories_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
						}	
					}
				}
				else{
					Toast.makeText(getApplicationContext(), "you have only one Interest selected,  you cant remove all block of this interest", Toast.LENGTH_LONG).show();
				}
			}
			
			break;

		default:
			break;
		}
		
	}
}
