package com.mi.globalminusscreen.maml.expand.external

import android.text.TextUtils
import app.cricket.task.TaskQueues
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalQueryInfoResult
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

/**
 * The worker of MamlExternalProvider's widget info query: the MaML widget of the widget id (the
 * origin widget id when no widget id is given), looked up as MamlWidgetCompat.getWidgetInfo does,
 * handed back as a json MamlExternalQueryInfoResult ("fail" without a widget) on
 * TaskQueues.pendingFavoriteQueue.
 */
class QueryMamlFavoriteInfoRequest(
    private val application: PAApplication,
    private val originWidgetId: String?,
    private val widgetId: String?
) : Runnable {
    override fun run() {
        val id = if (TextUtils.isEmpty(widgetId)) originWidgetId else widgetId
        val entity = MamlWidgetCompat.getWidgetInfo(application, id)?.first
        val result = if (entity == null) {
            MamlExternalQueryInfoResult("fail", null)
        } else {
            MamlExternalQueryInfoResult("success", MaMlItemInfo(application, entity))
        }
        TaskQueues.pendingFavoriteQueue.offer(app.utils.CommonUtils.createResultBundle(GsonUtil.toJson(result)))
    }
}
