/*
 * Forwards each window visibility change reported by a ViewTreeObserver to Eo.a, together with the
 * owner given at construction. It keeps no state beyond that owner.
 */
package app.dispatch2;

import K1.s_2;

import android.view.ViewTreeObserver;

import com.inmobi.media.Eo;

public final class WindowVisibilityListener implements ViewTreeObserver.OnWindowVisibilityChangeListener {
   public final s_2 owner;

   public WindowVisibilityListener(s_2 owner) {
      this.owner = owner;
   }

   public final void onWindowVisibilityChanged(int visibility) {
      Eo.a(this.owner, visibility);
   }
}
