/*
 * Runs work on a given ExecutorService. The constructor wraps the service in a t_2 and builds a
 * coroutine dispatcher over that same t_2, so coroutines sent through scope run on the service's
 * threads. mainHandler always posts to the main looper.
 */
package ui.dispatch;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.t_2;

import com.miui.zeus.volley.g_2;

import java.util.concurrent.ExecutorService;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class TaskExecutor implements TaskRunner {
    public final t_2 executor;
    public final CoroutineDispatcher scope;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Field initializers run before the constructor body, so when g_2 receives this, executor and
     * scope are still null and only mainHandler is set.
     */
    public final g_2 refreshTask = new g_2(this, 3);

    public TaskExecutor(ExecutorService executorService) {
        this.executor = new t_2(executorService);
        this.scope = ExecutorsKt.from(this.executor);
    }
}
