/*
 * Holds a journal's id, name and article count, all fixed at construction except the count.
 */
package com.pelnonex.android.canword.classes;

/**
 * One journal (folder of saved articles) with its number of articles.
 */
public class JournalFolderClass {

	int journal_id;
	String journal_name;
	int journal_articles_count;

	public JournalFolderClass(int journal_id, String journal_name, int journal_articles_count) {
		this.journal_id = journal_id;
		this.journal_name = journal_name;
		this.journal_articles_count = journal_articles_count;
	}

	public int getJournal_id() {
		return journal_id;
	}

	public String getJournal_name() {
		return journal_name;
	}

	public int getJournal_articles_count() {
		return journal_articles_count;
	}

	/**
	 * Replaces the count outright rather than adjusting it, so a caller adding one article to a
	 * journal of 3 passes 4.
	 */
	public void setJournal_articles_count(int journal_articles_count) {
		this.journal_articles_count = journal_articles_count;
	}
}
