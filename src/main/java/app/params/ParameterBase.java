package app.params;

/**
 * 
 * Base class for parameters implementations.
 * 
 */
@Deprecated
public abstract class ParameterBase implements ParameterSetter {
    public ParameterBase() {
    }

    // Overload used by Parameters; the argument is ignored.
    public ParameterBase(int i) {
    }

    @Override
    public final Parameters setFalse(String paramName) {
        // The cast means only Parameters may extend this class. Any other subclass throws
        // ClassCastException here.
        Parameters parameters = (Parameters) this;
        parameters.put(Boolean.FALSE, paramName);
        return parameters;
    }

    @Override
    public final Parameters setInt(int value, String paramName) {
        Parameters parameters = (Parameters) this;
        // The int is boxed to Integer before it is stored.
        parameters.put(value, paramName);
        return parameters;
    }
}
