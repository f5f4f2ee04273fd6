package app.protocol;

import org.apache.http.HttpMessage;

/**
 * Marker interface extending {@link HttpMessage HttpMessage}.
 */
public interface ProtocolHttpMessage extends HttpMessage {

} // interface ProtocolHttpMessage
