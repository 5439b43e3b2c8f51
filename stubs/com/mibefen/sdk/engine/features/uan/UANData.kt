// Stand-in for the ad-quality SDK's record of an ad it could not analyse (UAN), as stored in uan_table.
package com.mibefen.sdk.engine.features.uan

import com.google.gson.Gson
import org.json.JSONObject

data class UANData(
    val quantity: Int,
    val failureReason: UANFailureReason?,
    val description: String,
    val mediation: Int,
    val mediationVersion: String,
    val adNetwork: Int,
    val adNetworkVersion: String,
    val ahSDKSupportRange: String,
    val isFreshInstall: Boolean,
    val isInitDone: Boolean,
    val isConfigLoaded: Boolean,
    val adFormat: Int,
    val presentationAdFormat: Int,
    val timestamp: Long = System.currentTimeMillis(),
) {
    /** The record as JSON, one key a field, for the UAN report's notMonitoredAds. */
    fun serialize(): JSONObject = JSONObject(Gson().toJson(this))
}
