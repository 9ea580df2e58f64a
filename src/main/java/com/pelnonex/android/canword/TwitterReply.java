/*
 * Runs a screen for composing a reply to a tweet. The text box starts with the COMPOSETEXT extra,
 * and the character limit is checked as the user types: 140 characters, or 118 when a gallery
 * image is attached. The picked image is downsampled and previewed, and the image container's
 * visibility marks whether one is attached. Send starts a background chain that checks the saved
 * login flag and may open the login web page, then posts the text and image as a reply to the
 * POSTID status using the stored OAuth token. Send closes the screen at once, so the result
 * appears later as a toast.
 */
package com.pelnonex.android.canword;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.hintdesk.core.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

import twitter4j.StatusUpdate;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterReply extends BaseActivity implements View.OnClickListener {

	/**
	 * Header and counter views from the custom action bar and content layout; the counter shows
	 * the current text length.
	 */
	TextView twitter_compose_topbar_cancel, twitter_compose_topbar_header,twitter_compose_topbar_send, twitter_txt_counter;
	EditText twitter_compose_edt;
	private SharedPreferences prefs;
	ImageView twitter_compose_img, twitter_compose_img_cancel, compose_gallery;
	RelativeLayout rl_compose_img_container;
	LinearLayout compose_option;
	/**
	 * File-system path of the picked image, set in onActivityResult and later opened as a File by
	 * the posting and photo-upload tasks.
	 */
	String picUri;

	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {

		}
	};
	/**
	 * Request code handed to startActivityForResult for the gallery chooser and matched again in
	 * onActivityResult.
	 */
	private final int Gallery_PICK = 2;

	/**
	 * True while the text fits the current limit. Send checks it, so a too-long reply shows a
	 * toast instead of posting.
	 */
	boolean twitter_counter_enable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The inflater comes from the action bar's themed context, so the custom bar view gets the
		// action bar's styling.
		LayoutInflater mLayoutInflater = (LayoutInflater) getActionBar().getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = mLayoutInflater.inflate(R.layout.twitter_compose_topbar, null);
		// The mask covers custom, home and title, but only custom is set, so the bar shows just
		// the inflated view.
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		getActionBar().setCustomView(customActionBarView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));

		twitter_compose_topbar_cancel = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_cancel);		
		twitter_compose_topbar_header = (TextView) customActionBarView.findViewById(R.id.twitter_compose_topbar_header);
		twitter_compose_topbar_send = (TextView) customActionBarView.findViewById(R.id.twitter_compose_topbar_send);		
		twitter_compose_topbar_cancel.setTypeface(regular);
		twitter_compose_topbar_header.setTypeface(thin);
		twitter_compose_topbar_send.setTypeface(regular);
		twitter_compose_topbar_cancel.setOnClickListener(this);
		twitter_compose_topbar_send.setOnClickListener(this);

		setContentView(R.layout.twittercompose);
		compose_option = (LinearLayout) findViewById(R.id.compose_option);
		compose_gallery = (ImageView) findViewById(R.id.compose_gallery);
		twitter_txt_counter = (TextView) findViewById(R.id.twitter_txt_counter);
		twitter_compose_edt = (EditText) findViewById(R.id.twitter_compose_edt);
		rl_compose_img_container = (RelativeLayout) findViewById(R.id.rl_compose_img_container);
		twitter_compose_img = (ImageView) findViewById(R.id.twitter_compose_img);
		twitter_compose_img_cancel = (ImageView) findViewById(R.id.twitter_compose_img_cancel);
		twitter_compose_edt.setTypeface(regular);
		twitter_txt_counter.setTypeface(light);
		// Starts with no image attached, so the initial length check below compares against the
		// plain 140 limit.
		rl_compose_img_container.setVisibility(View.GONE);
		compose_gallery.setOnClickListener(this);
		twitter_compose_img.setOnClickListener(this);
		twitter_compose_img_cancel.setOnClickListener(this);

		twitter_compose_edt.setText("" + getIntent().getStringExtra("COMPOSETEXT"));
		// Puts the cursor after the prefilled text.
		twitter_compose_edt.setSelection(twitter_compose_edt.getText().length());
		// Text longer than 140 characters at launch turns the counter red and blocks Send until
		// the user shortens it.
		if (twitter_compose_edt.getText().length() > 140) {
			twitter_counter_enable = false;
			twitter_txt_counter.setTextColor(Color.parseColor("#ff0000"));
			twitter_txt_counter.setText("" + twitter_compose_edt.getText().length());
		} else {
			twitter_counter_enable = true;
			twitter_txt_counter.setTextColor(Color.parseColor("#ffffff"));
			twitter_txt_counter.setText("" + twitter_compose_edt.getText().length());
		}

		// Keeps the counter text, its colour and the send flag in step with every edit.
		twitter_compose_edt.addTextChangedListener(new TextWatcher() {

			int symbolcount = 0;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("position is", "position is ="
						+ twitter_compose_edt.getSelectionStart());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Shows the length before the edit; afterTextChanged overwrites it right away with
				// the new length.
				twitter_txt_counter.setText(String.valueOf(s.length()));

			}

			public void afterTextChanged(Editable s) {
				// The limit depends on whether an image is attached. For example, 120 characters
				// pass with no image but turn the counter red with one, since 120 > 118.
				twitter_txt_counter.setText(String.valueOf(s.length()));
				// An attached image leaves less room for text
				if (rl_compose_img_container.getVisibility() == View.VISIBLE) {
					if (s.length() > 118) {
						twitter_counter_enable = false;
						twitter_txt_counter.setTextColor(Color.parseColor("#ff0000"));
					} else {
						twitter_counter_enable = true;
						twitter_txt_counter.setTextColor(Color.parseColor("#ffffff"));
					}
				} else {
					if (s.length() > 140) {
						twitter_counter_enable = false;
						twitter_txt_counter.setTextColor(Color.parseColor("#ff0000"));
					} else {
						twitter_counter_enable = true;
						twitter_txt_counter.setTextColor(Color.parseColor("#ffffff"));
					}
				}

				if (s.length() > 0) {
					if (twitter_compose_edt.getText().toString().charAt(s.length() - 1) == ' ') {
						symbolcount = 1;
					}
				}

			}

		});
	}

	@Override
	public void onStart()
	{
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    FlurryAgent.logEvent("Compose open for Reply");
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	@Override
	public void onClick(View v) {
		// Handles the two action bar buttons, the gallery icon and the image remove button.
		// Tapping the preview image itself matches no case and does nothing.
		switch (v.getId()) {
			case R.id.twitter_compose_topbar_cancel:
				// Asks for confirmation only when there is something to lose: any text or an
				// attached image. An empty screen closes at once.
				if (twitter_compose_edt.length() > 0 || rl_compose_img_container.getVisibility() == View.VISIBLE) {
					
				// Reuses the contact-us dialog layout as a yes/no prompt. Its description box is
				// made non-focusable and transparent so it reads as a plain message.
				final	Dialog canceldialog = new Dialog(this);
					canceldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					canceldialog.setContentView(R.layout.contact_us_dialog);
				    TextView txt_contact_us=(TextView) canceldialog.findViewById(R.id.txt_contact_us);
				    final EditText edt_contact_us_description=(EditText) canceldialog.findViewById(R.id.edt_contact_us_description);
				    Button contact_us_cancel=(Button) canceldialog.findViewById(R.id.contact_us_cancel);
				    Button contact_us_sent=(Button) canceldialog.findViewById(R.id.contact_us_sent);
				    LinearLayout.LayoutParams LP=(LinearLayout.LayoutParams) edt_contact_us_description.getLayoutParams();
					// Width comes from the base activity; the message box is made 60 pixels
					// narrower than it.
					LP.width=Width-60;
					edt_contact_us_description.setLayoutParams(LP);
					txt_contact_us.setTypeface(regular);
					edt_contact_us_description.setTypeface(regular);
					contact_us_cancel.setTypeface(regular);
					contact_us_sent.setTypeface(regular);
					// The buttons are relabelled. The left button, contact_us_cancel, now means
					// Yes (discard and close), and contact_us_sent means No (stay).
					contact_us_cancel.setText("Yes");
					contact_us_sent.setText("No");
					edt_contact_us_description.setFocusable(false);
					edt_contact_us_description.setClickable(false);
					edt_contact_us_description.setBackgroundColor(Color.parseColor("#00000000"));
					edt_contact_us_description.setText("Are you sure you want to discard this post?");
					txt_contact_us.setText("Discard?");
					contact_us_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							// Finishes the activity before dismissing the dialog, using the same
							// exit animation as the other close paths.
							finish();
							overridePendingTransition(R.anim.appear,
									R.anim.top_to_bottom);
							canceldialog.dismiss();
							
						}
					});
				    
					contact_us_sent.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							canceldialog.dismiss();
							
						}
					});
					canceldialog.show();
					
				} else {
					finish();
					overridePendingTransition(R.anim.appear,
							R.anim.top_to_bottom);
				}
				
			break;
			case R.id.twitter_compose_topbar_send:
				// With no text and no image, Send does nothing at all.
				if (twitter_compose_edt.length() > 0 || rl_compose_img_container.getVisibility() == View.VISIBLE) {
				if(twitter_counter_enable){
				// Runs on the thread pool so the login check does not wait behind other serial
				// AsyncTasks. The empty-string argument is ignored by doInBackground.
				new AsynkTwitterTweet().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				finish();
				overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
			}else{
				Toast.makeText(getApplicationContext(),"Tweet is too long", Toast.LENGTH_LONG).show();
			}
				}
			break;
			case R.id.compose_gallery:
				try {
					// ACTION_PICK with an image MIME type, wrapped in a chooser, lets the user
					// pick from any gallery app. The result arrives in onActivityResult under
					// Gallery_PICK.
					Intent pickIntent = new Intent();
					pickIntent.setType("image/*");
					pickIntent.setAction(Intent.ACTION_PICK);
					startActivityForResult(Intent.createChooser(pickIntent,
							"Select Picture"), Gallery_PICK);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.twitter_compose_img_cancel:
				// Hiding the container is what detaches the image. The posting task checks this
				// visibility, not picUri, so the stale path is simply ignored.
				rl_compose_img_container.setVisibility(View.GONE);
				// The TextWatcher fires only on text edits, so the limit is re-checked here after
				// the image is removed.
				updateCounterState();
				break;
		}

	}
	/**
	 * Recomputes the send flag and counter colour for the current limit without changing the
	 * counter text. For example, 130 characters with an image gives 130 > 118, so the counter
	 * turns red and Send is blocked.
	 */
	private void updateCounterState() {
		int limit = rl_compose_img_container.getVisibility() == View.VISIBLE ? 118 : 140;
		twitter_counter_enable = twitter_compose_edt.length() <= limit;
		twitter_txt_counter.setTextColor(Color.parseColor(twitter_counter_enable ? "#ffffff" : "#ff0000"));
	}

	/**
	 * Downsampling factor for the picked image, reset to 1 before each decode.
	 */
	int sampleSize = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than a cancel is handled. The Intent's data URI is then read directly.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case Gallery_PICK:
					Uri dataUri = data.getData();
					Log.e("???????", "Uri: " + dataUri.toString());
					String path;
					// Looks up the DATA column of the media store, which holds the file path of
					// the picked image.
					String[] medData = { MediaStore.Images.Media.DATA };
					Cursor picCursor = managedQuery(dataUri, medData, null,
							null, null);
					if (picCursor != null) {
						int index = picCursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// Only the first row is read; a single picked URI gives one row.
						picCursor.moveToFirst();
						path = picCursor.getString(index);
						Log.e("in if condition", "image path is" + path);
					} else {
						// When the provider returns no cursor, the URI's own path is used as the
						// file path.
						path = dataUri.getPath();
						Log.e("in else condition", "image path is" + path);
					}
					if (dataUri != null) {
						int size = 1000;
						// All metadata can be accessed using this object
						final BitmapFactory.Options options = new BitmapFactory.Options();
						// Set this to true only for checking dimensions
						options.inJustDecodeBounds = true;
						// With inJustDecodeBounds set, this call fills only outWidth and outHeight
						// and returns no bitmap, so the size is known before any pixels are
						// loaded.
						BitmapFactory.decodeFile(path, options);
						int curHeight = options.outHeight;
						int curWidth = options.outWidth;

						// The sample size comes from the smaller side. For a 3000x2000 picture it
						// is round(2000/1000) = 2, so BitmapFactory decodes it at about 1500x1000.
						// Pictures no larger than 1000 on both sides are decoded at full size.
						sampleSize = 1;
						if (curHeight > size || curWidth > size) {

							if (curWidth > curHeight) {
								sampleSize = Math.round((float) curHeight
										/ (float) size);
							} else {
								sampleSize = Math.round((float) curWidth
										/ (float) size);
							}
						}
						// BitmapFactory rounds inSampleSize down to a power of two, so a computed
						// 3 decodes as 2.
						options.inSampleSize = sampleSize;
						options.inJustDecodeBounds = false;
						Bitmap bitmap = BitmapFactory.decodeFile(path, options);
						picUri = path;
						// Showing the container marks the image as attached; updateCounterState
						// then applies the 118 limit to the current text.
						rl_compose_img_container.setVisibility(View.VISIBLE);
						updateCounterState();
						twitter_compose_img.setImageBitmap(bitmap);
						twitter_compose_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					break;
			}
		}
	}

	/**
	 * First step of the send chain. It checks the saved login flag off the UI thread, then always
	 * hands over to the posting task.
	 */
	class AsynkTwitterTweet extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Starts the Twitter login flow if the user is not logged in yet
		 * */
		protected String doInBackground(String... f_url) {
			// The flag defaults to false, so a device with no saved login starts the request-token
			// flow.
			if (!prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
				Log.i("1st webservice","if");
				new TwitterAuthenticateTask().execute();
			} else {
				Log.i("1st webservice","else");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The posting task starts whether or not a login was just begun. The login task is not
			// awaited, so on a first send the stored token may still be blank, and the reply fails.
			new AsynkTwitterconnectionchecking().execute("");

		}
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
	}

	/**
	 * Posts the reply. It returns null on success and "failed" otherwise, and onPostExecute turns
	 * that into a toast.
	 */
	class AsynkTwitterconnectionchecking extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts the reply, with the attached image if any, using the stored access token
		 * */
		protected String doInBackground(String... f_url) {
			try {
				Log.i("2st webservice","if");
				// Both values default to an empty string when the preference is missing, which the
				// blank check below treats as not logged in.
				String accessTokenString = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String accessTokenSecret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");
				// Both the token and the secret must be non-blank. If either is blank, nothing is
				// sent and the reply fails.
				if (!StringUtil.isNullOrWhitespace(accessTokenString) && !StringUtil.isNullOrWhitespace(accessTokenSecret)) {
					AccessToken accessToken = new AccessToken(accessTokenString,	accessTokenSecret);
					// Reads the text box at run time, so the text is whatever the box held when
					// this task ran.
					StatusUpdate status = new StatusUpdate("" + twitter_compose_edt.getText().toString());
					if (rl_compose_img_container.getVisibility() == View.VISIBLE) {
						Log.i("Url is", ""+picUri);
						// picUri is the path saved when the image was picked. StatusUpdate uploads
						// that file with the status.
						File picFile = new File(picUri);
						status.setMedia(picFile);
					}

					// A missing POSTID extra falls back to 0 through the default argument.
					status.setInReplyToStatusId(getIntent().getLongExtra("POSTID", 0));
					// Builds a Twitter client for this token from the shared factory and sends the
					// status in one blocking call.
					TwitterUtil.getInstance().getTwitterFactory().getInstance(accessToken).updateStatus(status);
					return null;
				}

			} catch (TwitterException e) {
					e.printStackTrace();
					return "failed";
			} catch (Exception e) {
				e.printStackTrace();
				return "failed";
			}
			return "failed";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// doInBackground returns null only when the update was sent.
			if (result != null) {
				Toast.makeText(getApplicationContext(),"Tweet failed", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(getApplicationContext(),"Tweeted successfully", Toast.LENGTH_LONG).show();
		}

	}



	/**
	 * Fetches a request token in the background, then opens the in-app Webview at its
	 * authentication URL so the user can sign in.
	 */
	class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			Intent intent = new Intent(TwitterReply.this, Webview.class);
			// The Webview activity reads the login page address from the "URL" extra.
			intent.putExtra("URL", requestToken.getAuthenticationURL());
			startActivity(intent);
		}

		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}
	};

	/**
	 * Uploads the picked image with the text box contents as a photo on the Graph API "me/photos"
	 * endpoint, authenticated with the app's Facebook access token.
	 */
	class AsynkGetLINKLargePicture extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			// Stays empty on every path, so the task always returns an empty string whatever the
			// response.
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			try {
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost httppost = new HttpPost(
						getString(R.string.graph_url) + "me/photos");
				File file = new File(picUri);
				Log.d("TSET", "FILE::" + file.exists());
				Log.d("TEST", "AT:" + (BlogApplication.mFacebook.getAccessToken() != null));
				MultipartEntity mpEntity = new MultipartEntity();
				// The file part is always labelled image/png, whatever format was picked.
				ContentBody cbFile = new FileBody(file, "image/png");
				ContentBody cbMessage = new StringBody(
						""
								+ twitter_compose_edt.getText().toString());
				ContentBody cbAccessToken = new StringBody(
						BlogApplication.mFacebook.getAccessToken());

				// The three multipart field names, access_token, source and message, are what the
				// endpoint reads for the token, image bytes and caption.
				mpEntity.addPart("access_token", cbAccessToken);
				mpEntity.addPart("source", cbFile);
				mpEntity.addPart("message", cbMessage);
				httppost.setEntity(mpEntity);
				System.out.println("executing request " + httppost.getRequestLine());
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();

				Log.e("Photo upload", "" + response.getStatusLine());
				if (resEntity != null) {
					// Reading the body to a string for the log also consumes the response stream.
					Log.e("Photo upload", "" + EntityUtils.toString(resEntity));
				}
				if (resEntity != null) {
					resEntity.consumeContent();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases this one-off client after the
				// request ends, whether or not it succeeded.
				httpclient.getConnectionManager().shutdown();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Facebook request callback that only logs: a non-null response counts as a successful post.
	 * The I/O, file and URL error callbacks do nothing.
	 */
	public class PostingStatusListener implements AsyncFacebookRunner.RequestListener {

		public void onComplete(String response, Object state) {
			if (response != null) {
				Log.i("Facebook post", "successful");

			}else{
				Log.i("Facebook post", "fail");
			}
		}

		public void onIOException(IOException e, Object state) {

		}

		public void onFileNotFoundException(FileNotFoundException e, Object state) {

		}

		public void onMalformedURLException(MalformedURLException e, Object state) {

		}

		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);

		}

	}

	/**
	 * Logout listener whose callbacks are empty, so logout events cause no action here.
	 */
	public class FbAPIsLogoutListener implements SessionEvents.LogoutListener {

		public FbAPIsLogoutListener() {
			super();
		}

		public void onLogoutBegin() {

		}

		public void onLogoutFinish() {

		}

	}

	/**
	 * Auth listener whose success and failure callbacks are empty, so sign-in results cause no
	 * action here.
	 */
	public class FbAPIsAuthListener implements SessionEvents.AuthListener {
		public FbAPIsAuthListener() {
			super();
		}
		public void onAuthSucceed() {
		}

		public void onAuthFail(String error) {
		}

	}

}
