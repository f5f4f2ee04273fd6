/*
 * Runs one blocking DAO write when executed. Action 0 marks the key read through chatsDao, and any
 * other value marks it consumed through purchaseDao. The key is passed unchanged to whichever DAO
 * is used.
 */
package com.zenlavex.livetalk.db;

public final class ChatTaskRunnable implements Runnable {
    public final int action;
    public final UserDataRepository repository;
    public final String key;

    public ChatTaskRunnable(UserDataRepository userDataRepository, String str, int i) {
        this.action = i;
        this.repository = userDataRepository;
        this.key = str;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.repository.chatsDao.markRead(this.key);
                return;
            default:
                this.repository.purchaseDao.markConsumed(this.key);
                return;
        }
    }
}
