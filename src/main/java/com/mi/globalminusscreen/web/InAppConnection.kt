/*
 * Runs the in-app custom tabs binding through its lifecycle using state shared in WebUtils. On
 * connect, it marks the in-app binding status finished, opens a session whose navigation callback
 * gets this url and context, and asks for a warm-up of this url. It then warms up every url
 * waiting in the shared delay list and empties that list. On disconnect, it drops the session and
 * resets the status.
 */
package com.mi.globalminusscreen.web

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import util.AppLog
import com.mi.globalminusscreen.web.WebUtils.BingingStatus
import com.mi.globalminusscreen.web.WebUtils.mInAppBindingServiceStatus
import com.mi.globalminusscreen.web.WebUtils.mInAppDelayMayLaunchUrlList
import com.mi.globalminusscreen.web.WebUtils.mInAppSession
import com.dalrero.customtabs.CustomTabsClient
import com.dalrero.customtabs.CustomTabsServiceConnection
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref

class InAppConnection(private val url: String, private val context: Context) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        MethodRecorder.i(831)
        mInAppBindingServiceStatus = BingingStatus.FINISH
        // Mutable holder handed to the callback; it starts at 0 until the callback writes a time.
        val loadStartTime = Ref.LongRef()
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(TAG, "bindInAppService onCustomTabsServiceConnected, register mInAppSession")
        }
        mInAppSession = client.newSession(InAppNavigationCallback(loadStartTime, url, context))
        // If newSession gave null, every mayLaunchUrl here is skipped.
        mInAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
        for (tempUrl in mInAppDelayMayLaunchUrlList) {
            mInAppSession?.mayLaunchUrl(Uri.parse(tempUrl), null, null)
        }
        // Cleared even when the session is null, so queued urls are dropped, not retried.
        mInAppDelayMayLaunchUrlList.clear()
        MethodRecorder.o(831)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        MethodRecorder.i(832)
        if (AppLog.isDebugEnabled()) {
            AppLog.debug(TAG, "bindInAppService onServiceDisconnected, mInAppSession == null")
        }
        mInAppSession = null
        // Resetting to DEFAULT_STATUS marks the in-app service as unbound again.
        mInAppBindingServiceStatus = BingingStatus.DEFAULT_STATUS
        MethodRecorder.o(832)
    }

    companion object {
        private const val TAG = "WebUtils"
    }
}
