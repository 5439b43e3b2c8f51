package miui.jsEngin.viewmodel

import com.miui.global.engine.manager.EngineManager
import kotlinx.coroutines.delay
import logging.SystemPropertyReader

internal suspend fun JSEnginVM.checkEngineValid() {
    // test engine
    EngineManager.engineInstance?.evaluate("isEnginValid()").let {
        SystemPropertyReader.log(TAG, "checkEngineValid: result is $it")
        if (it != "true") {
            EngineManager.engineInstance?.close()
            SystemPropertyReader.log(TAG, "closeEngine: close engine")
            // Waits two seconds after closing before building a new engine.
            delay(2000)
            initEngine()
        }
    }
}
