package io.branch.search.internal.image

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dimensions for the SDK's views.
 */
internal object DimensionUtils {
    /** [dp] in pixels for the given resources' display metrics, truncated to a whole pixel. */
    fun dpToPx(resources: Resources, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
}
