/*
 * Shows the user's journal folders in a list and lets the user create, rename and delete them
 * through dialogs. The list is filled first from a JSON cache in SharedPreferences, then refreshed
 * from the server. Each server call is a background task that POSTs a JSON body with USER_ID to
 * host_url plus a path resource and reads RESPONSE.STATUS; a successful create, rename or delete
 * starts a new list refresh. The refresh rewrites the cache and swaps in the new rows on the UI
 * thread. Rename and delete read journal_id and new_journal_name, which a row's more button sets
 * before either dialog opens. Opening a row starts the article list screen with request code 500,
 * and its result updates that row's article count.
 */
package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.JournalFolderClass;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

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
 * The fragment is also the click listener for the option overlay and its buttons. Action bar,
 * typefaces, screen Width, drawer and keyboard manager all come from a cast to ParentActivity, so
 * it must be hosted by that activity type.
 */
public class JournalFragment extends Fragment implements OnClickListener {

	ListView journal_list;
	TextView journal_nodata_txt, selected_journal_name;
	ProgressBar journal_loader;
	/**
	 * Preferences file holding the cached folder list as a JSON array string under the key
	 * JOURNALFOLDER; it is read in onCreateView and written after a successful refresh or a
	 * changed article count.
	 */
	SharedPreferences Journal;
	/**
	 * journalfolderlist is what the adapter draws. A successful refresh replaces it with a new
	 * list, and only an article count is edited in place.
	 */
	ArrayList<JournalFolderClass> journalfolderlist, journalfolderlistdummy;
	JournalFolderAdapter adapter;

	/**
	 * Id of the row whose more button was tapped last. The rename and delete tasks read it on
	 * their background thread, so it must hold the chosen row before they start. It is 0 until a
	 * row is chosen.
	 */
	int journal_id = 0;
	/**
	 * Request code for the article list screen; onActivityResult switches on it, which needs a
	 * compile-time constant such as this final int.
	 */
	final int JOURNALARTICLECOUNT = 500;
	/**
	 * new_journal_name is shared: the more button stores the row's current name, and the create
	 * and rename dialogs overwrite it with the typed name just before starting their task, which
	 * reads it in doInBackground.
	 */
	String username, cover_pic, new_journal_name = "", profile_pic,
			profile_pic_thumb;
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	Button journal_rename_btn, journal_delete_btn, journal_cancel_btn;
	/**
	 * Overlay with rename, delete and cancel buttons; it starts hidden and onClick hides it again
	 * with a slide animation.
	 */
	RelativeLayout option_overlay;
	LinearLayout option_overlay_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Mode 0 is Context.MODE_PRIVATE. The file is opened here, before onCreateView, because
		// the cache read there needs it.
		Journal = getActivity().getSharedPreferences("Journal", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.journal_layout, container,
				false);

		// The action bar is shown and given the gray top bar each time the view is built.
		getActivity().getActionBar().show();
		getActivity().getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.topbar_gray));
		// Both lists exist before the adapter is attached, so getCount sees an empty list rather
		// than null on the first layout pass.
		journalfolderlistdummy = new ArrayList<JournalFolderClass>();
		journalfolderlist = new ArrayList<JournalFolderClass>();
		adapter = new JournalFolderAdapter();

		journal_list = (ListView) rootView.findViewById(R.id.journal_list);
		journal_nodata_txt = (TextView) rootView
				.findViewById(R.id.journal_nodata_txt);
		journal_loader = (ProgressBar) rootView
				.findViewById(R.id.journal_loader);
		option_overlay = (RelativeLayout) rootView
				.findViewById(R.id.option_overlay);
		option_overlay_ll = (LinearLayout) rootView
				.findViewById(R.id.option_overlay_ll);
		selected_journal_name = (TextView) rootView
				.findViewById(R.id.selected_journal_name);
		journal_rename_btn = (Button) rootView
				.findViewById(R.id.journal_rename_btn);
		journal_delete_btn = (Button) rootView
				.findViewById(R.id.journal_delete_btn);
		journal_cancel_btn = (Button) rootView
				.findViewById(R.id.journal_cancel_btn);
		option_overlay.setVisibility(View.GONE);
		option_overlay_ll.setOnClickListener(this);
		option_overlay.setOnClickListener(this);
		journal_rename_btn.setOnClickListener(this);
		journal_delete_btn.setOnClickListener(this);
		journal_cancel_btn.setOnClickListener(this);
		selected_journal_name
				.setTypeface(((ParentActivity) getActivity()).regular);
		journal_rename_btn
				.setTypeface(((ParentActivity) getActivity()).regular);
		journal_delete_btn
				.setTypeface(((ParentActivity) getActivity()).regular);
		journal_cancel_btn
				.setTypeface(((ParentActivity) getActivity()).regular);

		journal_nodata_txt.setVisibility(View.GONE);
		journal_loader.setVisibility(View.GONE);
		// The adapter is attached while the list is still empty; cached rows appear once the block
		// below fills the list and notifies.
		adapter.notifyDataSetChanged();
		journal_list.setAdapter(adapter);

		// An empty string is the default for a missing key, so this block runs only when a cache
		// exists. Example: [{"JOURNAL_ID":4,"JOURNAL_NAME":"Trips","JOURNAL_ARTICLE_COUNT":2}]
		// yields one row "Trips" with "2 Articles".
		if (!Journal.getString("JOURNALFOLDER", "").equalsIgnoreCase("")) {
			String journalfolderdata = Journal.getString("JOURNALFOLDER", "");
			try {
				// A parse error partway through leaves the rows added before the bad entry in the
				// list, but skips the notify on the next line until another change triggers one.
				JSONArray dataarray = new JSONArray("" + journalfolderdata);
				for (int i = 0; i < dataarray.length(); i++) {
					JSONObject dataobj = dataarray.getJSONObject(i);

					journalfolderlist.add(new JournalFolderClass(dataobj
							.getInt("JOURNAL_ID"), dataobj
							.getString("JOURNAL_NAME"), dataobj
							.getInt("JOURNAL_ARTICLE_COUNT")));
				}
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The refresh runs only with a network. Offline, the cached rows stay on screen and the
		// loader stays hidden.
		if (Utils.isNetworkAvailable(getActivity())) {
			// THREAD_POOL_EXECUTOR lets this refresh run in parallel with any other task instead
			// of waiting in the serial AsyncTask queue.
			new AsynkJournalsData()
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							getString(R.string.host_url)
									+ getString(R.string.journal_floder_data));
		}

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.journal_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The add item is hidden while the navigation drawer is open and shown again when it
		// closes.
		boolean drawerOpen = ((ParentActivity) getActivity()).mDrawerLayout
				.isDrawerOpen(((ParentActivity) getActivity()).mDrawerList);
		menu.findItem(R.id.journal_add).setVisible(!drawerOpen);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets first chance at every item, such as the home icon, and the method
		// returns at once if it consumes it.
		if (((ParentActivity) getActivity()).mDrawerToggle
				.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {

		case R.id.journal_add:
			// The create dialog reuses the contact_us_dialog layout; title, hint and button labels
			// are rewritten below.
			final Dialog addjournaldialog = new Dialog(getActivity());
			addjournaldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Asks for the soft keyboard to show as soon as the dialog opens, so the user can type
			// the name straight away.
			addjournaldialog.getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			addjournaldialog.setContentView(R.layout.contact_us_dialog);
			TextView txt_contact_us = (TextView) addjournaldialog
					.findViewById(R.id.txt_contact_us);
			final EditText edt_contact_us_description = (EditText) addjournaldialog
					.findViewById(R.id.edt_contact_us_description);
			Button contact_us_cancel = (Button) addjournaldialog
					.findViewById(R.id.contact_us_cancel);
			Button contact_us_sent = (Button) addjournaldialog
					.findViewById(R.id.contact_us_sent);
			LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
					.getLayoutParams();
			// The text field is 80% of the screen Width stored on ParentActivity. Example: Width
			// 1080 gives 864 pixels, the cast truncating any fraction.
			LP.width = (int) (((ParentActivity) getActivity()).Width * .8);
			edt_contact_us_description.setLayoutParams(LP);
			txt_contact_us.setTypeface(((ParentActivity) getActivity()).regular);
			edt_contact_us_description
					.setTypeface(((ParentActivity) getActivity()).regular);
			contact_us_cancel
					.setTypeface(((ParentActivity) getActivity()).regular);
			contact_us_sent
					.setTypeface(((ParentActivity) getActivity()).regular);

			edt_contact_us_description.requestFocus();
			txt_contact_us.setText("Create Journal");
			edt_contact_us_description.setHint("Journal name");
			// Names are capped at 30 characters while typing, so the server never receives a
			// longer name from this dialog.
			edt_contact_us_description
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							30) });
			contact_us_sent.setText("Done");
			contact_us_cancel.setText("Cancel");
			// The keyboard is hidden before dismissing because the dialog forced it visible when
			// it opened.
			contact_us_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((ParentActivity) getActivity()).imm
							.hideSoftInputFromWindow(
									edt_contact_us_description.getWindowToken(),
									0);
					addjournaldialog.dismiss();
				}
			});

			contact_us_sent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Without a network only a toast is shown and the dialog stays open with the
					// text kept.
					if (Utils.isNetworkAvailable(getActivity())) {
						// A blank or all-space name is ignored with no message, and the dialog
						// stays open.
						if (edt_contact_us_description.getText().toString()
								.trim().length() > 0) {
							boolean dublication = false;
							// Names are compared trimmed and without regard to case. Example:
							// typing " trips " when a row "Trips" exists sets the flag and shows
							// the already-exists toast instead of sending.
							for (int i = 0; i < journalfolderlist.size(); i++) {
								if (journalfolderlist.get(i).getJournal_name()
										.equalsIgnoreCase(
												""
														+ edt_contact_us_description
																.getText()
																.toString()
																.trim())) {
									dublication = true;
									break;
								}
							}
							if (!dublication) {
								// Stored in the field because AsynkNEWJournal takes the name from
								// new_journal_name, not from its arguments.
								new_journal_name = edt_contact_us_description
										.getText().toString().trim();

								new AsynkNEWJournal()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												getString(R.string.host_url)
														+ getString(R.string.new_journal));
								// The dialog closes right after the task starts; the outcome is
								// reported only through the toast in onPostExecute.
								addjournaldialog.dismiss();

							} else {
								Toast.makeText(getActivity(),
										"A Journal with that name already exists.",
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(getActivity(),
								"Please check your internet connection",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			addjournaldialog.show();
			return true;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Tapping the dim overlay itself or its cancel button slides the overlay out. Taps on the
		// other registered views reach the default branch and change nothing.
		switch (v.getId()) {
		case R.id.option_overlay:
			option_overlay.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.top_to_bottom));
			option_overlay.setVisibility(View.GONE);
			break;
		case R.id.journal_cancel_btn:
			option_overlay.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.top_to_bottom));
			option_overlay.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled; a cancelled or failed screen leaves the list and
		// cache unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case JOURNALARTICLECOUNT:
				// POSITION is the row index the adapter put into the intent, and COUNT the new
				// article count; both default to 0. Example: POSITION 2 and COUNT 7 set the third
				// row to "7 Articles".
				journalfolderlist.get(data.getIntExtra("POSITION", 0)).setJournal_articles_count(data.getIntExtra("COUNT", 0));
				adapter.notifyDataSetChanged();
				try{
				// The whole list is written back to the cache in the same shape onCreateView
				// reads, so the new count survives a restart even if the refresh below fails.
				JSONArray array = new JSONArray();
				for (int i = 0; i < journalfolderlist.size(); i++) {
					JSONObject obj = new JSONObject();
					obj.put("JOURNAL_ID", journalfolderlist.get(i)
							.getJournal_id());
					obj.put("JOURNAL_NAME", journalfolderlist.get(i)
							.getJournal_name());
					obj.put("JOURNAL_ARTICLE_COUNT", journalfolderlist.get(i)
							.getJournal_articles_count());

					array.put(obj);
				}
				Editor editor = Journal.edit();
				editor.putString("JOURNALFOLDER", "" + array);
				editor.commit();
				}catch (JSONException e) {
					e.printStackTrace();
				}
				// A server refresh follows so the local count is replaced by the server's figures
				// when online.
				if (Utils.isNetworkAvailable(getActivity())) {
					new AsynkJournalsData()
							.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									getString(R.string.host_url)
											+ getString(R.string.journal_floder_data));
				}
				break;
			}
		}
	}

	/**
	 * Fetches the folder list for USER_ID, caches the raw RECORDS array and shows the rows.
	 * Create, rename, delete, onActivityResult and onCreateView each start one.
	 */
	class AsynkJournalsData extends AsyncTask<String, String, String> {
		// Each refresh stages its rows in its own list, so concurrent refreshes never share one.
		final ArrayList<JournalFolderClass> journalfolderlistdummy = new ArrayList<JournalFolderClass>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader is shown only when nothing is on screen yet; a refresh over cached rows
			// runs without any visible spinner.
			if (journalfolderlist.size() == 0) {
				journal_list.setVisibility(View.GONE);
				journal_loader.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... f_url) {

			JSONObject jsonresp;
			// status stays null when the request, the response parsing or a missing key fails.
			// onPostExecute then hides the loader and, when no rows are shown, shows the
			// empty-state text.
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				// user_id is read from ParentActivity on the worker thread, so the fragment must
				// still be attached when the task runs.
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);

				// 1000 ms is the limit for both connecting and waiting for data; a slower reply
				// throws, the inner catch logs it, and status is returned unset.
				int timeout = 1000;
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);

				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					// The request body is the JSON object as a UTF-8 string entity; only USER_ID
					// is sent.
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body for 2xx replies and throws
					// HttpResponseException, an IOException, for codes of 300 and above.
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					// The reply must look like {"RESPONSE":{"STATUS":...,"RECORDS":[...]}}; the
					// status string is returned to onPostExecute whatever its value.
					jsonresp = jsondata.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					if (jsonresp.getString("STATUS").equalsIgnoreCase(
							"SUCCEED")) {
						JSONArray dataarray = jsonresp.getJSONArray("RECORDS");
						// The staging list is cleared and refilled only on "SUCCEED". On any other
						// reply it stays empty and is not used.
						journalfolderlistdummy.clear();
						for (int i = 0; i < dataarray.length(); i++) {
							JSONObject dataobj = dataarray.getJSONObject(i);

							journalfolderlistdummy.add(new JournalFolderClass(
									dataobj.getInt("JOURNAL_ID"), dataobj
											.getString("JOURNAL_NAME"), dataobj
											.getInt("JOURNAL_ARTICLE_COUNT")));
						}

						// The cache gets the RECORDS array as the server sent it, so it has the
						// same keys the loop above and onCreateView read.
						Editor editor = Journal.edit();
						editor.putString("JOURNALFOLDER",
								"" + jsonresp.getJSONArray("RECORDS"));
						editor.commit();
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
					// The connection manager is shut down in finally, so each task's client is
					// released on success and on every caught failure.
					httpclient.getConnectionManager().shutdown();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (result == null) {
					journal_loader.setVisibility(View.GONE);
					if (journalfolderlist.size() == 0) {
						journal_nodata_txt.setVisibility(View.VISIBLE);
					}
				} else if (result.equalsIgnoreCase("SUCCEED")) {
					// copy, so the next refresh can refill the staging list off the UI thread
					journalfolderlist = new ArrayList<JournalFolderClass>(journalfolderlistdummy);
					// getCount and getView read the journalfolderlist field on every call, so
					// notifying after the reassignment is enough for the new list to be drawn.
					adapter.notifyDataSetChanged();
					journal_nodata_txt.setVisibility(View.GONE);
					journal_list.setVisibility(View.VISIBLE);
					journal_loader.setVisibility(View.GONE);
				} else {
					journal_list.setVisibility(View.GONE);
					journal_nodata_txt.setVisibility(View.VISIBLE);
					journal_loader.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends USER_ID and the name in new_journal_name to the create path and reports the reply in a
	 * toast.
	 */
	class AsynkNEWJournal extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			JSONObject jsonresp;
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				// The name comes from the field set by the create dialog just before this task
				// starts.
				json_input.put("JOURNAL_NAME", new_journal_name);

				int timeout = 1000;
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);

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
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					jsonresp = jsondata.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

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
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// SUCCEED refreshes the list and confirms; FAILED shows a failure toast; any other
				// status is reported as a name that already exists.
				if (result.equalsIgnoreCase("SUCCEED")) {
					if (Utils.isNetworkAvailable(getActivity())) {
						new AsynkJournalsData()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.journal_floder_data));
					}
					Toast.makeText(getActivity(),
							"Journal created successfully.", Toast.LENGTH_SHORT)
							.show();

				} else if (result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(getActivity(),
							"Failed to create journal, please try again later.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(),
							"A Journal with that name already exists.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends USER_ID, the new name and the chosen journal_id to the rename path and reports the
	 * reply in a toast.
	 */
	class AsynkRenameJournal extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			JSONObject jsonresp;
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				json_input.put("JOURNAL_NAME", new_journal_name);
				// journal_id was set by the row's more button before the rename dialog opened,
				// which picks the journal on the server.
				json_input.put("JOURNAL_ID", journal_id);

				int timeout = 1000;
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);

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
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					jsonresp = jsondata.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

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
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A SUCCEED reply refreshes the list from the server, so the new name shows only
				// once that refresh also succeeds.
				if (result.equalsIgnoreCase("SUCCEED")) {
					if (Utils.isNetworkAvailable(getActivity())) {
						new AsynkJournalsData()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.journal_floder_data));
					}
					Toast.makeText(getActivity(),
							"Journal renamed successfully.", Toast.LENGTH_SHORT)
							.show();

				} else if (result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(getActivity(),
							"Failed to create journal, please try again later.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(),
							"A Journal with that name already exists.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends USER_ID and journal_id to the delete path; unlike create and rename, success is the
	 * status DELETED.
	 */
	class AsynkDeleteJournal extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			JSONObject jsonresp;
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID",
						((ParentActivity) getActivity()).user_id);
				json_input.put("JOURNAL_ID", journal_id);

				int timeout = 1000;
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpConnectionParams.setSoTimeout(httpParams, timeout);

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
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					jsonresp = jsondata.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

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
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Only DELETED refreshes the list; FAILED and every other status give the same
				// failure toast and leave the list as it was.
				if (result.equalsIgnoreCase("DELETED")) {
					if (Utils.isNetworkAvailable(getActivity())) {
						new AsynkJournalsData()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.journal_floder_data));
					}
					Toast.makeText(getActivity(),
							"Journal deleted successfully.", Toast.LENGTH_SHORT)
							.show();
				} else if (result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(
							getActivity(),
							"Failed to delete journal, please try again later.", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(
							getActivity(),
							"Failed to delete journal, please try again later.", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws one row per entry of journalfolderlist. A row tap opens its articles and the more icon
	 * opens a small menu for rename and delete.
	 */
	public class JournalFolderAdapter extends BaseAdapter {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A row is inflated only when there is no recycled view; otherwise the recycled view
			// is reused.
			if (v == null) {
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.journal_item, null);
			}
			LinearLayout ll_container = (LinearLayout) v
					.findViewById(R.id.ll_container);
			TextView journal_name = (TextView) v
					.findViewById(R.id.journal_name);
			TextView journal_article_count = (TextView) v
					.findViewById(R.id.journal_article_count);
			ImageView journal_more_btn = (ImageView) v
					.findViewById(R.id.journal_more_btn);

			// Listeners are attached on every getView call because a recycled view still carries
			// listeners for the position it showed before.
			ll_container.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id and trimmed name tell the article screen which journal to show;
					// POSITION is returned later in the result so onActivityResult can find the
					// row.
					Intent i = new Intent(getActivity(),
							JournalArticleList.class);
					i.putExtra("JOURNAL_ID",
							journalfolderlist.get(position).getJournal_id());
					i.putExtra(
							"JOURNAL_NAME",
							""
									+ journalfolderlist
											.get(position).getJournal_name()
											.toString().trim());
					i.putExtra("POSITION", position);
					((ParentActivity) getActivity()).journalfragment = true;
					// Started through the activity with JOURNALARTICLECOUNT as the request code,
					// which onActivityResult matches on.
					getActivity().startActivityForResult(i,
							JOURNALARTICLECOUNT);
					getActivity().overridePendingTransition(
							R.anim.left_to_right, R.anim.disappear);
				}
			});

			journal_more_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both shared fields are set before any dialog opens, so the rename and delete
					// tasks act on this row.
					new_journal_name = journalfolderlist.get(position)
							.getJournal_name().toString().trim();
					journal_id = journalfolderlist.get(position)
							.getJournal_id();

					final Dialog journalmoredialog = new Dialog(getActivity());
					journalmoredialog
							.requestWindowFeature(Window.FEATURE_NO_TITLE);
					journalmoredialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					LayoutParams WMLP = journalmoredialog.getWindow()
							.getAttributes();
					// The menu is pinned to the top right with its top at the more icon's screen
					// Y. Example: an icon at y 640 puts the dialog's top at 640.
					WMLP.gravity = Gravity.TOP | Gravity.RIGHT;
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					WMLP.x = 0;
					WMLP.y = location[1];

					journalmoredialog.getWindow().setAttributes(WMLP);
					// Dim amount 0 leaves the list behind the menu undimmed.
					journalmoredialog.getWindow().setDimAmount(0f);
					journalmoredialog.setContentView(R.layout.journal_more_option_dialog);
					final TextView selected_journal_name = (TextView) journalmoredialog
							.findViewById(R.id.selected_journal_name);
					selected_journal_name.setText("" + new_journal_name);
					TextView rename_journal = (TextView) journalmoredialog
							.findViewById(R.id.rename_journal);
					TextView delete_journal = (TextView) journalmoredialog
							.findViewById(R.id.delete_journal);
					LinearLayout rename_journal_ll = (LinearLayout) journalmoredialog
							.findViewById(R.id.rename_journal_ll);
					LinearLayout delete_journal_ll = (LinearLayout) journalmoredialog
							.findViewById(R.id.delete_journal_ll);

					selected_journal_name
							.setTypeface(((ParentActivity) getActivity()).regular);
					rename_journal
							.setTypeface(((ParentActivity) getActivity()).regular);
					delete_journal
							.setTypeface(((ParentActivity) getActivity()).regular);
					rename_journal_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Rename reuses the same dialog layout as create, prefilled with the
							// row's current name.
							final Dialog renamejournaldialog = new Dialog(
									getActivity());
							renamejournaldialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							renamejournaldialog
									.getWindow()
									.setSoftInputMode(
											LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							renamejournaldialog
									.setContentView(R.layout.contact_us_dialog);
							TextView txt_contact_us = (TextView) renamejournaldialog
									.findViewById(R.id.txt_contact_us);
							final EditText edt_contact_us_description = (EditText) renamejournaldialog
									.findViewById(R.id.edt_contact_us_description);
							Button contact_us_cancel = (Button) renamejournaldialog
									.findViewById(R.id.contact_us_cancel);
							Button contact_us_sent = (Button) renamejournaldialog
									.findViewById(R.id.contact_us_sent);
							LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
									.getLayoutParams();
							LP.width = (int) (((ParentActivity) getActivity()).Width * .8);
							edt_contact_us_description.setLayoutParams(LP);
							txt_contact_us
									.setTypeface(((ParentActivity) getActivity()).regular);
							edt_contact_us_description
									.setTypeface(((ParentActivity) getActivity()).regular);
							contact_us_cancel
									.setTypeface(((ParentActivity) getActivity()).regular);
							contact_us_sent
									.setTypeface(((ParentActivity) getActivity()).regular);

							edt_contact_us_description.requestFocus();
							txt_contact_us.setText("Rename Journal");
							edt_contact_us_description.setHint("Journal name");
							// The cursor is moved before setText below, while the field is still
							// empty, so it is set to position 0.
							edt_contact_us_description
									.setSelection(edt_contact_us_description
											.getText().length());
							edt_contact_us_description
									.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
											30) });
							contact_us_sent.setText("Done");
							contact_us_cancel.setText("Cancel");
							edt_contact_us_description.setText(""
									+ new_journal_name);
							contact_us_cancel
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											((ParentActivity) getActivity()).imm
													.hideSoftInputFromWindow(
															edt_contact_us_description
																	.getWindowToken(),
															0);
											renamejournaldialog.dismiss();
										}

									});

							contact_us_sent
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (Utils
													.isNetworkAvailable(getActivity())) {
												if (edt_contact_us_description
														.getText().toString()
														.trim().length() > 0) {
													// The row being renamed is still in the list, so
													// resubmitting its own name, even in another case,
													// shows the already-exists toast.
													boolean dublication = false;
													for (int i = 0; i < journalfolderlist
															.size(); i++) {
														if (journalfolderlist
																.get(i)
																.getJournal_name()
																.equalsIgnoreCase(
																		""
																				+ edt_contact_us_description
																						.getText()
																						.toString()
																						.trim())) {
															dublication = true;
															break;
														}
													}
													if (!dublication) {
														new_journal_name = edt_contact_us_description
																.getText()
																.toString()
																.trim();
														// The option overlay is slid out before the rename
														// request starts.
														option_overlay
																.startAnimation(AnimationUtils
																		.loadAnimation(
																				getActivity(),
																				R.anim.top_to_bottom));
														option_overlay
																.setVisibility(View.GONE);
														new AsynkRenameJournal()
																.executeOnExecutor(
																		AsyncTask.THREAD_POOL_EXECUTOR,
																		getString(R.string.host_url)
																				+ getString(R.string.rename_journal));
														renamejournaldialog
																.dismiss();
													} else {
														Toast.makeText(getActivity(),
																"A Journal with that name already exists.", Toast.LENGTH_SHORT)
																.show();
													}
												}
											} else {
												Toast.makeText(
														getActivity(),
														"Please check your internet connection",Toast.LENGTH_SHORT)
														.show();
											}
										}
									});

							renamejournaldialog.show();
							// The small menu is dismissed only after the rename dialog is shown.
							journalmoredialog.dismiss();
						}
					});
					delete_journal_ll.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Delete asks for confirmation in the same layout; the text field is
							// made unfocusable, unclickable and transparent so it reads as a fixed
							// message.
							final Dialog deletejournaldialog = new Dialog(
									getActivity());
							deletejournaldialog
									.requestWindowFeature(Window.FEATURE_NO_TITLE);
							deletejournaldialog
									.setContentView(R.layout.contact_us_dialog);
							TextView txt_contact_us = (TextView) deletejournaldialog
									.findViewById(R.id.txt_contact_us);
							final EditText edt_contact_us_description = (EditText) deletejournaldialog
									.findViewById(R.id.edt_contact_us_description);
							Button contact_us_cancel = (Button) deletejournaldialog
									.findViewById(R.id.contact_us_cancel);
							Button contact_us_sent = (Button) deletejournaldialog
									.findViewById(R.id.contact_us_sent);
							LinearLayout.LayoutParams deletejournalLP = (LinearLayout.LayoutParams) edt_contact_us_description
									.getLayoutParams();
							deletejournalLP.width = (int) (((ParentActivity) getActivity()).Width * .8);
							edt_contact_us_description
									.setLayoutParams(deletejournalLP);
							txt_contact_us
									.setTypeface(((ParentActivity) getActivity()).regular);
							edt_contact_us_description
									.setTypeface(((ParentActivity) getActivity()).regular);
							contact_us_cancel
									.setTypeface(((ParentActivity) getActivity()).regular);
							contact_us_sent
									.setTypeface(((ParentActivity) getActivity()).regular);

							// The labels are swapped: the cancel button reads Yes and starts the
							// deletion, the send button reads No and just closes.
							contact_us_cancel.setText("Yes");
							contact_us_sent.setText("No");
							edt_contact_us_description.setFocusable(false);
							edt_contact_us_description.setClickable(false);
							edt_contact_us_description.setBackgroundColor(Color
									.parseColor("#00000000"));
							edt_contact_us_description
									.setText("Are you sure you want to delete this journal.");
							txt_contact_us.setText("Delete Journal?");
							contact_us_cancel
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// The confirmation dialog is cancelled whether or not
											// a network was found; offline, only a toast is shown
											// and nothing is deleted.
											if (Utils
													.isNetworkAvailable(getActivity())) {
												option_overlay
														.startAnimation(AnimationUtils
																.loadAnimation(
																		getActivity(),
																		R.anim.top_to_bottom));
												option_overlay
														.setVisibility(View.GONE);
												new AsynkDeleteJournal()
														.executeOnExecutor(
																AsyncTask.THREAD_POOL_EXECUTOR,
																getString(R.string.host_url)
																		+ getString(R.string.delete_journal));
											} else {
												Toast.makeText(
														getActivity(),
														"Please check your internet connection",Toast.LENGTH_SHORT)
														.show();
											}
											deletejournaldialog.cancel();
										}

									});

							contact_us_sent
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											deletejournaldialog.dismiss();
										}
									});

							deletejournaldialog.show();
							journalmoredialog.dismiss();
						}
					});

					journalmoredialog.show();

				}
			});

			journal_name.setText(journalfolderlist.get(position)
					.getJournal_name());
			// Only a count of exactly 1 uses the singular. Example: 1 gives "1 Article", while 0
			// and 3 give "0 Articles" and "3 Articles".
			if (journalfolderlist.get(position).getJournal_articles_count() != 1) {
				journal_article_count
						.setText(""
								+ journalfolderlist.get(position)
										.getJournal_articles_count()
								+ " Articles");
			} else {
				journal_article_count
						.setText(""
								+ journalfolderlist.get(position)
										.getJournal_articles_count()
								+ " Article");
			}
			return v;
		}

		@Override
		public int getCount() {
			// The count is read from the field each time, so it follows the list that the latest
			// successful refresh put in place.
			return journalfolderlist.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object or stable id is given; rows are found only by position in
			// journalfolderlist.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
	}

	/**
	 * Image loading listener that notes each image URI whose load finished with a bitmap. The list
	 * is static and synchronized, so it is shared by all instances and threads.
	 */
	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that ends with a null bitmap is not recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A URI is added only when the list does not already contain it, so the list grows
				// by at most one entry per new URI on each check.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
