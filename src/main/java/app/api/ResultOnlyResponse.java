/*
 * Parses a reply whose one known key is result. getResult returns it as a string, or null when it
 * is absent, and any other keys stay in GenericJson's map.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ResultOnlyResponse extends GenericJson {
    @Key
    private String result;

    public final String getResult() {
        return this.result;
    }

    @Override
    public final ResultOnlyResponse set(String fieldName, Object value) {
        return (ResultOnlyResponse) super.set(fieldName, value);
    }

    @Override
    public final ResultOnlyResponse clone() {
        return (ResultOnlyResponse) super.clone();
    }
}
