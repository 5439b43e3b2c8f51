package runner

import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.service.DownloadService

/**
 * Runs one fragment of a download task on the service's executor. Kind 6 is the resume path of
 * DownloadService.startDownload: the fragment goes through processFragment, which claims it and
 * then downloads its range. No other kind is posted.
 */
class FragmentRunner(
    private val kind: Int,
    private val service: DownloadService,
    private val task: SuperTask,
    private val fragment: DownloadFragment,
    private val isResume: Boolean
) : Runnable {

    override fun run() {
        when (kind) {
            6 -> service.processFragment(task, fragment, isResume)
        }
    }
}
