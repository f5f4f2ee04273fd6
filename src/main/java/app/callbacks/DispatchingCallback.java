/*
 * Routes callbacks from tasks, media listener sets, track selection, cancellation signals, a
 * synchronization guard and a ResultHolder into helper methods, passing both a stored target and a
 * stored extra argument. Each method casts target and argument to the types its destination takes;
 * methods with a switch use kind to choose a destination and send every unlisted kind to the
 * default. onResult alone does its own work: it turns a host lookup result into a single address
 * and completes a ResultHolder with it or with the failure.
 */
package app.callbacks;

import android.animation.Animator;

import androidx.core.os.CancellationSignal;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler;
import com.firebase.ui.auth.viewmodel.email.RecoverPasswordHandler;
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.zenlavex.livetalk.LoginActivity;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import future.ResultHolder;

public final class DispatchingCallback implements
        OnSuccessListener,
        CancellationSignal.OnCancelListener,
        ListenerSet.Event,
        DefaultTrackSelector.TrackInfo.Factory,
        SynchronizationGuard.CriticalSection,
        Continuation,
        OnCompleteListener,
        ResultHolder.ResultCallback {

    /**
     * Read only by invoke, onComplete, onSuccess and then; the other methods ignore it.
     */
    public final int kind;
    public final Object target;
    /**
     * Second value forwarded beside target; its expected type changes with method and kind, for
     * example a HashMap for then with kind 9.
     */
    public final Object argument;

    public DispatchingCallback(int kind,
                               Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onResult(Exception primaryResult, Object result, ResultHolder.ResultInfo earlyResult) {
        final ResultHolder status = (ResultHolder) target;
        final androidx.room.util.a_2 candidate = (androidx.room.util.a_2) argument;
        // An upstream failure goes straight to status, and result is never read.
        if (primaryResult != null) {
            status.complete(primaryResult, null, earlyResult);
            return;
        }
        final ResultHolder<InetAddress> ret;
        try {
            // Throws NullPointerException when argument is null, which the catch below turns into
            // a failed completion of status.
            candidate.getClass();
            // the first resolved address becomes the result
            InetAddress hostname = ((InetAddress[]) result)[0];
            // An empty address array makes the index above throw, and the catch then completes
            // status with that exception instead of a result.
            ret = new ResultHolder<>(0);
            ret.complete(null, hostname, null);
        } catch (Exception e) {
            status.complete(e, null, earlyResult);
            return;
        }
        // Reached only on success; status receives the new, already-completed holder together with
        // earlyResult.
        status.delegate(ret, earlyResult);
    }

    @Override
    public List create(final int group, final TrackGroup trackGroup, final int[] formats) {
        // Ignores kind; target must be track selector parameters and argument a String.
        return DefaultTrackSelector.b(
            (DefaultTrackSelector.Parameters) target, (String) argument, group, trackGroup, formats);
    }

    @Override
    public Object execute() {
        // Ignores kind; the uploader target and transport context argument go to Uploader.d, whose
        // value is returned from the guarded section.
        return Uploader.d((Uploader) target, (TransportContext) argument);
    }

    @Override
    public void invoke(final Object listenerObject) {
        // Every branch treats target as an analytics event time; kind decides only the argument
        // type: 3 media load data, 4 audio track config, 5 video size, anything else decoder
        // counters.
        switch (kind) {
            case 3:
                DefaultAnalyticsCollector.V((AnalyticsListener.EventTime) target, (MediaLoadData) argument,
                        (AnalyticsListener) listenerObject);
                return;
            case 4:
                DefaultAnalyticsCollector.M((AnalyticsListener.EventTime) target,
                        (AudioSink.AudioTrackConfig) argument, (AnalyticsListener) listenerObject);
                return;
            case 5:
                DefaultAnalyticsCollector.f((AnalyticsListener.EventTime) target, (VideoSize) argument,
                        (AnalyticsListener) listenerObject);
                return;
            default:
                DefaultAnalyticsCollector.l((AnalyticsListener.EventTime) target, (DecoderCounters) argument,
                        (AnalyticsListener) listenerObject);
                return;
        }
    }

    @Override
    public void onCancel()
    {
        // Ignores kind; target must be an Animator and argument a special effects operation.
        DefaultSpecialEffectsController.e((Animator) target, (SpecialEffectsController.Operation) argument);
    }

    @Override
    public void onComplete(final Task task)
    {
        // Kind 11 hands the finished task to the login activity with a FirebaseUser argument;
        // every other kind gives it to the password recovery handler with a String argument.
        switch (kind) {
            case 11:
                LoginActivity.onGoogleTokenComplete(
                    (LoginActivity) target, (FirebaseUser) argument, task);
                return;
            default:
                RecoverPasswordHandler.a((RecoverPasswordHandler) target, (String) argument, task);
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 1 expects the success value to be a List, unlike the other branches, which cast it
        // to AuthResult.
        switch (kind) {
            case 0:
                LinkingSocialProviderResponseHandler.b(
                    (LinkingSocialProviderResponseHandler) target, (IdpResponse) argument, (AuthResult) result);
                return;
            case 1:
                SocialProviderResponseHandler.a(
                    (SocialProviderResponseHandler) target, (IdpResponse) argument, (List) result);
                return;
            default:
                GenericIdpAnonymousUpgradeLinkingHandler.f(
                    (GenericIdpAnonymousUpgradeLinkingHandler) target, (OAuthProvider) argument,
                    (AuthResult) result);
                return;
        }
    }

    @Override
    public Object then(final Task task) {
        // The default branch casts target to AuthCredential rather than to a handler, and returns
        // what WelcomeBackPasswordHandler.d yields as the continuation's value.
        switch (kind) {
            case 9:
                return ConfigFetchHandler.d
                    ((ConfigFetchHandler) target, (HashMap) argument, task);
            case 10:
                return ConfigRealtimeHttpClient.a
                    ((ConfigRealtimeHttpClient) target, (Task) argument, task);
            default:
                return WelcomeBackPasswordHandler.d
                    ((AuthCredential) target, (IdpResponse) argument, task);
        }
    }
}
