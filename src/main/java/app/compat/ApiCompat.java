/*
 * Static wrappers around platform calls from newer Android releases: typed Intent extra reads for
 * credential-service payloads, default package-info flags, hour-cycle enum ordinals and
 * back-callback registration.
 */
package app.compat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.icu.text.DateFormat;
import android.window.OnBackInvokedDispatcher;

import app.compat2.BackCallback;

public final class ApiCompat {
    /**
     * getParcelableExtra yields null when the extra is absent, and the class argument gives a
     * typed read of the parcelable.
     */
    public static Object getBeginGetCredentialRequest(Intent intent, Class<?> cls) {
        return intent.getParcelableExtra("android.service.credentials.extra.BEGIN_GET_CREDENTIAL_REQUEST", cls);
    }

    public static Object getCreateCredentialResponse(Intent intent, Class<?> cls) {
        return intent.getParcelableExtra("android.service.credentials.extra.CREATE_CREDENTIAL_RESPONSE", cls);
    }

    public static PackageManager.PackageInfoFlags createPackageInfoFlags() {
        // A flag value of zero asks for no optional PackageInfo fields.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static int hourCycle24Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }

    public static int hourCycle12Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, BackCallback callback) {
        // Registered at default priority, so callbacks registered with a higher priority are
        // offered the back event first.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
