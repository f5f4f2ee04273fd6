/*
 * Stores four untyped arguments and an action code, then on run() casts them and passes them to
 * one of five handlers. Action 0 calls ji.b with a ko, Di, ki and ci. Action 1 runs an IronSource
 * native ad adapter step with JSON, a listener and a string. Action 2 passes native ad data, a
 * view binder and ad info to LevelPlayNativeAd.b. Action 3 calls the media source event
 * dispatcher's static d. Any other code hands a file, downloader and loader objects to c_2.b.a.
 */
package app.dispatch2;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.inmobi.media.Di;
import com.inmobi.media.ci;
import com.inmobi.media.ji;
import com.inmobi.media.ki;
import com.inmobi.media.ko;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.vungle.ads.internal.load.c_2;

import java.io.File;

import org.json.JSONObject;

public final class NativeAdRunnable implements Runnable {
    public final int action;
    /**
     * Fields are declared out of order, but the constructor assigns them by name, so each one
     * still holds the argument of the same name.
     */
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object first;

    public NativeAdRunnable(Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Which types the four fields must hold depends on the action; a mismatch surfaces as
        // ClassCastException only when the task runs.
        switch (this.action) {
            case 0:
                ji.b((ko) this.first, (Di) this.second, (ki) this.third, (ci) this.fourth);
                return;
            case 1:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) this.first, (JSONObject) this.second, (NativeAdSmashListener) this.third, (String) this.fourth);
                return;
            case 2:
                LevelPlayNativeAd.b((LevelPlayNativeAd) this.first, (AdapterNativeAdData) this.second, (AdapterNativeAdViewBinder) this.third, (AdInfo) this.fourth);
                return;
            case 3:
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.first, (MediaSourceEventListener) this.second, (LoadEventInfo) this.third, (MediaLoadData) this.fourth);
                return;
            // Reached for action 4 and every code outside 0 to 3; here the first argument is a
            // File, unlike every other branch.
            default:
                c_2.b.a((File) this.first, (c_2.b) this.second, (com.vungle.ads.internal.downloader.d) this.third, (c_2) this.fourth);
                return;
        }
    }
}
