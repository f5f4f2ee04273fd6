/*
 * Wraps one of four two-argument calls as a ValueProvider, so the call can run later and hand its
 * result back from invoke. The constructor stores kind, target and argument; invoke casts both
 * objects for the chosen call and returns whatever it returns.
 */
package dispatch;

import android.content.Context;
import android.view.View;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.Ao;
import com.inmobi.media.k_2;
import com.inmobi.media.q_2;
import com.inmobi.media.sn;
import com.inmobi.media.tn;
import com.inmobi.media.zo;

import callback.ValueProvider;

public final class ResultTask implements ValueProvider {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ResultTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return InMobiBanner.a((InMobiBanner) target, (byte[]) argument);
            case 1: return Ao.a((View) target, (zo) argument);
            case 2: return q_2.a((Context) target, (k_2) argument);
            // Any kind other than 0, 1 or 2, negative ones included, ends up here.
            default: return tn.a((View) target, (sn) argument);
        }
    }
}
