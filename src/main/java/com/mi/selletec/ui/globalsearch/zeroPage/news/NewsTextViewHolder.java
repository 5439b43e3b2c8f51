/*
 * Binds a news doc to title, source and time lines, hiding the source view when the doc has no
 * source and otherwise joining the source to the relative publish time with a separator.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Doc;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo;

public final class NewsTextViewHolder extends ZeroPageViewHolder {

    public TextView titleView;

    public TextView sourceView;

    public TextView timeView;

    public Context context;

    public NewsTextViewHolder(View view) {
        super(view);
    }

    @Override // com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
    public final void bind(NewsViewHolderInfo newsViewHolderInfo) {
        Doc doc = newsViewHolderInfo.getDoc();
        this.titleView.setText(doc.getTitle());
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        String source = doc.getSource();
        if (source == null || source.length() == 0) {
            this.sourceView.setVisibility(View.GONE);
        } else {
            sb.append(source);
            // The separator starts the time line because source and time sit in separate views.
            // For example, source Daily gives sourceView Daily and timeView " · " followed by the
            // relative time.
            sb2.append(" · ");
        }
        sb2.append(SearchUtils.formatRelativeTime(doc.getPublishTime()));
        if (sb.length() != 0) {
            this.sourceView.setVisibility(View.VISIBLE);
            this.sourceView.setText(sb);
        }
        this.timeView.setText(sb2);
    }
}
