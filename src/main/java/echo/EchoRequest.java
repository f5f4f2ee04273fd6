/*
 * A typed base for the service's requests. It passes everything to the library request class and
 * overrides the fluent setters only to return EchoRequest, so chained calls keep the subtype's
 * type.
 */
package echo;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;

/**
 * Base of every echo/v1 request that EchoApi builds.
 */
public abstract class EchoRequest<T> extends AbstractGoogleJsonClientRequest<T> {

    public EchoRequest(AbstractGoogleJsonClient client, String requestMethod,
                       String uriTemplate, Object content, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    /**
     * The argument order is value first, then name, the reverse of set. This calls super.set,
     * because set below delegates here.
     */
    public EchoRequest<T> setParameter(Object value, String name) {
        return (EchoRequest<T>) super.set(name, value);
    }

    @Override
    public final EchoApi getAbstractGoogleClient() {
        // The cast holds when the client given to the constructor is an EchoApi, as EchoApi's own
        // methods pass. Any other client makes this throw ClassCastException.
        return (EchoApi) super.getAbstractGoogleClient();
    }

    @Override
    public EchoRequest<T> set(String parameterName, Object value) {
        return setParameter(value, parameterName);
    }

    @Override
    public final EchoRequest<T> setDisableGZipContent(boolean disableGZipContent) {
        return (EchoRequest<T>) super.setDisableGZipContent(disableGZipContent);
    }

    @Override
    public final EchoRequest<T> setRequestHeaders(HttpHeaders headers) {
        return (EchoRequest<T>) super.setRequestHeaders(headers);
    }
}
