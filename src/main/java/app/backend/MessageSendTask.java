/*
 * Sends one chat message to the friends service, then marks the matching local chat row as sent
 * (1) or failed (2). The row is found by recipient and send time. All fields must be set before
 * execute.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.zenlavex.livetalk.db.UserDataRepository;

import java.io.IOException;

import friends.FriendsClient;
import requests.MessageRequest;

public final class MessageSendTask extends AsyncTask<Void, Void, Void> {
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String recipientId;
    public String messageText;
    public long sentTime;

    @Override
    public final Void doInBackground(Void... voids) {
        // sentTime must equal the time stored on the chat row, because updateChatStatus receives
        // it with recipientId to pick the row.
        long sentTime = this.sentTime;
        Context context = this.context;
        String recipientId = this.recipientId;
        String messageText = this.messageText;
        MessageSession session = new MessageSession(context);
        String token = ApiSession.getFirebaseToken(session.context);
        boolean sent = false;
        // A missing token and an IOException both leave sent false, so the row is marked 2.
        if (token != null) {
            MessageRequest request = new MessageRequest();
            request.setInstallId(ApiSession.installId);
            request.setVersionCode(ApiSession.versionCode);
            request.setDeviceId(ApiSession.deviceId);
            request.setMessageText(messageText);
            request.setRecipientId(recipientId);
            request.setToken(token);
            try {
                new FriendsClient(ApiSession.friendsClient).sendMessage(request).execute();
                sent = true;
            } catch (IOException ignored) {
            }
        }
        UserDataRepository repository = new UserDataRepository(context);
        if (sent) {
            repository.updateChatStatus(recipientId, sentTime, 1);
        } else {
            repository.updateChatStatus(recipientId, sentTime, 2);
        }
        return null;
    }
}
