/*
 * Links the in-app custom-tabs service to the shared state in WebUtils. On connect it marks
 * binding finished and opens a session with an InAppNavigationCallback that holds a fresh
 * start-time holder. It then prewarms the session URL plus every queued URL and clears the queue.
 * On disconnect it drops the session and resets the binding status.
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

class InAppServiceConnection(
    private val url: String,
    private val appContext: Context?
) : CustomTabsServiceConnection() {

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        MethodRecorder.i(6360)
        WebUtils.mInAppBindingServiceStatus = WebUtils.BingingStatus.FINISH
        // A new holder per connection, so timing from an earlier session never carries over.
        val loadStartTime = Ref.LongRef()

        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(TAG, "bindInAppService onCustomTabsServiceConnected, register mInAppSession")
        }

        WebUtils.mInAppSession = client.newSession(InAppNavigationCallback(loadStartTime, url, appContext))
        WebUtils.mInAppSession?.mayLaunchUrl(Uri.parse(url), null, null)

        // The loop variable shadows the constructor url. The queue is drained only after the
        // session is stored, and the safe calls skip prewarming when no session was created.
        for (url in WebUtils.mInAppDelayMayLaunchUrlList) {
            WebUtils.mInAppSession?.mayLaunchUrl(Uri.parse(url), null, null)
        }
        WebUtils.mInAppDelayMayLaunchUrlList.clear()

        MethodRecorder.o(6360)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        MethodRecorder.i(6361)
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(TAG, "bindInAppService onServiceDisconnected, mInAppSession == null")
        }
        WebUtils.mInAppSession = null
        WebUtils.mInAppBindingServiceStatus = WebUtils.BingingStatus.DEFAULT_STATUS
        MethodRecorder.o(6361)
    }
}
