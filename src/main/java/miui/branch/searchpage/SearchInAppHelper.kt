/*
 * Builds the shared searchConfigs list from a JSON preference of in-app search entries. An entry
 * is kept only if its package is installed, its switch is 1 and a launch intent is found, and the
 * list stops growing at five. loadConfigs must run before searchConfigs is read.
 */
package miui.branch.searchpage

import android.content.Intent
import app.AppHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import miui.utils.PrefsUtils
import app.icon.AppIconKey
import miui.common.annotation.KeepAll
import miui.utils.AppListManager

object SearchInAppHelper {

    @JvmField
    var searchConfigs: ArrayList<SearchInAppConfig>? = null

    @JvmStatic
    fun loadConfigs() {
        // The list is reset before any early return, so an empty, malformed or fully filtered
        // preference leaves it empty rather than null or stale.
        searchConfigs = arrayListOf()

        val configString = PrefsUtils.getInstance().getString("in_app_search", "").trim()
        if (configString.isEmpty()) {
            return
        }

        try {
            val type = object : TypeToken<List<SearchInAppConfig>>() {}.type
            val configs = Gson().fromJson<List<SearchInAppConfig>>(configString, type)
            // Gson returns null for an empty or "null" JSON body, and isNullOrEmpty covers both.
            if (configs.isNullOrEmpty()) {
                return
            }

            AppHolder.instance.context.packageManager.let {
                configs.forEach { config ->
                    // only installed and enabled apps, at most five entries
                    if (AppListManager.instance().isInstalled(config.packageName) && config.switch == 1 && (searchConfigs?.size ?: 0) < 5) {
                        // The size check comes before this lookup, so entries without a launch
                        // intent are skipped and don't use up any of the five places.
                        config.launchIntent = AppListManager.getLaunchIntent(it, config.packageName)
                        config.launchIntent?.let { launchIntent ->
                            config.iconModel = AppIconKey(0, launchIntent)
                            searchConfigs?.add(config)
                        }
                    }
                }
            }
        } catch (e: Exception) {}
    }

    @KeepAll
    data class SearchInAppConfig constructor(
        var packageName: String = "",
        var uriScheme: String = "",
        var launchIntent: Intent?,
        var iconModel: AppIconKey?,
        var switch: Int = 0
    )

}
