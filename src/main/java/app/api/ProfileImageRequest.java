/*
 * Builds a JSON request about a profile image: a download URL, a gcsImageUri value, a setProfile
 * flag and the caller's identity fields. Callers fill it with the void setters, and the Google
 * HTTP client then writes each non-null @Key field under its name. set and clone return this type.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ProfileImageRequest extends GenericJson {
    @Key
    private String downloadUrl;
    @Key
    private String firebaseId;
    @Key
    private String gcsImageUri;
    @Key
    private String id;
    /**
     * setProfile is boxed, so null drops it from the body rather than sending false.
     */
    @Key
    private Boolean setProfile;
    @Key
    private String token;

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setGcsImageUri(String gcsImageUri) {
        this.gcsImageUri = gcsImageUri;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSetProfile(Boolean setProfile) {
        this.setProfile = setProfile;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final ProfileImageRequest set(String fieldName, Object value) {
        return (ProfileImageRequest) super.set(fieldName, value);
    }

    @Override
    public final ProfileImageRequest clone() {
        return (ProfileImageRequest) super.clone();
    }
}
