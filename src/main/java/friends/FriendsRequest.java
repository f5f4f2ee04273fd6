package friends;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

public abstract class FriendsRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    /**
     * Data format for the response.
     */
    @Key
    private String alt;

    /**
     * Selector specifying which fields to include in a partial response.
     */
    @Key
    private String fields;

    /**
     * API key.
     */
    @Key
    private String key;


    /** OAuth 2.0 token for the current user. */
    @Key("oauth_token")
    private String oauthToken;

    /** Returns response with indentations and line breaks. */
    @Key
    private Boolean prettyPrint;

    /**
     * Available to use for quota purposes.
     */
    @Key
    private String quotaUser;

    /**
     * IP address of the site where the request originates.
     */
    @Key
    private String userIp;

    public FriendsRequest(AbstractGoogleJsonClient client, String requestMethod,
                          String uriTemplate, Object content, Class responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);

    }

    /**
     * The argument order is value first, then name, the reverse of set. This must call super.set
     * rather than set, because set below delegates here and would recurse without end.
     */
    public FriendsRequest setParameter(Object value,
                                       String name) {
        return (FriendsRequest) super.set(name, value);
    }

    @Override
    public final AbstractGoogleJsonClient getAbstractGoogleClient() {
        // Throws ClassCastException if the request was built with some other client type. The
        // declared return type is unchanged, so callers still cast.
        return (FriendsClient) super.getAbstractGoogleClient();
    }

    @Override
    public AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
        // Subclasses override both set and setParameter, and each override routes through
        // super.setParameter.
        return setParameter(value, parameterName);
    }

    @Override
    public final AbstractGoogleJsonClientRequest setDisableGZipContent(boolean disableGZipContent) {
        return super.setDisableGZipContent(disableGZipContent);
    }

    @Override
    public final AbstractGoogleJsonClientRequest setRequestHeaders(HttpHeaders headers) {
        return super.setRequestHeaders(headers);
    }

}
