/*
 * Singleton that connects the app to Play Billing for coin products bought once at a time. When
 * setup finishes it queries details for every id in productIds. When Play reports purchases,
 * completed ones are recorded, credited with coins and consumed, and a successful consume response
 * updates the database again by purchase token. Registered BillingListener objects are told when
 * the service disconnects. Apart from connected, hasPurchased and listeners, its public fields are
 * never assigned here, so they must be set before the callbacks that read them run.
 */
package com.zenlavex.livetalk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.callbacks.TaskCallbackAdapter;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.zenlavex.livetalk.db.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements
        PurchasesUpdatedListener,
        ConsumeResponseListener,
        BillingClientStateListener {

    /** Singleton accessor. Creates the instance and initialises its fields. */
    public static BillingManager getInstance() {
        // Created on the first call only; later calls return the same object and never reset its
        // fields.
        if (instance == null) {
            BillingManager manager = new BillingManager();
            manager.connected = false;
            manager.hasPurchased = false;
            manager.listeners = new ArrayList<>();
            instance = manager;
        }
        return instance;
    }

    @Override
    public void onBillingServiceDisconnected() {
        this.connected = false;
        // The list is raw, so every element must be a BillingListener or this cast throws.
        for (Object listener : this.listeners) {
            ((BillingListener) listener).onBillingServiceDisconnected();
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // On any non-OK result, connected is left unchanged and no product query is made.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        connected = true;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Every id is queried as an INAPP product; an empty productIds list produces an empty
        // query.
        for (String productId : this.productIds) {
            products.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
            );
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();

        // Details arrive asynchronously through a TaskCallbackAdapter bound to this manager, not
        // in this method.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new TaskCallbackAdapter(this, 11));
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
        // Only a successful consume reaches the database; a failed consume leaves the stored rows
        // as they were.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        this.database.markChatUnread(purchaseToken);
    }

    /**
     * Records each completed purchase, credits the number of coins
     * read from the product description and consumes the purchase
     * so that the user can buy the same product again.
     * Pending purchases only have their order id recorded.
     *
     * @param billingResult Status code and debug message
     * @param purchases Details of purchase like order id, product id
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        int billingRes = billingResult.getResponseCode();
        // A cancelled or failed flow, or a null list, changes nothing.
        if (billingRes != BillingClient.BillingResponseCode.OK || purchases == null) {
            billingResult.getResponseCode();
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Handle the success of the complete sale
                boolean foundCoins = false;
                // Both flags are set before the product lookup, so they stay set even when this
                // purchase is later skipped.
                hasPurchased = true;
                SessionPrefs.setPayingUser(context, true);
                List<String> allProducts = purchase.getProducts();
                // Only the first product of a purchase is credited.
                String productId = allProducts.get(0);
                ProductDetails findItem = null;
                // productDetails must already hold the queried details. A purchase whose product
                // is missing, or whose description has no number, is skipped without being
                // recorded or consumed.
                for (ProductDetails product : productDetails) {
                    if (product.getProductId().equals(productId)) {
                        findItem = product;
                        break;
                    }
                }
                if (findItem == null) {
                    continue;
                }
                int coinToAdd = 0;
                // the first number in the description is the coin amount
                String[] chunks = findItem.getDescription().split("\\s+");
                // For example, "Get 100 coins" splits into Get, 100 and coins; "Get" fails to
                // parse, and 100 is taken.
                for (String chunk : chunks) {
                    try {
                        coinToAdd = Integer.parseInt(chunk);
                        foundCoins = true;
                        break;
                    } catch (NumberFormatException error) {
                        continue;
                    }
                }
                if (!foundCoins) {
                    continue;
                }
                // The order, token and coin amount are stored before the consume call, so they are
                // in the database before onConsumeResponse runs for this token.
                this.database.insertPurchase(purchase.getOrderId(), purchase.getPurchaseToken());
                this.database.saveChatStatus(coinToAdd, purchase.getPurchaseToken());
                // consume api acknowledge that the purchase has been completed delivered to the customer
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                // This manager is the consume listener, so the result comes back to
                // onConsumeResponse with the same purchase token.
                billingClient.consumeAsync(consumeParams, this);
            }
            else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // A pending purchase without an order id is not recorded at all.
                if (purchase.getOrderId() == null) {
                    continue;
                }
                // A pending purchase is stored with a null token and is neither credited nor
                // consumed here.
                this.database.insertPurchase(purchase.getOrderId(), null);
            }
        }
    }

    /**
     * Callbacks for objects in listeners; both are annotated to run on the UI thread.
     */
    public interface BillingListener {
        @UiThread
        void onBillingServiceDisconnected();
        @UiThread
        void onProductDetailsPopulated();
    }

    public BillingClient billingClient;
    public Context context;
    public boolean connected;
    public boolean hasPurchased;
    public List<ProductDetails> productDetails;
    public static BillingManager instance;
    public List<String> productIds;
    public UserDataRepository database;
    public ArrayList listeners;

}
