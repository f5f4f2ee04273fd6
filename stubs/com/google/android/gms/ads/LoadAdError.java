/* Stand-in for Google Mobile Ads' LoadAdError: why an ad did not load. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final Object responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, Object responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    public Object getResponseInfo() {
        return responseInfo;
    }
}
