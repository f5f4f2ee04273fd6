/*
 * Handles the billing client's product-details reply for the BillingManager held in target. On a
 * success code it stores the list and notifies every registered listener. It then starts one
 * follow-up purchase query, chosen by whether a cached paying-user flag exists.
 */
package app.callbacks;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Iterator;
import java.util.List;

import org.bradarex.apprtc.Global;

import adapters.DelegatingCallback;
import com.zenlavex.livetalk.BillingManager;

/**
 * The product-details callback of BillingManager. The method casts target to BillingManager; the
 * library callbacks of other versions, which call members no served library has, are left out.
 */
public final class TaskCallbackAdapter implements ProductDetailsResponseListener {

    /**
     * onProductDetailsResponse ignores it.
     */
    public final int type;

    public final Object target;

    public TaskCallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // com.android.billingclient.api.ProductDetailsResponseListener
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        BillingManager billingManager = (BillingManager) this.target;
        // Any nonzero response code returns early, leaving productDetails and hasPurchased
        // untouched, notifying no listener and starting no query.
        if (billingResult.getResponseCode() != 0) {
            return;
        }
        // The list is stored before the loop, so listeners can read productDetails when notified.
        billingManager.productDetails = list;
        Iterator it = billingManager.listeners.iterator();
        while (it.hasNext()) {
            ((BillingManager.BillingListener) it.next()).onProductDetailsPopulated();
        }
        // The flag has three states: null when the key is absent, otherwise the stored boolean, so
        // a stored false differs from never stored.
        Boolean valueOf = !Global.getSharedPreference(billingManager.context.getApplicationContext()).preferences.contains("IS_PAYING_USER") ? null : Boolean.valueOf(Global.getSharedPreference(billingManager.context.getApplicationContext()).preferences.getBoolean("IS_PAYING_USER", false));
        if (valueOf == null) {
            // With no cached flag, the in-app purchase history is queried rather than current
            // purchases.
            billingManager.billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType("inapp").build(), new DelegatingCallback(billingManager, 20));
        } else {
            // A cached flag sets hasPurchased at once, before the query of current in-app
            // purchases returns.
            billingManager.hasPurchased = valueOf.booleanValue();
            billingManager.billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new CallbackAdapter(billingManager, 17));
        }
    }
}
