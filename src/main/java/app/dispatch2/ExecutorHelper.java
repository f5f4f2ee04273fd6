/*
 * Static helpers that forward to Android framework calls: a GNSS callback class lookup, a listener
 * cast, a job content trigger, deleting a shared-preferences file and a GNSS status notification.
 * There is also a blocking executor shutdown. Only awaitShutdown has logic of its own; the other
 * methods pass their arguments straight through and keep no state.
 */
package app.dispatch2;

import android.app.job.JobInfo;
import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.media.AudioRouting;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorHelper {
   public static Class gnssCallbackClass() {
      return GnssMeasurementsEvent.Callback.class;
   }

   public static AudioRouting.OnRoutingChangedListener toRoutingListener(Object listener) {
      // The cast is checked only at run time, so an object that does not implement the listener
      // interface throws ClassCastException here.
      return (AudioRouting.OnRoutingChangedListener)listener;
   }

   public static void addContentTrigger(JobInfo.Builder builder, JobInfo.TriggerContentUri uri) {
      builder.addTriggerContentUri(uri);
   }

   public static void deletePrefs(Context context, String name) {
      context.deleteSharedPreferences(name);
   }

   public static void notifyStatusChanged(GnssMeasurementsEvent.Callback callback, int status) {
      callback.onStatusChanged(status);
   }

   // Shuts the executor down and waits for it; an interrupt forces shutdownNow and is restored afterwards.
   public static void awaitShutdown(ExecutorService service) {
      // On API levels above M (23), this returns without waiting when given the shared common
      // pool. That pool is unaffected by shutdown, so the loop below would never end for it.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && service == ForkJoinPool.commonPool()) {
         return;
      }

      boolean terminated = service.isTerminated();
      if (!terminated) {
         service.shutdown();
         boolean interrupted = false;

         // Each wait is capped at one day, but the loop repeats until termination is reported. The
         // call therefore blocks for as long as the tasks keep running.
         while (!terminated) {
            try {
               terminated = service.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
               // Only the first interrupt triggers shutdownNow; later interrupts just resume
               // waiting. Running tasks are asked to stop once, and the method still waits for
               // them to finish.
               if (!interrupted) {
                  service.shutdownNow();
                  interrupted = true;
               }
            }
         }

         // awaitTermination clears the thread's interrupt status when it throws, so the status is
         // set again here for the caller to see.
         if (interrupted) {
            Thread.currentThread().interrupt();
         }
      }

   }
}
