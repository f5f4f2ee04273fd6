/*
 * Returns, on each invoke(), a value chosen by the index given at construction. Thirteen cases
 * call a parameterless static method, two read a static field, and every other index calls a
 * Crashlytics companion method. The supplier holds no object of its own, so the result depends
 * only on the index and on whatever the called code holds at that moment.
 */
package app.dispatch2;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;
import com.inmobi.media.He;
import com.inmobi.media.K4;
import com.inmobi.media.Og;
import com.inmobi.media.Qi;
import com.inmobi.media.Wj;
import com.inmobi.media.ci;
import com.inmobi.media.o6;
import com.inmobi.media.x5;
import com.inmobi.media.yb;
import com.inmobi.media.zc;

// Supplies one of several values, selected by caseIndex.
public final class ValueSupplier implements w1.a_2 {
   public final int caseIndex;

   public ValueSupplier(int caseIndex) {
      this.caseIndex = caseIndex;
   }

   public final Object invoke() {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = com.inmobi.media.E0_2.a();
            break;
         case 1:
            result = He.d();
            break;
         case 2:
            result = He.f();
            break;
         case 3:
            result = K4.b();
            break;
         case 4:
            result = Og.f();
            break;
         case 5:
            result = Qi.b();
            break;
         case 6:
            result = Wj.c();
            break;
         case 7:
            result = ci.y();
            break;
         case 8:
            result = o6.c();
            break;
         case 9:
            result = o6.f();
            break;
         case 10:
            result = x5.c();
            break;
         case 11:
            result = yb.a();
            break;
         case 12:
            result = zc.b();
            break;
         case 13:
            // Cases 13 and 14 read static fields directly rather than calling a method, so they
            // return whatever those fields hold when invoke() runs.
            result = Y1.y_2.b;
            break;
         case 14:
            result = Y1.d.b_4;
            break;
         default:
            // Any index other than 0 to 14, such as 15 or -1, falls through to this call.
            result = CrashlyticsWorkers.Companion.c();
      }

      return result;
   }
}
