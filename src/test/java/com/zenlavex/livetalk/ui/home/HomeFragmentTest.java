/*
 * Runs whole matchmaking flows between HomeActivity screens of different users against the shared
 * BackendServer from TestSupport.server. Each home signs in on the server before it is built, so
 * one process plays several phones. The tests that match users move AsyncTask work to a cached
 * thread pool, so requests from two homes run at the same time. The tests wait with waitFor on the
 * matchmaker's queue, on started activities and on dialogs, and read server state through
 * reflection; tearDown resets the shared server's match wait.
 */
package com.zenlavex.livetalk.ui.home;

import static com.zenlavex.livetalk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.R;
import com.zenlavex.livetalk.TestSupport;

import livetalk.server.BackendServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.bradarex.apprtc.AnrTracker;
import org.bradarex.apprtc.CallActivity;
import org.bradarex.apprtc.CallEndAlert;
import org.bradarex.apprtc.Global;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Application app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestSupport.freshApp();
        AnrTracker.enabled = false;
        server = TestSupport.server();
        // Granted before any home is opened, so no permission request sits between Start and
        // matching.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The server outlives each test, so a match wait changed here would otherwise carry into
        // the next one.
        server.setMatchWait(BackendServer.DEFAULT_MATCH_WAIT_MILLIS);
    }

    private HomeActivity home(String uid) throws Exception {
        return homeController(uid).get();
    }

    private ActivityController<HomeActivity> homeController(String uid) throws Exception {
        // Signing in on the server first gives this home a fresh identity before it is built and
        // started; draining then runs its first writes and posts.
        TestSupport.signInOnServer(app, uid, "google.com");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.drainWrites();
        return home;
    }

    private int waiting() {
        try {
            // Exceptions from the reflective read are wrapped, because waitFor's BooleanSupplier
            // cannot throw checked exceptions.
            return ((List<?>) TestSupport.get(TestSupport.get(server, "matchmaker"), "waiting")).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void twoHomesPressingStartAreMatchedAndEachOpensTheCall() throws Exception {
        // each home stands for a phone of its own: their requests run side by side
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        HomeActivity home1 = home("h1");
        home1.findViewById(R.id.start_button).performClick();
        // The first Start shows the rules, and matching begins only after their positive button is
        // pressed.
        AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // h1 is queued alone before h2 presses Start, so h2's request finds it waiting.
        waitFor(() -> waiting() == 1);

        HomeActivity home2 = home("h2");
        home2.findViewById(R.id.start_button).performClick();
        assertEquals("the rules are shown on first use only", 1, ShadowDialog.getShownDialogs().size());
        List<Intent> calls = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent, so intents are collected until both
        // homes have started a call screen.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return (started != null && calls.add(started) && calls.size() == 2);
        });
        // Sorting by remote client id gives a fixed order, so the checks below do not depend on
        // which thread finished first.
        calls.sort(Comparator.comparing(call -> call.getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID)));

        for (Intent call : calls) {
            assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals(calls.get(0).getStringExtra(CallActivity.EXTRA_WS_URL), call.getStringExtra(CallActivity.EXTRA_WS_URL));
        }
        assertEquals("h1", calls.get(0).getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID));
        assertEquals("h2", calls.get(1).getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID));
        // Both calls share one WebSocket URL, each names the other user, and exactly one of the
        // two is the initiator.
        assertNotEquals(calls.get(0).getBooleanExtra(CallActivity.EXTRA_INITIATOR, false),
                calls.get(1).getBooleanExtra(CallActivity.EXTRA_INITIATOR, false));
        assertTrue(calls.get(0).getIntExtra(CallActivity.EXTRA_VIDEO_WIDTH, 0) > 0);
    }

    @Test
    public void cancelInTheCountdownAfterACallStopsMatching() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        ActivityController<HomeActivity> controller = homeController("h3");
        HomeActivity home = controller.get();
        Global.getSharedPreference(app).preferences.edit().putBoolean("showgolivealert", false).apply();
        home.randomConnectTime = 5; // the countdown after a call is 4 s
        home.findViewById(R.id.start_button).performClick();
        waitFor(() -> waiting() == 1);
        home("h4").findViewById(R.id.start_button).performClick();
        int[] calls = {0};
        // Both homes start their call screens before the test moves on.
        waitFor(() -> (shadowOf(app).getNextStartedActivity() != null && ++calls[0] == 2));

        // Android sends Home away as the call screen starts; its Continue brings Home back, where the countdown runs
        controller.userLeaving().pause().stop();
        controller.restart().resume();
        View cancel = home.findViewById(R.id.cancel_button);
        // Cancel becomes enabled once the countdown is running.
        waitFor(cancel::isEnabled);
        assertTrue(((TextView) home.findViewById(R.id.text_view_matching)).getText().toString().startsWith("Starting in "));
        // Cancelling shows Start again and hides Cancel at once.
        cancel.performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_button).getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());
        // Sleeping past the 4 s countdown and then idling shows that nothing fires late: h3 is not
        // queued again and no call starts.
        Thread.sleep(4500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_button).getVisibility());
        assertEquals(0, waiting());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aUserBlockedOnTheEndCallScreenIsNotMatchedAgain() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
        // CallEndAlert is opened as it would be after a call with k2, so the Block report below is
        // made against k2.
        Intent ended = new Intent(app, CallEndAlert.class).putExtra("remoteClientId", "k2").putExtra("time", "5");
        CallEndAlert alert = Robolectric.buildActivity(CallEndAlert.class, ended).setup().get();
        alert.findViewById(R.id.cta).performClick();
        TestSupport.choose(1, DialogInterface.BUTTON_POSITIVE); // Block
        TestSupport.choose(2, DialogInterface.BUTTON_POSITIVE); // harassment, Submit
        alert.findViewById(R.id.btn_cancel).performClick(); // Continue

        // k1 is the one who blocked k2, and the block is made before either home opens.
        HomeActivity home = home("k1");
        Global.getSharedPreference(app).preferences.edit().putBoolean("showgolivealert", false).apply();
        home.findViewById(R.id.start_button).performClick();
        waitFor(() -> waiting() == 1);
        home("k2").findViewById(R.id.start_button).performClick();
        // k2's phone opens the call; k1's skips the match
        List<String> remotes = new ArrayList<>();
        // Loops until a call screen has started and k1's phone has shown the server error toast;
        // the check below then requires that the only screen started named k1 as the remote.
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                remotes.add(started.getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID));
            }
            return !remotes.isEmpty()
                    && "Could not reach server, check your internet connection.".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(List.of("k1"), remotes);
    }

    @Test
    public void reportsAreSentOnHomeResumeAndASuspendedAccountIsTold() throws Exception {
        for (String reporter : new String[] {"r1", "r2", "r3"}) {
            // Each reporter's home sends the pending report in Global.reportedUser and clears it,
            // so every round sets it again for the next reporter.
            Global.reportedUser = "bad,1";
            home(reporter);
            waitFor(() -> Global.reportedUser == null);
        }
        // The server records reporters per reported user, and all three distinct reporters of
        // "bad" are present.
        assertEquals(Set.of("r1", "r2", "r3"), ((Map<?, ?>) TestSupport.get(server, "reports")).get("bad"));

        HomeActivity home = home("bad");
        Global.getSharedPreference(app).preferences.edit().putBoolean("showgolivealert", false).apply();
        home.findViewById(R.id.start_button).performClick();
        // After the three reports, bad's Start is answered with a dialog carrying
        // BackendServer.SUSPENDED_MESSAGE, while the start button stays visible.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(BackendServer.SUSPENDED_MESSAGE,
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(home.findViewById(R.id.start_button).getVisibility() == View.VISIBLE);
    }
}
