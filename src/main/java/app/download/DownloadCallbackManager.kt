/*
 * Keeps the download listeners keyed by task id and forwards download events to them. On failure
 * it deletes the task's maml and download files, passes the exception to that task's listener, and
 * then drops the map entry.
 */
package app.download

import com.mi.globalminusscreen.download.DownloadException
import com.mi.globalminusscreen.download.DownloadListener
import app.util7.AppUtils
import app.util4.Logger2
import java.util.concurrent.ConcurrentHashMap

object DownloadCallbackManager {
    /**
     * A ConcurrentHashMap accepts no null values, so despite the nullable type every stored entry
     * must be an actual listener.
     */
    val listeners = ConcurrentHashMap<String, DownloadListener?>()

    fun onAddToWaitListEnd(task: DownloadTaskInfo, flag: Boolean, source: String?) {
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(
                    "DOWNLOAD1-CallbackManager",
                    "\ud83c\udd95 onAddToWaitListEnd  " + task.title + " task:" + task
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val listener = listeners[task.taskId]
    }

    fun onFailCallback(task: DownloadTaskInfo, exception: DownloadException) {
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.error(
                    "DOWNLOAD1-CallbackManager",
                    "\u274c onFailCallback  " + task.title + "  msg:" + exception + " task:" + task
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Both files are deleted before the listener hears of the error, so onError runs with the
        // partial files already removed.
        AppUtils.deleteFile(task.mamlPath)
        AppUtils.deleteFile(task.filePath)
        listeners[task.taskId]?.onError(exception)
        val taskId = task.taskId
        // The entry is removed only for a non-empty id. A task with an empty id leaves any
        // listener stored under "" in place.
        if (taskId.isNotEmpty()) {
            listeners.remove(taskId)
        }
    }

}
