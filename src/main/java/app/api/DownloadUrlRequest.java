/*
 * Sends a download URL together with the caller's identity fields as JSON. Each setter fills one
 * @Key field, and the Google HTTP client writes the fields under their own names and skips any
 * that are left null. set and clone are overridden only so they return this class.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class DownloadUrlRequest extends GenericJson {
    @Key
    private String downloadUrl;
    @Key
    private String firebaseId;
    @Key
    private String id;
    @Key
    private String token;

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final DownloadUrlRequest set(String fieldName, Object value) {
        return (DownloadUrlRequest) super.set(fieldName, value);
    }

    @Override
    public final DownloadUrlRequest clone() {
        return (DownloadUrlRequest) super.clone();
    }
}
