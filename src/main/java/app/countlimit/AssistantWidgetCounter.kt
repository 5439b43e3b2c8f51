/*
 * Rebuilds widget counts for two surfaces into two counters that share one package set.
 * providerCounter is filled by loadWidgetsFromProvider or loadWidgetsDirectly, chosen from
 * AbstractTrackingDecoder state. launcherCounter is filled inline from LauncherDbReader rows. Each
 * MIUI widget row goes to ipCount or nipCount by its status and by an AppWidgetManager provider
 * lookup, with a per-package cache that lives for one pass. Provider names of all rows are also
 * recorded in PickerDataManager. totalCount only reflects the latest refreshCounts call.
 */
package app.countlimit

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.os.Process
import android.text.TextUtils
import app.tracking.util.AbstractTrackingDecoder
import app.util4.LauncherDbReader
import app.util4.Logger2
import app.util4.WidgetCompat
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import java.util.concurrent.CopyOnWriteArraySet

class AssistantWidgetCounter(context: Context) : BaseWidgetCounter(context) {
    val providerCounter: AssistantLocalWidgetCounter = AssistantLocalWidgetCounter(context)
    val launcherCounter: LauncherWidgetCounter = LauncherWidgetCounter(context)

    /**
     * 负一屏和桌面统计到的挂件所在App的包名
     */
    val widgetStatusSet: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    /**
     * Each side's total is ipCount + nipCount + mamlCount from BaseWidgetCounter, so this sums six
     * fields as of the last refresh.
     */
    override val totalCount: Int
        get() = providerCounter.totalCount + launcherCounter.totalCount

    /**
     * 重新统计负一屏和桌面上的挂件数量
     */
    fun refreshCounts() {
        // 两个计数器共用同一个包名集合
        widgetStatusSet.clear()
        // Pointing both counters at the same set means addPackage from either side lands in one
        // place, so a package seen on both surfaces is stored once; before this assignment
        // addPackage does nothing.
        providerCounter.widgetPackages = widgetStatusSet
        launcherCounter.widgetPackages = widgetStatusSet

        // 负一屏上的挂件
        providerCounter.ipCount = 0
        // Counts are reset on every refresh. A provider-side load that throws is logged and
        // swallowed, so the launcher side below still runs.
        providerCounter.nipCount = 0
        providerCounter.mamlCount = 0
        if (providerCounter.context != null) {
            // The provider path needs both sAppConfig to be set and sTrackingEnabled (set when the
            // host is entered) to be true; otherwise widgets are read directly.
            val isProviderInitialized =
                AbstractTrackingDecoder.sAppConfig != null && AbstractTrackingDecoder.sTrackingEnabled
            try {
                Logger2.info("CountLimit-AssistantLocalWidgetCounter", "loadWidget # isProviderInitialized = $isProviderInitialized")
                if (isProviderInitialized) {
                    providerCounter.loadWidgetsFromProvider()
                } else {
                    providerCounter.loadWidgetsDirectly()
                }
            } catch (e: Exception) {
                Logger2.errorWithThrowable("CountLimit-AssistantLocalWidgetCounter",
                    "loadWidget failed(isProviderInit = $isProviderInitialized)", e)
            } finally {
                Logger2.info("CountLimit-AssistantLocalWidgetCounter",
                    "assistant widget counter: {ipCount: ${providerCounter.ipCount}, nipCount: ${providerCounter.nipCount}, mamlCount: ${providerCounter.mamlCount}, totalCount: ${providerCounter.totalCount}}")
            }
        }

        // 桌面上的挂件
        launcherCounter.ipCount = 0
        launcherCounter.nipCount = 0
        launcherCounter.mamlCount = 0
        val launcherContext = launcherCounter.context
        if (launcherContext != null) {
            val providerCache = launcherCounter.providerCache
            // The cache is cleared here and again at the end, so provider lookups never carry over
            // between refreshes; within one pass, several widgets from the same package cost one
            // getInstalledProvidersForPackage call.
            providerCache.clear()
            val widgets = LauncherDbReader.getWidgetInfos(launcherContext)
            if (widgets != null && !widgets.isEmpty()) {
                for (info in widgets) {
                    // Non-MIUI rows add to no count, but their provider names are still recorded
                    // in PickerDataManager below.
                    if (!info.isMiuiWidget) {
                        Logger2.warn("CountLimit-LauncherLocalWidgetCounter", "ret because it is not a miui widget: $info")
                    } else {
                        // Any status other than 1 counts in ipCount and adds its package with no
                        // provider lookup; only status 1 rows are classified through provider
                        // info.
                        if (info.status != 1) {
                            launcherCounter.addPackage(info.appPackage)
                            launcherCounter.ipCount++
                        } else {
                            val appPackage = info.appPackage
                            val providerName = info.widgetProviderName
                            var providerInfo: AppWidgetProviderInfo? = null
                            if (!TextUtils.isEmpty(appPackage) && !TextUtils.isEmpty(providerName)) {
                                var providers = providerCache[appPackage]
                                // An empty cached list is treated like a miss and fetched again.
                                if (PrefHelpers.isNullOrEmpty(providers)) {
                                    providers = AppWidgetManager.getInstance(launcherContext)
                                        .getInstalledProvidersForPackage(appPackage!!, Process.myUserHandle())
                                    providerCache[appPackage] = providers
                                }
                                if (providers != null) {
                                    for (candidate in providers) {
                                        // A match needs both the package and the class name to
                                        // equal the row's values.
                                        if (candidate.provider.packageName == appPackage
                                            && candidate.provider.className == providerName) {
                                            providerInfo = candidate
                                            break
                                        }
                                    }
                                }
                            }
                            // An unresolved provider still counts in ipCount but adds no package,
                            // so it does not show in widgetStatusSet, which updateLimitInfo uses
                            // for its ip figure.
                            if (providerInfo == null) {
                                Logger2.warn("CountLimit-LauncherLocalWidgetCounter",
                                    "look as an independent process widget, because providerInfo is null: " + info.widgetName)
                                launcherCounter.ipCount++
                            } else if (WidgetCompat.isIndependentProcess(launcherContext, providerInfo)) {
                                launcherCounter.addPackage(info.appPackage)
                                launcherCounter.ipCount++
                            } else {
                                // Widgets not in an independent process count in nipCount and add
                                // no package.
                                launcherCounter.nipCount++
                            }
                        }
                        Logger2.info("CountLimit-LauncherLocalWidgetCounter", "widget: $info")
                    }
                    // Runs for every row with a non-empty provider name, whether or not it was
                    // counted above.
                    val pickerDataManager = PickerDataManager.getInstance()
                    val widgetProviderName = info.widgetProviderName
                    if (!TextUtils.isEmpty(widgetProviderName)) {
                        pickerDataManager.launcherWidgetProviders.add(widgetProviderName)
                        Logger2.debug("PickerDataManager", "launcher widget status add: providerName = $widgetProviderName")
                    }
                }
            }
            val mamls = LauncherDbReader.getMamlUploadInfos(launcherContext)
            if (mamls != null && !mamls.isEmpty()) {
                for (info in mamls) {
                    Logger2.info("CountLimit-LauncherLocalWidgetCounter", "maml: $info")
                    // Each MAML row adds one; its content is only logged.
                    launcherCounter.mamlCount++
                }
            }
            Logger2.info("CountLimit-LauncherLocalWidgetCounter",
                "launcher widget counter: {ipCount: ${launcherCounter.ipCount}, nipCount: ${launcherCounter.nipCount}, mamlCount: ${launcherCounter.mamlCount}, totalCount: ${launcherCounter.totalCount}}")
            providerCache.clear()
        }
    }
}
