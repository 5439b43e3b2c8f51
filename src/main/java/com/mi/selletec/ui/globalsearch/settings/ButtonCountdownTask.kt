/*
 * Timer task that decrements a shared countdown each time it runs, then posts a MultiCaseRunnable
 * carrying the button, label, counter, context, timer and the case value 2 onto the button's UI
 * thread.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.Context
import android.widget.Button
import androidx.work.MultiCaseRunnable
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref.IntRef

class ButtonCountdownTask(
    countdown: IntRef,
    button: Button?,
    text: String,
    context: Context,
    timer: Timer
) : TimerTask() {
    val countdown = countdown
    val button = button
    val text = text
    val context = context
    val timer = timer
    override fun run() {
        // The counter is decremented on the timer thread before posting, so the posted runnable
        // receives an IntRef that already holds the reduced value. A null button skips the post
        // but still counts down.
        --countdown.element
        // Update the button on its UI thread
        button?.post(
            MultiCaseRunnable(
                button,
                text,
                countdown,
                context,
                timer,
                2
            )
        )
    }

}
