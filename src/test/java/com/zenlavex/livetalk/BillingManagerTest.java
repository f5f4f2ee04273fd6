/*
 * Checks that coin purchases bought through the fake PlayStore are credited once and consumed, and
 * that the balance survives a restart of billing. Each test signs in "uid-b" on a fresh app.
 * TestSupport.startBilling then starts the BillingManager, and onDb reads the coin and purchase
 * DAOs. Since consumption is asynchronous, the tests poll the purchase table with waitFor before
 * they read balances.
 */
package com.zenlavex.livetalk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;
import com.zenlavex.livetalk.db.UserDataRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private Context context;
    private UserDataRepository repo;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
        TestSupport.signIn(context, "uid-b");
        repo = new UserDataRepository(context);
    }

    @Test
    public void paidPurchaseIsCreditedOnceAndConsumed() throws Exception {
        BillingManager bm = TestSupport.startBilling(context);
        // Three products are loaded, and a fresh user starts at a balance of 0.
        assertEquals(3, bm.productDetails.size());
        assertEquals(Integer.valueOf(0), TestSupport.onDb(repo.coinDao::getBalance));

        Purchase paid = PlayStore.completePurchase("coins_500");
        TestSupport.waitFor(() -> consumed(paid));
        assertEquals(Integer.valueOf(500), TestSupport.onDb(repo.coinDao::getBalance));
        // The purchase row is flagged credited, which is what keeps a later start from adding the
        // 500 coins again.
        assertEquals(1, TestSupport.onDb(() -> repo.purchaseDao.getById(paid.getOrderId())).credited);

        // A second start must still show 500, not 1000: the balance is restored rather than
        // credited twice.
        TestSupport.startBilling(context); // next start: the balance comes back from users/<uid>/c
        assertEquals(Integer.valueOf(500), TestSupport.onDb(repo.coinDao::getBalance));
    }

    @Test
    public void purchasePaidWhileAwayIsCreditedAtNextStart() throws Exception {
        // Marks the user as non-paying and records the order as still pending. The next start must
        // find the finished purchase itself and credit its 100 coins.
        SessionPrefs.setPayingUser(context, false); // an earlier start found no purchase
        Purchase paid = PlayStore.completePurchase("coins_100"); // the app is not running
        repo.insertPurchase(paid.getOrderId(), null); // recorded while it was pending
        TestSupport.startBilling(context);
        TestSupport.waitFor(() -> consumed(paid));
        assertEquals(Integer.valueOf(100), TestSupport.onDb(repo.coinDao::getBalance));

        TestSupport.startBilling(context);
        assertEquals(Integer.valueOf(100), TestSupport.onDb(repo.coinDao::getBalance));
    }

    /**
     * True once the purchase row is marked consumed. A query failure becomes an AssertionError,
     * because the lambda passed to waitFor cannot throw checked exceptions.
     */
    private boolean consumed(Purchase purchase) {
        try {
            return TestSupport.queryInt(context, "select count(*) from purchase where id=? and consumed=1", purchase.getOrderId()) == 1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
