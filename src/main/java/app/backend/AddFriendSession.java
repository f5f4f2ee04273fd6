/*
 * Session subclass carrying the flag FriendRequestTask sets before sending.
 */
package app.backend;

import android.content.Context;

public final class AddFriendSession extends ApiSession {
    public boolean addingFriend;

    public AddFriendSession(Context context) {
        super(context);
    }
}
