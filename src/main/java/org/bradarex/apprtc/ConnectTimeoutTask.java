/*
 * Ends a call that has not connected by the time this timer task fires: run checks the activity's
 * connected flag and, if it is unset, posts a dispatch runner to the UI thread.
 */
package org.bradarex.apprtc;

import java.util.TimerTask;

// disconnects when the call is still not connected once this task runs
class ConnectTimeoutTask extends TimerTask {
    final CallActivity callActivity;

    public ConnectTimeoutTask(CallActivity callActivity) {
        this.callActivity = callActivity;
    }

    public static void runDisconnect(ConnectTimeoutTask connectTimeoutTask) {
        connectTimeoutTask.disconnectCall();
    }

    private void disconnectCall() {
        callActivity.disconnect();
    }

    @Override
    public void run() {
        if(!callActivity.connected) {
            callActivity.runOnUiThread(new ContextDispatchRunner(this, 0));
        }
    }
}
