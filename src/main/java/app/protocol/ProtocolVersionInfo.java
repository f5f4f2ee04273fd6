package app.protocol;

import java.io.Serializable;

import app.util.Validate;

/**
 * Represents a protocol version. Protocol versions have the same format as
 * the {@link StandardProtocolVersion HTTP version} with an additional {@code protocol} field to
 *  represent the protocol name.
 *
 *
 * <pre>
 * &nbsp;      ProtocolVersion   = protocol &quot;/&quot; 1*DIGIT &quot;.&quot; 1*DIGIT
 * </pre>
 */
public class ProtocolVersionInfo implements Serializable, Cloneable {

    /**
     * Protocol name
     */
    public final String protocol;

    /**
     * Major version number of the protocol
     */
    public final int    major;

    /**
     * Minor version number of the protocol
     */
    public final int    minor;

    /**
     * Create a protocol version designator. The protocol name is set to {@code "HTTP"}.
     *
     * @param major     the major version number of the protocol
     * @param minor     the minor version number of the protocol
     */
    public ProtocolVersionInfo(final int major,
                               final int minor) {
        // The only constructor sets the protocol, so every instance, subclasses included, has
        // "HTTP".
        this.protocol = "HTTP";
        // Each number goes through Validate.getNotNegative before it is stored.
        Validate.getNotNegative(major, "Protocol major version");
        this.major    = major;
        Validate.getNotNegative(minor, "Protocol minor version");
        this.minor    = minor;
    }

    /**
     * A shallow copy is enough because every field is final and is a String or an int.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Return a hashCode for this protocol version.
     *
     * @return the hashcode for this protocol version
     */
    @Override
    public final int hashCode() {
        // Equal versions always hash alike, matching equals. For 1.1 the protocol hash is XORed
        // with 100000 (1 * 100000) and then with 1.
        return this.protocol.hashCode() ^ (this.major * 100000) ^ this.minor;
    }

    /**
     * Test if this protocol version is identical with another protocol version.
     *
     * @param obj            the object to compare with
     *
     * @return {@code true} if the argument represents the same protocol version,
     *     {@code false} otherwise
     */
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        // This is instanceof rather than a class check, so a StandardProtocolVersion equals a
        // plain ProtocolVersionInfo with the same numbers. equals is final, so the result is
        // symmetric.
        if (!(obj instanceof ProtocolVersionInfo)) {
            return false;
        }

        final ProtocolVersionInfo that = (ProtocolVersionInfo) obj;

        return (this.protocol.equals(that.protocol) &&
                (this.major == that.major) &&
                (this.minor == that.minor));
    }

    /**
     * Return the textual representation of this protocol version.
     *
     * @return the protocol version as a string, for example {@code HTTP/1.1}
     */
    @Override
    public final String toString() {
        // For major 1 and minor 1 this builds "HTTP/1.1".
        final StringBuilder buffer = new StringBuilder();
        buffer.append(protocol);
        buffer.append('/');
        buffer.append(Integer.toString(this.major));
        buffer.append('.');
        buffer.append(Integer.toString(this.minor));

        return buffer.toString();
    }

}
