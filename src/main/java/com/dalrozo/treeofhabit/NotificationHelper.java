package com.dalrozo.treeofhabit;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Builds notifications on one shared channel. Call createNotificationChannel before posting on API
 * 26+, or notifications on this id are not shown.
 */
public class NotificationHelper {
    public static String PRIMARY_CHANNEL = "PRIMARY_CHANNEL";

    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            // Registering an id that already exists does not change the importance stored on the
            // device. Only fields such as the name are updated.
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, name, NotificationManager.IMPORTANCE_DEFAULT);
            // Register the channel with the system
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * On API 26+ a notification must carry a channel id. Older versions have no channels, so the
     * channel-less constructor is used there.
     */
    public static NotificationCompat.Builder Builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationCompat.Builder(context, PRIMARY_CHANNEL);
        } else {
            return new NotificationCompat.Builder(context);
        }
    }
}
