/*
 * Parses a location reply. Only city and code have getters, and each returns null when its key is
 * absent. appPrefix, firebaseId and token are still parsed, but they can be read only through
 * GenericJson's get by key name.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class LocationResponse extends GenericJson {
    @Key
    private String appPrefix;
    @Key
    private String city;
    @Key
    private String code;
    @Key
    private String firebaseId;
    @Key
    private String token;

    public final String getCity() {
        return this.city;
    }

    public final String getCode() {
        return this.code;
    }

    @Override
    public final LocationResponse set(String fieldName, Object value) {
        return (LocationResponse) super.set(fieldName, value);
    }

    @Override
    public final LocationResponse clone() {
        return (LocationResponse) super.clone();
    }
}
