/*
 * Runs the app's sign-up and sign-in screen. On creation it reads the saved login row from the
 * local SQLite table UsetLoginTable. From that row it either sends an already signed-in user
 * straight on, or shows the three entry buttons; users go straight on through a still-valid
 * Facebook session or a background email re-login. The integer activitystatus records which panel
 * is showing (0 welcome buttons, 1 email registration form, 2 email login form, 3 full-size
 * picture preview), and onClick, onBackPressed and onActivityResult branch on it. Facebook sign-in
 * runs from the LoginButton through authorizeCallback, the auth listener, a Graph "me" request and
 * AsynkSignup_facebook, while email sign-up and login check the form and post JSON through their
 * own AsyncTask. On a server success status each task overwrites the row with ID 1 and stores
 * RegistrationLevel, which its onPostExecute uses to open ParentActivity at level 2 or
 * RegistrationInterestActivity otherwise.
 */
package com.pelnonex.android.canword;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.facebookdata.SessionStore;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons, so onClick dispatches on view id; most branches
 * also depend on activitystatus.
 */
public class Registration_Login extends BaseActivity implements View.OnClickListener{
	private Handler mHandler;
	Button sign_in;
	Button sign_up_back;
	/**
	 * Reopened with getWritableDatabase before each write, because onCreate closes it right after
	 * reading the saved login row.
	 */
	SQLiteDatabase db;
	BlogAppDB blogappDB;
	RelativeLayout sighuplayout;
	/**
	 * Custom Facebook login button; onCreate hides it and gives it the authorize request code, the
	 * shared Facebook instance and the permission list.
	 */
	LoginButton btn_register_with_facebook;
	ImageButton btn_register_with_email;
	Button btn_login_with_email;
	
	//section for creating user profile layout
	ScrollView register_with_email_layout;
	ImageView register_with_email_user_profile_pic;
	EditText register_with_email_user_name;
	EditText register_with_email_user_email_id;
	EditText register_with_email_user_password;
	
	//section for login user with email layout
	LinearLayout login_with_email_layout;
	EditText login_with_email_user_email_id;
	EditText login_with_email_user_password;
	TextView login_with_email_forget_password;
	
	/**
	 * Panel state: 0 welcome buttons, 1 email registration form, 2 email login form, 3 full-size
	 * picture preview; back and done handling branch on it.
	 */
	int activitystatus = 0;
	/**
	 * Request code the LoginButton uses for the authorize activity; onActivityResult hands results
	 * with this code to authorizeCallback. It must differ from the picture request codes 1, 2 and
	 * 3.
	 */
	final int AUTHORIZE_ACTIVITY_RESULT_CODE = 100;
	/**
	 * Permissions passed to the LoginButton when it asks the user to authorize the app.
	 */
	String[] permissions = { "offline_access", "publish_stream", "user_photos",
			"publish_checkins", "photo_upload", "read_stream" ,"user_likes","friends_likes","email"};

	
	/**
	 * Copied from the saved login row in onCreate; 1 means a user was signed in, and any other
	 * value leads straight to the entry buttons.
	 */
	int LoginStatus = 0;
	/**
	 * Login method from the saved row: 1 marks Facebook, and every other value takes the email
	 * re-login branch in onCreate. The tasks write 1 for Facebook and 2 for email.
	 */
	int LoginType = 0;
	long UserLoginID = 0;
	/**
	 * Filled from the saved row and overwritten by each network task on success; 2 sends the user
	 * to ParentActivity, any other value to RegistrationInterestActivity.
	 */
	int RegistrationLevel = 0;
	/**
	 * Saved credentials from the login row, posted by Asynklogin_email_background to sign the user
	 * back in without the form.
	 */
	String password;
	String email_id;
	
	// naming constants for image capture and image pick
	final int CAMERA_CAPTURE = 1;
	/**
	 * Request code for the crop activity, distinct from the camera (1) and gallery (2) codes so
	 * onActivityResult can tell the three apart.
	 */
	final int PIC_CROP = 3;
	private final int Gallery_PICK = 2;

	// URI identifier for image storage
	Uri picUri;

	/**
	 * File the camera app is told to write to; onActivityResult reads the captured picture back
	 * from this same location.
	 */
	Uri mImageCaptureUri;
	TimeZone tz;
	/**
	 * BitmapFactory inSampleSize for the last decoded picture; the gallery branch resets it to 1
	 * before computing, and the camera branch reuses whatever value it holds.
	 */
	int sampleSize = 1;
	/**
	 * Path of the saved cropped profile picture, set after a successful crop.
	 */
	String FilePathTemp = "";
	LinearLayout welcome_button_layout;
	LinearLayout image_full_mode_layout;
	ImageView image_full_mode;
	String UserImageUrl = "";
	String str = "";
	/**
	 * Facebook profile fields filled by UserRequestListener.onComplete and then read by
	 * AsynkSignup_facebook when it builds its request body.
	 */
	String facebook_name;
	String facebook_profile_url;
	String facebook_profile_thumb_url;
	String facebook_email;
	/**
	 * Looks up all views and reads the saved login state, then restores the Facebook session and
	 * registers the session listeners. Then it either forwards a signed-in user or reveals the
	 * entry buttons. The entry buttons start hidden so they appear only once the screen knows no
	 * automatic sign-in is taking place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     // The device time zone's ID is sent as TIME_ZONE_NAME by every network task, so it must
	     // be set before any task starts.
	     tz = TimeZone.getDefault();
		getActionBar().hide();
		setContentView(R.layout.registration_login);
		
		sighuplayout = (RelativeLayout) findViewById(R.id.sighuplayout);
		welcome_button_layout = (LinearLayout) findViewById(R.id.welcome_button_layout);
		btn_register_with_email = (ImageButton) findViewById(R.id.btn_register_with_email);
		btn_register_with_email.setVisibility(View.GONE);
		btn_login_with_email = (Button) findViewById(R.id.btn_login_with_email);
		btn_login_with_email.setVisibility(View.GONE);
		register_with_email_layout = (ScrollView) findViewById(R.id.register_with_email_layout);
		register_with_email_user_profile_pic = (ImageView)findViewById(R.id.register_with_email_user_profile_pic);
		register_with_email_user_name = (EditText) findViewById(R.id.register_with_email_user_name);
		register_with_email_user_email_id = (EditText) findViewById(R.id.register_with_email_user_email_id);
		register_with_email_user_password = (EditText) findViewById(R.id.register_with_email_user_password);
		register_with_email_user_name.setTypeface(light);
		register_with_email_user_email_id.setTypeface(light);
		register_with_email_user_password.setTypeface(light);
		login_with_email_layout = (LinearLayout) findViewById(R.id.login_with_email_layout);
		login_with_email_user_email_id = (EditText) findViewById(R.id.login_with_email_user_email_id);
		login_with_email_user_password = (EditText) findViewById(R.id.login_with_email_user_password);
		login_with_email_forget_password = (TextView) findViewById(R.id.login_with_email_forget_password);
		sign_up_back = (Button) findViewById(R.id.sign_up_back);
		sign_in = (Button) findViewById(R.id.sign_in);
		sign_up_back.setOnClickListener(Registration_Login.this);
		sign_in.setOnClickListener(Registration_Login.this);
		image_full_mode_layout = (LinearLayout) findViewById(R.id.image_full_mode_layout);
		image_full_mode = (ImageView) findViewById(R.id.image_full_mode);
		// Loads the bold typeface from assets into a field inherited from BaseActivity.
		bold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		
		blogappDB = new BlogAppDB(this);
		db = blogappDB.getWritableDatabase();
		
		// Reads every row, but the loop keeps only the values of the last row it visits; the
		// network tasks write to the row with ID 1.
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					// Passing values
					UserLoginID = c.getLong(c.getColumnIndex("UserLoginID"));
					LoginStatus = c.getInt(c.getColumnIndex("LoginStatus"));
					LoginType = c.getInt(c.getColumnIndex("LoginType"));
					RegistrationLevel = c.getInt(c
							.getColumnIndex("RegistrationLevel"));
					password = c.getString(c.getColumnIndex("Password"));
					email_id = c.getString(c.getColumnIndex("Email"));
				} while (c.moveToNext());
			} 
		}
		// Both cursor and database are closed here, so later writers must call getWritableDatabase
		// again before updating.
		c.close();
		db.close();
		
		// The Facebook client and its async runner are shared through BlogApplication and created
		// only once, so reopening this screen reuses the same session.
		if (BlogApplication.mFacebook == null) {
			BlogApplication.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
			BlogApplication.mAsyncRunner = new AsyncFacebookRunner(BlogApplication.mFacebook);
		}
		
		
		btn_register_with_facebook = (LoginButton) findViewById(R.id.btn_register_with_facebook);
		btn_register_with_facebook.setVisibility(View.GONE);
		// Restores any stored session first, so that isSessionValid below reflects an earlier
		// sign-in.
		SessionStore.restore(BlogApplication.mFacebook, getApplicationContext());
		// These listeners drive the Facebook flow: a successful authorization calls onAuthSucceed,
		// which fetches the user's profile and then signs up on the server.
		SessionEvents.addAuthListener(new FbAPIsAuthListener());
        SessionEvents.addLogoutListener(new FbAPIsLogoutListener());
        btn_register_with_facebook.init(this,AUTHORIZE_ACTIVITY_RESULT_CODE, BlogApplication.mFacebook, permissions);
        
		btn_register_with_email.setOnClickListener(Registration_Login.this);
		btn_login_with_email.setOnClickListener(Registration_Login.this);
		login_with_email_forget_password.setOnClickListener(Registration_Login.this);
		register_with_email_user_profile_pic.setOnClickListener(Registration_Login.this);
		image_full_mode_layout.setOnClickListener(Registration_Login.this);
		// Routing: a Facebook user with a valid session goes straight on. An email user at level 2
		// is signed in again in the background. Every other case shows the three entry buttons.
		if(LoginStatus == 1)
		{
			if(LoginType == 1)
			{
				// to check facebook valid login
				if(BlogApplication.mFacebook.isSessionValid())
				{
					// Example: a saved row with LoginType 1, LoginStatus 1 and RegistrationLevel 2
					// skips this screen and opens ParentActivity; level 1 opens
					// RegistrationInterestActivity instead.
					if (RegistrationLevel == 2) {
						startActivity(new Intent(Registration_Login.this,
								ParentActivity.class));
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					} else {
						startActivity(new Intent(Registration_Login.this,
								RegistrationInterestActivity.class));
						finish();
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);
					}
				}
				else
				{
					// The saved Facebook session is no longer valid, so the user has to choose a
					// sign-in method again.
					btn_register_with_facebook.setVisibility(View.VISIBLE);
					btn_register_with_email.setVisibility(View.VISIBLE);
					btn_login_with_email.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// check if it is registration level 2 then check email log in from background
				if (RegistrationLevel == 2) {
					// The background task reports back in its onPostExecute, which reveals the
					// buttons if the stored credentials are rejected.
					if (Utils.isNetworkAvailable(Registration_Login.this)) {
						new Asynklogin_email_background()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.email_log_in_check_background));
					} else {
						Toast.makeText(Registration_Login.this,
								"Please check internet connection",
								Toast.LENGTH_SHORT).show();
						btn_register_with_facebook.setVisibility(View.VISIBLE);
						btn_register_with_email.setVisibility(View.VISIBLE);
						btn_login_with_email.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					btn_register_with_facebook.setVisibility(View.VISIBLE);
					btn_register_with_email.setVisibility(View.VISIBLE);
					btn_login_with_email.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			// No saved sign-in, so every entry option is offered.
			btn_register_with_facebook.setVisibility(View.VISIBLE);
			btn_register_with_email.setVisibility(View.VISIBLE);
			btn_login_with_email.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Opens an analytics session that onStop ends, so the two calls stay paired with this
	 * activity's visible lifetime.
	 */
	@Override
	protected void onStart() {
	   super.onStart();
	   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
	   super.onStop();
	  FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Handles every click on this screen. Panel switches set activitystatus before the views
	 * change, so that back and done handling later pick the matching branch.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_register_with_email:
			// Switches to the registration form, state 1, hiding the welcome layout with a fade
			// and sliding the form in.
			activitystatus = 1;
			register_with_email_layout.setVisibility(View.VISIBLE);
			sighuplayout.setVisibility(View.GONE);
			sighuplayout.setAnimation(AnimationUtils.loadAnimation(
					Registration_Login.this, R.anim.disappear));
			register_with_email_layout.setAnimation(AnimationUtils.loadAnimation(
					Registration_Login.this, R.anim.left_to_right));
			break;
		case R.id.register_with_email_user_profile_pic:
			
			// A title-less picker dialog offering gallery, camera or cancel; each of its three
			// buttons dismisses it.
			final Dialog lstdialog = new Dialog(this);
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
						// Asks for any image type; the result arrives in onActivityResult under
						// Gallery_PICK and is previewed full size there.
						pickIntent.setType("image/*");
						pickIntent.setAction(Intent.ACTION_PICK);
						startActivityForResult(
								Intent.createChooser(pickIntent,
										"Select Picture"), Gallery_PICK);
					} catch (Exception e) {
						e.printStackTrace();
					}
					lstdialog.dismiss();
				}
			});
			Camera_open.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Names the capture file by the current time in milliseconds under the DCIM
					// folder, so each capture gets a new file.
					mImageCaptureUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/DCIM", String.valueOf(System
							.currentTimeMillis())
							+ ".png"));
					// EXTRA_OUTPUT makes the camera app save the full picture to this file, which
					// the CAMERA_CAPTURE branch of onActivityResult then decodes.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					try {
						intent.putExtra("return-data", true);
						startActivityForResult(intent, CAMERA_CAPTURE);
					} catch (ActivityNotFoundException e) {
						// No camera app available on this device
						Toast.makeText(Registration_Login.this,
								"No camera app found", Toast.LENGTH_SHORT).show();
					}
					lstdialog.dismiss();
				}
			});
			// Canceling the dialog box
			btn_selection_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					lstdialog.dismiss();
				}
			});
			lstdialog.show();
			
			break;
		case R.id.btn_login_with_email:
			// Switches to the login form, state 2: the welcome buttons animate out, their layout
			// is hidden and the login layout fades in.
			activitystatus = 2;
			
			btn_register_with_email.startAnimation(AnimationUtils
			.loadAnimation(getApplicationContext(),
					R.anim.welcome_facebook_btn_out_animation));
			btn_register_with_facebook.startAnimation(AnimationUtils
			.loadAnimation(getApplicationContext(),
					R.anim.welcome_signup_btn_out_animation));
			welcome_button_layout.startAnimation(AnimationUtils
					.loadAnimation(getApplicationContext(),
							R.anim.welcome_button_lay_fadeout));
	welcome_button_layout.setVisibility(View.GONE);
	
	login_with_email_layout.setVisibility(View.VISIBLE);
	login_with_email_layout.startAnimation(AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.welcome_button_lay_fadein));
	// Sets the forgot-password label from HTML so it shows underlined like a link.
	String linkforgotpasswordlogin = "<html><body><u>Forget Password</u></body></html>";
	login_with_email_forget_password.setText(Html.fromHtml(linkforgotpasswordlogin));
	
			break;
		case R.id.sign_up_back:
			// Reverses the login-form switch: the welcome buttons animate back in and the login
			// layout fades out, returning to state 0.
			activitystatus = 0;
			
			btn_register_with_email.startAnimation(AnimationUtils
			.loadAnimation(getApplicationContext(),
					R.anim.welcome_facebook_btn_in_animation));
			btn_register_with_facebook.startAnimation(AnimationUtils
			.loadAnimation(getApplicationContext(),
					R.anim.welcome_signup_btn_in_animation));
			welcome_button_layout.startAnimation(AnimationUtils
					.loadAnimation(getApplicationContext(),
							R.anim.welcome_button_lay_fadein));
	welcome_button_layout.setVisibility(View.VISIBLE);
	
	login_with_email_layout.setVisibility(View.GONE);
	login_with_email_layout.startAnimation(AnimationUtils
							.loadAnimation(getApplicationContext(),
									R.anim.welcome_button_lay_fadeout));
	
			break;
		// Checks the login form in order: email not blank, email matches the platform address
		// pattern, password not blank, trimmed password of at least 6 characters, then network
		// available. Only then does it start Asynklogin_email; each failing check shows its own
		// toast and stops.
		case R.id.sign_in:
			if (login_with_email_user_email_id.getText().toString().trim()
					.length() != 0) {
				if (android.util.Patterns.EMAIL_ADDRESS.matcher(
						login_with_email_user_email_id.getText().toString())
						.matches()) {
					if (login_with_email_user_password.getText().toString()
							.trim().length() != 0) {
						// Length is measured after trimming, so a password of "abc   " counts as 3
						// characters and is rejected.
						if (login_with_email_user_password.getText().toString()
								.trim().length() > 5) {
							if (Utils.isNetworkAvailable(Registration_Login.this)) {
								new Asynklogin_email()
										.executeOnExecutor(
												AsyncTask.THREAD_POOL_EXECUTOR,
												getString(R.string.host_url)
														+ getString(R.string.email_log_in));
							} else {
								Toast.makeText(Registration_Login.this,
										"Please check internet connection",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(
									Registration_Login.this,
									"Please enter password atleast 6 characters",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(Registration_Login.this,
								"Please enter password", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(Registration_Login.this,
							"Please enter proper email id", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(Registration_Login.this,
						"Can't proceed with blank email", Toast.LENGTH_LONG)
						.show();
			}
			break;
		// Back from a panel: the register form (1) or login form (2) returns to the welcome
		// layout. Any other state, such as the picture preview (3), returns to the register form.
		case R.id.login_back_button:
		{
			if(activitystatus == 1)
			{
				activitystatus = 0;
				register_with_email_layout.setVisibility(View.GONE);
				sighuplayout.setVisibility(View.VISIBLE);
				sighuplayout.clearAnimation();
				register_with_email_layout.clearAnimation();
				sighuplayout.setAnimation(AnimationUtils.loadAnimation(
					Registration_Login.this, R.anim.right_to_left));
			}
			else if(activitystatus == 2)
			{
				activitystatus = 0;
				
				login_with_email_layout.setVisibility(View.GONE);
				sighuplayout.setVisibility(View.VISIBLE);
				sighuplayout.clearAnimation();
				sighuplayout.clearAnimation();
				sighuplayout.setAnimation(AnimationUtils.loadAnimation(
					Registration_Login.this, R.anim.right_to_left));
			}
			else
			{
				// Leaving the full-size preview without cropping returns to the registration form
				// with the earlier picture unchanged.
				activitystatus = 1;
				register_with_email_layout.setVisibility(View.VISIBLE);
				image_full_mode_layout.setVisibility(View.GONE);
				sighuplayout.setVisibility(View.GONE);
			}
		}
		break;
		// Done acts on the current panel: state 1 checks the registration form and starts
		// AsynkSignup_email, and state 2 repeats the sign-in checks. Any other state crops the
		// previewed picture.
		case R.id.login_done_button:
		{
			
			if(activitystatus == 1)
			{
				// Same checks as sign-in, preceded by a non-blank name; the checks run in order
				// and stop at the first failure with a toast.
				if (register_with_email_user_name.getText().toString().trim()
						.length() != 0) {
					if (register_with_email_user_email_id.getText().toString().trim()
							.length() != 0) {
						if (android.util.Patterns.EMAIL_ADDRESS.matcher(
								register_with_email_user_email_id.getText().toString())
								.matches()) {
							if (register_with_email_user_password.getText().toString()
									.trim().length() != 0) {
								if (register_with_email_user_password.getText().toString()
										.trim().length() > 5) {
									if (Utils.isNetworkAvailable(Registration_Login.this)) {
										
										new AsynkSignup_email().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
												getString(R.string.host_url)
														+ getString(R.string.email_sign_up));
									} else {
										Toast.makeText(Registration_Login.this,
												"Please check internet connection",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(
											Registration_Login.this,
											"Please enter password atleast 6 characters",
											Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(Registration_Login.this,
										"Please enter password", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(Registration_Login.this,
									"Please enter proper email id", Toast.LENGTH_LONG)
									.show();
						}

					} else {
						Toast.makeText(Registration_Login.this,
								"Can't proceed with blank email", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(Registration_Login.this,
							"Please enter proper name blank space not allowed",
							Toast.LENGTH_LONG).show();
				}
			}
			else if(activitystatus == 2)
			{
				if (login_with_email_user_email_id.getText().toString().trim()
						.length() != 0) {
					if (android.util.Patterns.EMAIL_ADDRESS.matcher(
							login_with_email_user_email_id.getText().toString())
							.matches()) {
						if (login_with_email_user_password.getText().toString()
								.trim().length() != 0) {
							if (login_with_email_user_password.getText().toString()
									.trim().length() > 5) {
								if (Utils.isNetworkAvailable(Registration_Login.this)) {
									new Asynklogin_email()
											.executeOnExecutor(
													AsyncTask.THREAD_POOL_EXECUTOR,
													getString(R.string.host_url)
															+ getString(R.string.email_log_in));
								} else {
									Toast.makeText(Registration_Login.this,
											"Please check internet connection",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										Registration_Login.this,
										"Please enter password atleast 6 characters",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(Registration_Login.this,
									"Please enter password", Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(Registration_Login.this,
								"Please enter proper email id", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(Registration_Login.this,
							"Can't proceed with blank email", Toast.LENGTH_LONG)
							.show();
				}
			}
			else
			{
				// Reached from the preview state 3, so picUri holds the gallery or camera picture
				// chosen last.
				performCrop();
			}
		}
		break;
		default:
			break;
		}
	}
	/**
	 * Requests the signed-in user's Graph profile ("me") with only the listed fields; the async
	 * runner delivers the reply to UserRequestListener.
	 */
	public void requestUserData() {
		Bundle paramsuserdata = new Bundle();
		 paramsuserdata.putString("fields", "name, picture, email, birthday, gender");
		BlogApplication.mAsyncRunner.request("me", paramsuserdata, new UserRequestListener());
		}
	/**
	 * Receives the profile reply, keeps the fields that AsynkSignup_facebook needs and starts that
	 * task.
	 */
	public class UserRequestListener implements AsyncFacebookRunner.RequestListener {

		/**
		 * Parses the reply and builds two picture addresses from the user id, a large thumbnail
		 * and a 720 by 720 image. Then it starts the server sign-up. If a field such as email is
		 * missing, getString throws, the catch below logs it, and no sign-up starts.
		 */
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			if (response != null) {
				
				try {
					jsonObject = new JSONObject(response);
					Log.i("RESPONSE IS" ,""+jsonObject);
					 BlogApplication.userUID = jsonObject.getString("id");
					 facebook_profile_thumb_url = "http://graph.facebook.com/" + BlogApplication.userUID + "/picture?type=large";
					 facebook_profile_url = "http://graph.facebook.com/" + BlogApplication.userUID + "/picture?width=720&height=720";
					 facebook_name = jsonObject.getString("name");
					 facebook_email = jsonObject.getString("email");
					 
					 // Starts the sign-up only when a network is available; otherwise the user is
					 // shown a toast instead.
					 if (Utils.isNetworkAvailable(Registration_Login.this)) {
							new AsynkSignup_facebook()
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											getString(R.string.host_url)
													+ getString(R.string.facebook_sign_up));
						} else {
							Toast.makeText(Registration_Login.this,
									"Please check internet connection",
									Toast.LENGTH_SHORT).show();
						}
					
				}
				
				catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * I/O, file and URL failures of the profile request are ignored, so the screen stays as it
		 * is.
		 */
		@Override
		public void onIOException(IOException e, final Object state) {
		}

		@Override
		public void onFileNotFoundException(final FileNotFoundException e,
				final Object state) {
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				final Object state) {
		}

		/**
		 * Facebook errors from the profile request are only logged.
		 */
		@Override
		public void onFacebookError(final FacebookError e, final Object state) {
		Log.i("FAcebook upload fail", "FAcebook post fail error"
				+ e);
		}
	}

	
	// class for using in session listener class
		public class FbAPIsAuthListener implements SessionEvents.AuthListener {

			/**
			 * Called after authorization succeeds; shows a short toast and then requests the
			 * user's profile, which continues the Facebook sign-up.
			 */
			@Override
			public void onAuthSucceed() {
				Toast.makeText(Registration_Login.this, "Login", Toast.LENGTH_SHORT).show();
				requestUserData();
			}

			@Override
			public void onAuthFail(final String error) {
				Toast.makeText(Registration_Login.this, "Login fail", Toast.LENGTH_SHORT).show();

			}
		}

		/**
		 * Logout events need no handling on this screen.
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
		 * Posts the registration form to the server and, when the status is INSERTED, saves the
		 * new account as the signed-in email user in the row with ID 1.
		 */
		class AsynkSignup_email extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				}

			/**
			 * Returns the server STATUS string, or null when building the request, the call or the
			 * parsing fails before a status is read.
			 */
			protected String doInBackground(final String... f_url) {
				String res_message = null;
				try
				{
				// Building Parameters
				JSONObject json_input = new JSONObject();
		        // TYPE 2 marks an email account here, and AsynkSignup_facebook sends 1; the same
		        // values are written as LoginType in the saved row.
		        json_input.put("TYPE", 2);
		        json_input.put("PASSWORD", register_with_email_user_password.getText().toString());
		        json_input.put("NAME", register_with_email_user_name.getText().toString());
		        json_input.put("EMAIL", register_with_email_user_email_id.getText().toString());
		        json_input.put("TIME_ZONE_NAME", tz.getID());
		        HttpParams httpParams = new BasicHttpParams();
		        // Connection and read timeouts are both 1000 ms, so a server slower than one
		        // second makes the call throw and the task return null.
		        HttpConnectionParams.setConnectionTimeout(httpParams, 1000); 
			    HttpConnectionParams.setSoTimeout(httpParams, 1000);
		        httpParams.setParameter("user", "1");
		        HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					
					// The JSON object is sent as the raw UTF-8 request body.
					httppost.setEntity(new StringEntity(json_input.toString(), HTTP.UTF_8));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws for status
					// codes of 300 or above; the catches below take that case.
					String responseBody = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseBody);
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					// Expects a body of the form {"RESPONSE":{"STATUS":...,"USER_DATA":{...}}}; a
					// missing key throws and is caught below.
					res_message = jsonresp.getString("STATUS");
					if(res_message.equalsIgnoreCase("INSERTED"))
					{
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");
						// The database was closed in onCreate, so it is opened again before the
						// update.
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
					        values.put("LoginType", 2);
					        values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
					        values.put("LoginUserFacebookID", "");
					        values.put("Username", jsonuserdata.getString("NAME"));
					        values.put("Password", jsonuserdata.getString("PASSWORD"));
					        values.put("LoginStatus", 1);
					        values.put("RegistrationLevel", jsonuserdata.getInt("REGISTRATION_LEVEL"));
					        values.put("DOB", "");
					        values.put("ThumbImageUrl", "");
					        values.put("RegularImageUrl", "");
					        values.put("Gender", "");
					        values.put("Email", jsonuserdata.getString("EMAIL"));
					        values.put("Subcription", "");
					        // Overwrites only the row with ID 1; if no such row exists the update
					        // changes nothing and the user is not remembered.
					        db.update("UsetLoginTable",values, "ID=1", null);
					        db.close();
					        // Stored on the activity so onPostExecute can pick the next screen
					        // from the server's registration level.
					        RegistrationLevel = jsonuserdata.getInt("REGISTRATION_LEVEL");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				catch (Throwable t) {
					Log.i("Throwble", ""+t.toString());
				}
				finally {
					// Shuts down the client's connections whether the call succeeded or threw.
					httpclient.getConnectionManager().shutdown();
				}

				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res_message;
				}

			/**
			 * Runs on the main thread. A null result or "FAILED" shows a failure toast, and
			 * "EMAIL_ALREADY_EXISTS" shows a duplicate-email toast. Any other status opens the
			 * next screen.
			 */
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				try {
					
					if (result != null && !result.equalsIgnoreCase("FAILED")) {
						if (!result.equalsIgnoreCase("EMAIL_ALREADY_EXISTS")) {
							// Example: status "INSERTED" with REGISTRATION_LEVEL 2 opens
							// ParentActivity, while level 1 opens RegistrationInterestActivity.
							startActivity(new Intent(Registration_Login.this,
									RegistrationLevel == 2 ? ParentActivity.class : RegistrationInterestActivity.class));
							finish();
							overridePendingTransition(R.anim.left_to_right,
									R.anim.disappear);
						} else {
							Toast.makeText(
									Registration_Login.this,
									"user with this email id is already exist please try again with different email id",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(Registration_Login.this,
								"fail to login please try again", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		
		/**
		 * Sends the Facebook profile to the server and, when the status is INSERTED or UPDATED,
		 * saves the account as the signed-in Facebook user in the row with ID 1.
		 */
		class AsynkSignup_facebook extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				}

			protected String doInBackground(final String... f_url) {
				String res_message = null;
				try
				{
				// Building Parameters
				JSONObject json_input = new JSONObject();
		        // TYPE 1 marks a Facebook account, together with the picture addresses, id, name
		        // and email gathered by UserRequestListener.
		        json_input.put("TYPE", 1);
		        json_input.put("PROFILE_PIC_THUMB", facebook_profile_thumb_url);
		        json_input.put("PROFILE_PIC_REGULAR", facebook_profile_url);
		        json_input.put("FACEBOOK_ID", BlogApplication.userUID);
		        json_input.put("NAME", facebook_name);
		        json_input.put("EMAIL", facebook_email);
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
					
					httppost.setEntity(new StringEntity(json_input.toString(), HTTP.UTF_8));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseBody);
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					res_message = jsonresp.getString("STATUS");
					// Both INSERTED and UPDATED count as success, so a new account and a returning
					// Facebook user follow the same path.
					if(res_message.equalsIgnoreCase("INSERTED") || res_message.equalsIgnoreCase("UPDATED"))
					{
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
					        values.put("LoginType", 1);
					        values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
					        // The Facebook id is read as a number from the reply, so a non-numeric
					        // value throws and nothing is saved.
					        values.put("LoginUserFacebookID", jsonuserdata.getLong("FACEBOOK_ID"));
					        values.put("Username", jsonuserdata.getString("NAME"));
					        values.put("Password", "");
					        values.put("LoginStatus", 1);
					        values.put("RegistrationLevel", jsonuserdata.getInt("REGISTRATION_LEVEL"));
					        values.put("DOB", "");
					        values.put("ThumbImageUrl", jsonuserdata.getString("PROFILE_THUMB_PIC"));
					        values.put("RegularImageUrl", jsonuserdata.getString("PROFILE_MAIN_PIC"));
					        values.put("Gender", "");
					        values.put("Email", jsonuserdata.getString("EMAIL"));
					        values.put("Subcription", "");
					        // The database is reopened before this update and stays open
					        // afterwards.
					        db.update("UsetLoginTable",values, "ID=1", null);
					        RegistrationLevel = jsonuserdata.getInt("REGISTRATION_LEVEL");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				catch (Throwable t) {
					Log.i("Throwble", ""+t.toString());
				}
				finally {
					httpclient.getConnectionManager().shutdown();
				}

				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res_message;
				}

			/**
			 * A null result makes the first equalsIgnoreCase call throw inside the try, so the
			 * catch shows the same failure toast that "FAILED" does.
			 */
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				try {
					// A status other than FAILED, INSERTED or UPDATED shows the sign-up failure
					// toast; only those two success statuses open the next screen.
					if (!result.equalsIgnoreCase("FAILED")) {
						if (result.equalsIgnoreCase("INSERTED")
								|| result.equalsIgnoreCase("UPDATED")) {
							// Uses the level that doInBackground has just stored.
							if (RegistrationLevel == 2) {
								startActivity(new Intent(Registration_Login.this,
										ParentActivity.class));
								finish();
							} else {
								startActivity(new Intent(Registration_Login.this,
										RegistrationInterestActivity.class));
								finish();
							}
							overridePendingTransition(R.anim.left_to_right,
									R.anim.disappear);
						}
						else
						{
							Toast.makeText(Registration_Login.this,
									"fail to signup please try again", Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast.makeText(Registration_Login.this,
								"fail to login please try again", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(Registration_Login.this, "fail to login please try again", Toast.LENGTH_SHORT).show();
				}
			}

		}
		
		/**
		 * Signs in with the login form's email and password and, on "SUCCEED", saves the returned
		 * account data as the signed-in email user.
		 */
		class Asynklogin_email extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				}

			protected String doInBackground(final String... f_url) {
				String res_message = null;
				try
				{
				// Building Parameters
				JSONObject json_input = new JSONObject();
		        // The body carries only credentials and time zone, without the TYPE field the
		        // sign-up tasks send.
		        json_input.put("PASSWORD", login_with_email_user_password.getText().toString());
		        json_input.put("EMAIL", login_with_email_user_email_id.getText().toString());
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
					
					httppost.setEntity(new StringEntity(json_input.toString(), HTTP.UTF_8));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseBody);
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					res_message = jsonresp.getString("STATUS");
					// Only "SUCCEED" (any letter case) stores the account; any other status is
					// passed to onPostExecute without touching the database.
					if(res_message.equalsIgnoreCase("SUCCEED"))
					{
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
					        values.put("LoginType", 2);
					        values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
					        values.put("LoginUserFacebookID", "");
					        values.put("Username", jsonuserdata.getString("NAME"));
					        values.put("Password", jsonuserdata.getString("PASSWORD"));
					        values.put("LoginStatus", 1);
					        values.put("RegistrationLevel", jsonuserdata.getInt("REGISTRATION_LEVEL"));
					        values.put("DOB", "");
					        values.put("ThumbImageUrl", jsonuserdata.getString("PROFILE_THUMB_PIC"));
					        values.put("RegularImageUrl", jsonuserdata.getString("PROFILE_MAIN_PIC"));
					        values.put("Gender", "");
					        values.put("Email", jsonuserdata.getString("EMAIL"));
					        values.put("Subcription", "");
					        db.update("UsetLoginTable",values, "ID=1", null);
					        db.close();
					        RegistrationLevel = jsonuserdata.getInt("REGISTRATION_LEVEL");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				catch (Throwable t) {
					Log.i("Throwble", ""+t.toString());
				}
				finally {
					httpclient.getConnectionManager().shutdown();
				}

				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res_message;
				}

			/**
			 * Comparing with the constant first keeps a null result on the failure toast instead
			 * of throwing.
			 */
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				try {
					
					if ("SUCCEED".equalsIgnoreCase(result)) {
						if (RegistrationLevel == 2) {
							startActivity(new Intent(Registration_Login.this,
									ParentActivity.class));
							finish();
						} else {
							startActivity(new Intent(Registration_Login.this,
									RegistrationInterestActivity.class));
							finish();
						}
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);

					} else {
						Toast.makeText(Registration_Login.this,
								"fail to login please try again", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		
		/**
		 * Re-signs an email user at startup with the password and email read from the saved row,
		 * without showing the form.
		 */
		class Asynklogin_email_background extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				}

			/**
			 * Starts from "FAILED" rather than null, so a request that fails before a status is
			 * read still counts as a plain failure in onPostExecute.
			 */
			protected String doInBackground(final String... f_url) {
				String res_message = "FAILED";
				try
				{
					Log.i("pass", "" + email_id);
				// Building Parameters
				JSONObject json_input = new JSONObject();
		        // Sends the stored credentials as they were read in onCreate; a null value is left
		        // out of the JSON body.
		        json_input.put("PASSWORD", password
						);
		        json_input.put("EMAIL", email_id);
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
					
					httppost.setEntity(new StringEntity(json_input.toString(), HTTP.UTF_8));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost, responseHandler);
					Log.i("TAG", "" + responseBody);
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					res_message = jsonresp.getString("STATUS");
					if(res_message.equalsIgnoreCase("SUCCEED"))
					{
						JSONObject jsonuserdata = jsonresp.getJSONObject("USER_DATA");
						db = blogappDB.getWritableDatabase();
						ContentValues values = new ContentValues();
					        values.put("LoginType", 2);
					        values.put("UserLoginID", jsonuserdata.getLong("USER_ID"));
					        values.put("LoginUserFacebookID", "");
					        values.put("Username", jsonuserdata.getString("NAME"));
					        values.put("Password", jsonuserdata.getString("PASSWORD"));
					        values.put("LoginStatus", 1);
					        values.put("RegistrationLevel", jsonuserdata.getInt("REGISTRATION_LEVEL"));
					        values.put("DOB", "");
					        values.put("ThumbImageUrl", jsonuserdata.getString("PROFILE_THUMB_PIC"));
					        values.put("RegularImageUrl", jsonuserdata.getString("PROFILE_MAIN_PIC"));
					        values.put("Gender", "");
					        values.put("Email", jsonuserdata.getString("EMAIL"));
					        values.put("Subcription", "");
					        db.update("UsetLoginTable",values, "ID=1", null);
					        db.close();
					        RegistrationLevel = jsonuserdata.getInt("REGISTRATION_LEVEL");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				catch (Throwable t) {
					Log.i("Throwble", ""+t.toString());
				}
				finally {
					httpclient.getConnectionManager().shutdown();
				}

				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return res_message;
				}

			/**
			 * Opens the next screen on "SUCCEED", like the form login; on any other result it
			 * reveals the three entry buttons that onCreate left hidden.
			 */
			@Override
			protected void onPostExecute(final String result) {
				super.onPostExecute(result);
				try {
					
					if ("SUCCEED".equalsIgnoreCase(result)) {
						if (RegistrationLevel == 2) {
							startActivity(new Intent(Registration_Login.this,
									ParentActivity.class));
							finish();
						} else {
							startActivity(new Intent(Registration_Login.this,
									RegistrationInterestActivity.class));
							finish();
						}
						overridePendingTransition(R.anim.left_to_right,
								R.anim.disappear);

					} else {
						btn_register_with_facebook.setVisibility(View.VISIBLE);
						btn_register_with_email.setVisibility(View.VISIBLE);
						btn_login_with_email.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	
	/**
	 * Starts the system crop action on picUri for a square 200 by 200 result returned as bitmap
	 * data, and handles the result under PIC_CROP. If no app handles the crop action, it shows a
	 * toast instead.
	 */
	private void performCrop() {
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
			// Equal aspect values keep the crop square, matching the equal 200 by 200 output size
			// below.
			cropIntent.putExtra("aspectY", 1);
			// indicate output X and Y
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			// retrieve data on return
			cropIntent.putExtra("return-data", true);
			cropIntent.putExtra("scale", true);
			// Extra key that passes the source file path along with the crop request.
			cropIntent.putExtra("URLPATH", picUri.getPath());
			Log.i("Url for croping of pic iis", "" + picUri);
			Log.i("Url for croping of pic iis", "" + picUri.getPath());
			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, PIC_CROP);
		}
		// respond to users whose devices do not support the crop action
		catch (ActivityNotFoundException anfe) {
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			// Shown when no installed app answers the crop action.
			Toast toast = Toast.makeText(Registration_Login.this, errorMessage,
					Toast.LENGTH_SHORT);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Set to 0 by the camera branch of onActivityResult.
	 */
	int flow = 0;
	/**
	 * Local file path of the picture last chosen from the gallery or camera.
	 */
	String profile_pic_url = "";
	/**
	 * Handles the results of the Facebook authorization, the gallery pick, the camera capture and
	 * the crop. Gallery and camera pictures are decoded at reduced size into the full-size preview
	 * (state 3). A camera picture goes straight on to cropping, while a gallery picture is cropped
	 * when done is tapped. A finished crop is saved to a file and shown as the profile picture.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		String imgPath = "";
		String imgPathcamera = "";
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap pic = null;
		// A cancelled result is ignored for every request code, so authorizeCallback is called
		// only for results that were not cancelled.
		if (resultCode == RESULT_CANCELED) {
		} else {
			switch (requestCode) {
			// Passes the authorize result to the Facebook client, which completes the session and
			// fires the auth listener registered in onCreate.
			case AUTHORIZE_ACTIVITY_RESULT_CODE: {
				BlogApplication.mFacebook.authorizeCallback(requestCode, resultCode, data);
				break;
			}
			// Resolves the picked item to a file path through the media store's DATA column, and
			// falls back to the URI's own path when the query returns no cursor.
			case Gallery_PICK:
				Uri uri = data.getData();
				Log.e("???????", "Uri: " + uri.toString());
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, filePathColumn, null, null,
						null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imgPath = cursor.getString(columnIndex);
					Log.e("in if condition", "image path is" + imgPath);
				} else {
					imgPath = uri.getPath();
					Log.e("in else condition", "image path is" + imgPath);
				}

				if (uri != null) {
					// Pictures larger than 1000 pixels in either dimension are decoded at reduced
					// size so the preview bitmap stays small.
					final int IMAGE_MAX_SIZE = 1000;
					final int IMAGE_MAX_HEIGHT = 1000;
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A first decode with inJustDecodeBounds reads only the width and height,
					// without loading pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imgPath, options);
					int imgHeight = options.outHeight;
					int imgWidth = options.outWidth;
					sampleSize = 1;

					// The factor divides the shorter side by 1000 and rounds it. Example: a 3000
					// by 2000 picture gives round(2000/1000) = 2, and a 1500 by 4000 one gives
					// round(1.5) = 2. A 1200 by 400 picture gives round(0.4) = 0, and
					// BitmapFactory treats factors below 1 as 1.
					if (imgHeight > IMAGE_MAX_HEIGHT
							|| imgWidth > IMAGE_MAX_SIZE) {
						if (imgWidth > imgHeight) {
							sampleSize = Math.round((float) imgHeight
									/ (float) IMAGE_MAX_HEIGHT);

						} else {
							sampleSize = Math.round((float) imgWidth
									/ (float) IMAGE_MAX_SIZE);

						}
					}

					// The second decode loads pixels at the computed factor, so each output side
					// is about the original divided by sampleSize.
					options.inSampleSize = sampleSize;
					options.inJustDecodeBounds = false;

					pic = BitmapFactory.decodeFile(imgPath, options);
					// Kept so that done on the preview can pass this picture to performCrop.
					picUri = uri;
					profile_pic_url = imgPath;
					image_full_mode_layout.setVisibility(View.VISIBLE);
					image_full_mode.setImageBitmap(pic);
					activitystatus = 3;
				}
				break;
				case CAMERA_CAPTURE:
					// The camera wrote to the file named before the capture, so that URI is used
					// instead of the returned intent.
					picUri = mImageCaptureUri;
					flow = 0;
					imgPathcamera = picUri.getPath();

					final int IMAGE_MAX_SIZE1 = 1000;
					final int IMAGE_MAX_HEIGHT1 = 1000;
					BitmapFactory.Options options1 = new BitmapFactory.Options();
					options1.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(imgPathcamera, options1);
					int imgHeight = options1.outHeight;
					int imgWidth = options1.outWidth;

					// Same shorter-side rule as the gallery branch; if the picture is within 1000
					// pixels, the sampleSize already held is used unchanged.
					if (imgHeight > IMAGE_MAX_HEIGHT1
							|| imgWidth > IMAGE_MAX_SIZE1) {
						if (imgWidth > imgHeight) {
							sampleSize = Math.round((float) imgHeight
									/ (float) IMAGE_MAX_HEIGHT1);
						} else {
							sampleSize = Math.round((float) imgWidth
									/ (float) IMAGE_MAX_SIZE1);
						}
					}

					options1.inSampleSize = sampleSize;
					options1.inJustDecodeBounds = false;
					Bitmap pic_cam = BitmapFactory.decodeFile(imgPathcamera, options1);
					profile_pic_url = imgPathcamera;

					image_full_mode_layout.setVisibility(View.VISIBLE);
					image_full_mode.setImageBitmap(pic_cam);
					activitystatus = 3;
					// The captured picture goes straight on to cropping, and the preview stays
					// visible behind the crop screen.
					performCrop();
				break;
			// Reads the cropped bitmap from the "data" extra, which the crop intent requested with
			// return-data. It writes the bitmap as userimage_crop.png and shows it on the
			// registration form.
			case PIC_CROP:
				// get the returned data
				Bundle extras = data.getExtras();
				// get the cropped bitmap
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					String file_path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/BLOGAPP/Blog_APP_userimage";
					try {
						// Creates the folder when it is missing; the file inside it is overwritten
						// on each crop.
						File dir = new File(file_path);
						if (!dir.exists()) {
							dir.mkdirs();
						} else {
							dir.delete();
							dir.mkdirs();
						}
						File file = new File(dir, "userimage_crop.png");
						FileOutputStream fOut = new FileOutputStream(file);

						// PNG is lossless, so the quality value 85 is ignored by the compressor.
						photo.compress(Bitmap.CompressFormat.PNG, 85, fOut);
						fOut.flush();
						fOut.close();
						// Set only after the file has been written and closed, so a failed write
						// keeps the earlier path.
						FilePathTemp = file.getPath();
						Log.e("filePath", "FilePath is -----" + FilePathTemp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even if saving failed, so the form shows the crop either way.
					register_with_email_user_profile_pic.setImageBitmap(photo);
				}
				// A crop result always returns to the registration form (state 1) and hides the
				// preview.
				activitystatus = 1;
				register_with_email_layout.setVisibility(View.VISIBLE);
				image_full_mode_layout.setVisibility(View.GONE);
				sighuplayout.setVisibility(View.GONE);
				break;
			}
		}
	}


	
	/**
	 * Back goes from the registration form (1) or the login form (2) to the welcome layout. In
	 * states 0 and 3 it uses the default handling.
	 */
	@Override
	public void onBackPressed() {
	// From the registration form the welcome layout slides back in, matching the back button's
	// behaviour for state 1.
	if(activitystatus == 1)
	{
		activitystatus = 0;
		register_with_email_layout.setVisibility(View.GONE);
		sighuplayout.setVisibility(View.VISIBLE);
		sighuplayout.clearAnimation();
		register_with_email_layout.clearAnimation();
		sighuplayout.setAnimation(AnimationUtils.loadAnimation(
			Registration_Login.this, R.anim.right_to_left));
	}
	else if(activitystatus == 2)
	{
		// Same animations as the sign_up_back button, so hardware back and that button leave the
		// welcome layout in the same state.
		activitystatus = 0;
		
		btn_register_with_email.startAnimation(AnimationUtils
		.loadAnimation(getApplicationContext(),
				R.anim.welcome_facebook_btn_in_animation));
		btn_register_with_facebook.startAnimation(AnimationUtils
		.loadAnimation(getApplicationContext(),
				R.anim.welcome_signup_btn_in_animation));
		welcome_button_layout.startAnimation(AnimationUtils
				.loadAnimation(getApplicationContext(),
						R.anim.welcome_button_lay_fadein));
welcome_button_layout.setVisibility(View.VISIBLE);

login_with_email_layout.setVisibility(View.GONE);
login_with_email_layout.startAnimation(AnimationUtils
						.loadAnimation(getApplicationContext(),
								R.anim.welcome_button_lay_fadeout));
	}
	else
	{
		// In states 0 and 3 the default handling runs, so back from the picture preview does not
		// return to the form.
		super.onBackPressed();
	}
	}	
}
