/*
 * Circle progress view that shows memory usage. Every 5 s while attached, `refreshAndSchedule`
 * reads free memory from `MemoryInfoHelper` and computes the used percent of `totalMemory`. It
 * then reports that percent to the progress listener and redraws. `updateCacheProgress` builds a
 * `DeferredAction` from the current used amount and runs it now or after a delay, and can
 * optionally post a result message to the main handler. The `detached` flag gates rescheduling, so
 * the refresh loop stops once the view leaves the window.
 */
package com.mi.selletec.ui.globalsearch.view

import app.util4.Logger2

import android.content.Context
import android.util.AttributeSet
import androidx.camera.video.MultiOpRunnable
import animation.DeferredAction
import com.mi.selletec.ui.globalsearch.utils.MemoryInfo
import com.mi.selletec.ui.globalsearch.zeroPage.viewholder.MemoryInfoHelper
import executor.AppExecutors
import miui.util.HardwareInfo

class CleanView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CircleProgressView(context, attrs) {
    @JvmField
    var progressPercent = 0
    @JvmField
    var usedMemory = 0
    /**
     * Assigned by `initMemoryInfo` during construction; every memory read goes through it.
     */
    lateinit var clearCacheManager: MemoryInfoHelper
    @JvmField
    var cacheProgressTask: DeferredAction? = null
    private val TAG = "CleanView"
    private val refreshDelay = 5000L

    /**
     * Default used until `initMemoryInfo` replaces it. It is the divisor for every percent
     * computed here.
     */
    @JvmField
    var totalMemory = 8192
    /**
     * Starts true so `scheduleRefresh` does nothing before the first attach.
     */
    private var detached = true
    /**
     * Inside the lambda, `this` is the CleanView, so each run refreshes this view.
     */
    private val refreshTask: Runnable = Runnable { refreshAndSchedule(this) }

    fun initMemoryInfo() {
        clearCacheManager = MemoryInfoHelper(context)
        // Takes the larger of two totals, one divided by 1024 twice and the other by 1000 twice;
        // `getFreeMemoryGb` values are later subtracted from it.
        val t1 = HardwareInfo.getTotalPhysicalMemory() / 1024 / 1024
        val t2 = MemoryInfo.getTotalMemory() / 1000 / 1000
        totalMemory = maxOf(t1, t2).toInt()
    }

    fun scheduleRefresh() {
        // Removing first keeps at most one refresh pending.
        if (!detached) {
            removeCallbacks(refreshTask)
            postDelayed(refreshTask, refreshDelay)
        }
    }

    fun updateCacheProgress(delay: Long, newProgress: Int, hasUpdateUI: Boolean) {
        val freeMemoryGb = clearCacheManager.getFreeMemoryGb()
        val currentUsedMemory = totalMemory - freeMemoryGb
        val message = StringBuilder("updateCacheProgressDelay updateCacheProgressDelay:")
            .append(newProgress).append(" delay:").append(delay)
            .append(" currentUsedMemory:").append(currentUsedMemory)
            .toString()
        Logger2.d(TAG, message)
        // Replaces any pending action, so only the latest request runs.
        if (cacheProgressTask != null) removeCallbacks(cacheProgressTask)
        cacheProgressTask =
            DeferredAction(this, currentUsedMemory, 0)
        if (delay > 0) {
            postDelayed(cacheProgressTask, delay)
        } else {
            // With no delay the action runs synchronously and the reference is dropped, leaving
            // nothing for a later call to remove.
            cacheProgressTask!!.run()
            cacheProgressTask = null
        }
        if (hasUpdateUI) {
            // A positive difference picks the formatted text. For example, a newProgress of 6000
            // against 5000 used formats 1000 next to the free amount; zero or a negative
            // difference picks `nothingResultText`.
            val progressDiff = newProgress - currentUsedMemory
            val clearRst: String
            clearRst = if (progressDiff > 0) {
                String.format(
                    clearCacheManager.clearResultText,
                    clearCacheManager.formatMemory(progressDiff.toLong()),
                    clearCacheManager.formatMemory(freeMemoryGb.toLong())
                )
            } else {
                clearCacheManager.nothingResultText
            }
            AppExecutors.mainHandler.execute(
                MultiOpRunnable(25, clearCacheManager, clearRst)
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        scheduleRefresh()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        removeCallbacks(refreshTask)
    }

    /**
     * Registering a listener also runs `updateCacheProgress` at once, with no delay and no UI
     * message.
     */
    override fun setOnProgressChangedListener(progressListener: CircleProgressView.OnProgressChangedListener) {
        super.setOnProgressChangedListener(progressListener)
        updateCacheProgress(0, 0, false)
    }

    /**
     * Runs after the superclass init and the property initializers above, so `clearCacheManager`
     * exists before any method reads it.
     */
    init {
        initMemoryInfo()
    }

    companion object {
        const val initialProgress = 0

        fun refreshAndSchedule(view: CleanView) {
            Logger2.d(view.TAG, "refreshAndSchedule")
            val freeMemoryGb = view.clearCacheManager.getFreeMemoryGb()
            // Example: a total of 8192 and 2048 free give 6144 used, and 6144 * 100 / 8192 is 75
            // percent.
            view.usedMemory = view.totalMemory - freeMemoryGb
            if (view.mOnProgressChangedListener != null) {
                view.mOnProgressChangedListener?.onProgressChanged(view.usedMemory * 100 / view.totalMemory)
            }
            view.progressPercent = view.usedMemory * 100 / view.totalMemory
            // `setProgress` ignores values outside 0..100, while the listener above receives the
            // same value unchecked.
            view.setProgress(view.progressPercent)
            // Reschedules itself, and `scheduleRefresh` stops the loop once `detached` is true.
            view.scheduleRefresh()
        }
    }
}
