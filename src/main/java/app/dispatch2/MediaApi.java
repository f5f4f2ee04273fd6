/*
 * Thin wrappers over media, resource and process APIs. Each forwards one call and keeps no state.
 */
package app.dispatch2;

import android.app.ActivityManager;
import android.content.res.loader.ResourcesLoader;
import android.media.MediaParser;
import android.os.Build;
import android.os.ext.SdkExtensions;

import java.io.IOException;
import java.util.List;

public final class MediaApi {

    public static long inputLength(MediaParser.InputReader input) {
        // Returns -1 when the input's total length is unknown.
        return input.getLength();
    }

    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }

    public static List getHistoricalExitReasons(ActivityManager am, String packageName) {
        // A pid of 0 matches all processes of the package, and at most 10 exit records are
        // returned.
        return am.getHistoricalProcessExitReasons(packageName, 0, 10);
    }

    public static void enableChunkIndexExposure(MediaParser mp) {
        // With true, the parser reports a stream's chunk index as a MediaFormat in place of a seek
        // map.
        mp.setParameter("android.media.mediaParser.exposeChunkIndexAsMediaFormat", true);
    }

    public static void advanceParser(MediaParser mp, MediaParser.SeekableInputReader input)
            throws IOException {
        // IOException from reading the input passes straight to the caller.
        mp.advance(input);
    }

    // The R (30) extension version.
    public static int getExtensionVersionR() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
