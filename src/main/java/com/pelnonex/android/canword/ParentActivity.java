package com.pelnonex.android.canword;

import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.pelnonex.android.canword.sqlite.BlogAppDB;

import java.util.Calendar;

/**
 * The main screen. A drawer of nav_drawer_items shows one fragment at a time in frame_container,
 * Timeline first. The fragments reach this activity through casts for the fields below, and they
 * start screens with getActivity().startActivityForResult, so onActivityResult hands each result
 * to the fragment whose flag is set. It also schedules the reminder notification.
 */
public class ParentActivity extends DrawerActivity {

	// the reminder alarm; NotificationActivity schedules the next one with the same pending intent
	public static AlarmManager am;
	public static PendingIntent pendingIntent;

	public long user_id;

	public SharedPreferences TimelinePref;
	public SharedPreferences InstagramPref;
	SharedPreferences callback_preference;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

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

		setUpDrawer(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, savedInstanceState);

		setReminder();
	}

	/**
	 * Shows the drawer item's fragment: Timeline, Streams, Journal, Facebook, Twitter, Instagram,
	 * Theme, Settings, in the order of nav_drawer_items.
	 */
	@Override
	protected Fragment newFragment(int position) {
		switch (position) {
		case 0:
			return new TimelineFragment();
		case 1:
			return new InterestFragment();
		case 2:
			return new JournalFragment();
		case 3:
			return new FacebookFragment();
		case 4:
			return new TwitterFragment();
		case 5:
			return new InstagramFragment();
		case 6:
			return new ThemeChanger();
		case 7:
			return new SettingFragment();
		default:
			return null;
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
}
