package app.dispatch2;

import K1.s_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.lifecycle.DispatchQueue;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.database.android.AndroidAppCheckTokenProvider;
import com.google.firebase.database.android.AndroidAuthTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.internal.InternalTokenResult;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.Cj;
import com.inmobi.media.D1_2;
import com.inmobi.media.Dk;
import com.inmobi.media.I2;
import com.inmobi.media.J5;
import com.inmobi.media.S2;
import com.inmobi.media.W1_2;
import com.inmobi.media.fh;
import com.inmobi.media.i3;
import com.inmobi.media.jh;
import com.inmobi.media.lj;
import com.inmobi.media.xc;
import com.ironsource.environment.thread.IronSourceThreadManager;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.x5;
import com.unity3d.ironsourceads.internal.services.InlineStoreActivity;
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager;
import com.unity3d.services.ads.gmascar.models.BiddingSignals;

import com.zenlavex.livetalk.BillingManager;
import com.zenlavex.livetalk.SessionPrefs;
import com.zenlavex.livetalk.db.Purchase2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class EventTaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public EventTaskRunner(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    public EventTaskRunner(Integer port, Context context) {
        this(3, context, port);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        switch (kind) {
            case 0:
                D1_2.a((Context) target, (D1_2) argument);
                break;
            case 1:
                Dk.a((Dk) target, (Map) argument);
                break;
            case 2:
                Dk.a((Dk) target, (AdMetaInfo) argument);
                break;
            case 3:
                J5.a((Integer) argument, (Context) target);
                break;
            case 4:
                W1_2.b((W1_2) target, (AdMetaInfo) argument);
                break;
            case 5:
                fh.a((w1.l_2) target, (jh) argument);
                break;
            case 6:
                i3.a((S2) target, (i3) argument);
                break;
            case 7:
                lj.a((Cj) target, (Bitmap) argument);
                break;
            case 8:
                xc.a((I2) target, (xc) argument);
                break;
            case 9:
                LevelPlayNativeAd.f((LevelPlayNativeAd) target, (AdInfo) argument);
                break;
            case 10:
                DispatchQueue.a((DispatchQueue) target, (Runnable) argument);
                break;
            case 11:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) target, (Exception) argument);
                break;
            case 12:
                AudioRendererEventListener.EventDispatcher.l((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                break;
            case 13:
                DefaultAudioSink.b((AudioSink.Listener) target, (AudioSink.AudioTrackConfig) argument);
                break;
            case 14:
                DrmSessionEventListener.EventDispatcher.a((DrmSessionEventListener.EventDispatcher) target, (DrmSessionEventListener) argument);
                break;
            case 15:
                MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient) target, (String[]) argument);
                break;
            case 16:
                TransactionExecutor.a((Runnable) target, (TransactionExecutor) argument);
                break;
            case 17:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (ArrayList) argument);
                break;
            case 18:
                ClosingFuture closingFuture = (ClosingFuture) target;
                ClosingFuture.b((ClosingFuture.ValueAndCloserConsumer) argument, closingFuture);
                break;
            case 19:
                CrashlyticsCore.h((CrashlyticsCore) target, (Map) argument);
                break;
            case 20:
                CrashlyticsCore.d((CrashlyticsCore) target, (String) argument);
                break;
            case 21:
                AndroidAppCheckTokenProvider.f((TokenProvider.TokenChangeListener) target, (AppCheckTokenResult) argument);
                break;
            case 22:
                AndroidAuthTokenProvider.c((TokenProvider.TokenChangeListener) target, (InternalTokenResult) argument);
                break;
            case 23:
                RemoteConfigKt$configUpdates$1$registration$1.a((s_2) target, (ConfigUpdate) argument);
                break;
            case 24:
                RolloutsStateSubscriptionsHandler.c((RolloutsStateSubscriber) target, (RolloutsState) argument);
                break;
            case 25:
                IronSourceThreadManager.b((Runnable) target, (CountDownLatch) argument);
                break;
            case 26:
                com.mbridge.msdk.config.dynamic.utils.image.b.f((Bitmap) target, (ImageView) argument);
                break;
            case 27:
                InlineStoreActivity.b((Map) target, (x5) argument);
                break;
            case 28:
                BiddingBaseManager.a((BiddingBaseManager) target, (BiddingSignals) argument);
                break;
            default: {
                BillingManager manager = (BillingManager) target;
                List<Purchase> purchases = (List<Purchase>) argument;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 1) {
                        if (!purchase.isAcknowledged()) {
                            Purchase2 stored = manager.database.purchaseDao.findByOrderId(purchase.getOrderId());
                            if (stored == null) {
                                continue;
                            }
                            if (stored.credited == 0) {
                                manager.hasPurchased = true;
                                SessionPrefs.setPayingUser(manager.context, true);
                                manager.database.updateChatMessage(purchase.getOrderId(), purchase.getPurchaseToken());
                                String productKey = purchase.getProducts().get(0);
                                ProductDetails matched = null;
                                for (ProductDetails details : manager.productDetails) {
                                    if (details.getProductId().equals(productKey)) {
                                        matched = details;
                                        break;
                                    }
                                }
                                if (matched == null) {
                                    continue;
                                }
                                // The first whole number in the product description is the amount to credit
                                String description = matched.getDescription();
                                String[] parts = description.split("\\s+");
                                Integer amount = null;
                                for (String part : parts) {
                                    try {
                                        amount = Integer.parseInt(part);
                                        break;
                                    } catch (NumberFormatException ignored) {
                                    }
                                }
                                if (amount == null) {
                                    continue;
                                }
                                manager.database.saveChatStatus(amount, purchase.getPurchaseToken());
                                manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), manager);
                            } else if (stored.consumed == 0) {
                                manager.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), manager);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
