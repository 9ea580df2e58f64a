package com.pelnonex.android.canword;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.pelnonex.android.canword.sqlite.BlogAppDB;

import java.util.Calendar;

/**
 * The main screen. A drawer of nav_drawer_items shows one fragment at a time in frame_container,
 * Timeline first. The fragments reach this activity through casts for the fields below, and they
 * start screens with getActivity().startActivityForResult, so onActivityResult hands each result
 * to the fragment whose flag is set. It also schedules the reminder notification.
 */
public class ParentActivity extends BaseActivity {

	// the reminder alarm; NotificationActivity schedules the next one with the same pending intent
	public static AlarmManager am;
	public static PendingIntent pendingIntent;

	public long user_id;

	public SharedPreferences TimelinePref;
	public SharedPreferences InstagramPref;
	SharedPreferences callback_preference;

	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	public ActionBarDrawerToggle mDrawerToggle;

	// set by the fragments before they start a screen for a result
	public boolean journalfragment = false;
	public boolean facebookfragment = false;
	public boolean twitterfragment = false;

	// request codes of the fragments (JournalFragment.JOURNALARTICLECOUNT,
	// FacebookFragment.FACEBOOK_DETAILS / FACEBOOKFRAGMENT_RESULT_CODE,
	// TwitterFragment.TWITTER_OTHORIZATION / TWITTER_DETAIL_PAGE)
	final int JOURNALARTICLECOUNT = 500;
	final int FACEBOOK_DETAILS = 100, FACEBOOKFRAGMENT_RESULT_CODE = 200;
	final int TWITTER_OTHORIZATION = 100, TWITTER_DETAIL_PAGE = 200;

	BlogAppDB blogappDB;
	SQLiteDatabase db;

	CharSequence mDrawerTitle;
	CharSequence mTitle;
	String[] navMenuTitles;
	int[] navMenuIcons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parent_activity);

		blogappDB = new BlogAppDB(ParentActivity.this);
		db = blogappDB.getWritableDatabase();
		Cursor c = db.rawQuery("Select * From UsetLoginTable", null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					user_id = c.getLong(c.getColumnIndex("UserLoginID"));
				} while (c.moveToNext());
			}
		}
		c.close();
		db.close();

		TimelinePref = getSharedPreferences("Timelinedatapref", 0);
		InstagramPref = getSharedPreferences("Instagramdatapref", 0);

		mTitle = mDrawerTitle = getTitle();

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		navMenuIcons = new int[navMenuTitles.length];
		for (int i = 0; i < navMenuTitles.length; i++) {
			navMenuIcons[i] = icons.getResourceId(i, -1);
		}
		icons.recycle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		mDrawerList.setAdapter(new NavDrawerListAdapter(ParentActivity.this, navMenuTitles, navMenuIcons, regular));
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

		setReminder();
	}

	/**
	 * Shows the drawer item's fragment: Timeline, Streams, Journal, Facebook, Twitter, Instagram,
	 * Theme, Settings, in the order of nav_drawer_items.
	 */
	void displayView(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new TimelineFragment();
			break;
		case 1:
			fragment = new InterestFragment();
			break;
		case 2:
			fragment = new JournalFragment();
			break;
		case 3:
			fragment = new FacebookFragment();
			break;
		case 4:
			fragment = new TwitterFragment();
			break;
		case 5:
			fragment = new InstagramFragment();
			break;
		case 6:
			fragment = new ThemeChanger();
			break;
		case 7:
			fragment = new SettingFragment();
			break;
		default:
			break;
		}

		if (fragment != null) {
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}

	/**
	 * Schedules the reminder broadcast to AlarmReceiverActivity one day from now. Opening the main
	 * screen starts the reminder series again: NotificationActivity reads POS 1 as a one-day gap
	 * and then adds three days to each later gap.
	 */
	private void setReminder() {
		callback_preference = getSharedPreferences("callback_pref", Context.MODE_PRIVATE);

		Intent intent = new Intent(ParentActivity.this, AlarmReceiverActivity.class);
		pendingIntent = PendingIntent.getBroadcast(ParentActivity.this, 0, intent, 0);

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, 24);

		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

		SharedPreferences.Editor editor = callback_preference.edit();
		editor.putInt("POS", 1);
		editor.putInt("COUNT", 0);
		editor.commit();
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
	 * The fragments start screens from this activity, so their results arrive here. Each result
	 * goes to the fragment on screen when its flag is set and the request code is one of its own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Fragment fragment = getFragmentManager().findFragmentById(R.id.frame_container);

		if (journalfragment && fragment instanceof JournalFragment) {
			if (requestCode == JOURNALARTICLECOUNT) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (facebookfragment && fragment instanceof FacebookFragment) {
			if (requestCode == FACEBOOKFRAGMENT_RESULT_CODE || requestCode == FACEBOOK_DETAILS) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (twitterfragment && fragment instanceof TwitterFragment) {
			if (requestCode == TWITTER_OTHORIZATION || requestCode == TWITTER_DETAIL_PAGE) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * The drawer's rows: an icon and a title each. GuestAccess_ParentActivity uses it too.
	 */
	public static class NavDrawerListAdapter extends BaseAdapter {

		Context context;
		String[] titles;
		int[] icons;
		Typeface typeface;

		public NavDrawerListAdapter(Context context, String[] titles, int[] icons, Typeface typeface) {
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
