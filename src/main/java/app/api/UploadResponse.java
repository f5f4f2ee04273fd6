/*
 * Parses an upload reply's uploaded flag. The getter returns a Boolean that is null when the key
 * is absent, so unboxing it directly can throw.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class UploadResponse extends GenericJson {
    @Key
    private Boolean uploaded;

    public final Boolean getUploaded() {
        return this.uploaded;
    }

    @Override
    public final UploadResponse set(String fieldName, Object value) {
        return (UploadResponse) super.set(fieldName, value);
    }

    @Override
    public final UploadResponse clone() {
        return (UploadResponse) super.clone();
    }
}
