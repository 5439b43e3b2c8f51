/*
 * Gives one shared coroutine scope whose context is a CoroutineErrorHandler keyed by
 * CoroutineExceptionHandler.Key; getCoroutineContext builds a new handler on each call rather than
 * reusing one.
 */
package coroutines;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;

public final class IoCoroutineScope implements CoroutineScope {
    public static final IoCoroutineScope instance = new IoCoroutineScope();

    @Override
    public final CoroutineContext getCoroutineContext() {
        MethodRecorder.i(1475);
        CoroutineErrorHandler handler = new CoroutineErrorHandler(CoroutineExceptionHandler.Key, 0);
        MethodRecorder.o(1475);
        return handler;
    }
}
