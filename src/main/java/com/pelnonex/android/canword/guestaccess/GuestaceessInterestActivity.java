/*
 * Shows a grid of interests fetched from a server for guest access, and opens a browsing screen
 * for whichever one is tapped. onCreate sets up the custom action bar, reads the stored user id
 * from the local login table, builds the grid and its adapter, then calls fetchinterest. Its
 * background task posts the device time zone and fills the shared data list that the adapter
 * draws. Grid taps and the retry banner both start GuestAccess_ParentActivity with an interest id;
 * without a connection, No_internet_id records which action a banner tap repeats. A second task
 * posts the selected ids with the user id and, on an INSERTED reply, raises the stored
 * registration level and moves on to ParentActivity.
 */
package com.pelnonex.android.canword.guestaccess;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.BaseActivity;
import com.pelnonex.android.canword.LoginActivity;
import com.pelnonex.android.canword.ParentActivity;
import com.pelnonex.android.canword.R;
import com.pelnonex.android.canword.Utils;
import com.pelnonex.android.canword.classes.Registration_Interest_Item;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.flurry.android.FlurryAgent;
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

public class GuestaceessInterestActivity extends BaseActivity {
	
	
	/**
	 * Opened once in onCreate for the login read, and reused by the insert task to update the
	 * registration level.
	 */
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	GridView registration_interest_grid;
	// custom
	ArrayList<Registration_Interest_Item> data;
	CustomGridViewAdapter adapter;
	ProgressBar interest_loader;
	/**
	 * Filled by the done button with the ids of items whose follow status is 1, and read by
	 * AsynkUserInterestInsert when it builds its request.
	 */
	public static ArrayList<Integer> selected_interests;
	/**
	 * Says what a tap on the no-internet banner retries: 100 reruns fetchinterest, 200 calls
	 * editinterest, and 0 (no failure yet) does nothing.
	 */
	int No_internet_id=0;
	// the interest whose tap found no connection, opened when the banner is tapped
	int No_internet_interest_id=0;
	
	// text view
	TextView Interest_nodata_txt,reg_stream_txt1,reg_stream_txt2,interest_no_internet_banner;
	
	
	/**
	 * Holds the UserLoginID of the last row read from UsetLoginTable, or 0 if the table is empty;
	 * it is sent as USER_ID by the insert task.
	 */
	long user_id;
	/**
	 * Captured once in onCreate; its ID is sent as TIME_ZONE_NAME by both network tasks.
	 */
	TimeZone tz;
	/**
	 * Public static flag checked when a screen started with request code 1000 returns; only the
	 * value 1 sends the user on to LoginActivity.
	 */
	public static int clearallActvities=0;
	
	// dialog
	Dialog logindialog;
	TextView dialog_Txt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tz = TimeZone.getDefault();

		// Inflates the top bar with the action bar's themed context, so the custom view takes the
		// bar's theme rather than the activity's.
		LayoutInflater inflator = (LayoutInflater) this.getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.registration_interest_topbar, null);
		// The mask lists custom, title and home, but only custom is in the options, so the title
		// and home icon are turned off and the custom view is shown.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_HOME);
		getActionBar().setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		
		
		// header text view
		TextView header= (TextView) v.findViewById(R.id.header);
		Button done_button=(Button) v.findViewById(R.id.done_button);
		TextView blog_done_button_div=(TextView) v.findViewById(R.id.div_1);
		
		// The divider and the done button both start hidden, so the top bar shows only the header.
		blog_done_button_div.setVisibility(View.GONE);
		
		
		
		header.setTypeface(bold);
		done_button.setTypeface(regular);
		done_button.setVisibility(View.GONE);
		
		done_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh list is built on every press, so ids from an earlier press don't carry
				// over.
				selected_interests=new ArrayList<Integer>();
				for (int i = 0; i < data.size(); i++) {
					if(data.get(i).getInterest_follow_status() == 1){
						selected_interests.add(data.get(i).getInterest_id());
					}					
				}
				// Requires at least one followed item before editinterest is called; otherwise
				// only a toast is shown.
				if(selected_interests.size() > 0){
					editinterest();
				}else{
					Toast.makeText(GuestaceessInterestActivity.this, "Please select atleast 1 streams", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		
		blogappDB = new BlogAppDB(GuestaceessInterestActivity.this);
		db = blogappDB.getWritableDatabase();
		// If the table holds several rows, the loop keeps overwriting user_id, so the last row's
		// id wins.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);

		if (c != null) {
			if (c.moveToFirst()) {
				do {
					user_id = c.getInt(c.getColumnIndex("UserLoginID"));
				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();
		
		// The layout is set only after the database read, and every findViewById below depends on
		// it.
		setContentView(R.layout.registration_interest_layout);
		
		registration_interest_grid=(GridView) findViewById(R.id.registration_interest_grid);
		
		Interest_nodata_txt = (TextView) findViewById(R.id.Interest_nodata_txt);
		Interest_nodata_txt.setVisibility(View.GONE);
		
		interest_loader=(ProgressBar) findViewById(R.id.interest_loader);
		interest_no_internet_banner=(TextView) findViewById(R.id.interest_no_internet_banner);
		interest_no_internet_banner.setVisibility(View.GONE);
		
		reg_stream_txt1=(TextView) findViewById(R.id.reg_stream_txt1);
		reg_stream_txt2=(TextView) findViewById(R.id.reg_stream_txt2);
		
		reg_stream_txt1.setTypeface(regular);
		reg_stream_txt2.setTypeface(regular);
		
		
		data = new ArrayList<Registration_Interest_Item>();
		adapter=new CustomGridViewAdapter();
		registration_interest_grid.setAdapter(adapter);
		
		// Starts the first load; with no connection it shows the no-data text and the banner
		// instead, and sets No_internet_id to 100.
		fetchinterest();
		
		interest_no_internet_banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				switch (No_internet_id) {
				case 100:					
					fetchinterest();
					break;
					
				case 200:
					editinterest();

				default:
					break;
				}				
			}
		});
		
		// login dialog
		logindialog = new Dialog(GuestaceessInterestActivity.this);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logindialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		logindialog.setContentView(R.layout.loding_dialog);
		// The saving dialog cannot be dismissed by back or an outside touch; only the insert
		// task's success path dismisses it.
		logindialog.setCancelable(false);
		logindialog.setCanceledOnTouchOutside(false);
		
		dialog_Txt= (TextView) logindialog.findViewById(R.id.dialog_Txt);
		dialog_Txt.setTypeface(regular);

		dialog_Txt.setText("Saving... ");
		
		
		
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Starts the analytics session that onStop ends, so each visible period is logged as one
	    // session.
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Guest Access start");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses image loading while the screen is hidden; onResume lets the queued loads
		// continue.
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
        FlurryAgent.logEvent("Guest Access finish");
	}
	
	private void fetchinterest(){
		if (Utils.isNetworkAvailable(GuestaceessInterestActivity.this)) {
			// Runs on the thread pool executor so it does not wait behind other AsyncTasks queued
			// on the default serial executor; the URL joins the host and list-path string
			// resources.
			new AsynkGetRegistrationInterest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { 
					getString(R.string.host_url) + getString(R.string.registration_interest_list) });
			Interest_nodata_txt.setVisibility(View.GONE);
			registration_interest_grid.setVisibility(View.VISIBLE);
			
			// The hide animation plays only when the banner is actually showing, so repeated calls
			// don't replay it.
			if(interest_no_internet_banner.getVisibility() == View.VISIBLE){
				interest_no_internet_banner.setVisibility(View.GONE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
			}			
		} else{
			// Marks the banner so that a tap retries the fetch; the loader is hidden because no
			// task will hide it.
			No_internet_id = 100;			
			Toast.makeText(GuestaceessInterestActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
			interest_loader.setVisibility(View.GONE);
			Interest_nodata_txt.setVisibility(View.VISIBLE);
			registration_interest_grid.setVisibility(View.GONE);

			if(interest_no_internet_banner.getVisibility() == View.GONE){
				interest_no_internet_banner.setVisibility(View.VISIBLE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
			}
		}
		
	}
	
	
	private void editinterest(){
		if (Utils.isNetworkAvailable(GuestaceessInterestActivity.this)) {			
			// Reopens the interest saved by a failed grid tap; if nothing saved one, the id sent
			// is 0.
			Intent guest_access_intrest_intent = new Intent(this, GuestAccess_ParentActivity.class);
			guest_access_intrest_intent.putExtra("INTEREST_ID", No_internet_interest_id);
			startActivityForResult(guest_access_intrest_intent, 1000);
			
			if(interest_no_internet_banner.getVisibility() == View.VISIBLE){
				interest_no_internet_banner.setVisibility(View.GONE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.top_to_bottom));
			}
						
		}else{
			// Marks the banner so that a tap repeats this call; the saved interest id is kept.
			No_internet_id = 200;
			Toast.makeText(GuestaceessInterestActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
	
			
			if(interest_no_internet_banner.getVisibility() == View.GONE){
				interest_no_internet_banner.setVisibility(View.VISIBLE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_to_top));
			}
		}
		
	}
	
	
	/**
	 * Downloads the interest list off the UI thread and hands it to the grid, which it resizes to
	 * fit the rows.
	 */
	class AsynkGetRegistrationInterest extends AsyncTask<String, String, String> {
		/**
		 * Filled on the background thread and copied into data only in onPostExecute, so the
		 * adapter's list is changed only on the UI thread.
		 */
		ArrayList<Registration_Interest_Item> interests = new ArrayList<Registration_Interest_Item>();
		/**
		 * Set only after the whole response has been parsed; onPostExecute relies on it, since
		 * doInBackground always returns null.
		 */
		boolean loaded = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			String result = null;
			
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("TIME_ZONE_NAME", tz.getID());
				
				HttpParams httpParams = new BasicHttpParams();
				// Both the connect and the read timeout are 1000 ms, so a slow server counts as a
				// failure and leaves loaded false.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					// The body is the JSON object itself, sent as UTF-8 text.
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws for a status of
					// 300 or above; that exception is caught below and loaded stays false.
					String responseBody = httpclient.execute(httppost, responseHandler);
					JSONObject json = new JSONObject(responseBody);
					// Expects an object whose RESPONSE array holds items with INTEREST_ID,
					// INTEREST_NAME and INTEREST_PIC.
					JSONArray interest_array = json.getJSONArray("RESPONSE");

					for (int i = 0; i < interest_array.length(); i++) {
						JSONObject itemobj = interest_array.getJSONObject(i);
						// Every item starts with follow status 0, so a fresh grid shows the normal
						// tick drawable for all items.
						interests.add(new Registration_Interest_Item(itemobj.getInt("INTEREST_ID"), itemobj.getString("INTEREST_NAME"),
								itemobj.getString("INTEREST_PIC"), 0));
					}
					loaded = true;

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", "" + t.toString());
				} finally {
					// Shuts the connection manager down whether the request succeeded or threw,
					// releasing its connections.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				// This runs on the UI thread and fills the list. The loader is hidden and
				// the adapter is told to redraw before the grid is resized.
				interest_loader.setVisibility(View.GONE);
				// Items parsed before a failure are still appended, though the grid is then hidden
				// by the branch below.
				data.addAll(interests);
				adapter.notifyDataSetChanged();
				if (!loaded) {
					// A failed load sets the banner to retry the fetch, just as a missing
					// connection does in fetchinterest.
					No_internet_id = 100;
					Interest_nodata_txt.setVisibility(View.VISIBLE);
					registration_interest_grid.setVisibility(View.GONE);
					if(interest_no_internet_banner.getVisibility() == View.GONE){
						interest_no_internet_banner.setVisibility(View.VISIBLE);
						interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(GuestaceessInterestActivity.this, R.anim.bottom_to_top));
					}
				}
				
			     int width,height;
				
				LinearLayout.LayoutParams registration_interest_gridLP=(LinearLayout.LayoutParams) registration_interest_grid.getLayoutParams();
				// Each cell is half the inherited screen Width and three quarters as tall,
				// matching the sizing in getView; with Width 1080, width is 540 and height is 405.
				width=Math.round(Width*50/100);
				
				// Two cells per row, so an odd count needs one extra row; 5 items give 3 rows, or
				// 1215 px at height 405, while 4 items give 2 rows (810) and 0 items give height
				// 0.
				if(data.size() % 2 == 1){
					
					height=Math.round(width*3/4);
					registration_interest_gridLP.height=height*((data.size()/2) +1);
					registration_interest_grid.setLayoutParams(registration_interest_gridLP);
				}else{
					height=Math.round(width*3/4);
					registration_interest_gridLP.height=height*((data.size()/2));
					registration_interest_grid.setLayoutParams(registration_interest_gridLP);					
				}
				
				
				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	
	
	
	/**
	 * Sends the chosen interests for the stored user and, on success, records registration level 2
	 * locally and moves on to ParentActivity.
	 */
	class AsynkUserInterestInsert extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			String result = null;
			
			try {
				JSONObject json_input = new JSONObject();
				JSONArray json_interest_array= new JSONArray();
				
					// Copies the ids in list order; the task assumes selected_interests has
					// already been filled by the done button.
					for (int i = 0; i < selected_interests.size(); i++) {
						json_interest_array.put(i, selected_interests.get(i));
					}	
				
				json_input.put("TIME_ZONE_NAME", tz.getID());
				json_input.put("SELECTED_INTEREST_IDS", json_interest_array);
				// The user id read in onCreate; 0 if the login table had no rows.
				json_input.put("USER_ID", user_id);
				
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
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", responseBody+"");
					JSONObject json = new JSONObject(responseBody);
					// On success this is the server's RESPONSE string; any failure above leaves
					// result null.
					result = json.getString("RESPONSE");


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
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
							
				// A null result makes this call throw; the catch below swallows it, so a failed
				// request shows neither the toast nor any screen change.
				if (result.equalsIgnoreCase("INSERTED")) {
					db = blogappDB.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("RegistrationLevel", 2);

					// Updates only the row whose ID is 1, whatever user_id was read.
					db.update("UsetLoginTable", values, "ID=1", null);
					db.close();
					
					logindialog.dismiss();
					
					startActivity(new Intent(GuestaceessInterestActivity.this,ParentActivity.class));
					// Finishing here takes this screen off the back stack, so back from
					// ParentActivity doesn't return to it.
					finish();
					overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
					
				} else {
					Toast.makeText(GuestaceessInterestActivity.this, "Fail to insert please check", Toast.LENGTH_SHORT).show();
				}

				

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1000 is used by both the grid tap and editinterest, so either return path
		// can lead to LoginActivity.
		if (requestCode == 1000) {
			if (clearallActvities == 1) {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
				finish();
			}
		}
	}
	
	// general adapter

			public class CustomGridViewAdapter extends BaseAdapter {

				@Override
				public int getCount() {
					// Counts data directly, which is why notifyDataSetChanged must follow every
					// change to that list.
					return data.size();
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
				public View getView(final int position, View convertView, ViewGroup parent) {

					// A recycled view keeps its inflated layout; every field below is reset on
					// each bind because the view may have shown another item.
					View v = convertView;
					if (v == null) {
						LayoutInflater vi;
						vi = LayoutInflater.from(GuestaceessInterestActivity.this);
						v = vi.inflate(R.layout.registration_interest_layout_item, null);
					}
					
					final TextView interest_name = (TextView) v.findViewById(R.id.interest_name);
					final ImageView interest_image = (ImageView) v.findViewById(R.id.interest_image);
					final ImageView intrest_selection_button = (ImageView) v.findViewById(R.id.intrest_selection_button);
					LinearLayout interest_name_selection_layout = (LinearLayout) v.findViewById(R.id.interest_name_selection_layout);
					final ProgressBar progress  = (ProgressBar) v.findViewById(R.id.progress);
					
					RelativeLayout iterest_item_grid_container=(RelativeLayout) v.findViewById(R.id.iterest_item_grid_container);

					int width, height;
					ViewGroup.LayoutParams LP;
					
					// The tick image is hidden on every bind, although its drawable is still
					// chosen below.
					intrest_selection_button.setVisibility(View.GONE);
					
					LP = iterest_item_grid_container.getLayoutParams();
					// Same integer sizing as the grid height; with Width 1080, each cell is 540 by
					// 405.
					width = Math.round(Width * 50 / 100);					
					height = Math.round(width * 3 / 4);
					LP.width = width;
					LP.height = height;
					iterest_item_grid_container.setLayoutParams(LP);
					
					
					interest_name.setTypeface(regular);
					interest_name.setText(data.get(position).getInterest_name());
					
							
					// A new listener is set on each bind, so the captured position always matches
					// the item currently shown.
					iterest_item_grid_container.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View clickedView) {
							
							if (Utils.isNetworkAvailable(GuestaceessInterestActivity.this)) {
								Intent guest_access_intrest_intent = new Intent(GuestaceessInterestActivity.this,GuestAccess_ParentActivity.class);
								// The tapped item's id is passed to the opened screen, which
								// returns with request code 1000.
								guest_access_intrest_intent.putExtra("INTEREST_ID", data.get(position).getInterest_id());
								startActivityForResult(guest_access_intrest_intent, 1000);
								overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
								
								if(interest_no_internet_banner.getVisibility() == View.VISIBLE){
									interest_no_internet_banner.setVisibility(View.GONE);
									interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(GuestaceessInterestActivity.this, R.anim.top_to_bottom));
								}
							}else{
								No_internet_id = 200;
								// Saves the tapped interest so that a banner tap can open it
								// through editinterest once a connection exists.
								No_internet_interest_id = data.get(position).getInterest_id();
								Toast.makeText(GuestaceessInterestActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
						
								
								if(interest_no_internet_banner.getVisibility() == View.GONE){
									interest_no_internet_banner.setVisibility(View.VISIBLE);
									interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(GuestaceessInterestActivity.this, R.anim.bottom_to_top));
								}				
								
							}
							
							
							
						}
					});
					


					// The progress bar is shown when loading starts and hidden on completion or
					// failure, so a recycled cell never keeps a stale spinner.
					imageLoader.displayImage(data.get(position).getUrl(), interest_image,options_pic, new SimpleImageLoadingListener() {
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
							// Converts bytes into a percentage; 512 of 2048 bytes gives
							// round(25.0) = 25.
							progress.setProgress(Math.round(100.0f * current / total));
						}
					});
					
					interest_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					// Status 1 picks the hover tick and any other value picks the normal one.
					if(data.get(position).getInterest_follow_status() == 1){
						intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
						
					}else{
						intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
					
					}

					return v;
				}

			}
			
			@Override
			public void onBackPressed() {
          		// Logs the exit through analytics, then leaves the default back behaviour
          		// unchanged.
          		FlurryAgent.logEvent("Registration level 2 close by pressing back button");
				super.onBackPressed();
			}
			
			

}
