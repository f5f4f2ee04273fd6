/*
 * ProtocolVersionInfo subtype for HTTP versions whose static block builds versions 0.9, 1.0 and
 * 1.1 and keeps only 1.1 in HTTP_1_1.
 */
package app.protocol;

/**
 * Represents a standard HTTP version
 */
public final class StandardProtocolVersion extends ProtocolVersionInfo {

    public static final StandardProtocolVersion  HTTP_1_1;

    static {
        new StandardProtocolVersion(0, 9);
        new StandardProtocolVersion(1, 0);
        HTTP_1_1 = new StandardProtocolVersion(1, 1);
    }

    /**
     * The superclass constructor sets the protocol name to HTTP and checks that both numbers are
     * non-negative.
     */
    public StandardProtocolVersion(final int major,
                                   final int minor) {
        super(major, minor);
    }

}
