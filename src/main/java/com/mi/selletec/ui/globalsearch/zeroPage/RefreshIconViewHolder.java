/*
 * Holder for the refresh row. It looks up the refresh_icon image once so click handling can
 * animate it; the field is null if the layout lacks that id.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.View;
import android.widget.ImageView;

import com.mi.selletec.ui.R;

public final class RefreshIconViewHolder extends ZeroPageViewHolder {
    public final ImageView refreshIcon;

    public RefreshIconViewHolder(View itemView) {
        super(itemView);
        this.refreshIcon = (ImageView) itemView.findViewById(R.id.refresh_icon);
    }
}
