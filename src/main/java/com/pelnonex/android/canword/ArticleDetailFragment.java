package com.pelnonex.android.canword;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import com.pelnonex.android.canword.facebookdata.LoginButton;
import com.pelnonex.android.canword.profilepiccode.ImageLoaderProfile;
import java.util.TimeZone;

/**
 * This fragment holds the views of one article page and the style sheets for its web view. Theme
 * and text size come from the "webpage_Setting" preferences, which onCreate fills with 1 and 1
 * when either is missing.
 */
public class ArticleDetailFragment extends Fragment {

	public static final String ARG_SECTION_NUMBER = "section_number";

	public ImageLoaderProfile imageLoaderProfile;

	private ShareActionProvider mShareActionProvider;

	private SharedPreferences prefs;
	SharedPreferences TimelinePref;
	SharedPreferences webpagesetting_pref;

	private PopupMenu popupMenu;

	// For time zone data
	TimeZone tz;

	ImageView Followbtn;
	ScrollView scrollView;
	RelativeLayout artcle_page_main_bg;
	LinearLayout article_blog_selection_container;
	TextView article_blog_selection_container_divider,
			article_blog_selection_container_divider_bottom,
			article_blog_name_bottom, article_title, article_date;
	ImageView article_image;
	WebView article_webView;
	ProgressBar article_loader, article_image_loader;
	boolean dialogappear = false;

	Dialog fbdialog;

	int current_pos;

	LoginButton fb_dialog_txt;
	
	private FrameLayout video_frame;
	private View mCustomView;
	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	private Handler mHandler;
	Dialog videodialog;
	AsynkGetArticlesDescription AsynkGetArticlesDescription;

	String blog_title = "";
	final int FACEBOOKDETAILPAGE_ACTIVITY_RESULT_CODE = 100;
	int is_journal = 0;
	int journal_id = 0;
	String journal_name = "";
	String[] permissions = new String[] { "offline_access", "publish_stream",
			"user_photos", "publish_checkins", "photo_upload", "read_stream",
			"user_likes", "friends_likes", "email", "read_stream" };

	private final Handler mTwitterHandler = new Handler();
	final Runnable mUpdateTwitterNotification = new Runnable() {
		@Override
		public void run() {
		}
	};

	String testurl = "";

	/**
	 * Both hold 1 until onCreate replaces them with the stored values. The value 1 is also what
	 * gets stored when nothing was saved yet.
	 */
	int current_theme = 1;
	int current_text_size = 1;

	// Style sheets injected into the article web view, per theme and text size
	String black_mode_default = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;} h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	String black_mode_medium = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:24px; color:#fff; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	String black_mode_large = "<style> body { background:#000; color:#d7d7d7; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:26px; color:#FFF; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#fff; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#d7d7d7;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#d7d7d7; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#d7d7d7; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#fff; font-weight:normal; text-decoration:underline; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";
	/**
	 * The white styles use the same sizes as the black ones at each level. Only the background,
	 * text colour and link styling differ. Black-mode links are white and underlined. White-mode
	 * links are blue, turn light green on hover, and have no underline.
	 */
	String white_mode_default = "<style> body { background:#fff; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:15px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:22px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:16px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:15px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:18px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:13px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width:100%; margin:10px 0px 10px 0px;} </style>";
	String white_mode_medium = "<style> body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:17px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:24px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:18px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:17px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:20px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:15px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";
	String white_mode_large = "<style> body { background:#FFF; color:#000; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word;} .aTitle {padding-top:5px; padding-bottom:5px;} .publishedDate {font-family:Roboto; font-size:19px; color:#828282; font-weight:normal;} h1,.aTitle { font-family:Roboto; font-size:26px; color:#000; font-weight:bold;}  h1,.aTitle a { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h1,.aTitle a:hover { font-family:Roboto; font-size:22px; color:#000; font-weight:bold; text-decoration:none;}  h2 { font-family:Roboto; font-size:24px; color:#828282; font-weight:bold;} h3 { font-family:Roboto; font-size:22px; color:#828282; font-weight:bold;} h4,.blogTitle { font-family:Roboto; font-size:21px; color:#828282; font-weight:bold;} h5 { font-family:Roboto; font-size:20px; color:#828282; font-weight:bold;} h6 { font-family:Roboto; font-size:19px; color:#828282; font-weight:bold;} table, canvas, figure, iframe, video, object {max-width:100%; height:auto;} div, span { max-width:100%; height:auto; font-family:Roboto; color:#000;} small, strong, mark, caption, tfoot { font-family:Roboto, Arial, Helvetica, sans-serif; color:#000; font-weight:normal; } p, ul, li, ol, td, address, blockquote, dd, em, legend, iframe, label, pre, q, th, u, ul { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#000; font-weight:normal;} a { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#0a4681; font-weight:normal; text-decoration:none; } a:hover { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:22px; color:#cf3; font-weight:normal; text-decoration:none; } .figcaption { font-family:Roboto, Arial, Helvetica, sans-serif; font-size:17px; color:#03C; font-weight:normal; } img { height:auto; background:#333; overflow:hidden; max-width: 100%; margin:10px 0px 10px 0px;} </style>";

	boolean click = true;
	boolean journal_called = false;
	boolean show_journal_options = false;
	boolean facebook_posting_done = false;
	boolean twitter_posting_done = false;

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them after a
	 * configuration change or process restart. Pass values through the arguments Bundle, not
	 * constructor parameters.
	 */
	public ArticleDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this, the fragment's options menu callbacks are not called and it adds no items
		// to the action bar.
		setHasOptionsMenu(true);
		// The loader is built on the application context so it does not keep a reference to the
		// hosting activity. getActivity is non-null here because onCreate runs only after the
		// fragment is attached.
		imageLoaderProfile = new ImageLoaderProfile(getActivity()
				.getApplicationContext());
		// Mode 0 is Context.MODE_PRIVATE. "Timelinedatapref" and "webpage_Setting" are separate
		// files from the default preferences read into prefs.
		TimelinePref = getActivity().getSharedPreferences("Timelinedatapref",
				0);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Theme and text size live in their own preferences file, so clearing the default
		// preferences leaves them in place.
		webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", 0);

		// These are read with 0 as the fallback, not 1, so the check below can tell an unsaved
		// value from a saved default. The field initializers of 1 are overwritten here.
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 0);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 0);

		// Zero is the getInt fallback and means nothing was stored. If either value is zero, both
		// are reset to 1. So a saved theme of 2 with no saved text size comes back as theme 1 and
		// size 1.
		if (current_theme == 0 || current_text_size == 0) {
			// Nothing saved yet: store and use the defaults

			SharedPreferences.Editor editor = webpagesetting_pref.edit();
			editor.putInt("WEBTHEME", 1);
			editor.putInt("WEBTEXTSIZE", 1);
			// commit writes synchronously before returning. A later read of this file then finds 1
			// and 1 and skips this block.
			editor.commit();

			// The fields are set directly rather than re-read, so they hold 1 even if the commit
			// did not succeed.
			current_theme = 1;
			current_text_size = 1;

		}
	}
}
