/*
 * Runs after a sign-in task and makes sure the signed-in FirebaseUser has both a display name and
 * a photo, taking any missing one from the IdpResponse's user. When both are already present it
 * returns the AuthResult as a completed task; otherwise it chains a profile update and then an
 * AuthResultContinuation built from the same AuthResult.
 */
package app.auth.handlers;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.User;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import app.auth.util.TaskFailureListener;
import app.callbacks.AuthResultContinuation;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ProfileMergeContinuation implements Continuation {
    public final IdpResponse response;

    public ProfileMergeContinuation(IdpResponse idpResponse) {
        this.response = idpResponse;
    }

    @Override
    public final Object then(@NonNull Task task) throws Exception {
        // getResult throws if the preceding task failed, so a failed sign-in becomes this
        // continuation's failure before any profile work starts.
        AuthResult authResult = (AuthResult) task.getResult();
        FirebaseUser user = authResult.getUser();

        String displayName = user.getDisplayName();
        Uri photoUrl = user.getPhotoUrl();
        if (TextUtils.isEmpty(displayName) || photoUrl == null) {
            // Fill the missing profile fields from the identity provider's user
            User fallbackUser = this.response.a;
            // Only the missing field is replaced: a user with a name but no photo keeps the name
            // and takes photo e from the provider's user.
            String name = TextUtils.isEmpty(displayName) ? fallbackUser.d : displayName;
            Uri uri = photoUrl == null ? fallbackUser.e : photoUrl;
            // The update builder always sets both fields, so the field that was already present is
            // written back with its current value.
            return user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).setPhotoUri(uri).build()).addOnFailureListener(new TaskFailureListener()).continueWithTask(new AuthResultContinuation(authResult, 1));
        }

        return Tasks.forResult(authResult);
    }
}
