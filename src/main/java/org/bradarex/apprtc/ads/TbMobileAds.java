/*
 * Sets up ad-network mediation adapters from a JSON config string and reports their combined
 * readiness through one listener. The three-argument initialize parses an array of AdNetworkConfig
 * entries and orders them by their 1-based index into the shared adNetworks list. It then builds
 * an adapter for each name and starts it, and each success, failure or unknown name raises a
 * shared counter until the listener fires. A repeat call with the same non-null config does
 * nothing, while a null, empty, malformed or empty-array config falls back to plain
 * MobileAds.initialize on a new thread.
 */
package org.bradarex.apprtc.ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.applovin.AppLovinMediationAdapter;
import com.google.ads.mediation.unity.UnityMediationAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TbMobileAds {
  public static final String ADMOB_ADAPTER = "Admob";
  public static final String APPLOVIN_ADAPTER = "AppLovin";
  public static final String INMOBI_ADAPTER = "InMobi";
  public static final String MINTEGRAL_ADAPTER = "Mintegral";
  public static final String UNITY_ADAPTER = "Unity";
  /**
   * Networks in config-index order, rebuilt by initialize whenever the config string changes.
   */
  public static final List<AdNetwork> adNetworks = new ArrayList<>();
  private static final TbInitializationStatus initializationStatus = new TbInitializationStatus();
  /**
   * Compared with equals to skip setup when the same config arrives again; a null config never
   * matches, so null always reruns the fallback.
   */
  private static String lastConfig;
  /**
   * Reset to -1 each time a new config is applied.
   */
  public static int lastTriedAdNetworkIndex = -1;


  private TbMobileAds( ) {}

  /**
   * This and the next two methods all make the same direct MobileAds.initialize call on the
   * calling thread, with none of the config handling below.
   */
  public static void initializeMobileAds(Context context, OnInitializationCompleteListener listener)
  {
    MobileAds.initialize(context, listener);
  }

  public static void initializeMobileAdsWithListener(Context context, OnInitializationCompleteListener listener)
  {
    MobileAds.initialize(context, listener);
  }

  public static void initializeMobileAdsNow(Context context, OnInitializationCompleteListener listener)
  {
    MobileAds.initialize(context, listener);
  }

  /**
   * Matching is exact and case-sensitive against the name constants; any other name yields null,
   * which initialize counts as completed without starting anything.
   */
  private static Adapter createAdNetworkAdapter(String adapterClass)
  {
    switch (adapterClass)
    {
      case ADMOB_ADAPTER:
        return new AdmobAdapterCustom();
      case APPLOVIN_ADAPTER:
        return new AppLovinMediationAdapter();
      case UNITY_ADAPTER:
        return new UnityMediationAdapter();
      case MINTEGRAL_ADAPTER:
        return new MintegralMediationAdapterCustom();
      case INMOBI_ADAPTER:
        return new InMobiMediationAdapterCustom();
      default: return null;
    }
  }

  public static void initialize(@NonNull Context context, @NonNull OnInitializationCompleteListener listener){
    initialize(context, listener, null);
  }

  /**
   * Counts networks that have finished (succeeded, failed, or had no adapter); the listener fires
   * when it equals adNetworks.size().
   */
  private static int noOfAdaptersInitializationCompleted = 0;

  public static void initialize(@NonNull Context context, @NonNull OnInitializationCompleteListener listener, String adNetworkConfig){
    // Only a changed config clears the list, the status map and the tried index. For example,
    // calling twice with the same JSON starts the adapters once.
    if(lastConfig == null || !lastConfig.equals(adNetworkConfig)) {
      lastConfig = adNetworkConfig;
      adNetworks.clear();
      initializationStatus.getAdapterStatusMap().clear();
      lastTriedAdNetworkIndex = -1;

      if (adNetworkConfig == null || adNetworkConfig.isEmpty()) {
        // Fallback runs on a new thread, so the listener may be called off the caller's thread.
        new Thread(() -> MobileAds.initialize(context, listener)).start();
        return;
      }

      AdNetworkConfig[] configs = null;
      try {
        Gson gson = new Gson();
        configs = gson.fromJson(adNetworkConfig, AdNetworkConfig[].class);
      } catch (JsonSyntaxException e) {
        new Thread(() -> MobileAds.initialize(context, listener)).start();
        return;
      }

      // Covers JSON that parses but holds no entries, such as an empty array.
      if (configs == null || configs.length == 0) {
        new Thread(() -> MobileAds.initialize(context, listener)).start();
        return;
      }

      // Add the networks ordered by their 1-based index
      int i = 0;
      // For each position i, the inner loop finds the entry whose index is i+1. Indexes 2,1 in the
      // array give the index-1 entry first. An index outside 1..length is never added, and for a
      // repeated index only the first matching entry is used.
      for (; i < configs.length; i++) {
        for(int j = 0; j < configs.length; j++)
        {
          if(configs[j].index == i+1)
          {
            AdNetworkConfig config = configs[j];
            AdNetwork adNetwork = new AdNetwork(config.name, config.accountId, config.adUnitIds);
            adNetworks.add(adNetwork);
            break;
          }
        }
      }

      // Reset before starting adapters so callbacks from this run count from zero.
      noOfAdaptersInitializationCompleted = 0;
      for (AdNetwork adNetwork : adNetworks) {
        Adapter adapter = createAdNetworkAdapter(adNetwork.adapterClass);
        adNetwork.adapter = adapter;

        // A name with no known adapter keeps a null adapter and is never initialized; it counts
        // as completed so that the listener still fires.
        if (adapter == null) {
          noOfAdaptersInitializationCompleted++;
          if (listener != null && noOfAdaptersInitializationCompleted == adNetworks.size()) {
            listener.onInitializationComplete(initializationStatus);
          }
          continue;
        }

        // Each adapter gets one interstitial MediationConfiguration carrying the Bundle built in
        // the AdNetwork constructor.
        adapter.initialize(context, new InitializationCompleteCallback() {
          @Override
          public void onInitializationSucceeded() {
            adNetwork.state = AdapterStatus.State.READY;
            // Status is keyed by network name, so two entries with the same name leave only the
            // later one in the map.
            initializationStatus.setStatus(adNetwork.adapterClass, adNetwork);
            noOfAdaptersInitializationCompleted++;
            if (listener != null && noOfAdaptersInitializationCompleted == adNetworks.size()) {
              listener.onInitializationComplete(initializationStatus);
            }
          }

          @Override
          public void onInitializationFailed(@NonNull String reason) {
            adNetwork.state = AdapterStatus.State.NOT_READY;
            initializationStatus.setStatus(adNetwork.adapterClass, adNetwork);
            noOfAdaptersInitializationCompleted++;
            if (listener != null && noOfAdaptersInitializationCompleted == adNetworks.size()) {
              listener.onInitializationComplete(initializationStatus);
            }
          }
        }, Collections.singletonList(new MediationConfiguration(AdFormat.INTERSTITIAL, adNetwork.config)));
      }
    }
  }

  /**
   * Handed to the listener as the combined result. Its map is the same object that initialize
   * clears, so a later config change empties what an earlier listener received.
   */
  public static class TbInitializationStatus implements InitializationStatus {
    private final Map<String, AdapterStatus> map = new HashMap<>();

    @NonNull
    @Override
    public Map<String, AdapterStatus> getAdapterStatusMap() {
      return map;
    }

    public void setStatus(String adapterClass, AdapterStatus status) {
      map.put(adapterClass, status);
    }
  }

  /**
   * Filled by Gson from the config JSON; field names must match the JSON keys.
   */
  public static class AdNetworkConfig {
    public Integer index;
    public String accountId;
    public String name;
    public AdUnitId[] adUnitIds;
    public static class AdUnitId {
      public String admobAdUnitId;
      public String networkAdUnitId;
    }
  };

  /**
   * One configured network together with its adapter and readiness. It starts NOT_READY and is set
   * by the initialization callbacks. Latency is always reported as 0.
   */
  public static class AdNetwork implements AdapterStatus {
    public Adapter adapter;
    public final String adapterClass;
    public final Bundle config;
    Map<String, String> adUnitIdsMap = new HashMap<>();
    private final String accountId;
    public State state = State.NOT_READY;

    public AdNetwork(String adapterClass, String accountId, AdNetworkConfig.AdUnitId[] adUnitIds){
      this.accountId = accountId;
      this.adapterClass = adapterClass;
      this.config = new Bundle();

      // Each known adapter reads the account id under its own Bundle key. Other names get an empty
      // Bundle.
      if(adapterClass.equals(APPLOVIN_ADAPTER))
      {
        this.config.putString("sdkKey", accountId);
      }
      else if(adapterClass.equals(INMOBI_ADAPTER))
      {
        this.config.putString("accountid", accountId);
      }
      else if(adapterClass.equals(UNITY_ADAPTER)){
        this.config.putString("gameId", accountId);
      }
      else if(adapterClass.equals(MINTEGRAL_ADAPTER))
      {
        // Mintegral expects "appId,appKey" in accountId. For example, "123,abc" gives app_id "123"
        // and app_key "abc".
        String[] split = accountId.split(",");
        this.config.putString("app_id", split[0]);
        this.config.putString("app_key", split[1]);
      }
      else if(adapterClass.equals(ADMOB_ADAPTER))
      {
        this.config.putString("accountid", accountId);
      }

      // Maps each AdMob ad unit id to this network's id; a repeated AdMob id keeps the last pair.
      for(AdNetworkConfig.AdUnitId adUnitId : adUnitIds)
      {
        adUnitIdsMap.put(adUnitId.admobAdUnitId, adUnitId.networkAdUnitId);
      }
    }

    @NonNull
    @Override
    public String getDescription() {
      return adapterClass;
    }

    @NonNull
    @Override
    public State getInitializationState() {
      return state;
    }

    @Override
    public int getLatency() {
      return 0;
    }
  };
}
