/*
 * Forwards each platform back-invoked event to the static TestSuiteActivity.h() handler.
 */
package app.compat2;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class BackCallback implements OnBackInvokedCallback {
    public final void onBackInvoked() {
        TestSuiteActivity.h();
    }
}
