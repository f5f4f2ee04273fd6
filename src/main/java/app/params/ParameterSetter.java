package app.params;

/**
 * 
 * Allows to append execution parameters.
 * 
 */
@Deprecated
public interface ParameterSetter {
    /**
     * Sets the value of the named parameter.
     * 
     * @param value
     *            the value to set, <code>null</code> to remove
     * @param paramName
     *          the parameter name, may be <code>null</code> (ignored)
     * 
     * @return  this parameter collection, for chaining calls
     * 
     * @see #setFalse(String) 
     * @see #setInt(int, String)
     */
    Parameters put(Object value, String paramName);

    /**
     * Sets the <code>Boolean.FALSE</code> value of the named parameter.
     * This is mapped onto {@code put(Boolean.FALSE, paramName)}.
     * 
     * @return  this parameter collection, for chaining calls
     */
    Parameters setFalse(String paramName);


    /**
     * Sets the integer value of the named parameter.
     *
     *
     * @return  this parameter collection, for chaining calls
     */
    Parameters setInt (int value, String paramName);
}
