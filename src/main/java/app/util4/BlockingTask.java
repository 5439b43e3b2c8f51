package app.util4;

import androidx.core.util.Consumer;
import androidx.core.util.Supplier;

import com.miui.maml.util.TaskRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.concurrent.ArrayBlockingQueue;

public class BlockingTask implements Supplier {
    /**
     * The no-arg constructor puts an ArrayBlockingQueue of capacity 1 here, while wrap stores the
     * Supplier source instead. offer2 and get cast this to ArrayBlockingQueue, so they work only on
     * instances made by the no-arg constructor.
     */
    public Object queue;

    public BlockingTask() {
        queue = new ArrayBlockingQueue<>(1);
    }

    public static BlockingTask wrap(Supplier source) {
        MethodRecorder.i(199);
        BlockingTask blockingTask = new BlockingTask(0);
        blockingTask.queue = source;
        MethodRecorder.o(199);
        return blockingTask;
    }

    public void execute(Consumer callback) {
        MethodRecorder.i(195);
        // Same as executeOn with no error callback.
        executeOn(callback, null);
        MethodRecorder.o(195);
    }

    public void executeOn(Consumer callback, Consumer errorCallback) {
        MethodRecorder.i(196);
        TaskExecutor.execute(new TaskRunnable(this, 26, callback, errorCallback));
        MethodRecorder.o(196);
    }

    public void offer2(Object value) {
        MethodRecorder.i(15762);
        ((ArrayBlockingQueue) this.queue).offer(value);
        MethodRecorder.o(15762);
    }

    @Override
    public Object get() {
        MethodRecorder.i(15763);
        try {
            // take blocks the calling thread until offer2 supplies a value.
            Object take = ((ArrayBlockingQueue) this.queue).take();
            MethodRecorder.o(15763);
            return take;
        } catch (InterruptedException e) {
            // take has cleared the interrupt status by now, and it is not set again before
            // returning null.
            Logger2.errorWithThrowable("BlockingTask", "BlockingTask get interrupted", e);
            MethodRecorder.o(15763);
            return null;
        }
    }

    // Leaves the queue unset; used by wrap, which assigns it directly
    public BlockingTask(int unused) {}
}
