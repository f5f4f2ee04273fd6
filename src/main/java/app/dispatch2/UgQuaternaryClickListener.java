/*
 * Click listener that hands the stored ViewCallback and the clicked View to Ug.d when the selector
 * is 0, and to Ug.h for any other value. The selector is final, so each instance always takes the
 * same branch.
 */
package app.dispatch2;

import android.view.View;

import com.inmobi.media.Ug;

import functions.ViewCallback;

public final class UgQuaternaryClickListener implements View.OnClickListener {
    public final ViewCallback callback;
    public final int selector;

    public UgQuaternaryClickListener(int selector, ViewCallback callback) {
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0:
                Ug.d(this.callback, view);
                return;
            default:
                Ug.h(this.callback, view);
                return;
        }
    }
}
