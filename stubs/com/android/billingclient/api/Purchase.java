/* Stand-in for Play Billing's Purchase: one purchase recorded by PlayStore. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * The library's Purchase also gives its JSON, signature, purchase time and quantity; this one
 * gives none.
 */
public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    final String productId;
    final String orderId;
    final String purchaseToken;
    final int purchaseState;
    /** Set by the store when the purchase is consumed, which also acknowledges it. */
    volatile boolean consumed;

    Purchase(String productId, String orderId, String purchaseToken, int purchaseState) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return consumed;
    }
}
