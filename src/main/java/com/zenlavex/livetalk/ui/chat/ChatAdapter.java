/*
 * Shows a paged list of Chat rows, choosing one of three layouts by Chat.type and filling in the
 * message text and a time label. The DiffUtil callback uses the timestamp as a row's identity and
 * compares sending status to decide when to rebind. For received messages and own messages that
 * were sent, the label shows the clock time if the message is from today and the short date
 * otherwise. Own messages still sending or failed show a marker instead.
 */
package com.zenlavex.livetalk.ui.chat;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.livetalk.db.Chat;

import org.bradarex.apprtc.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ChatAdapter extends PagedListAdapter<Chat, ChatAdapter.ViewHolder> {

    /**
     * Both formats use the device's default locale; timeFormat produces labels such as "3:05 PM".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * Two chats with the same time value count as the same row, so timestamps should be unique
     * within the list.
     */
    private static DiffUtil.ItemCallback<Chat> DIFF_CALLBACK = new DiffUtil.ItemCallback<Chat>() {
        @Override
        public boolean areItemsTheSame(@NonNull Chat oldItem, @NonNull Chat newItem) {
            return oldItem.time == newItem.time;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Chat oldItem, @NonNull Chat newItem) {
            // Only time and sending status are compared, so a sending change from 0 to 1 rebinds
            // the row and replaces "..." with its time.
            return oldItem.time == newItem.time
                    && oldItem.sending == newItem.sending;
        }
    };

    public ChatAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * Compares the day of month, month and year of ts with now in the device time zone. A match
     * uses the clock format; any other day uses dd/MM/yy.
     */
    private String getFormattedTime(long ts) {
        Date today = new Date();
        Date itemDate = new Date(ts);

        if (itemDate.getDate() == today.getDate() && itemDate.getMonth() == today.getMonth() && itemDate.getYear() == today.getYear()) {
            return timeFormat.format(itemDate);
        } else {
            return dateFormat.format(itemDate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type equals Chat.type: 0 for local (own), 1 for remote, 2 for system, matching
        // onCreateViewHolder.
        return getItem(position).type;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Chat chat = getItem(position);
        // getItem can return null for a placeholder while a page loads, and such a row is left
        // unbound.
        if (chat != null) {
            holder.chatEntity = chat;
            holder.message.setText(chat.message);
            // time is null when the inflated layout has no view with id time; in that case only
            // the message is set.
            if (holder.time != null) {
                // type 1: received message; sending 1: sent, 0: still sending
                if (chat.type == 1) {
                    holder.time.setText(getFormattedTime(chat.time));
                } else if (chat.sending == 1) {
                    holder.time.setText(getFormattedTime(chat.time));
                } else if (chat.sending == 0) {
                    holder.time.setText("...");
                } else {
                    // Any sending value other than 0 or 1 on a message that was not received shows
                    // FAILED.
                    holder.time.setText("FAILED");
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_chat_item_local, parent, false);
        } else if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_chat_item_remote, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_chat_item_system, parent, false);
        }

        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Chat chatEntity;
        public final View view;
        public final TextView message;
        public final TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            message = itemView.findViewById(R.id.message);
            time = itemView.findViewById(R.id.time);
        }
    }
}
