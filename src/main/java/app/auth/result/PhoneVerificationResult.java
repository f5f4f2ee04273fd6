/*
 * ErrorCodeException subtype with code 4 and a fixed message, carrying the phone number that still
 * needs verification.
 */
package app.auth.result;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import app.auth.ErrorCodeException;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class PhoneVerificationResult extends ErrorCodeException {
    public final String phoneNumber;

    public PhoneVerificationResult(@NonNull String phoneNumber) {
        super(4, "Phone number requires verification.");
        this.phoneNumber = phoneNumber;
    }
}
