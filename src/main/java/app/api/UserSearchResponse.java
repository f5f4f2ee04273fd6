/*
 * Parses a user search reply: a status, a lastDocCursor string and a list of users. The parser
 * builds each list element as a SocialUser because the field's element type is declared. The
 * getters return the parsed values, or null when a key is missing.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;
import com.google.api.client.util.Key;

import java.util.List;

public final class UserSearchResponse extends GenericJson {
    @Key
    private String lastDocCursor;
    @Key
    private String status;
    @Key
    private List<SocialUser> users;

    static {
        // Runs once when the class loads, and the returned placeholder is discarded.
        Data.nullOf(SocialUser.class);
    }

    public final String getLastDocCursor() {
        return this.lastDocCursor;
    }

    public final String getStatus() {
        return this.status;
    }

    public final List<SocialUser> getUsers() {
        return this.users;
    }

    @Override
    public final UserSearchResponse set(String fieldName, Object value) {
        return (UserSearchResponse) super.set(fieldName, value);
    }

    @Override
    public final UserSearchResponse clone() {
        return (UserSearchResponse) super.clone();
    }
}
