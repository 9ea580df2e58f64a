/*
 * Drives the email sign-up, log-in, forgotten-password, interest-choice and settings screens
 * through Robolectric against AppTestCase's server. Each test checks both the server's user
 * records and the device's login row, which is row 1 of UsetLoginTable. Helpers type into and
 * click views by id, read that row back as ContentValues, and find an account by email in
 * server.data. AppTestCase's waitFor, waitForToast and next let background answers arrive before
 * the assertions run.
 */
package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnonex.android.canword.services.Profile_Pic_Upload_Service;
import com.pelnonex.android.canword.sqlite.BlogAppDB;

/** The email account jobs of the welcome screen, the choice of interests and the account settings. */
public class AccountsTest extends AppTestCase {

	/**
	 * The register button appears only after the screen's start-up work. A test that expects an
	 * immediate jump to the main screen builds the activity itself instead.
	 */
	private LoginActivity welcome() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> login.findViewById(R.id.btn_register_with_email).isShown());
		return login;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener synchronously on the test thread. Whatever the listener hands
	 * to background tasks still needs waitFor.
	 */
	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Each call overwrites all three fields, so a test can retry the same open form with one field
	 * changed at a time.
	 */
	private static void fillSignUp(LoginActivity login, String name, String email, String password) {
		type(login, R.id.register_with_email_user_name, name);
		type(login, R.id.register_with_email_user_email_id, email);
		type(login, R.id.register_with_email_user_password, password);
		click(login, R.id.sign_up_done_button);
	}

	/**
	 * This opens the log-in form first. After a refused attempt, a test therefore presses
	 * login_back_button before calling it again.
	 */
	private static void logIn(LoginActivity login, String email, String password) {
		click(login, R.id.btn_login_with_email);
		type(login, R.id.login_with_email_user_email_id, email);
		type(login, R.id.login_with_email_user_password, password);
		click(login, R.id.login_done_button);
	}

	/** The device's login row. */
	private static ContentValues row() {
		// A fresh BlogAppDB helper sees what the app last committed. The row must already exist
		// before any log-in: the refused-sign-up test reads LoginStatus "0" from it.
		Cursor c = new BlogAppDB(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("Select * From UsetLoginTable Where ID=1", null);
		c.moveToFirst();
		ContentValues values = new ContentValues();
		// All columns are copied, and the assertions compare them as strings, for example
		// LoginStatus "1".
		DatabaseUtils.cursorRowToContentValues(c, values);
		c.close();
		return values;
	}

	/**
	 * LoginType "1" marks an email account, as signedInUser also stores it. The level argument is
	 * "1" for an account that has not chosen interests and "2" after that.
	 */
	private static void assertLoggedIn(JSONObject user, String level) throws Exception {
		ContentValues row = row();
		assertEquals("1", row.getAsString("LoginStatus"));
		assertEquals("1", row.getAsString("LoginType"));
		assertEquals(user.getString("USER_ID"), row.getAsString("UserLoginID"));
		assertEquals(user.getString("EMAIL"), row.getAsString("Email"));
		assertEquals(user.getString("PASSWORD"), row.getAsString("Password"));
		assertEquals(level, row.getAsString("RegistrationLevel"));
	}

	/**
	 * Looks for an exact, case-sensitive match on EMAIL and returns null when no account has it.
	 */
	private JSONObject account(String email) throws Exception {
		JSONArray users = server.data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("EMAIL").equals(email)) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void signUpWithEmailStoresTheAccountAndOpensTheChoiceOfInterests() throws Exception {
		LoginActivity login = welcome();
		click(login, R.id.btn_register_with_email);
		fillSignUp(login, "Sam Writer", "sam@example.com", "secret12");

		// A new account is at level 1, so sign-up leads to the interest choice rather than the
		// main screen.
		assertEquals(RegistrationInterestActivity.class.getName(), next(login).getComponent().getClassName());
		JSONObject user = account("sam@example.com");
		assertEquals("Sam Writer", user.getString("NAME"));
		assertEquals("secret12", user.getString("PASSWORD"));
		assertLoggedIn(user, "1");
		// no picture was chosen, so nothing is uploaded
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void signUpRefusesABlankNameAMalformedEmailAShortPasswordAndAUsedEmail() throws Exception {
		// The account seeded here is the one the fourth attempt collides with.
		server.newUser(1, "Rita Reader", "rita@example.com", "secret1");
		LoginActivity login = welcome();
		click(login, R.id.btn_register_with_email);

		fillSignUp(login, "  ", "sam@example.com", "secret12");
		// Right after the click, with no wait, the toast is already the latest one. This shows the
		// first three refusals are decided on the device.
		assertEquals("Please enter proper name blank space not allowed", ShadowToast.getTextOfLatestToast());
		fillSignUp(login, "Sam Writer", "sam@example", "secret12");
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		fillSignUp(login, "Sam Writer", "sam@example.com", "12345");
		assertEquals("Your password must be at least 6 characters in length", ShadowToast.getTextOfLatestToast());
		// This email differs from the seeded one only by a capital letter and is still refused.
		// The answer comes from the server, so waitForToast is needed.
		fillSignUp(login, "Sam Writer", "Rita@example.com", "secret12");
		waitForToast("User with this email id is already exist please try again with different email id");

		// After all four refusals, no screen was started, the server holds only the seeded
		// account, and the row stays logged out.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(1, server.data.getJSONArray("users").length());
		assertEquals("0", row().getAsString("LoginStatus"));
	}

	@Test
	public void pictureFromTheGalleryIsCroppedShownAndUploadedAfterSignUp() throws Exception {
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "holiday.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A 300 by 200 red JPEG in the cache folder plays the picture picked from the gallery.
			picture(300, 200, Color.RED).compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		ExifInterface exif = new ExifInterface(picked.getPath()); // taken with the camera turned a quarter
		// The EXIF orientation turns the picture a quarter. The stored main picture is therefore
		// expected back as 200 wide and 300 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		LoginActivity login = welcome();
		click(login, R.id.btn_register_with_email);
		click(login, R.id.register_with_email_user_profile_pic);
		ShadowDialog.getLatestDialog().findViewById(R.id.Gallery_open).performClick();

		// the gallery answers with the picked picture, which is previewed with a done button
		Intent gallery = shadowOf(login).getNextStartedActivity();
		// The started intent is a chooser that carries ACTION_PICK in EXTRA_INTENT. The result is
		// delivered against that chooser intent.
		assertEquals(Intent.ACTION_PICK, ((Intent) gallery.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(login).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(login.findViewById(R.id.image_full_mode).isShown());
		assertTrue(login.findViewById(R.id.login_done_button).isShown());
		click(login, R.id.login_done_button);

		// done leads to the crop, whose square lands on the form
		Intent crop = shadowOf(login).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(picked), crop.getData());
		// The crop answers with a 200 by 200 bitmap in the "data" extra. sameAs then proves the
		// form's picture view shows exactly those pixels.
		Bitmap square = picture(200, 200, Color.BLUE);
		shadowOf(login).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
		assertTrue(login.findViewById(R.id.register_with_email_user_name).isShown());
		assertTrue(((BitmapDrawable) ((ImageView) login.findViewById(R.id.register_with_email_user_profile_pic)).getDrawable()).getBitmap().sameAs(square));

		fillSignUp(login, "Sam Writer", "sam@example.com", "secret12");
		assertEquals(RegistrationInterestActivity.class.getName(), next(login).getComponent().getClassName());
		// The upload service starts only after sign-up. Pic_Regular is the original file, while
		// Pic_Thumb names a file the screen wrote from the cropped bitmap.
		Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(picked.getPath(), upload.getStringExtra("Pic_Regular"));
		File cropped = new File(upload.getStringExtra("Pic_Thumb"));
		assertTrue(cropped.isFile());

		// The service is built with the upload intent but started by hand, so both start paths run
		// in order. The start with a null intent must return without throwing for the test to
		// continue.
		Profile_Pic_Upload_Service service = Robolectric.buildService(Profile_Pic_Upload_Service.class, upload).create().get();
		service.onStartCommand(null, Service.START_FLAG_RETRY, 1); // a sticky restart after the process was killed
		service.onStartCommand(upload, 0, 2);
		// The upload finishes in the background, and ThumbImageUrl becomes non-empty only when the
		// server's URLs are stored.
		waitFor(() -> row().getAsString("ThumbImageUrl").length() > 0);
		JSONObject user = account("sam@example.com");
		assertEquals(user.getString("PROFILE_THUMB_PIC"), row().getAsString("ThumbImageUrl"));
		assertEquals(user.getString("PROFILE_MAIN_PIC"), row().getAsString("RegularImageUrl"));
		// Both pictures are downloaded from the URLs the server recorded. The 300 by 200 original
		// comes back turned to 200 by 300, and the thumbnail keeps the crop's 200 width.
		Bitmap main = fetch(user.getString("PROFILE_MAIN_PIC")), thumb = fetch(user.getString("PROFILE_THUMB_PIC"));
		assertEquals(200, main.getWidth()); // upright
		assertEquals(300, main.getHeight());
		assertEquals(200, thumb.getWidth());
		// The folder that held the cropped file is expected to be removed once the upload is done.
		assertFalse(cropped.getParentFile().exists());
	}

	private static Bitmap picture(int width, int height, int color) {
		// A single-colour ARGB_8888 bitmap, so sameAs comparisons and compressed sizes stay
		// predictable.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static Bitmap fetch(String address) throws Exception {
		try (InputStream in = new URL(address).openStream()) {
			// Returns null when the downloaded bytes are not an image, so the size assertions
			// would then throw.
			return BitmapFactory.decodeStream(in);
		}
	}

	@Test
	public void choosingInterestsFollowsTheirBlogsAndOpensTheMainScreen() throws Exception {
		// The account is made on the server, and the row is set to logged-in at level 1 directly.
		// The screen then opens as it would right after sign-up.
		JSONObject user = server.newUser(1, "Nia New", "nia@example.com", "secret1");
		ContentValues values = new ContentValues();
		values.put("LoginType", 1);
		values.put("UserLoginID", user.getLong("USER_ID"));
		values.put("LoginStatus", 1);
		values.put("RegistrationLevel", 1);
		new BlogAppDB(RuntimeEnvironment.getApplication()).getWritableDatabase().update("UsetLoginTable", values, "ID=1", null);

		RegistrationInterestActivity choice = Robolectric.buildActivity(RegistrationInterestActivity.class).setup().get();
		GridView grid = (GridView) choice.findViewById(R.id.registration_interest_grid);
		// The server's seed offers three interests, and the grid's second child is Travel.
		waitFor(() -> grid.getChildCount() == 3);
		assertEquals("Travel", text(grid.getChildAt(1), R.id.interest_name));

		click(choice, R.id.done_button);
		// With nothing selected, the refusal is local: the toast is immediate and no screen
		// starts.
		assertEquals("Please select atleast 1 streams", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(choice).getNextStartedActivity());

		grid.getChildAt(1).findViewById(R.id.iterest_item_grid_container).performClick();
		// Picking the second and third interests (ids 2 and 3) makes the server record their blogs
		// 21, 22 and 31. It also raises the level to 2, both there and in the row.
		grid.getChildAt(2).findViewById(R.id.iterest_item_grid_container).performClick();
		click(choice, R.id.done_button);

		assertEquals(ParentActivity.class.getName(), next(choice).getComponent().getClassName());
		assertEquals("2", row().getAsString("RegistrationLevel"));
		assertEquals("[2,3]", user.getJSONArray("INTERESTS").toString());
		assertEquals("[21,22,31]", user.getJSONArray("BLOGS").toString());
		assertEquals(2, user.getInt("REGISTRATION_LEVEL"));
	}

	@Test
	public void aChoiceOfInterestsOpenedWithoutNetworkLoadsFromTheBanner() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// The active network is saved and then removed, so the screen starts offline. It is
		// restored before the banner is tapped.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		RegistrationInterestActivity choice = Robolectric.buildActivity(RegistrationInterestActivity.class).setup().get();
		GridView grid = (GridView) choice.findViewById(R.id.registration_interest_grid);
		assertFalse(grid.isShown());

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Tapping the no-internet banner retries the load, which now reaches the server and fills
		// all three cells.
		choice.findViewById(R.id.interest_no_internet_banner).performClick();
		waitFor(() -> grid.getChildCount() == 3);
		assertTrue(grid.isShown());
		assertFalse(choice.findViewById(R.id.Interest_nodata_txt).isShown());
	}

	@Test
	public void logInWithEmailFillsTheRowAndOpensTheMainScreen() throws Exception {
		// With the server's level at 2, the log-in skips the interest choice. Compare the test
		// below, where an account at level 1 is sent to it.
		JSONObject user = server.newUser(1, "Rita Reader", "rita@example.com", "secret1").put("REGISTRATION_LEVEL", 2);
		LoginActivity login = welcome();
		logIn(login, "rita@example.com", "secret1");

		assertEquals(ParentActivity.class.getName(), next(login).getComponent().getClassName());
		assertLoggedIn(user, "2");
	}

	@Test
	public void logInRefusesAWrongPasswordAndAnUnknownEmailAndSendsANewAccountToTheChoiceOfInterests() throws Exception {
		server.newUser(1, "Rita Reader", "rita@example.com", "secret1");
		LoginActivity login = welcome();
		logIn(login, "rita@example.com", "secret9");
		// The wrong password and the unknown email are each refused by the server's answer. No
		// screen starts, and the row stays logged out.
		waitForToast("The password you have entered is incorrect");
		click(login, R.id.login_back_button);
		logIn(login, "nobody@example.com", "secret1");
		waitForToast("This email address is not associated with any account");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("0", row().getAsString("LoginStatus"));

		click(login, R.id.login_back_button);
		// The seeded account is still at level 1, so the correct log-in leads to the interest
		// choice and stores level "1".
		logIn(login, "rita@example.com", "secret1");
		assertEquals(RegistrationInterestActivity.class.getName(), next(login).getComponent().getClassName());
		assertEquals("1", row().getAsString("RegistrationLevel"));
	}

	/** Sends the forgotten-password dialog for the email, and answers the text of the dialog that follows. */
	private static String forgotPassword(LoginActivity login, String email) {
		// The log-in form must already be open. The dialog's description field takes the email.
		click(login, R.id.login_with_email_forget_password);
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.edt_contact_us_description)).setText(email);
		ask.findViewById(R.id.contact_us_sent).performClick();
		// The server has answered once a different dialog replaces the one that asked. That
		// dialog's text is what the helper returns.
		waitFor(() -> ShadowDialog.getLatestDialog() != ask);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sim_dia_text)).getText().toString();
	}

	@Test
	public void forgottenPasswordAnswersByWhetherTheEmailIsStored() throws Exception {
		server.newUser(1, "Rita Reader", "rita@example.com", "secret1");
		LoginActivity login = welcome();
		click(login, R.id.btn_login_with_email);

		// Both answers come from the server and depend only on whether the email is stored.
		assertEquals("We have sent a link to your email address to help you reset your password.", forgotPassword(login, "rita@example.com"));
		assertEquals("The email address you have entered does not exist in our database.", forgotPassword(login, "nobody@example.com"));
	}

	@Test
	public void returnVisitGoesStraightInWhileTheStoredPasswordStillMatches() throws Exception {
		// signedInUser leaves the row logged in at level 2 with the server's password. Building
		// the login screen directly lets it forward to the main screen straight away.
		JSONObject user = signedInUser();
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(ParentActivity.class.getName(), next(first).getComponent().getClassName());

		// Changing the password on the server makes the stored one stale. The second start
		// therefore stays on the welcome screen and starts nothing.
		user.put("PASSWORD", "changed1");
		LoginActivity second = welcome();
		assertTrue(second.findViewById(R.id.btn_login_with_email).isShown());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	/**
	 * The screen is built from the intent the settings item started, so it receives the same
	 * extras, such as CHANGE.
	 */
	private static ChangeEmail_Password openFromSettings(ParentActivity main, int item) {
		main.findViewById(item).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ChangeEmail_Password.class, intent).setup().get();
	}

	private static ParentActivity settings() {
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		shadowOf((ListView) main.findViewById(R.id.list_slidermenu)).clickFirstItemContainingText("Settings");
		// Idling the main looper lets the settings content show before its items are looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void settingsChangeThePasswordAndTheEmailAndLogOut() throws Exception {
		JSONObject user = signedInUser();
		ParentActivity main = settings();

		ChangeEmail_Password password = openFromSettings(main, R.id.change_password_container);
		assertEquals("PASSWORD", password.getIntent().getStringExtra("CHANGE"));
		type(password, R.id.psw_edt_current_password, "secret1");
		type(password, R.id.psw_edt_new_password, "secret22");
		click(password, R.id.login_done_button);
		waitForToast("Password changed successfully");
		// The server holds the new password, and the row is still a level-2 email log-in.
		assertEquals("secret22", user.getString("PASSWORD"));
		assertLoggedIn(user, "2");
		// still an email user: the next start goes straight in
		assertEquals(ParentActivity.class.getName(), next(Robolectric.buildActivity(LoginActivity.class).setup().get()).getComponent().getClassName());

		// a new password that differs from the current one only in letter case is still new
		password = openFromSettings(main, R.id.change_password_container);
		type(password, R.id.psw_edt_current_password, "secret22");
		type(password, R.id.psw_edt_new_password, "SECRET22");
		// reset clears the earlier success toast; otherwise waitForToast would pass at once on the
		// old one.
		ShadowToast.reset();
		click(password, R.id.login_done_button);
		waitForToast("Password changed successfully");
		assertEquals("SECRET22", user.getString("PASSWORD"));

		ChangeEmail_Password email = openFromSettings(main, R.id.change_email_container);
		assertEquals("rita@example.com", ((TextView) email.findViewById(R.id.current_email)).getText().toString());
		type(email, R.id.edt_new_email, "rita@new.example.com");
		// Changing the email needs the current password, which is now the upper-case one set
		// above.
		type(email, R.id.edt_new_password, "SECRET22");
		click(email, R.id.login_done_button);
		waitForToast("Email changed successfully");
		assertEquals("rita@new.example.com", user.getString("EMAIL"));
		assertLoggedIn(user, "2");

		click(main, R.id.logout_container);
		// Log-out clears LoginStatus at once. The intent it starts is replayed to show that the
		// welcome screen comes back.
		assertEquals("0", row().getAsString("LoginStatus"));
		Intent back = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, back).setup().get();
		waitFor(() -> login.findViewById(R.id.btn_register_with_email).isShown());
	}

	@Test
	public void settingsRefuseAUsedEmailAWrongPasswordTheSameEmailAWrongCurrentPasswordAndAShortOne() throws Exception {
		JSONObject user = signedInUser();
		// This second account provides an email that is already in use.
		server.newUser(1, "Ann Other", "ann@example.com", "secret3");
		ParentActivity main = settings();

		ChangeEmail_Password email = openFromSettings(main, R.id.change_email_container);
		type(email, R.id.edt_new_email, "ann@example.com");
		type(email, R.id.edt_new_password, "secret1");
		click(email, R.id.login_done_button);
		waitForToast("This email is already exist, Please try with diffeerent one");
		type(email, R.id.edt_new_email, "rita@new.example.com");
		type(email, R.id.edt_new_password, "secret9");
		click(email, R.id.login_done_button);
		waitForToast("Please enter correct password");
		type(email, R.id.edt_new_email, "rita@example.com");
		// The password field still holds the wrong password from the last attempt, yet the toast
		// is about the unchanged email and shows without waiting. This check therefore runs first
		// and on the device.
		click(email, R.id.login_done_button);
		assertEquals("You can't set new email as same as your current email", ShadowToast.getTextOfLatestToast());

		ChangeEmail_Password password = openFromSettings(main, R.id.change_password_container);
		type(password, R.id.psw_edt_current_password, "secret9");
		type(password, R.id.psw_edt_new_password, "secret22");
		click(password, R.id.login_done_button);
		waitForToast("Please enter correct current password");
		type(password, R.id.psw_edt_current_password, "secret1");
		// Five characters are refused locally, because the toast is read without waiting.
		type(password, R.id.psw_edt_new_password, "short");
		click(password, R.id.login_done_button);
		assertEquals("Please enter password atleast 6 characters", ShadowToast.getTextOfLatestToast());

		// After every refusal, the server and the row still hold the original email and password.
		assertEquals("rita@example.com", user.getString("EMAIL"));
		assertEquals("secret1", user.getString("PASSWORD"));
		assertLoggedIn(user, "2");
	}
}
