/*
 * Carries a message send request as JSON: a body text, ids and JIDs for both parties, a name, an
 * isFriend marker and the caller's identity fields. Callers fill it through void setters, and the
 * Google HTTP client writes each @Key field under its own name, dropping any that are still null.
 * The set and clone overrides only narrow their return type.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class MessageRequest extends GenericJson {
    @Key
    private String body;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * isFriend is a String, so it goes out as a JSON string.
     */
    @Key
    private String isFriend;
    @Key
    private String myJid;
    @Key
    private String name;
    /**
     * packageName has no setter, so it is filled only through set("packageName", value).
     */
    @Key
    private String packageName;
    @Key
    private String remoteId;
    @Key
    private String remoteJid;
    @Key
    private String token;

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }

    public final void setMyJid(String myJid) {
        this.myJid = myJid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public final void setRemoteJid(String remoteJid) {
        this.remoteJid = remoteJid;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final MessageRequest set(String fieldName, Object value) {
        return (MessageRequest) super.set(fieldName, value);
    }

    @Override
    public final MessageRequest clone() {
        return (MessageRequest) super.clone();
    }
}
