package com.pelnonex.android.canword;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnonex.android.canword.classes.Testing_Article_Class;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One page of JournalArticleDetailFragmentActivity: the article at "section_number" of
 * JournalArticleList.test_article_class_list, shown in the article page's web view in the theme
 * (black or white) and text size of the "webpage_Setting" preferences. The journal's jobs (share,
 * move, remove) are not here yet.
 */
public class JournalArticleDetailFragment extends Fragment {

	int current_pos;
	int current_theme = 1;
	int current_text_size = 1;

	SharedPreferences webpagesetting_pref;

	RelativeLayout artcle_page_main_bg;
	TextView article_title, article_date;
	TextView article_blog_selection_container_divider,
			article_blog_selection_container_divider_bottom;
	LinearLayout article_blog_selection_container;
	WebView article_webView;

	public JournalArticleDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.articledetailpage, container,
				false);

		current_pos = getArguments().getInt("section_number");

		webpagesetting_pref = getActivity().getSharedPreferences(
				"webpage_Setting", 0);
		current_theme = webpagesetting_pref.getInt("WEBTHEME", 1);
		current_text_size = webpagesetting_pref.getInt("WEBTEXTSIZE", 1);

		artcle_page_main_bg = (RelativeLayout) rootView
				.findViewById(R.id.artcle_page_main_bg);
		article_title = (TextView) rootView.findViewById(R.id.article_title);
		article_date = (TextView) rootView.findViewById(R.id.article_date);
		article_webView = (WebView) rootView
				.findViewById(R.id.article_webView);
		article_blog_selection_container_divider = (TextView) rootView
				.findViewById(R.id.article_blog_selection_container_divider);
		article_blog_selection_container_divider_bottom = (TextView) rootView
				.findViewById(R.id.article_blog_selection_container_divider_bottom);
		article_blog_selection_container = (LinearLayout) rootView
				.findViewById(R.id.article_blog_selection_container);

		// The title, blog and date are part of the page, as on the article page.
		article_title.setVisibility(View.GONE);
		article_date.setVisibility(View.GONE);
		article_blog_selection_container_divider.setVisibility(View.GONE);
		article_blog_selection_container_divider_bottom.setVisibility(View.GONE);
		article_blog_selection_container.setVisibility(View.GONE);

		article_webView.setBackgroundColor(0x00000000);

		Testing_Article_Class article = JournalArticleList.test_article_class_list
				.get(current_pos);

		String article_date_str = "";
		SimpleDateFormat df1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZ yyyy");
		SimpleDateFormat df2 = new SimpleDateFormat("EEE MMM dd, hh:mm a");
		try {
			article_date_str = df2.format(df1.parse(article.getArticle_actual_date()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String blog_title = "<div class=\"aTitle\"><a href=\""
				+ TextUtils.htmlEncode(article.getUri()) + "\">"
				+ TextUtils.htmlEncode(Html.fromHtml(article.getTitle()).toString())
				+ "</a></div><div class=\"blogTitle\">"
				+ TextUtils.htmlEncode(article.getBlog_name())
				+ "</div><div class=\"publishedDate\">"
				+ TextUtils.htmlEncode(article_date_str) + "</Br></div>";

		String background, text_color, title_color;
		if (current_theme == 2) {
			artcle_page_main_bg.setBackgroundColor(Color.WHITE);
			background = "#fff";
			text_color = "#000";
			title_color = "#000";
		} else {
			artcle_page_main_bg.setBackgroundColor(Color.BLACK);
			background = "#000";
			text_color = "#d7d7d7";
			title_color = "#fff";
		}
		// regular, medium and large: 18, 20 and 22 px text
		int text_size = 18;
		if (current_text_size == 2) {
			text_size = 20;
		} else if (current_text_size == 3) {
			text_size = 22;
		}

		String style = "<style> body { background:" + background + "; color:" + text_color
				+ "; font-family:Roboto; width:94%; margin: 3%; padding: 0; word-wrap: break-word; font-size:" + text_size + "px;}"
				+ " .aTitle, .aTitle a { font-size:" + (text_size + 4) + "px; color:" + title_color + "; font-weight:bold; text-decoration:none;}"
				+ " .blogTitle { font-size:" + (text_size - 1) + "px; color:#828282; font-weight:bold;}"
				+ " .publishedDate { font-size:" + (text_size - 3) + "px; color:#828282;}"
				+ " img, table, iframe, video { max-width:100%; height:auto;} </style>";

		article_webView.loadData(style + "<Body>" + blog_title
				+ article.getDescription() + "</Body>",
				"text/html; charset=UTF-8", null);

		return rootView;
	}
}
