/*
 * Broadcast receiver fired by MyReceiver's alarms. It posts a reminder notification whose title is
 * the app name and whose text depends on the alarm's "id" extra, with one of two variants picked
 * at random. The notification id equals the alarm id, so each of the eight reminders replaces only
 * its own earlier notification. Tapping a notification opens MainActivity. The builder path
 * depends on the API level, and any error is printed and swallowed so onReceive never throws.
 */
package com.lantavel.myanmar.eunus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.badlogic.gdx.math.MathUtils;

public class MyReceiver26 extends BroadcastReceiver {
    /**
     * Variants for id 0. Their index is chosen at random in onReceive.
     */
    static String[] text1 = new String[] {
            "Come on, we are looking forward to witness your great performance once again!",
            "Have you shot all the object balls into pockets?",
    };
    /**
     * Variants for ids 1 to 6. They use the same random index as text1.
     */
    static String[] text2 = new String[] {
            "Let's see how many levels you can go through!",
            "The more trophies you achieve, the more cues with nice looking you win!",
    };

    static String text3 = "It has been two weeks since we met last time! Our billiards really miss your excellent skills!";


    /**
     * Turns a code point into a String through Character.toChars, which gives two chars for code
     * points above U+FFFF. Below API 16 it returns an empty string.
     */
    public static String codePointToString(int origin){//int转换为String;
        if(Build.VERSION.SDK_INT>=16){
            char[] chars = Character.toChars(origin);
            return String.valueOf(chars);
        }else{
            return "";
        }
    }

    /**
     * Accent colour for the API 21+ builders. The channel id and name are used only on API 26+.
     */
    String ColorStr = "#53c95b";
    String channelID = "pooltour_01";
    String channelName = "PoolTour";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String title = context.getResources().getString(R.string.game_name);
            // MathUtils.random(int, int) includes both ends, so index is 0 or 1.
            int index = MathUtils.random(0,1);
            String text = text1[index];

            // A missing extra falls back to 0 and so gets the text1 variant. For example, id 3
            // with index 1 gives text2[1], and id 7 always gives text3.
            int id = intent.getIntExtra("id", 0);
            if ( id >= 1 && id <= 6) {
                text = text2[index];
            } else if (id == 7) {
                text = text3;
            }

            if (Build.VERSION.SDK_INT >= 26){
                NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // Creating the channel on every broadcast does no harm, because an existing
                // channel with this id is kept.
                notificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(context,channelID);

                // Every notification shares one content intent with request code 0.
                // FLAG_UPDATE_CURRENT updates it in place rather than making a new one.
                PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setSmallIcon(R.drawable.ic_small)//必须提供的属性
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))//大图标
                        .setContentIntent(activity)//点击行为
                        .setContentTitle(title)//远程通知标题
                        .setContentText(text)//远程通知内容
                        .setColor(Color.parseColor(ColorStr));

                notificationManager.notify(id, builder.build());
                Log.i("Notification","onReceive" + text);

            } else if (Build.VERSION.SDK_INT >= 21) {
                // API 21–25 use the compat builder with the accent colour.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setSmallIcon(R.drawable.ic_small)//必须提供的属性
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))//大图标
                        .setContentIntent(activity)//点击行为
                        .setContentTitle(title)//远程通知标题
                        .setContentText(text)//远程通知内容
                        .setColor(Color.parseColor(ColorStr));//设置小图标颜色

                notificationManager.notify(id, builder.build());
                Log.i("Notification","onReceive" + text);
            } else if (Build.VERSION.SDK_INT >= 11) {
                // API 11–20 use the compat builder with a large icon but no colour.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setSmallIcon(R.drawable.ic_small)//必须提供的属性
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                        .setContentIntent(activity)//点击行为
                        .setContentTitle(title)//远程通知标题
                        .setContentText(text);//远程通知内容

                notificationManager.notify(id, builder.build());
                Log.i("Notification","onReceive" + text);
            } else {
                // Below API 11, the same compat builder is used, with no large icon and no colour.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                PendingIntent activity = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setSmallIcon(R.drawable.ic_small)//必须提供的属性
                        .setContentIntent(activity)//点击行为
                        .setContentTitle(title)//远程通知标题
                        .setContentText(text);//远程通知内容

                notificationManager.notify(id, builder.build());
                Log.i("Notification","onReceive" + text);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
