/*
 * Thin static wrappers that each make one platform or JDK call, plus shutdownAndAwait, which shuts
 * an executor down and blocks the caller until it terminates. None of the wrappers keep any state.
 */
package app.dispatch2;

import android.app.Notification;
import android.app.job.JobInfo;
import android.media.MediaCodec;
import android.os.Build;
import android.os.LocaleList;

import com.google.android.gms.internal.mlkit_common.zzbe;

import java.util.Comparator;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class CompatHelper {
    public static boolean localeListEquals(Object other, LocaleList localeList) {
        return localeList.equals(other);
    }

    public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern() {
        // Both block counts are zero, so this pattern encrypts and skips no blocks until it is
        // set.
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }

    public static Locale getDisplayLocale() {
        // Uses the DISPLAY category, which can differ from the plain Locale.getDefault() value.
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    public static PriorityQueue newPriorityQueue(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public static void setContentUpdateDelay(JobInfo.Builder builder, long delay) {
        builder.setTriggerContentUpdateDelay(delay);
    }

    public static void shutdownAndAwait(zzbe executor) {
        // The comparison is by reference, so on API levels above M the shared common pool is left
        // running and only other executors are shut down.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || executor != ForkJoinPool.commonPool()) {
            boolean isTerminated = executor.isTerminated();
            if (!isTerminated) {
                executor.shutdown();
                boolean interrupted = false;
                // Each wait lasts at most one day, and the loop keeps waiting after an interrupt,
                // so the method returns only once the executor has terminated.
                while (!isTerminated) {
                    try {
                        isTerminated = executor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt escalates to shutdownNow; later ones are
                        // swallowed.
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // Catching InterruptedException clears the thread's interrupt status, so it is set
                // again here for the caller.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
        }
    }
}
