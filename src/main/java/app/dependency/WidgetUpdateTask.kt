/*
 * Runnable that redraws one summer games widget through DorbeToWidgetProvider.updateWidget, with
 * mode choosing the path. Mode 0 updates at once. Mode 1 first removes the widget's entry from
 * DorbeToManager's countdown tasks, then queues a new task in mode 2 on TaskExecutor. Mode 2, and
 * any other value, logs the countdown text when debug logging is on and then updates the widget.
 */
package app.dependency

import android.appwidget.AppWidgetManager
import android.content.Context

import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.Logger2
import app.util4.TaskExecutor

class WidgetUpdateTask(
    private val widgetId: Int,
    private val provider: DorbeToWidgetProvider,
    private val context: Context,
    private val manager: AppWidgetManager,
    private val mode: Int
) : Runnable {

    /**
     * Puts the widget id last and always selects mode 0, the immediate update.
     */
    constructor(
        provider: DorbeToWidgetProvider,
        context: Context,
        manager: AppWidgetManager,
        widgetId: Int
    ) : this(widgetId, provider, context, manager, 0)

    override fun run() {
        when (mode) {
            0 -> {
                MethodRecorder.i(3635)
                provider.updateWidget(context, manager, widgetId)
                MethodRecorder.o(3635)
            }

            1 -> {
                MethodRecorder.i(3632)
                // The registered countdown task is removed before the follow-up is queued, so the
                // map no longer holds this task while the mode 2 update runs.
                DorbeToManager.setCountdownTask(
                    widgetId,
                    null
                )
                TaskExecutor.execute(
                    WidgetUpdateTask(widgetId, provider, context, manager, 2)
                )
                MethodRecorder.o(3632)
            }

            else -> {
                MethodRecorder.i(3631)
                if (Logger2.isDebugEnabled()) {
                    // getCountdownText may fill the cache from WidgetUtils, so this debug-only
                    // read can change DorbeToManager.countdownTexts.
                    val countdownText = DorbeToManager.getCountdownText(widgetId)
                    val sb = StringBuilder()
                    sb.append(widgetId)
                    sb.append(" counting down in ")
                    sb.append(countdownText)
                    Logger2.debug("DorbeToWidgetProvider", sb.toString())
                }
                provider.updateWidget(context, manager, widgetId)
                MethodRecorder.o(3631)
            }
        }
    }
}
