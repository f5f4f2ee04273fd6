/*
 * Abstracts setting and reading negotiated protocols on an SSLSocket, plus checks on whether an
 * implementation fits a socket and is available.
 */
package tls;

import http.Protocol;

import java.util.List;

import javax.net.ssl.SSLSocket;

public interface TlsPlatform {
    boolean matchesSocket(SSLSocket sslSocket);

    String selectedProtocol(SSLSocket sslSocket);

    void configureProtocols(SSLSocket sslSocket, String hostname, List<? extends Protocol> protocols);

    boolean isSupported();
}
