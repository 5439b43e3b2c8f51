/*
 * Runs the boost sequence on the activity in stages, where each step number does one stage and
 * builds the next BoostStep with the same value.
 */
package app.boost

import android.content.Intent
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor

class BoostStep(private val activity: BoostActivity, private val value: Int, private val step: Int) : Runnable {

    override fun run() {
        when (step) {
            // Step 0 only waits: it posts a step 1 instance after 200 ms.
            0 -> TaskExecutor.postDelayed(BoostStep(activity, value, 1), 200L)
            1 -> {
                activity.statusText.text = activity.getString(R.string.boost_caption_during)
                activity.boostButton.text = activity.getString(R.string.boost_caption_during)
                // Ask the system to clean memory where supported
                if (DeviceUtils2.isMiuiUi()) {
                    Logger2.info("a", "execMemoryClear")
                    try {
                        activity.sendBroadcast(Intent("com.miui.intent.action.CLEAN_MEMORY"))
                    } catch (e: Exception) {
                        Logger2.error("a", "execMemoryClear", e)
                    }
                }
                // The step 2 instance goes to animateBoost, and any step other than 0 or 1 shows
                // the done state.
                activity.animateBoost(value, 0, 2000, false, BoostStep(activity, value, 2))
            }
            else -> activity.showBoostDone(value)
        }
    }
}
