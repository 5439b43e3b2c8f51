/*
 * Resolves and caches the base hosts for two services, BRS and newsfeed, for the device's cached
 * region. The two public getters share one path: on an empty cache they read a region-to-host JSON
 * list from remote config, or a built-in default, and pick the first entry whose regions string
 * contains the region. If nothing matches, they fall back to the fixed per-region constants. The
 * cached value is then passed through formatUrl so that one cache serves callers both with and
 * without the https scheme. reload clears both caches and rebuilds them, along with the request
 * base URLs, on a background task.
 */
package com.mi.globalminusscreen.request

import android.net.Uri
import android.text.TextUtils
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.TaskExecutor
import app.config2.RemoteConfigManager
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import network.BsrBaseRequest
import network.NewsfeedConfig

object HostHelper {

    private const val TAG = "HostHelper"

    // 标志位，用于存储每次被访问的缓存的host
    @Volatile
    private var currentBrsHost: String? = ""

    /**
     * Newsfeed counterpart of currentBrsHost, filled and cleared in the same way.
     */
    @Volatile
    private var currentNewsfeedHost: String? = ""

    /**
     * Fills both caches as soon as the object is first touched, so later getter calls only
     * reformat the cached value. The scheme form is cached here because needScheme is true.
     */
    init {
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "init")
        }
        getHostOfBrsByRegion(true)
        getHostOfNewsfeedByRegion(true)
    }

    private fun formatUrl(url: String?, needScheme: Boolean): String {
        MethodRecorder.i(2126)
        if (TextUtils.isEmpty(url)) {
            MethodRecorder.o(2126)
            return ""
        }
        var tempUrl = url ?: ""
        if (TextUtils.isEmpty(tempUrl)) {
            MethodRecorder.o(2126)
            return ""
        }
        // 清除多余的https://和https//
        if (tempUrl.contains("https//") && tempUrl.contains("https://")) {
            tempUrl = tempUrl.removePrefix("https://")
                .removePrefix("https//")
        }

        // A bare host like "a.b" has no scheme to Uri.parse, so it takes the empty-scheme branch.
        val scheme = Uri.parse(tempUrl).scheme
        val result: String = if (TextUtils.isEmpty(scheme)) {
            if (needScheme) {
                "$HTTPS_PREFIX$tempUrl"
            } else {
                tempUrl
            }
        } else if (scheme == "http") {
            if (needScheme) {
                tempUrl = tempUrl.removePrefix("http://")
                "$HTTPS_PREFIX$tempUrl"
            } else {
                tempUrl.removePrefix("http://")
            }
        } else if (scheme == "https") {
            if (needScheme) {
                tempUrl
            } else {
                tempUrl.removePrefix(HTTPS_PREFIX)
            }
        } else {
            ""
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "formatUrl: $url, result = $result")
        }
        MethodRecorder.o(2126)
        return result
    }

    /**
     * Returns the first item whose regions string contains the region, with the https prefix added
     * or removed to match needScheme. It returns null for an empty region, for no match, or when
     * every matching item has a null host. Items with a null host are skipped and the loop keeps
     * searching.
     */
    private fun getHostFromConfigListOfBrsByRegion(
        regionsHostItems: List<RegionsHostItem>, needScheme: Boolean, region: String
    ): String? {
        MethodRecorder.i(2121)
        if (Logger2.isDebugEnabled()) {
            Logger2.info(TAG, "getHostFromConfigListOfBrsByRegion: $region, $regionsHostItems")
        }
        for (item in regionsHostItems) {
            // contains is a substring test on the pipe-joined string, for example "FR" against
            // "AT|BE|...|FR|...". Callers pass the region exactly as DeviceUtils2 returns it,
            // without uppercasing.
            if (region.isNotEmpty() && item.regions.contains(region)) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.info(TAG, "getHostFromConfigListOfBrsByRegion: $region, it.host = ${item.host}")
                }
                var host = item.host
                if (host != null) {
                    if (needScheme) {
                        if (!host.contains(HTTPS_PREFIX)) {
                            host = "$HTTPS_PREFIX$host"
                        }
                    } else {
                        if (host.contains(HTTPS_PREFIX)) {
                            host = host.removePrefix(HTTPS_PREFIX)
                        }
                    }
                    MethodRecorder.o(2121)
                    return host
                }
            }
        }
        MethodRecorder.o(2121)
        return null
    }

    /**
     * Same lookup as the BRS version, but it reads newsfeedHost, so one config list drives both
     * services.
     */
    private fun getHostFromConfigListOfNewsfeedByRegion(
        regionsHostItems: List<RegionsHostItem>, needScheme: Boolean, region: String
    ): String? {
        MethodRecorder.i(2122)
        if (Logger2.isDebugEnabled()) {
            Logger2.info(TAG, "getHostFromConfigListOfNewsfeedByRegion: $region, $regionsHostItems")
        }
        for (item in regionsHostItems) {
            if (region.isNotEmpty() && item.regions.contains(region)) {
                if (Logger2.isDebugEnabled()) {
                    Logger2.info(TAG, "getHostFromConfigListOfNewsfeedByRegion: $region, it.newsfeedHost = ${item.newsfeedHost}")
                }
                var newsfeedHost = item.newsfeedHost
                if (newsfeedHost != null) {
                    if (needScheme) {
                        if (!newsfeedHost.contains(HTTPS_PREFIX)) {
                            newsfeedHost = "$HTTPS_PREFIX$newsfeedHost"
                        }
                    } else {
                        if (newsfeedHost.contains(HTTPS_PREFIX)) {
                            newsfeedHost = newsfeedHost.removePrefix(HTTPS_PREFIX)
                        }
                    }
                    MethodRecorder.o(2122)
                    return newsfeedHost
                }
            }
        }
        MethodRecorder.o(2122)
        return null
    }

    /**
     * Fixed fallback used when the config gives no host. The region is uppercased first, then
     * checked against EU, RU and IN in that order. Anything else, including an empty region, gets
     * the OTHERS host.
     */
    private fun getLocalHostOfBrsByRegion(needScheme: Boolean, region: String): String {
        MethodRecorder.i(2123)
        val region = region.uppercase()
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getLocalHostOfBrsByRegion: $region")
        }
        return when {
            region.isNotEmpty() && EU_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfBrsByRegion: $region, in EU_REGIONS $EU_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$BRS_HOST_EU"
                } else {
                    BRS_HOST_EU
                }
            }
            region.isNotEmpty() && RU_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfBrsByRegion: $region, in RU_REGIONS $RU_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$BRS_HOST_RU"
                } else {
                    BRS_HOST_RU
                }
            }
            region.isNotEmpty() && IN_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfBrsByRegion: $region, in IN_REGIONS $IN_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$BRS_HOST_IN"
                } else {
                    BRS_HOST_IN
                }
            }
            else -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "getLocalHostOfBrsByRegion: $region, in Others")
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$BRS_HOST_OTHERS"
                } else {
                    BRS_HOST_OTHERS
                }
            }
        }.also {
            // Runs after the when has produced its value, so the recorder exit is paired on every
            // branch without a separate return per branch.
            MethodRecorder.o(2123)
        }
    }

    /**
     * Newsfeed twin of getLocalHostOfBrsByRegion, with the same region order and the same OTHERS
     * default.
     */
    private fun getLocalHostOfNewsfeedByRegion(needScheme: Boolean, region: String): String {
        MethodRecorder.i(2124)
        val region = region.uppercase()
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getLocalHostOfNewsfeedByRegion: $region")
        }
        return when {
            region.isNotEmpty() && EU_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfNewsfeedByRegion: $region, in EU_REGIONS $EU_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$NEWSFEED_HOST_EU"
                } else {
                    NEWSFEED_HOST_EU
                }
            }
            region.isNotEmpty() && RU_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfNewsfeedByRegion: $region, in RU_REGIONS $RU_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$NEWSFEED_HOST_RU"
                } else {
                    NEWSFEED_HOST_RU
                }
            }
            region.isNotEmpty() && IN_REGIONS.contains(region) -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(
                        TAG, "getLocalHostOfNewsfeedByRegion: $region, in IN_REGIONS $IN_REGIONS"
                    )
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$NEWSFEED_HOST_IN"
                } else {
                    NEWSFEED_HOST_IN
                }
            }
            else -> {
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug(TAG, "getLocalHostOfNewsfeedByRegion: $region, in OTHERS")
                }
                if (needScheme) {
                    "$HTTPS_PREFIX$NEWSFEED_HOST_OTHERS"
                } else {
                    NEWSFEED_HOST_OTHERS
                }
            }
        }.also {
            MethodRecorder.o(2124)
        }
    }

    // Re-resolves both hosts and refreshes the request base URLs
    fun reloadBaseUrls() {
        MethodRecorder.i(2127)
        getHostOfBrsByRegion(true)
        getHostOfNewsfeedByRegion(true)
        BsrBaseRequest.reloadBaseUrl()
        // With info logging enabled, the newsfeed base URL is the fixed sandbox address; otherwise
        // it is the resolved newsfeed host with the scheme.
        NewsfeedConfig.newsfeedBaseUrl = if (Logger2.isInfoEnabled()) {
            "https://content-sandbox.service.example"
        } else {
            getHostOfNewsfeedByRegion(true)
        }
        MethodRecorder.o(2127)
    }


    /**
     * Synchronized so that two threads finding an empty cache do not both resolve it, and so that
     * reload cannot clear the cache in the middle of a resolve.
     */
    @Synchronized
    fun getHostOfBrsByRegion(needScheme: Boolean): String {
        MethodRecorder.i(2119)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getHostOfBrsByRegion time = " + System.currentTimeMillis())
        }
        // 从远程配置取
        if (currentBrsHost.isNullOrEmpty()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getHostOfBrsByRegion, currentBrsHost.isNullOrEmpty()")
            }
            var config = RemoteConfigManager.getInstance().getRegionHostList()
            // An empty remote value, or "{}", which is an object rather than a list, falls back to
            // DEFAULT_CONFIG.
            if (TextUtils.isEmpty(config) || TextUtils.equals("{}", config)) {
                config = DEFAULT_CONFIG
            }
            val hostItems = GsonUtil.jsonToList(RegionsHostItem::class.java, config)
            val region = DeviceUtils2.getCachedRegion()
            if (Logger2.isDebugEnabled()) {
                Logger2.info(TAG, "getHostOfBrsByRegion: config: $config \nhostItems:$hostItems, \nregion:$region")
            }
            currentBrsHost = if (hostItems.isEmpty()) {
                getLocalHostOfBrsByRegion(needScheme, region)
            } else {
                var configHost = getHostFromConfigListOfBrsByRegion(hostItems, needScheme, region)
                if (Logger2.isDebugEnabled()) {
                    Logger2.info(TAG, "getHostOfBrsByRegion: configHost = $configHost")
                }
                // This covers an empty or null host from a matching entry, as well as no matching
                // entry at all. Either way the fixed table decides.
                if (configHost.isNullOrEmpty()) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "getHostOfBrsByRegion: configHost is empty, getLocalHostOfBrsByRegion")
                    }
                    configHost = getLocalHostOfBrsByRegion(needScheme, region)
                }
                configHost
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getHostOfBrsByRegion currentBrsHost = $currentBrsHost")
        }
        // formatUrl returns "" for an unexpected scheme. ifEmpty then guarantees a non-empty
        // OTHERS host, so this getter never returns an empty string.
        return formatUrl(currentBrsHost, needScheme).ifEmpty {
            if (needScheme) {
                "$HTTPS_PREFIX$BRS_HOST_OTHERS"
            } else {
                BRS_HOST_OTHERS
            }
        }.also {
            // Runs after the return value is built, so the exit is recorded after formatUrl and
            // its logging.
            MethodRecorder.o(2119)
        }
    }

    /**
     * Mirrors getHostOfBrsByRegion step for step, using the newsfeed cache, lookup and OTHERS
     * fallback.
     */
    @Synchronized
    fun getHostOfNewsfeedByRegion(needScheme: Boolean): String {
        MethodRecorder.i(2120)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getHostOfNewsfeedByRegion, time = " + System.currentTimeMillis())
        }
        // 从远程配置取
        if (currentNewsfeedHost.isNullOrEmpty()) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "getHostOfNewsfeedByRegion, currentNewsfeedHost.isNullOrEmpty()")
            }
            var config = RemoteConfigManager.getInstance().getRegionHostList()
            if (TextUtils.isEmpty(config) || TextUtils.equals("{}", config)) {
                config = DEFAULT_CONFIG
            }
            val hostItems = GsonUtil.jsonToList(RegionsHostItem::class.java, config)
            val region = DeviceUtils2.getCachedRegion()
            if (Logger2.isDebugEnabled()) {
                Logger2.info(TAG, "getHostOfNewsfeedByRegion: config: $config \nhostItems:$hostItems, \nregion:$region")
            }
            // Empty hostItems, for example a config that parsed to an empty list, goes straight to
            // the fixed table.
            currentNewsfeedHost = if (hostItems.isEmpty()) {
                getLocalHostOfNewsfeedByRegion(needScheme, region)
            } else {
                var configHost = getHostFromConfigListOfNewsfeedByRegion(hostItems, needScheme, region)
                if (Logger2.isDebugEnabled()) {
                    Logger2.info(TAG, "getHostOfNewsfeedByRegion: configHost = $configHost")
                }
                if (configHost.isNullOrEmpty()) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug(TAG, "getHostOfNewsfeedByRegion: configHost is empty, getLocalHostOfNewsfeedByRegion")
                    }
                    configHost = getLocalHostOfNewsfeedByRegion(needScheme, region)
                }
                configHost
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "getHostOfNewsfeedByRegion currentNewsfeedHost = $currentNewsfeedHost")
        }
        // Same guarantee as the BRS getter: the result is never empty and falls back to
        // NEWSFEED_HOST_OTHERS.
        return formatUrl(currentNewsfeedHost, needScheme).ifEmpty {
            if (needScheme) {
                "$HTTPS_PREFIX$NEWSFEED_HOST_OTHERS"
            } else {
                NEWSFEED_HOST_OTHERS
            }
        }.also {
            MethodRecorder.o(2120)
        }
    }

    /**
     * Synchronized with the getters, so a resolve already in progress finishes before the caches
     * are cleared.
     */
    @Synchronized
    fun reload() {
        MethodRecorder.i(2125)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "reload, time = " + System.currentTimeMillis())
        }
        // Null rather than "" is stored here; both count as empty for the getters.
        currentBrsHost = null
        currentNewsfeedHost = null
        // The rebuild runs on another thread. The getters it calls block on this object's lock
        // until reload returns, so they always see the cleared caches.
        TaskExecutor.execute { reloadBaseUrls() }
        MethodRecorder.o(2125)
    }

    /**
     * One config entry. regions holds pipe-joined codes matched by substring, and host and
     * newsfeedHost may be null or empty, which makes the lookup fall back.
     */
    data class RegionsHostItem(
        val regions: String,
        val host: String? = "",
        val newsfeedHost: String? = ""
    )

    /**
     * Pipe-joined region codes used both by the local fallback's contains check and inside
     * DEFAULT_CONFIG.
     */
    private const val EU_REGIONS =
        "AT|BE|BG|HR|CY|CZ|DK|EE|FI|FR|DE|EL|HU|IS|IE|IT|LV|LI|LT|LU|MT|NL|NO|PL|RO|SK|SI|ES|SE|UK|GB|EL|GR|PT"
    private const val RU_REGIONS = "RU|UA|BY|UZ|KZ"
    /**
     * Because the check is contains, the uppercased region "IN" matches, and so does any substring
     * of it, such as "I".
     */
    private const val IN_REGIONS = "IN"

    const val BRS_HOST_EU = "brs-eu.service.example"
    const val BRS_HOST_RU = "brs-ru.service.example"
    const val BRS_HOST_IN = "brs-in.service.example"
    const val BRS_HOST_OTHERS = "brs-others.service.example"

    const val NEWSFEED_HOST_EU = "content-eu.service.example"
    const val NEWSFEED_HOST_RU = "content-ru.service.example"
    const val NEWSFEED_HOST_IN = "content-in.service.example"
    const val NEWSFEED_HOST_OTHERS = "content-others.service.example"

    /**
     * Built from the same constants as the local fallback, so the default config and the fixed
     * table agree on every region. The last entry's regions value is the literal "OTHERS".
     */
    private const val DEFAULT_CONFIG =
        "[{\"regions\":\"$EU_REGIONS\",\"host\":\"$BRS_HOST_EU\",\"newsfeedHost\":\"$NEWSFEED_HOST_EU\"},{\"regions\":\"$RU_REGIONS\",\"host\":\"$BRS_HOST_RU\",\"newsfeedHost\":\"$NEWSFEED_HOST_RU\"},{\"regions\":\"$IN_REGIONS\",\"host\":\"$BRS_HOST_IN\",\"newsfeedHost\":\"$NEWSFEED_HOST_IN\"},{\"regions\":\"OTHERS\",\"host\":\"$BRS_HOST_OTHERS\",\"newsfeedHost\":\"$NEWSFEED_HOST_OTHERS\"}]"

    private const val HTTPS_PREFIX = "https://"
}
