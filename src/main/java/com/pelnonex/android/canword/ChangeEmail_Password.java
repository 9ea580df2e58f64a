/*
 * Lets a signed-in user change either their email or their password, choosing the mode from the
 * "CHANGE" intent extra each time it is needed. onCreate sets up a custom action bar, reads the
 * stored email and user id from the local UsetLoginTable, then shows one of two input layouts. The
 * done button checks the visible fields and, when a network is available, starts one of two
 * AsyncTasks that POST a JSON body to a URL built from string resources. When the server reports
 * "SUCCEED", each task rewrites local row ID=1 from the returned USER_DATA, and its onPostExecute
 * shows a toast and leaves the screen on success.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.sqlite.BlogAppDB;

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
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmail_Password extends BaseActivity {
	/**
	 * current_email displays the stored email, and it is the value the typed new email is compared
	 * against.
	 */
	TextView txt, current_email;
	Button login_back_button, login_done_button;
	TextView login_header;
	EditText edt_new_email, edt_new_password;

	EditText psw_edt_current_password, psw_edt_new_password;

	LinearLayout change_email_layout, change_password_layout;
	/**
	 * blogappDB is kept as a field so the background tasks can reopen a writable database. db is
	 * reassigned on each open and closed after each use.
	 */
	BlogAppDB blogappDB;
	SQLiteDatabase db;
	/**
	 * Both are filled by the cursor loop in onCreate. With several rows they hold the last row's
	 * values, and with no rows they stay null and 0.
	 */
	String email_id;
	int user_id;
	/**
	 * Made visible in each task's onPreExecute and hidden again in its onPostExecute.
	 */
	ProgressBar opration_loader;
	/**
	 * Captured once in onCreate; its ID is sent to the server as TIME_ZONE_NAME by both tasks.
	 */
	TimeZone tz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default zone is read here, before any task runs, so both requests send the same
		// zone.
		tz = TimeZone.getDefault();
		LayoutInflater mInflater = (LayoutInflater) getActionBar()
				.getThemedContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so its size comes from the ActionBar.LayoutParams given to
		// setCustomView below.
		View customActionBarView = mInflater.inflate(
				R.layout.login_topbar, null);
		// Show only the custom view: hide the home and title areas
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(customActionBarView,
				new ActionBar.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		login_header = (TextView) customActionBarView
				.findViewById(R.id.login_header);
		login_back_button = (Button) customActionBarView
				.findViewById(R.id.login_back_button);
		login_done_button = (Button) customActionBarView
				.findViewById(R.id.login_done_button);
		login_done_button.setVisibility(View.VISIBLE);
		login_back_button.setVisibility(View.VISIBLE);

		// The extra must be present, because it is dereferenced directly. Any value other than
		// "EMAIL", ignoring case, selects password mode; for example "email" gives the Email
		// header and "pwd" gives Password.
		if (getIntent().getStringExtra("CHANGE")
				.equalsIgnoreCase("EMAIL")) {
			login_header.setText("Email");
		} else {
			login_header.setText("Password");
		}

		blogappDB = new BlogAppDB(this);
		db = blogappDB.getWritableDatabase();

		// Each row overwrites email_id and user_id, so after the loop they hold the values of the
		// row visited last.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					email_id = c.getString(c.getColumnIndex("Email"));
					user_id = c.getInt(c.getColumnIndex("UserLoginID"));
				} while (c.moveToNext());
			}
		}
		c.close();
		// The database is closed here; each task reopens it through blogappDB before writing.
		db.close();
		login_back_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The handler uses edt_new_email and the other fields assigned further down. This works
		// because a click can only arrive after onCreate has returned.
		login_done_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getIntent().getStringExtra("CHANGE")
						.equalsIgnoreCase("EMAIL")) {

					// Email mode runs its checks in this order: email not blank, email matches the
					// address pattern, password not blank, trimmed password length of at least 6,
					// new email different from the shown one ignoring case. Only the first check
					// that fails shows its toast.
					if (edt_new_email.getText().toString().trim().length() != 0) {

						// The pattern is matched against the untrimmed text, so an address with
						// surrounding spaces fails here even though it passed the blank check.
						if (android.util.Patterns.EMAIL_ADDRESS.matcher(
								edt_new_email.getText().toString()).matches()) {

							if (edt_new_password.getText().toString().trim()
									.length() != 0) {
								// The length test uses the trimmed text, so " abc12 " counts as 5
								// characters and is rejected.
								if (edt_new_password.getText().toString()
										.trim().length() > 5) {
									if (!edt_new_email.getText().toString()
											.trim()
											.equalsIgnoreCase(
													""
															+ current_email
																	.getText()
																	.toString()
																	.trim())) {
										// The request starts only when this returns true;
										// otherwise the user sees a connection toast and nothing
										// is sent.
										if (Utils
												.isNetworkAvailable(ChangeEmail_Password.this)) {
											// The endpoint is host_url followed directly by
											// change_email, with no separator added.
											new Asynk_email_change()
													.executeOnExecutor(
															AsyncTask.THREAD_POOL_EXECUTOR,
															getString(R.string.host_url)
																	+ getString(R.string.change_email));
										} else {

											Toast.makeText(
													ChangeEmail_Password.this,
													"Please check internet connection",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												ChangeEmail_Password.this,
												"You can't set new email as same as your current email",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											ChangeEmail_Password.this,
											"Your password must be at least 6 characters in length",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(
										ChangeEmail_Password.this,
										"Your password must be at least 6 characters in length",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(ChangeEmail_Password.this,
									"Please enter a valid email address",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ChangeEmail_Password.this,
								"Please enter a valid email address",
								Toast.LENGTH_LONG).show();
					}
				} else {
					// Password mode checks that the current password is not blank, the new
					// password is not blank and at least 6 trimmed characters, and the two differ.
					if (psw_edt_current_password.getText().toString().trim()
							.length() != 0) {
						if (psw_edt_new_password.getText().toString().trim()
								.length() != 0) {
							if (psw_edt_new_password.getText().toString()
									.trim().length() > 5) {

								// This comparison is case-sensitive, unlike the email comparison,
								// so "Secret1" and "secret1" count as different.
								if (!psw_edt_new_password.getText().toString()
										.trim()
										.equals(
												psw_edt_current_password
														.getText().toString()
														.trim())) {
									if (Utils
											.isNetworkAvailable(ChangeEmail_Password.this)) {
										new Asynk_password_change()
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														getString(R.string.host_url)
																+ getString(R.string.change_password));
									} else {

										Toast.makeText(
												ChangeEmail_Password.this,
												"Please check internet connection",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											ChangeEmail_Password.this,
											"You can't choose new password same as your current"
													+ "password",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(ChangeEmail_Password.this,
										"Please enter password atleast 6 characters",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(ChangeEmail_Password.this,
									"Please enter new password",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ChangeEmail_Password.this,
								"Please enter current password",
								Toast.LENGTH_LONG).show();
					}

				}
			}
		});

		login_header.setTypeface(bold);
		login_back_button.setTypeface(regular);
		login_done_button.setTypeface(regular);

		// The content view is set only after the action bar views are found. The body fields below
		// are looked up after it, because findViewById on the activity searches this layout.
		setContentView(R.layout.change_email_password);

		change_email_layout = (LinearLayout) findViewById(R.id.change_email_layout);
		current_email = (TextView) findViewById(R.id.current_email);
		edt_new_email = (EditText) findViewById(R.id.edt_new_email);
		edt_new_password = (EditText) findViewById(R.id.edt_new_password);

		change_password_layout = (LinearLayout) findViewById(R.id.change_password_layout);
		psw_edt_current_password = (EditText) findViewById(R.id.psw_edt_current_password);
		psw_edt_new_password = (EditText) findViewById(R.id.psw_edt_new_password);

		opration_loader = (ProgressBar) findViewById(R.id.opration_loader);

		// The same extra chooses which of the two layouts is visible, so it matches the header and
		// the done handler's branch.
		if (getIntent().getStringExtra("CHANGE")
				.equalsIgnoreCase("EMAIL")) {
			change_password_layout.setVisibility(View.GONE);
			change_email_layout.setVisibility(View.VISIBLE);

			// If no login row was read, email_id is null and the concatenation shows the text
			// "null".
			current_email.setText("" + email_id);

		} else {
			change_password_layout.setVisibility(View.VISIBLE);
			change_email_layout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onBackPressed() {
		// Also called from both tasks on success. The transition override comes after finish so
		// that these animations play as the screen closes.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
	}

	/**
	 * Sends the change-email request on a pool thread and reports the outcome on the UI thread.
	 */
	class Asynk_email_change extends AsyncTask<String, String, String> {
		/**
		 * Holds the server's MESSAGE for onPostExecute to map to a toast. It stays "" when the
		 * request fails before the response is parsed.
		 */
		String status_msg = "";

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			opration_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID", user_id);
				// EMAIL is the value read from the database in onCreate, not the text shown on
				// screen.
				json_input.put("EMAIL", email_id);
				json_input.put("NEW_EMAIL", edt_new_email.getText().toString());
				json_input.put("PASSWORD", edt_new_password.getText()
						.toString());
				json_input.put("TIME_ZONE_NAME", tz.getID());

				HttpParams httpParams = new BasicHttpParams();
				// Connect and read timeouts are each 1000 ms; a slower server raises an exception,
				// which leaves the status null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);

				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					// The request body is the JSON text encoded as UTF-8.
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// BasicResponseHandler returns the body as a string and throws
					// HttpResponseException, an IOException, for status codes of 300 and above.
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);

					// Expected shape is {"RESPONSE":{"STATUS","MESSAGE","USER_DATA":{...}}}. A
					// missing key throws JSONException, caught below, and status keeps whatever
					// was already read.
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					status_msg = jsonresp.getString("MESSAGE");
					// Only "SUCCEED" writes to the local database; other statuses are passed on to
					// onPostExecute unchanged.
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject jsonuserdata = jsonresp
								.getJSONObject("USER_DATA");
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
						// LoginType and RegistrationLevel are fixed values here, while the
						// password task takes the registration level from the server.
						values.put("LoginType", 1);
						values.put("UserLoginID",
								jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID", "");
						values.put("Username",
								jsonuserdata.getString("NAME"));
						values.put("Password",
								jsonuserdata.getString("PASSWORD"));
						values.put("LoginStatus", 1);
						values.put("RegistrationLevel", 2);
						values.put("DOB", "");
						values.put("ThumbImageUrl",
								jsonuserdata.getString("PROFILE_THUMB_PIC"));
						values.put("RegularImageUrl",
								jsonuserdata.getString("PROFILE_MAIN_PIC"));
						values.put("Gender", "");
						values.put("Email",
								jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						// Only the row with ID=1 is updated; if that row does not exist, nothing
						// changes locally.
						db.update("UsetLoginTable", values, "ID=1",
								null);
						db.close();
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
					// Runs whether or not the request succeeded, so the client's connections are
					// released on every path.
					httpclient.getConnectionManager().shutdown();
				}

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
			
			opration_loader.setVisibility(View.GONE);
			
			try {
				if (result == null || result.equalsIgnoreCase("FAILED")) {
				
					// Message codes are compared ignoring case, and an unrecognised code falls
					// through to the generic failure toast.
					if (status_msg.equalsIgnoreCase("EMAIL_ALREADY_EXIST")) {
						Toast.makeText(
								getApplicationContext(),
								"This email is already exist, Please try with diffeerent one",
								Toast.LENGTH_LONG).show();
					} else if (status_msg
							.equalsIgnoreCase("WRONG_OLD_EMAIL")) {
						Toast.makeText(getApplicationContext(),
								"Please enter a valid email address",
								Toast.LENGTH_LONG).show();
					} else if (status_msg.equalsIgnoreCase("WRONG_PASSWORD")) {
						Toast.makeText(getApplicationContext(),
								"Please enter correct password",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Fail to change email, Please try again",
								Toast.LENGTH_LONG).show();

					}

				} else {
					Toast.makeText(getApplicationContext(),
							"Email changed successfully", Toast.LENGTH_SHORT)
							.show();
					onBackPressed();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the change-password request on a pool thread. Unlike the email task, it keeps no
	 * MESSAGE and decides its outcome from STATUS alone.
	 */
	class Asynk_password_change extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			opration_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {
				JSONObject json_input = new JSONObject();
				json_input.put("USER_ID", user_id);
				// NEW_PASSWORD and PASSWORD come from the two password fields, read when the task
				// runs.
				json_input.put("NEW_PASSWORD", psw_edt_new_password.getText()
						.toString());
				json_input.put("PASSWORD", psw_edt_current_password.getText()
						.toString());
				json_input.put("TIME_ZONE_NAME", tz.getID());
				HttpParams httpParams = new BasicHttpParams();
				// Same 1000 ms connect and read timeouts as the email task.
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
					String responseBody = httpclient.execute(httppost,
							responseHandler);

					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					// A null status is returned when the request or parsing throws before this
					// line.
					status = jsonresp.getString("STATUS");
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject jsonuserdata = jsonresp
								.getJSONObject("USER_DATA");
						// The database is reopened here because onCreate closed it after reading
						// the login row.
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
						values.put("LoginType", 1);
						values.put("UserLoginID",
								jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID", "");
						values.put("Username",
								jsonuserdata.getString("NAME"));
						values.put("Password",
								jsonuserdata.getString("PASSWORD"));
						values.put("LoginStatus", 1);
						// REGISTRATION_LEVEL must be present in USER_DATA, or the JSONException
						// skips the update that follows.
						values.put("RegistrationLevel",
								jsonuserdata.getInt("REGISTRATION_LEVEL"));
						values.put("DOB", "");
						values.put("ThumbImageUrl",
								jsonuserdata.getString("PROFILE_THUMB_PIC"));
						values.put("RegularImageUrl",
								jsonuserdata.getString("PROFILE_MAIN_PIC"));
						values.put("Gender", "");
						values.put("Email",
								jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						db.update("UsetLoginTable", values, "ID=1",
								null);

						db.close();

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
					// Shuts down the client's connection manager on both the success and the
					// exception paths.
					httpclient.getConnectionManager().shutdown();
				}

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
			
			opration_loader.setVisibility(View.GONE);
			try {
				// Any non-null status other than "FAILED" comes here. "PASSWORD_NOT_MATCH" keeps
				// the user on the screen, and every other value, such as "SUCCEED", shows success
				// and closes the screen.
				if (result != null && !result.equalsIgnoreCase("FAILED")) {
					if (result.equalsIgnoreCase("PASSWORD_NOT_MATCH")) {
						Toast.makeText(getApplicationContext(),
								"Please enter correct current password",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Password changed successfully",
								Toast.LENGTH_LONG).show();
						onBackPressed();

					}

				} else {
					// Reached for "FAILED" and for null, which covers timeouts, network errors and
					// unparseable responses.
					Toast.makeText(getApplicationContext(),
							"Fail, Please try again", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
