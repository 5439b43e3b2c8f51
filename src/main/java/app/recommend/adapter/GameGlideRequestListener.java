/*
 * Glide request listener for a game item in one of two hot recommendation adapters, chosen by
 * constructor. The AppRecommendedHotAdapter constructor sets mode 0 and the
 * AppRecommendedNativeHotAdapter constructor sets mode 1. Both callbacks rebind the holder through
 * the adapter for that mode, passing false as the final argument on failure and true on success. A
 * successful load also adds touch feedback and triggers the adapter's exposure check. Mode 0
 * requests must deliver a Drawable and mode 1 requests a Bitmap, or the cast in onResourceReady
 * throws. Returning false keeps Glide's normal handling of the target.
 */
package app.recommend.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;

@SuppressWarnings("rawtypes")
public final class GameGlideRequestListener implements RequestListener {
    public final int mode;
    /**
     * Typed as the shared AppRecommendedAdapter base; each branch casts it back to the concrete
     * adapter its mode implies.
     */
    public final AppRecommendedAdapter adapter;
    public final BaseViewHolder holder;
    public final String imageUrl;
    public final AdRelativeLayoutParent parent;
    public final ImageView imageView;

    /**
     * The string argument comes before the holder here and after it in the other constructor, so
     * the two are not interchangeable by position.
     */
    public GameGlideRequestListener(AppRecommendedNativeHotAdapter appRecommendedNativeHotAdapter, String str, BaseViewHolder baseViewHolder, AdRelativeLayoutParent adRelativeLayoutParent, ImageView imageView) {
        this.mode = 1;
        this.adapter = appRecommendedNativeHotAdapter;
        this.imageUrl = str;
        this.holder = baseViewHolder;
        this.parent = adRelativeLayoutParent;
        this.imageView = imageView;
    }

    public GameGlideRequestListener(AppRecommendedHotAdapter appRecommendedHotAdapter, BaseViewHolder baseViewHolder, String str, AdRelativeLayoutParent adRelativeLayoutParent, ImageView imageView) {
        this.mode = 0;
        this.adapter = appRecommendedHotAdapter;
        this.holder = baseViewHolder;
        this.imageUrl = str;
        this.parent = adRelativeLayoutParent;
        this.imageView = imageView;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        // Mode 0 passes the URL to bindItem. Mode 1 calls the static bindAdHolder, which takes no
        // URL, so the URL appears only in its debug log.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(14756);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_GAME onLoadFailed");
                }
                BaseViewHolder baseViewHolder = this.holder;
                ((AppRecommendedHotAdapter) this.adapter).bindItem(baseViewHolder, this.imageUrl, false, false, this.parent, false);
                MethodRecorder.o(14756);
                return false;
            default:
                MethodRecorder.i(14796);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", this.imageUrl.concat(" onLoadFailed"));
                }
                BaseViewHolder baseViewHolder2 = this.holder;
                ((AppRecommendedNativeHotAdapter) this.adapter).getClass();
                AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder2, false, false, this.parent, false);
                MethodRecorder.o(14796);
                return false;
        }
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object obj, Object obj2, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        BaseViewHolder baseViewHolder = this.holder;
        ImageView imageView = this.imageView;
        AppRecommendedAdapter appRecommendedAdapter = this.adapter;
        switch (this.mode) {
            case 0:
                Drawable drawable = (Drawable) obj;
                MethodRecorder.i(14757);
                // Touch feedback goes on the whole item view before binding. The drawable reaches
                // loadGifIcon last, after bindItem and the exposure check.
                AnimationUtil.setTouchFeedback(baseViewHolder.itemView, imageView);
                ((AppRecommendedHotAdapter) appRecommendedAdapter).bindItem(baseViewHolder, this.imageUrl, false, false, this.parent, true);
                ((AppRecommendedHotAdapter) appRecommendedAdapter).notifyIfAllExposed();
                AppRecommendedAdapter.loadGifIcon(imageView, drawable);
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_GAME onResourceReady");
                }
                MethodRecorder.o(14757);
                return false;
            default:
                // The bitmap is only cast, which ties mode 1 to Bitmap requests; it is not used
                // further here.
                Bitmap bitmap = (Bitmap) obj;
                MethodRecorder.i(14797);
                AnimationUtil.setTouchFeedback(baseViewHolder.itemView, imageView);
                AppRecommendedNativeHotAdapter appRecommendedNativeHotAdapter = (AppRecommendedNativeHotAdapter) appRecommendedAdapter;
                appRecommendedNativeHotAdapter.getClass();
                AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder, false, false, this.parent, true);
                appRecommendedNativeHotAdapter.notifyIfAllExposed();
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AppRecommendedHotAdapter", " onResourceReady");
                }
                MethodRecorder.o(14797);
                return false;
        }
    }
}
