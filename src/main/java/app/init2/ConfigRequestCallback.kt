/*
 * Ends the main config request from ModuleConfigManager: both overrides clear isConfigLoading, and
 * x also posts the requested names with the result to configLiveData.
 */
package app.init2

import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.module.model.ModuleConfigSet
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.LinkedList

internal class ConfigRequestCallback(val requestedNames: LinkedList<String>) : BaseRequestCallback() {

    override fun x(result: Any?) {
        // A non-null result of any other type throws here, before isConfigLoading is cleared.
        val moduleConfig = result as ModuleConfigSet?
        MethodRecorder.i(9285)
        ModuleConfigManager.isConfigLoading = false
        ModuleConfigManager.configLiveData.postValue(
            ModuleConfigHolder(requestedNames, moduleConfig)
        )
        MethodRecorder.o(9285)
    }

    override fun w(e: Throwable) {
        MethodRecorder.i(9286)
        ModuleConfigManager.isConfigLoading = false
        MethodRecorder.o(9286)
    }

}
