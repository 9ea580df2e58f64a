/*
 * Handles a tap on the reminder notification: it clears notification 1, books the next reminder
 * alarm a growing number of days ahead, and records the schedule in the "callback_pref"
 * preferences before closing. Any other launch opens the login screen instead.
 */
package com.pelnonex.android.canword;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Calendar;

public class NotificationActivity extends Activity {

	SharedPreferences callback_preference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {

			// Calling equalsIgnoreCase on the literal means a missing extra gives false and falls
			// through to login.
			if ("NOTIFICATION".equalsIgnoreCase(getIntent().getStringExtra("NOTIFICATION"))) {

				callback_preference = getSharedPreferences("callback_pref", Context.MODE_PRIVATE);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(1);

				int time_interval;
				// Worked run from empty prefs: POS 0 gives 3 days (COUNT 3), POS 1 gives 1 day
				// (COUNT 1), then POS 2 gives 1+3=4 and POS 3 gives 4+3=7.
				if (callback_preference.getInt("POS", 0) == 1) {
					time_interval = 1;
				} else {
					time_interval = callback_preference.getInt("COUNT", 0) + 3;
				}

				// Schedule the next reminder time_interval days from now.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.HOUR, time_interval * 24);

				ParentActivity.am = (AlarmManager) getSystemService(ALARM_SERVICE);
				// set replaces any alarm already booked with the same PendingIntent.
				ParentActivity.am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), ParentActivity.pendingIntent);

				SharedPreferences.Editor editor = callback_preference.edit();
				// COUNT keeps the gap just used, so the next gap is three days longer.
				editor.putInt("COUNT", time_interval);
				editor.putInt("POS", callback_preference.getInt("POS", 0) + 1);
				editor.commit();
				finish();

			} else {
				Intent intent_coming_soon = new Intent(getApplicationContext(), LoginActivity.class);
				// This path does not call finish, so this activity stays beneath the login screen.
				startActivity(intent_coming_soon);
			}
		} else {
			Intent intent_coming_soon = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(intent_coming_soon);
		}

	}
}
