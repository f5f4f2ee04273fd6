/*
 * A dialog click listener that stores an action code, a target and an argument. onClick casts
 * these and forwards them, with the dialog and button index, to one of three handlers. Action 0
 * gives Kh.b a geolocation callback and a string, action 1 gives ChatFragment.onUserInfoCopy a
 * fragment and a string, and any other code gives HomeActivity.disableFriendsFeature an activity
 * and a menu item.
 */
package app.dispatch2;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;

import com.inmobi.media.Kh;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.ui.chat.ChatFragment;

public final class DialogClickDispatcher2 implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object argument;

    public DialogClickDispatcher2(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The target and argument types depend on the action; a mismatch throws ClassCastException
        // at click time.
        switch (this.action) {
            case 0:
                Kh.b((GeolocationPermissions.Callback) this.target, (String) this.argument, dialogInterface, which);
                return;
            case 1:
                ChatFragment.onUserInfoCopy((ChatFragment) this.target, (String) this.argument, dialogInterface, which);
                return;
            default:
                HomeActivity.disableFriendsFeature((HomeActivity) this.target, (MenuItem) this.argument, dialogInterface, which);
                return;
        }
    }
}
