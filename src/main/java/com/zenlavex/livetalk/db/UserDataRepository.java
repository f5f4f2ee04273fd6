/*
 * Turns app actions on friends, chats, calls, coins and purchases into DAO calls queued on the
 * shared write executor. For friends and coins it also writes under the signed-in user's node in
 * the Realtime Database. The DAOs all come from the single AppDatabase taken in the constructor.
 * Each remote write is issued at once on the caller's thread and does not wait for the queued
 * local write, so the two are not ordered against each other.
 */
package com.zenlavex.livetalk.db;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.google.firebase.database.FirebaseDatabase;
import com.zenlavex.livetalk.SessionPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The one way into the local database. Every write runs on AppDatabase.databaseWriteExecutor, in
 * the order it was asked for; coin and friend changes are mirrored under users/uid in the
 * Realtime Database.
 */
public final class UserDataRepository {
    public final Context context;
    public final ChatDao chatsDao;
    public final FriendDao friendsDao;
    public final CoinDao coinDao;
    public final PurchaseDao purchaseDao;
    public final CallHistoryDao callHistoryDao;

    public UserDataRepository(Context context) {
        // The application context is kept, so holding the repository does not hold the caller's
        // activity.
        this.context = context.getApplicationContext();
        AppDatabase db = AppDatabase.getDatabase(this.context);
        this.chatsDao = db.chatDao();
        this.friendsDao = db.friendDao();
        this.coinDao = db.coinDao();
        this.purchaseDao = db.purchaseDao();
        this.callHistoryDao = db.callHistoryDao();
    }

    private static void execute(Runnable runnable) {
        AppDatabase.databaseWriteExecutor.execute(runnable);
    }

    /**
     * Inserts the friend, or updates the stored one's status.
     */
    public void saveFriend(FriendEntity friend) {
        execute(new DispatchRunnable(0, this, friend));
        Map<String, Object> record = new HashMap<>();
        record.put("n", friend.friendName);
        record.put("p", friend.friendPicture);
        // The status is stored as a long to match FriendRecord.s, and the map keys are that
        // class's field names.
        record.put("s", (long) friend.friendStatus);
        userNode("f/" + friend.friendId, record);
    }

    public void insertChat(Chat chat) {
        execute(() -> {
            try {
                chatsDao.insert(chat);
            } catch (SQLiteConstraintException duplicate) {
                // a message with this id and time is stored already
            }
        });
    }

    public void insertCall(CallHistory call) {
        execute(() -> {
            try {
                callHistoryDao.insert(call);
            } catch (SQLiteConstraintException duplicate) {
                // a call with this time is stored already
            }
        });
    }

    /**
     * Sets the status of every call-history row with this id.
     */
    public void saveCallStatus(int status, String id) {
        execute(new CoinAddRunnable(this, id, status));
    }

    public void pushFriendStatus(int status, String id) {
        // Only the status column changes. If no row has this id, nothing is updated locally, but
        // the remote s value is still written.
        execute(() -> friendsDao.updateStatus(status, id));
        userNode("f/" + id + "/s", (long) status);
    }

    /**
     * Clears the chat with id, all but its notices.
     */
    public void clearChat(String id) {
        execute(new DispatchRunnable(2, this, id));
    }

    public void markAsRead(String id) {
        execute(new ChatTaskRunnable(this, id, 0));
    }

    public void updateChatStatus(String id, long time, int sending) {
        execute(() -> chatsDao.updateSending(id, time, sending));
    }

    /**
     * Adds amount coins; with a purchase token, also marks that purchase credited.
     */
    public void saveChatStatus(int amount, String purchaseToken) {
        execute(new CoinAddRunnable(this, amount, purchaseToken));
    }

    /**
     * Takes price coins off the balance.
     */
    public void updateCoinValue(int price) {
        // This queues the same task as saveChatStatus with the amount negated and no token; for
        // example, a price of 50 queues an add of -50.
        execute(new CoinAddRunnable(this, -price, null));
    }

    public void setBalance(int balance) {
        CoinEntity coin = new CoinEntity();
        coin.field = "balance";
        coin.value = balance;
        execute(() -> coinDao.insertCoin(coin));
    }

    public void pushCoinCount(int balance) {
        // Only the remote c value is written; the local balance is left to setBalance.
        userNode("c", balance);
    }

    /**
     * Records a purchase; a purchase stored earlier (pending, without a token) gets the token.
     */
    public void insertPurchase(String orderId, String purchaseToken) {
        Purchase2 purchase = new Purchase2();
        purchase.id = orderId;
        purchase.token = purchaseToken;
        // DispatchRunnable is run directly inside this task rather than queued. A
        // SQLiteConstraintException it throws therefore reaches the catch here, which stores the
        // token on the existing order instead.
        execute(() -> {
            try {
                new DispatchRunnable(1, this, purchase).run();
            } catch (SQLiteConstraintException stored) {
                purchaseDao.updateToken(orderId, purchaseToken);
            }
        });
    }

    /**
     * Marks the purchase with this token consumed.
     */
    public void markChatUnread(String purchaseToken) {
        execute(new ChatTaskRunnable(this, purchaseToken, 1));
    }

    /**
     * Stores the token of the purchase with this order id.
     */
    public void updateChatMessage(String orderId, String purchaseToken) {
        execute(() -> purchaseDao.updateToken(orderId, purchaseToken));
    }

    private void userNode(String path, Object value) {
        // Without a signed-in id the remote write is skipped silently; any local write the caller
        // queued still happens.
        String uid = SessionPrefs.getUserId(context);
        if (uid != null) {
            FirebaseDatabase.getInstance().getReference("users/" + uid + "/" + path).setValue(value);
        }
    }
}
