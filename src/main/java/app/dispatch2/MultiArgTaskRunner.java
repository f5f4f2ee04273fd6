/*
 * Runs one of many deferred three-argument calls chosen by an integer kind, so a single Runnable
 * type can be queued on any executor. The constructor stores a target and two arguments. run()
 * casts them to the types that kind expects and hands them to one static method, or in kind 13
 * performs a purchase-record update directly. Types are not checked until run(), so a mismatched
 * triple fails there with ClassCastException.
 */
package app.dispatch2;

import K1.s_2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseKt$childEvents$1$listener$1;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Dk;
import com.inmobi.media.ci;
import com.inmobi.media.ja;
import com.inmobi.media.l1_2;
import com.ironsource.B2;
import com.ironsource.U8;
import com.ironsource.Va;
import com.ironsource.ae;
import com.ironsource.h2_2;
import com.ironsource.mediationsdk.AbstractAdapter;
import com.ironsource.mediationsdk.c_2;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.oe;
import com.ironsource.oe$d;
import com.ironsource.qb;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.vungle.ads.internal.protos.Sdk$SDKError;

import com.zenlavex.livetalk.db.UserDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Instances are immutable, and each run() performs exactly one dispatch, so posting the same
 * object twice repeats the call.
 */
public final class MultiArgTaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArgument;
    public final Object secondArgument;

    /**
     * Unlike the two-argument runner, target comes before kind here, so callers must watch the
     * parameter order.
     */
    public MultiArgTaskRunner(Object target, int kind, Object firstArgument, Object secondArgument) {
        this.kind = kind;
        this.target = target;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public void run() {
        // Kinds 0 to 14 map to specific calls, and every other value, negatives included, goes to
        // the default branch.
        switch (kind) {
            case 0:
                // Kind 0 takes an l1_2 as target with the Dk as first argument, the reverse of the
                // Dk overloads used by the two-argument runner.
                Dk.a((l1_2) target, (Dk) firstArgument, (InMobiAdRequestStatus) secondArgument);
                break;
            case 1:
                ja.a((ja) target, (ci) firstArgument, (Context) secondArgument);
                break;
            case 2:
                DefaultSpecialEffectsController.c((ArrayList) target, (SpecialEffectsController.Operation) firstArgument, (DefaultSpecialEffectsController) secondArgument);
                break;
            case 3:
                MediaSourceEventListener.EventDispatcher.e((MediaSourceEventListener.EventDispatcher) target, (MediaSourceEventListener) firstArgument, (MediaLoadData) secondArgument);
                break;
            case 4:
                CrashlyticsCore.i((CrashlyticsCore) target, (Throwable) firstArgument, (Map) secondArgument);
                break;
            case 5:
                DatabaseKt$childEvents$1$listener$1.a((s_2) target, (DataSnapshot) firstArgument, (String) secondArgument);
                break;
            case 6:
                ConfigGetParameterHandler.a((BiConsumer) target, (String) firstArgument, (ConfigContainer) secondArgument);
                break;
            case 7:
                B2.O((B2) target, (View) firstArgument, (FrameLayout.LayoutParams) secondArgument);
                break;
            case 8:
                Va.e((Va) target, (LevelPlayAdError) firstArgument, (LevelPlayAdInfo) secondArgument);
                break;
            case 9:
                h2_2.b((h2_2) target, (ImpressionDataListener) firstArgument, (U8) secondArgument);
                break;
            case 10:
                c_2.f((AbstractAdapter) target, (String) firstArgument, (List) secondArgument);
                break;
            case 11:
                oe$d.b((oe) target, (Context) firstArgument, (ae) secondArgument);
                break;
            case 12:
                qb.d((Context) target, (LevelPlayInitRequest) firstArgument, (LevelPlayInitListener) secondArgument);
                break;
            case 13:
                // The cast names are local to the whole switch body, so adding a case that reuses
                // these names needs its own braces.
                UserDataRepository repository = (UserDataRepository) target;
                String first = (String) firstArgument;
                String second = (String) secondArgument;
                // Both strings go straight to the purchase DAO on whichever thread runs this task,
                // which keeps the database write off the caller's thread when the task is posted
                // to a background executor.
                repository.purchaseDao.update(first, second);
                break;
            case 14:
                com.vungle.ads.p_2.d((Sdk$SDKError.b) target, (String) firstArgument, (com.vungle.ads.internal.util.k_2) secondArgument);
                break;
            default:
                // Any unmatched kind expects a load listener, a String and a Throwable, and fails
                // with ClassCastException if given anything else.
                UnityAds.b((IUnityAdsLoadListener) target, (String) firstArgument, (Throwable) secondArgument);
                break;
        }
    }
}
