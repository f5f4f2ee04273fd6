package app.callbacks;

import app.dispatch2.EventTaskRunner;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.database.FirebaseDatabase;
import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.BalanceListener;
import com.zenlavex.livetalk.db.UserDataRepository;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * The purchase query callback of BillingManager, and the sign-in success callback of LoginActivity
 * (kind 19). Each method casts target to the type its callback needs; the callbacks and kinds of
 * other versions, which call members no served library has, are left out.
 */
public final class CallbackAdapter
        implements OnSuccessListener,
        PurchasesResponseListener {

    /**
     * Only onSuccess reads it.
     */
    public final int kind;
    /**
     * Receives every forwarded call. It is set once in the constructor and never reassigned.
     */
    public final Object target;

    public CallbackAdapter(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
        BillingManager billingManager = (BillingManager) this.target;
        // Response code 0 is the billing client's success code. Any other code leaves both the
        // balance and the purchase list untouched.
        if (billingResult.getResponseCode() == 0) {
            // With a purchase on record, the balance is read once from users/<userId>/c. Without
            // one, it is set to 0.
            if (billingManager.hasPurchased) {
                UserDataRepository database = billingManager.database;
                FirebaseDatabase.getInstance().getReference("users/" + SessionPrefs.getUserId(database.context) + "/c")
                        .addListenerForSingleValueEvent(new BalanceListener(database));
            } else {
                billingManager.database.setBalance(0);
            }
            // list must be non-null here because size() is called on it, and an empty list skips
            // the follow-up work. Each non-empty response starts its own single-thread executor
            // running EventTaskRunner kind 29 with the manager and list.
            if (list.size() != 0) {
                Executors.newSingleThreadExecutor().execute(new EventTaskRunner(29, billingManager, list));
            }
        }
    }

    @Override
    public void onSuccess(final Object obj) {
        switch (kind) {
            case 19:
                LoginActivity.onAuthResult((LoginActivity) target, (AuthResult) obj);
                return;
        }
    }
}
