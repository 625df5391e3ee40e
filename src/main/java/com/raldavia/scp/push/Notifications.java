/*
 * Posts and cancels status-bar notifications for push messages through one stored
 * NotificationManager. init must run before notify or clean, because both use the stored context
 * and manager; MPush.checkInit calls it. The nid of each message is used as the notification id,
 * as the request code and as an intent extra. This lets clean cancel the notification using the
 * intent that opened it.
 */
package com.raldavia.scp.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.raldavia.scp.R;

/**
 * 通知栏消息
 */
public enum Notifications {
    I;

    public static final String EXTRA_NID = "nid";
    private static final String CHANNEL_ID = "mpush";

    private Context context;
    private NotificationManager nm;

    public void init(Context context) {
        this.context = context;
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id passed to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Posts the message under its nid; tapping it starts the given intent, which carries the nid.
     */
    public void notify(NotificationDO message, Intent clickIntent) {
        int nid = message.getNid();
        clickIntent.putExtra(EXTRA_NID, nid);
        // Using nid as the request code keeps the PendingIntents of different messages apart, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same nid is posted again. With one
        // fixed code, every notification would open carrying the latest nid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, nid, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.action10)
                .setContentTitle(message.getTitle())
                .setTicker(message.getTicker())
                .setContentText(message.getContent())
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        nm.notify(nid, builder.build());
    }

    /**
     * Cancels the notification whose nid the intent carries.
     */
    public void clean(Intent intent) {
        // An intent without the extra yields 0, which cancels notification id 0 if one is shown.
        nm.cancel(intent.getIntExtra(EXTRA_NID, 0));
    }
}
