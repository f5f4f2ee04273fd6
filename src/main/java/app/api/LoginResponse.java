/*
 * Parses a login reply carrying a server, a new user id, a pwd string and a profile picture value.
 * Each getter returns its value as parsed, or null when the key is absent. fbId is parsed too but
 * has no getter, so it is read through get("fbId").
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class LoginResponse extends GenericJson {
    @Key
    private String fbId;
    @Key
    private String newUserId;
    @Key
    private String profilePic;
    @Key
    private String pwd;
    @Key
    private String server;

    public final String getServer() {
        return this.server;
    }

    public final String getNewUserId() {
        return this.newUserId;
    }

    public final String getPwd() {
        return this.pwd;
    }

    public final String getProfilePic() {
        return this.profilePic;
    }

    @Override
    public final LoginResponse set(String fieldName, Object value) {
        return (LoginResponse) super.set(fieldName, value);
    }

    @Override
    public final LoginResponse clone() {
        return (LoginResponse) super.clone();
    }
}
