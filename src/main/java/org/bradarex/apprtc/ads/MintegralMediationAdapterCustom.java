/*
 * Extends the Mintegral mediation adapter so its server parameters may also arrive packed as a
 * JSON array under a "parameter" key. checkCustomMediationFromAdmob turns that array into a flat
 * Bundle with app_id, app_key, placement_id and ad_unit_id, or returns null. initialize takes the
 * app ID and key from that Bundle only when neither plain key is set, gathers distinct non-empty
 * values and initializes the Mintegral SDK with one pair. loadInterstitialAd builds a new
 * configuration from the parsed Bundle when there is one, and otherwise passes the original
 * configuration through.
 */
package org.bradarex.apprtc.ads;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.mintegral.MintegralConstants;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.ads.mediation.mintegral.waterfall.MintegralWaterfallInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MintegralMediationAdapterCustom extends MintegralMediationAdapter {
    /**
     * Returns null when the bundle's text lacks "parameter", when the array is null or empty, or
     * when the JSON is malformed. Because the check looks at the whole bundle's string form,
     * "parameter" in any key or value counts, but a missing "parameter" key yields a null string
     * and Gson returns null for it.
     */
    private Bundle checkCustomMediationFromAdmob(Bundle bundle) {
        try {
            String stringObj = bundle.toString();
            if (stringObj.contains("parameter")) {
                //will be: Bundle[{parameter=[{"app_id":"x","app_key":"x","placement_id":"x","ad_unit_id":"x"}]}]
                String stringArray = bundle.getString("parameter");
                //from json to obj

                Gson gson = new Gson();
                // Gson matches JSON field names directly to MIntParamConfigAdmob's public fields;
                // any field absent from the JSON stays null.
                MIntParamConfigAdmob[] list = gson.fromJson(stringArray, MIntParamConfigAdmob[].class);
                if (list != null && list.length != 0) {
                    Bundle bundleRs = new Bundle();
                    // Every entry writes the same four keys, so the last entry wins: for
                    // [{"app_id":"a"},{"app_id":"b"}] the result holds app_id "b".
                    for (MIntParamConfigAdmob param : list) {
                        bundleRs.putString("app_id", param.app_id);
                        bundleRs.putString("app_key", param.app_key);
                        bundleRs.putString("placement_id", param.placement_id);
                        bundleRs.putString("ad_unit_id", param.ad_unit_id);
                    }
                    return bundleRs;
                }
            }

        } catch (JsonSyntaxException e) {
        }


        return null;
    }

    /**
     * The field names must match the JSON keys exactly, since Gson binds them by name.
     */
    public static class MIntParamConfigAdmob {
        public String app_id;
        public String app_key;
        public String placement_id;
        public String ad_unit_id;
    }


    @Override
    public void initialize(@NonNull Context context, @NonNull InitializationCompleteCallback initializationCompleteCallback, @NonNull List<MediationConfiguration> configurations) {
        // The sets drop repeated values, so the same ID on several configurations counts once.
        HashSet<String> appIds = new HashSet<>();
        HashSet<String> appKeys = new HashSet<>();
        Iterator iterator = configurations.iterator();

        while (iterator.hasNext()) {
            MediationConfiguration mediationConfig = (MediationConfiguration) iterator.next();
            Bundle serverParameters = mediationConfig.getServerParameters();

            String appId = serverParameters.getString("app_id");
            String appKey = serverParameters.getString("app_key");

            Bundle bundle = this.checkCustomMediationFromAdmob(serverParameters);
            // Parsed values are used only when both plain keys are absent; if either one is set,
            // nothing is taken from the parsed bundle.
            if (bundle != null && appId == null && appKey == null) {
                try {
                    // A null value throws here and is caught. For example, with app_id present and
                    // app_key missing, appId is set, the second line throws, and appKey stays
                    // null.
                    appId = bundle.get("app_id").toString();
                    appKey = bundle.get("app_key").toString();
                } catch (Exception e) {
                }
            }

            // TextUtils.isEmpty treats both null and "" as empty, so neither is collected.
            if (!TextUtils.isEmpty(appId)) {
                appIds.add(appId);
            }

            if (!TextUtils.isEmpty(appKey)) {
                appKeys.add(appKey);
            }
        }

        int id = appIds.size();
        int key = appKeys.size();
        // Initialization needs at least one ID and one key; otherwise it fails with adapter error
        // 101.
        if (id > 0 && key > 0) {
            // HashSet has no defined order, so when several distinct values exist, which one is
            // used is arbitrary.
            String initializationAppId = appIds.iterator().next();
            String initializationAppKey = appKeys.iterator().next();
            if (id > 1) {
                String message = String.format("Found multiple app IDs in %s. Using %s to initialize Mintegral SDK.", appIds, initializationAppId);
            }

            if (key > 1) {
                String message = String.format("Found multiple App Keys in %s. Using %s to initialize Mintegral SDK.", appKeys, initializationAppKey);
            }

            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> configurationMap = sdk.getMBConfigurationMap(initializationAppId, initializationAppKey);
            sdk.init(configurationMap, context, new SDKInitStatusListener() {
                public void onInitFail(String errorMessage) {
                    // Only the message of the error built with code 105 reaches the mediation
                    // layer.
                    AdError error = MintegralConstants.createSdkError(105, errorMessage);
                    initializationCompleteCallback.onInitializationFailed(error.getMessage());
                }

                public void onInitSuccess() {
                    initializationCompleteCallback.onInitializationSucceeded();
                }
            });
        } else {
            AdError error = MintegralConstants.createAdapterError(101, "Missing or invalid App ID or App Key configured for this ad source instance in the AdMob or Ad Manager UI");
            // Here the AdError's full string form is reported rather than just its message.
            initializationCompleteCallback.onInitializationFailed(error.toString());
        }

    }

    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback) {

        Bundle bundle = this.checkCustomMediationFromAdmob(mediationInterstitialAdConfiguration.getServerParameters());
        if (bundle != null) {
            // Rebuilds the configuration with the parsed bundle as its server parameters and empty
            // or unset values for the other fields. A missing ad_unit_id stays null, and loadAd
            // reports it as a load failure.
            MediationInterstitialAdConfiguration configurationCustome = new MediationInterstitialAdConfiguration(mediationInterstitialAdConfiguration.getContext(), bundle.getString("ad_unit_id"), bundle, new Bundle(), false, (Location) null, -1, -1, (String) null, (String) null);
            MintegralWaterfallInterstitialAd interstitialAd = new MintegralWaterfallInterstitialAd(configurationCustome, mediationAdLoadCallback);
            interstitialAd.loadAd();
        } else {
            // Without a parsed "parameter" array the Mintegral ad reads the original server
            // parameters unchanged.
            MintegralWaterfallInterstitialAd interstitialAd = new MintegralWaterfallInterstitialAd(mediationInterstitialAdConfiguration, mediationAdLoadCallback);
            interstitialAd.loadAd();
        }


    }


}
