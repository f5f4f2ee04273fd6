package app.backend;

import android.content.Context;

/**
 * Session subclass with no members; constructing it runs the shared ApiSession setup.
 */
public final class MessageSession extends ApiSession {
    public MessageSession(Context context) {
        super(context);
    }
}
