/*
 * Forwards callbacks from tasks, billing queries, media listener sets, track selection, deferred
 * providers and ResultHolder to helper methods, each given the stored target, the stored argument
 * and the callback's own parameters. Only invoke and onSuccess consult kind; the other methods
 * each have one destination. onResult links two ResultHolder instances, completing the first and
 * then the second with an outcome that depends on how the first completion went.
 */
package app.callbacks;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.inmobi.media.jh;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

import billing.PurchaseRequest;
import future.ResultHolder;

public final class ForwardingCallback implements
        OnSuccessListener,
        PurchasesResponseListener,
        ListenerSet.Event,
        DefaultTrackSelector.TrackInfo.Factory,
        Deferred.DeferredHandler,
        ResultHolder.ResultCallback,
        OnCompleteListener {

    /**
     * Values not matched by a case go to that method's default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ForwardingCallback(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onResult(Exception primaryResult, Object result, ResultHolder.ResultInfo earlyResult) {
        // The target holder is completed first; the argument holder is completed after it.
        final ResultHolder forwardTarget = (ResultHolder) target;
        final ResultHolder next = (ResultHolder) argument;
        // When complete on the first holder returns false, the second holder gets a new
        // CancellationException in place of primaryResult; result and earlyResult reach it
        // unchanged either way, so a null primaryResult with a true return leaves the second
        // holder with no exception.
        Exception exception = forwardTarget.complete(primaryResult, result, earlyResult) ? primaryResult :
                                          new CancellationException();
        next.complete(exception, result, earlyResult);
    }

    @Override
    public List create(final int group, final TrackGroup trackGroup, final int[] formats) {
        // Ignores kind; argument must be an int array, passed after the parameters and before the
        // group index.
        return DefaultTrackSelector.d
            ((DefaultTrackSelector.Parameters) target, (int[]) argument, group, trackGroup, formats);
    }

    @Override
    public void handle(final Provider provider) {
        final ExecutorService executor = (ExecutorService) target;
        final TokenProvider.TokenChangeListener listener = (TokenProvider.TokenChangeListener) argument;
        // Ignores kind; the helper receives the executor and listener together with the provider.
        AndroidAppCheckTokenProvider.d(executor, listener, provider);
    }

    @Override
    public void invoke(Object listenerObject)
    {
        // All branches read target as an analytics event time; kind picks the payload: 3 player
        // commands, 4 metadata, 5 device info, 6 cue group, anything else an Exception.
        switch (kind) {
            case 3:
                DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) target, (Player.Commands) argument,
                        (AnalyticsListener) listenerObject);
                return;
            case 4:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) target, (Metadata) argument,
                        (AnalyticsListener) listenerObject);
                return;
            case 5:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) target, (DeviceInfo) argument,
                        (AnalyticsListener) listenerObject);
                return;
            case 6:
                DefaultAnalyticsCollector.B((AnalyticsListener.EventTime) target, (CueGroup) argument,
                        (AnalyticsListener) listenerObject);
                return;
            default:
                DefaultAnalyticsCollector.s0((AnalyticsListener.EventTime) target, (Exception) argument,
                        (AnalyticsListener) listenerObject);
                return;
        }
    }

    @Override
    public void onComplete(final Task task) {
        // Ignores kind; target must be an email link handler and argument a String.
        EmailLinkSignInHandler.b((EmailLinkSignInHandler) target, (String) argument, task);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Ignores kind; target must be a jh and argument a PurchaseRequest.
        jh.a((jh) target, (PurchaseRequest) argument, billingResult, list);
    }

    @Override
    public void onSuccess(Object result)
    {
        // Kind 0 expects an AuthCredential argument, while kind 1 and the default expect an
        // IdpResponse; each casts the success value to AuthResult.
        switch (kind) {
            case 0:
                LinkingSocialProviderResponseHandler.a(
                    (LinkingSocialProviderResponseHandler) target, (AuthCredential) argument, (AuthResult) result);
                return;
            case 1:
                SocialProviderResponseHandler.d(
                    (SocialProviderResponseHandler) target, (IdpResponse) argument, (AuthResult) result);
                return;
            default:
                EmailProviderResponseHandler.b(
                    (EmailProviderResponseHandler) target, (IdpResponse) argument, (AuthResult) result);
                return;
        }
    }
}
