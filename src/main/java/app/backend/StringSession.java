/*
 * Session subclass that adds one public string field to ApiSession.
 */
package app.backend;

import android.content.Context;

public final class StringSession extends ApiSession {
    public String value;

    public StringSession(Context context) {
        super(context);
    }
}
