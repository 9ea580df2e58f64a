/*
 * Runs the app's entry screen: it reads the saved login row from the local database and either
 * forwards a returning user straight on or shows the choices of Facebook login, email sign-up,
 * email log-in and guest access. The email forms and the profile picture preview are panels inside
 * the same layout, switched by visibility and tracked by activitystatus, while camera, gallery,
 * crop and Facebook authorization results all come back through onActivityResult. Each server call
 * is an AsyncTask that posts a JSON body, and the sign-up and log-in tasks, on a success status,
 * write the server's user data into the row with ID 1 of UsetLoginTable. Fields carry state
 * between these steps: the chosen image paths, the Facebook profile values, and RegistrationLevel,
 * which the tasks overwrite before their onPostExecute uses it to pick ParentActivity or
 * RegistrationInterestActivity.
 */
package com.pelnonex.android.canword;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.facebookdata.SessionStore;
import com.pelnonex.android.canword.guestaccess.GuestaceessInterestActivity;
import com.pelnonex.android.canword.sqlite.BlogAppDB;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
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

/**
 * Implements OnClickListener itself, so every view registered with setOnClickListener(this) is
 * dispatched by view id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	Button guest_access;
	Button login_back_button, login_done_button;
	ImageButton btn_register_with_email;
	Button btn_login_with_email;
	LoginButton btn_register_with_facebook;
	TextView login_header;
	TextView divider_back, divider_done;
	/**
	 * Inline loading panel with an animated image; it starts hidden, and the task and Facebook
	 * failure handlers stop the animation and hide it again.
	 */
	LinearLayout loading_dialog;
	ImageView loading_image;
	TextView loading_text, dialog_Txt;
	/**
	 * Main entry layout holding the login choices; it is hidden while a sign-up or log-in panel is
	 * shown and made visible again when the user steps back.
	 */
	RelativeLayout sighuplayout;
	TextView login_txt;
	LinearLayout image_full_mode_layout;
	ImageView image_full_mode;
	TextView canword_title;
	Typeface Museo300Regular;
	InputMethodManager imm;

	/**
	 * Request code handed to the Facebook LoginButton in onCreate; onActivityResult recognises the
	 * authorization result by this value and forwards it to the Facebook client.
	 */
	final int AUTHORIZE_ACTIVITY_RESULT_CODE = 100;

	private Handler mHandler;

	/**
	 * Permission names passed to the LoginButton along with the request code; the profile request
	 * in requestUserData asks for the email field, which is read with optString so a missing email
	 * does not stop the flow.
	 */
	String[] permissions = new String[] { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload", "read_stream",
			"user_likes", "friends_likes", "email" };

	// registration with email dialog
	EditText register_with_email_user_name, register_with_email_user_email_id,
			register_with_email_user_password;
	ImageView register_with_email_user_profile_pic;
	TextView sign_up_header;
	Button sign_up_back_button, sign_up_done_button;
	LinearLayout register_with_email_layout;

	// Login with Email dialog Item
	LinearLayout login_with_email_layout;
	TextView login_with_email_forget_password;
	EditText login_with_email_user_email_id,
			login_with_email_user_password;

	/**
	 * Copied from the stored login row in onCreate. Every successful sign-up or log-in task writes
	 * LoginStatus 1, LoginType 2 comes from the Facebook task and 1 from the email tasks, and
	 * RegistrationLevel 2 routes to ParentActivity while any other value routes to
	 * RegistrationInterestActivity.
	 */
	int LoginStatus = 0;
	int LoginType = 0;
	long UserLoginID = 0;
	int RegistrationLevel = 0;

	/**
	 * Modal progress dialog used by the Facebook, email sign-up and email log-in requests; it
	 * cannot be cancelled by Back or an outside tap, so it stays up until a task's onPostExecute
	 * dismisses it.
	 */
	Dialog logindialog;
	Dialog loadingdialog = null;
	/**
	 * Default time zone captured once in onCreate; its ID goes into every sign-up and log-in body
	 * as TIME_ZONE_NAME.
	 */
	TimeZone tz;
	int activitystatus = 0;
	/**
	 * Reassigned from blogappDB by each task that writes the login row; onCreate closes the copy
	 * it used for reading.
	 */
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	/**
	 * Filled by UserRequestListener from the Graph reply and read by AsynkSignup_facebook, so they
	 * only hold meaningful values after that callback has run.
	 */
	String facebook_profile_url, facebook_profile_thumb_url, facebook_name,
			facebook_email;

	// for taking photo from camera
	final int CAMERA_CAPTURE = 1;
	// picture to crop
	Uri picUri;
	// for cropping the image
	final int PIC_CROP = 3;

	/**
	 * CAMERA_CAPTURE, Gallery_PICK and PIC_CROP, together with AUTHORIZE_ACTIVITY_RESULT_CODE,
	 * must stay distinct because onActivityResult switches on the request code alone.
	 */
	private final int Gallery_PICK = 2;
	/**
	 * File Uri chosen before the camera starts; the camera writes to it through EXTRA_OUTPUT and
	 * the CAMERA_CAPTURE branch decodes it, so it has to be set before that result arrives.
	 */
	Uri mImageCaptureUri;

	/**
	 * Decode subsampling factor, reset to 1 and recomputed for each camera or gallery image before
	 * the full decode.
	 */
	int sampleSize = 1;

	/**
	 * Path of the cropped PNG saved in the PIC_CROP branch; it stays empty until a crop is
	 * written, and the email sign-up starts the profile picture upload only when it is non-empty.
	 */
	String FilePathTemp = "";
	String UserImageUrl = "";

	// activitystatus values
	// 0->Login
	// 1->Email SIGN UP
	// 2->Email Log in
	// 3->Image croping

	String str = "";

	int flow = 0;
	/**
	 * Credentials read from the stored row in onCreate and sent by Asynklogin_email_background to
	 * re-check an email login without any form input.
	 */
	String password, email_id;

	/**
	 * File path of the uncropped camera or gallery image; the email sign-up sends it to the upload
	 * service as the regular picture next to the cropped thumbnail.
	 */
	String profile_pic_url = "";
	/**
	 * Trimmed address stored by the forgot-password dialog just before AsynkForgotPassword starts;
	 * the task reads it from its worker thread.
	 */
	String email_for_forgot_pass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tz = TimeZone.getDefault();
		getActionBar().hide();

		setContentView(R.layout.login_activity);

		sighuplayout = (RelativeLayout) findViewById(R.id.sighuplayout);

		btn_register_with_email = (ImageButton) findViewById(R.id.btn_register_with_email);
		// All entry buttons start hidden and are made visible further down, or by
		// Asynklogin_email_background on failure, only when the user is not forwarded to another
		// screen.
		btn_register_with_email.setVisibility(View.GONE);

		guest_access = (Button) findViewById(R.id.guest_access);
		guest_access.setTypeface(regular);
		// The label is parsed with Html.fromHtml, so markup in the guest_access string resource is
		// rendered rather than shown as text.
		guest_access.setText(Html.fromHtml(getString(R.string.guest_access)));
		guest_access.setVisibility(View.GONE);

		login_txt = (TextView) findViewById(R.id.login_txt);
		login_txt.setVisibility(View.GONE);

		btn_login_with_email = (Button) findViewById(R.id.btn_login_with_email);
		btn_login_with_email.setVisibility(View.GONE);

		canword_title = (TextView) findViewById(R.id.canword_title);

		loading_dialog = (LinearLayout) findViewById(R.id.loading_dialog);

		loading_text = (TextView) findViewById(R.id.loading_text);
		loading_image = (ImageView) findViewById(R.id.loading_image);

		loading_dialog.setVisibility(View.GONE);

		// The font is loaded from the assets folder by file name, so that file must be present in
		// the app's assets.
		Museo300Regular = Typeface.createFromAsset(
				LoginActivity.this.getAssets(), "Museo300-Regular.otf");
		canword_title.setTypeface(Museo300Regular);

		login_txt.setTypeface(regular);
		btn_login_with_email.setTypeface(bold);

		// sign in with email dialog initilization
		register_with_email_layout = (LinearLayout) findViewById(R.id.register_with_email_layout);
		register_with_email_user_profile_pic = (ImageView) findViewById(R.id.register_with_email_user_profile_pic);
		register_with_email_user_name = (EditText) findViewById(R.id.register_with_email_user_name);
		register_with_email_user_email_id = (EditText) findViewById(R.id.register_with_email_user_email_id);
		register_with_email_user_password = (EditText) findViewById(R.id.register_with_email_user_password);
		sign_up_header = (TextView) findViewById(R.id.sign_up_header);
		sign_up_done_button = (Button) findViewById(R.id.sign_up_done_button);
		sign_up_back_button = (Button) findViewById(R.id.sign_up_back_button);

		sign_up_header.setTypeface(bold);
		sign_up_done_button.setTypeface(regular);
		sign_up_back_button.setTypeface(regular);

		sign_up_done_button.setOnClickListener(this);
		sign_up_back_button.setOnClickListener(this);

		register_with_email_user_name.setTypeface(light);
		register_with_email_user_email_id.setTypeface(light);
		register_with_email_user_password.setTypeface(light);

		// login with email dialog initailization
		login_with_email_layout = (LinearLayout) findViewById(R.id.login_with_email_layout);
		login_with_email_user_email_id = (EditText) findViewById(R.id.login_with_email_user_email_id);
		login_with_email_user_password = (EditText) findViewById(R.id.login_with_email_user_password);
		login_with_email_forget_password = (TextView) findViewById(R.id.login_with_email_forget_password);

		login_header = (TextView) findViewById(R.id.login_header);
		login_done_button = (Button) findViewById(R.id.login_done_button);
		login_back_button = (Button) findViewById(R.id.login_back_button);

		login_with_email_user_email_id.setTypeface(regular);
		login_with_email_user_password.setTypeface(regular);

		login_header.setTypeface(bold);
		login_done_button.setTypeface(regular);
		login_back_button.setTypeface(regular);

		login_done_button.setOnClickListener(this);
		login_back_button.setOnClickListener(this);

		// full sized picture
		image_full_mode_layout = (LinearLayout) findViewById(R.id.image_full_mode_layout);
		image_full_mode = (ImageView) findViewById(R.id.image_full_mode);

		loading_text.setText("Loading");
		loading_text.setTypeface(bold);
		// Reads every row of UsetLoginTable; the loop overwrites the fields on each pass, so with
		// several rows the last row's values drive the startup decision. With no rows all of them
		// stay 0 and the login choices are shown.
		blogappDB = new BlogAppDB(LoginActivity.this);
		db = blogappDB.getWritableDatabase();
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		if (c != null && c.moveToFirst()) {

			do {
				UserLoginID = c.getLong(c.getColumnIndex("UserLoginID"));
				LoginStatus = c.getInt(c.getColumnIndex("LoginStatus"));
				LoginType = c.getInt(c.getColumnIndex("LoginType"));
				RegistrationLevel = c
						.getInt(c.getColumnIndex("RegistrationLevel"));

				password = c.getString(c.getColumnIndex("Password"));
				email_id = c.getString(c.getColumnIndex("Email"));

			} while (c.moveToNext());

		}

		// Closed before any task runs; each task that writes the row reopens it with
		// getWritableDatabase.
		c.close();
		db.close();

		// FB Connect
		// call facebook apis
		if (BlogApplication.mFacebook == null) {
			// The Facebook client and its async runner are kept in static fields of
			// BlogApplication, so they are created only when none exists yet and are reused by
			// later creations of this activity.
			BlogApplication.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			BlogApplication.mAsyncRunner = new AsyncFacebookRunner(
					BlogApplication.mFacebook);
		}
		mHandler = new Handler();
		btn_register_with_facebook = (LoginButton) findViewById(R.id.btn_register_with_facebook);
		btn_register_with_facebook.setVisibility(View.GONE);
		// Runs before the isSessionValid check further down, which reads the session state left on
		// the shared client.
		SessionStore.restore(BlogApplication.mFacebook, getApplicationContext());
		// createInstance must come before any other use of CookieSyncManager; sync then pushes the
		// cookie state to storage.
		CookieSyncManager.createInstance(getApplicationContext()).sync();
		// The request code given here is the one onActivityResult matches in order to pass the
		// authorization result back to the Facebook client.
		btn_register_with_facebook.init(LoginActivity.this,
				AUTHORIZE_ACTIVITY_RESULT_CODE, BlogApplication.mFacebook,
				permissions);
		btn_register_with_facebook.setBackgroundResource(R.drawable.login);

		// Each of these listeners is this activity, so all taps land in onClick and are told apart
		// by view id.
		btn_register_with_email.setOnClickListener(this);
		guest_access.setOnClickListener(this);
		btn_login_with_email.setOnClickListener(this);
		login_with_email_forget_password.setOnClickListener(this);
		register_with_email_user_profile_pic.setOnClickListener(this);
		image_full_mode_layout.setOnClickListener(this);

		// Only a saved row with LoginStatus 1 can skip the entry screen. For Facebook (LoginType
		// 2) a valid session forwards at once; for email a background re-check runs only when
		// RegistrationLevel is 2. Example: a row with LoginStatus 1, LoginType 1 and
		// RegistrationLevel 1 shows the buttons instead of re-checking.
		if (LoginStatus == 1) {
			if (LoginType == 2) {
				// Login with Facebook

				if (BlogApplication.mFacebook.isSessionValid()) {
					if (RegistrationLevel == 2) {
						Intent intent = new Intent(LoginActivity.this,
								ParentActivity.class);
						startActivity(intent);
						// finish closes this activity so it is not left beneath the next screen;
						// the transition override applies to the switch just started.
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					} else {
						Intent intent = new Intent(LoginActivity.this,
								RegistrationInterestActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					}

				} else {
					btn_register_with_facebook.setVisibility(View.VISIBLE);
					btn_register_with_email.setVisibility(View.VISIBLE);
					guest_access.setVisibility(View.VISIBLE);
					btn_login_with_email.setVisibility(View.VISIBLE);
					login_txt.setVisibility(View.VISIBLE);

				}

			} else {
				// login with email in the background
				if (RegistrationLevel == 2) {
					// While the re-check runs the entry buttons stay hidden; its onPostExecute
					// either forwards the user or reveals them.
					if (Utils.isNetworkAvailable(LoginActivity.this)) {
						// THREAD_POOL_EXECUTOR lets this task run in parallel instead of queueing
						// behind other AsyncTasks on the default serial executor.
						new Asynklogin_email_background().executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR, getString(R.string.host_url)
										+ getString(R.string.email_log_in_check_background));
					} else {
						Toast.makeText(LoginActivity.this,
								"Please check internet connection",
								Toast.LENGTH_SHORT).show();
					}
				} else {

					btn_register_with_facebook.setVisibility(View.VISIBLE);
					btn_register_with_email.setVisibility(View.VISIBLE);
					guest_access.setVisibility(View.VISIBLE);
					btn_login_with_email.setVisibility(View.VISIBLE);
					login_txt.setVisibility(View.VISIBLE);
				}

			}
		} else {
			btn_register_with_facebook.setVisibility(View.VISIBLE);
			btn_register_with_email.setVisibility(View.VISIBLE);
			guest_access.setVisibility(View.VISIBLE);
			btn_login_with_email.setVisibility(View.VISIBLE);
			login_txt.setVisibility(View.VISIBLE);

		}

		// Built once here and reused by the sign-up, log-in and Facebook flows; it has no title
		// and keeps the keyboard hidden.
		logindialog = new Dialog(LoginActivity.this);
		logindialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logindialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		logindialog.setContentView(R.layout.loding_dialog);
		logindialog.setCancelable(false);
		logindialog.setCanceledOnTouchOutside(false);

		// Label inside the progress dialog; callers set it before show to describe the running
		// request.
		dialog_Txt = (TextView) logindialog.findViewById(R.id.dialog_Txt);
		dialog_Txt.setTypeface(regular);

	}

	@Override
	public void onStart() {
		// Starts a Flurry analytics session each time the activity becomes visible and records the
		// start event in it; the sign-up and log-in tasks log further events into the same
		// session.
		super.onStart();
		// Start Flurry
		FlurryAgent.onStartSession(LoginActivity.this, "YOUR_FLURRY_API_KEY");
		// Calling flurry for log general action
		FlurryAgent.logEvent("Application starts");
	}

	// Called when activity stops
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results for all four request codes arrive here. A non-OK result, such as the user
		// backing out of the camera or the crop screen, is only logged and leaves the current
		// panel as it is.
		super.onActivityResult(requestCode, resultCode, intent);

		// here we check that picture taken from camera is selected or picture
		// taken from Gallery is selected

		if (resultCode != RESULT_OK) {

			Log.i("onactivity result", "result ok else");
		} else {

			switch (requestCode) {
			case PIC_CROP:
				// Because performCrop sets return-data, the crop activity returns the bitmap in
				// the data extra; with no extras nothing is saved and the form is shown with its
				// current picture.
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					// The cropped image is written to external storage so that the upload service
					// can be handed a file path; FilePathTemp records where it went.
					String file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/BLOGAPP/Blog_APP_userimage";
					try {

						File dir = new File(file_path);
						if (!dir.exists()) {
							dir.mkdirs();
						} else {
							dir.delete();
							dir.mkdirs();
						}
						// Fixed file name, so each new crop overwrites the previous file.
						File file = new File(dir, "userimage_crop" + ".png");
						FileOutputStream fOut = new FileOutputStream(file);

						// PNG is lossless, so the quality argument of 85 has no effect on the
						// output.
						photo.compress(Bitmap.CompressFormat.PNG, 85, fOut);
						fOut.flush();
						fOut.close();
						// Set only after the write completes; an exception above leaves
						// FilePathTemp unchanged, although the preview below is still updated with
						// the bitmap.
						FilePathTemp = file.getPath();
						Log.e("filePath", "FilePath is -----" + FilePathTemp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

					register_with_email_user_profile_pic.setImageBitmap(photo);

				}

				// After a crop the register form is shown again in state 1 and the full-image
				// preview opened by the camera or gallery result is closed.
				activitystatus = 1;
				login_done_button.setVisibility(View.VISIBLE);
				login_back_button.setVisibility(View.VISIBLE);
				login_header.setText("Register");
				register_with_email_layout.setVisibility(View.VISIBLE);
				image_full_mode_layout.setVisibility(View.GONE);
				login_with_email_layout.setVisibility(View.GONE);
				sighuplayout.setVisibility(View.GONE);

				break;
			case AUTHORIZE_ACTIVITY_RESULT_CODE:

				// Passes the result to the Facebook client to complete authorization, then asks
				// for the profile; the reply continues in UserRequestListener, which starts the
				// server sign-up.
				BlogApplication.mFacebook.authorizeCallback(requestCode,
						resultCode, intent);
				// Clears any running animation first so the spinner restarts from the beginning.
				loading_image.clearAnimation();
				loading_image
						.startAnimation(AnimationUtils.loadAnimation(
								LoginActivity.this, R.anim.loding_animation));
				Log.i("onactivity result", "result ok");

				requestUserData();
				// The progress dialog is shown only when authorization produced a valid session;
				// AsynkSignup_facebook dismisses it in onPostExecute.
				if (BlogApplication.mFacebook.isSessionValid()) {

					dialog_Txt.setText("Logging in ... ");
					logindialog.show();

				}

				break;

			case CAMERA_CAPTURE:
				// performCrop crops whatever picUri holds, so it is taken from the capture file
				// before cropping starts.
				picUri = mImageCaptureUri;
				flow = 0;

				// decode your image here

				String imgPathcamera = picUri.getPath();
				int targetWidth = 1000;
				int targetHeight = 1000;
				BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
				// A decode with inJustDecodeBounds only fills outWidth and outHeight without
				// allocating pixels, so the sample size can be chosen before the real decode.
				bmpOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPathcamera, bmpOptions);
				int currHeight = bmpOptions.outHeight;
				int currWidth = bmpOptions.outWidth;
				sampleSize = 1;

				// The sample size divides the shorter side by 1000. Example: a 4000x3000 photo has
				// width greater than height, so sampleSize = round(3000/1000) = 3; a 1400x600
				// image gives round(0.6) = 1. BitmapFactory rounds values that are not powers of
				// two down to one.
				if ((currHeight > targetHeight || currWidth > targetWidth)) {
					if (currWidth > currHeight)
						sampleSize = Math.round((float) currHeight
								/ (float) targetHeight);
					else
						sampleSize = Math.round((float) currWidth
								/ (float) targetWidth);

				}

				bmpOptions.inSampleSize = sampleSize;
				bmpOptions.inJustDecodeBounds = false;

				Bitmap pic_cam = BitmapFactory.decodeFile(imgPathcamera,
						bmpOptions);

				// Keeps the full-size source path for the later upload and shows the image in the
				// preview in state 3, where Done crops and the back button closes the preview.
				profile_pic_url = imgPathcamera;
				image_full_mode_layout.setVisibility(View.VISIBLE);
				login_with_email_layout.setVisibility(View.VISIBLE);
				image_full_mode.setImageBitmap(pic_cam);
				activitystatus = 3;
				login_done_button.setVisibility(View.VISIBLE);
				login_back_button.setVisibility(View.VISIBLE);
				login_header.setText("Profile Pic");
				// call the standard crop action intent (the user device may not
				// support it)
				performCrop();

				break;

			case Gallery_PICK:
				// The chosen image arrives as a Uri; the query resolves its file path through the
				// DATA column, and when no cursor comes back the Uri's own path is used instead.
				Uri pickedUri = intent.getData();
				Log.e("???????", "Uri: " + pickedUri.toString());
				String[] medData = { MediaStore.Images.Media.DATA };

				// managedQuery ties the cursor to this activity's lifecycle, which is why it is
				// not closed in this branch.
				Cursor picCursor = managedQuery(pickedUri, medData, null, null,
						null);

				String imgPath;
				if (picCursor != null) {
					int index = picCursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					picCursor.moveToFirst();

					imgPath = picCursor.getString(index);

					Log.e("in if condition", "image path is" + imgPath);
				} else {

					imgPath = pickedUri.getPath();

					Log.e("in else condition", "image path is" + imgPath);
				}
				// Unlike the camera branch, this branch does not crop at once; it opens the
				// preview in state 3 and waits for the Done button, which calls performCrop on the
				// picUri set here.
				if (pickedUri != null) {

					// decode your image here

					int targetWidth1 = 1000;
					int targetHeight1 = 1000;
					BitmapFactory.Options bmpOptions1 = new BitmapFactory.Options();
					bmpOptions1.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imgPath, bmpOptions1);
					int currHeight1 = bmpOptions1.outHeight;
					int currWidth1 = bmpOptions1.outWidth;
					sampleSize = 1;

					// Same shorter-side rule as the camera branch: a 2000x3000 portrait has width
					// not greater than height, so sampleSize = round(2000/1000) = 2.
					if ((currHeight1 > targetHeight1 || currWidth1 > targetWidth1)) {
						if (currWidth1 > currHeight1)
							sampleSize = Math.round((float) currHeight1
									/ (float) targetHeight1);
						else
							sampleSize = Math.round((float) currWidth1
									/ (float) targetWidth1);

					}

					bmpOptions1.inSampleSize = sampleSize;
					bmpOptions1.inJustDecodeBounds = false;

					Bitmap pic_gallery = BitmapFactory.decodeFile(imgPath,
							bmpOptions1);
					picUri = pickedUri;
					profile_pic_url = imgPath;

					image_full_mode_layout.setVisibility(View.VISIBLE);
					login_with_email_layout.setVisibility(View.VISIBLE);
					image_full_mode.setImageBitmap(pic_gallery);
					activitystatus = 3;
					login_done_button.setVisibility(View.VISIBLE);
					login_back_button.setVisibility(View.VISIBLE);
					login_header.setText("Profile Pic");

				}

				break;
			default:
				break;

			}
		}

	}

	// this method show the image croping option

	private void performCrop() {
		// Launches the crop intent on picUri and asks for the bitmap back in the result extras,
		// which the PIC_CROP branch saves. If no app handles the action, a toast is shown and the
		// user stays on the preview in state 3.
		try {

			// call the standard crop action intent (the user device may not
			// support it)
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			// An aspect of 1 on each axis together with outputX and outputY of 200 asks for a
			// square 200 by 200 result.
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			cropIntent.putExtra("scale", true);
			// Passes the image's file path as an extra alongside the data Uri.
			cropIntent.putExtra("URLPATH", picUri.getPath());

			Log.i("Url for croping of pic iis", "" + picUri);
			Log.i("Url for croping of pic iis", "" + picUri.getPath());

			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			Toast toast = Toast
					.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// FaceBook User Data
	public void requestUserData() {

		// Asks the Graph API for the current user's name, email and id through the shared async
		// runner; UserRequestListener receives the reply and continues with the server sign-up.
		Bundle paramsuserdata = new Bundle();
		paramsuserdata.putString("fields", "name, email, id");
		BlogApplication.mAsyncRunner.request("me", paramsuserdata, new UserRequestListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_with_email:

			// Opening the sign-up panel clears all three fields so values from an earlier attempt
			// are not reused, while the main layout fades out and the form slides in.
			activitystatus = 1;
			sign_up_header.setText("Sign up");
			register_with_email_user_name.setText("");
			register_with_email_user_email_id.setText("");
			register_with_email_user_password.setText("");
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.disappear));
			register_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.left_to_right));
			register_with_email_layout.setVisibility(View.VISIBLE);
			sighuplayout.setVisibility(View.GONE);
			break;

		case R.id.guest_access:

			// Clears every entry in that preference file before handing over to the guest screen,
			// and finish removes this screen from the stack.
			SharedPreferences TimelinePref_GuestAccess = getSharedPreferences(
					"Timelinedatapref_Guestaccess", 0);
			TimelinePref_GuestAccess.edit().clear().commit();
			startActivity(new Intent(LoginActivity.this, GuestaceessInterestActivity.class));
			overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
			finish();

			break;

		case R.id.btn_login_with_email:

			// Switches to the log-in panel in state 2 with both fields cleared; the
			// forgot-password label is built from HTML so it renders underlined.
			activitystatus = 2;
			login_header.setText("Log In");
			login_with_email_user_email_id.setText("");
			login_with_email_user_password.setText("");
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.disappear));
			login_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.left_to_right));
			login_with_email_layout.setVisibility(View.VISIBLE);
			sighuplayout.setVisibility(View.GONE);
			String forgotPasswordHtml = "<html><body><u>"
					+ "Forgot Password?" + "</u></body></html>";
			login_with_email_forget_password.setText(Html
					.fromHtml(forgotPasswordHtml));
			break;

		case R.id.sign_up_back_button:

			// Hides the keyboard for each field of the form before the main layout slides back in;
			// state returns to 0, so the next Back leaves the activity.
			activitystatus = 0;
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					register_with_email_user_name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					register_with_email_user_email_id.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					register_with_email_user_password.getWindowToken(), 0);

			sighuplayout.clearAnimation();

			register_with_email_layout.clearAnimation();
			register_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.right_to_left_prev));

			Animation rtl = AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.right_to_left);
			sighuplayout.startAnimation(rtl);
			rtl.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});
			register_with_email_layout.setVisibility(View.GONE);
			sighuplayout.setVisibility(View.VISIBLE);
			break;

		case R.id.sign_up_done_button:

			// Checks run in the order name, email, password, network, and only the first failure
			// is reported. Emptiness is tested on trimmed text but the email pattern on the raw
			// text, so an address with surrounding spaces fails the match. A trimmed password of 5
			// characters is rejected and 6 passes.
			if (register_with_email_user_name.getText().toString().trim()
					.length() != 0) {

				if (register_with_email_user_email_id.getText().toString()
						.trim().length() != 0) {
					if (Patterns.EMAIL_ADDRESS.matcher(
							register_with_email_user_email_id.getText()
									.toString()).matches()) {
						if (register_with_email_user_password.getText()
								.toString().trim().length() != 0) {
							if (register_with_email_user_password.getText()
									.toString().trim().length() > 5) {
								// The sign-up task reads the three fields itself, so they must
								// still hold the entered values when it runs.
								if (Utils.isNetworkAvailable(LoginActivity.this)) {
									// call the apis to sign up with email

									dialog_Txt.setText("signing in ...");
									logindialog.show();

									new AsynkSignup_email()
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													getString(R.string.host_url) + getString(R.string.email_sign_up));

									logindialog.show();

									imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											register_with_email_user_name
													.getWindowToken(), 0);
									imm.hideSoftInputFromWindow(
											register_with_email_user_email_id
													.getWindowToken(), 0);
									imm.hideSoftInputFromWindow(
											register_with_email_user_password
													.getWindowToken(), 0);
								} else {
									Toast.makeText(LoginActivity.this,
											"Please check internet connection",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										LoginActivity.this,
										"Your password must be at least 6 characters in length",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(
									LoginActivity.this,
									"Your password must be at least 6 characters in length",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity.this,
								"Please enter a valid email address",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(LoginActivity.this,
							"Please enter a valid email address",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(LoginActivity.this,
						"Please enter proper name blank space not allowed",
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.register_with_email_user_profile_pic:

			// A new picker dialog is created on every tap and dismissed by whichever of its three
			// buttons is pressed.
			final Dialog lstdialog = new Dialog(LoginActivity.this);
			lstdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lstdialog.setContentView(R.layout.imageselectionlayout);
			ImageButton Gallery_open = (ImageButton) lstdialog
					.findViewById(R.id.Gallery_open);
			ImageButton Camera_open = (ImageButton) lstdialog
					.findViewById(R.id.Camera_open);
			Button btn_selection_cancel = (Button) lstdialog
					.findViewById(R.id.btn_selection_cancel);

			Gallery_open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						Intent pickIntent = new Intent();
						pickIntent.setType("image/*");
						pickIntent.setAction(Intent.ACTION_PICK);

						startActivityForResult(Intent.createChooser(pickIntent,
								"Select Picture"), Gallery_PICK);

					} catch (Exception e) {
						e.printStackTrace();
					}
					lstdialog.dismiss();

				}
			});

			// responding to camera buttons
			Camera_open.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// use standard intent to capture an image
					Intent captureIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// Target file under DCIM named by the current time in milliseconds, so each
					// capture gets a new name; the Uri is kept in a field because the
					// CAMERA_CAPTURE branch decodes from it.
					mImageCaptureUri = Uri
							.fromFile(new File(
									Environment
											.getExternalStorageDirectory()
											.getAbsolutePath() + "/DCIM",
									String.valueOf(System.currentTimeMillis())
											+ ".png"));

					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					try {
						// we will handle the returned data in onActivityResult
						captureIntent.putExtra("return-data", true);
						startActivityForResult(captureIntent, CAMERA_CAPTURE);
					} catch (ActivityNotFoundException anfe) {
						// no camera app available; ignored
					}

					lstdialog.dismiss();

				}
			});

			btn_selection_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					lstdialog.dismiss();

				}
			});
			lstdialog.show();
			break;
		case R.id.login_back_button:

			// From the image preview in state 3 this only closes the preview and returns to the
			// sign-up form in state 1; from the log-in panel it returns to the main layout in
			// state 0.
			if (activitystatus == 3) {
				activitystatus = 1;
				login_with_email_layout.setVisibility(View.GONE);
				image_full_mode_layout.setVisibility(View.GONE);
				break;
			}
			activitystatus = 0;

			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					login_with_email_user_email_id.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(
					login_with_email_user_password.getWindowToken(), 0);
			sighuplayout.clearAnimation();
			login_with_email_layout.clearAnimation();
			login_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.right_to_left_prev));
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.right_to_left));
			login_with_email_layout.setVisibility(View.GONE);
			sighuplayout.setVisibility(View.VISIBLE);

			break;

		case R.id.login_done_button:

			// The same Done button crops while the preview is open and otherwise validates and
			// submits the log-in form. The rules match the sign-up form: a non-empty email
			// matching the pattern on the raw text, a trimmed password of at least 6 characters,
			// then a network check.
			if (activitystatus == 3) {
				performCrop();
			} else if (login_with_email_user_email_id.getText().toString().trim()
					.length() != 0) {
				if (Patterns.EMAIL_ADDRESS.matcher(
						login_with_email_user_email_id.getText().toString())
						.matches()) {
					if (login_with_email_user_password.getText().toString()
							.trim().length() != 0) {
						if (login_with_email_user_password.getText().toString()
								.trim().length() > 5) {
							if (Utils.isNetworkAvailable(LoginActivity.this)) {
								// call the apis to login with email

								new Asynklogin_email().executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.email_log_in));
								logindialog.show();

								imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										login_with_email_user_email_id
												.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(
										login_with_email_user_password
												.getWindowToken(), 0);

							} else {
								Toast.makeText(LoginActivity.this,
										"Please check internet connection",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									LoginActivity.this,
									"Your password must be at least 6 characters in length",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(
								LoginActivity.this,
								"Your password must be at least 6 characters in length",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(LoginActivity.this,
							"Please enter a valid email address",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(LoginActivity.this,
						"Please enter a valid email address",
						Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.login_with_email_forget_password:
			// The forgot-password dialog reuses the contact-us layout, turning its description box
			// into a single-line email field and keeping the keyboard visible.
			final Dialog retweetdialog = new Dialog(LoginActivity.this);
			retweetdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			retweetdialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

			retweetdialog.setContentView(R.layout.contact_us_dialog);

			TextView txt_contact_us = (TextView) retweetdialog
					.findViewById(R.id.txt_contact_us);
			final EditText edt_contact_us_description = (EditText) retweetdialog
					.findViewById(R.id.edt_contact_us_description);

			Button contact_us_cancel = (Button) retweetdialog
					.findViewById(R.id.contact_us_cancel);
			Button contact_us_sent = (Button) retweetdialog
					.findViewById(R.id.contact_us_sent);

			LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
					.getLayoutParams();
			// The field gets 80% of the inherited Width, for example 576 pixels when Width is 720.
			LP.width = (int) (Width * 0.8);
			edt_contact_us_description.setLayoutParams(LP);

			txt_contact_us.setTypeface(regular);
			edt_contact_us_description.setTypeface(regular);
			contact_us_cancel.setTypeface(regular);
			contact_us_sent.setTypeface(regular);

			edt_contact_us_description.requestFocus();
			edt_contact_us_description.setSingleLine();
			edt_contact_us_description.setMaxLines(1);
			edt_contact_us_description.setEllipsize(TextUtils.TruncateAt.END);
			edt_contact_us_description
					.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			edt_contact_us_description.setHint("Enter your email");
			txt_contact_us.setText("Enter Email");

			contact_us_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The dialog forces the keyboard visible, so it is hidden explicitly before
					// dismissing.
					imm.hideSoftInputFromWindow(
							edt_contact_us_description.getWindowToken(), 0);
					retweetdialog.dismiss();
				}
			});

			contact_us_sent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Checks network first, then a non-empty trimmed address, then the email
					// pattern on the raw text; only when all three pass is the trimmed address
					// stored and the request started.
					if (Utils.isNetworkAvailable(LoginActivity.this)) {
						if (edt_contact_us_description.getText().toString()
								.trim().length() > 0) {
							if (Patterns.EMAIL_ADDRESS.matcher(
									edt_contact_us_description.getText()
											.toString()).matches()) {

								email_for_forgot_pass = edt_contact_us_description
										.getText().toString().trim();
								new AsynkForgotPassword()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												getString(R.string.host_url)
														+ getString(R.string.forgot_password));

								imm.hideSoftInputFromWindow(
										edt_contact_us_description
												.getWindowToken(), 0);
								retweetdialog.dismiss();
							} else {
								Toast.makeText(LoginActivity.this,
										"Please enter proper email id",
										Toast.LENGTH_LONG).show();
							}

						} else {
							Toast.makeText(LoginActivity.this,
									"Can't proceed with blank email",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(LoginActivity.this,
								"Please check internet connection",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			retweetdialog.show();

			break;
		}

	}

	// steps back from the sign up or log in form before leaving the screen

	@Override
	public void onBackPressed() {
		// Back from the sign-up form (state 1) or the log-in form (state 2) returns to the main
		// layout in state 0 without leaving; in state 0 or 3 it calls trimCache and then the
		// default Back handling, which finishes the activity.
		if (activitystatus == 1) {

			activitystatus = 0;
			register_with_email_layout.setVisibility(View.GONE);
			sighuplayout.setVisibility(View.VISIBLE);
			sighuplayout.clearAnimation();

			register_with_email_layout.clearAnimation();
			register_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.right_to_left_prev));
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.right_to_left));
		} else if (activitystatus == 2) {

			activitystatus = 0;
			login_with_email_layout.setVisibility(View.GONE);
			sighuplayout.setVisibility(View.VISIBLE);
			sighuplayout.clearAnimation();
			sighuplayout.clearAnimation();

			login_with_email_layout.setAnimation(AnimationUtils
					.loadAnimation(LoginActivity.this, R.anim.right_to_left_prev));
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
					R.anim.right_to_left));
		}

		else {
			trimCache(getApplicationContext());
			super.onBackPressed();

		}

	}

	public static void trimCache(Context myAppctx) {
		try {
			Context con = myAppctx.createPackageContext(
					"com.pelnonex.android.canword",
					Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);

			File dir = con.getCacheDir();
			Log.v("Trim", "dir " + dir.getPath());

			if (dir != null && dir.isDirectory()) {
				Log.v("Trim", "can read " + dir.canRead());
				dir.list();
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private class FbAPIsAuthListener implements SessionEvents.AuthListener {

		@Override
		public void onAuthSucceed() {
			Toast.makeText(LoginActivity.this, "Login on login page", Toast.LENGTH_SHORT)
					.show();

			loading_image.clearAnimation();
			loading_image
					.startAnimation(AnimationUtils.loadAnimation(LoginActivity.this,
							R.anim.loding_animation));

			requestUserData();
		}

		@Override
		public void onAuthFail(String error) {
			// Stops the loading animation, hides the inline loading panel and shows a generic
			// failure toast; the error text passed in is not displayed.
			loading_image.clearAnimation();
			loading_dialog.setVisibility(View.GONE);
			Toast.makeText(LoginActivity.this, "Login fail", Toast.LENGTH_SHORT).show();
		}

	}

	private class FbAPIsLogoutListener implements SessionEvents.LogoutListener {

		@Override
		public void onLogoutBegin() {

		}

		@Override
		public void onLogoutFinish() {

		}
	}

	// Facebook Listener
	public class UserRequestListener implements AsyncFacebookRunner.RequestListener {

		/**
		 * Runs on the async runner's thread with the raw Graph JSON. It stores the Facebook id in
		 * BlogApplication.userUID, builds a large picture URL and a 720x720 one from graph_url
		 * plus that id, reads the name, and reads email with optString so a missing email becomes
		 * an empty string, then starts AsynkSignup_facebook. A null response, or a missing id or
		 * name, ends here with nothing started.
		 */
		@Override
		public void onComplete(final String response, final Object state) {

			JSONObject jsonObject;

			if (response != null) {
				try {
					jsonObject = new JSONObject(response);
					Log.i("RESPONSE IS", "" + jsonObject);

					BlogApplication.userUID = jsonObject.getString("id");
					facebook_profile_thumb_url = getString(R.string.graph_url)
							+ BlogApplication.userUID + "/picture?type=large";
					facebook_profile_url = getString(R.string.graph_url)
							+ BlogApplication.userUID + "/picture?width=720&height=720";
					facebook_name = jsonObject.getString("name");
					facebook_email = jsonObject.optString("email");

					if (Utils.isNetworkAvailable(LoginActivity.this)) {
						new AsynkSignup_facebook().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								getString(R.string.host_url)
										+ getString(R.string.facebook_sign_up));
					} else {
						Toast.makeText(LoginActivity.this,
								"Please check internet connection", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public void onIOException(final IOException e, final Object state) {
			// Errors arrive off the main thread, so the failure handler, which touches views, is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new FbAPIsAuthListener().onAuthFail(e.getMessage());
				}
			});
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e, final Object state) {
			// A missing file is handled exactly like any other I/O failure.
			onIOException(e, state);
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e, final Object state) {
		}

		@Override
		public void onFacebookError(final FacebookError e, final Object state) {
			// Graph errors are only logged; no message reaches the user and the flow stops here.
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);
		}
	}

	// re-checks a saved email login in the background

	class Asynklogin_email_background extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			// status stays null when the request, the reply parsing or the STATUS lookup fails,
			// and onPostExecute then treats the re-check as failed.
			String status = null;

			try {

				Log.i("pass", "" + email_id);
				JSONObject json_input = new JSONObject();

				// Sends the password and email from the stored row rather than anything typed in
				// the form.
				json_input.put("PASSWORD", password);
				json_input.put("EMAIL", email_id);
				json_input.put("TIME_ZONE_NAME", tz.getID());

				// Both the connect and read timeouts are 1000 ms, so a slower server ends the
				// request with an exception and a null status.
				HttpParams httpParams = new BasicHttpParams();
				// Set the time out in milliseconds until a connection is
				// established.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				// ---send JSON values

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					// The body is the JSON object sent as UTF-8 text; no form parameters are
					// attached.
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

					// Execute the HTTP POST request. Catch them first if
					// necessary.

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws for an HTTP
					// status of 300 or above, which lands in the catches below with status still
					// null.
					String responseBody = httpclient.execute(httppost, responseHandler);

					JSONObject json = new JSONObject(responseBody);

					// The reply is expected as an object RESPONSE holding STATUS and, on success,
					// USER_DATA; USER_DATA is read only when the status is SUCCEED.
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");

						// The stored row with ID 1 is overwritten with the server's copy of the
						// user; an update matches no row when that row is absent, so the table
						// must already hold it.
						db = blogappDB.getWritableDatabase();

						ContentValues values = new ContentValues();
						values.put("LoginType", 1);
						values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID", "");
						values.put("Username", jsonuserdata.getString("NAME"));
						values.put("Password", jsonuserdata.getString("PASSWORD"));
						values.put("LoginStatus", 1);
						values.put("RegistrationLevel",
								jsonuserdata.getInt("REGISTRATION_LEVEL"));
						values.put("DOB", "");
						values.put("ThumbImageUrl",
								jsonuserdata.getString("PROFILE_THUMB_PIC"));
						values.put("RegularImageUrl",
								jsonuserdata.getString("PROFILE_MAIN_PIC"));
						values.put("Gender", "");
						values.put("Email", jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						db.update("UsetLoginTable", values, "ID=1", null);
						db.close();
						// RegistrationLevel is refreshed from the server so that onPostExecute
						// routes by the current value rather than the stored one.
						RegistrationLevel = jsonuserdata
								.getInt("REGISTRATION_LEVEL");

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
					// The connection manager is shut down on every path, success or failure,
					// releasing the client's connections.
					httpclient.getConnectionManager().shutdown();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			loading_image.clearAnimation();
			loading_dialog.setVisibility(View.GONE);

			// check the status here

			try {

				// Comparing from the literal side means a null result simply takes the else
				// branch, which reveals the entry buttons so the user can log in by hand.
				if ("SUCCEED".equalsIgnoreCase(result)) {

					if (RegistrationLevel == 2) {
						Intent intent = new Intent(LoginActivity.this,
								ParentActivity.class);
						startActivity(intent);
						finish();

					} else {
						Intent intent = new Intent(LoginActivity.this,
								RegistrationInterestActivity.class);
						startActivity(intent);
						finish();

					}
					overridePendingTransition(R.anim.left_to_right,
							R.anim.disappear);

				} else {

					btn_register_with_facebook.setVisibility(View.VISIBLE);
					btn_register_with_email.setVisibility(View.VISIBLE);
					guest_access.setVisibility(View.VISIBLE);
					btn_login_with_email.setVisibility(View.VISIBLE);
					login_txt.setVisibility(View.VISIBLE);

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	// function for email signup
	class AsynkSignup_email extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {

				JSONObject json_input = new JSONObject();

				// TYPE 1 marks an email sign-up body, while the Facebook task sends TYPE 2 with
				// picture URLs and the Facebook id.
				json_input.put("TYPE", 1);
				json_input.put("PASSWORD", register_with_email_user_password
						.getText().toString());
				json_input.put("NAME", register_with_email_user_name.getText()
						.toString());
				json_input.put("EMAIL", register_with_email_user_email_id
						.getText().toString());
				json_input.put("TIME_ZONE_NAME", tz.getID());

				HttpParams httpParams = new BasicHttpParams();
				// Set the time out in milliseconds until a connection is
				// established.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				// ---send JSON values

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

					// Execute the HTTP POST request. Catch them first if
					// necessary.

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					JSONObject json = new JSONObject(responseBody);

					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

					// Only INSERTED saves the row; the picture URLs are stored empty, and any
					// picture goes up through the upload service started in onPostExecute.
					if (status.equalsIgnoreCase("INSERTED")) {
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");

						db = blogappDB.getWritableDatabase();

						ContentValues values = new ContentValues();
						values.put("LoginType", 1);
						values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID", "");
						values.put("Username", jsonuserdata.getString("NAME"));
						values.put("Password", jsonuserdata.getString("PASSWORD"));
						values.put("LoginStatus", 1);
						values.put("RegistrationLevel",
								jsonuserdata.getInt("REGISTRATION_LEVEL"));
						values.put("DOB", "");
						values.put("ThumbImageUrl", "");
						values.put("RegularImageUrl", "");
						values.put("Gender", "");
						values.put("Email", jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						db.update("UsetLoginTable", values, "ID=1", null);
						db.close();
						RegistrationLevel = jsonuserdata
								.getInt("REGISTRATION_LEVEL");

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

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissing the progress dialog
			logindialog.dismiss();
			loading_image.clearAnimation();
			loading_dialog.setVisibility(View.GONE);
			// Logged for every outcome, failures included.
			FlurryAgent.logEvent("Email sign up");
			try {

				// A null result throws here and is caught below, leaving the user on the form with
				// the dialog already dismissed. FAILED and EMAIL_ALREADY_EXISTS each get a toast,
				// and any other status, INSERTED included, moves on to the interest screen.
				if (result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(LoginActivity.this, "Fail to login please try again",
							Toast.LENGTH_SHORT).show();
				} else {
					if (!result.equalsIgnoreCase("EMAIL_ALREADY_EXISTS")) {
						// The upload service is given both paths: the cropped PNG as thumbnail and
						// the source image as the regular picture; without a saved crop no upload
						// starts.
						if (FilePathTemp.length() != 0) {
							Intent upload = new Intent(LoginActivity.this,
									com.pelnonex.android.canword.services.Profile_Pic_Upload_Service.class);
							upload.putExtra("Pic_Regular", profile_pic_url);
							upload.putExtra("Pic_Thumb", FilePathTemp);
							startService(upload);
						}

						Intent intent = new Intent(LoginActivity.this,
								RegistrationInterestActivity.class);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					} else {
						Toast.makeText(
								LoginActivity.this,
								"User with this email id is already exist please try again with different email id",
								Toast.LENGTH_SHORT).show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	class AsynkSignup_facebook extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {

				JSONObject json_input = new JSONObject();

				// TYPE 2 marks a Facebook body; EMAIL may be an empty string when the Graph reply
				// had none.
				json_input.put("TYPE", 2);
				json_input.put("PROFILE_PIC_THUMB", facebook_profile_thumb_url);
				json_input.put("PROFILE_PIC_REGULAR", facebook_profile_url);
				json_input.put("FACEBOOK_ID", BlogApplication.userUID);
				json_input.put("NAME", facebook_name);
				json_input.put("EMAIL", facebook_email);
				json_input.put("TIME_ZONE_NAME", tz.getID());

				HttpParams httpParams = new BasicHttpParams();
				// Set the time out in milliseconds until a connection is
				// established.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				// ---send JSON values

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

					// Execute the HTTP POST request. Catch them first if
					// necessary.

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					// You can use this for debugging which shows output
					Log.i("TAG", "" + responseBody);

					JSONObject json = new JSONObject(responseBody);

					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

					// Both INSERTED and UPDATED count as success; the row is written with
					// LoginType 2 and an empty password, and FACEBOOK_ID is read from the reply as
					// a number.
					if (status.equalsIgnoreCase("INSERTED")
							|| status.equalsIgnoreCase("UPDATED")) {
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");

						db = blogappDB.getWritableDatabase();

						ContentValues values = new ContentValues();
						values.put("LoginType", 2);
						values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID",
								jsonuserdata.getLong("FACEBOOK_ID"));
						values.put("Username", jsonuserdata.getString("NAME"));
						values.put("Password", "");
						values.put("LoginStatus", 1);
						values.put("RegistrationLevel",
								jsonuserdata.getInt("REGISTRATION_LEVEL"));
						values.put("DOB", "");
						values.put("ThumbImageUrl",
								jsonuserdata.getString("PROFILE_THUMB_PIC"));
						values.put("RegularImageUrl",
								jsonuserdata.getString("PROFILE_MAIN_PIC"));
						values.put("Gender", "");
						values.put("Email", jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						db.update("UsetLoginTable", values, "ID=1", null);
						RegistrationLevel = jsonuserdata
								.getInt("REGISTRATION_LEVEL");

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

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissing the progress dialog
			logindialog.dismiss();
			loading_image.clearAnimation();
			loading_dialog.setVisibility(View.GONE);
			FlurryAgent.logEvent("Facebook sign up");
			try {

				// FAILED and any other unexpected status both end in a toast, with different
				// wording; only INSERTED or UPDATED forward the user, with the screen chosen by
				// RegistrationLevel.
				if (result.equalsIgnoreCase("FAILED")) {
					Toast.makeText(LoginActivity.this, "Fail to login please try again",
							Toast.LENGTH_SHORT).show();
				} else {
					if (result.equalsIgnoreCase("INSERTED")
							|| result.equalsIgnoreCase("UPDATED")) {
						if (RegistrationLevel == 2) {
							Intent intent = new Intent(LoginActivity.this,
									ParentActivity.class);
							startActivity(intent);
							finish();

						} else {
							Intent intent = new Intent(LoginActivity.this,
									RegistrationInterestActivity.class);
							startActivity(intent);
							finish();

						}
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);

					} else {
						Toast.makeText(LoginActivity.this,
								"Fail to signup please try again", Toast.LENGTH_SHORT)
								.show();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	// login with email
	class Asynklogin_email extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {

				JSONObject json_input = new JSONObject();

				// Reads the log-in form fields directly; the validation in onClick ran just before
				// the task was started.
				json_input.put("PASSWORD", login_with_email_user_password
						.getText().toString());
				json_input.put("EMAIL", login_with_email_user_email_id.getText()
						.toString());
				json_input.put("TIME_ZONE_NAME", tz.getID());

				HttpParams httpParams = new BasicHttpParams();
				// Set the time out in milliseconds until a connection is
				// established.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				// ---send JSON values

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

					// Execute the HTTP POST request. Catch them first if
					// necessary.

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");

					// On SUCCEED the stored row becomes the server's user data with LoginType 1
					// and LoginStatus 1, so the next onCreate takes the background re-check path
					// when RegistrationLevel is 2.
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");
						db = blogappDB.getWritableDatabase();

						ContentValues values = new ContentValues();
						values.put("LoginType", 1);
						values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
						values.put("LoginUserFacebookID", "");
						values.put("Username", jsonuserdata.getString("NAME"));
						values.put("Password", jsonuserdata.getString("PASSWORD"));
						values.put("LoginStatus", 1);
						values.put("RegistrationLevel",
								jsonuserdata.getInt("REGISTRATION_LEVEL"));
						values.put("DOB", "");
						values.put("ThumbImageUrl",
								jsonuserdata.getString("PROFILE_THUMB_PIC"));
						values.put("RegularImageUrl",
								jsonuserdata.getString("PROFILE_MAIN_PIC"));
						values.put("Gender", "");
						values.put("Email", jsonuserdata.getString("EMAIL"));
						values.put("Subcription", "");

						db.update("UsetLoginTable", values, "ID=1", null);
						db.close();
						RegistrationLevel = jsonuserdata
								.getInt("REGISTRATION_LEVEL");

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

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissing the progress dialog
			logindialog.dismiss();
			loading_image.clearAnimation();
			loading_dialog.setVisibility(View.GONE);
			FlurryAgent.logEvent("Email Log in");
			try {

				// Maps each server status to an outcome: SUCCEED forwards by RegistrationLevel,
				// WRONG_PASSWORD and WRONG_EMAIL_ID get their own messages, and anything else gets
				// a generic one.
				if (result.equalsIgnoreCase("SUCCEED")) {
					if (RegistrationLevel == 2) {
						Intent intent = new Intent(LoginActivity.this,
								ParentActivity.class);
						startActivity(intent);
						finish();

					} else {
						Intent intent = new Intent(LoginActivity.this,
								RegistrationInterestActivity.class);
						startActivity(intent);
						finish();

					}
					overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
				} else if (result.equalsIgnoreCase("WRONG_PASSWORD")) {
					Toast.makeText(LoginActivity.this,
							"The password you have entered is incorrect",
							Toast.LENGTH_SHORT).show();
				} else if (result.equalsIgnoreCase("WRONG_EMAIL_ID")) {
					Toast.makeText(LoginActivity.this,
							"This email address is not associated with any account",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this,
							"Failed to login. Please try again.",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	class AsynkForgotPassword extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			try {

				JSONObject json_input = new JSONObject();

				// The body carries only the email address; unlike the other requests, no time zone
				// is sent.
				json_input.put("EMAIL", email_for_forgot_pass);

				HttpParams httpParams = new BasicHttpParams();
				// Set the time out in milliseconds until a connection is
				// established.
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


				httpParams.setParameter("user", "1");
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);

				// ---send JSON values

				try {

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));

					// Execute the HTTP POST request. Catch them first if
					// necessary.

					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);

					// You can use this for debugging which shows output
					Log.i("TAG", "" + responseBody);

					JSONObject json = new JSONObject(responseBody);

					JSONObject jsonresp = json.getJSONObject("RESPONSE");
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

			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				// SUCCEED and NOT_FOUND each open a one-button message dialog; any other status,
				// or a null result, shows nothing at all.
				if (result.equalsIgnoreCase("SUCCEED")) {

					final Dialog Successdialog = new Dialog(LoginActivity.this);
					Successdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					Successdialog.setContentView(R.layout.simple_dialog);

					TextView sim_dia_text = (TextView) Successdialog
							.findViewById(R.id.sim_dia_text);
					Button sim_dia_btn = (Button) Successdialog
							.findViewById(R.id.sim_dia_btn);

					LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) sim_dia_text
							.getLayoutParams();
					// The message text is made 60 pixels narrower than the inherited Width, for
					// example 660 when Width is 720.
					LP.width = Width - 60;
					sim_dia_text.setLayoutParams(LP);

					sim_dia_text.setTypeface(regular);
					sim_dia_btn.setTypeface(bold);

					sim_dia_text
							.setText("We have sent a link to your email address to help you reset your password.");

					sim_dia_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							Successdialog.dismiss();
						}
					});

					Successdialog.show();

				} else if (result.equalsIgnoreCase("NOT_FOUND")) {

					final Dialog Successdialog = new Dialog(LoginActivity.this);
					Successdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

					Successdialog.setContentView(R.layout.simple_dialog);

					TextView sim_dia_text = (TextView) Successdialog
							.findViewById(R.id.sim_dia_text);
					Button sim_dia_btn = (Button) Successdialog
							.findViewById(R.id.sim_dia_btn);

					LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) sim_dia_text
							.getLayoutParams();
					LP.width = Width - 60;
					sim_dia_text.setLayoutParams(LP);

					sim_dia_text.setTypeface(regular);
					sim_dia_btn.setTypeface(bold);

					sim_dia_text
							.setText("The email address you have entered does not exist in our database.");

					sim_dia_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Successdialog.dismiss();
						}
					});

					Successdialog.show();

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	// class for dummy background calling
	class AsynkdummyCalling extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			return f_url[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Log.i("url is", ">>>>>>>> " + result);
		}
	}

}
