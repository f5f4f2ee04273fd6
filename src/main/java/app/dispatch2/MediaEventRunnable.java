/*
 * Stores four untyped arguments and an action code, then on run() casts them to the types one of
 * three handlers needs. Action 0 calls ji.a with a ko, Di, ki and ci. Action 1 calls the media
 * source event dispatcher's static c with a listener, load event info and load data. Any other
 * code calls its static b.
 */
package app.dispatch2;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.inmobi.media.Di;
import com.inmobi.media.ci;
import com.inmobi.media.ji;
import com.inmobi.media.ki;
import com.inmobi.media.ko;

public final class MediaEventRunnable implements Runnable {
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public MediaEventRunnable(Object first, Object second, Object third, Object fourth, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // The casts depend on the action, so building the task with arguments in the wrong order
        // or for the wrong code fails here with ClassCastException.
        switch (this.action) {
            case 0:
                ji.a((ko) this.first, (Di) this.second, (ki) this.third, (ci) this.fourth);
                return;
            case 1:
                MediaSourceEventListener.EventDispatcher.c((MediaSourceEventListener.EventDispatcher) this.first, (MediaSourceEventListener) this.second, (LoadEventInfo) this.third, (MediaLoadData) this.fourth);
                return;
            // Unlike action 1, the third argument here is a MediaPeriodId, not a LoadEventInfo.
            default:
                MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) this.first, (MediaSourceEventListener) this.second, (MediaSource.MediaPeriodId) this.third, (MediaLoadData) this.fourth);
                return;
        }
    }
}
