/*
 * Exception wrapping an IdpResponse. Its message always comes from ErrorMessages.getMessage(5),
 * and the public response field passes the wrapped object to whoever catches it.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.firebase.ui.auth.IdpResponse;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class IdpResponseException extends Exception {
    public final IdpResponse response;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public IdpResponseException(@NonNull IdpResponse response) {
        super(ErrorMessages.getMessage(5));
        this.response = response;
    }
}
