package app.callbacks;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.core.os.CancellationSignal;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.firebase.ui.auth.data.remote.SignInKickstarter;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.firebase.ui.auth.ui.phone.CheckPhoneHandler;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.bradarex.apprtc.Global;
import org.json.JSONException;

import adapters.DelegatingCallback;
import app.dispatch.SignInSuccessTarget;
import com.zenlavex.livetalk.BillingManager;

/**
 * One adapter serves many single-method callback interfaces. Each method casts target to the type
 * its own callback expects, so an instance works only through the interface it was built for. Any
 * other call fails with ClassCastException when the callback fires.
 */
public final class TaskCallbackAdapter implements Continuation, CancellationSignal.OnCancelListener, ExtractorsFactory, SupportSQLiteOpenHelper.Factory, SynchronizationGuard.CriticalSection, AccessibilityViewCommand, Deferred.DeferredHandler, Transformer, WebViewCompat.WebMessageListener, ProductDetailsResponseListener, OnSuccessListener, OnFailureListener {

    /**
     * Chooses the branch in onSuccess, then and onFailure; every other method ignores it. Values
     * no case names fall to the default branch.
     */
    public final int type;

    public final Object target;

    public TaskCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // com.google.android.datatransport.Transformer
    public final Object apply(Object obj) {
        return EventGDTLogger.a((EventGDTLogger) this.target, (SessionEvent) obj);
    }

    @Override // androidx.sqlite.db.SupportSQLiteOpenHelper.Factory
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return ((WorkDatabase.Companion) null).a((Context) this.target, configuration);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return Mp4Extractor.b((SubtitleParser.Factory) this.target);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return Uploader.c((Uploader) this.target);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return androidx.media3.extractor.c_2.b(this, enabled);
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        AndroidAppCheckTokenProvider.b((AndroidAppCheckTokenProvider) this.target, provider);
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        SpecialEffectsController.Operation.a((SpecialEffectsController.Operation) this.target);
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) this.target;
        // Response code 0 is BillingClient OK. Any other code leaves productDetails and the
        // listeners untouched and starts no purchase query.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        // Stored before listeners are told, so a listener that reads productDetails sees the new
        // list.
        billingManager.productDetails = list;
        Iterator it = billingManager.listeners.iterator();
        while (it.hasNext()) {
            ((BillingManager.BillingListener) it.next()).onProductDetailsPopulated();
        }
        // Three states: null when IS_PAYING_USER was never written, otherwise the stored flag,
        // with false as the read default.
        Boolean valueOf = !Global.getSharedPreference(billingManager.context.getApplicationContext()).preferences.contains("IS_PAYING_USER") ? null : Boolean.valueOf(Global.getSharedPreference(billingManager.context.getApplicationContext()).preferences.getBoolean("IS_PAYING_USER", false));
        // With no stored flag the purchase history is queried. With one, hasPurchased is set from
        // it at once and current purchases are still queried.
        if (valueOf == null) {
            billingManager.billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build(), new DelegatingCallback(billingManager, 20));
        } else {
            billingManager.hasPurchased = valueOf.booleanValue();
            billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new CallbackAdapter(billingManager, 17));
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Type 12 needs a SignInSuccessTarget target. Every other type needs a CheckEmailHandler
        // and a BeginSignInResult result.
        switch (this.type) {
            case 12:
                SignInKickstarter.e((SignInSuccessTarget) this.target, obj);
                break;
            default:
                CheckEmailHandler.a((CheckEmailHandler) this.target, (BeginSignInResult) obj);
                break;
        }
    }

    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return androidx.media3.extractor.c_2.c(this, factory);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Type 0 needs a LinkingSocialProviderResponseHandler target, type 6 a CountDownLatch, and
        // any other type a SuccessContinuation.
        switch (this.type) {
            case 0:
                return LinkingSocialProviderResponseHandler.c((LinkingSocialProviderResponseHandler) this.target, task);
            case 6:
                return Utils.a((CountDownLatch) this.target, task);
            default:
                return CrashlyticsWorker.e((SuccessContinuation) this.target, task);
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors(Uri uri, Map map) {
        return androidx.media3.extractor.c_2.a(this, uri, map);
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Type 14 needs a CheckPhoneHandler target; every other type needs an
        // EmailLinkSignInHandler.
        switch (this.type) {
            case 14:
                CheckPhoneHandler.a((CheckPhoneHandler) this.target, exc);
                break;
            default:
                EmailLinkSignInHandler.g((EmailLinkSignInHandler) this.target, exc);
                break;
        }
    }

    /**
     * A JSONException from the bridge is not caught here and reaches the caller.
     */
    @Override // androidx.webkit.WebViewCompat.WebMessageListener
    public final void onPostMessage(WebView webView, WebMessageCompat webMessageCompat, Uri uri, boolean isMainFrame, JavaScriptReplyProxy javaScriptReplyProxy) throws JSONException {
        ((WebViewBridgeInterface) this.target).onHandleCallback(webView, webMessageCompat, uri, isMainFrame, javaScriptReplyProxy);
    }
}
