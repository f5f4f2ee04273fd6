/*
 * Parses a reply holding a status string and a matching-friends list typed List<Object>. Each
 * element of that list is whatever the JSON parser builds for that item, so callers must inspect
 * or cast it. The getter hands back the stored list itself.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class MatchingFriendsResponse extends GenericJson {
    @Key
    private List<Object> matchingFriends;
    @Key
    private String status;

    public final List<Object> getMatchingFriends() {
        return this.matchingFriends;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public final MatchingFriendsResponse set(String fieldName, Object value) {
        return (MatchingFriendsResponse) super.set(fieldName, value);
    }

    @Override
    public final MatchingFriendsResponse clone() {
        return (MatchingFriendsResponse) super.clone();
    }
}
