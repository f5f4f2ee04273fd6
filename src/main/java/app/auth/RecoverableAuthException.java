/*
 * Exception carrying an email, a provider id and an AuthCredential for the code that catches it.
 * The message is fixed, and errorCode is 13 for every instance.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.firebase.auth.AuthCredential;

public final class RecoverableAuthException extends Exception {
    public final AuthCredential credential;
    public final String email;
    public final int errorCode;
    public final String providerId;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public RecoverableAuthException(@NonNull String email, @NonNull String providerId, @NonNull AuthCredential credential) {
        super("Recoverable error.");
        this.errorCode = 13;
        this.email = email;
        this.providerId = providerId;
        this.credential = credential;
    }
}
