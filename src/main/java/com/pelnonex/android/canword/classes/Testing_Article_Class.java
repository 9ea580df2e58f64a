/*
 * Carries one article's display data, its blog and interest ids, and its journal membership in
 * twenty fields that the constructor fills in declaration order. Every field has a getter. Setters
 * exist only for the description, the blog follow status and the three journal fields, so those
 * are the only values that can change once an article is in a list.
 */
package com.pelnonex.android.canword.classes;

/**
 * One article of a list (timeline, interest, blog or journal). A timeline notice is an entry
 * whose notice text is set and whose other fields are empty.
 */
public class Testing_Article_Class {

	long id;
	String title;
	String description;
	String uri;
	String mediaThumbnail;
	String date;
	String actual_date;
	String blog_name;
	String blog_logo;
	/**
	 * Held as a String, while the other yes/no values here are ints, so readers compare it as
	 * text.
	 */
	String blog_folow_status;
	long blog_id;
	long interest_id;
	String notice;
	int blog_no_image;
	String bg_img;
	String article_actual_date;
	/**
	 * The three journal setters are independent of each other, so a caller moving an article to
	 * another journal updates is_journal, journal_id and journal_name each to keep them
	 * consistent.
	 */
	int is_journal;
	int journal_id;
	String journal_name;
	String article_shared_link;

	/**
	 * Stores every argument unchecked and uncopied, so empty or null strings come through as
	 * given; a notice entry is built through this same constructor with empty values for the rest.
	 */
	public Testing_Article_Class(long id, String title, String description, String uri, String mediaThumbnail, String date,
			String actual_date, String blog_name, String blog_logo, String blog_folow_status, long blog_id, long interest_id,
			String notice, int blog_no_image, String bg_img, String article_actual_date, int is_journal, int journal_id,
			String journal_name, String article_shared_link) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.uri = uri;
		this.mediaThumbnail = mediaThumbnail;
		this.date = date;
		this.actual_date = actual_date;
		this.blog_name = blog_name;
		this.blog_logo = blog_logo;
		this.blog_folow_status = blog_folow_status;
		this.blog_id = blog_id;
		this.interest_id = interest_id;
		this.notice = notice;
		this.blog_no_image = blog_no_image;
		this.bg_img = bg_img;
		this.article_actual_date = article_actual_date;
		this.is_journal = is_journal;
		this.journal_id = journal_id;
		this.journal_name = journal_name;
		this.article_shared_link = article_shared_link;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Replaces the description in place, so any list holding this object shows the new text the
	 * next time it is drawn.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getUri() {
		return uri;
	}

	public String getMediaThumbnail() {
		return mediaThumbnail;
	}

	public String getDate() {
		return date;
	}

	public String getActual_date() {
		return actual_date;
	}

	public String getBlog_name() {
		return blog_name;
	}

	public String getBlog_logo() {
		return blog_logo;
	}

	public String getBlog_folow_status() {
		return blog_folow_status;
	}

	public void setBlog_folow_status(String blog_folow_status) {
		this.blog_folow_status = blog_folow_status;
	}

	public long getBlog_id() {
		return blog_id;
	}

	public long getInterest_id() {
		return interest_id;
	}

	public String getNotice() {
		return notice;
	}

	public int getBlog_no_image() {
		return blog_no_image;
	}

	public String getBg_img() {
		return bg_img;
	}

	public String getArticle_actual_date() {
		return article_actual_date;
	}

	public int getIs_journal() {
		return is_journal;
	}

	public void setIs_journal(int is_journal) {
		this.is_journal = is_journal;
	}

	public int getJournal_id() {
		return journal_id;
	}

	public void setJournal_id(int journal_id) {
		this.journal_id = journal_id;
	}

	public String getJournal_name() {
		return journal_name;
	}

	public void setJournal_name(String journal_name) {
		this.journal_name = journal_name;
	}

	public String getArticle_shared_link() {
		return article_shared_link;
	}
}
