/*
 * Copies a Firebase friends node into the local database on each data change. Each child becomes a
 * FriendEntity keyed by the child's key and stamped with the current time. Its write is queued on
 * the shared database executor through DispatchRunnable, and children with status 3 also get a
 * local system chat line. The download-friends session flag is cleared when the node is missing
 * and after a full pass.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.ValueEventListener;
import com.zenlavex.livetalk.SessionPrefs;

public final class FriendsSyncListener implements ValueEventListener {
    public final UserDataRepository repo;

    public FriendsSyncListener(UserDataRepository userDataRepository) {
        this.repo = userDataRepository;
    }

    @Override
    public final void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        if (!dataSnapshot.exists()) {
            SessionPrefs.setDownloadFriendsFromFirebase(this.repo.context, false);
            return;
        }
        for (DataSnapshot child : dataSnapshot.getChildren()) {
            FriendRecord friendRecord;
            try {
                friendRecord = child.getValue(FriendRecord.class);
                if (friendRecord == null) {
                    continue;
                }
            } catch (DatabaseException unused) {
                // skip entries that cannot be mapped
                continue;
            }
            FriendEntity friendEntity = new FriendEntity();
            friendEntity.friendId = child.getKey();
            friendEntity.friendName = friendRecord.n;
            friendEntity.friendPicture = friendRecord.p;
            // The long status is narrowed to int before the comparison with 3 here and with 0 in
            // DispatchRunnable.
            friendEntity.friendStatus = (int) friendRecord.s.longValue();
            friendEntity.friendTime = System.currentTimeMillis();
            AppDatabase.databaseWriteExecutor.execute(new DispatchRunnable(0, this.repo, friendEntity));
            // Status 3 adds a read system entry (type 2, unread 0, sending 3) timestamped now.
            // getAll joins friends only to friends that have chat rows, so this entry is what lets
            // such a friend appear in the summary list.
            if (friendEntity.friendStatus == 3) {
                Chat chat = new Chat();
                chat.id = friendEntity.friendId;
                chat.message = "Became friends earlier";
                chat.type = 2;
                chat.time = System.currentTimeMillis();
                chat.unread = 0;
                chat.sending = 3;
                this.repo.insertChat(chat);
            }
        }
        // The flag is cleared once every child is queued, not when the executor finishes the
        // inserts.
        SessionPrefs.setDownloadFriendsFromFirebase(this.repo.context, false);
    }

    /**
     * On cancellation the download flag is left as it was.
     */
    @Override
    public final void onCancelled(@NonNull DatabaseError databaseError) {
    }
}
