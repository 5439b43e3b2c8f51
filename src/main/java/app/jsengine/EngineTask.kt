package app.jsengine

import app.util5.GenericWrapper
import com.mi.globalminusscreen.PAApplication

class EngineTask(
    val engine: JsEngineExecutor,
    val application: PAApplication,
    val argument: Any?, // Argument passed to the engine operation
    val mode: Int
) : () -> Unit { // Implements () -> Unit with Unit as the return type

    /**
     * Mode 0 initializes the engine once, guarded by initialized, and expects a GenericWrapper
     * argument. Any other mode expects a String and passes it to setName.
     */
    override operator fun invoke(): Unit {
        when (mode) {
            0 -> {
                if (!engine.initialized) {
                    val applicationContext = application.applicationContext
                    engine.engine.init(applicationContext, argument as GenericWrapper)
                    // Set only after init returns, so a throwing init leaves the flag false and a
                    // later mode-0 task tries again.
                    engine.initialized = true
                }
            }
            else -> {
                engine.engine.setName(application.applicationContext, argument as String)
            }
        }
    }
}
