// Stand-in for the Hermes JavaScript engine instance (a native engine that the sort view model loads from a
// downloaded .so; the engine is not part of this tree and is not rebuilt): it starts as an engine whose native
// library failed to load, so it runs no script and every call answers "", and the sort engine's validity check
// then falls back the same way as for a failed Jetpack sandbox.
package hermes

import android.content.Context
import android.util.Log
import app.util5.GenericWrapper
import java.io.File
import logging.DebugLogger

class HermesEngineInstance : DebugLogger {

    override fun init(context: Context, config: GenericWrapper) {
        Log.w(TAG, "init: the Hermes engine is not available")
    }

    override fun setName(context: Context, appName: String) {
    }

    override fun sendFile(file: File) {
    }

    override fun clear() {
    }

    override fun isEnabled(): Boolean = false

    override fun formatMessage(msg: String, vararg args: Any?): String = ""

    private companion object {
        const val TAG = "HermesEngine"
    }
}
