/*
 * Parses an error reply whose one known key is details. getDetails returns null when that key is
 * missing, and any other keys stay in GenericJson's map.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ErrorDetailsResponse extends GenericJson {
    @Key
    private String details;

    public final String getDetails() {
        return this.details;
    }

    @Override
    public final ErrorDetailsResponse set(String fieldName, Object value) {
        return (ErrorDetailsResponse) super.set(fieldName, value);
    }

    @Override
    public final ErrorDetailsResponse clone() {
        return (ErrorDetailsResponse) super.clone();
    }
}
