/*
 * Session subclass with no members; constructing it runs the shared ApiSession setup.
 */
package app.backend;

import android.content.Context;

public final class ReportSession extends ApiSession {

    public ReportSession(Context context) {
        super(context);
    }
}
