/*
 * Base for a coroutine dispatcher tied to the main thread. Subclasses supply getImmediate, and
 * timeouts go to the shared default delay. limitedParallelism returns this dispatcher itself,
 * wrapped only when a name is given. toString compares the instance with the dispatcher held in
 * MainDispatcherHolder and with its immediate variant to print a readable label.
 */
package app.dispatch;

import checks.ParallelismCheck;

import context.CoroutineContext;

import coroutines.CoroutineDispatcher;
import coroutines.DebugStrings;
import coroutines.DelayDispatcher;
import coroutines.Delays;
import coroutines.Dispatchers;
import coroutines.DisposableHandle;
import coroutines.ScheduledTask;

import internal.MainDispatcherHolder;
import internal.NamedDispatcher;

import scheduling.DefaultScheduler;

public abstract class MainDispatcher extends CoroutineDispatcher implements DelayDispatcher {
    @Override // coroutines.DelayDispatcher
    public DisposableHandle invokeOnTimeout(long millis, ScheduledTask block, CoroutineContext context) {
        // Delegates timeout scheduling to Delays.defaultDelay; a subclass can override this to
        // schedule on its own queue.
        return Delays.defaultDelay.invokeOnTimeout(millis, block, context);
    }

    @Override // coroutines.CoroutineDispatcher
    public CoroutineDispatcher limitedParallelism(int parallelism, String name) {
        // Invalid values are rejected by ParallelismCheck. The number is not used afterwards: the
        // result is either this dispatcher or a NamedDispatcher around it.
        ParallelismCheck.check(parallelism);
        if (name != null) {
            return new NamedDispatcher(this, name);
        }
        return this;
    }

    public abstract MainDispatcher getImmediate();

    @Override // coroutines.CoroutineDispatcher
    public String toString() {
        String name;
        // read for its side effect of initializing Dispatchers
        DefaultScheduler defaultScheduler = Dispatchers.defaultScheduler;
        MainDispatcher mainDispatcher = MainDispatcherHolder.dispatcher;
        if (this == mainDispatcher) {
            name = "Dispatchers.Main";
        } else {
            MainDispatcher immediate = null;
            // If getImmediate throws UnsupportedOperationException, immediate stays null, and only
            // an exact match with the main dispatcher gets a label.
            try {
                immediate = mainDispatcher.getImmediate();
            } catch (UnsupportedOperationException unused) {
            }
            if (this == immediate) {
                name = "Dispatchers.Main.immediate";
            } else {
                name = null;
            }
        }
        if (name != null) {
            return name;
        }
        // Label for any other instance: the simple class name, '@', then the hex identity string
        // from DebugStrings.
        return getClass().getSimpleName() + '@' + DebugStrings.hexAddress(this);
    }
}
