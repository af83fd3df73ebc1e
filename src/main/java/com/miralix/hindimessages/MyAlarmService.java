/*
 * Handles each alarm broadcast by reading all stored messages from the local database, picking one
 * at random and posting a notification with its text. Tapping the notification opens MainActivity
 * with the message and its list index as extras, which MainActivity uses to jump to that page once
 * its pager is built. With no stored rows, nothing is posted.
 */
package com.miralix.hindimessages;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.NotificationCompat;

import com.example.jsonobject.JokesData;

import java.util.ArrayList;
import java.util.Random;

public class MyAlarmService extends BroadcastReceiver {

	Context context;
	JokesData jokesData;
	ArrayList<JokesData> jokesDatas = new ArrayList<JokesData>();
	int index;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		DBAdapter dba = new DBAdapter(context);

		try {

			dba.open();

			Cursor cursor = dba.getAllMessages();

			if (!cursor.moveToFirst()) {
				return;
			}
			do {
				jokesData = new JokesData();

				jokesData.id = cursor.getString(1);
				jokesData.cat_id = cursor.getString(2);
				jokesData.category = cursor.getString(3);
				jokesData.jokes = cursor.getString(4);

				jokesDatas.add(jokesData);

			} while (cursor.moveToNext());
			dba.close();

		} catch (Exception e) {

			e.printStackTrace();

		}

		Random rand = new Random();
		int max = jokesDatas.size() - 1;
		int min = 0;
		// nextInt(max - min + 1) + min covers 0 to size-1 inclusive; with 10 rows, nextInt(10)
		// gives 0 to 9.
		index = rand.nextInt((max - min) + 1) + min;
		Intent notificationIntent = new Intent(context,
				MainActivity.class);

		notificationIntent.putExtra("NotificationMessage", "" + jokesDatas.get(index).jokes);

		notificationIntent.putExtra("index", "" + index);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Build notification

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		// FLAG_UPDATE_CURRENT with request code 0 rewrites the extras of any existing pending
		// intent, so a tap opens the latest chosen index.
		builder.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0,
						notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT))
				.setSmallIcon(R.drawable.message)
				.setTicker(context.getString(R.string.app_name))
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(jokesDatas.get(index).jokes);

		Notification n = builder.build();

		// A fixed id makes each new notification replace the previous one instead of stacking.
		manager.notify(4548, n);

	}

}
