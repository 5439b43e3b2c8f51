/*
 * Builds named threads in newThread, choosing one of four recipes by the type code fixed at
 * construction. Type 0 wraps the task in PriorityRunnable and raises its priority, and type 1 runs
 * it directly. Type 2 and every other code wrap it in a_2 with argument 1, between paired
 * MethodRecorder calls. One counter per factory numbers the names, and getAndIncrement keeps the
 * numbers distinct across concurrent calls.
 */
package androidx.camera.core;

import app.dispatch.PriorityRunnable;
import com.bumptech.glide.load.engine.a_2;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// Factory for creating named threads; the type passed in selects which kind of thread is made.
public final class l_2 implements ThreadFactory {

    // 0: camera thread, 1: disk I/O thread, 2: task scheduler thread, others: timeout thread.
    public final int g;

    // Number used in the name of the next thread.
    public final AtomicInteger h;

    // Create a new factory.

    public l_2(int threadType) {
        super();
        this.g = threadType;

        // Types 2 and 3 start numbering names from 1, and all other codes start from 0; type 3
        // then takes the default branch in newThread, so its first name ends in #1.
        switch (threadType) {
            default:
                this.h = new AtomicInteger(0);
                break;
            case 1:
                this.h = new AtomicInteger(0);
                break;
            case 2:
                this.h = new AtomicInteger(1);
                break;
            case 3:
                this.h = new AtomicInteger(1);
                break;
        }
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.g) {
            case 0:
                Thread thread = new Thread(new PriorityRunnable(runnable));

                // Seven is above Thread.NORM_PRIORITY, which is 5.
                thread.setPriority(7);
                final Locale locale = Locale.US;
                // Locale.US fixes how %d is rendered whatever the default locale is, giving names
                // like CameraX-core_camera_0.
                thread.setName(String.format(locale, "CameraX-core_camera_%d", h.getAndIncrement()));

                return thread;

            case 1:
                final Thread ioThread = new Thread(runnable);
                ioThread.setName("arch_disk_io_" + h.getAndIncrement());
                return ioThread;

            case 2:
                MethodRecorder.i(526);
                Thread taskSchedulerThread = new Thread(new a_2(runnable, 1),
                        "EvroVan TaskScheduler  #" + h.getAndIncrement());
                MethodRecorder.o(526);
                return taskSchedulerThread;

            default:
                MethodRecorder.i(525);
                Thread timeoutThread = new Thread(new a_2(runnable, 1),
                        "EvroVan TaskScheduler timeoutThread #" + h.getAndIncrement());
                MethodRecorder.o(525);
                return timeoutThread;
        }
    }
}
