/*
 * Shows one article from a guest's feed inside a pager. The position argument and the host
 * activity's SECTION extra pick an entry from one of three shared static article lists, and the
 * fragment renders that entry as themed HTML in a WebView. Each page is built from one of six
 * inline style sheets, chosen by the stored WEBTHEME and WEBTEXTSIZE values, plus a header with
 * the title, blog name and date, plus the article body. When the body is empty,
 * AsynkGetArticlesDescription fetches it, writes it back into the list entry and, for timeline
 * articles, re-saves the whole timeline to preferences. onResume does the rendering and creates a
 * fresh fetch task each time, and onPause cancels it, so the two must stay paired. The follow
 * button, the share item and several AsyncTask helpers post JSON to server endpoints and update
 * the same list entries, while the Facebook, Twitter, journal and report menu items only call
 * showmessage.
 */
package com.pelnonex.android.canword.guestaccess;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.pelnonex.android.canword.ArticleDetailFragment;
import com.pelnonex.android.canword.BlogApplication;
import com.pelnonex.android.canword.BlogsArticles;
import com.pelnonex.android.canword.InterestArticle;
import com.pelnonex.android.canword.JavaScriptInterface;
import com.pelnonex.android.canword.R;
import com.pelnonex.android.canword.Utils;
import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.facebookdata.SessionEvents;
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
 * The host activity must be GuestAccess_ArticleDetailFragmentActivity. The fragment casts
 * getActivity() to it to read Width, Height, the bold and regular typefaces, user_id,
 * twitter_click, logindialog and video_Frame_parent. Almost every lookup also reads the SECTION
 * string extra from that activity's intent, so a missing extra makes the equalsIgnoreCase calls
 * throw a NullPointerException.
 */
public class GuestAccess_ArticleDetailFragment extends Fragment {
	RelativeLayout artcle_page_main_bg;
	ScrollView scrollView;
	TextView article_title, article_date;
	/**
	 * Renders the article from an HTML string passed to loadData. It never navigates by itself,
	 * because CustomWebViewclient hands every link to an external app.
	 */
	WebView article_webView;
	TextView article_blog_selection_container_divider,
			article_blog_selection_container_divider_bottom,
			article_blog_name_bottom;
	LinearLayout article_blog_selection_container;
	public ImageLoaderProfile imageLoaderProfile;
	Dialog videodialog;
	ImageView article_image, Followbtn;
	ProgressBar article_loader, article_image_loader;
	private PopupMenu popupMenu;
	private FrameLayout video_frame;
	/**
	 * Non-null while a fullscreen view from the page, such as a playing video, is attached to the
	 * host's video_Frame_parent. CustomechromeClient uses it to refuse a second custom view while
	 * one is shown.
	 */
	private View mCustomView;
	private Handler mHandler;
	private ShareActionProvider mShareActionProvider;
	/**
	 * Bundle key under which the pager stores this page's index. The same index is used into
	 * whichever static article list the SECTION extra selects.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Set to true when a Facebook post gets a non-null response, or when the permission dialog
	 * completes without values. AsynkFacebookposting shows the success toast only while it is
	 * true.
	 */
	boolean dialogappear = false;
	private SharedPreferences prefs;
	/**
	 * Device default time zone, read in onCreateView. Its ID is sent as TIME_ZONE_NAME in every
	 * server request, so the view must exist before any task runs.
	 */
	TimeZone tz;
	/**
	 * HTML header placed before the article body: a title link, the blog name and a formatted
	 * date. It is built in onCreateView, reused by each render in onResume, and rebuilt by
	 * AsynkGetArticlesDescription after a fetch.
	 */
	String blog_title = "";
	/**
	 * Field named like its class. onResume replaces it with a new instance every time, because an
	 * AsyncTask instance can execute only once, and onPause cancels whichever instance is current.
	 */
	AsynkGetArticlesDescription AsynkGetArticlesDescription;
	/**
	 * Request code handed to the Facebook LoginButton. onActivityResult matches it to finish
	 * authorization and then post the link.
	 */
	final int FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE = 100;
	/**
	 * Journal state of the current article. It is copied from the list entry in onResume and
	 * updated by the fetch and remove tasks, and AsynkRemoveArticleFromFolder uses journal_id to
	 * find the journal's stored article list.
	 */
	int is_journal = 0, journal_id = 0;
	String journal_name = "";
	/**
	 * Facebook login dialog built in onCreateView. It is dismissed on pause and after a successful
	 * authorization.
	 */
	Dialog fbdialog;
	LoginButton fb_dialog_txt;
	/**
	 * Permission names passed to LoginButton.init together with BlogApplication.mFacebook and the
	 * request code.
	 */
	String[] permissions = { "offline_access", "publish_stream", "user_photos",
			"publish_checkins", "photo_upload", "read_stream", "user_likes",
			"friends_likes", "email", "read_stream" };
	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
		}
	};
	/**
	 * Callback the WebView supplied with the current custom view. Calling onCustomViewHidden on it
	 * tells the page that fullscreen mode has ended. It stays null until the first
	 * onShowCustomView.
	 */
	private WebChromeClient.CustomViewCallback mCustomViewCallback;

	/**
	 * Holds the "webpage_Setting" preferences. WEBTHEME 2 selects the white style sheets and any
	 * other value selects the black ones; WEBTEXTSIZE 1, 2 or 3 selects the default, medium or
	 * large sheet.
	 */
	SharedPreferences webpagesetting_pref;
	/**
	 * Pager index of this article, read from ARG_SECTION_NUMBER. Every list access uses
	 * get(current_pos), so the index must be within the size of the selected list.
	 */
	int current_pos;
	/**
	 * Shared link of the current article, appended to shared text and tweets. It stays empty when
	 * SECTION matches none of the three known values.
	 */
	String testurl = "";
	/**
	 * Both start at 1 and are overwritten from webpagesetting_pref in onCreate and again in each
	 * onResume.
	 */
	int current_theme = 1, current_text_size = 1;

	/**
	 * Six style sheets follow, one for each pair of theme and text size. The black set uses a
	 * black body with light grey text and white underlined links; the white set uses a white body
	 * with black text and blue links. From default to medium to large, body text goes 18, 20, 22
	 * px, the date 15, 17, 19 px, and headings 2 px per step, so choosing a size only swaps which
	 * string is prefixed to the page.
	 */
	String black_mode_default = "<style>"
			+ " body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}"
			+ " h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#d7d7d7; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;}" + " </style>";

	/**
	 * Black theme, text size 2: the font sizes are 2 px above black_mode_default.
	 */
	String black_mode_medium = "<style>"
			+ " body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:24px; color:#fff; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} "
			+ " h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#d7d7d7; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;}" + " </style>";

	/**
	 * Black theme, text size 3: the font sizes are 2 px above black_mode_medium.
	 */
	String black_mode_large = "<style>"
			+ " body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:26px; color:#FFF; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} "
			+ " h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#d7d7d7; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;}"
			+ " </style>";
	/**
	 * White theme, text size 1, used when WEBTHEME is 2. It has the same sizes as
	 * black_mode_default, with dark text on white.
	 */
	String white_mode_default = "<style>"
			+ " body { background:#fff; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:22px; color:#000; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#000; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#0a4681; font-weight:normal; text-decoration:none; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#cf3; font-weight:normal; text-decoration:none; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;}"
			+ " </style>";

	/**
	 * White theme, text size 2, matching the sizes of black_mode_medium.
	 */
	String white_mode_medium = "<style>"
			+ " body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:24px; color:#000; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#000; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#0a4681; font-weight:normal; text-decoration:none; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#cf3; font-weight:normal; text-decoration:none; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;}"
			+ " </style>";

	/**
	 * White theme, text size 3, matching the sizes of black_mode_large.
	 */
	String white_mode_large = "<style>"
			+ " body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;}"
			+ " .aTitle {padding-top:5px; padding-bottom:5px;}"
			+ " .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;}"
			+ " h1,.aTitle { font-family:Roboto; font-size:26px; color:#000; font-weight:bold;} "
			+ " h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;} "
			+ " h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;}"
			+ " h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;}"
			+ " h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;}"
			+ " h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;}"
			+ " h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;}"
			+ " table, canvas, figure, iframe, video, object {max-width:100%; height:auto;}"
			+ " div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;}"
			+ " small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; }"
			+ " p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#000; font-weight:normal;}"
			+ " a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#0a4681; font-weight:normal; text-decoration:none; }"
			+ " a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#cf3; font-weight:normal; text-decoration:none; }"
			+ " .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; }"
			+ " img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;}"
			+ " </style>";
	/**
	 * Holds the "Timelinedatapref_Guestaccess" preferences. The fetch and remove tasks write the
	 * whole timeline list into its "Data" key as a JSON array and set IsTimelineHavingData to 1.
	 * showmessage also passes it to the login prompt.
	 */
	SharedPreferences TimelinePref_GuestAccess;

	/**
	 * Logout listener for Facebook session events; both of its callbacks do nothing.
	 */
	public class FbAPIsLogoutListenerarticle implements
			SessionEvents.LogoutListener {
		public void onLogoutBegin() {
		}

		public void onLogoutFinish() {
		}
	}

	/**
	 * Auth listener for Facebook session events. On success it closes the login dialog and posts
	 * the article link; on failure it only shows a toast.
	 */
	public class FbAPIsAuthListenerarticle implements
			SessionEvents.AuthListener {
		public void onAuthSucceed() {
			fbdialog.dismiss();
			requestUserData();
		}

		public void onAuthFail(String error) {
			Toast.makeText(getActivity(),
					"Facebook login fail, please try again later",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the display settings before any view exists, because onCreateView already needs
	 * current_theme to colour the blog name.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would
		// never run.
		setHasOptionsMenu(true);
		imageLoaderProfile = new ImageLoaderProfile(getActivity()
				.getApplicationContext());

		TimelinePref_GuestAccess = getActivity().getSharedPreferences(
				"Timelinedatapref_Guestaccess", Context.MODE_PRIVATE);

		// The default preferences hold the Twitter OAuth token, the secret and the login flag that
		// the Twitter tasks read.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", Context.MODE_PRIVATE);
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);
		// getInt returns 0 when a key is absent. If either setting is 0, both are reset to 1 and
		// committed, so a first visit renders with the black, default-size sheet. A 0 reaching the
		// size switch in onResume would match no case and load nothing.
		if (current_theme == 0 || current_text_size == 0) {
			SharedPreferences.Editor editor = webpagesetting_pref.edit();
			editor.putInt("WEBTHEME", 1);
			editor.putInt("WEBTEXTSIZE", 1);
			editor.commit();
			current_theme = 1;
			current_text_size = 1;
		}
	}

	/**
	 * Inflates the page, builds the Facebook dialog, wires the WebView and click handlers, and
	 * prepares testurl and blog_title. The content itself is loaded later, in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.articledetailpage, container,
				false);

		// The dialog has no title and ignores taps outside it, but Back still closes it.
		fbdialog = new Dialog(getActivity());
		fbdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		fbdialog.setCanceledOnTouchOutside(false);
		fbdialog.setCancelable(true);
		fbdialog.setContentView(R.layout.fbdialog_layout);
		fb_dialog_txt = (LoginButton) fbdialog.findViewById(R.id.fb_dialog_txt);
		// init binds the button to the shared BlogApplication.mFacebook session, the permission
		// list and the request code that onActivityResult checks.
		fb_dialog_txt.init(getActivity(), FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE,
				BlogApplication.mFacebook, permissions);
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
		// The title view gets the pager index as its text but is hidden right away; the visible
		// title is the one inside the HTML header.
		article_title.setText(Integer.toString(getArguments().getInt(
				ARG_SECTION_NUMBER)));
		current_pos = getArguments().getInt(ARG_SECTION_NUMBER);
		article_title.setVisibility(View.GONE);
		article_date.setVisibility(View.GONE);
		article_blog_selection_container_divider = (TextView) rootView
				.findViewById(R.id.article_blog_selection_container_divider);
		article_blog_selection_container_divider_bottom = (TextView) rootView
				.findViewById(R.id.article_blog_selection_container_divider_bottom);
		article_blog_selection_container = (LinearLayout) rootView
				.findViewById(R.id.article_blog_selection_container);
		article_blog_selection_container_divider.setVisibility(View.GONE);
		article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		article_blog_selection_container.setVisibility(View.GONE);
		article_image = (ImageView) rootView.findViewById(R.id.article_image);
		article_image_loader = (ProgressBar) rootView
				.findViewById(R.id.article_image_loader);
		article_blog_name_bottom = (TextView) rootView
				.findViewById(R.id.article_blog_name_bottom);
		Followbtn = (ImageView) rootView.findViewById(R.id.Followbtn);

		// The logo size follows the host's Width: 30% of the width, with a 3:2 ratio. For Width
		// 1080, width = (int)(1080 * 0.30) = 324 and height = 324 * 2 / 3 = 216.
		RelativeLayout.LayoutParams article_imageLP = (RelativeLayout.LayoutParams) article_image
				.getLayoutParams();
		article_imageLP.width = Double.valueOf(
				(((GuestAccess_ArticleDetailFragmentActivity)getActivity()).Width) * 0.30).intValue();
		article_imageLP.height = (article_imageLP.width * 2) / 3;
		article_image.setLayoutParams(article_imageLP);

		// Theme 2 has a white page, so the blog name is black. Every other theme has a black page
		// and white text.
		if (current_theme == 2) {
			article_blog_name_bottom.setTextColor(Color.BLACK);
		} else {
			article_blog_name_bottom.setTextColor(Color.WHITE);
		}
		article_blog_name_bottom
				.setTypeface(((GuestAccess_ArticleDetailFragmentActivity) getActivity()).bold);
		// SECTION picks the list: Timeline_articles reads GuestAceess_TImeline, Interests_articles
		// reads InterestArticle, and Blogs_articles reads BlogsArticles. The same three-way choice
		// repeats throughout the fragment.
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			testurl = GuestAceess_TImeline.test_article_class_list.get(
					current_pos).getArticle_shared_link();
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			testurl = InterestArticle.test_article_class_list.get(current_pos)
					.getArticle_shared_link();
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			testurl = BlogsArticles.test_article_class_list.get(current_pos)
					.getArticle_shared_link();
		}

		// With JavaScript on, scripts in the article body run. The chrome client handles alerts
		// and fullscreen views, and the view client sends every link out of the WebView.
		article_webView.getSettings().setJavaScriptEnabled(true);
		article_webView.setWebChromeClient(new CustomechromeClient());
		article_webView.setWebViewClient(new CustomWebViewclient(getActivity()));
		// Before API 17 every public method of the bridge, getClass() included, is open to the
		// page's script, so the bridge is added only where just annotated methods are exposed.
		if (Build.VERSION.SDK_INT >= 17)
			article_webView.addJavascriptInterface(new JavaScriptInterface(
					article_webView), "JSI");
		// The page is denied access to file URLs.
		article_webView.getSettings().setAllowFileAccess(false);
		article_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		// A fully transparent background lets the layout colour set in onResume show wherever the
		// page paints nothing, for example before the first load completes.
		article_webView.setBackgroundColor(0x00000000);
		// SINGLE_COLUMN lays the content out to the screen width.
		article_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		article_webView.getSettings().getPluginState();
		// PluginState.ON loads plugin content in the page directly; the SDK check limits this call
		// to API levels above 8.
		if (Build.VERSION.SDK_INT > 8) {
			article_webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		tz = TimeZone.getDefault();
		// Starts the scroll position at the top of the page.
		scrollView.pageScroll(View.FOCUS_UP);

		// Holds the reformatted publish date. If parsing fails it stays empty, and the header's
		// date div is blank.
		String article_date_str = "";
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			// df1 reads English dates of the form weekday, month, day, 24-hour time, zone, year.
			// df2 writes weekday, month, day, 12-hour time and AM/PM in the device's default
			// locale.
			DateFormat df1 = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
			DateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
			try {
				article_date_str = df2.format(df1
						.parse(GuestAceess_TImeline.test_article_class_list
								.get(current_pos).getArticle_actual_date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Header HTML has three parts: an .aTitle div with a link to the article URI whose
			// text is the title, a .blogTitle div with the blog name, and a .publishedDate div.
			// Each value goes through ArticleDetailFragment.htmlText. The title first goes through
			// Html.fromHtml, so any tags in it are reduced to text before insertion.
			blog_title = "<div class=\"aTitle\"><a href=\""
					+ ArticleDetailFragment.htmlText(GuestAceess_TImeline.test_article_class_list.get(
							current_pos).getUri()) + "\">"
					+ ArticleDetailFragment.htmlText(Html.fromHtml(GuestAceess_TImeline.test_article_class_list.get(current_pos).getTitle())) + "</a></div>"
					+ "<div class=\"blogTitle\">"
					+ ArticleDetailFragment.htmlText(GuestAceess_TImeline.test_article_class_list.get(
							current_pos).getBlog_name()) + "</div>"
					+ "<div class=\"publishedDate\">" + ArticleDetailFragment.htmlText(article_date_str)
					+ "</Br></div>";
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			// Same date conversion and header as the timeline branch, reading the InterestArticle
			// entry.
			DateFormat df1 = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
			DateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
			try {
				article_date_str = df2
						.format(df1
								.parse(InterestArticle.test_article_class_list
										.get(current_pos)
										.getArticle_actual_date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			blog_title = "<div class=\"aTitle\"><a href=\""
					+ ArticleDetailFragment.htmlText(InterestArticle.test_article_class_list.get(current_pos)
							.getUri()) + "\">"
					+ ArticleDetailFragment.htmlText(Html.fromHtml(InterestArticle.test_article_class_list.get(current_pos).getTitle())) + "</a></div>"
					+ "<div class=\"blogTitle\">"
					+ ArticleDetailFragment.htmlText(InterestArticle.test_article_class_list.get(current_pos)
							.getBlog_name()) + "</div>"
					+ "<div class=\"publishedDate\">" + ArticleDetailFragment.htmlText(article_date_str)
					+ "</Br></div>";
		} else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {
			// Same date conversion and header again, reading the BlogsArticles entry.
			DateFormat df1 = new SimpleDateFormat(
					"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
			DateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
			try {
				article_date_str = df2.format(df1
						.parse(BlogsArticles.test_article_class_list
								.get(current_pos).getArticle_actual_date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			blog_title = "<div class=\"aTitle\"><a href=\""
					+ ArticleDetailFragment.htmlText(BlogsArticles.test_article_class_list.get(current_pos)
							.getUri()) + "\">"
					+ ArticleDetailFragment.htmlText(Html.fromHtml(BlogsArticles.test_article_class_list.get(current_pos).getTitle())) + "</a></div>"
					+ "<div class=\"blogTitle\">"
					+ ArticleDetailFragment.htmlText(BlogsArticles.test_article_class_list.get(current_pos)
							.getBlog_name()) + "</div>"
					+ "<div class=\"publishedDate\">" + ArticleDetailFragment.htmlText(article_date_str)
					+ "</Br></div>";
		}

		// A tap on the title view reloads whatever the WebView currently holds.
		article_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				article_webView.reload();
			}
		});

		// Opens the article list of this article's blog, unless
		// ListInitialisation.blog_article_list_open reports that such a list is already open.
		// BLOG_ID is narrowed from long to int with a cast.
		article_blog_selection_container
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ListInitialisation.blog_article_list_open) {
							Intent i = new Intent(getActivity(),
									BlogsArticles.class);
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								i.putExtra(
										"BLOG_ID",
										(int) GuestAceess_TImeline.test_article_class_list
												.get(current_pos).getBlog_id());
								i.putExtra(
										"BLOG_TITLE",
										GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getBlog_name());
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								i.putExtra(
										"BLOG_ID",
										(int) InterestArticle.test_article_class_list
												.get(current_pos).getBlog_id());
								i.putExtra(
										"BLOG_TITLE",
										InterestArticle.test_article_class_list
												.get(current_pos)
												.getBlog_name());
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								i.putExtra(
										"BLOG_ID",
										(int) BlogsArticles.test_article_class_list
												.get(current_pos).getBlog_id());
								i.putExtra(
										"BLOG_TITLE",
										BlogsArticles.test_article_class_list
												.get(current_pos)
												.getBlog_name());
							}
							startActivity(i);
							getActivity().overridePendingTransition(
									R.anim.left_to_right, R.anim.disappear);
						}
					}
				});
		// Follow toggle. click acts as a busy flag: it goes false when a request starts, and
		// AsynkFollow_Unfollow_blogs.onPostExecute sets it back, so taps while a request is in
		// flight are ignored. The icon flips before the server answers. Without a network nothing
		// is sent, the icon is unchanged and a toast is shown.
		Followbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (click) {
					if (Utils.isNetworkAvailable(getActivity())) {
						click = false;
						String section = getActivity().getIntent()
								.getStringExtra("SECTION");
						String follow_status;
						// Any SECTION other than the interest or blog lists falls back to the
						// timeline list here.
						if (section.equalsIgnoreCase("Interests_articles")) {
							follow_status = InterestArticle.test_article_class_list
									.get(current_pos).getBlog_folow_status();
						} else if (section.equalsIgnoreCase("Blogs_articles")) {
							follow_status = BlogsArticles.test_article_class_list
									.get(current_pos).getBlog_folow_status();
						} else {
							follow_status = GuestAceess_TImeline.test_article_class_list
									.get(current_pos).getBlog_folow_status();
						}
						// Status "1" means the blog is currently followed, so the icon switches to
						// blog_unfollow to show the pending change; otherwise it shows the tick.
						if (follow_status.equalsIgnoreCase("1")) {
							Followbtn
									.setImageResource(R.drawable.blog_unfollow);
						} else {
							Followbtn
									.setImageResource(R.drawable.interest_selection_tick_hover);
						}
						// THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks
						// instead of queuing on the serial executor. The URL is host_url plus the
						// follow/unfollow path from string resources.
						new AsynkFollow_Unfollow_blogs()
								.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										getString(R.string.host_url)
												+ getString(R.string.specific_blog_follow_unfollow));
					} else {
						Toast.makeText(getActivity(),
								"Please check your internet connection",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		return rootView;
	}

	/**
	 * Logs a Flurry event each time the page starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent("Article detail page individual fragment");
	}

	/**
	 * Stops work that should not continue off screen: the login dialog, the running description
	 * fetch and the WebView itself.
	 */
	@Override
	public void onPause() {
		super.onPause();
		fbdialog.dismiss();
		// cancel(true) interrupts the fetch thread, so onCancelled hides the loader and
		// onPostExecute does not render into a paused page. The field always holds an instance
		// here, because onResume runs before every onPause and creates one.
		AsynkGetArticlesDescription.cancel(true);
		// WebView.onPause is called by reflection because it is public API only from API 11. The
		// call pauses the page's processing, and any failure is only logged.
		try {
			Class.forName("android.webkit.WebView").getMethod("onPause",
					(Class[]) null).invoke(article_webView, (Object[]) null);
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
		} catch (Exception exe) {
			exe.printStackTrace();
		}
	}

	/**
	 * True when the follow button may start a request; see the follow click handler.
	 */
	boolean click = true;
	boolean journal_called = false;
	boolean show_journal_options = false;

	/**
	 * Renders the article each time the page resumes, so a theme or text size changed on another
	 * screen applies on return. The steps are: handle a pending Twitter share, re-read the
	 * settings, set the colours and blog logo, copy the journal state, then either load the stored
	 * body or start a fetch, and finally set the follow icon.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the options menu through onPrepareOptionsMenu.
		getActivity().invalidateOptionsMenu();
		// A new task is created every time, since each AsyncTask can execute only once and onPause
		// may have cancelled the previous one.
		AsynkGetArticlesDescription = new AsynkGetArticlesDescription();
		// twitter_click on the host marks a pending Twitter share. It is cleared here whether or
		// not a network was available, so each flag leads to at most one attempt.
		if (((GuestAccess_ArticleDetailFragmentActivity)getActivity()).twitter_click) {
			if (Utils.isNetworkAvailable(getActivity())) {
				Log.e("twitter resume", "twitter resume");
				new AsynkTwitterconnectionchecking()
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
			} else {
				Toast.makeText(getActivity(),
						"Please check your internet connection",
						Toast.LENGTH_SHORT).show();
			}
			((GuestAccess_ArticleDetailFragmentActivity)getActivity()).twitter_click = false;
		}
		// The blog selection row and its dividers are forced hidden on every resume, and
		// onPageFinished hides them again after each load.
		article_blog_selection_container_divider.setVisibility(View.GONE);
		article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		article_blog_selection_container.setVisibility(View.GONE);

		// The settings are re-read here, not only in onCreate, so values saved while this page was
		// in the background apply. onCreate has already stored 1 for both keys when either was 0.
		webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", Context.MODE_PRIVATE);
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);
		Log.e("onresume call", "onresume call");
		Log.e("current theme", "theme" + current_theme);
		Log.e("current text", "theme" + current_text_size);
		// The outer layout colour matches the page theme and shows behind the transparent WebView.
		if (current_theme == 2) {
			artcle_page_main_bg.setBackgroundColor(Color.WHITE);
		} else {
			artcle_page_main_bg.setBackgroundColor(Color.BLACK);
		}

		// Timeline pages skip this block; their blog logo is shown by AsynkGetArticlesDescription
		// when a fetch runs.
		if (!getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {
			if (getActivity()
					.getIntent()
					.getStringExtra("SECTION")
					.equalsIgnoreCase(
							"Interests_articles")) {
				article_blog_name_bottom
						.setText(""
								+ InterestArticle.test_article_class_list.get(
										current_pos).getBlog_name());
				// DisplayImage shows ic_stub in place of the logo until the image is displayed,
				// and CENTER_CROP fills the 3:2 box sized in onCreateView.
				imageLoaderProfile.DisplayImage(
						InterestArticle.test_article_class_list
								.get(current_pos).getBlog_logo(), article_image, R.drawable.ic_stub);
				article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			} else if (getActivity()
					.getIntent()
					.getStringExtra("SECTION")
					.equalsIgnoreCase(
							"Blogs_articles")) {
				article_blog_name_bottom
						.setText(""
								+ BlogsArticles.test_article_class_list.get(
										current_pos).getBlog_name());
				imageLoaderProfile.DisplayImage(
						BlogsArticles.test_article_class_list.get(current_pos)
								.getBlog_logo(), article_image, R.drawable.ic_stub);
				article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {

			// The journal fields are copied before rendering, so they match the list entry even
			// when no fetch happens.
			is_journal = GuestAceess_TImeline.test_article_class_list.get(
					current_pos).getIs_journal();
			journal_id = GuestAceess_TImeline.test_article_class_list.get(
					current_pos).getJournal_id();
			journal_name = GuestAceess_TImeline.test_article_class_list.get(
					current_pos).getJournal_name();

			// A non-empty description means the body is already stored, so it is rendered
			// directly. An empty one starts the server fetch, which renders when it completes.
			if (GuestAceess_TImeline.test_article_class_list.get(current_pos)
					.getDescription().length() > 0) {

				// Theme 2 picks from the white sheets, and sizes 1, 2 and 3 pick default, medium
				// and large. The inner SECTION tests repeat the outer one, so inside this timeline
				// branch only the Timeline_articles case can match. A size outside 1 to 3 hits the
				// default case and leaves the WebView empty.
				if (current_theme == 2) {
					switch (current_text_size) {
					case 1:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							// Page = style sheet + <Body> + header + stored description + </Body>.
							// loadData gets the charset in the MIME type and a null encoding, so
							// the string is loaded as text rather than decoded as base64.
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				} else {
					// Any theme other than 2 uses the black sheets, with the same three size
					// cases.
					switch (current_text_size) {
					case 1:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";

							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				}
				// Marks that journal options may be shown because the body is present; the fetch
				// path sets the same flag on success.
				show_journal_options = true;
			} else {
				// Fetches the body using the article id, the time zone and the user id.
				// AsynkGetArticlesDescription renders the page when it succeeds and closes the
				// screen when it fails.
				AsynkGetArticlesDescription.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						getString(R.string.host_url)
								+ getString(R.string.articles_detail_page));
			}
		} // else_if timline end
		else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {

			// Interest articles follow the same steps as the timeline branch, against
			// InterestArticle.test_article_class_list.
			is_journal = InterestArticle.test_article_class_list.get(
					current_pos).getIs_journal();
			journal_id = InterestArticle.test_article_class_list.get(
					current_pos).getJournal_id();
			journal_name = InterestArticle.test_article_class_list.get(
					current_pos).getJournal_name();

			if (InterestArticle.test_article_class_list.get(current_pos)
					.getDescription().length() > 0) {

				if (current_theme == 2) {
					switch (current_text_size) {
					case 1:
						// As above, the repeated SECTION checks mean only the Interests_articles
						// case can match inside this outer branch.
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							// History is cleared before the load, so the WebView keeps no back
							// entries from an earlier render of this page.
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				} else {
					switch (current_text_size) {
					case 1:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				}
				// The body is present, so no fetch is needed.
				show_journal_options = true;
			} else {
				// The body is empty, so it is fetched as in the timeline branch.
				AsynkGetArticlesDescription.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						getString(R.string.host_url)
								+ getString(R.string.articles_detail_page));
			}

		} // else_if interest end
		else if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Blogs_articles")) {

			// Blog list articles follow identical steps against
			// BlogsArticles.test_article_class_list.
			is_journal = BlogsArticles.test_article_class_list.get(current_pos)
					.getIs_journal();
			journal_id = BlogsArticles.test_article_class_list.get(current_pos)
					.getJournal_id();
			journal_name = BlogsArticles.test_article_class_list
					.get(current_pos).getJournal_name();

			if (BlogsArticles.test_article_class_list.get(current_pos)
					.getDescription().length() > 0) {

				if (current_theme == 2) {
					switch (current_text_size) {
					case 1:
						// Only the Blogs_articles case can match inside this outer branch.
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = white_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				} else {
					switch (current_text_size) {
					case 1:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_default
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 2:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_medium
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					case 3:
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ InterestArticle.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							article_webView.clearHistory();
							article_webView.clearHistory();
							String newcontent = black_mode_large
									+ "<Body>"
									+ blog_title
									+ BlogsArticles.test_article_class_list
											.get(current_pos).getDescription()
									+ "</Body>";
							article_webView.loadData(newcontent,
									"text/html; charset=UTF-8", null);

						}
						break;
					default:
						break;
					}
				}
				show_journal_options = true;
			} else {
				// The body is empty, so it is fetched as in the other branches.
				AsynkGetArticlesDescription.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						getString(R.string.host_url)
								+ getString(R.string.articles_detail_page));
			}

		}
		// The follow icon reflects the stored status: "0" shows blog_unfollow and any other value
		// shows the tick. The click handler uses the same pairing, showing blog_unfollow when a
		// followed blog is being dropped. Timeline pages leave the icon as it is.
		if (getActivity().getIntent().getStringExtra("SECTION")
				.equalsIgnoreCase("Timeline_articles")) {

		} else if (getActivity()
				.getIntent()
				.getStringExtra("SECTION")
				.equalsIgnoreCase("Interests_articles")) {
			if (InterestArticle.test_article_class_list.get(current_pos)
					.getBlog_folow_status().equalsIgnoreCase("0")) {
				Followbtn.setImageResource(R.drawable.blog_unfollow);
			} else {
				Followbtn
						.setImageResource(R.drawable.interest_selection_tick_hover);
			}
		} else if (getActivity()
				.getIntent()
				.getStringExtra("SECTION")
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
	 * twitter_posting_done is set after a successful tweet.
	 */
	boolean facebook_posting_done = false, twitter_posting_done = false;
	
	/**
	 * Inflates the guest menu; the setHasOptionsMenu(true) call in onCreate is what makes this
	 * run.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.guest_access_article_detail_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Runs after each invalidateOptionsMenu. Share and report show their titles next to their
	 * icons when they sit in the action bar, and the journal, Facebook and Twitter items get fixed
	 * icons.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.guestAccess_share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.findItem(R.id.guestAccess_report).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.findItem(R.id.guestAccess_journal).setIcon(R.drawable.journal);
		menu.findItem(R.id.guestAccess_facebook).setIcon(R.drawable.facebook);
		menu.findItem(R.id.guestAccess_twitter).setIcon(R.drawable.twitter);
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Facebook, Twitter, journal and report all call showmessage, which opens the guest login
	 * prompt instead of doing the action; share works without login. Any other item, such as home,
	 * closes a fullscreen video if one is shown and otherwise finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.guestAccess_facebook:
			showmessage();
			return true;
		case R.id.guestAccess_twitter:
			showmessage();
			return true;
		case R.id.guestAccess_journal:
			showmessage();
			return true;
		case R.id.guestAccess_report:
			showmessage();
			return true;
		case R.id.guestAccess_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			// The flag clears the share target from this task when the task is later reset from
			// the launcher.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Check this out!");

			// The title comes from the list that SECTION selects, and stays empty for any other
			// SECTION.
			String title = "";
			if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Timeline_articles")) {
				title = GuestAceess_TImeline.test_article_class_list.get(current_pos).getTitle();
			} 
			else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Interests_articles")) {
				title = InterestArticle.test_article_class_list.get(current_pos).getTitle();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Blogs_articles")) {
				title = BlogsArticles.test_article_class_list.get(current_pos).getTitle();
			}
			// Html.fromHtml turns the stored title into styled text, and the concatenation keeps
			// only its characters. A title like "A <b>big</b> day" is shared as "A big day - "
			// followed by the shared link.
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(title) + " - "
					+ testurl);
			startActivity(Intent.createChooser(intent, "Canword"));
			return true;
		default:
			// While a fullscreen view is visible, this item hides the frame and notifies the page
			// through the saved callback instead of leaving the screen. mCustomViewCallback is
			// assigned in onShowCustomView, the only place in this class that makes the frame
			// visible.
			if (((GuestAccess_ArticleDetailFragmentActivity)getActivity()).video_Frame_parent
					.getVisibility() == View.VISIBLE) {
				(((GuestAccess_ArticleDetailFragmentActivity)getActivity())).video_Frame_parent
						.setVisibility(View.GONE);
				mCustomViewCallback.onCustomViewHidden();
			} else {
				// When no video is showing, the detail screen closes with the return animation.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.appear,
						R.anim.right_to_left_prev);
			}

			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Completes a Facebook login started by the LoginButton. Only RESULT_OK with
	 * FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE is handled; other results are ignored.
	 * authorizeCallback runs before requestUserData so the session holds the new token when the
	 * feed post is sent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE:
				BlogApplication.mFacebook.authorizeCallback(requestCode,
						resultCode, data);
				fbdialog.dismiss();
				requestUserData();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Posts the current article's shared link to the user's Facebook feed with an empty message.
	 * Both branches on current_pos do the same lookup, so the link depends only on SECTION and the
	 * position. The request runs through BlogApplication.mAsyncRunner and reports to
	 * UpdateStatusListener, and the toast appears at once, before any answer.
	 */
	public void requestUserData() {
		Bundle params = new Bundle();
		String testurltemp = "";
		if (current_pos == 0) {
			if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Timeline_articles")) {
				testurltemp = GuestAceess_TImeline.test_article_class_list.get(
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
				testurltemp = GuestAceess_TImeline.test_article_class_list.get(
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
		// Concatenating "" turns a null link into the text "null" instead of storing null.
		params.putString("link", testurltemp + "");
		params.putString("message", "");
		// "me/feed" with POST publishes to the signed-in user's own feed.
		BlogApplication.mAsyncRunner.request("me/feed", params, "POST",
				new UpdateStatusListener(), null);
		Toast.makeText(getActivity(),
				"  Posting to facebook", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the outcome of the feed post. Every callback except onFacebookError starts
	 * AsynkFacebookposting, whose onPostExecute shows the toast on the main thread; Facebook
	 * errors are only logged.
	 */
	public class UpdateStatusListener implements
			AsyncFacebookRunner.RequestListener {
		public void onComplete(final String response, Object state) {
			if (response != null) {
				// dialogappear gates the success toast; it is set only here and in
				// PermissioncheckListenerd.
				dialogappear = true;
				Log.i("Facebook post", "here successful");
				new AsynkFacebookposting().execute("success");
			} else {
				Log.i("Facebook post", "fail");
				new AsynkFacebookposting().execute("fail");
			}
		}

		/**
		 * I/O, missing-file and bad-URL failures all report "fail" the same way.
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

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);
		}
	}

	/**
	 * Relays a result string to the main thread. doInBackground returns its argument unchanged, so
	 * onPostExecute receives exactly the "success" or "fail" passed to execute.
	 */
	class AsynkFacebookposting extends AsyncTask<String, String, String> {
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
			try {
				if (result.equalsIgnoreCase("success")) {
					if (dialogappear) {
						Toast.makeText(getActivity().getApplicationContext(),
								"  Posted successfully",
								Toast.LENGTH_SHORT).show();
						// The Flurry session is started here, just before the share event is
						// logged.
						FlurryAgent.onStartSession(getActivity(),
								"FLURRY_API_KEY_PLACEHOLDER");
						FlurryAgent.logEvent("Facebook share through article detail");
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(),
							"  Posting fail, please try again later",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles the page's script alerts and fullscreen views. Its layout parameters are computed
	 * when the client is constructed in onCreateView, so they use the host's Width and Height at
	 * that moment.
	 */
	public class CustomechromeClient extends WebChromeClient {
		FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).Width,
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).Height);

		/**
		 * Shows the alert as a native dialog and confirms the JsResult at once, so the page's
		 * script continues without waiting for OK. Returning true stops the WebView from showing
		 * its own dialog.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(view.getContext())
					.setMessage(message)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Don't do anything.
								}
							}).create().show();

			result.confirm();
			return true;
		}

		/**
		 * Only one custom view is allowed at a time. If one is already shown, the new view is
		 * removed from the host frame and its callback is told it is hidden. Otherwise the view is
		 * sized to the full screen and added to video_Frame_parent, and both the view and its
		 * callback are kept for hiding later.
		 */
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			if (mCustomView != null) {
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.removeView(view);
				callback.onCustomViewHidden();
			} else {
				view.setLayoutParams(LayoutParameters);
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.addView(view);
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.VISIBLE);
				mCustomView = view;
				mCustomViewCallback = callback;
			}

		}

		/**
		 * Clears mCustomView so a later onShowCustomView is accepted again, and hides the host
		 * frame.
		 */
		@Override
		public void onHideCustomView() {
			if (mCustomView != null) {
				mCustomView = null;
				((GuestAccess_ArticleDetailFragmentActivity)getActivity()).video_Frame_parent.setVisibility(View.GONE);
			}
		}

		/**
		 * When the page closes its window, any saved fullscreen callback is first told that the
		 * view is hidden.
		 */
		@Override
		public void onCloseWindow(WebView window) {

			if (mCustomViewCallback != null) {
				mCustomViewCallback.onCustomViewHidden();
			}
			super.onCloseWindow(window);
		}
	}

	/**
	 * Keeps all navigation out of the WebView and toggles views around page loads. m_start and
	 * refreshCount record the start time of a load and how many loads have started.
	 */
	public class CustomWebViewclient extends WebViewClient {
		private long m_start;
		private Context m_context;
		private int refreshCount;

		CustomWebViewclient(Context context) {
			this.m_context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("hit", "hit");
			if (url.endsWith(".mp4")) {
				Intent i1 = new Intent(Intent.ACTION_VIEW);
				i1.setData(Uri.parse(url));
				getActivity().startActivity(i1);
			} else if (url.contains("youtube")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "video/*");
				getActivity().startActivity(intent);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}

		/**
		 * Records when the load started and makes sure the WebView is shown.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			m_start = System.currentTimeMillis();
			article_webView.setVisibility(View.VISIBLE);
			refreshCount++;
		}

		/**
		 * After each load the WebView is shown and the blog selection row with its dividers is
		 * hidden; l holds the load time in milliseconds.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			long l = System.currentTimeMillis() - m_start;
			article_webView.setVisibility(View.VISIBLE);
			article_blog_selection_container.setVisibility(View.GONE);
			article_blog_selection_container_divider.setVisibility(View.GONE);
			article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		}
	}

	// Posts the current article as a tweet when stored Twitter credentials exist
	class AsynkTwitterconnectionchecking extends
			AsyncTask<String, String, String> {

		/**
		 * "fail" is the default result. It becomes "send" only after a status update returns
		 * without throwing.
		 */
		String str = "fail";
		String section = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// SECTION is read in onPreExecute, on the main thread, and kept for doInBackground.
			section = getActivity().getIntent().getStringExtra("SECTION");
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				Log.i("2st webservice", "if");
				// The OAuth token and secret come from the default preferences. Both must be
				// non-blank, or nothing is posted.
				String accessTokenString = prefs.getString(
						ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN, "");
				String accessTokenSecret = prefs
						.getString(
								ConstantValues.PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET,
								"");

				if (StringUtil.isNullOrWhitespace(accessTokenString) == false
						&& StringUtil.isNullOrWhitespace(accessTokenSecret) == false) {
					AccessToken a = new AccessToken(accessTokenString,
							accessTokenSecret);
					Calendar c = Calendar.getInstance();
					SimpleDateFormat sdf = new SimpleDateFormat(
							"dd:MMMM:yyyy HH:mm:ss a");
					sdf.format(c.getTime());
					String title = "";
					if (section
							.equalsIgnoreCase(
									"Timeline_articles")) {
						title = GuestAceess_TImeline.test_article_class_list
								.get(current_pos).getTitle();
					} else if (section
							.equalsIgnoreCase(
									"Interests_articles")) {
						title = InterestArticle.test_article_class_list.get(
								current_pos).getTitle();
					} else if (section
							.equalsIgnoreCase(
									"Blogs_articles")) {
						title = BlogsArticles.test_article_class_list.get(
								current_pos).getTitle();
					}
					// A title over 110 characters is cut to its first 110 characters, followed by
					// "... " and the link. A 150-character title keeps 110 characters, while a
					// 90-character title is posted whole with one space before the link. The cut
					// applies to the stored title before Html.fromHtml converts it.
					if (title.length() > 110) {
						TwitterUtil
								.getInstance()
								.getTwitterFactory()
								.getInstance(a)
								.updateStatus(
										Html.fromHtml(title.substring(0, 110))
												+ "... " + testurl);
					} else {
						TwitterUtil.getInstance().getTwitterFactory()
								.getInstance(a)
								.updateStatus(Html.fromHtml(title) + " " + testurl);
					}
					str = "send";
				} else {
					str = "fail";
				}
			} catch (TwitterException e) {
				// On a TwitterException, str keeps "fail".
				e.printStackTrace();
			}
			return str;
		}

		/**
		 * Dismisses the host's logindialog whatever the outcome. Only "send" marks the post as
		 * done, rebuilds the menu, shows a toast and logs the event.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			((GuestAccess_ArticleDetailFragmentActivity)getActivity()).logindialog
					.dismiss();
			if (result.equalsIgnoreCase("send")) {
				twitter_posting_done = true;
				getActivity().invalidateOptionsMenu();
				Toast.makeText(getActivity(),
						"  Tweeted successfully", Toast.LENGTH_SHORT)
						.show();
				FlurryAgent.onStartSession(getActivity(),
						"FLURRY_API_KEY_PLACEHOLDER");
				FlurryAgent.logEvent("Twitter share through article detail");
			}
		}
	}

	// Twitter sharing

	class TwitterAuthenticateTask extends
			AsyncTask<String, String, RequestToken> {
		/**
		 * Fetches a request token on a background thread, then opens the Webview activity on its
		 * authentication URL, passed as the "URL" extra.
		 */
		@Override
		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}

		@Override
		protected void onPostExecute(RequestToken requestToken) {
			Intent intent = new Intent(getActivity(), Webview.class);
			intent.putExtra("URL", requestToken.getAuthenticationURL());
			startActivity(intent);
		}
	}

	/**
	 * If the default preferences say Twitter is not logged in, this starts
	 * TwitterAuthenticateTask. Either way, onPostExecute then runs AsynkTwitterconnectionchecking,
	 * which posts only when a token and secret are stored.
	 */
	class AsynkTwitterTweet extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			if (!prefs.getBoolean(
					ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
				Log.i("1st webservice", "if");
				new TwitterAuthenticateTask().execute();
			} else {
				Log.i("1st webservice", "else");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			new AsynkTwitterconnectionchecking().execute("");
		}

	}

	/**
	 * Passes the host's Width, its regular typeface and the guest timeline preferences to
	 * GuestAccess_ParentActivity.showLoginPrompt. Every restricted menu action ends here.
	 */
	public void showmessage() {
		GuestAccess_ParentActivity.showLoginPrompt(getActivity(),
				((GuestAccess_ArticleDetailFragmentActivity) getActivity()).Width,
				((GuestAccess_ArticleDetailFragmentActivity) getActivity()).regular,
				TimelinePref_GuestAccess);
	}

	/**
	 * Fetches one article body from the server, stores it in the list entry and renders the page.
	 * The loader shows from onPreExecute until onPostExecute or onCancelled. The result is the
	 * response's STATUS string, or null if the request or parsing failed before STATUS was read.
	 */
	class AsynkGetArticlesDescription extends AsyncTask<String, String, String> {
		/**
		 * Blog logo URL from the response, shown in onPostExecute; it stays "" unless STATUS was
		 * SUCCEED.
		 */
		String blogimage_url = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			article_loader.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... f_url) {
			String str = null;
			try {
				// The request body is a JSON string holding ARTICLES_ID of the selected entry,
				// TIME_ZONE_NAME and the host's user_id.
				JSONObject json_input = new JSONObject();
				if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Timeline_articles")) {
					json_input.put("ARTICLES_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Interests_articles")) {
					json_input.put("ARTICLES_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Blogs_articles")) {
					json_input.put("ARTICLES_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getId());
				}
				json_input.put("TIME_ZONE_NAME", tz.getID());
				json_input.put("USER_ID",
						((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);

				// Connecting and waiting for data each time out after 1000 ms, so a server slower
				// than one second yields a null result and onPostExecute closes the screen.
				HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for
				// waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				// f_url[0] is the full endpoint URL, which the caller builds from string
				// resources.
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body for 2xx responses and throws for
					// status 300 and above; the catch blocks below handle that exception.
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					// The expected shape is {"RESPONSE": {"STATUS": ..., "RECORDS": {...}}}.
					// STATUS is read before RECORDS, and it is the value the method returns.
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					str = jsonresp.getString("STATUS");
					// Only SUCCEED is expected to carry RECORDS with BLOG_LOGO, JOURNAL_NAME,
					// JOURNAL_ID and ARTICLE_DESCRIPTION. The body and journal fields are written
					// into the shared list entry, so later resumes render from it without another
					// fetch.
					if (str.equalsIgnoreCase("SUCCEED")) {
						JSONObject article_data = jsonresp
								.getJSONObject("RECORDS");
						String article_date_str = "";
						blogimage_url = article_data.getString("BLOG_LOGO");
						// The fragment's journal_name and journal_id fields are updated from the
						// reply as well as the list entry.
						journal_name = article_data.getString("JOURNAL_NAME");
						journal_id = article_data.getInt("JOURNAL_ID");
						Log.e("description name is", "name is"
								+ article_data.getString("ARTICLE_DESCRIPTION"));
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							// Same date conversion as onCreateView; the header is then rebuilt
							// from the updated entry.
							DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");
							try {
								article_date_str = df2
										.format(df1
												.parse(GuestAceess_TImeline.test_article_class_list
														.get(current_pos)
														.getArticle_actual_date()));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).setDescription(
									article_data.getString("ARTICLE_DESCRIPTION"));
							GuestAceess_TImeline.test_article_class_list
									.get(current_pos).setJournal_id(
											article_data.getInt("JOURNAL_ID"));
							GuestAceess_TImeline.test_article_class_list
									.get(current_pos).setJournal_name(
											article_data
													.getString("JOURNAL_NAME"));

							blog_title = "<div class=\"aTitle\"><a href=\""
									+ ArticleDetailFragment.htmlText(GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ ArticleDetailFragment.htmlText(Html.fromHtml(GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a></div>"
									+ "<div class=\"blogTitle\">"
									+ ArticleDetailFragment.htmlText(GuestAceess_TImeline.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ ArticleDetailFragment.htmlText(article_date_str) + "</Br></div>";

						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
							// Same steps for an InterestArticle entry.
							DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");
							try {
								article_date_str = df2
										.format(df1
												.parse(InterestArticle.test_article_class_list
														.get(current_pos)
														.getArticle_actual_date()));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							InterestArticle.test_article_class_list.get(
									current_pos).setDescription(
									article_data.getString("ARTICLE_DESCRIPTION"));
							InterestArticle.test_article_class_list.get(
									current_pos).setJournal_id(
									article_data.getInt("JOURNAL_ID"));
							InterestArticle.test_article_class_list.get(
									current_pos).setJournal_name(
									article_data.getString("JOURNAL_NAME"));
							blog_title = "<div class=\"aTitle\"><a href=\""
									+ ArticleDetailFragment.htmlText(InterestArticle.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ ArticleDetailFragment.htmlText(Html.fromHtml(InterestArticle.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a></div>"
									+ "<div class=\"blogTitle\">"
									+ ArticleDetailFragment.htmlText(InterestArticle.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ ArticleDetailFragment.htmlText(article_date_str) + "</Br></div>";
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
							// Same steps for a BlogsArticles entry.
							DateFormat df1 = new SimpleDateFormat(
									"EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.ENGLISH);
							DateFormat df2 = new SimpleDateFormat(
									"EEE MMM dd, hh:mm a");
							try {
								article_date_str = df2
										.format(df1
												.parse(BlogsArticles.test_article_class_list
														.get(current_pos)
														.getArticle_actual_date()));
							} catch (ParseException e) {
								e.printStackTrace();
							}
							BlogsArticles.test_article_class_list.get(
									current_pos).setDescription(
									article_data.getString("ARTICLE_DESCRIPTION"));
							BlogsArticles.test_article_class_list.get(
									current_pos).setJournal_id(
									article_data.getInt("JOURNAL_ID"));
							BlogsArticles.test_article_class_list.get(
									current_pos).setJournal_name(
									article_data.getString("JOURNAL_NAME"));
							blog_title = "<div class=\"aTitle\"><a href=\""
									+ ArticleDetailFragment.htmlText(BlogsArticles.test_article_class_list
											.get(current_pos).getUri())
									+ "\">"
									+ ArticleDetailFragment.htmlText(Html.fromHtml(BlogsArticles.test_article_class_list
											.get(current_pos).getTitle()))
									+ "</a></div>"
									+ "<div class=\"blogTitle\">"
									+ ArticleDetailFragment.htmlText(BlogsArticles.test_article_class_list
											.get(current_pos).getBlog_name())
									+ "</div>"
									+ "<div class=\"publishedDate\">"
									+ ArticleDetailFragment.htmlText(article_date_str) + "</Br></div>";
						}

					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					// Catching Throwable also covers errors that are not Exceptions; they are only
					// logged.
					Log.i("Throwble", t.toString() + "");
				} finally {
					// Releases the client's connections whether or not the request succeeded.
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		/**
		 * Runs on the main thread. Any non-null result other than FAILED counts as success and
		 * renders the page; null or FAILED closes the screen.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			article_loader.setVisibility(View.GONE);
			try {
				if (result != null && !result.equalsIgnoreCase("FAILED")) {
					show_journal_options = true;
					imageLoaderProfile.DisplayImage(blogimage_url,
							article_image,
							R.drawable.ic_stub);
					article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					article_image.refreshDrawableState();

					// The background colour is re-applied so it matches the sheet chosen below.
					if (current_theme == 2) {
						artcle_page_main_bg.setBackgroundColor(Color.WHITE);
					} else {
						artcle_page_main_bg.setBackgroundColor(Color.BLACK);
					}

					// Same style choice as onResume: theme 2 uses the white sheets, sizes 1 to 3
					// pick the sheet, and any other size loads nothing.
					if (current_theme == 2) {
						switch (current_text_size) {
						case 1:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = white_mode_default
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = white_mode_default
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = white_mode_default
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						case 2:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = white_mode_medium
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = white_mode_medium
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = white_mode_medium
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						case 3:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = white_mode_large
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = white_mode_large
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = white_mode_large
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						default:
							break;
						}
					} else {
						switch (current_text_size) {
						case 1:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = black_mode_default
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = black_mode_default
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = black_mode_default
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						case 2:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = black_mode_medium
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = black_mode_medium
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = black_mode_medium
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						case 3:
							if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Timeline_articles")) {
								String newcontent = black_mode_large
										+ "<Body>"
										+ blog_title
										+ GuestAceess_TImeline.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Interests_articles")) {
								String newcontent = black_mode_large
										+ "<Body>"
										+ blog_title
										+ InterestArticle.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							} else if (getActivity()
									.getIntent()
									.getStringExtra("SECTION")
									.equalsIgnoreCase(
											"Blogs_articles")) {
								String newcontent = black_mode_large
										+ "<Body>"
										+ blog_title
										+ BlogsArticles.test_article_class_list
												.get(current_pos)
												.getDescription() + "</Body>";
								article_webView.loadData(newcontent,
										"text/html; charset=UTF-8", null);
							}
							break;
						default:
							break;
						}
					}

					// On timeline pages the whole list, now including the fetched body, is
					// serialised into the "Data" key of TimelinePref_GuestAccess. Each entry
					// becomes one JSON object with the keys below.
					if (getActivity()
							.getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase(
									"Timeline_articles")) {
						JSONArray array = new JSONArray();
						for (int i = 0; i < GuestAceess_TImeline.test_article_class_list
								.size(); i++) {
							JSONObject obj = new JSONObject();
							obj.put("ARTICLE_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getId());
							obj.put("ARTICLE_TITLE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getTitle());
							obj.put("ARTICLE_DESCRIPTION",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getDescription());
							obj.put("ARTICLE_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getUri());
							obj.put("ARTICLE_PIC_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getMediaThumbnail());
							// ARTICLE_DATE is put twice. JSONObject.put replaces the earlier
							// value, so the stored date is getArticle_actual_date().
							obj.put("ARTICLE_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getActual_date());
							obj.put("ARTICLE_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_actual_date());
							obj.put("BLOG_TITLE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_name());
							obj.put("BLOG_LOGO",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_logo());
							obj.put("BLOG_FOLLOW_STATUS",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_folow_status());
							obj.put("BLOG_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_id());
							obj.put("INTEREST_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getInterest_id());
							obj.put("BLOG_NO_IMG",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_no_image());
							obj.put("BLOG_NO_IMG_URL",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBg_img());
							obj.put("ARTICLE_ACTUAL_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_actual_date());
							obj.put("ARTICLE_JOURNAL_STATUS",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getIs_journal());
							obj.put("JOURNAL_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getJournal_id());
							obj.put("JOURNAL_NAME",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getJournal_name());
							obj.put("ARTICLE_SHARED_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_shared_link());
							array.put(obj);
						}
						SharedPreferences.Editor editor = TimelinePref_GuestAccess
								.edit();
						editor.putInt("IsTimelineHavingData", 1);
						// Concatenating with "" stores the array's JSON text.
						editor.putString("Data", "" + array);
						editor.commit();
					}
				} else {
					// Runs when the result is null (network error, timeout, unparsable reply) or
					// FAILED. The user is told, GuestaceessInterestActivity.clearallActvities is
					// reset to 0, RESULT_OK goes back to the caller, and the detail screen
					// finishes.
					Toast.makeText(
							getActivity(),
							"The article could not be fetched. Please refresh the feed.",
							Toast.LENGTH_SHORT).show();
					GuestaceessInterestActivity.clearallActvities = 0;
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.appear,
							R.anim.right_to_left_prev);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Called instead of onPostExecute after onPause cancels the task; only the loader is
		 * hidden.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			article_loader.setVisibility(View.GONE);
		}

	}

	/**
	 * Toggles following of the current article's blog on the server and, on success, flips the
	 * stored status in the list entry.
	 */
	class AsynkFollow_Unfollow_blogs extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String str = null;
			try {
				JSONObject json_input = new JSONObject();
				if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Timeline_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("INTEREST_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("BLOG_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getBlog_id());
					// FOLLOW_TYPE is the inverse of the current status: "1" (followed) sends 0 to
					// unfollow, and any other value sends 1 to follow.
					if (GuestAceess_TImeline.test_article_class_list.get(
							current_pos).getBlog_folow_status()
							.equalsIgnoreCase("1")) {
						json_input.put("FOLLOW_TYPE", 0);
					} else {
						json_input.put("FOLLOW_TYPE", 1);
					}
					json_input.put("TIME_ZONE_NAME", tz.getID());
					Log.i("USER_ID", "" + ((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					Log.i("INTEREST_ID",
							""
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos)
											.getInterest_id());
					Log.i("BLOG_ID", ""
							+ GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getBlog_id());
					Log.i("FOLLOW_TYPE",
							""
									+ GuestAceess_TImeline.test_article_class_list
											.get(current_pos)
											.getBlog_folow_status());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Interests_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("INTEREST_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("BLOG_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getBlog_id());
					json_input.put("TIME_ZONE_NAME", tz.getID());
					if (InterestArticle.test_article_class_list.get(
							current_pos).getBlog_folow_status()
							.equalsIgnoreCase("1")) {
						json_input.put("FOLLOW_TYPE", 0);
					} else {
						json_input.put("FOLLOW_TYPE", 1);
					}
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Blogs_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("INTEREST_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("BLOG_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_id());
					json_input.put("TIME_ZONE_NAME", tz.getID());
					if (BlogsArticles.test_article_class_list.get(
							current_pos).getBlog_folow_status()
							.equalsIgnoreCase("1")) {
						json_input.put("FOLLOW_TYPE", 0);
					} else {
						json_input.put("FOLLOW_TYPE", 1);
					}
				}

				// Uses the same one-second timeouts and JSON POST as the description fetch.
				HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for
				// waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					str = jsonresp.getString("STATUS");
					str.equalsIgnoreCase("INSERTED");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", t.toString() + "");
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns STATUS, or null if the request or parsing failed.
			return str;
		}

		/**
		 * click is reset first, so the button works again even if the code below throws. A null
		 * result makes equalsIgnoreCase throw, and the catch swallows it without a toast. INSERTED
		 * flips the stored status and sets the matching icon and toast; another non-FAILED status
		 * restores the tick with an "at least one blog" toast; FAILED shows a retry toast.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			click = true;
			try {
				if (!result.equalsIgnoreCase("FAILED")) {
					if (result.equalsIgnoreCase("INSERTED")) {
						if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Timeline_articles")) {
							// Status "1" becomes "0", with icon blog_unfollow and toast "Blog
							// removed". Status "0" becomes "1", with the tick icon and "Blog
							// added". The result variable is reused as the toast text.
							if (GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getBlog_folow_status()
									.equalsIgnoreCase("1")) {
								GuestAceess_TImeline.test_article_class_list.get(
										current_pos).setBlog_folow_status("0");
								result = "Blog removed";
								Followbtn
										.setImageResource(R.drawable.blog_unfollow);
							} else {
								GuestAceess_TImeline.test_article_class_list.get(
										current_pos).setBlog_folow_status("1");
								result = "Blog added";
								Followbtn
										.setImageResource(R.drawable.interest_selection_tick_hover);
							}
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Interests_articles")) {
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
						} else if (getActivity()
								.getIntent()
								.getStringExtra("SECTION")
								.equalsIgnoreCase(
										"Blogs_articles")) {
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
						Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT)
								.show();
					} else {
						// The tick icon marks the blog as followed again, undoing the flip made
						// when the button was tapped.
						Followbtn
								.setImageResource(R.drawable.interest_selection_tick_hover);
						Toast.makeText(getActivity(),
								"You must follow atleast one blog",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "Fail, Please try again",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Removes the current article from its journal on the server, then mirrors the removal
	 * locally. It resets the list entry's journal fields, rewrites the journal's stored list in
	 * the "Journal" preferences without the article, and on timeline pages rewrites the saved
	 * timeline too.
	 */
	class AsynkRemoveArticleFromFolder extends
			AsyncTask<String, String, String> {
		/**
		 * Id of the removed article. It is recorded in doInBackground and used by onPostExecute to
		 * filter the stored journal list.
		 */
		long article_id = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String str = null;
			try {
				JSONObject json_input = new JSONObject();
				// USER_ID and the journal_id field identify the journal, and ARTICLES_ID
				// identifies the article.
				json_input.put("USER_ID",
						((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
				json_input.put("JOURNAL_ID", journal_id);

				if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Timeline_articles")) {
					article_id = GuestAceess_TImeline.test_article_class_list
							.get(current_pos).getId();
					json_input.put("ARTICLES_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Interests_articles")) {
					article_id = InterestArticle.test_article_class_list.get(
							current_pos).getId();
					json_input.put("ARTICLES_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Blogs_articles")) {
					article_id = BlogsArticles.test_article_class_list.get(
							current_pos).getId();
					json_input.put("ARTICLES_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getId());
				}
				json_input.put("TIME_ZONE_NAME", tz.getID());

				HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for
				// waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					Log.i("TAG", responseBody + "");
					JSONObject json = new JSONObject(responseBody);
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					str = jsonresp.getString("STATUS");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", t.toString() + "");
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Any non-null status other than FAILED counts as success. A null result throws
				// here, and the catch logs it without a toast.
				if (!result.equalsIgnoreCase("FAILED")) {
					if (getActivity()
							.getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase(
									"Timeline_articles")) {
						// The entry's journal membership is reset to id 0, status 0 and an empty
						// name.
						GuestAceess_TImeline.test_article_class_list.get(
								current_pos).setJournal_id(0);
						GuestAceess_TImeline.test_article_class_list.get(
								current_pos).setIs_journal(0);
						GuestAceess_TImeline.test_article_class_list.get(
								current_pos).setJournal_name("");
					} else if (getActivity()
							.getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase(
									"Interests_articles")) {
						InterestArticle.test_article_class_list.get(current_pos)
								.setJournal_id(0);
						InterestArticle.test_article_class_list.get(current_pos)
								.setIs_journal(0);
						InterestArticle.test_article_class_list.get(current_pos)
								.setJournal_name("");
					} else if (getActivity()
							.getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase(
									"Blogs_articles")) {
						BlogsArticles.test_article_class_list.get(current_pos)
								.setJournal_id(0);
						BlogsArticles.test_article_class_list.get(current_pos)
								.setIs_journal(0);
						BlogsArticles.test_article_class_list.get(current_pos)
								.setJournal_name("");
					}

					JSONObject itemobj = null;
					ArrayList<Testing_Article_Class> test_article_class_list = new ArrayList<Testing_Article_Class>();

					// The "Journal" preferences keep one JSON array per journal, keyed by the
					// journal id as text; journal_id 7 uses key "7".
					SharedPreferences Journal = getActivity()
							.getSharedPreferences("Journal",
									Context.MODE_PRIVATE);
					// When nothing is stored for this journal, the filtered list stays empty and
					// an empty array "[]" is written back.
					if (!Journal.getString("" + journal_id, "").equals("")) {
						String journaldata = Journal.getString(
								"" + journal_id, "");
						try {
							JSONArray timeline_array = new JSONArray("" + journaldata);
							for (int i = 0; i < timeline_array.length(); i++) {
								itemobj = timeline_array.getJSONObject(i);
								String article_date = itemobj
										.getString("ARTICLE_DATE");
								// Every stored entry except the removed article is kept, so three
								// stored articles with one removed leave two. Kept entries get
								// journal status 1 and this fragment's journal_name.
								if (itemobj.getLong("ARTICLE_ID") != article_id) {
									test_article_class_list.add(new Testing_Article_Class(
											itemobj.getLong("ARTICLE_ID"), itemobj
													.getString("ARTICLE_TITLE"),
											itemobj.getString("ARTICLE_DESCRIPTION"),
											itemobj.getString("ARTICLE_LINK"),
											itemobj.getString("ARTICLE_PIC_LINK"),
											article_date,
											itemobj.getString("ARTICLE_DATE"),
											itemobj.getString("BLOG_TITLE"),
											itemobj.getString("BLOG_LOGO"),
											itemobj.getString("BLOG_FOLLOW_STATUS"),
											itemobj.getLong("BLOG_ID"),
											itemobj.getLong("INTEREST_ID"),
											"", itemobj.getInt("BLOG_NO_IMG"),
											itemobj.getString("BLOG_NO_IMG_URL"),
											itemobj.getString("ARTICLE_ACTUAL_DATE"),
											1, itemobj.getInt("JOURNAL_ID"),
											journal_name, itemobj
													.getString("ARTICLE_SHARED_LINK")));
								}
							}
						} catch (JSONException e) {
							// A parse error stops the copy at that entry, and only the entries
							// read so far are written back.
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					JSONObject json_input;
					JSONArray json_array = new JSONArray();
					// Each kept entry is written back with the current journal_id, journal_name
					// and ARTICLE_JOURNAL_STATUS 1.
					for (int i = 0; i < test_article_class_list.size(); i++) {
						json_input = new JSONObject();
						json_input.put("BLOG_LOGO",
								test_article_class_list.get(i).getBlog_logo());
						json_input.put("ARTICLE_PIC_LINK",
								test_article_class_list.get(i).getMediaThumbnail());
						json_input.put("BLOG_TITLE",
								test_article_class_list.get(i).getBlog_name());
						json_input.put("INTEREST_ID",
								test_article_class_list.get(i).getInterest_id());
						json_input.put("BLOG_NO_IMG",
								test_article_class_list.get(i).getBlog_no_image());
						json_input.put("BLOG_ID",
								test_article_class_list.get(i).getBlog_id());
						json_input.put("BLOG_FOLLOW_STATUS",
								test_article_class_list.get(i).getBlog_folow_status());

						json_input.put("ARTICLE_TITLE", test_article_class_list
								.get(i).getTitle());
						json_input.put("BLOG_NO_IMG_URL",
								test_article_class_list.get(i).getBlog_no_image());
						json_input.put("ARTICLE_LINK", test_article_class_list
								.get(i).getUri());
						json_input.put("ARTICLE_DESCRIPTION",
								test_article_class_list.get(i).getDescription());
						json_input.put("ARTICLE_DATE", test_article_class_list
								.get(i).getArticle_actual_date());
						json_input.put("ARTICLE_ACTUAL_DATE",
								test_article_class_list.get(i).getDate());
						json_input.put("ARTICLE_ID", test_article_class_list
								.get(i).getId());
						json_input.put("JOURNAL_ID", journal_id);
						json_input.put("JOURNAL_NAME", journal_name);
						json_input.put("ARTICLE_JOURNAL_STATUS", 1);
						json_input
								.put("ARTICLE_SHARED_LINK",
										test_article_class_list.get(i)
												.getArticle_shared_link());

						json_array.put(json_input);
					}
					SharedPreferences.Editor editor = Journal.edit();
					editor.putString("" + journal_id, "" + json_array);
					editor.commit();
					// Timeline pages also rewrite the saved timeline. The entry at current_pos is
					// written with journal status 0, id 0 and an empty name, matching the list
					// entry reset above.
					if (getActivity()
							.getIntent()
							.getStringExtra("SECTION")
							.equalsIgnoreCase(
									"Timeline_articles")) {
						JSONArray array = new JSONArray();
						for (int i = 0; i < GuestAceess_TImeline.test_article_class_list
								.size(); i++) {
							JSONObject obj = new JSONObject();
							obj.put("ARTICLE_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getId());
							obj.put("ARTICLE_TITLE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getTitle());
							obj.put("ARTICLE_DESCRIPTION",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getDescription());
							obj.put("ARTICLE_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getUri());
							obj.put("ARTICLE_PIC_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getMediaThumbnail());
							obj.put("ARTICLE_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getActual_date());
							obj.put("ARTICLE_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_actual_date());
							obj.put("BLOG_TITLE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_name());
							obj.put("BLOG_LOGO",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_logo());
							obj.put("BLOG_FOLLOW_STATUS",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_folow_status());
							obj.put("BLOG_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_id());
							obj.put("INTEREST_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getInterest_id());
							obj.put("BLOG_NO_IMG",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBlog_no_image());
							obj.put("BLOG_NO_IMG_URL",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getBg_img());
							obj.put("ARTICLE_ACTUAL_DATE",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_actual_date());
							obj.put("ARTICLE_JOURNAL_STATUS",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getIs_journal());
							obj.put("JOURNAL_ID",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getJournal_id());
							obj.put("JOURNAL_NAME",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getJournal_name());
							obj.put("ARTICLE_SHARED_LINK",
									GuestAceess_TImeline.test_article_class_list
											.get(i).getArticle_shared_link());
							if (current_pos == i) {
								obj.put("ARTICLE_JOURNAL_STATUS", 0);
								obj.put("JOURNAL_ID", 0);
								obj.put("JOURNAL_NAME", "");
							}

							array.put(obj);
						}
						SharedPreferences.Editor editor1 = TimelinePref_GuestAccess
								.edit();
						editor1.putInt("IsTimelineHavingData", 1);
						editor1.putString("Data", "" + array);
						editor1.commit();
					}

					Toast.makeText(getActivity(),
							"Article removed successfully ", Toast.LENGTH_SHORT)
							.show();

					// is_journal is cleared and the menu rebuilt to reflect the removal.
					is_journal = 0;
					getActivity().invalidateOptionsMenu();
				} else {
					Toast.makeText(getActivity(), "Fail to delete, Please try again", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reports the current article to the server with the user, blog, interest and article ids; a
	 * toast tells whether STATUS was SUCCEED.
	 */
	class AsynkReportArticle extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			String str = null;
			try {
				JSONObject json_input = new JSONObject();
				if (getActivity().getIntent().getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Timeline_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getBlog_id());
					json_input.put("INTEREST_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("ARTICLES_ID",
							GuestAceess_TImeline.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Interests_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getBlog_id());
					json_input.put("INTEREST_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("ARTICLES_ID",
							InterestArticle.test_article_class_list.get(
									current_pos).getId());
				} else if (getActivity()
						.getIntent()
						.getStringExtra("SECTION")
						.equalsIgnoreCase(
								"Blogs_articles")) {
					json_input.put("USER_ID",
							((GuestAccess_ArticleDetailFragmentActivity) getActivity()).user_id);
					json_input.put("TIME_ZONE_NAME", tz.getID());
					json_input.put("BLOG_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getBlog_id());
					json_input.put("INTEREST_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getInterest_id());
					json_input.put("ARTICLES_ID",
							BlogsArticles.test_article_class_list.get(
									current_pos).getId());
				}

				HttpParams httpParams = new BasicHttpParams();
				int timeoutConnection = 1000;
				HttpConnectionParams.setConnectionTimeout(httpParams,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for
				// waiting for data.
				int timeoutSocket = 1000;
				HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);
				httpParams.setParameter("user", "1");

				HttpClient httpclient = new DefaultHttpClient(httpParams);
				HttpPost httppost = new HttpPost(f_url[0]);
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("UID", "1"));
					httppost.setEntity(new StringEntity(json_input.toString(),
							"UTF-8"));
					// Execute HTTP Post Request
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					String responseBody = httpclient.execute(httppost,
							responseHandler);
					JSONObject json = new JSONObject(responseBody);
					Log.i("check response", json.toString());
					JSONObject jsonresp = json.getJSONObject("RESPONSE");
					str = jsonresp.getString("STATUS");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable t) {
					Log.i("Throwble", t.toString() + "");
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Any status other than SUCCEED gives the failure toast. A null result throws, and
				// the catch skips the toast.
				if (result.equalsIgnoreCase("SUCCEED")) {
					Toast.makeText(getActivity(), "Reported successfully",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(),
							"Failed to report. Please try again later.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Facebook dialog listener. A completion without values sets dialogappear, and the other
	 * callbacks do nothing.
	 */
	public class PermissioncheckListenerd implements Facebook.DialogListener {
		@Override
		public void onComplete(Bundle values) {
			if (values != null) {
				Log.i("Facebook permission", "here successful" + values);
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
}
