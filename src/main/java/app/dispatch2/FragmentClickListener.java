/*
 * Click listener that hands every click, together with its stored target, to
 * CallHistoryFragment.onCtaClicked.
 */
package app.dispatch2;

import android.view.View;

import com.zenlavex.livetalk.ui.history.CallHistoryFragment;

/**
 * Forwards a click to the fragment it was made for; kind 2 is the call-history row's button.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public FragmentClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException when target is not a CallHistoryFragment.
        CallHistoryFragment.onCtaClicked((CallHistoryFragment) this.target, view);
    }
}
