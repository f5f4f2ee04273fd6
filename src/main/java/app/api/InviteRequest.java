/*
 * Carries an invite call's JSON body: the caller's identity fields, ids and JIDs for both sides
 * (myJid and remoteJid), a name and two flags. Callers fill it with the void setters, and the
 * Google HTTP client then writes each non-null @Key field under its field name. The set and clone
 * overrides return InviteRequest, so chained calls keep the type.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class InviteRequest extends GenericJson {
    @Key
    private String fbId;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * inviteRequest and isPetName are boxed, so null leaves them out instead of sending false.
     */
    @Key
    private Boolean inviteRequest;
    @Key
    private Boolean isPetName;
    @Key
    private String myJid;
    @Key
    private String name;
    /**
     * packageName has no setter, so only set("packageName", value) or parsing fills it.
     */
    @Key
    private String packageName;
    @Key
    private String remoteId;
    @Key
    private String remoteJid;
    @Key
    private String token;

    public final void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setInviteRequest(Boolean inviteRequest) {
        this.inviteRequest = inviteRequest;
    }

    public final void setIsPetName(Boolean isPetName) {
        this.isPetName = isPetName;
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
    public final InviteRequest set(String fieldName, Object value) {
        return (InviteRequest) super.set(fieldName, value);
    }

    @Override
    public final InviteRequest clone() {
        return (InviteRequest) super.clone();
    }
}
