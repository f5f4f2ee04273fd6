/*
 * Shows call history rows from a paged list. Each bound row gets the caller's name, picture and
 * details text, plus a button whose label getStatusMsg derives from the numeric status. The bind
 * step stores the row's id, name and picture, and the button itself, as tags on that button, so
 * one shared click listener set from outside can read them from the clicked view. DiffUtil matches
 * rows by call time to decide which rows to rebind.
 */
package com.zenlavex.livetalk.ui.history;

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

import com.zenlavex.livetalk.R;
import com.zenlavex.livetalk.db.CallHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallHistoryAdapter extends PagedListAdapter<CallHistory, CallHistoryAdapter.ViewHolder> {
    /**
     * Tag keys reuse view id resources because View.setTag(int, Object) needs a resource id as its
     * key; code reading the button's tags must use these same constants.
     */
    public static final int VIEW_TAG_ID = R.id.remote_details;
    public static final int VIEW_TAG_NAME = R.id.remote_name;
    public static final int VIEW_TAG_PICTURE = R.id.remote_photo;
    public static final int VIEW_TAG_CTA = R.id.cta;

    /**
     * The button label doubles as the status key: the click handler compares the button's text to
     * these fields to pick what a tap does, so the shown text and that matching both rest on these
     * values.
     */
    public static String STATUS_SEND_REQ = "ADD FRIEND";
    public static String STATUS_REQ_SENT = "REQ SENT";
    public static String STATUS_REQ_RECEIVED = "REQ RECEIVED";
    public static String STATUS_MESSAGE = "MESSAGE";
    public static String STATUS_BLOCKED = "BLOCKED";
    public static String STATUS_SENDING = "SENDING";
    public static String STATUS_ACCEPTING = "ACCEPTING";
    public static String STATUS_FEATURE_DISABLED = "DISABLED";

    private  static DiffUtil.ItemCallback<CallHistory> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<CallHistory>() {
                @Override
                public boolean areItemsTheSame(CallHistory oldItem, CallHistory newItem) {
                    // Call time serves as row identity, so rows are matched across list updates by
                    // their millisecond timestamp alone.
                    return oldItem.time == newItem.time;
                }
                @Override
                public boolean areContentsTheSame(CallHistory oldItem, CallHistory newItem) {
                    // Only time and status are compared, so a status change such as 1 to 3 rebinds
                    // the row and relabels the button, while a change to name or picture alone
                    // does not.
                    return oldItem.time == newItem.time &&
                            oldItem.status == newItem.status;
                }
            };

    /**
     * Renders times like "14:05:09, 3 Mar" in the device locale; one instance per adapter, used
     * while binding.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss, d MMM", Locale.getDefault());
    private View.OnClickListener clickListener;

    public CallHistoryAdapter () {
        super(DIFF_CALLBACK);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mRemoteNameView;
        public final TextView mRemoteDetailsView;
        public final ImageView mRemotePhotoView;
        public final Button mCta;
        /**
         * The item last bound into this holder.
         */
        public CallHistory mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mRemoteDetailsView = view.findViewById(R.id.remote_details);
            mRemoteNameView = view.findViewById(R.id.remote_name);
            mRemotePhotoView = view.findViewById(R.id.remote_photo);
            mCta = view.findViewById(R.id.cta);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public CallHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_callhistory_item, parent, false);
        return new CallHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CallHistory item = getItem(position);
        // With placeholders enabled, getItem returns null for positions whose page has not loaded
        // yet; those rows are left untouched until the data arrives and they are bound again.
        if (item != null) {
            holder.mItem = item;

            holder.mRemoteNameView.setText(item.name);
            holder.mCta.setText(getStatusMsg(item.status));
            holder.mRemotePhotoView.setImageResource(getImageId(
                    holder.mRemotePhotoView.getContext(), item.picture));

            // Builds three lines, e.g. a location, then "Duration: 42 seconds", then "14:05:09, 3
            // Mar".
            final String details = item.location + "\n" +
                    "Duration: " + item.duration + " seconds\n" +
                    dateFormat.format(new Date(item.time));
            holder.mRemoteDetailsView.setText(details);

            // The tags go on the button rather than the row because the listener receives the
            // button as its view.
            holder.mCta.setTag(VIEW_TAG_ID, item.id);
            holder.mCta.setTag(VIEW_TAG_NAME, item.name);
            holder.mCta.setTag(VIEW_TAG_PICTURE, item.picture);
            // lets the click handler read the button's current status text
            holder.mCta.setTag(VIEW_TAG_CTA, holder.mCta);
            // Every row shares the one listener from setOnClickListener; if it was never set, null
            // is passed and taps do nothing.
            holder.mCta.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use the single layout inflated in onCreateViewHolder.
        return 0;
    }

    /**
     * Looks the picture name up as a drawable in the app's own package, e.g. "avatar_3" becomes
     * "drawable/avatar_3"; getIdentifier returns 0 when no such drawable exists.
     */
    private int getImageId(Context context, String pictureIdentifier) {
        return context.getResources().getIdentifier(
                "drawable/" + pictureIdentifier, null,
                context.getPackageName());
    }

    /**
     * Maps stored codes 0 to 7 to button labels; any other code, e.g. 9, falls back to "ADD
     * FRIEND", which the click handler treats as a send-request.
     */
    public static String getStatusMsg(int status) {
        switch (status) {
            case 0:
                return STATUS_SEND_REQ;
            case 1:
                return STATUS_REQ_SENT;
            case 2:
                return STATUS_REQ_RECEIVED;
            case 3:
                return STATUS_MESSAGE;
            case 4:
                return STATUS_BLOCKED;
            case 5:
                return STATUS_SENDING;
            case 6:
                return STATUS_ACCEPTING;
            case 7:
                return STATUS_FEATURE_DISABLED;
        }
        return STATUS_SEND_REQ;
    }
}
