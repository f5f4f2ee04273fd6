package adapters;

import app.callbacks.CallbackAdapter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.SessionPrefs;

import java.util.List;

/**
 * Callback adapter for the purchase history query of BillingManager ({@code target}); the
 * listener interfaces of other versions, which call members no served library has, are left out.
 */

public final class DelegatingCallback implements
    PurchaseHistoryResponseListener
{

    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * PurchaseHistoryResponseListener callback
     */
    @Override
    public void onPurchaseHistoryResponse(
        BillingResult result,
        List<PurchaseHistoryRecord> history
    ) {
        var bm = (BillingManager) target;

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        boolean purchased = history != null && history.size() != 0;
        bm.hasPurchased = purchased;
        SessionPrefs.setPayingUser(bm.context, purchased);

        bm.billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),
            new CallbackAdapter(bm, 17)
        );
    }
}
