// Stand-in for the games SDK's task scheduler (the SDK's internals are not in this tree): a scheduled task runs once,
// in order, on one background thread.
package gamesdk

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object TaskScheduler {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "GamesSDK-TaskScheduler").apply { isDaemon = true }
    }

    @JvmStatic
    fun schedule(task: Runnable) {
        executor.execute(task)
    }
}
