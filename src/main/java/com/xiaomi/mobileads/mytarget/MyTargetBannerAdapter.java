/*
 * Wraps a myTarget banner view so the host framework's NativeAdAdapter can load and show it.
 * loadNativeAd checks the extras and copies consent, GAID, requested sizes and bid payload into
 * adapter fields. It maps the first requested size to a MyTargetView size, then builds the inner
 * MyTargetBannerAd, whose constructor starts the request at once. The inner ad reads those adapter
 * fields and reports load, failure, click and impression back through the adapter's notify
 * methods. registerViewForInteraction then places the banner into a container that the adapter and
 * the ad both track.
 */
package com.xiaomi.mobileads.mytarget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetPrivacy;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;

import java.util.List;
import java.util.Map;

import app.util4.Logger2;

public class MyTargetBannerAdapter extends NativeAdAdapter {

    private static final String TAG = "MyTargetBannerAdapter";
    /**
     * Slot id as a string; it is parsed to an int only inside MyTargetBannerAd, so a missing or
     * non-numeric value surfaces there as an exception caught by loadNativeAd.
     */
    private String mPlacementId;
    private Context mContext;
    private String mPayLoad;
    /**
     * Reset to null on every load and passed to myTarget as the advertising_id custom param,
     * including when it is null.
     */
    private String mGaid;
    private List<BannerAdSize> mBannerSizes;
    /**
     * Container currently hosting the banner; set by registerViewForInteraction, and emptied and
     * cleared by unregisterView or removeAdapterListener.
     */
    private ViewGroup mContainerView;
    private Map<String, Object> mExtras;

    private static final int MIN_BANNER_HEIGHT_DP = 50;
    private static final float MIN_BANNER_PROPORTION = 0.75F;

    /**
     * A null context, or one whose application context is null, is returned unchanged, so null
     * still reaches the null check in loadNativeAd.
     */
    private Context getApplicationContext(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    /**
     * Exact 300x250, 728x90 and 320x50 map to fixed formats. Any other size needs a positive
     * width, a height of at least MIN_BANNER_HEIGHT_DP and a height under 0.75 of the width to
     * become an adaptive size for the current orientation. Anything else returns null, which fails
     * the load. Example: 360x60 passes (60 >= 50, 60 < 270), while 300x300 fails because 300 is
     * not below 225.
     */
    private MyTargetView.AdSize getSupportedAdSize(BannerAdSize bannerAdSize, Context context) {
        int bannerSize = bannerAdSize.getHeight();
        int width = bannerAdSize.getWidth();
        MyTargetView.AdSize adSize;
        if (width == 300 && bannerSize == 250) {
            adSize = MyTargetView.AdSize.ADSIZE_300x250;
        } else if (width == 728 && bannerSize == 90) {
            adSize = MyTargetView.AdSize.ADSIZE_728x90;
        } else if (width == 320 && bannerSize == 50) {
            adSize = MyTargetView.AdSize.ADSIZE_320x50;
        } else if (width > 0 && bannerSize >= MIN_BANNER_HEIGHT_DP && bannerSize < width * MIN_BANNER_PROPORTION) {
            adSize = MyTargetView.AdSize.getAdSizeForCurrentOrientation(width, bannerSize, context);
        } else {
            adSize = null;
        }
        return adSize;
    }

    @Override
    public void loadNativeAd(Context context, Map<String, Object> extras) {
        // Stored before validation, so these fields reflect the latest call even when it fails.
        mContext = getApplicationContext(context);
        mExtras = extras;
        if (!extrasAreValid(extras)) {
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        if (context == null) {
            Logger2.i(TAG, "context is null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }
        // When the key is absent, setUserConsent is not called at all for this load.
        if (extras.containsKey("is_non_personalized_ad")) {
            boolean isNonPersonalizedAd =
                    (boolean) mExtras.get("is_non_personalized_ad");
            Logger2.b(TAG, "isNonPersonalizedAd: " + isNonPersonalizedAd);
            // mytarget SDK接口使用说明：向服务器提交用户对隐私数据访问同意
            MyTargetPrivacy.setUserConsent(!isNonPersonalizedAd);
        }
        mPlacementId = (String) mExtras.get("placementid");

        mGaid = null;
        if (mExtras.containsKey("extra_gaid")) {
            try {
                mGaid = (String) mExtras.get("extra_gaid");
            } catch (Exception e) {
                Logger2.f(TAG, "Get gaid exception", e);
            }
        }

        // Reset on each call so a size list from an earlier load is never reused.
        mBannerSizes = null;
        if (mExtras.containsKey("banner_ad_sizes")) {
            mBannerSizes = (List<BannerAdSize>) mExtras.get("banner_ad_sizes");
        }
        if (mBannerSizes == null || mBannerSizes.isEmpty()) {
            Logger2.e(TAG, "AdSize cannot be null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // Only the first requested size is tried; later entries are never considered, even when
        // the first maps to null.
        MyTargetView.AdSize adSize = getSupportedAdSize(mBannerSizes.get(0), mContext);
        if (adSize == null) {
            Logger2.e(TAG, "adSize cannot be null");
            notifyNativeAdFailed(String.valueOf(10009));
            return;
        }

        // A non-String payLoad is ignored, which leaves mPayLoad null and makes the request
        // non-bidding.
        mPayLoad = null;
        if (mExtras.containsKey("payLoad")) {
            Object obj = mExtras.get("payLoad");
            if (obj instanceof String) {
                mPayLoad = (String) obj;
            }

        }
        // The adapter does not store the new ad; the framework receives it only in onLoad. A
        // construction failure, such as a bad slot id, is reported with this message rather than
        // code 10009.
        try {
            new MyTargetBannerAd(mContext, mPlacementId, adSize);
        } catch (Exception e) {
            notifyNativeAdFailed("MyTargetNativeAd load error");
            Logger2.f(TAG, "MyTargetNativeAd load error", e);
        }
    }

    /**
     * Non-static inner class: it reads mGaid, mPayLoad and mContainerView from the enclosing
     * adapter, so the adapter's fields must be set before construction.
     */
    public class MyTargetBannerAd extends BaseNativeAd implements MyTargetView.MyTargetViewListener {
        private MyTargetView mMyTargetView;

        /**
         * Registers itself as the listener before calling load, so every callback for this request
         * arrives on this object.
         */
        private MyTargetBannerAd(@NonNull Context context, String placementId, MyTargetView.AdSize adSize) {
            mMyTargetView = new MyTargetView(context);
            mMyTargetView.setSlotId(Integer.parseInt(placementId));
            mMyTargetView.setAdSize(adSize);
            mMyTargetView.setRefreshAd(false);
            // 传入设备 GAID 及广告跟踪状态
            final CustomParams customParams = mMyTargetView.getCustomParams();
            customParams.setCustomParam("advertising_id", mGaid);
            // Tracking is always sent as enabled, whatever the consent flag says.
            customParams.setCustomParam("advertising_tracking_enabled", "1");
            mMyTargetView.setListener(this);
            // 当有 payLoad 返回时调用带 payLoad 的 load，进行竞价
            if (!TextUtils.isEmpty(mPayLoad)) {
                Logger2.b(TAG, "loaded -> request mtb bid");
                mMyTargetView.loadFromBid(mPayLoad);
            } else {
                // 非竞价广告
                mMyTargetView.load();
            }
        }


        @Override
        public void onLoad(@NonNull MyTargetView myTargetView) {
            Logger2.b(TAG, "onAdLoaded");
            MyTargetBannerAdapter.this.notifyNativeAdLoaded(this);
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull MyTargetView myTargetView) {
            Logger2.e(TAG, "onNoAd, errorMsg: " + reason);
            MyTargetBannerAdapter.this.notifyNativeAdFailed(reason);
        }

        @Override
        public void onClick(@NonNull MyTargetView myTargetView) {
            Logger2.i(TAG, "onClick");
            notifyNativeAdClick(this);
        }

        @Override
        public void onShow(@NonNull MyTargetView myTargetView) {
            Logger2.i(TAG, "onShow");
            notifyNativeAdImpression(this);
        }

        @Override
        public Object getAdObject() {
            return mMyTargetView;
        }

        @Override
        public boolean registerViewForInteraction(View container) {
            Logger2.b(TAG, "registerViewForInteraction");
            // Cleared first so that a rejected container leaves no stale reference for
            // unregisterView to empty.
            mContainerView = null;
            if (container == null) {
                Logger2.e(TAG, "Container is null!");
                return false;
            }
            if (!(container instanceof ViewGroup)) {
                Logger2.e(TAG, "Container is not ViewGroup!");
                return false;
            }
            mContainerView = (ViewGroup) container;
            if (mMyTargetView != null) {
                // The banner is detached from any earlier parent before being added, because
                // Android throws when a view that already has a parent is added to another.
                mContainerView.removeAllViews();
                removeViewFromParent(mMyTargetView);
                mContainerView.addView(mMyTargetView);
                return true;
            }
            Logger2.e(TAG, "mMyTargetView is null!");
            return false;
        }

        /**
         * Once the view is destroyed and nulled, later registerViewForInteraction calls return
         * false.
         */
        @Override
        public void unregisterView() {
            try {
                if (mContainerView != null) {
                    mContainerView.removeAllViews();
                    mContainerView = null;
                }
                if (mMyTargetView != null) {
                    mMyTargetView.destroy();
                    mMyTargetView = null;
                }
            } catch (Exception e) {

            }
        }

        @Override
        public String getAdTypeName() {
            return "mtb";
        }

        private void removeViewFromParent(View view) {
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent == null) {
                return;
            }
            viewParent.removeView(view);
        }
    }


    /**
     * Drops the framework listener and empties the container, but leaves the banner view
     * undestroyed.
     */
    @Override
    public void removeAdapterListener() {
        setNativeAdAdapterListener(null);
        if (mContainerView != null) {
            mContainerView.removeAllViews();
            mContainerView = null;
        }
    }

    @Override
    public int getReportRes(String s) {
        return 0;
    }

    @Override
    public String getReportPkgName(String s) {
        return "mtb";
    }

    @Override
    public String getAdKeyType() {
        return "mtb";
    }

    //缓存时长单位：毫秒
    @Override
    public long getDefaultCacheTime() {
        // 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
        return 30 * 60 * 1000;
    }
}
