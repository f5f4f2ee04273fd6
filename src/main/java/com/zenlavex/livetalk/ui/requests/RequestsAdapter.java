/*
 * Binds each friend row to a name, a drawable looked up by its name, and a button whose label
 * comes from CallHistoryAdapter.getStatusMsg. The row's id, name and picture, plus the button
 * itself, are stored as tags on the button. The listener given to setOnClickListener is attached
 * to that button, so the handler can read everything from the view it receives. New paged lists
 * are diffed by friend id.
 */
package com.zenlavex.livetalk.ui.requests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.livetalk.db.FriendEntity;
import com.zenlavex.livetalk.ui.history.CallHistoryAdapter;

import org.bradarex.apprtc.R;

public class RequestsAdapter extends PagedListAdapter<FriendEntity, RequestsAdapter.ViewHolder> {

    /**
     * Layout view ids double as tag keys, because View.setTag with a key needs an application
     * resource id and these ids are unique.
     */
    public static final int VIEW_TAG_ID = R.id.remote_details;
    public static final int VIEW_TAG_NAME = R.id.remote_name;
    public static final int VIEW_TAG_PICTURE = R.id.remote_photo;
    public static final int VIEW_TAG_CTA = R.id.cta;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public final TextView mRemoteNameView;
        public final ImageView mRemotePhotoView;
        public final Button mCta;

        public FriendEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mRemoteNameView = view.findViewById(VIEW_TAG_NAME);
            mRemotePhotoView = view.findViewById(VIEW_TAG_PICTURE);
            mCta = view.findViewById(VIEW_TAG_CTA);
        }
    }

    private View.OnClickListener clickListener;

    public RequestsAdapter() {
        super(DIFF_CALLBACK);
    }

    private static DiffUtil.ItemCallback<FriendEntity> DIFF_CALLBACK = new DiffUtil.ItemCallback<FriendEntity>() {

        @Override
        public boolean areItemsTheSame(FriendEntity oldItem, FriendEntity newItem) {
            // the same friend id means the same row
            return oldItem.friendId.equals(newItem.friendId);
        }

        @Override
        public boolean areContentsTheSame(FriendEntity oldItem, FriendEntity newItem) {
            // Only id and status are compared, so a change to a friend's name or picture alone
            // does not rebind the row, while a status change rebinds it with a new button label.
            return oldItem.friendId.equals(newItem.friendId)
                    && oldItem.friendStatus == newItem.friendStatus;
        }
    };

    private int getImageId(Context context, String pictureName) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier("drawable/" + pictureName, null, context.getPackageName());
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RequestsAdapter.ViewHolder holder, int position) {
        FriendEntity friend = getItem(position);
        if (friend != null) {
            holder.mItem = friend;
            holder.mRemoteNameView.setText(friend.friendName);
            holder.mCta.setText(CallHistoryAdapter.getStatusMsg(friend.friendStatus));
            holder.mRemotePhotoView.setImageResource(getImageId(
                    holder.mRemotePhotoView.getContext(), friend.friendPicture));

            holder.mCta.setTag(VIEW_TAG_ID, friend.friendId);
            holder.mCta.setTag(VIEW_TAG_NAME, friend.friendName);
            holder.mCta.setTag(VIEW_TAG_PICTURE, friend.friendPicture);
            // Storing the button under its own tag lets the click handler read the label currently
            // shown from the view it is handed.
            holder.mCta.setTag(VIEW_TAG_CTA, holder.mCta);
            // Each bind overwrites all four tags, so a recycled button always reports the values
            // of the row it now shows.
            holder.mCta.setOnClickListener(clickListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_requests_item, parent, false);
        return new ViewHolder(view);
    }
}
