/*
 * Handles Glide callbacks for the icon of an Admob icon ad in a hot recommendation row. When the
 * load fails, the row is bound through bindAdHolder with its last flag false. When the load
 * succeeds, the icon view is registered with the ad and a reporting listener is attached. The
 * listener then adds touch feedback, writes the title, binds the rating and reports to the adapter
 * through notifyIfAllExposed. The variant field decides whether the resource is treated as a
 * Bitmap or as a Drawable that is also passed to loadGifIcon.
 */
package app.recommend.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.libraries.ads.mobile.sdk.iconad.IconAdView;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;

public final class AdmobIconImageListener implements RequestListener {
    public final AppRecommendedNativeHotAdapter adapter;
    public final BaseViewHolder holder;
    public final AdRelativeLayoutParent parent;
    public final NativeAdItem nativeAd;
    public final IconAdView iconAdView;
    public final ImageView imageView;
    /**
     * Text written into item_name once the icon has loaded.
     */
    public final String title;
    /**
     * 0 means the resource is cast to Bitmap, any other value means it is cast to Drawable and
     * handed to loadGifIcon; a mismatched type throws ClassCastException.
     */
    public final int variant;

    public AdmobIconImageListener(AppRecommendedNativeHotAdapter appRecommendedNativeHotAdapter, BaseViewHolder baseViewHolder, AdRelativeLayoutParent adRelativeLayoutParent, NativeAdItem nativeAdItem, IconAdView iconAdView, ImageView imageView, String str, int variant) {
        this.variant = variant;
        this.adapter = appRecommendedNativeHotAdapter;
        this.holder = baseViewHolder;
        this.parent = adRelativeLayoutParent;
        this.nativeAd = nativeAdItem;
        this.iconAdView = iconAdView;
        this.imageView = imageView;
        this.title = str;
    }

    /**
     * Both branches do the same work and differ only in their MethodRecorder ids; returning false
     * lets Glide go on with its own failure handling for the target.
     */
    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        switch (this.variant) {
            case 0:
                MethodRecorder.i(14770);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onLoadFailed");
                }
                AppRecommendedNativeHotAdapter.bindAdHolder(this.holder, true, true, this.parent, false);
                MethodRecorder.o(14770);
                return false;
            default:
                MethodRecorder.i(14806);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onLoadFailed");
                }
                AppRecommendedNativeHotAdapter.bindAdHolder(this.holder, true, true, this.parent, false);
                MethodRecorder.o(14806);
                return false;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        String str = this.title;
        BaseViewHolder baseViewHolder = this.holder;
        AppRecommendedAdapter appRecommendedAdapter = this.adapter;
        ImageView imageView = this.imageView;
        IconAdView iconAdView = this.iconAdView;
        NativeAdItem nativeAdItem = this.nativeAd;
        switch (this.variant) {
            case 0:
                Bitmap bitmap = (Bitmap) resource;
                MethodRecorder.i(14771);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onResourceReady");
                }
                // The ad is registered on the separate icon view here, not on the whole row
                // itemView as in the native hot listener.
                nativeAdItem.registerViewForInteraction(iconAdView);
                // Only a NativeAdWrapper offers getAdTypeName, so only it gets an AdReportListener
                // keyed by that name; any other ad gets the no-argument setAdEventListener.
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    nativeAdItem.setAdEventListener(new AdReportListener(((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName(), 0));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(iconAdView, imageView);
                int zero = AppRecommendedAdapter.ZERO;
                // The row layout may lack item_name, so the title is set only when that view
                // exists.
                if (baseViewHolder.getViewOrNull(com.mibefen.sdk.R.id.item_name) != null) {
                    baseViewHolder.setText(com.mibefen.sdk.R.id.item_name, str);
                }
                AppRecommendedNativeHotAdapter.bindRatingView(true, baseViewHolder);
                // Only successful loads report to the adapter here; onLoadFailed never calls
                // notifyIfAllExposed.
                appRecommendedAdapter.notifyIfAllExposed();
                MethodRecorder.o(14771);
                // Returning false lets Glide still deliver the bitmap to its target.
                return false;
            default:
                Drawable drawable = (Drawable) resource;
                MethodRecorder.i(14807);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onResourceReady");
                }
                nativeAdItem.registerViewForInteraction(iconAdView);
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    nativeAdItem.setAdEventListener(new AdReportListener(((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName(), 0));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(iconAdView, imageView);
                int zeroValue = AppRecommendedAdapter.ZERO;
                if (baseViewHolder.getViewOrNull(com.mibefen.sdk.R.id.item_name) != null) {
                    baseViewHolder.setText(com.mibefen.sdk.R.id.item_name, str);
                }
                AppRecommendedNativeHotAdapter.bindRatingView(true, baseViewHolder);
                appRecommendedAdapter.notifyIfAllExposed();
                // Only the Drawable branch passes the resource on to loadGifIcon, after the rest
                // of the row has been set up.
                AppRecommendedAdapter.loadGifIcon(imageView, drawable);
                MethodRecorder.o(14807);
                return false;
        }
    }
}
