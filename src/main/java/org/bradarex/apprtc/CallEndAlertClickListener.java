/*
 * Click listener that hands each click straight to CallEndAlert.ignoreClick.
 */
package org.bradarex.apprtc;

import android.view.View;

public final class CallEndAlertClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        CallEndAlert.ignoreClick(view);
    }
}
