/*
 * Drives LoginActivity through Robolectric and checks what a finished sign-in leaves behind: the
 * session in SessionPrefs, the token and gender in Global's shared preferences, and a hand-off to
 * HomeActivity that finishes the login screen. Each test starts from TestSupport.freshApp, so no
 * signed-in user or cached session carries over from an earlier test.
 */
package com.zenlavex.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.auth0.android.jwt.JWT;

import org.bradarex.apprtc.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
    }

    @Test
    public void firstStartSignsInAnonymouslyAndTheSecondGoesStraightHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_anonymous).performClick();
        // Runs what the anonymous sign-in posted to the main thread, so the gender choice below
        // happens after it.
        ShadowLooper.idleMainLooper();
        login.findViewById(R.id.gender_female).performClick();

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, SessionPrefs.getUserId(context));
        assertEquals("anonymous", SessionPrefs.getIdentityProvider(context));
        assertEquals("User\u2022\u2022\u2022", SessionPrefs.getUserName(context));
        String token = Global.getSharedPreference(context).preferences.getString("FIREBASE_TOKEN", null);
        // The saved token is parsed as a JWT, and its subject must be the uid of the signed-in
        // user.
        assertEquals(uid, new JWT(token).getSubject());
        assertEquals("female", Global.getSharedPreference(context).preferences.getString("GENDER", null));
        assertHome(login);

        // A second launch with the session already saved must go home at once; the anonymous
        // button is not found, so the login layout never appears.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertHome(second);
        assertNull(second.findViewById(R.id.login_anonymous));
    }

    @Test
    public void aFailedSignInShowsItsToastAndStartsOver() {
        // Set before the activity is built, so the Google sign-in started by the click fails with
        // this exception.
        FirebaseAuth.signInFailure = new IllegalStateException("no network");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_google).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Something went wrong, try again.", ShadowToast.getTextOfLatestToast());
        // After the failure nothing is saved and no screen is started, while the Google button is
        // still shown for another try.
        assertNull(SessionPrefs.getUserId(context));
        assertNotNull(login.findViewById(R.id.login_google));
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so this is called once for each
     * activity.
     */
    private static void assertHome(LoginActivity activity) {
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
