/*
 * Routes checked-state changes either to enabling the privacy guide's agree button or to mirroring
 * the state onto a preference switch.
 */
package com.mi.selletec.ui.globalsearch.privacy

import android.view.View
import android.widget.CompoundButton
import com.mi.selletec.ui.R
import com.mi.globalminusscreen.settings.lite.SwitchPreferenceCompact
import androidx.work.impl.model.l_2

/**
 * any is cast by type: an l_2 (the privacy guide UI style) or a SwitchPreferenceCompact. A mismatch
 * throws ClassCastException.
 */
class PrivacyCheckChangeListener(private val any: Any, private val type: Int) :
    CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when(type){
            // Type values other than the two constants are ignored.
            TYPE_CHANGE_UI_STYLE -> changeUIWithCheckBox(any as l_2, buttonView, isChecked)
            TYPE_CHANGE_PRO_SWITCH_PREF ->  changeChecked(any as SwitchPreferenceCompact, buttonView, isChecked)
        }
    }

    private fun changeChecked(switchProPreference: SwitchPreferenceCompact, buttonView: CompoundButton, isChecked: Boolean) {
        // The switch widget is set first, then the preference's change listener, if there is one,
        // is called with the new value, and its return value is ignored.
        switchProPreference.switchWidget.setChecked(isChecked)
        switchProPreference.onPreferenceChangeListener?.onPreferenceChange(switchProPreference, isChecked)
    }

    private fun changeUIWithCheckBox(ui: l_2, buttonView: CompoundButton, isChecked: Boolean) {
        // The agree button is usable only while the box is checked.
        ui.getRootView().findViewById<View>(R.id.btn_privacy_agree).run {
            isEnabled = isChecked
        }
    }

    companion object {
        const val TYPE_CHANGE_UI_STYLE = 0
        const val TYPE_CHANGE_PRO_SWITCH_PREF = 1
    }

}
