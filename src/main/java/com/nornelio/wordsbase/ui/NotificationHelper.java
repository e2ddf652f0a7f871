/*
 * Eagerly created singleton that holds shared key and timing constants and an update entry point;
 * updateNotification only writes a debug log line and changes no state.
 */
package com.nornelio.wordsbase.ui;

import android.content.Context;

import com.nornelio.wordsbase.common.DebugLog;

public class NotificationHelper
{
    private static volatile NotificationHelper instance;
    public static String notificationType;
    public static String idKey;
    public static int oneDayMillis;
    static {
        NotificationHelper.instance = new NotificationHelper();
        NotificationHelper.notificationType = "notification";
        NotificationHelper.idKey = "id";
        // 86400000 equals 24 × 60 × 60 × 1000, one day in milliseconds.
        NotificationHelper.oneDayMillis = 86400000;
    }

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return NotificationHelper.instance;
    }

    public void updateNotification(final Context context) {
        DebugLog.logNotification("updateNotification");
    }
}
