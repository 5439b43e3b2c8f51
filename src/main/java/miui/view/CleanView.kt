/*
 * Shows memory usage as a ring percentage and refreshes it every 5 seconds while the view is
 * attached to a window. Attaching clears detached and starts the repeating refreshTask; detaching
 * stops it, and scheduleRefresh does nothing while detached. updateCacheProgress rereads usage,
 * applies it now or after a delay, replacing any pending update, and can post a toast saying how
 * much was freed. Setting a listener pushes the current percentage to it at once.
 */
package miui.view

import android.content.Context
import android.util.AttributeSet
import app.util4.Logger2
import miui.branch.zeroPage.monitorcenter.viewholder.ClearCacheManager
import miui.util.HardwareInfo
import miui.utils.DarkModeUtils
import com.mi.selletec.ui.globalsearch.utils.MemoryInfo

class CleanView : CircleProgressView {
    private var progress2 = 0
    private var clearedMemory = 0
    private lateinit var clearCacheManager: ClearCacheManager
    private var pendingUpdate: Runnable? = null
    private val logTag = "CleanView"
    private val refreshInterval = 5000L
    /**
     * Each constructor overwrites this through initMemoryInfo; it is the divisor for every
     * percentage computed here.
     */
    private var totalMemory = 8192
    /**
     * It starts true, so no refresh is posted before onAttachedToWindow.
     */
    @JvmField var detached = true
    val refreshTask = Runnable { refreshAndSchedule() }

    constructor(context: Context) : super(context) {
        initMemoryInfo()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initMemoryInfo()
    }

    // Recomputes the memory usage, reports it and schedules the next refresh.
    private fun refreshAndSchedule() {
        Logger2.log(logTag, "refreshAndSchedule")
        val freeMemory = ClearCacheManager.getFreeMemory()
        // Used memory is total minus free. For example, total 8192 and free 3072 give 5120, which
        // is 5120*100/8192 = 62 percent after integer division.
        clearedMemory = totalMemory - freeMemory
        if (mOnProgressChangedListener != null) {
            val onProgressChangedListener = mOnProgressChangedListener
            onProgressChangedListener?.onProgressChanged(clearedMemory * 100 / totalMemory)
        }
        progress2 = clearedMemory * 100 / totalMemory
        setProgress(progress2)
        scheduleRefresh()
    }

    fun initMemoryInfo() {
        clearCacheManager = ClearCacheManager(context)
        val totalPhysicalMemory = HardwareInfo.getTotalPhysicalMemory()
        val totalMemoryBytes = MemoryInfo.getTotalMemory()
        // Takes the larger of two totals, one divided by 1024*1024 and the other by 1000*1000.
        totalMemory = Math.max(totalPhysicalMemory / 1024 / 1024, totalMemoryBytes / 1000 / 1000).toInt()
    }

    fun scheduleRefresh() {
        if (!detached) {
            // Removing the task first keeps at most one refreshTask pending, so repeated calls do
            // not stack refreshes.
            removeCallbacks(refreshTask)
            postDelayed(refreshTask, refreshInterval)
        }
    }

    fun updateCacheProgress(showResult: Boolean, usedMemoryBefore: Int, delay: Long) {
        val freeMemory = ClearCacheManager.getFreeMemory()
        // This reading is captured now, so a delayed update shows this value and not a later one.
        val currentUsedMemory = totalMemory - freeMemory
        Logger2.log(
            logTag,
            "updateCacheProgressDelay updateCacheProgressDelay:$usedMemoryBefore delay:$delay currentUsedMemory:$currentUsedMemory"
        )
        val previousUpdate = pendingUpdate
        if (previousUpdate != null) {
            // Cancels an earlier delayed update so that only the newest reading gets applied.
            removeCallbacks(previousUpdate)
        }
        val update = Runnable {
            setProgress(currentUsedMemory * 100 / totalMemory)
            mOnProgressChangedListener?.onProgressChanged(currentUsedMemory * 100 / totalMemory)
        }
        pendingUpdate = update
        if (delay > 0L) {
            postDelayed(update, delay)
        } else {
            update.run()
            // Nothing is left posted after a synchronous run, so the reference is cleared.
            pendingUpdate = null
        }
        if (showResult) {
            val manager = clearCacheManager
            // For example, 5000 before and 4200 now means 800 was freed and the success message is
            // shown; zero or a negative result uses the fail message.
            val cleanedMemory = usedMemoryBefore - currentUsedMemory
            val message = if (cleanedMemory > 0) {
                String.format(
                    manager.cleanSuccessMsg,
                    ClearCacheManager.formatMemory(cleanedMemory),
                    ClearCacheManager.formatMemory(freeMemory)
                )
            } else {
                manager.cleanFailMsg
            }
            DarkModeUtils.post { manager.showToast(message) }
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

    override fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        super.setOnProgressChangedListener(listener)
        // Sends the current usage to the new listener right away, with no delay and no toast.
        updateCacheProgress(false, 0, 0L)
    }
}
