/*
 * One failure listener shared by two sign-in flows, chosen by kind. Kind 0 forwards to
 * GenericIdpSignInHandler.d with a FirebaseAuth, FlowParameters and OAuthProvider, and every other
 * kind forwards to EmailProviderResponseHandler.c with an AuthOperations and two strings. The
 * three argument fields are stored untyped and cast only when a failure arrives, so their order
 * must match the kind given at construction.
 */
package app.auth.handlers;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.firebase.ui.auth.viewmodel.OperableViewModel;
import com.firebase.ui.auth.viewmodel.email.EmailProviderResponseHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import app.auth.util.AuthOperations;

public final class SignInFailureListener implements OnFailureListener {

    public final OperableViewModel target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Selects the target: 0 for the identity-provider handler; any other value, not just 1, takes
     * the email branch.
     */
    public final int kind;


    public SignInFailureListener(OperableViewModel target,
                                 Object firstArg,
                                 Object secondArg,
                                 Object thirdArg,
                                 int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void onFailure(Exception exception) {
        // A target or argument of the wrong type for this kind shows up here as a
        // ClassCastException, not at construction.
        switch(kind) {
            case 0: {
                GenericIdpSignInHandler.d((GenericIdpSignInHandler) target, (FirebaseAuth) firstArg, (FlowParameters) secondArg, (OAuthProvider) thirdArg, exception);
                break;
            }
            default: {
                EmailProviderResponseHandler.c((EmailProviderResponseHandler) target, (AuthOperations) firstArg, (String) secondArg, (String) thirdArg, exception);
            }
        }
    }

}
