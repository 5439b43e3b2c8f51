package trace;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * Shared ends of the recorders' traces, as the callers' own methods spell them out.
 */
public final class TraceHelper {
    private TraceHelper() {
    }

    /**
     * Ends an inner method record, then the lifecycle trace of the given type, class and method,
     * then the outer method record.
     */
    public static void endTrace(int innerId, int type, int outerId, String className, String methodName) {
        MethodRecorder.o(innerId);
        LifeCycleRecorder.onTraceEnd(type, className, methodName);
        MethodRecorder.o(outerId);
    }
}
