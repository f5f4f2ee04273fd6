/*
 * A Google API JSON client for a service with three POST calls, each taking a body object and
 * returning its request unsent. Builder carries the transport, JSON factory, root URL and service
 * path into the base client, and each path here is resolved against them. Every request passes
 * through initialize, so a client request initializer set on the builder, if any, is applied
 * before the caller gets the request.
 */
package echo;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

import signaling.CallSession;
import signaling.ConnectRequest;
import signaling.UserInfo;

/**
 * Client for the echo service: matchmaking (login, anonymousLogin) and reports (connect). Each
 * method builds a POST request for its path and runs initialize on it; nothing is sent until the
 * caller executes the returned request.
 */
public final class EchoApi extends AbstractGoogleJsonClient {

    public EchoApi(Builder builder) {
        super(builder);
    }

    public Login login(UserInfo content) throws IOException {
        Login result = new Login(this, "POST", "login", content, CallSession.class);
        initialize(result);
        return result;
    }

    public Login anonymousLogin(UserInfo content) throws IOException {
        Login result = new Login(this, "POST", "anonymousLogin", content, CallSession.class);
        initialize(result);
        return result;
    }

    public Connect connect(ConnectRequest content) throws IOException {
        // With Void as the response class, the reply body is not parsed into an object.
        Connect result = new Connect(this, "POST", "connect", content, Void.class);
        initialize(result);
        return result;
    }

    /**
     * Both login calls answer with a CallSession; only the path tells them apart.
     */
    public final class Login extends EchoRequest<CallSession> {
        public Login(AbstractGoogleJsonClient client, String requestMethod, String uriTemplate,
                     Object content, Class<CallSession> responseClass) {
            super(client, requestMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * These are non-static inner classes, so each request is tied to the EchoApi that made it.
     */
    public final class Connect extends EchoRequest<Void> {
        public Connect(AbstractGoogleJsonClient client, String requestMethod, String uriTemplate,
                       Object content, Class<Void> responseClass) {
            super(client, requestMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Builder for {@link EchoApi}.
     */
    public static final class Builder extends AbstractGoogleJsonClient.Builder {

        public Builder(HttpTransport transport, JsonFactory jsonFactory, String rootUrl,
                       String servicePath, HttpRequestInitializer httpRequestInitializer,
                       boolean legacyDataWrapper) {
            // legacyDataWrapper tells the base client whether JSON bodies are wrapped in a data
            // field.
            super(transport, jsonFactory, rootUrl, servicePath, httpRequestInitializer, legacyDataWrapper);
        }

        /**
         * Sets the batch path to "batch".
         */
        public void applyDefaults() {
            // Call this before build; build hands this builder to the client, which takes its
            // settings from it.
            setBatchPath("batch");
        }

        @Override
        public Builder setApplicationName(String applicationName) {
            // This is overridden only to return Builder, so chained calls can still end in build.
            return (Builder) super.setApplicationName(applicationName);
        }

        @Override
        public EchoApi build() {
            return new EchoApi(this);
        }
    }
}
