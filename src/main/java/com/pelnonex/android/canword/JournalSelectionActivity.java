/*
 * Lets the user pick or create a journal folder, then saves or moves one article into it while
 * keeping a local JSON copy of folders and journal contents in step with the server. onCreate
 * reads the user id from the local login table, shows the folder list cached under JOURNALFOLDER
 * in the "Journal" preferences, and starts AsynkJournalsData to refresh it from the server. A row
 * tap or the create dialog sets journal_id and journal_title, with 0 meaning a new folder, and
 * then starts one of three tasks chosen by the SECTION and AJENDA intent extras.
 * AsynkAddingjournal saves a feed article, AsynkChangeFolderArticleFromFolder moves an article
 * opened from inside a journal, and AsynkChangeFolderArticleFromFolderNormal moves a feed article
 * that is already in a journal. Each task posts a JSON body, reads RESPONSE.STATUS, and edits the
 * shared static article lists and the per-journal arrays stored under the journal id only on
 * SUCCEED, then closes the screen.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.JournalFolderClass;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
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
 * Reads these intent extras: SECTION (JOURNAL, Timeline_articles, Interests_articles or
 * Blogs_articles), AJENDA (CHANGE_FOLDER, or anything else to save), CURRENTPOSITION (index of the
 * article in the chosen static list, default 0) and CURRENT_JOURNAL_ID (default 0). SECTION is
 * read with equalsIgnoreCase on every path, so it must be present; AJENDA is read only when
 * SECTION is not JOURNAL.
 */
public class JournalSelectionActivity extends BaseActivity
{

	/**
	 * Journal holds two kinds of keys: "JOURNALFOLDER", a JSON array of objects with JOURNAL_ID,
	 * JOURNAL_NAME and JOURNAL_ARTICLE_COUNT, and the decimal journal id (for example "7"), a JSON
	 * array of that journal's article objects. TimelinePref holds the timeline article array under
	 * "Data" plus the flag "IsTimelineHavingData".
	 */
	SharedPreferences Journal, TimelinePref;

	/**
	 * Holds no list of its own: getCount and getView read journalfolderlist on every call, so
	 * replacing that field and calling notifyDataSetChanged is enough to redraw.
	 */
	JournalFolderAdapter adapter;
	ListView journal_list;
	TextView journal_header, journal_nodata_txt;
	ImageView add_btn;
	/**
	 * journalfolderlist is what the rows show; journalfolderlistdummy is filled by the server
	 * refresh in the background and assigned to journalfolderlist only when the status is SUCCEED.
	 */
	ArrayList<JournalFolderClass> journalfolderlist, journalfolderlistdummy;
	/**
	 * The database is opened only in onCreate to read the user id and is closed again right after.
	 */
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	/**
	 * journal_id is 0 while a new journal is being created. It is set from a tapped row. Each
	 * task copies it and replaces its copy with the server's id after a request that does not fail.
	 */
	int journal_id, user_id;
	/**
	 * journal_title starts empty and is set together with journal_id by the create dialog or a row
	 * tap; every task sends it as JOURNAL_NAME and stores it with the saved article.
	 */
	String username, profile_pic, cover_pic, profile_pic_thumb, journal_title = "";
	/**
	 * Shown only while a refresh runs with nothing cached, and hidden again by onPostExecute.
	 */
	ProgressBar journal_loader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.journal_layout);
		// Both files are opened in private mode; the tasks below write to them after each
		// successful server call.
		Journal = getSharedPreferences("Journal", Context.MODE_PRIVATE);
		TimelinePref = getSharedPreferences("Timelinedatapref", Context.MODE_PRIVATE);

		getActionBar().show();
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.topbar_gray));
		LayoutInflater inflator = (LayoutInflater) getActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		@SuppressWarnings("deprecation")
		View customActionBarView = inflator.inflate(R.layout.journaltopbar, null);
		// The second argument is the mask of options to change: SHOW_CUSTOM is switched on while
		// SHOW_HOME and SHOW_TITLE, being in the mask but not in the value, are switched off, so
		// only the inflated journaltopbar view shows.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(customActionBarView, new ActionBar.LayoutParams(
		ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		journal_header = (TextView) customActionBarView.findViewById(R.id.journal_header);
		add_btn = (ImageView) customActionBarView.findViewById(R.id.add_btn);
		journal_header.setTypeface(regular);

		add_btn.setVisibility(View.VISIBLE);

		// The add button reuses the contact_us_dialog layout, relabelled below as a "Create
		// Journal" prompt with a single name field.
		add_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				final Dialog addjournaldialog = new Dialog(JournalSelectionActivity.this);
				addjournaldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Keeps the soft keyboard open while the dialog is up, which is why the cancel
				// handler hides it explicitly.
				addjournaldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				addjournaldialog.setContentView(R.layout.contact_us_dialog);

				TextView txt_contact_us = (TextView) addjournaldialog.findViewById(R.id.txt_contact_us);
				final EditText edt_contact_us_description = (EditText) addjournaldialog.findViewById(R.id.edt_contact_us_description);
				Button contact_us_cancel = (Button) addjournaldialog.findViewById(R.id.contact_us_cancel);
				Button contact_us_sent = (Button) addjournaldialog.findViewById(R.id.contact_us_sent);

				LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description.getLayoutParams();
				// The name field is sized from Width, the screen width held outside this class:
				// for a Width of 1080 the cast gives (int) 864.0 = 864 pixels.
				LP.width = (int) (Width * 0.80);
				edt_contact_us_description.setLayoutParams(LP);

				txt_contact_us.setTypeface(regular);
				edt_contact_us_description.setTypeface(regular);
				contact_us_cancel.setTypeface(regular);
				contact_us_sent.setTypeface(regular);

				edt_contact_us_description.requestFocus();

				txt_contact_us.setText("Create Journal");
				edt_contact_us_description.setHint("Journal name");
				// LengthFilter stops the text at 30 characters as it is typed or pasted, so names
				// sent to the server are at most 30 characters before trimming.
				edt_contact_us_description.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
				contact_us_sent.setText("Done");
				contact_us_cancel.setText("Cancel");

				contact_us_cancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// Hides the keyboard through the field's window token before dismissing,
						// since the dialog asked for it to stay visible.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(edt_contact_us_description.getWindowToken(), 0);
						addjournaldialog.dismiss();
					}
				});

				// Runs three checks in order: network, a non-blank name, then a case-insensitive
				// name clash with the folders currently listed; only when all pass is a task
				// started and the dialog closed.
				contact_us_sent.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						// Offline taps show a toast and leave the dialog open with the typed name.
						if (Utils.isNetworkAvailable(JournalSelectionActivity.this))
						{

							// A blank or all-space name does nothing at all: no toast, no task,
							// and the dialog stays open.
							if (edt_contact_us_description.getText().toString().trim().length() > 0)
							{
								boolean dublication = false;
								// Compares the trimmed input against each listed name ignoring
								// case, e.g. existing "Travel" and input "  travel " match. Only
								// the list on screen is checked, which is the cache or the last
								// successful refresh.
								for (int i = 0; i < journalfolderlist.size(); i++)
								{
									if (journalfolderlist.get(i).getJournal_name().equalsIgnoreCase("" + edt_contact_us_description.getText().toString().trim()))
									{
										dublication = true;
										break;
									}
								}
								if (!dublication)
								{
									// Zero marks a new folder: the started task copies it in
									// onPreExecute, sets create_new_fdr, and takes the new id from
									// the server's JOURNAL_ID.
									journal_id = 0;
									journal_title = edt_contact_us_description.getText().toString().trim();
									// Fields must be set before executeOnExecutor, because
									// onPreExecute runs on this thread during that call and copies
									// them. SECTION JOURNAL moves an article between journals,
									// AJENDA CHANGE_FOLDER moves a feed article, and anything else
									// saves it.
									if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("JOURNAL"))
									{
										new AsynkChangeFolderArticleFromFolder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.article_journal_folder_change));
									}
									else
									{
										if (getIntent().getStringExtra("AJENDA").equalsIgnoreCase("CHANGE_FOLDER"))
										{
											new AsynkChangeFolderArticleFromFolderNormal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.article_journal_folder_change));
										}
										else
										{
											Toast.makeText(getApplicationContext(), "Saving...", Toast.LENGTH_SHORT).show();
											new AsynkAddingjournal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.add_journal));
										}
									}
									// Closes the dialog as soon as the task is started, before any
									// result; on failure the task's toast is the only feedback and
									// the name must be typed again.
									addjournaldialog.dismiss();
								}
								else
								{
									Toast.makeText(JournalSelectionActivity.this, "A Journal with that name already exists.", Toast.LENGTH_SHORT).show();
								}
							}
						}
						else
						{
							Toast.makeText(JournalSelectionActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

						}
					}
				});
				addjournaldialog.show();
			}
		});

		// Reads the logged-in user's id from local SQLite; this must finish before any task
		// starts, since every request body carries USER_ID.
		blogappDB = new BlogAppDB(JournalSelectionActivity.this);
		db = blogappDB.getWritableDatabase();
		Cursor cursor = db.rawQuery("Select * From UsetLoginTable", null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
			{
				// Walks all rows and keeps the UserLoginID of the last one; with an empty table
				// user_id stays 0 and that 0 is sent to the server.
				do
				{
					user_id = cursor.getInt(cursor.getColumnIndex("UserLoginID"));
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();

		// Lists are created before the adapter is attached because getCount reads
		// journalfolderlist.size() as soon as the list view asks.
		journalfolderlistdummy = new ArrayList<JournalFolderClass>();
		journalfolderlist = new ArrayList<JournalFolderClass>();
		adapter = new JournalFolderAdapter();

		journal_list = (ListView) findViewById(R.id.journal_list);
		journal_nodata_txt = (TextView) findViewById(R.id.journal_nodata_txt);
		journal_loader = (ProgressBar) findViewById(R.id.journal_loader);
		// Both start hidden; AsynkJournalsData decides which one shows once the refresh begins or
		// ends.
		journal_nodata_txt.setVisibility(View.GONE);
		journal_loader.setVisibility(View.GONE);

		adapter.notifyDataSetChanged();
		journal_list.setAdapter(adapter);

		// Shows the cached folders at once so the screen has content before, or without, a
		// refresh. An empty string means nothing has been cached yet.
		if (!Journal.getString("JOURNALFOLDER", "").equalsIgnoreCase(""))
		{
			String journalfolderdata = Journal.getString("JOURNALFOLDER", "");
			try
			{
				// Entries are added one by one, so if element 3 of a 5-element cache fails to
				// parse, the first 2 stay listed and the error is only printed.
				JSONArray dataarray = new JSONArray("" + journalfolderdata);
				for (int i = 0; i < dataarray.length(); i++)
				{
					JSONObject dataobj = dataarray.getJSONObject(i);
					journalfolderlist.add(new JournalFolderClass(dataobj.getInt("JOURNAL_ID"), dataobj.getString("JOURNAL_NAME"), dataobj.getInt("JOURNAL_ARTICLE_COUNT")));
				}
				adapter.notifyDataSetChanged();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		// Without a network no refresh runs; with an empty cache the screen then shows an empty
		// list with neither the loader nor the no-data text.
		if (Utils.isNetworkAvailable(JournalSelectionActivity.this))
		{
			new AsynkJournalsData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.journal_floder_data));
		}
	}

	/**
	 * Posts {"USER_ID": user_id} to host_url + journal_floder_data and expects {"RESPONSE":
	 * {"STATUS": ..., "RECORDS": [ {JOURNAL_ID, JOURNAL_NAME, JOURNAL_ARTICLE_COUNT}, ... ]}}. It
	 * returns the STATUS text, or null if the request or parsing failed first.
	 */
	class AsynkJournalsData extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The spinner replaces the list only when nothing is cached; otherwise the cached
			// folders stay visible and usable during the refresh.
			if (journalfolderlist.size() == 0)
			{
				journal_list.setVisibility(View.GONE);
				journal_loader.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... f_url)
		{
			// Stays null unless the response parses at least as far as RESPONSE.STATUS.
			String status = null;
			try
			{

				// The body is a single JSON object; the same client setup is repeated in each task
				// below.
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID", user_id);

				HttpParams httpParams = new BasicHttpParams();
				// Connect and read timeouts are both 1000 ms: a server that takes 1.5 s to answer
				// raises a socket timeout, an IOException, which is caught below and leaves status
				// null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try
				{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					// The JSON text is sent as the raw request body encoded as UTF-8.
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws
					// HttpResponseException for an HTTP status of 300 or more, so error pages
					// never reach the JSON parser.
					String responseBody = httpclient.execute(httppost, responseHandler);

					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					JSONObject jsonresp = jsondata.getJSONObject("RESPONSE");
					// Captured before the comparison, so any non-SUCCEED value is still returned
					// to onPostExecute.
					status = jsonresp.getString("STATUS");

					if (jsonresp.getString("STATUS").equalsIgnoreCase("SUCCEED"))
					{
						JSONArray dataarray = jsonresp.getJSONArray("RECORDS");
						// Cleared first so that a second refresh replaces rather than appends;
						// this list is filled here on the worker thread and shown only after
						// onPostExecute swaps it in.
						journalfolderlistdummy.clear();
						for (int i = 0; i < dataarray.length(); i++)
						{
							JSONObject dataobj = dataarray.getJSONObject(i);
							journalfolderlistdummy.add(new JournalFolderClass(dataobj.getInt("JOURNAL_ID"), dataobj.getString("JOURNAL_NAME"), dataobj.getInt("JOURNAL_ARTICLE_COUNT")));
						}

						SharedPreferences.Editor editor = Journal.edit();
						// Caches the whole RECORDS array in the shape onCreate reads back; the
						// cache changes only on SUCCEED, so failures keep the previous folder
						// list.
						editor.putString("JOURNALFOLDER", jsonresp.getJSONArray("RECORDS") + "");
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
					Log.i("Throwble", "" + t.toString());
				}
				finally
				{
					// Runs on success and on every caught failure, releasing the client's
					// connections before the task returns.
					httpclient.getConnectionManager().shutdown();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// A null result throws on this call and is caught below, so neither branch runs
				// and the views keep the state onPreExecute left them in.
				if (result.equalsIgnoreCase("SUCCEED"))
				{
					// Swaps the reference instead of copying; since the adapter reads
					// journalfolderlist on each call, the notify redraws straight from the
					// server's list.
					journalfolderlist = journalfolderlistdummy;
					adapter.notifyDataSetChanged();
					journal_list.setVisibility(View.VISIBLE);
					journal_loader.setVisibility(View.GONE);
				}
				else
				{
					// Any other status hides the list, cached entries included, and shows the
					// no-data text.
					journal_list.setVisibility(View.GONE);
					journal_nodata_txt.setVisibility(View.VISIBLE);
					journal_loader.setVisibility(View.GONE);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the article at CURRENTPOSITION of the static list picked by SECTION into journal_id,
	 * or into a new journal named journal_title when the id is 0, via host_url + add_journal. On
	 * SUCCEED it also updates the folder cache, the article's in-memory flags, the timeline cache
	 * and the chosen journal's stored array.
	 */
	class AsynkAddingjournal extends AsyncTask<String, String, String>
	{
		/**
		 * True only when the task started with journal_id 0, i.e. from the create dialog.
		 */
		boolean create_new_fdr = false;
		// This task's own copies, taken in onPreExecute, so a later row tap cannot change them.
		int journal_id;
		String journal_title;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			journal_id = JournalSelectionActivity.this.journal_id;
			journal_title = JournalSelectionActivity.this.journal_title;
			if (journal_id == 0)
			{
				create_new_fdr = true;
			}
		}

		@Override
		protected String doInBackground(String... f_url)
		{
			String status = null;
			try
			{
				JSONObject json_input = new JSONObject();

				// A missing extra gives position 0, the first article of the chosen list.
				int current_pos = getIntent().getIntExtra("CURRENTPOSITION", 0);

				// Each section branch sends the same fields from a different static list; a
				// SECTION matching none of them leaves json_input empty and "{}" is posted.
				if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
				{
					Log.i("journal name is", journal_title);
					json_input.put("USER_ID", user_id);
					json_input.put("JOURNAL_ID", journal_id);
					json_input.put("JOURNAL_NAME", journal_title);
					json_input.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("BLOG_ID", ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("BLOG_NAME", ListInitialisation.test_article_class_list.get(current_pos).getBlog_name());

					json_input.put("ARTICLES_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
					json_input.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getTitle());
					json_input.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(current_pos).getUri());
					json_input.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(current_pos).getMediaThumbnail());
					json_input.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(current_pos).getDescription());
					json_input.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(current_pos).getActual_date());
					json_input.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(current_pos).getArticle_shared_link());
					System.out.println("alex data = " + ListInitialisation.test_article_class_list.get(current_pos).getTitle());
					Log.i("date is", "alex data =" + ListInitialisation.test_article_class_list.get(current_pos).getTitle());
				}
				else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
				{
					json_input.put("USER_ID", user_id);
					json_input.put("JOURNAL_ID", journal_id);
					json_input.put("JOURNAL_NAME", journal_title);
					json_input.put("INTEREST_ID", InterestArticle.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("BLOG_ID", InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("BLOG_NAME", InterestArticle.test_article_class_list.get(current_pos).getBlog_name());

					json_input.put("ARTICLES_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
					json_input.put("ARTICLE_TITLE", InterestArticle.test_article_class_list.get(current_pos).getTitle());
					json_input.put("ARTICLE_LINK", InterestArticle.test_article_class_list.get(current_pos).getUri());
					json_input.put("ARTICLE_PIC_LINK", InterestArticle.test_article_class_list.get(current_pos).getMediaThumbnail());
					json_input.put("ARTICLE_DESCRIPTION", InterestArticle.test_article_class_list.get(current_pos).getDescription());
					json_input.put("ARTICLE_ACTUAL_DATE", InterestArticle.test_article_class_list.get(current_pos).getActual_date());
					json_input.put("ARTICLE_SHARED_LINK", InterestArticle.test_article_class_list.get(current_pos).getArticle_shared_link());
				}
				else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
				{
					json_input.put("USER_ID", user_id);
					json_input.put("JOURNAL_ID", journal_id);
					json_input.put("JOURNAL_NAME", journal_title);
					json_input.put("INTEREST_ID", BlogsArticles.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("BLOG_ID", BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("BLOG_NAME", BlogsArticles.test_article_class_list.get(current_pos).getBlog_name());

					json_input.put("ARTICLES_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
					json_input.put("ARTICLE_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getTitle());
					json_input.put("ARTICLE_LINK", BlogsArticles.test_article_class_list.get(current_pos).getUri());
					json_input.put("ARTICLE_PIC_LINK", BlogsArticles.test_article_class_list.get(current_pos).getMediaThumbnail());
					json_input.put("ARTICLE_DESCRIPTION", BlogsArticles.test_article_class_list.get(current_pos).getDescription());
					json_input.put("ARTICLE_ACTUAL_DATE", BlogsArticles.test_article_class_list.get(current_pos).getActual_date());
					json_input.put("ARTICLE_SHARED_LINK", BlogsArticles.test_article_class_list.get(current_pos).getArticle_shared_link());
				}

				// Same client setup and 1000 ms timeouts as the folder refresh.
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
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					Log.i("TAG", responseBody + "");
					JSONObject jsondata = new JSONObject(responseBody);
					JSONObject jsonresp = jsondata.getJSONObject("RESPONSE");
					// Any status other than FAILED replaces the task's journal_id with the
					// server's JOURNAL_ID, so a journal created by this request is stored under
					// its new id below. Because status is set first, a response without JOURNAL_ID
					// is caught below yet still returns the status with the old id.
					status = jsonresp.getString("STATUS");
					if (!status.equalsIgnoreCase("FAILED"))
						journal_id = jsonresp.getInt("JOURNAL_ID");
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
					Log.i("Throwble", "" + t.toString());
				}
				finally
				{
					httpclient.getConnectionManager().shutdown();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Null when the request failed or the response had no RESPONSE.STATUS; onPostExecute
			// treats null as FAILED.
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// Three outcomes are handled: SUCCEED saves and closes, FAILED shows an error, and
				// any other status is treated as a duplicate name. If the request or parse failed,
				// result is null and the FAILED message is shown.
				if ("SUCCEED".equalsIgnoreCase(result))
				{
					// A newly created folder is appended to the cached list with a count of 1,
					// since this article is its first.
					if (create_new_fdr)
					{
						ArrayList<JournalFolderClass> journalfolderlist_temp = new ArrayList<JournalFolderClass>();
						// With no cached folder list nothing is added here; the folder appears
						// locally after the next successful refresh.
						if (!Journal.getString("JOURNALFOLDER", "").equalsIgnoreCase(""))
						{
							String journalfolderdata = Journal.getString("JOURNALFOLDER", "");
							try
							{
								JSONArray dataarray = new JSONArray("" + journalfolderdata);

								// The cache is parsed into objects and written back with the same
								// three keys, so any other keys in cached entries are dropped.
								for (int i = 0; i < dataarray.length(); i++)
								{
									JSONObject dataobj = dataarray.getJSONObject(i);
									journalfolderlist_temp.add(new JournalFolderClass(dataobj.getInt("JOURNAL_ID"), dataobj.getString("JOURNAL_NAME"), dataobj.getInt("JOURNAL_ARTICLE_COUNT")));
								}

								JSONArray json_array_list = new JSONArray();
								for (int i = 0; i < journalfolderlist_temp.size(); i++)
								{
									JSONObject json_input_obj = new JSONObject();
									json_input_obj.put("JOURNAL_ID", journalfolderlist_temp.get(i).getJournal_id());
									json_input_obj.put("JOURNAL_NAME", journalfolderlist_temp.get(i).getJournal_name());
									json_input_obj.put("JOURNAL_ARTICLE_COUNT", journalfolderlist_temp.get(i).getJournal_articles_count());

									json_array_list.put(json_input_obj);
								}

								// Appended last, e.g. a cache of [{1,"A",3}] plus a new journal 7
								// named "B" becomes [{1,"A",3},{7,"B",1}].
								JSONObject json_input_obj = new JSONObject();
								json_input_obj.put("JOURNAL_ID", journal_id);
								json_input_obj.put("JOURNAL_NAME", journal_title);
								json_input_obj.put("JOURNAL_ARTICLE_COUNT", 1);

								json_array_list.put(json_input_obj);

								// commit writes synchronously, so the new folder is on disk before
								// the screen finishes below.
								SharedPreferences.Editor editor = Journal.edit();
								editor.putString("JOURNALFOLDER", json_array_list + "");
								editor.commit();
							}
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}
							catch (Exception e1)
							{
								e1.printStackTrace();
							}
						}
					}

					// Re-read here because the value taken in doInBackground was a local of that
					// method.
					int current_pos = getIntent().getIntExtra("CURRENTPOSITION", 0);
					if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{
						// Loads the article thumbnail; only onLoadingComplete acts, writing the
						// bitmap into the image loader's disk cache under its URI, and save errors
						// are only printed.
						imageLoader.loadImage(ListInitialisation.test_article_class_list.get(current_pos).getMediaThumbnail(), new ImageLoadingListener()
						{

							@Override
							public void onLoadingStarted(String imageUri, View view)
							{

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								try
								{
									imageLoader.getDiskCache().save(imageUri, loadedImage);
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}
								catch (Exception e)
								{

									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{

							}
						});
					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
					{
						imageLoader.loadImage(InterestArticle.test_article_class_list.get(current_pos).getMediaThumbnail(), new ImageLoadingListener()
						{

							@Override
							public void onLoadingStarted(String imageUri, View view)
							{

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								try
								{
									imageLoader.getDiskCache().save(imageUri, loadedImage);
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}
								catch (Exception e)
								{

									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{

							}
						});
					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
					{
						imageLoader.loadImage(BlogsArticles.test_article_class_list.get(current_pos).getMediaThumbnail(), new ImageLoadingListener()
						{

							@Override
							public void onLoadingStarted(String imageUri, View view)
							{

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								try
								{
									imageLoader.getDiskCache().save(imageUri, loadedImage);
								}
								catch (IOException e)
								{

									e.printStackTrace();
								}
								catch (Exception e)
								{

									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{

							}
						});
					}

					// Builds the entry stored in the journal's local array; its keys differ from
					// the request body, e.g. ARTICLE_ID rather than ARTICLES_ID and BLOG_TITLE
					// rather than BLOG_NAME.
					JSONObject json_input = new JSONObject();

					if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{
						json_input.put("BLOG_LOGO", ListInitialisation.test_article_class_list.get(current_pos).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input.put("BLOG_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getBlog_name());
						json_input.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(current_pos).getInterest_id());
						json_input.put("BLOG_NO_IMG", ListInitialisation.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input.put("BLOG_ID", ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS", ListInitialisation.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getTitle());

						json_input.put("BLOG_NO_IMG_URL", ListInitialisation.test_article_class_list.get(current_pos).getBg_img());
						json_input.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(current_pos).getUri());
						json_input.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(current_pos).getDescription());
						json_input.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
						// Status 1 marks the article as saved to a journal in the stored entry.
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input.put("JOURNAL_ID", journal_id);
						json_input.put("JOURNAL_NAME", journal_title);
						json_input.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(current_pos).getArticle_shared_link());

						// Updates the article object in the shared static list itself, so every
						// holder of that list sees the new journal id and name at once.
						ListInitialisation.test_article_class_list.get(current_pos).setIs_journal(1);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_name(journal_title);

						// Re-serialises the whole timeline list into TimelinePref so the cached
						// timeline carries the new journal flags; only the Timeline section does
						// this.
						JSONArray array = new JSONArray();

						for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++)
						{
							JSONObject obj = new JSONObject();

							obj.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(i).getId());
							obj.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(i).getTitle());
							obj.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(i).getDescription());
							obj.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(i).getUri());
							obj.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(i).getMediaThumbnail());
							obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getActual_date());
							obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
							obj.put("BLOG_TITLE", ListInitialisation.test_article_class_list.get(i).getBlog_name());
							obj.put("BLOG_LOGO", ListInitialisation.test_article_class_list.get(i).getBlog_logo());
							obj.put("BLOG_FOLLOW_STATUS", ListInitialisation.test_article_class_list.get(i).getBlog_folow_status());
							obj.put("BLOG_ID", ListInitialisation.test_article_class_list.get(i).getBlog_id());
							obj.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(i).getInterest_id());
							obj.put("BLOG_NO_IMG", ListInitialisation.test_article_class_list.get(i).getBlog_no_image());
							obj.put("BLOG_NO_IMG_URL", ListInitialisation.test_article_class_list.get(i).getBg_img());
							obj.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
							obj.put("ARTICLE_JOURNAL_STATUS", ListInitialisation.test_article_class_list.get(i).getIs_journal());
							obj.put("JOURNAL_ID", ListInitialisation.test_article_class_list.get(i).getJournal_id());
							obj.put("JOURNAL_NAME", ListInitialisation.test_article_class_list.get(i).getJournal_name());
							obj.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(i).getArticle_shared_link());

							array.put(obj);
						}

						// Sets the flag to 1 together with the data, in one commit.
						SharedPreferences.Editor editor1 = TimelinePref.edit();
						editor1.putInt("IsTimelineHavingData", 1);
						editor1.putString("Data", array + "");
						editor1.commit();
					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
					{
						json_input.put("BLOG_LOGO", InterestArticle.test_article_class_list.get(current_pos).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK", InterestArticle.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input.put("BLOG_TITLE", InterestArticle.test_article_class_list.get(current_pos).getBlog_name());
						json_input.put("INTEREST_ID", InterestArticle.test_article_class_list.get(current_pos).getInterest_id());
						json_input.put("BLOG_NO_IMG", InterestArticle.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input.put("BLOG_ID", InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS", InterestArticle.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", InterestArticle.test_article_class_list.get(current_pos).getTitle());

						json_input.put("BLOG_NO_IMG_URL", InterestArticle.test_article_class_list.get(current_pos).getBg_img());
						json_input.put("ARTICLE_LINK", InterestArticle.test_article_class_list.get(current_pos).getUri());
						json_input.put("ARTICLE_DESCRIPTION", InterestArticle.test_article_class_list.get(current_pos).getDescription());
						json_input.put("ARTICLE_DATE", InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE", InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input.put("JOURNAL_ID", journal_id);
						json_input.put("JOURNAL_NAME", journal_title);
						json_input.put("ARTICLE_SHARED_LINK", InterestArticle.test_article_class_list.get(current_pos).getArticle_shared_link());

						InterestArticle.test_article_class_list.get(current_pos).setIs_journal(1);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_name(journal_title);
					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
					{
						json_input.put("BLOG_LOGO", BlogsArticles.test_article_class_list.get(current_pos).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK", BlogsArticles.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input.put("BLOG_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getBlog_name());
						json_input.put("INTEREST_ID", BlogsArticles.test_article_class_list.get(current_pos).getInterest_id());
						json_input.put("BLOG_NO_IMG", BlogsArticles.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input.put("BLOG_ID", BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS", BlogsArticles.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getTitle());

						json_input.put("BLOG_NO_IMG_URL", BlogsArticles.test_article_class_list.get(current_pos).getBg_img());
						json_input.put("ARTICLE_LINK", BlogsArticles.test_article_class_list.get(current_pos).getUri());
						json_input.put("ARTICLE_DESCRIPTION", BlogsArticles.test_article_class_list.get(current_pos).getDescription());
						json_input.put("ARTICLE_DATE", BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE", BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input.put("ARTICLE_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input.put("JOURNAL_ID", journal_id);
						json_input.put("JOURNAL_NAME", journal_title);
						json_input.put("ARTICLE_SHARED_LINK", BlogsArticles.test_article_class_list.get(current_pos).getArticle_shared_link());

						BlogsArticles.test_article_class_list.get(current_pos).setIs_journal(1);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_name(journal_title);
					}

					// When journal_id is 0 here, no per-journal array is written and only the
					// toast and close follow.
					if (journal_id != 0)
					{
						// Prepend the article to the journal's stored JSON array
						// an empty array "[]" takes the one-element branch below
						if (Journal.getString("" + journal_id, "").length() > 2)
						{
							String journaldata = Journal.getString("" + journal_id, "");

							Log.i("journal data is", ">>" + journaldata);

							SharedPreferences.Editor editor = Journal.edit();
							// Splices without parsing: a stored "[{a},{b}]" minus its first
							// character is "{a},{b}]", so the result is "[{new},{a},{b}]", newest
							// first.
							editor.putString("" + journal_id, "[" + json_input + "," + journaldata.substring(1));
							editor.commit();
						}
						else
						{
							SharedPreferences.Editor editor = Journal.edit();
							editor.putString("" + journal_id, "[" + json_input + "]");
							editor.commit();
						}

					}
					// The screen closes only on SUCCEED; finish comes before
					// overridePendingTransition, which sets the exit animation.
					Toast.makeText(getApplicationContext(), "Article saved to " + journal_title, Toast.LENGTH_SHORT).show();
					finish();
					overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
				}
				else if (result == null || result.equalsIgnoreCase("FAILED"))
				{
					Toast.makeText(JournalSelectionActivity.this, "Failed to create journal, please try again later.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(JournalSelectionActivity.this, "A Journal with that name already exists.", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				// Any exception here, such as a CURRENTPOSITION outside the chosen list, is
				// printed and the screen stays open without a toast.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds one row per entry of journalfolderlist with the folder name and article count; a row
	 * tap sets journal_id and journal_title and starts the same tasks as the create dialog.
	 */
	public class JournalFolderAdapter extends BaseAdapter
	{
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			View v = convertView;

			// Reuses a recycled row when given one; child views are looked up again on every bind.
			if (v == null)
			{
				LayoutInflater vi = LayoutInflater.from(JournalSelectionActivity.this);
				v = vi.inflate(R.layout.journal_item, null);
			}

			LinearLayout ll_container = (LinearLayout) v.findViewById(R.id.ll_container);
			TextView journal_name = (TextView) v.findViewById(R.id.journal_name);
			TextView journal_article_count = (TextView) v.findViewById(R.id.journal_article_count);
			ImageView journal_more_btn = (ImageView)v.findViewById(R.id.journal_more_btn);
			// The per-folder menu button in journal_item is hidden on this picker.
			journal_more_btn.setVisibility(View.GONE);

			// A fresh listener is attached on each bind so it captures the current position, not
			// the one a recycled row was first built for.
			ll_container.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Set before the network check, so an offline tap still changes the shared
					// fields, though no task starts.
					journal_id = journalfolderlist.get(position).getJournal_id();
					journal_title = journalfolderlist.get(position).getJournal_name();
					if (Utils.isNetworkAvailable(JournalSelectionActivity.this))
					{
						// Same routing as the create dialog, plus a check that the article is not
						// already in the tapped folder.
						if (!getIntent().getStringExtra("SECTION").equalsIgnoreCase("JOURNAL"))
						{
							if (getIntent().getStringExtra("AJENDA").equalsIgnoreCase("CHANGE_FOLDER"))
							{
								// Reads the journal the article is in from the static list of its
								// SECTION; an unmatched SECTION leaves 0.
								int current_journal_id = 0;
								if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
								{
									current_journal_id = ListInitialisation.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id();
								}
								else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{
									current_journal_id = InterestArticle.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id();
								}
								else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									current_journal_id = BlogsArticles.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id();
								}

								// E.g. an article already in journal 5 and a tap on folder 5 gives
								// the toast and no request.
								if (current_journal_id != journal_id)
								{
									new AsynkChangeFolderArticleFromFolderNormal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.article_journal_folder_change));
								}
								else
								{
									Toast.makeText(getApplicationContext(), "This Article is already in this folder", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Saving...", Toast.LENGTH_SHORT).show();
								new AsynkAddingjournal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.add_journal));
							}
						}
						else
						{
							// In the JOURNAL section the article's current journal comes from the
							// CURRENT_JOURNAL_ID extra instead of the article object.
							if (getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0) != journal_id)
							{
								new AsynkChangeFolderArticleFromFolder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url) + getString(R.string.article_journal_folder_change));
							}
							else
							{
								Toast.makeText(getApplicationContext(), "This Article is already in this folder", Toast.LENGTH_LONG).show();
							}
						}
					}
					else
					{
						Toast.makeText(JournalSelectionActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
					}
				}
			});

			journal_name.setText(journalfolderlist.get(position).getJournal_name());

			// Only a count of exactly 1 uses the singular: 0 gives "0 Articles", 1 "1 Article", 2
			// "2 Articles".
			if (journalfolderlist.get(position).getJournal_articles_count() != 1)
				journal_article_count.setText(journalfolderlist.get(position).getJournal_articles_count() + " Articles");
			else
				journal_article_count.setText(journalfolderlist.get(position).getJournal_articles_count() + " Article");

			return v;
		}

		@Override
		public int getCount()
		{
			// Reads the field each time, so it follows the reference swap in AsynkJournalsData.
			return journalfolderlist.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are read from journalfolderlist by position inside getView, so this value is
			// not used by the shown code.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.journal_add:

				break;

			default:
				return super.onMenuItemSelected(featureId, item);
		}
		return true;
	}

	/**
	 * Records the URI of each image loaded with a non-null bitmap in a list shared by all
	 * instances.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		/**
		 * Static and wrapped with synchronizedList, so each single call on the list holds its
		 * lock; contains followed by add are two separate calls.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				ImageView imageView = (ImageView) view;
				// A URI is added only when contains reports it absent at that moment.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Moves the article at CURRENTPOSITION of JournalArticleList's static list from journal
	 * CURRENT_JOURNAL_ID into journal_id (or a new journal when 0) via host_url +
	 * article_journal_folder_change. On SUCCEED it updates feed copies of the article, prepends it
	 * to the new journal's array, removes it from the old one and returns RESULT_OK.
	 */
	class AsynkChangeFolderArticleFromFolder extends AsyncTask<String, String, String>
	{
		boolean create_new_fdr = false;
		// This task's own copies, taken in onPreExecute, so a later row tap cannot change them.
		int journal_id;
		String journal_title;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			journal_id = JournalSelectionActivity.this.journal_id;
			journal_title = JournalSelectionActivity.this.journal_title;
			if (journal_id == 0)
			{
				create_new_fdr = true;
			}
		}

		@Override
		protected String doInBackground(String... f_url)
		{
			String status = null;
			try
			{
				JSONObject json_input = new JSONObject();

				json_input.put("USER_ID", user_id);
				// The source journal comes from the intent extra; a missing extra sends 0.
				json_input.put("CURRENT_JOURNAL_ID", getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0));
				json_input.put("NEW_JOURNAL_ID", journal_id);
				json_input.put("JOURNAL_NAME", journal_title);
				// The article is read from JournalArticleList, not from the SECTION lists used by
				// the other tasks.
				json_input.put("ARTICLES_ID", JournalArticleList.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getId());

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
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					Log.i("TAG", responseBody + "");
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					// As in the save task, any status but FAILED takes the server's JOURNAL_ID as
					// the destination id.
					if (!status.equalsIgnoreCase("FAILED"))
						journal_id = jsonresp.getInt("JOURNAL_ID");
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
					Log.i("Throwble", "" + t.toString());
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
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// Only SUCCEED is a move; any other status, or a null result from a network or parse
				// failure, shows the failure message.
				if ("SUCCEED".equalsIgnoreCase(result))
				{
					// Same folder-cache append as the save task, with a count of 1 for the new
					// folder.
					if (create_new_fdr)
					{

						ArrayList<JournalFolderClass> journalfolderlist_temp = new ArrayList<JournalFolderClass>();
						if (!Journal.getString("JOURNALFOLDER", "").equalsIgnoreCase(""))
						{
							String journalfolderdata = Journal.getString("JOURNALFOLDER", "");
							try
							{
								JSONArray dataarray = new JSONArray("" + journalfolderdata);

								for (int i = 0; i < dataarray.length(); i++)
								{
									JSONObject dataobj = dataarray.getJSONObject(i);
									journalfolderlist_temp.add(new JournalFolderClass(dataobj.getInt("JOURNAL_ID"), dataobj.getString("JOURNAL_NAME"), dataobj.getInt("JOURNAL_ARTICLE_COUNT")));
								}

								JSONArray json_array_list = new JSONArray();
								for (int i = 0; i < journalfolderlist_temp.size(); i++)
								{
									JSONObject json_input_obj = new JSONObject();
									json_input_obj.put("JOURNAL_ID", journalfolderlist_temp.get(i).getJournal_id());
									json_input_obj.put("JOURNAL_NAME", journalfolderlist_temp.get(i).getJournal_name());
									json_input_obj.put("JOURNAL_ARTICLE_COUNT", journalfolderlist_temp.get(i).getJournal_articles_count());

									json_array_list.put(json_input_obj);
								}

								JSONObject json_input_obj = new JSONObject();
								json_input_obj.put("JOURNAL_ID", journal_id);
								json_input_obj.put("JOURNAL_NAME", journal_title);
								json_input_obj.put("JOURNAL_ARTICLE_COUNT", 1);

								json_array_list.put(json_input_obj);

								SharedPreferences.Editor editor = Journal.edit();
								editor.putString("JOURNALFOLDER", json_array_list + "");
								editor.commit();
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					// The position must still point at the moved article here; it is read several
					// times before the removal further down.
					int current_pos = getIntent().getIntExtra("CURRENTPOSITION", 0);
					// Feed copies are matched by this id, not by position, since the feed lists
					// are ordered independently of the journal list.
					long Article_id = JournalArticleList.test_article_class_list.get(current_pos).getId();
					for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++)
					{
						// Items with id 0 never match, even when Article_id is itself 0.
						if (ListInitialisation.test_article_class_list.get(i).getId() != 0 && ListInitialisation.test_article_class_list.get(i).getId() == Article_id)
						{
							ListInitialisation.test_article_class_list.get(i).setIs_journal(1);
							ListInitialisation.test_article_class_list.get(i).setJournal_id(journal_id);
							ListInitialisation.test_article_class_list.get(i).setJournal_name(journal_title);
						}
					}

					// ArticleDetailFragmentActivity.section picks which feed list to search for
					// copies of the article; a value matching none of the three updates none.
					if (ArticleDetailFragmentActivity.section.equalsIgnoreCase("TIMELINE"))
					{
						for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++)
						{
							if (ListInitialisation.test_article_class_list.get(i).getId() != 0 && ListInitialisation.test_article_class_list.get(i).getId() == Article_id)
							{
								ListInitialisation.test_article_class_list.get(i).setIs_journal(1);
								ListInitialisation.test_article_class_list.get(i).setJournal_id(journal_id);
								ListInitialisation.test_article_class_list.get(i).setJournal_name(journal_title);
							}
						}
					}
					else if (ArticleDetailFragmentActivity.section.equalsIgnoreCase("INTEREST"))
					{
						for (int i = 0; i < InterestArticle.test_article_class_list.size(); i++)
						{
							if (InterestArticle.test_article_class_list.get(i).getId() != 0 && InterestArticle.test_article_class_list.get(i).getId() == Article_id)
							{
								InterestArticle.test_article_class_list.get(i).setIs_journal(1);
								InterestArticle.test_article_class_list.get(i).setJournal_id(journal_id);
								InterestArticle.test_article_class_list.get(i).setJournal_name(journal_title);
							}
						}
					}
					else if (ArticleDetailFragmentActivity.section.equalsIgnoreCase("BLOGS"))
					{
						for (int i = 0; i < BlogsArticles.test_article_class_list.size(); i++)
						{
							if (BlogsArticles.test_article_class_list.get(i).getId() != 0 && BlogsArticles.test_article_class_list.get(i).getId() == Article_id)
							{
								BlogsArticles.test_article_class_list.get(i).setIs_journal(1);
								BlogsArticles.test_article_class_list.get(i).setJournal_id(journal_id);
								BlogsArticles.test_article_class_list.get(i).setJournal_name(journal_title);
							}
						}
					}

					// Same key set as the journal entries built by the save task, with status 1
					// and the destination id and name.
					JSONObject json_input_change_folder = new JSONObject();
					json_input_change_folder.put("BLOG_LOGO", JournalArticleList.test_article_class_list.get(current_pos).getBlog_logo());
					json_input_change_folder.put("ARTICLE_PIC_LINK", JournalArticleList.test_article_class_list.get(current_pos).getMediaThumbnail());
					json_input_change_folder.put("BLOG_TITLE", JournalArticleList.test_article_class_list.get(current_pos).getBlog_name());
					json_input_change_folder.put("INTEREST_ID", JournalArticleList.test_article_class_list.get(current_pos).getInterest_id());
					json_input_change_folder.put("BLOG_NO_IMG", JournalArticleList.test_article_class_list.get(current_pos).getBlog_no_image());
					json_input_change_folder.put("BLOG_ID", JournalArticleList.test_article_class_list.get(current_pos).getBlog_id());
					json_input_change_folder.put("BLOG_FOLLOW_STATUS", JournalArticleList.test_article_class_list.get(current_pos).getBlog_folow_status());

					json_input_change_folder.put("ARTICLE_TITLE", JournalArticleList.test_article_class_list.get(current_pos).getTitle());

					json_input_change_folder.put("BLOG_NO_IMG_URL", JournalArticleList.test_article_class_list.get(current_pos).getBg_img());
					json_input_change_folder.put("ARTICLE_LINK", JournalArticleList.test_article_class_list.get(current_pos).getUri());
					json_input_change_folder.put("ARTICLE_DESCRIPTION", JournalArticleList.test_article_class_list.get(current_pos).getDescription());
					json_input_change_folder.put("ARTICLE_DATE", JournalArticleList.test_article_class_list.get(current_pos).getArticle_actual_date());
					json_input_change_folder.put("ARTICLE_ACTUAL_DATE", JournalArticleList.test_article_class_list.get(current_pos).getArticle_actual_date());
					json_input_change_folder.put("ARTICLE_ID", JournalArticleList.test_article_class_list.get(current_pos).getId());
					json_input_change_folder.put("JOURNAL_ID", journal_id);
					json_input_change_folder.put("JOURNAL_NAME", journal_title);
					json_input_change_folder.put("ARTICLE_JOURNAL_STATUS", 1);
					json_input_change_folder.put("ARTICLE_SHARED_LINK", JournalArticleList.test_article_class_list.get(current_pos).getArticle_shared_link());

					// Same prepend as the save task: a stored "[{a}]" becomes "[{moved},{a}]",
					// while a missing or "[]" value becomes "[{moved}]".
					if (journal_id != 0)
					{
						// an empty array "[]" takes the one-element branch below
						if (Journal.getString("" + journal_id, "").length() > 2)
						{
							String journaldata = Journal.getString("" + journal_id, "");

							SharedPreferences.Editor editor = Journal.edit();
							editor.putString("" + journal_id, "[" + json_input_change_folder + "," + journaldata.substring(1));
							editor.commit();
						}
						else
						{
							SharedPreferences.Editor editor = Journal.edit();
							editor.putString("" + journal_id, "[" + json_input_change_folder + "]");
							editor.commit();
						}
					}

					// Removal comes after every read at current_pos; removing earlier would shift
					// the next article into that index and copy the wrong one.
					JournalArticleList.test_article_class_list.remove(current_pos);
					JSONArray json_array = new JSONArray();

					// The source journal's stored array is rebuilt from what remains in
					// JournalArticleList's static list, in its current order.
					for (int i = 0; i < JournalArticleList.test_article_class_list.size(); i++)
					{
						JSONObject json_input = new JSONObject();
						json_input.put("BLOG_LOGO", JournalArticleList.test_article_class_list.get(i).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK", JournalArticleList.test_article_class_list.get(i).getMediaThumbnail());
						json_input.put("BLOG_TITLE", JournalArticleList.test_article_class_list.get(i).getBlog_name());
						json_input.put("INTEREST_ID", JournalArticleList.test_article_class_list.get(i).getInterest_id());
						json_input.put("BLOG_NO_IMG", JournalArticleList.test_article_class_list.get(i).getBlog_no_image());
						json_input.put("BLOG_ID", JournalArticleList.test_article_class_list.get(i).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS", JournalArticleList.test_article_class_list.get(i).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", JournalArticleList.test_article_class_list.get(i).getTitle());

						json_input.put("BLOG_NO_IMG_URL", JournalArticleList.test_article_class_list.get(i).getBg_img());
						json_input.put("ARTICLE_LINK", JournalArticleList.test_article_class_list.get(i).getUri());
						json_input.put("ARTICLE_DESCRIPTION", JournalArticleList.test_article_class_list.get(i).getDescription());
						json_input.put("ARTICLE_DATE", JournalArticleList.test_article_class_list.get(i).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE", JournalArticleList.test_article_class_list.get(i).getArticle_actual_date());
						json_input.put("ARTICLE_ID", JournalArticleList.test_article_class_list.get(i).getId());
						json_input.put("JOURNAL_ID", JournalArticleList.test_article_class_list.get(i).getJournal_id());
						json_input.put("JOURNAL_NAME", JournalArticleList.test_article_class_list.get(i).getJournal_name());
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input.put("ARTICLE_SHARED_LINK", JournalArticleList.test_article_class_list.get(i).getArticle_shared_link());

						json_array.put(json_input);
					}
					// A local of the same name over the same "Journal" file, so it writes to the
					// same store as the field.
					SharedPreferences Journal = getSharedPreferences("Journal", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = Journal.edit();
					// Overwrites the source journal's key, e.g. "5"; if the extra is missing the
					// key is "0".
					editor.putString("" + getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0), json_array + "");
					editor.commit();

					Toast.makeText(JournalSelectionActivity.this, "Folder chanege successfully ", Toast.LENGTH_SHORT).show();
					// Unlike the other two tasks, this one reports RESULT_OK to the activity that
					// started it.
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
				}
				else
				{
					// Any status except SUCCEED, or a null result, leaves every cache and list
					// untouched.
					Toast.makeText(JournalSelectionActivity.this, "Fail to change folder, Please try again", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Moves a feed article (Timeline, Interests or Blogs section) that is already in a journal
	 * into journal_id, or into a new journal when 0. The source journal is read from the article
	 * object for the request, while the local array rewritten afterwards is the one under the
	 * CURRENT_JOURNAL_ID extra.
	 */
	class AsynkChangeFolderArticleFromFolderNormal extends AsyncTask<String, String, String>
	{
		boolean create_new_fdr = false;
		// This task's own copies, taken in onPreExecute, so a later row tap cannot change them.
		int journal_id;
		String journal_title;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			journal_id = JournalSelectionActivity.this.journal_id;
			journal_title = JournalSelectionActivity.this.journal_title;
			if (journal_id == 0)
			{
				create_new_fdr = true;
			}
		}

		@Override
		protected String doInBackground(String... f_url)
		{
			String status = null;
			try
			{
				JSONObject json_input = new JSONObject();

				json_input.put("USER_ID", user_id);
				json_input.put("NEW_JOURNAL_ID", journal_id);
				json_input.put("JOURNAL_NAME", journal_title);

				Log.i("DATA OUT PUT IS", user_id + " " + getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0) + " " + journal_id);

				// For each section, the request carries the article id and its current journal id
				// from the same static list entry.
				if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
				{
					json_input.put("ARTICLES_ID", ListInitialisation.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getId());
					json_input.put("CURRENT_JOURNAL_ID", ListInitialisation.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id());

				}
				else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
				{
					json_input.put("ARTICLES_ID", InterestArticle.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getId());
					json_input.put("CURRENT_JOURNAL_ID", InterestArticle.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id());
				}
				else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
				{
					json_input.put("ARTICLES_ID", BlogsArticles.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getId());
					json_input.put("CURRENT_JOURNAL_ID", BlogsArticles.test_article_class_list.get(getIntent().getIntExtra("CURRENTPOSITION", 0)).getJournal_id());
				}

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
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					Log.i("TAG", responseBody + "");
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					// Same id handling as the other tasks: the server's JOURNAL_ID replaces the
					// task's copy unless the status is FAILED.
					if (!status.equalsIgnoreCase("FAILED"))
						journal_id = jsonresp.getInt("JOURNAL_ID");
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
					Log.i("Throwble", "" + t.toString());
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
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			try
			{
				// Same rule as the in-journal move: only SUCCEED counts as success.
				if ("SUCCEED".equalsIgnoreCase(result))
				{
					// Same folder-cache append as the other tasks when the destination is new.
					if (create_new_fdr)
					{

						ArrayList<JournalFolderClass> journalfolderlist_temp = new ArrayList<JournalFolderClass>();
						if (!Journal.getString("JOURNALFOLDER", "").equalsIgnoreCase(""))
						{
							String journalfolderdata = Journal.getString("JOURNALFOLDER", "");
							try
							{
								JSONArray dataarray = new JSONArray("" + journalfolderdata);

								for (int i = 0; i < dataarray.length(); i++)
								{
									JSONObject dataobj = dataarray.getJSONObject(i);
									journalfolderlist_temp.add(new JournalFolderClass(dataobj.getInt("JOURNAL_ID"), dataobj.getString("JOURNAL_NAME"), dataobj.getInt("JOURNAL_ARTICLE_COUNT")));
								}

								JSONArray json_array_list = new JSONArray();
								for (int i = 0; i < journalfolderlist_temp.size(); i++)
								{
									JSONObject json_input_obj = new JSONObject();
									json_input_obj.put("JOURNAL_ID", journalfolderlist_temp.get(i).getJournal_id());
									json_input_obj.put("JOURNAL_NAME", journalfolderlist_temp.get(i).getJournal_name());
									json_input_obj.put("JOURNAL_ARTICLE_COUNT", journalfolderlist_temp.get(i).getJournal_articles_count());

									json_array_list.put(json_input_obj);
								}

								JSONObject json_input_obj = new JSONObject();
								json_input_obj.put("JOURNAL_ID", journal_id);
								json_input_obj.put("JOURNAL_NAME", journal_title);
								json_input_obj.put("JOURNAL_ARTICLE_COUNT", 1);

								json_array_list.put(json_input_obj);

								SharedPreferences.Editor editor = Journal.edit();
								editor.putString("JOURNALFOLDER", json_array_list + "");
								editor.commit();
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}

					// Re-read here because onPostExecute has no access to doInBackground's locals.
					int current_pos = getIntent().getIntExtra("CURRENTPOSITION", 0);

					JSONObject json_input_change_folder = new JSONObject();
					JSONArray json_array = new JSONArray();
					// test_article_class_list collects the source journal's remaining articles;
					// article_id stays 0 if SECTION matches none of the branches below.
					ArrayList<Testing_Article_Class> test_article_class_list = new ArrayList<Testing_Article_Class>();
					long article_id = 0;
					if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{
						json_input_change_folder.put("BLOG_LOGO", ListInitialisation.test_article_class_list.get(current_pos).getBlog_logo());
						json_input_change_folder.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input_change_folder.put("BLOG_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getBlog_name());
						json_input_change_folder.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(current_pos).getInterest_id());
						json_input_change_folder.put("BLOG_NO_IMG", ListInitialisation.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input_change_folder.put("BLOG_ID", ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
						json_input_change_folder.put("BLOG_FOLLOW_STATUS", ListInitialisation.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input_change_folder.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getTitle());

						json_input_change_folder.put("BLOG_NO_IMG_URL", ListInitialisation.test_article_class_list.get(current_pos).getBg_img());
						json_input_change_folder.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(current_pos).getUri());
						json_input_change_folder.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(current_pos).getDescription());
						json_input_change_folder.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
						json_input_change_folder.put("JOURNAL_ID", journal_id);
						json_input_change_folder.put("JOURNAL_NAME", journal_title);
						json_input_change_folder.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input_change_folder.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(current_pos).getArticle_shared_link());

						// Updates the article in place in the shared static list, then records its
						// id for filtering the source journal.
						ListInitialisation.test_article_class_list.get(current_pos).setIs_journal(1);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_name(journal_title);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						article_id = ListInitialisation.test_article_class_list.get(current_pos).getId();

						// As in the save task, only the Timeline section rewrites the whole
						// timeline cache with the new journal flags.
						JSONArray array = new JSONArray();

						for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++)
						{
							JSONObject obj = new JSONObject();

							obj.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(i).getId());
							obj.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(i).getTitle());
							obj.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(i).getDescription());
							obj.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(i).getUri());
							obj.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(i).getMediaThumbnail());
							obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getActual_date());
							obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
							obj.put("BLOG_TITLE", ListInitialisation.test_article_class_list.get(i).getBlog_name());
							obj.put("BLOG_LOGO", ListInitialisation.test_article_class_list.get(i).getBlog_logo());
							obj.put("BLOG_FOLLOW_STATUS", ListInitialisation.test_article_class_list.get(i).getBlog_folow_status());
							obj.put("BLOG_ID", ListInitialisation.test_article_class_list.get(i).getBlog_id());
							obj.put("INTEREST_ID", ListInitialisation.test_article_class_list.get(i).getInterest_id());
							obj.put("BLOG_NO_IMG", ListInitialisation.test_article_class_list.get(i).getBlog_no_image());
							obj.put("BLOG_NO_IMG_URL", ListInitialisation.test_article_class_list.get(i).getBg_img());
							obj.put("ARTICLE_ACTUAL_DATE", ListInitialisation.test_article_class_list.get(i).getArticle_actual_date());
							obj.put("ARTICLE_JOURNAL_STATUS", ListInitialisation.test_article_class_list.get(i).getIs_journal());
							obj.put("JOURNAL_ID", ListInitialisation.test_article_class_list.get(i).getJournal_id());
							obj.put("JOURNAL_NAME", ListInitialisation.test_article_class_list.get(i).getJournal_name());
							obj.put("ARTICLE_SHARED_LINK", ListInitialisation.test_article_class_list.get(i).getArticle_shared_link());

							array.put(obj);
						}

						SharedPreferences.Editor editor1 = TimelinePref.edit();
						editor1.putInt("IsTimelineHavingData", 1);
						editor1.putString("Data", array + "");
						editor1.commit();

					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
					{
						json_input_change_folder.put("BLOG_LOGO", InterestArticle.test_article_class_list.get(current_pos).getBlog_logo());
						json_input_change_folder.put("ARTICLE_PIC_LINK", InterestArticle.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input_change_folder.put("BLOG_TITLE", InterestArticle.test_article_class_list.get(current_pos).getBlog_name());
						json_input_change_folder.put("INTEREST_ID", InterestArticle.test_article_class_list.get(current_pos).getInterest_id());
						json_input_change_folder.put("BLOG_NO_IMG", InterestArticle.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input_change_folder.put("BLOG_ID", InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
						json_input_change_folder.put("BLOG_FOLLOW_STATUS", InterestArticle.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input_change_folder.put("ARTICLE_TITLE", InterestArticle.test_article_class_list.get(current_pos).getTitle());

						json_input_change_folder.put("BLOG_NO_IMG_URL", InterestArticle.test_article_class_list.get(current_pos).getBg_img());
						json_input_change_folder.put("ARTICLE_LINK", InterestArticle.test_article_class_list.get(current_pos).getUri());
						json_input_change_folder.put("ARTICLE_DESCRIPTION", InterestArticle.test_article_class_list.get(current_pos).getDescription());
						json_input_change_folder.put("ARTICLE_DATE", InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ACTUAL_DATE", InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
						json_input_change_folder.put("JOURNAL_ID", journal_id);
						json_input_change_folder.put("JOURNAL_NAME", journal_title);
						json_input_change_folder.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input_change_folder.put("ARTICLE_SHARED_LINK", InterestArticle.test_article_class_list.get(current_pos).getArticle_shared_link());

						InterestArticle.test_article_class_list.get(current_pos).setIs_journal(1);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_name(journal_title);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						article_id = InterestArticle.test_article_class_list.get(current_pos).getId();

					}
					else if (getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
					{
						json_input_change_folder.put("BLOG_LOGO", BlogsArticles.test_article_class_list.get(current_pos).getBlog_logo());
						json_input_change_folder.put("ARTICLE_PIC_LINK", BlogsArticles.test_article_class_list.get(current_pos).getMediaThumbnail());
						json_input_change_folder.put("BLOG_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getBlog_name());
						json_input_change_folder.put("INTEREST_ID", BlogsArticles.test_article_class_list.get(current_pos).getInterest_id());
						json_input_change_folder.put("BLOG_NO_IMG", BlogsArticles.test_article_class_list.get(current_pos).getBlog_no_image());
						json_input_change_folder.put("BLOG_ID", BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
						json_input_change_folder.put("BLOG_FOLLOW_STATUS", BlogsArticles.test_article_class_list.get(current_pos).getBlog_folow_status());

						json_input_change_folder.put("ARTICLE_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getTitle());

						json_input_change_folder.put("BLOG_NO_IMG_URL", BlogsArticles.test_article_class_list.get(current_pos).getBg_img());
						json_input_change_folder.put("ARTICLE_LINK", BlogsArticles.test_article_class_list.get(current_pos).getUri());
						json_input_change_folder.put("ARTICLE_DESCRIPTION", BlogsArticles.test_article_class_list.get(current_pos).getDescription());
						json_input_change_folder.put("ARTICLE_DATE", BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ACTUAL_DATE", BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date());
						json_input_change_folder.put("ARTICLE_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
						json_input_change_folder.put("JOURNAL_ID", journal_id);
						json_input_change_folder.put("JOURNAL_NAME", journal_title);
						json_input_change_folder.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input_change_folder.put("ARTICLE_SHARED_LINK", BlogsArticles.test_article_class_list.get(current_pos).getArticle_shared_link());

						BlogsArticles.test_article_class_list.get(current_pos).setIs_journal(1);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_name(journal_title);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_id(journal_id);
						article_id = BlogsArticles.test_article_class_list.get(current_pos).getId();

					}

					// Prepends the moved entry to the destination journal's stored array, splicing
					// the string as in the save task.
					if (journal_id != 0)
					{
						// an empty array "[]" takes the one-element branch below
						if (Journal.getString("" + journal_id, "").length() > 2)
						{
							String journaldata = Journal.getString("" + journal_id, "");
							SharedPreferences.Editor editor = Journal.edit();
							// Same splice as the other tasks.
							editor.putString("" + journal_id, "[" + json_input_change_folder + "," + journaldata.substring(1));
							editor.commit();
						}
						else
						{
							SharedPreferences.Editor editor = Journal.edit();
							editor.putString("" + journal_id, "[" + json_input_change_folder + "]");
							editor.commit();
						}
					}

					// Rebuild the previous journal's list without the moved article
					if (!Journal.getString("" + getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0), "").equalsIgnoreCase(""))
					{
						// The source array is read under the CURRENT_JOURNAL_ID extra; a missing
						// or empty stored value skips the rebuild, and an empty array is written
						// back below.
						String journaldata = Journal.getString("" + getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0), "");

						try
						{

							// Parsed fully so entries can be filtered by id, unlike the string
							// splice used for the destination.
							JSONArray timeline_array = new JSONArray("" + journaldata);

							for (int i = 0; i < timeline_array.length(); i++)
							{
								JSONObject itemobj = timeline_array.getJSONObject(i);
								String article_date = itemobj.getString("ARTICLE_DATE");
								Log.i("Article id is", "" + article_id);
								// Keeps every entry whose id differs from the moved one, e.g.
								// stored ids 11, 12, 13 with 12 moved leave 11 and 13.
								if (itemobj.getLong("ARTICLE_ID") != article_id)
								{
									Log.i("inside Article id is", ""
											+ itemobj.getLong("ARTICLE_ID"));
									// Any entry missing one of these keys throws and ends the
									// loop; entries kept up to that point are still written back
									// below.
									test_article_class_list.add(new Testing_Article_Class(itemobj.getLong("ARTICLE_ID"), itemobj.getString("ARTICLE_TITLE"), itemobj.getString("ARTICLE_DESCRIPTION"), itemobj.getString("ARTICLE_LINK"), itemobj.getString("ARTICLE_PIC_LINK"), article_date, itemobj.getString("ARTICLE_DATE"), itemobj.getString("BLOG_TITLE"), itemobj.getString("BLOG_LOGO"), itemobj.getString("BLOG_FOLLOW_STATUS"), itemobj.getLong("BLOG_ID"), itemobj.getLong("INTEREST_ID"), "", itemobj.getInt("BLOG_NO_IMG"), itemobj.getString("BLOG_NO_IMG_URL"), itemobj.getString("ARTICLE_ACTUAL_DATE"), 1, itemobj.getInt("JOURNAL_ID"), itemobj.getString("JOURNAL_NAME"), itemobj.getString("ARTICLE_SHARED_LINK")));
								}
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					// Re-serialises the kept entries with the same key set as other stored journal
					// entries, each with status 1.
					for (int i = 0; i < test_article_class_list.size(); i++)
					{
						JSONObject json_input = new JSONObject();
						json_input.put("BLOG_LOGO", test_article_class_list.get(i).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK", test_article_class_list.get(i).getMediaThumbnail());
						json_input.put("BLOG_TITLE", test_article_class_list.get(i).getBlog_name());
						json_input.put("INTEREST_ID", test_article_class_list.get(i).getInterest_id());
						json_input.put("BLOG_NO_IMG", test_article_class_list.get(i).getBlog_no_image());
						json_input.put("BLOG_ID", test_article_class_list.get(i).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS", test_article_class_list.get(i).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", test_article_class_list.get(i).getTitle());

						json_input.put("BLOG_NO_IMG_URL", test_article_class_list.get(i).getBg_img());
						json_input.put("ARTICLE_LINK", test_article_class_list.get(i).getUri());
						json_input.put("ARTICLE_DESCRIPTION", test_article_class_list.get(i).getDescription());
						json_input.put("ARTICLE_DATE", test_article_class_list.get(i).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE", test_article_class_list.get(i).getArticle_actual_date());
						json_input.put("ARTICLE_ID", test_article_class_list.get(i).getId());
						json_input.put("JOURNAL_ID", test_article_class_list.get(i).getJournal_id());
						json_input.put("JOURNAL_NAME", test_article_class_list.get(i).getJournal_name());
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input.put("ARTICLE_SHARED_LINK", test_article_class_list.get(i).getArticle_shared_link());

						json_array.put(json_input);
					}

					SharedPreferences Journal = getSharedPreferences("Journal", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = Journal.edit();
					// Overwrites the source key; with nothing kept the value becomes "[]".
					editor.putString("" + getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0), json_array + "");
					editor.commit();

					Toast.makeText(JournalSelectionActivity.this, "Folder chanege successfully ", Toast.LENGTH_SHORT).show();

					// No result is set here, so the caller gets the default result.
					finish();
					overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
				}
				else
				{
					Toast.makeText(JournalSelectionActivity.this, "Fail to change folder, Please try again", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes with the same exit animation as after a save; no result is set, so the caller
	 * receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
	}
}
