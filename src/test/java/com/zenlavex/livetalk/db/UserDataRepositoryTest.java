/*
 * Exercises UserDataRepository against the Room database and the in-memory Firebase tree for one
 * signed-in user, uid-a. Repository calls queue their writes, so each test drains them before
 * reading, and reads go through TestSupport.onDb because Room refuses queries on the main thread.
 * Paged DAO queries are read by casting their DataSource to LimitOffsetDataSource and loading the
 * first 50 rows. BalanceListener and FriendsSyncListener are checked by attaching them once to the
 * mirrored Firebase path and idling the main looper.
 */
package com.zenlavex.livetalk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.paging.LimitOffsetDataSource;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenlavex.livetalk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserDataRepositoryTest {
    private Context context;
    private UserDataRepository repo;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
        TestSupport.signIn(context, "uid-a");
        // Built after signIn, so the session the repository reads belongs to uid-a.
        repo = new UserDataRepository(context);
    }

    @Test
    public void coinsAddAndDeductAndMirrorTheBalance() throws Exception {
        repo.updateCoinValue(5); // no balance row yet: nothing to change
        // From a balance of 20, the expected 35 works out as 20 + 30 − 15: saveChatStatus adds 30
        // and updateCoinValue then takes 15.
        repo.setBalance(20);
        repo.saveChatStatus(30, null);
        repo.updateCoinValue(15);
        TestSupport.drainWrites();
        assertEquals(Integer.valueOf(35), TestSupport.onDb(repo.coinDao::getBalance));
        // The coin table and the Firebase mirror at users/uid-a/c must agree after the same
        // writes.
        assertEquals(Integer.valueOf(35), readInt("users/uid-a/c"));

        // BalanceListener restores the mirrored balance into the coin table
        FirebaseDatabase.getInstance().getReference("users/uid-a/c").setValue(70);
        FirebaseDatabase.getInstance().getReference("users/uid-a/c")
                .addListenerForSingleValueEvent(new BalanceListener(repo));
        // The listener fires on the main looper, and its database write lands only once the
        // executor has been drained.
        ShadowLooper.idleMainLooper();
        TestSupport.drainWrites();
        assertEquals(Integer.valueOf(70), TestSupport.onDb(repo.coinDao::getBalance));
    }

    @Test
    public void friendSavedTwiceUpdatesItsStatusAndRestoresFromFirebase() throws Exception {
        repo.saveFriend(friend("f1", 1));
        // Saving the same friendId again updates the stored row rather than adding a second one.
        repo.saveFriend(friend("f1", 3));
        repo.saveFriend(friend("f1", 0)); // status 0 leaves the stored friend as it is
        TestSupport.drainWrites();
        List<FriendEntity> requests = load(repo.friendsDao.getActiveFriends().create());
        assertTrue(requests.isEmpty()); // status 3 is no request any more
        // Status 2 brings f1 back into the active list, and the name from saveFriend is kept.
        repo.pushFriendStatus(2, "f1");
        TestSupport.drainWrites();
        requests = load(repo.friendsDao.getActiveFriends().create());
        assertEquals(1, requests.size());
        assertEquals("Name f1", requests.get(0).friendName);
        assertEquals(2, requests.get(0).friendStatus);

        // the mirror under users/uid/f restores friends on a new install
        TestSupport.onDb(() -> { AppDatabase.getDatabase(context).clearAllTables(); return null; });
        FirebaseDatabase.getInstance().getReference("users/uid-a/f")
                .addListenerForSingleValueEvent(new FriendsSyncListener(repo));
        ShadowLooper.idleMainLooper();
        TestSupport.drainWrites();
        List<FriendEntity> restored = load(repo.friendsDao.getActiveFriends().create());
        assertEquals(2, restored.get(0).friendStatus);
    }

    @Test
    public void chatInsertedMarkedReadAndCleared() throws Exception {
        repo.saveFriend(friend("f2", 3));
        repo.insertChat(chat("f2", 1000, 1, "hello"));
        repo.insertChat(chat("f2", 1000, 1, "duplicate")); // same key: ignored
        repo.insertChat(chat("f2", 2000, 1, "Became friends"));
        TestSupport.drainWrites();
        // The summary row shows the newest message of the contact, here the one at time 2000.
        ChatDao.ChatSummary summary = (ChatDao.ChatSummary) load(repo.chatsDao.getAll().create()).get(0);
        assertEquals("Became friends", summary.message);
        assertEquals(1, summary.unread); // the unread flag of the newest message

        repo.markAsRead("f2");
        // The message is found by contact and time; sending goes from the 3 that chat() sets to 2.
        repo.updateChatStatus("f2", 1000, 2);
        TestSupport.drainWrites();
        // Rows come newest first: index 0 is the notice at time 2000 and index 1 is the message at
        // time 1000, whose sending changed.
        List<Chat> chats = load(repo.chatsDao.getByRemoteId("f2").create());
        assertEquals(2, chats.size());
        assertEquals(0, chats.get(0).unread);
        assertEquals(2, chats.get(1).sending);

        // Ordinary messages (type 1) are removed, while the type 2 notice made by chat() for
        // "Became…" text stays.
        repo.clearChat("f2");
        TestSupport.drainWrites();
        chats = load(repo.chatsDao.getByRemoteId("f2").create());
        assertEquals(1, chats.size()); // the notice stays
        assertEquals(2, chats.get(0).type);
    }

    @Test
    public void purchaseInsertedTokenSetCreditedConsumed() throws Exception {
        repo.setBalance(0);
        // A null token records the order as pending; the second call with the same order id puts
        // the token on that row instead of adding another.
        repo.insertPurchase("order-1", null); // pending
        repo.insertPurchase("order-1", "tok-1"); // purchased: the stored row gets the token
        // Crediting by token starts from a balance of 0, so the balance becomes 100 and the
        // purchase is flagged credited but not consumed.
        repo.saveChatStatus(100, "tok-1");
        TestSupport.drainWrites();
        Purchase2 purchase = TestSupport.onDb(() -> repo.purchaseDao.getById("order-1"));
        assertEquals("tok-1", purchase.token);
        assertEquals(1, purchase.credited);
        assertEquals(0, purchase.consumed);
        assertEquals(Integer.valueOf(100), TestSupport.onDb(repo.coinDao::getBalance));

        // markChatUnread("tok-1") sets consumed on order-1, updateChatMessage gives order-2 its
        // token, and an order id never inserted reads back as null.
        repo.markChatUnread("tok-1");
        repo.insertPurchase("order-2", null);
        repo.updateChatMessage("order-2", "tok-2");
        TestSupport.drainWrites();
        assertEquals(1, TestSupport.onDb(() -> repo.purchaseDao.getById("order-1")).consumed);
        assertEquals("tok-2", TestSupport.onDb(() -> repo.purchaseDao.getById("order-2")).token);
        assertNull(TestSupport.onDb(() -> repo.purchaseDao.getById("order-3")));
    }

    @Test
    public void callHistoryPagesNewestFirstWithItsStatus() throws Exception {
        repo.insertCall(call("r1", 1000));
        repo.insertCall(call("r2", 3000));
        repo.insertCall(call("r1", 2000));
        // Status 5 applies to both r1 rows and leaves r2 at 0. Sorted by time descending, the rows
        // are r2 (3000), r1 (2000), r1 (1000).
        repo.saveCallStatus(5, "r1");
        TestSupport.drainWrites();
        List<CallHistory> calls = load(repo.callHistoryDao.getAll().create());
        assertEquals(3, calls.size());
        assertEquals(3000, calls.get(0).time);
        assertEquals(0, calls.get(0).status);
        assertEquals(5, calls.get(1).status);
        assertEquals(5, calls.get(2).status);
    }

    private Integer readInt(String path) {
        // A one-element array lets the anonymous listener pass the value out; it stays null if the
        // listener did not fire while the looper idled.
        Integer[] out = new Integer[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue(Integer.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> load(androidx.paging.DataSource<Integer, ?> source) throws Exception {
        // loadRange(0, 50) reads at most 50 rows synchronously; it runs through onDb because the
        // query touches Room.
        return TestSupport.onDb(() -> ((LimitOffsetDataSource<T>) source).loadRange(0, 50));
    }

    static FriendEntity friend(String id, int status) {
        FriendEntity f = new FriendEntity();
        f.friendId = id;
        f.friendName = "Name " + id;
        f.friendPicture = "f1";
        f.friendStatus = status;
        // friendTime comes from the clock, so tests here do not depend on the order of friends by
        // time.
        f.friendTime = System.currentTimeMillis();
        return f;
    }

    static Chat chat(String id, long time, int unread, String message) {
        Chat c = new Chat();
        c.id = id;
        c.time = time;
        c.unread = unread;
        c.message = message;
        // Text starting with "Became" gives type 2, the notice kind that clearChat keeps; all
        // other text gives type 1.
        c.type = message.startsWith("Became") ? 2 : 1;
        c.sending = 3;
        return c;
    }

    static CallHistory call(String id, long time) {
        CallHistory c = new CallHistory();
        c.id = id;
        c.time = time;
        c.name = "Name " + id;
        c.duration = 30;
        return c;
    }
}
