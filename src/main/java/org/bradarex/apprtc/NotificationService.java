/*
 * Started service that keeps an ongoing-call notification up as a foreground service. A start
 * Intent with action "START" posts the notification through startForeground, choosing the builder
 * and service type by API level, and "STOP" removes it and stops the service. The static
 * isServiceRunning flag is true between onCreate and onDestroy and is read through
 * isNotificationServiceRunning. When the user removes the app's task, the service cancels the
 * notification, broadcasts CallActivity.NOTIFICATION_SERVICE_ID as an action and stops itself.
 */
package org.bradarex.apprtc;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later binds.
        return false;
    }

    private static boolean isServiceRunning=false;
    public static boolean isNotificationServiceRunning(){
        return isServiceRunning;
    }

    @Override
    public void onCreate(){
        isServiceRunning=true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent must carry an action; an action other than START or STOP does nothing.
        if (intent.getAction().equals("START")) {
            ongoingCallNotification();
        } else if (
                intent.getAction().equals("STOP")) {
            // true removes the notification along with the foreground state.
            stopForeground(true);
            stopSelf();
        }
        // If the system kills the service, it is not recreated until another start intent arrives.
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        FirebaseCrashlytics.getInstance().log("onTaskRemoved is called");
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Uses the same id as startForeground, so the call notification is cleared before the
        // service stops.
        notificationManager.cancel(CallActivity.NOTIFICATION_ID);
        // Tells in-app listeners the task was removed, using CallActivity.NOTIFICATION_SERVICE_ID
        // as the action string; sent without a receiver permission.
        Intent removedIntent = new Intent(CallActivity.NOTIFICATION_SERVICE_ID);
        sendBroadcast(removedIntent);
        stopForeground(true);
        stopSelf();
    }
    @Override
    public void onDestroy(){
        isServiceRunning=false;
    }
    private void ongoingCallNotification(){
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent;
        notificationIntent = new Intent(this, NotificationActivity.class);
        int sdkVersion = Build.VERSION.SDK_INT;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts;
        // FLAG_IMMUTABLE is required when targeting API 31 and up.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (sdkVersion >= android.os.Build.VERSION_CODES.O) {

            // Low importance with no sound keeps the notification silent; creating an existing
            // channel again is harmless, so this runs on every START.
            NotificationChannel channel = new NotificationChannel("callalertchannel", "Ongoing call", NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // From Q on, the three-argument startForeground is used so that a foreground-service type
        // can be given.
        if(sdkVersion>=Build.VERSION_CODES.Q) {
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.disconnect)
                    .setContentTitle("Ongoing call...")
                    .setStyle(new Notification.BigTextStyle().bigText("touch to return to the call"))
                    .setContentText("touch to return to the call")
                    .setAutoCancel(true);
            notificationBuilder.setChannelId("callalertchannel");
            notificationBuilder.setContentIntent(pendingIntent);
            // From S, so from API 31. Only this branch catches a refused foreground start and
            // records it to Crashlytics; the notification is then not shown.
            if(sdkVersion>= Build.VERSION_CODES.S) {
                try {
                    // Above TIRAMISU, that is API 34 and later, the phone-call type is named
                    // explicitly; on 31 to 33 the type declared in the manifest is used.
                    if(sdkVersion>Build.VERSION_CODES.TIRAMISU) {
                        startForeground(CallActivity.NOTIFICATION_ID, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                    }else{
                        startForeground(CallActivity.NOTIFICATION_ID, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
                    }
                } catch (ForegroundServiceStartNotAllowedException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (SecurityException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }else{
                // API 29 and 30 use the manifest-declared type and have no exception handling.
                startForeground(CallActivity.NOTIFICATION_ID, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
            }
        }else if(sdkVersion>=android.os.Build.VERSION_CODES.O){
            Notification.Builder notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.disconnect)
                    .setContentTitle("Ongoing call...")
                    .setStyle(new Notification.BigTextStyle().bigText("touch to return to the call"))
                    .setContentText("touch to return to the call")
                    .setAutoCancel(true);
            // From O on, a notification needs a channel id to be shown.
            notificationBuilder.setChannelId("callalertchannel");
            notificationBuilder.setContentIntent(pendingIntent);
            startForeground(CallActivity.NOTIFICATION_ID, notificationBuilder.build());

        }else {
            // Below O, NotificationCompat is used; channels do not exist there, so the channel id
            // has no effect.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.disconnect)
                    .setContentTitle("Ongoing call...")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("touch to return to the call"))
                    .setContentText("touch to return to the call")
                    .setAutoCancel(true);
            notificationBuilder.setChannelId("callalertchannel");
            notificationBuilder.setContentIntent(pendingIntent);
            startForeground(CallActivity.NOTIFICATION_ID, notificationBuilder.build());
        }
    }
}
