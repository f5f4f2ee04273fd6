package signals;

import ads.SignalRequest;

import android.content.Context;

/**
 * Base signal collector interface. Implementations should contain logic to collect signal specific
 * to various ad formats.
 */
public interface SignalCollector {

  /**
   * Collects banner signals.
   *
   * @param context Context to be used to collect signals.
   * @param adRequest Request used for extracting signals.
   * @param signalStore Store that receives the collected signals.
   */
  void collectBannerSignals(
          Context context,
          SignalRequest adRequest,
          com.unity3d.scar.adapter.common.a_2 adEventCounter,
          QuerySignalStore signalStore);

  /**
   * Collects signal for request.
   *
   * @param context Context to be used to collect signals.
   * @param adFormat AdFormat for the ad request.
   * @param config Request used for extracting signals.
   * @param signalStore Store that receives the collected signals.
   */
  void collectSignals(
      Context context,
      String adFormat,
      SignalRequest config,
      com.unity3d.scar.adapter.common.a_2 adEventCounter,
      QuerySignalStore signalStore);


}
