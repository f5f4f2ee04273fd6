/*
 * Common base for the requests MiviLorClient builds. It passes the HTTP method, URI template, body
 * and response type to the Google JSON client request, and narrows the client getter to
 * MiviLorClient.
 */
package app.mivilor.client;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * Base of every socialHub/v1 request that MiviLorClient builds.
 */
public abstract class MiviLorRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    public MiviLorRequest(AbstractGoogleJsonClient client, String requestMethod,
                          String uriTemplate, Object content, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    /**
     * The argument order is value first, then name, the reverse of set. This calls super.set,
     * because the subclasses' set delegates here.
     */
    public MiviLorRequest<T> setField(Object value, String name) {
        // The cast holds because super.set returns this same request.
        return (MiviLorRequest<T>) super.set(name, value);
    }

    @Override
    public final MiviLorClient getAbstractGoogleClient() {
        // Throws ClassCastException when the request was built with any other client type.
        return (MiviLorClient) super.getAbstractGoogleClient();
    }
}
