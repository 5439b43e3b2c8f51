/*
 * Shows a language code as a readable label in the language selection dialog. The code becomes the
 * string resource name ai_search_translate_language_<code>, which is resolved to a label and
 * written to the source or target text view together with its spoken description. For the source
 * side it also tints the exchange icon: grey when the label equals the auto-detect text, otherwise
 * black in light mode and white otherwise.
 */
package com.mi.ai.search.business.imageSearch.translate

import android.graphics.Color
import androidx.appcompat.widget.MultiAccessibilityDelegate
import androidx.lifecycle.Observer
import com.mi.ai.search.R
import app.common3.SystemUtil2

// kind 0 updates the source language label, any other kind the target language label
internal class LanguageLabelObserver(private val dialog: LanguageSelectDialog, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(v: Any?) {
        // The cast throws if the observed value is null or not a String, so the LiveData must
        // always hold a code.
        val languageCode = v as String
        dialog.context.let { context ->
            val resId = context.resources.getIdentifier(
                "ai_search_translate_language_$languageCode",
                "string", context.packageName
            )
            // getIdentifier returns 0 when no resource matches; for example code "xx" looks up
            // ai_search_translate_language_xx and, if that is absent, the label becomes "unknown".
            val languageString = if (resId != 0) context.resources.getString(resId) else "unknown"
            when (kind) {
                0 -> {
                    val activity = dialog.activity
                    dialog.fText.text = languageString
                    // Compares display labels rather than codes, so the grey state depends on the
                    // resolved label matching the auto resource text in the current locale.
                    if (languageString == activity.getString(R.string.ai_search_translate_language_auto)) {
                        dialog.exchange.setColorFilter(Color.parseColor("#BEBEBE"))
                    } else {
                        dialog.exchange.setColorFilter(
                            if (SystemUtil2.isLightMode(activity)) Color.parseColor("#000000")
                            else Color.parseColor("#FFFFFF")
                        )
                    }
                    dialog.fText.contentDescription = dialog.context.getString(
                        R.string.talkback_btn_language_select_dialog_source,
                        languageString
                    )
                    dialog.fText.accessibilityDelegate = MultiAccessibilityDelegate(2)
                }
                else -> {
                    dialog.tText.text = languageString
                    dialog.tText.contentDescription = dialog.context.getString(
                        R.string.talkback_btn_language_select_dialog_target,
                        languageString
                    )
                    dialog.tText.accessibilityDelegate = MultiAccessibilityDelegate(3)
                }
            }
        }
    }
}
