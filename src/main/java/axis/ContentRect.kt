package axis

import android.graphics.PointF

/** The drawing area of a chart between its axes, from its top-left to its bottom-right corner. */
class ContentRect(val topLeft: PointF, val bottomRight: PointF) {
    fun width(): Float = bottomRight.x - topLeft.x

    fun height(): Float = bottomRight.y - topLeft.y

    /** The bottom-left corner, where the bars of a chart stand. */
    fun getOrigin(): PointF = PointF(topLeft.x, bottomRight.y)
}
