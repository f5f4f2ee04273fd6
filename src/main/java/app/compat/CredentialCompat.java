/*
 * Static helpers that register a back callback and read credential-service request, response and
 * exception parcelables from an Intent, each read typed by the class passed in.
 */
package app.compat;

import android.content.Intent;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class CredentialCompat {
    /**
     * Same registration as ApiCompat.registerBackCallback, but accepts any OnBackInvokedCallback.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    /**
     * Each getter returns null when the intent lacks its extra.
     */
    public static Object getCredentialRequest(Intent intent, Class<?> cls) {
        return intent.getParcelableExtra("android.service.credentials.extra.GET_CREDENTIAL_REQUEST", cls);
    }

    public static Object getCredentialResponse(Intent intent, Class<?> cls) {
        return intent.getParcelableExtra("android.service.credentials.extra.GET_CREDENTIAL_RESPONSE", cls);
    }

    public static Object getCredentialException(Intent intent, Class<?> cls) {
        return intent.getParcelableExtra("android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION", cls);
    }
}
