/*
 * Static wrappers over notification, audio-focus, receiver, job, configuration and renderer APIs.
 * Each performs one call or assignment on the passed object and keeps no state of its own.
 */
package app.dispatch2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.webkit.RenderProcessGoneDetail;

public final class PlatformApiHelper {

    public static AudioFocusRequest.Builder newGainFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static float getColorAlpha(Color c) {
        // Index 3 is alpha only in a three-component model such as RGB, where alpha follows the
        // color components.
        return c.getComponent(3);
    }

    public static Intent registerNonExportedReceiver(Context c, BroadcastReceiver r, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from r. The return value is
        // the first matching sticky broadcast, or null if there is none.
        return c.registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static AudioFocusRequest.Builder newTransientFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void setChannelId(Notification.Builder b, String channelId) {
        b.setChannelId(channelId);
    }

    public static void disableChannelBadge(NotificationChannel c) {
        c.setShowBadge(false);
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder b, boolean enable) {
        b.setRequiresBatteryNotLow(enable);
    }

    public static void registerReceiverNotExported(Context c, BroadcastReceiver r, IntentFilter f) {
        // Same registration as registerNonExportedReceiver, but the sticky Intent result is
        // dropped.
        c.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void setColorMode(Configuration c, int mode) {
        // Writes the field directly; mode should combine Configuration.COLOR_MODE_* bits, and
        // nothing checks it.
        c.colorMode = mode;
    }

    public static boolean didRendererCrash(RenderProcessGoneDetail d) {
        // False means the renderer was killed, for example by the system to reclaim memory, rather
        // than crashing.
        return d.didCrash();
    }
}
