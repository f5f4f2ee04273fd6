/*
 * Mirrors a Firebase Realtime Database value into the repository's balance: each data change reads
 * the snapshot as an Integer and passes it to setBalance, using 0 when the node is absent or holds
 * null.
 */
package com.zenlavex.livetalk.db;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class BalanceListener implements ValueEventListener {
    public final UserDataRepository repo;

    public BalanceListener(UserDataRepository userDataRepository) {
        this.repo = userDataRepository;
    }

    @Override
    public final void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        Integer num = dataSnapshot.getValue(Integer.class);
        if (num == null) {
            num = 0;
        }
        this.repo.setBalance(num);
    }

    /**
     * On cancellation nothing is done, so the balance last passed to setBalance stays in place.
     */
    @Override
    public final void onCancelled(@NonNull DatabaseError databaseError) {
    }
}
