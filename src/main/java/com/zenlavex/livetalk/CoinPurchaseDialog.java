/*
 * Builds and shows the coin-spending alert. Its text and buttons depend on whether the balance is
 * known, whether the balance covers the price, and whether billing product details are loaded.
 * Every button reports back to the PurchaseCallback through small listener classes that hold this
 * dialog. Among the listeners shown, only PROCEED reports 0, while the wait and cancel paths
 * report 1.
 */
package com.zenlavex.livetalk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import listeners.BuyCoinsClickListener;

public final class CoinPurchaseDialog {

    public interface PurchaseCallback {
        void onChoice(int type);
    }

    public final Activity activity;
    /**
     * Null means the balance has not loaded yet; show2 then shows only the wait message with a
     * single OKAY button.
     */
    public final Integer balance;
    public final PurchaseCallback billingManager;
    public final int price;

    public CoinPurchaseDialog(
            AppCompatActivity context,
            Integer balanceCoin,
            int costCoin,
            PurchaseCallback callback) {
        this.activity = context;
        this.billingManager = callback;
        this.balance = balanceCoin;
        this.price = costCoin;
    }

    public final void show2() {
        MaterialAlertDialogBuilder adb = new MaterialAlertDialogBuilder(this.activity, R.style.ThemeOverlay_App_MaterialAlertDialog);
        Integer coins = this.balance;
        if (coins == null) {
            adb.setMessage("Service is not started yet, please try after few moments.");
            adb.setPositiveButton("OKAY", new PurchaseChoiceListener(this, 0));
            adb.create().show();
        } else {
            // The comparison is strict: price 50 with balance 50 goes to Confirm, while a balance
            // of 30 shows Low balance.
            if (this.price > coins) {
                BillingManager ebm = BillingManager.getInstance();
                // BUY is offered only once BillingManager holds product details; until then the
                // same wait message is shown.
                if (ebm.productDetails == null) {
                    adb.setMessage("Service is not started yet, please try after few moments.");
                    adb.setPositiveButton("OKAY", new PurchaseConfirmListener(this, 0));
                    adb.create().show();
                    return;
                }
                adb.setTitle("Low balance");
                adb.setMessage("You need " + this.price + " coins to use this feature. " +
                        "Currently you have " + coins + " coins. Would you like to buy coins?");
                adb.setPositiveButton("BUY", new BuyCoinsClickListener(this, 1));
                // CANCEL here reports choice 1 through BalanceDismissListener.
                adb.setNeutralButton("CANCEL", new BalanceDismissListener(this));
                adb.create().show();
            } else {
                adb.setTitle("Confirm");
                adb.setMessage("You need " + this.price + " " +
                        "coins to use this feature. Would you like to proceed?");
                adb.setPositiveButton("PROCEED", new PurchaseChoiceListener(this, 1));
                // CANCEL reports 1 and PROCEED reports 0, so the callback can tell the two apart.
                adb.setNeutralButton("CANCEL", new PurchaseConfirmListener(this, 1));
                adb.create().show();
            }
        }
    }
}
