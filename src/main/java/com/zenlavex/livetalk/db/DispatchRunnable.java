/*
 * Defers one repository write to whatever executor runs it. Action 0 stores a friend, 1 inserts a
 * purchase and 2 deletes chats by remote id; any other value does nothing. target must be a
 * UserDataRepository and argument the type its case expects, or the cast throws
 * ClassCastException.
 */
package com.zenlavex.livetalk.db;

import android.database.sqlite.SQLiteConstraintException;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    // action selects which deferred task to run with target and argument
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                UserDataRepository userDataRepository = (UserDataRepository) this.target;
                FriendEntity friendEntity = (FriendEntity) this.argument;
                FriendDao friendDao = userDataRepository.friendsDao;
                try {
                    // A constraint failure on insert goes to the catch below instead of
                    // propagating.
                    friendDao.insert(friendEntity);
                    return;
                } catch (SQLiteConstraintException unused) {
                    // already stored: only update the status
                    int i = friendEntity.friendStatus;
                    // For example, status 3 is written over the stored row, while status 0 leaves
                    // it unchanged.
                    if (i != 0) {
                        friendDao.updateStatus(i, friendEntity.friendId);
                        return;
                    }
                    return;
                }
            case 1:
                ((UserDataRepository) this.target).purchaseDao.insert((Purchase2) this.argument);
                return;
            case 2:
                ((UserDataRepository) this.target).chatsDao.deleteByRemoteId((String) this.argument);
                return;
        }
    }
}
