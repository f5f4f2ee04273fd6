package app.protocol;

import java.io.Serializable;

/**
 * Empty marker class.
 */
public final class SerializableMarker implements Cloneable, Serializable {

} // class SerializableMarker
