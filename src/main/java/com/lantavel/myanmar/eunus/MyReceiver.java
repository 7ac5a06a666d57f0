/*
 * Schedules and cancels eight reminder alarms that broadcast to MyReceiver26. add works out a base
 * midnight and sets an RTC_WAKEUP alarm at 19:00 on each day offset in days; each alarm has its
 * own request code and an "id" extra from 0 to 7. cancelAll clears the app's notifications and
 * cancels the same eight alarms, rebuilding matching PendingIntents through makePendingIntent.
 * DoodleGame calls cancelAll before add so that no stale alarms remain.
 */
package com.lantavel.myanmar.eunus;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class MyReceiver {
    /**
     * Day offsets that are indexed by notification id. MyReceiver26 uses text set 1 for id 0, set
     * 2 for ids 1–6, and the fixed text for id 7, which is offset 14.
     */
    static int[] days = new int[]{0,1,2,3,5,7,9,14};

    /* Midnight of the day on which the next 19:00 falls */
    static long todayZero() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date());
        // from 19:00 on, count from tomorrow
        if ( todayStart.get(Calendar.HOUR_OF_DAY) >= 19 ) {
            todayStart.add(Calendar.DAY_OF_MONTH, 1);
        }
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime().getTime();
    }

    public static void add(Context context) {
        long todayZero = todayZero();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if ( alarmManager == null ) {
            return ;
        }
        for (int i = 0; i <= 7; i++) {
            // At 20:00 the base is the next midnight, so id 0 fires at 19:00 tomorrow. At 10:00 it
            // fires at 19:00 today. For id 7 the alarm lands (14*24+19) = 355 hours after the
            // base. Long arithmetic keeps the millisecond sum in range.
            long milisLong = todayZero + (days[i] * 24L + 19L) * 60L * 60L * 1000L;
            // The target class and action must match makePendingIntent. Android matches
            // PendingIntents by intent identity and request code, not by extras, and cancelAll
            // relies on that to find these alarms.
            Intent intent = new Intent(context, MyReceiver26.class).setAction(MainActivity.class.getName());
            if ( Build.VERSION.SDK_INT >= 12 ) {
                // Lets the broadcast reach the app even when it is in the stopped state.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            intent.putExtra("id", i);

            PendingIntent pi = PendingIntent.getBroadcast(context, i, intent,PendingIntent.FLAG_UPDATE_CURRENT);
            Log.i("Notification", "Notification 版本测试");
            // one alarm at 19:00 for each day offset
            if(Build.VERSION.SDK_INT >= 23) {
                Log.i("Notification", "Notification 版本 1");
                // Only this call fires while the device is idle in Doze. From API 19, plain set
                // may be delayed, so setExact is used there.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milisLong, pi);
            } else if (Build.VERSION.SDK_INT >= 19) {
                Log.i("Notification", "Notification 版本 2");
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, milisLong, pi);
            } else {
                Log.i("Notification", "Notification 版本 3");
                alarmManager.set(AlarmManager.RTC_WAKEUP, milisLong, pi);
            }
            Log.i("Notification", "send notify id=" + i + "  Notification Time : " + (new Date(milisLong)));

        }
    }

    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, not just the reminders.
        notificationManager.cancelAll();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i <= 7; i++) {
            // Request codes 0–7 and the intent match those used in add, so each call cancels the
            // matching scheduled alarm.
            am.cancel(makePendingIntent(context, i, PendingIntent.FLAG_UPDATE_CURRENT));
            Log.i("Notification", "cancel notify id=" + i);
        }
    }

    /**
     * Builds the same intent as add for a given id. Used for cancelling.
     */
    public static PendingIntent makePendingIntent(Context context, int id, int flags)  {
        Intent intent = new Intent(context, MyReceiver26.class).setAction(MainActivity.class.getName()).putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }

}
