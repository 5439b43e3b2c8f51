/*
 * Routes checkbox changes by mode: mode 0 lets the agree button follow the checkbox, mode 1
 * mirrors the state into a preference switch, and any other mode hands the lambda, button and
 * state to u5_2.a.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.view.View
import android.widget.CompoundButton

import androidx.work.impl.model.l_2

import com.mi.selletec.ui.R
import com.mi.globalminusscreen.settings.lite.SwitchPreferenceCompact

import io.branch.search.internal.u5_2

/**
 * The type of target depends on mode: 0 is l_2, 1 is SwitchPreferenceCompact, and anything else is
 * a () -> Unit. A mismatch throws ClassCastException.
 */
class PrivacyCheckedChangeListener(
    private val target: Any?,
    private val mode: Int
):CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when(mode){
            0->{
                (target as l_2).getRootView().findViewById<View>(R.id.btn_privacy_agree).isEnabled = isChecked
            }else->{
                when(mode){
                    1->{
                        val preference = target as SwitchPreferenceCompact
                        preference.switchWidget.isChecked = isChecked
                        val listener = preference.onPreferenceChangeListener
                        if (listener != null) {
                            // The listener's return value is ignored, so the switch keeps the new
                            // state even if the listener rejects it.
                            listener.onPreferenceChange(preference, isChecked)
                        }
                    }else->{
                        u5_2.a(target as () -> Unit, buttonView, isChecked)
                    }
                }
            }
        }
    }
}
