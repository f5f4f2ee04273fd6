/*
 * ErrorCodeException subtype with error code 0 that carries an optional PendingIntent. The
 * no-argument constructor leaves pendingIntent null, so code reading the field must check it
 * before use.
 */
package app.auth.result;

import android.app.PendingIntent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.auth.ErrorCodeException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class PendingIntentResult extends ErrorCodeException {
    // Both constructors set requestCode to 101, separate from the code 0 given to the superclass.
    public final int requestCode;
    public final PendingIntent pendingIntent;

    public PendingIntentResult(@NonNull PendingIntent pendingIntent) {
        super(0);
        this.pendingIntent = pendingIntent;
        this.requestCode = 101;
    }

    // Differs from the other constructor only in leaving pendingIntent null.
    public PendingIntentResult() {
        super(0);
        this.pendingIntent = null;
        this.requestCode = 101;
    }
}
