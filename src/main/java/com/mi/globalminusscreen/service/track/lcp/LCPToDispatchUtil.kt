package com.mi.globalminusscreen.service.track.lcp

import app.util4.Logger2
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A utility object for managing periodic tasks and local ID-based actions.
 *
 * This object uses a coroutine scope and thread-safe collections to handle
 * concurrent tasks and ensure safe manipulation of shared states.
 */
object LCPToDispatchUtil {

    // Coroutine scope for managing asynchronous tasks
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // Thread-safe collection to store local IDs
    private val localIds = CopyOnWriteArrayList<String>()

    // Thread-safe map to manage scheduled jobs for periodic tasks
    internal val scheduledJobs = ConcurrentHashMap<String, Job>()

    /**
     * Toggles an action based on the presence of a local ID in the `localIds` collection.
     *
     * If the `localId` is present in the collection, the `whenPresent` callback is executed,
     * and the `localId` is removed from the collection. Otherwise, the `whenAbsent` callback is executed,
     * and the `localId` is added to the collection.
     *
     * @param localId The local ID associated with the action.
     * @param whenPresent Callback to execute when the `localId` is present.
     * @param whenAbsent Callback to execute when the `localId` is absent.
     */
    fun toggleAction(localId: String, whenPresent: () -> Unit, whenAbsent: () -> Unit) {
        MethodRecorder.i(4376)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LCPToDispatchUtil", "actionByLocalId: $localId")
        }
        try {
            // Check and update share one lock, so two callers with the same ID cannot both see it
            // absent. Both callbacks run while the lock is held.
            synchronized(localIds) {
                if (localIds.contains(localId)) {
                    // If whenPresent throws, the ID stays in the list, so the next call takes this
                    // branch again.
                    whenPresent()
                    localIds.remove(localId) // Remove the localId after the action
                } else {
                    // If whenAbsent throws, the ID is not added, so the next call runs whenAbsent
                    // again.
                    whenAbsent()
                    localIds.add(localId) // Add the localId after the action
                }
            }
        } finally {
            MethodRecorder.o(4376)
        }
    }

    /**
     * Schedules a task that runs once after a delay of 5 seconds.
     *
     * If a task with the same `localId` is already scheduled, it will be canceled and replaced by the new task.
     *
     * @param localId The local ID associated with the task.
     * @param action The action to execute after the delay.
     */
    fun schedulePeriodic(localId: String, action: () -> Unit) {
        MethodRecorder.i(4374)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("LCPToDispatchUtil", "schedulePeriodic: $localId")
        }
        // At most one pending action per ID. A new call within 5 seconds restarts the wait: calls
        // at 0s and 3s run the action once, at about 8s.
        scheduledJobs[localId]?.cancel() // Cancel existing task if any

        // Dispatchers.IO runs the action off the caller's thread. SupervisorJob keeps one failing
        // action from cancelling the other scheduled jobs.
        val job = scope.launch {
            // Check if the coroutine is still active
            if (isActive) {
                delay(5000) // 5-second delay
                action() // Execute the action
            }
        }
        scheduledJobs[localId] = job
        // Clean up the job from the map when completed or canceled
        job.invokeOnCompletion {
            scheduledJobs.remove(localId, job)
        }
        MethodRecorder.o(4374)
    }
}
