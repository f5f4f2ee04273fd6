/*
 * Stand-in for UMP's ConsentInformation: the update succeeds at once (on the main thread) and no
 * consent is required here, so ads may be requested.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The activity and parameters are ignored, and the failure listener is never called.
        new Handler(Looper.getMainLooper()).post(success::onConsentInfoUpdateSuccess);
    }

}
