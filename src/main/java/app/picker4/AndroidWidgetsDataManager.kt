package app.picker4

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Process
import android.os.UserHandle
import android.view.View
import android.widget.RemoteViews
import androidx.core.util.Pair
import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse
import java.util.concurrent.ConcurrentHashMap

/**
 * The android widgets installed on the device (app widget providers of other apps), kept by package
 * and offered to the picker as one PickerDataResponse.Info per package.
 */
object AndroidWidgetsDataManager {

    /** Packages whose providers are never offered as android widgets: this app's own. */
    @JvmField
    val excludedPackages: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Picker info by package, built from the providers on first use after clearCaches. */
    @JvmField
    val pickerInfoCache = ConcurrentHashMap<String, PickerDataResponse.Info>()

    private val widgetsByPackage = ConcurrentHashMap<String, MutableList<AppWidgetProviderInfo>>()

    @Volatile
    private var mixedContentSupported: Boolean? = null

    /**
     * Whether android widgets are mixed into the picker: where the system hosts app widgets (its
     * widget service is there, as on a device with the app widgets feature); refresh reads it
     * again. MaML widgets have their own gate (WidgetUtils.isWidgetFeatureEnabled).
     */
    @JvmStatic
    fun isMixedContentSupported(context: Context, refresh: Boolean): Boolean {
        val cached = mixedContentSupported
        if (!refresh && cached != null) {
            return cached
        }
        val supported = context.getSystemService(AppWidgetManager::class.java) != null
        mixedContentSupported = supported
        return supported
    }

    @JvmStatic
    fun isAvailable(context: Context, refresh: Boolean): Boolean = isMixedContentSupported(context, refresh)

    @JvmStatic
    fun clearCaches() {
        widgetsByPackage.clear()
        pickerInfoCache.clear()
    }

    /** Groups the installed providers of every profile by package, once until clearCaches. */
    @JvmStatic
    @Synchronized
    fun initProviders(context: Context) {
        if (widgetsByPackage.isNotEmpty()) {
            return
        }
        excludedPackages.add(context.packageName)
        for (info in WidgetUtils.getInstalledAppWidgets(context)) {
            val packageName = info?.provider?.packageName ?: continue
            if (!excludedPackages.contains(packageName)) {
                widgetsByPackage.getOrPut(packageName) { ArrayList() }.add(info)
            }
        }
    }

    @JvmStatic
    fun getWidgetsByPackage(context: Context): Map<String, MutableList<AppWidgetProviderInfo>> {
        initProviders(context)
        return widgetsByPackage
    }

    @JvmStatic
    fun getPickerInfos(context: Context): ConcurrentHashMap<String, PickerDataResponse.Info> {
        if (pickerInfoCache.isEmpty()) {
            for ((packageName, widgets) in getWidgetsByPackage(context)) {
                pickerInfoCache[packageName] = createPickerInfo(context, packageName, widgets)
            }
        }
        return pickerInfoCache
    }

    /** One picker info for a package, with a widget entry for each of its providers. */
    @JvmStatic
    fun createPickerInfo(context: Context, packageName: String, widgets: List<*>): PickerDataResponse.Info {
        val packageManager = context.packageManager
        val info = PickerDataResponse.Info()
        info.id = packageName
        info.appPackage = packageName
        info.appName = try {
            packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString()
        } catch (e: Exception) {
            packageName
        }
        info.widgets = widgets.filterIsInstance<AppWidgetProviderInfo>().map { providerInfo ->
            val widget = PickerDataResponse.Widget()
            val span = computeSpan(packageName, providerInfo)
            widget.implType = 1
            widget.implUniqueCode = providerInfo.provider.flattenToString()
            widget.span = span
            widget.style = styleOf(span.first, span.second)
            val implInfo = PickerDataResponse.WidgetImplInfo()
            implInfo.widgetProviderName = providerInfo.provider.className
            implInfo.widgetTitle = providerInfo.loadLabel(packageManager)
            implInfo.isMiuiWidget = false
            implInfo.userHandle = providerInfo.profile
            widget.widgetImplInfo = implInfo
            widget
        }
        return info
    }

    @JvmStatic
    fun findProviderInfo(context: Context, packageName: String?, providerName: String?): AppWidgetProviderInfo? =
        WidgetUtils.findProviderInfoInPackage(context, packageName, providerName, null)

    /**
     * Cells that a provider takes, x then y, from 1 to 4: its target cells where it gives them,
     * else its minimum size in the 70dp-per-cell rule (n cells = 70n - 30 dp).
     */
    @JvmStatic
    fun computeSpan(appPackage: String?, info: AppWidgetProviderInfo): Pair<Int, Int> {
        val density = Resources.getSystem().displayMetrics.density
        var spanX = (info.minWidth / density + 30).toInt() / 70
        var spanY = (info.minHeight / density + 30).toInt() / 70
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && info.targetCellWidth > 0 && info.targetCellHeight > 0) {
            spanX = info.targetCellWidth
            spanY = info.targetCellHeight
        }
        return Pair(spanX.coerceIn(1, 4), spanY.coerceIn(1, 4))
    }

    /** The picker style of a span, as PickerWidgetHelper.setSpanByStyle reads it back; 0 for others. */
    private fun styleOf(spanX: Int, spanY: Int): Int = when {
        spanX == 2 && spanY == 2 -> 1
        spanX == 4 && spanY == 2 -> 2
        spanX == 4 && spanY == 1 -> 3
        spanX == 4 && spanY == 4 -> 4
        spanX == 2 && spanY == 1 -> 6
        else -> 0
    }

    @JvmStatic
    fun getPreviewImage(context: Context, info: AppWidgetProviderInfo?): Drawable? = info?.loadPreviewImage(context, 0)

    @JvmStatic
    fun loadPreview(context: Context, info: AppWidgetProviderInfo?): Drawable? = getPreviewImage(context, info)

    @JvmStatic
    fun getWidgetIcon(context: Context, info: AppWidgetProviderInfo?): Drawable? = info?.loadIcon(context, 0)

    @JvmStatic
    fun loadIcon(context: Context, info: AppWidgetProviderInfo?): Drawable? = getWidgetIcon(context, info)

    /** The provider's preview layout in a host view, where it gives one (Android 12 on). */
    @JvmStatic
    fun createHostView(context: Context, info: AppWidgetProviderInfo?): View? {
        if (info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S || info.previewLayout == 0) {
            return null
        }
        return try {
            val hostView = AppWidgetHostView(context)
            hostView.setAppWidget(0, info)
            hostView.updateAppWidget(RemoteViews(info.provider.packageName, info.previewLayout))
            hostView
        } catch (e: Exception) {
            null
        }
    }

    /** The work-profile badge for a widget of another user; null for this user's own. */
    @JvmStatic
    fun createBadgedIcon(context: Context, handle: UserHandle?): Drawable? =
        if (handle == null || handle == Process.myUserHandle()) null
        else context.packageManager.getUserBadgeForDensity(handle, 0)

    @JvmStatic
    fun getUserBadge(context: Context, handle: UserHandle?): Drawable? = createBadgedIcon(context, handle)
}
