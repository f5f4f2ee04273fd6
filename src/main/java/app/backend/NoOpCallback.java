/*
 * CallService callback that ignores both outcomes; neither errors nor success have any effect.
 */
package app.backend;

import org.bradarex.apprtc.CallService;

public final class NoOpCallback extends CallService.Callback {
    @Override
    public final void onError(final Exception exception) {
    }

    @Override
    public final void onSuccess() {
    }
}
