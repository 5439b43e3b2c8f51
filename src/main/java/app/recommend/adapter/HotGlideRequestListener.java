/*
 * Glide request listener for a hot recommendation item that is either a native ad (modes 0 and 1)
 * or a string-backed item (mode 2). The ad field is shared between these cases. It holds a
 * NativeAdItem from the first constructor and a String from the second, and each branch casts it
 * to the type its mode implies. On failure every branch rebinds through bindItem with the final
 * flag false. On success the ad branches register the item view for interaction and attach an ad
 * event listener before binding with true, while the string branch only binds with true. All
 * callbacks return false so Glide continues its normal target handling.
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
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;
import app.compat.MultiListenerAdapter;

@SuppressWarnings("rawtypes")
public final class HotGlideRequestListener implements RequestListener {
    public final int mode;
    public final AppRecommendedHotAdapter adapter;
    public final BaseViewHolder holder;
    public final String imageUrl;
    public final AdRelativeLayoutParent parent;
    /**
     * Holds a NativeAdItem in modes 0 and 1 and a String in mode 2. The first constructor
     * therefore has to receive 0 or 1, because any other mode would later cast the ad item to
     * String.
     */
    public final Object ad;
    public final ImageView imageView;

    public HotGlideRequestListener(AppRecommendedHotAdapter appRecommendedHotAdapter, BaseViewHolder baseViewHolder, String str, AdRelativeLayoutParent adRelativeLayoutParent, NativeAdItem nativeAdItem, ImageView imageView, int i) {
        this.mode = i;
        this.adapter = appRecommendedHotAdapter;
        this.holder = baseViewHolder;
        this.imageUrl = str;
        this.parent = adRelativeLayoutParent;
        this.ad = nativeAdItem;
        this.imageView = imageView;
    }

    public HotGlideRequestListener(AppRecommendedHotAdapter appRecommendedHotAdapter, String str, BaseViewHolder baseViewHolder, String str2, AdRelativeLayoutParent adRelativeLayoutParent, ImageView imageView) {
        this.mode = 2;
        this.adapter = appRecommendedHotAdapter;
        // In mode 2 this first string is used only in the debug log; the second string, stored in
        // ad, is what bindItem receives.
        this.imageUrl = str;
        this.holder = baseViewHolder;
        this.ad = str2;
        this.parent = adRelativeLayoutParent;
        this.imageView = imageView;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        // Modes 0 and 1 rebind with both middle flags true and the stored URL. The string branch
        // rebinds with both flags false and the string held in ad.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(14798);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onLoadFailed");
                }
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, false);
                MethodRecorder.o(14798);
                return false;
            case 1:
                MethodRecorder.i(14793);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onLoadFailed");
                }
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, false);
                MethodRecorder.o(14793);
                return false;
            default:
                MethodRecorder.i(14750);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", this.imageUrl.concat(" onLoadFailed"));
                }
                this.adapter.bindItem(this.holder, (String) this.ad, false, false, this.parent, false);
                MethodRecorder.o(14750);
                return false;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object obj, Object obj2, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        Object obj3 = this.ad;
        ImageView imageView = this.imageView;
        switch (this.mode) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                MethodRecorder.i(14799);
                // The whole item view, not just the image, is registered for ad interaction before
                // the event listener and touch feedback are set up.
                NativeAdItem nativeAdItem = (NativeAdItem) obj3;
                nativeAdItem.registerViewForInteraction(this.holder.itemView);
                if (nativeAdItem.getNativeAd() instanceof NativeAdWrapper) {
                    String adTypeName = ((NativeAdWrapper) (nativeAdItem.getNativeAd())).getAdTypeName();
                    nativeAdItem.setAdEventListener(new AdReportListener(adTypeName, 0));
                } else {
                    nativeAdItem.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(this.holder.itemView, imageView);
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, true);
                this.adapter.notifyIfAllExposed();
                // The image view is cleared after binding. Mode 0 does nothing more with the
                // bitmap, while mode 1 then passes its drawable to loadGifIcon.
                imageView.setImageDrawable(null);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onResourceReady");
                }
                MethodRecorder.o(14799);
                return false;
            case 1:
                Drawable drawable = (Drawable) obj;
                MethodRecorder.i(14794);
                NativeAdItem nativeAdItem2 = (NativeAdItem) obj3;
                nativeAdItem2.registerViewForInteraction(this.holder.itemView);
                if (nativeAdItem2.getNativeAd() instanceof NativeAdWrapper) {
                    String adTypeName2 = ((NativeAdWrapper) (nativeAdItem2.getNativeAd())).getAdTypeName();
                    // Mode 1 wraps the ad type name in MultiListenerAdapter where mode 0 uses
                    // AdReportListener.
                    nativeAdItem2.setAdEventListener(new MultiListenerAdapter((Object) adTypeName2));
                } else {
                    nativeAdItem2.setAdEventListener();
                }
                AnimationUtil.setTouchFeedback(this.holder.itemView, imageView);
                this.adapter.bindItem(this.holder, this.imageUrl, true, true, this.parent, true);
                this.adapter.notifyIfAllExposed();
                imageView.setImageDrawable(null);
                AppRecommendedAdapter.loadGifIcon(imageView, drawable);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_DSP onResourceReady");
                }
                MethodRecorder.o(14794);
                return false;
            default:
                // Mode 2 expects a Bitmap, touches no ad state and binds with the string held in
                // ad and the final flag true.
                Bitmap bitmap2 = (Bitmap) obj;
                MethodRecorder.i(14751);
                AnimationUtil.setTouchFeedback(this.holder.itemView, imageView);
                this.adapter.bindItem(this.holder, (String) obj3, false, false, this.parent, true);
                this.adapter.notifyIfAllExposed();
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", " onResourceReady");
                }
                MethodRecorder.o(14751);
                return false;
        }
    }
}
