/*
 * Handles Glide callbacks for a game icon in a hot recommendation row. When the load fails, the
 * row is bound through bindAdHolder with its last flag false. When it succeeds, touch feedback is
 * added to the whole row and the row is bound with that flag true. The adapter is then told
 * through notifyIfAllExposed, and the drawable goes to loadGifIcon. Unlike the ad listeners, it
 * registers no ad view and sets no event listener, and it passes false for the two middle flags of
 * bindAdHolder.
 */
package app.recommend.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.adapter.AppRecommendedNativeHotAdapter;
import com.mi.globalminusscreen.service.top.apprecommend.view.AdRelativeLayoutParent;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;
import app.util4.Logger2;

public final class GameIconImageListener implements RequestListener {
    public final AppRecommendedNativeHotAdapter adapter;
    public final BaseViewHolder holder;
    public final AdRelativeLayoutParent parent;
    public final ImageView imageView;

    public GameIconImageListener(AppRecommendedNativeHotAdapter appRecommendedNativeHotAdapter, BaseViewHolder baseViewHolder, AdRelativeLayoutParent adRelativeLayoutParent, ImageView imageView) {
        this.adapter = appRecommendedNativeHotAdapter;
        this.holder = baseViewHolder;
        this.parent = adRelativeLayoutParent;
        this.imageView = imageView;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onLoadFailed(GlideException glideException, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
        MethodRecorder.i(14760);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_GAME onLoadFailed");
        }
        BaseViewHolder baseViewHolder = this.holder;
        AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder, false, false, this.parent, false);
        MethodRecorder.o(14760);
        // Returning false leaves Glide free to run its usual failure handling.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, DataSource dataSource, boolean isFirstResource) {
        // The resource must be a Drawable; any other type throws ClassCastException here.
        Drawable drawable = (Drawable) resource;
        MethodRecorder.i(14761);
        BaseViewHolder baseViewHolder = this.holder;
        View view = baseViewHolder.itemView;
        ImageView imageView = this.imageView;
        // Feedback is attached to the whole row itemView, with the icon passed as the second view.
        AnimationUtil.setTouchFeedback(view, imageView);
        AppRecommendedAdapter appRecommendedAdapter = this.adapter;
        // The row is bound before notifyIfAllExposed runs, so the adapter is told only after this
        // row is marked as loaded.
        AppRecommendedNativeHotAdapter.bindAdHolder(baseViewHolder, false, false, this.parent, true);
        appRecommendedAdapter.notifyIfAllExposed();
        AppRecommendedAdapter.loadGifIcon(imageView, drawable);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("AppRecommendedHotAdapter", "RECOMMEND_GAME onResourceReady");
        }
        MethodRecorder.o(14761);
        // Returning false lets Glide also apply the drawable to its target.
        return false;
    }
}
