/*
 * Gives collectors a runnable that turns a finished QuerySignalStore into exactly one listener
 * call. That call carries a JSON object string when signals exist, the recorded error when there
 * are none, or an empty string otherwise.
 */
package signals;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base signal collector.
 */
public abstract class AbstractSignalCollector implements SignalCollector {

  /**
   * Reports the contents of a signal store to a listener.
   */
  public final class SignalsCallbackRunnable implements Runnable {

    public final SignalsListener listener;
    public final QuerySignalStore querySignalStore;

    public SignalsCallbackRunnable(SignalsListener listener, QuerySignalStore querySignalStore) {
      this.listener = listener;
      this.querySignalStore = querySignalStore;
    }

    @Override
    public void run() {
      HashMap<String, String> signals = (HashMap<String, String>) querySignalStore.signals;
      // Any signals present take priority over a recorded error, which is only checked when the
      // map is empty.
      if (signals.size() > 0) {
        JSONObject result = new JSONObject(signals);
        listener.onSignalsCollected(result.toString());
        return;
      }

      String error = (String) querySignalStore.error;
      if (error == null) {
        // No signals and no error. Return empty string.
        listener.onSignalsCollected("");
      } else {
        // Signals were not able to be collected.
        listener.onSignalsCollectionFailed(error);
      }
    }
  }
}
