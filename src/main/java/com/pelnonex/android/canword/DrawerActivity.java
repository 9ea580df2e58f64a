package com.pelnonex.android.canword;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A screen of layout parent_activity: a drawer of some of the nav_drawer_items beside
 * frame_container, which shows the chosen item's fragment, the first one at the start. The main
 * screen (ParentActivity) and the guest's (GuestAccess_ParentActivity) are such screens.
 */
public abstract class DrawerActivity extends BaseActivity {

	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	public ActionBarDrawerToggle mDrawerToggle;

	CharSequence mDrawerTitle;
	CharSequence mTitle;
	String[] navMenuTitles;
	int[] navMenuIcons;

	/** The fragment of the drawer's row at position. */
	protected abstract Fragment newFragment(int position);

	/** Sets the content and a drawer of the nav_drawer_items at the given indexes. */
	protected void setUpDrawer(int[] items, Bundle savedInstanceState) {
		setContentView(R.layout.parent_activity);

		mTitle = mDrawerTitle = getTitle();

		String[] allTitles = getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		navMenuTitles = new String[items.length];
		navMenuIcons = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			navMenuTitles[i] = allTitles[items[i]];
			navMenuIcons[i] = icons.getResourceId(items[i], -1);
		}
		icons.recycle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new NavDrawerListAdapter(this, navMenuTitles, navMenuIcons, regular));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayView(position);
			}
		});

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				// the fragments hide their menu items while the drawer is open
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	/** Shows the fragment of the drawer's row at position and closes the drawer. */
	void displayView(int position) {
		Fragment fragment = newFragment(position);
		if (fragment != null) {
			getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// the home button opens and closes the drawer
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The drawer's rows: an icon and a title each.
	 */
	static class NavDrawerListAdapter extends BaseAdapter {

		Context context;
		String[] titles;
		int[] icons;
		Typeface typeface;

		NavDrawerListAdapter(Context context, String[] titles, int[] icons, Typeface typeface) {
			this.context = context;
			this.titles = titles;
			this.icons = icons;
			this.typeface = typeface;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
			}

			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.title);

			imgIcon.setImageResource(icons[position]);
			txtTitle.setText(titles[position]);
			txtTitle.setTypeface(typeface);

			return convertView;
		}
	}
}
