/*
 * Turns a pair of network type codes from NetworkType into one of the named transitions, so
 * callers can react to moves between Wi-Fi, mobile data and no network.
 */
package com.xiaomi.downloader.connectivity

import com.xiaomi.downloader.connectivity.NetworkType.Companion.NETWORK_TYPE_DATA
import com.xiaomi.downloader.connectivity.NetworkType.Companion.NETWORK_TYPE_NONE
import com.xiaomi.downloader.connectivity.NetworkType.Companion.NETWORK_TYPE_WIFI

enum class NetworkChange {
    UNKNOWN, NO_CHANGE, WIFI_2_MOBILE, WIFI_2_NONE, MOBILE_2_WIFI, MOBILE_2_NONE, NONE_2_MOBILE, NONE_2_WIFI;

    companion object {
        /**
         * Each branch needs an exact old/new pair, so getChange(2, 1) gives WIFI_2_MOBILE. Equal
         * codes, -1 or any other value fall to NO_CHANGE, so UNKNOWN is never returned here.
         */
        fun getChange(old: Int, new: Int): NetworkChange {
            return when {
                old == NETWORK_TYPE_WIFI && new == NETWORK_TYPE_DATA -> WIFI_2_MOBILE
                old == NETWORK_TYPE_WIFI && new == NETWORK_TYPE_NONE -> WIFI_2_NONE
                old == NETWORK_TYPE_DATA && new == NETWORK_TYPE_WIFI -> MOBILE_2_WIFI
                old == NETWORK_TYPE_DATA && new == NETWORK_TYPE_NONE -> MOBILE_2_NONE
                old == NETWORK_TYPE_NONE && new == NETWORK_TYPE_DATA -> NONE_2_MOBILE
                old == NETWORK_TYPE_NONE && new == NETWORK_TYPE_WIFI -> NONE_2_WIFI
                else -> NO_CHANGE
            }
        }
    }
}
