/*
 * Manages the out-of-app custom-tabs binding state in WebUtils. On connect it marks binding
 * finished, opens a session with an OutAppNavigationCallback, prewarms the constructor URL and
 * then every queued URL, and empties the queue. On disconnect it drops the session and resets the
 * status.
 */
package com.mi.globalminusscreen.web

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import com.dalrero.customtabs.CustomTabsClient
import com.dalrero.customtabs.CustomTabsServiceConnection
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.jvm.internal.Ref
import util.AppLog

private const val TAG = "WebUtils"

class OutAppServiceConnection(
    private val url: String,
    private val appContext: Context?
) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        MethodRecorder.i(6384)

        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(TAG, "bindOutAppService onCustomTabsServiceConnected, register mOutAppSession")
        }

        WebUtils.mOutAppBindingServiceStatus = WebUtils.BingingStatus.FINISH
        // A fresh start-time holder for each new session, passed only to its callback.
        val loadStartTime = Ref.LongRef()
        WebUtils.mOutAppSession = client.newSession(OutAppNavigationCallback(loadStartTime, appContext))
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(TAG, "bindOutAppService onCustomTabsServiceConnected, may launch")
        }

        WebUtils.mOutAppSession?.mayLaunchUrl(Uri.parse(url), null, null)

        // Queued URLs are replayed after the session is stored and then cleared, so each is
        // prewarmed once. The loop variable shadows the constructor url.
        for (url in WebUtils.mOutAppDelayMayLaunchUrlList) {
            WebUtils.mOutAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
        }
        WebUtils.mOutAppDelayMayLaunchUrlList.clear()

        MethodRecorder.o(6384)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        MethodRecorder.i(6385)
        WebUtils.mOutAppSession = null
        WebUtils.mOutAppBindingServiceStatus = WebUtils.BingingStatus.DEFAULT_STATUS
        MethodRecorder.o(6385)
    }
}
