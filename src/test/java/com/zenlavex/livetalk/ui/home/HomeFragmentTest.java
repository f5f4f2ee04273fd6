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
import org.bradarex.apprtc.Global;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        server.setMatchWait(BackendServer.DEFAULT_MATCH_WAIT_MILLIS);
    }

    private HomeActivity home(String uid) throws Exception {
        TestSupport.signInOnServer(app, uid, "google.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.drainWrites();
        return home;
    }

    private int waiting() {
        try {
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
        AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
        rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> waiting() == 1);

        HomeActivity home2 = home("h2");
        home2.findViewById(R.id.start_button).performClick();
        assertEquals("the rules are shown on first use only", 1, ShadowDialog.getShownDialogs().size());
        List<Intent> calls = new ArrayList<>();
        waitFor(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return (started != null && calls.add(started) && calls.size() == 2);
        });
        calls.sort(Comparator.comparing(call -> call.getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID)));

        for (Intent call : calls) {
            assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
            assertEquals(calls.get(0).getStringExtra(CallActivity.EXTRA_WS_URL), call.getStringExtra(CallActivity.EXTRA_WS_URL));
        }
        assertEquals("h1", calls.get(0).getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID));
        assertEquals("h2", calls.get(1).getStringExtra(CallActivity.EXTRA_REMOTE_CLIENT_ID));
        assertNotEquals(calls.get(0).getBooleanExtra(CallActivity.EXTRA_INITIATOR, false),
                calls.get(1).getBooleanExtra(CallActivity.EXTRA_INITIATOR, false));
        assertTrue(calls.get(0).getIntExtra(CallActivity.EXTRA_VIDEO_WIDTH, 0) > 0);
    }

    @Test
    public void cancelStopsMatching() throws Exception {
        server.setMatchWait(500);
        HomeActivity home = home("h3");
        Global.getSharedPreference(app).preferences.edit().putBoolean("showgolivealert", false).apply();
        home.findViewById(R.id.start_button).performClick();
        assertEquals("Matching...", ((TextView) home.findViewById(R.id.text_view_matching)).getText().toString());
        home.findViewById(R.id.cancel_button).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_button).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.cancel_button).getVisibility());
        // the request already made still gets its answer (no partner), and nothing connects again
        waitFor(() -> "Could not reach server, check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(600);
        assertEquals(0, waiting());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_button).getVisibility());
    }

    @Test
    public void reportsAreSentOnHomeResumeAndASuspendedAccountIsTold() throws Exception {
        for (String reporter : new String[] {"r1", "r2", "r3"}) {
            Global.reportedUser = "bad,1";
            home(reporter);
            waitFor(() -> Global.reportedUser == null);
        }
        assertEquals(Set.of("r1", "r2", "r3"), ((Map<?, ?>) TestSupport.get(server, "reports")).get("bad"));

        HomeActivity home = home("bad");
        Global.getSharedPreference(app).preferences.edit().putBoolean("showgolivealert", false).apply();
        home.findViewById(R.id.start_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(BackendServer.SUSPENDED_MESSAGE,
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(home.findViewById(R.id.start_button).getVisibility() == View.VISIBLE);
    }
}
