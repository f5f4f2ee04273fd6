/*
 * Turns one of thirty single-argument static calls into a Runnable. The constructor stores a
 * subject and a selector, and run casts the subject to the type that branch expects and passes it
 * on. Fields are final, so one instance always takes the same branch and repeats the call each
 * time it runs. Most branches pass the subject to a static method of its own class, but several
 * pass it to a method of a different class.
 */
package app.dispatch2;

import android.content.Context;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.lifecycle.ComputableLiveData;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.AutoCloser;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.QueryInterceptorStatement;
import androidx.room.RoomTrackingLiveData;
import androidx.work.CoroutineWorker;

import com.firebase.ui.auth.ui.InvisibleActivityBase;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.samples.apps.mlkit.NsfwImageProcessor;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.media.W1_2;
import com.inmobi.media.a2_2;
import com.inmobi.media.hi;
import com.inmobi.media.la;
import com.inmobi.media.mo;
import com.ironsource.B_2;
import com.ironsource.Mf;
import com.ironsource.P2;
import com.ironsource.adapters.inmobi.interstitial.InMobiInterstitialAdapter;
import com.ironsource.ge;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.oe;
import com.ironsource.pe;

import io.github.crow_misia.libyuv.Yuv;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import jobs.JobHost;
import work.PendingWork;

public final class SingleArgRunnable implements Runnable {
    /**
     * Picks the branch in run. Values 0 to 28 name specific calls, and all others take the
     * default.
     */
    public final int selector;
    /**
     * Held as Object and cast only in run, so its runtime type must match the selector's branch or
     * run throws ClassCastException.
     */
    public final Object subject;

    /**
     * Takes the subject first and the selector second.
     */
    public SingleArgRunnable(Object subject, int selector) {
        this.selector = selector;
        this.subject = subject;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                W1_2.a((W1_2) this.subject);
                return;
            case 1:
                a2_2.a((a2_2) this.subject);
                return;
            case 2:
                hi.a((hi) this.subject);
                return;
            case 3:
                la.a((la) this.subject);
                return;
            case 4:
                mo.a((mo) this.subject);
                return;
            case 5:
                // The subject is cast to InMobiInterstitial, but the static call belongs to
                // InMobiInterstitialAdapter, so the subject is the interstitial and not the
                // adapter.
                InMobiInterstitialAdapter.a((InMobiInterstitial) this.subject);
                return;
            case 6:
                PendingWork.runPending((PendingWork) this.subject);
                return;
            case 7:
                LevelPlayNativeAd.c((LevelPlayNativeAd) this.subject);
                return;
            case 8:
                JobHost.Job.runJob((JobHost.Job) this.subject);
                return;
            case 9:
                TestSuiteActivity.i((TestSuiteActivity) this.subject);
                return;
            case 10:
                // Here the subject is a ByteBuffer, and the call goes through the Yuv.INSTANCE
                // object rather than a static method.
                Yuv.INSTANCE.freeNativeBuffer((ByteBuffer) this.subject);
                return;
            case 11:
                ContentLoadingProgressBar.c((ContentLoadingProgressBar) this.subject);
                return;
            case 12:
                // The subject is a raw ArrayList, not a controller instance.
                DefaultSpecialEffectsController.g((ArrayList) this.subject);
                return;
            case 13:
                ComputableLiveData.a((ComputableLiveData) this.subject);
                return;
            case 14:
                DefaultAnalyticsCollector.Q((DefaultAnalyticsCollector) this.subject);
                return;
            case 15:
                // Any Context passes this cast.
                ProfileInstallerInitializer.b((Context) this.subject);
                return;
            case 16:
                AutoCloser.a((AutoCloser) this.subject);
                return;
            case 17:
                MultiInstanceInvalidationClient.b((MultiInstanceInvalidationClient) this.subject);
                return;
            case 18:
                QueryInterceptorStatement.g((QueryInterceptorStatement) this.subject);
                return;
            case 19:
                RoomTrackingLiveData.b((RoomTrackingLiveData) this.subject);
                return;
            case 20:
                CoroutineWorker.a((CoroutineWorker) this.subject);
                return;
            case 21:
                InvisibleActivityBase.l((InvisibleActivityBase) this.subject);
                return;
            case 22:
                // Cast to View rather than BottomAppBar, so any View subject passes.
                BottomAppBar.a((View) this.subject);
                return;
            case 23:
                NsfwImageProcessor.b((NsfwImageProcessor) this.subject);
                return;
            case 24:
                B_2.e((B_2) this.subject);
                return;
            case 25:
                Mf.f((Mf) this.subject);
                return;
            case 26:
                P2.f((P2) this.subject);
                return;
            case 27:
                oe.d((oe) this.subject);
                return;
            case 28:
                // Case 28 and the default both call into pe, but with different subject types: an
                // IronSourceError here and a ge below.
                pe.i((IronSourceError) this.subject);
                return;
            default:
                // Reached for every selector outside 0 to 28, negatives included, so a wrong
                // selector ends here and fails the ge cast unless the subject happens to be a ge.
                pe.h((ge) this.subject);
                return;
        }
    }
}
