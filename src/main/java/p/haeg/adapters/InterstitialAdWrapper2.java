/*
 * Wraps a MaxInterstitialAd so its lifecycle and revenue can be observed and, when blocked, the ad
 * can be closed. InterstitialAdListener2 is the internal listener returned by getAdPayload and
 * writes this object's public flags and fields directly; reload resets them for each new load.
 * hookRevenue swaps MAX's revenue listener for revenueCallback, which publishes revenue JSON on
 * the action queue and then calls the captured original listener. Block reasons and the two
 * force-close events end the ad through reflection on MAX internals, and notifyHidden replays the
 * hide through the internal listener.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class InterstitialAdWrapper2 extends AbstractAdHandler<MaxInterstitialAd> {
    public final AtomicBoolean hiddenHandled = new AtomicBoolean(false);
    public final AtomicBoolean revenueHooked = new AtomicBoolean(false);
    public final AtomicBoolean displayed = new AtomicBoolean(false);
    public final MaxAdListener externalListener;
    public MaxAdRevenueListener revenueListener;
    public WeakReference<MaxAd> currentAd = null;
    /**
     * The constructor overwrites this with the construction time, which the listener's 200 ms
     * click filter then compares against.
     */
    public long lastClickTime = 0;

    public final MaxAdListener internalListener  = new InterstitialAdListener2(this);

    public final MaxAdRevenueListener revenueCallback = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd ad) {
            // Revenue is published before the original listener hears of it; revenueListener stays
            // null if hookRevenue found none.
            if (actionQueue != null) {
                actionQueue.publish(AdEvent2.ON_REVENUE_EXTRACTED, MaxAdHelper.INSTANCE.buildRevenueJson(ad));
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    };

    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void attachFullScreenCallback() {

    }


    @Override
    @Nullable
    public Object getAdPayload() {
        return internalListener;
    }

    @Override
    public void addBlockingAction() {
        // Both force-close events share one handler, which ignores the event payload.
        actions.add(new EventBusParams<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, this::onBeforeForceClose));
        actions.add(new EventBusParams<>(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, this::onBeforeForceClose));
    }

    public final Unit onBeforeForceClose(@Nullable Object o) {
        MaxAdHelper.INSTANCE.injectEnumConstant(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @NonNull
    public AdInfo2 createAdInfo(@NonNull MaxInterstitialAd ad, String c, Object b) {
       // Each call also records the ad's unit id on the handler as a side effect.
       adUnitId = ad.getAdUnitId();
        return new AdInfo2(
                AdSdk.MAX,
                ad,
                AdFormat.INTERSTITIAL,
                adUnitId
        );
    }

    @Override
    public Unit onBlockReasons(@Nullable AdBlockReason[] reasons) {
        super.onBlockReasons(reasons);
        // Only when MAX's adapter-listener class exists: the listener found on the ad gets its
        // hidden callback, the network stops, and notifyHidden runs the internal hide path, where
        // hiddenHandled keeps the hide from being processed twice.
        if (ClassUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener")) {
            MaxInterstitialAdapterListener listener = ReflectionUtils.findFieldByKey(
                    AdObjectType.APPLOVIN_INTERSTITIAL_ADAPTER_LISTENER,
                    MaxInterstitialAdapterListener.class,
                    adRef.get(),
                    4
            );
            if (listener != null) listener.onInterstitialAdHidden();

            if (adNetwork != null) adNetwork.onStop();

            notifyHidden();
        }
        return Unit.INSTANCE;
    }

    public InterstitialAdWrapper2(@NonNull MediationParams params) {
        super(params);
        this.externalListener = (MaxAdListener) params.getAdListener();
        prepareAd();
        this.lastClickTime = System.currentTimeMillis();
    }

    public final void notifyHidden() {
        // Replays a hide only after a display whose ad is still referenced; otherwise does
        // nothing.
        if (displayed.get() && currentAd != null && currentAd.get() != null) {
            internalListener.onAdHidden(currentAd.get());
        }
    }

    // Replaces the ad's revenue listener via reflection so revenue events are reported before being forwarded.
    public final void hookRevenue() {
        // revenueHooked is set before the reflective lookup and reload never clears it, so hooking
        // is tried once per wrapper even if the lookup fails.
        if (revenueHooked.get() || adRef == null || adRef.get() == null) return;
        revenueHooked.set(true);

        if (ClassUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) {
            MaxFullscreenAdImpl impl = ReflectionUtils.findFieldByClass(
                    MaxFullscreenAdImpl.class,
                    adRef.get(),
                    0);
            if (impl != null) {
                // The existing listener is captured first so revenueCallback can forward to it
                // after replacement.
                revenueListener = ReflectionUtils2.getFieldValue(
                        impl,
                        "revenueListener",
                        1,
                        MaxAdRevenueListener.class
                );
                // The callback is installed on both the public ad and its internal implementation.
                adRef.get().setRevenueListener(revenueCallback);
                impl.setRevenueListener(revenueCallback);
            }
        }
    }

    @Override
    public void reload() {
        super.reload();
        if (adRef != null) adRef.get();
        this.hiddenHandled.set(false);
        this.displayed.set(false);
        // Dropping currentAd makes notifyHidden a no-op until the next display.
        if (currentAd != null) currentAd.clear();
        this.currentAd = null;
    }
}
