/*
 * Reports the progress of one MaMl download to BatchDownloadManager. An available result is handed
 * to onMaMlAvailable, and a failure puts a "fail" result bundle on its resultQueue. Start and
 * success only write log lines. Each instance is bound to one update info, and its productId is
 * the one shown in the log text.
 */
package app.privonex.batch

import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.picker.repository.cache.OnMamlDownloadListener
import app.util4.Logger2

/**
 * 单个MaMl下载结果监听
 */
class DradaZoDownloadListener(@JvmField val updateInfo: MaMlUpdateResultInfo) : OnMamlDownloadListener() {

    override fun onAvailable() {
        MethodRecorder.i(5951)
        BatchDownloadManager.onMaMlAvailable(updateInfo)
        MethodRecorder.o(5951)
    }

    override fun onDownloadSuccess() {
        MethodRecorder.i(5950)
        Logger2.debug("MaMl-BatchDownloadManager", "productId ${updateInfo.productId} download success.")
        MethodRecorder.o(5950)
    }

    override fun onFail(productId: String, resourceCode: Int, message: String?) {
        MethodRecorder.i(5952)
        Logger2.error("MaMl-BatchDownloadManager", "productId ${updateInfo.productId} download fail.")
        // Success adds nothing to resultQueue here. From this listener, only a failure puts a
        // bundle on it.
        BatchDownloadManager.resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
        MethodRecorder.o(5952)
    }

    override fun onStart() {
        MethodRecorder.i(5949)
        Logger2.debug("MaMl-BatchDownloadManager", "productId ${updateInfo.productId} download start.")
        MethodRecorder.o(5949)
    }

}
