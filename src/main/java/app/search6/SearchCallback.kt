/*
 * Turns a search response into a few suggestion rows for the global search provider. On success, x
 * first filters the response's app infos into two maps keyed by implUniqueCode, one to the widget
 * or maml and one to its owning info. It then walks every search template's general items,
 * enriches each matched item with widget or maml details and caches the first three. Finally it
 * builds a MatrixCursor of suggestion rows and hands it back by writing it into the Ref held as
 * the callback's delegate. A null response, and the failure path w, both end in logSearchFailure
 * on the callback instead.
 */
package app.search6

import android.content.ContentProvider
import android.database.MatrixCursor
import android.text.TextUtils
import app.ads.Strings
import app.util3.AppUtils.logException
import app.picker4.WidgetUtils
import app.util4.Logger2
import com.bumptech.glide.BaseRequestCallback
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.repository.response.SearchResponse
import com.mi.globalminusscreen.service.globalsearch.GlobalSearchProvider
import com.mi.globalminusscreen.service.health.HealthWidgetProvider
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.globalminusscreen.utiltools.util.DeviceFeatureUtils
import com.miui.ixnefen.block.core.MethodRecorder
import io.sentry.MultiplexingDelegate
import kotlin.jvm.internal.Ref

/**
 * startTime is used only for elapsed-time logging; manager supplies the cache that is cleared and
 * refilled on each success; callback carries the provider as holder and the result slot as
 * delegate.
 */
class SearchCallback(
    val manager: GlobalSearchDataManager,
    val startTime: Long,
    val callback: MultiplexingDelegate
) : BaseRequestCallback() {
    /**
     * Expects a SearchResponse or null; any other type fails the cast before any work. A cursor is
     * published only when the response is non-null.
     */
    override fun x(o: Any?) {
        val searchResponse = o as SearchResponse?
        MethodRecorder.i(15262)
        if (Logger2.isDebugEnabled()) {
            Logger2.error(
                "GlobalSearchDataManager",
                "searchPickerWidgetsCompat: 网络请求耗时 >" + (System.currentTimeMillis() - startTime)
            )
        }
        if (searchResponse != null) {
            val searchDatas = searchResponse.searchDatas
            val infos = searchResponse.infos
            MethodRecorder.i(15255)
            // Map building needs both lists; if either is null or empty, no item is enriched and
            // the cache is left untouched, but the cursor stage below still runs.
            if (searchDatas != null && infos != null) {
                try {
                    if (!searchDatas.isEmpty() && !infos.isEmpty()) {
                        // map links implUniqueCode to the widget or maml, map1 links the same code
                        // to the info that owns it. A later entry with the same code replaces an
                        // earlier one in both maps.
                        val map = HashMap<String, PickerDataResponse.BaseWidget>()
                        val map1 = HashMap<String, PickerDataResponse.Info>()
                        val currentTimeMillis = System.currentTimeMillis()
                        if (Logger2.isDebugEnabled()) {
                            Logger2.error(
                                "GlobalSearchDataManager",
                                "makeDataForSearch: info list foreach start$currentTimeMillis"
                            )
                        }
                        for (info in infos) {
                            if (info == null) {
                                continue
                            }
                            // An info naming a package that is not installed has its widgets and
                            // mamls emptied and contributes nothing; an info with an empty package
                            // name is not checked here.
                            if (!TextUtils.isEmpty(info.appPackage)
                                && !AppUtils.isAppInstalled(PAApplication.instance, info.appPackage, false)
                            ) {
                                info.widgets.clear()
                                info.mamls.clear()
                                continue
                            }
                            // Infos from the two listed package names are emptied as well, in the
                            // else branch, instead of being mapped.
                            if (!"com.xiaomi.mipicks".equals(info.appPackage, ignoreCase = true)
                                && !"com.indus.appstore".equals(info.appPackage, ignoreCase = true)
                            ) {
                                val widgets = info.widgets
                                if (widgets != null && !widgets.isEmpty()) {
                                    System.currentTimeMillis()
                                    for (widget in info.widgets) {
                                        if (widget == null) {
                                            continue
                                        }
                                        // A widget whose provider is not allowed is skipped; a
                                        // widget without impl info passes this test but is never
                                        // mapped, because mapping below requires impl info.
                                        if (widget.widgetImplInfo != null
                                            && !WidgetUtils.isProviderAllowed(widget.widgetImplInfo.widgetProviderName)
                                        ) {
                                            continue
                                        }
                                        if (widget.widgetImplInfo != null) {
                                            MethodRecorder.i(15260)
                                            // The cached provider info must exist and belong to
                                            // the same package as the info; otherwise the widget
                                            // is not mapped.
                                            val providerInfo = WidgetUtils.getCachedProviderInfo(
                                                PAApplication.instance,
                                                info.appPackage,
                                                widget.widgetImplInfo.widgetProviderName
                                            )
                                            val provider = providerInfo?.provider
                                            val providerMatches = provider != null
                                                    && TextUtils.equals(info.appPackage, provider.packageName)
                                            MethodRecorder.o(15260)
                                            if (providerMatches) {
                                                // The health widget is dropped on devices where step
                                                // counting is not supported.
                                                if (TextUtils.equals(
                                                        widget.widgetImplInfo.widgetProviderName,
                                                        HealthWidgetProvider::class.java.name
                                                    )
                                                    && !DeviceFeatureUtils.isPhoneStepSupported(PAApplication.instance)
                                                ) {
                                                    continue
                                                }
                                                if (WidgetUtils.isProviderAllowed(widget.widgetImplInfo.widgetProviderName)) {
                                                    map[widget.implUniqueCode] = widget
                                                    map1[widget.implUniqueCode] = info
                                                }
                                            }
                                        }
                                    }
                                }
                                // Mamls are considered only when the widget feature is enabled,
                                // and only those with impl info and implType 2 are mapped.
                                if (WidgetUtils.isWidgetFeatureEnabled()) {
                                    val mamls = info.mamls
                                    if (mamls != null && !mamls.isEmpty()) {
                                        System.currentTimeMillis()
                                        for (maml in info.mamls) {
                                            if (maml == null) {
                                                continue
                                            }
                                            if (maml.mamlImplInfo != null) {
                                                if (maml.implType != 2) {
                                                    continue
                                                }
                                                map[maml.implUniqueCode] = maml
                                                map1[maml.implUniqueCode] = info
                                            }
                                        }
                                    }
                                }
                            } else {
                                info.widgets.clear()
                                info.mamls.clear()
                            }
                        }
                        val searchCache = manager.cache
                        // The cache is emptied before refilling, so after a successful pass it
                        // holds only entries from this response.
                        searchCache.evictAll()
                        val iterator = searchDatas.iterator()
                        var cachedCount = 0
                        while (iterator.hasNext()) {
                            val generalItems = iterator.next().generalItems
                            if (generalItems == null) {
                                Logger2.warn("GlobalSearchDataManager", "generalItems is null")
                                continue
                            }
                            for (info in generalItems) {
                                if (info == null) {
                                    continue
                                }
                                // Items whose code was not mapped, because they were filtered out
                                // above, are skipped and get no widget or maml details.
                                val widget = map[info.implUniqueCode] ?: continue
                                val style = widget.style
                                MethodRecorder.i(15256)
                                // Only styles 2 and 6 are accepted; an item with style 4, for
                                // example, is logged and skipped before any of its fields change.
                                val styleSupported = style == 2 || style == 6
                                MethodRecorder.o(15256)
                                if (!styleSupported) {
                                    Logger2.warn(
                                        "GlobalSearchDataManager",
                                        "not support style " + widget.style + ", " + info.implUniqueCode
                                    )
                                    continue
                                }
                                // The item takes style, type, ability fields and code from the
                                // mapped widget or maml, overwriting whatever the search response
                                // carried.
                                info.style = widget.style
                                info.implType = widget.implType
                                info.abilityCode = widget.abilityCode
                                info.abilityVersion = widget.abilityVersion
                                info.implUniqueCode = widget.implUniqueCode
                                // The owner lookup uses the code just copied from the widget,
                                // which equals the key that found that widget.
                                val info1 = map1[info.implUniqueCode]
                                if (info1 == null) {
                                    Logger2.debug(
                                        "GlobalSearchDataManager",
                                        "can not find info: " + info.implUniqueCode
                                    )
                                    continue
                                }
                                // A code maps to either a Widget or a Maml; each needs its impl
                                // info to build the display info that the row builder later reads
                                // from appWidgetInfo or maMlWidgetInfo.
                                if (widget is PickerDataResponse.Widget) {
                                    if (widget.widgetImplInfo == null) {
                                        Logger2.debug(
                                            "GlobalSearchDataManager",
                                            "can not find info-widget: " + info.implUniqueCode
                                        )
                                        continue
                                    }
                                    info.appWidgetInfo = GlobalSearchDataManager.toAppWidgetInfo(info1, widget)
                                } else if (widget is PickerDataResponse.Maml) {
                                    if (widget.mamlImplInfo == null) {
                                        Logger2.debug(
                                            "GlobalSearchDataManager",
                                            "can not find info-maml: " + info.implUniqueCode
                                        )
                                        continue
                                    }
                                    info.maMlWidgetInfo = GlobalSearchDataManager.toMaMlWidgetInfo(info1, widget)
                                }
                                // Only the first three results are cached
                                if (cachedCount < 3) {
                                    // cachedCount counts only items that reached this point, so
                                    // items skipped earlier never take one of the three cache
                                    // slots.
                                    searchCache.put(info.implUniqueCode, info)
                                    cachedCount++
                                }
                            }
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.error(
                                "GlobalSearchDataManager",
                                "makeDataForSearch:   处理数据总耗时 > " + (System.currentTimeMillis() - currentTimeMillis)
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during enrichment is swallowed and logged only when debug
                    // logging is on; items handled before the failure keep their changes and cache
                    // entries.
                    if (Logger2.isDebugEnabled()) {
                        logException(
                            e,
                            StringBuilder("makeDataForSearch:  exception > "),
                            "GlobalSearchDataManager"
                        )
                    }
                }
            }
            MethodRecorder.o(15255)
            if (Logger2.isDebugEnabled()) {
                Logger2.error(
                    "GlobalSearchDataManager",
                    "searchPickerWidgetsCompat: 获取数据总耗时 >" + (System.currentTimeMillis() - startTime)
                )
            }
            MethodRecorder.i(4810)
            val searchDatas1: Collection<PickerStreamTemplate>? = searchResponse.searchDatas
            // resultCode is 1 when templates exist and 2 when there are none; here it only reaches
            // the debug log.
            var resultCode = 1
            // actionSupport fills the last column of every row with 1.
            val actionSupport: Int = 1
            if (searchDatas1 == null || searchDatas1.isEmpty()) {
                resultCode = 2
            }
            if (Logger2.isDebugEnabled()) {
                LogAndPrefShortcuts.p(resultCode, "search success: ", "GlobalSearchProvider")
            }
            // The callback's holder must be the GlobalSearchProvider; its context decides night
            // mode for preview images.
            val provider: ContentProvider = callback.holder as GlobalSearchProvider
            MethodRecorder.i(4806)
            val searchDatas2 = searchResponse.searchDatas
            val cursor: MatrixCursor?
            if (searchDatas2 != null && !searchDatas2.isEmpty()) {
                // Each row fills these eight columns in order: title, empty subtitle, preview URL,
                // VIEW action, intent data, implUniqueCode as extra data, scale type and
                // actionSupport.
                val columns = arrayOf(
                    "suggest_text_1", "suggest_text_2", "suggest_result_card_image", "suggest_intent_action",
                    "suggest_intent_data", "suggest_intent_extra_data", "scaleType", "actionSupport"
                )
                cursor = MatrixCursor(columns)
                // Templates without general items are skipped. One item can add up to two rows,
                // one from its app widget info and one from its maml info, each only when that
                // info's package is set.
                templates@ for (template in searchResponse.searchDatas) {
                    val generalItems = template.generalItems ?: continue
                    for (info in generalItems) {
                        val appWidgetInfo = info.appWidgetInfo
                        if (appWidgetInfo != null && appWidgetInfo.appPackage != null) {
                            // Preview choice: the dark URL in night mode when non-empty, else the
                            // light URL when non-empty, else the empty string; night mode with
                            // only a light URL still shows the light one.
                            val previewUrl: String =
                                if (GlobalSearchProvider.isNightMode(provider.context)
                                    && !info.appWidgetInfo.darkPreviewUrl.isNullOrEmpty()
                                ) {
                                    info.appWidgetInfo.darkPreviewUrl
                                } else if (!info.appWidgetInfo.lightPreviewUrl.isNullOrEmpty()) {
                                    info.appWidgetInfo.lightPreviewUrl
                                } else {
                                    ""
                                }
                            val appWidgetInfo1 = info.appWidgetInfo
                            // Intent data is built from package and app name, ending in _1 for app
                            // widget rows, while maml rows below end in _2.
                            val row = arrayOf<Any?>(
                                appWidgetInfo1.widgetTitle,
                                "",
                                previewUrl,
                                "android.intent.action.VIEW",
                                Strings.concat(appWidgetInfo1.appPackage, "_", appWidgetInfo1.appName, "_1"),
                                info.implUniqueCode,
                                "centerInside",
                                actionSupport
                            )
                            cursor.addRow(row)
                        }
                        val maMlWidgetInfo = info.maMlWidgetInfo
                        if (maMlWidgetInfo != null && maMlWidgetInfo.appPackage != null) {
                            val previewUrl: String =
                                if (GlobalSearchProvider.isNightMode(provider.context)
                                    && !info.maMlWidgetInfo.darkPreviewUrl.isNullOrEmpty()
                                ) {
                                    info.maMlWidgetInfo.darkPreviewUrl
                                } else if (!info.maMlWidgetInfo.lightPreviewUrl.isNullOrEmpty()) {
                                    info.maMlWidgetInfo.lightPreviewUrl
                                } else {
                                    ""
                                }
                            val maMlWidgetInfo1 = info.maMlWidgetInfo
                            val row = arrayOf<Any?>(
                                maMlWidgetInfo1.mamlTitle,
                                "",
                                previewUrl,
                                "android.intent.action.VIEW",
                                Strings.concat(maMlWidgetInfo1.appPackage, "_", maMlWidgetInfo1.appName, "_2"),
                                info.implUniqueCode,
                                "centerInside",
                                actionSupport
                            )
                            cursor.addRow(row)
                        }
                        // At most three suggestions are returned
                        if (cursor.count == 3) {
                            break@templates
                        }
                    }
                }
                MethodRecorder.o(4806)
            } else {
                MethodRecorder.o(4806)
                // With no templates the delegate receives null rather than an empty cursor.
                cursor = null
            }
            // The result is handed back by setting element on the Ref held as delegate; the cast
            // is unchecked, so a Ref meant for another element type is not detected here.
            @Suppress("UNCHECKED_CAST")
            val cursorRef = callback.delegate as Ref.ObjectRef<MatrixCursor?>
            cursorRef.element = cursor
            MethodRecorder.o(4810)
        } else {
            // A null response counts as a failure and goes through the same logging call as w,
            // leaving the delegate's cursor unset.
            callback.logSearchFailure(RuntimeException("Empty data"))
        }
        MethodRecorder.o(15262)
    }

    /**
     * Request failure path: the throwable is passed to logSearchFailure and no cursor is written
     * to the delegate.
     */
    override fun w(e: Throwable) {
        MethodRecorder.i(15263)
        callback.logSearchFailure(e)
        MethodRecorder.o(15263)
    }
}
