/*
 * A TextView that can collapse to a set number of lines. While collapsed, and only when the layout
 * has more lines than that limit, it draws the last visible line fading from the text colour to
 * transparent. Setting expanded or collapsedLines routes through updateMaxLines, which calls
 * super.setMaxLines. This bypasses the overridden setMaxLines, which stores its argument as the
 * collapsed count. onDraw paints all lines above the last visible one natively under a clip. It
 * then redraws the last line by hand with a gradient-shaded copy of the view's paint.
 */
package com.mi.ai.search.business.answers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class FadeLastLineTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    /**
     * Toggling switches the real max lines between unlimited and collapsedLines, then relayouts.
     */
    var expanded = false
        set(value) {
            field = value
            updateMaxLines()
            invalidate()
            requestLayout()
        }

    // 折叠行数的存储字段，setMaxLines 直接写入它而不触发重绘
    private var collapsedLineCount = 5

    var collapsedLines: Int
        get() = collapsedLineCount
        set(value) {
            // Values below 1 are raised to 1, so a collapsed view always shows at least one line.
            collapsedLineCount = if (value < 1) 1 else value
            updateMaxLines()
            invalidate()
            requestLayout()
        }
    var enableFadeWhenCollapsed = true

    init {
        updateMaxLines()
    }

    private fun updateMaxLines() {
        if (expanded) {
            super.setMaxLines(Int.MAX_VALUE)
        } else {
            super.setMaxLines(collapsedLines)
        }
    }

    override fun onDraw(canvas: Canvas) {
        val l = layout ?: run {
            super.onDraw(canvas)
            return
        }
        if (!enableFadeWhenCollapsed) {
            super.onDraw(canvas)
            return
        }
        val totalLines = l.lineCount
        if (!expanded && totalLines > collapsedLines) {
            val visibleLines = minOf(totalLines, collapsedLines)
            if (visibleLines <= 0) {
                super.onDraw(canvas)
                return
            }
            val lastIdx = visibleLines - 1

            val padLeft = totalPaddingLeft
            val padTop = totalPaddingTop
            val padRight = totalPaddingRight


            // 计算“除最后一行”区域的底边，只绘制这部分原生文本
            val bottomExceptLast = padTop + l.getLineTop(lastIdx)
            // 行底（含最后一行）底边，用于最后一行渐隐区域裁剪
            val lineBottom = padTop + l.getLineBottom(lastIdx)

            // 先绘制除最后一行以外的区域
            var save = canvas.save()
            canvas.clipRect(
                padLeft.toFloat(),
                padTop.toFloat(),
                (width - padRight).toFloat(),
                bottomExceptLast.toFloat()
            )
            super.onDraw(canvas)
            canvas.restoreToCount(save)

            // 单独绘制最后一行，颜色逐渐变透明（从不透明到透明）
            val start = l.getLineStart(lastIdx)
            val endVisible = l.getLineEnd(lastIdx)
            // The layout's ellipsis is not part of text, so it is cut from the range here and
            // re-added as a single character below.
            val ellipsisCount = l.getEllipsisCount(lastIdx)
            // 可见文本末尾不应包含省略号，因此减去 ellipsisCount
            val visibleEnd = (endVisible - ellipsisCount)
            val src = text ?: ""
            // When ellipsizing removes the whole line, only the ellipsis character, or nothing, is
            // drawn.
            var visibleText = if (visibleEnd > start) {
                src.subSequence(start, visibleEnd).toString()
            } else {
                ""
            }
            if (ellipsisCount > 0) {
                visibleText = visibleText + "\u2026"
            }

            val lineTop = padTop + l.getLineTop(lastIdx)
            val lineBottomWithBaseline = padTop + l.getLineBottom(lastIdx)
            var x = padLeft.toFloat() + l.getLineLeft(lastIdx)
            val baseline = padTop + l.getLineBaseline(lastIdx)

            // 使用原生文本颜色
            val color = currentTextColor
            val colors = intArrayOf(
                color, color and 0x00FFFFFF // 同色但alpha=0
            )
            val positions = floatArrayOf(0f, 1f)
            // The gradient runs vertically from the line's top to its bottom. The top of the
            // glyphs is therefore opaque and fades downward, while CLAMP holds the end colours
            // outside that band.
            val shader = LinearGradient(
                0f,
                lineTop.toFloat(),
                0f,
                lineBottom.toFloat(),
                colors,
                positions,
                Shader.TileMode.CLAMP
            )
            // Copies the view's own paint so the shader does not affect later native drawing.
            val paint: TextPaint = TextPaint(paint)
            paint.setShader(shader)

            val save2 = canvas.save()
            canvas.clipRect(
                x,
                lineTop.toFloat(),
                (width - padRight).toFloat(),
                lineBottomWithBaseline.toFloat()
            )
            // x includes getLineLeft, so centred or right-aligned lines stay in their laid-out
            // position.
            canvas.drawText(visibleText, 0, visibleText.length, x, baseline.toFloat(), paint)
            canvas.restoreToCount(save2)
            return
        }
        super.onDraw(canvas)
    }

    /**
     * 对外的 setMaxLines 等效为 collapsedLines
     */
    override fun setMaxLines(maxLines: Int) {
        // Unlike the collapsedLines setter, this does not invalidate or request layout itself.
        this.collapsedLineCount = if (maxLines < 1) 1 else maxLines
        updateMaxLines()
    }
}
