/*
 * Widget group holder that also keeps a WidgetAdapter for the result.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder;

import android.view.View;

import app.search2.WidgetAdapter;

public final class SearchResultViewHolder extends WidgetGroupViewHolder {
    public WidgetAdapter resultItem;

    public SearchResultViewHolder(View view) {
        super(view);
    }
}
