/*
 * Handles the "install_widget" invoke from a CardState host. It reads the app name, preview icon
 * URL, download URL and status from the extras, and rejects the call when any of the three strings
 * is empty. When the warn-dialog flag is set, it posts a TaskRunnable. onCall always returns null.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.miui.ixnefen.block.core.MethodRecorder
import com.chad.library.adapter.base.diff.TaskRunnable
import overlay2.CallInterface
import overlay2.CardState
import app.util4.TaskExecutor

class InstallWidgetProvider(cardState: CardState): CallInterface {
    internal val context: Context = cardState.context

    /**
     * Any other method returns false. For this method the extras must be non-null, because the !!
     * throws otherwise.
     */
    override fun onInvoke(method: String?, arg: String?, extras: Bundle?): Boolean {
        MethodRecorder.i(17311)
        if ("install_widget" == method) {
            val appName = extras!!.getString("widget_app_name")
            val previewIconUrl = extras.getString("widget_app_icon_preview_url")
            val downloadUrl = extras.getString("widget_download_uri")
            val status = extras.getInt("widget_status")
            // Returns false on any missing or empty string. Once all three are present, true is
            // returned whether or not the flag is set.
            if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(previewIconUrl) || TextUtils.isEmpty(downloadUrl)) {
                MethodRecorder.o(17311)
                return false
            }
            val isShowWarnDialog = extras.getBoolean("widget_app_is_show_warn_dialog")
            if (isShowWarnDialog) {
                // The runnable receives this provider, which exposes context, plus the extracted
                // values and the number 5.
                TaskExecutor.post(TaskRunnable(this, appName, previewIconUrl, status, downloadUrl, 5))
            } else {
                MethodRecorder.i(8805)
                MethodRecorder.i(8766)
                MethodRecorder.o(8766)
                MethodRecorder.o(8805)
            }
            MethodRecorder.o(17311)
            return true
        }
        MethodRecorder.o(17311)
        return false
    }

    override fun onCall(method: String?, arg: String?, extras: Bundle?): Bundle? {
        MethodRecorder.i(17310)
        MethodRecorder.o(17310)
        return null
    }

}
