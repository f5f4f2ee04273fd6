/*
 * Session subclass with no members; constructing it runs the shared ApiSession setup.
 */
package app.backend;

import android.content.Context;

public final class TokenUploadSession extends ApiSession {
    public TokenUploadSession(Context context) {
        super(context);
    }
}
