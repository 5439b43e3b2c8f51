/*
 * Draws a horizontal progress bar: a rounded background track with a rounded fill whose length
 * follows a Progress value between its minValue and maxValue. setProgress checks and stores the
 * Progress, then calls invalidate, which leads to onDraw. onDraw reads the clamped progress and
 * uses drawProgress for the fill, mirroring it for right-to-left layouts. Corner radius and track
 * color come from styled attributes read once in init. onMeasure falls back to a 6dp height when
 * the parent does not fix one.
 */
package com.mi.globalminusscreen.service.screentime.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.miui.ixnefen.block.core.MethodRecorder
import progress.Progress
import app.utils.CommonUtils

class ProgressBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?=null, defStyleAttr:Int=0):View(context,attributeSet,defStyleAttr){
    /**
     * Default corner radius of 8dp in pixels; init replaces it with the styled attribute at index
     * 3 when that one is set.
     */
    private var cornerRadius=CommonUtils.dpToPx(8F,context)
    /**
     * One Paint is shared by the track and the fill, so each drawing step calls reset() first; a
     * gradient shader from one fill would otherwise carry over.
     */
    private val paint = Paint()
    /**
     * Multiplies the clamped progress in drawProgress before minValue is subtracted.
     */
    private var scale=1F
    /**
     * Track color is a mostly transparent black by default; init may override it from the styled
     * attribute at index 0.
     */
    private var backgroundColor=Color.parseColor("#0F000000")
    private var progressData=Progress()
    /**
     * The ValueAnimator is created on first access through progressAnimator, and later accesses
     * return the same instance.
     */
    private val progressAnimatorLazy = lazy { ValueAnimator() }

    private val progress: Float
        get() {
            // Example: with minValue 0 and maxValue 100, a value of 130 reads as 100 and -5 reads
            // as 0.
            MethodRecorder.i(2287)
            // the shown value is kept between minValue and maxValue
            val result = if ((progressData.value < progressData.minValue)) progressData.minValue else (
                if((progressData.value>progressData.maxValue)) progressData.maxValue else progressData.value)
            MethodRecorder.o(2287)
            return result
        }

    companion object{
        const val NONE = 0
    }

    init {
        MethodRecorder.i(2289)
        // Indices 3 and 0 are positions in R.styleable.ProgressBar; a missing attribute leaves the
        // field at its initializer value. The TypedArray has to be recycled once read.
        var type: TypedArray = context.obtainStyledAttributes(attributeSet, com.mi.globalminusscreen.R.styleable.ProgressBar, defStyleAttr, 0)
        cornerRadius=type.getDimension(3,cornerRadius)
        backgroundColor=type.getColor(0,backgroundColor)
        type.recycle();
        MethodRecorder.o(2289)
    }
    override fun onDraw(canvas: Canvas) {
        MethodRecorder.i(2292)
        // A clamped progress equal to maxValue is treated as full, so the track is skipped. For
        // example, value 130 with maxValue 100 clamps to 100 and only the fill is drawn.
        if(progress==progressData.maxValue){
            drawProgress(canvas)
        }else{
            var paint = paint;
            // Clears any shader a gradient fill left on the shared Paint, so the track is painted
            // in a flat color.
            paint.reset();
            paint.style = Paint.Style.FILL_AND_STROKE;
            paint.setColor(backgroundColor)
            canvas.drawRoundRect(0F, 0F, 1F * width, 1F * height, cornerRadius, cornerRadius, paint)
            drawProgress(canvas)
        }
        MethodRecorder.o(2292)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodRecorder.i(2290)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var measureWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        var measureHeight:Int = MeasureSpec.getSize(heightMeasureSpec)
        // Width keeps the parent's size only for EXACTLY. For AT_MOST and UNSPECIFIED it reuses
        // measuredWidth, the value from the previous measure pass, which is 0 on the first pass.
        when(widthMode){
            MeasureSpec.EXACTLY->{
            }
            MeasureSpec.AT_MOST,MeasureSpec.UNSPECIFIED->{
                measureWidth=measuredWidth
            } else-> measureWidth=0
        }
        when(heightMode){
            MeasureSpec.UNSPECIFIED,MeasureSpec.AT_MOST->{
                // With no fixed height the bar is 6dp tall, converted to pixels and truncated to
                // Int.
                measureHeight=CommonUtils.dpToPx(6.0f,context).toInt()
            }
            MeasureSpec.EXACTLY->{
            }
            else->{
                measureHeight=0
            }
        }
        // super.onMeasure is not called, so these two values become the final measured size.
        setMeasuredDimension(measureWidth,measureHeight)
        MethodRecorder.o(2290)
    }

    private val progressAnimator: ValueAnimator
        get() {
            MethodRecorder.i(2288)
            var valueAnimator = progressAnimatorLazy.value;
            MethodRecorder.o(2288)
            return valueAnimator
        }

    fun setProgress(progress: Progress){
        MethodRecorder.i(2291)
        // Rejects a Progress whose minValue is above maxValue. The negated <= also rejects NaN
        // bounds, since any comparison with NaN is false, and progressData stays unchanged when
        // this throws.
        if(!(progress.minValue<=progress.maxValue)){
            throw(LogAndPrefShortcuts.illegalState(2291,"min value must le max value"))
        }
        this.progressData=progress;
        invalidate()
        MethodRecorder.o(2291)
    }

        public fun drawProgress(canvas: Canvas){
        MethodRecorder.i(2294)
        var paint = paint;
        // Drops the shader set by the previous call, so a single-color fill is not tinted by an
        // old gradient.
        paint.reset();
        paint.style = Paint.Style.FILL_AND_STROKE;
        var startPoint = 0F;
        var deno = 1F;
        // The range is floored at 1 so equal bounds never divide by zero; with minValue and
        // maxValue both 5, the fill has zero length.
        var max = Math.max(progressData.maxValue - progressData.minValue, 1F)
        // Laid out right to left, the bar is anchored at the right edge and grows leftward.
        if(this.layoutDirection == View.LAYOUT_DIRECTION_RTL){
            startPoint=1*width*1F
            deno=-1F;
        }
        // Gives the fraction of the width to fill. Example: minValue 0, maxValue 100, value 40 and
        // width 200 give deltaValue 0.4 and endPoint 80, or 200 - 80 = 120 in RTL.
        var deltaValue=(( scale*progress)-progressData.minValue)/max
        var endPoint = startPoint+deno*deltaValue*width*1F
        // One color gives a solid fill. Otherwise the colors are spread evenly (null positions)
        // from startPoint to endPoint at mid-height and repeat past the ends.
        if(progressData.valueColors.size==1){
            paint.setColor(progressData.valueColors.first())
        }else{
            paint.setShader(
                LinearGradient(
                    startPoint,
                    1F * height / 2F,
                    endPoint,
                    1F * height / 2F,
                    progressData.valueColors.toIntArray(),
                    null,
                    Shader.TileMode.REPEAT
                )
            )
        }
        // The fill uses the track's corner radius and covers the full height between startPoint
        // and endPoint.
        canvas.drawRoundRect(startPoint,0F,endPoint,1F*height,cornerRadius,cornerRadius,paint);
            MethodRecorder.o(2294)
    }
}
