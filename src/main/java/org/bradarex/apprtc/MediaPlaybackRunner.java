package org.bradarex.apprtc;

import android.app.Activity;
import android.view.SurfaceHolder;

/**
 * The constructor sets kind, and the shared fields change meaning with it.
 */
public final class MediaPlaybackRunner implements Runnable {
    public final int kind;
    public final String label;
    public final Object extra;
    public final Object subject;

    /**
     * Kind 0 holds the ad arguments: label, activity as subject and the second string as extra.
     */
    public MediaPlaybackRunner(String str, Activity activity, String str2) {
        this.kind = 0;
        this.label = str;
        this.subject = activity;
        this.extra = str2;
    }

    /**
     * Kind 1 holds the player helper in extra and the surface holder in subject.
     */
    public MediaPlaybackRunner(MediaPlayerHelper mediaPlayerHelper, SurfaceHolder surfaceHolder, String str) {
        this.kind = 1;
        this.extra = mediaPlayerHelper;
        this.subject = surfaceHolder;
        this.label = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EndCallBannerAdListener.runLoadNativeOrBannerAds(this.label, (Activity) this.subject, (String) this.extra);
                return;
            default:
                MediaPlayerHelper.runPrepareAndStart((MediaPlayerHelper) this.extra, (SurfaceHolder) this.subject, this.label);
                return;
        }
    }
}
