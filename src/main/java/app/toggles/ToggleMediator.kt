package app.toggles

import app.util.AppUtils
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.xiaomi.downloader.service.RangeSupport
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The downloader's range probe (AppUtils.enqueueTaskRequest): a server that does not answer with
 * "Accept-Ranges: bytes" gets the task set to one thread and one fragment (handleRangeSupport),
 * unless it answers with an error status to a task already using ranges.
 * The task then goes on through next; a failed call hands it to onFail.
 */
class ToggleMediator(
    private val task: SuperTask,
    private val onFail: (SuperTask) -> Unit,
    private val next: (SuperTask) -> Unit
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        onFail(task)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (it.header("Accept-Ranges") != "bytes" &&
                (it.isSuccessful || task.originRangeSupport != RangeSupport.SUPPORT)) {
                AppUtils.handleRangeSupport(task)
            }
        }
        next(task)
    }
}
