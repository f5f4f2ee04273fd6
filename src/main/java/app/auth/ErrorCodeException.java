/*
 * Exception that keeps an integer error code alongside its message. The one-argument constructor
 * looks the message up through ErrorMessages.getMessage for that code, and the others take the
 * message they are given, one of them with a cause.
 */
package app.auth;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public class ErrorCodeException extends Exception {
    public final int errorCode;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ErrorCodeException(int reason) {
        this(reason, ErrorMessages.getMessage(reason));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ErrorCodeException(int reason, @NonNull String message) {
        super(message);
        this.errorCode = reason;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public ErrorCodeException(int reason, @NonNull String message, @NonNull Exception cause) {
        super(message, cause);
        this.errorCode = reason;
    }
}
