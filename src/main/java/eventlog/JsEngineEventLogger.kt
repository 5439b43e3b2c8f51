package eventlog

import android.util.Log

/**
 * The JS sort engine's event log (JsEngineImpl): one line per engine close, script load and
 * script run, with its status (1 success, 0 failure), time taken in ms and failure message.
 */
class JsEngineEventLogger private constructor() {

    fun logCloseEngine(status: Int = 0, message: String? = null) {
        Log.d(TAG, "close_engine status=$status message=${message.orEmpty()}")
    }

    fun logLoadJs(status: Int, consumeTime: Long, message: String?) {
        Log.d(TAG, "load_js status=$status cost=$consumeTime message=${message.orEmpty()}")
    }

    fun logRunScript(function: String, status: Int, consumeTime: Long, message: String?) {
        Log.d(TAG, "run_script status=$status cost=$consumeTime function=${function.take(64)} message=${message.orEmpty()}")
    }

    companion object {
        private const val TAG = "JsEngineEventLogger"

        @JvmStatic
        val instance: JsEngineEventLogger by lazy { JsEngineEventLogger() }
    }
}
