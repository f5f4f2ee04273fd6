package app.compat2;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class CompatUtils {
    /**
     * Get the Google Play package info with the given flags
     */
    public static PackageInfo getGooglePlayPackageInfo(
            PackageManager pm,
            PackageManager.PackageInfoFlags flags
    ) throws PackageManager.NameNotFoundException {
        // The PackageInfoFlags overload needs API 33. It throws NameNotFoundException when the
        // Play Store package is not installed.
        return pm.getPackageInfo(
                "com.android.vending",
                flags
        );
    }

    /** Get credential response extra of the given class */
    public static Object getCredentialResponseExtra(
            Intent intent,
            Class c
    ) {
        // The class-typed getParcelableExtra needs API 33. It returns null if the extra is absent
        // or of another type.
        return intent.getParcelableExtra(
                "android.service.credentials.extra.BEGIN_GET_CREDENTIAL_RESPONSE",
                c
        );
    }

    /** Get custom tab pending intent */
    public static Object getCustomTabPendingIntent(
            Bundle extras
    ) {
        // The class-typed Bundle.getParcelable needs API 33. It returns null when the key is
        // missing.
        return extras.getParcelable(
                "androidx.browser.customtabs.customcontentaction.PENDING_INTENT",
                PendingIntent.class
        );
    }
}
