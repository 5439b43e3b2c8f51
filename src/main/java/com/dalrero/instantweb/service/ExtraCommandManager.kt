/*
 * Handles extra commands sent by Custom Tabs clients, and it supports only "check_speed". For that
 * command it looks up the caller's tab controller by calling package and URL, then reports in a
 * Bundle whether instant web was applied to that tab. Any other command name returns null.
 */
package com.dalrero.instantweb.service

import android.os.Bundle
import com.dalrero.OpenWebHelper
import com.dalrero.utils.MiCTLog

object ExtraCommandManager {

    @JvmStatic
    fun execute(commandName: String?, args: Bundle?): Bundle? {
        MiCTLog.i(TAG, "commandName $commandName")
        if ("check_speed" == commandName) {
            val url = args?.getString("key_url")
            val pkn = args?.getString("calling_package")
            var applied = false
            // Both the URL and the calling package are required. Without them, or when the lookup
            // fails or throws, the reply still comes back with key_check_applied set to false.
            if ((!url.isNullOrEmpty()) && !pkn.isNullOrEmpty()) {
                // Open-web parameters are stripped so that the URL matches the form the client
                // manager uses for its tab controllers.
                val removeUrl = OpenWebHelper.removeOpenWebParams(url)
                try {
                    val connection = CustomTabsConnection.getInstance()
                    val tabController = connection.clientManager.getTabController(pkn, removeUrl)
                    if (tabController != null) {
                        applied = tabController.isAppliedInstantWeb
                    } else {
                        MiCTLog.i(TAG, "invoke check speed caller not found control $url")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val result = Bundle()
            result.putBoolean("key_check_applied", applied)
            return result
        }
        return null
    }

    private const val TAG = "ExtraCommandManager"
}
