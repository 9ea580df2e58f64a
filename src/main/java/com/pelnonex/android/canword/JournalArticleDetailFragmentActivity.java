package com.pelnonex.android.canword;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Locale;

/**
 * Pages through the articles in JournalArticleList.test_article_class_list, starting at the index
 * passed as POSITION. It is the article page's host (fonts, sizes, the loading dialog, the video
 * frame, the app-rating prompt, results handed to the last page built) with journal pages.
 */
public class JournalArticleDetailFragmentActivity extends ArticleDetailFragmentActivity {

	SharedPreferences Journal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The article page picks its list by SECTION. A journal's pages use none of its three
		// lists; they read JournalArticleList's.
		getIntent().putExtra("SECTION", "JOURNAL");
		super.onCreate(savedInstanceState);
		Journal = getSharedPreferences("Journal", Context.MODE_PRIVATE);

		// Create the adapter that will return a fragment for each article
		// in the list.
		// Set up the ViewPager with the sections adapter.
		myfivepanelpager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));

		myfivepanelpager.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
	}

	@Override
	public void onStart() {

		super.onStart();

		FlurryAgent.logEvent("Journal Detail Page");

	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to one of the sections/tabs/pages.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a JournalArticleDetailFragment with the page number as
			// its lone argument.
			fragment = new JournalArticleDetailFragment();
			Bundle args = new Bundle();
			args.putInt("section_number", position);
			fragment.setArguments(args);

			Log.i("new fragment", "new fragment " + position);
			return fragment;
		}

		@Override
		public int getCount() {

			// The list must be filled before the adapter is set, or the pager shows no pages.
			return JournalArticleList.test_article_class_list.size();

		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale.getDefault();
			// An empty title yields a null page title.
			return (JournalArticleList.test_article_class_list.get(position).getTitle().toString().length() > 0) ? JournalArticleList.test_article_class_list
					.get(position).getTitle() : null;

		}
	}
}
