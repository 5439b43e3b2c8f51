package io.branch.search.internal

import android.content.Context
import io.branch.search.internal.shared.getSDKVersion
import io.branch.search.internal.util.Cache2
import org.json.JSONObject

/**
 * The device facts that go out with the SDK's requests, under the names of [InfoKey]. [load] reads
 * them when the SDK starts; the locale can change while it runs, so [updatedDeviceInfo] and
 * [currentLocale] read it again.
 */
class DeviceInfo2 internal constructor(
    private val context: Context,
    private val configuration: BranchConfiguration,
    private val userAgent: Cache2
) {
    /** toString gives the field name of a request; the binding rules of RemoteConfig name them. */
    enum class InfoKey(private val key: String) {
        Locale("locale"),
        SDKVersion("sdk_version"),
        UserAgent("user_agent");

        override fun toString(): String = key
    }

    private val info = LinkedHashMap<String, Any?>()

    /** The configured locale, else the device's first one, as a language tag ("en-US"). */
    val currentLocale: String
        get() = (configuration.locale ?: context.resources.configuration.locales[0]).toLanguageTag()

    fun load() {
        synchronized(info) {
            info[InfoKey.SDKVersion.toString()] = getSDKVersion()
            info[InfoKey.UserAgent.toString()] = userAgent.get().ifEmpty { null }
            info[InfoKey.Locale.toString()] = currentLocale
        }
    }

    /** A copy of the device facts, the locale read again. */
    val updatedDeviceInfo: Map<String, Any?>
        get() = synchronized(info) {
            info[InfoKey.Locale.toString()] = currentLocale
            LinkedHashMap(info)
        }

    /** Puts the device facts into [json]; absent ones are left out. */
    fun addDeviceInfo(json: JSONObject) {
        for ((key, value) in updatedDeviceInfo) {
            json.putOpt(key, value)
        }
    }
}
