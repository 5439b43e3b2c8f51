/*
 * Fills one news row of the zero page from a NewsViewHolderInfo: the doc's title, one line that
 * joins its source and relative publish time, and a cover drawn from the first image URL. Optional
 * views with nothing to show are set to GONE rather than left blank. Each bind sets the visibility
 * of both optional views again, so a recycled row does not keep the state of its previous doc.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

import app.bridge.CommonUtils;

import java.util.List;

public final class NewsItemViewHolder3 extends ZeroPageViewHolder {


    public ImageView coverImage;
    public TextView sourceView;
    public TextView titleView;
    public Context context;
    public int loadStyle;


    /**
     * Works in three steps: title, source line, then cover; the cover step returns early when the
     * image list is missing or empty, or when the first URL is empty.
     */
    @Override
    public final void bind(NewsViewHolderInfo newsViewHolderInfo) {
        final Doc doc = newsViewHolderInfo.getDoc();
        String title = doc.getTitle();
        titleView.setText(title);

        // Builds text such as "source · time"; when only one part is present no separator appears,
        // because " · " is added only when the builder already holds text.
        StringBuilder sb = new StringBuilder();
        final String sourceValue = doc.getSource();
        if (!TextUtils.isEmpty(sourceValue)) {
            sb.append(sourceValue);
        }

        // A doc without a publish time (0) shows no time rather than the epoch's date.
        final CharSequence timeValue = doc.getPublishTime() > 0 ? SearchUtils.formatRelativeTime(doc.getPublishTime()) : null;
        if (!TextUtils.isEmpty(timeValue)) {
            if (sb.length() > 0) {
                sb.append(" · ");
            }
            sb.append(timeValue);
        }

        // An empty builder means neither source nor time, so the view is removed from layout
        // instead of left as a blank gap.
        if (sb.length() == 0) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(sb);
        }


        // Only the first image URL is ever used; any further URLs are ignored.
        List<String> imgs = doc.getImgs();
        if (imgs == null || imgs.isEmpty()) {
            coverImage.setVisibility(View.GONE);
            return;
        } else {
            coverImage.setVisibility(View.VISIBLE);
        }

        final String imgUrl = doc.getImgs().get(0);

        if (TextUtils.isEmpty(imgUrl)) {
            coverImage.setImageResource(R.drawable.selletec_ui_image_load_default_icon);
            return;
        }

        // These are the view's current size, which is 0 until the view has been laid out; they go
        // to the loader as they are, together with loadStyle and the default icon passed twice.
        int width = coverImage.getWidth();
        int height = coverImage.getHeight();

        CommonUtils.loadImage(coverImage.getContext(),
                imgUrl,
                coverImage,
                width,
                height,
                R.drawable.selletec_ui_image_load_default_icon,
                null,
                R.drawable.selletec_ui_image_load_default_icon,
                null,
                loadStyle,
                null,
                null);


    }
    public NewsItemViewHolder3(View itemView) {
        super(itemView);
    }
}
