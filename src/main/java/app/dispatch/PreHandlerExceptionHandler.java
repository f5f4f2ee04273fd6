/*
 * A coroutine exception handler that, on API 26 and 27 only, passes the exception to the handler
 * returned by Thread's getUncaughtExceptionPreHandler. The method is found by reflection and
 * cached in a volatile field, with the instance itself marking "not yet looked up", so later calls
 * skip the search. On other API levels, or when the method or its result is unusable, it does
 * nothing.
 */
package app.dispatch;

import context.AbstractExceptionElement;
import context.CoroutineContext;
import coroutines.ExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractExceptionElement implements ExceptionHandler {
    // holds "this" until the reflective lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandler.Key.INSTANCE);
    }

    @Override // coroutines.ExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        Method method;
        Object result;
        int sdk = Build.VERSION.SDK_INT;
        Object preHandler = null;
        // only API 26 and 27 forward to the thread's uncaught-exception pre-handler
        if (sdk < Build.VERSION_CODES.O || sdk >= Build.VERSION_CODES.P) {
            return;
        }
        Object cached = this._preHandler;
        if (cached != this) {
            // A cached null means an earlier lookup failed, so method stays null and nothing is
            // invoked.
            method = (Method) cached;
        } else {
            try {
                // Any failure here, such as NoSuchMethodException, is caught below and cached as
                // null, so a missing method is not searched for again.
                Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", null);
                // A method that is not public and static is also cached as null, because it is
                // invoked with no receiver and no arguments.
                if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                    method = declaredMethod;
                } else {
                    method = null;
                }
            } catch (Throwable unused) {
                method = null;
            }
            this._preHandler = method;
        }
        if (method != null) {
            // Exceptions from invoke propagate out of handleException, unlike lookup failures.
            result = method.invoke(null, null);
        } else {
            result = null;
        }
        // A null result or a result of any other type is ignored.
        if (result instanceof Thread.UncaughtExceptionHandler) {
            preHandler = result;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) preHandler;
        if (uncaughtExceptionHandler != null) {
            // The pre-handler gets the current thread and the exception; the coroutine context is
            // not passed on.
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
