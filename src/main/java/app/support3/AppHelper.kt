/*
 * Implements several callback interfaces in one class, and the constructor's `kind` picks the
 * behaviour of `accept` and `read`. The companion object holds a lazily built shared instance with
 * kind 0. It also has helpers that split comma lists, start async GET requests against a fixed
 * base address when the path is relative, and log result-page clicks as two tracking events. The
 * config callback copies remote flags into the UI config store, writing a key only when its value
 * has changed.
 */
package app.support3

import app.util4.Logger2
import android.content.SharedPreferences
import android.os.Bundle
import app.tracking.TrackingEvent
import android.text.TextUtils
import androidx.javascriptengine.ReportResult
import app.ads.ByteRangeReader
import app.ads.callback.NativeAdCallback
import app.finder.globalsearch.SearchBarController
import com.mi.globalminusscreen.utils.DebugLog
import com.mi.globalminusscreen.utils.LogUtils
import app.search.config.ResultClickTracer
import app.util7.AppUtils as SearchStrategy
import app.search.config.SettingsEventTracer
import app.search.ui2.SearchContainerHolder
import app.util.AppUtils
import app.util6.FloatingWindowUtils
import com.mi.selletec.ui.config.remote.ConfigUpdater
import com.mi.selletec.ui.config.remote.RemoteConfig
import com.mi.selletec.ui.globalsearch.utils.TextValidator
import com.mi.globalminusscreen.picker.business.search.RequestCallback
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.miapm.report.callback.ReportException
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd
import finder.config.FinderRemoteConfig
import finder.config.SearchConfig
import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.util.Arrays
import java.util.LinkedList
import kotlin.math.min
import network.HttpUtils
import report.callback.ReportCallback
import trace.TraceFilter

/**
 * `kind` is fixed at construction and read only by `accept` and `read`. Any value other than 14 in
 * `accept`, or other than 5 in `read`, takes the else branch.
 */
class AppHelper constructor(val kind: Int) : io.reactivex.rxjava3.functions.Consumer<Any>, ByteRangeReader, ConfigUpdater, TraceFilter, NativeAdCallback, ReportCallback{

    override fun accept(e: Any) {
        when (kind) {
            // Kind 14 wraps the error in OnErrorNotImplementedException and hands it to
            // AppUtils.reportErrorToHandler. A non-Throwable argument fails the cast with
            // ClassCastException.
            14 -> AppUtils.reportErrorToHandler(OnErrorNotImplementedException(e as Throwable))
            else -> {
                // The bare cast smart-casts `e` to Throwable for the checks and calls below, and
                // throws ClassCastException for anything else.
                e as Throwable
                MethodRecorder.i(17096);
                // An UndeliverableException is only logged. Every other throwable is logged and
                // then passed to the current thread's uncaught exception handler.
                if (e is UndeliverableException) {
                    LogUtils.errorWithThrowable("PAApplication",
                        "setRxJavaErrorHandler: ", e);
                    MethodRecorder.o(17096);
                } else {
                    LogUtils.errorWithThrowable("PAApplication",
                        "setRxJavaErrorHandler: ", e);
                    // MethodRecorder.o below runs only after this handler call returns.
                    Thread.currentThread().uncaughtExceptionHandler
                        .uncaughtException(Thread.currentThread(), e)
                    MethodRecorder.o(17096);
                }
            }
        }
    }

    // Drops every element from index min(size, 60) to the end.
    override fun trimList(jsonData: LinkedList<*>, size: Int) {
        // Example: size 100 on a 100-item list keeps items 0 to 59. Size 10 keeps the first 10. A
        // start index beyond the list length, such as size 10 on a 5-item list, makes listIterator
        // throw IndexOutOfBoundsException. Removing through the iterator avoids
        // ConcurrentModificationException.
        val iterator: MutableListIterator<*> = jsonData.listIterator(min(size, 60))
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
    }


    companion object {
        @JvmStatic
        @Volatile
        var updateData: AppHelper? = null

        @JvmStatic
        fun splitComma(str: String?): List<String?>? {
            MethodRecorder.i(1112)
            val strArrSplit: List<String?>? = str?.split(",")
            MethodRecorder.o(1112)
            return strArrSplit
        }

        @JvmStatic
        fun requestUrl(url: String) {
            MethodRecorder.i(14197)
            if (LogUtils.isDebugEnabled()) {
                DebugLog.logConcat("get: ", url, "BaseRequestManager")
            }
            HttpUtils.getAsync(if (!url.startsWith("http")) "https://devapi.olacabs.com/" + url else url,
                null,
                "",
                String::class.java,
                RequestCallback(1)
            )
            MethodRecorder.o(14197)
        }
        @JvmStatic
        fun getInstance():AppHelper {
            MethodRecorder.i(14196)
            if (updateData == null) {
                synchronized(AppHelper::class.java) {
                    if (updateData == null) {
                        updateData = AppHelper(0)
                    }
                }
            }
            val AppHelper = updateData!!
            MethodRecorder.o(14196)
            return AppHelper
        }

        @JvmStatic
        fun trackResultPageClick(location: String?, source: String?) {
            val clickEvent: TrackingEvent = ResultClickTracer("b_result_page_click")
            clickEvent.y("location", location)
            clickEvent.y("source", source)
            clickEvent.y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
            clickEvent.y("best_match_wait_time", SearchConfig.getBestMatchWaitTime().toString())
            clickEvent.y("moreapps_sort_strategy", SearchConfig.getMoreAppsSortStrategy().toString())
            clickEvent.y("search_country_language_strategy", SearchStrategy.getSearchCountryLanguageStrategy().toString())
            clickEvent.y("exper_id", SearchConfig.getHintExperId())
            clickEvent.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
            clickEvent.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            TrackingEvent.w(clickEvent, 3)
            // A missing controller or a null query ends up as an empty query string.
            val controller: SearchBarController? = SearchContainerHolder.getSearchBarController()
            var query: String? = controller?.query
            if (query == null) {
                query = null
            }
            if (query == null) {
                query = ""
            }
            // query_type is 2 when TextValidator rejects the query text and 1 otherwise.
            val i: Int = if (TextValidator.isInvalidText(query)) {
                2
            } else {
                1
            }
            val adsClickEvent: TrackingEvent = SettingsEventTracer("invalid_query_ads_click")
            adsClickEvent.y("location", location)
            adsClickEvent.y("source", source)
            adsClickEvent.y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
            adsClickEvent.y("best_match_wait_time", SearchConfig.getBestMatchWaitTime().toString())
            adsClickEvent.y("moreapps_sort_strategy", SearchConfig.getMoreAppsSortStrategy().toString())
            adsClickEvent.y("search_country_language_strategy", SearchStrategy.getSearchCountryLanguageStrategy().toString())
            adsClickEvent.y("exper_id", SearchConfig.getHintExperId())
            adsClickEvent.y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
            adsClickEvent.y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
            (adsClickEvent.i_2 as HashMap<String, Any>)["query_type"] = i
            TrackingEvent.w(adsClickEvent, 3)
        }
    }

    /**
     * Both branches return i1 bytes starting at offset i. Example: i=2, i1=3 on a 10-byte array
     * returns bytes 2, 3 and 4. If i+i1 runs past the end, kind 5's arraycopy throws
     * IndexOutOfBoundsException, while copyOfRange pads the missing bytes with zeros.
     */
    override fun read(i: Int, i1: Int, bArr: ByteArray): ByteArray? {
        when (kind) {
            5 -> {
                val destByteArray = ByteArray(i1)
                System.arraycopy(bArr, i, destByteArray, 0, i1)
                return destByteArray
            }
            else -> return Arrays.copyOfRange(bArr, i, i1+i)
        }
    }

    override fun onResult(recordingResult: ReportResult?) {
    }

    /**
     * Reads four remote values, defaulting to false or null, and logs them. Each is written to the
     * UI config only when it differs from the stored one. The first comparison uses
     * FinderRemoteConfig.isSearchHomeSupported rather than reading the stored key directly.
     */
    override fun onConfigUpdated(configuration: RemoteConfig) {
        val requestHomeSupport = configuration.getBoolean2("finder_home_support", false)
        val requestGlobalSearchSupport = configuration.getBoolean2("s_search_home_support", false)
        val blackVersion = configuration.getString2("finder_home_version_black", null)
        val aliveService: Boolean = configuration.getBoolean2("finder_home_alive_service", false)
        Logger2.i(
            "MiuiHomeRemoteConfig",
            "MiuiHome updateLocalConfig(): sdkSupport:" + requestHomeSupport + " globalSearchSupport:" + requestGlobalSearchSupport + ", sdkBlackVersion:" + blackVersion + ", keepAliveService:" + aliveService
        )
        if (FinderRemoteConfig.isSearchHomeSupported() != requestHomeSupport) {
            FloatingWindowUtils.getUiConfig().putBoolean("remote_miuihome_support_0x10001", requestHomeSupport)
        }
        if ((FloatingWindowUtils.getUiConfig().delegate as SharedPreferences).getBoolean("remote_miuihome_search_support_0x10004", false) != requestGlobalSearchSupport) {
            FloatingWindowUtils.getUiConfig().putBoolean("remote_miuihome_search_support_0x10004", requestGlobalSearchSupport)
        }
        // An empty or null remote black version never overwrites the stored value.
        if (!TextUtils.isEmpty(blackVersion) && blackVersion != (FloatingWindowUtils.getUiConfig().delegate as SharedPreferences).getString("remote_miuihome_black_version_0x10002", null)) {
            FloatingWindowUtils.getUiConfig().putString("remote_miuihome_black_version_0x10002", blackVersion)
        }
        if ((FloatingWindowUtils.getUiConfig().delegate as SharedPreferences).getBoolean("remote_miuihome_alive_service_0x10003", false) != aliveService) {
            FloatingWindowUtils.getUiConfig().putBoolean("remote_miuihome_alive_service_0x10003", aliveService)
        }
    }

    /**
     * Reports a bundle holding a fixed tag_id under a fixed event name.
     */
    override fun onAdLoaded(iNativeAd: INativeAd) {
         MethodRecorder.i(14810)
        val bundle = Bundle()
        bundle.putString("tag_id", "1.386.4.1")
        TrackReporter.trackBundleEvent(bundle, "ixbeno_ad_view_value")
        MethodRecorder.o(14810)
    }

    /**
     * Returns true when j is below five times i. Example: i=4 gives a threshold of 20, so j=19 is
     * expired and j=20 is not.
     */
    override fun isExpired(i: Int, j: Long): Boolean {
        return j < (i * 5).toLong()
    }

    override fun onError3(reportException: ReportException) {
        reportException.getCode()
        reportException.getMsg()
    }
}
