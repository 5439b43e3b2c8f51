/*
 * Binds question strings into list items and handles taps on them. Type 0 sends the tapped text to
 * generateAnswers as an output suggestion, and any other type sends it as an input suggestion.
 * Each tap is followed by its own tracking event.
 */
package com.mi.ai.search.business.answers

import android.content.Context
import android.widget.TextView
import androidx.collection.arrayMapOf
import com.mi.ai.search.R
import com.mi.ai.search.business.answers.baseAdapter.base.BaseQuickAdapter
import listadapter.ItemHolder
import listadapter.OptionAdapter
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.identity.AiConfig
import app.tracking2.AiSearchTracker

internal class QuestionAdapter(
    context: Context,
    layoutId: Int,
    private val viewModel: AlteFenViewModel,
    private val type: Int
) : OptionAdapter(context, layoutId),
    BaseQuickAdapter.OnItemClickListener {

    override fun convert(holder: ItemHolder?, item: Any?) {
        val title = item as String?
        holder?.itemView?.let { itemView ->
            itemView.findViewById<TextView>(R.id.ai_answers_question_title)?.text = title
            // The adapter registers itself as the click listener on every bind that has a view, so
            // taps reach onItemClick.
            onItemClickListener = this
        }
    }

    override fun onItemClick(adapter: OptionAdapter?, position: Int) {
        when (type) {
            0 -> {
                // A null adapter or item becomes the text "null", which is still sent as the
                // query.
                val text = adapter?.getItem(position).toString()
                // The input mode falls back to 3 while inputModeLiveData holds no value.
                viewModel.generateAnswers(
                    4,
                    viewModel.inputModeLiveData.value ?: 3, text
                )
                val config = ServiceLocator.getService() as ConfigProvider?
                AiSearchTracker.trackEvent("ai_output_suggestion", arrayMapOf(
                    "action" to "2",
                    "output_channel" to viewModel.outputChannel,
                    "from" to viewModel.fromSource,
                    "gemini_config" to config?.let { (it as AiConfig).config.geminiConfig }.toString()
                ))
            }

            else -> {
                val query = adapter?.getItem(position).toString()
                viewModel.generateAnswers(2, 2, query)
                // Here a missing config is reported as "0", while type 0 sends the string "null".
                val config = ServiceLocator.getService() as ConfigProvider?
                AiSearchTracker.trackEvent("ai_input_suggestion", arrayMapOf(
                    "action" to "2",
                    "type" to "1",
                    "gemini_config" to (config?.let { (it as AiConfig).config.geminiConfig }?.toString() ?: "0")
                ))
            }
        }
    }
}
