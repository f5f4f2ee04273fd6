/*
 * Single-method interface that displays an ad in the given Activity.
 */
package app.ads;

import android.app.Activity;

public interface AdShower {
    void show(Activity activity);
}
