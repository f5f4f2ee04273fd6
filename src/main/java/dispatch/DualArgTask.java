/*
 * Packages one of thirty operations, each taking a target and one argument, as a Runnable so the
 * call can be run later by whatever accepts a Runnable. The constructor only stores the kind code
 * and both objects. run then picks the operation by kind, casts the target and the argument to the
 * types that operation takes, and makes the call. Nothing is returned, so any result of the call
 * is dropped.
 */
package dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.QueryInterceptorDatabase;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.messaging.ImageDownload;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.J5;
import com.inmobi.media.Jj;
import com.inmobi.media.W1_2;
import com.inmobi.media.ci;
import com.inmobi.media.e2_2;
import com.inmobi.media.jh;
import com.inmobi.media.l1_2;
import com.inmobi.media.va;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.sdk.controller.v_2;
import com.mbridge.msdk.config.component.wei.WeiCpt;
import com.mbridge.msdk.config.dynamic.utils.image.b;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;
import com.zenlavex.livetalk.db.CallHistory;
import com.zenlavex.livetalk.db.Chat;
import com.zenlavex.livetalk.db.UserDataRepository;

import java.util.List;

import callback.PurchaseRequest;
import callback.ValueProvider;

public final class DualArgTask implements Runnable {

    /**
     * Selects the operation in run. Values 0 to 28 each have their own call, and every other
     * value, negative ones included, falls to the default.
     */
    public final int kind;
    /**
     * Receiver or first parameter of the chosen call; its runtime type must match the cast for the
     * kind, or run throws ClassCastException. A null passes any cast, but for kind 28 and the
     * default it is dereferenced at once and throws NullPointerException.
     */
    public final Object target;
    /**
     * Second value for the call, cast the same way as the target; a null passes any cast and
     * reaches the called method unchanged.
     */
    public final Object argument;

    /**
     * Takes the kind first, then target and argument, unlike SingleArgTask, whose constructor
     * takes the target first. No check is made here, so a mismatched pair shows up only when run
     * executes.
     */
    public DualArgTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts, calls, then breaks; an exception from a cast or from the called method
        // propagates out of run to whatever runs the task.
        switch (kind) {
            case 0: com.inmobi.ads.InMobiBanner.a((com.inmobi.ads.InMobiBanner) target, (ValueProvider) argument); break;
            case 1: com.inmobi.media.Dk.a((com.inmobi.media.Dk) target, (String) argument); break;
            case 2: J5.b((WindowInsets) target, (Context) argument); break;
            case 3: Jj.a((Intent) target, (Context) argument); break;
            case 4: W1_2.a((W1_2) target, (AdMetaInfo) argument); break;
            case 5: e2_2.a((e2_2) target, (AdMetaInfo) argument); break;
            case 6: jh.a((PurchaseRequest) target, (jh) argument); break;
            case 7: l1_2.b((l1_2) target, (ci) argument); break;
            case 8: va.b((va) target, (String) argument); break;
            case 9: Store.a((Integer) target, (String) argument); break;
            case 10: LevelPlayNativeAd.d((LevelPlayNativeAd) target, (AdInfo) argument); break;
            case 11: NetworkTypeObserver.a((NetworkTypeObserver) target, (NetworkTypeObserver.Listener) argument); break;
            case 12: AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) target, (DecoderCounters) argument); break;
            case 13: AudioRendererEventListener.EventDispatcher.i((AudioRendererEventListener.EventDispatcher) target, (AudioSink.AudioTrackConfig) argument); break;
            case 14: VideoRendererEventListener.EventDispatcher.d((VideoRendererEventListener.EventDispatcher) target, (DecoderCounters) argument); break;
            case 15: SphericalGLSurfaceView.b((SphericalGLSurfaceView) target, (SurfaceTexture) argument); break;
            case 16: ProfileInstallerInitializer.a((ProfileInstallerInitializer) target, (Context) argument); break;
            case 17: QueryInterceptorDatabase.a((QueryInterceptorDatabase) target, (String) argument); break;
            case 18: SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) argument); break;
            // The raw List cast checks only that the argument is a List, not the type of its
            // elements.
            case 19: UserMetadata.b((UserMetadata) target, (List) argument); break;
            case 20: ImageDownload.a((ImageDownload) target, (TaskCompletionSource) argument); break;
            case 21: v_2.f((v_2) target, (String) argument); break;
            case 22: com.mbridge.msdk.config.component.info.provider.subprovider.e.e((com.mbridge.msdk.config.component.info.provider.subprovider.e) target, (Context) argument); break;
            case 23: WeiCpt.g((WeiCpt) target, (com.mbridge.msdk.config.component.wei.model.a_2) argument); break;
            // Cases 24 and 25 both call into the imported b class, with the ImageView in different
            // positions: here the target is a Bitmap array and the ImageView is the argument,
            // while in 25 the ImageView is the target.
            case 24: b.b((Bitmap[]) target, (ImageView) argument); break;
            case 25: b.i((ImageView) target, (com.mbridge.msdk.video.dynview.shape.a_2) argument); break;
            case 26: UnityAdsImplementation.a((IUnityAdsLoadListener) target, (String) argument); break;
            case 27: ShowOperationState.b((ShowOperationState) target, (String) argument); break;
            // Kind 28 passes the Chat to the repository's chats DAO for an update.
            case 28: ((UserDataRepository) target).chatsDao.update((Chat) argument); break;
            // Reached by every kind not listed, so an unexpected code does not fail fast: it casts
            // the target to UserDataRepository and the argument to CallHistory and, if both fit,
            // deletes that record through the call-history DAO.
            default: ((UserDataRepository) target).callHistoryDao.delete((CallHistory) argument); break;
        }
    }
}
