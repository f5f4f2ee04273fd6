/* Stand-in for Play Billing's PurchaseHistoryRecord: the latest purchase of a product (the app only
 * counts them). */
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    final String productId;
    final String purchaseToken;

    PurchaseHistoryRecord(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
