/*
 * ExecutorService that runs tasks on the thread of a given Looper. execute runs a task at once
 * when the caller is already on that looper and otherwise posts it to a Handler. The mode chosen
 * at construction changes no behaviour, except that mode 2 brackets calls with MethodRecorder.i/o
 * pairs. Lifecycle methods are not supported: shutdown, shutdownNow and awaitTermination throw,
 * and isShutdown and isTerminated always report false. The submit and invokeAll methods inherited
 * from AbstractExecutorService wrap tasks and go through execute.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public final class HandlerExecutor extends AbstractExecutorService {
    public final int mode;
    public final Handler handler;

    /**
     * Every mode builds the same Handler on the given looper. The mode only selects the switch
     * branch in later calls, and values other than 1, 2 and 3 take the default branch.
     */
    public HandlerExecutor(Looper looper, int i) {
        this.mode = i;
        switch (i) {
            case 1:
                this.handler = new Handler(looper);
                return;
            case 2:
                this.handler = new Handler(looper);
                return;
            case 3:
                this.handler = new Handler(looper);
                return;
            default:
                this.handler = new Handler(looper);
                return;
        }
    }

    @Override
    public final boolean awaitTermination(long j, TimeUnit timeUnit) {
        switch (this.mode) {
            case 0:
            case 1:
            default:
                throw new UnsupportedOperationException();
            case 2:
                MethodRecorder.i(496);
                UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
                MethodRecorder.o(496);
                throw unsupportedOperationException;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Handler handler = this.handler;
                Looper looper = handler.getLooper();
                // Running inline on the looper's own thread skips the message queue, so such a
                // task runs before messages already posted. For example, if task A was posted and
                // execute(B) is then called on that thread, B finishes before A starts.
                if (looper == Looper.myLooper()) {
                    runnable.run();
                    return;
                } else {
                    // The boolean returned by post is not checked, so a task posted after the
                    // looper has quit never runs and no exception is raised.
                    handler.post(runnable);
                    return;
                }
            case 1:
                Handler handler2 = this.handler;
                Looper looper2 = handler2.getLooper();
                if (looper2 == Looper.myLooper()) {
                    runnable.run();
                    return;
                } else {
                    handler2.post(runnable);
                    return;
                }
            case 2:
                // Mode 2 wraps the body in MethodRecorder.i and o calls with the same number, and
                // each method uses its own number.
                MethodRecorder.i(491);
                Handler handler3 = this.handler;
                Looper looper3 = handler3.getLooper();
                if (looper3 == Looper.myLooper()) {
                    runnable.run();
                } else {
                    handler3.post(runnable);
                }
                MethodRecorder.o(491);
                return;
            default:
                Handler handler4 = this.handler;
                Looper looper4 = handler4.getLooper();
                if (looper4 == Looper.myLooper()) {
                    runnable.run();
                    return;
                } else {
                    handler4.post(runnable);
                    return;
                }
        }
    }

    @Override
    public final boolean isShutdown() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                MethodRecorder.i(494);
                MethodRecorder.o(494);
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean isTerminated() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
                MethodRecorder.i(495);
                MethodRecorder.o(495);
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void shutdown() {
        switch (this.mode) {
            case 0:
            case 1:
            default:
                // Shutting down is refused in every mode, so callers cannot stop this executor.
                throw new UnsupportedOperationException();
            case 2:
                MethodRecorder.i(492);
                UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
                MethodRecorder.o(492);
                throw unsupportedOperationException;
        }
    }

    @Override
    public final List shutdownNow() {
        switch (this.mode) {
            case 0:
            case 1:
            default:
                throw new UnsupportedOperationException();
            case 2:
                MethodRecorder.i(493);
                UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException();
                MethodRecorder.o(493);
                throw unsupportedOperationException;
        }
    }
}
