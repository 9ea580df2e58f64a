/*
 * Turns a journal entry into an article page and handles the journal menu item. Every lookup uses
 * current_pos as an index into JournalArticleList.test_article_class_list. onCreateView builds the
 * escaped header HTML into blog_title, and onResume joins that header with the article body in the
 * theme's style sheet and loads it into the web view. The journal item opens a dialog offering a
 * move or a removal, and a successful outcome of either sets RESULT_OK on the host activity and
 * finishes it.
 */
package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnonex.android.canword.classes.Testing_Article_Class;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One page of JournalArticleDetailFragmentActivity: the article page (ArticleDetailFragment) for the
 * article at "section_number" of JournalArticleList.test_article_class_list. Its journal item
 * moves the article to another journal (JournalSelectionActivity, SECTION "JOURNAL") or removes it
 * from this one; either way the reader closes with RESULT_OK, and JournalArticleList reloads its
 * cached copy of the journal.
 */
public class JournalArticleDetailFragment extends ArticleDetailFragment {

	/**
	 * Request code for the move; onActivityResult reacts only to this code with RESULT_OK.
	 */
	final int JOURNAL_CHANGE_FOLDER = 300;

	public JournalArticleDetailFragment() {
	}

	/**
	 * Every current_pos lookup reads the journal's static list, so that list must still hold the
	 * article at that index while the page is shown.
	 */
	@Override
	ArrayList<Testing_Article_Class> sectionList() {
		return JournalArticleList.test_article_class_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		Testing_Article_Class article = sectionList().get(current_pos);
		testurl = article.getArticle_shared_link();

		// If parsing fails, the date stays empty and the header's date line is blank.
		String article_date_str = "";
		// df1 parses the stored date with US month and day names; df2 writes the weekday, month,
		// day and 12-hour time in the default locale.
		SimpleDateFormat df1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy", Locale.US);
		SimpleDateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
		try {
			article_date_str = df2.format(df1.parse(article.getArticle_actual_date()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Each value is HTML-escaped. The title is first converted from HTML to plain text, so its
		// tags and entities are not shown as literal text.
		blog_title = "<div class=\"aTitle\"><a href=\"" + TextUtils.htmlEncode(article.getUri()) + "\">"
				+ TextUtils.htmlEncode(Html.fromHtml(article.getTitle()).toString())
				+ "</a></div><div class=\"blogTitle\">" + TextUtils.htmlEncode(article.getBlog_name())
				+ "</div><div class=\"publishedDate\">" + TextUtils.htmlEncode(article_date_str) + "</Br></div>";
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		Testing_Article_Class article = sectionList().get(current_pos);
		article_blog_name_bottom.setText("" + article.getBlog_name());
		imageLoaderProfile.DisplayImage(article.getBlog_logo(), article_image, R.drawable.ic_stub);
		article_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		is_journal = article.getIs_journal();
		journal_id = article.getJournal_id();
		journal_name = article.getJournal_name();

		// the theme's style sheet for the text size (1, 2, 3), as on the article page
		String[] styles = current_theme == 2 ? new String[] { white_mode_default, white_mode_medium, white_mode_large }
				: new String[] { black_mode_default, black_mode_medium, black_mode_large };
		// A size of 1 picks the default sheet, 2 the medium and 3 the large. Any other value
		// leaves the web view as it was.
		if (current_text_size >= 1 && current_text_size <= 3) {
			article_webView.clearHistory();
			article_webView.loadData(styles[current_text_size - 1] + "<Body>" + blog_title + article.getDescription() + "</Body>",
					"text/html; charset=UTF-8", null);
		}
		show_journal_options = true;

		// A follow status of "0" shows the unfollow icon; any other value shows the tick.
		if (article.getBlog_folow_status().equalsIgnoreCase("0")) {
			Followbtn.setImageResource(R.drawable.blog_unfollow);
		} else {
			Followbtn.setImageResource(R.drawable.interest_selection_tick_hover);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Every item other than journal goes to the article page's own handling.
		if (item.getItemId() != R.id.journal) {
			return super.onOptionsItemSelected(item);
		}
		final Dialog journaldialog = new Dialog(getActivity());
		journaldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		journaldialog.setContentView(R.layout.journal_dialog_layout);
		// The reader is already inside the journal, so only the move and the removal are offered.
		journaldialog.findViewById(R.id.journal_exist_overlay_goto_folder_ll).setVisibility(View.GONE);

		journaldialog.findViewById(R.id.journal_exist_overlay_change_folder_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent journalintent = new Intent(getActivity(), JournalSelectionActivity.class);
				journalintent.putExtra("SECTION", "JOURNAL");
				// Passes on the host's CURRENT_JOURNAL_ID, or 0 when the extra is absent.
				journalintent.putExtra("CURRENT_JOURNAL_ID", getActivity().getIntent().getIntExtra("CURRENT_JOURNAL_ID", 0));
				journalintent.putExtra("CURRENTPOSITION", current_pos);
				startActivityForResult(journalintent, JOURNAL_CHANGE_FOLDER);
				getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.disappear);
				journaldialog.dismiss();
			}
		});

		journaldialog.findViewById(R.id.journal_exist_overlay_delete_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a network the dialog stays open, so the user can try again.
				if (Utils.isNetworkAvailable(getActivity())) {
					new AsynkRemoveArticleFromJournal().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							getString(R.string.host_url) + getString(R.string.delete_article_from_journal_folder));
					journaldialog.dismiss();
				} else {
					Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});

		journaldialog.show();
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// JournalSelectionActivity has moved the article out of this journal and its list.
		if (requestCode == JOURNAL_CHANGE_FOLDER && resultCode == Activity.RESULT_OK) {
			// setResult must come before finish for JournalArticleList to receive RESULT_OK.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	/**
	 * The article page's removal, which also rewrites the journal's cached copy; then the reader
	 * closes so that the journal's list reloads it.
	 */
	class AsynkRemoveArticleFromJournal extends AsynkRemoveArticleFromFolder {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or "FAILED" result leaves the reader open.
			if (result != null && !result.equalsIgnoreCase("FAILED")) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}
}
