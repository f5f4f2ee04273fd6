package org.bradarex.apprtc;

import android.app.Activity;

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

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EndCallBannerAdListener.runLoadNativeOrBannerAds(this.label, (Activity) this.subject, (String) this.extra);
                return;
        }
    }
}
