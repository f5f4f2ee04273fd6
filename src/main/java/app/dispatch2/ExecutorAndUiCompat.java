package app.dispatch2;

import android.app.job.JobInfo;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.net.Uri;
import android.os.Build;
import android.widget.Toolbar;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Platform helpers. Two methods shut an executor down and block until it terminates; the rest set
 * single options on job, date-format and toolbar objects. Both shutdown methods skip
 * ForkJoinPool.commonPool() above API 23, return at once if the pool already terminated, and
 * otherwise call shutdown and then wait in one-day slices. The first interrupt during the wait
 * escalates to shutdownNow, and the interrupt flag is restored once waiting ends.
 */
public final class ExecutorAndUiCompat {

    public static void shutdownAndAwait(ExecutorService e) {
        // The common pool is left running on API levels above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && e == ForkJoinPool.commonPool()) {
            return;
        }

        // Any executor that is not a ThreadPoolExecutor makes this cast throw ClassCastException.
        ThreadPoolExecutor tpe = (ThreadPoolExecutor) e;

        boolean terminated = tpe.isTerminated();
        if (terminated) {
            return;
        }
        tpe.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                // awaitTermination returns false after a full day without termination, so the loop
                // waits again; it exits only on true.
                terminated = tpe.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException ex) {
                // Example: two interrupts arrive during the wait. The first calls shutdownNow to
                // drop queued tasks and interrupt workers; the second is swallowed, and waiting
                // goes on.
                if (!interrupted) {
                    tpe.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Catching InterruptedException cleared the flag, so it is set again here so that
            // callers still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        // flags takes JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS to also match changes
        // below uri, or 0 for uri alone.
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void setContentTriggerMaxDelay(JobInfo.Builder builder, long delay) {
        // delay is in milliseconds: the most the job waits after a content change before it runs.
        builder.setTriggerContentMaxDelay(delay);
    }

    public static void setStandaloneCapitalization(DateFormat format) {
        format.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }

    public static void clearTitleMarginStart(Toolbar toolbar) {
        // A margin of zero pixels puts the title right at the start side.
        toolbar.setTitleMarginStart(0);
    }

    public static void shutdownScheduledAndAwait(ExecutorService e) {
        // The common pool is left running on API levels above 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && e == ForkJoinPool.commonPool()) {
            return;
        }

        ThreadPoolExecutor tpe = (ThreadPoolExecutor) e;

        boolean terminated = tpe.isTerminated();
        if (terminated) {
            return;
        }
        // Needs a ScheduledThreadPoolExecutor. A plain ThreadPoolExecutor passes the first cast
        // but throws ClassCastException here.
        ScheduledThreadPoolExecutor stpe = (ScheduledThreadPoolExecutor) e;
        stpe.shutdown();
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = tpe.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException ex) {
                if (!interrupted) {
                    stpe.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }
}
