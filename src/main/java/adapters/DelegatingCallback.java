package adapters;

import app.callbacks.CallbackAdapter;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.scheduler.RequirementsWatcher;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.remote.AnonymousSignInHandler;
import com.firebase.ui.auth.data.remote.SignInKickstarter;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.ui.phone.CheckPhoneNumberFragment;
import com.firebase.ui.auth.viewmodel.phone.PhoneProviderResponseHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.common.collect.ImmutableList;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.ironsource.B_2;
import com.ironsource.C_2;
import com.ironsource.E_2;
import com.ironsource.I_2;
import com.ironsource.Z6;
import com.ironsource.Zb;
import com.ironsource.f4;
import com.ironsource.sdk.controller.v_2;
import com.unity3d.services.core.webview.WebView;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.vungle.ads.internal.ui.AdActivity;

import java.util.List;
import java.util.concurrent.Callable;

import functions.FragmentResultFunction;

import listeners.DonePressedListener;

/**
 * Callback adapter implementing several listener interfaces. Each call is forwarded to
 * {@code target}; where an interface has more than one target method, {@code kind} selects it.
 */

public final class DelegatingCallback implements
    DonePressedListener,
    CacheWriter.ProgressListener,
    AnalyticsEventLogger,
    Deferred.DeferredHandler,
    Continuation,
    DefaultTrackSelector.TrackInfo.Factory,
    OnFailureListener,
    E_2,
    f4.d,
    ListenerSet.Event,
    Consumer,
    CanvasCompat.CanvasOperation,
    OnApplyWindowInsetsListener,
    RequirementsWatcher.Listener,
    FragmentResultListener,
    OnSuccessListener,
    NavigationBarView.OnItemSelectedListener,
    PurchaseHistoryResponseListener
{

    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * E_2 callback
     */
    @Override
    public B_2 a(C_2 first, I_2 second) {
        return Zb.l((Zb) target, first, second);
    }

    /**
     * f4.d callback
     */
    @Override
    public void a(Z6 value) {
        v_2.e((v_2) target, value);
    }

    /**
     * Consumer callback
     */
    @Override
    public void accept(Object object) {
        ((ImmutableList.Builder<CuesWithTiming>) target).add((CuesWithTiming) object);
    }

    /**
     * TrackInfo factory callback
     */
    @Override
    public List create(
        int rendererIndex,
        TrackGroup group,
        int[] support
    ) {
        return DefaultTrackSelector.a((DefaultTrackSelector.Parameters) target, rendererIndex, group, support);
    }

    /**
     * Deferred handler callback
     */
    @Override
    public void handle(
        Provider provider
    ) {

        switch (kind) {
            case 13 -> CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) target, provider);
            default -> AndroidAuthTokenProvider.d((AndroidAuthTokenProvider) target, provider);
        }
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 2 -> SimpleBasePlayer.d((Tracks) target, (Player.Listener) listener);
            default -> DefaultAnalyticsCollector.i0((AnalyticsListener.EventTime) target, (AnalyticsListener) listener);
        }
    }

    /**
     * AnalyticsEventLogger callback
     */
    @Override
    public void logEvent(
        String eventName,
        Bundle params
    ) {
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) target, eventName, params);
    }

    /**
     * OnApplyWindowInsetsListener callback
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(
        View v, WindowInsetsCompat insets
    ) {
        return switch (kind) {
            case 19 -> WebView.a((WebView) target, v, insets);
            default -> AdActivity.a((AdActivity) target, v, insets);
        };
    }

    /**
     * DonePressed callback
     */
    @Override
    public void onDonePressed() {
        CheckPhoneNumberFragment.b((CheckPhoneNumberFragment) target);
    }

    /**
     * OnFailure callback
     */
    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            case 0 -> PhoneProviderResponseHandler.a((PhoneProviderResponseHandler) target, e);
            case 21 -> LoginActivity.onSignInFailure((LoginActivity) target, e);
            case 23 -> KickoffActivity.n((KickoffActivity) target, e);
            default -> SignInKickstarter.d((SignInKickstarter) target, e);
        }
    }

    /**
     * FragmentResultListener callback
     */
    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        FragmentKt.a((FragmentResultFunction) target, requestKey, result);
    }

    /**
     * NavigationBarView.OnItemSelectedListener callback
     */
    @Override
    public boolean onNavigationItemSelected(
        MenuItem navItem
    ) {
        return NavigationUI.e((NavController) target, navItem);
    }

    /**
     * ProgressListener callback
     */
    @Override
    public void onProgress(
        long requestLength,
        long bytesCached,
        long newBytesCached
    ) {

        ProgressiveDownloader.a((ProgressiveDownloader) target, requestLength, bytesCached, newBytesCached);
    }


    /**
     * PurchaseHistoryResponseListener callback
     */
    @Override
    public void onPurchaseHistoryResponse(
        BillingResult result,
        List<PurchaseHistoryRecord> history
    ) {
        var bm = (BillingManager) target;

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        boolean purchased = history != null && history.size() != 0;
        bm.purchased = purchased;
        SessionPrefs.setPurchased(bm.context, purchased);

        bm.billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),
            new CallbackAdapter(bm, 17)
        );
    }

    /**
     * Requirements State Changed callback
     */
    @Override
    public void onRequirementsStateChanged(
        RequirementsWatcher requirementsWatcher,
        int stateFlags
    ) {
        DownloadManager.a((DownloadManager) target, requirementsWatcher, stateFlags);
    }


    /**
     * OnSuccessListener callback
     */
    @Override
    public void onSuccess(Object object) {
        switch (kind) {
            case 9 -> AuthMethodPickerActivity.p((com.firebase.ui.auth.ui.idp.b) target, object);
            default -> AnonymousSignInHandler.b((AnonymousSignInHandler) target, (AuthResult) object);
        }
    }

    /**
     * CanvasOperation callback
     */
    @Override
    public void run(Canvas canvas) {
        switch (kind) {
            case 10 -> MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
            default -> NavigationView.a((NavigationView) target, canvas);
        }
    }

    /**
     * Continuation callback
     */
    @Override
    public Object then(
        Task task
    ) {

        return switch (kind) {
            case 14 -> CrashlyticsWorker.d((Runnable) target, task);
            default -> CrashlyticsWorker.a((Callable) target, task);
        };
    }
}
