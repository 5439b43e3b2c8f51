/*
 * A preference drawn with a layout that holds a red dot, whose visibility follows showRedDot each
 * time the preference is bound.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.mi.selletec.ui.R

/**
 * 描述：带有红点的搜索设置Preference
 */
open class RedDotPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs) {
    init {
        layoutResource = R.layout.selletec_ui_settings_preference_red_dot_widget
    }

    /**
     * Defaults to true, so the dot shows until a caller clears it and calls updateRedDot.
     */
    @JvmField
    var showRedDot = true

    /** Rebinds the preference so that a changed showRedDot shows. */
    fun updateRedDot() {
        notifyChanged()
    }

    /**
     * Declared final so subclasses cannot skip the dot handling; a layout without red_dot is
     * tolerated.
     */
    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.findViewById(R.id.red_dot)?.apply {
            this.visibility = if (showRedDot) View.VISIBLE else View.GONE
        }
    }

}
