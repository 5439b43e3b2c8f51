/*
 * Coordinates picker widget searches so that only one runs at a time. startSearch raises the load
 * flag and starts either a config request or a page search through PickerDataManager. While a
 * search runs, a different keyword is parked in pendingKeyword, and the latest one replaces
 * earlier ones. onSearchCompleted starts a pending keyword at once with request type 1 instead of
 * reporting the finished search. Otherwise it notifies searchLoader unless the search was
 * cancelled, and then clears the state.
 */
package app.search4

import android.app.Application
import app.assistant.CallbackRegistry
import app.compat.MultiListenerAdapter
import app.util4.Logger2
import com.mi.globalminusscreen.picker.repository.cache.PageRequestListener
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.SearchResponse
import com.miui.ixnefen.block.core.MethodRecorder
import newsfeed.request.WidgetHolder
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class SearchRequestCenter(context: Application, val searchLoader: MultiListenerAdapter) {
    var latestResponse: SearchResponse? = null
    @JvmField
    var requestCount = 0
    val loadState = CallbackRegistry(5)
    val currentKeyword = AtomicReference("")
    val pendingKeyword = AtomicReference("")
    val cancelled = AtomicBoolean(false)

    /**
     * Clears the running keyword and drops the load flag; pendingKeyword is left as it is.
     */
    fun resetState() {
        MethodRecorder.i(7578)
        currentKeyword.set("")
        loadState.loadingFlag().compareAndSet(true, false)
        MethodRecorder.o(7578)
    }

    fun onSearchCompleted(requestId: String) {
        MethodRecorder.i(7573)
        val pending = pendingKeyword.get()
        // The pending search starts before the loader hears of the finished one, so the finished
        // result is never reported.
        if (pending.isNotEmpty()) {
            Logger2.info("Search-RequestCenter",
                "task: " + currentKeyword.get() + " completed, but has pending search task: " + pending + ". ignore current search callback and load the pending task immediately")
            resetState()
            startSearch(1, requestId, pending)
        } else if (this.cancelled.get()) {
            resetState()
        } else {
            searchLoader.onCompleted()
            resetState()
        }
        MethodRecorder.o(7573)
    }

    fun startSearch(requestType: Int, requestId: String, text: String): Boolean {
        MethodRecorder.i(7572)
        val load = loadState.loadingFlag().get()
        val requestKeyword = currentKeyword
        val pendingKeyword = pendingKeyword
        // A repeat of the running keyword is dropped. Any other text replaces the pending keyword,
        // so only the latest waiting query survives. Either way the call returns false.
        if (load) {
            Logger2.warn("Search-RequestCenter", "load ignored: the last search is running.")
            MethodRecorder.i(7577)
            if (requestKeyword.get() == text) {
                MethodRecorder.o(7577)
            } else {
                pendingKeyword.set(text)
                MethodRecorder.o(7577)
            }
            MethodRecorder.o(7572)
            return false
        }
        // Clears the cancel flag, counter and second flag before raising the load flag, so each
        // search starts from fresh state.
        cancelled.set(false)
        MethodRecorder.i(7565)
        (loadState.counter as AtomicInteger).set(0)
        (loadState.flag as AtomicBoolean).set(false)
        MethodRecorder.o(7565)
        loadState.loadingFlag().compareAndSet(false, true)
        pendingKeyword.set("")
        requestKeyword.set(text)
        MethodRecorder.i(7576)
        MethodRecorder.i(7563)
        MethodRecorder.o(7563)
        (loadState.counter as AtomicInteger).incrementAndGet()
        val instance = PickerDataManager.getInstance()
        // WidgetHolder carries this center and the request id into both request paths below.
        val widgetHolder = WidgetHolder(5, this, requestId)
        MethodRecorder.i(17067)
        if (instance.infosById.isEmpty()) {
            // 尚无配置时先请求配置，再继续搜索
            val listener = PageRequestListener(instance, requestId, text, requestType, widgetHolder)
            MethodRecorder.i(17006)
            Logger2.debug("PickerDataManager", "requestConfig....")
            instance.requestConfig(requestId, requestType, -1, -1, -1, "", null, "", listener)
            MethodRecorder.o(17006)
        } else {
            instance.searchPickerWidgetsViaPage(requestId, text, requestType, widgetHolder)
        }
        MethodRecorder.o(17067)
        MethodRecorder.o(7576)
        MethodRecorder.o(7572)
        return true
    }
}
