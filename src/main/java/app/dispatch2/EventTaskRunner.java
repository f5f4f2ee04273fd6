/*
 * Settles completed in-app purchases against the local purchase records once a purchase list
 * arrives. Each purchase in state 1 that is not yet acknowledged is matched by order id to a
 * stored record. An uncredited record marks the user as paying, credits the amount read from the
 * product description, and then consumes the purchase through the billing client with the manager
 * as the callback. A record already credited but not consumed is only consumed again.
 */
package app.dispatch2;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.Purchase2;

import java.util.List;

public final class EventTaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public EventTaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (kind) {
            // Every kind ends up in this branch, so the value of kind does not affect behaviour.
            default: {
                BillingManager manager = (BillingManager) target;
                List<Purchase> purchases = (List<Purchase>) argument;
                for (Purchase purchase : purchases) {
                    // Purchases in any other state, and those already acknowledged, are skipped
                    // without touching the database.
                    if (purchase.getPurchaseState() == 1) {
                        if (!purchase.isAcknowledged()) {
                            Purchase2 stored = manager.database.purchaseDao.getById(purchase.getOrderId());
                            // An order with no local record is skipped entirely, so it is neither
                            // credited nor consumed here.
                            if (stored == null) {
                                continue;
                            }
                            if (stored.credited == 0) {
                                manager.hasPurchased = true;
                                SessionPrefs.setPayingUser(manager.context, true);
                                // The paying flag, the preference and the token update are written
                                // before the product lookup, so a purchase whose product is
                                // missing from productDetails still marks the user as paying but
                                // receives no credit.
                                manager.database.updateChatMessage(purchase.getOrderId(), purchase.getPurchaseToken());
                                // Only the first product id is used, and the list must be
                                // non-empty or get(0) throws.
                                String productKey = purchase.getProducts().get(0);
                                ProductDetails matched = null;
                                for (ProductDetails details : manager.productDetails) {
                                    if (details.getProductId().equals(productKey)) {
                                        matched = details;
                                        break;
                                    }
                                }
                                if (matched == null) {
                                    continue;
                                }
                                // The first whole number in the product description is the amount to credit
                                String description = matched.getDescription();
                                // For example, "Get 100 coins" splits into "Get", "100" and
                                // "coins"; "Get" fails to parse and "100" yields 100. A token like
                                // "100." would not parse.
                                String[] parts = description.split("\\s+");
                                Integer amount = null;
                                for (String part : parts) {
                                    try {
                                        amount = Integer.parseInt(part);
                                        break;
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                                if (amount == null) {
                                    continue;
                                }
                                // The credit is saved before consumeAsync so that a later pass
                                // sees credited set and only retries consumption.
                                manager.database.saveChatStatus(amount, purchase.getPurchaseToken());
                                manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), manager);
                            } else if (stored.consumed == 0) {
                                manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), manager);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
