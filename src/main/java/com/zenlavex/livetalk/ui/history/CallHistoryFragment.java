/*
 * Lists past calls and turns a tap on a row's button into the next friendship action. onCreate
 * builds the adapter and subscribes to the view model's paged list, and onCreateView then creates
 * the views the subscription's callback updates; this order works because LiveData delivers only
 * once the fragment is started. A tap reaches onClickCta, which reads the button label and the
 * tags the adapter stored, then shows a notice, opens a chat, or saves an interim status and
 * starts a FriendRequestTask. Banner sizing uses the screen width in dp and keeps the density in a
 * shared static field.
 */
package com.zenlavex.livetalk.ui.history;

import app.backend.FriendRequestTask;
import app.dispatch2.FragmentClickListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.zenlavex.livetalk.CoinPurchaseDialog;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.R;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.chat.ChatActivity;

public class CallHistoryFragment extends Fragment {
    /**
     * Written by getAdSize and getInlineAdSize and read when a banner loads to turn the margin
     * into pixels, so one of them must run before that.
     */
    public static float density;
    /**
     * Given in dp; at density 2.75 it becomes (int) 27.5 = 27 pixels.
     */
    private static final int BANNER_LAYOUT_MARGIN_TOP = 10;

    private RecyclerView recyclerView;
    private CallHistoryAdapter adapter;
    private AdView adView;
    private AdSize adSize;
    private View rootView;
    private TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new CallHistoryAdapter();
        // Clicks go through FragmentClickListener for this fragment; onCtaClicked is the static
        // entry point that forwards to the private handler.
        adapter.setOnClickListener(new FragmentClickListener(this, 2));

        CallHistoryViewModel viewModel = ViewModelProviders.of(this).
                get(CallHistoryViewModel.class);
        // With the fragment as owner, updates stop once it is destroyed. The callback uses
        // noDataView and recyclerView, which onCreateView assigns; delivery waits for the started
        // state, which comes after the view exists.
        viewModel.getAllCallHistory().observe(this, callHistory -> {
            adapter.submitList(callHistory);
            // An empty list shows the no-data text and hides the list; INVISIBLE keeps both in the
            // layout so nothing shifts.
            final boolean empty = callHistory.size() == 0;
            noDataView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
            recyclerView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_callhistory_list, container, false);
        rootView = root;
        recyclerView = root.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        recyclerView.setAdapter(adapter);
        noDataView = root.findViewById(R.id.no_data_view);
        // Anonymous sessions get a different empty-state text and an upgrade prompt; the cast
        // requires the host activity to be a HomeActivity.
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(getActivity()))) {
            noDataView.setText("Once you login through Google or Facebook,\n" + "You'll see your call history listed here");
            ((HomeActivity) getActivity()).askToUpgradeLogin(getActivity(), "Once you login through Google or Facebook, You'll see your call history listed here");
        }
        return root;
    }

    private void initializeBannerAd(View root) {
        FrameLayout adContainerView = root.findViewById(R.id.ad_view_container);

        adView = new AdView(getActivity());
        // getAdSize also sets density, which onAdLoaded below relies on, so this call must come
        // before the ad loads.
        adSize = getAdSize(getActivity());
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Once an ad is shown, the list's bottom margin is set in pixels from the dp
                // constant.
                int bottomMargin = (int) (density * BANNER_LAYOUT_MARGIN_TOP);
                setListBottomMargin(bottomMargin);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void onCtaClicked(CallHistoryFragment f, View v) {
        f.onClickCta(v);
    }

    @SuppressLint("SetTextI18n")
    private void onClickCta(View v) {
        // The button is read back from its own tag, so the label seen here is the one
        // onBindViewHolder last set.
        final Button statusView = (Button) v.getTag(CallHistoryAdapter.VIEW_TAG_CTA);
        final String status = statusView.getText().toString();
        // Sent and disabled requests only show a notice and return before any other tag is read.
        if (CallHistoryAdapter.STATUS_REQ_SENT.equals(status)) {
            Snackbar.make(rootView, "You have already sent the request",
                    Snackbar.LENGTH_SHORT).show();
            return;
        } else if(CallHistoryAdapter.STATUS_FEATURE_DISABLED.equals(status)) {
            Snackbar.make(rootView, "User has disabled friend requests",
                    Snackbar.LENGTH_SHORT).show();
            return;
        }

        final String name = (String) v.getTag(CallHistoryAdapter.VIEW_TAG_NAME);
        final String id = (String) v.getTag(CallHistoryAdapter.VIEW_TAG_ID);
        final String picture = (String) v.getTag(CallHistoryAdapter.VIEW_TAG_PICTURE);

        // A friend's row opens a chat with the row's id, picture and name and an unread count of
        // 1.
        if (CallHistoryAdapter.STATUS_MESSAGE.equals(status)) {
            final Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra(ChatActivity.EXTRA_REMOTE_ID, id);
            intent.putExtra(ChatActivity.EXTRA_PICTURE, picture);
            intent.putExtra(ChatActivity.EXTRA_NAME, name);
            intent.putExtra(ChatActivity.EXTRA_UNREAD, 1);
            startActivity(intent);
            return;
        }

        // Statuses that match no branch below, such as BLOCKED, SENDING and ACCEPTING, end here
        // with no action.
        HomeActivity activity;
        final UserDataRepository repository = new UserDataRepository(getContext());
        if (CallHistoryAdapter.STATUS_SEND_REQ.equals(status)) {
            activity = (HomeActivity) getActivity();
            // The dialog gets the balance and price from HomeActivity, and only answer 0 goes on.
            // The price is then passed to updateCoinValue, the status is saved as 5, which
            // getStatusMsg labels SENDING, and the task starts with 0 and that price.
            new CoinPurchaseDialog(activity, activity.coinBalance,
                    activity.priceFriendReq, answer -> {
                if (answer == 0) {
                    repository.updateCoinValue(activity.priceFriendReq);
                    repository.saveCallStatus(5, id);
                    new FriendRequestTask(getContext(),
                            0,
                            activity.priceFriendReq, id, name,
                            picture).execute();
                }
            }).show2();
        } else if (CallHistoryAdapter.STATUS_REQ_RECEIVED.equals(status)) {
            // Saves status 6, labelled ACCEPTING, so once the row rebinds, a repeat tap matches no
            // branch; the task runs with 2 and a price of 0.
            repository.saveCallStatus(6, id);
            new FriendRequestTask(getContext(), 2,
                    0, id, name, picture).execute();
        }
    }

    private void setListBottomMargin(int bottomMargin) {
        // The cast needs the list's parent to be a ConstraintLayout; setting the params back makes
        // the new margin take effect.
        ConstraintLayout.LayoutParams cl = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        cl.bottomMargin = bottomMargin;
        recyclerView.setLayoutParams(cl);
    }

    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // E.g. 1080 pixels at density 2.75 gives (int) 392.7 = 392 dp, the width passed for the
        // adaptive banner.
        float widthPixels = outMetrics.widthPixels;
        density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, adWidth);
    }

    /**
     * Same width calculation as getAdSize but returns an inline adaptive size; it also overwrites
     * the shared density.
     */
    public static AdSize getInlineAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        density = outMetrics.density;

        float widthPixels = outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                activity, adWidth);
    }
}
