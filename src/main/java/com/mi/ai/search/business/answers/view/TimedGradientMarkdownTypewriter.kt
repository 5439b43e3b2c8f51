/*
 * Shows an answer as Markdown that is revealed over time. typeText converts the source with a
 * Markwon instance and falls back to the raw string if anything throws. If position already covers
 * the whole text, it shows everything at once; otherwise it resets renderedLength and posts
 * typeRunnable on the main-thread handler. typeRunnable is built with this view, so the public
 * fields position, renderedLength, finished, charDelayMs and charsPerTick carry the typing state.
 * showFullText removes TypingGradientSpan spans and restores the normal colour. Long click is
 * disabled while typing and is turned back on, together with link clicking, by enableInteraction.
 */
package com.mi.ai.search.business.answers.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.view.menu.TypewriterLayoutListener
import androidx.appcompat.widget.AppCompatTextView
import dispatch.DispatchRunnable
import com.mi.ai.search.R
import io.noties.markwon.Markwon
import animation.LazyValueProvider

/**
 * @ClassName TimedGradientMarkdownTypewriter
 * @Description gradient typewriter for answers
 */
class TimedGradientMarkdownTypewriter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        const val INITIAL_POSITION = 0
    }

    private val textColor: Int =
        resources.getColor(R.color.lib_ai_search_answers_dialogue_text_color, null)

    /**
     * Bound to the main looper, so posted steps run on the UI thread whatever thread calls
     * typeText.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * These are defaults. setTypingParameters replaces them with clamped values.
     */
    var charDelayMs = 20L
    var charsPerTick = 4
    var textLength = 0
    /**
     * -1 marks that nothing of the current text has been rendered. showFullText sets it to the
     * full length.
     */
    var renderedLength = -1
    /**
     * typeText never resets this field. Example: if position is 10 and the new text has 30
     * characters, typing is posted again; if the new text has 8 characters, position becomes 8 and
     * the full text is shown at once.
     */
    var position = INITIAL_POSITION
    var finished = false
    var markdownText: CharSequence? = null
    /**
     * Because the value is created lazily on first use inside the try blocks, a failing provider
     * call or cast also falls back to the raw source.
     */
    private val markwon: Markwon by lazy {
        LazyValueProvider(context, 3).invoke() as Markwon
    }
    val maxLength = 40

    private val typeRunnable = DispatchRunnable(this, 23)

    init {
        setTextColor(textColor)
        viewTreeObserver.addOnGlobalLayoutListener(TypewriterLayoutListener(this, 3))
    }

    fun typeText(source: String) {
        isLongClickable = false
        // Clears any pending step so two typing runs never interleave on the same text.
        handler.removeCallbacks(typeRunnable)
        finished = false
        markdownText = try {
            markwon.toMarkdown(source)
        } catch (t: Throwable) {
            source
        }
        textLength = markdownText?.length ?: 0

        when {
            position >= textLength -> {
                position = textLength
                finished = true
                showFullText()
                enableInteraction()
            }

            else -> {
                renderedLength = -1
                handler.post(typeRunnable)
            }
        }
    }

    fun enableInteraction() {
        this.isLongClickable = true
        isFocusable = true
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Copying into a new builder keeps the spans but leaves markdownText untouched when the typing
     * spans are removed. A null markdownText shows as empty.
     */
    fun showFullText() {
        val full = markdownText ?: SpannableStringBuilder("")
        val ssb = SpannableStringBuilder(full)
        val spans = ssb.getSpans(0, ssb.length, TypingGradientSpan::class.java)
        for (span in spans) {
            ssb.removeSpan(span)
        }
        setTextColor(textColor)
        setText(ssb, TextView.BufferType.SPANNABLE)
        renderedLength = ssb.length
    }

    /**
     * Setting position to the full length also makes a later typeText with text of this length or
     * shorter show it at once.
     */
    fun setMarkdownImmediately(source: String) {
        handler.removeCallbacks(typeRunnable)
        enableInteraction()
        markdownText = try {
            markwon.toMarkdown(source)
        } catch (t: Throwable) {
            source
        }
        textLength = markdownText?.length ?: 0
        position = textLength
        finished = true
        showFullText()
        enableInteraction()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending steps are dropped, and none run after detach unless typeRunnable is posted
        // again.
        handler.removeCallbacks(typeRunnable)
    }

    /**
     * Example: a delay of 1 becomes 3 ms, and a chars-per-tick of 0 becomes 1 while 9 becomes 5.
     */
    fun setTypingParameters(delayPerTickMs: Long, charsPerTickParam: Int) {
        charDelayMs = if (delayPerTickMs < 3L) 3L else delayPerTickMs
        charsPerTick = charsPerTickParam.coerceIn(1, 5)
    }
}
