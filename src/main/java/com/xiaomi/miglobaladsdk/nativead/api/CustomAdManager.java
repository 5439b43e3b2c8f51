/*
 * Wraps one NativeAdManagerInternal, created in each constructor for a placement id, behind a
 * public API for custom native ads. Load, preload, readiness, ad lookup and cleanup calls are
 * forwarded to that internal manager, each behind a null check on it. Listener callbacks are
 * bridged by adapting a CustomAdManagerListener into a NativeAdManager.NativeAdManagerListener
 * that casts each INativeAd to ICustomAd. The only local state is adSize, set by setLoadConfig and
 * read by both getAdList overloads, so the load config has to be set before a list fetch for its
 * count to apply.
 */
package com.xiaomi.miglobaladsdk.nativead.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.adapter.RendererType;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

public class CustomAdManager {

    /**
     * 开发人员直接检查广告是否可用
     */
    public static final int READY_TYPE_DEVELOPER = 1;

    /**
     * Further ready types accepted by isAdReady; this class itself only ever passes
     * READY_TYPE_DEVELOPER.
     */
    public static final int READY_TYPE_INVOKE_SHOW = 2;
    public static final int READY_TYPE_CHECK = 3;
    private NativeAdManagerInternal internalManager = null;

    /**
     * Number of ads asked for by getAdList; starts at 1 and is overwritten with the bean's adSize
     * whenever setLoadConfig gets a non-null bean.
     */
    private int adSize = 1;

    public interface CustomAdManagerListener {

        // 广告被关闭
        void adDisliked(ICustomAd ad, int adIndex);

        // 广告被点击
        void adClicked(ICustomAd ad);

        // 广告曝光
        void adImpression(ICustomAd ad);

        // 广告加载失败
        void adFailedToLoad(int errorCode);
        // 广告加载成功
        void adLoaded();
    }

    /**
     * Constructor
     */
    public CustomAdManager(Context context, @NonNull String placementId) {
        this(context, placementId, null);
    }

    /**
     * Constructor
     *
     * @param sdkcfg      passed on to {@link #setLoadWhen(String)}
     */
    public CustomAdManager(Context context, @NonNull String placementId, String sdkcfg) {
        internalManager = new NativeAdManagerInternal(context, placementId);
        setLoadWhen(sdkcfg);
    }

    /**
     * Constructor and Register some default renderers for this SDK.
     *
     * @param sdkcfg              passed on to {@link #setLoadWhen(String)}
     */
    public CustomAdManager(Context context, @NonNull String placementId, boolean initDefaultRenderer, String sdkcfg) {
        internalManager = new NativeAdManagerInternal(context, placementId);
        // Each renderer class name from RendererType is instantiated through Commons.createObject
        // as an AdRenderer; a name for which that returns null is skipped, so the remaining
        // renderers are still registered.
        if (initDefaultRenderer) {
            Set<String> set = RendererType.getRendererClassNames();
            for (String className : set) {
                AdRenderer render = Commons.createObject(className, AdRenderer.class);
                if (render != null) {
                    internalManager.registerAdRenderer(render);
                }
            }
        }
        setLoadWhen(sdkcfg);
    }

    /**
     * Records the value as the internal manager's stats tag; the three- and four-argument
     * constructors both route sdkcfg through here, and a null value is passed on unchanged.
     */
    public void setLoadWhen(String loadWhen) {
        if (internalManager != null)
            internalManager.setStatsTag(loadWhen);
    }

    /**
     * Set CustomAdManager Listener
     */
    public void setNativeAdManagerListener(final CustomAdManagerListener listener) {

        if (internalManager != null) {
            // A new bridge object is passed to setListener on every call; a null listener is still
            // wrapped, and each callback then only writes a debug line when Logger2 is enabled.
            internalManager.setListener(new NativeAdManager.NativeAdManagerListener() {
                @Override
                public void adLoaded() {
                    if (listener != null) {
                        listener.adLoaded();
                    } else {
                        if (Logger2.isEnabled() && internalManager != null) {
                            internalManager.logDebug("callback adLoaded, listener is null");
                        }
                    }
                }

                @Override
                public void adImpression(INativeAd ad) {
                    if (listener != null) {
                        // The INativeAd from the internal manager is cast to ICustomAd, so ads
                        // reported through these callbacks must implement that interface.
                        listener.adImpression((ICustomAd) ad);
                    } else {
                        if (Logger2.isEnabled() && internalManager != null) {
                            internalManager.logDebug("callback adImpression, listener is null");
                        }
                    }
                }

                @Override
                public void adFailedToLoad(int errorCode) {
                    if (listener != null) {
                        listener.adFailedToLoad(errorCode);
                    } else {
                        if (Logger2.isEnabled() && internalManager != null) {
                            internalManager.logDebug("callback adFailedToLoad, listener is null");
                        }
                    }
                }

                @Override
                public void adDisliked(INativeAd ad, int adIndex) {
                    if (listener != null) {
                        listener.adDisliked((ICustomAd) ad, adIndex);
                    } else {
                        if (Logger2.isEnabled() && internalManager != null) {
                            internalManager.logDebug("callback adDisliked, listener is null");
                        }
                    }
                }

                @Override
                public void adClicked(INativeAd ad) {
                    if (listener != null) {
                        listener.adClicked((ICustomAd) ad);
                    } else {
                        if (Logger2.isEnabled() && internalManager != null) {
                            internalManager.logDebug("callback adClicked, listener is null");
                        }
                    }
                }
            });
        }
    }

    /**
     * If developer want to preload advertise resource before show if needed, invoke this method
     */
    public void preloadAd() {
        preloadAd(null);
    }

    /**
     * If developer want to preload advertise resource before show if needed, invoke this method
     */
    public void preloadAd(String userId) {
        // Preload and normal load share requestAd and differ only in the isPreload flag handed to
        // the internal manager's loadAd.
        requestAd(true, userId);
    }

    /**
     * Get advertise resource
     */
    public
    @Nullable
    ICustomAd getAd() {
        if (null == internalManager) {
            return null;
        }
        // Returns whatever the internal manager hands out, cast to ICustomAd; a null result passes
        // through the cast as null.
        INativeAd ad = internalManager.getNativeAd();
        return (ICustomAd) ad;
    }

    /**
     * Fetch the ad list on the UI thread
     */
    public List<INativeAd> getAdList() {

        // The lookup runs inside a Callable given to ThreadHelper.runOnUiThreadBlockingNoException
        // and asks for adSize ads, e.g. 3 after setLoadConfig with a bean whose adSize is 3.
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<List<INativeAd>>() {
            @Override
            public List<INativeAd> call() throws Exception {
                List<INativeAd> list = null;
                if (internalManager != null) {
                    list = internalManager.getAdList(adSize);
                }
                return list;
            }
        });
    }

    /**
     * If develop check by self, set this flag true
     *
     * @return true if got ad resource
     */
    public boolean isReady() {
        // Same check as isReady(String), but without first storing a view-when value.
        return checkReady(READY_TYPE_DEVELOPER);
    }

    /**
     * Load ads.
     */
    public void loadAd() {
        loadAd(null);
    }

    /**
     * Record the user action, then load ads.
     */
    public void loadAdWithUserAction(String userId) {
        // The userId is recorded only as the stats sub tag; the load itself is started with a null
        // userId, exactly as loadAd() does.
        if (internalManager != null) {
            internalManager.setStatsSubTag(userId);
        }
        loadAd(null);
    }

    /**
     * Get the ad view
     */
    @Nullable
    public AdView getAdView() {
        if (null == internalManager) {
            return null;
        }
        return internalManager.getAdView();
    }

    /**
     * Whether carousel mode is on
     */
    public boolean getIsCarousel() {
        if (internalManager != null) {
            // Carousel mode is reported from the internal manager's batch-mode flag; false when
            // there is no internal manager.
            return internalManager.isBatchMode();
        }
        return false;
    }

    /**
     * get isADPositionOpen
     *
     * @return the boolean result
     */
    public boolean isAdPositionOpen() {
        if (internalManager != null) {
            return internalManager.isOpen();
        }
        return false;
    }


    /**
     * If develop check by self, set this flag true
     *
     * @return true if got ad resource
     */
    public boolean isReady(String userId) {
        if (internalManager != null) {
            // The userId is stored as the view-when value before the readiness check, so the check
            // runs with it set.
            internalManager.setViewWhen(userId);
        }
        return checkReady(READY_TYPE_DEVELOPER);
    }

    /**
     * set the AD paid event listener
     */
    public void setOnAdPaidEventListener(OnAdPaidEventListener listener) {
        // A null listener is ignored here, so this method cannot clear a listener; destroyAd is
        // where null is passed.
        if(listener != null && internalManager != null) {
            internalManager.setPaidEventListener(listener);
        }
    }

    public void loadAd(String userId) {
        requestAd(false, userId);
    }

    public
    @Nullable
    ICustomAd getAd(String userId) {
        if (internalManager == null) {
            return null;
        }
        // Unlike getAd(), the lookup carries the userId as a view-when value.
        INativeAd ad = internalManager.getNativeAdWithViewWhen(userId);
        return (ICustomAd) ad;
    }

    /**
     * @return the extra info for the key
     */
    public String getExtraInfo(String key) {
        // Read from the ConfigManager singleton, so the answer does not depend on this manager's
        // placement.
        return ConfigManager.getInstance().getExtraInfo(key);
    }

    public List<INativeAd> getAdList(String userId) {
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<List<INativeAd>>() {
            @Override
            public List<INativeAd> call() throws Exception {
                List<INativeAd> list = null;
                if (internalManager != null) {
                    // Same as getAdList() but passes userId along with adSize; the anonymous
                    // Callable may capture the parameter because it is effectively final.
                    list = internalManager.getAdListWithViewWhen(adSize, userId);
                }
                return list;
            }
        });
    }

    /**
     * destroy
     */
    public void destroyAd() {
        if (internalManager != null) {
            // The paid-event listener is set to null ahead of destroy; this is the only place in
            // the class where null reaches setPaidEventListener.
            internalManager.setPaidEventListener(null);
            internalManager.destroy();
        }
    }

    private void requestAd(boolean isPreload, String userId) {
        if (internalManager == null) {
            return;
        }
        internalManager.loadAd(isPreload, userId);
    }

    /**
     * Readiness is decided wholly by the internal manager for the given ready type; without an
     * internal manager the answer is false.
     */
    private boolean checkReady(int type) {
        if (internalManager != null) {
            return internalManager.isAdReady(type);
        }
        return false;
    }

    /**
     * Set load ad config
     */
    @Deprecated
    public void setLoadParams(AdLoadParams bean) {

    }

    public void setLoadConfig(LoadConfigBean bean) {
        // A null bean leaves adSize at its previous value (1 if never set) but is still forwarded.
        // A bean built without setNativeAdSize carries 0, so getAdList would then ask for 0 ads.
        if (null != bean) {
            adSize = bean.adSize;
        }
        if (internalManager != null) {
            internalManager.setLoadConfig(bean);
        }
    }

    /**
     * @param disableAdType as the param
     */
    public void setDisableAdType(List<String> disableAdType) {
        if (internalManager != null) {
            // The list of ad type names is passed to addDisabledDsps unchanged.
            internalManager.addDisabledDsps(disableAdType);
        }
    }
}
