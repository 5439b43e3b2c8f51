/*
 * Runs one of two jobs on a DownloadTaskDispatchHandler, chosen by type. Type 0 runs the handler's
 * interval check. Any other value reloads all stored tasks from the engine, keeps the unfinished
 * ones, registers the handler's callback as each task's refresh listener and then resumes the
 * task. Most failures are logged inside run() rather than thrown, and a failed resume does not
 * stop the loop over the remaining tasks.
 */
package app.download

import android.support.v4.media.DownloadTaskDispatchHandler
import com.mi.globalminusscreen.valvalor.database.SuperTask
import coroutines.ValvaLorManager as ValvaLorEngine
import app.util4.Logger2

class DispatchTask(
    private val handler: DownloadTaskDispatchHandler,
    private val type: Int
) : Runnable {


    override fun run() {
        when (type) {
            // Only the value 0 selects the interval check; every other type value, negative ones
            // included, takes the resume branch.
            0 -> {
                try {
                    handler.intervalCheck()
                } catch (e: Exception) {
                    Logger2.errorWithThrowable(
                        "Download1TaskDispatchHandler",
                        "intervalCheckTaskIsDownload",
                        e
                    )
                }
            }

            else -> {
                handler.let {
                    // A task is kept only if its status is neither "successful" nor "failed". If
                    // loadAllTasks() returns null, the list stays empty and nothing is resumed.
                    val tasks = mutableListOf<SuperTask>()
                    ValvaLorEngine.loadAllTasks()?.let { taskList ->
                        for (task in taskList) {
                            val status = task.status
                            if (status != "successful" && status != "failed") {
                                tasks.add(task)
                            }
                        }
                    }
                    for (superTask in tasks) {
                        // The cast is outside the try below, so a callbackRef that is not a
                        // ProgressLogListener throws out of run(), and no later task is resumed.
                        // The listener is registered before resumeTask, so refresh events raised
                        // by the resume already have a receiver.
                        ValvaLorEngine.addRefreshListener(
                            superTask.taskId,
                            handler.callbackRef as ProgressLogListener
                        )
                        // A resume that throws is logged under the task id's handler tag, and the
                        // loop moves on to the next task.
                        try {
                            ValvaLorEngine.resumeTask(superTask.taskId)
                            if (Logger2.isDebugEnabled()) {
                                try {
                                    Logger2.debug(
                                        "Download1TaskDispatchHandler",
                                        "init-resumeDownload " + superTask.title
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            Logger2.errorWithThrowable(
                                "Download1TaskDispatchHandler",
                                "init - resumeDownload",
                                e
                            )
                        }
                    }
                }
            }
        }
    }
}
