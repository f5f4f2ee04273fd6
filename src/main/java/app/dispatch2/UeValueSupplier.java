/*
 * Each invoke() returns ue.e of the held source when the index is 0, and ue.f for every other
 * index, including negatives. Nothing is cached between calls.
 */
package app.dispatch2;

import com.inmobi.media.ue;

public final class UeValueSupplier implements w1.a_2 {
   public final int caseIndex;
   public final ue source;

   public UeValueSupplier(ue source, int caseIndex) {
      this.caseIndex = caseIndex;
      this.source = source;
   }

   public final Object invoke() {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = ue.e(this.source);
            break;
         default:
            result = ue.f(this.source);
      }

      return result;
   }
}
