package com.zenlavex.livetalk.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.TestSupport;

import org.bradarex.apprtc.Global;
import org.bradarex.apprtc.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SkuActivityTest {
    private Context context;
    private SkuActivity store;

    @Before
    public void setUp() throws Exception {
        context = TestSupport.freshApp();
        TestSupport.signIn(context, "uid-s");
    }

    /** Starts the app, which connects to the store and loads a rewarded ad, and opens its coin store. */
    private void openStore() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.drainWrites();
        Shadows.shadowOf(home).clickMenuItem(R.id.buy_coins);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        store = Robolectric.buildActivity(SkuActivity.class, intent).setup().get();
        TestSupport.drainWrites();
    }

    @Test
    public void listsProductsShowsBalanceAndABuyEndsUnpaid() throws Exception {
        openStore();
        assertEquals("My coins: 0", balance());
        RecyclerView list = store.findViewById(R.id.skuRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("500 Coins", text(row, R.id.title));
        assertEquals("500 coins for friend requests", text(row, R.id.description));
        assertEquals("$3.99", text(row, R.id.buy));

        row.findViewById(R.id.buy).performClick(); // the user leaves the billing flow unpaid
        TestSupport.drainWrites();
        assertEquals("My coins: 0", balance());
    }

    @Test
    public void rewardIsAddedOnlyForAnAdWatchedToTheEnd() throws Exception {
        RewardedAd skipped = RewardedAd.stock(25);
        RewardedAd watched = RewardedAd.stock(25);
        openStore();
        View free = store.findViewById(R.id.rewardView).findViewById(R.id.buy);
        free.performClick();
        skipped.skip(); // closed early: nothing, and the next ad is loaded
        TestSupport.drainWrites();
        free.performClick();
        watched.watchToEnd();
        TestSupport.drainWrites();
        assertEquals("My coins: 25", balance());
        assertTrue(Global.getSharedPreference(context).preferences.getBoolean("IS_PAYING_USER", false));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String balance() {
        return text(store.getWindow().getDecorView(), R.id.userCoinBalance);
    }
}
