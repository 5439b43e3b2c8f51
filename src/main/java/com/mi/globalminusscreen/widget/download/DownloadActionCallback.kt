/*
 * Acts as a function object whose invoke dispatches on actionType. 0 starts work for the view's
 * tagged item, 1 returns the tag if it is an ItemInfo, and 2 returns a new WeakViewHandler. 3 logs
 * a failure and sets the tip status to 1, 4 shows a popup toast, and every other type opens the
 * theme manager activity.
 */
package com.mi.globalminusscreen.widget.download

import android.content.ComponentName
import android.content.Intent
import com.mi.globalminusscreen.core.view.AssistContentView
import com.mi.globalminusscreen.picker.util.PopupWindowToast
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.lang.ref.WeakReference
import app.util4.Logger2
import kotlinx.coroutines.launch

class DownloadActionCallback(private val widgetView: NeedDownloadCardView, private val actionType: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (actionType) {
            0 -> {
                MethodRecorder.i(8851)
                downloadImpl()
                MethodRecorder.o(8851)
            }

            1 -> {
                MethodRecorder.i(8848)
                val tag = widgetView.tag
                MethodRecorder.o(8848)
                if (tag != null && tag is ItemInfo) tag else null
            }

            2 -> {
                MethodRecorder.i(8849)
                // The view is held weakly so pending messages do not keep it alive.
                val weakViewHandler = WeakViewHandler(WeakReference(widgetView))
                MethodRecorder.o(8849)
                weakViewHandler
            }

            3 -> {
                MethodRecorder.i(8853)
                Logger2.info("NeedDownloadCardView", "download fail")
                widgetView.mDownloadTip.setDownloadStatus(1)
                MethodRecorder.o(8853)
            }

            4 -> {
                MethodRecorder.i(8856)
                PopupWindowToast.show(
                    widgetView.context,
                    AssistContentView.getInstance(),
                    null,
                    DownloadActionCallback(
                        widgetView,
                        5
                    )
                )
                MethodRecorder.o(8856)
            }

            else -> {
                MethodRecorder.i(8855)
                val intent = Intent()
                val componentName = ComponentName(
                    "com.android.thememanager",
                    "com.android.thememanager.ThemeResourceTabActivity"
                )
                intent.component = componentName
                // Required because the view's context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                widgetView.context.startActivity(intent)
                MethodRecorder.o(8855)
            }
        }
    }

    private fun downloadImpl() {
        MethodRecorder.i(8844)
        // The tip is reset before the tag is checked, so it changes even when the tag is null or
        // of another type and nothing is launched.
        widgetView.mDownloadTip.setDownloadStatus(0)
        val obj = widgetView.tag
        if (obj != null) {
            if (obj is AppWidgetItemInfo) {
                // Each branch only launches on the view's scope, so this method returns before the
                // work finishes.
                widgetView.mScope.launch {
                    widgetView.replaceToTargetWidgetTask(obj)
                }
            } else if (obj is MaMlItemInfo) {
                widgetView.mScope.launch {
                    widgetView.syncMaMlItem(obj)
                }
            }
        }
        MethodRecorder.o(8844)
    }
}
