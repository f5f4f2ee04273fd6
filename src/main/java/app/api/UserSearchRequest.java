/*
 * Builds a user search request as JSON: search text, country, app prefix, a lastDocCursor and the
 * caller's identity fields. They are filled with void setters and written by the Google HTTP
 * client, which drops null fields.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class UserSearchRequest extends GenericJson {
    @Key
    private String appPrefix;
    @Key
    private String country;
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * UserSearchResponse has a lastDocCursor field of the same name and type, so a reply's value
     * can be passed straight back here.
     */
    @Key
    private String lastDocCursor;
    /**
     * name has no setter, so only set("name", value) fills it.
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

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLastDocCursor(String lastDocCursor) {
        this.lastDocCursor = lastDocCursor;
    }

    public final void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final UserSearchRequest set(String fieldName, Object value) {
        return (UserSearchRequest) super.set(fieldName, value);
    }

    @Override
    public final UserSearchRequest clone() {
        return (UserSearchRequest) super.clone();
    }
}
