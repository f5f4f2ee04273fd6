/*
 * A Runnable that stores three objects and an index. On run(), it casts the objects to the types
 * the index requires and makes one static call with them in order. This lets code that accepts
 * only a Runnable carry a three-argument call. The objects are held by reference, so changes made
 * to them after construction are seen when run() executes. Only the caller pairs the index with
 * the argument types, and a mismatch surfaces as a ClassCastException inside run().
 */
package app.dispatch2;

import K1.s_2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.room.QueryInterceptorDatabase;
import androidx.room.QueryInterceptorProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseKt$childEvents$1$listener$1;
import com.inmobi.media.Ok;
import com.inmobi.media.l1_2;
import com.inmobi.media.vo;
import com.inmobi.media.y3;
import com.inmobi.unifiedId.InMobiUnifiedIdInterface;
import com.ironsource.H9;
import com.ironsource.S1_2;
import com.ironsource.S1_2$c;
import com.ironsource.Va;
import com.ironsource.W2;
import com.ironsource.W2$a;
import com.ironsource.Yb;
import com.ironsource.a3;
import com.ironsource.b9;
import com.ironsource.ce;
import com.ironsource.e8;
import com.ironsource.ge;
import com.ironsource.ie;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.c_2;
import com.ironsource.oe;
import com.ironsource.oe$d;
import com.ironsource.pe;
import com.ironsource.pe$a;
import com.ironsource.qb;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.vungle.ads.internal.load.d$a;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.webrtc.EglRenderer;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

// Runs one of several three-argument callbacks, selected by caseIndex.
public final class MultiArgRunnable implements Runnable {
   /**
    * Set once at construction, so an instance always dispatches to the same case.
    */
   public final int caseIndex;
   /**
    * The three argument fields are declared Object so one class covers every case, and each case
    * decides their types. For example, case 5 reads first as a QueryInterceptorDatabase, second as
    * a String and third as an Object[].
    */
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * The index sits in the second parameter position, so calls read (first, index, second, third)
    * rather than matching the field order.
    */
   public MultiArgRunnable(Object first, int caseIndex, Object second, Object third) {
      this.caseIndex = caseIndex;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public final void run() {
      // Casting a null reference never fails, so a null in any slot passes through to the called
      // method, which then decides how to handle it.
      switch (this.caseIndex) {
         case 0:
            Ok.b((InMobiUnifiedIdInterface)this.first, (JSONObject)this.second, (Error)this.third);
            break;
         case 1:
            l1_2.a((l1_2)this.first, (w1.a_2)this.second, (w1.l_2)this.third);
            break;
         case 2:
            y3.a((y3)this.first, (ViewGroup)this.second, (vo)this.third);
            break;
         case 3:
            Util.c((ListenableFuture)this.first, (SettableFuture)this.second, (AsyncFunction)this.third);
            break;
         case 4:
            VideoRendererEventListener.EventDispatcher.h((VideoRendererEventListener.EventDispatcher)this.first, (Format)this.second, (DecoderReuseEvaluation)this.third);
            break;
         case 5:
            QueryInterceptorDatabase.k((QueryInterceptorDatabase)this.first, (String)this.second, (Object[])this.third);
            break;
         case 6:
            QueryInterceptorDatabase.q((QueryInterceptorDatabase)this.first, (SupportSQLiteQuery)this.second, (QueryInterceptorProgram)this.third);
            break;
         case 7:
            WorkerUpdater.b((androidx.work.impl.utils.futures.SettableFuture)this.first, (WorkManagerImpl)this.second, (WorkRequest)this.third);
            break;
         case 8:
            DatabaseKt$childEvents$1$listener$1.c((s_2)this.first, (DataSnapshot)this.second, (String)this.third);
            break;
         case 9:
            S1_2$c.b((S1_2)this.first, (String)this.second, (S1_2.d)this.third);
            break;
         case 10:
            Va.k((Va)this.first, (LevelPlayReward)this.second, (LevelPlayAdInfo)this.third);
            break;
         case 11:
            // Case 11 takes two Views in the second and third slots. Swapping them at construction
            // would not be caught by the casts.
            W2$a.i((W2)this.first, (View)this.second, (View)this.third);
            break;
         case 12:
            Yb.Q((Yb)this.first, (AdapterNativeAdData)this.second, (AdapterNativeAdViewBinder)this.third);
            break;
         case 13:
            a3.c((a3)this.first, (H9)this.second, (e8)this.third);
            break;
         case 14:
            c_2.e((AdapterBaseInterface)this.first, (String)this.second, (List)this.third);
            break;
         case 15:
            oe$d.c((oe)this.first, (ce)this.second, (b9)this.third);
            break;
         case 16:
            // Case 16 takes a Context first, so first is not always an instance of the class being
            // called.
            pe.e((Context)this.first, (ie)this.second, (ge)this.third);
            break;
         case 17:
            pe$a.c((ge)this.first, (ce)this.second, (b9)this.third);
            break;
         case 18:
            // first and third are both cast to ce, so the same object or two different ones may
            // fill those slots.
            qb.f((ce)this.first, (LevelPlayInitListener)this.second, (ce)this.third);
            break;
         case 19:
            com.ironsource.sdk.controller.v_2.b((com.ironsource.sdk.controller.v_2)this.first, (Context)this.second, (CountDownLatch)this.third);
            break;
         case 20:
            d$a.b((com.vungle.ads.internal.load.d)this.first, (T0.j)this.second, (com.vungle.ads.internal.network.f)this.third);
            break;
         case 21:
            EglRenderer.f((EglRenderer)this.first, (CountDownLatch)this.second, (EglRenderer.FrameListener)this.third);
            break;
         case 22:
            VideoFileRenderer.d((VideoFileRenderer)this.first, (VideoFrame.I420Buffer)this.second, (VideoFrame)this.third);
            break;
         // Every index outside 0 to 22 falls to this call. An unknown index still casts its
         // arguments to IUnityAdsShowListener, String and Throwable instead of being ignored.
         default:
            UnityAds.a((IUnityAdsShowListener)this.first, (String)this.second, (Throwable)this.third);
      }

   }
}
