/*
 * Static one-line wrappers over framework calls: a color component read, notification channel and
 * audio-focus builder construction, and single settings on a job builder, a canvas and a
 * renderer-gone report. Each method only builds or forwards; nothing is kept between calls.
 */
package app.dispatch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.webkit.RenderProcessGoneDetail;

public final class AudioAndChannelHelper {

    public static float getRed(Color c) {
        // Index 0 is red only when the color's model is RGB; other color spaces put a different
        // component first.
        return c.getComponent(0);
    }

    public static NotificationChannel newOfflineNotificationChannel(int importance) {
        // Only builds the object, with a fixed id and user-visible name; the channel takes effect
        // once handed to NotificationManager.createNotificationChannel.
        return new NotificationChannel(
                "offline_notification_channel",
                "AdMob Offline Notifications",
                importance);
    }

    public static NotificationChannel newNotificationChannel(int importance, String id, String name) {
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannel newDefaultImportanceChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder disableWillPauseWhenDucked(AudioFocusRequest.Builder b) {
        // With false, the system lowers the volume itself during ducking instead of telling the
        // app to pause.
        return b.setWillPauseWhenDucked(false);
    }

    public static void setRequiresStorageNotLow(JobInfo.Builder b, boolean enable) {
        b.setRequiresStorageNotLow(enable);
    }

    public static void clipOutRectangle(Canvas c, RectF r) {
        c.clipOutRect(r);
    }

    public static int getRendererPriorityAtExit(RenderProcessGoneDetail d) {
        return d.rendererPriorityAtExit();
    }
}
