/*
 * Checks what HomeActivity's bottom tabs show from rows in the local database, and how an
 * anonymous user is sent to log in. firstRow selects a tab and waits for the shared RecyclerView
 * to bind a row. text and friend help build and read rows. FriendsAndChatTest reuses all three
 * helpers, so a change to them affects both classes.
 */
package com.zenlavex.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenlavex.livetalk.db.CallHistory;
import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.FriendEntity;
import com.zenlavex.livetalk.db.UserDataRepository;

import org.bradarex.apprtc.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
    }

    @Test
    public void theTabsListCallHistoryChatAndRequestRowsFromTheDatabase() throws Exception {
        TestSupport.signIn(context, "me");
        UserDataRepository repo = new UserDataRepository(context);
        CallHistory call = new CallHistory();
        call.id = "r1";
        call.name = "Riya";
        call.location = "Pune, IN";
        call.picture = "f1";
        call.duration = 42;
        call.time = 1000;
        // A call history row shows up on the history tab with ADD FRIEND. Its details begin with
        // the location and "Duration: 42 seconds".
        repo.insertCall(call);
        // Status 3 together with an unread incoming chat puts Ravi on the messages tab, with his
        // name in bold.
        repo.saveFriend(friend("r2", "Ravi", 3));
        Chat chat = new Chat();
        chat.id = "r2";
        chat.time = 2000;
        chat.message = "hello there";
        chat.type = 1;
        chat.unread = 1;
        chat.sending = 3;
        repo.insertChat(chat);
        // Status 2 puts Rani on the requests tab with REQ RECEIVED.
        repo.saveFriend(friend("r3", "Rani", 2));
        // Waits for the inserts to finish, so the activity's first queries see every row.
        TestSupport.drainWrites();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View history = firstRow(home, R.id.navigation_history);
        assertEquals("Riya", text(history, R.id.remote_name));
        assertEquals("ADD FRIEND", text(history, R.id.cta));
        assertTrue(text(history, R.id.remote_details).startsWith("Pune, IN\nDuration: 42 seconds\n"));

        View messages = firstRow(home, R.id.navigation_messages);
        assertEquals("Ravi", text(messages, R.id.name));
        assertEquals("hello there", text(messages, R.id.id));
        assertEquals(Typeface.BOLD, ((TextView) messages.findViewById(R.id.name)).getTypeface().getStyle());

        View requests = firstRow(home, R.id.navigation_requests);
        assertEquals("Rani", text(requests, R.id.remote_name));
        assertEquals("REQ RECEIVED", text(requests, R.id.cta));
    }

    @Test
    public void anAnonymousUserIsAskedToLogInWhereTheTabsSaySo() throws Exception {
        // An anonymous session: opening the messages tab shows a dialog instead of a list.
        SessionPrefs.saveLoginSession("anon", "User", "t", Long.MAX_VALUE, "anonymous", context);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_messages);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Once you login through Google or Facebook, You'll see your chat messages listed here", message.getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the dialog sets Global.forceLogin and starts LoginActivity.
        assertTrue(Global.forceLogin);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Switches the tab, then polls until the list has bound at least one row, and returns the top
     * child. It times out through waitFor if the tab stays empty.
     */
    static View firstRow(HomeActivity home, int tab) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        RecyclerView list = home.findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A friend row with the given status, a fixed picture and the current time.
     */
    static FriendEntity friend(String id, String name, int status) {
        FriendEntity friend = new FriendEntity();
        friend.friendId = id;
        friend.friendName = name;
        friend.friendPicture = "m2";
        friend.friendStatus = status;
        friend.friendTime = System.currentTimeMillis();
        return friend;
    }
}
