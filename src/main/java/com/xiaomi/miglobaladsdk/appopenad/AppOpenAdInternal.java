/*
 * Loads and shows app-open (splash) ads on top of NativeAdManagerInternal. requestAdSafely checks
 * splash mediation and stores the result in isMediationSplash; when the check fails, it reports
 * error 10019 to the listener instead of loading. showAd refuses to run unless a request has set
 * that flag. It takes the ready ad, keeps it in shownAd, and either launches OpenNativeAdActivity
 * for native ads or has the ad register itself for interaction. For native ads, an AdStateTracker
 * turns click, completion, skip and show-error events into close reports and AppOpenAdCallback
 * calls.
 */
package com.xiaomi.miglobaladsdk.appopenad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdManagerInternal;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.openad.AdStateListener;
import com.xiaomi.miglobaladsdk.internal.display.AdStateTracker;
import com.xiaomi.miglobaladsdk.internal.process.SplashMediationChecker;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;

import app.util4.Logger2;

class AppOpenAdInternal extends NativeAdManagerInternal {
    private AppOpenAdCallback callback;
    /**
     * Written by requestAdSafely, which loadAdAsync runs on an executor thread, and read by showAd
     * on the caller's thread. volatile makes the write visible across those threads.
     */
    private volatile boolean isMediationSplash;
    private INativeAd shownAd;
    /**
     * Set just before OpenNativeAdActivity starts. logEvent subtracts it from the close time to
     * get how long the ad was on screen.
     */
    private long showTimeMs;

    public AppOpenAdInternal(Context context, String positionId) {
        super(context, positionId);
    }

    public static AppOpenAdCallback getCallback(AppOpenAdInternal appOpenAdInternal) {
        return appOpenAdInternal.callback;
    }

    /**
     * Returns the same field as getNativeAdListener below.
     */
    public static NativeAdManager.NativeAdManagerListener getListener(AppOpenAdInternal appOpenAdInternal) {
        return appOpenAdInternal.nativeAdListener;
    }

    public static NativeAdManager.NativeAdManagerListener getNativeAdListener(AppOpenAdInternal appOpenAdInternal) {
        return appOpenAdInternal.nativeAdListener;
    }

    /**
     * The tracker below passes 0 for a skip, 1 for a completion and 2 for a click.
     */
    public static void reportEvent(AppOpenAdInternal appOpenAdInternal, int i, String str) {
        appOpenAdInternal.logEvent(i, str);
    }

    /**
     * Reports the elapsed milliseconds together with the event code and lid. For example, shown at
     * 1000 and closed at 4500 gives 3500.
     */
    private void logEvent(int i, String str) {
        reportOpenAdClose(System.currentTimeMillis() - this.showTimeMs, i, str);
    }

    /**
     * The lid is read only from BaseNativeAd instances and is null otherwise. That lid goes into
     * every close report the tracker sends.
     */
    private boolean showNativeAd(Activity activity, INativeAd iNativeAd) {
        String lid;
        AdStateTracker adStateTracker = new AdStateTracker(iNativeAd);
        if (iNativeAd instanceof BaseNativeAd) {
            lid = ((BaseNativeAd) iNativeAd).getLid();
        } else {
            lid = null;
        }
        adStateTracker.setStateListener(new AdStateListener() {
            @Override
            public void onAdClicked() {
                // A click is reported as a close. The callback then gets only onAdDismissed, with
                // no click call.
                AppOpenAdInternal.reportEvent(AppOpenAdInternal.this, 2, lid);
                if (AppOpenAdInternal.getCallback(AppOpenAdInternal.this) != null) {
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdDismissed();
                }
            }

            @Override
            public void onAdCompleted() {
                // The callback gets onAdCompleted first, then onAdDismissed.
                AppOpenAdInternal.reportEvent(AppOpenAdInternal.this, 1, lid);
                if (AppOpenAdInternal.getCallback(AppOpenAdInternal.this) != null) {
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdCompleted();
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdDismissed();
                }
            }

            @Override
            public void onAdShowError(String error) {
                if (AppOpenAdInternal.getCallback(AppOpenAdInternal.this) != null) {
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdShowError(error);
                }
            }

            @Override
            public void onAdSkipped() {
                AppOpenAdInternal.reportEvent(AppOpenAdInternal.this, 0, lid);
                if (AppOpenAdInternal.getCallback(AppOpenAdInternal.this) != null) {
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdSkipped();
                    AppOpenAdInternal.getCallback(AppOpenAdInternal.this).onAdDismissed();
                }
            }
        });
        // The timestamp is taken before the activity starts, so events raised during startup still
        // measure from the launch.
        this.showTimeMs = System.currentTimeMillis();
        try {
            // If the start throws, this returns false but leaves the tracker and shownAd in place.
            OpenNativeAdActivity.start(activity);
            return true;
        } catch (Exception e) {
            logWarning("showAd failed, can not start in this activity : " + e);
            return false;
        }
    }

    public void setCallback(AppOpenAdCallback appOpenAdCallback) {
        this.callback = appOpenAdCallback;
    }

    @Override
    public String getTag() {
        return AppOpenAdManager.TAG;
    }

    @Override
    public void requestAdSafely(boolean z) {
        // The flag is refreshed on every request. A request that fails the check also makes a
        // later showAd return false.
        this.isMediationSplash = SplashMediationChecker.isSplashMediation(this.appContext);
        if (!this.isMediationSplash) {
            logWarning("requestAd failed, Is No Mediation Splash");
            // Posted to the UI thread so the failure callback arrives there even when the request
            // runs on the executor.
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AppOpenAdInternal.getListener(AppOpenAdInternal.this) != null) {
                        AppOpenAdInternal.getNativeAdListener(AppOpenAdInternal.this).adFailedToLoad(10019);
                    }
                }
            });
            return;
        }
        // Splash mode is set only on the path that passed the check, before the parent performs
        // the load.
        setSplashMode(true);
        super.requestAdSafely(z);
    }

    @Override
    public void recycleAds() {
        super.recycleAds();
        INativeAd iNativeAd = this.shownAd;
        if (iNativeAd != null) {
            // Unregisters the view of the ad this class showed, after the parent has recycled its
            // own ads.
            iNativeAd.unregisterView();
            this.shownAd = null;
        }
    }

    public boolean showAd(Activity activity) {
        if (!this.isMediationSplash) {
            logWarning("showAd failed, Is No Mediation Splash");
            return false;
        }
        INativeAd nativeAd = getNativeAd();
        // shownAd is overwritten even with null, which drops any ad kept from an earlier show.
        this.shownAd = nativeAd;
        if (nativeAd == null) {
            logWarning("showAd failed, not ready");
            return false;
        }
        // The show time is stamped on the ad before the show path is chosen, so every path records
        // it.
        nativeAd.setShowTime(System.currentTimeMillis());
        try {
            boolean isNativeAd = nativeAd.isNativeAd();
            if (Logger2.isDebug()) {
                logDebug("showAd " + nativeAd.getAdTypeName() + "," + isNativeAd);
            }
            if (isNativeAd) {
                return showNativeAd(activity, nativeAd);
            }
            String adTypeName = nativeAd.getAdTypeName();
            // These ad types are shown from the given activity.
            if (!TextUtils.isEmpty(adTypeName) && (adTypeName.contains("uti") || adTypeName.contains("abi") || adTypeName.contains("azi") || adTypeName.contains("aziv") || adTypeName.contains("abo") || adTypeName.contains("mio") || adTypeName.contains("ydo") || adTypeName.contains("ydi") || adTypeName.contains("pgi") || adTypeName.contains("alo") || adTypeName.contains("pgo"))) {
                // A non-NativeAdWrapper of these types throws here; the catch below turns that into
                // false.
                return ((NativeAdWrapper) nativeAd).registerViewForInteraction(activity);
            }
            // Ads of any other type register with a null activity.
            return nativeAd.registerViewForInteraction(null);
        } catch (Exception e) {
            // Any failure, including a ClassCastException from the cast above, is recorded through
            // setExposeExtra and becomes false.
            setExposeExtra("showAd failed", e);
            return false;
        }
    }

    /**
     * Runs the load on the cached executor, off the caller's thread. Exceptions are caught by
     * LoggingRunnable.
     */
    public void loadAdAsync() {
        logDebug("requestAd async");
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(AppOpenAdManager.TAG, "requestAd") {
            @Override
            public void execute() {
                // The request runs with false, the same flag the caller never controls.
                AppOpenAdInternal.this.requestAdSafely(false);
            }
        });
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onAdDismissed(INativeAd iNativeAd) {
        // Clears shownAd after the parent handles the dismissal, so a later recycleAds does not
        // unregister that ad again.
        super.onAdDismissed(iNativeAd);
        this.shownAd = null;
    }
}
