/*
 * Static helpers for reading and writing strings in the app's shared-preferences file named in
 * Constant, and for scheduling the repeating alarm that triggers MyAlarmService.
 */
package com.miralix.hindimessages;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

public class Utils {

    /**
     * commit writes synchronously and blocks until the value is stored.
     */
    public static void saveToUserDefault(Context context,String key,String value)
    {
        Log.d("Utils", "Saving:" + key + ":" + value);
        SharedPreferences sharedpreferences = context.getSharedPreferences(Constant.SHARED_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getFromUserDefault(Context context, String key)
    {
        Log.d("Utils","Get:"+key);
        SharedPreferences sharedpreferences = context.getSharedPreferences(Constant.SHARED_PREFS,Context.MODE_PRIVATE);
        // A key that was never saved reads back as an empty string.
        return sharedpreferences.getString(key,"");
    }

    public static void startNotificationService(Context context) {
        Intent alarmintent = new Intent(context, MyAlarmService.class);

        alarmintent.putExtra("type", "1");

        // Request code 0 and an identical intent yield an equal PendingIntent on every call, so
        // scheduling again replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                alarmintent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar cal = Calendar.getInstance();

        cal.setTimeInMillis(System.currentTimeMillis());

        // The alarm first fires now, waking the device, then repeats roughly every hour.
        am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);

    }

}
