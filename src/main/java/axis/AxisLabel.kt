package axis

import android.graphics.PointF

/** One label of a chart axis: its text, measured size, and the point it is drawn at. */
class AxisLabel(val text: String, val width: Float, val height: Float) {
    val position: PointF = PointF()
}
