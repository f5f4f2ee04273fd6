/*
 * Stand-in for com.google.android.gms.ads.MediaContent of Google Mobile Ads.
 */
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    VideoController getVideoController();
}
