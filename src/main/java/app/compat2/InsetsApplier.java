/*
 * Window-insets listener that passes the view and insets to the static TestSuiteActivity.j() and
 * returns whatever insets it gives back.
 */
package app.compat2;

import android.view.View;
import android.view.WindowInsets;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class InsetsApplier implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return TestSuiteActivity.j(view, insets);
    }
}
