/*
 * Holds a repository, a number and a key, and the constructor that is called fixes action. run
 * then either saves a call-history status or credits coins.
 */
package com.zenlavex.livetalk.db;

public final class CoinAddRunnable implements Runnable {
    public final int action;
    public final UserDataRepository repository;
    public final int amount;
    public final String key;

    /**
     * This overload (int before String) always adds coins; the one below (String before int) saves
     * a call-history status.
     */
    public CoinAddRunnable(UserDataRepository userDataRepository, int i, String str) {
        this.action = 1;
        this.repository = userDataRepository;
        this.amount = i;
        this.key = str;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.repository.callHistoryDao.updateStatus(this.amount, this.key);
                return;
            default:
                UserDataRepository userDataRepository = this.repository;
                // For example, a stored balance of 120 and an amount of 30 write 150 locally, push
                // 150 through pushCoinCount, then mark the purchase key credited. The read, update
                // and push are separate calls.
                int balance = userDataRepository.coinDao.getBalance() + this.amount;
                userDataRepository.coinDao.update(balance);
                userDataRepository.pushCoinCount(balance);
                String str = this.key;
                // A null key credits the coins without touching any purchase record.
                if (str != null) {
                    userDataRepository.purchaseDao.markCredited(str);
                    return;
                }
                return;
        }
    }

    public CoinAddRunnable(UserDataRepository userDataRepository, String str, int i) {
        this.action = 0;
        this.repository = userDataRepository;
        this.key = str;
        this.amount = i;
    }
}
