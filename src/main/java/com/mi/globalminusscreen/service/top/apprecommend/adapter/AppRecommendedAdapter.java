/*
 * Base adapter for the app recommendation strip; subclasses supply the item and ad layouts. It
 * sizes each item to a fifth of the content width and halves the icon dimension, which subclasses
 * use as a corner radius. It also counts item exposures so the card view is told once every item
 * has loaded.
 */
package com.mi.globalminusscreen.service.top.apprecommend.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.assistant.AssistStateManager;
import app.layout.ScreenDimens;
import app.search2.DispatchRunnable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendCardView;
import com.mi.globalminusscreen.service.top.apprecommend.module.AppRecommendMultiItem;

import java.util.ArrayList;

/**
 * @Description: 智能推荐基类Adapter
 */
public abstract class AppRecommendedAdapter extends BaseMultiItemQuickAdapter<AppRecommendMultiItem, BaseViewHolder> {

    public static final int ZERO = 0;
    public final Context context;
    public final AppRecommendCardView cardView;
    public int iconSize;
    public final int itemWidth;
    public int layoutWidth;
    public int loadedCount = 0;

    public AppRecommendedAdapter(Context context, ArrayList<AppRecommendMultiItem> data, AppRecommendCardView cardView) {
        super(data);
        this.context = context;

        // Types 0, 1, 2 and 3 share the regular item layout, and type 6 uses the ad layout. These
        // calls run inside the subclass's super constructor, so the layout getters cannot rely on
        // subclass fields.
        addItemType(0, getItemLayout());
        addItemType(1, getItemLayout());
        addItemType(2, getItemLayout());
        addItemType(6, getAdItemLayout());
        addItemType(3, getItemLayout());

        this.cardView = cardView;
        // Five items fit across the content width, so a 1080 px width gives 216 px per item.
        itemWidth = (int) (ScreenDimens.getContentWidth() / 5.0F);

        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.today_apps_icon_width);
        iconSize = iconSize / 2;
        loadedCount = 0;
        // A null data list gives a width of 0, which subclasses apply to every item view.
        layoutWidth = data != null ? itemWidth : 0;
    }

    public abstract int getAdItemLayout();

    public abstract int getItemLayout();

    public static void loadGifIcon(ImageView iv, Drawable drawable) {
        if (iv != null && drawable instanceof GifDrawable) {
            AssistStateManager.setUp();
            // The delayed runnable is posted 1500 ms later, and only while the assist state
            // manager reports not enabled.
            if (!AssistStateManager.getInstance().isEnabled()) {
                GifDrawable gif = (GifDrawable) drawable;
                iv.postDelayed(new DispatchRunnable(gif, 19), 1500);
            }
        }
    }

    public final void notifyIfAllExposed() {
        loadedCount++;
        // Each call counts one item. With 5 items the fifth call marks all data loaded, and later
        // calls mark it again because the test is >=.
        if (loadedCount >= getItemCount()) {
            if (cardView != null) {
                cardView.markAllDataLoaded();
            }
        }
    }
}
