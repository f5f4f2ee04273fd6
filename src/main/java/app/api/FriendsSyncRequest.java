/*
 * Builds a friend sync request as JSON: a list of friend numbers, the caller's identity fields and
 * a new-user flag. The fields are filled through void setters, and the Google HTTP client writes
 * them out, leaving out any that are null.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class FriendsSyncRequest extends GenericJson {
    @Key
    private String firebaseId;
    @Key
    private List<Object> friendsNumbers;
    @Key
    private String id;
    @Key
    private Boolean isNewUser;
    @Key
    private String token;

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    /**
     * The parameter is a raw List, so any element type compiles, and the serializer decides how
     * each element is written when the request is sent.
     */
    public final void setFriendsNumbers(List friendsNumbers) {
        this.friendsNumbers = friendsNumbers;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsNewUser(Boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final FriendsSyncRequest set(String fieldName, Object value) {
        return (FriendsSyncRequest) super.set(fieldName, value);
    }

    @Override
    public final FriendsSyncRequest clone() {
        return (FriendsSyncRequest) super.clone();
    }
}
