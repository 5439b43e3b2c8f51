/*
 * Handles tasks a ThreadPoolExecutor refuses: policy 0 reroutes them to a shared backup pool, and
 * any other value only logs an error.
 */
package app.dispatch;

import androidx.camera.core.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class RejectionPolicy implements RejectedExecutionHandler {
    public final int policy;

    public RejectionPolicy(int policy) {
        this.policy = policy;
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        switch (policy){
            case 0:
                ThreadPoolExecutor backupExecutor;
                // Locking on ThreadPools.class keeps concurrent rejections from each building a
                // backup pool; later calls reuse the stored one.
                synchronized (ThreadPools.class) {
                    backupExecutor = ThreadPools.backupExecutor;
                    if (backupExecutor == null) {
                        // The backup pool has 5 threads, core threads that time out when idle, and
                        // a queue bounded only by Integer.MAX_VALUE.
                        ThreadPoolExecutor executor = ThreadPools.createExecutor("Backup", 5, 5, Integer.MAX_VALUE, true);
                        ThreadPools.backupExecutor = executor;
                        backupExecutor = executor;
                    }
                }
                backupExecutor.execute(runnable);
                return;
            default:
                Logger.e("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
        }
    }
}
