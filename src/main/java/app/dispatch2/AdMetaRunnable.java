/*
 * Defers a call on an la owner with an AdMetaInfo: action 0 runs la.b and every other action runs
 * la.a, each given the same two stored values.
 */
package app.dispatch2;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.la;

public final class AdMetaRunnable implements Runnable {
    public final int action;
    public final la owner;
    public final AdMetaInfo metaInfo;

    public AdMetaRunnable(la owner, AdMetaInfo adMetaInfo, int action) {
        this.action = action;
        this.owner = owner;
        this.metaInfo = adMetaInfo;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                la.b(this.owner, this.metaInfo);
                return;
            // Any code other than 0, including negatives, lands here.
            default:
                la.a(this.owner, this.metaInfo);
                return;
        }
    }
}
