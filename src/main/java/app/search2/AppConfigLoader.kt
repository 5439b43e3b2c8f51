/*
 * Builds the list of in-app search targets from a JSON string stored under "in_app_search" in the
 * search preferences. Gson parses the string, and entries are kept in JSON order only if their
 * package is installed and their switch equals 1, up to five entries. Each kept entry gets an
 * AppEntity built from its package, the app name and the launcher component found through
 * PackageManager.
 */
package app.search2

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.delegate.FinderAppDelegate
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper
import finder.config.SearchConfig

// 应用内搜索配置：只保留已安装且开启的应用，最多 5 个
object AppConfigLoader {
    /**
     * This is null only until the first update. Each update assigns a new list, so a caller still
     * holding the old reference keeps the old entries.
     */
    @JvmField
    var appConfigList: ArrayList<SearchInAppHelper.SearchInAppConfig>? = null

    @JvmStatic
    fun updateAppConfigList() {
        // The list is reset before any early return. An empty preference, an empty or null parse
        // result, or a thrown exception therefore leaves an empty list instead of the previous
        // entries.
        appConfigList = ArrayList()

        val configJson = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getString("in_app_search", "").orEmpty().trim()
        if (configJson.isEmpty()) return

        try {
            // The TypeToken keeps the generic element type, which erasure would otherwise drop, so
            // Gson builds SearchInAppConfig objects rather than maps.
            val listType = object : TypeToken<List<SearchInAppHelper.SearchInAppConfig>>() {}.type
            val list = Gson().fromJson<List<SearchInAppHelper.SearchInAppConfig>>(
                configJson,
                listType
            )
            if (list == null || list.isEmpty()) return

            val ctx: Context = FinderAppDelegate.application
            list.forEach { config ->
                if (!AppUtils.isAppInstalled(ctx, config.packageName)) return@forEach
                // The cap counts only accepted entries. With seven installed entries whose switch
                // is 1, the first five in JSON order are kept; uninstalled entries never use up a
                // slot.
                if (config.switch != 1 || (appConfigList?.size ?: 0) >= 5) return@forEach

                // The component comes from resolveComponentName and may be null when the package
                // has no launcher activity.
                config.entity = AppEntity(
                    -1,
                    config.packageName,
                    AppUtils.getAppName(ctx, config.packageName),
                    "",
                    1,
                    0,
                    resolveComponentName(ctx, config.packageName)
                )
                // An exception later in the loop is swallowed, and entries added before it stay in
                // the list.
                appConfigList?.add(config)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Looks up the package's MAIN/LAUNCHER activity. It returns null when none resolves or when
     * the lookup throws.
     */
    private fun resolveComponentName(ctx: Context, packageName: String): ComponentName? {
        return try {
            val pm = ctx.packageManager
            val intent = Intent(Intent.ACTION_MAIN, null).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                setPackage(packageName)
            }
            pm.resolveActivity(intent, 0)?.let {
                ComponentName(packageName, it.activityInfo.name)
            }
        } catch (e: Exception) {
            null
        }
    }
}
