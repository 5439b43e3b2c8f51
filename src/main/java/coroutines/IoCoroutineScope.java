package coroutines;

import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.coroutines.h_2;

import kotlinx.coroutines.b0;
import kotlinx.coroutines.y_2;

public final class IoCoroutineScope implements b0 {
    public static final IoCoroutineScope instance = new IoCoroutineScope();

    @Override
    public final h_2 q() {
        MethodRecorder.i(1475);
        // Each call builds a new handler; nothing is cached on the shared instance.
        CoroutineErrorHandler handler = new CoroutineErrorHandler(y_2.g, 0);
        MethodRecorder.o(1475);
        return handler;
    }
}
