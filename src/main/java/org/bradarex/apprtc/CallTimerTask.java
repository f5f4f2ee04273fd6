package org.bradarex.apprtc;

import android.view.View;

import java.util.TimerTask;

// counts up the call time
class CallTimerTask extends TimerTask {
    final CallActivity callActivity;

    public CallTimerTask(CallActivity callActivity) {
        this.callActivity = callActivity;
    }

    public static void runTimerTick(CallTimerTask callTimerTask) {
        callTimerTask.tickTimer();
    }

    private void tickTimer() {
        // Checked again because the activity may stop between posting and running.
        if(callActivity.activityRunning) {
            callActivity.callFragment.setCallTime(callActivity.makeTimerString(callActivity.callTime));
            // pingTime must be non-zero; with pingTime 30, pings go out at 30, 60, 90 seconds.
            if(callActivity.callTime%callActivity.pingTime==0) { // ping by text message in regular intervals
                callActivity.appRtcClient.pingText();
            }
            // Once enabled the check is skipped, so the button is shown once; the null check
            // avoids unboxing a null Boolean.
            if(!callActivity.isBlurRemoveControlEnabled && (callActivity.faceDetectionAfterTotalCalls || callActivity.faceDetectionAfterDayCalls || (CallActivity.allowPremiumFeatures!=null&&CallActivity.allowPremiumFeatures))) {
                // Strictly greater: with a limit of 60 the control turns on at second 61.
                if(callActivity.callTime>callActivity.faceDetectionBlurRemoveEnableAfterSeconds) {
                    // activate the remove blur control
                    callActivity.isBlurRemoveControlEnabled = true;
                    // also make the button visible
                    callActivity.removeBlurButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void run() {
        // Counting continues while the activity is not running, so the elapsed time stays correct;
        // only the UI update is skipped.
        callActivity.callTime++; // add 1 second
        if(callActivity.activityRunning) { // only update the ui while the activity is running
            callActivity.runOnUiThread(new AudioDispatchRunner(this, 0));
        }
    }
}
