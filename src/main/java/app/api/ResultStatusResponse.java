/*
 * Parses a reply with result and status strings. Both getters return null when their key is
 * missing, and any other keys stay readable through GenericJson's map.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ResultStatusResponse extends GenericJson {
    @Key
    private String result;
    @Key
    private String status;

    public final String getResult() {
        return this.result;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public final ResultStatusResponse set(String fieldName, Object value) {
        return (ResultStatusResponse) super.set(fieldName, value);
    }

    @Override
    public final ResultStatusResponse clone() {
        return (ResultStatusResponse) super.clone();
    }
}
