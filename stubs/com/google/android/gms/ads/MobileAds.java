/*
 * Stand-in for Google Mobile Ads' MobileAds: initialize reports, on the main thread, that no
 * mediation adapter is ready (there is no ad network here).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The SDK's status map names its adapters; this stub's map is always empty.
        Map<String, AdapterStatus> none = Collections.emptyMap();
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(() -> none));
    }
}
