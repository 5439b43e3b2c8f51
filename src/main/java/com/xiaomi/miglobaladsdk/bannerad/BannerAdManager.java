/*
 * Manages banner ads on top of a BannerAdManagerInternal. Callers add one or more BannerAdSize
 * values, then load; the sizes travel as the "banner_ad_sizes" exposure extra. A loaded ad is
 * shown either in a caller's container or in a FrameLayout this manager owns, which is added to an
 * activity's content at a gravity and margin computed by NotchUtils. Listener events go to the
 * BannerAdCallback, or are only debug-logged when none is set.
 */
package com.xiaomi.miglobaladsdk.bannerad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.internal.util.NotchUtils;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BannerAdManager implements NativeAdManager.NativeAdManagerListener {

    public static final String TAG = "BannerAdManager";
    private BannerAdManagerInternal mBannerAdManagerInternal;
    private BannerAdCallback mBannerAdCallback;

    /**
     * One FrameLayout per manager, reused by every showAd(Activity) call; hideBannerAd empties it
     * but leaves it attached.
     */
    private ViewGroup viewGroup;

    /**
     * Starts empty; loadInternal refuses to request while it is null or empty.
     */
    private List<BannerAdSize> mBannerSizes;

    public BannerAdManager(Context context, String corpId) {
        this(context, corpId, null);
    }

    public BannerAdManager(Context context, String corpId, String when) {
        viewGroup = new FrameLayout(context);
        mBannerAdManagerInternal = new BannerAdManagerInternal(context, corpId);
        mBannerAdManagerInternal.setListener(this);
        mBannerAdManagerInternal.setExposeExtra("is_banner", true);
        mBannerSizes = new ArrayList<>();
        setLoadWhen(when);
    }


    /**
     * Passes the type number through; false only without an internal manager.
     */
    private boolean isReady(int type) {
        if (mBannerAdManagerInternal != null) {
            return mBannerAdManagerInternal.isAdReady(type);
        }
        return false;
    }

    public boolean isAdPositionOpen() {
        if (mBannerAdManagerInternal != null) {
            return mBannerAdManagerInternal.isOpen();
        }
        return false;
    }

    /**
     * Stored as the "support_webview" exposure extra on the internal manager.
     */
    public void setIsWebViewBannerSupported(boolean isWebViewBannerSupported) {
        mBannerAdManagerInternal.setExposeExtra("support_webview", isWebViewBannerSupported);
    }

    public boolean isReady() {
        return isReady(1);
    }

    public boolean isReady(String when) {
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setViewWhen(when);
        }
        return isReady();
    }

    /**
     * A null callback makes later events only debug-logged; destroyAd uses this.
     */
    public void setBannerAdCallback(BannerAdCallback callback) {
        mBannerAdCallback = callback;
        mBannerAdManagerInternal.setExtraObject(callback);
    }

    public void loadAd() {
        loadInternal(false);
    }

    /**
     * With no sizes it logs an error and returns: no request is made and no listener method is
     * called from here.
     */
    private void loadInternal(boolean autoShow) {

        if (mBannerSizes == null || mBannerSizes.size() == 0) {
            Logger2.e(TAG, "Please setAdSize or setAdSizeList!");
            return;
        }
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setExposeExtra("banner_ad_sizes", mBannerSizes);
            mBannerAdManagerInternal.requestAdSafely(autoShow);
        }
    }

    /**
     * Appends, so sizes build up across calls and duplicates are kept.
     */
    public void setBannerSize(BannerAdSize bannerAdSize) {
        mBannerSizes.add(bannerAdSize);
    }

    /**
     * Replaces the list with the caller's own list object, so later setBannerSize calls add to
     * that list.
     */
    public void setBannerSizeList(List<BannerAdSize> sizeList) {
        mBannerSizes = sizeList;
    }

    /**
     * Without a callback the event is lost; it is logged only when debug logging is on.
     */
    @Override
    public void adClicked(INativeAd nativeAd) {
        if (null != mBannerAdCallback) {
            mBannerAdCallback.adClicked(nativeAd);
        } else if (Logger2.isDebugEnabled()) {
            if (mBannerAdManagerInternal != null) {
                mBannerAdManagerInternal.logDebug("callback adClicked failed, BannerAdCallback is null");
            }
        }
    }

    @Override
    public void adDisliked(INativeAd nativeAd, int dislikeReason) {
        if (null != mBannerAdCallback) {
            mBannerAdCallback.adDisliked(nativeAd, dislikeReason);
        } else if (Logger2.isDebugEnabled()) {
            if (mBannerAdManagerInternal != null) {
                mBannerAdManagerInternal.logDebug("callback adDisliked failed, BannerAdCallback is null");
            }
        }
    }

    @Override
    public void adFailedToLoad(int errorCode) {
        if (null != mBannerAdCallback) {
            mBannerAdCallback.adFailedToLoad(errorCode);
        } else if (Logger2.isDebugEnabled()) {
            if (mBannerAdManagerInternal != null) {
                mBannerAdManagerInternal.logDebug("callback adFailedToLoad failed, BannerAdCallback is null");
            }
        }
    }

    @Override
    public void adImpression(INativeAd nativeAd) {
        if (null != mBannerAdCallback) {
            mBannerAdCallback.adImpression(nativeAd);
        } else if (Logger2.isDebugEnabled()) {
            if (mBannerAdManagerInternal != null) {
                mBannerAdManagerInternal.logDebug("callback adImpression failed, BannerAdCallback is null");
            }
        }
    }

    @Override
    public void adLoaded() {
        if (null != mBannerAdCallback) {
            mBannerAdCallback.adLoaded();
        } else if (Logger2.isDebugEnabled()) {
            if (mBannerAdManagerInternal != null) {
                mBannerAdManagerInternal.logDebug("callback adLoaded failed, BannerAdCallback is null");
            }
        }
    }

    /**
     * The callback is cleared first, so events arriving during or after destroy are not forwarded.
     */
    public void destroyAd() {
        setBannerAdCallback(null);
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setPaidEventListener(null);
            mBannerAdManagerInternal.destroy();
        }

    }

    public void loadAdWithUserAction(String clickId) {
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setStatsSubTag(clickId);
        }
        loadAd();
    }

    public void setLoadConfig(LoadConfigBean loadConfig) {
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setLoadConfig(loadConfig);
        }

    }

    public void setLoadWhen(String when) {
        if (mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setStatsTag(when);
        }
    }

    public void setOnAdPaidEventListener(OnAdPaidEventListener adPaidEventListener) {
        if (adPaidEventListener != null && mBannerAdManagerInternal != null) {
            mBannerAdManagerInternal.setPaidEventListener(adPaidEventListener);
        }
    }

    /**
     * reportShow runs before the show attempt, even when showAdInView then returns false for a
     * missing ad.
     */
    public boolean showAd(ViewGroup container) {
        if (mBannerAdManagerInternal == null) {
            return false;
        }
        mBannerAdManagerInternal.reportShow();
        return mBannerAdManagerInternal.showAdInView(container);
    }

    /**
     * The layout params are built on the calling thread and the display work is posted to the UI
     * thread; true only means the work was posted, and the result of showAdInView is dropped. A
     * null activity gives false.
     */
    public boolean showAd(Activity activity, int gravity, int marginX, int marginY) {
        if (activity == null) {
            Logger2.e(TAG, "Activity Is Null");
            return false;
        }
        final FrameLayout.LayoutParams layoutParams = NotchUtils.createLayoutParams(activity, gravity, marginX, marginY);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewGroup.setLayoutParams(layoutParams);
                //活动内第二次展示先从容器内删除
                ViewGroup parentView = (ViewGroup) viewGroup.getParent();
                // Android throws IllegalStateException when adding a view that already has a
                // parent, so a banner shown before in any activity is detached here.
                if(parentView!=null) {
                    parentView.removeView(viewGroup);
                }
                activity.addContentView(viewGroup,layoutParams);
                mBannerAdManagerInternal.showAdInView(viewGroup);
            }
        });
        return true;

    }

    /**
     * Only the child views are removed; the host FrameLayout stays in the activity content and the
     * internal manager is not called.
     */
    public void hideBannerAd(Activity activity) {
        if (activity == null) {
            Logger2.e(TAG,"Activity Is Null");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(viewGroup!=null){
                    viewGroup.removeAllViews();
                }
            }
        });
    }
}
