/*
 * Holds the JSON body that uploads a device's messaging token (gcmId), filled through its setters
 * for the Google API client. The @Key fields serialize under their own names. The set and clone
 * overrides only narrow the return type to TokenRequest.
 */
package requests;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Body of friends/v1/updateFcmToken: the messaging token (gcmId) of the user deviceId.
 */
public final class TokenRequest extends GenericJson {
    @Key
    private String installId;
    /**
     * Boxed, so it can be left null when the caller never sets it.
     */
    @Key
    private Integer versionCode;
    @Key
    private String deviceId;
    @Key
    private String token;
    /**
     * The messaging registration id being uploaded, kept apart from token, which is sent alongside
     * it.
     */
    @Key
    private String gcmId;

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    /**
     * Returns this same request, so calls such as set(a, x).set(b, y) chain without a cast.
     */
    @Override
    public TokenRequest set(String fieldName, Object value) {
        return (TokenRequest) super.set(fieldName, value);
    }

    @Override
    public TokenRequest clone() {
        return (TokenRequest) super.clone();
    }
}
