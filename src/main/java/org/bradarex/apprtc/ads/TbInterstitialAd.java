/*
 * Loads an interstitial ad by trying the ad networks in TbMobileAds.adNetworks in turn, and uses
 * the standard InterstitialAd.load only when that list is empty. load picks a start index and an
 * AdNetworkValues record. loadInternal checks whether attempts remain, records the index in
 * TbMobileAds.lastTriedAdNetworkIndex, and sends the request either to the legacy
 * MediationInterstitialAdapter path (AppLovin, Unity) or to the Adapter path (InMobi, Mintegral,
 * Admob). Each failure stores its error in the shared AdNetworkValues and calls loadInternal with
 * the next index. A success wraps the ad in a TbInterstitialAd whose nested callback or listener
 * relays show events to the caller's FullScreenContentCallback.
 */
package org.bradarex.apprtc.ads;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Use {@link #load(Context, String, AdRequest, InterstitialAdLoadCallback, boolean)} for method
 * with other ad network support
 */
public class TbInterstitialAd extends InterstitialAd {
	
	private static final String TAG = TbInterstitialAd.class.getSimpleName();
	
	/**
	 * Static, so it is shared by every load chain in the process; load and loadInternal both reset
	 * it to the current network count.
	 */
	private static int totalOtherNetworks;
	
	/**
	 * A TbInterstitialAd holds one of two pairs: a mediation ad plus its callback (Adapter path),
	 * or a legacy adapter plus its listener (AppLovin/Unity path). The fields of the other pair
	 * stay null.
	 */
	private final @Nullable MediationInterstitialAd mediationInterstitialAd;
	private final @Nullable MediationInterstitialAdapter mediationInterstitialAdapter;
	private final @Nullable TbMediationInterstitialAdCallback tbMediationInterstitialAdCallback;
	private final @Nullable TbMediationInterstitialListener tbMediationInterstitialListener;
	
	/**
	 * Entry point used by loadInternal after it hops to the UI thread. It skips the attempt-count
	 * checks, because loadInternal already ran them, and only dispatches by adapter class.
	 */
	public static void loadInternalFromUiThread(int indexNetwork, final Context context, final InterstitialAdLoadCallback callback,
	                                            final String adUnitIdAdmob,
	                                            final AdNetworkValues adNetworkValues) {
		loadByAdapterClass(indexNetwork, context, callback, adUnitIdAdmob, adNetworkValues);
	}
	
	private static void loadByAdapterClass(int indexNetwork, Context context, InterstitialAdLoadCallback loadCallback, String adUnitIdAdmob, AdNetworkValues adNetworkValues) {
		String adapterClass = TbMobileAds.adNetworks.get(indexNetwork).adapterClass;
		if (adapterClass.equals("AppLovin") || adapterClass.equals("Unity")) {
			loadFromLegacyAdapter(context, loadCallback, adUnitIdAdmob, indexNetwork, adNetworkValues);
		} else {
			loadFromOtherNetwork(context, loadCallback, adUnitIdAdmob, indexNetwork, adNetworkValues);
		}
	}
	
	/**
	 * With skipLastTriedAdNetwork, the chain starts just after the network tried last and may wrap
	 * around, trying each network once. Without it, the chain starts at index 0 and runs to the
	 * end of the list.
	 */
	public static void load(@NonNull final Context context, @NonNull final String adUnitIdAdmob, @NonNull AdRequest adRequest, @NonNull final InterstitialAdLoadCallback loadCallback,
	                        boolean skipLastTriedAdNetwork) {
		
		totalOtherNetworks = TbMobileAds.adNetworks.size();
		
		// No extra networks are configured, so the request goes straight to the stock loader and
		// none of this class's wrapping is used.
		if (totalOtherNetworks == 0) {
			InterstitialAd.load(context, adUnitIdAdmob, adRequest, loadCallback);
		} else {
			if (skipLastTriedAdNetwork) {
				if (TbMobileAds.lastTriedAdNetworkIndex + 1 + 1 > totalOtherNetworks) // check if next ad network is more than size, so it will no ad network is used
				{
					// Set to -1 so the start index below becomes 0. For example, with 3 networks
					// and a last index of 2, the check is 2+1+1=4 > 3, so the chain restarts at
					// index 0.
					TbMobileAds.lastTriedAdNetworkIndex = -1;
				}
				// adCycleCount starts at the network count, so loadInternal's per-call decrement
				// allows exactly that many attempts before failing. The null adError replaces the
				// field's default, so a failure must store an error before loadInternal reports
				// it.
				loadInternal(context, loadCallback, adUnitIdAdmob, TbMobileAds.lastTriedAdNetworkIndex + 1, new AdNetworkValues(totalOtherNetworks, skipLastTriedAdNetwork, null));
			} else {
				// adCycleCount is unused in this mode; the chain ends when the index passes the
				// end of the list.
				loadInternal(context, loadCallback, adUnitIdAdmob, 0, new AdNetworkValues(-1, skipLastTriedAdNetwork, null));
			}
		}
	}
	
	/**
	 * The adapter must report back through the TbMediationInterstitialListener built here. That
	 * listener carries the chain state needed to move on to indexNetwork + 1 on failure.
	 */
	private static void loadFromLegacyAdapter(Context context, InterstitialAdLoadCallback loadCallback, String adUnitIdAdmob, int indexNetwork, AdNetworkValues adNetworkValues) {
		TbMobileAds.AdNetwork adNetwork = TbMobileAds.adNetworks.get(indexNetwork);
		String adUnitIdValueAdNetwork = adNetwork.adUnitIdsMap.get(adUnitIdAdmob);
		
		// Copies the network's config so that adding the unit id key does not change the shared
		// config bundle.
		Bundle serverParameters = new Bundle(adNetwork.config);
		MediationInterstitialAdapter legacyAdapter = null;
		
		if (adNetwork.adapterClass.equals("AppLovin")) {
			serverParameters.putString("zone_id", adUnitIdValueAdNetwork);
			legacyAdapter = new ApplovinAdapter();
		} else if (adNetwork.adapterClass.equals("Unity")) {
			serverParameters.putString("zoneId", adUnitIdValueAdNetwork);
			legacyAdapter = new UnityAdapter();
		}
		
		String adapterClass = adNetwork.adapterClass;
		
		if (legacyAdapter != null) {
			// The MediationAdRequest passes fixed values (no gender, birthday, keywords or
			// location, not testing, child-directed -1) to the adapter. The last Bundle is empty
			// network extras.
			legacyAdapter.requestInterstitialAd(context, new TbMediationInterstitialListener(context, loadCallback, adUnitIdAdmob, indexNetwork, adNetworkValues), serverParameters, new MediationAdRequest() {
				@Override
				public int getGender() {
					return -1;
				}
				
				@Override
				public boolean isTesting() {
					return false;
				}
				
				@Override
				public int taggedForChildDirectedTreatment() {
					return -1;
				}
				
				@NonNull
				@Override
				public Date getBirthday() {
					return null;
				}
				
				@NonNull
				@Override
				public Set<String> getKeywords() {
					return null;
				}
				
				@NonNull
				@Override
				public Location getLocation() {
					return null;
				}
				
				@Override
				public boolean isDesignedForFamilies() {
					return false;
				}
			}, new Bundle());
		} else {
			// This failure goes straight to the caller; it does not move on to the next network.
			adNetworkValues.adError = new LoadAdError(-9999, "adapter class null", adapterClass, null, null);
			loadCallback.onAdFailedToLoad(adNetworkValues.adError);
		}
	}
	
	/**
	 * Handles the networks that use the Adapter API. onSuccess ends the chain; either onFailure
	 * overload continues it at indexNetwork + 1.
	 */
	private static void loadFromOtherNetwork(final Context context, final InterstitialAdLoadCallback loadCallback, final String adUnitIdAdmob,
	                                         final int indexNetwork,
	                                         final AdNetworkValues adNetworkValues) {
		final TbMobileAds.AdNetwork adNetwork = TbMobileAds.adNetworks.get(indexNetwork);
		final String adUnitIdValueAdNetwork = adNetwork.adUnitIdsMap.get(adUnitIdAdmob);
		
		Bundle serverParameters = new Bundle(adNetwork.config);
		Adapter adapter = null;
		
		// The unit id comes from adUnitIdsMap keyed by the AdMob unit id, so each configured
		// network needs an entry for every AdMob unit id it serves.
		if (adNetwork.adapterClass.equals("InMobi")) {
			serverParameters.putString("placementid", adUnitIdValueAdNetwork);
			adapter = new InMobiMediationAdapterCustom();
		} else if (adNetwork.adapterClass.equals("Mintegral")) {
			//when get mintegral, split via comma
			String[] split = adUnitIdValueAdNetwork.split(",");
			// The mapped value for Mintegral must hold at least two comma-separated parts. For
			// example, "a,b" gives placement_id "a" and ad_unit_id "b", while a value with no
			// comma makes split[1] throw.
			serverParameters.putString("placement_id", split[0]);
			serverParameters.putString("ad_unit_id", split[1]);
			adapter = new MintegralMediationAdapterCustom();
		} else if (adNetwork.adapterClass.equals("Admob")) {
			serverParameters.putString("ad_unit_id", adUnitIdValueAdNetwork);
			adapter = new AdmobAdapterCustom();
		}
		
		// Adapter classes other than the three above leave adapter null. The else branch then
		// reports failure without trying any later network.
		if (adapter != null) {
			//Setting this callback every ad
			adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, adUnitIdValueAdNetwork,
							serverParameters, new Bundle(), false,
							null, -1, -1, null, null),
					new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
						@NonNull
						@Override
						public MediationInterstitialAdCallback onSuccess(@NonNull MediationInterstitialAd mediationInterstitialAd) {
							// The callback returned to the adapter is the one stored in the new
							// ad, so show events the adapter reports reach whatever
							// FullScreenContentCallback the caller sets later.
							TbMediationInterstitialAdCallback tbMediationInterstitialAdCallback = new TbMediationInterstitialAdCallback(adNetwork.adapterClass);
							
							if (loadCallback != null) {
								loadCallback.onAdLoaded(new TbInterstitialAd(mediationInterstitialAd, tbMediationInterstitialAdCallback, null, null));
							}
							
							return tbMediationInterstitialAdCallback;
						}
						
						@Override
						public void onFailure(@NonNull AdError adError) {
							adNetworkValues.adError = new LoadAdError(adError.getCode(), adError.getMessage(),
									adNetwork.adapterClass, adError, null);
							// Keeps this network's error as the one to report if every remaining
							// attempt also fails, then tries the next index.
							loadInternal(context, loadCallback, adUnitIdAdmob, indexNetwork + 1, adNetworkValues);
						}
						
						@Override
						public void onFailure(@NonNull String message) {
							// String-only failures get code -1, with the adapter class as the
							// domain.
							adNetworkValues.adError = new LoadAdError(-1, message, adNetwork.adapterClass, null, null);
							loadInternal(context, loadCallback, adUnitIdAdmob, indexNetwork + 1, adNetworkValues);
						}
					});
		} else {
			adNetworkValues.adError = new LoadAdError(-9999, "adapter class null", adNetwork.adapterClass, null, null);
			loadCallback.onAdFailedToLoad(adNetworkValues.adError);
		}
	}
	
	/**
	 * Central step of the retry chain. It decides whether another attempt is allowed, wraps the
	 * index where needed, and dispatches on the UI thread. When attempts run out, it reports the
	 * most recently stored adError.
	 */
	private static void loadInternal(Context context, InterstitialAdLoadCallback loadCallback, String adUnitIdAdmob, int indexNetwork, AdNetworkValues adNetworkValues) {
		
		List<TbMobileAds.AdNetwork> adNetworks = TbMobileAds.adNetworks;
		int networkSize = adNetworks.size();
		
		totalOtherNetworks = networkSize;
		
		if (adNetworkValues.skipLastTriedAdNetwork) {
			// Each call uses up one attempt before the check. With 3 networks, the count goes 2,
			// 1, 0 over three attempts, and the fourth call sees -1 and fails.
			adNetworkValues.adCycleCount--;
			
			if (adNetworkValues.adCycleCount >= 0) {
				// Wraps an index past the end back to 0. For example, with 3 networks a failure at
				// index 2 continues at index 0.
				if (indexNetwork + 1 > networkSize) {
					indexNetwork = 0;
				}
				//do nothing, but continue execicuting below
			} else {
				if (loadCallback != null) {
					loadCallback.onAdFailedToLoad(adNetworkValues.adError);
				}
				//when finishing, just get out the function
				return;
			}
		} else {
			// Without skipping, the chain simply ends after the last index; with 2 networks, index
			// 2 ends it.
			if (indexNetwork + 1 > networkSize) {
				if (loadCallback != null) {
					loadCallback.onAdFailedToLoad(adNetworkValues.adError);
				}
				//when finishing, just get out the function
				return;
			} else {
				//do nothing, but continue execicuting below
			}
		}
		
		// Saved before dispatch, so the next skipping load starts after this network even if this
		// attempt is still pending.
		TbMobileAds.lastTriedAdNetworkIndex = indexNetwork;
		
		// Off the main thread with an Activity context, the attempt is recorded to Crashlytics and
		// re-posted to the UI thread. With any other context type, it runs on the current thread.
		if (Looper.getMainLooper() != Looper.myLooper() && context instanceof Activity) {
			FirebaseCrashlytics.getInstance().recordException(new Exception("Not MainLooper while loading ads"));
			final int uiIndexNetwork = indexNetwork;
			((Activity) context).runOnUiThread(() -> loadInternalFromUiThread(uiIndexNetwork, context, loadCallback, adUnitIdAdmob, adNetworkValues));
		} else {
			String adapterClass = adNetworks.get(indexNetwork).adapterClass;
			if (adapterClass.equals("AppLovin") || adapterClass.equals("Unity")) {
				loadFromLegacyAdapter(context, loadCallback, adUnitIdAdmob, indexNetwork, adNetworkValues);
			} else {
				loadFromOtherNetwork(context, loadCallback, adUnitIdAdmob, indexNetwork, adNetworkValues);
			}
		}
	}
	
	/**
	 * Private, so instances come only from a successful load in one of the two paths.
	 */
	private TbInterstitialAd(@Nullable MediationInterstitialAd mediationInterstitialAd, @Nullable TbMediationInterstitialAdCallback tbMediationInterstitialAdCallback,
	                         @Nullable MediationInterstitialAdapter mediationInterstitialAdapter,
	                         @Nullable TbMediationInterstitialListener tbMediationInterstitialListener) {
		this.mediationInterstitialAd = mediationInterstitialAd;
		this.tbMediationInterstitialAdCallback = tbMediationInterstitialAdCallback;
		this.mediationInterstitialAdapter = mediationInterstitialAdapter;
		this.tbMediationInterstitialListener = tbMediationInterstitialListener;
	}
	
	@NonNull
	@Override
	public String getAdUnitId() {
		return null;
	}
	
	@Nullable
	@Override
	public FullScreenContentCallback getFullScreenContentCallback() {
		return null;
	}
	
	@Override
	public void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback) {
		// Forwards to whichever of the two relays this ad holds. Events fire only after this is
		// set; earlier events find a null callback and are dropped.
		if (tbMediationInterstitialAdCallback != null) {
			tbMediationInterstitialAdCallback.setFullScreenContentCallback(fullScreenContentCallback);
		}
		if (tbMediationInterstitialListener != null) {
			tbMediationInterstitialListener.setFullScreenContentCallback(fullScreenContentCallback);
		}
	}
	
	@Override
	public void setImmersiveMode(boolean b) {
	
	}
	
	@NonNull
	@Override
	public ResponseInfo getResponseInfo() {
		return null;
	}
	
	@Override
	public void setOnPaidEventListener(@Nullable OnPaidEventListener onPaidEventListener) {
	
	}
	
	@Nullable
	@Override
	public OnPaidEventListener getOnPaidEventListener() {
		return null;
	}
	
	/**
	 * Only one of the two fields is non-null for a given ad, so exactly one show call runs.
	 */
	@Override
	public void show(@NonNull Activity activity) {
		if (mediationInterstitialAd != null) {
			mediationInterstitialAd.showAd(activity);
		}
		if (mediationInterstitialAdapter != null) {
			mediationInterstitialAdapter.showInterstitial();
		}
	}
	
	/**
	 * Turns Adapter-path show events into FullScreenContentCallback calls. Impression, click and
	 * left-application reports are ignored.
	 */
	public static class TbMediationInterstitialAdCallback implements MediationInterstitialAdCallback {
		
		private FullScreenContentCallback fullScreenContentCallback;
		private final String adapterClass;
		
		public TbMediationInterstitialAdCallback(String adapterClass) {
			this.adapterClass = adapterClass;
		}
		
		@Override
		public void onAdOpened() {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdShowedFullScreenContent();
			}
		}
		
		@Override
		public void onAdClosed() {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdDismissedFullScreenContent();
			}
		}
		
		@Override
		public void onAdLeftApplication() {
		
		}
		
		@Override
		public void onAdFailedToShow(@NonNull AdError adError) {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdFailedToShowFullScreenContent(adError);
			}
		}
		
		@Override
		public void reportAdImpression() {
		
		}
		
		@Override
		public void reportAdClicked() {
		
		}
		
		@Override
		public void onAdFailedToShow(@NonNull String message) {
			if (fullScreenContentCallback != null) {
				// Wraps a string-only show failure in an AdError with code -1, using the adapter
				// class as the domain.
				fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(-1, message, adapterClass));
			}
		}
		
		public void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback) {
			this.fullScreenContentCallback = fullScreenContentCallback;
		}
	}
	
	/**
	 * Mutable state shared by every step of one load chain. adCycleCount holds the attempts left
	 * in skipping mode, and adError holds the latest failure to report if the chain ends.
	 */
	public static class AdNetworkValues {
		public int adCycleCount = -1;
		public boolean skipLastTriedAdNetwork = false;
		public LoadAdError adError = new LoadAdError(-1, "failed to load ad", TbInterstitialAd.class.getSimpleName(), null, null);
		
		public AdNetworkValues(int adCycleCount, boolean skipLastTriedAdNetwork, LoadAdError adError) {
			this.adCycleCount = adCycleCount;
			this.skipLastTriedAdNetwork = skipLastTriedAdNetwork;
			this.adError = adError;
		}
	}
	
	/**
	 * Listener for the legacy AppLovin/Unity adapters. It continues the retry chain on load
	 * failure and relays show events after a successful load.
	 */
	public static class TbMediationInterstitialListener implements MediationInterstitialListener {
		
		private FullScreenContentCallback fullScreenContentCallback;
		private AdNetworkValues adNetworkValues;
		private final InterstitialAdLoadCallback interstitialAdLoadCallback;
		private final String adUnitIdAdmob;
		private final int indexNetwork;
		/**
		 * Guards against both onAdFailedToLoad overloads, or repeated calls, advancing the chain
		 * more than once for one attempt.
		 */
		private boolean adFailedCallbackCalled = false;
		private final Context context;
		
		public TbMediationInterstitialListener(Context context, InterstitialAdLoadCallback interstitialAdLoadCallback,
		                                       String adUnitIdAdmob,
		                                       int indexNetwork,
		                                       AdNetworkValues adNetworkValues) {
			this.context = context;
			this.interstitialAdLoadCallback = interstitialAdLoadCallback;
			this.adUnitIdAdmob = adUnitIdAdmob;
			this.indexNetwork = indexNetwork;
			this.adNetworkValues = adNetworkValues;
		}
		
		@Override
		public void onAdClicked(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter) {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdClicked();
			}
		}
		
		@Override
		public void onAdClosed(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter) {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdDismissedFullScreenContent();
			}
		}
		
		@Override
		public void onAdFailedToLoad(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter, int errorCode) {
			if (adFailedCallbackCalled) {
				return;
			}
			adFailedCallbackCalled = true;
			
			// The int-code overload builds its error with a fixed message and the domain
			// "com.applovin.sdk", whichever legacy adapter reported it.
			AdError adError = new AdError(errorCode, "failed to load interstitial ad", "com.applovin.sdk");
			adNetworkValues.adError = new LoadAdError(errorCode, adError.getMessage(), adError.getDomain(), adError, null);
			
			loadInternal(context, interstitialAdLoadCallback, adUnitIdAdmob, indexNetwork + 1, adNetworkValues);
		}
		
		@Override
		public void onAdLeftApplication(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter) {
		
		}
		
		@Override
		public void onAdLoaded(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter) {
			if (interstitialAdLoadCallback != null) {
				// Passes this listener into the ad, so setFullScreenContentCallback on the ad
				// reaches the events this listener receives.
				interstitialAdLoadCallback.onAdLoaded(new TbInterstitialAd(null, null, mediationInterstitialAdapter, this));
			}
		}
		
		@Override
		public void onAdOpened(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter) {
			if (fullScreenContentCallback != null) {
				fullScreenContentCallback.onAdShowedFullScreenContent();
			}
		}
		
		public void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback) {
			this.fullScreenContentCallback = fullScreenContentCallback;
		}
		
		@Override
		public void onAdFailedToLoad(@NonNull MediationInterstitialAdapter mediationInterstitialAdapter, @NonNull AdError adError) {
			if (adFailedCallbackCalled) {
				return;
			}
			adFailedCallbackCalled = true;
			
			adNetworkValues.adError = new LoadAdError(adError.getCode(), adError.getMessage(), adError.getDomain(), adError, null);
			loadInternal(context, interstitialAdLoadCallback, adUnitIdAdmob, indexNetwork + 1, adNetworkValues);
		}
	}
}
