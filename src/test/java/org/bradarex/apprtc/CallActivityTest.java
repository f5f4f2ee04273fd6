/*
 * Robolectric tests run a call between two CallActivity screens in one process, each started the
 * way the app starts it, through CallService with a websocket URL on the local test server. They
 * check what each screen shows and what the FriendsEvents callback receives. setUp installs one
 * recording callback that serves both sides, so chat, friend-request and history events from both
 * ends land in one ordered list. tearDown puts back the statics the tests change. Two call()
 * invocations with the same room name meet each other, and waitFor covers every step that
 * completes asynchronously.
 */
package org.bradarex.apprtc;

import static com.zenlavex.livetalk.TestSupport.choose;
import static com.zenlavex.livetalk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenlavex.livetalk.TestSupport;

import app.backend.NoOpCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * Gets one string per event from the callback in setUp; the first test compares the whole
     * list, so the order in which both sides report is part of what is tested.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestSupport.freshApp();
        // Static and not reset in tearDown, so it stays off for every later test in the run.
        AnrTracker.enabled = false;
        CallActivity.setFriendsEventsCallback(new FriendsEvents() {
            @Override
            public void OnNewCallHistory(String id, String name, String picture, String location, long time, int duration, int status, boolean callFriend) {
                // Only whether the duration is positive is kept, so the expected strings hold
                // whatever the call's length: a hung-up call records true, a timed-out one false.
                events.add("history " + id + "," + name + "," + location + "," + (duration > 0) + "," + status);
            }

            @Override
            public void OnFriendReq(String id, String name, String picture, int status) {
                events.add("friend " + id + "," + status);
            }

            @Override
            public void OnChatMessage(String id, String msg, int type) {
                events.add("chat " + id + "," + msg + "," + type);
            }
        });
    }

    @After
    public void tearDown() {
        // These statics outlive a single test, so a 300 ms timeout or a preset banner left behind
        // would change the next test; 30000 is the value put back.
        CallActivity.setFriendsEventsCallback(null);
        CallActivity.connectTimeoutMs = 30000;
        CallActivity.isBannerAdLoaded = false;
        CallActivity.mAdViewBannerEndCall = null;
    }

    /** A call started as the home tab starts it, by CallService, with the caller's ids. */
    private CallActivity call(String me, String other, String room, boolean initiator, boolean chat) throws Exception {
        // A single global, so the second call() replaces the first caller's id before its own
        // activity is built.
        Global.liveTalkUserId = me;
        // The shared room in the URL pairs the two sides; "Name " + me, "Lyon, FR" and "m1" come
        // back as the peer's name, location and picture, and the chat flag decides whether the
        // chat button shows.
        CallService.getDefaultInstance().start(other, true, app, null, true, chat, false, true, true, "Name " + me,
                "Lyon, FR", "m1", 640, 480, "ws://127.0.0.1:" + TestSupport.server().wsPort() + "/room/" + room,
                "[]", initiator, "", false, new NoOpCallback());
        // CallService launches the activity by intent instead of returning it; each call() takes
        // exactly one intent off the shadow's queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() drives create, start and resume, so the call is already running when this
        // returns.
        return Robolectric.buildActivity(CallActivity.class, intent).setup().get();
    }

    @Test
    public void matchedCallsConnectChatToggleMicAndHangUp() throws Exception {
        CallActivity a = call("u1", "u2", "t1", true, true);
        CallActivity b = call("u2", "u1", "t1", false, true);
        waitFor(() -> a.connected && b.connected);

        Global.identityProvider = "google.com";
        a.findViewById(R.id.button_chat).performClick();
        TextMsgDialog dialog = a.callFragment.textMsgDialog;
        EditText input = dialog.findViewById(R.id.et_input_message);
        TextView send = dialog.findViewById(R.id.confrim_btn);
        // Blank input is refused with a toast, and text that looks like contact details is refused
        // with the dialog left open; only the third message is sent and closes it.
        input.setText("  ");
        send.performClick();
        assertEquals("input can not be empty!", ShadowToast.getTextOfLatestToast());
        input.setText("call me at 5");
        send.performClick();
        assertEquals("sharing of personal data is restricted", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("hello there");
        send.performClick();
        assertFalse(dialog.isShowing());

        // Read on b, the receiving side: its one row must be of view type 2 and laid out before
        // its text is checked.
        RecyclerView list = b.findViewById(R.id.reyclerview_message_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 2
                && list.getChildCount() == 1);
        assertEquals("hello there", ((TextView) list.getChildAt(0).findViewById(R.id.text_message_body)).getText().toString());

        // a's request gives "friend u2,1" on a and "friend u1,2" on b; b's click then gives status
        // 3 on both sides.
        a.findViewById(R.id.button_add_friend).performClick();
        waitFor(() -> events.contains("friend u1,2"));
        b.findViewById(R.id.button_add_friend).performClick();
        waitFor(() -> events.contains("friend u2,3"));

        ImageButton mic = a.findViewById(R.id.button_mic);
        mic.performClick();
        // Muting dims the button to 0.3 alpha; a second click brings it back to 1.
        assertEquals(0.3f, mic.getAlpha(), 0.01f);
        mic.performClick();
        assertEquals(1f, mic.getAlpha(), 0.01f);

        // At least one second of call time makes the recorded duration positive, which shows as
        // true in both history events.
        waitFor(() -> a.callTime >= 1);
        a.findViewById(R.id.button_call_disconnect).performClick();
        assertTrue(a.isFinishing());
        Intent end = shadowOf(a).getNextStartedActivity();
        assertEquals(CallEndAlert.class.getName(), end.getComponent().getClassName());
        assertEquals("u2", end.getStringExtra("remoteClientId"));
        assertEquals("Name u2", end.getStringExtra("remoteName"));
        assertEquals("m1", end.getStringExtra("remotePicture"));
        assertEquals("You ended the call", end.getStringExtra("disconnected_msg"));
        waitFor(b::isFinishing);
        // b learns of the hang-up from the other end and names the caller in its message.
        assertEquals("Name u1 left the call", shadowOf(b).getNextStartedActivity().getStringExtra("disconnected_msg"));
        // Chat and history events come once per side: a records sending to u2 with type 0, and b
        // records receiving from u1 with type 1.
        assertEquals(List.of("chat u2,hello there,0", "chat u1,hello there,1", "friend u2,1", "friend u1,2", "friend u1,3",
                "friend u2,3", "history u2,Name u2,Lyon, FR,true,3", "history u1,Name u1,Lyon, FR,true,3"), events);
    }

    @Test
    public void longPressOnAChatRowAfterTheListScrolledCopiesThatRowsMessage() throws Exception {
        CallActivity a = call("u11", "u12", "t5", true, true);
        CallActivity b = call("u12", "u11", "t5", false, true);
        waitFor(() -> a.connected && b.connected);
        Global.identityProvider = "google.com";
        // Twenty messages, 'a' to 't'; the dialog is reopened each time because sending closes it.
        for (char c = 'a'; c <= 't'; c++) {
            a.findViewById(R.id.button_chat).performClick();
            ((EditText) a.callFragment.textMsgDialog.findViewById(R.id.et_input_message)).setText("line " + c);
            a.callFragment.textMsgDialog.findViewById(R.id.confrim_btn).performClick();
        }
        // Runs the pending layout and scrolling, so the first row on screen is a later message and
        // no longer "line a".
        ShadowLooper.idleMainLooper();
        RecyclerView list = a.findViewById(R.id.reyclerview_message_list);
        View row = list.getChildAt(0);
        String shown = ((TextView) row.findViewById(R.id.text_message_body)).getText().toString();
        assertNotEquals("line a", shown);
        // The copied text must be that of the pressed row, not of adapter position 0.
        row.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.button_call_disconnect).performClick();
        waitFor(b::isFinishing);
    }

    @Test
    public void callWithChatOffHasNoChatButton() throws Exception {
        CallActivity a = call("u9", "u10", "t4", true, false);
        assertFalse(a.findViewById(R.id.button_chat).isShown());
        a.findViewById(R.id.button_call_disconnect).performClick();
    }

    @Test
    public void callThatNeverConnectsEndsAtTheConnectTimeout() throws Exception {
        // No second side joins room t2, so the call never connects and ends after about 300 ms.
        CallActivity.connectTimeoutMs = 300;
        CallActivity a = call("u3", "u4", "t2", true, true);
        waitFor(a::isFinishing);
        Intent end = shadowOf(a).getNextStartedActivity();
        // A call that never connected ends with time "0", the peer named "Stranger", and one
        // history event with status 0.
        assertEquals("0", end.getStringExtra("time"));
        assertEquals("Stranger", end.getStringExtra("remoteName"));
        assertEquals(List.of("history u4,Stranger,Lyon, FR,false,0"), events);
    }

    @Test
    public void removingTheTaskEndsTheCallThroughTheOngoingCallNotification() throws Exception {
        CallActivity a = call("u5", "u6", "t3", true, true);
        assertEquals("START", shadowOf(app).getNextStartedService().getAction());
        // Robolectric only records started services, so the test builds and starts the service
        // itself with the START action that call() asked for.
        NotificationService service = Robolectric.buildService(NotificationService.class,
                new Intent(app, NotificationService.class).setAction("START")).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Ongoing call...", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("callalertchannel", notification.getChannelId());

        // Removing the task ends the call in the activity, which then opens the end screen as a
        // hang-up does.
        service.onTaskRemoved(null);
        waitFor(a::isFinishing);
        assertEquals(CallEndAlert.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void endCallScreenShowsTheLoadedBannerAndKeepsTheReportForTheHomeScreen() throws Exception {
        // Cleared first, so the final assertion can only see the value this report sets.
        Global.reportedUser = null;
        CallActivity.mAdViewBannerEndCall = new AdView(app);
        CallActivity.isBannerAdLoaded = true;
        Intent intent = new Intent(app, CallEndAlert.class).putExtra("remoteClientId", "u8").putExtra("time", "12")
                .putExtra("remoteName", "Name u8");
        CallEndAlert alert = Robolectric.buildActivity(CallEndAlert.class, intent).setup().get();
        // Runs queued main-thread work, which the banner check depends on.
        ShadowLooper.idleMainLooper();
        assertEquals(CallActivity.mAdViewBannerEndCall, ((ViewGroup) alert.findViewById(R.id.fl_adplaceholder_end_call)).getChildAt(0));

        alert.findViewById(R.id.cta).performClick();
        // Each choose picks a list item in the dialog shown and presses its positive button.
        choose(0, DialogInterface.BUTTON_POSITIVE); // Report
        choose(3, DialogInterface.BUTTON_POSITIVE); // nudity, Submit
        assertEquals("u8,1", Global.reportedUser);
    }
}
