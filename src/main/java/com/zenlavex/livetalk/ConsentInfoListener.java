/*
 * One object serves two asynchronous callbacks for the same HomeActivity. A successful
 * consent-info update calls HomeActivity.showConsentForm, and a completed task is passed to
 * HomeActivity.onRemoteConfigActivated.
 */
package com.zenlavex.livetalk;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;

public final class ConsentInfoListener implements
        ConsentInformation.OnConsentInfoUpdateSuccessListener,
        OnCompleteListener {

    public final HomeActivity activity;

    public ConsentInfoListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        HomeActivity.showConsentForm(this.activity);
    }

    @Override
    public void onComplete(Task task) {
        HomeActivity.onRemoteConfigActivated(this.activity, task);
    }
}
