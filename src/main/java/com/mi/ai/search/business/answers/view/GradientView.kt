/*
 * Paints a rotating six-colour sweep gradient at 10% paint alpha, with a radial glow in the centre
 * whose colour follows night mode, all clipped to the view's rectangle. onSizeChanged rebuilds the
 * clip path, sweep shader and glow shader from the new size, and onDraw draws them into an
 * offscreen layer. startRotation runs an endless 4-second animator whose values reach
 * setGradientRotation through a weakly held listener. hideWithWipe cancels the rotation, fades the
 * view's alpha from 1 to 0 over 500 ms, then sets GONE and restores alpha. When CpuInfoProvider
 * reports a CPU level under 3 or a device level under 4, rotation never starts and hiding just
 * sets GONE.
 */
package com.mi.ai.search.business.answers.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import device.CpuInfoProvider
import java.lang.ref.WeakReference
import kotlin.math.hypot

/**
 * @ClassName GradientView
 * @Description gradient view
 */
class GradientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Holds the view through a WeakReference, so the infinite animator's listener does not keep
     * the view strongly reachable. Once the view has been collected, updates do nothing.
     */
    class RotateUpdateListener(view: GradientView) : ValueAnimator.AnimatorUpdateListener {
        private val viewRef = WeakReference(view)

        override fun onAnimationUpdate(animation: ValueAnimator) {
            viewRef.get()?.let { applyRotation(it, animation.animatedValue as Float) }
        }
    }

    /**
     * The matrix is rebuilt from reset each tick because setLocalMatrix replaces the base matrix
     * set in buildSweepGradient. For the same reason startAngle has to be added again here.
     * Example: angle 90 gives postRotate(0) about the centre. Before the first non-zero size,
     * sweepGradient is null and only invalidate runs.
     */
    private fun setGradientRotation(angle: Float) {
        gradientRotation = angle % 360f
        val cx = width / 2f
        val cy = height / 2f
        gradientMatrix.reset()
        gradientMatrix.postRotate(startAngle + gradientRotation, cx, cy)
        sweepGradient?.setLocalMatrix(gradientMatrix)
        invalidate()
    }

    private fun getCurrentCenterColor(): Int {
        // Masks uiMode down to its night bits. Any value other than UI_MODE_NIGHT_YES, including
        // undefined, picks the light colour.
        val isNightMode = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        return if (isNightMode) darkCenterColor else lightCenterColor
    }

    fun startRotation() {
        // Below these levels nothing changes, and visibility and alpha stay as they were.
        if (CpuInfoProvider.getCpuLevel() < 3 || CpuInfoProvider.getDeviceLevel() < 4) return
        // A running rotation is left alone, so repeated calls keep the current angle instead of
        // restarting from 0.
        if (rotateAnimator?.isRunning == true) return
        // Cancelling a running wipe also triggers WipeEndListener, which sets GONE. This is why
        // alpha and visibility are restored on the next two lines, after the cancel.
        if (wipeAnimator?.isRunning == true) wipeAnimator?.cancel()
        alpha = 1f
        visibility = VISIBLE
        // Goes from 0 to 360 over 4000 ms with a linear interpolator, which is 90 degrees per
        // second. RESTART jumps from 360 back to 0, and after the modulo in setGradientRotation
        // that is the same angle, so the jump is not visible.
        val animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 4000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener(GradientView.RotateUpdateListener(this@GradientView))
        }
        rotateAnimator = animator
        if (CpuInfoProvider.getDeviceLevel() >= 0) {
            animator.start()
        }
    }

    fun hideWithWipe() {
        if (CpuInfoProvider.getCpuLevel() < 3 || CpuInfoProvider.getDeviceLevel() < 4) {
            visibility = GONE
            return
        }
        // Stopping the rotation leaves the shader at its last angle for the duration of the fade.
        rotateAnimator?.cancel()
        rotateAnimator = null
        val interpolator = LinearInterpolator()
        // Cancelling a running wipe fires its end listener, which sets GONE, so visibility is set
        // back to VISIBLE before a new fade starts.
        if (wipeAnimator?.isRunning == true) {
            wipeAnimator?.cancel()
            visibility = VISIBLE
        }
        alpha = 1f
        // Fades from 1 to 0 in 500 ms on a linear curve. For example, at 250 ms the view's alpha
        // is 0.5.
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 500L
            this.interpolator = interpolator
            addUpdateListener(GradientView.WipeUpdateListener(this@GradientView))
            addListener(GradientView.WipeEndListener(this@GradientView))
        }
        wipeAnimator = animator
        if (CpuInfoProvider.getDeviceLevel() < 0) return
        animator.start()
    }

    /**
     * Writes the animated value to the alpha of the whole view, not to either paint.
     */
    class WipeUpdateListener(view: GradientView) : ValueAnimator.AnimatorUpdateListener {
        private val viewRef = WeakReference(view)

        override fun onAnimationUpdate(animation: ValueAnimator) {
            viewRef.get()?.let { it.alpha = animation.animatedValue as Float }
        }
    }

    /**
     * Runs on normal end and also after cancel. It hides the view and resets alpha to 1, so the
     * next startRotation begins opaque.
     */
    class WipeEndListener(view: GradientView) : AnimatorListenerAdapter() {
        private val viewRef = WeakReference(view)
        private val visibilityOnEnd = View.GONE

        override fun onAnimationEnd(animation: Animator) {
            viewRef.get()?.let {
                it.visibility = visibilityOnEnd
                it.alpha = 1f
            }
        }
    }

    private companion object {
        fun applyRotation(view: GradientView, angle: Float) {
            view.setGradientRotation(angle)
        }
    }

    private val bounds = RectF()
    private var sweepGradient: SweepGradient? = null
    private val gradientMatrix = Matrix()
    private var gradientRotation = 0f
    /**
     * A paint alpha of (255 * 0.1).toInt() = 25 scales the whole shader, so every colour in the
     * sweep is drawn faint.
     */
    private val sweepPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
        alpha = (255 * 0.1f).toInt().coerceIn(0, 255)
    }
    /**
     * SweepGradient starts at the positive x axis. Rotating by -90 moves the first colour to the
     * top of the view.
     */
    private val startAngle = -90f
    private var gradientRadius = 0f
    private val glowPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        isDither = true
    }
    /**
     * The glow centre gets alpha (0.5 * 255).toInt() = 127. Its radius is 0.1 of the diagonal, so
     * a 300 by 400 view has a diagonal of 500 and a radius of 50.
     */
    private val glowAlpha = 0.5f
    private val glowRadiusFactor = 0.1f
    /**
     * These are overwritten by updateColors during init. Init runs after these declarations
     * because Kotlin runs initializers in the order they are written. Moving the init block above
     * the paints would let initView see null fields.
     */
    private var lightCenterColor = Color.parseColor("#FFFFFF")
    private var darkCenterColor = Color.parseColor("#000000")
    private val clipPath = Path()

    private var rotateAnimator: ValueAnimator? = null
    private var wipeAnimator: ValueAnimator? = null

    private val gradientColors = intArrayOf(
        Color.parseColor("#FF82A5"),
        Color.parseColor("#C37AFF"),
        Color.parseColor("#9673FF"),
        Color.parseColor("#589AFF"),
        Color.parseColor("#85DAFF"),
        Color.parseColor("#FFAF1A")
    )

    /**
     * Six evenly spaced stops: 0, 1/6, 2/6, 3/6, 4/6 and 5/6.
     */
    private val gradientPositions = floatArrayOf(
        0f / 6f, 1f / 6f, 2f / 6f, 3f / 6f, 4f / 6f, 5f / 6f
    )

    /**
     * A seventh stop repeats the first colour at 0.999. The last band then blends back into the
     * first before the 0/360 seam, which keeps the rotating loop continuous.
     */
    private val endStopPosition = 0.999f

    init {
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = Color.BLACK
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            isDither = true
        }
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }

        val density = resources.displayMetrics.density

        // initView makes sure onDraw runs and clips the view to a plain rectangle outline
        // (ShadowOutlineProvider mode 0). It also reads the two glow centre colours once. They are
        // not read again on configuration changes.
        initView(strokePaint)
    }

    private fun initView(strokePaint: Paint) {
        setWillNotDraw(false)
        sweepPaint.maskFilter = null
        invalidate()
        outlineProvider = ShadowOutlineProvider(mode = 0)
        clipToOutline = true
        strokePaint.maskFilter = null
        updateColors()
    }

    private fun updateColors() {
        lightCenterColor = ContextCompat.getColor(context, android.R.color.white)
        darkCenterColor = ContextCompat.getColor(context, android.R.color.background_dark)
    }

    /**
     * The clip path, saveLayer bounds, sweep centre and glow radius all depend on the size, so all
     * of them are rebuilt here.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        bounds.set(0f, 0f, w.toFloat(), h.toFloat())

        clipPath.reset()
        clipPath.addRect(bounds, Path.Direction.CW)
        clipPath.close()

        // The new shader carries only the base -90 matrix. The current rotation shows again only
        // on the next animator tick.
        buildSweepGradient(w.toFloat(), h.toFloat())
        updateGlow()
    }

    private fun buildSweepGradient(w: Float, h: Float) {
        // With a zero or negative size the previous shader, if there was one, is kept.
        if (w <= 0f || h <= 0f) return

        val loopColors = IntArray(gradientColors.size + 1)
        gradientColors.forEachIndexed { index, color ->
            loopColors[index] = color
        }
        loopColors[gradientColors.size] = gradientColors[0]

        val loopPositions =
            FloatArray(gradientPositions.size + 1)
        gradientPositions.forEachIndexed { index, pos ->
            loopPositions[index] = pos
        }
        loopPositions[gradientPositions.size] = endStopPosition

        val cx = w / 2f
        val cy = h / 2f

        val sg = SweepGradient(cx, cy, loopColors, loopPositions)

        val baseMatrix = Matrix()
        baseMatrix.postRotate(startAngle, cx, cy)
        sg.setLocalMatrix(baseMatrix)

        sweepGradient = sg
        sweepPaint.shader = sg

        invalidate()
    }

    /**
     * Reads the current width and height, so it does nothing before layout gives the view a
     * non-zero size. Example: 1080 by 600 gives hypot of about 1235.5 and a radius of about 123.6.
     * CLAMP keeps everything past that radius fully transparent.
     */
    fun updateGlow() {
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f) return

        val diag = hypot(w, h)
        gradientRadius = diag * glowRadiusFactor

        val centerColor = getCurrentCenterColor()
        val r = Color.red(centerColor)
        val g = Color.green(centerColor)
        val b = Color.blue(centerColor)

        val glowShader = RadialGradient(
            w / 2f,
            h / 2f,
            gradientRadius,
            intArrayOf(
                Color.argb((glowAlpha * 255).toInt(), r, g, b), Color.argb(0, r, g, b)
            ),
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )

        glowPaint.shader = glowShader
        invalidate()
    }

    /**
     * The glow is rebuilt with the centre colour for the current night mode. The light and dark
     * values themselves stay as they were read in init.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateGlow()
    }

    /**
     * Nothing is drawn until a sweep shader exists. The sweep fills the clip rectangle and the
     * glow circle is drawn over it, inside a layer that is composited on restore.
     */
    override fun onDraw(canvas: Canvas) {
        sweepGradient?.let { _ ->
            val layer = canvas.saveLayer(bounds, null)
            canvas.drawPath(clipPath, sweepPaint)
            canvas.drawCircle(width / 2f, height / 2f, gradientRadius, glowPaint)
            canvas.restoreToCount(layer)
        }
    }

    /**
     * A wipe still running at detach fires its end listener when it is cancelled, which leaves the
     * view GONE with alpha 1.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotateAnimator?.cancel()
        rotateAnimator = null
        wipeAnimator?.cancel()
        wipeAnimator = null
    }

    /**
     * The clip also covers the background and any foreground drawn by super.draw, not only onDraw.
     */
    override fun draw(canvas: Canvas) {
        val check = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(check)
    }
}
