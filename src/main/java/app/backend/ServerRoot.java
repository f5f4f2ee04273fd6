/*
 * Chooses the root URL that each backend client builder passes on, so one system property can
 * redirect them all.
 */
package app.backend;

/**
 * Where the backend calls go. The code names the real roots (https://<host>.example/_ah/api/);
 * when the system property livetalk.server is set, as runs and tests against the replacement
 * server do, every such root is replaced by its value, e.g. http://127.0.0.1:8080/_ah/api/.
 */
public final class ServerRoot {
    public static final String PROPERTY = "livetalk.server";

    private ServerRoot() {
    }

    public static String of(String root) {
        String server = System.getProperty(PROPERTY);
        // matches needs the whole root to fit the pattern, so any other root is returned as given
        // even when the property is set.
        return server != null && root.matches("https://[^/]+\\.example/_ah/api/") ? server : root;
    }
}
