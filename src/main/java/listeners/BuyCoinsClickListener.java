/*
 * A dialog button handler that starts SkuActivity from the owning dialog's activity, whatever
 * dialog or button reports the click.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.zenlavex.livetalk.CoinPurchaseDialog;
import com.zenlavex.livetalk.ui.billing.SkuActivity;

/**
 * The "BUY" button of the low-balance dialog: opens the coin store.
 */
public final class BuyCoinsClickListener implements DialogInterface.OnClickListener {
    public final CoinPurchaseDialog owner;
    public final int kind;

    public BuyCoinsClickListener(CoinPurchaseDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // owner.activity is both the intent's context and the caller of startActivity, so it must
        // be non-null when the button is pressed.
        owner.activity.startActivity(new Intent(owner.activity, SkuActivity.class));
    }
}
