/*
 * Static wrappers for a WebView text-classifier setting and an activity lock-screen flag, plus an
 * empty method.
 */
package app.compat;

import android.view.textclassifier.TextClassifier;
import android.webkit.WebView;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class WebViewActivityCompat {
    public static void disableTextClassifier(WebView view) {
        // The no-op classifier returns no classifications for selected text.
        view.setTextClassifier(TextClassifier.NO_OP);
    }

    public static void showWhenLocked(InMobiAdActivity activity) {
        // Lets the activity be shown above the keyguard.
        activity.setShowWhenLocked(true);
    }

    public static void noop() {
    }
}
