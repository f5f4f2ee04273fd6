/*
 * Each ad request builds a new format-specific loader and attaches a listener that ties it to the
 * caller's handler. The load itself is then handed to Threads.execute. For rewarded and
 * interstitial ads, a nested runnable starts the load with a listener that, on success, puts the
 * loader into the inherited b under the ad unit id. Every loader is built from the current config
 * and the inherited d.
 */
package scar;

import app.ads.AdConfig;
import app.ads.AdLoadListener;

import config.ScarConfig;

import loaders.BannerAdListener;
import loaders.BannerLoader;
import loaders.InterstitialAdListener;
import loaders.InterstitialLoader;
import loaders.RewardedAdListener;
import loaders.RewardedLoader;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import util.Threads;

/**
 * Loads rewarded, interstitial and banner ads through the Unity SCAR adapter.
 */
public final class ScarAdLoader extends i_2 {

  /**
   * Public and never assigned in this class, so each request passes whatever it holds at call time
   * to the new loader, null if it was never set.
   */
  public ScarConfig config;

  public ScarAdLoader(com.unity3d.scar.adapter.common.d callbackQueue) {
    super(callbackQueue);
  }

  // Rewarded Ad

  @Override
  public final void a(
      Context context, AdConfig adConfig, ScarRewardedAdHandler scarRewardedAdHandler) {
    // A fresh loader is built per call, and nothing is reused between requests for the same ad
    // unit.
    RewardedLoader rewardedLoader = new RewardedLoader(context, adConfig, config, d);

    // The listener is attached before the load is scheduled, so it is already in place when the
    // runnable starts loading.
    rewardedLoader.listener =
            new RewardedAdListener(scarRewardedAdHandler, rewardedLoader);

    // The loader reaches b only when onAdLoaded fires, not when this method returns.
    Threads.execute(
        new RewardedLoadRunnable(
            this,
            rewardedLoader,
            adConfig));
  }

  /**
   * Carries the owning instance alongside the loader and config so the success callback knows
   * where to store the result and under which key.
   */
  public static final class RewardedLoadRunnable implements Runnable {
    public final ScarAdLoader scarAdLoader;
    public final RewardedLoader loader;
    public final AdConfig adConfig;

    public RewardedLoadRunnable(
        ScarAdLoader scarAdLoader,
        RewardedLoader loader,
        AdConfig adConfig) {
      this.scarAdLoader = scarAdLoader;
      this.loader = loader;
      this.adConfig = adConfig;
    }

    @Override
    public final void run() {
      // Each run creates a new listener that holds this runnable as its link back to the owner and
      // the ad unit id.
      this.loader.load(new RewardedLoadListener(this));
    }

    public static final class RewardedLoadListener implements AdLoadListener {

      public final RewardedLoadRunnable scarRewardedLoadRunnable;

      public RewardedLoadListener(RewardedLoadRunnable scarRewardedLoadRunnable) {
        this.scarRewardedLoadRunnable = scarRewardedLoadRunnable;
      }

      @Override
      public final void onAdLoaded() {
        // Keyed by adUnitId, so a second successful load for the same unit replaces the earlier
        // loader, and a load that never succeeds adds no entry.
        scarRewardedLoadRunnable.scarAdLoader.b.put(
            scarRewardedLoadRunnable.adConfig.adUnitId, scarRewardedLoadRunnable.loader);
      }
    }
  }

  // Interstitial Ad

  @Override
  public final void b(
      Context context, AdConfig adConfig, ScarInterstitialAdHandler scarAdHandler) {
    // Follows the same order as the rewarded path: build the loader, attach the listener, then
    // schedule the load.
    InterstitialLoader interstitialLoader = new InterstitialLoader(context, adConfig, config, d);

    interstitialLoader.listener =
            new InterstitialAdListener(scarAdHandler, interstitialLoader);

    Threads.execute(new InterstitialLoadRunnable(this, interstitialLoader, adConfig));
  }

  public static final class InterstitialLoadRunnable implements Runnable {
    public final ScarAdLoader scarAdLoader;
    public final InterstitialLoader loader;
    public final AdConfig adConfig;

    public InterstitialLoadRunnable(
        ScarAdLoader scarAdLoader,
        InterstitialLoader loader,
        AdConfig adConfig) {
      this.scarAdLoader = scarAdLoader;
      this.loader = loader;
      this.adConfig = adConfig;
    }

    @Override
    public final void run() {
      this.loader.load(new InterstitialLoadListener(this));
    }

    public static final class InterstitialLoadListener implements AdLoadListener {
      public final InterstitialLoadRunnable scarInterstitialLoadRunnable;

      public InterstitialLoadListener(InterstitialLoadRunnable scarInterstitialLoadRunnable) {
        this.scarInterstitialLoadRunnable = scarInterstitialLoadRunnable;
      }

      @Override
      public final void onAdLoaded() {
        // Interstitial and rewarded loaders are put into the same b, so both formats share one key
        // space of ad unit ids.
        scarInterstitialLoadRunnable.scarAdLoader.b.put(
            scarInterstitialLoadRunnable.adConfig.adUnitId, scarInterstitialLoadRunnable.loader);
      }
    }
  }

  // Banner Ad

  @Override
  public final void c(
          Context context,
          BannerView bannerView,
          AdConfig adConfig,
          int width,
          int height,
          ScarBannerAdHandler scarAdHandler) {

    BannerLoader bannerLoader = new BannerLoader(context, adConfig, config, d);

    // Banner view, size and a new AdView are set before scheduling so the loader holds them when
    // loading begins.
    bannerLoader.banner = bannerView;
    bannerLoader.width = width;
    bannerLoader.height = height;
    bannerLoader.adView = new AdView(context);
    bannerLoader.listener = new BannerAdListener(scarAdHandler, bannerLoader);

    // Unlike the other formats, this runnable gets only the loader and not this instance, so
    // nothing here puts the banner loader into b.
    Threads.execute(new BannerLoadRunnable(bannerLoader, 0));
  }
}
