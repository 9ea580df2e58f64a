/*
 * Lets a newly registering user pick one or more interest streams from a server-supplied grid,
 * then saves the picks and moves on to ParentActivity. onCreate reads user_id from UsetLoginTable,
 * builds the top bar and views, and calls fetchinterest, whose AsynkGetRegistrationInterest task
 * appends entries to data for CustomGridViewAdapter to draw. Tapping a tile flips that entry's
 * follow status in data. The done button gathers the followed ids into selected_interests, and
 * editinterest posts them through AsynkUserInterestInsert. A reply of INSERTED raises
 * RegistrationLevel to 2 locally. No_internet_id records which of the two calls failed offline, so
 * a tap on the banner retries that call.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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

public class RegistrationInterestActivity extends BaseActivity {
	GridView registration_interest_grid;
	TextView Interest_nodata_txt;
	/**
	 * Shared list of grid entries: the fetch task appends to it, the adapter reads it by position,
	 * and tile taps change each entry's follow status in place.
	 */
	ArrayList<Registration_Interest_Item> data;
	CustomGridViewAdapter adapter;
	TimeZone tz;
	ProgressBar interest_loader;
	/**
	 * Rebuilt on each done tap from the entries whose follow status is 1, and read by the insert
	 * task on its worker thread.
	 */
	ArrayList<Integer> selected_interests;
	long user_id;
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	TextView interest_no_internet_banner,reg_stream_txt1,reg_stream_txt2;
	/**
	 * 0 until a call finds no network; 100 means the interest fetch failed, 200 means the save
	 * failed, and the banner tap uses it to retry.
	 */
	int No_internet_id=0;
	Dialog logindialog;
	TextView dialog_Txt;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tz = TimeZone.getDefault();
		LayoutInflater mInflater = (LayoutInflater) getActionBar()
		         .getThemedContext()
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		       View customView = mInflater.inflate(R.layout.registration_interest_topbar, null);
		       getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
		         ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		       getActionBar().setCustomView(customView,
		         new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		 TextView header=(TextView)customView.findViewById(R.id.header);
		 Button done_button=(Button)customView.findViewById(R.id.done_button);
		 header.setTypeface(bold);
		 done_button.setTypeface(regular);
		 done_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rebuilt from scratch so tiles deselected since the last tap drop out; for
				// example, three entries with statuses 1, 0, 1 give two ids.
				selected_interests=new ArrayList<Integer>();
				for(int i=0;i<data.size();i++)
				{
					if(data.get(i).getInterest_follow_status()==1)
					{
						selected_interests.add(data.get(i).getInterest_id());
					}
				}
				// With no followed entry nothing is sent, and only the toast appears.
				if(selected_interests.size()>0)
				{
					editinterest();
				}
				else
				{
					Toast.makeText(RegistrationInterestActivity.this, "Please select atleast 1 streams", Toast.LENGTH_LONG).show();
				}
			}
		});
		 // initiating data base
		 blogappDB = new BlogAppDB(this);
			db = blogappDB.getWritableDatabase();
			// getting user details
			Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						
						// Each row overwrites user_id, so if the table holds several rows the last
						// one read wins.
						user_id = c.getInt(c.getColumnIndex("UserLoginID"));
					} while (c.moveToNext());
				}
			}
			// close cursor
			c.close();
			db.close();
		 
				// The layout is set only after the database read, and every findViewById below
				// depends on it.
				setContentView(R.layout.registration_interest_layout);
				registration_interest_grid=(GridView)findViewById(R.id.registration_interest_grid);
				Interest_nodata_txt=(TextView)findViewById(R.id.Interest_nodata_txt);
				Interest_nodata_txt.setVisibility(View.GONE);
				interest_loader=(ProgressBar)findViewById(R.id.interest_loader);
				interest_no_internet_banner=(TextView)findViewById(R.id.interest_no_internet_banner);
				interest_no_internet_banner.setVisibility(View.GONE);
				reg_stream_txt1=(TextView)findViewById(R.id.reg_stream_txt1);
				reg_stream_txt2=(TextView)findViewById(R.id.reg_stream_txt2);
				reg_stream_txt1.setTypeface(regular);
				reg_stream_txt2.setTypeface(regular);
				
				// initiate the log in dialog
				
				logindialog = new Dialog(this);
				logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				logindialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				

				logindialog.setContentView(R.layout.loding_dialog);
				// Not cancelable, so the only way it closes is one of the dismiss calls in the
				// insert task's onPostExecute.
				logindialog.setCancelable(false);
				logindialog.setCanceledOnTouchOutside(false);
				dialog_Txt=(TextView)logindialog.findViewById(R.id.dialog_Txt);
				dialog_Txt.setTypeface(regular);
				dialog_Txt.setText("Saving... ");
				
				
				// Created empty before the adapter is attached so getCount returns 0 until the
				// fetch appends its entries.
				data=new ArrayList<Registration_Interest_Item>();
				adapter=new CustomGridViewAdapter();
				registration_interest_grid.setAdapter(adapter);
				fetchinterest();
				interest_no_internet_banner.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Retries whichever request last failed for lack of network; the default
						// case covers a tap before any failure.
						switch (No_internet_id) {
						case 100:
							fetchinterest();
							break;
						case 200:
							editinterest();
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



		// The Flurry session opened here is closed in onStop, so the two start/end events bracket
		// each visible period.
		FlurryAgent.onStartSession(this,
				"YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Registration level 2 start");
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		// Pauses image loading while the activity is not in the foreground; onResume resumes it.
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
		FlurryAgent.logEvent("Registration level 2 end");
	}
	public class CustomGridViewAdapter extends BaseAdapter
	{
		public CustomGridViewAdapter()
		{
			
		}
		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Recycled rows are reused, so every widget below is rebound for this position,
			// including the tick icon set at the end.
			View v = convertView;
	        if (v == null) {
	        	LayoutInflater vi = LayoutInflater.from(RegistrationInterestActivity.this);
	            v = vi.inflate(R.layout.registration_interest_layout_item, null);
	        }
	        TextView interest_name;
	        ImageView interest_image;
	        final ImageView intrest_selection_button;
	        final ProgressBar progress;
	        LinearLayout layout;
	
	        RelativeLayout iterest_item_grid_container;
	        interest_name=(TextView)v.findViewById(R.id.interest_name);
	        interest_image=(ImageView)v.findViewById(R.id.interest_image);
	        intrest_selection_button=(ImageView)v.findViewById(R.id.intrest_selection_button);
	       layout=(LinearLayout)v.findViewById(R.id.interest_name_selection_layout);
	        progress=(ProgressBar)v.findViewById(R.id.progress);
	        
	        iterest_item_grid_container=(RelativeLayout)v.findViewById(R.id.iterest_item_grid_container);
	        
	        ViewGroup.LayoutParams LP=iterest_item_grid_container.getLayoutParams();
	        // Each tile is half of Width wide and three quarters of that high; for example, Width
	        // 1080 gives 540 by 405.
	        LP.width=Math.round(Width*50/100);
	        LP.height= Math.round(LP.width *3/4);
	        iterest_item_grid_container.setLayoutParams(LP);
	        
	        interest_name.setTypeface(regular);
	        interest_name.setText(data.get(position).getInterest_name());
		     // The listener captures this position and this row's tick view, and it changes data
		     // directly; the done button later reads those statuses.
		     iterest_item_grid_container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips the status between 1 and 0 and swaps the tick icon to match, and the
					// bounce animation is restarted either way.
					if(data.get(position).getInterest_follow_status()==1)
					{
						data.get(position).setInterest_follow_status(0);
						intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
						bouncebackanimation.reset();
						intrest_selection_button.clearAnimation();
						intrest_selection_button.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.bouncebackanimation));
					}
					else
					{
						data.get(position).setInterest_follow_status(1);
						intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
						bouncebackanimation.reset();
						intrest_selection_button.clearAnimation();
						intrest_selection_button.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.bouncebackanimation));
					}
					intrest_selection_button.refreshDrawableState();
				}
			});
		     
		    
		     imageLoader.displayImage(data.get(position).getUrl(), interest_image, options_pic, new SimpleImageLoadingListener(){
		    	 
		    	 @Override
		    	 public void onLoadingStarted(String imageUri, View view) {
		    		 progress.setProgress(0);
		    		 progress.setVisibility(View.VISIBLE);
		    	 }
		    	 @Override
		    	 public void onLoadingFailed(String imageUri, View view,
		    			 FailReason failReason) {
		    		 progress.setVisibility(View.GONE);
		    	 }
		    	 @Override
		    	 public void onLoadingComplete(String imageUri, View view,
		    			 Bitmap loadedImage) {
		    		 progress.setVisibility(View.GONE);
		    	 }
		     }, new ImageLoadingProgressListener() {
		    	 @Override
		    	 public void onProgressUpdate(String imageUri, View view, int current,
		    			 int total) {
		    		 // Converts bytes so far to a percentage; for example, 512 of 2048 gives 25.
		    		 progress.setProgress(Math.round(100.0f * current / total));
		    	 }
		     });
		     interest_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		     // Restores the tick from data because a recycled view may still show the icon of the
		     // entry it held before.
		     if(data.get(position).getInterest_follow_status()==1)
		     {
		    	 intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
		     }
		     else
		     {
		    	 intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal); 
		     }
			return v;
		}
		
	}
	private void fetchinterest()
	{
		if(Utils.isNetworkAvailable(RegistrationInterestActivity.this))
		{
			// The URL is the host string followed by the list path, and the task runs on the
			// shared thread pool rather than the serial executor.
			new AsynkGetRegistrationInterest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{getString(R.string.host_url)+getString(R.string.registration_interest_list)});
			// Once a request has started, the banner slides away if it was showing.
			if(interest_no_internet_banner.getVisibility()==View.VISIBLE)
			{
				interest_no_internet_banner.setVisibility(View.GONE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.top_to_bottom));
			}
		}
		else
		{
			// Offline: the loader and the grid are hidden, the no-data text is shown, and the
			// banner is raised so a tap can retry the fetch.
			No_internet_id=100;
			Toast.makeText(RegistrationInterestActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
			interest_loader.setVisibility(View.GONE);
			Interest_nodata_txt.setVisibility(View.VISIBLE);
			registration_interest_grid.setVisibility(View.GONE);
			if(interest_no_internet_banner.getVisibility()==View.GONE)
			{
				interest_no_internet_banner.setVisibility(View.VISIBLE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.bottom_to_top));
			}
		}
	}
	private void editinterest()
	{
		if(Utils.isNetworkAvailable(RegistrationInterestActivity.this))
		{
			// The saving dialog is shown right after the task starts and stays up until its
			// onPostExecute dismisses it.
			new AsynkUserInterestInsert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{getString(R.string.host_url)+getString(R.string.registration_interest_insert)});
			logindialog.show();
			if(interest_no_internet_banner.getVisibility()==View.VISIBLE)
			{
				interest_no_internet_banner.setVisibility(View.GONE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.top_to_bottom));
			}
		}
		else
		{
			// Unlike the fetch path, the grid stays visible so the current selection is kept for
			// the retry.
			No_internet_id=200;
			Toast.makeText(RegistrationInterestActivity.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
			if(interest_no_internet_banner.getVisibility()==View.GONE)
			{
				interest_no_internet_banner.setVisibility(View.VISIBLE);
				interest_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(RegistrationInterestActivity.this, R.anim.bottom_to_top));
			}
		}
	}
	/**
	 * Fetches the interest list and, in onPostExecute on the UI thread, appends each entry to data,
	 * unselected.
	 */
	class AsynkGetRegistrationInterest extends AsyncTask<String, String, String> {
		/**
		 * Filled on the background thread and merged into data only in onPostExecute, so the
		 * adapter never sees a half-built list.
		 */
		ArrayList<Registration_Interest_Item> fetched = new ArrayList<Registration_Interest_Item>();
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... f_url) {
			String result = null;
			try {
				JSONObject json_input=new JSONObject();
				// The request body is a JSON object holding only the device time zone ID.
				json_input.put("TIME_ZONE_NAME", tz.getID());
				
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					final String responseBody = httpclient.execute(httppost,
							responseHandler);
					JSONObject json=new JSONObject(responseBody);
					// RESPONSE must be an array of objects with INTEREST_ID, INTEREST_NAME and
					// INTEREST_PIC. Any missing key ends the loop at that entry, and the items
					// already read still reach data.
					JSONArray interest_array=json.getJSONArray("RESPONSE");
					for(int i=0;i<interest_array.length();i++)
					{
						JSONObject itemobj=interest_array.getJSONObject(i);
						fetched.add(new Registration_Interest_Item(itemobj.getInt("INTEREST_ID"), itemobj.getString("INTEREST_NAME"), itemobj.getString("INTEREST_PIC"), 0));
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			// result stays null; onPostExecute works from fetched rather than from this value.
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				interest_loader.setVisibility(View.GONE);
				// Shown again after a retry from the banner, which the offline start had hidden.
				registration_interest_grid.setVisibility(View.VISIBLE);
				Interest_nodata_txt.setVisibility(View.GONE);
				// Appends to whatever data already holds, then tells the grid to redraw.
				data.addAll(fetched);
				adapter.notifyDataSetChanged();
				LinearLayout.LayoutParams registration_interest_gridLP=(LinearLayout.LayoutParams)registration_interest_grid.getLayoutParams();
				
				// Same tile size as getView, so the grid is made tall enough to show every row
				// without its own scrolling.
				int width=Math.round(Width*50/100);
				
				// Two tiles per row, so an odd count needs one extra row; for example, 5 entries
				// at 405 high give 3 rows and 1215, 4 entries give 2 rows and 810, and 0 entries
				// give 0.
				if(data.size()%2==1)
				{
					registration_interest_gridLP.height=(Math.round(width*3/4))*(data.size()/2+1);
					registration_interest_grid.setLayoutParams(registration_interest_gridLP);
				}
				else
				{
					registration_interest_gridLP.height=(Math.round(width*3/4))*(data.size()/2);
					registration_interest_grid.setLayoutParams(registration_interest_gridLP);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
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
				JSONArray json_interest_array = new JSONArray();
				// Copies the ids in list order into a JSON array, for example [3, 7].
				for (int i = 0; i < selected_interests.size(); i++) {
					json_interest_array.put(i, selected_interests.get(i));
				}

				
				json_input.put("TIME_ZONE_NAME", tz.getID());
				json_input.put("SELECTED_INTEREST_IDS", json_interest_array);
				// The body carries the time zone, the selected ids and the user_id read in
				// onCreate.
				json_input.put("USER_ID", user_id);
				
				
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					final String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG",""+ responseBody);
					JSONObject json = new JSONObject(responseBody);
					// Stays null on any network or parse exception, and that null reaches
					// onPostExecute.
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
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				// The comparison ignores case, and a null result falls through to the failure
				// branch.
				if ("INSERTED".equalsIgnoreCase(result)) {
					db=blogappDB.getWritableDatabase();
					ContentValues values=new ContentValues();
					values.put("RegistrationLevel", 2);
					// Updates the row with ID 1, whatever UserLoginID was read in onCreate.
					db.update("UsetLoginTable", values, "ID=1", null);
					db.close();
					logindialog.dismiss();
					// finish removes this screen from the back stack, so Back from ParentActivity
					// does not return here.
					startActivity(new Intent(RegistrationInterestActivity.this,ParentActivity.class));
					finish();
					overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
				} else
				{
					// the saving dialog is not cancelable, so close it on failure
					logindialog.dismiss();
					Toast.makeText(RegistrationInterestActivity.this,
							"Fail to insert please check", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Logs the exit through Back before the default handling closes the activity.
		FlurryAgent.logEvent("Registration level 2 close by pressing back button");
		super.onBackPressed();
	}
}
