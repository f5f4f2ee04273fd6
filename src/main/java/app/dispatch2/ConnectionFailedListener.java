/*
 * Hands each failed Google API client connection result straight to mb.a, with no handling of its
 * own.
 */
package app.dispatch2;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.mb;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        mb.a(connectionResult);
    }
}
