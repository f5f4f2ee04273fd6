/*
 * Defers one of thirty single-object operations as a Runnable. The constructor stores the target
 * and a kind code, and run casts the target to the type that kind expects and calls the matching
 * method. Kinds 0 to 28 have their own cases, and any other value runs the last one. Most cases
 * are a single call. Kind 16 has its own logic, which uses a semaphore and a shared flag to wake a
 * selector so that only one task at a time waits for the follow-up wake.
 */
package dispatch;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.video.CompositingVideoSinkProvider;
import androidx.paging.LivePagedList;
import androidx.room.AutoCloser;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorStatement;
import androidx.room.RoomTrackingLiveData;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;

import support.SelectorWaker;
import support.Terminable;

import com.firebase.ui.auth.ui.InvisibleActivityBase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.ironsource.Da;
import com.ironsource.Jd;
import com.ironsource.L9;
import com.ironsource.Mf;
import com.ironsource.P2;
import com.ironsource.Q8;
import com.ironsource.Yb;
import com.ironsource.g6;
import com.ironsource.lifecycle.b;
import com.ironsource.m6;

import io.github.crow_misia.libyuv.Yuv;

import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleArgTask implements Runnable {

    public final int kind;
    public final Object target;

    /**
     * Parameters come in target-then-kind order, the reverse of DualArgTask and ResultTask, so
     * callers must not carry that order over.
     */
    public SingleArgTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: com.inmobi.ads.InMobiAudio.a((com.inmobi.ads.InMobiAudio) target); break;
            case 1: com.inmobi.media.Dk.a((com.inmobi.media.Dk) target); break;
            // The call goes through M8, but the target is cast to Q5.
            case 2: com.inmobi.media.M8.a((com.inmobi.media.Q5) target); break;
            case 3: com.inmobi.media.ja.e((com.inmobi.media.ja) target); break;
            case 4: com.inmobi.media.z2.a((com.inmobi.media.z2) target); break;
            case 5: Yuv.INSTANCE.freeNativeBuffer((ByteBuffer) target); break;
            case 6: ContentLoadingProgressBar.a((ContentLoadingProgressBar) target); break;
            case 7: ComputableLiveData.b((ComputableLiveData) target); break;
            case 8: ProcessLifecycleOwner.a((ProcessLifecycleOwner) target); break;
            case 9: CompositingVideoSinkProvider.a((CompositingVideoSinkProvider) target); break;
            case 10: LivePagedList.a((LivePagedList) target); break;
            case 11: AutoCloser.b((AutoCloser) target); break;
            case 12: MultiInstanceInvalidationClient.a((MultiInstanceInvalidationClient) target); break;
            case 13: QueryInterceptorStatement.a((QueryInterceptorStatement) target); break;
            case 14: RoomTrackingLiveData.a((RoomTrackingLiveData) target); break;
            case 15: DelayMetCommandHandler.a((DelayMetCommandHandler) target); break;
            case 16: {
                SelectorWaker connection = (SelectorWaker) target;
                // The catch below is empty, so an exception from the semaphore or the wakes is
                // dropped and run returns normally. The cast above sits outside this try and can
                // still throw.
                try {
                    AtomicBoolean atomicBoolean = connection.waking;
                    Semaphore semaphore = connection.semaphore;
                    // tryAcquire takes a permit only if one is free, without waiting; its result
                    // decides whether this task may go on to the longer wait.
                    boolean acquireLock = semaphore.tryAcquire();
                    Selector selector = connection.selector;
                    // The selector is woken once on every path, whether or not a permit was taken.
                    selector.wakeup();
                    if (acquireLock) {
                        // getAndSet reads and raises the waking flag in one step. If two tasks get
                        // here together, only one sees false and enters the wait; the other just
                        // wakes the selector a second time.
                        if (atomicBoolean.getAndSet(true)) {
                            selector.wakeup();
                        } else {
                            try {
                                int attempt = 0;
                                // The wait ends when a permit arrives, and is bounded: 100
                                // attempts of up to 10 ms each cap it at about one second. An
                                // interrupt ends the loop early.
                                while (true) {
                                    if (attempt >= 100) {
                                        break;
                                    }
                                    try {
                                        // A permit that arrives within 10 ms ends the wait early;
                                        // false means a timeout, which counts as one attempt.
                                        if (semaphore.tryAcquire(10, TimeUnit.MILLISECONDS)) {
                                            break;
                                        }
                                        ++attempt;
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                // A second wake follows the wait, whether it ended by a permit, by
                                // timeout after the hundredth attempt, or by an interrupt.
                                selector.wakeup();
                            } finally {
                                // Clearing the flag in finally lets a later task enter the wait
                                // even if the wake above throws.
                                atomicBoolean.set(false);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            }
            // Kind 17 only needs the target to implement Terminable and calls its end method.
            case 17: ((Terminable) target).end(); break;
            case 18: InvisibleActivityBase.k((InvisibleActivityBase) target); break;
            case 19: WorkInitializer.b((WorkInitializer) target); break;
            case 20: UserMetadata.a((UserMetadata) target); break;
            case 21: Da.e((Da) target); break;
            case 22: Jd.j((Jd) target); break;
            // The call goes through L9, but the target is cast to an InitListener type from
            // another package, not to L9.
            case 23: L9.b((com.unity3d.ironsourceads.InitListener) target); break;
            // The call goes to Mf, but the target is cast to Q8.
            case 24: Mf.h((Q8) target); break;
            case 25: P2.e((P2) target); break;
            case 26: Yb.P((Yb) target); break;
            case 27: g6.M((g6) target); break;
            case 28: b.b((b) target); break;
            // Every kind without its own case, negative values included, runs this call on an m6
            // target.
            default:
                m6.e((m6) target); break;
        }
    }
}
