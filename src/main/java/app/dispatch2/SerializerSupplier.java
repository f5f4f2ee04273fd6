/*
 * Returns a value derived from a stored object each time invoke() is called, with the index fixed
 * at construction choosing how. Cases 0 to 7 pass the object to one static method. Case 8 reads
 * the first list element, and case 9 builds a descriptor named kotlin.Unit. The default reads a
 * nullable field and falls back to a shared constant when that field or its result is null. No
 * result is cached, so each call repeats the work.
 */
package app.dispatch2;

import X1.F_2;

import com.inmobi.media.Ed;
import com.inmobi.media.Lc;
import com.inmobi.media.Sn;
import com.inmobi.media.a2_2;
import com.inmobi.media.ci;
import com.inmobi.media.l1_2;
import com.inmobi.media.y2_2;

import java.util.ArrayList;

// Computes one of several values from the target, selected by caseIndex.
public final class SerializerSupplier implements w1.a_2 {
   public final int caseIndex;
   public final Object target;

   public SerializerSupplier(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   public final Object invoke() {
      Object result;
      switch (this.caseIndex) {
         case 0:
            result = Ed.a((Ed)this.target);
            break;
         case 1:
            result = Lc.e((Lc)this.target);
            break;
         case 2:
            result = Sn.a((Sn)this.target);
            break;
         case 3:
            result = com.inmobi.media.U.b((com.inmobi.media.U)this.target);
            break;
         case 4:
            result = a2_2.e((a2_2)this.target);
            break;
         case 5:
            result = ci.c((ci)this.target);
            break;
         case 6:
            result = l1_2.a((l1_2)this.target);
            break;
         case 7:
            result = y2_2.a((y2_2)this.target);
            break;
         case 8:
            // Case 8 expects an ArrayList whose first element is a D1.m_2; an empty list throws
            // IndexOutOfBoundsException.
            result = ((D1.m_2)((ArrayList)this.target).get(0)).g();
            break;
         case 9:
            X1.k0 serializer = (X1.k0)this.target;
            // Passes the name, the V1.j.d.a constant, an empty V1.e array and a
            // DescriptorInitializer wrapping the serializer with index 7. A fresh array and
            // initializer are created on every invoke().
            result = V1.h_2.b("kotlin.Unit", V1.j.d.a, new V1.e[0], new DescriptorInitializer(serializer, 7));
            break;
         default:
            F_2 generated = ((X1.p0_2)this.target).b_4;
            // Falls back to X1.q0_2.a in two cases: when b_4 is null, and when childSerializers()
            // returns null. A non-null array is returned as is.
            if (generated != null) {
               T1.b[] childSerializers = generated.childSerializers();
               result = childSerializers;
               if (childSerializers != null) {
                  break;
               }
            }

            result = X1.q0_2.a;
      }

      return result;
   }
}
