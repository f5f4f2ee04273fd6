/*
 * Static holders for an audience string and two API base URLs; only the search URL can be
 * reassigned.
 */
package org.bradarex.apprtc;

public class ClientCredentials {

    public static final String AUDIENCE = "server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com";

    public static final String rootUrl = "https://api.example/_ah/api/";

    public static String USER_DOC_SEARCH_URL = "https://search.example/_ah/api/";
}
