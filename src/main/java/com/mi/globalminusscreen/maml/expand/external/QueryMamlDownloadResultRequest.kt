package com.mi.globalminusscreen.maml.expand.external

import app.cricket.task.TaskQueues
import app.download.ValvaLorManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalBean
import com.mi.globalminusscreen.maml.expand.external.bean.MamlExternalDownloadProgressResult
import com.mi.globalminusscreen.utiltools.util.GsonUtil

/**
 * The worker of MamlExternalProvider's download progress query: the progress of each product's
 * download task (ValvaLorManager keeps the tasks by product id), in list order, handed back as a
 * json list of MamlExternalDownloadProgressResult on TaskQueues.pendingResultQueue.
 */
class QueryMamlDownloadResultRequest(
    private val externalBeans: List<MamlExternalBean>,
    private val application: PAApplication
) : Runnable {
    override fun run() {
        val results = ArrayList<MamlExternalDownloadProgressResult>()
        for (bean in externalBeans) {
            val progress = ValvaLorManager.getDownloadProgress(bean.productId).progress
            results.add(MamlExternalDownloadProgressResult(bean.productId, progress))
        }
        TaskQueues.pendingResultQueue.offer(app.utils.CommonUtils.createResultBundle(GsonUtil.toJson(results)))
    }
}
