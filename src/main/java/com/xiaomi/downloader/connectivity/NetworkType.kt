/*
 * Reduces the state reported by NetworkMonitor to one of three integer codes and uses them to
 * decide whether a download may start. getCurNetworkType is the only place that queries the
 * monitor; allowDownload and the name helpers build on its result.
 */
package com.xiaomi.downloader.connectivity

import android.util.Log

class NetworkType {
    companion object {
        const val NETWORK_TYPE_NONE = 0
        const val NETWORK_TYPE_DATA = 1
        const val NETWORK_TYPE_WIFI = 2
        const val NETWORK_TYPE_UNKNOWN = -1
        /**
         * The free-network check runs first, so when both checks pass the result is WIFI. An
         * exception, or neither check passing, yields NONE, so NETWORK_TYPE_UNKNOWN is never
         * returned.
         */
        fun getCurNetworkType(): Int {
            try {
                if (isFreeNetworkConnected()) {
                    return NETWORK_TYPE_WIFI
                }
                if (isConnected()) {
                    return NETWORK_TYPE_DATA
                }
            } catch (e: Exception) {
                e.message?.let { Log.e("ValvaLor", it) }
            }
            return NETWORK_TYPE_NONE
        }

        fun isFreeNetworkConnected(): Boolean {
            return NetworkMonitor.get().isFreeNetworkConnected(NetworkMonitor.get().connectedState)
        }

        fun isConnected(): Boolean {
            return NetworkMonitor.get().isConnected(NetworkMonitor.get().connectedState)
        }

        /**
         * No network always refuses, Wi-Fi always allows, and mobile data defers to the caller's
         * flag.
         */
        fun allowDownload(isAllowLargeFileDownloadByMobile: Boolean): Boolean {
            val curNetworkType = getCurNetworkType()
            if (curNetworkType == NETWORK_TYPE_NONE) {
                return false
            }
            return if (curNetworkType == NETWORK_TYPE_WIFI) {
                true
            } else {
                isAllowLargeFileDownloadByMobile
            }
        }

        /**
         * Any code other than DATA or WIFI, including -1, is named NETWORK_TYPE_NONE.
         */
        fun getName(netType: Int): String {
            return when (netType) {
                NETWORK_TYPE_DATA -> "NETWORK_TYPE_DATA"
                NETWORK_TYPE_WIFI -> "NETWORK_TYPE_WIFI"
                else -> "NETWORK_TYPE_NONE"
            }
        }

        fun getCurrntNetworkName(): String {
            return getName(getCurNetworkType())
        }
    }
}
