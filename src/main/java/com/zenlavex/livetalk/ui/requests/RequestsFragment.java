/*
 * Shows friend rows, or an empty-state text, and turns a tap on a row's button into an action
 * chosen by the button's label. The adapter is created in onCreate, attached in onCreateView, and
 * fed from RequestsViewModel in onActivityCreated through an observer tied to the view's
 * lifecycle. For a "request sent" label a tap only shows a snackbar. For a "request received"
 * label it records a status in the local repository and starts a FriendRequestTask. Any other
 * label does nothing.
 */
package com.zenlavex.livetalk.ui.requests;

import app.backend.FriendRequestTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.history.CallHistoryAdapter;
import com.zenlavex.livetalk.ui.history.CallHistoryFragment;

import org.bradarex.apprtc.R;

public class RequestsFragment extends Fragment {

    // space between banner ad and below list is 10dp
    private static final int BANNER_LAYOUT_MARGIN_TOP = 10;

    private RecyclerView recyclerView;
    private RequestsViewModel mViewModel;
    private View rootView;
    private TextView noDataView;
    private RequestsAdapter adapter;
    private AdSize adSize;
    private AdView adView;

    public static RequestsFragment newInstance() {
        return new RequestsFragment();
    }

    /**
     * Builds the banner, sends an ad request and adds the list's bottom margin only from
     * onAdLoaded, so the gap appears only after an ad has loaded.
     */
    private void initializeBannerAd(View rootView) {
        FrameLayout adContainer = rootView.findViewById(R.id.ad_view_container);
        adView = new AdView(getActivity());
        adSize = CallHistoryFragment.getAdSize(getActivity());
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_REQUESTS_BANNER_AD_UNIT_ID");
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // At a density of 3.0 the 10dp gap becomes 30 pixels.
                setListBottomMargin((int) (BANNER_LAYOUT_MARGIN_TOP * CallHistoryFragment.density));
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter is created before the view, so one instance survives view re-creation.
        adapter = new RequestsAdapter();
        adapter.setOnClickListener(this::onClickCta);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_requests, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
        noDataView = rootView.findViewById(R.id.no_data_view);

        if ("anonymous".equals(SessionPrefs.getIdentityProvider(getActivity()))) {
            noDataView.setText("Once you login through Google or Facebook," +
                    "\nyou can send/receive friend requests");
            HomeActivity activity = new HomeActivity();
            activity.askToUpgradeLogin(getActivity(), "Once you login through Google or Facebook, you can send/receive friend requests");
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(RequestsViewModel.class);
        // The view lifecycle owner drops this observer when the view is destroyed, so a recreated
        // view subscribes afresh and no list reaches views that are gone. onCreateView has already
        // set noDataView and recyclerView by this point.
        mViewModel.getFriendRequests().observe(getViewLifecycleOwner(), friendRequests -> {
            adapter.submitList(friendRequests);
            // show no data text view if no data is available
            boolean noData = friendRequests.size() == 0;
            noDataView.setVisibility(noData ? View.VISIBLE : View.INVISIBLE);
            recyclerView.setVisibility(noData ? View.INVISIBLE : View.VISIBLE);
        });
    }

    private void onClickCta(View view) {
        // The label comes from the button the adapter stored under VIEW_TAG_CTA and set from
        // getStatusMsg, so these checks match only while getStatusMsg returns these same
        // constants.
        String cta = ((Button) view.getTag(RequestsAdapter.VIEW_TAG_CTA)).getText().toString();

        if (CallHistoryAdapter.STATUS_REQ_SENT.equals(cta)) {
            CharSequence message = "You have already sent the request";
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
            // Returning here skips reading the tags, so a "request sent" tap leaves the repository
            // and the network untouched.
            return;
        }

        String remoteName = (String) view.getTag(RequestsAdapter.VIEW_TAG_NAME);
        String remoteId = (String) view.getTag(RequestsAdapter.VIEW_TAG_ID);
        String remotePhoto = (String) view.getTag(RequestsAdapter.VIEW_TAG_PICTURE);

        UserDataRepository userDataRepository = new UserDataRepository(getContext());

        // A label that is neither sent nor received reaches the end without acting, and the
        // repository built above goes unused.
        if (CallHistoryAdapter.STATUS_REQ_RECEIVED.equals(cta)) {
            userDataRepository.saveCallStatus(6, remoteId);
            new FriendRequestTask(getContext(), 2, 0, remoteId, remoteName, remotePhoto).execute();
        }
    }

    /**
     * Adds a bottom margin to the list once the banner ad has loaded.
     */
    private void setListBottomMargin(int margin) {
        // The cast requires the list's parent to be a ConstraintLayout, and setting the params
        // again triggers a layout with the new margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.bottomMargin = margin;
        recyclerView.setLayoutParams(marginLayoutParams);
    }
}
