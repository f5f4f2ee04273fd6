/*
 * One target object and an action code pick a single call to make when the task runs. Codes 0 to
 * 28 each name their own target type and method, and the default branch catches every other value.
 * run() casts the target to the type of the chosen branch, so the code and the object must be
 * paired correctly when the task is built.
 */
package app.dispatch2;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.room.QueryInterceptorDatabase;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.firebase.installations.FirebaseInstallations;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.D4;
import com.inmobi.media.Dk;
import com.inmobi.media.Sn;
import com.inmobi.media.ci;
import com.inmobi.media.ja;
import com.inmobi.media.l1_2;
import com.inmobi.media.la;
import com.inmobi.media.va;
import com.ironsource.B_2;
import com.ironsource.Jd;
import com.ironsource.Mf;
import com.ironsource.P2;
import com.ironsource.Va;
import com.ironsource.adapters.inmobi.banner.InMobiBannerAdapter;
import com.ironsource.adapters.vungle.rewardedvideo.VungleRewardedVideoAdapter;
import com.ironsource.hb;
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

import tasks.Terminable;
import workers.Worker;

public final class LifecycleActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public LifecycleActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case returns right after its one call; no branch falls through to another.
        switch (this.action) {
            case 0:
                com.inmobi.media.A0_2.a((com.inmobi.media.A0_2) this.target);
                return;
            case 1:
                D4.a((D4) this.target);
                return;
            case 2:
                Dk.c((Dk) this.target);
                return;
            case 3:
                Sn.c((Sn) this.target);
                return;
            case 4:
                ci.a((ci) this.target);
                return;
            case 5:
                ja.a((ja) this.target);
                return;
            case 6:
                l1_2.b((l1_2) this.target);
                return;
            case 7:
                la.c((la) this.target);
                return;
            case 8:
                va.a((va) this.target);
                return;
            // The target here is a com.vungle.ads.p0_2 instance, not the adapter, which only
            // supplies the static method.
            case 9:
                VungleRewardedVideoAdapter.a((com.vungle.ads.p0_2) this.target);
                return;
            case 10:
                Worker.execute((Worker) this.target);
                return;
            case 11:
                TestSuiteActivity.c((TestSuiteActivity) this.target);
                return;
            // The only branch besides 19 that calls an instance method directly rather than a
            // static helper.
            case 12:
                ((Toolbar) this.target).collapseActionView();
                return;
            case 13:
                Carousel.a((Carousel) this.target);
                return;
            case 14:
                ContentLoadingProgressBar.d((ContentLoadingProgressBar) this.target);
                return;
            case 15:
                Fragment.a((Fragment) this.target);
                return;
            case 16:
                DefaultAudioSink.c((DefaultAudioSink) this.target);
                return;
            case 17:
                PreloadMediaSource.c((PreloadMediaSource) this.target);
                return;
            case 18:
                QueryInterceptorDatabase.d((QueryInterceptorDatabase) this.target);
                return;
            // Goes through the Terminable interface, so any implementation of it can be passed
            // with code 19.
            case 19:
                ((Terminable) this.target).terminate();
                return;
            case 20:
                MaterialTimePicker.b((MaterialTimePicker) this.target);
                return;
            case 21:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 22:
                B_2.f((B_2) this.target);
                return;
            case 23:
                Jd.f((Jd) this.target);
                return;
            case 24:
                Mf.b.b((Mf.b) this.target);
                return;
            case 25:
                P2.d((P2) this.target);
                return;
            case 26:
                Va.r((Va) this.target);
                return;
            // The target is the InMobiBanner itself; the adapter class is used only for its static
            // method.
            case 27:
                InMobiBannerAdapter.b((InMobiBanner) this.target);
                return;
            case 28:
                hb.f((hb) this.target);
                return;
            // Catches every code outside 0 to 28, negatives included, and casts the target to
            // com.ironsource.lifecycle.b.
            default:
                com.ironsource.lifecycle.b.e((com.ironsource.lifecycle.b) this.target);
                return;
        }
    }
}
