/*
 * Glide request listener for an AdMob icon ad in a hot recommendation list item. A failed load
 * rebinds the item through the hot adapter's bindItem with the final argument false. A finished
 * load instead registers the IconAdView for ad interaction, attaches an ad event listener, and
 * fills in the item name and rating itself. It then asks the adapter to check exposure. The
 * constructor's mode picks the branch and must match what the request delivers: 0 for a Bitmap,
 * anything else for a Drawable. Every callback returns false, so Glide still carries out its
 * normal handling of the target.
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
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;

@SuppressWarnings("rawtypes")
public final class AdmobGlideRequestListener implements RequestListener {
    /**
     * Selects the branch in both callbacks. Only 0 is handled specially; every other value takes
     * the default branch.
     */
    public final int mode;
    public final AppRecommendedHotAdapter adapter;
    public final BaseViewHolder holder;
    /**
     * Used both as the text of the item_name view and as the string passed to bindItem when
     * loading fails.
     */
    public final String imageUrl;
    public final AdRelativeLayoutParent parent;
    public final NativeAdItem ad;
    public final IconAdView iconAdView;
    public final ImageView imageView;

    public AdmobGlideRequestListener(AppRecommendedHotAdapter appRecommendedHotAdapter, BaseViewHolder baseViewHolder, String str, AdRelativeLayoutParent adRelativeLayoutParent, NativeAdItem nativeAdItem, IconAdView iconAdView, ImageView imageView, int i) {
        this.mode = i;
        this.adapter = appRecommendedHotAdapter;
        this.holder = baseViewHolder;
        this.imageUrl = str;
        this.parent = adRelativeLayoutParent;
        this.ad = nativeAdItem;
        this.iconAdView = iconAdView;
        this.imageView = imageView;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        switch (this.mode) {
            case 0:
                MethodRecorder.i(14758);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onLoadFailed");
                }
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, false);
                MethodRecorder.o(14758);
                return false;
            default:
                MethodRecorder.i(14752);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onLoadFailed");
                }
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, false);
                MethodRecorder.o(14752);
                return false;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object obj, Object obj2, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        String str = this.imageUrl;
        BaseViewHolder baseViewHolder = this.holder;
        AppRecommendedAdapter appRecommendedAdapter = this.adapter;
        ImageView imageView = this.imageView;
        IconAdView iconAdView = this.iconAdView;
        NativeAdItem nativeAdItem = this.ad;
        switch (this.mode) {
            case 0:
                // This cast ties mode 0 to Bitmap requests; the bitmap is not used further in this
                // branch.
                Bitmap bitmap = (Bitmap) obj;
                MethodRecorder.i(14759);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onResourceReady");
                }
                nativeAdItem.registerViewForInteraction(iconAdView);
                // The event listener depends on the wrapped ad. A NativeAdWrapper supplies its ad
                // type name to an AdReportListener, and any other ad gets the no-argument
                // setAdEventListener.
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    String adTypeName = ((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName();
                    nativeAdItem.setAdEventListener(new AdReportListener(adTypeName, 0));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(iconAdView, imageView);
                int zero = AppRecommendedAdapter.ZERO;
                // The item_name view may be absent from the holder's layout, so getViewOrNull
                // guards setText. With no such view, the name is skipped while rating and exposure
                // are still handled.
                if (baseViewHolder.getViewOrNull(com.mibefen.sdk.R.id.item_name) != null) {
                    baseViewHolder.setText(com.mibefen.sdk.R.id.item_name, str);
                }
                AppRecommendedHotAdapter.bindRating(true, baseViewHolder);
                // In both branches, notifyIfAllExposed runs only after the name and rating for
                // this item are bound.
                appRecommendedAdapter.notifyIfAllExposed();
                MethodRecorder.o(14759);
                return false;
            default:
                // The default branch expects a Drawable. After the same binding steps as mode 0,
                // it passes that drawable to loadGifIcon as its one extra step.
                Drawable drawable = (Drawable) obj;
                MethodRecorder.i(14753);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_ADMOB onResourceReady");
                }
                nativeAdItem.registerViewForInteraction(iconAdView);
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    String adTypeName2 = ((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName();
                    // Builds a MultiRoleCallback from the ad type name where mode 0 uses
                    // AdReportListener; the rest matches mode 0.
                    nativeAdItem.setAdEventListener(new android.support.v4.media.MultiRoleCallback(adTypeName2, 15));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(iconAdView, imageView);
                int zero2 = AppRecommendedAdapter.ZERO;
                if (baseViewHolder.getViewOrNull(com.mibefen.sdk.R.id.item_name) != null) {
                    baseViewHolder.setText(com.mibefen.sdk.R.id.item_name, str);
                }
                AppRecommendedHotAdapter.bindRating(true, baseViewHolder);
                appRecommendedAdapter.notifyIfAllExposed();
                AppRecommendedAdapter.loadGifIcon(imageView, drawable);
                MethodRecorder.o(14753);
                return false;
        }
    }
}
