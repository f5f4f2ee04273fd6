/*
 * Carries the fields of a contact sync call as a JSON body. Callers fill it through the void
 * setters, and the Google HTTP client writes each @Key field under its own name, leaving out any
 * field that is still null. The set override returns this type, so chained calls keep the concrete
 * class.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ContactSyncRequest extends GenericJson {
    @Key
    private String firebaseId;
    @Key
    private String id;
    @Key
    private String isFriend;
    /**
     * isFriend is a String, so it is sent as a JSON string rather than as true or false.
     */
    @Key
    private String name;
    @Key
    private String prefix;
    @Key
    private String remoteId;
    /**
     * size is boxed, so if it is never set it stays null and is dropped from the body.
     */
    @Key
    private Integer size;
    @Key
    private String token;
    @Key
    private String url;

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public final void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public final void setSize(Integer size) {
        this.size = size;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final ContactSyncRequest set(String fieldName, Object value) {
        return (ContactSyncRequest) super.set(fieldName, value);
    }

    @Override
    public final ContactSyncRequest clone() {
        return (ContactSyncRequest) super.clone();
    }
}
