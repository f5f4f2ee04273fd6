/*
 * Runs one of many deferred calls chosen by an integer kind, so one Runnable class can be posted
 * to an executor or handler instead of a separate class per call. The constructor only stores
 * kind, target and argument. run() later casts target and argument to the types that kind expects
 * and passes both to one static method. Nothing is checked when the object is built, so a mismatch
 * between kind and the objects supplied shows up only when run() executes.
 */
package app.dispatch2;

import android.net.Uri;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.work.impl.WorkerWrapper;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Dk;
import com.inmobi.media.gk;
import com.inmobi.media.jh;
import com.inmobi.media.l1_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.Nd;
import com.ironsource.Sa;
import com.ironsource.Va;
import com.ironsource.adapters.vungle.banner.VungleBannerAdapter;
import com.ironsource.c3;
import com.ironsource.hb;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.qb;
import com.ironsource.ua;
import com.ironsource.vf;
import com.ironsource.x9;
import com.ironsource.xa;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Each instance is immutable and makes exactly one dispatch per run() call; running it twice
 * repeats the call.
 */
public final class CallbackTaskRunner implements Runnable {
    /**
     * Selects the branch in run(): 0 to 28 map to specific calls, and every other value, including
     * negatives, falls to the default branch.
     */
    public final int kind;
    /**
     * Receives the first parameter of the selected call and must have the type that kind's branch
     * casts to, or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Receives the second parameter and must have the type that kind's branch casts to, or run()
     * throws ClassCastException.
     */
    public final Object argument;

    public CallbackTaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Branches 0 to 2 reuse the overloaded static Dk.a and Dk.b, so the argument's runtime
        // type, such as gk, Map or InMobiAdRequestStatus, must match the cast of the branch chosen
        // by kind.
        switch (kind) {
            case 0:
                Dk.a((Dk) target, (gk) argument);
                break;
            case 1:
                Dk.b((Dk) target, (Map) argument);
                break;
            case 2:
                Dk.a((Dk) target, (InMobiAdRequestStatus) argument);
                break;
            case 3:
                jh.b((w1.l_2) target, (jh) argument);
                break;
            case 4:
                l1_2.a((l1_2) target, (gk) argument);
                break;
            case 5:
                InMobiSdk.b((SdkInitializationListener) target, (String) argument);
                break;
            case 6:
                VungleBannerAdapter.a((JSONObject) target, (VungleBannerAdapter) argument);
                break;
            case 7:
                W0.a_2.a((W0.a_2) target, (HashMap) argument);
                break;
            case 8:
                Y0.b.a((Y0.b) target, (String) argument);
                break;
            case 9:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) argument);
                break;
            case 10:
                ViewTransition.a((ViewTransition) target, (View[]) argument);
                break;
            case 11:
                SimpleBasePlayer.p((SimpleBasePlayer) target, (ListenableFuture) argument);
                break;
            case 12:
                AudioRendererEventListener.EventDispatcher.d((AudioRendererEventListener.EventDispatcher) target, (DecoderCounters) argument);
                break;
            case 13:
                AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher) target, (AudioSink.AudioTrackConfig) argument);
                break;
            case 14:
                DrmSessionEventListener.EventDispatcher.d((DrmSessionEventListener.EventDispatcher) target, (DrmSessionEventListener) argument);
                break;
            case 15:
                DownloadHelper.c((DownloadHelper) target, (IOException) argument);
                break;
            case 16:
                WorkerWrapper.a((WorkerWrapper) target, (ListenableFuture) argument);
                break;
            // Kind 17 lets a caller hand work to another thread and block until it finishes by
            // acquiring the semaphore after posting this task.
            case 17: {
                Runnable action = (Runnable) target;
                Semaphore semaphore = (Semaphore) argument;
                action.run();
                // Release comes after action.run(), so a thread waiting on the semaphore resumes
                // only once the action has returned normally; if the action throws, no permit is
                // released.
                semaphore.release();
                break;
            }
            case 18:
                RemovalListeners.b((RemovalListener) target, (RemovalNotification) argument);
                break;
            case 19:
                Nd.c((RewardedAd) target, (Nd) argument);
                break;
            case 20:
                Va.f((Va) target, (LevelPlayAdError) argument);
                break;
            case 21:
                c3.b((IronSourceError) target, (c3) argument);
                break;
            case 22:
                hb.i((hb) target, (String) argument);
                break;
            case 23:
                hb.k((hb) target, (LevelPlayAdError) argument);
                break;
            case 24:
                qb.e((LevelPlayInitListener) target, (Sa) argument);
                break;
            case 25:
                vf.c((TestSuiteActivity) target, (LevelPlayBannerAdView) argument);
                break;
            case 26:
                x9.c((IronSourceError) target, (x9) argument);
                break;
            case 27:
                xa.m((xa) target, (ua) argument);
                break;
            case 28:
                xa.n((LevelPlayAdError) target, (xa) argument);
                break;
            // The catch-all branch casts both target and argument to String, so an unknown kind
            // paired with non-String objects fails with ClassCastException.
            default:
                com.mbridge.msdk.config.manager.a_2.c((String) target, (String) argument);
                break;
        }
    }
}
