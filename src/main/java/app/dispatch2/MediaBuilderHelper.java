/*
 * Static helpers that set single fields on Android content-info, job, playback-metrics and
 * track-change builders. They also create a playback state builder and request package checksums.
 * Each forwards its arguments to one framework call on the object passed in and keeps no state.
 * Values are passed unchanged with no range checks of their own, so only the framework's
 * validation applies.
 */
package app.dispatch2;

import android.app.job.JobInfo;
import android.content.pm.Checksum;
import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.view.ContentInfo;

import java.security.cert.CertificateEncodingException;
import java.util.List;

public final class MediaBuilderHelper {
   public static void setContentSource(ContentInfo.Builder builder, int source) {
      builder.setSource(source);
   }

   public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
      builder.setLinkUri(uri);
   }

   public static PlaybackStateEvent.Builder newPlaybackStateBuilder() {
      return new PlaybackStateEvent.Builder();
   }

   public static void stub() {
   }

   public static void markExpedited(JobInfo.Builder builder) {
      // Expedited is always switched on; there is no variant here that clears it.
      builder.setExpedited(true);
   }

   public static void requestChecksumsQuiet(PackageManager manager, String packageName, List trustedInstallers, PackageManager.OnChecksumsReadyListener listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
      // Passing false for includeSplits limits the checksums to the base APK, and only a
      // whole-file SHA-256 is requested. Results arrive later through the listener, not as a
      // return value.
      manager.requestChecksums(packageName, false, Checksum.TYPE_WHOLE_SHA256, trustedInstallers, listener);
   }

   public static void setTransferDuration(PlaybackMetrics.Builder builder, long durationMillis) {
      // The duration is in milliseconds, as the framework setter expects; a value given in seconds
      // would be recorded 1000 times too small.
      builder.setNetworkTransferDurationMillis(durationMillis);
   }

   public static void markTrackActive(TrackChangeEvent.Builder builder) {
      // Always sets the ON state, whatever state the caller has in mind.
      builder.setTrackState(TrackChangeEvent.TRACK_STATE_ON);
   }

   public static void setFrameRate(TrackChangeEvent.Builder builder, float frameRate) {
      builder.setVideoFrameRate(frameRate);
   }

   public static void setTrackBitrate(TrackChangeEvent.Builder builder, int bitrate) {
      builder.setBitrate(bitrate);
   }
}
