/*
 * Opened from the ongoing-call notification: when it is the only activity in its task it starts
 * the app's launch activity with FLAG_ACTIVITY_CLEAR_TASK, and in every case it finishes at once.
 */
package org.bradarex.apprtc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class NotificationActivity extends Activity{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTaskRoot()) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launchIntent);
        }
        finish();
    }
}
