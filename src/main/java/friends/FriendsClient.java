/*
 * Builds typed POST requests for a friends service on top of the Google API JSON client. A
 * FriendsClientBuilder gathers transport, JSON factory, URLs and initializers, and build() turns
 * it into a FriendsClient. Each of the client's three factory methods wraps a request body in an
 * inner request class with a relative path naming the operation and Void as response type. It then
 * runs the client's initialize step and returns the request unsent. In every inner request class,
 * set() is rerouted through setParameter(), so parameters given either way end up in the same
 * place.
 */
package friends;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Preconditions;

import requests.FriendRequest;
import requests.MessageRequest;
import requests.TokenRequest;

import java.io.IOException;

public final class FriendsClient extends AbstractGoogleJsonClient {

    /**
     * Takes any AbstractGoogleJsonClient.Builder, not only FriendsClientBuilder; the superclass
     * reads all transport, URL and initializer settings from it.
     */
    public FriendsClient(Builder builder) {
        super(builder);
    }

    /**
     * Request for the sendFriendRequest operation. As a non-static inner class, each instance
     * needs an enclosing FriendsClient; sendFriendRequest() supplies both that instance and the
     * client argument.
     */
    public final class SendFriendRequest extends FriendsRequest<Void> {
        @Override
        public final FriendsRequest setParameter(Object value, String name) {
            return super.setParameter(value, name);
        }

        @Override
        public final AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
            // Swaps the argument order and delegates to FriendsRequest.setParameter, which calls
            // the base class set; there is no loop back to this override because that call targets
            // the superclass.
            return super.setParameter(value, parameterName);
        }

        public SendFriendRequest(AbstractGoogleJsonClient
                                         client, String requestMethod, String uriTemplate,
                                 Object content, Class responseClass) {
            // content becomes the JSON request body and responseClass is the type the response is
            // parsed into; the factory methods pass Void.class.
            super(client, requestMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request for the sendMessage operation, shaped like SendFriendRequest: setParameter and set
     * both end in the base class set.
     */
    public final class SendMessage extends FriendsRequest<Void> {
        @Override
        public final FriendsRequest setParameter(Object value, String name) {
            return super.setParameter(value, name);
        }

        @Override
        public final AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
            return super.setParameter(value, parameterName);
        }

        public SendMessage(AbstractGoogleJsonClient client,
                           String requestMethod, String uriTemplate,
                           Object content, Class responseClass) {
            super(client, requestMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Creates a request for the method "updateFcmToken".
     *
     * @param content the token request
     * @return the request
     * @throws IOException if the request fails
     */
    public UpdateFcmToken updateFcmToken(TokenRequest content) throws IOException {
        // The path is relative and is resolved against the client's root URL and service path, so
        // with service path "friends/v1/" the request targets the root URL followed by
        // "friends/v1/updateFcmToken".
        UpdateFcmToken updateFcmToken = new UpdateFcmToken(this, "POST", "updateFcmToken", content, Void.class);
        // Runs the client's request initializer, if the builder set one, before the caller sees
        // the request, so parameters or headers the caller sets afterwards override whatever the
        // initializer put there.
        super.initialize(updateFcmToken);
        return updateFcmToken;
    }

    /**
     * Request for the updateFcmToken operation; setParameter and set behave as in
     * SendFriendRequest.
     */
    public final class UpdateFcmToken extends FriendsRequest<Void> {
        @Override
        public final FriendsRequest setParameter(Object value, String name) {
            return super.setParameter(value, name);
        }

        @Override
        public final AbstractGoogleJsonClientRequest set(String parameterName, Object value) {
            return super.setParameter(value, parameterName);
        }

        public UpdateFcmToken(AbstractGoogleJsonClient client, String requestMethod,
                              String uriTemplate, Object content, Class responseClass) {
            super(client, requestMethod, uriTemplate, content, responseClass);

        }
    }

    /**
     * Builder for {@link FriendsClient}.
     */
    public static final class FriendsClientBuilder
            extends Builder {

        /**
         * Returns an instance of a new builder.
         *
         * @param transport        HTTP transport
         * @param jsonFactory      JSON factory
         * @param rootUrl          root URL of the service
         * @param servicePath      service path
         * @param httpRequestInitializer http request initializer or {@code null} for none
         */
        public FriendsClientBuilder(HttpTransport transport, JsonFactory jsonFactory,
                                    String rootUrl, String servicePath,
                                    HttpRequestInitializer httpRequestInitializer, boolean legacyDataWrapper) {
            // legacyDataWrapper goes straight to the JSON client builder, which uses it to decide
            // whether JSON bodies are wrapped in a data object.
            super(transport, jsonFactory, rootUrl, servicePath, httpRequestInitializer, legacyDataWrapper);

        }

        /**
         * Builds a new instance of {@link FriendsClient}.
         */
        @Override
        public FriendsClient build() {
            // Each call creates a new FriendsClient from the builder's current settings.
            return new FriendsClient(this);
        }

        @Override
        public FriendsClientBuilder setRootUrl(String rootUrl) {
            // Each setter override delegates to the base builder, which returns this, and casts
            // the result back so a chain such as setRootUrl(r).setApplicationName(n).build() keeps
            // the FriendsClientBuilder type.
            return (FriendsClientBuilder) super.setRootUrl(rootUrl);
        }

        @Override
        public FriendsClientBuilder setServicePath(String servicePath) {
            return (FriendsClientBuilder) super.setServicePath(servicePath);
        }

        @Override
        public FriendsClientBuilder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            return (FriendsClientBuilder) super.setHttpRequestInitializer(httpRequestInitializer);
        }

        @Override
        public FriendsClientBuilder setApplicationName(String applicationName) {
            return (FriendsClientBuilder) super.setApplicationName(applicationName);
        }

        @Override
        public FriendsClientBuilder setSuppressPatternChecks(boolean suppressPatternChecks) {
            return (FriendsClientBuilder) super.setSuppressPatternChecks(suppressPatternChecks);
        }

        @Override
        public FriendsClientBuilder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
            return (FriendsClientBuilder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
        }

        @Override
        public FriendsClientBuilder setSuppressAllChecks(boolean suppressAllChecks) {
            return (FriendsClientBuilder) super.setSuppressAllChecks(suppressAllChecks);
        }

        @Override
        public FriendsClientBuilder setGoogleClientRequestInitializer(
                GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (FriendsClientBuilder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }

        @Override
        public FriendsClientBuilder setBatchPath(String batchPath) {
            return (FriendsClientBuilder) super.setBatchPath(batchPath);
        }

        /* An alias for setApplicationName(). */
        public final void setAppName(String appName) {
            // Returns void, so unlike setApplicationName it cannot be chained.
            super.setApplicationName(appName);
        }

        /**
         * Sets the batch path to the fixed value "batch"; being void, it cannot sit inside a
         * setter chain.
         */
        public final void useDefaultBatchPath() {
            super.setBatchPath("batch");
        }

    }

    static {

        Preconditions.checkState(
                true,
                "You are currently running with version %s of google-api-client. "
                        + "You need at least version 1.15 of google-api-client to run version "
                        + "1.25.0 of the friends library.", GoogleUtils.VERSION);
    }

    /**
     * Creates a request for the method "sendFriendRequest".
     *
     * @param content the friend request
     * @return the request
     * @throws IOException if the request fails
     */
    public SendFriendRequest sendFriendRequest(FriendRequest content) throws IOException {
        // Same steps as updateFcmToken(), with a FriendRequest body and the path
        // "sendFriendRequest"; the caller still has to execute the returned request.
        SendFriendRequest sendFriendRequest = new SendFriendRequest(this, "POST", "sendFriendRequest", content, Void.class);
        super.initialize(sendFriendRequest);
        return sendFriendRequest;
    }

    /**
     * Creates a request for the method "sendMessage".
     *
     * @param content the message request
     * @return the request
     * @throws IOException if the request fails
     */
    public SendMessage sendMessage(MessageRequest content) throws IOException {
        // Builds a POST to the "sendMessage" path with a MessageRequest body, initialized the same
        // way and returned unsent.
        SendMessage sendMessage = new SendMessage(this, "POST", "sendMessage", content, Void.class);
        super.initialize(sendMessage);
        return sendMessage;
    }

}
