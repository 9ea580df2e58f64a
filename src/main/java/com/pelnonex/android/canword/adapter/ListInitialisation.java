package com.pelnonex.android.canword.adapter;

import com.pelnonex.android.canword.classes.FacebookTimelineDataclass;
import com.pelnonex.android.canword.classes.Registration_Interest_Item;
import com.pelnonex.android.canword.classes.Testing_Article_Class;
import com.pelnonex.android.canword.classes.TwitterClass;

import java.util.ArrayList;

/**
 * The lists and values the screens share while the app runs.
 */
public class ListInitialisation {

	// The timeline's articles. A notice, when there is one, is the entry at index 0.
	public static ArrayList<Testing_Article_Class> test_article_class_list = new ArrayList<Testing_Article_Class>();

	// The interests of the Streams screen.
	public static ArrayList<Registration_Interest_Item> data = new ArrayList<Registration_Interest_Item>();

	// The Facebook news feed, and the "until" value of its next page.
	public static ArrayList<FacebookTimelineDataclass> facebook_posts_list = new ArrayList<FacebookTimelineDataclass>();
	public static String paging_next_id = "";

	// The Twitter home timeline, and the number of its next page (Twitter's pages start at 1).
	public static ArrayList<TwitterClass> twitter_class_list = new ArrayList<TwitterClass>();
	public static int page = 1;

	// True while a blog's article list is open.
	public static boolean blog_article_list_open = false;
}
