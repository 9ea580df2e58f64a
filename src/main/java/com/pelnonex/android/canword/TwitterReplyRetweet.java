/*
 * A compose screen that starts with the text from the "COMPOSETEXT" extra, lets the user attach
 * one gallery picture, and sends the post to Twitter or, when the "OPENFROM" extra is "FACEBOOK",
 * to the Facebook feed or photos. A text watcher and updateCounterState keep
 * twitter_counter_enable in step with a length limit: 140 characters without a picture, 118 with
 * one shown. The send button checks that flag before doing anything. onActivityResult decodes the
 * picked image and stores its file path in picUri, which the upload tasks read later. Tweeting
 * chains AsynkTwitterTweet, which may start TwitterAuthenticateTask when the login flag is unset,
 * into AsynkTwitterconnectionchecking, which posts with the OAuth token and secret stored in
 * preferences.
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

/**
 * This activity is its own click listener for five views: topbar cancel, topbar send, the gallery
 * icon, the preview image and the image-cancel icon. The typefaces regular, thin and light and the
 * Width value are inherited, not declared here.
 */
public class TwitterReplyRetweet extends BaseActivity implements View.OnClickListener {
	TextView twitter_compose_topbar_cancel, twitter_compose_topbar_header,
			twitter_compose_topbar_send, twitter_txt_counter;
	EditText twitter_compose_edt;
	ImageView compose_gallery, twitter_compose_img_cancel, twitter_compose_img;
	RelativeLayout rl_compose_img_container;
	/**
	 * This holds a file-system path, not a content URI. onActivityResult sets it, and both
	 * uploaders open it with new File(picUri).
	 */
	String picUri;
	LinearLayout compose_option;
	/**
	 * These are the default shared preferences. The Twitter tasks read the login flag and the
	 * OAuth token and secret from them.
	 */
	private SharedPreferences prefs;
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
		}
	};

	/**
	 * This request code is passed to the gallery chooser and matched again in onActivityResult.
	 */
	private final int Gallery_PICK = 2;
	/**
	 * This is the decode subsampling factor. It is reset to 1 on every pick, so a value left over
	 * from an earlier picture is never reused.
	 */
	int sampleSize = 1;
	/**
	 * Send reads this gate. It is true only while the text length is within the limit that applies
	 * now; onCreate sets it before the user can tap anything.
	 */
	boolean twitter_counter_enable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The inflater comes from the action bar's themed context, so the custom top bar takes the
		// action bar's styling.
		LayoutInflater inflator = (LayoutInflater) getActionBar()
				.getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflator.inflate(
				R.layout.twitter_compose_topbar, null);
		// DISPLAY_SHOW_HOME and DISPLAY_SHOW_TITLE are in the mask but not in the options, so this
		// call turns them off and turns on only the custom view.
		getActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setCustomView(customActionBarView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));
		twitter_compose_topbar_cancel = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_cancel);
		twitter_compose_topbar_header = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_header);
		twitter_compose_topbar_send = (TextView) customActionBarView
				.findViewById(R.id.twitter_compose_topbar_send);

		twitter_compose_topbar_cancel.setTypeface(regular);
		twitter_compose_topbar_header.setTypeface(thin);
		twitter_compose_topbar_send.setTypeface(regular);
		twitter_compose_topbar_cancel.setOnClickListener(this);
		twitter_compose_topbar_send.setOnClickListener(this);

		// The findViewById calls below need this layout to be set first. The top bar views were
		// found earlier on the separately inflated custom view.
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
		// The visibility of this container is the only record of whether a picture is attached. It
		// drives the length limit, the discard check, the Facebook branch and the Twitter media
		// attachment.
		rl_compose_img_container.setVisibility(View.GONE);
		compose_gallery.setOnClickListener(this);
		twitter_compose_img.setOnClickListener(this);
		twitter_compose_img_cancel.setOnClickListener(this);

		// String concatenation with a missing extra gives the text "null" rather than an empty
		// field.
		twitter_compose_edt.setText(""+getIntent().getStringExtra("COMPOSETEXT"));
		twitter_compose_edt.setSelection(twitter_compose_edt.getText().length());
		// No picture exists yet, so the limit here is 140. For example, a 150-character prefill
		// shows a red 150 and blocks sending until the text is shortened.
		if (twitter_compose_edt.getText().length() > 140) {
			twitter_counter_enable = false;
			twitter_txt_counter.setTextColor(Color.parseColor("#ff0000"));
			twitter_txt_counter.setText(""
					+ twitter_compose_edt.getText().length());
		} else {
			twitter_counter_enable = true;
			twitter_txt_counter.setTextColor(Color.parseColor("#ffffff"));
			twitter_txt_counter.setText(""
					+ twitter_compose_edt.getText().length());
		}
		twitter_compose_edt.addTextChangedListener(new TextWatcher() {
			int symbolcount = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.i("position is",
						"position is ="
								+ twitter_compose_edt.getSelectionStart());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This shows the length before the edit, and afterTextChanged overwrites it right
				// away with the new length.
				twitter_txt_counter.setText(String.valueOf(s.length()));
			}

			@Override
			public void afterTextChanged(Editable s) {
				twitter_txt_counter.setText(String.valueOf(s.length()));
				// The limit depends on whether a picture is shown. For example, 120 characters
				// with a picture turns the counter red and disables send. Removing the picture
				// goes through updateCounterState, which turns it white again.
				if (rl_compose_img_container.getVisibility() == View.VISIBLE) {
					if (s.length() > 118) {
						twitter_counter_enable = false;
						twitter_txt_counter.setTextColor(Color
								.parseColor("#ff0000"));
					} else {
						twitter_counter_enable = true;
						twitter_txt_counter.setTextColor(Color
								.parseColor("#ffffff"));
					}

				} else {
					if (s.length() > 140) {
						twitter_counter_enable = false;
						twitter_txt_counter.setTextColor(Color
								.parseColor("#ff0000"));
					} else {
						twitter_counter_enable = true;
						twitter_txt_counter.setTextColor(Color
								.parseColor("#ffffff"));
					}
				}
				// The length check keeps charAt from being called with index -1 when the text has
				// been cleared.
				if (s.length() > 0
						&& twitter_compose_edt.getText().toString()
								.charAt(s.length() - 1) == ' ') {
					symbolcount = 1;

				}

			}

		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// The session opens in onStart and closes in onStop, so the event is logged each time the
		// screen becomes visible.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("Compose open for Retweet");

	}

	@Override
	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.twitter_compose_topbar_cancel:
			// The confirmation appears only when text or a picture would be lost. An empty screen
			// closes at once.
			if (twitter_compose_edt.length() > 0
					|| rl_compose_img_container.getVisibility() == View.VISIBLE) {
				// This reuses the contact-us dialog layout. Its description field is made
				// non-focusable and transparent and is resized to Width minus 60, so it works as a
				// plain message label.
				final Dialog canceldialog = new Dialog(this);
				canceldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				canceldialog.setContentView(R.layout.contact_us_dialog);
				TextView txt_contact_us = (TextView) canceldialog
						.findViewById(R.id.txt_contact_us);
				EditText edt_contact_us_description = (EditText) canceldialog
						.findViewById(R.id.edt_contact_us_description);
				Button contact_us_cancel = (Button) canceldialog
						.findViewById(R.id.contact_us_cancel);
				Button contact_us_sent = (Button) canceldialog
						.findViewById(R.id.contact_us_sent);
				LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
						.getLayoutParams();
				LP.width = Width - 60;
				edt_contact_us_description.setLayoutParams(LP);
				txt_contact_us.setTypeface(regular);
				edt_contact_us_description.setTypeface(regular);
				contact_us_cancel.setTypeface(regular);
				contact_us_sent.setTypeface(regular);
				// The button with id contact_us_cancel is labelled Yes and closes the screen.
				// contact_us_sent is labelled No and only dismisses the dialog.
				contact_us_cancel.setText("Yes");
				contact_us_sent.setText("No");
				edt_contact_us_description.setFocusable(false);
				edt_contact_us_description.setClickable(false);
				edt_contact_us_description.setBackgroundColor(Color
						.parseColor("#00000000"));
				edt_contact_us_description
						.setText("Are you sure you want to discard this post?");
				txt_contact_us.setText("Discard?");
				contact_us_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
						overridePendingTransition(R.anim.appear,
								R.anim.top_to_bottom);
						canceldialog.dismiss();
					}
				});
				contact_us_sent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						canceldialog.dismiss();
					}
				});
				canceldialog.show();
			} else {
				finish();
				overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
			}
			break;

		case R.id.twitter_compose_topbar_send:
			// Tapping send with empty text and no picture does nothing.
			if (twitter_compose_edt.length() > 0
					|| rl_compose_img_container.getVisibility() == View.VISIBLE) {

				if (twitter_counter_enable) {
					// Opened from the Facebook tab, the text goes to the Facebook feed instead, or
					// with a picture to the user's photos.
					if ("FACEBOOK".equals(getIntent().getStringExtra("OPENFROM"))) {
						if (rl_compose_img_container.getVisibility() == View.VISIBLE) {
							// With a picture, the Facebook path sends a multipart upload to
							// me/photos. Without one, the message goes to me/feed through the
							// shared async runner, and PostingStatusListener logs the outcome.
							new AsynkGetLINKLargePicture().executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, "");
						} else {
							Bundle params = new Bundle();
							params.putString("message", twitter_compose_edt.getText().toString());
							BlogApplication.mAsyncRunner.request("me/feed", params, "POST",
									new PostingStatusListener(), null);
						}
					} else {
						new AsynkTwitterTweet().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, "");
					}
					// The screen closes right after the work is started. The tasks still read the
					// text field and the picture visibility when they run, and they report through
					// application-context toasts.
					finish();
					overridePendingTransition(R.anim.appear,
							R.anim.top_to_bottom);
				} else {
					Toast.makeText(getApplicationContext(),
							"Tweet is too long", Toast.LENGTH_LONG).show();
				}

			}
			break;
		case R.id.compose_gallery:
			try {
				Intent pickIntent = new Intent();
				pickIntent.setType("image/*");
				pickIntent.setAction(Intent.ACTION_PICK);
				startActivityForResult(
						Intent.createChooser(pickIntent, "Select Picture"),
						Gallery_PICK);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.twitter_compose_img_cancel:
			// Hiding the preview restores the 140 limit, and updateCounterState re-evaluates the
			// current text against it.
			rl_compose_img_container.setVisibility(View.GONE);
			updateCounterState();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result except RESULT_CANCELED is handled, but only the gallery request code is
		// acted on.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case Gallery_PICK:
				Uri mImageCaptureUri = intent.getData();
				Log.e("???????", "Uri: " + mImageCaptureUri.toString());
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// The query resolves a content URI to its DATA column, which is a file path. When
				// no cursor comes back, the URI's own path is used instead, as for a file URI.
				Cursor cursor = managedQuery(mImageCaptureUri, filePathColumn,
						null, null, null);
				int column_index = 0;
				String fileNameSegments;
				if (cursor != null) {
					column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					fileNameSegments = cursor.getString(column_index);
					Log.e("in if condition", "image path is"
							+ fileNameSegments);
				} else {
					fileNameSegments = mImageCaptureUri.getPath();
					Log.e("in else condition", "image path is"
							+ fileNameSegments);
				}
				if (mImageCaptureUri != null) {
					int REQ_WIDTH = 1000, REQ_HEIGHT = 1000;
					BitmapFactory.Options options;
					options = new BitmapFactory.Options();
					// A bounds-only decode fills outWidth and outHeight without allocating pixels,
					// so the size can be checked cheaply.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(fileNameSegments, options);
					sampleSize = 1;
					// when the image exceeds the target size, scale down by the shorter side
					if (options.outHeight > REQ_HEIGHT
							|| options.outWidth > REQ_WIDTH) {
						// The factor comes from the shorter side. For example, 4000x3000 is wider,
						// so sampleSize is round(3000/1000) = 3, decoding about 1333x1000. For
						// 1200x900, round(0.9) = 1 keeps full size.
						if (options.outWidth > options.outHeight) {
							sampleSize = Math.round((float) options.outHeight
									/ (float) REQ_HEIGHT);

						} else {
							sampleSize = Math.round((float) options.outWidth
									/ (float) REQ_WIDTH);
						}
					}
					// sampleSize starts from 1 for each pick, so a picture within 1000x1000 is
					// decoded at full size.
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;
					Bitmap bitmap_org = BitmapFactory.decodeFile(
							fileNameSegments, options);
					// Storing the path and showing the container switches every later length check
					// to the 118 limit.
					picUri = fileNameSegments;
					rl_compose_img_container.setVisibility(View.VISIBLE);
					updateCounterState();
					twitter_compose_img.setImageBitmap(bitmap_org);
					twitter_compose_img
							.setScaleType(ImageView.ScaleType.CENTER_CROP);

				}
			}
		}
	}

	/**
	 * This applies the watcher's limit rule without any text change, for use when a picture is
	 * added or removed. For example, 130 characters gives red and disabled with a picture, and
	 * white and enabled without one. The counter's number is left unchanged.
	 */
	private void updateCounterState() {
		int limit = rl_compose_img_container.getVisibility() == View.VISIBLE ? 118 : 140;
		twitter_counter_enable = twitter_compose_edt.getText().length() <= limit;
		twitter_txt_counter.setTextColor(Color
				.parseColor(twitter_counter_enable ? "#ffffff" : "#ff0000"));
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen directly and skips the discard confirmation.
		finish();
		overridePendingTransition(R.anim.appear, R.anim.top_to_bottom);
	}

	/**
	 * This uploads the picture and message to the Graph URL plus me/photos as multipart form data.
	 * The task's argument is ignored, and it always returns an empty string.
	 */
	class AsynkGetLINKLargePicture extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String result = "";
			HttpClient httpclient = new DefaultHttpClient();
			try {

				// The client is set to HTTP/1.1 before the request is built.
				httpclient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);

				HttpPost httppost = new HttpPost(
						getString(R.string.graph_url) + "me/photos");
				File file = new File(picUri);
				Log.d("TSET", "FILE::" + file.exists());
				Log.d("TEST", "AT:"
						+ (BlogApplication.mFacebook.getAccessToken() != null));

				MultipartEntity mpEntity = new MultipartEntity();
				ContentBody cbFile = new FileBody(file, "image/png");
				ContentBody cbMessage = new StringBody(
						twitter_compose_edt.getText().toString());
				ContentBody cbAccessToken = new StringBody(
						BlogApplication.mFacebook.getAccessToken());

				// The form parts are the access token of the shared Facebook session, the image
				// file as source, and the typed text as message.
				mpEntity.addPart("access_token", cbAccessToken);
				mpEntity.addPart("source", cbFile);
				mpEntity.addPart("message", cbMessage);

				httppost.setEntity(mpEntity);
				System.out.println("executing request "
						+ httppost.getRequestLine());

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity resEntity = response.getEntity();
				Log.e("Photo upload", "" + response.getStatusLine());
				if (resEntity != null) {
					Log.e("Photo upload", "" + EntityUtils.toString(resEntity));
				}
				// The response body is consumed so its connection is released. The finally block
				// then shuts down the client's connection manager on every path.
				if (resEntity != null) {
					resEntity.consumeContent();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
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
	 * Both callbacks are empty, so authentication outcomes cause no action here.
	 */
	public class FbAPIsAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
		}

		@Override
		public void onAuthFail(String error) {
		}
	}

	/**
	 * Both callbacks are empty, so logout events cause no action here.
	 */
	public class FbAPIsLogoutListener implements SessionEvents.LogoutListener {
		@Override
		public void onLogoutBegin() {
		}

		@Override
		public void onLogoutFinish() {
		}
	}

	/**
	 * A non-null response is logged as success and a null one as failure. IO, file and URL
	 * exceptions are dropped silently, and only Facebook errors are logged.
	 */
	public class PostingStatusListener implements AsyncFacebookRunner.RequestListener {
		@Override
		public void onComplete(String response, final Object state) {
			if (response != null) {
				Log.i("Facebook post", "successful");
			} else {
				Log.i("Facebook post", "fail");
			}
		}

		@Override
		public void onIOException(IOException e, final Object state) {
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				final Object state) {
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				final Object state) {
		}

		@Override
		public void onFacebookError(FacebookError e, final Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);
		}
	}

	class AsynkTwitterTweet extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * This only checks the login flag. When the flag is unset it starts the browser
		 * authentication task. It always returns null, so onPostExecute runs either way.
		 */
		@Override
		protected String doInBackground(String... f_url) {
			if (!prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
				Log.i("1st webservice", "if");
				new TwitterAuthenticateTask().execute();
			} else {
				Log.i("1st webservice", "else");
			}
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);

			// The posting task starts whether or not authentication was launched. It posts only if
			// a token and secret are already stored.
			new AsynkTwitterconnectionchecking().execute("");

		}
	}

	class AsynkTwitterconnectionchecking extends
			AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				Log.i("2st webservice", "if");
				// An empty default stands for a missing credential. Both values must be non-blank,
				// or the method returns null and the user sees "Tweet failed".
				final String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				final String accessTokenSecret = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
						"");

				if (!StringUtil.isNullOrWhitespace(accessTokenString)
						&& !StringUtil
								.isNullOrWhitespace(accessTokenSecret)) {
					final AccessToken accessToken = new AccessToken(
							accessTokenString, accessTokenSecret);
					// The status text is the current field content. A media file is attached only
					// while the picture preview is visible.
					StatusUpdate status = new StatusUpdate(
							""
									+ twitter_compose_edt.getText().toString());
					if (rl_compose_img_container.getVisibility() == View.VISIBLE) {
						Log.i("Url is", "" + picUri);
						File mediaFile = new File(picUri);
						status.setMedia(mediaFile);
					}
					// The singleton's factory builds a client bound to this access token.
					// updateStatus is a blocking network call, and returning "" after it marks
					// success.
					TwitterUtil
							.getInstance()
							.getTwitterFactory()
							.getInstance(accessToken)
							.updateStatus(status);
					return "";

				}
			} catch (TwitterException e) {
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The success toast is shown only when updateStatus completed.
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Tweeted successfully",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Tweet failed",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * This fetches a request token in the background, then opens Webview with the token's
	 * authentication URL in the "URL" extra.
	 */
	class TwitterAuthenticateTask extends
			AsyncTask<String, String, RequestToken> {

		@Override
		protected void onPostExecute(final RequestToken requestToken) {
			Intent intent = new Intent(TwitterReplyRetweet.this, Webview.class);
			intent.putExtra("URL", requestToken.getAuthenticationURL());
			startActivity(intent);
		}

		@Override
		protected RequestToken doInBackground(final String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}
	}

}
