/*
 * Sends one friend request to the friends service on a background thread and records the outcome
 * in the local database. Action 0 saves a new friend entry. Any other action gives the friend
 * status 3 and inserts a chat message carrying today's date. On failure the action code is saved
 * as the call status. The UI thread then shows a toast and, for a nonzero rollbackId, clears that
 * chat's status.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.db.FriendEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import friends.FriendsClient;
import requests.FriendRequest;

public final class FriendRequestTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * The pattern gives day, month and two-digit year in the device's default locale, used in the
     * chat message text.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final int action;
    public final String friendId;
    public final String friendName;
    public final String photoUrl;
    /**
     * Id of the chat whose status is reset to null on failure; 0 means there is nothing to roll
     * back.
     */
    public final int rollbackId;

    public FriendRequestTask(Context context, int action, int rollbackId, String friendId,
                             String friendName, String photoUrl) {
        this.context = context;
        this.friendId = friendId;
        this.friendName = friendName;
        this.photoUrl = photoUrl;
        this.action = action;
        this.rollbackId = rollbackId;
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        boolean requestSent = false;
        final boolean addingFriend = action == 0;
        Context context = this.context;
        String friendId = this.friendId;
        // Constructing the session fills the ApiSession statics read into the request below.
        AddFriendSession session = new AddFriendSession(context);
        session.addingFriend = addingFriend;
        final String token = ApiSession.getFirebaseToken(session.context);
        // A null token skips the call, so requestSent stays false and the failure path runs.
        if (token != null) {
            FriendRequest request = new FriendRequest();
            request.setInstallId(ApiSession.installId);
            request.setVersionCode(ApiSession.versionCode);
            request.setGender(ApiSession.gender);
            request.setDeviceId(ApiSession.deviceId);
            request.setNetworkAddress(ApiSession.networkAddress);
            request.setUserTag(ApiSession.userTag);
            request.setToken(token);
            request.setFriendId(friendId);
            try {
                new FriendsClient(ApiSession.friendsClient).sendFriendRequest(request).execute();
                requestSent = true;
            } catch (IOException e) {
                // When adding, an error whose message contains "NotRegistered" still counts as
                // sent, so the friend is saved locally. An error without a message is a failure.
                if (session.addingFriend)
                    requestSent = e.getMessage() != null && e.getMessage().contains("NotRegistered");
            }
        }
        UserDataRepository repository = new UserDataRepository(context);
        if (requestSent) {
            final long now = System.currentTimeMillis();
            // Adding stores the friend with friendStatus 1, the current time, and the given name
            // and picture, then sets call status 1.
            if (addingFriend) {
                FriendEntity entity = new FriendEntity();
                entity.friendStatus = 1;
                entity.friendId = friendId;
                entity.friendName = this.friendName;
                entity.friendPicture = this.photoUrl;
                entity.friendTime = now;
                repository.saveFriend(entity);
                repository.saveCallStatus(1, friendId);
            } else {
                repository.pushFriendStatus(3, friendId);
                repository.saveCallStatus(3, friendId);
                // Add a new chat message indicating friend ship start date
                Chat chat = new Chat();
                // The inserted chat row has one unread mark, type 2 and sending state 3, and is
                // keyed by the friend id.
                chat.unread = 1;
                chat.time = now;
                chat.type = 2;
                chat.id = friendId;
                chat.sending = 3;
                Date date = new Date(now);
                chat.message = "Became friends on " + dateFormat.format(date);
                repository.insertChat(chat);
            }
            return Boolean.TRUE;
        } else {
            // On failure the action code doubles as the call status: 0 for an add, otherwise the
            // given action.
            repository.saveCallStatus(action, friendId);
        }
        return Boolean.FALSE;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // onPostExecute runs on the UI thread, which is why the toast can be shown here.
        if (!result) {
            Toast toast = Toast.makeText(context, "Something went wrong, try again later.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (rollbackId != 0)
                new UserDataRepository(context).saveChatStatus(rollbackId, null);
        }
    }
}
