/*
 * Glide listener for an icon request. When the load fails, it passes the same view and entity to
 * the owning holder's loadImage2 for a second attempt.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mi.selletec.common.bean.FinderEntity;

public final class IconLoadListener implements RequestListener<Drawable> {
    public final ImageView imageView;
    public final FinderEntity entity;
    public final ZeroPageViewHolder2 owner;

    public IconLoadListener(ZeroPageViewHolder2 zeroPageViewHolder2, ImageView imageView, FinderEntity app) {
        this.owner = zeroPageViewHolder2;
        this.imageView = imageView;
        this.entity = app;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.owner.loadImage2(this.imageView, this.entity);
        // Returning true marks the failure as handled, so Glide does not apply its own failure
        // handling to the target and the second load can fill the view.
        return true;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Nothing to do once the image has loaded; false lets the target show it.
        return false;
    }
}
