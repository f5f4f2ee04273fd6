/*
 * Single no-argument callback for reporting that an ad has finished loading.
 */
package app.ads;

public interface AdLoadListener {
    void onAdLoaded();
}
