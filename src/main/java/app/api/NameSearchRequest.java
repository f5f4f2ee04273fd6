/*
 * Builds a search-by-text request as JSON, with an app prefix and the caller's identity fields,
 * filled through void setters. The Google HTTP client writes each non-null @Key field under its
 * field name.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class NameSearchRequest extends GenericJson {
    @Key
    private String appPrefix;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * name has no setter, so it stays null and out of the body unless set("name", value) fills it.
     */
    @Key
    private String name;
    @Key
    private String searchText;
    @Key
    private String token;

    public final void setAppPrefix(String appPrefix) {
        this.appPrefix = appPrefix;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final NameSearchRequest set(String fieldName, Object value) {
        return (NameSearchRequest) super.set(fieldName, value);
    }

    @Override
    public final NameSearchRequest clone() {
        return (NameSearchRequest) super.clone();
    }
}
