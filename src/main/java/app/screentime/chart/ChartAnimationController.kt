package app.screentime.chart

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.view.View
import callback.PromptGetter
import chart.PromptInfo
import com.mi.globalminusscreen.service.screentime.view.`ChartPromptBox$OnPromptListener`
import com.mi.globalminusscreen.service.track.MultiTaskRunnable

/**
 * The prompt box of a chart: the texts of the touched bar in a rounded box above it, with a line
 * down to the bar. Its style comes from the chart's attributes (the Chart styleable that the chart
 * is reading when it creates the box); Histogram.setPrompt places and fills it, Chart.onDraw draws
 * it with the shared paint. A dismiss hides it after a short delay unless it is forced; showing it
 * again cancels the pending dismiss.
 */
class ChartAnimationController(val textPaint: Paint, context: Context, attrs: TypedArray) {
    private val density = context.resources.displayMetrics.density
    var promptEnabled: Boolean = attrs.getBoolean(27, true)
    val backgroundColor: Int = attrs.getColor(9, Color.parseColor("#FFF2F2F2"))
    val cornerRadius: Float = attrs.getDimension(17, 8f * density)
    val lineColor: Int = attrs.getColor(18, Color.parseColor("#33000000"))
    val lineWidth: Float = attrs.getDimension(19, 1f * density)
    val valueColor: Int = attrs.getColor(20, Color.parseColor("#E6000000"))
    val valueTextSize: Float = attrs.getDimension(21, 14f * density)
    val topMargin: Float = attrs.getDimension(22, 8f * density)
    val titleColor: Int = attrs.getColor(23, Color.parseColor("#99000000"))
    val titleTextSize: Float = attrs.getDimension(24, 11f * density)
    val lineSpacing: Float = attrs.getDimension(25, 2f * density)
    val itemSpacing: Float = attrs.getDimension(16, 16f * density)
    val horizontalPadding: Float = attrs.getDimension(13, 10f * density)
    val verticalPadding: Float = attrs.getDimension(14, 6f * density)

    var visible = false
    var needsAnimate = false
    var focusIndex = -1
    var values: List<Long>? = null
    var xLabel: String? = null
    var anchorView: View? = null
    var anchorX = 0f
    var anchorY = 0f
    var promptInfos: List<PromptInfo>? = null
    var chartPromptContentProvider: PromptGetter? = null
    var onPromptListener: `ChartPromptBox$OnPromptListener`? = null
    var contentWidth = 0f
    var titleHeight = 0f
    var valueHeight = 0f
    val promptRect = RectF()
    val dismissHandler = Handler(Looper.getMainLooper())
    val promptAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200L)

    fun isShowing(): Boolean = visible

    fun hasContent(): Boolean = !promptInfos.isNullOrEmpty()

    /**
     * Hides the prompt now when forced, else DISMISS_DELAY ms after the last call (the chart
     * dismisses on every move and on lifting the finger).
     */
    fun dismiss(force: Boolean = false) {
        dismissHandler.removeCallbacksAndMessages(null)
        if (!visible) {
            return
        }
        if (force) {
            visible = false
            needsAnimate = false
            promptAnimator.cancel()
            anchorView?.invalidate()
            onPromptListener?.onPromptHide()
        } else {
            dismissHandler.postDelayed(MultiTaskRunnable(6, this, true), DISMISS_DELAY)
        }
    }

    companion object {
        const val DISMISS_DELAY = 1500L
    }
}
