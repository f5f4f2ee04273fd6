/*
 * Immutable pair of an activity result code and an optional IdpResponse, with a hash code and text
 * form built from both.
 */
package app.auth.result;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;

public final class AuthenticationResult {
    @NonNull
    public final Integer resultCode;
    @Nullable
    public final IdpResponse idpResponse;

    /**
     * resultCode must not be null, because hashCode dereferences it.
     */
    public AuthenticationResult(@NonNull Integer resultCode, @Nullable IdpResponse idpResponse) {
        this.idpResponse = idpResponse;
        this.resultCode = resultCode;
    }

    @Override
    public int hashCode() {
        IdpResponse idpResponse = this.idpResponse;
        // A null response contributes 0, so resultCode 5 with no response hashes to 5; otherwise
        // the response hash times 31 is added to the code's hash.
        int hashCode = (idpResponse == null ? 0 : idpResponse.hashCode()) * 31;
        return this.resultCode.hashCode() + hashCode;
    }

    @Override
    public String toString() {
        return "FirebaseAuthUIAuthenticationResult{idpResponse=" + this.idpResponse + ", resultCode='" + this.resultCode + '}';
    }
}
