/*
 * Builds a text table of the registered ad networks and writes it to the config log. The header
 * shows the config timestamp, the block-all state and the API key, plus a Unity version line only
 * when that mediator class is on the classpath. Each registered network gets one row, sorted by
 * its AdSdk name. Its cells are padded by appendSanPadded, which centres text with appendSpaces.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.unity.mediation.AHUnityMediators
import java.util.concurrent.ConcurrentHashMap

object AdNetworkDebugLogger {

    fun printDebugBanner(integratedAdnetworks: ConcurrentHashMap<AdSdk, AdSdkAdapter>) {
        val unityDetails =
            if (ClassUtils.isClassPresent("com.mibefen.unity.mediation.AHUnityMediators")) {
                "\n" +
                "                         |##########            Unity Version - ${
                    AHUnityMediators.getUnityVersion() ?: "  N/A  "
                }              ##########|"
            } else ""
        // associateBy builds a LinkedHashMap, so the sorted order by name is kept. The copy in
        // mutableMapOf keeps that order too.
        val sortedIntegratedAdnetworks =
            integratedAdnetworks.entries.sortedWith(compareBy { it.key.name })
                .associateBy({ it.key }, { it.value })
        val integratedVersions = mutableMapOf<AdSdk, AdSdkAdapter>().apply {
            putAll(sortedIntegratedAdnetworks)
        }
        val message = """ 
                  
                         +--------------------------------------------------------------------+
                         |##########                    MIBEFEN                    ##########|
                         |##########             AD NETWORKS DEBUGGER               ##########|
                         |##########             SDK Version - 2.32.1               ##########|
                         |##########           Config - ${SdkConfigHolder.sdkReader.getString("config_js", "")}, ${SdkConfigHolder.sdkReader.getLongOrDefault("config_ts")}          ##########|$unityDetails
                         |##########       Is Debug With Block All - ${AdQualityManager.isReady}          ##########|
                         |########## API KEY - ${SessionManager.apiKey} ##########|
                         +--------------------------------------------------------------------+
     +--------------------------------------------------------------------------------------------------------+
     |         NETWORKS        |   Core SDK Version  |      Supported SDK Versions    |        Status         |
     ----------------------------------------------------------------------------------------------------------"""
        val builder = StringBuilder().append(message)
        // Each row has four padded cells: display name, adapter version, supported version range
        // and status.
        for ((sdk, value) in integratedVersions.entries) {
            builder.append("\n     |")
            builder.appendSanPadded(AdStatusFormatter.getSdkDisplayName(sdk), maxLength = 25)
            builder.appendSanPadded(value.adapterVersion, maxLength = 21)
            builder.appendSanPadded(value.adVersionRange, maxLength = 32)
            builder.appendSanPadded(value.adapterStatus.toString(), maxLength = 23)
        }
        builder.append(
            """
     +--------------------------------------------------------------------------------------------------------+
  """
        )
        SdkLogger.logConfig(builder.toString())
    }

    /**
     * Centres s in a cell and closes it with "|". Example: s of length 5 with maxLength 25 gives
     * halfFill 10. That adds 10 spaces, s, 9 spaces and one space, and the difference of 20 is
     * even, so no extra space. The result is 25 characters before "|". An odd difference adds one
     * more space so the width still comes to maxLength.
     */
    fun StringBuilder.appendSanPadded(s: String, maxLength: Int): StringBuilder {
        val halfFill = (maxLength - s.length) / 2
        appendSpaces(halfFill - 1)
            .append(s).appendSpaces(halfFill - 2).append(" ")
            .also {
                if ((maxLength - s.length) % 2 != 0) {
                    append(" ")
                }
            }
            .append("|")
        return this
    }

    // appends count + 1 spaces
    fun StringBuilder.appendSpaces(count: Int): StringBuilder {
        // A negative count appends nothing, so text too long for its cell gets no padding on
        // either side.
        if (count >= 0) {
            for (i in 0..count) {
                append(" ")
            }
        }
        return this
    }
}
