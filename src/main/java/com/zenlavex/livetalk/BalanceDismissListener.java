/*
 * Click handler for the CANCEL button of the low-balance dialog. Any click reports choice 1 to the
 * owning dialog's PurchaseCallback, whichever button was pressed.
 */
package com.zenlavex.livetalk;

import android.content.DialogInterface;

public final class BalanceDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.billingManager.onChoice(1);
    }

    public BalanceDismissListener(CoinPurchaseDialog dialog) {
        this.owner = dialog;
    }

    public final CoinPurchaseDialog owner;
}
