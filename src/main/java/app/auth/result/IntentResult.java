/*
 * ErrorCodeException subtype whose error code is always 0, used to carry an Intent together with
 * the request code chosen by whoever creates it.
 */
package app.auth.result;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.auth.ErrorCodeException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class IntentResult extends ErrorCodeException {
    public final Intent intent;
    public final int requestCode;

    public IntentResult(@NonNull Intent intent, int requestCode) {
        super(0);
        this.intent = intent;
        this.requestCode = requestCode;
    }
}
