/*
 * Holds a flag, two untyped arguments and an action code, then on run() casts the arguments back
 * and passes them to one of three static handlers. Action 0 calls ji.a with a ki and a Di, action
 * 1 calls xa.r with a LevelPlayAdInfo and an xa, and any other code calls CallActivity.h with a
 * bitmap.
 */
package app.dispatch2;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.inmobi.media.Di;
import com.inmobi.media.ji;
import com.inmobi.media.ki;
import com.ironsource.xa;
import com.unity3d.mediation.LevelPlayAdInfo;

import org.bradarex.apprtc.CallActivity;

public final class AdEventRunnable implements Runnable {
    public final int action;
    public final boolean flag;
    public final Object first;
    public final Object second;

    public AdEventRunnable(KeyEvent.Callback callback, Object argument, boolean flag, int action) {
        this.action = action;
        this.first = callback;
        this.second = argument;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // The casts are checked only here, so an argument that does not match its action fails
        // with ClassCastException when the task runs, not when it is built.
        switch (this.action) {
            case 0:
                ji.a((ki) this.first, (Di) this.second, this.flag);
                return;
            case 1:
                xa.r(this.flag, (LevelPlayAdInfo) this.first, (xa) this.second);
                return;
            default:
                CallActivity.h((CallActivity) this.first, (Bitmap) this.second, this.flag);
                return;
        }
    }

    /**
     * Fixes the action at 1, so first and second always match the casts of the xa.r branch.
     */
    public AdEventRunnable(boolean flag, LevelPlayAdInfo adInfo, xa listener) {
        this.action = 1;
        this.flag = flag;
        this.first = adInfo;
        this.second = listener;
    }
}
