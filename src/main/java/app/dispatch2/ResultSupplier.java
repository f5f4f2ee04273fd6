/*
 * Holds one object and an index, and on invoke() returns the result of the single static call the
 * index selects, with the object cast to the type that call needs. Every case passes the object as
 * its only argument, except case 7, which also passes a fixed string. Nothing is cached or
 * written, so each invoke() repeats the call and returns whatever that method yields at that
 * moment.
 */
package app.dispatch2;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.inmobi.media.Ec;
import com.inmobi.media.Ic;
import com.inmobi.media.Lc;
import com.inmobi.media.S2;
import com.inmobi.media.V5;
import com.inmobi.media.bb;
import com.inmobi.media.ca;
import com.inmobi.media.ci;
import com.inmobi.media.fd;
import com.inmobi.media.i3;
import com.inmobi.media.ja;

// Computes one of several values from the target, selected by caseIndex.
public final class ResultSupplier implements w1.a_2 {
   public final int caseIndex;
   public final Object target;

   public ResultSupplier(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   /**
    * Returns Object so each case can yield a different type, which means callers must know the
    * index they built with in order to cast the result.
    */
   public final Object invoke() {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = Ec.a((Ec)this.target);
            break;
         case 1:
            result = Ic.a((Ic)this.target);
            break;
         case 2:
            result = com.inmobi.media.L0.a((com.inmobi.media.L0)this.target);
            break;
         case 3:
            result = Lc.d((Lc)this.target);
            break;
         case 4:
            result = com.inmobi.media.U.c((com.inmobi.media.U)this.target);
            break;
         case 5:
            result = V5.a((V5)this.target);
            break;
         case 6:
            result = bb.a((bb)this.target);
            break;
         case 7:
            // The literal is passed alongside the target on every invoke(), so all instances built
            // with index 7 send the same string.
            result = ca.a((ca)this.target, "IncompleteLogFinalizer");
            break;
         case 8:
            // Cases 8, 9 and 11 cast the target to a type other than the class whose method is
            // called: a String here, a w1.a_2 for case 9 and an S2 for case 11.
            result = ci.l((String)this.target);
            break;
         case 9:
            result = com.inmobi.media.d.b((w1.a_2)this.target);
            break;
         case 10:
            result = fd.a((fd)this.target);
            break;
         case 11:
            result = i3.b((S2)this.target);
            break;
         case 12:
            result = ja.d((ja)this.target);
            break;
         case 13:
            // Case 13 expects a Context as the target, not an instance of the called class.
            result = FirebaseSessionsComponent.MainModule.Companion.a((Context)this.target);
            break;
         default:
            // Indices above 13 or below 0 all land here and require the target to be an Object[];
            // any other type throws ClassCastException.
            result = F1.g.p((Object[])this.target);
      }

      return result;
   }
}
