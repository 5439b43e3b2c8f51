/*
 * Builds absolute HTTPS URLs for several API paths by joining a fixed path constant to a host. The
 * host is chosen once and cached in the companion. It depends on whether the SDK's sandbox flag is
 * set and, if it is not, on the device region string.
 */
package com.dalrero.repository

import com.dalrero.init.MiCTSdk
import com.dalrero.utils.SystemUtil

class UrlHelper {

    companion object {
        private var thirdPartHost: String? = null
        private const val GAME_URL_PATH = "/api/iw/task/game/urls"
        private const val PRELOAD_REALTIME_TIME_URL_PATH = "/api/iw/openweb/task"
        private const val PRELOAD_LIST_CONFIG_URL_PATH = "/api/iw/task/pull"
        private const val REPORT_PRELOAD_RESOURCE_BAD_URL_PATH = "/api/iw/task/resourceFail"

        // Picks the API host from sandbox mode and device region once, then reuses it.
        val baseUrl: String
            get() {
                // The cache is refilled only while it is empty, so the first read fixes the host;
                // later changes to sandbox mode or region have no effect.
                if (thirdPartHost.isNullOrEmpty()) {
                    val host: String
                    if (MiCTSdk.isSandboxEnable) {
                        host = "sandbox.service.example"
                    } else {
                        val region = SystemUtil.getRegion()
                        // Region codes match exactly, e.g. "DE" maps to region-a, "IN" to
                        // region-i, and an unlisted code such as "US" falls to region-s.
                        host = when (region) {
                            "AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "EL", "ES", "FI", "FR", "GB",
                            "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO",
                            "PL", "RO", "SE", "SI", "SK", "UK" -> "region-a.service.example"
                            "IN" -> "region-i.service.example"
                            "RU" -> "region-r.service.example"
                            else -> "region-s.service.example"
                        }
                    }
                    this@Companion.thirdPartHost = host
                }
                // Not null here, because every branch above assigns a non-empty literal.
                return thirdPartHost!!
            }

        fun getGameCenterConfigUrl(): String {
            return "https://" + baseUrl + GAME_URL_PATH
        }

        fun getPreloadRealtimeTaskUrl(): String {
            return "https://" + baseUrl + PRELOAD_REALTIME_TIME_URL_PATH
        }

        fun getPreloadListConfigUrl(): String {
            return "https://" + baseUrl + PRELOAD_LIST_CONFIG_URL_PATH
        }

        fun getReportPreloadResourceBadUrl(): String {
            return "https://" + baseUrl + REPORT_PRELOAD_RESOURCE_BAD_URL_PATH
        }
    }
}
