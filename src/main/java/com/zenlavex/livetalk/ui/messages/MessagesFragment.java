/*
 * Shows each friend's last chat message, or an empty-state text when there are none, and opens
 * ChatActivity when a row is tapped. The adapter is created and fed from MessagesViewModel in
 * onCreate, then attached to the list built in onCreateView. A tap reads back the tags the adapter
 * stored on the row and passes them on as intent extras.
 */
package com.zenlavex.livetalk.ui.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenlavex.livetalk.HomeActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.ui.chat.ChatActivity;
import com.zenlavex.livetalk.ui.history.CallHistoryFragment;

import org.bradarex.apprtc.R;

public class MessagesFragment extends Fragment {

    // space between banner ad and below list is 10dp
    private static final int BANNER_LAYOUT_MARGIN_TOP = 10;

    private RecyclerView recyclerView;
    private TextView noDataView;
    private MessagesAdapter adapter;
    private AdSize adSize;
    private AdView adView;

    private void initializeBannerAd(View rootView) {
        FrameLayout adContainer = rootView.findViewById(R.id.ad_view_container);
        adView = new AdView(getActivity());
        adSize = CallHistoryFragment.getAdSize(getActivity());
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_MESSAGES_BANNER_AD_UNIT_ID");
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The margin constant is in dp and is scaled to pixels by the density held in
                // CallHistoryFragment; at a density of 2.0 the 10dp gap becomes 20 pixels.
                setListBottomMargin((int) (BANNER_LAYOUT_MARGIN_TOP * CallHistoryFragment.density));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists, so one instance outlives view re-creation
        // and onCreateView only has to attach it.
        adapter = new MessagesAdapter();
        adapter.setClickListener(this::openChat);
        MessagesViewModel viewModel = ViewModelProviders.of(this).get(MessagesViewModel.class);
        // The fragment itself is the lifecycle owner, so this subscription lasts the fragment's
        // whole life; LiveData delivers only while the fragment is started, which is after
        // onCreateView has set noDataView and recyclerView.
        viewModel.getFriendsLastChats().observe(this, friendsLastChats -> {
            adapter.submitList(friendsLastChats);
            // show no data text view if no data is available
            boolean noData = friendsLastChats.size() == 0;
            noDataView.setVisibility(noData ? View.VISIBLE : View.INVISIBLE);
            recyclerView.setVisibility(noData ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_friendlist_list, container, false);

        recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
        noDataView = rootView.findViewById(R.id.no_data_view);

        // The cast requires this fragment to be hosted by HomeActivity.
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(getActivity()))) {
            noDataView.setText("Once you login through Google or Facebook,\nYou'll see your chat messages listed here");
            HomeActivity activity = (HomeActivity) getActivity();
            activity.askToUpgradeLogin(activity, "Once you login through Google or Facebook, You'll see your chat messages listed here");
        }

        return rootView;
    }

    /**
     * Reads back the tags MessagesAdapter.onBindViewHolder wrote on the row and forwards them
     * unchanged as ChatActivity extras, so each cast must match the type stored there.
     */
    private void openChat(View view) {
        String id = (String) view.getTag(MessagesAdapter.VIEW_TAG_REMOTE_ID);
        String picture = (String) view.getTag(MessagesAdapter.VIEW_TAG_PICTURE);
        String name = (String) view.getTag(MessagesAdapter.VIEW_TAG_NAME);
        int unread = (int) view.getTag(MessagesAdapter.VIEW_TAG_UNREAD);

        Intent chatIntent = new Intent(getContext(), ChatActivity.class);
        chatIntent.putExtra(ChatActivity.EXTRA_REMOTE_ID, id);
        chatIntent.putExtra(ChatActivity.EXTRA_PICTURE, picture);
        chatIntent.putExtra(ChatActivity.EXTRA_NAME, name);
        chatIntent.putExtra(ChatActivity.EXTRA_UNREAD, unread);
        startActivity(chatIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground and clears the notifications shown under ids 123
        // and 789; cancelling an id that has nothing showing does nothing.
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getContext());
        notificationManager.cancel(123);
        notificationManager.cancel(789);
    }

    /**
     * Adds a bottom margin to the list once the banner ad has loaded.
     */
    private void setListBottomMargin(int margin) {
        // The cast requires the list's parent to be a ConstraintLayout, and setting the params
        // again is what makes the list lay out with the new margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        marginLayoutParams.bottomMargin = margin;
        recyclerView.setLayoutParams(marginLayoutParams);
    }
}
