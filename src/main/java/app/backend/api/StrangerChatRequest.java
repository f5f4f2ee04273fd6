/*
 * Base class for requests made through the StrangerChat Google API client. It narrows the return
 * types of the inherited getter and setters to StrangerChat or StrangerChatRequest, so calls chain
 * without casts. The Key fields are the standard Google API query parameters, which the request
 * base class reads by their wire names when it builds the URL.
 */
package app.backend.api;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;
import com.threebytes.strangerchat.backend.strangerChat.StrangerChat;

public abstract class StrangerChatRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    public StrangerChatRequest(AbstractGoogleJsonClient client, String requestMethod, String uriTemplate, Object content, Class responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    /**
     * The cast only holds if the request was created with a StrangerChat client.
     */
    @Override
    public final StrangerChat getAbstractGoogleClient() { return (StrangerChat) super.getAbstractGoogleClient();}
    @Override
    public final StrangerChatRequest setDisableGZipContent(boolean disableGZipContent) { return (StrangerChatRequest) super.setDisableGZipContent(disableGZipContent); }
    @Override
    public final StrangerChatRequest setRequestHeaders(HttpHeaders httpHeaders) { return (StrangerChatRequest) super.setRequestHeaders(httpHeaders); }

    /**
     * set keeps the library's (name, value) order and delegates to setParameter, which takes the
     * value first; both end in super.set, which fills the matching Key field or stores an unknown
     * parameter.
     */
    @Override
    public StrangerChatRequest set(String fieldName, Object value) { return setParameter(value, fieldName); }
    public StrangerChatRequest setParameter(Object value, String fieldName) { return (StrangerChatRequest) super.set(fieldName, value); }


    /**
     * These fields are private with no accessors; set them through set or setParameter using the
     * wire names.
     */
    @Key private String alt;
    @Key private String fields;
    @Key private String key;
    /**
     * The Java name differs from the wire name, so the annotation gives oauth_token explicitly.
     */
    @Key("oauth_token") private String oauthToken;
    @Key private Boolean prettyPrint;
    @Key private String quotaUser;
    @Key private String userIp;
}
