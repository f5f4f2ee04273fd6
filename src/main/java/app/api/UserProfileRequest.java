/*
 * Builds a user profile request as JSON: name, gender, fbId, regId and a version number, plus the
 * caller's identity fields. Callers fill it with the void setters, and the Google HTTP client
 * writes each @Key field under its own name, leaving out those that are null. set and clone only
 * narrow their return type.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class UserProfileRequest extends GenericJson {
    @Key
    private String fbId;
    @Key
    private String firebaseId;
    @Key
    private String gender;
    @Key
    private String id;
    @Key
    private String name;
    @Key
    private String regId;
    @Key
    private String token;
    /**
     * version is an Integer, so null leaves it out instead of sending 0.
     */
    @Key
    private Integer version;

    public final void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRegId(String regId) {
        this.regId = regId;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setVersion(Integer version) {
        this.version = version;
    }

    @Override
    public final UserProfileRequest set(String fieldName, Object value) {
        return (UserProfileRequest) super.set(fieldName, value);
    }

    @Override
    public final UserProfileRequest clone() {
        return (UserProfileRequest) super.clone();
    }
}
