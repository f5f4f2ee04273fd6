/*
 * Dialog cancel handler that passes the cancelled dialog to
 * HomeActivity.dismissFaceDetectionDialog and keeps no state.
 */
package com.zenlavex.livetalk;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        HomeActivity.dismissFaceDetectionDialog(dialogInterface);
    }
}
