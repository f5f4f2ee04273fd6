/*
 * Stand-in for com.google.android.gms.ads.VideoController of Google Mobile Ads: it keeps the
 * callbacks of a native ad's video.
 */
package com.google.android.gms.ads;

public final class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }

    private VideoLifecycleCallbacks videoLifecycleCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // The callbacks are stored but never invoked, since no video ever plays here.
        videoLifecycleCallbacks = callbacks;
    }
}
