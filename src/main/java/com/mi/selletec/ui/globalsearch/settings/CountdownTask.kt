/*
 * Timer task that decrements a shared counter each tick and, if a button exists, posts a runnable
 * holding that counter and timer to the button's message queue.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.Context
import android.widget.Button
import androidx.work.MultiCaseRunnable
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class CountdownTask(
    private val counter: Ref.IntRef,
    private val button: Button?,
    private val label: String,
    private val context: Context,
    private val timer: Timer
) : TimerTask() {

    override fun run() {
        // Runs before the null check, so the count still falls without a button.
        counter.element--
        val kSafeBtn = button ?: return
        kSafeBtn.post(MultiCaseRunnable(
            kSafeBtn, label, counter, context, timer, 2))
    }
}
