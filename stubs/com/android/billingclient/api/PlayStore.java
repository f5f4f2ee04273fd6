/*
 * Stand-in for the Play Store's side of Play Billing (part of the BillingClient stand-in, no class of
 * the library): the catalogue the app's products are entered in on the Play Console, and the
 * purchases made on this device. Nothing is bought unless a test calls completePurchase, which plays
 * the user paying for a product.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayStore {
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();

    static {
        add("coins_100", "100 Coins (LiveTalk)", "100 coins for friend requests", "$0.99");
        add("coins_500", "500 Coins (LiveTalk)", "500 coins for friend requests", "$3.99");
        add("coins_1200", "1200 Coins (LiveTalk)", "1200 coins for friend requests", "$7.99");
    }

    private static List<Purchase> purchases = new ArrayList<>();
    private static List<BillingClient> clients = new ArrayList<>();

    private PlayStore() {
    }

    private static void add(String productId, String title, String description, String price) {
        catalogue.put(productId, new ProductDetails(productId, BillingClient.ProductType.INAPP, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(price)));
    }

    /**
     * The user pays for productId: the purchase is recorded as PURCHASED and every connected client
     * is told of it.
     */
    public static synchronized Purchase completePurchase(String productId) {
        if (!catalogue.containsKey(productId)) {
            throw new IllegalArgumentException("not in the catalogue: " + productId);
        }
        String orderId = String.format("GPA.3300-0000-0000-%05d", purchases.size() + 1);
        // Always PURCHASED, never PENDING, and an owned unconsumed product can be bought again,
        // where the Play Store answers ITEM_ALREADY_OWNED.
        Purchase purchase = new Purchase(productId, orderId, UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED);
        purchases.add(purchase);
        for (BillingClient client : clients) {
            client.purchaseUpdated(purchase);
        }
        return purchase;
    }

    static synchronized void connect(BillingClient client) {
        clients.add(client);
    }

    /** The catalogue entries asked for; unknown products and other types are left out. */
    static synchronized List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.productType.equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    /** Purchases of this type not consumed yet. */
    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (!purchase.consumed && catalogue.get(purchase.productId).productType.equals(productType)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    /** The latest purchase of each product of this type, consumed ones too. */
    static synchronized List<PurchaseHistoryRecord> history(String productType) {
        Map<String, PurchaseHistoryRecord> latest = new LinkedHashMap<>();
        for (Purchase purchase : purchases) {
            if (catalogue.get(purchase.productId).productType.equals(productType)) {
                latest.put(purchase.productId, new PurchaseHistoryRecord(purchase.productId, purchase.purchaseToken));
            }
        }
        return new ArrayList<>(latest.values());
    }

    /** Consumes the purchase with this token; false when there is none to consume. */
    static synchronized boolean consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.purchaseToken.equals(purchaseToken) && !purchase.consumed) {
                purchase.consumed = true;
                return true;
            }
        }
        return false;
    }
}
