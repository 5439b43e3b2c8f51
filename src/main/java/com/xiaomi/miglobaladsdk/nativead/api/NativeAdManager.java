/*
 * Public entry point for native ads on one placement. It wraps one internal manager built in the
 * constructor and hands loading, readiness checks, listener wiring and teardown to it. Requests go
 * through requestAd as a preload or a load, and may be tagged with a scene. Ads are then taken
 * with getAd or getAdList, which run the lookup on the UI thread and block the caller until it
 * returns. The adSize from the last non-null load config decides how many ads getAdList asks for,
 * and destroyAd detaches both listeners before it destroys the delegate.
 */
package com.xiaomi.miglobaladsdk.nativead.api;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.adapter.RendererType;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class NativeAdManager {
    /**
     * Readiness kinds passed to the delegate's isAdReady; both public isReady methods use only
     * READY_TYPE_DEVELOPER.
     */
    public static final int READY_TYPE_DEVELOPER = 1;
    public static final int READY_TYPE_INVOKE_SHOW = 2;
    public static final int READY_TYPE_CHECK = 3;

    /**
     * Delegate that does the real work; it is assigned once in the four-argument constructor,
     * which every other constructor chains to.
     */
    private NativeAdManagerInternal adDelegate = null;
    /**
     * Number of ads that getAdList asks for; it stays 1 until setLoadConfig receives a non-null
     * config.
     */
    private int adSize = 1;

    public NativeAdManager(Context context, String placeId) {
        this(context, placeId, false);
    }

    public NativeAdManager(Context context, String placeId, boolean registerRenderer) {
        this(context, placeId, registerRenderer,null);
    }
    public NativeAdManager(Context context, String placeId,String loadWhen){
        this(context, placeId, false,loadWhen);
    }

    public NativeAdManager(Context context, String placeId, boolean registerRenderer,String loadWhen) {
        Context appContext;
        // An Activity is swapped for its application context so the delegate never keeps a
        // reference to a screen; any other Context is used as given.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }
        adDelegate = new NativeAdManagerInternal(appContext, placeId);
        if (registerRenderer) {
            // create and register every known renderer class by name
            Set<String> rendererClassNames = RendererType.getRendererClassNames();
            for (String rendererClassName : rendererClassNames) {
                AdRenderer adRenderer = Commons.createObject(rendererClassName, AdRenderer.class);
                // Classes that createObject could not build come back as null and are skipped
                // instead of registered.
                if (null != adRenderer) {
                    adDelegate.registerAdRenderer(adRenderer);
                }
            }
        }
        // Runs only once the delegate exists, so a non-null loadWhen becomes its stats tag; the
        // shorter constructors pass null here.
        setLoadWhen(loadWhen);
    }

    private boolean isReadyType(int readyType) {
        if (adDelegate != null) {
            return adDelegate.isAdReady(readyType);
        }
        return false;
    }

    public void setLoadConfig(LoadConfigBean config) {
        // A null config leaves adSize as it was, but it is still forwarded to the delegate.
        if (config != null) {
            adSize = config.adSize;
        }
        if (adDelegate != null) {
            adDelegate.setLoadConfig(config);
        }
    }

    @Deprecated
    public void setLoadParams(AdLoadParams param) {

    }

    public void setLoadWhen(String loadWhen){
        if (adDelegate != null) {
            adDelegate.setStatsTag(loadWhen);
        }
    }

    public void setNativeAdManagerListener(NativeAdManagerListener adListener) {
        if (adDelegate != null) {
            adDelegate.setListener(adListener);
        }
    }

    public boolean isReady() {
        return isReadyType(READY_TYPE_DEVELOPER);
    }

    public void registerAdRenderer(AdRenderer adRenderer) {
        adDelegate.registerAdRenderer(adRenderer);
    }

    public void preloadAd() {
        requestAd(true, null);
    }

    public void loadAd() {
        requestAd(false, null);
    }

    public void loadAd(String scene) {
        requestAd(false, scene);
    }

    public void loadAdWithUserAction(String eventType) {
        if (adDelegate != null) {
            // The event type is stored as the stats sub-tag before a normal, non-preload request
            // with no scene is made.
            adDelegate.setStatsSubTag(eventType);
        }
        requestAd(false, null);
    }

    public void preloadAd(String scene) {
        requestAd(true, scene);
    }

    /**
     * Shared path for every load and preload call: isPreload tells preloadAd apart from loadAd,
     * and scene is null for the variants that take no scene.
     */
    private void requestAd(boolean isPreload, String scene) {
        if (adDelegate != null) {
            adDelegate.loadAd(isPreload, scene);
        }
    }

    public void destroyAd() {
        // Clears the load listener through the public setter, then the paid-event listener, and
        // only then destroys the delegate.
        setNativeAdManagerListener(null);
        if (adDelegate != null) {
            adDelegate.setPaidEventListener((OnAdPaidEventListener) null);
            adDelegate.destroy();
        }
    }

    public void setOnAdPaidEventListener(OnAdPaidEventListener listener) {
        // A null listener is ignored here, so destroyAd is the only way the paid-event listener
        // gets cleared.
        if (listener != null && adDelegate != null) {
            adDelegate.setPaidEventListener(listener);
        }
    }

    public INativeAd getAd() {
        // The delegate lookup runs on the UI thread while the calling thread waits for its result.
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<INativeAd>() {
            @Override
            public INativeAd call() {
                return adDelegate != null ? adDelegate.getNativeAd() : null;
            }
        });
    }

    public List<INativeAd> getAdList() {
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<List<INativeAd>>() {
            @Override
            public List<INativeAd> call() throws Exception {
                // Asks for adSize ads: 1 by default, or the count from the last non-null load
                // config.
                return adDelegate != null ? adDelegate.getAdList(adSize) : null;
            }
        });
    }

    public AdView getAdView() {
        if (adDelegate != null) {
            return adDelegate.getAdView();
        }
        return null;
    }

    public boolean isReady(String scene) {
        if (adDelegate != null) {
            // Stores the scene as the delegate's view-when value before the check, so unlike
            // isReady() this call changes delegate state.
            adDelegate.setViewWhen(scene);
        }
        return isReadyType(READY_TYPE_DEVELOPER);
    }

    public INativeAd getAd(String scene) {
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<INativeAd>() {
            @Override
            public INativeAd call() {
                return adDelegate != null ? adDelegate.getNativeAdWithViewWhen(scene) : null;
            }
        });
    }

    public List<INativeAd> getAdList(String scene) {
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<List<INativeAd>>() {
            @Override
            public List<INativeAd> call() throws Exception {
                return adDelegate != null ? adDelegate.getAdListWithViewWhen(adSize, scene) : null;

            }
        });
    }

    public String getExtraInfo(String key) {
        // Reads from the ConfigManager singleton and not from the delegate, so the answer does not
        // depend on this placement.
        return ConfigManager.getInstance().getExtraInfo(key);
    }

    public boolean isAdPositionOpen() {
        return adDelegate != null ? adDelegate.isOpen() : false;
    }

    public void setDisableAdType(List<String> adSources) {
        if (null != adDelegate) {
            adDelegate.addDisabledDsps(adSources);
        }
    }

    public boolean getIsCarousel() {
        return adDelegate != null ? adDelegate.isBatchMode() : false;
    }

    /**
     * Callbacks that the delegate reports to the listener set through setNativeAdManagerListener;
     * adFailedToLoad carries an integer code.
     */
    public interface NativeAdManagerListener {

        void adLoaded();

        void adFailedToLoad(int code);

        void adImpression(INativeAd ad);

        void adClicked(INativeAd ad);

        void adDisliked(INativeAd ad, int feedbackIndex);
    }

    public interface NativeAdListManagerListener extends NativeAdManagerListener {

        /**
         * Overload that the list form of the listener adds next to the inherited adLoaded(), with
         * an int count.
         */
        void adLoaded(int count);
    }
}
