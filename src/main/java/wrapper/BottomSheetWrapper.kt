package wrapper

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity

/**
 * The image search result sheet's slide callback: as the sheet opens over the image, the search
 * bar's "more" button fades in and the "more" button beside the cropped image fades out, and back
 * as it closes. Type 2 pages keep that button hidden (the activity sets it INVISIBLE).
 */
class BottomSheetWrapper(
    private val activity: ImageSearchResultActivity,
    private val searchBarMore: View,
    private val searchMore: View
) : BottomSheetBehavior.BottomSheetCallback() {

    init {
        // The sheet starts at its peek height: closed.
        onSlide(searchBarMore, 0f)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> onSlide(bottomSheet, 1f)
            BottomSheetBehavior.STATE_COLLAPSED -> onSlide(bottomSheet, 0f)
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Offsets below 0 are the sheet sliding under its peek height: the sheet is closed.
        val open = slideOffset.coerceIn(0f, 1f)
        searchBarMore.alpha = open
        searchBarMore.visibility = if (open > 0f) View.VISIBLE else View.GONE
        if (activity.type != 2) {
            searchMore.alpha = 1f - open
            searchMore.visibility = if (open < 1f) View.VISIBLE else View.INVISIBLE
        }
    }
}
