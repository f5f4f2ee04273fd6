/*
 * Binds three values so one object can serve as a cancel, completion or success listener. Each
 * method casts first, second and third to the types its callee takes and passes them on, adding
 * the task or the success result when the callback supplies one.
 */
package app.callbacks;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.ui.email.CheckEmailHandler;
import com.firebase.ui.auth.viewmodel.idp.SocialProviderResponseHandler;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;

import java.util.List;

public final class TripleBoundCallback implements OnSuccessListener, CancellationSignal.OnCancelListener, OnCompleteListener {

    /**
     * The types first, second and third must hold depend on which callback method runs; a mismatch
     * fails at the cast.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public TripleBoundCallback(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // androidx.core.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        FragmentTransitionSupport.a((Runnable) this.first, (Transition) this.second, (Runnable) this.third);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // The task is forwarded unread, so the callee handles both success and failure.
        CheckEmailHandler.c((CheckEmailHandler) this.first, (String) this.second, (SignInCredential) this.third, task);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The success result must be a List, or the cast throws ClassCastException here.
        SocialProviderResponseHandler.e((SocialProviderResponseHandler) this.first, (IdpResponse) this.second, (AuthCredential) this.third, (List) obj);
    }
}
