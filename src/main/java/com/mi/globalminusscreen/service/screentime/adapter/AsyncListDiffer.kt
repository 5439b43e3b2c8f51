/*
 * Diffs each submitted list against the last applied list and reports the changes to
 * `updateCallback`. `submitList` increments `submitGeneration` and launches a SubmitListTask in a
 * scope built from the given dispatcher plus a SupervisorJob, so one failing task does not cancel
 * the others. The task applies its result only if its generation is still the newest one.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import androidx.recyclerview.widget.ListUpdateCallback
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import football.data.FootballDataProvider
import kotlin.coroutines.CoroutineContext

class AsyncListDiffer(
    updateCallback: ListUpdateCallback,
    dispatcher: CoroutineDispatcher
) : CoroutineScope {


    /**
     * Stays null until the first submission is applied. Diffing treats null as an empty list.
     */
    var currentList: List<FootballDataProvider>? = null

    var submitGeneration: Int = 0

    /**
     * The scope is read when this getter is called, not when it is declared.
     */
    override val coroutineContext: CoroutineContext get() {
        MethodRecorder.i(2437)
        val d = scope.coroutineContext
        MethodRecorder.o(2437)
        return d
    }
    private val scope = CoroutineScope(
        dispatcher +
            SupervisorJob()
    )
    val updateCallback = updateCallback

    /**
     * Starts a new generation and diffs it against the current list in this scope; an older
     * submission still running is then dropped by SubmitListTask.
     */
    @Suppress("UNCHECKED_CAST")
    fun submitList(newList: List<Any>) {
        // The generation and the old-list snapshot are both taken at submit time, before the task
        // starts.
        val generation = ++submitGeneration
        val oldList = currentList.orEmpty()
        launch {
            SubmitListTask(oldList, newList as List<FootballDataProvider>, generation, this@AsyncListDiffer).run()
        }
    }

}
