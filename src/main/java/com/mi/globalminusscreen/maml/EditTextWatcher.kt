/*
 * Checks the length of the edited text against the config on every change and keeps the counter,
 * the confirm button and the saved value in step. Only afterTextChanged does work: it leaves out
 * underlined composing text, picks one of four outcomes (equal-length mismatch, too short, too
 * long, valid) and only the valid case writes the text to the MAML view, its content description
 * and the view model's textConfig map under config.name.
 */
package com.mi.globalminusscreen.maml

import android.content.res.Resources
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Pair
import android.widget.EditText
import android.widget.TextView
import com.mi.globalminusscreen.R
import com.miui.maml.widget.edit.EditTextConfig
import java.util.LinkedHashMap

class EditTextWatcher(
    val editContext: MamlEditContext,
    val config: EditTextConfig,
    val counterView: TextView,
    val res: Resources,
    val editText: EditText,
    val defaultTextColor: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // Underlined (composing) text does not count towards the length
        val registeredSpans = SpannableString(s)
        val spans: Array<Any>? = registeredSpans.getSpans(0, registeredSpans.length, Any::class.java)
        var totalLengthToTrim = 0
        for (span in spans ?: emptyArray()) {
            if (span is UnderlineSpan) {
                // Each underline span's covered length is subtracted; for example "hello" with
                // "lo" still composing counts as 3.
                val length = registeredSpans.getSpanEnd(span) - registeredSpans.getSpanStart(span)
                totalLengthToTrim += length
            }
        }

        val userTextLength = s.toString().length - totalLengthToTrim
        // This case comes first so that, when min and max are equal, a wrong length gets the
        // exact-length message rather than the short or long one; with both set to 4, a length of
        // 3 lands here.
        if (config.minLength == config.maxLength
            && userTextLength != config.maxLength
        ) {
            counterView.setTextColor(editContext.context.getColor(R.color.red))
            // minLength picks the plural form and is also the number put into the message.
            counterView.text = res.getQuantityString(
                R.plurals.maml_editor_content_out_of_range_both_same_length_x,
                config.minLength,
                config.minLength
            )
            editContext.confirmButton.isEnabled = false
        } else if (userTextLength < config.minLength) {
            counterView.setTextColor(editContext.context.getColor(R.color.red))
            counterView.text = res.getQuantityString(
                R.plurals.maml_editor_content_out_of_range_short_length_x,
                config.minLength,
                config.minLength
            )
            editContext.confirmButton.isEnabled = false
        } else if (userTextLength > config.maxLength) {
            counterView.setTextColor(editContext.context.getColor(R.color.red))
            counterView.text = res.getString(R.string.maml_editor_content_out_of_range_long_length)
            editContext.confirmButton.isEnabled = false
        } else {
            // Available
            editContext.confirmButton.isEnabled = true
            // When the field lacks focus the counter text and colour are left as they were.
            if (editText.hasFocus()) {
                counterView.text = "$userTextLength / ${config.maxLength}"
                // Reaching exactly maxLength turns the counter red while the confirm button stays
                // enabled.
                if (userTextLength == config.maxLength) {
                    counterView.setTextColor(editContext.context.getColor(R.color.red))
                } else {
                    counterView.setTextColor(defaultTextColor)
                }
            }
            // Update UI
            editContext.updateString(config.name, s.toString())
            // Update content description
            editContext.mamlView.contentDescription = s.toString()
            // Save
            val pair = Pair.create(config.name, s.toString())
            // The whole text is saved, underlined part included, though validation used the
            // trimmed length.
            val oneConfig = editContext.viewModel.config
            val textConfig = oneConfig.textConfig
            // The map is created on the first valid edit; later edits overwrite the entry for the
            // same name.
            if (textConfig != null) {
                textConfig[pair.first] = pair.second
            } else {
                val map = LinkedHashMap<String, String>()
                map[pair.first] = pair.second
                oneConfig.textConfig = map
            }
        }
    }
}
