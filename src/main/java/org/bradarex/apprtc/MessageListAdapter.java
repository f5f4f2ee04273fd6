/*
 * Shows a chat list in a RecyclerView, picking a sent, received or typing layout from each
 * message's type value. getItemViewType returns that value unchanged. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder casts the holder by the same type to fill its text
 * views. Long presses on sent and received rows are passed to one listener set through
 * setOnLongClickListener. Typing rows get no long-press handling. The adapter keeps the caller's
 * list by reference and does not copy it.
 */
package org.bradarex.apprtc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    public static final int VIEW_TYPE_MESSAGE_SENT = 1;
    public static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
    public static final int VIEW_TYPE_MESSAGE_TYPING = 3;

    /**
     * Shared with the caller, so edits to the list show only after the usual RecyclerView notify
     * calls.
     */
    private List<UserMessage> mMessageList;
    private View.OnLongClickListener mLongClickListener;

    public MessageListAdapter(List<UserMessage> mMessageList) {
        this.mMessageList = mMessageList;
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    // Determines the appropriate ViewType according to the sender of the message.
    @Override
    public int getItemViewType(int position) {
        UserMessage message = mMessageList.get(position);

        // Must be 1, 2 or 3. Any other value reaches the final return null in onCreateViewHolder.
        return message.type;
    }

    // Inflates the appropriate layout according to the ViewType.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_sent, parent, false);
            RecyclerView.ViewHolder holder = new SentMessageHolder(view);
            // No null check on the field, so setOnLongClickListener must have been called before a
            // sent row is long-pressed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mLongClickListener.onLongClick(view);
                    // Returning true consumes the press, whatever the forwarded listener returns.
                    return true;
                }
            });

            return holder;
        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_received, parent, false);
            RecyclerView.ViewHolder holder = new ReceivedMessageHolder(view);
            // Same forwarding as for sent rows, with the same need for a listener to be set first.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mLongClickListener.onLongClick(view);
                    return true;
                }
            });

            return holder;
        } else if (viewType == VIEW_TYPE_MESSAGE_TYPING) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_message_typing, parent, false);

            // Typing rows are left without a long-click listener.
            return new TypingMessageHolder(view);
        }

        return null;
    }

    // Passes the message object to a ViewHolder so that the contents can be bound to UI.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserMessage message = mMessageList.get(position);

        // Switching on the holder's type, not the message's, keeps each cast matched to the holder
        // class that onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_TYPING:
                ((TypingMessageHolder) holder).bind(message);
        }
    }

    /**
     * Read only when a long press happens, so setting it after rows exist still takes effect for
     * them.
     */
    public void setOnLongClickListener(View.OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class SentMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText;

        public SentMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        public void bind(UserMessage message) {
            messageText.setText(message.message);
            timeText.setText(message.time);
        }
    }

    public class ReceivedMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText;

        public ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        public void bind(UserMessage message) {
            messageText.setText(message.message);
            timeText.setText(message.time);
        }
    }

    public class TypingMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText;

        public TypingMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
        }

        /**
         * Only the body text is set. The typing layout has no time view.
         */
        public void bind(UserMessage message) {
            messageText.setText(message.message);
        }
    }

    /**
     * type selects the row layout and should be one of the VIEW_TYPE constants above. time is
     * shown exactly as given.
     */
    public static class UserMessage {
        public String message;
        public String time;
        public int type;
    }
}
