package activitytasks

import android.app.Activity

/**
 * Finishes [activity] when run; posted with a delay so that a launched page can come up first.
 */
class FinishActivityTask(private val activity: Activity) : Runnable {

    override fun run() {
        activity.finish()
    }
}
