/*
 * Process-wide holder of module config state: a lazily built request, an initialized flag, an
 * update holder and the stored data version.
 */
package com.mi.globalminusscreen.module

import androidx.lifecycle.v_2
import com.mi.globalminusscreen.module.model.ModuleConfigSet
import com.mi.globalminusscreen.utils.Device
import prefs.SpUtils
import request.ModuleConfigRequest

object ModuleConfigManager {

    class ModuleUpdate(val updatedModules: List<String>, val configSet: ModuleConfigSet?)

    private val mRequest: ModuleConfigRequest by lazy { ModuleConfigRequest() }

    var initialized = false

    var moduleUpdates = v_2<ModuleUpdate>()

    fun getModuleDataVersion(): String {
        // The key includes the region, so each region keeps its own version.
        return SpUtils.getString("module_data_version_" + Device.getRegion(), "")
    }
}
