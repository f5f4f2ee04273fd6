/*
 * Sends the device's Firebase Cloud Messaging token to the friends service once, after which a
 * stored flag makes later runs return at once. The context field must be set before execute. The
 * task reads the messaging id from shared preferences and fetches it from Firebase when the stored
 * value is empty. It then sends that id along with a Firebase ID token. On any failure nothing is
 * marked sent, so the next run tries again.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenlavex.livetalk.SessionPrefs;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.bradarex.apprtc.Global;

import friends.FriendsClient;
import requests.TokenRequest;

public final class FcmTokenUploadTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    public Context context;

    @Override
    public final Void doInBackground(Void... voids) {
        Context context = this.context;
        if ("anonymous".equals(SessionPrefs.getIdentityProvider(context)))
            return null;
        // fcmTokenSentCache mirrors the FCM_TOKEN_SENT_TO_LIVETALK_BACKEND preference and is
        // loaded from it once.
        Boolean boolCache = SessionPrefs.fcmTokenSentCache;
        boolean sentToLiveTalkBackend;
        if (boolCache != null) {
            sentToLiveTalkBackend = boolCache;
        } else {
            sentToLiveTalkBackend = Global.getSharedPreference(context.getApplicationContext())
                    .preferences.getBoolean("FCM_TOKEN_SENT_TO_LIVETALK_BACKEND", false);
            SessionPrefs.fcmTokenSentCache = sentToLiveTalkBackend;
        }
        if (sentToLiveTalkBackend)
            return null;
        // A missing GCM_ID entry ends the task. An empty one means the token is fetched and stored
        // first.
        String gcmId = Global.getSharedPreference(context.getApplicationContext())
                .preferences.getString("GCM_ID", null);
        if (gcmId == null)
            return null;
        if (gcmId.equals("")) {
            Task<String> task = FirebaseMessaging.getInstance()
                    .getToken();
            try {
                Tasks.await(task);
            } catch (ExecutionException | InterruptedException e) {
                return null;
            }
            // If the fetch did not succeed, gcmId keeps the empty value, which is written back and
            // sent as is.
            if (task.isSuccessful())
                gcmId = task.getResult();
            Global.getSharedPreference(context.getApplicationContext())
                    .preferences.edit().putString("GCM_ID", gcmId).apply();
        }
        // Building a session fills the ApiSession statics that the request reads below.
        TokenUploadSession session = new TokenUploadSession(context);
        String token = ApiSession.getFirebaseToken(session.context);
        boolean sent = false;
        if (token != null) {
            TokenRequest request = new TokenRequest();
            request.setInstallId(ApiSession.installId);
            request.setVersionCode(ApiSession.versionCode);
            request.setDeviceId(ApiSession.deviceId);
            request.setToken(token);
            request.setGcmId(gcmId);
            try {
                new FriendsClient(ApiSession.friendsClient).updateFcmToken(request).execute();
                sent = true;
            } catch (IOException ignored) {
            }
        }
        // Both the cache and the preference are set, so this process and later ones skip the
        // upload.
        if (sent) {
            SessionPrefs.fcmTokenSentCache = true;
            Global.getSharedPreference(context.getApplicationContext())
                    .preferences.edit().putBoolean("FCM_TOKEN_SENT_TO_LIVETALK_BACKEND", true).apply();
        }
        return null;
    }
}
