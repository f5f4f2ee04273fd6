package signals;

/**
 * Listener to be used to capture the results of signal collecting.
 */
public interface SignalsListener {
    /**
     * Called when signal collecting is successful.
     *
     * @param signals Signals in string format.
     */
    void onSignalsCollected(String signals);

    /**
     * Called when signal collecting fails.
     *
     * @param error Description of the error encountered when collecting signals.
     */
    void onSignalsCollectionFailed(String error);
}
