/*
 * Packs a target and three arguments into one Runnable and, when run, passes them to one of three
 * static methods chosen by kind. Kind 0 goes to DefaultScheduler.b, kind 1 goes to InMobiSdk.a,
 * and every other value goes to MediaSourceEventListener.EventDispatcher.a. Fields are typed
 * Object, so a wrong type only surfaces as a ClassCastException when run executes.
 */
package tasks;

import android.content.Context;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

/**
 * Runnable that forwards to one of several static targets, chosen by {@code kind}.
 */

public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object value1;
    public final Object value2;
    public final Object value3;

    public DispatchRunnable(Object target, Object value1, Object value2, Object value3, int kind) {
        this.kind = kind;
        this.target = target;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    /**
     * Runnable callback
     */
    @Override
    public void run() {
        // Each branch casts target and value1 to value3, in that order, to the parameter types of
        // its method, with no check before the casts.
        switch (kind) {
            case 0 -> DefaultScheduler.b(
                (DefaultScheduler) target,
                (TransportContext) value1,
                (TransportScheduleCallback) value2,
                (EventInternal) value3
            );

            case 1 -> InMobiSdk.a(
                (Context) target,
                (SdkInitializationListener) value1,
                (String) value2,
                (JSONObject) value3
            );

            // Every kind besides 0 and 1, negatives included, ends up here, so an unexpected kind
            // is treated as a media event dispatch and fails in the casts if the values do not
            // fit.
            default -> MediaSourceEventListener.EventDispatcher.a(
                (MediaSourceEventListener.EventDispatcher) target,
                (MediaSourceEventListener) value1,
                (LoadEventInfo) value2,
                (MediaLoadData) value3
            );
        }
    }
}
