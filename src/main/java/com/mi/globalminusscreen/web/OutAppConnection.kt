/*
 * Handles the out-app custom tabs binding the same way as the in-app connection, using separate
 * WebUtils state. On connect, it sets the out-app status to finished and opens a session. It then
 * warms up this url and each url in the out-app delay list, and clears that list. On disconnect,
 * it nulls the session and resets the status.
 */
package com.mi.globalminusscreen.web

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import util.AppLog
import com.mi.globalminusscreen.web.WebUtils.BingingStatus
import com.mi.globalminusscreen.web.WebUtils.mOutAppBindingServiceStatus
import com.mi.globalminusscreen.web.WebUtils.mOutAppDelayMayLaunchUrlList
import com.mi.globalminusscreen.web.WebUtils.mOutAppSession
import com.dalrero.customtabs.CustomTabsClient
import com.dalrero.customtabs.CustomTabsServiceConnection
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

class OutAppConnection(private val url: String, private val context: Context) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        MethodRecorder.i(806)
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(TAG, "bindOutAppService onCustomTabsServiceConnected, register mOutAppSession")
        }
        mOutAppBindingServiceStatus = BingingStatus.FINISH
        val loadStartTime = Ref.LongRef()
        // Unlike the in-app callback, this one is not given the url.
        mOutAppSession = client.newSession(OutAppNavigationCallback(loadStartTime, context))
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(TAG, "bindOutAppService onCustomTabsServiceConnected, may launch")
        }
        // No-op for all urls when newSession returned null.
        mOutAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
        for (tempUrl in mOutAppDelayMayLaunchUrlList) {
            mOutAppSession?.mayLaunchUrl(Uri.parse(tempUrl), null, null)
        }
        // Emptied regardless of whether any warm-up call ran.
        mOutAppDelayMayLaunchUrlList.clear()
        MethodRecorder.o(806)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        MethodRecorder.i(807)
        mOutAppSession = null
        mOutAppBindingServiceStatus = BingingStatus.DEFAULT_STATUS
        MethodRecorder.o(807)
    }

    companion object {
        private const val TAG = "WebUtils"
    }
}
