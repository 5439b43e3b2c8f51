/*
 * Click handler for one indicator item: it passes its position to the adapter's onPositionSelected
 * callback, announces the matching accessibility string and has the adapter redraw.
 */
package com.mi.ai.search.business.imageSearch;

import android.view.View;

import com.mi.ai.search.R;

public final class IndicatorClickListener implements View.OnClickListener {
    public final IndicatorAdapter adapter;
    public final int position;

    public IndicatorClickListener(IndicatorAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public final void onClick(View view) {
        Integer viewId = this.position;
        this.adapter.onPositionSelected.invoke(viewId);
        int resId;
        // Position 0 gets the object label; every other position gets the text label.
        if (this.position == 0)
            resId = R.string.talkback_action_slider_camera_indicator_object;
        else
            resId = R.string.talkback_action_slider_camera_indicator_text;
        view.announceForAccessibility(adapter.resources.getString(resId));
        adapter.notifyDataSetChanged();
    }
}
