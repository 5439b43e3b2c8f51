/*
 * Binds a news doc to a title view and an icon view, loading a non-empty icon string through
 * CommonUtils.loadImage with a fallback icon and corner radius.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridge.CommonUtils;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

public final class NewsImageLoadViewHolder extends ZeroPageViewHolder {
    public ImageView iconView;
    public TextView titleView;
    /**
     * The icon's corner radius, the image loader's radius argument; stays 0 unless assigned.
     */
    public int placeholderRes;

    public NewsImageLoadViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
    public final void bind(NewsViewHolderInfo newsViewHolderInfo) {
        Doc doc = newsViewHolderInfo.getDoc();
        this.titleView.setText(doc.getTitle());
        String icon = doc.getIcon();
        // A null or empty icon shows the default image and returns before visibility is set, so
        // the icon view keeps whatever visibility it already had.
        if (icon == null || icon.length() == 0) {
            this.iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon);
            return;
        }
        this.iconView.setVisibility(View.VISIBLE);
        String icon2 = doc.getIcon();
        if (TextUtils.isEmpty(icon2)) {
            this.iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon);
        } else {
            int defaultIcon = R.drawable.selletec_ui_all_apps_search_ai_tools_default_icon;
            // Width and height come from the layout params, which may hold the negative
            // match-parent or wrap-content constants rather than pixels. The AI-tools default icon
            // fills two of the loader's drawable slots.
            CommonUtils.loadImage(this.iconView.getContext(), icon2, this.iconView, this.iconView.getLayoutParams().width, this.iconView.getLayoutParams().height, defaultIcon, null, defaultIcon, null, this.placeholderRes, null, null);
        }
    }
}
