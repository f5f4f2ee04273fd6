/*
 * Shows the coin store: the live coin balance, one row per product and, when rewarded ads are
 * enabled, a free-coin row. Tapping a product row launches the Play Billing purchase flow for that
 * product, but only if the billing client is connected. Tapping the free row runs
 * RewardAdClickListener, which resets rewardAmount and shows the ad, and RewardEarnedListener then
 * sets rewardAmount. The dismissal callback here credits that amount and requests the next ad. The
 * balance comes from SkuViewModel as LiveData.
 */
package com.zenlavex.livetalk.ui.billing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.snackbar.Snackbar;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.UserDataRepository;

import org.bradarex.apprtc.R;

import java.util.ArrayList;
import java.util.List;

public class SkuFragment extends Fragment {

    private List<ProductDetails> productDetailsList;
    private SkuViewModel viewModel;
    private TextView balanceView;

    /**
     * Coins earned by the current rewarded video, written by RewardEarnedListener and read when
     * the ad is dismissed; 0 means nothing was earned.
     */
    int rewardAmount = 0;
    /**
     * Shared by every product row through SkuAdapter.
     */
    private View.OnClickListener clickListener = this::buyProduct;

    FullScreenContentCallback fullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // When ad is showed.
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // When ad fails to show.
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // A nonzero amount such as 10 shows "rewarded with 10 coins", stores 10
                    // through the repository and marks the user as paying. An amount of 0 means
                    // the video closed before any reward was granted.
                    if (rewardAmount != 0) {
                        Snackbar.make(balanceView, "Great, you're rewarded with " + rewardAmount + " coins!", Snackbar.LENGTH_LONG).show();
                        UserDataRepository repository = new UserDataRepository(getActivity().getApplicationContext());
                        repository.saveChatStatus(rewardAmount, null);
                        SessionPrefs.setPayingUser(getActivity().getApplicationContext(), true);
                    } else {
                        Snackbar.make(balanceView, "Task was not completed successfully, please try again.", Snackbar.LENGTH_LONG).show();
                    }
                    // The shown ad is cleared and a new load is requested whether or not a reward
                    // was earned, so the free row never reuses the ad that was just played.
                    HomeActivity.mRewardedAd = null;
                    HomeActivity.loadRewardAd(getActivity());
                }
            };

    public static SkuFragment newInstance(List<ProductDetails> skuDetailsList) {
        SkuFragment fragment = new SkuFragment();
        // The list is kept in a field rather than in fragment arguments, so it can only be
        // supplied through this factory.
        fragment.productDetailsList = skuDetailsList;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SkuViewModel.SkuViewModelFactory factory = new SkuViewModel.SkuViewModelFactory(getActivity().getApplication());
        // The factory passes the Application, which SkuViewModel needs to build its repository.
        viewModel = ViewModelProviders.of(this, factory).get(SkuViewModel.class);
        // LiveData delivers only to a started owner, and the fragment starts after onCreateView,
        // so balanceView is assigned before updateBalanceText runs.
        viewModel.getCoinBalance().observe(this, this::updateBalanceText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sku_list, container, false);

        balanceView = view.findViewById(R.id.userCoinBalance);

        // Set the adapter
        Context context = view.getContext();
        // The cast below needs the layout to give this RecyclerView a LinearLayoutManager; with
        // reverse layout, the first product is placed at the bottom.
        RecyclerView recyclerView = view.findViewById(R.id.skuRecyclerView);
        // reverse items order
        ((LinearLayoutManager) recyclerView.getLayoutManager()).setReverseLayout(true);

        SkuAdapter adapter = new SkuAdapter(productDetailsList);
        adapter.setOnClickListener(clickListener);
        recyclerView.setAdapter(adapter);

        createRewardView(view);

        return view;
    }

    private void createRewardView(View root) {
        View view = root.findViewById(R.id.rewardView);
        // The reward row reuses the product row ids title, description and buy, and is hidden
        // entirely when rewarded ads are off.
        if (HomeActivity.rewardAdEnabled) {
            view.setVisibility(View.VISIBLE);

            TextView title = view.findViewById(R.id.title);
            title.setText("Get Free Coin");

            TextView description = view.findViewById(R.id.description);
            description.setText("Watch video and collect rewards");

            Button buy = view.findViewById(R.id.buy);
            buy.setText("FREE");
            buy.setOnClickListener(new RewardAdClickListener(this, buy));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateBalanceText(Integer balance) {
        balanceView.setText("My coins: " + balance);
    }

    private void buyProduct(@NonNull View view) {
        // The product comes from the tag that SkuAdapter set on this buy button.
        ProductDetails productDetails = (ProductDetails) view.getTag(SkuAdapter.VIEW_TAG_SKU_DETAILS);
        BillingManager billingManager = BillingManager.getInstance();
        FragmentActivity activity = getActivity();

        // Without a connected billing client, the tap is ignored and no message is shown.
        if (!billingManager.connected) {
            return;
        }

        // The flow is built for exactly this one product.
        List<BillingFlowParams.ProductDetailsParams> productList = new ArrayList<>();
        productList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productList)
                .build();

        billingManager.billingClient.launchBillingFlow(activity, billingFlowParams);
    }

}
