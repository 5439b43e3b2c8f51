/*
 * Gives a Callable view of a BlockingTask: call blocks in get until a value has been offered, then
 * returns that value.
 */
package app.util4;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.Callable;

public final class BlockingCallable extends BlockingTask implements Callable {
    @Override
    public final Object call() {
        MethodRecorder.i(15806);
        Object obj = get();
        MethodRecorder.o(15806);
        return obj;
    }
}
