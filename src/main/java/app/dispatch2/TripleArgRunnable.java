/*
 * Turns one of twenty-one three-argument static calls into a Runnable. Either constructor stores
 * three objects and an integer selector, and run casts them to the types the chosen branch
 * expects. Five branches pass thirdArg before secondArg, and the second constructor takes the
 * String right after firstArg so that it lands in thirdArg.
 */
package app.dispatch2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.room.QueryInterceptorDatabase;
import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;
import androidx.webkit.internal.WebViewRenderProcessClientAdapter;

import channels.EventProducer;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseKt$childEvents$1$listener$1;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.samples.apps.mlkit.FrameMetadata;
import com.google.firebase.samples.apps.mlkit.NsfwImageProcessor;
import com.inmobi.media.ci;
import com.inmobi.media.va;
import com.ironsource.L9;
import com.ironsource.ce;
import com.ironsource.f5;
import com.ironsource.ge;
import com.ironsource.ie;
import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseInterface;
import com.ironsource.mediationsdk.c_2;
import com.ironsource.pe;
import com.ironsource.qb$a;
import com.ironsource.xa;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.services.core.properties.SdkProperties;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.webrtc.EglRenderer;
import org.webrtc.VideoFrame;

public final class TripleArgRunnable implements Runnable {
    public final int selector;
    /**
     * Always passed as the first argument of the chosen call.
     */
    public final Object firstArg;
    /**
     * Passed second by most branches, but last in cases 5, 7, 12 and 18 and in the default.
     */
    public final Object secondArg;
    /**
     * Filled by the String parameter of the second constructor. The swapping branches pass it in
     * the middle position.
     */
    public final Object thirdArg;

    /**
     * Arguments are stored in parameter order: firstArg, secondArg and thirdArg.
     */
    public TripleArgRunnable(Object firstArg, int selector, Object secondArg, Object thirdArg) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {
        // Selectors 0 to 19 pick a fixed branch, and any other value, including negatives, takes
        // the default. All casts happen here, so a mismatched argument surfaces as
        // ClassCastException at run time, while null passes every cast.
        switch (this.selector) {
            case 0:
                va.a((ci) this.firstArg, (va) this.secondArg, (String) this.thirdArg);
                return;
            case 1:
                DefaultSpecialEffectsController.i((FragmentTransitionImpl) this.firstArg, (View) this.secondArg, (Rect) this.thirdArg);
                return;
            case 2:
                // thirdArg is passed uncast as Object, so any value, or null, is accepted.
                Util.a((SettableFuture) this.firstArg, (Runnable) this.secondArg, this.thirdArg);
                return;
            case 3:
                AudioRendererEventListener.EventDispatcher.h((AudioRendererEventListener.EventDispatcher) this.firstArg, (Format) this.secondArg, (DecoderReuseEvaluation) this.thirdArg);
                return;
            case 4:
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) this.firstArg, (ImmutableMap) this.secondArg, (Timeline) this.thirdArg);
                return;
            case 5:
                // Passes thirdArg before secondArg, so the String goes in the middle and the List
                // last. Built with the second constructor, the String lands in thirdArg directly.
                QueryInterceptorDatabase.g((QueryInterceptorDatabase) this.firstArg, (String) this.thirdArg, (List) this.secondArg);
                return;
            case 6:
                WebViewRenderProcessClientAdapter.b((WebViewRenderProcessClient) this.firstArg, (WebView) this.secondArg, (WebViewRenderProcess) this.thirdArg);
                return;
            case 7:
                // Both swapped arguments are Strings, so a caller who stores them the wrong way
                // round gets no error. Only the field positions decide which string goes where.
                CrashlyticsCore.g((CrashlyticsCore) this.firstArg, (String) this.thirdArg, (String) this.secondArg);
                return;
            case 8:
                DatabaseKt$childEvents$1$listener$1.d((EventProducer) this.firstArg, (DataSnapshot) this.secondArg, (String) this.thirdArg);
                return;
            case 9:
                EnhancedIntentService.a((EnhancedIntentService) this.firstArg, (Intent) this.secondArg, (TaskCompletionSource) this.thirdArg);
                return;
            case 10:
                NsfwImageProcessor.a((NsfwImageProcessor) this.firstArg, (VideoFrame.I420Buffer) this.secondArg, (FrameMetadata) this.thirdArg);
                return;
            case 11:
                // firstArg and thirdArg are both cast to ce, on either side of the listener.
                L9.d((ce) this.firstArg, (InitListener) this.secondArg, (ce) this.thirdArg);
                return;
            case 12:
                // Same swap as case 5: the String from thirdArg goes before the List from
                // secondArg.
                c_2.d((AdapterBaseInterface) this.firstArg, (String) this.thirdArg, (List) this.secondArg);
                return;
            case 13:
                pe.j((Context) this.firstArg, (ie) this.secondArg, (ge) this.thirdArg);
                return;
            case 14:
                qb$a.b((LevelPlayInitListener) this.firstArg, (f5) this.secondArg, (ce) this.thirdArg);
                return;
            case 15:
                xa.q((LevelPlayAdInfo) this.firstArg, (LevelPlayAdError) this.secondArg, (xa) this.thirdArg);
                return;
            case 16:
                SdkProperties.a((IUnityAdsInitializationListener) this.firstArg, (UnityAds.UnityAdsInitializationError) this.secondArg, (String) this.thirdArg);
                return;
            case 17:
                com.vungle.ads.internal.downloader.b.a((com.vungle.ads.internal.downloader.d) this.firstArg, (com.vungle.ads.internal.downloader.b) this.secondArg, (com.vungle.ads.internal.downloader.a_2) this.thirdArg);
                return;
            case 18:
                // secondArg is passed uncast as the last argument, after the String from thirdArg.
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.b((com.mbridge.msdk.config.dynamic.binddata.wrapper.b) this.firstArg, (String) this.thirdArg, this.secondArg);
                return;
            case 19:
                EglRenderer.b((EglRenderer) this.firstArg, (CountDownLatch) this.secondArg, (EglRenderer.RenderListener) this.thirdArg);
                return;
            default:
                // Also swaps: the String from thirdArg comes before the Throwable from secondArg.
                // Every selector above 19 or below 0 lands here.
                UnityAds.c((IUnityAdsLoadListener) this.firstArg, (String) this.thirdArg, (Throwable) this.secondArg);
                return;
        }
    }

    // The string becomes the third argument, the object after it the second.
    public TripleArgRunnable(Object firstArg, String thirdArg, Object secondArg, int selector) {
        this.selector = selector;
        this.firstArg = firstArg;
        this.thirdArg = thirdArg;
        this.secondArg = secondArg;
    }
}
