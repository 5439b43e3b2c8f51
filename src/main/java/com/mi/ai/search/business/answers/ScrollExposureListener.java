/*
 * Reports the visible webpage references each time the list stops scrolling, passing along the
 * activity's reportedPositions collection.
 */
package com.mi.ai.search.business.answers;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollExposureListener extends RecyclerView.OnScrollListener {
    public final AlteFenPreferenceActivity activity;
    public final RecyclerView recyclerView;
    public final WebpageReferenceAdapter adapter;

    public ScrollExposureListener(AlteFenPreferenceActivity alteFenPreferenceActivity, RecyclerView recyclerView, WebpageReferenceAdapter adapter) {
        this.activity = alteFenPreferenceActivity;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE. The stored recyclerView is reported, not the
        // parameter.
        if (i == 0) {
            AlteFenPreferenceActivity.reportVisibleWebpages(this.recyclerView, this.adapter, this.activity.reportedPositions);
        }
    }
}
