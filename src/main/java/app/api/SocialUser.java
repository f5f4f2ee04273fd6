/*
 * Parses one user entry with fb, fbId, name and username keys. None of them has a getter, so
 * callers read them with GenericJson's get by key name.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class SocialUser extends GenericJson {
    @Key
    private String fb;
    @Key
    private String fbId;
    @Key
    private String name;
    @Key
    private String username;

    @Override
    public final SocialUser set(String fieldName, Object value) {
        return (SocialUser) super.set(fieldName, value);
    }

    @Override
    public final SocialUser clone() {
        return (SocialUser) super.clone();
    }
}
