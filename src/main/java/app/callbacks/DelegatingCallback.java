/*
 * Adapts one object to many callback interfaces by casting the stored target to the type each
 * callback needs and forwarding the call and its arguments to a method that takes that target. The
 * integer kind, fixed at construction, picks the destination inside the methods that switch on it;
 * methods without a switch ignore it and have a single destination. An instance serves one
 * callback role, so the target's runtime type must match what the invoked method and kind cast it
 * to, or the call throws ClassCastException. Both fields are final, so an instance never changes
 * role after it is built.
 */
package app.callbacks;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import com.firebase.ui.auth.data.remote.AnonymousSignInHandler;
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity;
import com.firebase.ui.auth.ui.phone.CheckPhoneHandler;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.inmobi.media.B1_2;
import com.ironsource.B_2;
import com.ironsource.C_2;
import com.ironsource.E_2;
import com.ironsource.I_2;
import com.ironsource.L2;
import com.ironsource.o6;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;
import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import listeners.SuccessTarget;

import org.json.JSONException;

public final class DelegatingCallback implements
        OnFailureListener,
        OnSuccessListener,
        Interpolator,
        InputConnectionCompat.OnCommitContentListener,
        ListenerSet.Event,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        SynchronizationGuard.CriticalSection,
        ViewUtils.OnApplyWindowInsetsListener,
        Deferred.DeferredHandler,
        Continuation,
        E_2,
        OnApplyWindowInsetsListener,
        WebViewCompat.WebMessageListener
{

    /**
     * Selector for the switch-based methods; any value not listed in a method's cases falls to its
     * default branch, so in a, kind 18 reaches L2.l and every other value reaches o6.b.
     */
    public final int kind;
    /**
     * Object the callback acts on; its required type depends on which interface method runs and on
     * kind, such as an EventStore for execute with kind 10 or a String for getInterpolation.
     */
    public final Object target;

    /**
     * The delegate comes first and kind second, the reverse of the kind-first constructors of
     * DispatchingCallback and ForwardingCallback.
     */
    public DelegatingCallback(Object delegate, int kind) {
        this.kind = kind;
        this.target = delegate;
    }

    @Override
    public final B_2 a(
    final C_2 frame, final I_2 submit) {
        // Only kind 18 treats target as an L2; every other kind casts it to o6.
        switch (kind) {
            case 18:
                return L2.l((L2) target, frame, submit);
            default:
                return o6.b((o6) target, frame, submit);
        }
    }

    @Override
    public final ExoTrackSelection createAdaptiveTrackSelection(
                                   ExoTrackSelection.Definition def) {
        // Ignores kind; target must be a RandomTrackSelection.Factory.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) target, def);
    }

    @Override
    public final Object execute() {
        // Kinds 10 and 11 call an instance method on a store and return its value; any other kind
        // hands target to WorkInitializer.a.
        switch (kind) {
            case 10:
                EventStore store = (EventStore) target;
                return store.cleanUp();
            case 11:
                final ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) target;
                return metricsStore.loadClientMetrics();
            default:
                return WorkInitializer.a((WorkInitializer) target);
        }
    }

    @Override
    public final float getInterpolation(float factor) {
        // Ignores kind; target must be a String, passed along with the input fraction.
        return Transition.d((String) target, factor);
    }

    @Override
    public final void handle(final Provider provider) {
        // Ignores kind; target must be an AnalyticsDeferredProxy, which receives the provider
        // unchanged.
        AnalyticsDeferredProxy.a((AnalyticsDeferredProxy) target, provider);
    }

    @Override
    public final void invoke(Object listenerObject) {
        // Kind 5 treats target as media metadata and the listener as a Player.Listener; every
        // other kind expects an analytics event time and an AnalyticsListener, so the listener
        // passed in must match the same kind.
        switch (kind) {
            case 5:
                SimpleBasePlayer.F((MediaMetadata) target, (Player.Listener) listenerObject);
                return;
            default:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) target,
                        (AnalyticsListener) listenerObject);
                return;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View v, final WindowInsetsCompat windowInsets) {
        // Two-argument androidx insets callback; it ignores kind, expects an
        // AndroidWebViewContainer target and returns the helper's insets as they are.
        return AndroidWebViewContainer.b((AndroidWebViewContainer) target, v, windowInsets);
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags,
                                                 Bundle opts) {
        // Ignores kind; target must be a View, and the helper's boolean is returned unchanged.
        return InputConnectionCompat.a
            ((View) target, inputContentInfo, flags, opts);
    }

    @Override
    public final void onFailure(final Exception exception) {
        // Kinds 0, 1 and 9 pick a provider response handler or the method picker activity; any
        // other kind sends the exception to the anonymous sign-in handler.
        switch (kind) {
            case 0:
                LinkingSocialProviderResponseHandler.f
                    ((LinkingSocialProviderResponseHandler) target, exception);
                return;
            case 1:
                SocialProviderResponseHandler.c
                    ((SocialProviderResponseHandler) target, exception);
                return;
            case 9:
                AuthMethodPickerActivity.o((AuthMethodPickerActivity) target, exception);
                return;
            default:
                AnonymousSignInHandler.a((AnonymousSignInHandler) target, exception);
                return;
        }
    }

    /**
     * Ignores kind; a JSONException from the bridge's invocation handler propagates to the caller
     * because this method declares it.
     */
    @Override
    public final void onPostMessage(
            final WebView view, final WebMessageCompat message,
            final Uri sourceOrigin, final boolean isMainFrame,
            final JavaScriptReplyProxy replyProxy)
            throws JSONException {
        ((WebViewBridgeInterface) target).onHandleInvocation
            (view, message, sourceOrigin, isMainFrame, replyProxy);
    }

    @Override
    public final void onSuccess(Object authResult)
    {
        // Despite the parameter name, the payload type follows kind: 16 casts it to
        // AppCheckTokenResult, 23 to PendingIntent, the default to AuthResult, and 2 passes it
        // uncast.
        switch (kind) {
            case 2:
                B1_2.a((SuccessTarget) target, authResult);
                return;
            case 16:
                AndroidAppCheckTokenProvider.c((TokenProvider.GetTokenCompletionListener) target,
                        (AppCheckTokenResult) authResult);
                return;
            case 23:
                CheckPhoneHandler.b((CheckPhoneHandler) target, (PendingIntent) authResult);
                return;
            default:
                EmailLinkSignInHandler.d((EmailLinkSignInHandler) target, (AuthResult) authResult);
                return;
        }
    }

    @Override
    public final Object then(final Task task) {
        boolean outcome;
        // Kinds 15 and 17 produce a primitive boolean; every other kind treats target as a
        // credential and returns a Task instead.
        switch (kind) {
            case 15:
                outcome = SessionReportingCoordinator.b((SessionReportingCoordinator) target, task);
                break;
            case 17:
                outcome = FirebaseRemoteConfig.b((FirebaseRemoteConfig) target, task);
                break;
            default: {
                // links the credential to the signed-in user once the sign-in task succeeded
                AuthCredential credential = (AuthCredential) target;
                // On failure the incoming task itself is returned, so whatever continues this
                // chain sees the original exception.
                return task.isSuccessful()
                        ? ((AuthResult) task.getResult()).getUser().linkWithCredential(credential) : task;
            }
        }
        // Reached only from kinds 15 and 17; autoboxing turns the boolean into the Object the
        // continuation returns.
        return outcome;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat unused,
            final ViewUtils.RelativePadding padding) {
        // Three-argument insets callback; target must be a SearchView and the relative padding is
        // passed through.
        return SearchView.g((SearchView) target, view, unused, padding);
    }
}
