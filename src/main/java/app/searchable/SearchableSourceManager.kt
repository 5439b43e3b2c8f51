package app.searchable

import app.util4.Logger2
import android.content.SharedPreferences
import android.provider.Telephony
import androidx.camera.camera2.internal.MultiComparator
import app.delegate.FinderAppDelegate
import app.bridge.CommonUtils
import app.capability.NLPManager
import app.common3.SystemUtil2
import app.search.config.ServiceResultTracer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchable.SearchableSourceManager.AppConfig
import com.mi.globalminusscreen.service.track.AppInitTask
import executor.AppExecutors
import finder.config.SearchConfig
import io.sentry.hints.MergedHandlers
import java.util.TreeSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Manages the configuration and state of searchable sources.
 * This class handles:
 * - Caching and retrieving searchable app configurations from SharedPreferences
 * - Managing switch states for different searchable packages
 * - Supporting both fixed and dynamic package configurations
 */
object SearchableSourceManager {

    var pendingHint: MergedHandlers? = null

    // SharedPreferences key for storing app configurations in JSON format
    private const val KEY_SEARCHABLE_APPS_STATE = "searchable_apps_state"

    var cachedAppConfigs: List<AppConfig>? = null
    /**
     * Ordered by the MultiComparator(16) comparator, so an add that compares equal to an existing entry is
     * dropped. Every read and write locks on this set.
     */
    val appConfigs: TreeSet<AppConfig> = TreeSet(MultiComparator(16))
    /**
     * Lists packages already added to appConfigs. updatePackageSearchable uses it to choose
     * between refreshing the switch and the first-time load.
     */
    val enabledPackages = CopyOnWriteArrayList<String>()

    /**
     * A key here sends isPackageSearchable to the fixed checks, even when its value is false.
     * appConfigs is then never consulted for that package.
     */
    val switchStates = LinkedHashMap<String, Boolean>()
    val preferenceKeys = LinkedHashMap<String, String>()

    val selfPackages = listOf("com.mi.globalminusscreen")


    /**
     * Runs only when FinderAppDelegate.application is set. Otherwise both maps stay empty and every
     * package is looked up in appConfigs.
     */
    init {

        FinderAppDelegate.application?.let {
            // 初始化switchStates
            switchStates["com.miui.notes"] =
                try {
                    // Any lookup failure, such as the package not being installed, leaves notes
                    // switched off.
                    it.packageManager.getPackageInfo("com.miui.notes", 0).longVersionCode >= 741
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            val miuiVersionCode: Boolean =
                try {
                    // An empty or non-numeric property makes toInt throw, which switches the file
                    // explorer off.
                    val versionCode =
                        SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "").toInt()
                    it.packageManager.getPackageInfo(
                        "com.mi.android.globalFileexplorer",
                        0
                    ) != null &&
                            versionCode > 14
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            switchStates["com.mi.android.globalFileexplorer"] = miuiVersionCode

            val defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(it)

            // SMS is on only when com.android.mms is the default SMS app and its version code is
            // at least 13000105.
            switchStates["com.android.mms"] =
                if ("com.android.mms" == defaultSmsPackage) {
                    try {
                        it.packageManager.getPackageInfo("com.android.mms", 0).longVersionCode >=
                                13000105
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                } else {
                    false
                }

            switchStates["com.google.android.contacts"] = true
            switchStates["com.android.providers.contacts"] = true

            // Initialize preferenceKeys
            preferenceKeys["com.miui.notes"] = "note_is_open_or_not"
            preferenceKeys["com.mi.android.globalFileexplorer"] = "local_file_is_open_or_not"
            // Both contacts packages share one preference key, so they are switched on and off
            // together.
            preferenceKeys["com.google.android.contacts"] = "contact_is_open_or_not"
            preferenceKeys["com.android.providers.contacts"] = "contact_is_open_or_not"
            preferenceKeys["com.android.mms"] = "sms_is_open_or_not"
            AppExecutors.ioExecutor
                .execute(AppInitTask(8, it))
        }
    }

    /**
     * For example, "com.miui.notes" becomes "perf_searchable_content_com_miui_notes".
     */
    @JvmStatic
    fun buildPrefKey(packageName: String) =
        "perf_searchable_content_" + packageName.replace(".", "_")

    /**
     * 检查指定包名的switch开关是否开启
     * @param pkg 包名
     * @return true表示开关开启，false表示关闭
     */
    @JvmStatic
    fun isSwitchOn(pkg: String): Boolean {
        // A package missing from the map counts as off.
        return switchStates[pkg] == true
    }


    /**
     * Check if a package is searchable
     * @param packageName The package name to check
     * @return true if the package is searchable, false otherwise
     */
    @JvmStatic
    fun isPackageSearchable(packageName: String): Boolean {
        if (switchStates.containsKey(packageName)) {
            val open = switchStates[packageName] == true
            if (open) {
                return when (packageName) {
                    "com.android.mms" -> {
                        // A source whose AI corpus is enabled also needs the NLP setting switch
                        // at 1 (off). Others need only availability, plus READ_SMS for messages.
                        CommonUtils.hasPermission(
                            FinderAppDelegate.application,
                            "android.permission.READ_SMS"
                        ) && SearchConfig.isActivityOpen("com.android.mms") && (!SearchConfig.isPrefEnabledForKey("com.android.mms") || NLPManager.INSTANCE.getSettingSwitch() == 1)
                    }
                    "com.mi.android.globalFileexplorer" -> {
                        SearchConfig.isActivityOpen("com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity") && (!SearchConfig.isPrefEnabledForKey(
                            "com.mi.android.globalFileexplorer/com.android.fileexplorer.FileExplorerTabActivity"
                        ) || NLPManager.INSTANCE.getSettingSwitch() == 1)
                    }
                    "com.miui.notes" -> {
                        SearchConfig.isActivityOpen("com.miui.notes/.ui.NotesListActivity") && (!SearchConfig.isPrefEnabledForKey("com.miui.notes/.ui.NotesListActivity") || NLPManager.INSTANCE.getSettingSwitch() == 1)
                    }
                    else -> {
                        // Only the contacts packages reach this branch. They read their stored
                        // preference, which defaults to false.
                        SearchConfig.getBooleanPref(preferenceKeys[packageName], false)
                    }
                }
            } else {
                return false
            }
        } else {
            // Locked because updatePackageSearchable may add to the set at the same time.
            synchronized(appConfigs) {
                appConfigs.forEach {
                    if (it.packageName == packageName && it.switch == 1) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 更新指定包名是否支持搜索
     * @param packageName 包名
     * @param supported 是否上报支持搜索的应用
     */
    fun updatePackageSearchable(packageName: String, supported: Boolean) {
        // Packages that were already added only pick up a stored preference, and no tracking is
        // sent for them. Without a stored key, the config keeps its existing switch.
        if (enabledPackages.contains(packageName)) {
            var finder: AppConfig? = null
            synchronized(appConfigs) {
                finder = appConfigs.find { it.packageName == packageName }
            }
            finder?.let { config ->
                val prefKey = buildPrefKey(packageName)
                if ((SearchConfig.getPrefs().delegate as SharedPreferences).contains(prefKey)) {
                    config.switch =
                        if (SearchConfig.getBooleanPref(prefKey, false)) 1 else 0
                }
            }
        } else {
            val appConfigs = loadAppConfigs()

            appConfigs?.find { it.packageName == packageName }?.let { config ->
                Logger2.d(
                    "SearchableSourceConfig",
                    "addNewPackageConfig $packageName config: $config"
                )
                // The config is added only if the package is installed (it has an app name) or the
                // package is in selfPackages. Otherwise it is never marked enabled, so later calls
                // repeat this lookup.
                if (com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(FinderAppDelegate.application, packageName) != null || selfPackages.contains(
                        packageName
                    )
                ) {
                    // The own package shows a string resource instead of its app label.
                    config.appName = if (packageName == "com.mi.globalminusscreen") {
                        FinderAppDelegate.application.resources.getString(R.string.setting_searchable_widget)
                    } else {
                        com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(FinderAppDelegate.application, packageName).toString()
                    }
                    val prefKey = buildPrefKey(packageName)
                    if ((SearchConfig.getPrefs().delegate as SharedPreferences).contains(prefKey)) {
                        config.switch =
                            if (SearchConfig.getBooleanPref(prefKey, false)) 1 else 0
                    }
                    synchronized(this@SearchableSourceManager.appConfigs) {
                        this@SearchableSourceManager.appConfigs.add(config)
                    }
                    // Marked only after the add, so later calls take the refresh-only branch
                    // above.
                    enabledPackages.add(packageName)
                }
            }


            // Reported at most once per package for as long as ServiceResultTracer.items holds it. This
            // happens even when no config matched.
            if (supported) {
                if (!ServiceResultTracer.items.contains(packageName)) {
                    val tracker = ServiceResultTracer("support_searchable_apps")
                    tracker.y("app", packageName)
                    app.tracking.TrackingEvent.w(tracker, 3)
                    ServiceResultTracer.items.add(packageName)
                }
            }
        }
    }

    /**
     * 加载应用配置
     */
    @Synchronized
    fun loadAppConfigs(): List<AppConfig>? {
        // The cache is filled only by a non-empty parse. A blank, empty or failed result leaves it
        // null, so the next call reads prefs again.
        if (cachedAppConfigs == null) {
            try {
                // The built-in default list applies only when the key is absent. A stored blank
                // string yields null instead.
                val json = (SearchConfig.getPrefs().delegate as SharedPreferences).getString(
                    KEY_SEARCHABLE_APPS_STATE,
                    "[{\"packageName\":\"com.miui.videoplayer\",\"switch\":1},{\"packageName\":\"com.xiaomi.glgm\",\"switch\":1}]"
                )!!.trim().ifEmpty { null }
                if (json != null) {
                    val configs = Gson().fromJson<List<AppConfig>>(
                        json,
                        object : TypeToken<List<AppConfig>>() {}.type
                    )
                    if (!configs.isNullOrEmpty()) {
                        cachedAppConfigs = configs
                    }
                }
            } catch (e: Exception) {
            }
        }
        return cachedAppConfigs
    }

}
