/*
 * Binds a news doc to a title and an optional icon, hiding the icon when the doc has none and
 * otherwise loading it with CommonUtils.loadImage at the view's layout size.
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

public final class NewsImageViewHolder extends ZeroPageViewHolder {

    public ImageView iconView;

    public TextView titleView;

    public NewsImageViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
    public final void bind(NewsViewHolderInfo newsViewHolderInfo) {
        Doc doc = newsViewHolderInfo.getDoc();
        this.titleView.setText(doc.getTitle());
        String icon = doc.getIcon();
        if (icon == null || icon.length() == 0) {
            // INVISIBLE keeps the icon's layout space; the VISIBLE below undoes it when a recycled
            // holder later binds a doc that has an icon.
            this.iconView.setVisibility(View.INVISIBLE);
            return;
        }
        this.iconView.setVisibility(View.VISIBLE);
        String icon2 = doc.getIcon();
        if (TextUtils.isEmpty(icon2)) {
            this.iconView.setImageResource(R.drawable.selletec_ui_image_load_default_icon);
            return;
        }
        // Passes -1 in both drawable slots and 0 in the argument where NewsImageLoadViewHolder
        // passes its corner radius.
        CommonUtils.loadImage(this.iconView.getContext(), icon2, this.iconView, this.iconView.getLayoutParams().width, this.iconView.getLayoutParams().height, -1, null, -1, null, 0, null, null);
    }
}
