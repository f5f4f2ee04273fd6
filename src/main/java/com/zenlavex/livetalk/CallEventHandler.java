/*
 * Receives friend, call and chat events from the call screen and stores them through
 * UserDataRepository. The constructor registers this object as CallActivity's FriendsEvents
 * callback, so events reach it only after it has been built. Every handler returns early when the
 * identity provider is "anonymous", so anonymous sessions store nothing. Placeholder profiles get
 * their name and picture from DummyProfiles, and for calls a city as well.
 */
package com.zenlavex.livetalk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zenlavex.livetalk.db.CallHistory;
import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.FriendEntity;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.chat.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bradarex.apprtc.CallActivity;
import org.bradarex.apprtc.FriendsEvents;

public final class CallEventHandler implements FriendsEvents {

    public static CallEventHandler instance;
    /**
     * Day, month and two-digit year in the device locale, used for the friendship chat line.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    @SuppressLint("StaticFieldLeak")
    public final Context context;
    public final UserDataRepository database;

    public CallEventHandler(HomeActivity activity) {
        // Only the application context is kept, so this object does not hold on to the activity.
        this.context = activity.getApplicationContext();
        this.database = new UserDataRepository(this.context);
        CallActivity.setFriendsEventsCallback(this);
    }

    @Override
    public void OnFriendReq(String id, String username, String picture, int type) {
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(this.context))) {
            return;
        }

        // A profile counts as a placeholder only when both username and picture equal "dummy".
        if ("dummy".equals(username) && username.equals(picture)) {
            username = DummyProfiles.nameFor(id);
            picture = DummyProfiles.pictureFor(id);
        }
        long currentTime = System.currentTimeMillis();
        FriendEntity friend = new FriendEntity();
        friend.friendId = id;
        friend.friendName = username;
        friend.friendPicture = picture;
        friend.friendStatus = type;
        friend.friendTime = currentTime;
        this.database.saveFriend(friend);
        // The friend record is saved for every type. Only type 3 also adds a system chat line
        // (type 2, read, sending 3) announcing the friendship.
        if (type != 3) {
            return;
        }
        Chat chatEntry = new Chat();
        chatEntry.id = id;
        Date currentDate = new Date(currentTime);
        String formattedDate = dateFormat.format(currentDate);
        chatEntry.message = "Became friends on " + formattedDate;
        chatEntry.type = 2;
        chatEntry.time = currentTime;
        chatEntry.unread = 0;
        chatEntry.sending = 3;
        this.database.insertChat(chatEntry);
    }

    @Override
    public void OnNewCallHistory(String id, String username, String picture, String location, long time, int duration, int type, boolean callFriend) {
        // Calls with zero duration are not recorded.
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(this.context)) || duration == 0) {
            return;
        }
        // With the friends feature off, no call counts as a friend call, which decides the status
        // below.
        if (!SessionPrefs.isFriendsEnabled(this.context)) {
            callFriend = false;
        }
        if ("dummy".equals(username) && username.equals(picture)) {
            username = DummyProfiles.nameFor(id);
            picture = DummyProfiles.pictureFor(id);
            int index = Integer.parseInt(id);
            List<String> cities = DummyProfiles.cities;
            // For a non-negative id both branches give the same index. For example, id 23 with 10
            // cities picks index 3. The id must parse as an integer.
            int cityIndex = index < cities.size() ? index : index % cities.size();
            location = cities.get(cityIndex);
        }
        CallHistory call = new CallHistory();
        call.duration = duration;
        call.id = id;
        call.name = username;
        call.location = location;
        call.picture = picture;
        // Type 3 and friend calls keep their type; every other call is stored with status 7.
        call.status = (type == 3 || callFriend) ? type : 7;
        // Without a timestamp, the start is taken as now minus the duration. For example, 90
        // seconds gives now minus 90000 ms.
        call.time = time == 0 ? System.currentTimeMillis() - (call.duration * 1000) : time;
        this.database.insertCall(call);
    }

    @Override
    public void OnChatMessage(String id, String message, int type) {
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(this.context))) {
            return;
        }
        Chat chatEntry = new Chat();
        chatEntry.id = id;
        chatEntry.message = message;
        chatEntry.type = type;
        chatEntry.time = System.currentTimeMillis();
        // A received message stays unread unless its chat is on screen.
        chatEntry.unread = type == 1 && !id.equals(ChatActivity.currentlyChattingWith) ? 1 : 0;
        // Only type 0 messages get sending state 1; every other type gets state 3, the same value
        // used for the friendship line.
        if (type == 0) {
            chatEntry.sending = 1;
        } else {
            chatEntry.sending = 3;
        }
        this.database.insertChat(chatEntry);

    }
}
