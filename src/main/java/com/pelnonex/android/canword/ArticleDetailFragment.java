/*
 * Shows one article in a WebView. The "section_number" argument indexes one of three static
 * article lists, and the host intent's "SECTION" extra picks which list. The item's description is
 * wrapped in a theme and text-size style sheet with an escaped header. If the item has no
 * description, or is journaled without a journal id, onResume runs AsynkGetArticlesDescription,
 * which fetches it, writes it back into the list and renders it. Menu items share, post, file,
 * remove or report the article through AsyncTasks that refresh lists, cached JSON preferences or
 * icons. onCreateView must run before onResume, since it sets current_pos, testurl and blog_title.
 */
package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
import com.pelnonex.android.canword.facebookdata.SessionStore;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.pelnonex.android.canword.twitter.TwitterUtil;
import com.pelnonex.android.canword.twitter.Webview;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.hintdesk.core.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The host must be an ArticleDetailFragmentActivity. Many methods cast getActivity() to it for
 * Width, Height, typefaces, user_id, logindialog, video_Frame_parent and twitter_click, so any
 * other host would fail with a ClassCastException.
 */
public class ArticleDetailFragment extends Fragment {

	/**
	 * Bundle key for the article's index. onCreateView reads the same "section_number" key into
	 * current_pos, so whoever builds this fragment must put the index under this name.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";

	/**
	 * Loads blog logos into article_image. It is built in onCreate from the application context,
	 * so it does not hold on to the activity.
	 */
	public ImageLoaderProfile imageLoaderProfile;

	private ShareActionProvider mShareActionProvider;

	/**
	 * Default shared preferences. The Twitter code reads the logged-in flag and the stored OAuth
	 * token and secret from here, under keys named in ConstantValues.
	 */
	private SharedPreferences prefs;
	/**
	 * Preference file "Timelinedatapref". The Timeline_articles list is cached here as a JSON
	 * array under "Data", with "IsTimelineHavingData" set to 1 whenever the cache is rewritten.
	 */
	SharedPreferences TimelinePref;
	/**
	 * Preference file "webpage_Setting", holding WEBTHEME and WEBTEXTSIZE. It is reread on every
	 * onResume, so a change made on another screen shows when this page comes back.
	 */
	SharedPreferences webpagesetting_pref;

	private PopupMenu popupMenu;

	// For time zone data
	TimeZone tz;

	/**
	 * Follow toggle for the article's blog. It shows blog_unfollow when the stored follow status
	 * is "0" and the tick image for any other status.
	 */
	ImageView Followbtn;
	ScrollView scrollView;
	RelativeLayout artcle_page_main_bg;
	LinearLayout article_blog_selection_container;
	TextView article_blog_selection_container_divider,
			article_blog_selection_container_divider_bottom,
			article_blog_name_bottom, article_title, article_date;
	ImageView article_image;
	/**
	 * Renders the styled article HTML built from a style sheet, blog_title and the description. It
	 * also hands full-screen video to CustomechromeClient.
	 */
	WebView article_webView;
	ProgressBar article_loader, article_image_loader;
	/**
	 * Gate for the Facebook success toast. It is set by a feed post with a non-null response or by
	 * a null permission bundle, and no code in this class sets it back to false.
	 */
	boolean dialogappear = false;

	/**
	 * Facebook login dialog. It is created in onCreateView, shown by the Facebook menu item when
	 * no valid session exists, and dismissed on pause, after login and after the login activity
	 * result.
	 */
	Dialog fbdialog;

	/**
	 * Index of this page's article in the section list. All single-article lookups in this class
	 * read the list at this position, so it must stay within the list's size.
	 */
	int current_pos;

	/**
	 * LoginButton inside fbdialog. It is initialised with request code 100, the code that
	 * onActivityResult handles to finish the login and post.
	 */
	LoginButton fb_dialog_txt;
	
	private FrameLayout video_frame;
	/**
	 * Full-screen view the WebView handed over for video, or null when none is showing.
	 * onShowCustomView uses it to refuse a second view, and onHideCustomView clears it.
	 */
	private View mCustomView;
	/**
	 * Callback paired with the shown custom view. Calling onCustomViewHidden on it tells the
	 * WebView the view is gone; the home item and onCloseWindow both call it.
	 */
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private Handler mHandler;
	Dialog videodialog;
	/**
	 * Recreated on each onResume, because an AsyncTask instance can be executed only once and
	 * onPause cancels the previous instance.
	 */
	AsynkGetArticlesDescription AsynkGetArticlesDescription;

	/**
	 * HTML header of a title link, the blog name and the formatted date. It sits between the style
	 * sheet and the description, and every value in it is escaped with htmlText.
	 */
	String blog_title = "";
	/**
	 * Same value as the request code given to the LoginButton and matched by the case in
	 * onActivityResult.
	 */
	final int FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE = 100;
	/**
	 * Nonzero when the article is filed in a journal. It picks the journal menu icon and decides
	 * whether the journal item shows the overlay or opens the picker.
	 */
	int is_journal = 0;
	/**
	 * Journal the article is filed in. onResume copies it from the list, the fetch task overwrites
	 * it from the server, and the remove task sends it and uses it as the cache key.
	 */
	int journal_id = 0;
	String journal_name = "";
	/**
	 * Permissions asked of Facebook both by the login button and by the authorize call made just
	 * before a feed post.
	 */
	String[] permissions = new String[] { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload", "read_stream",
			"user_likes", "friends_likes", "email", "read_stream" };

	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		@Override
		public void run() {
		}
	};

	/**
	 * Shared link of the current article, set in onCreateView from the section list. It is the
	 * link sent by the share sheet, posted to Facebook and appended to tweets; if SECTION matches
	 * no list it stays empty.
	 */
	String testurl = "";

	/**
	 * Theme value: 2 selects the white style sheets and a white page background, and any other
	 * value selects the black ones.
	 */
	int current_theme = 1;
	/**
	 * Text size value: 1, 2 and 3 select the default, medium and large style sheets. Another value
	 * matches no switch case, so no page is loaded for it.
	 */
	int current_text_size = 1;

	// Style sheets injected into the article web view, per theme and text size
	String black_mode_default = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	/**
	 * Each size step adds 2px to most rules. Body text is 18px in default, 20px in medium and 22px
	 * in large, and the top title is 22, 24 and 26px, with the same steps in the white sheets.
	 */
	String black_mode_medium = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:24px; color:#fff; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	String black_mode_large = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:26px; color:#FFF; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";
	/**
	 * The white sheets differ from the black ones in background, text colour and links: their
	 * links are not underlined and change colour on hover, while black-theme links stay white and
	 * underlined.
	 */
	String white_mode_default = "<style> body { background:#fff; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:22px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	String white_mode_medium = "<style> body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:24px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";
	String white_mode_large = "<style> body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:26px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";

	/**
	 * Guards the follow button. It is false while a follow request is in flight and set back to
	 * true at the start of that task's onPostExecute.
	 */
	boolean click = true;
	/**
	 * Set true when the user opens a journal's article list or the journal picker from the journal
	 * menu item.
	 */
	boolean journal_called = false;
	/**
	 * False until the article body is shown or fetched. Until then the journal menu item only
	 * shows a "Loading..." toast instead of acting on stale journal fields.
	 */
	boolean show_journal_options = false;
	/**
	 * Set when a Facebook post is sent or a tweet succeeds. They gray the menu icons and stop a
	 * second post from this page.
	 */
	boolean facebook_posting_done = false;
	boolean twitter_posting_done = false;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them. All inputs
	 * arrive through the arguments bundle.
	 */
	public ArticleDetailFragment() {
	}

	/**
	 * Sets up the menu, the image loader and the preference files, and makes sure a theme and text
	 * size are stored before any view reads them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		imageLoaderProfile = new ImageLoaderProfile(getActivity()
				.getApplicationContext());
		TimelinePref = getActivity().getSharedPreferences("Timelinedatapref",
				0);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", 0);

		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);

		// If either value is missing, both are reset. For example, a stored theme 2 with no stored
		// text size becomes theme 1 and size 1, so the black default sheet is used.
		if (current_theme == 0 || current_text_size == 0) {
			// Nothing saved yet: store and use the defaults

			SharedPreferences.Editor editor = webpagesetting_pref.edit();
			editor.putInt("WEBTHEME", 1);
			editor.putInt("WEBTEXTSIZE", 1);
			// commit writes synchronously, so onResume's reread of the same file right after sees
			// these defaults.
			editor.commit();

			current_theme = 1;
			current_text_size = 1;

		}
	}

	/**
	 * Inflates the page and wires its views and listeners. It also computes testurl and blog_title
	 * for the article at current_pos, which onResume then renders.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.articledetailpage, container,
				false);
		
		// The login dialog is built once per view. onPause dismisses it, and the Facebook menu
		// item shows it when the restored session is not valid.
		fbdialog = new Dialog(getActivity());
		fbdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fbdialog.setCanceledOnTouchOutside(false);
		fbdialog.setCancelable(true);
		fbdialog.setContentView(R.layout.fbdialog_layout);
		
	    fb_dialog_txt = (LoginButton)fbdialog.findViewById(R.id.fb_dialog_txt);
		 // The 100 passed here is the request code that onActivityResult matches to complete the
		 // login and send the post.
		 fb_dialog_txt.init(getActivity(), 100, BlogApplication.mFacebook, permissions);
		 fb_dialog_txt.setBackgroundResource(R.drawable.login);
		
		
		
		article_loader = (ProgressBar) rootView
				.findViewById(R.id.article_loader);
		artcle_page_main_bg = (RelativeLayout) rootView
				.findViewById(R.id.artcle_page_main_bg);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		article_title = (TextView) rootView.findViewById(R.id.article_title);
		article_date = (TextView) rootView.findViewById(R.id.article_date);
		article_webView = (WebView) rootView
				.findViewById(R.id.article_webView);
		// The title view holds only the index number and is hidden below. The article's real title
		// is drawn inside the WebView header instead.
		article_title.setText(Integer.toString(getArguments().getInt(
				"section_number")));
		// getArguments() must not be null. A missing "section_number" key yields 0, which shows
		// the first article of the list.
		current_pos = getArguments().getInt("section_number");
		article_title.setVisibility(View.GONE);
		article_date.setVisibility(View.GONE);
		article_blog_selection_container_divider = (TextView) rootView
		.findViewById(R.id.article_blog_selection_container_divider);
		article_blog_selection_container_divider_bottom = (TextView) rootView
		.findViewById(R.id.article_blog_selection_container_divider_bottom);
		article_blog_selection_container = (LinearLayout) rootView
		.findViewById(R.id.article_blog_selection_container);
		// The blog strip and its dividers stay hidden here. CustomWebViewclient.onPageFinished
		// shows them once the article page has loaded.
		article_blog_selection_container_divider.setVisibility(View.GONE);
		article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		article_blog_selection_container.setVisibility(View.GONE);
		article_image = (ImageView) rootView
		.findViewById(R.id.article_image);
		article_image_loader = (ProgressBar) rootView
		.findViewById(R.id.article_image_loader);
		 article_blog_name_bottom = (TextView) rootView
				.findViewById(R.id.article_blog_name_bottom);
		 Followbtn = (ImageView)rootView.findViewById(R.id.Followbtn);
		 
		
		
		
		// The logo is 30% of the host width with a 3:2 ratio. For example, a Width of 720 gives
		// 216 pixels wide and 216 * 2 / 3 = 144 pixels tall.
		RelativeLayout.LayoutParams article_imageLP = (android.widget.RelativeLayout.LayoutParams) article_image
		.getLayoutParams();
		article_imageLP.width = (int) (((ArticleDetailFragmentActivity) getActivity()).Width * 0.3);
		article_imageLP.height = (article_imageLP.width * 2) / 3;
		article_image.setLayoutParams(article_imageLP);

		
		
		// The blog name is black on the white theme and white otherwise, matching the background
		// that onResume sets.
		if(current_theme == 2){
			article_blog_name_bottom.setTextColor(Color.BLACK);
		}
		else{
			article_blog_name_bottom.setTextColor(Color.WHITE);
		}
		  article_blog_name_bottom.setTypeface(((ArticleDetailFragmentActivity) getActivity()).bold);
		      
		
		
		 
	       // The SECTION extra must be present, because calling equalsIgnoreCase on a null value
	       // throws. A value naming none of the three lists leaves testurl empty.
	       if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
						
		    	   testurl = ListInitialisation.test_article_class_list.get(current_pos).getArticle_shared_link();
		          }	
		           else 
		               if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
		        	   testurl = InterestArticle.test_article_class_list.get(current_pos).getArticle_shared_link();
		          }	
		               else 
		               if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
		      			    
		      			 testurl = BlogsArticles.test_article_class_list.get(current_pos).getArticle_shared_link();
		      	
		                  }	
		    		


		// With JavaScript on, scripts in the article HTML run, and their alerts reach
		// CustomechromeClient.onJsAlert.
		article_webView.getSettings().setJavaScriptEnabled(true);
		
		// The chrome client handles full-screen video and alerts. The view client sends every
		// clicked link out of the WebView to other apps.
		article_webView.setWebChromeClient(new CustomechromeClient());
		article_webView.setWebViewClient(new CustomWebViewclient(getActivity()));
		// Before API 17 every public method of the bridge, getClass() included, is open to the
		// page's script, so the bridge is added only where just annotated methods are exposed.
		if (Build.VERSION.SDK_INT >= 17)
			article_webView.addJavascriptInterface(new JavaScriptInterface(
					article_webView), "JSI");
		// File access is turned off, so the page cannot load file URLs through this WebView.
		article_webView.getSettings().setAllowFileAccess(false);
		article_webView.getSettings()
				.setJavaScriptCanOpenWindowsAutomatically(true);
		// Transparent, so the page background set from the theme on artcle_page_main_bg shows
		// behind the page while it loads.
		article_webView.setBackgroundColor(0x00000000);
		article_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		article_webView.getSettings().getPluginState();
		// PluginState exists from API level 8, and it is enabled here only on API levels above 8.
		if (Build.VERSION.SDK_INT > 8) {
			article_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		
		
		 // Default time zone of the device. Every server request from this class sends its ID as
		 // TIME_ZONE_NAME.
		 tz = TimeZone.getDefault();
		
         // Starts the page scrolled to the top.
         scrollView.pageScroll(ScrollView.FOCUS_UP);
         String article_date_str = "";
		
  // The three arms differ only in which list they read. Each reformats the stored date and builds
  // the header with every value escaped by htmlText.
  if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
      
// df1 parses with English day and month names, and df2 writes in the device's default locale with
// a 12-hour clock and an AM/PM marker. On a ParseException the date part of the header stays
// empty.
SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
try {
	article_date_str = df2.format(df1.parse(ListInitialisation.test_article_class_list.get(current_pos).getArticle_actual_date()));
} catch (ParseException e1) {
	e1.printStackTrace();
}
      // Example: a stored title "Salt &amp; Pepper" becomes "Salt & Pepper" through Html.fromHtml,
      // and htmlText turns it back into "Salt &amp; Pepper". The header therefore shows it once,
      // correctly escaped.
      blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(ListInitialisation.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(ListInitialisation.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(ListInitialisation.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str)+"</Br></div>";
   }
  		else 
  		 if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
        	 
		  	    	SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
		  	    	SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
		  	    	try {
		  	    		article_date_str = df2.format(df1.parse(InterestArticle.test_article_class_list.get(current_pos).getArticle_actual_date()));
		  	    	} catch (ParseException e1) {
		  	    		e1.printStackTrace();
		  	    	}
		           
		          blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(InterestArticle.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(InterestArticle.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(InterestArticle.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str) +"</Br></div>";
		          		  	         
		        }
  	    else 
            if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
        	 
    	SimpleDateFormat df1=new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
    	SimpleDateFormat df2=new SimpleDateFormat("EEE MMM dd, hh:mm a");
    	try {
    		article_date_str = df2.format(df1.parse(BlogsArticles.test_article_class_list.get(current_pos).getArticle_actual_date()));
    	} catch (ParseException e1) {
    		e1.printStackTrace();
    	}
           
          blog_title = "<div class=\"aTitle\"><a href=\""+htmlText(BlogsArticles.test_article_class_list.get(current_pos).getUri())+"\">"+htmlText(Html.fromHtml(BlogsArticles.test_article_class_list.get(current_pos).getTitle()))+"</a></div><div class=\"blogTitle\">"+htmlText(BlogsArticles.test_article_class_list.get(current_pos).getBlog_name())+"</div><div class=\"publishedDate\">"+htmlText(article_date_str)+"</Br></div>";
          		  	         
        }
		
		
		  // Tapping the title reloads whatever page the WebView currently holds.
		  article_title.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	article_webView.reload();
	            }
	        });
		
		  
		  // Opens the blog's own article list, unless ListInitialisation.blog_article_list_open is
		  // set. The blog id goes in the extra cast to int, along with the blog name.
		  article_blog_selection_container.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	
	            	if(!ListInitialisation.blog_article_list_open){
	            		Intent i = new Intent(getActivity(), BlogsArticles.class);
		            	
		                if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")){
		                	i.putExtra("BLOG_ID", (int) ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
			                i.putExtra("BLOG_TITLE", ListInitialisation.test_article_class_list.get(current_pos).getBlog_name());
		                }
		                
		                else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")){
		                	i.putExtra("BLOG_ID", (int) InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
			                i.putExtra("BLOG_TITLE", InterestArticle.test_article_class_list.get(current_pos).getBlog_name());
		                }

                  else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")){
		                i.putExtra("BLOG_ID", (int) BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
		                i.putExtra("BLOG_TITLE", BlogsArticles.test_article_class_list.get(current_pos).getBlog_name());
		                }
		                
		                startActivity(i);
		                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.disappear);
	            	}
	                
	            }
	        });
		  
		  // A tap toggles following of the article's blog. The image flips at once to the expected
		  // new state, and AsynkFollow_Unfollow_blogs then confirms it or restores the old one.
		  Followbtn.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	// click stays false until the task's onPostExecute runs, so taps during a
	            	// request are ignored. Without a network nothing is sent and a toast explains
	            	// why.
	            	if(click){
	            		if(Utils.isNetworkAvailable(getActivity())){
	            			  click = false;
		            		
	            			// Status "1" means the blog is followed. The image therefore switches
	            			// to blog_unfollow, the state the blog will have after the request.
	            			if(sectionList().get(current_pos).getBlog_folow_status().equalsIgnoreCase("1")){
	            				Followbtn.setImageResource(R.drawable.blog_unfollow);
			            	 }
		            		else{
		            			Followbtn.setImageResource(R.drawable.interest_selection_tick_hover);
		      				}
		            		
		            		// The URL joins the host and endpoint strings. The request body is
		            		// built inside the task from the current article.
		            		new AsynkFollow_Unfollow_blogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {getString(R.string.host_url)+ getString(R.string.specific_blog_follow_unfollow)});
	            		}
	            		else
	            			Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
	      			}
		            	}
	        });		  

		return rootView;
	}


	/**
	 * Escapes a value for HTML. String.valueOf turns any object, Spanned included, into text, and
	 * htmlEncode replaces <, >, &, quotes and apostrophes with entities. A null value becomes the
	 * text null.
	 */
	public static String htmlText(Object value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	// The list of articles that the host's SECTION pages through; a journal's page
	// (JournalArticleDetailFragment) gives its journal's list.
	ArrayList<Testing_Article_Class> sectionList() {
		// A SECTION other than the two named falls through to the timeline list. A null extra
		// throws here like everywhere else.
		String section = getActivity().getIntent().getStringExtra("SECTION");
		if (section.equalsIgnoreCase("Interests_articles"))
			return InterestArticle.test_article_class_list;
		if (section.equalsIgnoreCase("Blogs_articles"))
			return BlogsArticles.test_article_class_list;
		return ListInitialisation.test_article_class_list;
	}


	/**
	 * Logs one Flurry event each time the page starts, including each return to it.
	 */
	@Override
	public void onStart() {

		super.onStart();
		FlurryAgent.logEvent("Article detail page individual fragment");

	}

	/**
	 * Stops page work when the page is hidden. The login dialog closes, a running description
	 * fetch is cancelled so its onPostExecute never runs, and the WebView is paused.
	 */
	@Override
	public void onPause() {

		super.onPause();
		fbdialog.dismiss();
		// onResume always runs before onPause, so the task exists here. Cancelling a task that was
		// never started only marks it cancelled.
		AsynkGetArticlesDescription.cancel(true);
		// On platforms where WebView has no onPause method, the NoSuchMethodException is caught
		// and printed and the page carries on.
		try {
			  // WebView.onPause is called reflectively
			  Class.forName("android.webkit.WebView")
			      .getMethod("onPause", (Class[]) null)
			      .invoke(article_webView, (Object[]) null);
			} catch(ClassNotFoundException cnfe) {
				cnfe.printStackTrace();
			} catch(NoSuchMethodException nsme) {
				nsme.printStackTrace();
			} catch(Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Renders the article each time the page comes forward. It rereads theme and size, sets the
	 * blog strip and logo, then either loads the stored description or starts the fetch, and
	 * finally sets the follow image.
	 */
	@Override
	public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
        

        //*create the description task in resume
        
        AsynkGetArticlesDescription = new AsynkGetArticlesDescription();
        
        //* if user comes back from twitter then check it connectivity via async task
 		if (((ArticleDetailFragmentActivity) getActivity()).twitter_click) {
 			// This branch runs only after the host set twitter_click. The flag is cleared just
 			// below, so the Twitter check runs once per return.
 			if (Utils.isNetworkAvailable(getActivity())) {
 				Log.e("twitter resume", "twitter resume");
 				// The check tweets if stored tokens exist and dismisses the host's logindialog
 				// either way.
 				new AsynkTwitterconnectionchecking().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");
 			} else {
 				Toast.makeText(getActivity(),
 						"Please check your internet connection",
 						Toast.LENGTH_SHORT).show();
 			}

 			((ArticleDetailFragmentActivity) getActivity()).twitter_click = false;
 		}
        
        
        //*********************hiding journals names defaulty set gone
        article_blog_selection_container_divider.setVisibility(LinearLayout.GONE);
        // The blog strip and its dividers are hidden again on each resume. onPageFinished shows
        // them once the reloaded page is done.
        article_blog_selection_container_divider_bottom.setVisibility(LinearLayout.GONE);
        article_blog_selection_container.setVisibility(LinearLayout.GONE);
        
       //**************getting current values of theams and text size 
        
        webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", 0);

		// Reread, so a theme or size changed while away applies now. onCreate stores both keys
		// before any resume, so the 0 default is reached only if another writer stored 0.
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);
		Log.e("onresume call", "onresume call");

     //verify current theme
        
		Log.e("current theme", "theme" + current_theme);
		Log.e("current text", "theme" + current_text_size);
		// Theme 2 puts a white frame behind the transparent WebView, and any other value puts a
		// black one.
		if(current_theme==2)
		{
			artcle_page_main_bg.setBackgroundColor(Color.WHITE);
		}
		else
		{
			artcle_page_main_bg.setBackgroundColor(Color.BLACK);
		}
		
		//*set currently selected blog title
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			
			// The blog name and logo come from the same list item as the article. The string
			// concatenation turns a null name into the text null.
			article_blog_name_bottom
					.setText(""
							+ ListInitialisation.test_article_class_list
									.get(current_pos).getBlog_name());
			imageLoaderProfile
					.DisplayImage(
							ListInitialisation.test_article_class_list.get(
									current_pos).getBlog_logo(),
							article_image, R.drawable.ic_stub);
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			
			article_blog_name_bottom
					.setText(""
							+ InterestArticle.test_article_class_list.get(
									current_pos).getBlog_name());
			imageLoaderProfile
					.DisplayImage(
							InterestArticle.test_article_class_list.get(
									current_pos).getBlog_logo(),
							article_image, R.drawable.ic_stub);
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			
			article_blog_name_bottom
					.setText(""
							+ BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_name());
			imageLoaderProfile.DisplayImage(
					BlogsArticles.test_article_class_list.get(current_pos)
							.getBlog_logo(), article_image,
					R.drawable.ic_stub);
			article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		
		//******webview set theme String
		
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
		
			
			// Journal fields are copied from the list item. If the fetch runs, it later overwrites
			// journal_id and journal_name with the server's values.
			is_journal = ListInitialisation.test_article_class_list
					.get(current_pos).getIs_journal();

			// Example of the test below: an item with a description, is_journal 1 and journal_id 0
			// goes to the fetch; the same item with journal_id 7 renders directly; an empty
			// description always goes to the fetch.
			journal_id = ListInitialisation.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = ListInitialisation.test_article_class_list
					.get(current_pos).getJournal_name();
		

			
			
			
		//check description content from the input source		
				
				// A journaled article whose journal the list does not name is fetched, which names it.
				if (ListInitialisation.test_article_class_list.get(current_pos).getDescription().length()>0 && (is_journal == 0 || journal_id != 0)) {
					
					// white theme
					
					String newcontent;
					// newcontent is the style sheet, then <Body>, blog_title and the raw
					// description. The description is not escaped, so its own markup renders as
					// HTML.
					if(current_theme==2)
					{
							// Sizes 1, 2 and 3 pick the default, medium and large sheet. Another
							// size loads nothing, yet show_journal_options is still set below.
							switch (current_text_size) {
							case 1:
								// Inside this timeline block only the timeline arm can match. The
								// other two arms repeat the same pattern for the other lists.
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									// loadData receives the whole page as a string with UTF-8
									// declared in the MIME type. The encoding argument is null, so
									// the data is not treated as base64.
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
									}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{
									newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
								}

								break;

							case 2: 
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									newcontent=white_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{
									newcontent=white_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

								break;

							case 3:
								if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
									
									newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
								{

									newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
								else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
								{
									newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
									article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

								break;

							}
					
					}
					else
					{
						// black theme
						
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								
								newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{

								newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
						
					}
					// Set only once content has been shown, which unlocks the journal menu item.
					show_journal_options=true;					
				}
				else
				{
					//*** no description yet, fetch it from the server
										
					AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
					.append(getString(R.string.host_url))
					.append(getString(R.string.articles_detail_page))
					.toString());										
				}
						
		}
		else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {

		
			// Same flow for the interests list. Here and in the blogs block, the WebView history
			// is cleared before each load, unlike in the timeline block.
			is_journal = InterestArticle.test_article_class_list
					.get(current_pos).getIs_journal();

			journal_id = InterestArticle.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = InterestArticle.test_article_class_list
					.get(current_pos).getJournal_name();
			
			
			//check description content from the input source		
			
			
			if (InterestArticle.test_article_class_list.get(current_pos).getDescription().length() > 0 && (is_journal == 0 || journal_id != 0)) {
				
				// white theme
				
				String newcontent;
				if(current_theme==2)
				{
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default	+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																										 }
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium + "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
				
				}
				else
				{
					// black theme
					
					switch (current_text_size) {
					case 1:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
						}

						break;

					case 2: 
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

						break;

					case 3:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

						break;

					}
					
				}
				show_journal_options=true;
			} else {
				//*** no description yet, fetch it from the server
				
				AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
				.append(getString(R.string.host_url))
				.append(getString(R.string.articles_detail_page))
				.toString());					
				}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {

		

			// Same flow for a blog's own article list, with the same history clearing before each
			// load.
			is_journal = BlogsArticles.test_article_class_list
					.get(current_pos).getIs_journal();

			journal_id = BlogsArticles.test_article_class_list
					.get(current_pos).getJournal_id();
			journal_name = BlogsArticles.test_article_class_list
					.get(current_pos).getJournal_name();
			
			
			
			//check description content from the input source		
			
			
			if (BlogsArticles.test_article_class_list.get(current_pos)
					.getDescription().length() > 0 && (is_journal == 0 || journal_id != 0)) {
				
				// white theme
				
				String newcontent;
				if(current_theme==2)
				{
						switch (current_text_size) {
						case 1:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								newcontent=white_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
							}

							break;

						case 2: 
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

							break;

						case 3:
							if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
							}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
							else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
							{
								article_webView.clearHistory();
								article_webView.clearHistory();
								
								newcontent=white_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
								article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

							break;

						}
				
				}
				else
				{
					// black theme
					
					switch (current_text_size) {
					case 1:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);													
							}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																			
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_default+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																		
						}

						break;

					case 2: 
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																	
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_medium+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																							    }

						break;

					case 3:
						if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+ListInitialisation.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																
						}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+InterestArticle.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																								}
						else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
						{
							article_webView.clearHistory();
							article_webView.clearHistory();
							
							newcontent=black_mode_large+ "<Body>"+blog_title+BlogsArticles.test_article_class_list.get(current_pos).getDescription() + "</Body>";
							article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);																																									}

						break;

					}
					
				}
				show_journal_options=true;
			} else {
				//*** no description yet, fetch it from the server
				
				AsynkGetArticlesDescription.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new StringBuilder()
				.append(getString(R.string.host_url))
				.append(getString(R.string.articles_detail_page))
				.toString());								
				}
				
		}
		
	
		
		
		
//****** set follow button state	
		
		
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			// Status "0" shows blog_unfollow. Any other value, "1" included, shows the tick image.
			if (ListInitialisation.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			if (InterestArticle.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			if (BlogsArticles.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {

				Followbtn.setImageResource(R.drawable.blog_unfollow);

			} else {

				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		}

	}

	/**
	 * Inflates the article menu with the share, report, journal, Facebook and Twitter items that
	 * onPrepareOptionsMenu adjusts.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.article_detail_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Runs again after each invalidateOptionsMenu, so the icons follow is_journal and the two
	 * posting flags as they change.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Share and report show their title text next to the icon when placed in the action bar.
		menu.findItem(R.id.share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.findItem(R.id.report).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		if (is_journal != 0) {
			menu.findItem(R.id.journal).setIcon(R.drawable.journal_hover);
		} else {
			menu.findItem(R.id.journal).setIcon(R.drawable.journal);
		}
		if (facebook_posting_done) {
			menu.findItem(R.id.facebook).setIcon(R.drawable.facebook_gray);
		} else {
			menu.findItem(R.id.facebook).setIcon(R.drawable.facebook);
		}

		if (twitter_posting_done) {
			menu.findItem(R.id.twitter).setIcon(R.drawable.twitter_gray);
		} else {
			menu.findItem(R.id.twitter).setIcon(R.drawable.twitter);
		}
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Handles the share, Facebook, Twitter, journal and report items. Any other item, such as the
	 * home button, closes a visible video or else finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:

			// Plain-text share sheet. FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen app out
			// of this task when the task is reset from the launcher.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Check this out!");

			String title = sectionList().get(current_pos).getTitle();

			// Html.fromHtml turns markup and entities in the title into plain text. For example,
			// "A &amp; B" becomes "A & B - " followed by testurl.
			shareIntent
					.putExtra(android.content.Intent.EXTRA_TEXT, Html
							.fromHtml(title)
							+ " - " + testurl);

			startActivity(Intent.createChooser(shareIntent, "Canword"));
			return true;
		case R.id.facebook:
			// Allows one Facebook post per page: once facebook_posting_done is set, the item does
			// nothing.
			if (!facebook_posting_done) {
				// The shared Facebook client and its async runner are created here when the
				// application has none yet. requestUserData relies on the runner existing.
				if (BlogApplication.mFacebook == null) {
					BlogApplication.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
					BlogApplication.mAsyncRunner = new AsyncFacebookRunner(
							BlogApplication.mFacebook);
				}
				mHandler = new Handler();
				// Session data stored earlier is restored into the client before its validity is
				// checked.
				SessionStore.restore(BlogApplication.mFacebook, getActivity()
						.getApplicationContext());
				CookieSyncManager
						.createInstance(getActivity().getApplicationContext())
						.sync();
				// With a valid session, authorize is called with the permission list and the feed
				// post is sent right after, without waiting for the authorize result. The post
				// carries link testurl and an empty message, and its outcome reaches
				// UpdateStatusListener.
				if (BlogApplication.mFacebook.isSessionValid()) {
					Bundle params = new Bundle();
					params.putString("link", "" + testurl);
					params.putString("message", "");
					BlogApplication.mFacebook
							.authorize(
									getActivity(),
									permissions,
									new PermissioncheckListenerd());
					BlogApplication.mAsyncRunner.request("me/feed", params,
							"POST", new UpdateStatusListener(), null);
					Toast.makeText(getActivity(), "  Posting to facebook",
							Toast.LENGTH_SHORT).show();
					// The flag is set when the request is sent, not when it succeeds, so the icon
					// grays even if the post later fails.
					facebook_posting_done = true;
					getActivity().invalidateOptionsMenu();
				} else {
					// Without a valid session the login dialog opens. A successful login ends in
					// requestUserData through onActivityResult or FbAPIsAuthListenerarticle.
					fbdialog.show();
				}

			}
			return true;
		case R.id.twitter:
			// Tweeting takes two steps: AsynkTwitterTweet starts authentication when needed, then
			// AsynkTwitterconnectionchecking tweets if tokens are stored.
			if (!twitter_posting_done) {
				// The host's logindialog is shown while the user is not logged in.
				// AsynkTwitterconnectionchecking dismisses it when it finishes.
				if (!prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false))
				{
					((ArticleDetailFragmentActivity)getActivity()).logindialog.show();
				}
				
				// The tweet task runs even when the login dialog was just shown. In that case the
				// later check finds no tokens and ends as fail.
				AsynkTwitterTweet asynktwitte = new AsynkTwitterTweet();
				asynktwitte.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"");
				
			}
			return true;
		case R.id.journal:
			// show_journal_options stays false until the body is shown, so early taps only show a
			// toast.
			if (show_journal_options) {
				// A filed article gets the overlay with go-to, change-folder and remove options.
				// An unfiled one goes straight to the journal picker to be added.
				if (is_journal != 0) {
					// Overlay shown at the top right, just below the action bar
					final Dialog journaldialog = new Dialog(getActivity());
					journaldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					journaldialog
							.getWindow()
							.setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

					WindowManager.LayoutParams WMLP = journaldialog.getWindow()
							.getAttributes();
					WMLP.gravity = Gravity.TOP | Gravity.RIGHT;
					WMLP.x = 0; // x position
					WMLP.y = getActivity().getActionBar().getHeight() - 11; // y position
					journaldialog.getWindow().setAttributes(WMLP);
					// A dim amount of 0 leaves the article behind the overlay fully visible.
					journaldialog.getWindow().setDimAmount(0.0f);
					journaldialog.setContentView(R.layout.journal_dialog_layout);

					TextView journal_exist_overlay_goto_folder, journal_exist_overlay_change_folder, journal_exist_overlay_delete;
					LinearLayout journal_exist_overlay_goto_folder_ll, journal_exist_overlay_change_folder_ll, journal_exist_overlay_delete_ll;
					journal_exist_overlay_goto_folder = (TextView) journaldialog
							.findViewById(R.id.journal_exist_overlay_goto_folder);
					journal_exist_overlay_change_folder = (TextView) journaldialog
							.findViewById(R.id.journal_exist_overlay_change_folder);
					journal_exist_overlay_delete = (TextView) journaldialog
							.findViewById(R.id.journal_exist_overlay_delete);

					journal_exist_overlay_goto_folder_ll = (LinearLayout) journaldialog
							.findViewById(R.id.journal_exist_overlay_goto_folder_ll);
					journal_exist_overlay_change_folder_ll = (LinearLayout) journaldialog
							.findViewById(R.id.journal_exist_overlay_change_folder_ll);
					journal_exist_overlay_delete_ll = (LinearLayout) journaldialog
							.findViewById(R.id.journal_exist_overlay_delete_ll);

					journal_exist_overlay_goto_folder
							.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);
					journal_exist_overlay_change_folder
							.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);
					journal_exist_overlay_delete
							.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);

					// The first option names the journal: a journal_name of Recipes gives "Go to
					// 'Recipes'".
					journal_exist_overlay_goto_folder.setText("Go to '"
							+ journal_name + "'");

					journal_exist_overlay_goto_folder_ll
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									journal_called = true;

									Intent gotojournalintent = new Intent(
											getActivity(),
											JournalArticleList.class);
									// JournalArticleList receives the journal's id and name as the
									// fragment currently holds them.
									gotojournalintent.putExtra("JOURNAL_ID",
											journal_id);
									gotojournalintent.putExtra("JOURNAL_NAME",
											journal_name);
									startActivity(gotojournalintent);
									getActivity()
											.overridePendingTransition(
													R.anim.left_to_right,
													R.anim.disappear);
									journaldialog.dismiss();
								}
							});

					journal_exist_overlay_change_folder_ll
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// JournalSelectionActivity receives the position, the section
									// and AJENDA CHANGE_FOLDER. The static
									// ArticleDetailFragmentActivity.section is also set to
									// TIMELINE, INTEREST or BLOGS, and CURRENT_JOURNAL_ID comes
									// from the list item.
									Intent journalintent = new Intent(
											getActivity(),
											JournalSelectionActivity.class);
									journalintent.putExtra("CURRENTPOSITION",
											current_pos);
									journalintent.putExtra("SECTION",
											getActivity().getIntent()
													.getStringExtra("SECTION"));
									journalintent.putExtra("AJENDA",
											"CHANGE_FOLDER");

									if (getActivity()
											.getIntent()
											.getStringExtra("SECTION")
											.equalsIgnoreCase(
													"Timeline_articles")) {
										ArticleDetailFragmentActivity.section ="TIMELINE";
										journalintent
												.putExtra(
														"CURRENT_JOURNAL_ID",
														ListInitialisation.test_article_class_list
																.get(current_pos)
																.getJournal_id());
									} else if (getActivity()
											.getIntent()
											.getStringExtra("SECTION")
											.equalsIgnoreCase(
													"Interests_articles")) {
										ArticleDetailFragmentActivity.section ="INTEREST";
										journalintent
												.putExtra(
														"CURRENT_JOURNAL_ID",
														InterestArticle.test_article_class_list
																.get(current_pos)
																.getJournal_id());
									} else if (getActivity()
											.getIntent()
											.getStringExtra("SECTION")
											.equalsIgnoreCase(
													"Blogs_articles")) {
										ArticleDetailFragmentActivity.section ="BLOGS";
										journalintent
												.putExtra(
														"CURRENT_JOURNAL_ID",
														BlogsArticles.test_article_class_list
																.get(current_pos)
																.getJournal_id());
									}

									startActivity(journalintent);
									getActivity()
											.overridePendingTransition(
													R.anim.bottom_to_top,
													R.anim.disappear);
									journaldialog.dismiss();
								}
							});

					journal_exist_overlay_delete_ll
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Removal needs a network. The overlay closes only when the
									// request actually starts, and stays open after the
									// no-connection toast.
									if (Utils
											.isNetworkAvailable(getActivity())) {
										AsynkRemoveArticleFromFolder adifollowers = new AsynkRemoveArticleFromFolder();
										adifollowers
												.executeOnExecutor(
														AsyncTask.THREAD_POOL_EXECUTOR,
														getString(R.string.host_url)
																+ getString(R.string.delete_article_from_journal_folder));
										journaldialog.dismiss();
									} else {
										Toast.makeText(getActivity(),
												"Please check your internet connection",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

					journaldialog.show();
				} else {
					// Unfiled article: the picker opens with AJENDA ADD_NEW and no current journal
					// id.
					journal_called = true;
					Intent journalintent = new Intent(getActivity(),
							JournalSelectionActivity.class);
					journalintent.putExtra("CURRENTPOSITION", current_pos);
					journalintent.putExtra("SECTION", getActivity().getIntent()
							.getStringExtra("SECTION"));
					journalintent.putExtra("AJENDA", "ADD_NEW");

					startActivity(journalintent);
					getActivity().overridePendingTransition(
							R.anim.bottom_to_top, R.anim.disappear);
				}
			} else {
				Toast.makeText(getActivity(),
						"Loading...", Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.report:
			// The report prompt reuses the contact-us layout, with its text box turned into a
			// read-only message.
			final Dialog ratingdialog = new Dialog(getActivity());
			ratingdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ratingdialog.setContentView(R.layout.contact_us_dialog);
			TextView txt_contact_us = (TextView) ratingdialog
					.findViewById(R.id.txt_contact_us);
			EditText edt_contact_us_description = (EditText) ratingdialog
					.findViewById(R.id.edt_contact_us_description);
			Button contact_us_cancel = (Button) ratingdialog
					.findViewById(R.id.contact_us_cancel);
			Button contact_us_sent = (Button) ratingdialog
					.findViewById(R.id.contact_us_sent);

			LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) edt_contact_us_description
					.getLayoutParams();
			// The message box is 60 pixels narrower than the host width: a Width of 720 gives 660.
			LP.width = ((ArticleDetailFragmentActivity) getActivity()).Width - 60;
			edt_contact_us_description.setLayoutParams(LP);

			txt_contact_us
					.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);
			edt_contact_us_description
					.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);
			contact_us_cancel
					.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);
			contact_us_sent
					.setTypeface(((ArticleDetailFragmentActivity) getActivity()).regular);

			// The button roles do not follow their ids. contact_us_cancel reads Yes and sends the
			// report, while contact_us_sent reads No and only closes the dialog.
			contact_us_cancel.setText("Yes");
			contact_us_sent.setText("No");

			// Made neither focusable nor clickable, and transparent, so the EditText acts as a
			// plain label.
			edt_contact_us_description.setFocusable(false);
			edt_contact_us_description.setClickable(false);
			edt_contact_us_description.setBackgroundColor(Color
					.parseColor("#00000000"));

			edt_contact_us_description
					.setText("Report a problem with this article?");

			txt_contact_us
							.setText("Report?");


			contact_us_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Sends the report for the current article. The result toast comes from the
					// task's onPostExecute.
					AsynkReportArticle reportarticle = new AsynkReportArticle();
					reportarticle.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							getString(R.string.host_url)
									+ getString(R.string.report_article));

					ratingdialog.dismiss();
				}
			});

			contact_us_sent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					ratingdialog.dismiss();
				}
			});

			ratingdialog.show();

			return true;
		// The video check comes first. With video_Frame_parent visible, the item only hides it and
		// tells the WebView through mCustomViewCallback, and the activity stays open.
		default:
			boolean back = true;

			if (((ArticleDetailFragmentActivity) getActivity()).video_Frame_parent
					.getVisibility() == View.VISIBLE) {
				((ArticleDetailFragmentActivity) getActivity()).video_Frame_parent
						.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
				back = false;
			}

			if (back) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.appear,
						R.anim.right_to_left_prev);
			}
			// The super result is returned even after the activity has been asked to finish.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Listener for the authorize call made before a feed post. A null result bundle sets
	 * dialogappear, a non-null one is only logged, and errors and cancel are ignored.
	 */
	public class PermissioncheckListenerd implements Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {
			if (values != null) {

				Log.i("Facebook permission", "here " + "successful" + values);

			} else {
				dialogappear = true;
				Log.i("Facebook permission", "fail" + values);
			}
		}

		@Override
		public void onFacebookError(FacebookError e) {

		}

		@Override
		public void onError(DialogError e) {

		}

		@Override
		public void onCancel() {

		}

	}

	/**
	 * Posts the current article's shared link to the user's Facebook feed with an empty message.
	 * BlogApplication.mAsyncRunner must already exist; the Facebook menu branch creates it. It is
	 * called after login from onActivityResult and FbAPIsAuthListenerarticle.
	 */
	public void requestUserData() {

		Bundle params = new Bundle();

		String testurltemp = "";
		// Every position reads its own item. For example, current_pos 3 reads index 3.
		if (current_pos == 0) {
			if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Timeline_articles")) {
				testurltemp = ListInitialisation.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Interests_articles")) {
				testurltemp = InterestArticle.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Blogs_articles")) {
				testurltemp = BlogsArticles.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			}
		} else {
			if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Timeline_articles")) {
				testurltemp = ListInitialisation.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Interests_articles")) {
				testurltemp = InterestArticle.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Blogs_articles")) {
				testurltemp = BlogsArticles.test_article_class_list.get(
						current_pos).getArticle_shared_link();
			}
		}

		params.putString("link", "" + testurltemp);

		params.putString("message", "");

		// The outcome arrives in UpdateStatusListener. The toast below only says the post has
		// started.
		BlogApplication.mAsyncRunner.request("me/feed", params, "POST",
				new UpdateStatusListener(), null);
		Toast.makeText(getActivity(), "  Posting to facebook",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the result of the "me/feed" POST. The I/O, file and URL failures are reported as a
	 * failed post.
	 */
	public class UpdateStatusListener implements AsyncFacebookRunner.RequestListener {

		/**
		 * Any non-null response counts as success, whatever it contains, and also opens the
		 * dialogappear gate.
		 */
		@Override
		public void onComplete(String response, Object state) {
			if (response != null) {
				dialogappear = true;
				Log.i("Facebook post", "here " + "successful");
				AsynkFacebookposting asyknfacebookpost = new AsynkFacebookposting();
				asyknfacebookpost.execute("success");
			} else {
				Log.i("Facebook post", "fail");
				AsynkFacebookposting asyknfacebookpost = new AsynkFacebookposting();
				asyknfacebookpost.execute("fail");
			}
		}

		/**
		 * An I/O failure of the post is reported to the user as a failed post.
		 */
		@Override
		public void onIOException(IOException e, Object state) {
			new AsynkFacebookposting().execute("fail");
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
			new AsynkFacebookposting().execute("fail");
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {
			new AsynkFacebookposting().execute("fail");
		}

		/**
		 * Facebook errors are only logged, so the user sees no toast for them.
		 */
		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);
		}

	}

	/**
	 * Carries the word "success" or "fail" unchanged to onPostExecute, which shows the matching
	 * toast and logs the share event.
	 */
	class AsynkFacebookposting extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			// Echoes the first argument; no work happens in the background.
			return f_url[0];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The success toast and the Flurry event depend on dialogappear, which a
				// successful post and PermissioncheckListenerd set. A "fail" result always shows
				// the failure toast.
				if (result.equalsIgnoreCase("success")) {
					if (dialogappear) {
						Toast.makeText(
								getActivity().getApplicationContext(),
								"  Posted successfully",
								Toast.LENGTH_SHORT).show();
						// A Flurry session is started before the share event is logged.
						FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
						FlurryAgent.logEvent("Facebook share through article detail");
					}

				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"  Posting fail, please try again later",
							Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				// Exceptions, such as getActivity() returning null once the fragment has been
				// detached, are printed and dropped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * First step of tweeting. When the logged-in flag is false it starts TwitterAuthenticateTask,
	 * and in every case its onPostExecute starts AsynkTwitterconnectionchecking.
	 */
	class AsynkTwitterTweet extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			// The flag is read with false as its default, so a user who has never logged in starts
			// authentication.
			if (false == prefs.getBoolean(
					ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
			
				Log.i("1st webservice", "if");
				TwitterAuthenticateTask asynstask = new TwitterAuthenticateTask();
				asynstask.execute();

			} else {
				Log.i("1st webservice", "else");
			}

			// The result is always null, and onPostExecute does not use it.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// check twitter connection
			AsynkTwitterconnectionchecking aynktwitterconnection = new AsynkTwitterconnectionchecking();

			// The tweet attempt starts right away. Without stored tokens it ends as fail and only
			// dismisses logindialog.
			aynktwitterconnection.execute("");

		}
	}

	/**
	 * Only RESULT_OK with request code 100, the LoginButton's code, is handled. The Facebook
	 * client takes the callback, the dialog closes and the post is sent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results return here, so the login dialog stays as it is.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case 100:
			BlogApplication.mFacebook.authorizeCallback(requestCode,
					resultCode, data);

			fbdialog.dismiss();
			
			
			requestUserData();

			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the article's description and journal data by POST. In the background it stores them
	 * into the section list item and rebuilds blog_title; onPostExecute then renders the page. It
	 * returns the server's STATUS, or null if the request or parsing fails first.
	 */
	class AsynkGetArticlesDescription extends AsyncTask<String, String, String> {
        /**
         * Logo URL from the response, shown in onPostExecute. It stays empty when the status is
         * not SUCCEED.
         */
        String blogimage_url = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader is hidden again by onPostExecute or by onCancelled.
			article_loader.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... f_url) {
			String status = null;
			HttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient httpClient = null;
			JSONObject json_input = new JSONObject();
			JSONObject jsonresp = null;
			try {

				// Request body: the article id from the section list, the device time zone ID and
				// the host's user_id, all in one JSON object.
				if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Timeline_articles")) {
					json_input.put(
							"ARTICLES_ID",
							ListInitialisation.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Interests_articles")) {
					json_input.put("ARTICLES_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase("Blogs_articles")) {
					json_input.put("ARTICLES_ID",
							BlogsArticles.test_article_class_list
									.get(current_pos).getId());
				}

				json_input.put("TIME_ZONE_NAME", tz.getID());
				json_input
						.put("USER_ID",
								((ArticleDetailFragmentActivity) getActivity()).user_id);

				httpParams.setParameter("user", "1");

				// Both the connect and the read timeout are 1000 ms. A reply slower than one
				// second fails with an IOException, status stays null and onPostExecute closes the
				// page.
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);

				httpClient = new DefaultHttpClient(httpParams);

				HttpPost httppost = new HttpPost(f_url[0]);

				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);

					nameValuePairs.add(new BasicNameValuePair("UID", "1"));

					// The JSON is sent as the raw request body in UTF-8.
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as text and throws for HTTP status 300
					// and above. That exception lands in the catch blocks and leaves status null.
					String responseBody = httpClient.execute(httppost,
							responseHandler);
					JSONObject json = new JSONObject(responseBody);

					// The reply must hold RESPONSE with STATUS, and on SUCCEED a RECORDS object
					// with BLOG_LOGO, JOURNAL_NAME, JOURNAL_ID and ARTICLE_DESCRIPTION. A missing
					// key throws a JSONException that is caught, and status keeps any value
					// already read.
					jsonresp = json.getJSONObject("RESPONSE");
					status = jsonresp.getString("STATUS");
					if (status.equalsIgnoreCase("SUCCEED")) {
						JSONObject article_data = jsonresp
								.getJSONObject("RECORDS");
						String article_date_str = "";

						blogimage_url = article_data.getString("BLOG_LOGO");
						// These fields are set from the worker thread. onResume already read them
						// from the list, so the server's values replace the list's.
						journal_name = article_data.getString("JOURNAL_NAME");
						journal_id = article_data.getInt("JOURNAL_ID");
						Log.e("description name is","name is" + article_data.getString("ARTICLE_DESCRIPTION"));
						if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Timeline_articles")) {
							// The first format parses English day and month names and the second
							// writes in the device's default locale. Both use the default time
							// zone. The stored date must match the first pattern exactly, or parse
							// fails. On failure article_date_str stays "" and the published-date
							// div is left empty.
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");
							try {
								article_date_str = df2
										.format(df1
												.parse(ListInitialisation.test_article_class_list
														.get(current_pos)
														.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							// Writing back into the shared list means a later visit to this
							// article finds a description and skips the fetch.
							ListInitialisation.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							ListInitialisation.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							ListInitialisation.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));

							// Html.fromHtml turns the title into plain text with entities decoded;
							// htmlText escapes it, the URI, the blog name and the date for the page.
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ htmlText(ListInitialisation.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ htmlText(Html.fromHtml(ListInitialisation.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ htmlText(ListInitialisation.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ htmlText(article_date_str) + "</Br>" + "</div>";
						} else if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Interests_articles")) {
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");

							try {
								article_date_str = df2.format(df1
										.parse(InterestArticle.test_article_class_list
												.get(current_pos)
												.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}

							InterestArticle.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							InterestArticle.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							InterestArticle.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));
							// Same header as onCreateView builds, rebuilt after the list item is
							// updated.
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ htmlText(InterestArticle.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ htmlText(Html.fromHtml(InterestArticle.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ htmlText(InterestArticle.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ htmlText(article_date_str) + "</Br>" + "</div>";
						} else if (getActivity().getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Blogs_articles")) {
							final DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							final DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");

							try {
								article_date_str = df2.format(df1
										.parse(BlogsArticles.test_article_class_list
												.get(current_pos)
												.getArticle_actual_date()));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}

							BlogsArticles.test_article_class_list
									.get(current_pos)
									.setDescription(
											article_data
													.getString("ARTICLE_DESCRIPTION"));
							BlogsArticles.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							BlogsArticles.test_article_class_list
									.get(current_pos)
									.setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));
							blog_title = "<div class=\"aTitle\"><" + "a href=\""
									+ htmlText(BlogsArticles.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ htmlText(Html.fromHtml(BlogsArticles.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a>"
									+ "</div>"
									+ "<div class=\"blogTitle\">"
									+ htmlText(BlogsArticles.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ htmlText(article_date_str) + "</Br>" + "</div>";
						}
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
					// The client is shut down whether or not the request succeeded.
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			// Null unless a STATUS was read from the reply.
			return status;
		}

        /*
           Shows the article at current_pos from the list of the section given by the "SECTION" extra,
           styled for the current theme and text size.
        */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The loader is hidden before either branch, the failure branch included.
            article_loader.setVisibility(View.GONE);

            try {
                // A null result, like "FAILED", takes the failure branch below. Any other string
                // than "FAILED", in any letter case, counts as success.
                if (result != null && !result.equalsIgnoreCase("FAILED")) {

                    // Unlocks the journal menu item, as the direct render in onResume does.
                    show_journal_options = true;

                    // The logo from the response replaces the one onResume set from the list.
                    imageLoaderProfile.DisplayImage(blogimage_url, article_image, R.drawable.ic_stub);
                    article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    article_image.refreshDrawableState();

                    if (current_theme == 2) {
                        artcle_page_main_bg.setBackgroundColor(Color.WHITE);
                    } else {
                        artcle_page_main_bg.setBackgroundColor(Color.BLACK);
                    }

                    // The page is built as in onResume: style sheet, <Body>, blog_title and the
                    // description now stored in the list.
                    if (current_theme == 2) {

                        //Webview = white mode

                        switch (current_text_size) {
                            case 1:

                                //default size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 2:

                                // medium size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 3:

                                //large size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = white_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                        }
                    } else {

                        //Webview = black mode

                        switch (current_text_size) {
                            case 1:

                                //default size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_default
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 2:

                                // medium size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_medium
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                            case 3:
                                //large size

                                if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {

                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + ListInitialisation.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles")) {
                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + InterestArticle.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                } else if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles")) {
                                    String newcontent = black_mode_large
                                            + "<Body>"
                                            + blog_title
                                            + BlogsArticles.test_article_class_list.get(current_pos).getDescription()
                                            + "</Body>";
                                    article_webView.loadData(newcontent, "text/html; charset=UTF-8", null);
                                }
                                break;
                        }
                    }
                    /*
                    * For the timeline section, the whole article list is stored as JSON in the
                    * "Data" preference and "IsTimelineHavingData" is set to 1.
                    * */
                    if (getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles")) {
                        // Every timeline item is written, not only this one. A later launch can
                        // therefore read the whole timeline, including the fetched description,
                        // from "Data".
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < ListInitialisation.test_article_class_list.size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("ARTICLE_ID", ListInitialisation.test_article_class_list.get(i).getId());
                            obj.put("ARTICLE_TITLE", ListInitialisation.test_article_class_list.get(i).getTitle());
                            obj.put("ARTICLE_DESCRIPTION", ListInitialisation.test_article_class_list.get(i).getDescription());
                            obj.put("ARTICLE_LINK", ListInitialisation.test_article_class_list.get(i).getUri());
                            obj.put("ARTICLE_PIC_LINK", ListInitialisation.test_article_class_list.get(i).getMediaThumbnail());
                            obj.put("ARTICLE_DATE", ListInitialisation.test_article_class_list.get(i).getActual_date());
                            // The second ARTICLE_DATE put replaces the first, so the stored value
                            // comes from getArticle_actual_date.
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
                        // commit writes synchronously before the page is used further.
                        SharedPreferences.Editor editor = TimelinePref.edit();
                        editor.putInt("IsTimelineHavingData", 1);
                        editor.putString("Data", "" + array);
                        editor.commit();
                    }
                } else {
                    // On a null or FAILED result, the whole detail activity closes with the back
                    // animation.
                    Toast.makeText(getActivity(), "The article could not be fetched. Please refresh the feed.", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.appear, R.anim.right_to_left_prev);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs instead of onPostExecute after onPause cancels the task, so nothing is rendered and
         * the activity is not finished.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            article_loader.setVisibility(View.GONE);
        }
	}

	/**
	 * Sends a follow or unfollow for the article's blog. On INSERTED it flips the stored status
	 * and the button image, and on other words it restores or corrects the image.
	 */
	class AsynkFollow_Unfollow_blogs extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			HttpParams httpParams = new BasicHttpParams();
			DefaultHttpClient httpClient = null;
			JSONObject json_input = new JSONObject();
			JSONObject jsonresp = null;
			String status = null;
			try {
				try {
					if (getActivity().getIntent().getStringExtra("SECTION")
							.equalsIgnoreCase("Timeline_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input
								.put("INTEREST_ID",
										ListInitialisation.test_article_class_list
												.get(current_pos)
												.getInterest_id());
						json_input.put("BLOG_ID",
								ListInitialisation.test_article_class_list.get(
										current_pos).getBlog_id());
						// FOLLOW_TYPE is the opposite of the current state: a followed "1" sends 0
						// to unfollow, and any other status sends 1 to follow.
						if (ListInitialisation.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);
						// The body also carries the user, interest and blog ids, all read from the
						// current list item.
						json_input.put("TIME_ZONE_NAME", tz.getID());

						Log.i("USER_ID",
								""
										+ ((ArticleDetailFragmentActivity) getActivity()).user_id);
						Log.i("INTEREST_ID",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos)
												.getInterest_id());
						Log.i("BLOG_ID",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos).getBlog_id());
						Log.i("FOLLOW_TYPE",
								""
										+ ListInitialisation.test_article_class_list
												.get(current_pos)
												.getBlog_folow_status());

					} else if (getActivity().getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase("Interests_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input.put("INTEREST_ID",
								InterestArticle.test_article_class_list.get(
										current_pos).getInterest_id());
						json_input
								.put("BLOG_ID",
										InterestArticle.test_article_class_list
												.get(current_pos).getBlog_id());

						json_input.put("TIME_ZONE_NAME", tz.getID());

						if (InterestArticle.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);

					} else if (getActivity().getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase("Blogs_articles")) {
						json_input
								.put("USER_ID",
										((ArticleDetailFragmentActivity) getActivity()).user_id);
						json_input.put("INTEREST_ID",
								BlogsArticles.test_article_class_list.get(
										current_pos).getInterest_id());
						json_input.put("BLOG_ID",
								BlogsArticles.test_article_class_list.get(
										current_pos).getBlog_id());
						json_input.put("TIME_ZONE_NAME", tz.getID());

						if (BlogsArticles.test_article_class_list.get(
								current_pos).getBlog_folow_status()
								.equalsIgnoreCase("1"))
							json_input.put("FOLLOW_TYPE", 0);
						else
							json_input.put("FOLLOW_TYPE", 1);

					}

					httpParams.setParameter("user", "1");

					// Same one-second connect and read timeouts as the description fetch, so a
					// slow reply returns a null status.
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);

					httpClient = new DefaultHttpClient(httpParams);
					HttpPost httppost = new HttpPost(f_url[0]);
					List<NameValuePair> nameValuePairs;
					try {
						nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));

						httppost.setEntity(new StringEntity(json_input
								.toString(), "UTF-8"));
						// Execute HTTP Post Request
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						String responseBody = httpClient.execute(httppost,
								responseHandler);
						Log.i("TAG", "" + responseBody);

						JSONObject json = new JSONObject(responseBody);

						jsonresp = json.getJSONObject("RESPONSE");
						status = jsonresp.getString("STATUS");
						status.equalsIgnoreCase("INSERTED");
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (Throwable t) {
						Log.i("Throwble", "" + t.toString());
					} finally {
						httpClient.getConnectionManager().shutdown();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			// The server's word, such as INSERTED or FAILED, or null on any failure before STATUS
			// was read.
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// click is reset before anything else, so the button works again even if the rest
			// throws.
			click = true;
			try {
				// A null result throws here and is caught, leaving the image as the tap set it.
				if (!result.equalsIgnoreCase("FAILED")) {
					// INSERTED flips the status: "1" becomes "0" with blog_unfollow and the toast
					// Blog removed; anything else becomes "1" with the tick and Blog added.
					if (result.equalsIgnoreCase("INSERTED")) {
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Timeline_articles")) {
							if (ListInitialisation.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								ListInitialisation.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								ListInitialisation.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Interests_articles")) {
							if (InterestArticle.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								InterestArticle.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								InterestArticle.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						}

						else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase("Blogs_articles")) {
							if (BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								BlogsArticles.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {

								BlogsArticles.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						}
						Toast.makeText(getActivity(), result,
								Toast.LENGTH_SHORT).show();

					} else {

						// Any other non-FAILED word is taken as a refusal to unfollow. The tick
						// comes back and the user is told at least one blog must stay followed.
						Followbtn
								.setImageResource(R.drawable.interest_selection_tick_hover);
						Toast.makeText(getActivity(),
								"You must follow atleast one blog",
								Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(getActivity(),
							"Fail, Please try again",
							Toast.LENGTH_SHORT).show();
					// On FAILED the image is restored from the stored status, which this task did
					// not change.
					if (sectionList().get(
							current_pos).getBlog_folow_status()
							.equalsIgnoreCase("1")) {
						Followbtn
								.setImageResource(R.drawable.interest_selection_tick_hover);
					} else {
						Followbtn.setImageResource(R.drawable.blog_unfollow);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}

	/**
	 * Removes the article from its journal on the server. Unless the reply is FAILED, it clears
	 * the item's journal fields, rewrites the journal's cached JSON without it and, for the
	 * timeline, rewrites the timeline cache.
	 */
	class AsynkRemoveArticleFromFolder extends AsyncTask<String, String, String> 
	{
		/**
		 * The removed article's id, filtered out of the journal cache in onPostExecute.
		 */
		long article_id=0;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			String status=null;
			try 
			{
				JSONObject json_input=new JSONObject();
				json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
				// journal_id is the journal read from the list or from the fetch. It also keys the
				// cache entry rewritten in onPostExecute.
				json_input.put("JOURNAL_ID", journal_id);
				
				// The id is kept in a field so onPostExecute can filter it out of the journal
				// cache.
				article_id=sectionList().get(current_pos).getId();
				json_input.put("ARTICLES_ID", article_id);
				
				json_input.put("TIME_ZONE_NAME", tz.getID());
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
				HttpConnectionParams.setSoTimeout(httpParams, 1000);
		        httpParams.setParameter("user", "1");
		        // Same one-second connect and read timeouts as the other requests.
		        HttpClient httpclient = new DefaultHttpClient(httpParams);
		        HttpPost httppost = new HttpPost(f_url[0]);
		        try 
		        {
		        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
		            ResponseHandler<String> responseHandler = new BasicResponseHandler();
		            final String responseBody = httpclient.execute(httppost, responseHandler);
		             Log.i("TAG", ""+responseBody);
		             JSONObject json = new JSONObject(responseBody);
		             JSONObject jsonresp = json.getJSONObject("RESPONSE");
		             status = jsonresp.getString("STATUS");
		            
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
		       catch(Throwable t)
		       {
		           Log.i("Throwble", ""+t.toString());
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
				// A null result throws here and is caught, so nothing changes and no toast shows.
				if(!result.equalsIgnoreCase("FAILED"))
				{
					if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_id(0);
						ListInitialisation.test_article_class_list.get(current_pos).setIs_journal(0);
						ListInitialisation.test_article_class_list.get(current_pos).setJournal_name("");
						
					}
					else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
					{
						InterestArticle.test_article_class_list.get(current_pos).setJournal_id(0);
						InterestArticle.test_article_class_list.get(current_pos).setIs_journal(0);
						InterestArticle.test_article_class_list.get(current_pos).setJournal_name("");
					}
					else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
					{
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_id(0);
						BlogsArticles.test_article_class_list.get(current_pos).setIs_journal(0);
						BlogsArticles.test_article_class_list.get(current_pos).setJournal_name("");
						
					}
					
					//updating journal without the removed article
					
					ArrayList<Testing_Article_Class> test_article_class_list=new ArrayList<Testing_Article_Class>();
					SharedPreferences Journal ;
					// Preference file "Journal" keeps one JSON array per journal, keyed by the
					// journal id as text.
					Journal=getActivity().getSharedPreferences("Journal", 0);
					// Without an entry the filtered list stays empty, so an empty array is written
					// under the key.
					if(!(Journal.getString(""+journal_id, "")).equalsIgnoreCase(""))
					{
						String journaldata=Journal.getString(""+journal_id, "");
						
						JSONArray timeline_array;
						try 
						{
							timeline_array = new JSONArray(""+journaldata);
							for(int i=0;i<timeline_array.length();i++)
							{
								JSONObject itemobj=timeline_array.getJSONObject(i);
								String article_date=itemobj.getString("ARTICLE_DATE");
								// Every entry except the removed article is kept. For example, ids
								// 5, 8 and 9 with article_id 8 leave 5 and 9.
								if(!(itemobj.getLong("ARTICLE_ID")==article_id))
								{
									// Kept items get journal status 1, the fragment's journal_name
									// and an empty article tag; the other values come from the
									// stored entry.
									test_article_class_list.add(new Testing_Article_Class(
																itemobj.getLong("ARTICLE_ID"), //article id
																itemobj.getString("ARTICLE_TITLE"), //title
																itemobj.getString("ARTICLE_DESCRIPTION"), //description
																itemobj.getString("ARTICLE_LINK"), //uri
																itemobj.getString("ARTICLE_PIC_LINK"), //mediathumbnail
																article_date, //date
																itemobj.getString("ARTICLE_DATE"), //actual date
																itemobj.getString("BLOG_TITLE"), //blog name
																itemobj.getString("BLOG_LOGO"), //blog logo
																itemobj.getString("BLOG_FOLLOW_STATUS"), //blog follow
																itemobj.getLong("BLOG_ID"), //blog ID
																itemobj.getLong("INTEREST_ID"), //interest ID
																"", //article tag
																itemobj.getInt("BLOG_NO_IMG"), // blog_no_image
																itemobj.getString("BLOG_NO_IMG_URL"), //bg_img
																itemobj.getString("ARTICLE_ACTUAL_DATE"), //article_actual_date
																1, // journal status
																itemobj.getInt("JOURNAL_ID"),//journal ID
																journal_name, // journal name
																itemobj.getString("ARTICLE_SHARED_LINK")));//shared link
								}	
							}
								
						} 
						catch (JSONException e)
						{
							// If an entry fails to parse, the loop stops there and only the
							// entries read before it are written back.
							e.printStackTrace();
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
							// The kept items are written back under the same key, with the same
							// field names the reader above expects.
							JSONArray json_array=new JSONArray();
								for(int i=0;i<test_article_class_list.size();i++)
								{
									JSONObject json_input=new JSONObject();
								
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
									// ARTICLE_DATE is written from getArticle_actual_date and
									// ARTICLE_ACTUAL_DATE from getDate.
									json_input.put("ARTICLE_DATE", test_article_class_list.get(i).getArticle_actual_date());
									json_input.put("ARTICLE_ACTUAL_DATE", test_article_class_list.get(i).getDate());
									json_input.put("ARTICLE_ID", test_article_class_list.get(i).getId());
									json_input.put("JOURNAL_ID", journal_id);
									json_input.put("JOURNAL_NAME", journal_name);
									json_input.put("ARTICLE_JOURNAL_STATUS", 1);
									json_input.put("ARTICLE_SHARED_LINK", test_article_class_list.get(i).getArticle_shared_link());
									
								json_array.put(json_input);
								}
								
						SharedPreferences.Editor editor=Journal.edit();
						// The key is journal_id as text. The field still holds the old journal
						// here, since only the list item was cleared.
						editor.putString(""+journal_id, ""+json_array);
						editor.commit();
					
					
					//updating timeline
					
					if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
					{		
							// The timeline cache is rebuilt from the whole list, with this
							// article's journal fields zeroed, matching the list item cleared
							// above.
							JSONArray array=new JSONArray();
						    for(int i=0;i<ListInitialisation.test_article_class_list.size();i++)
							{
								JSONObject obj=new JSONObject();
								 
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
								
								// The current index is overridden even though its list item
								// already holds zeros.
								if(current_pos==i)
								{
									obj.put("ARTICLE_JOURNAL_STATUS", 0);
									obj.put("JOURNAL_ID", 0);
									obj.put("JOURNAL_NAME", "");
								}
								
								
								array.put(obj);
							}
								
								SharedPreferences.Editor editor1=TimelinePref.edit();
								editor1.putInt("IsTimelineHavingData", 1);
								editor1.putString("Data",""+array);
								editor1.commit();
					}
					
					
					Toast.makeText(getActivity(), "Article removed successfully ", Toast.LENGTH_SHORT).show();
					// is_journal 0 plus invalidateOptionsMenu turns the journal icon back to its
					// plain form, and the next journal tap opens the picker to add.
					is_journal=0;	
					getActivity().invalidateOptionsMenu();
				}
				else
				{
					Toast.makeText(getActivity(), "Fail to delete, Please try again", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reports the current article, sending user, time zone, blog, interest and article ids. Only a
	 * SUCCEED reply shows the success toast.
	 */
	class AsynkReportArticle extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) 
		{
			JSONObject json_input;
			String status=null;
			try 
			{
				json_input=new JSONObject();
				if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Timeline_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", ListInitialisation.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",ListInitialisation.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", ListInitialisation.test_article_class_list.get(current_pos).getId());
					
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Interests_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", InterestArticle.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",InterestArticle.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", InterestArticle.test_article_class_list.get(current_pos).getId());
					
				}
				else if(getActivity().getIntent().getStringExtra("SECTION").equalsIgnoreCase("Blogs_articles"))
				{
					
					json_input.put("USER_ID", ((ArticleDetailFragmentActivity)getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID", BlogsArticles.test_article_class_list.get(current_pos).getBlog_id());
					json_input.put("INTEREST_ID",BlogsArticles.test_article_class_list.get(current_pos).getInterest_id());
					json_input.put("ARTICLES_ID", BlogsArticles.test_article_class_list.get(current_pos).getId());
					
				}
			
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams, 1000);
					HttpConnectionParams.setSoTimeout(httpParams, 1000);
			        httpParams.setParameter("user", "1");
			        HttpClient httpclient = new DefaultHttpClient(httpParams);
			        // Same one-second connect and read timeouts as the other requests, so a slow
			        // reply leaves status null.
			        HttpPost httppost = new HttpPost(f_url[0]);
			        try 
			        {
			        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("UID", "1"));
						httppost.setEntity(new StringEntity(json_input.toString(), "UTF-8"));
			            ResponseHandler<String> responseHandler = new BasicResponseHandler();
			            final String responseBody = httpclient.execute(httppost, responseHandler);
			             JSONObject json = new JSONObject(responseBody);
			             Log.i("check response", json.toString());
			             JSONObject jsonresp = json.getJSONObject("RESPONSE");
			             status = jsonresp.getString("STATUS");
		            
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
			       catch(Throwable t)
			       {
			             Log.i("Throwble", ""+t.toString());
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
            return status;
        }
		
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			try
			{
				// A null result throws and is caught, so no toast shows. Any word other than
				// SUCCEED shows the failure toast.
				if(result.equalsIgnoreCase("SUCCEED"))
				{
					Toast.makeText(getActivity(),"Reported successfully",Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(getActivity(),
							"Failed to report. Please try again later.",Toast.LENGTH_LONG).show();
				}
					
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}

    /**
     * Posts the tweet with the stored OAuth token and secret. It returns "send" on success, and
     * "fail" when a token is missing or Twitter throws.
     */
    class AsynkTwitterconnectionchecking extends
    AsyncTask<String, String, String> {
    	/**
    	 * Starts as fail and becomes send only after a tweet has gone out.
    	 */
    	String str = "fail";
    	String section = "";
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// SECTION is read on the main thread before the background work begins.
    		section = getActivity().getIntent().getStringExtra("SECTION");

    	}

    	@Override
    	protected String doInBackground(final String... f_url) {
    		try {
    			Log.i("2st webservice", "if");

    	        final String accessTokenString = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
                final String accessTokenSecret = prefs.getString(ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET, "");
                // Tweeting needs both stored strings to be neither null nor whitespace by
                // StringUtil.isNullOrWhitespace.
                if (     !StringUtil.isNullOrWhitespace(accessTokenString)
                        && !StringUtil.isNullOrWhitespace(accessTokenSecret)) {
                  
                	AccessToken accessToken = new AccessToken(accessTokenString,accessTokenSecret);
                	Calendar c = Calendar.getInstance();
                	SimpleDateFormat sdf = new SimpleDateFormat("dd:MMMM:yyyy HH:mm:ss a");
                	String strDate = sdf.format(c.getTime());
                	String title = "";
                	// The title is taken raw from the list, and testurl is appended after it.
                	if(section.equalsIgnoreCase("Timeline_articles"))
                	{
                	 title  = ListInitialisation.test_article_class_list.get(current_pos).getTitle(); 
                	}
                	else if(section.equalsIgnoreCase("Interests_articles"))
                	{
                	 title  = InterestArticle.test_article_class_list.get(current_pos).getTitle(); 
                		
                	}
                	else if(section.equalsIgnoreCase("Blogs_articles"))
                	{
                	 title  = BlogsArticles.test_article_class_list.get(current_pos).getTitle(); 
                		
                	}
                	// keep the tweet short by cutting long titles
                	if(title.length()>110)
                	{
                		// Titles over 110 characters are cut to their first 110, then "... " and
                		// the link follow; a 150-character title sends 110 characters, the dots
                		// and testurl. The cut happens before Html.fromHtml turns markup into
                		// text.
                		TwitterUtil.getInstance()
        		        .getTwitterFactory().getInstance(accessToken)
        		        .updateStatus(Html.fromHtml(title.substring(0, 110)) +"... "+testurl);
                		
                		
                	}
                	else
                	{
                        // Short titles go whole, separated from the link by one space.
                        TwitterUtil.getInstance()
                        .getTwitterFactory().getInstance(accessToken)
                        .updateStatus(Html.fromHtml(title)+" "+testurl);

                	}
                
                	str ="send";


    		}
                else{
    			 str ="fail";
                	
                }

    	} catch (TwitterException e) {
    		
    		// A TwitterException leaves str as fail, since send is set only after the update
    		// returns.
    		e.printStackTrace();
    	}

    	return str;

    	}
    	

    	/**
    	 * logindialog is dismissed whatever the result. Only send marks twitter_posting_done,
    	 * grays the icon and logs to Flurry; fail shows nothing.
    	 */
    	@Override
    	protected void onPostExecute(String second) {

    		super.onPostExecute(second);
    		
    		((ArticleDetailFragmentActivity)getActivity()).logindialog.dismiss();
    		
    		if(second.equalsIgnoreCase("send"))
    		{
    		    twitter_posting_done = true;
                getActivity().invalidateOptionsMenu();
                
                    
    			Toast.makeText(getActivity(),"  Tweeted successfully",Toast.LENGTH_SHORT).show();
    			FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
    			FlurryAgent.logEvent("Twitter share through article detail");
    		}
}
    	
    }

    /**
     * Gets a request token in the background and opens the Webview activity on its authentication
     * URL. onPostExecute needs a non-null token.
     */
    class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {

        @Override
        protected void onPostExecute(RequestToken requestToken) {
            Intent intent = new Intent(getActivity(), Webview.class);
            intent.putExtra("URL", requestToken.getAuthenticationURL());
            startActivity(intent);
        }

        @Override
        protected RequestToken doInBackground(String... params) {
            return TwitterUtil.getInstance().getRequestToken();
        }
    }
    /**
     * Hosts full-screen video in the host's video_Frame_parent and turns page alerts into native
     * dialogs.
     */
    public class CustomechromeClient extends WebChromeClient{

    	/**
    	 * Sized from the host's Width and Height when the client is created in onCreateView, so
    	 * the fragment must be attached at that point.
    	 */
    	FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(((ArticleDetailFragmentActivity)getActivity()).Width, ((ArticleDetailFragmentActivity)getActivity()).Height);
    	 
    	/**
    	 * Always show <code>WebView</code> alert to whatever URL you're loading
    	 */
    	@Override
    	public boolean onJsAlert(WebView view, String url, String message,
    			JsResult result) {
    		// The dialog's OK button does nothing. result.confirm is called at once, so the page
    		// script continues without waiting for the tap.
    		AlertDialog dialog = new AlertDialog.Builder(view.getContext())
    		.setMessage(message)
    		.setPositiveButton("OK",
    				new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog,
    					int which) {
    			}
    		}).create();
    		dialog.show();
    		result.confirm();

    		// Returning true tells the WebView the alert was handled here.
    		return true;

    	}
    	@Override
    	public void onShowCustomView(View view,WebChromeClient.CustomViewCallback callback) {
    		// if a view already exists then immediately terminate the new one
    		if (mCustomView != null) {
                ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.removeView(view);

    			// The new view's callback is told at once that it is hidden, so only one custom
    			// view shows at a time.
    			callback.onCustomViewHidden();
    			return;
    		}

    		// The video view fills the host's Width by Height.
    		view.setLayoutParams(LayoutParameters);
    		
    		// Add the custom view to its container.
            ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.addView(view);
            ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.VISIBLE);
    		// save the custom view
    		mCustomView = view;
    		
    		// store the callback
    		mCustomViewCallback = callback;
    	}
    	// called when the video ends
    	@Override
    	public void  onHideCustomView() {
    		// if a view exists then hide its container
    		if (mCustomView != null) {
    			
    			// Clearing mCustomView lets the next onShowCustomView take over the frame.
    			mCustomView = null;
                ((ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.GONE);
    		}
    	}
    	@Override
    	public void onCloseWindow(WebView window) {
    		// Releases a shown custom view when the page closes its window.
    		if (mCustomViewCallback != null) {
    			mCustomViewCallback.onCustomViewHidden();
    		}
    		super.onCloseWindow(window);
    	}
    }

        /**
         * On login success it closes fbdialog and posts the link; on failure it shows a toast.
         */
        public class FbAPIsAuthListenerarticle implements SessionEvents.AuthListener {

    		public void onAuthSucceed() {

    			fbdialog.dismiss();
    			requestUserData();
    		}

    		public void onAuthFail(String error) {
    			Toast.makeText(getActivity(), "Facebook login fail, please try again later", Toast.LENGTH_SHORT).show();
    		}
    	}

    	// facebook logout listener
    	public class FbAPIsLogoutListenerarticle implements SessionEvents.LogoutListener {

    		public void onLogoutBegin() {
    			
    		}

    		public void onLogoutFinish() {

    		}
    	}

    /**
     * Keeps navigation out of the WebView: every link goes to another app, and a finished load
     * shows the blog strip.
     */
    public class CustomWebViewclient extends WebViewClient {

        /**
         * Start time of the current load, taken in onPageStarted.
         */
        private long m_start;
        /**
         * Counts the page starts seen by this client.
         */
        private int refreshCount;
        private Context m_context;

        CustomWebViewclient(Context context) {
            super();
            m_context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("hit", "hit");
            if (url.endsWith(".mp4")) {
                Intent i1 = new Intent(android.content.Intent.ACTION_VIEW);
                i1.setData(Uri.parse(url));
                getActivity().startActivity(i1);
            }

            else if (url.contains("youtube")) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), "video/*");
                getActivity().startActivity(intent);
            } else {
                try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getActivity().startActivity(intent);}
                catch(Exception e)
                {
                    e.printStackTrace();
                }

            }

            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            m_start = System.currentTimeMillis();
            // The WebView is made visible as soon as a load starts.
            article_webView.setVisibility(View.VISIBLE);
            refreshCount++;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Elapsed load time in milliseconds since onPageStarted.
            long l = System.currentTimeMillis() - m_start;
            article_webView.setVisibility(View.VISIBLE);
            // The blog strip and dividers appear only after a page finishes, since onCreateView
            // and onResume hide them.
            article_blog_selection_container.setVisibility(View.VISIBLE);
            article_blog_selection_container_divider.setVisibility(View.VISIBLE);
            article_blog_selection_container_divider_bottom.setVisibility(View.VISIBLE);
        }

    }
}
