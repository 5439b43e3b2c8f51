/*
 * Runnable whose work depends on mode, with every field cast to the type that branch expects, so a
 * mismatched argument throws ClassCastException. Mode 0 refreshes the widget IDs that still exist
 * on a provider, or schedules a delayed retry when none remain. Mode 1 serialises a
 * MamlConfigViewModel config to JSON, writes it through a content URI or a plain file, then posts
 * the follow-up task held in extra. Any other mode ends the edit screen by adding the widget or
 * finishing the activity, then logs a click event.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import app.assistant.AssistStateManager
import app.bridge.CommonUtils
import app.dependency.TaskRunnable2
import app.picker4.WidgetUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.RecorderUtils
import com.mi.globalminusscreen.maml.EditMamlWidgetActivity
import com.mi.globalminusscreen.maml.MamlConfigViewModel
import com.mi.globalminusscreen.maml.MamlEditFragment
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter

// Runs one of three tasks chosen by mode: widget update (0), config write (1), edit button handling (other).
class WidgetUpdateTask(
    val target: Any?,
    val payload: Any?,
    val flag: Boolean,
    val context: Any?,
    val extra: Any?,
    val mode: Int
) : Runnable {

    /**
     * Fills the mode 1 slots: id becomes target (compared with "home"), viewModel the payload,
     * editMode the flag, targetUri the context path, and detail the follow-up task in extra.
     */
    constructor(
        id: String,
        editMode: Boolean,
        viewModel: MamlConfigViewModel,
        targetUri: String,
        detail: WidgetUpdateTask
    ) : this(id, viewModel, editMode, targetUri, detail, 1)

    override fun run() {
        when (mode) {
            0 -> {
                val provider = target as BaseAppWidgetProvider
                val ids = payload as IntArray?
                val existingIds = WidgetUtils.filterValidWidgetIds(ids)
                val ctx = context as Context
                val manager = extra as AppWidgetManager
                if (existingIds != null && existingIds.isNotEmpty()) {
                    // The logged count is input size minus kept size; for example, 5 ids with 3
                    // still valid logs 2.
                    Logger2.info("Widget-Base", "onUpdate: filter " + (ids!!.size - existingIds.size) + " not exist ids.")
                    // The provider gets the whole filtered set first, then each kept ID is updated
                    // one by one.
                    provider.onWidgetIdsUpdated(ctx, existingIds)
                    for (widgetId in existingIds) {
                        provider.updateWidget(ctx, manager, widgetId)
                    }
                } else {
                    Logger2.info("Widget-Base", "onUpdate: no available ids to be updated.")
                    AssistStateManager.setUp()
                    // Retries only when the assist state is not enabled and flag is set,
                    // re-queuing with the unfiltered ids after 1000 ms.
                    if (!AssistStateManager.getInstance().isEnabled() && flag) {
                        TaskExecutor.enqueueDelayed(TaskRunnable2(provider, ctx, manager, ids, 6), 1000L)
                        Logger2.info("Widget-Base", "onUpdate: retry to find more ids.")
                    }
                }
                return
            }
            1 -> {
                // Each MethodRecorder.i has a matching o with the same number; 477 is closed on
                // both the null and non-null URI paths.
                MethodRecorder.i(5800)
                val isHome = "home" == target as String?
                val viewModel = payload as MamlConfigViewModel
                val path = context as String
                // Only target "home" with flag true writes through the content resolver; every
                // other case treats the path as a filesystem path.
                if (isHome && flag) {
                    val appContext = viewModel.getApplication<android.app.Application>()
                    val uri = Uri.parse(path)
                    val streamText = viewModel.gson.toJson(viewModel.config)
                    MethodRecorder.i(477)
                    if (uri == null) {
                        MethodRecorder.o(477)
                    } else {
                        var bufferedWriter: BufferedWriter? = null
                        var pfd: ParcelFileDescriptor? = null
                        // Write failures are printed and swallowed; the writer and descriptor are
                        // closed in finally either way.
                        try {
                            // Opened in "w" mode; a null descriptor makes pfd!! throw, which the
                            // catch block absorbs.
                            pfd = appContext.contentResolver.openFileDescriptor(uri, "w")
                            val mFileWriter = FileWriter(pfd!!.fileDescriptor)
                            bufferedWriter = BufferedWriter(mFileWriter)
                            bufferedWriter.write(streamText)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            CommonUtils.closeQuietly(bufferedWriter)
                            CommonUtils.closeQuietly(pfd)
                            MethodRecorder.o(477)
                        }
                    }
                } else {
                    // Unlike the URI branch, I/O errors here are not caught and leave run before
                    // the follow-up is posted.
                    val file = File(path)
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    val sb = viewModel.gson.toJson(viewModel.config)
                    file.writeText(sb)
                }
                // Queued after either write; an exception from the plain-file branch skips it. The
                // follow-up adds the widget or closes the activity, so it runs on the main thread.
                TaskExecutor.post(extra as WidgetUpdateTask)
                MethodRecorder.o(5800)
                return
            }
            else -> {
                MethodRecorder.i(6304)
                val fragment = target as MamlEditFragment
                val activity: PickerActivity<*> = payload as EditMamlWidgetActivity
                if (!fragment.isReEdit) {
                    // Type 1 when flag is true, 2 otherwise; the same value goes to both the
                    // tracker and addWidget.
                    val type = if (!flag) 2 else 1
                    val info = context as MaMlItemInfo
                    TrackReporter.trackIxbeNoItemClick(type, info, extra as String?, "edit")
                    activity.addWidget(fragment.mamlView, type, info, 286331136)
                } else {
                    // Re-editing an existing widget only closes the activity and adds nothing.
                    activity.finish()
                }
                // This bundle's record 6292 is closed before the outer 6304, keeping the nesting
                // order.
                val paramsMap = RecorderUtils.newRecordedBundle(6292)
                // For example, id "clock" and xy "2x2" give "clock_2x2".
                val widgetName = fragment.mId + "_" + fragment.mXY
                paramsMap.putString("widget_name", widgetName)
                paramsMap.putString("click_module", "btn")
                // Re-edit takes precedence over flag, so "done" is reported even when flag is
                // true.
                if (fragment.isReEdit) {
                    paramsMap.putString("btn_click_result", "done")
                } else if (flag) {
                    paramsMap.putString("btn_click_result", "add_ixbeno")
                } else {
                    paramsMap.putString("btn_click_result", "add_desk")
                }
                AnalyticsTracker.getInstance().logEvent(paramsMap, "edit_click")
                MethodRecorder.o(6292)
                MethodRecorder.o(6304)
                return
            }
        }
    }
}
