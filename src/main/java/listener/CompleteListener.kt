package listener

import app.task.PushManager
import app.task.TaskRunnable
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Task completion listener; kind 9 is the FCM token request of the push manager: a fetched token
 * goes to the manager's registration task (TaskRunnable 0), which stores it and registers again
 * when it changed.
 */
class CompleteListener(@JvmField val target: Any?, @JvmField val kind: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        if (kind == 9 && task.isSuccessful) {
            val pushManager = target as PushManager
            pushManager.executor.execute(TaskRunnable(0, pushManager, task.result))
        }
    }
}
