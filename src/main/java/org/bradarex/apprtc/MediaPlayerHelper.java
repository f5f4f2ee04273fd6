/*
 * Plays a video from a URL onto a SurfaceHolder, with all MediaPlayer work run one task at a time
 * on a private background HandlerThread. Callers must call init first, so the player exists before
 * prepareAndStart runs. The handler then runs each posted task in the order it was posted.
 * Failures are reported through onMediaPlayerCompletion, and success through onMediaPlayerStarted.
 * Both callbacks run on the background thread. After release, the thread quits, so the helper
 * cannot be used again.
 */
package org.bradarex.apprtc;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

public class MediaPlayerHelper {

    private static final String TAG = "MediaPlayerHelper";

    private MediaPlayer mediaPlayer;
    private boolean isPlaying;
    private Callbacks callbacks;
    private long delay;
    private final HandlerThread handlerThread;
    private final Handler handler;

    public MediaPlayerHelper() {
        isPlaying = false;
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    private void initPlayer(Callbacks callbacks) {
        mediaPlayer = new MediaPlayer();
        // The listener uses the callbacks passed to init, not the field, though both refer to the
        // same object.
        mediaPlayer.setOnCompletionListener(player -> {
            if (callbacks != null) {
                callbacks.onMediaPlayerCompletion();
            }
        });
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        mediaPlayer.setAudioAttributes(audioAttributes);

    }

    private void prepareAndStartPlayer(SurfaceHolder surfaceHolder, String videoUrl) {
        AnrTracker.getInstance().logActivity(40);

        try {
            // The display is set before the isPlaying check, so a second call while playing only
            // moves output to the new surface.
            mediaPlayer.setDisplay(surfaceHolder);
        } catch (Exception e) {
            AnrTracker.getInstance().logActivity(39);
            if (callbacks != null) {
                callbacks.onMediaPlayerCompletion();
            }
            return;
        }

        if (isPlaying) {
            return;
        }

        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.onMediaPlayerCompletion();
            }
            return;
        }

        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.onMediaPlayerCompletion();
            }
            return;
        }

        try {
            // Sleeps on the handler thread, so queued tasks, including a release, wait until the
            // delay ends.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // release() posts releasePlayer and quits safely, so the player is still freed after
            // this task returns.
            release();
            return;
        }

        try {
            mediaPlayer.start();
        } catch (Exception e) {
            if (callbacks != null) {
                callbacks.onMediaPlayerCompletion();
            }
            release();
            return;
        }

        // isPlaying is set only after start succeeds, so later calls skip straight past
        // setDataSource and prepare.
        isPlaying = true;

        if (callbacks != null) {
            callbacks.onMediaPlayerStarted();
        }

        AnrTracker.getInstance().logActivity(41);
    }

    private void releasePlayer() {
        AnrTracker.getInstance().logActivity(61);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                if (callbacks != null) {
                    callbacks.onMediaPlayerCompletion();
                }
            }
            // Cleared even when release threw, so the player is never released twice.
            mediaPlayer = null;
        }
    }

    public void init(long delay, Callbacks callbacks) {
        this.delay = delay;
        this.callbacks = callbacks;
        // Assigning the fields before posting means the worker sees the new delay and callbacks
        // when the task runs.
        handler.post(() -> initPlayer(callbacks));
    }

    public void prepareAndStart(final SurfaceHolder surfaceHolder, final String videoUrl) {
        handler.post(() -> prepareAndStartPlayer(surfaceHolder, videoUrl));
    }

    public void release() {
        handler.post(this::releasePlayer);
        // quitSafely still delivers tasks already queued, including releasePlayer. Anything posted
        // after this point is dropped.
        handlerThread.quitSafely();
    }

    public interface Callbacks {
        void onMediaPlayerStarted();

        void onMediaPlayerCompletion();
    }
}
