/*
 * A Runnable that makes one parameterless static call when run, chosen by the index fixed at
 * construction. It holds no other state, so a given instance repeats the same call every time it
 * runs.
 */
package app.dispatch2;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.inmobi.media.tk;
import com.inmobi.media.x5;

import org.webrtc.EglBase14Impl;

// Runs one of several argument-less callbacks, selected by caseIndex.
public final class CleanupRunnable implements Runnable {
   public final int caseIndex;

   public CleanupRunnable(int caseIndex) {
      this.caseIndex = caseIndex;
   }

   public void run() {
      switch (this.caseIndex) {
         case 0:
            tk.b();
            break;
         case 1:
            x5.F();
            break;
         case 2:
            x5.H();
            break;
         // Case 3 shares the default branch, so 3 and any unlisted index (say 7 or -1) run the
         // EglConnection call. Case 4 still reaches its own call, because switch labels match by
         // value, not by position.
         case 3:
         default:
            EglBase14Impl.EglConnection.b();
            break;
         case 4:
            CrashlyticsWorker.c();
      }

   }
}
