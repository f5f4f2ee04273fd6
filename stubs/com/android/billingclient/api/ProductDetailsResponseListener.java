/* Stand-in for Play Billing's ProductDetailsResponseListener (the 5.x-7.x signature). */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
