/*
 * Routes two callbacks to a target object fixed at construction. A failure is forwarded by kind to
 * LoginActivity. A purchase-history response records on a BillingManager whether any purchase
 * exists, then starts a query of current in-app purchases. The target's required type depends on
 * which callback fires, and kind only matters for failures.
 */
package adapters;

import app.callbacks.CallbackAdapter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnFailureListener;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;

import java.util.List;

/**
 * Callback adapter for the purchase history query of BillingManager ({@code target}) and the
 * sign-in failure of LoginActivity (kind 21).
 */

public final class DelegatingCallback implements
    OnFailureListener,
    PurchaseHistoryResponseListener
{

    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onFailure(Exception e) {
        switch (kind) {
            // Any kind other than 21 makes the failure a no-op; for 21 the target must be a
            // LoginActivity or the cast throws ClassCastException.
            case 21 -> LoginActivity.onSignInFailure((LoginActivity) target, e);
        }
    }

    /**
     * PurchaseHistoryResponseListener callback
     */
    @Override
    public void onPurchaseHistoryResponse(
        BillingResult result,
        List<PurchaseHistoryRecord> history
    ) {
        // The cast runs before the response-code check, so a target that is not a BillingManager
        // throws even when the query failed.
        var bm = (BillingManager) target;

        // On any non-OK code the method stops, so hasPurchased and the stored paying-user flag
        // keep their previous values and no purchases query starts.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        // A null or empty history counts as never purchased, while a single record gives true.
        boolean purchased = history != null && history.size() != 0;
        bm.hasPurchased = purchased;
        // The in-memory field and the saved preference are written from the same value, so they
        // agree after each successful response.
        SessionPrefs.setPayingUser(bm.context, purchased);

        // The in-app purchase query is issued only after a successful history response, and its
        // result goes back to the same manager through CallbackAdapter with kind 17.
        bm.billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build(),
            new CallbackAdapter(bm, 17)
        );
    }
}
