/*
 * Shared click handler for several dialogs that dispatches on the type fixed at construction. Type
 * 0 goes to HomeActivity.ignoreContactDialog, 1 to HomeFragment.dismissAlert, and any other value
 * to CallFragment.ignoreUpgradeCancel, each receiving the dialog and the pressed button.
 */
package com.zenlavex.livetalk;

import android.content.DialogInterface;

import com.zenlavex.livetalk.ui.home.HomeFragment;

import org.bradarex.apprtc.CallFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                HomeActivity.ignoreContactDialog(dialog, which);
                break;
            case 1:
                HomeFragment.dismissAlert(dialog, which);
                break;
            default:
                CallFragment.ignoreUpgradeCancel(dialog, which);
                break;
        }
    }

    public DialogClickListener(int idx) {
        this.type = idx;
    }

    public final int type;
}
