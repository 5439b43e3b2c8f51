/*
 * Binds each suggestion string into a row with a text view and an arrow. Tapping the text and
 * tapping the arrow are reported through separate listener methods with the same string. In
 * right-to-left layouts the arrow is rotated to point the other way. A null item shows no text,
 * and its taps are dropped.
 */
package miui.branch.aisearch.answers

import adapter.BaseViewHolder
import android.content.Context
import android.view.View
import android.widget.TextView
import miui.browser.branch.R
import miui.common.widget.adapter.BaseQuickAdapter
import app.altefen.util.AlteFenUtils

class AlteFenSuggestionAdapter(
    private val context: Context,
    layoutResId: Int,
    private val onItemClickListener: OnItemClickListener?
) :
    BaseQuickAdapter<String>(layoutResId, context, null) {

    interface OnItemClickListener {
        fun onSuggestionClick(suggestion: String)
        fun onSuggestionArrowClick(suggestion: String)
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.itemView?.let {
            val suggestionView = it.findViewById<TextView>(R.id.ai_answers_suggestion)
            suggestionView?.apply {
                text = item
                // The `let` skips the callback for a null item, so the listener only ever receives
                // non-null strings.
                val x: (View) -> Unit = x@{ v: View ->
                    item?.let { suggestion -> onItemClickListener?.onSuggestionClick(suggestion) }
                }
                setOnClickListener(x)
            }

            val arrowView = it.findViewById<View>(R.id.ai_answers_suggestion_arrow)
            arrowView?.apply {
                if(AlteFenUtils.isRtlLayout()) {
                    // Flips the arrow's direction for right-to-left layouts.
                    rotation = 180F
                }
                val x: (View) -> Unit = x@{ v: View ->
                    item?.let { suggestion -> onItemClickListener?.onSuggestionArrowClick(suggestion) }
                }
                setOnClickListener(x)
            }
        }
    }
}
