/*
 * Receives the ads SDK's initialization-complete callback and forwards the status unchanged to
 * HomeActivity.ignoreInitStatus, keeping no state of its own.
 */
package com.zenlavex.livetalk;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        HomeActivity.ignoreInitStatus(status);
    }

}
