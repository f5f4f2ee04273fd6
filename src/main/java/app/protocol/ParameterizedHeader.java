package app.protocol;

import app.headers.HeaderParameters;

/**
 * A {@link NameValuePair NameValuePair} that also carries header parameters.
 */
public interface ParameterizedHeader
    extends NameValuePair {

    /**
     * Returns the header parameters.
     *
     * @return header parameters
     */
    HeaderParameters getParameters();

} // interface ParameterizedHeader
