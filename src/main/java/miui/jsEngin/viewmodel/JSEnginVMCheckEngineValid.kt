/*
 * Checks the shared engine by evaluating isEnginValid(). Any result other than the string "true"
 * triggers a reset: the engine is closed, the code waits two seconds, and initEngine runs again. A
 * missing engine yields null, so it also triggers that reset.
 */
package miui.jsEngin.viewmodel

import com.miui.global.engine.manager.EngineManager
import kotlinx.coroutines.delay
import app.util4.Logger2

internal suspend fun JSEnginVM.checkEngineValid() {
    // test engine
    EngineManager.engineInstance?.evaluate("isEnginValid()").let {
        Logger2.log(TAG, "checkEngineValid: result is $it")
        if (it != "true") {
            EngineManager.engineInstance?.close()
            Logger2.log(TAG, "closeEngine: close engine")
            delay(2000)
            initEngine()
        }
    }
}
