package app.callbacks;

import app.dispatch2.MediaDecoderHelper;

import android.os.Handler;
import android.widget.Toast;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.remote.GenericIdpSignInHandler;
import com.firebase.ui.auth.viewmodel.email.WelcomeBackPasswordHandler;
import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.firebase.ui.auth.viewmodel.phone.PhoneProviderResponseHandler;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.OAuthProvider;
import com.google.firebase.database.connection.ConnectionTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.inmobi.media.jh;
import com.ironsource.R6;
import com.ironsource.S6$a;
import com.zenlavex.livetalk.CoinPurchaseDialog;
import com.zenlavex.livetalk.LoginActivity;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.UserDataRepository;
import com.zenlavex.livetalk.ui.chat.ChatFragment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.bradarex.apprtc.Global;

import app.backend.FriendRequestTask;
import billing.PurchaseRequest;

/**
 * Like a single-target adapter but with a second bound value, argument. Each method casts target
 * and argument to the types its callback needs. Type picks the branch in onSuccess, onComplete,
 * invoke and execute.
 */
public final class SwitchingCallback implements OnCompleteListener, OnSuccessListener, PurchasesResponseListener, CoinPurchaseDialog.PurchaseCallback, ListenerSet.Event, SynchronizationGuard.CriticalSection, ConnectionTokenProvider, R6.a_2.a_3 {

    public final int type;

    public final Object target;

    public final Object argument;

    public SwitchingCallback(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // com.android.billingclient.api.PurchasesResponseListener
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        jh.b((jh) this.target, (PurchaseRequest) this.argument, billingResult, list);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The result is always cast to AuthResult. Type 1 binds an IdpResponse, 17 an
        // OAuthProvider, 18 an AuthCredential, and any other type an IdpResponse for
        // WelcomeBackPasswordHandler.e.
        switch (this.type) {
            case 1:
                PhoneProviderResponseHandler.b((PhoneProviderResponseHandler) this.target, (IdpResponse) this.argument, (AuthResult) obj);
                break;
            case 17:
                GenericIdpSignInHandler.b((GenericIdpSignInHandler) this.target, (OAuthProvider) this.argument, (AuthResult) obj);
                break;
            case 18:
                WelcomeBackPasswordHandler.b((WelcomeBackPasswordHandler) this.target, (AuthCredential) this.argument, (AuthResult) obj);
                break;
            default:
                WelcomeBackPasswordHandler.e((WelcomeBackPasswordHandler) this.target, (IdpResponse) this.argument, (AuthResult) obj);
                break;
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // Type 0 binds an IdpResponse. Every other type needs a
        // LoginActivity.SignInCompleteListener target, a FirebaseUser argument and a task whose
        // result is a GetTokenResult.
        switch (this.type) {
            case 0:
                LinkingSocialProviderResponseHandler.g((LinkingSocialProviderResponseHandler) this.target, (IdpResponse) this.argument, task);
                break;
            default: {
                LoginActivity.SignInCompleteListener listener = (LoginActivity.SignInCompleteListener) this.target;
                FirebaseUser user = (FirebaseUser) this.argument;
                LoginActivity activity = listener.loginActivity;
                if (task.isSuccessful()) {
                    String name;
                    // A present display name is formatted before it is saved.
                    if (user.getDisplayName() != null) {
                        name = SessionPrefs.formatName(user.getDisplayName());
                    } else {
                        // Users without a display name are shown as "User" followed by three bullets
                        String bullet = Character.toString('\u2022');
                        name = MediaDecoderHelper.concat("User", bullet, bullet, bullet);
                    }
                    // The expiration timestamp is in seconds; times 1000 gives milliseconds, so
                    // 3600 becomes 3600000. The long literal keeps the product in long arithmetic.
                    SessionPrefs.saveSession(user.getUid(), name, ((GetTokenResult) task.getResult()).getToken(),
                            ((GetTokenResult) task.getResult()).getExpirationTimestamp() * 1000L,
                            ((GetTokenResult) task.getResult()).getSignInProvider(), listener.loginActivity);
                    // Cleared only after the session is saved; a failed task leaves forceLogin as
                    // it was.
                    Global.forceLogin = false;
                    activity.showGenderSelectionView();
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT. After a failure the user is sent back into
                    // the auth flow, not on to gender selection.
                    Toast.makeText(activity, "Something went wrong, try again.", 0).show();
                    activity.startAuthActivity();
                }
                break;
            }
        }
    }

    @Override // com.zenlavex.livetalk.CoinPurchaseDialog.PurchaseCallback
    public final void onChoice(int choice) {
        ChatFragment.FriendRequestClickListener listener = (ChatFragment.FriendRequestClickListener) this.target;
        UserDataRepository userDataRepository = (UserDataRepository) this.argument;
        ChatFragment chatFragment = listener.chatFragment;
        // Only choice 0 acts; any other choice does nothing. Coin value and call status 5 are
        // written before the friend request task starts.
        if (choice == 0) {
            userDataRepository.updateCoinValue(chatFragment.priceFriendReq);
            userDataRepository.saveCallStatus(5, chatFragment.remoteId);
            Object companion = FriendRequestTask.Companion;
            FriendRequestTask friendRequestTask = new FriendRequestTask(chatFragment.getContext(), 0, chatFragment.priceFriendReq, chatFragment.remoteId, chatFragment.activity.name, chatFragment.activity.picture);
            // Takes no arguments; all of its input comes through the constructor.
            friendRequestTask.execute(new Void[0]);
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        // Target is always the EventTime and obj the AnalyticsListener being notified. Types 4 to
        // 10 each bind a different payload; any other type binds TrackSelectionParameters.
        switch (this.type) {
            case 4:
                DefaultAnalyticsCollector.y((AnalyticsListener.EventTime) this.target, (DecoderCounters) this.argument, (AnalyticsListener) obj);
                break;
            case 5:
                DefaultAnalyticsCollector.l0((AnalyticsListener.EventTime) this.target, (AudioAttributes) this.argument, (AnalyticsListener) obj);
                break;
            case 6:
                DefaultAnalyticsCollector.h0((AnalyticsListener.EventTime) this.target, (Tracks) this.argument, (AnalyticsListener) obj);
                break;
            case 7:
                DefaultAnalyticsCollector.Y((AnalyticsListener.EventTime) this.target, (List) this.argument, (AnalyticsListener) obj);
                break;
            case 8:
                DefaultAnalyticsCollector.b((AnalyticsListener.EventTime) this.target, (MediaLoadData) this.argument, (AnalyticsListener) obj);
                break;
            case 9:
                DefaultAnalyticsCollector.W((AnalyticsListener.EventTime) this.target, (AudioSink.AudioTrackConfig) this.argument, (AnalyticsListener) obj);
                break;
            case 10:
                DefaultAnalyticsCollector.f0((AnalyticsListener.EventTime) this.target, (MediaMetadata) this.argument, (AnalyticsListener) obj);
                break;
            default:
                DefaultAnalyticsCollector.r((AnalyticsListener.EventTime) this.target, (TrackSelectionParameters) this.argument, (AnalyticsListener) obj);
                break;
        }
    }

    @Override
    public final void cancel() {
        // Both the Handler and the Runnable bound at construction are needed to cancel.
        S6$a.b((Handler) this.target, (Runnable) this.argument);
    }

    @Override // com.google.firebase.database.connection.ConnectionTokenProvider
    public final void getToken(boolean forceRefresh, ConnectionTokenProvider.GetTokenCallback getTokenCallback) {
        // The forceRefresh flag and the callback pass through unchanged, with the bound executor.
        com.google.firebase.database.core.Context.a((TokenProvider) this.target, (ScheduledExecutorService) this.argument, forceRefresh, getTokenCallback);
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        // Type 12 binds a TransportContext; any other type binds a HashMap.
        switch (this.type) {
            case 12:
                return Uploader.a((Uploader) this.target, (TransportContext) this.argument);
            default:
                return Uploader.h((Uploader) this.target, (HashMap) this.argument);
        }
    }
}
