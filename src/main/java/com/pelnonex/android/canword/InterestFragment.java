/*
 * Shows the user's interests as a grid backed by the shared ListInitialisation.data list, lets the
 * user toggle each interest's follow status, and posts the followed IDs to the server from the
 * menu's done action. Each onResume calls fetchinterest. With a network, that starts a background
 * POST of the user ID and time-zone ID and, if the reply parses, replaces the shared list with the
 * parsed RESPONSE items. Without one, it shows a banner that remembers which request to retry.
 * Before a save, selected_interests is rebuilt from the followed items, and
 * AsynkUserInterestInsert reads it on its worker thread. Tapping a cell opens InterestArticle with
 * that interest's ID and name and the number of followed interests.
 */
package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.Registration_Interest_Item;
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

public class InterestFragment extends Fragment {
	TextView stream_nodata_txt,stream_no_internet_banner;
	ProgressBar stream_loader;
	GridView stream_grid;
	CustomGridViewAdapter adapter;
	// Action to retry from the no-internet banner: 100 = fetch interests, 200 = save interests
	int No_internet_id=0;
	TimeZone tz;
	/**
	 * IDs of the followed interests, rebuilt from the shared list when a cell is tapped or the
	 * done action runs. It must be filled before editinterest starts the insert task, because that
	 * task reads it in doInBackground.
	 */
	ArrayList<Integer> selected_interests;
	/**
	 * True only when the shared list was empty at creation, so the first fetch shows the spinner;
	 * onPostExecute clears it, so later refreshes update the grid without the loader.
	 */
	boolean createhere=false;
	/**
	 * Starts false, so tick and cell taps are ignored until a fetch has begun; onPreExecute sets
	 * it to true, and onPostExecute sets it true again after swapping the data.
	 */
	boolean tapenable=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tz = TimeZone.getDefault();
		setHasOptionsMenu(true);
		// The shared list is static, so when it already holds items from an earlier screen the
		// grid shows them at once while the refresh runs in the background.
		if (ListInitialisation.data.size() == 0)
			createhere = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onPause() {
		// Image loading is paused while the fragment is not in front and resumed in onResume, so
		// off-screen cells stop fetching pictures.
		super.onPause();
		((ParentActivity) getActivity()).imageLoader.pause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(getActivity());
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.stream_layout, container, false);
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		stream_nodata_txt = (TextView) rootView.findViewById(R.id.stream_nodata_txt);
		stream_nodata_txt.setVisibility(View.GONE);
		stream_loader = (ProgressBar) rootView.findViewById(R.id.stream_loader);
		stream_grid = (GridView) rootView.findViewById(R.id.stream_grid);
		stream_no_internet_banner=(TextView)rootView.findViewById(R.id.stream_no_internet_banner);
		stream_no_internet_banner.setVisibility(View.GONE);
		adapter = new CustomGridViewAdapter();
		adapter.notifyDataSetChanged();
		stream_grid.setAdapter(adapter);
		// Retries whichever request last failed for lack of network, as recorded in
		// No_internet_id; while it is still 0, a tap does nothing.
		stream_no_internet_banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(No_internet_id){
				case 100:fetchinterest();break;
				case 200:editinterest();break;
				
				}
			}
		});
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		((ParentActivity) getActivity()).imageLoader.resume();
		// Fetching on every resume refreshes follow statuses after returning from InterestArticle;
		// once a reply parses, it also replaces any toggles that were not saved with the done
		// action.
		fetchinterest();
		
	}

	private void fetchinterest() {
		if (Utils.isNetworkAvailable(getActivity())) {
			// Running on the thread pool executor lets this task run alongside other AsyncTasks
			// instead of queuing behind them.
			new AsynkGetUserInterest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  getString(R.string.host_url)+getString(R.string.user_interest_list));
			// The banner slides out only if it is showing, so a successful call never plays the
			// exit animation on a hidden view.
			if(stream_no_internet_banner.getVisibility()==View.VISIBLE){
				stream_no_internet_banner.setVisibility(View.GONE);
				stream_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_to_bottom));
			}
		} else {
			// Records 100 so a banner tap retries the fetch, then shows the no-data text in place
			// of the grid.
			No_internet_id=100;
			Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			stream_loader.setVisibility(View.GONE);
			stream_nodata_txt.setVisibility(View.VISIBLE);
			stream_grid.setVisibility(View.GONE);
			// The slide-in plays only when the banner is hidden, so repeated failures do not
			// replay it.
			if(stream_no_internet_banner.getVisibility()==View.GONE){
				stream_no_internet_banner.setVisibility(View.VISIBLE);
				stream_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top));
			}
		}
	}

	private void editinterest() {
		if (Utils.isNetworkAvailable(getActivity())) {
			new AsynkUserInterestInsert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  getString(R.string.host_url)+getString(R.string.registration_interest_insert));
			if(stream_no_internet_banner.getVisibility()==View.VISIBLE){
				stream_no_internet_banner.setVisibility(View.GONE);
				stream_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_to_bottom));
			}
		} else {
			// Records 200 so a banner tap retries the save; unlike a failed fetch, the grid stays
			// visible with the user's toggles.
			No_internet_id=200;
			Toast.makeText(getActivity(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			if(stream_no_internet_banner.getVisibility()==View.GONE){
				stream_no_internet_banner.setVisibility(View.VISIBLE);
				stream_no_internet_banner.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top));
			}
		}
	}

	class AsynkGetUserInterest extends AsyncTask<String, String, String> {
		/**
		 * Stays null unless the reply parses into a RESPONSE array; onPostExecute uses null to
		 * keep the previous items.
		 */
		List<Registration_Interest_Item> fetched;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			tapenable=true;
			if (createhere)
				stream_loader.setVisibility(View.VISIBLE);
			else
				stream_loader.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			String result=null;
			try {

				JSONObject json_input=new JSONObject();

				// Request body is a JSON object with USER_ID and TIME_ZONE_NAME, the default
				// zone's ID such as "Asia/Kolkata".
				json_input.put("USER_ID", ((ParentActivity) getActivity()).user_id);
				json_input.put("TIME_ZONE_NAME", tz.getID());

				Log.e("USER_ID", "" + ((ParentActivity) getActivity()).user_id);
				HttpParams httpParams = new BasicHttpParams();
				// Connection and socket timeouts are 1000 ms each; a slower server throws into the
				// catch blocks, so fetched stays null and the old grid remains.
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
					// BasicResponseHandler returns the body as a string and throws
					// HttpResponseException, a ClientProtocolException, for any status of 300 or
					// above.
					String responseString = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseString);
					
				

				JSONObject json = new JSONObject(responseString);
				JSONArray interest_array = json.getJSONArray("RESPONSE");
				// The shared list is replaced on the UI thread only after the reply parses into a
				// RESPONSE array, so a network or parse failure before this keeps the old items; a
				// missing key inside the loop stops it and keeps only the items added so far.
				fetched = new ArrayList<Registration_Interest_Item>();
				for (int i = 0; i < interest_array.length(); i++) {
					JSONObject itemobj = interest_array.getJSONObject(i);
					Log.i("DATA is" + i, "" + itemobj.toString());
					// Arguments are taken in the order ID, name, picture, follow status; the
					// adapter treats a follow status of 1 as followed.
					fetched.add(new Registration_Interest_Item(
							itemobj.getInt("INTEREST_ID"),
							itemobj.getString("INTEREST_NAME"),
							itemobj.getString("INTEREST_PIC"), itemobj.getInt("INTEREST_FOLLOW_STATUS")));
				}
				}catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", "" + t.toString());
				} finally {
					// Shutting down the connection manager in finally releases the client's
					// connections whether the request succeeded or threw.
					httpclient.getConnectionManager().shutdown();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		
			// The returned string is not used by onPostExecute, which decides what to show from
			// fetched.
			return result;
		}
	

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				createhere = false;
				
				stream_loader.setVisibility(View.GONE);
				tapenable=false;
				// Only a parsed reply replaces the shared list; clear plus addAll keeps the same
				// list object that the adapter reads.
				if (fetched != null) {
					ListInitialisation.data.clear();
					ListInitialisation.data.addAll(fetched);
				}
				
			
				
					// The grid is shown even after a failed fetch, displaying the previous items
					// and undoing the offline no-data state.
					stream_nodata_txt.setVisibility(View.GONE);
					stream_grid.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					tapenable=true;
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	class AsynkUserInterestInsert extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Toast.makeText(getActivity(), "Saving Steams", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String result=null;
			try {

				JSONObject json_input=new JSONObject();
				JSONArray json_interest_array=new JSONArray();
				// Copies the followed IDs in order, so IDs 3 and 7 become
				// {"SELECTED_INTEREST_IDS":[3,7],"USER_ID":…,"TIME_ZONE_NAME":…}.
				for(int i=0;i<selected_interests.size();i++){
					json_interest_array.put(i, selected_interests.get(i));
				}
				json_input.put("SELECTED_INTEREST_IDS", json_interest_array);
				json_input.put("USER_ID", ((ParentActivity) getActivity()).user_id);
				json_input.put("TIME_ZONE_NAME", tz.getID());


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
					String responseString = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseString);
					
				

				JSONObject json = new JSONObject(responseString);
				 // The server's RESPONSE string becomes the result; any failure above leaves it
				 // null.
				 result = json.getString("RESPONSE");
			
				}catch (ClientProtocolException e) {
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
				// Only "INSERTED", in any letter case, counts as success; calling equalsIgnoreCase
				// on the literal means a null result shows the failure toast without throwing.
				if("INSERTED".equalsIgnoreCase(result))
					Toast.makeText(getActivity(), "Saved", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(getActivity(), "Fail to save streams please check", Toast.LENGTH_SHORT).show();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Binds each cell straight from the shared list by position, so the grid reflects whatever the
	 * fetch task or the tick taps last wrote there.
	 */
	public class CustomGridViewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ListInitialisation.data.size();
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
			View v = convertView;
			try {
				// Recycled cells are reused as they are; every view inside is re-bound below, so
				// nothing from the previous position remains.
				if (v == null) {
					LayoutInflater vi = LayoutInflater.from(getActivity());
					v = vi.inflate(R.layout.registration_interest_layout_item, null);
					
				}
				TextView interest_name = (TextView) v.findViewById(R.id.interest_name);
				ImageView interest_image=(ImageView)v.findViewById(R.id.interest_image);
				final ImageView intrest_selection_button =(ImageView)v.findViewById(R.id.intrest_selection_button);
				LinearLayout layout =(LinearLayout)v.findViewById(R.id.interest_name_selection_layout);
				final ProgressBar progress=(ProgressBar) v.findViewById(R.id.progress);
				RelativeLayout iterest_item_grid_container = (RelativeLayout) v.findViewById(R.id.iterest_item_grid_container);
				((ParentActivity) getActivity()).imageLoader.displayImage(ListInitialisation.data.get(position).getUrl(), interest_image, ((ParentActivity)getActivity()).options_pic, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Resets the cell's bar to 0 before a load, since a recycled cell may
						// still show the previous image's progress.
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
				} , new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts bytes read to a percentage, for example 512 of 2048 gives 25.
						progress.setProgress(Math.round(100.0f*current / total));
					}
				});
				

				interest_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Grid cell is half the screen width with a 4:3 aspect ratio
				ViewGroup.LayoutParams LP = iterest_item_grid_container.getLayoutParams();
				// With a screen Width of 1080, the cell is 1080 × 50 / 100 = 540 wide and 540 × 3
				// / 4 = 405 high.
				LP.width = Math.round(((ParentActivity) getActivity()).Width * 50 / 100);
				LP.height = Math.round(LP.width * 3 / 4);
				iterest_item_grid_container.setLayoutParams(LP);
				
				interest_name.setTypeface(((ParentActivity)getActivity()).regular);
				interest_name.setText(ListInitialisation.data.get(position).getInterest_name());
				// A follow status of 1 shows the hover tick; any other value shows the normal
				// tick.
				if(ListInitialisation.data.get(position).getInterest_follow_status()==1){
					intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
				}else{
					intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
				}
				// Listeners are set again on every bind so a recycled view acts on its current
				// position, not the one it was created for.
				intrest_selection_button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flips the follow status only in the local shared list; the server learns
						// of it only when the done action saves.
						if(tapenable){
							if(ListInitialisation.data.get(position).getInterest_follow_status()==1){
								ListInitialisation.data.get(position).setInterest_follow_status(0);
								intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_normal);
								((ParentActivity)getActivity()).bouncebackanimation.reset();
								intrest_selection_button.clearAnimation();
								intrest_selection_button.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bouncebackanimation));
								
							}else{
								ListInitialisation.data.get(position).setInterest_follow_status(1);
								intrest_selection_button.setImageResource(R.drawable.interest_selection_tick_hover);
								((ParentActivity)getActivity()).bouncebackanimation.reset();
								intrest_selection_button.clearAnimation();
								intrest_selection_button.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bouncebackanimation));
								
								
							}
							
							intrest_selection_button.refreshDrawableState();
						}
						
						
						
					}
				});
				// Tapping the cell body, as opposed to the tick, opens the interest's article
				// screen.
				iterest_item_grid_container.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(tapenable){
							Intent i = new Intent(getActivity(), InterestArticle.class);
							i.putExtra("INTEREST_ID",ListInitialisation.data.get(position).getInterest_id() );
							i.putExtra("INTEREST_NAME",ListInitialisation.data.get(position).getInterest_name() );
							// The count sent is the number of followed interests in the shared
							// list, including unsaved toggles; for example, 3 of 10 ticked gives
							// INTEREST_COUNT 3.
							selected_interests=new ArrayList<Integer>();
							for(int index=0;index<ListInitialisation.data.size();index++){
								if(ListInitialisation.data.get(index).getInterest_follow_status()==1)
									selected_interests.add(ListInitialisation.data.get(index).getInterest_id());
										
							}
							i.putExtra("INTEREST_COUNT",selected_interests.size() );
							
							startActivity(i);
							// Replaces the default transition, sliding the new screen in with the
							// left_to_right animation.
							getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
						}
					}
				});
				
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;
		}

	}
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
		
		inflater.inflate(R.menu.interest_edit_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    // Hides the done action while the navigation drawer is open.
	    boolean drawerOpen = ((ParentActivity)getActivity()).mDrawerLayout.isDrawerOpen(((ParentActivity)getActivity()).mDrawerList);
	    menu.findItem(R.id.interest_edit_menu_done).setVisible(!drawerOpen);
	   
	    super.onPrepareOptionsMenu(menu);
	}
	

	@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // The action bar home/up action should open or close the drawer.
    // ActionBarDrawerToggle will take care of this.
    if (((ParentActivity)getActivity()).mDrawerToggle.onOptionsItemSelected(item)) {
        return true;
    }
    
    switch (item.getItemId()) {
    case R.id.interest_edit_menu_done:
    	
    	// Collects the IDs with follow status 1 into selected_interests before saving, since the
    	// insert task reads this list.
    	selected_interests=new ArrayList<Integer>();
		for(int i=0;i<ListInitialisation.data.size();i++){
			if(ListInitialisation.data.get(i).getInterest_follow_status()==1)
				selected_interests.add(ListInitialisation.data.get(i).getInterest_id());
		}
		// At least one followed interest is required; with none, only a toast is shown and no
		// request is sent.
		if(selected_interests.size()>0)
    	editinterest();
    	else
    		Toast.makeText(getActivity(),"Please select atleast 1 streams" , Toast.LENGTH_SHORT).show();
        
        // Returning true marks the item as handled, so it is not passed to the activity.
        return true;
    default:
        return super.onOptionsItemSelected(item);
    }
}
	
}
