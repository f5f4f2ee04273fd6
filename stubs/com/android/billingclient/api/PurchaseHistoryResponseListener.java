/* Stand-in for Play Billing's PurchaseHistoryResponseListener (removed in billing 8). */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
