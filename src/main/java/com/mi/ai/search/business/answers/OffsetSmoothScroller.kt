/*
 * Smooth scroller that snaps the target item to the list's start edge and then shifts it offset
 * pixels further up. With offset 20, the item's top ends 20px above that edge.
 */
package com.mi.ai.search.business.answers

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller

internal class OffsetSmoothScroller(
    private val offset: Int,
    context: Context
) : LinearSmoothScroller(context) {

    override fun calculateDyToMakeVisible(view: View, snapPreference: Int): Int {
        return super.calculateDyToMakeVisible(view, snapPreference) - offset
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }

}
