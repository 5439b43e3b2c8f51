/*
 * Handles Glide callbacks for a DSP ad icon in a hot recommendation row. A failed load binds the
 * row through bindAdHolder with its last flag false. A successful load registers the whole row
 * with the ad and attaches an event listener. It then adds touch feedback, binds the row with the
 * last flag true and reports to the adapter through notifyIfAllExposed. Finally it clears the
 * image view. The variant field picks the resource type and the kind of event listener, and only
 * the Drawable variant passes the resource to loadGifIcon.
 */
package app.recommend.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.ad.NativeAdItem;
import com.mi.globalminusscreen.ad.NativeAdWrapper;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;
import app.wrapper.ObjectHolder;

public final class NativeHotImageListener implements RequestListener {
    public final AppRecommendedNativeHotAdapter adapter;
    public final BaseViewHolder holder;
    public final AdRelativeLayoutParent parent;
    public final NativeAdItem nativeAd;
    public final ImageView imageView;
    /**
     * 0 expects a Bitmap and attaches an ObjectHolder as event listener; any other value expects a
     * Drawable, attaches an AdReportListener and calls loadGifIcon.
     */
    public final int variant;

    public NativeHotImageListener(AppRecommendedNativeHotAdapter adapter, BaseViewHolder holder, AdRelativeLayoutParent parent, NativeAdItem nativeAd, ImageView imageView, int variant) {
        this.variant = variant;
        this.adapter = adapter;
        this.holder = holder;
        this.parent = parent;
        this.nativeAd = nativeAd;
        this.imageView = imageView;
    }

    /**
     * Both branches are the same apart from MethodRecorder ids: the row is bound with the last
     * flag false, and returning false lets Glide continue its own failure handling.
     */
    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        switch (this.variant) {
            case 0:
                MethodRecorder.i(14782);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onLoadFailed");
                }
                AppRecommendedNativeHotAdapter.bindAdHolder(this.holder, true, true, this.parent, false);
                MethodRecorder.o(14782);
                return false;
            default:
                MethodRecorder.i(14784);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onLoadFailed");
                }
                AppRecommendedNativeHotAdapter.bindAdHolder(this.holder, true, true, this.parent, false);
                MethodRecorder.o(14784);
                return false;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        AppRecommendedAdapter appRecommendedAdapter = this.adapter;
        AdRelativeLayoutParent adRelativeLayoutParent = this.parent;
        ImageView imageView = this.imageView;
        NativeAdItem nativeAdItem = this.nativeAd;
        BaseViewHolder baseViewHolder = this.holder;
        switch (this.variant) {
            case 0:
                Bitmap bitmap = (Bitmap) resource;
                MethodRecorder.i(14783);
                // The whole row itemView is registered for ad interaction here, and the same view
                // later gets the touch feedback.
                nativeAdItem.registerViewForInteraction(baseViewHolder.itemView);
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    // In this branch the ad type name is wrapped in an ObjectHolder as the event
                    // listener, where the other branch builds an AdReportListener from it.
                    nativeAdItem.setAdEventListener(new ObjectHolder(((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName()));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(baseViewHolder.itemView, imageView);
                // Binding comes before notifyIfAllExposed, so the row is already marked as loaded
                // when the adapter is told.
                AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder, true, true, adRelativeLayoutParent, true);
                appRecommendedAdapter.notifyIfAllExposed();
                imageView.setImageDrawable(null);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onResourceReady");
                }
                MethodRecorder.o(14783);
                // Returning false leaves delivery of the resource to Glide's target.
                return false;
            default:
                Drawable drawable = (Drawable) resource;
                MethodRecorder.i(14785);
                nativeAdItem.registerViewForInteraction(baseViewHolder.itemView);
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    nativeAdItem.setAdEventListener(new AdReportListener(((NativeAdWrapper) nativeAdItem.getNativeAd()).getAdTypeName(), 0));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(baseViewHolder.itemView, imageView);
                AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder, true, true, adRelativeLayoutParent, true);
                appRecommendedAdapter.notifyIfAllExposed();
                // The view is cleared first, so loadGifIcon starts from an empty image view
                // instead of the previous row's drawable.
                imageView.setImageDrawable(null);
                AppRecommendedAdapter.loadGifIcon(imageView, drawable);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onResourceReady");
                }
                MethodRecorder.o(14785);
                // Returning false lets Glide still hand the drawable to its target.
                return false;
        }
    }
}
