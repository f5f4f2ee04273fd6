/*
 * Runs friend requests, chat and blocking end to end through the real activities, with several
 * users sharing one emulated phone. TestSupport.useDevice switches whose phone it is. The server's
 * queued pushes are handed to MyFcmListenerService, as FCM would deliver them. Coin balances are
 * seeded in the Realtime Database and restored when HomeActivity starts. Tests wait for
 * coinBalance before clicking, because the coin dialog depends on it. Results are read back
 * through query, which polls the app database with plain SQL.
 */
package com.zenlavex.livetalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlavex.livetalk.db.CallHistory;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.billing.SkuActivity;
import com.zenlavex.livetalk.ui.chat.ChatActivity;

import org.bradarex.apprtc.MyFcmListenerService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import livetalk.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndChatTest {
    private Context context;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
        server = TestSupport.server();
    }

    @Test
    public void aRequestCostsThePriceReachesTheOtherSideAndItsAcceptMakesBothFriends() throws Exception {
        TestSupport.useDevice(context, "alice1");
        UserDataRepository alice = new UserDataRepository(context);
        giveCoins("alice1", 50);
        alice.insertCall(call("bob1"));
        ActivityController<HomeActivity> aliceHome = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = aliceHome.get();
        // Waits until the home screen has loaded the 50 coins, so the confirm dialog sees a real
        // balance.
        TestSupport.waitFor(() -> Integer.valueOf(50).equals(home.coinBalance));
        View row = HomeTabsTest.firstRow(home, R.id.navigation_history);
        row.findViewById(R.id.cta).performClick();
        clickLatestDialog(Dialog.BUTTON_POSITIVE, "Confirm");
        TestSupport.waitFor(() -> query("select status from friends where id = ?", "bob1") == 1);
        // The request costs 10 coins, so the balance goes from 50 to 40 and the call history row
        // moves to status 1.
        assertEquals(40, query("select value from coin where field = 'balance'"));
        assertEquals(1, query("select status from callHistory where id = ?", "bob1"));
        // Alice's activity is torn down before the phone switches to bob1, so it cannot act under
        // the new identity.
        aliceHome.pause().stop().destroy();

        TestSupport.useDevice(context, "bob1");
        ActivityController<HomeActivity> bob = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity bobHome = bob.get();
        deliverPushes("bob1");
        View request = HomeTabsTest.firstRow(bobHome, R.id.navigation_requests);
        assertEquals("Name alice1", HomeTabsTest.text(request, R.id.remote_name));
        assertEquals("REQ RECEIVED", HomeTabsTest.text(request, R.id.cta));
        // Tapping a received request accepts it, and bob's row for alice reaches status 3.
        request.findViewById(R.id.cta).performClick();
        TestSupport.waitFor(() -> query("select status from friends where id = ?", "alice1") == 3);
        bob.pause().stop().destroy();

        TestSupport.useDevice(context, "alice1");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The accept push reaches alice and upgrades bob1 to status 3 with one type 2 chat row.
        deliverPushes("alice1");
        TestSupport.waitFor(() -> query("select status from friends where id = ?", "bob1") == 3);
        assertEquals(1, query("select count(*) from chats where id = ? and type = 2", "bob1"));
    }

    @Test
    public void aFailedRequestRefundsThePrice() throws Exception {
        TestSupport.useDevice(context, "carl1");
        UserDataRepository carl = new UserDataRepository(context);
        // A session token the server refuses, so the request is sent and fails.
        SessionPrefs.saveLoginSession("carl1", "Carl", "not-a-token", Long.MAX_VALUE, "google.com", context);
        giveCoins("carl1", 15);
        carl.insertCall(call("dana1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> Integer.valueOf(15).equals(home.coinBalance));
        HomeTabsTest.firstRow(home, R.id.navigation_history).findViewById(R.id.cta).performClick();
        clickLatestDialog(Dialog.BUTTON_POSITIVE, "Confirm");
        // the server refuses the token: the request fails and the price comes back
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong, try again later.", ShadowToast.getTextOfLatestToast());
        // Finishes the queued database writes before checking that the 15 coins and the call
        // history status 0 are back.
        TestSupport.drainWrites();
        assertEquals(0, query("select status from callHistory where id = ?", "dana1"));
        assertEquals(15, query("select value from coin where field = 'balance'"));
    }

    @Test
    public void withTooFewCoinsTheDialogRefusesAndOffersTheStore() throws Exception {
        TestSupport.useDevice(context, "jade1");
        giveCoins("jade1", 5);
        new UserDataRepository(context).insertCall(call("kim1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> Integer.valueOf(5).equals(home.coinBalance));
        // Waits for the store's products, so the Low balance dialog can open the store when its
        // positive button is pressed.
        TestSupport.waitFor(() -> BillingManager.getInstance().productDetails != null);
        HomeTabsTest.firstRow(home, R.id.navigation_history).findViewById(R.id.cta).performClick();
        clickLatestDialog(Dialog.BUTTON_POSITIVE, "Low balance");
        Intent store = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SkuActivity.class.getName(), store.getComponent().getClassName());
        // With 5 coins, below the price of 10, nothing is charged.
        assertEquals(5, query("select value from coin where field = 'balance'"));
    }

    @Test
    public void theChatScreenAddsAFriendThroughTheCoinDialog() throws Exception {
        TestSupport.useDevice(context, "lena1");
        giveCoins("lena1", 30);
        // A friend at status 0 makes the chat screen show ADD FRIEND, and that button goes through
        // the same coin dialog: 30 becomes 20.
        new UserDataRepository(context).saveFriend(HomeTabsTest.friend("mark1", "Mark", 0));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> Integer.valueOf(30).equals(home.get().coinBalance));
        ChatActivity chat = openChat("mark1", 0).get();
        TestSupport.waitFor(() -> "ADD FRIEND".equals(HomeTabsTest.text(chat.getWindow().getDecorView(), R.id.add_lay)));
        chat.findViewById(R.id.add_lay).performClick();
        clickLatestDialog(Dialog.BUTTON_POSITIVE, "Confirm");
        TestSupport.waitFor(() -> query("select status from friends where id = ?", "mark1") == 1);
        assertEquals(20, query("select value from coin where field = 'balance'"));
        assertEquals("INVITE_REQUEST", server.takePushes("mark1").get(0).get("type"));
    }

    @Test
    public void withNoBalanceYetTheCoinDialogOnlyAsksToWait() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Starts at -1, so the final assertion shows the callback really ran with 1.
        int[] choice = {-1};
        // A null balance makes the dialog show only the wait message, whatever the price.
        new CoinPurchaseDialog(home, null, 10, answer -> choice[0] = answer).show2();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Service is not started yet, please try after few moments.", message.getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, choice[0]);
    }

    @Test
    public void aChatMessageIsSentAndReachesTheOtherSideUnreadUntilOpened() throws Exception {
        makeFriends("erin1", "finn1");
        TestSupport.useDevice(context, "erin1");
        ChatActivity chat = openChat("finn1", 0).get();
        EditText input = chat.findViewById(R.id.chat_fragment_send_message);
        input.setText("see you at noon");
        chat.findViewById(R.id.chat_fragment_send_btn).performClick();
        // The outgoing row is type 0, and sending 1 marks it as accepted by the server.
        TestSupport.waitFor(() -> query("select sending from chats where id = ? and type = 0", "finn1") == 1);
        RecyclerView list = chat.findViewById(R.id.chat_fragment_recyclerV);
        // the newest message is at the bottom, position 0 of the reversed list
        TestSupport.waitFor(() -> list.getChildCount() > 1
                && "see you at noon".equals(HomeTabsTest.text(list.getLayoutManager().findViewByPosition(0), R.id.message))
                && HomeTabsTest.text(list.getLayoutManager().findViewByPosition(0), R.id.time).matches(".*\\d.*")); // sent: its time, not "..."

        TestSupport.useDevice(context, "finn1");
        home("finn1");
        // On finn1's phone the message arrives as a type 1 row, unread until the chat is opened
        // with an unread count of 1.
        TestSupport.waitFor(() -> query("select count(*) from chats where id = ? and type = 1 and unread = 1", "erin1") == 1);
        openChat("erin1", 1);
        TestSupport.waitFor(() -> query("select count(*) from chats where id = ? and unread = 1", "erin1") == 0);
    }

    @Test
    public void clearChatKeepsTheNoticesAndBlockHidesTheFriend() throws Exception {
        makeFriends("gale1", "hugo1");
        TestSupport.useDevice(context, "gale1");
        new UserDataRepository(context).insertChat(chatRow("hugo1", "hi"));
        ActivityController<ChatActivity> controller = openChat("hugo1", 0);
        ChatActivity chat = controller.get();
        Shadows.shadowOf(chat).clickMenuItem(R.id.clear_chat);
        // Clearing leaves one row for hugo1, of type 2, which the test name calls a notice.
        TestSupport.waitFor(() -> query("select count(*) from chats where id = ?", "hugo1") == 1);
        assertEquals(2, query("select type from chats where id = ?", "hugo1"));

        Shadows.shadowOf(chat).clickMenuItem(R.id.block_user);
        clickLatestDialog(Dialog.BUTTON_POSITIVE, "Block");
        // Blocking sets the friend's status to 4 and closes the chat screen.
        TestSupport.waitFor(() -> query("select status from friends where id = ?", "hugo1") == 4);
        assertTrue(chat.isFinishing());
    }

    @Test
    public void aNewMessagingTokenIsUploadedWhenHomeStarts() throws Exception {
        TestSupport.signInOnServer(context, "ivy1", "google.com");
        // The service only receives the new token; starting HomeActivity is what uploads it to the
        // server.
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("fcm-ivy");
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestSupport.waitFor(() -> "fcm-ivy".equals(server.fcmToken("ivy1")));
    }

    /** A paying user's balance, as the store restores it at start from the Realtime Database. */
    private void giveCoins(String uid, int coins) {
        // Without the paying flag the balance is not restored from users/<uid>/c.
        SessionPrefs.setPayingUser(context, true);
        FirebaseDatabase.getInstance().getReference("users/" + uid + "/c").setValue(coins);
    }

    /** a asks b and b accepts, through the app's task and pushes, as the two phones would. */
    private void makeFriends(String a, String b) throws Exception {
        TestSupport.useDevice(context, a);
        // a sends the request (0), b's home receives the invite, b accepts (2), and a's home
        // receives the accept, so both end as friends.
        TestSupport.runTask(new app.backend.FriendRequestTask(context, 0, 0, b, "Name " + b, "m1"));
        TestSupport.useDevice(context, b);
        home(b);
        TestSupport.runTask(new app.backend.FriendRequestTask(context, 2, 0, a, "Name " + a, "m1"));
        TestSupport.useDevice(context, a);
        home(a);
    }

    /** uid's phone shows HomeActivity while its pushes arrive, then closes it. */
    private void home(String uid) throws Exception {
        // Pushes are delivered while HomeActivity is open, as they would be while the app is in
        // the foreground.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        deliverPushes(uid);
        home.pause().stop().destroy();
    }

    private ActivityController<ChatActivity> openChat(String remoteId, int unread) {
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_REMOTE_ID, remoteId)
                .putExtra(ChatActivity.EXTRA_NAME, "Name " + remoteId)
                .putExtra(ChatActivity.EXTRA_PICTURE, "m1")
                .putExtra(ChatActivity.EXTRA_UNREAD, unread);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /** Hands the server's queued pushes for uid to the app, as FCM would. */
    private void deliverPushes(String uid) throws Exception {
        // Each queued data map becomes a RemoteMessage sent to the service. drainWrites then waits
        // for the rows the service stored.
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        for (Map<String, String> push : server.takePushes(uid)) {
            service.onMessageReceived(new RemoteMessage.Builder(uid + "@fcm.googleapis.com").setData(push).build());
        }
        TestSupport.drainWrites();
    }

    private static void clickLatestDialog(int button, String title) {
        // Idling first lets the dialog that the click posted be shown before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView titleView = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        // Checking the title makes a click on the wrong dialog fail here rather than later.
        assertEquals(title, titleView.getText().toString());
        dialog.getButton(button).performClick();
        // Runs the work that the button's handler posted.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns -1 when the query throws, so waitFor conditions keep polling instead of failing
     * while a row is still missing.
     */
    private int query(String sql, Object... args) {
        try {
            return TestSupport.queryInt(context, sql, args);
        } catch (Exception e) {
            return -1;
        }
    }

    private static CallHistory call(String id) {
        CallHistory call = new CallHistory();
        call.id = id;
        call.name = "Name " + id;
        call.location = "Lyon, FR";
        call.picture = "m1";
        call.duration = 30;
        call.time = 1000;
        return call;
    }

    /**
     * An incoming message already marked with sending 3, the same value HomeTabsTest uses for its
     * incoming chat row.
     */
    private static com.zenlavex.livetalk.db.Chat chatRow(String id, String message) {
        com.zenlavex.livetalk.db.Chat chat = new com.zenlavex.livetalk.db.Chat();
        chat.id = id;
        chat.message = message;
        chat.type = 1;
        chat.time = System.currentTimeMillis();
        chat.sending = 3;
        return chat;
    }
}
