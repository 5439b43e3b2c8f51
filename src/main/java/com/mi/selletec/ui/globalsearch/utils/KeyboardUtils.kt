package com.mi.selletec.ui.globalsearch.utils

import android.content.Context
import android.content.Intent
import java.util.Locale

object KeyboardUtils {
    private val sizeUnits = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * Formats a byte count stepping by base (1024 for the picked files), no decimals and no space
     * before the unit: 2 * 1024 * 1024 with base 1024 gives "2MB". TB is the last unit.
     */
    fun formatFileSize(size: Long, base: Float): String {
        var convertedSize = size.toFloat()
        var index = 0
        while (convertedSize >= base && index < sizeUnits.size - 1) {
            convertedSize /= base
            index++
        }
        return String.format(Locale.getDefault(), "%.0f%s", convertedSize, sizeUnits[index])
    }

    /**
     * Searches the web for the text. With no app to handle web search the failure is dropped.
     */
    @JvmStatic
    fun handleText(context: Context, text: String?) {
        try {
            val intent = Intent(Intent.ACTION_WEB_SEARCH)
            intent.putExtra("query", text)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
