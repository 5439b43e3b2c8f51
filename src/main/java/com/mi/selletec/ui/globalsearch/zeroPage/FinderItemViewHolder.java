/*
 * Binds one entry of the recommendation adapter's shared item list into a row that shows an icon,
 * a title and a download badge. The constructor looks up the child views once and adds a touch
 * listener to the row. Each bind does one of two things. It places an ad entity's own view into
 * the container and hides the standard views, or it fills the icon and title and makes those views
 * visible again. Rows are recycled, so every bind first removes any ad view that an earlier bind
 * attached, found by its tag.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.R;

import ads.AdViewEntity;
import app.finder3.FinderSdkManager;
import finder.IconLoadCallback;
import com.mi.selletec.ui.globalsearch.zeroPage.news.FolmeTouchListener;

import java.util.ArrayList;

public final class FinderItemViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final ImageView downloadView;
    public final RecommendAdapter adapter;
    public final ImageView iconView;
    public final RelativeLayout itemContainer;
    public final TextView nameView;

    public FinderItemViewHolder(RecommendAdapter recommendAdapter, View view) {
        super(view);
        this.adapter = recommendAdapter;
        this.itemContainer = view.findViewById(R.id.item_container);
        this.iconView = view.findViewById(R.id.item_icon);
        this.nameView = view.findViewById(R.id.item_name);
        this.downloadView = view.findViewById(R.id.iv_download);
        this.context = view.getContext();
        view.setOnTouchListener(new FolmeTouchListener(view, 12));
    }

    /**
     * Reads the entity at position i from the adapter's items list. A null or empty list, or a
     * null entry, leaves the row exactly as the last bind left it.
     */
    public final void bind(int i) {
        ArrayList arrayList = this.adapter.items;
        FinderEntity finderEntity = null;
        if (!(arrayList == null || arrayList.size() == 0)) {
            finderEntity = (FinderEntity) arrayList.get(i);
        }
        if (!(finderEntity == null)) {
            CharSequence charSequence = finderEntity.title;
            // Spanned titles are flattened to plain text, so any styling spans are dropped before
            // display.
            if (charSequence instanceof SpannableString) {
                this.nameView.setText(charSequence.toString());
            } else {
                this.nameView.setText(charSequence);
            }
            // Detach the ad view left by an earlier bind of this recycled row; without this step,
            // ad views would pile up in the container.
            View findViewWithTag = this.itemContainer.findViewWithTag("ADMOB_VIEW_TAG");
            if (findViewWithTag != null) {
                this.itemContainer.removeView(findViewWithTag);
            }
            // An ad entity whose adView is null falls through and is shown like a normal entry.
            boolean isAd = finderEntity instanceof AdViewEntity;
            if (isAd) {
                View adView = ((AdViewEntity) finderEntity).adView;
                if (adView != null) {
                    // Show the ad's own view in place of the icon and name.
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // The tag is what lets the next bind find and remove this view.
                    adView.setTag("ADMOB_VIEW_TAG");
                    this.itemContainer.addView(adView);
                    this.iconView.setVisibility(View.GONE);
                    this.nameView.setVisibility(View.GONE);
                    this.downloadView.setVisibility(View.GONE);
                    // Returning here skips the visibility reset below, so the standard views stay
                    // hidden until the row is bound to a non-ad entry.
                    return;
                }
            }
            ImageView imageView = this.iconView;
            if (imageView != null) {
                int i2 = R.drawable.selletec_ui_shortcuts_default_image;
                boolean enabled = FinderSdkManager.initialized;
                app.kotlin.reflect.LogShortcuts.c("FinderSdkManager",
                        "loadImage():[packageName]" + finderEntity.packageName + "[title]" + finderEntity.title
                        + "[type]" + finderEntity.type + "[isAd]" + isAd);
                Drawable iconDrawable;
                // A preloaded drawable on an app entity is used directly. Otherwise the icon is
                // loaded with the default image resource passed along, by the entity's own loader
                // and by the holder's rounded icon-URL loader.
                if (finderEntity instanceof AppEntity && (iconDrawable = ((AppEntity) finderEntity).mIconDrawable) != null) {
                    imageView.setImageDrawable(iconDrawable);
                } else {
                    finderEntity.loadIcon(new IconLoadCallback(finderEntity, imageView, i2));
                    finderEntity.loadIcon(new IconLoadTarget(this, imageView, i2, imageView));
                }
            }
            // Restore the views that an earlier ad bind may have hidden.
            this.iconView.setVisibility(View.VISIBLE);
            this.nameView.setVisibility(View.VISIBLE);
            this.downloadView.setVisibility(finderEntity.isAd() ? View.VISIBLE : View.GONE);
        }
    }

}
