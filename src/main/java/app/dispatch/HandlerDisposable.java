/*
 * A disposable handle that cancels one scheduled task by removing it from the HandlerDispatcher's
 * handler.
 */
package app.dispatch;

import coroutines.DisposableHandle;
import coroutines.ScheduledTask;

public final class HandlerDisposable implements DisposableHandle {
    public final HandlerDispatcher handler;
    public final ScheduledTask task;

    public HandlerDisposable(HandlerDispatcher handler, ScheduledTask scheduledTask) {
        this.handler = handler;
        this.task = scheduledTask;
    }

    @Override // coroutines.DisposableHandle
    public final void dispose() {
        // Removal is keyed by this exact task object, so other posted tasks stay queued.
        this.handler.handler.removeCallbacks(this.task);
    }
}
