package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.android.canword.adapter.ListInitialisation;
import com.pelnonex.android.canword.facebookdata.SessionStore;
import com.pelnonex.android.canword.twitter.ConstantValues;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ArticleDetailFragment extends Fragment {

	private WebChromeClient.CustomViewCallback mCustomViewCallback;
	Dialog fbdialog;
	boolean dialogappear = false;
	String[] permissions;

	String testurl;

	int current_pos;
	
	private Handler mHandler;
	private SharedPreferences prefs;

	int is_journal, journal_id;
	String journal_name;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.article_detail_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.share).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		menu.findItem(R.id.report).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		// A nonzero is_journal means the article is already in a folder. That gives the
		// highlighted icon and the folder overlay, and zero opens JournalSelectionActivity with
		// "ADD_NEW".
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
	 * All three start false, by Java default or explicitly. The two posting flags pick the gray
	 * icons in onPrepareOptionsMenu and make their menu items do nothing once set.
	 */
	boolean show_journal_options, facebook_posting_done,
			twitter_posting_done = false;
	boolean journal_called;

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:

			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// When the task is reset from the launcher, the share target is cleared so returning
			// to the app lands back here.
			shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Check this out!");

			String title = "";
			// The SECTION extra names which static list current_pos indexes into. It must be
			// present, since equalsIgnoreCase is called on it directly. An unknown value leaves
			// the title empty, and the text becomes " - " plus the link.
			if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Timeline_articles")) {
				title = ListInitialisation.test_article_class_list.get(
						current_pos).getTitle();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Interests_articles")) {
				title = InterestArticle.test_article_class_list
						.get(current_pos).getTitle();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Blogs_articles")) {
				title = BlogsArticles.test_article_class_list.get(current_pos)
						.getTitle();
			}

			// Html.fromHtml turns markup and entities in the title into plain text. For example,
			// "A &amp; B" becomes "A & B - " followed by testurl.
			shareIntent
					.putExtra(android.content.Intent.EXTRA_TEXT, Html
							.fromHtml(title)
							+ " - " + testurl);

			startActivity(Intent.createChooser(shareIntent, "Canword"));
			return true;
		case R.id.facebook:
			if (!facebook_posting_done) {
				// One Facebook client and runner are created on first use and then shared through
				// BlogApplication's static fields.
				if (BlogApplication.mFacebook == null) {
					BlogApplication.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
					BlogApplication.mAsyncRunner = new AsyncFacebookRunner(
							BlogApplication.mFacebook);
				}
				mHandler = new Handler();
				// The stored session is restored before isSessionValid is checked. Otherwise
				// fbdialog is shown and posting continues from onActivityResult.
				SessionStore.restore(BlogApplication.mFacebook, getActivity()
						.getApplicationContext());
				CookieSyncManager
						.createInstance(getActivity().getApplicationContext())
						.sync();
				if (BlogApplication.mFacebook.isSessionValid()) {
					Bundle params = new Bundle();
					params.putString("link", "" + testurl);
					params.putString("message", "");
					// The feed request below is sent right after authorize, without waiting for
					// PermissioncheckListenerd to report.
					BlogApplication.mFacebook
							.authorize(
									getActivity(),
									permissions,
									new PermissioncheckListenerd());
					BlogApplication.mAsyncRunner.request("me/feed", params,
							"POST", new UpdateStatusListener(), null);
					Toast.makeText(getActivity(), "  Posting to facebook",
							Toast.LENGTH_SHORT).show();
					// Set as soon as the request is queued, not when the response arrives. From
					// then on, taps on this item do nothing for this fragment instance.
					facebook_posting_done = true;
					// Re-runs onPrepareOptionsMenu so the Facebook icon switches to its gray
					// variant.
					getActivity().invalidateOptionsMenu();
				} else {
					fbdialog.show();
				}

			}
			return true;
		case R.id.twitter:
			if (!twitter_posting_done) {
				// The login dialog is shown, but the tweet task below still starts in both cases.
				if (!prefs.getBoolean(ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false))
				{
					((ArticleDetailFragmentActivity)getActivity()).logindialog.show();
				}
				
				AsynkTwitterTweet asynktwitte = new AsynkTwitterTweet();
				asynktwitte.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						"");
				
			}
			return true;
		case R.id.journal:
			// Until show_journal_options is set, the journal item only shows "Loading...".
			if (show_journal_options) {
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
					// The overlay is anchored top-right and flush with the edge. It starts 11 px
					// above the bottom of the action bar, so a 96 px bar gives y = 85.
					WMLP.y = getActivity().getActionBar().getHeight() - 11; // y position
					journaldialog.getWindow().setAttributes(WMLP);
					// The screen behind the overlay is left undimmed.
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

									Intent journalintent = new Intent(
											getActivity(),
											JournalSelectionActivity.class);
									journalintent.putExtra("CURRENTPOSITION",
											current_pos);
									journalintent.putExtra("SECTION",
											getActivity().getIntent()
													.getStringExtra("SECTION"));
									// "CHANGE_FOLDER" with CURRENT_JOURNAL_ID moves the article,
									// while "ADD_NEW" in the other branch files it for the first
									// time.
									journalintent.putExtra("AJENDA",
											"CHANGE_FOLDER");

									// The static section is set to match the list the article came
									// from before the selection screen opens.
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
									// Without a network the overlay stays open and only a toast is
									// shown.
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
			// The description field is 60 px narrower than the activity's stored Width, so 720
			// gives 660.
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

			// The "Yes" label goes on contact_us_cancel, which sends the report. "No" on
			// contact_us_sent only dismisses.
			contact_us_cancel.setText("Yes");
			contact_us_sent.setText("No");

			// The field is made read-only and transparent so it reads as a fixed question, not an
			// input.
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
		default:
			// Home and any other unmatched item land here. A visible full-screen video is closed
			// first instead of leaving the screen, so mCustomViewCallback must be set whenever
			// video_Frame_parent is visible.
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
			// super is still called after finish, so its return value is what goes back.
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Only onComplete acts. A null Bundle sets dialogappear, while errors and cancel are ignored.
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

	public void requestUserData() {

		Bundle params = new Bundle();

		String testurltemp = "";
		// Position 0 reads item 0, and any other position reads the previous item. For example,
		// current_pos 3 reads index 2.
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
						current_pos - 1).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Interests_articles")) {
				testurltemp = InterestArticle.test_article_class_list.get(
						current_pos - 1).getArticle_shared_link();
			} else if (getActivity().getIntent().getStringExtra("SECTION")
					.equalsIgnoreCase("Blogs_articles")) {
				testurltemp = BlogsArticles.test_article_class_list.get(
						current_pos - 1).getArticle_shared_link();
			}
		}

		// String concatenation turns a null link into the text "null" rather than throwing.
		params.putString("link", "" + testurltemp);

		params.putString("message", "");

		BlogApplication.mAsyncRunner.request("me/feed", params, "POST",
				new UpdateStatusListener(), null);
		Toast.makeText(getActivity(), "  Posting to facebook",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the result of the "me/feed" POST. Only onComplete and onFacebookError react, and
	 * the other failures are dropped.
	 */
	public class UpdateStatusListener implements AsyncFacebookRunner.RequestListener {

		@Override
		public void onComplete(String response, Object state) {
			if (response != null) {
				Log.i("Facebook post", "here " + "successful");
				AsynkFacebookposting asyknfacebookpost = new AsynkFacebookposting();
				asyknfacebookpost.execute("success");
			} else {
				Log.i("Facebook post", "fail");
				AsynkFacebookposting asyknfacebookpost = new AsynkFacebookposting();
				asyknfacebookpost.execute("fail");
			}
		}

		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {
			Log.i("FAcebook upload fail", "FAcebook post fail error" + e);
		}

	}

	/**
	 * doInBackground only passes its first argument through, and all the work is in onPostExecute.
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
				// The success toast and the Flurry event depend on dialogappear, which only
				// PermissioncheckListenerd sets. A "fail" result always shows the failure toast.
				if (result.equalsIgnoreCase("success")) {
					if (dialogappear) {
						Toast.makeText(
								getActivity().getApplicationContext(),
								"  Posted successfully",
								Toast.LENGTH_SHORT).show();
						FlurryAgent.onStartSession(getActivity(), "YOUR_FLURRY_API_KEY");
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

	class AsynkTwitterTweet extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {

			// Authentication starts only when the stored login flag is false. Either way
			// onPostExecute goes on to the connection check.
			if (false == prefs.getBoolean(
					ConstantValues.PREFERENCE_TWITTER_IS_LOGGED_IN, false)) {
			
				Log.i("1st webservice", "if");
				TwitterAuthenticateTask asynstask = new TwitterAuthenticateTask();
				asynstask.execute();

			} else {
				Log.i("1st webservice", "else");
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// check twitter connection
			AsynkTwitterconnectionchecking aynktwitterconnection = new AsynkTwitterconnectionchecking();

			aynktwitterconnection.execute("");

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every non-OK result is ignored, including a cancelled Facebook login, so fbdialog stays
		// open then.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		// Request code 100 is handled as the Facebook login. authorizeCallback runs before the
		// dialog closes and before the feed post, and the post needs mAsyncRunner already created.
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
}
