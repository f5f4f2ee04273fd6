/*
 * Dialog button listener for a WebView geolocation prompt. It keeps the requesting origin and its
 * permission callback and hands both, with the dialog and pressed button, to Kh.a. The constructor
 * takes origin first, though the fields are set in the other order.
 */
package app.dispatch2;

import com.inmobi.media.Kh;

public final class GeolocationPromptListener implements android.content.DialogInterface.OnClickListener {
	public final android.webkit.GeolocationPermissions.Callback callback;
	public final String origin;
	public GeolocationPromptListener(String origin, android.webkit.GeolocationPermissions.Callback callback) {
		this.callback = callback;
		this.origin = origin;
	}
	@Override
	public final void onClick(android.content.DialogInterface d, int which) {
		Kh.a(callback, origin, d, which);
	}
}
