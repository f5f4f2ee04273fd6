/*
 * Stand-in for com.google.android.gms.ads.ResponseInfo of Google Mobile Ads: which adapter served
 * an ad.
 */
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String mediationAdapterClassName;

    public ResponseInfo(String mediationAdapterClassName) {
        this.mediationAdapterClassName = mediationAdapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mediationAdapterClassName;
    }
}
