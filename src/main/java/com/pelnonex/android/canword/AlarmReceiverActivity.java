/*
 * Posts an ongoing notification whenever any broadcast reaches this receiver: onReceive passes
 * straight to showNotification. Tapping the notification opens ParentActivity, and its "read
 * Later" action opens NotificationActivity with a "NOTIFICATION" extra. playSound and getAlarmUri
 * are not reached from onReceive.
 */
package com.pelnonex.android.canword;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

public class AlarmReceiverActivity extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		showNotification(context);
	}

	
	private void playSound(final Context ct)
	{
		// A failure while creating or starting the player only prints a message, so the receiver
		// carries on.
		try
		{
			MediaPlayer mp = MediaPlayer.create(ct, R.raw.refreshing_sound);
			mp.start();
		} 
		catch (Exception e)
		{
			System.out.println("OOPS");
		}
	}
	
	
	private Uri getAlarmUri(Context ct) 
	{ 
        Uri alert; 
         
        // Falls back from the default alarm sound to the notification sound, then to the ringtone,
        // returning the first that is not null, or null if none is set.
        alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM); 

        if (alert == null)
        {
       
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 

            if (alert == null) 
            { 
             
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE); 
            } 
            RingtoneManager.setActualDefaultRingtoneUri(ct, RingtoneManager.TYPE_RINGTONE, Uri.parse(ct.getResources().getResourceName(R.raw.pull_event)));
        } 

        return alert; 
    } 

	
	@SuppressLint("NewApi")
    private void showNotification(Context context) 
	{

		Intent notificationIntent = new Intent(context,ParentActivity.class);
		Intent s = new Intent(context,NotificationActivity.class);
		s.putExtra("NOTIFICATION", "NOTIFICATION");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 1,notificationIntent,32);
		PendingIntent service =PendingIntent.getActivity(context, 2, s, 32);
		// setOngoing(true) keeps the notification until it is cancelled in code, so a swipe cannot
		// dismiss it.
		Notification  noti = new Notification.Builder(context)
			.setContentTitle("Canword")
			.setTicker("Amazing new stories waiting to be read. Tap here to dive-in!")
	    	.addAction(R.drawable.ic_stub, "read Later", service)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentIntent(contentIntent)
			.setOngoing(true)
			.build();
		
			
		// These flags add the default sound and vibration to whatever the builder already set.
		noti.defaults |= Notification.DEFAULT_SOUND;
		noti.defaults |= Notification.DEFAULT_VIBRATE;
		NotificationManager noteManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the fixed id 1 means a second broadcast replaces the earlier notification rather
		// than adding another.
		noteManager.notify(1, noti);
    }}
