/*
 * Passes a config-update handler, wrapped in an ObserverFunctionAdapter, to the given f0_2. The
 * handler takes any update that carries an e-commerce package list, normalizes it through
 * ZenteNexConfig, serializes it to JSON and saves it under the ecommerce_dpa_package_config
 * preference key.
 */
package com.mi.globalminusscreen.service.zentenex

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.bumptech.glide.PrefHelpers
import androidx.lifecycle.f0_2
import com.mi.globalminusscreen.picker.business.detail.ObserverFunctionAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import moduleupdate.ModuleUpdateMessage

fun initDpaPackageConfig(updateMessage: f0_2) {
    MethodRecorder.i(2823)
    updateMessage.g(ObserverFunctionAdapter(3, ConfigResultHandler()))
    MethodRecorder.o(2823)
}

// Stores the e-commerce DPA package list from each config update
private class ConfigResultHandler : (ModuleUpdateMessage?) -> Unit {
    override fun invoke(moduleUpdateMessage: ModuleUpdateMessage?) {
        MethodRecorder.i(2826)
        val pkgs = moduleUpdateMessage?.getConfigSet()?.commerce_pkg?.getPkgs()
        // If the message, its config set, commerce_pkg or package list is null, nothing is written
        // and the saved value stays as it was.
        if (pkgs != null) {
            ZenteNexConfig.let {
                // The list is read again from the message rather than taken from pkgs; the !!
                // holds because pkgs can be non-null only when the message is.
                val toJson = GsonUtil.toJson(it.normalizePackages(moduleUpdateMessage!!.getConfigSet().commerce_pkg?.getPkgs()))
                MethodRecorder.i(2840)
                PrefHelpers.putString("ecommerce_dpa_package_config", toJson)
                MethodRecorder.o(2840)
            }
        }
        MethodRecorder.o(2826)
    }
}
