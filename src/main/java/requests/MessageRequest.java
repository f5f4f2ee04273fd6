/*
 * Holds the JSON body of one chat-message send for the Google API client. Each @Key field is
 * written under its own field name. Callers fill it through the setters before the request runs.
 * The set and clone overrides only narrow the return type, so chained set calls and copies stay a
 * MessageRequest.
 */
package requests;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Body of friends/v1/sendMessage: one chat message to a friend.
 */
public final class MessageRequest extends GenericJson {
    @Key
    private String installId;
    /**
     * A boxed Integer, so the version code can stay null when no setter call gives it a value.
     */
    @Key
    private Integer versionCode;
    @Key
    private String deviceId;
    @Key
    private String messageText;
    @Key
    private String recipientId;
    @Key
    private String token;

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Fields not declared here can still be added by name through set, and they go into the same
     * JSON map.
     */
    @Override
    public MessageRequest set(String fieldName, Object value) {
        return (MessageRequest) super.set(fieldName, value);
    }

    @Override
    public MessageRequest clone() {
        return (MessageRequest) super.clone();
    }
}
