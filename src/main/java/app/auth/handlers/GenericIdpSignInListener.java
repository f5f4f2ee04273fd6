/*
 * Turns the outcome of a Play services task into static calls on GenericIdpSignInHandler, passing
 * along the handler and OAuthProvider captured at construction. A failure passes the exception to
 * method a; a success passes the result to method e.
 */
package app.auth.handlers;

import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.OAuthProvider;

public final class GenericIdpSignInListener implements OnSuccessListener, OnFailureListener {
    public final GenericIdpSignInHandler handler;
    public final OAuthProvider provider;

    public GenericIdpSignInListener(GenericIdpSignInHandler genericIdpSignInHandler, OAuthProvider oAuthProvider) {
        this.handler = genericIdpSignInHandler;
        this.provider = oAuthProvider;
    }

    @Override
    public final void onFailure(Exception exception) {
        GenericIdpSignInHandler.a(this.handler, this.provider, exception);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast assumes the task this listener is attached to yields an AuthResult; any other
        // result type throws ClassCastException here.
        GenericIdpSignInHandler.e(this.handler, this.provider, (AuthResult) obj);
    }

}
