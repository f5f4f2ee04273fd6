/*
 * Forwards the consent form's dismissal, with its FormError, to HomeActivity.logConsentFormError
 * and holds no state itself.
 */
package com.zenlavex.livetalk;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentFormListener implements ConsentForm.OnConsentFormDismissedListener {

    @Override
    public void onConsentFormDismissed(FormError loadAndShowError) {
        HomeActivity.logConsentFormError(loadAndShowError);
    }

}
