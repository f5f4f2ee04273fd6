/*
 * Click handler for the wait-message OKAY button and the Confirm CANCEL button of
 * CoinPurchaseDialog. Both switch branches report 1 to the owner's PurchaseCallback, so the stored
 * choice never changes the result.
 */
package com.zenlavex.livetalk;

import android.content.DialogInterface;

public final class PurchaseConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.choice) {
            case 0:
                this.owner.billingManager.onChoice(1);
                break;
            default:
                this.owner.billingManager.onChoice(1);
                break;
        }
    }

    public PurchaseConfirmListener(CoinPurchaseDialog dialog, int choice) {
        this.choice = choice;
        this.owner = dialog;
    }

    public final int choice;
    public final CoinPurchaseDialog owner;
}
