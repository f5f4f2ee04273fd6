/*
 * Handles the call's media player events by posting runners to the UI thread, with the static run
 * methods leading to the private handlers. On start, the call is marked connected, the views are
 * switched and the call timer starts; on completion, the call is disconnected.
 */
package org.bradarex.apprtc;

import android.view.View;

// callbacks of the media player used in CallActivity
class MediaPlayerCallbacks implements MediaPlayerHelper.Callbacks {
    final CallActivity callActivity;

    public MediaPlayerCallbacks(CallActivity callActivity) {
        this.callActivity = callActivity;
    }

    public static void runOnMediaPlayerCompletion(MediaPlayerCallbacks mediaPlayerCallbacks) {
        mediaPlayerCallbacks.disconnectOnMediaPlayerCompletion();
    }

    public static void runOnMediaPlayerStarted(MediaPlayerCallbacks mediaPlayerCallbacks) {
        mediaPlayerCallbacks.handleMediaPlayerStarted();
    }

    private void disconnectOnMediaPlayerCompletion() {
        callActivity.disconnect();
    }

    private void handleMediaPlayerStarted() {
        AnrTracker.getInstance().logActivity(35);
        // If a disconnect is already under way, the call is not marked connected and no timer
        // starts.
        if(callActivity.disconnecting) {
            AnrTracker.getInstance().logActivity(36);
            return;
        }
        // Setting connected also stops a pending ConnectTimeoutTask from disconnecting when it
        // fires.
        callActivity.connected = true;
        callActivity.setSwappedFeeds(false);
        callActivity.findViewById(R.id.fullscreen_video_view).setVisibility(View.INVISIBLE); // hide full screen video view
        callActivity.pipRenderer.setVisibility(View.VISIBLE); // show tiny window of self user

        callActivity.startCallTimer();
    }

    @Override
    public void onMediaPlayerCompletion() {
        AnrTracker.getInstance().logActivity(37);
        callActivity.runOnUiThread(new MultiDispatchRunner(this, 0));
    }

    @Override
    public void onMediaPlayerStarted() {
        callActivity.runOnUiThread(new ActivityDispatchRunner(this, 2));
    }

}
