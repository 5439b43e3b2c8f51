/*
 * On construction, passes a handler to updateMessage that takes each AiAssistantData's commerce
 * package list, prepares it, and saves it to preferences as JSON.
 */
package com.mi.globalminusscreen.service.zentenex

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import androidx.lifecycle.f0_2
import moduleconfig.AiAssistantData
import prefs.PrefUtils

class ZenteNexViewModelInitDpaPackageConfig2(private val updateMessage: f0_2<AiAssistantData>) {

    companion object {
        private fun unwrapPackageConfig(it: AiAssistantData?):Unit? {
            // Any null link in this chain skips the write and returns null.
            return it?.getConfigSet()?.commerce_pkg?.pkgs?.let { it1 ->
                PrefUtils.putString(
                    "ecommerce_dpa_package_config",
                    GsonUtil.toJson(DpaExposureFlags.preparePackages(it1))
                )
            }
        }
    }

    init {
        updateMessage.g { unwrapPackageConfig(it) }
    }
}
