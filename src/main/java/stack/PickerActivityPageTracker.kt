package stack

import com.mi.globalminusscreen.picker.base.PickerActivity
import java.lang.ref.WeakReference

/**
 * The picker pages open in one task, oldest first, and when the first of them was shown
 * (-1 until it is).
 */
class PickerActivityPageTracker {

    @JvmField
    var startTime: Long = -1L

    @JvmField
    val activities: MutableList<WeakReference<PickerActivity<*>>?> = ArrayList()

    fun size(): Int = activities.size
}
