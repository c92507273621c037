/*
 * Registers one low-importance Android notification channel on first use and returns its fixed id
 * for building notifications; a static flag skips registration on later calls in the same process.
 */
package com.selrarix;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationChannel {

    /**
     * Set only after the channel is registered, and starts false again in each new process.
     */
    private static boolean created = false;

    public static String get(Context ctx) {
        // The same string serves as the channel's id, its visible name and its description.
        String id = "com.selrarix.NotificationChannel";
        if (!created) {
            NotificationManager mNotificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;

            android.app.NotificationChannel mChannel =
                    new android.app.NotificationChannel(id, id, importance);

            // Configure the notification channel.
            mChannel.setDescription(id);

            mNotificationManager.createNotificationChannel(mChannel);
            created = true;
        }
        return id;
    }
}
