package app.callbacks;

import app.dispatch2.MediaDecoderHelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.zenlavex.livetalk.CoinPurchaseDialog;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.chat.ChatFragment;

import org.bradarex.apprtc.Global;

import app.backend.FriendRequestTask;

/**
 * Like a single-target adapter but with a second bound value, argument. Each method casts target
 * and argument to the types its callback needs. Type picks the branch in onComplete.
 */
public final class SwitchingCallback implements OnCompleteListener, CoinPurchaseDialog.PurchaseCallback {

    public final int type;

    public final Object target;

    public final Object argument;

    public SwitchingCallback(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Every type needs a LoginActivity.SignInCompleteListener target, a FirebaseUser argument
        // and a task whose result is a GetTokenResult.
        switch (this.type) {
            default: {
                LoginActivity.SignInCompleteListener listener = (LoginActivity.SignInCompleteListener) this.target;
                FirebaseUser user = (FirebaseUser) this.argument;
                LoginActivity activity = listener.loginActivity;
                if (task.isSuccessful()) {
                    String name;
                    // A present display name is formatted before it is saved.
                    if (user.getDisplayName() != null) {
                        name = SessionPrefs.maskName(user.getDisplayName());
                    } else {
                        // Users without a display name are shown as "User" followed by three bullets
                        String bullet = Character.toString('\u2022');
                        name = MediaDecoderHelper.concatFour("User", bullet, bullet, bullet);
                    }
                    // The expiration timestamp is in seconds; times 1000 gives milliseconds, so
                    // 3600 becomes 3600000. The long literal keeps the product in long arithmetic.
                    SessionPrefs.saveLoginSession(user.getUid(), name, ((GetTokenResult) task.getResult()).getToken(),
                            ((GetTokenResult) task.getResult()).getExpirationTimestamp() * 1000L,
                            ((GetTokenResult) task.getResult()).getSignInProvider(), listener.loginActivity);
                    // Cleared only after the session is saved; a failed task leaves forceLogin as
                    // it was.
                    Global.forceLogin = false;
                    activity.showGenderSelectionView();
                } else {
                    // After a failure the user is sent back into the auth flow, not on to gender
                    // selection.
                    Toast.makeText(activity, "Something went wrong, try again.", Toast.LENGTH_SHORT).show();
                    activity.startAuthActivity();
                }
                break;
            }
        }
    }

    @Override // com.zenlavex.livetalk.CoinPurchaseDialog.PurchaseCallback
    public final void onChoice(int choice) {
        ChatFragment chatFragment = (ChatFragment) this.target;
        UserDataRepository userDataRepository = (UserDataRepository) this.argument;
        // Only choice 0 acts; any other choice does nothing. Coin value and call status 5 are
        // written before the friend request task starts.
        if (choice == 0) {
            userDataRepository.updateCoinValue(chatFragment.priceFriendReq);
            userDataRepository.saveCallStatus(5, chatFragment.remoteId);
            FriendRequestTask friendRequestTask = new FriendRequestTask(chatFragment.getContext(), 0, chatFragment.priceFriendReq, chatFragment.remoteId, chatFragment.activity.name, chatFragment.activity.picture);
            // Takes no arguments; all of its input comes through the constructor.
            friendRequestTask.execute(new Void[0]);
        }
    }
}
