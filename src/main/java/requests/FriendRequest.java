/*
 * Request body model for the Google API client: GenericJson serializes each @Key field under its
 * Java field name, so renaming a field changes the JSON sent. Fields are filled only through the
 * setters, and extra properties go through set.
 */
package requests;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Body of friends/v1/sendFriendRequest, sent both to ask and to accept; the server tells them
 * apart by its own state.
 */
public final class FriendRequest extends GenericJson {
    @Key
    private String installId;
    /**
     * Integer rather than int, so an unset version code stays null.
     */
    @Key
    private Integer versionCode;
    @Key
    private String gender;
    @Key
    private String deviceId;
    @Key
    private String networkAddress;
    @Key
    private String userTag;
    @Key
    private String token;
    @Key
    private String friendId;

    public void setInstallId(String installId) {
        this.installId = installId;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNetworkAddress(String networkAddress) {
        this.networkAddress = networkAddress;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public FriendRequest set(String fieldName, Object value) {
        return (FriendRequest) super.set(fieldName, value);
    }

    @Override
    public FriendRequest clone() {
        return (FriendRequest) super.clone();
    }
}
