/*
 * Receives Firebase Cloud Messaging data messages and copies their string payload into a Bundle.
 * Based on its "type" value, it calls one of seven notify methods, each of which re-broadcasts
 * chosen fields as an Intent with action com.threebytes.wrtc.intent.CALL_EVENTS. Only receivers
 * holding the package name + ".PERMISSION" permission get these broadcasts. The call-response and
 * live-talk paths also parse a JSON payload into static call parameters on CallActivity and set
 * CallActivity.callParamsSet, gated on this class's static status field. New tokens are saved to
 * default SharedPreferences.
 */
package org.bradarex.apprtc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {

    /**
     * Forwards the incoming-call fields unchanged; a key missing from the message arrives as a
     * null extra.
     */
    private void notifyIncomingCall(Bundle bundle) {
        String type = bundle.getString("type");
        String remoteId = bundle.getString("remoteId");
        String remoteName = bundle.getString("remoteName");
        String videoStatus = bundle.getString("videoStatus");
        String appPrefix = bundle.getString("appPrefix");

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("remoteId", remoteId);
        intent.putExtra("remoteName", remoteName);
        intent.putExtra("videoStatus", videoStatus);
        intent.putExtra("appPrefix", appPrefix);
        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    /**
     * Shared by INVITE_REQUEST, INVITE_ACCEPT and CHAT_MESSAGE, so receivers tell the three apart
     * only by the "type" extra.
     */
    private void notifyInviteRequest(Bundle bundle) {
        String type = bundle.getString("type");
        String remoteId = bundle.getString("remoteId");
        String remoteName = bundle.getString("remoteName");
        String remoteJid = bundle.getString("remoteJid");
        String message = bundle.getString("body");
        String facebookId = bundle.getString("fbId");

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("remoteId", remoteId);
        intent.putExtra("remoteName", remoteName);
        intent.putExtra("remoteJid", remoteJid);
        intent.putExtra("body", message);
        intent.putExtra("fbId", facebookId);

        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    private void notifyCallResponse(Bundle bundle) {
        String type = bundle.getString("type");
        String remoteId = bundle.getString("remoteId");
        // Boolean.valueOf is true only for "true" in any letter case; a missing value or something
        // like "yes" gives false, and the call is then treated as not answered.
        boolean answered = Boolean.valueOf(bundle.getString("answered"));
        String appPrefix = bundle.getString("appPrefix");

        if (answered) {
            // An answered call is handled only while this class's static status is non-null;
            // otherwise the method returns before broadcasting, so no receiver hears of the
            // answer.
            if (status == null) {
                return;
            }
            // Fields are written to CallActivity one at a time, so if a later key is missing the
            // JSONException leaves the earlier fields overwritten, callParamsSet untouched and
            // nothing broadcast.
            try {
                String datastr = bundle.getString("datastr");
                JSONObject jdata = new JSONObject(datastr);
                CallActivity.videoHeight = Integer.parseInt(jdata.getString("videoHeight"));
                CallActivity.videoWidth = Integer.parseInt(jdata.getString("videoWidth"));
                CallActivity.wsUrl = jdata.getString("wsUrl");
                CallActivity.iceServers = jdata.getString("iceServers");
                CallActivity.initiator = Boolean.valueOf(jdata.getString("initiator"));
                // When the optional "status" key is absent, CallActivity.status is reset to null
                // rather than keeping its previous value.
                CallActivity.status = jdata.has("status") ? jdata.getString("status") : null;
            } catch (JSONException ignored) {
                return;
            }

            // Reached only after every field parsed, so the flag marks a complete parameter set.
            CallActivity.callParamsSet = true;
        }

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("remoteId", remoteId);
        // Sent as a boolean extra, not the string it arrived as.
        intent.putExtra("answered", answered);
        intent.putExtra("appPrefix", appPrefix);
        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    private void notifyAppUpdated(Bundle bundle) {
        String type = bundle.getString("type");
        String remoteId = bundle.getString("remoteId");
        String phoneNumber = bundle.getString("phoneNumber");
        String facebookId = bundle.getString("fbId");

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("remoteId", remoteId);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("fbId", facebookId);

        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    private void notifyNotificationPref(Bundle bundle) {
        String type = bundle.getString("type");
        String notifytype = bundle.getString("notifytype");
        // Same conversion as "answered": only "true" in any case gives true; a missing value gives
        // false.
        Boolean nearby = Boolean.valueOf(bundle.getString("nearby"));
        String title = bundle.getString("title");
        String subtitle = bundle.getString("subtitle");
        String datalink = bundle.getString("datalink");
        String searchType = bundle.getString("searchType");

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("notifytype", notifytype);
        intent.putExtra("nearby", nearby);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("datalink", datalink);
        intent.putExtra("searchType", searchType);

        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    private void notifyLiveTalkEvent(Bundle bundle) {
        String type = bundle.getString("type");
        String remoteId = bundle.getString("remoteId");

        // Picks the JSON source: "datastr" when status is non-null, else "liveStatus" when
        // present; with neither, the event is dropped without saving or broadcasting.
        if (status != null) {
            try {
                String datastr = bundle.getString("datastr");
                JSONObject jdata = new JSONObject(datastr);
                CallActivity.videoHeight = Integer.parseInt(jdata.getString("videoHeight"));
                CallActivity.videoWidth = Integer.parseInt(jdata.getString("videoWidth"));
                CallActivity.wsUrl = jdata.getString("wsUrl");
                CallActivity.iceServers = jdata.getString("iceServers");
                CallActivity.initiator = Boolean.valueOf(jdata.getString("initiator"));
                CallActivity.status = jdata.has("status") ? jdata.getString("status") : null;
            } catch (JSONException e) {
                return;
            }

            CallActivity.callParamsSet = true;
        } else if (bundle.getString("liveStatus") != null) {
            String datastr = bundle.getString("liveStatus");
            try {
                JSONObject jdata = new JSONObject(datastr);
                CallActivity.videoHeight = Integer.parseInt(jdata.getString("videoHeight"));
                CallActivity.videoWidth = Integer.parseInt(jdata.getString("videoWidth"));
                CallActivity.wsUrl = jdata.getString("wsUrl");
                CallActivity.iceServers = jdata.getString("iceServers");
                CallActivity.initiator = Boolean.valueOf(jdata.getString("initiator"));
                CallActivity.status = jdata.has("status") ? jdata.getString("status") : null;
            } catch (JSONException e) {
                return;
            }

            CallActivity.callParamsSet = true;
        } else{
            return;
        }
        // Persists the dimensions just parsed; apply() writes in the background without blocking
        // this callback.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putInt("LIVETALK_VIDEO_WIDTH", CallActivity.videoWidth)
                .putInt("LIVETALK_VIDEO_HEIGHT", CallActivity.videoHeight)
                .apply();
        // Only type and remoteId are broadcast; the call parameters reach other code through
        // CallActivity's static fields and these preferences.
        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("remoteId", remoteId);

        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    private void notifyLiveTalk(Bundle bundle) {
        String type = bundle.getString("type");
        String title = bundle.getString("title");
        String subtitle = bundle.getString("subtitle");
        String datalink = bundle.getString("datalink");

        Intent intent = new Intent("com.threebytes.wrtc.intent.CALL_EVENTS");
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        intent.putExtra("datalink", datalink);

        sendBroadcast(intent, getPackageName() + ".PERMISSION");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Only data messages are handled; a message with an empty data map is ignored.
        if (remoteMessage.getData() == null || remoteMessage.getData().size() == 0)
            return;

        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            // Null keys are skipped; null values are kept and read back as null.
            if (entry.getKey() != null) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        String type = bundle.getString("type");
        if (type == null) {
            // A message without "type" but with both "callerId" and "version" becomes a nearby
            // preference notification with fixed title and subtitle and an empty datalink; any
            // other message without a type is ignored.
            if(bundle.getString("callerId")!=null && bundle.getString("version")!=null) {
                type = "NOTIFY_PREF";
                bundle.putString("type", type);
                bundle.putString("notifytype", "prefnotify");
                bundle.putString("nearby", "true");
                bundle.putString("local", "Y");
                bundle.putString("title", "someone is trying to reach you");
                bundle.putString("subtitle", "Tap to see");
                bundle.putString("datalink", "");
                bundle.putString("searchType", "nearby");
            }else{
                return;
            }
        }
        // A type matching no branch falls through and is dropped silently.
        if (type.equals("INCOMING_CALL")) {
            notifyIncomingCall(bundle);
        } else if (type.equals("CALL_RESPONSE")) {
            notifyCallResponse(bundle);
        } else if ((type.equals("INVITE_REQUEST")) || (type.equals("INVITE_ACCEPT")) || (type.equals("CHAT_MESSAGE"))) {
            notifyInviteRequest(bundle);
        } else if (type.equals("NOTIFY_PREF")) {
            notifyNotificationPref(bundle);
        } else if (type.equals("APP_UPDATED")) {
            notifyAppUpdated(bundle);
        }else if (type.equals("LIVETALK")) {
            notifyLiveTalkEvent(bundle);
        }else if (type.equals("NOTIFY_LIVETALK")) {
            notifyLiveTalk(bundle);
        }
    }
    /**
     * Gate read by notifyCallResponse and notifyLiveTalkEvent; public and static, and nothing in
     * this class assigns it.
     */
    public static String status;

    @Override
    public void onNewToken(@NonNull String token){
        super.onNewToken(token);
        // Saves the new token under GCM_ID and raises both flags so that code reading them can see
        // that a new token arrived.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putString("GCM_ID", token)
                .putBoolean("IS_FCM_TOKEN_SYNCD", true)
                .putBoolean("FCM_TOKEN_CHANGED", true)
                .apply();
    }
}
