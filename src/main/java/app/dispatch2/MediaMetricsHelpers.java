/*
 * Static one-call wrappers over platform APIs: playback and track-change metric builders, a
 * network event builder, OutcomeReceiver casting and result delivery, rounded-corner lookup and
 * content extras. Each method forwards its arguments unchanged to one framework call and keeps no
 * state, so the order of calls is decided entirely by the caller.
 */
package app.dispatch2;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public final class MediaMetricsHelpers {

    public static void applyDrmType(PlaybackMetrics.Builder b, int v) {
        b.setDrmType(v);
    }

    public static void applyTrackChangeReason(TrackChangeEvent.Builder b, int v) {
        b.setTrackChangeReason(v);
    }

    public static void applyLanguageRegion(TrackChangeEvent.Builder b, String v) {
        b.setLanguageRegion(v);
    }

    public static void applyAudioUnderrunCount(PlaybackMetrics.Builder b, int v) {
        b.setAudioUnderrunCount(v);
    }

    public static NetworkEvent.Builder newNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static OutcomeReceiver castOutcomeReceiver(Object recv) {
        // Unchecked cast: an object that does not implement OutcomeReceiver throws
        // ClassCastException here, while null passes through and fails only when it is used.
        return (OutcomeReceiver) recv;
    }

    public static void deliverResult(OutcomeReceiver recv, Object result) {
        recv.onResult(result);
    }

    public static RoundedCorner getBottomRightCorner(WindowInsets insets) {
        // Returns null when the display has no rounded corner at the bottom-right position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static void applyStreamType(PlaybackMetrics.Builder b, int v) {
        b.setStreamType(v);
    }

    public static void resetTrackState(TrackChangeEvent.Builder b) {
        // Sets the state to off whatever it was before. The name suggests a reset, but the effect
        // is only this one setter call.
        b.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    public static void applyWidth(TrackChangeEvent.Builder b, int v) {
        b.setWidth(v);
    }

    public static void applyContainerMimeType(TrackChangeEvent.Builder b, String v) {
        b.setContainerMimeType(v);
    }

    public static void applyExtras(ContentInfo.Builder b, Bundle extras) {
        b.setExtras(extras);
    }
}
