/*
 * Public entry point for app-open ads. The constructor creates one AppOpenAdInternal, registers
 * this manager as its listener and registers every AdRenderer it can build. Load, show, readiness,
 * recycle and configuration calls are forwarded to that internal object, and each is guarded
 * against its absence. Listener events coming back are passed to the AppOpenAdCallback through its
 * InterstitialAdCallback methods; with no callback set, debug builds only log. destroyAd clears
 * the callback and the paid listener before destroying the internal object.
 */
package com.xiaomi.miglobaladsdk.appopenad;

import android.app.Activity;
import android.content.Context;

import com.mi.globalminusscreen.devmode.TaggedCallback;
import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.openad.RendererType;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.interstitialad.InterstitialAdCallback;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.util.Set;
import java.util.concurrent.Callable;

public class AppOpenAdManager implements NativeAdManager.NativeAdManagerListener {
    public static final String TAG = "AppOpenAdManager";
    private AppOpenAdCallback mAppOpenAdCallback;
    /**
     * Assigned once in the three-argument constructor and never reassigned in this class.
     */
    private AppOpenAdInternal mAppOpenAdManagerInternal;

    /**
     * Delegates with a null loadWhen, so the internal stats tag is set to null.
     */
    public AppOpenAdManager(Context context, String positionId) {
        this(context, positionId, null);
    }

    /**
     * The int is passed straight to isAdReady. isReady() uses 1 and showAd uses 2.
     */
    private boolean isReady(int i) {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            return appOpenAdInternal.isAdReady(i);
        }
        return false;
    }

    // Called by the dismissed listener set up in adImpression for rewarded video ads.
    public static void dispatchAdDismissed(AppOpenAdManager appOpenAdManager, NativeAdWrapper reportableAd, INativeAd iNativeAd) {
        appOpenAdManager.notifyAdDismissed(reportableAd, iNativeAd);
    }

    /**
     * The user callback runs first. The wrapper's dismissed listener is then removed, so one
     * registration produces at most one dismissal.
     */
    private void notifyAdDismissed(NativeAdWrapper reportableAd, INativeAd iNativeAd) {
        InterstitialAdCallback interstitialAdCallback = this.mAppOpenAdCallback;
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdDismissed();
        }
        reportableAd.setOnAdDismissedListener((INativeAd.IOnAdDismissedListener) null);
    }

    @Override
    public void adClicked(INativeAd iNativeAd) {
        InterstitialAdCallback interstitialAdCallback = this.mAppOpenAdCallback;
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdClicked();
        } else if (Logger2.isDebug()) {
            AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
            if (appOpenAdInternal != null) {
                appOpenAdInternal.logDebug("callback adClicked failed, AppOpenAdCallback is null");
            }
        }
    }

    @Override
    public void adDisliked(INativeAd iNativeAd, int i) {
    }

    @Override
    public void adFailedToLoad(int i) {
        InterstitialAdCallback interstitialAdCallback = this.mAppOpenAdCallback;
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdLoadedFailed(i);
        } else if (Logger2.isDebug()) {
            AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
            if (appOpenAdInternal != null) {
                appOpenAdInternal.logDebug("callback adFailedToLoad failed, AppOpenAdCallback is null");
            }
        }
    }

    @Override
    public void adImpression(INativeAd iNativeAd) {
        // Interstitial types return without onAdDisplayed. A rewarded-video NativeAdWrapper first
        // gets a dismissed listener and then onAdDisplayed. A null ad, a null type name or any
        // other type goes straight to onAdDisplayed.
        if (this.mAppOpenAdCallback != null) {
            String adTypeName = iNativeAd == null ? null : iNativeAd.getAdTypeName();
            if (adTypeName != null) {
                if (Const.isInterstitialAdType(adTypeName)) {
                    return;
                } else if (Const.isRewardedVideoAdType(adTypeName) && (iNativeAd instanceof NativeAdWrapper)) {
                    NativeAdWrapper reportableAd = (NativeAdWrapper) iNativeAd;
                    reportableAd.setOnAdDismissedListener(new TaggedCallback(3, this, reportableAd));
                }
            }
            this.mAppOpenAdCallback.onAdDisplayed();
        } else if (Logger2.isDebug()) {
            AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
            if (appOpenAdInternal != null) {
                appOpenAdInternal.logDebug("callback adImpression failed, AppOpenAdCallback is null");
            }
        }
    }

    @Override
    public void adLoaded() {
        InterstitialAdCallback interstitialAdCallback = this.mAppOpenAdCallback;
        if (interstitialAdCallback != null) {
            interstitialAdCallback.onAdLoaded();
        } else if (Logger2.isDebug()) {
            AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
            if (appOpenAdInternal != null) {
                appOpenAdInternal.logDebug("callback adLoaded failed, AppOpenAdCallback is null");
            }
        }
    }

    public void destroyAd() {
        // Clearing through setAppOpenAdCallback also clears the internal callback and extra
        // object. That happens before destroy, so no callback is reached afterwards.
        setAppOpenAdCallback(null);
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            appOpenAdInternal.setPaidEventListener((OnAdPaidEventListener) null);
            this.mAppOpenAdManagerInternal.destroy();
        }
    }

    public INativeAd getAd() {
        // Runs the lookup on the UI thread and blocks the caller until it returns.
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<INativeAd>() {
            @Override
            public INativeAd call() {
                if (AppOpenAdManager.this.mAppOpenAdManagerInternal != null) {
                    return AppOpenAdManager.this.mAppOpenAdManagerInternal.getNativeAd();
                }
                return null;
            }
        });
    }

    public String getAdType() {
        NativeAdManagerInternal nativeAdManagerInternal;
        // Returns null when there is no internal object, otherwise whatever getReadyDsp reports.
        return (nativeAdManagerInternal = this.mAppOpenAdManagerInternal) == null ? null : nativeAdManagerInternal.getReadyDsp();
    }

    public boolean isAdPositionOpen() {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            return appOpenAdInternal.isOpen();
        }
        return false;
    }

    public boolean isReady() {
        // Checks readiness with mode 1, unlike showAd, which checks with mode 2.
        return isReady(1);
    }

    public void loadAd() {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            // Returns at once because the load runs on an executor. The outcome arrives later
            // through adLoaded or adFailedToLoad.
            appOpenAdInternal.loadAdAsync();
        }
    }

    public void loadAdWithUserAction(String action) {
        NativeAdManagerInternal nativeAdManagerInternal = this.mAppOpenAdManagerInternal;
        if (nativeAdManagerInternal != null) {
            // The action is recorded as the stats sub-tag before the load starts, so it applies to
            // this request.
            nativeAdManagerInternal.setStatsSubTag(action);
        }
        loadAd();
    }

    public void recycleAd() {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            appOpenAdInternal.recycleAds();
        }
    }

    public void setAppOpenAdCallback(AppOpenAdCallback appOpenAdCallback) {
        this.mAppOpenAdCallback = appOpenAdCallback;
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            // The same callback becomes the internal object's extra object and its own callback.
            // The internal callback receives the native-ad state events, while this manager's
            // field receives the listener events.
            appOpenAdInternal.setExtraObject(appOpenAdCallback);
            this.mAppOpenAdManagerInternal.setCallback(appOpenAdCallback);
        }
    }

    public void setLoadConfig(LoadConfigBean loadConfigBean) {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            appOpenAdInternal.setLoadConfig(loadConfigBean);
        }
    }

    public void setLoadWhen(String loadWhen) {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            appOpenAdInternal.setStatsTag(loadWhen);
        }
    }

    public void setOnAdPaidEventListener(OnAdPaidEventListener onAdPaidEventListener) {
        // A null listener is ignored here, so an existing paid listener stays set. Only destroyAd
        // clears it.
        if (onAdPaidEventListener != null) {
            AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
            if (appOpenAdInternal != null) {
                appOpenAdInternal.setPaidEventListener(onAdPaidEventListener);
            }
        }
    }

    /**
     * The show is reported before the type-2 readiness check. Returns false when not ready.
     */
    public boolean showAd(Activity activity) {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            appOpenAdInternal.reportShow();
        }
        // Once this passes, the internal object is known to be non-null, so showAd is called on it
        // without a check.
        if (isReady(2)) {
            return this.mAppOpenAdManagerInternal.showAd(activity);
        }
        return false;
    }

    public AppOpenAdManager(Context context, String positionId, String loadWhen) {
        // The listener is set before setLoadWhen and before the renderers are registered, so the
        // internal object reports to this manager from the start.
        AppOpenAdInternal appOpenAdInternal = new AppOpenAdInternal(context, positionId);
        this.mAppOpenAdManagerInternal = appOpenAdInternal;
        appOpenAdInternal.setListener(this);
        setLoadWhen(loadWhen);
        // Each listed class name is instantiated through Commons.createObject. Any name that
        // yields null is skipped, and the rest are registered in the order the set returns them.
        for (String className : (Set<String>) RendererType.getClassNames()) {
            AdRenderer adRenderer = Commons.createObject(className, AdRenderer.class);
            if (adRenderer != null) {
                this.mAppOpenAdManagerInternal.registerAdRenderer(adRenderer);
            }
        }
    }

    public boolean isReady(String viewTime) {
        AppOpenAdInternal appOpenAdInternal = this.mAppOpenAdManagerInternal;
        if (appOpenAdInternal != null) {
            // The view time is recorded first, then readiness is checked with mode 1.
            appOpenAdInternal.setViewWhen(viewTime);
        }
        return isReady();
    }

    public INativeAd getAd(final String tag) {
        return ThreadHelper.runOnUiThreadBlockingNoException(new Callable<INativeAd>() {
            @Override
            public INativeAd call() {
                if (AppOpenAdManager.this.mAppOpenAdManagerInternal != null) {
                    // Same as getAd(), except that the tag is passed along as the view time for
                    // the lookup.
                    return AppOpenAdManager.this.mAppOpenAdManagerInternal.getNativeAdWithViewWhen(tag);
                }
                return null;
            }
        });
    }
}
