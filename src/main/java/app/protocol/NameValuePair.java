package app.protocol;

/**
 * Implemented by ParameterizedHeader, which adds header parameters to the name and value.
 */
public interface NameValuePair {

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    String getName();

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    String getValue();

} // NameValuePair
