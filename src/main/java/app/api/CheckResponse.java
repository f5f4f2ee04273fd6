/*
 * Parses a check reply with result and status keys. Only result has a getter, so status is read
 * through GenericJson's get("status") or its map view.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class CheckResponse extends GenericJson {
    @Key
    private String result;
    @Key
    private String status;

    public final String getResult() {
        return this.result;
    }

    @Override
    public final CheckResponse set(String fieldName, Object value) {
        return (CheckResponse) super.set(fieldName, value);
    }

    @Override
    public final CheckResponse clone() {
        return (CheckResponse) super.clone();
    }
}
