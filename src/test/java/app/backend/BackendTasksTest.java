/*
 * Runs the app's background tasks and the echo and friends API clients against a BackendServer
 * from TestSupport. Each test checks both the reply and the server's own state, such as queued
 * pushes or a stored messaging token. Every test starts from TestSupport.freshApp and signs users
 * in on the server so their tokens are accepted. Tasks then go through TestSupport.runTask, whose
 * boolean the tests treat as the task's outcome. The helpers login, befriend and send call the
 * endpoints directly through the shared ApiSession clients. That lets one test play the other side
 * of an exchange as well.
 */
package app.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.livetalk.TestSupport;
import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.UserDataRepository;

import org.bradarex.apprtc.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import echo.EchoApi;
import friends.FriendsClient;
import livetalk.server.BackendServer;
import requests.FriendRequest;
import signaling.CallSession;
import signaling.ConnectRequest;
import signaling.UserInfo;

/** The backend tasks and clients against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BackendTasksTest {
    private Context context;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
        server = TestSupport.server();
    }

    @Test
    public void twoAnonymousUsersLoggingInAtOnceArePaired() throws Exception {
        // Two threads, so both anonymous logins wait at the server at the same time; run one after
        // the other, the first would have no partner.
        ExecutorService pool = Executors.newFixedThreadPool(2);
        Future<CallSession> a = pool.submit(() -> login("anon-a"));
        Future<CallSession> b = pool.submit(() -> login("anon-b"));
        // The 30-second bound turns a missed pairing into a TimeoutException rather than a hung
        // build.
        CallSession sa = a.get(30, TimeUnit.SECONDS);
        CallSession sb = b.get(30, TimeUnit.SECONDS);
        pool.shutdown();
        assertEquals("SUCCESS", sa.getResult());
        assertEquals("SUCCESS", sb.getResult());
        assertEquals("anon-b", sa.getRemoteId());
        assertEquals("anon-a", sb.getRemoteId());
        // Exactly one of the pair is marked as initiator, and both get the same room URL on the
        // server's own websocket port.
        assertNotEquals(sa.getInitiator(), sb.getInitiator());
        assertEquals(sa.getWsUrl(), sb.getWsUrl());
        assertTrue(sa.getWsUrl().startsWith("ws://127.0.0.1:" + server.wsPort() + "/room/"));
        assertFalse(sa.getIsMediaPlayer());
        // The partner's location has the "City, CC" shape, for example "Lyon, FR".
        assertTrue(sb.getRemoteLocation().matches(".+, [A-Z]{2}"));
    }

    @Test
    public void aUserAloneIsNotPaired() throws Exception {
        // A 300 ms wait lets a lone login give up quickly. The finally block restores the default
        // so later tests see the usual wait.
        server.setMatchWait(300);
        try {
            assertNotEquals("SUCCESS", login("alone").getResult());
        } finally {
            server.setMatchWait(BackendServer.DEFAULT_MATCH_WAIT_MILLIS);
        }
    }

    @Test
    public void aUserReportedOftenEnoughIsSuspended() throws Exception {
        // Two reports go straight through the echo connect call; the task below adds a third from
        // reporter-c, and after that "rude" logs in suspended.
        for (String reporter : new String[]{"reporter-a", "reporter-b"}) {
            ConnectRequest report = new ConnectRequest();
            report.setId(reporter);
            report.setToken(TestSupport.token(reporter, "google.com"));
            report.setRemoteId("rude");
            new EchoApi(ApiSession.echoClient).connect(report).execute();
        }
        TestSupport.signInOnServer(context, "reporter-c", "google.com");
        // ReportUserTask reads the pending report from this global and clears it once sent, which
        // the assertNull checks.
        Global.reportedUser = "rude,3"; // reported and blocked at the end of a call
        ReportUserTask task = new ReportUserTask();
        task.context = context;
        assertTrue(TestSupport.runTask(task));
        assertNull(Global.reportedUser);

        CallSession session = login("rude");
        assertEquals("SUSPENDED", session.getResult());
        assertEquals(BackendServer.SUSPENDED_MESSAGE, session.getStatus());
    }

    @Test
    public void friendRequestsFromBothSidesMakeFriendsAndQueueTwoPushes() throws Exception {
        TestSupport.signInOnServer(context, "friend-a", "google.com");
        // A first argument of 0 sends a new request; the sender's friends row then has status 1.
        assertTrue(TestSupport.runTask(new FriendRequestTask(context, 0, 0, "friend-b", "Name friend-b", "f0")));
        assertEquals(1, TestSupport.queryInt(context, "select status from friends where id = ?", "friend-b"));
        TestSupport.signInOnServer(context, "friend-b", "google.com");
        // The receiving side runs the task with 2, which accepts; it leaves a type 2 row in chats
        // for the new friend.
        assertTrue(TestSupport.runTask(new FriendRequestTask(context, 2, 0, "friend-a", "Name friend-a", "f0")));
        assertEquals(2, TestSupport.queryInt(context, "select type from chats where id = ?", "friend-a"));

        // Both requests queue pushes: friend-b gets the invite with the sender's name and picture,
        // and friend-a gets exactly one accept.
        Map<String, String> invite = server.takePushes("friend-b").get(0);
        assertEquals("INVITE_REQUEST", invite.get("type"));
        assertEquals("friend-a", invite.get("remoteId"));
        assertEquals("Name friend-a", invite.get("remoteName"));
        assertEquals("f0", invite.get("fbId"));
        List<Map<String, String>> accepted = server.takePushes("friend-a");
        assertEquals(1, accepted.size());
        assertEquals("INVITE_ACCEPT", accepted.get(0).get("type"));
        assertEquals("friend-b", accepted.get(0).get("remoteId"));
    }

    @Test
    public void aFriendRequestLostOnTheNetworkFailsWithoutCrashing() throws Exception {
        TestSupport.signInOnServer(context, "friend-c", "google.com");
        // the connection breaks with an IOException that has no message
        ApiSession.friendsClient.setHttpRequestInitializer(request -> request.setInterceptor(sent -> {
            throw new IOException();
        }));
        try {
            assertFalse(TestSupport.runTask(new FriendRequestTask(context, 0, 0, "friend-d", "Name friend-d", "f0")));
        } finally {
            // Put back the default initializer so tests that run later get a working client.
            ApiSession.friendsClient.setHttpRequestInitializer(null);
        }
    }

    @Test
    public void messageSendTaskMarksTheRowSentOrFailedWhenRefused() throws Exception {
        TestSupport.signInOnServer(context, "chat-a", "google.com");
        // chat-b is not yet a friend, so the server refuses the send and the row is marked 2.
        assertEquals(2, send("chat-b", 1000, "before")); // not friends: the server refuses

        // Both directions are sent directly to the server, which makes the pair friends without
        // touching the local database.
        befriend("chat-a", "chat-b");
        befriend("chat-b", "chat-a");
        // takePushes empties chat-b's queue here, so the get(0) below reads the chat message and
        // not the friend pushes.
        server.takePushes("chat-b");
        assertEquals(1, send("chat-b", 2000, "hello"));
        Map<String, String> push = server.takePushes("chat-b").get(0);
        assertEquals("CHAT_MESSAGE", push.get("type"));
        assertEquals("hello", push.get("body"));
        assertEquals("chat-a", push.get("remoteId"));
    }

    @Test
    public void fcmTokenUploadTaskStoresTheTokenOnlyWithAValidIdToken() throws Exception {
        // The task uploads whatever messaging id is stored under GCM_ID.
        SharedPreferences prefs = Global.getSharedPreference(context).preferences;
        prefs.edit().putString("GCM_ID", "fcm-registration-a").commit();
        // The first run uses an ID token the server did not issue: nothing is stored and the sent
        // flag stays false.
        TestSupport.signIn(context, "token-a"); // an ID token the server did not issue
        ApiSession.deviceId = null;
        FcmTokenUploadTask task = new FcmTokenUploadTask();
        task.context = context;
        TestSupport.runTask(task);
        assertNull(server.fcmToken("token-a"));
        assertFalse(prefs.getBoolean("FCM_TOKEN_SENT_TO_LIVETALK_BACKEND", false));

        // After a sign-in the server accepts, the same stored id is uploaded and the flag is set.
        TestSupport.signInOnServer(context, "token-a", "google.com");
        task = new FcmTokenUploadTask();
        task.context = context;
        TestSupport.runTask(task);
        assertEquals("fcm-registration-a", server.fcmToken("token-a"));
        assertTrue(prefs.getBoolean("FCM_TOKEN_SENT_TO_LIVETALK_BACKEND", false));
    }

    /**
     * Logs uid in as an anonymous user through the echo client and blocks until the server
     * answers, which for a pairing can take up to the match wait.
     */
    private static CallSession login(String uid) throws Exception {
        UserInfo info = new UserInfo();
        info.setId(uid);
        info.setIdp("anonymous");
        info.setAppPrefix("ac1");
        info.setAppVersion(1);
        info.setToken(TestSupport.token(uid, "anonymous"));
        return new EchoApi(ApiSession.echoClient).anonymousLogin(info).execute();
    }

    /**
     * Sends one friend request as uid straight to the server. Calling it for both directions is
     * what makes two users friends.
     */
    private static void befriend(String uid, String friendId) throws Exception {
        FriendRequest request = new FriendRequest();
        request.setDeviceId(uid);
        request.setToken(TestSupport.token(uid, "google.com"));
        request.setFriendId(friendId);
        new FriendsClient(ApiSession.friendsClient).sendFriendRequest(request).execute();
    }

    /** Sends text as the chat screen does and reads the row's sending state. */
    private int send(String recipientId, long time, String text) throws Exception {
        Chat chat = new Chat();
        chat.id = recipientId;
        chat.time = time;
        chat.type = 1;
        chat.message = text;
        // The row is inserted first, keyed by recipient and time, so the task has a row to mark.
        // The query reads that same row back: for example send("chat-b", 1000, "before") gives 2.
        new UserDataRepository(context).insertChat(chat);
        MessageSendTask task = new MessageSendTask();
        task.context = context;
        task.recipientId = recipientId;
        task.messageText = text;
        task.sentTime = time;
        TestSupport.runTask(task);
        return TestSupport.queryInt(context, "select sending from chats where id = ? and time = ?", recipientId, time);
    }
}
