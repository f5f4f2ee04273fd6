/*
 * Parses a reply with result and status keys. Only result has a getter, so status is read through
 * get("status") on the GenericJson map.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class StatusResponse extends GenericJson {
    @Key
    private String result;
    @Key
    private String status;

    public final String getResult() {
        return this.result;
    }

    @Override
    public final StatusResponse set(String fieldName, Object value) {
        return (StatusResponse) super.set(fieldName, value);
    }

    @Override
    public final StatusResponse clone() {
        return (StatusResponse) super.clone();
    }
}
