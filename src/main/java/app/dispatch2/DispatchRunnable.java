/*
 * A Runnable that defers one call on a stored object until run() is invoked. The constructor fixes
 * both the object and an index. run() casts the object to the type that index expects and passes
 * it to the matching static method, except in cases 17 and 27, which call an instance method on
 * it. The caller is responsible for pairing the index with the object's type, and nothing checks
 * that pairing before run().
 */
package app.dispatch2;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.InvalidationTracker;
import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorStatement;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import com.firebase.ui.auth.ui.InvisibleFragmentBase;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.media.Dk;
import com.inmobi.media.l1_2;
import com.inmobi.media.la;
import com.ironsource.B2;
import com.ironsource.Da;
import com.ironsource.Jd;
import com.ironsource.adapters.inmobi.rewardedvideo.InMobiRewardedVideoAdapter;
import com.ironsource.adapters.vungle.interstitial.VungleInterstitialAdapter;
import com.ironsource.g6;
import com.ironsource.ga;
import com.ironsource.hb;
import com.ironsource.m6;
import com.ironsource.x1_2;
import com.ironsource.xa;
import com.mbridge.msdk.config.component.common.network.retry.c_2;
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView;

// Runs one of several single-argument callbacks, selected by caseIndex.
public final class DispatchRunnable implements Runnable {
   /**
    * Set once at construction and never changed, so every run() of one instance takes the same
    * branch.
    */
   public final int caseIndex;
   /**
    * Held as Object so one class can serve every case. Its real type must match what the selected
    * case casts to, or run() throws ClassCastException.
    */
   public final Object target;

   /**
    * The target comes before the index, the reverse of the field order, so callers must pass them
    * in this order.
    */
   public DispatchRunnable(Object target, int caseIndex) {
      this.caseIndex = caseIndex;
      this.target = target;
   }

   public final void run() {
      switch (this.caseIndex) {
         case 0:
            Dk.b((Dk)this.target);
            break;
         case 1:
            l1_2.c((l1_2)this.target);
            break;
         case 2:
            la.b((la)this.target);
            break;
         case 3:
            // Here the target must be an InMobiInterstitial, even though the called method belongs
            // to the rewarded video adapter. The cast follows the argument type, not the class
            // that owns the method.
            InMobiRewardedVideoAdapter.a((InMobiInterstitial)this.target);
            break;
         case 4:
            VungleInterstitialAdapter.a((com.vungle.ads.M)this.target);
            break;
         case 5:
            ComponentActivity.c((ComponentActivity)this.target);
            break;
         case 6:
            ComponentDialog.a((ComponentDialog)this.target);
            break;
         case 7:
            ContentLoadingProgressBar.b((ContentLoadingProgressBar)this.target);
            break;
         case 8:
            PreloadMediaSource.b((PreloadMediaSource)this.target);
            break;
         case 9:
            SphericalGLSurfaceView.a((SphericalGLSurfaceView)this.target);
            break;
         case 10:
            // Case 10 expects a Context rather than an instance of the class whose method is
            // called.
            ProfileInstallerInitializer.c((Context)this.target);
            break;
         case 11:
            InvalidationTracker.a((InvalidationTracker)this.target);
            break;
         case 12:
            QueryInterceptorDatabase.i((QueryInterceptorDatabase)this.target);
            break;
         case 13:
            QueryInterceptorStatement.f((QueryInterceptorStatement)this.target);
            break;
         case 14:
            DelayMetCommandHandler.b((DelayMetCommandHandler)this.target);
            break;
         case 15:
            InvisibleFragmentBase.b((InvisibleFragmentBase)this.target);
            break;
         case 16:
            CarouselLayoutManager.a((CarouselLayoutManager)this.target);
            break;
         case 17:
            ((MaterialBackOrchestrator)this.target).startListeningForBackCallbacksWithPriorityOverlay();
            break;
         case 18:
            B2.M((B2)this.target);
            break;
         case 19:
            Da.f((Da)this.target);
            break;
         case 20:
            Jd.h((Jd)this.target);
            break;
         case 21:
            g6.I((g6)this.target);
            break;
         case 22:
            hb.e((hb)this.target);
            break;
         case 23:
            com.ironsource.lifecycle.b.c((com.ironsource.lifecycle.b)this.target);
            break;
         case 24:
            m6.f((m6)this.target);
            break;
         case 25:
            // The target is cast to ga but passed to a static method of x1_2, so here the argument
            // type and the owning class differ.
            x1_2.e((ga)this.target);
            break;
         case 26:
            xa.h((xa)this.target);
            break;
         case 27:
            ((c_2)this.target).c();
            break;
         case 28:
            com.mbridge.msdk.config.component.info.provider.subprovider.e.b((com.mbridge.msdk.config.component.info.provider.subprovider.e)this.target);
            break;
         // Any index outside 0 to 28, including negatives, lands here. A mistaken index still
         // casts the target to MoreOfferContainerView and fails with ClassCastException unless the
         // target happens to be of that type.
         default:
            MoreOfferContainerView.b((MoreOfferContainerView)this.target);
      }
   }
}
