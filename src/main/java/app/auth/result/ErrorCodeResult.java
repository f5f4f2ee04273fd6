/*
 * ErrorCodeException subtype that carries only the integer error code passed to its constructor,
 * with no message or extra data.
 */
package app.auth.result;

import androidx.annotation.RestrictTo;

import app.auth.ErrorCodeException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ErrorCodeResult extends ErrorCodeException {
    public ErrorCodeResult(int errorCode) {
        super(errorCode);
    }
}
