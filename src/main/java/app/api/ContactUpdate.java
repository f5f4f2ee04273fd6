/*
 * Builds a JSON request about one contact from the usual identity fields plus a name and two
 * flags. Callers fill it through void setters, and the Google HTTP client writes each field under
 * its own name, skipping null fields. The set and clone overrides only narrow their return type to
 * this class.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ContactUpdate extends GenericJson {
    @Key
    private String appPrefix;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * isPetName and videoStatus are Boolean objects, so null leaves them out of the body instead
     * of sending false.
     */
    @Key
    private Boolean isPetName;
    @Key
    private String name;
    /**
     * packageName has no setter, so it gets a value only through set("packageName", value).
     */
    @Key
    private String packageName;
    @Key
    private String remoteId;
    @Key
    private String token;
    @Key
    private Boolean videoStatus;

    public final void setAppPrefix(String appPrefix) {
        this.appPrefix = appPrefix;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsPetName(Boolean isPetName) {
        this.isPetName = isPetName;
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

    public final void setVideoStatus(Boolean videoStatus) {
        this.videoStatus = videoStatus;
    }

    @Override
    public final ContactUpdate set(String fieldName, Object value) {
        return (ContactUpdate) super.set(fieldName, value);
    }

    @Override
    public final ContactUpdate clone() {
        return (ContactUpdate) super.clone();
    }
}
