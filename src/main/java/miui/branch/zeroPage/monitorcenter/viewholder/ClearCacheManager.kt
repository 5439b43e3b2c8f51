package miui.branch.zeroPage.monitorcenter.viewholder

import android.content.Context
import android.widget.Toast
import miui.browser.branch.R
import miui.util.HardwareInfo

/**
 * Memory figures of the clean view, in megabytes, and the messages it shows after a clean.
 */
class ClearCacheManager(val context: Context) {

    /** Takes the cleaned and the free amount, each formatted by formatMemory. */
    val cleanSuccessMsg: String = context.resources.getString(R.string.memory_clear_result)

    val cleanFailMsg: String = context.resources.getString(R.string.memory_clear_nothing_result)

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** Memory still available to apps, in megabytes. */
        @JvmStatic
        fun getFreeMemory(): Int = Math.abs(HardwareInfo.getFreeMemory() / 1024 / 1024).toInt()

        /** 512 gives "512M", 2048 gives "2G" and 1536 gives "1.5G". */
        @JvmStatic
        fun formatMemory(value: Int): String {
            if (value < 1024) {
                return value.toString() + "M"
            }
            val memory = value / 1024f
            return if (memory == memory.toInt().toFloat()) String.format("%.0fG", memory) else String.format("%.1fG", memory)
        }
    }
}
