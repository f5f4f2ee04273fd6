/*
 * Bundles three objects behind three callback interfaces, so one instance can be passed as a
 * critical section, a task continuation or a failure listener. Each method casts the fields to the
 * types its target static method takes and forwards them, adding its own argument where it has
 * one. Only the method that matches the fields' actual types can run; the other two would throw
 * ClassCastException.
 */
package app.callbacks;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

public final class ChainedCallback implements SynchronizationGuard.CriticalSection, Continuation, OnFailureListener {
    public final Object credential;

    public final Object owner;

    public final Object response;

    /**
     * Arguments are stored without checks, so a type mismatch surfaces only when a callback fires.
     */
    public ChainedCallback(final Object owner, final Object response, final Object credential) {
        this.owner = owner;
        this.response = response;
        this.credential = credential;
    }

    @Override
    public Object execute() {
        return DefaultScheduler.a((DefaultScheduler) owner, ((TransportContext) response), ((EventInternal) credential));
    }

    @Override
    public void onFailure(final Exception exc) {
        SocialProviderResponseHandler.b((SocialProviderResponseHandler) owner, (IdpResponse) response, (AuthCredential) credential, exc);
    }

    @Override
    public Object then(final Task task) {
        return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) owner, (Task) response, (Task) credential, task);
    }
}
