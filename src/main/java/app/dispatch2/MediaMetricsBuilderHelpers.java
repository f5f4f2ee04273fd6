/*
 * Static one-call wrappers over platform APIs: playback and track-change metric builders, window
 * rounded corners, package checksum requests and OutcomeReceiver error delivery. No state is kept.
 * Each method passes its arguments straight to a single framework call and returns that call's
 * result where there is one.
 */
package app.dispatch2;

import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.os.OutcomeReceiver;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import com.google.android.gms.internal.ads.zzayc;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public final class MediaMetricsBuilderHelpers {

    public static PlaybackMetrics.Builder newPlaybackMetricsBuilder() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackMetrics.Builder applyPlayerName(PlaybackMetrics.Builder b) {
        // Returns the builder that the setter returns, so calls can be chained. The player name is
        // always the same fixed string.
        return b.setPlayerName("AndroidXMedia3");
    }

    public static void applyVideoFramesDropped(PlaybackMetrics.Builder b, int v) {
        b.setVideoFramesDropped(v);
    }

    public static void applyMediaDurationMillis(PlaybackMetrics.Builder b, long v) {
        b.setMediaDurationMillis(v);
    }

    public static void applyHeight(TrackChangeEvent.Builder b, int v) {
        b.setHeight(v);
    }

    public static void applySampleMimeType(TrackChangeEvent.Builder b, String v) {
        b.setSampleMimeType(v);
    }

    public static void applyLanguage(TrackChangeEvent.Builder b, String v) {
        b.setLanguage(v);
    }

    public static RoundedCorner getBottomLeftCorner(WindowInsets insets) {
        // The platform returns null when the display reports no rounded corner at this position.
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }

    public static void requestPackageChecksums(PackageManager pm, String pkg, ArrayList certificates, zzayc listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // Asks only for whole-file SHA-256 checksums, and false excludes split APKs. Results reach
        // the listener asynchronously. The call throws NameNotFoundException for an unknown
        // package and CertificateEncodingException if a trusted-installer certificate cannot be
        // encoded.
        pm.requestChecksums(pkg, false, Checksum.TYPE_WHOLE_SHA256, certificates, listener);
    }

    public static void deliverError(OutcomeReceiver recv, Throwable t) {
        recv.onError(t);
    }

    public static void applyNetworkBytesRead(PlaybackMetrics.Builder b, long v) {
        b.setNetworkBytesRead(v);
    }
}
