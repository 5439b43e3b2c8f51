/*
 * Feeds a grid of utility categories from a list and binds each cell's title, icon and click
 * listener. getView reuses cells through a CategoryViewHolder stored as the view tag. For a
 * category whose package is not installed, it shows the category's fallback item when one exists.
 * loadIcon chooses between a URL load and a default image.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibefen.sdk.R;
import com.mi.globalminusscreen.service.utility.pojo.Category;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.AnimationUtil;

public final class UtilityCategoryGridAdapter extends BaseAdapter {
    /**
     * Matches the 0 that BaseAdapter's getItemViewType returns, which is the only view type here.
     */
    public static final int defaultType = 0;

    /**
     * categories, inflater and context are not set in this class. They must be assigned before
     * getView runs, because getView uses all three.
     */
    public List<Category> categories;
    public LayoutInflater inflater;
    public Context context;

    /**
     * A null or empty URL skips loading and shows the default image instead.
     */
    public static void loadIcon(String url, CategoryViewHolder holder) {
        MethodRecorder.i(11030);
        if (!TextUtils.isEmpty(url)) {
            org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.loadImage(url, holder.iconView, R.drawable.utility_category_grid_adapter_art_09ec, -1);
        } else {
            holder.iconView.setImageResource(R.drawable.utility_category_grid_adapter_art_0bdd);
        }
        MethodRecorder.o(11030);
    }

    @Override
    public final int getCount() {
        MethodRecorder.i(11026);
        List<Category> list = this.categories;
        // A null or empty list reports zero cells, so getView is never asked for a position in
        // that case.
        if (list != null && list.size() > 0) {
            int size = list.size();
            MethodRecorder.o(11026);
            return size;
        }
        MethodRecorder.o(11026);
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        MethodRecorder.i(11027);
        List<Category> list = this.categories;
        // With a non-empty list, get throws for an out-of-range position rather than returning
        // null.
        if (list != null && list.size() > 0) {
            Category category = list.get(position);
            MethodRecorder.o(11027);
            return category;
        }
        MethodRecorder.o(11027);
        return null;
    }

    @Override
    public final long getItemId(int position) {
        MethodRecorder.i(11028);
        MethodRecorder.o(11028);
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        MethodRecorder.i(11025);
        int itemViewType = super.getItemViewType(position);
        MethodRecorder.o(11025);
        return itemViewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MethodRecorder.i(11029);
        CategoryViewHolder holder;
        // A null convertView means a fresh cell, which is inflated and given its holder as the
        // tag. Otherwise the holder stored in the tag earlier is reused.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.utility_category_grid_item, parent, false);
            holder = new CategoryViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            // The default image is set here on first inflate; loadIcon sets it again for an empty URL.
            holder.iconView.setImageResource(R.drawable.utility_category_grid_adapter_art_0bdd);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        // Touch feedback is set again on each bind, recycled cells included.
        AnimationUtil.setTouchFeedback(convertView, holder.iconView);

        // categories is not checked for null here, because getCount returned zero for a null list,
        // so this call only comes after a non-empty list was set.
        Category category = categories.get(position);
        if (category != null) {
            // An installed package binds the category itself. A missing package with a fallback
            // binds the fallback's title, icon and click target. A missing package without a
            // fallback still binds the category.
            boolean installed = AppUtils.isPackageInstalled(context, category.getPackageName());
            if (installed) {
                holder.titleView.setText(category.getTitle());
                loadIcon(category.getUrl_icon(), holder);
                // The listener carries the position and the category actually shown, which may be
                // the fallback.
                convertView.setOnClickListener(new UtilityCategoryGridAdapter$OnCategoryItemClickListener(this, position, category));
            } else {
                Category fallback_item = category.getFallback_item();
                if (fallback_item != null) {
                    holder.titleView.setText(fallback_item.getTitle());
                    loadIcon(fallback_item.getUrl_icon(), holder);
                    convertView.setOnClickListener(new UtilityCategoryGridAdapter$OnCategoryItemClickListener(this, position, fallback_item));
                } else {
                    holder.titleView.setText(category.getTitle());
                    loadIcon(category.getUrl_icon(), holder);
                    convertView.setOnClickListener(new UtilityCategoryGridAdapter$OnCategoryItemClickListener(this, position, category));
                }
            }
        }
        MethodRecorder.o(11029);
        return convertView;
    }
}
