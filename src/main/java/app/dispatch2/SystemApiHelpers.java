/*
 * Stateless single-call wrappers over GNSS measurement callbacks, locale lists and progress bars.
 */
package app.dispatch2;

import android.location.GnssMeasurementsEvent;
import android.os.LocaleList;
import android.widget.ProgressBar;

import java.util.Locale;

public final class SystemApiHelpers {
    public static GnssMeasurementsEvent.Callback castGnssCallback(Object cb) {
        // Throws ClassCastException if the object is not a GNSS measurements callback.
        return (GnssMeasurementsEvent.Callback) cb;
    }

    public static void noOp() {
    }

    public static void deliverGnssMeasurements(GnssMeasurementsEvent.Callback cb, GnssMeasurementsEvent ev) {
        cb.onGnssMeasurementsReceived(ev);
    }

    public static Locale getFirstLocale(LocaleList l) {
        // Index 0 is the most preferred locale. An empty list yields null.
        return l.get(0);
    }

    public static void setProgressAnimated(ProgressBar bar, int progress) {
        // Passing true animates from the old value to the new one instead of jumping.
        bar.setProgress(progress, true);
    }
}
