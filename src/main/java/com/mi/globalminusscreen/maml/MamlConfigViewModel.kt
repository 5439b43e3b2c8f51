/*
 * Holds the edit state for a MaML widget config screen. config is a single OneConfig that the
 * update methods change in place, holding at most one date setting and a map of on/off switches,
 * while the LiveData fields carry data to the screen.
 */
package com.mi.globalminusscreen.maml

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.miui.maml.widget.edit.BaseConfig
import com.miui.maml.widget.edit.DateSetConfig
import com.miui.maml.widget.edit.DateSetSaveConfig
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.OnOffConfig
import com.miui.maml.widget.edit.OneConfig
import com.miui.ixnefen.block.core.MethodRecorder

class MamlConfigViewModel(app: Application) : AndroidViewModel(app) {

    internal val gson = Gson()

    private val application = app

    val config = OneConfig()

    /** The widget's edit settings, as its package's var_config.xml declares them (task kind 27), one row each. */
    val dateSetLiveData = MutableLiveData<List<BaseConfig?>>()

    /** The MaML widget being edited, posted by ConfigLoadTask (kind 10) for the fragment's preview. */
    val onOffLiveData = MutableLiveData<MamlWidget>()

    val resultLiveData = MutableLiveData<Any>()

    fun getDateSetConfigByKey(key: String): DateSetSaveConfig? {
        MethodRecorder.i(5793)
        // Returns the stored date setting only when its name equals key; with none stored the
        // answer is null.
        if (key == config.dateSetConfig?.name) {
            val dateSetSaveConfig = config.dateSetConfig
            MethodRecorder.o(5793)
            return dateSetSaveConfig
        }
        MethodRecorder.o(5793)
        return null
    }

    fun updateDateSetConfig(config: DateSetConfig, date: Long, repeatValue: Int) {
        MethodRecorder.i(5792)
        val oldDateSetConfig = this.config.dateSetConfig
        // An existing entry keeps its name and only takes values in range, so date 0 or
        // repeatValue -1 leaves those fields unchanged. A new entry takes the given values as they
        // are.
        if (oldDateSetConfig != null) {
            if (date > 0L) {
                oldDateSetConfig.date = date
            }
            if (repeatValue >= 0) {
                oldDateSetConfig.repeatValue = repeatValue
            }
        } else {
            this.config.dateSetConfig = DateSetSaveConfig(config.name, date, config.repeatName, repeatValue)
        }
        MethodRecorder.o(5792)
    }

    fun updateOnOffConfig(config: OnOffConfig, isChecked: Boolean) {
        MethodRecorder.i(5794)
        val onOffConfig = this.config.onOffConfig
        if (onOffConfig != null) {
            // Keyed by the switch name, so a repeat call for the same switch overwrites its
            // earlier state.
            onOffConfig[config.name] = isChecked
        } else {
            this.config.onOffConfig = mutableMapOf(config.name to isChecked)
        }
        MethodRecorder.o(5794)
    }

}
