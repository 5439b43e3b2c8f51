/*
 * When the mode list stops scrolling, takes the item the activity's snap helper settled on and
 * acts on it. It sets the activity's searchType to 1 for position 0 and to 2 for any other
 * position, refreshes the adapter, and saves that mode's label in preferences under
 * "picture_search_selected_function".
 */
package com.mi.ai.search.business.imageSearch

import miui.utils.PrefsUtils
import androidx.recyclerview.widget.RecyclerView

class ModeScrollListener(
    private val activity: ImageSearchCameraActivity,
    private val modeList: List<String>
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val snapView = activity.snapHelper.findSnapView(recyclerView.layoutManager)
            // With no snap view, nothing is changed.
            val position: Int? =
                if (snapView != null) recyclerView.getChildAdapterPosition(snapView) else null
            if (position != null) {
                activity.searchType = if (position == 0) 1 else 2
                activity.adapter.notifyDataSetChanged()
                val message = modeList.get(position)
                PrefsUtils.getInstance().putString(
                    "picture_search_selected_function",
                    message
                )
            }
        }
    }
}
