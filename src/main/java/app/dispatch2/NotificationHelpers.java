/*
 * Static one-call wrappers over notification channels, job work items, exported receiver
 * registration, foreground service start and colour component access. None of them holds state.
 */
package app.dispatch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

public final class NotificationHelpers {
    public static void noOp() {
    }

    public static float getGreenComponent(Color color) {
        // Index 1 is the second component of the colour's own model. That is green only for RGB
        // colour spaces.
        return color.getComponent(1);
    }

    public static JobWorkItem newJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static Intent registerReceiverExported(Context ctx, BroadcastReceiver r, IntentFilter f) {
        // RECEIVER_EXPORTED lets other apps send matching broadcasts. The return value is a
        // matching sticky broadcast, or null if there is none.
        return ctx.registerReceiver(r, f, Context.RECEIVER_EXPORTED);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager nm) {
        // Returns null if no channel with this id has been created.
        return nm.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel getOfflineNotificationChannel(NotificationManager nm) {
        return nm.getNotificationChannel("offline_notification_channel");
    }

    public static void launchForegroundService(Context ctx, Intent intent) {
        // The started service must call startForeground shortly after starting, or the platform
        // stops it.
        ctx.startForegroundService(intent);
    }
}
