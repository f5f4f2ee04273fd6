/*
 * Reports the user held in Global.reportedUser to the echo service, first adding the id to a local
 * block list for types 2 and 3. onPreExecute parses the value and cancels when there is nothing to
 * send. doInBackground posts a connect request naming the reported id.
 */
package app.backend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.bradarex.apprtc.Global;

import echo.EchoApi;
import signaling.ConnectRequest;

public final class ReportUserTask extends AsyncTask<Void, Void, Boolean> {

    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String reportedUser;

    @Override
    public final void onPreExecute() {
        reportedUser = Global.reportedUser;
        if (reportedUser == null || reportedUser.isEmpty()) {
            // Cancelling before the background step means doInBackground is skipped and
            // onPostExecute is not called.
            cancel(true);
            return;
        }
        // The value may be "id,type", and only the id is sent. Type 2 drops the report. A
        // non-numeric type makes parseInt throw. Types 2 and 3 block the id: HomeFragment's
        // ConnectTask skips a match with an id in "blockedUsers".
        String[] parts = reportedUser.split(",");
        // With no comma, the whole stored value is the id, no block is added and the report is
        // sent.
        if (parts.length > 1) {
            reportedUser = parts[0];
            int type = Integer.parseInt(parts[1]);
            if (type >= 2) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String blockedUsers = prefs.getString("blockedUsers", "");
                // blockedUsers lists ids each followed by a comma, so a leading comma forces exact
                // matches. With "12,34," and id "34", ",34," is found and nothing is appended.
                // With id "3", nothing matches and the list becomes "12,34,3,".
                if (!("," + blockedUsers).contains("," + reportedUser + ",")) {
                    prefs.edit().putString("blockedUsers", blockedUsers + reportedUser + ",").apply();
                }
            }
            switch (type) {
                case 0:
                case 1:
                    break;
                case 2:
                    Global.reportedUser = null;
                    cancel(true);
                    break;
                case 3:
                    break;
            }
        }
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        Context context = this.context;
        String reportedUserId = this.reportedUser;
        ReportSession session = new ReportSession(context);
        String token = ApiSession.getFirebaseToken(session.context);
        if (token == null)
            return Boolean.FALSE;
        ConnectRequest request = new ConnectRequest();
        request.setId(ApiSession.deviceId);
        request.setAppVersion(ApiSession.versionCode);
        request.setToken(token);
        request.setRemoteId(reportedUserId);
        request.setAppPrefix(ApiSession.installId);
        try {
            new EchoApi(ApiSession.echoClient).connect(request).execute();
            return Boolean.TRUE;
        } catch (IOException ignored) {
        }
        return Boolean.FALSE;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // On failure Global.reportedUser stays set, so a later run reports the same user again.
        if (result)
            Global.reportedUser = null;
    }
}
