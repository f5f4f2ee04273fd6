/*
 * Packs one deferred call into a Runnable so it can be posted to a handler or executor. kind
 * selects one of thirty calls, and target and argument are cast to that call's parameter types
 * only when run() executes. Nothing is checked at construction, so a mismatched kind, target or
 * argument surfaces later as a ClassCastException on whichever thread runs it. run() has no guard,
 * so running the same instance twice repeats the call.
 */
package app.dispatch;

import coroutines.ResumableContinuation;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.room.QueryInterceptorDatabase;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.WorkForegroundRunnable;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.settings.SettingsProvider;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.Dk;
import com.inmobi.media.J5;
import com.inmobi.media.V1_2;
import com.inmobi.media.W1_2;
import com.inmobi.media.ci;
import com.inmobi.media.e2_2;
import com.inmobi.media.eh;
import com.inmobi.media.fh;
import com.inmobi.media.l1_2;
import com.ironsource.B2;
import com.ironsource.B_2;
import com.ironsource.Jd;
import com.ironsource.Nd;
import com.ironsource.Va;
import com.ironsource.adapters.mintegral.MintegralAdapter;
import com.ironsource.lg;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlayAdInfo;

import core.UnitValue;

import purchase.PurchaseRequest;

import webview.WebContainer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

public final class DispatchRunnable implements Runnable {
    public final Object argument;
    /**
     * Selects the branch in run(). Values outside 0 to 28, including negative ones, all reach the
     * final default call.
     */
    public final int kind;
    /**
     * Passed as the first parameter. In most kinds it has the type of the class whose static
     * method is called. For kinds 2, 6, 9, 11, 17, 20 and 23 and the default branch it is some
     * other type, such as a Map, List, queue, WebView or String. For kind 0 it is the receiver of
     * an instance call.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // The only instance call: the continuation is resumed with UnitValue.INSTANCE through
            // the HandlerDispatcher carried in argument.
            case 0:
                ((ResumableContinuation) this.target).resumeOn((HandlerDispatcher) this.argument, UnitValue.INSTANCE);
                return;
            case 1:
                Dk.a((Dk) this.target, (V1_2) this.argument);
                return;
            // The target is a plain Map, not a J5, and the Context comes second.
            case 2:
                J5.a((Map) this.target, (Context) this.argument);
                return;
            case 3:
                W1_2.a((W1_2) this.target, (RelativeLayout) this.argument);
                return;
            case 4:
                ci.d((ci) this.target, (String) this.argument);
                return;
            case 5:
                e2_2.b((e2_2) this.target, (AdMetaInfo) this.argument);
                return;
            // The purchase request is the first parameter and the eh value the second, both handed
            // to fh.
            case 6:
                fh.a((PurchaseRequest) this.target, (eh) this.argument);
                return;
            case 7:
                l1_2.a((l1_2) this.target, (ci) this.argument);
                return;
            case 8:
                LevelPlayNativeAd.e((LevelPlayNativeAd) this.target, (IronSourceError) this.argument);
                return;
            // The WebView comes first and the action second, then both are given to the static
            // perform method on the action's own type.
            case 9:
                WebContainer.WebViewAction.perform((WebView) this.target, (WebContainer.WebViewAction) this.argument);
                return;
            case 10:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) this.target, (Typeface) this.argument);
                return;
            // The imported SettableFuture is Guava's; kind 18 spells out the androidx.work
            // SettableFuture in full to keep the two apart.
            case 11:
                Util.b((SettableFuture) this.target, (ListenableFuture) this.argument);
                return;
            case 12:
                AudioRendererEventListener.EventDispatcher.g((AudioRendererEventListener.EventDispatcher) this.target, (Exception) this.argument);
                return;
            // For kinds 13 and 14 the DownloadHelper or PreloadMediaSource is passed first and its
            // callback or Timeline second.
            case 13:
                DownloadHelper.e((DownloadHelper) this.target, (DownloadHelper.Callback) this.argument);
                return;
            case 14:
                PreloadMediaSource.e((PreloadMediaSource) this.target, (Timeline) this.argument);
                return;
            case 15:
                VideoRendererEventListener.EventDispatcher.e((VideoRendererEventListener.EventDispatcher) this.target, (DecoderCounters) this.argument);
                return;
            case 16:
                QueryInterceptorDatabase.m((QueryInterceptorDatabase) this.target, (String) this.argument);
                return;
            // Here the collection is the target and the ConstraintTracker is the argument, the
            // reverse of most cases.
            case 17:
                ConstraintTracker.a((List) this.target, (ConstraintTracker) this.argument);
                return;
            case 18:
                WorkForegroundRunnable.a((WorkForegroundRunnable) this.target, (androidx.work.impl.utils.futures.SettableFuture) this.argument);
                return;
            case 19:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.argument);
                return;
            // The queue comes first and the future second, both passed to MoreExecutors.c.
            case 20:
                MoreExecutors.c((BlockingQueue) this.target, (ListenableFuture) this.argument);
                return;
            // Kinds 21 and 22 both call CrashlyticsCore statics, distinguished only by argument
            // type: a SettingsProvider for j and a Throwable for c.
            case 21:
                CrashlyticsCore.j((CrashlyticsCore) this.target, (SettingsProvider) this.argument);
                return;
            case 22:
                CrashlyticsCore.c((CrashlyticsCore) this.target, (Throwable) this.argument);
                return;
            // The subscriber and state are handed to the handler's static b, not to a handler
            // instance.
            case 23:
                RolloutsStateSubscriptionsHandler.b((RolloutsStateSubscriber) this.target, (RolloutsState) this.argument);
                return;
            case 24:
                B_2.d((B_2) this.target, (Map) this.argument);
                return;
            case 25:
                B2.N((B2) this.target, (lg) this.argument);
                return;
            // Kinds 8, 26 and 27 each carry an IronSourceError as argument, sent to three
            // different owners.
            case 26:
                Jd.k((Jd) this.target, (IronSourceError) this.argument);
                return;
            case 27:
                Nd.b((Nd) this.target, (IronSourceError) this.argument);
                return;
            case 28:
                Va.m((Va) this.target, (LevelPlayAdInfo) this.argument);
                return;
            // Catches every kind not matched above, with a String target and the adapter as the
            // argument.
            default:
                MintegralAdapter.e((String) this.target, (MintegralAdapter) this.argument);
                return;
        }
    }
}
