package app.ecommerce

import android.view.View
import app.ads.callback.DataCallback
import app.util4.TaskExecutor
import com.mi.globalminusscreen.ad.MediationAdItem
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo

/**
 * The ad callback that hookZenteNexView registers for one DPA widget view. Each ad list that
 * ZenteNexViewModel delivers (null when the request fails) is drawn into the widget's slots by a
 * ZenteNexViewHook on the main thread.
 */
class ZenteNexHook(
    private val view: View,
    private val adNum: Int,
    private val rlIds: IntArray,
    private val imgIds: IntArray,
    private val titleSingleIds: IntArray,
    private val subtitleWithTitleIds: IntArray,
    private val titleMultiIds: IntArray,
    private val subtitleAloneIds: IntArray,
    private val renderedAds: ArrayList<MediationAdItem>,
    private val itemInfo: AppWidgetItemInfo
) : DataCallback {
    override fun onData(data: Any?) {
        @Suppress("UNCHECKED_CAST")
        val items = data as MutableList<MediationAdItem>?
        TaskExecutor.postMainTask(
            ZenteNexViewHook(
                items, view, adNum, rlIds, imgIds, titleSingleIds, subtitleWithTitleIds,
                titleMultiIds, subtitleAloneIds, renderedAds, itemInfo
            )
        )
    }
}
