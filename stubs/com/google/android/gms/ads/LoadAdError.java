/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (no ad network is
 * reached here, so every load ends in one of these).
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    /** What a load gets here: no ad network answers, so nothing fills the request. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null, null);
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
