/*
 * Holds what every editor item needs while a MAML widget is edited: the root layout, view model,
 * MAML view, confirm button, locale and ids. Items write values through updateNumber and
 * updateString, which put a variable on the MAML view and then ask it to redraw.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.edit.items.IntentEditItemView
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.BaseConfig
import datetime.DateFormatUtils
import miuix.animation.Folme
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

class MamlEditContext(
    val editRoot: LinearLayout,
    val fragment: MamlEditFragment?,
    @JvmField val viewModel: MamlConfigViewModel,
    val mamlView: MamlView,
    val confirmButton: Button,
    val locale: String,
    val resPath: String,
    @JvmField val implId: String,
    @JvmField val xy: String,
    val extra: String?
) {
    val context: Context = editRoot.context
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Keyed by field, in insertion order.
     */
    val variables = LinkedHashMap<EditText, EditTextWatcher>()
    /**
     * Copy-on-write, so the list can be iterated while items are added or removed.
     */
    val listeners: CopyOnWriteArrayList<IntentEditItemView> = CopyOnWriteArrayList()

    fun formatDateTime(time: Long): String {
        // Two formatted forms of the same time, joined by one space.
        return "${DateFormatUtils.format(context, time, 896)} ${DateFormatUtils.format(context, time, 1024)}"
    }

    fun bindTitle(view: TextView, config: BaseConfig) {
        // With no displayTitle the view is left untouched, even if titleMap has entries.
        if (!config.displayTitle.isNullOrEmpty()) {
            val titleMap = config.titleMap
            if (titleMap == null) {
                view.text = config.displayTitle
            } else {
                // Falls back to displayTitle when the map has no entry for this locale.
                view.text = titleMap[locale] ?: config.displayTitle
            }
        }
    }

    fun updateNumber(value: Int, variable: String?) {
        mamlView.putVariableNumber(variable, value, 1)
        // Without this request the new value would not be drawn.
        mamlView.requestUpdate()
    }

    fun updateString(variable: String, value: String?) {
        mamlView.putVariableString(variable, value, 1)
        mamlView.requestUpdate()
    }

    companion object {
        @JvmStatic
        fun applyTouchFeedback(v: View) {
            // The feedback follows v's own touch events.
            Folme.useAt(v)
                .touch()
                .setTint(0f, 0f, 0f, 0f)
                .setScale(1f)
                .setBackgroundColor(0.08f, 0f, 0f, 0f)
                .handleTouchOf(v)
        }
    }
}
