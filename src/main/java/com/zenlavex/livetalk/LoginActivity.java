/*
 * Decides at launch whether sign-in is needed and runs it. A stored user id skips straight to
 * HomeActivity unless Global.forceLogin is set. Each button starts a Firebase Auth task. Success
 * passes the user's ID-token task to a SwitchingCallback, while failure shows a toast and redraws
 * the choices.
 */
package com.zenlavex.livetalk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import adapters.DelegatingCallback;
import app.callbacks.CallbackAdapter;
import app.callbacks.SwitchingCallback;
import app.dispatch2.ClickDispatcher;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.bradarex.apprtc.Global;

/**
 * The launcher. A saved session goes straight to HomeActivity; otherwise the user signs in (as a
 * guest, or with Google or Facebook), the session is saved, the gender is asked, then HomeActivity
 * opens.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Receives the ID-token task of a signed-in user (through SwitchingCallback).
     */
    public static class SignInCompleteListener {
        /**
         * Held so the token callback can reach back to the activity.
         */
        public LoginActivity loginActivity;

        public SignInCompleteListener(LoginActivity loginActivity) {
            this.loginActivity = loginActivity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Global.forceLogin is set when an anonymous user asks to log in with an account.
        if (SessionPrefs.getUserId(this) != null && !Global.forceLogin) {
            openHome();
            // The return keeps the sign-in layout off an activity that is finishing.
            return;
        }
        startAuthActivity();
    }

    /**
     * Shows the sign-in choices, from the start.
     */
    public void startAuthActivity() {
        // Setting the layout again also makes this method serve as the retry after a failed
        // sign-in.
        setContentView(R.layout.activity_login);
        // All three buttons get the same dispatcher kind, so whatever handles it must tell them
        // apart by view id, as handleClick does.
        findViewById(R.id.login_anonymous).setOnClickListener(new ClickDispatcher(this, 4));
        findViewById(R.id.login_google).setOnClickListener(new ClickDispatcher(this, 4));
        findViewById(R.id.login_facebook).setOnClickListener(new ClickDispatcher(this, 4));
    }

    public static void handleClick(LoginActivity activity, View view) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        int id = view.getId();
        if (id == R.id.login_anonymous) {
            activity.listen(auth.signInAnonymously());
        } else if (id == R.id.login_google) {
            activity.listen(auth.signInWithProvider("google.com"));
        } else if (id == R.id.login_facebook) {
            activity.listen(auth.signInWithProvider("facebook.com"));
        }
    }

    private void listen(com.google.android.gms.tasks.Task<AuthResult> signIn) {
        // Both listeners are scoped to this activity, so the Tasks API drops them if it stops
        // before the task ends.
        signIn.addOnSuccessListener(this, new CallbackAdapter(this, 19))
                .addOnFailureListener(this, new DelegatingCallback(this, 21));
    }

    public static void onAuthResult(LoginActivity activity, AuthResult result) {
        FirebaseUser user = result.getUser();
        // false reuses the cached token unless it has expired.
        user.getIdToken(false).addOnCompleteListener(new SwitchingCallback(1, new SignInCompleteListener(activity), user));
    }

    public static void onSignInFailure(LoginActivity activity, Exception e) {
        Toast.makeText(activity, "Something went wrong, try again.", Toast.LENGTH_SHORT).show();
        // Redraws the choices so the user can try again.
        activity.startAuthActivity();
    }

    /**
     * Asks the gender (pref "GENDER": "male" or "female"), then opens HomeActivity.
     */
    public void showGenderSelectionView() {
        // an account's friends are restored from the Realtime Database on the first HomeActivity
        if (!"anonymous".equals(SessionPrefs.getIdentityProvider(this))) {
            // Also reached when the provider is null, because equals on the literal then returns
            // false.
            SessionPrefs.setDownloadFriendsFromFirebase(this, true);
        }
        setContentView(R.layout.activity_gender);
        View.OnClickListener choose = v -> {
            // Any id other than gender_male counts as female.
            String gender = v.getId() == R.id.gender_male ? "male" : "female";
            // Written to preferences for later launches and to SessionPrefs.gender for the running
            // process.
            Global.getSharedPreference(getApplicationContext()).preferences.edit()
                    .putString("GENDER", gender).apply();
            SessionPrefs.gender = gender;
            openHome();
        };
        findViewById(R.id.gender_male).setOnClickListener(choose);
        findViewById(R.id.gender_female).setOnClickListener(choose);
    }

    private void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes this screen, so back from HomeActivity does not return to sign-in.
        finish();
    }
}
