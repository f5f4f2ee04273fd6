/*
 * Builds a profile update as JSON: a name, a remote id, an answered flag, an app prefix and the
 * caller's identity fields. These are set one by one through void setters and written out by the
 * Google HTTP client, which skips null fields.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ProfileUpdate extends GenericJson {
    /**
     * answered is boxed, so leaving it unset means the key is absent, not false.
     */
    @Key
    private Boolean answered;
    @Key
    private String appPrefix;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * isPetName and packageName have no setters, so they reach the body only through set with
     * their key names.
     */
    @Key
    private Boolean isPetName;
    @Key
    private String name;
    @Key
    private String packageName;
    @Key
    private String remoteId;
    @Key
    private String token;

    public final void setAppPrefix(String appPrefix) {
        this.appPrefix = appPrefix;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setAnswered(Boolean answered) {
        this.answered = answered;
    }

    @Override
    public final ProfileUpdate set(String fieldName, Object value) {
        return (ProfileUpdate) super.set(fieldName, value);
    }

    @Override
    public final ProfileUpdate clone() {
        return (ProfileUpdate) super.clone();
    }
}
