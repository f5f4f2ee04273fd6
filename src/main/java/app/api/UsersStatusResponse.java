/*
 * Parses a reply with status and users keys. users is a plain String, so any structure inside it
 * is left for the caller to parse. Both getters return null when their key is absent.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class UsersStatusResponse extends GenericJson {
    @Key
    private String status;
    @Key
    private String users;

    public final String getStatus() {
        return this.status;
    }

    public final String getUsers() {
        return this.users;
    }

    @Override
    public final UsersStatusResponse set(String fieldName, Object value) {
        return (UsersStatusResponse) super.set(fieldName, value);
    }

    @Override
    public final UsersStatusResponse clone() {
        return (UsersStatusResponse) super.clone();
    }
}
