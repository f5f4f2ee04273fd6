package app.callbacks;

import app.actions.Action;
import app.dispatch2.EventTaskRunner;
import app.dispatch2.TaggedFunction;
import app.lifecycle.Terminable;
import app.results.ResultHolder;
import app.results.ResultListener;

import android.net.Uri;
import android.os.Bundle;

import androidx.arch.core.util.Function;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.mp4.FragmentedMp4Extractor;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.paging.ItemKeyedDataSource;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler;
import com.firebase.ui.auth.data.remote.SignInKickstarter;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.ironsource.L2;
import com.ironsource.N2;
import com.ironsource.W6;
import com.ironsource.a7;
import com.ironsource.adapters.unityads.UnityAdsAdapter;
import com.ironsource.mediationsdk.bidding.BiddingDataCallback;
import com.ironsource.sdk.controller.v_2;
import com.ironsource.ua;
import com.unity3d.ads.IUnityAdsTokenListener;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.BalanceListener;
import com.zenlavex.livetalk.db.UserDataRepository;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * One adapter serves many callback interfaces. Each method casts target to the single type it
 * forwards to, so an instance must only be registered where target has that type, or the cast
 * throws ClassCastException. Only onFailure, then(Task) and onSuccess read kind.
 */
public final class CallbackAdapter
        implements OnFailureListener,
        IUnityAdsTokenListener,
        ListenerSet.IterationFinishedEvent,

        BinarySearchSeeker.SeekTimestampConverter,
        ExtractorsFactory,
        Consumer,
        Function,
        Action,
        OnSuccessListener,
        BreadcrumbSource,
        Deferred.DeferredHandler,
        Continuation,
        SuccessContinuation,
        a7,
        N2,
        PurchasesResponseListener ,
        OnCompleteListener ,
        ResultHolder.ResultCallback {

    /**
     * Selects the branch in the three switching methods. A value matching no case goes to the
     * default branch instead of failing.
     */
    public final int kind;
    /**
     * Receives every forwarded call. It is set once in the constructor and never reassigned.
     */
    public final Object target;

    public CallbackAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public L2 a(final boolean z) {
        return ua.b((ua) target, z);
    }

    /**
     * Comes from Action and ends the target's lifecycle, so target must be Terminable here.
     */
    @Override
    public void run() {
        ((Terminable) target).terminate();
    }

    @Override
    public Extractor[] createExtractors() {
        return FragmentedMp4Extractor.a((SubtitleParser.Factory) target);
    }

    @Override
    public void accept(final Object obj) {
        // obj must be a CuesWithTiming; any other type throws ClassCastException.
        SubtitleExtractor.a((SubtitleExtractor) target, ((CuesWithTiming) obj));
    }

    @Override
    public Object apply(final Object obj) {
        return ItemKeyedDataSource.e((Function) target, (List) obj);
    }

    @Override
    public void onFailure(final Exception exc) {
        // Kinds 0, 12, 23, 25 and 26 are handled explicitly. Every other kind goes to
        // EmailProviderResponseHandler, so target must then be that type.
        switch (kind) {
            case 0:
                SocialProviderResponseHandler.f((SocialProviderResponseHandler) target, exc);
                break;
            case 12:
                AndroidAuthTokenProvider.f((TokenProvider.GetTokenCompletionListener) target, exc);
                break;
            case 23:
                GenericIdpAnonymousUpgradeLinkingHandler.g((GenericIdpAnonymousUpgradeLinkingHandler) target, exc);
                break;
            case 25:
                SignInKickstarter.f((SignInKickstarter) target, exc);
                break;
            case 26:
                CheckEmailHandler.b((CheckEmailHandler) target, exc);
                break;
            default:
                EmailProviderResponseHandler.a((EmailProviderResponseHandler) target, exc);
                break;
        }
    }

    @Override
    public void onUnityAdsTokenReady(final String str) {
        UnityAdsAdapter.e((BiddingDataCallback) target, str);
    }

    @Override
    public void invoke(final Object obj, final FlagSet flagSet) {
        SimpleBasePlayer.s((SimpleBasePlayer) target, (Player.Listener) obj, flagSet);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(final boolean z) {
        // Passes this adapter itself to c_2, not target; the same holds for the other two
        // ExtractorsFactory overloads below.
        return androidx.media3.extractor.c_2.b(this, z);
    }

    @Override
    public long timeUsToTargetTime(final long j) {
        // Converts a seek time in microseconds into a FLAC sample number, which the binary search
        // seeker uses as its target.
        return ((FlacStreamMetadata) target).getSampleNumber(j);
    }

    @Override
    public Object then(final Task task) {
        // Kind 11 runs the Callable held in target through CrashlyticsWorker. Any other kind
        // treats target as a Task.
        switch (kind) {
            case 11:
                return CrashlyticsWorker.g((Callable) target, task);
            default:
                return FirebaseRemoteConfig.e(((Task) target), task);
        }
    }

    /**
     * This is the SuccessContinuation overload. It receives the successful result rather than the
     * Task and ignores kind.
     */
    @Override
    public Task then(final Object obj) {
        return ConfigFetchHandler.b((ConfigFetchHandler.FetchResponse) target, (ConfigContainer) obj);
    }

    @Override
    public void handle(final Provider provider) {
        RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target, provider);
    }

    @Override
    public void a(final W6 w6) {
        v_2.a((v_2) target, w6);
    }

    @Override
    public void onComplete(final Task task) {
        HomeActivity.onRemoteConfigFetched((HomeActivity) target, task);
    }

    @Override
    public void registerBreadcrumbHandler(final BreadcrumbHandler breadcrumbHandler) {
        AnalyticsDeferredProxy.c((AnalyticsDeferredProxy) target, breadcrumbHandler);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(final SubtitleParser.Factory factory) {
        return androidx.media3.extractor.c_2.c(this, factory);
    }

    @Override
    public Extractor[] createExtractors(final Uri uri, final Map map) {
        return androidx.media3.extractor.c_2.a(this, uri, map);
    }

    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
        BillingManager billingManager = (BillingManager) this.target;
        // Response code 0 is the billing client's success code. Any other code leaves both the
        // balance and the purchase list untouched.
        if (billingResult.getResponseCode() == 0) {
            // With a purchase on record, the balance is read once from users/<userId>/c. Without
            // one, it is set to 0.
            if (billingManager.hasPurchased) {
                UserDataRepository database = billingManager.database;
                FirebaseDatabase.getInstance().getReference("users/" + SessionPrefs.getUserId(database.context) + "/c")
                        .addListenerForSingleValueEvent(new BalanceListener(database));
            } else {
                billingManager.database.setBalance(0);
            }
            // list must be non-null here because size() is called on it, and an empty list skips
            // the follow-up work. Each non-empty response starts its own single-thread executor
            // running EventTaskRunner kind 29 with the manager and list.
            if (list.size() != 0) {
                Executors.newSingleThreadExecutor().execute(new EventTaskRunner(29, billingManager, list));
            }
        }
    }

    @Override
    public void onSuccess(final Object obj) {
        // Every case returns at once. The default covers all kinds except 8, 19, 20 and 22 and
        // expects a TaggedFunction target.
        switch (kind) {
            case 8:
                AuthMethodPickerActivity.l((TaggedFunction) target, obj);
                return;
            case 19:
                LoginActivity.onAuthResult((LoginActivity) target, (AuthResult) obj);
                return;
            case 20:
                com.vungle.ads.internal.platform.b.b((com.vungle.ads.internal.platform.b)target, (AppSetIdInfo) obj);
                return;
            case 22:
                KickoffActivity.m((Bundle) target, (Void) obj);
                return;
            default:
                SignInKickstarter.a((TaggedFunction) target, obj);
                return;
        }
    }

    /**
     * resultInfo is dropped; only the exception and the value reach the listener.
     */
    @Override
    public void onResult(final Exception exc, final Object obj, final ResultHolder.ResultInfo resultInfo) {
        ((ResultListener) target).handleResult(exc, obj);
    }
}
