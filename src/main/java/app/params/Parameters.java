package app.params;

import java.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.Map;

/**
 * Default parameters implementation.
 *
 */
@Deprecated
public final class Parameters extends ParameterBase implements Serializable,
                                                   Cloneable {
    /**
     * A map of parameters.
     */
    public ConcurrentHashMap<String, Object> values;

    /**
     * Creates a new set of parameters.
     */
    public Parameters() {
        super(0);
        // ConcurrentHashMap accepts neither null keys nor null values, so put filters out both.
        values = new ConcurrentHashMap<>();
    }

    @Override
    public final Parameters put(Object value, String paramName) {
        // null paramName is ignored (can't map null keys, anyway)
        if (paramName == null) {
            return this;
        }
        // null value means remove
        if (value != null) {
            // Storing a null value would throw, so a null value is handled by removing the key
            // instead.
            values.put(paramName, value);
        } else {
            values.remove(paramName);
        }

        return this;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        Parameters clone = (Parameters) super.clone();
        clone.values = new ConcurrentHashMap<>();

        for (Map.Entry<String, Object> p : values.entrySet()) {
            clone.put(p.getValue(), p.getKey());
        }

        return clone;
    }

    @Override
    public final String toString() {
        // One entry a=1 prints as "[parameters={a=1}]".
        return "[parameters=" + values + "]";
    }

} // Parameters
