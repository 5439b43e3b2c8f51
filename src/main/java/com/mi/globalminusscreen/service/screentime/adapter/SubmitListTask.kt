/*
 * Computes a DiffUtil result between two list snapshots in the caller's coroutine context, then
 * switches to Main to apply it. The result is applied only if no newer submission reached the
 * AsyncListDiffer in the meantime.
 */
package com.mi.globalminusscreen.service.screentime.adapter

import androidx.recyclerview.widget.DiffUtil
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageDiffCallback
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import football.data.FootballDataProvider

internal class SubmitListTask(
    private val oldList: List<FootballDataProvider>,
    private val newList: List<FootballDataProvider>,
    private val submitGeneration: Int,
    private val outer: AsyncListDiffer,
) {

    suspend fun run() {
        MethodRecorder.i(2449)
        // Move detection is on. This step runs on the launching scope's dispatcher, not on Main.
        val diffResult = DiffUtil.calculateDiff(ZeroPageDiffCallback(1, oldList, newList), true)
        withContext(Dispatchers.Main){
            MethodRecorder.i(2430)
            // Only the latest submission is applied
            if (submitGeneration == outer.submitGeneration) {
                // `currentList` is set before the updates are dispatched, so callbacks see the new
                // list.
                outer.currentList = newList
                diffResult.dispatchUpdatesTo(outer.updateCallback)
            }
            MethodRecorder.o(2430)
        }
        MethodRecorder.o(2449)
    }

}
