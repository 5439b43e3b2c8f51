/*
 * When the ABTest init callback fires, onInitCompleted gathers device, locale and app version
 * attributes and asks the shared AbTestConfig.abTest for a batch of remote variables under one
 * fixed experiment name. It then hands each non-null value to saveFeatureConfig. Values go to
 * whichever SharedPreferences preferences() resolves, under keys prefixed with the channel given
 * at construction: channel "home" and variable "enabled" give "home_enabled", so different
 * channels keep separate keys.
 */
package app.abtest

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.ArrayMap
import app.altefen.util.AlteFenUtils
import app.util.AppUtils
import com.xiaomi.abtest.ABTest
import com.xiaomi.abtest.Variable

class FeatureConfigManager(private val context: Context, private val channel: String) :
    ABTest.OnInitListener {
    override fun onInitCompleted() {
        AlteFenUtils.logDebug(TAG, "fetchRemoteFeatureConfig onInitCompleted")

        val params = ArrayMap<String, String?>()
        params["channel"] = channel
        params["region"] = app.bridge.CommonUtils.getRegion()
        params["language"] = app.bridge.CommonUtils.getLanguage3()
        params["rom_code"] = Build.VERSION.INCREMENTAL
        params["device_market_name"] = AppUtils.getMarketName()
        params["device_name"] = Build.DEVICE
        params["android_version"] = Build.VERSION.RELEASE
        params["os_version"] = AppUtils.getOsVersionName()

        // Any failure reading this app's package info is logged and replaced by a pair of empty
        // strings, so both app_version params are still sent; a null versionName on its own also
        // becomes an empty string.
        val result = runCatching {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val packageName = packageInfo.versionName.orEmpty()
            val versionCode =
                context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
            return@runCatching Pair(packageName, versionCode.toString())
        }.onFailure {
            AlteFenUtils.logErrorWithCause(TAG, "getAppInfo error", it)
        }.getOrElse {
            Pair("", "")
        }

        params["app_version_name"] = result.first
        params["app_version_code"] = result.second

        // If AbTestConfig.abTest is still null when this callback runs, no request is made and
        // nothing is stored.
        val abTest: ABTest? = AbTestConfig.abTest
        val feature: Map<String, Variable>? = abTest?.doGetBatchRemoteConfigInfo(
            "IIB-AISearch(Singapore)",
            params
        )
        feature?.forEach { (k, v) ->
            val value = v.`val`
            if (value != null) {
                saveFeatureConfig("${channel}_$k", value)
            }
        }
    }

    private fun saveFeatureConfig(key: String, value: Any) {
        AlteFenUtils.logDebug(TAG, "saveFeatureConfig: $key, $value")
        // Only Long, Int, Boolean and String values are stored; any other type is logged and
        // dropped. Each put opens its own editor and applies asynchronously.
        when (value) {
            is Long -> preferences().edit().putLong(key, value).apply()
            is Int -> preferences().edit().putInt(key, value).apply()
            is Boolean -> preferences().edit().putBoolean(key, value).apply()
            is String -> preferences().edit().putString(key, value).apply()
            else -> AlteFenUtils.logError(TAG, "saveFeatureConfig unknown type: $key, $value")
        }
    }

    // Falls back to the second preferences when the first one is not set
    private fun preferences(): SharedPreferences {
        val holder = FeatureConfigPrefs.prefs
        return holder.primary ?: holder.fallback
    }

    companion object {
        private const val TAG = "FeatureConfigManager"
    }
}
