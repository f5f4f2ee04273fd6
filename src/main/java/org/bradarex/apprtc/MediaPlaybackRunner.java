package org.bradarex.apprtc;

import android.app.Activity;

/**
 * The constructor sets kind, and the fields serve that kind.
 */
public final class MediaPlaybackRunner implements Runnable {
    public final int kind;
    public final String admobBannerId;
    public final String admobNativeId;
    public final Activity activity;

    /**
     * Kind 0 loads the end-call native ad, or else the banner, with the given ad unit ids.
     */
    public MediaPlaybackRunner(String admobBannerId, Activity activity, String admobNativeId) {
        this.kind = 0;
        this.admobBannerId = admobBannerId;
        this.activity = activity;
        this.admobNativeId = admobNativeId;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                EndCallBannerAdListener.runLoadNativeOrBannerAds(this.admobBannerId, this.activity, this.admobNativeId);
                return;
        }
    }
}
