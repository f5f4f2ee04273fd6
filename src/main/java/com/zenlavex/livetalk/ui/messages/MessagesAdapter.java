package com.zenlavex.livetalk.ui.messages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlavex.livetalk.db.ChatDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.bradarex.apprtc.R;

/**
 * Shows each friend's last chat message. When the adapter receives an updated paged list it diffs it
 * against the old one and only rebinds the items that were inserted, removed or changed.
 */
public class MessagesAdapter extends PagedListAdapter<ChatDao.ChatSummary, MessagesAdapter.ViewHolder> {

    /**
     * The view ids double as tag keys, because setTag(int, Object) accepts only resource ids. The
     * same ids also locate the row's child views in ViewHolder, so changing one changes both the
     * lookup and the tag.
     */
    public static final int VIEW_TAG_REMOTE_ID = R.id.id;
    public static final int VIEW_TAG_PICTURE = R.id.picture;
    public static final int VIEW_TAG_NAME = R.id.name;
    public static final int VIEW_TAG_UNREAD = R.id.time;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View view;
        public final ImageView picture;
        public final TextView name;
        public final TextView lastChat;
        public final TextView time;
        /**
         * Set on every bind of a loaded item. It keeps the previous item while the position is
         * still a placeholder.
         */
        public ChatDao.ChatSummary friendsLastChat;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            picture = view.findViewById(VIEW_TAG_PICTURE);
            name = view.findViewById(VIEW_TAG_NAME);
            lastChat = view.findViewById(VIEW_TAG_REMOTE_ID);
            time = view.findViewById(VIEW_TAG_UNREAD);
        }
    }

    /**
     * SimpleDateFormat is not thread-safe. These two are used only through onBindViewHolder, which
     * runs on the main thread.
     */
    private final SimpleDateFormat dateFormat;
    private final SimpleDateFormat timeFormat;

    private View.OnClickListener clickListener;

    public MessagesAdapter() {
        super(DIFF_CALLBACK);
        dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
        // "h:mm a" gives a clock time such as 9:07 PM.
        timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
    }

    /**
     * Identity includes time and the unread flag. A new last message or a change in read state is
     * therefore a removal plus an insertion rather than an in-place change, and the row moves to
     * its new position.
     */
    private static DiffUtil.ItemCallback<ChatDao.ChatSummary> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatDao.ChatSummary>() {

        @Override
        public boolean areItemsTheSame(ChatDao.ChatSummary oldItem, ChatDao.ChatSummary newItem) {
            // same friend with the same last message time and the same read state
            return oldItem.time == newItem.time && oldItem.id.equals(newItem.id) && oldItem.unread == newItem.unread;
        }

        @Override
        public boolean areContentsTheSame(ChatDao.ChatSummary oldItem, ChatDao.ChatSummary newItem) {
            return oldItem.time == newItem.time && oldItem.id.equals(newItem.id) && oldItem.unread == newItem.unread;
        }
    };

    /**
     * Today's messages show only the clock time, and any other day shows the date. The Date
     * getters read the default time zone, so "today" follows the device's zone.
     */
    private String getFormattedTime(long timestamp) {
        Date today = new Date();
        Date past = new Date(timestamp);
        if (past.getDate() == today.getDate() && past.getMonth() == today.getMonth() && past.getYear() == today.getYear()) {
            return timeFormat.format(past);
        } else {
            return dateFormat.format(past);
        }
    }

    /**
     * Looks up a drawable by name. getIdentifier returns 0 when no drawable of that name exists.
     */
    private int getImageId(Context context, String pictureName) {
        return context.getResources().getIdentifier("drawable/" + pictureName, null, context.getPackageName());
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItem returns null for placeholders that have not loaded yet. Such rows keep whatever
        // they showed before.
        ChatDao.ChatSummary friendsLastChat = getItem(position);
        if (friendsLastChat != null) {
            holder.friendsLastChat = friendsLastChat;
            holder.picture.setImageResource(getImageId(holder.picture.getContext(), friendsLastChat.picture));
            holder.name.setText(friendsLastChat.name);
            holder.lastChat.setText(friendsLastChat.message);
            holder.time.setText(getFormattedTime(friendsLastChat.time));
            if (friendsLastChat.unread == 1) { // apply bold font for unread chats
                holder.name.setTypeface(holder.name.getTypeface(), Typeface.BOLD);
                holder.lastChat.setTypeface(holder.lastChat.getTypeface(), Typeface.BOLD);
                holder.time.setTypeface(holder.time.getTypeface(), Typeface.BOLD);
            } else { // recycled rows may still carry the bold font
                // Typeface.create is needed here because setTypeface(tf, NORMAL) keeps a base
                // typeface that is already bold.
                holder.name.setTypeface(Typeface.create(holder.name.getTypeface(), Typeface.NORMAL));
                holder.lastChat.setTypeface(Typeface.create(holder.lastChat.getTypeface(), Typeface.NORMAL));
                holder.time.setTypeface(Typeface.create(holder.time.getTypeface(), Typeface.NORMAL));
            }

            // MessagesFragment.openChat reads these tags back. The unread flag is stored as a boxed
            // Integer, which openChat unboxes with an int cast.
            holder.view.setTag(VIEW_TAG_REMOTE_ID, friendsLastChat.id);
            holder.view.setTag(VIEW_TAG_PICTURE, friendsLastChat.picture);
            holder.view.setTag(VIEW_TAG_NAME, friendsLastChat.name);
            holder.view.setTag(VIEW_TAG_UNREAD, friendsLastChat.unread);
            holder.view.setOnClickListener(clickListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.fragment_friendlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // all rows share one layout
        return 0;
    }
}
