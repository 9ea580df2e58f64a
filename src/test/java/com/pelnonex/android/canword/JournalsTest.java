package com.pelnonex.android.canword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnonex.android.canword.adapter.ListInitialisation;

/** Journals: the journal tab, saving an article from its page, a journal's list and its reader. */
public class JournalsTest extends AppTestCase {

	// ---- the jobs

	@Test
	public void journalTabListsCreatesRenamesAndDeletesJournals() throws Exception {
		JSONObject user = reader();
		// Two articles are put in the journal on the server, so the tab shows "2 Articles" without
		// any article being opened.
		journal(user, "Weekend reads", 101, 201);
		ParentActivity main = journalTab();
		ListView list = (ListView) main.findViewById(R.id.journal_list);
		waitFor(() -> row(list, R.id.journal_name, "Weekend reads") != null);
		assertEquals("2 Articles", text(row(list, R.id.journal_name, "Weekend reads"), R.id.journal_article_count));
		// The tab caches its journal list as JSON under JOURNALFOLDER in the "Journal"
		// preferences.
		assertTrue(prefs(main).getString("JOURNALFOLDER", "").contains("\"JOURNAL_NAME\":\"Weekend reads\""));

		shadowOf(main).clickMenuItem(R.id.journal_add);
		// The create dialog reuses the contact-us layout, so its field and send button keep those
		// ids.
		answer("Recipes", R.id.contact_us_sent);
		waitFor(() -> row(list, R.id.journal_name, "Recipes") != null);
		assertEquals("Journal created successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals("0 Articles", text(row(list, R.id.journal_name, "Recipes"), R.id.journal_article_count));

		journal(user, "Ideas"); // made on another device; the tab has not seen it
		shadowOf(main).clickMenuItem(R.id.journal_add);
		// Only the server knows "Ideas", and the name differs in case. The toast shows the server
		// refused it regardless of case, and the count of three proves no fourth journal was made.
		answer("ideas", R.id.contact_us_sent);
		waitForToast("A Journal with that name already exists.");
		assertEquals(3, user.getJSONArray("JOURNALS").length());

		row(list, R.id.journal_name, "Weekend reads").findViewById(R.id.journal_more_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rename_journal_ll).performClick();
		answer("Long reads", R.id.contact_us_sent);
		waitFor(() -> row(list, R.id.journal_name, "Long reads") != null);
		assertEquals("Journal renamed successfully.", ShadowToast.getTextOfLatestToast());

		// The delete option sits in the per-row menu opened by the more button, and it raises a
		// second dialog to confirm.
		row(list, R.id.journal_name, "Recipes").findViewById(R.id.journal_more_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_journal_ll).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to delete this journal.", ((TextView) confirm.findViewById(R.id.edt_contact_us_description)).getText().toString());
		confirm.findViewById(R.id.contact_us_cancel).performClick(); // "Yes"
		waitFor(() -> row(list, R.id.journal_name, "Recipes") == null);
		assertEquals("Journal deleted successfully.", ShadowToast.getTextOfLatestToast());
		// Renaming keeps "Long reads" in the first journal's place, and "Recipes" is gone from the
		// server record.
		assertEquals("[\"Long reads\",\"Ideas\"]", names(user));
	}

	@Test
	public void theArticleMenuSavesTheArticleToAJournal() throws Exception {
		JSONObject user = reader();
		journal(user, "Weekend reads");
		ArticleDetailFragmentActivity page = firstTimelineArticle();
		// The article is not in any journal yet, so the Journal item opens the picker with the
		// ADD_NEW agenda instead of the menu of choices.
		shadowOf(page).clickMenuItem(R.id.journal);
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals("ADD_NEW", pick.getStringExtra("AJENDA"));

		JournalSelectionActivity picker = picker(pick);
		row(picker, "Weekend reads").performClick();
		waitFor(picker::isFinishing);
		assertEquals("Article saved to Weekend reads", ShadowToast.getTextOfLatestToast());
		// 103 is the id of the first timeline article, saved into the only journal.
		assertEquals("[103]", user.getJSONArray("JOURNALS").getJSONObject(0).getJSONArray("ARTICLES").toString());
		// The timeline's static list is updated in place, so the flag shows without reloading the
		// timeline.
		assertEquals(1, ListInitialisation.test_article_class_list.get(0).getIs_journal());
		// The server's per-user record of the article also marks it as journaled.
		assertEquals(1, record(user, 103).getInt("ARTICLE_JOURNAL_STATUS"));
	}

	@Test
	public void aJournaledArticlesMenuGoesToItsJournalChangesFolderAndDeletes() throws Exception {
		JSONObject user = reader();
		JSONObject reads = journal(user, "Weekend reads", 103);
		JSONObject ideas = journal(user, "Ideas");
		ActivityController<ArticleDetailFragmentActivity> controller = firstTimelineArticlePage();
		ArticleDetailFragmentActivity page = controller.get();

		Dialog menu = journalMenu(page);
		// The article is already in "Weekend reads", so the Journal item opens the menu of
		// choices, and its first entry names that journal.
		assertEquals("Go to 'Weekend reads'", ((TextView) menu.findViewById(R.id.journal_exist_overlay_goto_folder)).getText().toString());
		menu.findViewById(R.id.journal_exist_overlay_goto_folder_ll).performClick();
		Intent go = shadowOf(page).getNextStartedActivity();
		assertEquals(JournalArticleList.class.getName(), go.getComponent().getClassName());
		assertEquals(reads.getInt("JOURNAL_ID"), go.getIntExtra("JOURNAL_ID", 0));

		journalMenu(page).findViewById(R.id.journal_exist_overlay_change_folder_ll).performClick();
		Intent change = shadowOf(page).getNextStartedActivity();
		assertEquals("CHANGE_FOLDER", change.getStringExtra("AJENDA"));
		JournalSelectionActivity picker = picker(change);
		row(picker, "Weekend reads").performClick();
		// Picking the journal the article is in is refused at once, with no call to the server.
		assertEquals("This Article is already in this folder", ShadowToast.getTextOfLatestToast());
		journal(user, "Trips"); // made elsewhere since the picker listed the journals: the server refuses the name
		picker.getActionBar().getCustomView().findViewById(R.id.add_btn).performClick();
		answer("Trips", R.id.contact_us_sent);
		waitForToast("Fail to change folder, Please try again");
		// After the refused name the picker stays open, so the reader can pick another journal.
		assertFalse(picker.isFinishing());
		row(picker, "Ideas").performClick();
		waitFor(picker::isFinishing);
		// The move takes the article out of the old journal and appends it to the new one on the
		// server.
		assertEquals("[103]", ideas.getJSONArray("ARTICLES").toString());
		assertEquals("[]", reads.getJSONArray("ARTICLES").toString());

		controller.pause().resume(); // back from the picker
		journalMenu(page).findViewById(R.id.journal_exist_overlay_delete_ll).performClick();
		waitForToast("Article removed successfully ");
		assertEquals("[]", ideas.getJSONArray("ARTICLES").toString());
		// Removing the article clears the journal flag on the timeline's cached article.
		assertEquals(0, ListInitialisation.test_article_class_list.get(0).getIs_journal());
	}

	@Test
	public void aJournalsListSearchesTitlesAndHandsItsCountBackToTheTab() throws Exception {
		JSONObject user = reader();
		JSONObject reads = journal(user, "Weekend reads", 101);
		ParentActivity main = journalTab();
		ListView tab = (ListView) main.findViewById(R.id.journal_list);
		waitFor(() -> row(tab, R.id.journal_name, "Weekend reads") != null);
		reads.getJSONArray("ARTICLES").put(102).put(201); // saved on another device meanwhile

		row(tab, R.id.journal_name, "Weekend reads").findViewById(R.id.ll_container).performClick();
		ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The journal tab opens the list with request code 500 and reads the new count from its
		// result.
		assertEquals(500, open.requestCode);
		// The list shows the server's three articles, though the tab knew of only one.
		JournalArticleList journal = journalList(open.intent, 3);
		assertEquals("Weekend reads", text(journal.getActionBar().getCustomView(), R.id.journal_article_topbar_header));

		journal.getActionBar().getCustomView().findViewById(R.id.journal_article_topbar_search).performClick();
		((EditText) journal.getActionBar().getCustomView().findViewById(R.id.journal_article_topbar_search_edt)).setText("SALT");
		ListView articles = (ListView) journal.findViewById(R.id.journal_article_list);
		assertEquals(1, articles.getAdapter().getCount());
		assertEquals("Walking the old salt road", JournalArticleList.test_article_class_list.get(0).getTitle());

		journal.onBackPressed(); // closes the search
		assertEquals(3, articles.getAdapter().getCount());
		journal.onBackPressed();
		assertTrue(journal.isFinishing());
		// Robolectric does not deliver results on its own, so the list's result code and intent
		// are handed to the tab here.
		shadowOf(main).receiveResult(open.intent, shadowOf(journal).getResultCode(), shadowOf(journal).getResultIntent());
		// The count in the list's result replaces the tab's cached count of one.
		assertTrue(prefs(main).getString("JOURNALFOLDER", "").contains("\"JOURNAL_ARTICLE_COUNT\":3"));
		waitFor(() -> "3 Articles".equals(text(row(tab, R.id.journal_name, "Weekend reads"), R.id.journal_article_count)));
	}

	@Test
	public void theJournalReaderShowsAnArticleMovesItAndRemovesIt() throws Exception {
		JSONObject user = reader();
		JSONObject reads = journal(user, "Weekend reads", 101, 103);
		JSONObject ideas = journal(user, "Ideas");
		JournalArticleList journal = journalList(openJournal(reads), 2);

		ActivityController<JournalArticleDetailFragmentActivity> reader = read(journal, "Ten years of a tiny text editor");
		String shown = shown(reader.get());
		// The reader shows the title, the blog name and the article's full text.
		assertTrue(shown.contains("Ten years of a tiny text editor") && shown.contains("Open Code Weekly") && shown.contains("<p>This is the full text"));
		shadowOf(reader.get()).clickMenuItem(R.id.share);
		Intent share = shadowOf(reader.get()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ten years of a tiny text editor - http://127.0.0.1:8765/s/103", share.getStringExtra(Intent.EXTRA_TEXT));

		Dialog menu = journalMenu(reader.get());
		// Inside a journal's reader the "Go to" entry is hidden, since the reader is already in
		// that journal.
		assertEquals(View.GONE, menu.findViewById(R.id.journal_exist_overlay_goto_folder_ll).getVisibility());
		menu.findViewById(R.id.journal_exist_overlay_change_folder_ll).performClick();
		ShadowActivity.IntentForResult move = shadowOf(reader.get()).getNextStartedActivityForResult();
		JournalSelectionActivity picker = picker(move.intent);
		row(picker, "Weekend reads").performClick();
		assertEquals("This Article is already in this folder", ShadowToast.getTextOfLatestToast());
		journal(user, "Trips"); // made elsewhere since the picker listed the journals: the server refuses the name
		picker.getActionBar().getCustomView().findViewById(R.id.add_btn).performClick();
		answer("Trips", R.id.contact_us_sent);
		waitForToast("Fail to change folder, Please try again");
		// The failed move leaves the journal's static article list at two.
		assertEquals(2, JournalArticleList.test_article_class_list.size());
		row(picker, "Ideas").performClick();
		waitFor(picker::isFinishing);
		// The picker's result goes back to the reader, which then finishes so the list can drop
		// the moved article.
		shadowOf(reader.get()).receiveResult(move.intent, shadowOf(picker).getResultCode(), null);
		assertTrue(reader.get().isFinishing());
		returnFrom(journal, reader.get());
		// The moved article is gone from this journal's list, and only 101 remains.
		assertEquals(1, ((ListView) journal.findViewById(R.id.journal_article_list)).getAdapter().getCount());
		assertEquals("[103]", ideas.getJSONArray("ARTICLES").toString());

		reader = read(journal, "A battery that charges in minutes");
		journalMenu(reader.get()).findViewById(R.id.journal_exist_overlay_delete_ll).performClick();
		JournalArticleDetailFragmentActivity last = reader.get();
		waitFor(last::isFinishing);
		assertEquals("Article removed successfully ", ShadowToast.getTextOfLatestToast());
		returnFrom(journal, last);
		assertTrue(journal.isFinishing()); // its journal is empty now
		// The empty journal closes and reports a count of 0 to whatever opened it.
		assertEquals(0, shadowOf(journal).getResultIntent().getIntExtra("COUNT", -1));
		assertEquals("[]", reads.getJSONArray("ARTICLES").toString());
	}

	// ---- the rules these rest on

	@Test
	public void aJournalCreatedInThePickerGetsTheArticleAndATakenNameIsRefused() throws Exception {
		JSONObject user = reader();
		journal(user, "Weekend reads");
		ArticleDetailFragmentActivity page = firstTimelineArticle();
		shadowOf(page).clickMenuItem(R.id.journal);
		JournalSelectionActivity picker = picker(shadowOf(page).getNextStartedActivity());
		View add = picker.getActionBar().getCustomView().findViewById(R.id.add_btn);

		add.performClick();
		// The name differs only in case and a trailing space. The toast is asserted right away, so
		// this refusal comes from the picker's own list before any server call.
		answer("weekend READS ", R.id.contact_us_sent);
		assertEquals("A Journal with that name already exists.", ShadowToast.getTextOfLatestToast());
		// The refused dialog stays open, so it is dismissed before the add button opens a fresh
		// one.
		ShadowDialog.getLatestDialog().dismiss();
		add.performClick();
		answer("Tech", R.id.contact_us_sent);
		waitFor(picker::isFinishing);
		assertEquals("Article saved to Tech", ShadowToast.getTextOfLatestToast());
		// New journals are appended on the server, so "Tech" follows "Weekend reads" at index 1.
		JSONObject tech = user.getJSONArray("JOURNALS").getJSONObject(1);
		assertEquals("[103]", tech.getJSONArray("ARTICLES").toString());
		// The cached entry for the new journal already counts the saved article.
		assertTrue(prefs(picker).getString("JOURNALFOLDER", "").contains("{\"JOURNAL_ID\":" + tech.getInt("JOURNAL_ID")
				+ ",\"JOURNAL_NAME\":\"Tech\",\"JOURNAL_ARTICLE_COUNT\":1}"));
	}

	@Test
	public void anEmptiedJournalShowsNoArticlesAndItsCacheTakesTheNextOneWithItsPictureAndDate() throws Exception {
		JSONObject user = reader();
		JSONObject reads = journal(user, "Weekend reads", 103);
		JournalArticleList journal = journalList(openJournal(reads), 1);
		assertCachedWithPictureAndDate(journal, reads);

		ActivityController<JournalArticleDetailFragmentActivity> reader = read(journal, "Ten years of a tiny text editor");
		journalMenu(reader.get()).findViewById(R.id.journal_exist_overlay_delete_ll).performClick();
		waitFor(reader.get()::isFinishing);
		returnFrom(journal, reader.get());
		assertTrue(journal.isFinishing());
		// Each journal's articles are cached under its id as a string key, and removing the last
		// one leaves an empty array.
		assertEquals("[]", prefs(journal).getString("" + reads.getInt("JOURNAL_ID"), ""));

		JournalArticleList empty = Robolectric.buildActivity(JournalArticleList.class, openJournal(reads).setClassName("com.pelnonex.android.canword",
				JournalArticleList.class.getName())).setup().get();
		// An empty journal hides its list and shows the no-data text instead of finishing.
		waitFor(() -> empty.findViewById(R.id.journal_nodata_txt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.journal_article_list).getVisibility());

		ArticleDetailFragmentActivity page = firstTimelineArticle();
		shadowOf(page).clickMenuItem(R.id.journal);
		JournalSelectionActivity picker = picker(shadowOf(page).getNextStartedActivity());
		row(picker, "Weekend reads").performClick();
		waitFor(picker::isFinishing);
		// Saving from the article page refills the emptied cache with the full article entry,
		// picture and date included.
		assertCachedWithPictureAndDate(picker, reads);
	}

	/** The journal's cached copy is the one article 103, with its blog's picture and its date. */
	private static void assertCachedWithPictureAndDate(Context context, JSONObject journal) throws Exception {
		// A missing key would give an empty string, which fails to parse as an array and so fails
		// the test.
		JSONArray cached = new JSONArray(prefs(context).getString("" + journal.getInt("JOURNAL_ID"), ""));
		assertEquals(1, cached.length());
		assertEquals(103, cached.getJSONObject(0).getLong("ARTICLE_ID"));
		assertEquals("http://127.0.0.1:8765/img/technology.png", cached.getJSONObject(0).getString("BLOG_NO_IMG_URL"));
		assertEquals("Tue Dec 15 07:45:00 +0000 2026", cached.getJSONObject(0).getString("ARTICLE_ACTUAL_DATE"));
	}

	// ---- the steps a reader takes

	/** The signed-in reader of AppTestCase, with the notice card already closed. */
	private JSONObject reader() throws Exception {
		// Clearing NOTICE on the server keeps the notice card from showing on the timeline.
		return signedInUser().put("NOTICE", "");
	}

	/** A journal of the user on the stand-in, holding the articles in the order they were saved. */
	private JSONObject journal(JSONObject user, String name, long... articles) throws Exception {
		int id = server.data.getInt("next_journal_id");
		server.data.put("next_journal_id", id + 1);
		JSONObject journal = new JSONObject().put("JOURNAL_ID", id).put("JOURNAL_NAME", name).put("ARTICLES", new JSONArray());
		for (long article : articles) {
			journal.getJSONArray("ARTICLES").put(article);
		}
		user.getJSONArray("JOURNALS").put(journal);
		return journal;
	}

	/** The main screen with the drawer's Journal item chosen. */
	private ParentActivity journalTab() {
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		openDrawerItem(main, 2);
		waitFor(() -> main.findViewById(R.id.journal_list) != null);
		return main;
	}

	/** The timeline's first (newest) article opened from its row: "Ten years of a tiny text editor". */
	private ActivityController<ArticleDetailFragmentActivity> firstTimelineArticlePage() {
		ParentActivity main = Robolectric.buildActivity(ParentActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(android.R.id.list);
		// The timeline loads asynchronously, so the article's row is polled for before it is
		// tapped.
		waitFor(() -> row(list, R.id.title, "Ten years of a tiny text editor") != null);
		row(list, R.id.title, "Ten years of a tiny text editor").findViewById(R.id.article_container).performClick();
		ActivityController<ArticleDetailFragmentActivity> page = Robolectric.buildActivity(ArticleDetailFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		// The page counts as ready once shown returns its content.
		waitFor(() -> shown(page.get()) != null);
		return page;
	}

	private ArticleDetailFragmentActivity firstTimelineArticle() {
		return firstTimelineArticlePage().get();
	}

	/** The article page's Journal item when the article is in a journal: its menu of choices. */
	private static Dialog journalMenu(Activity page) {
		shadowOf(page).clickMenuItem(R.id.journal);
		Dialog menu = ShadowDialog.getLatestDialog();
		// The delete entry exists only in the menu of choices, so these checks also prove the
		// article is in a journal.
		assertTrue(menu.isShowing());
		assertNotNull(menu.findViewById(R.id.journal_exist_overlay_delete_ll));
		return menu;
	}

	/** JournalSelectionActivity opened with the intent, once it lists the user's journals. */
	private static JournalSelectionActivity picker(Intent intent) {
		JournalSelectionActivity picker = Robolectric.buildActivity(JournalSelectionActivity.class, intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.journal_list);
		// The picker is ready once its list is visible and at least one row is laid out.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		return picker;
	}

	private static View row(JournalSelectionActivity picker, String name) {
		// The tap target of a picker row is its container, not the name text.
		return row((ListView) picker.findViewById(R.id.journal_list), R.id.journal_name, name).findViewById(R.id.ll_container);
	}

	/** JournalArticleList as the journal tab opens it. */
	private static Intent openJournal(JSONObject journal) throws Exception {
		// These extras are the ones the tab sends; POSITION 0 marks the journal's place in the
		// tab's list.
		return new Intent().putExtra("JOURNAL_ID", journal.getInt("JOURNAL_ID")).putExtra("JOURNAL_NAME", journal.getString("JOURNAL_NAME")).putExtra("POSITION", 0);
	}

	private static JournalArticleList journalList(Intent intent, int articles) {
		JournalArticleList journal = Robolectric.buildActivity(JournalArticleList.class, intent.setClassName("com.pelnonex.android.canword",
				JournalArticleList.class.getName())).setup().get();
		ListView list = (ListView) journal.findViewById(R.id.journal_article_list);
		// The adapter count must equal the expected number of articles and at least one row must
		// be laid out before rows are looked up.
		waitFor(() -> list.getAdapter().getCount() == articles && list.getChildCount() > 0);
		return journal;
	}

	/** Taps the journal's article: its reader opens (for request 100) at that article. */
	private static ActivityController<JournalArticleDetailFragmentActivity> read(JournalArticleList journal, String title) {
		row((ListView) journal.findViewById(R.id.journal_article_list), R.id.title, title).findViewById(R.id.article_container).performClick();
		// Peeked, not taken, so the same started intent is still queued for returnFrom to take
		// later.
		ShadowActivity.IntentForResult open = shadowOf(journal).peekNextStartedActivityForResult();
		assertEquals(100, open.requestCode);
		ActivityController<JournalArticleDetailFragmentActivity> reader = Robolectric.buildActivity(JournalArticleDetailFragmentActivity.class, open.intent)
				.setup();
		waitFor(() -> shown(reader.get()) != null);
		return reader;
	}

	/** The reader's result handed back to the journal's list. */
	private static void returnFrom(JournalArticleList journal, Activity reader) {
		// This takes the reader's intent queued by read and delivers the reader's result code to
		// the list.
		shadowOf(journal).receiveResult(shadowOf(journal).getNextStartedActivityForResult().intent, shadowOf(reader).getResultCode(), null);
	}

	/** Types into the dialog that shows and presses its button. */
	private static void answer(String name, int button) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_contact_us_description)).setText(name);
		dialog.findViewById(button).performClick();
	}

	private static SharedPreferences prefs(Context context) {
		// The "Journal" preferences hold both the JOURNALFOLDER list and the per-journal article
		// caches keyed by id.
		return context.getSharedPreferences("Journal", 0);
	}

	private static String names(JSONObject user) throws Exception {
		JSONArray names = new JSONArray();
		for (int i = 0; i < user.getJSONArray("JOURNALS").length(); i++) {
			names.put(user.getJSONArray("JOURNALS").getJSONObject(i).getString("JOURNAL_NAME"));
		}
		return names.toString();
	}

	private JSONObject record(JSONObject user, long article) throws Exception {
		return server.articleRecord(server.find("articles", "ARTICLE_ID", article), user);
	}
}
