/*
 * Wrappers that build and fill playback-metrics, error and track-change event builders, plus
 * single calls for insets, network requests, package checksums and outcome delivery. Builder
 * setters act on the passed builder in place; the methods that return a builder give back the same
 * or a new one for further chaining. Nothing is stored in this class.
 */
package app.dispatch2;

import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.media.metrics.LogSessionId;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.net.NetworkRequest;
import android.os.OutcomeReceiver;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public final class MediaMetricsCompat {

    public static void setStreamSource(PlaybackMetrics.Builder b, int streamSource) {
        // streamSource is one of the PlaybackMetrics.STREAM_SOURCE_* constants.
        b.setStreamSource(streamSource);
    }

    public static PlaybackErrorEvent.Builder newPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder setDefaultPlayerVersion(PlaybackMetrics.Builder b) {
        // Always writes the same fixed string literal as the player version, whatever player is
        // actually used.
        return b.setPlayerVersion("1.4.1");
    }

    public static TrackChangeEvent.Builder newTrackChangeEventBuilder(int type) {
        return new TrackChangeEvent.Builder(type);
    }

    public static RoundedCorner getTopRoundedCorner(WindowInsets insets) {
        // Reads the top-left corner; the result is null when the display has no rounded corner
        // there.
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void requestApkChecksums(PackageManager pm,
            String packageName,
            ArrayList<Certificate> trustedInstallers,
            PackageManager.OnChecksumsReadyListener l)
            throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // false leaves split APKs out, and only whole-file SHA-256 is required. An unknown
        // package throws NameNotFoundException, and a certificate that cannot be encoded throws
        // CertificateEncodingException.
        pm.requestChecksums(
                packageName,
                false,
                Checksum.TYPE_WHOLE_SHA256,
                trustedInstallers,
                l);
    }

    public static void setPlaybackType(PlaybackMetrics.Builder b, int playbackType) {
        b.setPlaybackType(playbackType);
    }

    public static void setChannelCount(TrackChangeEvent.Builder b, int channelCount) {
        b.setChannelCount(channelCount);
    }

    public static void setCodecName(TrackChangeEvent.Builder b, String codecName) {
        b.setCodecName(codecName);
    }

    public static void setIncludeOtherUidNetworks(NetworkRequest.Builder b) {
        // With true, the request can also match networks set up for other apps' uids.
        b.setIncludeOtherUidNetworks(true);
    }

    public static void deliverResult(OutcomeReceiver r, Void ignored) {
        // The Void parameter can only hold null, so the receiver is always handed a null result.
        r.onResult(ignored);
    }

    public static boolean isLogSessionIdNone(LogSessionId id) {
        // Uses equals rather than identity, so an id equal in value to LOG_SESSION_ID_NONE also
        // counts as none.
        return id.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }

    public static void setVideoFramesPlayed(PlaybackMetrics.Builder b, int n) {
        b.setVideoFramesPlayed(n);
    }

    public static void setAudioSampleRate(TrackChangeEvent.Builder b, int sampleRate) {
        b.setAudioSampleRate(sampleRate);
    }
}
