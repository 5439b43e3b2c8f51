/*
 * Routes uncaught coroutine exceptions to one of three behaviours chosen by kind, and can be
 * installed under whatever context key is passed in. Kind 0 rethrows when running on the main
 * looper's thread and otherwise logs a warning; kind 1 logs the full stack trace at debug level;
 * any other value logs an error with the throwable.
 */
package coroutines

import android.os.Looper
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CoroutineErrorHandler(key: CoroutineContext.Key<*>, val kind: Int) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (kind) {
            0 -> {
                MethodRecorder.i(1457);
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    // The MethodRecorder.o call comes before the throw so the i/o pair stays
                    // balanced on this path too.
                    MethodRecorder.o(1457);
                    throw exception
                }
                Logger2.warnWithThrowable("UncaughtException", exception.message, exception)
                MethodRecorder.o(1457);
            }
            1 -> {
                MethodRecorder.i(2185);
                Logger2.debug("BaseViewModel", "handle failure: " + exception.stackTraceToString())
                MethodRecorder.o(2185);
            }
            else -> {
                MethodRecorder.i(3904);
                Logger2.errorWithThrowable("StickerVM", "Coroutine error", exception)
                MethodRecorder.o(3904);
            }
        }
    }
}
