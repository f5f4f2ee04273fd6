/*
 * Builds a JSON request with a name, an isPetName flag and the caller's identity fields. Each void
 * setter fills one @Key field, and the Google HTTP client writes only the non-null ones, under
 * their field names.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class PetProfileRequest extends GenericJson {
    @Key
    private String firebaseId;
    @Key
    private String id;
    /**
     * isPetName is a Boolean rather than a boolean, so leaving it unset sends no flag at all.
     */
    @Key
    private Boolean isPetName;
    @Key
    private String name;
    @Key
    private String token;

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setIsPetName(Boolean isPetName) {
        this.isPetName = isPetName;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    @Override
    public final PetProfileRequest set(String fieldName, Object value) {
        return (PetProfileRequest) super.set(fieldName, value);
    }

    @Override
    public final PetProfileRequest clone() {
        return (PetProfileRequest) super.clone();
    }
}
