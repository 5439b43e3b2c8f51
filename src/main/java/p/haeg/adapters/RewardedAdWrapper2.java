/*
 * Wraps a MAX rewarded ad and holds the state that its RewardedAdListener reads and writes: the
 * display and hide flags, the last shown ad, the click time and the adapter. attachRevenueListener
 * finds the SDK's ad implementation by reflection, keeps its existing revenue listener and
 * installs internalRevenueListener, which publishes a revenue event and then forwards to the kept
 * listener. reload clears the per-display state. onBlockReasons reports a hide to the mediation
 * adapter listener and then runs the wrapper's own hide path through notifyAdHidden.
 */
package p.haeg.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.util.ResultMapper;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.impl.mediation.ads.MaxRewardedAdImpl;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public class RewardedAdWrapper2 extends AbstractAdHandler<MaxRewardedAd>  {

    /**
     * Replaced on construction and again on each refreshCallbacks.
     */
    public RewardedConfigHolder rewardedAdapter;
    // The reward interceptor of the last revenue report (RewardedAdListener sets it).
    public MaxRewardInterceptor adInterceptor;
    /**
     * Cleared by reload. The revenue flag is never cleared in this class, so the listener swap
     * runs at most once per wrapper.
     */
    public final AtomicBoolean hiddenHandled = new AtomicBoolean(false);
    public final AtomicBoolean revenueListenerAttached = new AtomicBoolean(false);
    public final AtomicBoolean displayed = new AtomicBoolean(false);

    /**
     * Set to construction time, so a click within 200 ms of creating the wrapper is ignored.
     */
    public long lastClickTime;
    public final MaxRewardedAdListener externalListener;
    public WeakReference<MaxAd> lastShownAd = null;

    public RewardedAdWrapper2(@NonNull MediationParams params) {
        super(params);
        initRewardedAdapter();
        // The params listener must be a MaxRewardedAdListener, or this cast throws
        // ClassCastException.
        externalListener = (MaxRewardedAdListener) params.getAdListener();
        prepareAd();
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Field initializers run right after the base constructor and before the rest of the
     * constructor body, so this exists before prepareAd is called.
     */
    public final MaxRewardedAdListener rewardedListener = new RewardedAdListener(this);



    /**
     * Null until attachRevenueListener reads the SDK's own listener.
     */
    public MaxAdRevenueListener adRevenueListener;

    public final MaxAdRevenueListener internalRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(@NonNull MaxAd maxAd) {
            if (actionQueue != null) {
                // The revenue event is published before the kept listener is called.
                actionQueue.publish(AdEvent2.ON_REVENUE_EXTRACTED, MaxAdHelper.INSTANCE.buildRevenueJson(maxAd));
            }
            if (adRevenueListener != null) {
                adRevenueListener.onAdRevenuePaid(maxAd);
            }
        }
    };

    @Override
    public void reload() {
        super.reload();
        if (adRef != null && adRef.get() != null) {
            // Puts the kept SDK listener back on the ad, or null if none was found.
            adRef.get().setRevenueListener(adRevenueListener);
        }
        hiddenHandled.set(false);
        displayed.set(false);
        if (lastShownAd != null) lastShownAd.clear();
        lastShownAd = null;
    }

    public final void attachRevenueListener() {
        if (revenueListenerAttached.get() || adRef == null || adRef.get() == null)
            return;
        // The flag is set before the lookup, so a failed lookup is not tried again.
        revenueListenerAttached.set(true);
        // Checking the class by name first avoids a NoClassDefFoundError when that implementation
        // class is absent.
        if (ClassUtils.isClassAvailable("com.applovin.impl.mediation.ads.MaxRewardedAdImpl")) {
            MaxRewardedAdImpl adImpl =
                    ReflectionUtils.findInstance(
                            MaxRewardedAdImpl.class,
                            adRef.get(),
                            0);
            if (adImpl != null) {
                // Keep the SDK's own revenue listener so revenue callbacks can be forwarded to it
                adRevenueListener =
                        ReflectionUtils2.getFieldValue(
                                adImpl,
                                "revenueListener",
                                2,
                                MaxAdRevenueListener.class);
                // Installs the internal listener on both the public ad and its implementation
                // object.
                adRef.get().setRevenueListener(internalRevenueListener);
                adImpl.setRevenueListener(internalRevenueListener);
            }
        }
    }

    @Override
    public void refreshCallbacks() {
        super.refreshCallbacks();
        initRewardedAdapter();
    }

    @Override
    public void addBlockingAction() {
        // Both force-close events map to the same ResultMapper built with this wrapper and 12.
        actions.add(new EventBusParams(AdEvent2.BEFORE_AD_FORCE_CLOSED_TIME_LIMIT, new ResultMapper(this, 12)));
        actions.add(new EventBusParams(AdEvent2.BEFORE_AD_FORCE_CLOSED_CLICK_THRESHOLD, new ResultMapper(this, 12)));
    }

    public final void initRewardedAdapter() {
        rewardedAdapter =
                (RewardedConfigHolder)
                        AdapterManager.defaultInstance()
                                .getAdapter(AdSdk.APPLOVIN, AdFormat.REWARDED);
    }

    @Override
    @Nullable
    public Object getAdPayload() {
        // The payload is the internal rewarded listener.
        return rewardedListener;
    }

    @NonNull
    public AdInfo2 buildAdInfo(
            @NonNull MaxRewardedAd ad,
            String defaultValue,
            Object arg
    ) {
        // Also stores the ad unit id on the wrapper. defaultValue and arg are ignored.
        adUnitId = ad.getAdUnitId();
        return new AdInfo2(AdSdk.MAX, ad, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public Unit onBlockReasons(@Nullable AdBlockReason[] adBlockReasons) {
        // After the base handling, the hide runs only when the adapter listener class exists.
        // notifyAdHidden then does nothing unless the ad is displayed.
        super.onBlockReasons(adBlockReasons);
        if (ClassUtils.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener")) {
            MaxRewardedAdapterListener listener =
                    ReflectionUtils.findKeyedInstance(
                            AdObjectType.APPLOVIN_REWARDED_ADAPTER_LISTENER,
                            MaxRewardedAdapterListener.class,
                            adRef.get(),
                            4);
            if (listener != null) {
                listener.onRewardedAdHidden();
            }
            notifyAdHidden();
        }
        return Unit.INSTANCE;
    }

    public final Unit onRevenueRecorded(@Nullable Object error) {
        // The error argument is ignored.
        MaxAdHelper.INSTANCE.injectEnumConstant(adRef.get(), 0);
        return Unit.INSTANCE;
    }

    @Override
    public void onBeforeLoad() {
    }

    @Override
    public void attachFullScreenCallback() {
    }

    public final void notifyAdHidden() {
        // Does nothing when the ad is not displayed or the last shown ad has been collected. The
        // guard in onAdHidden keeps a repeated call from handling the hide twice.
        if (!displayed.get()) return;
        if (lastShownAd != null && lastShownAd.get() != null) {
            rewardedListener.onAdHidden(lastShownAd.get());
        }
    }
}
