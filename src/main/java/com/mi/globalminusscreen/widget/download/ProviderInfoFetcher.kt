package com.mi.globalminusscreen.widget.download

import android.appwidget.AppWidgetProviderInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay
import app.picker4.AndroidWidgetsDataManager
import util.AppLog
import com.mi.globalminusscreen.utiltools.util.AppUtils

/**
 * Fetches the [AppWidgetProviderInfo] for [item] (meant to run on the IO dispatcher).
 * Waits up to about two seconds for the target app to reach the expected version, then polls
 * [WidgetUtils.getProviderInfoByPackage] for up to about two seconds.
 * Returns null if no provider info was found.
 */
internal suspend fun NeedDownloadCardView.fetchProviderInfo(item: AppWidgetItemInfo): AppWidgetProviderInfo? {
    MethodRecorder.i(MSG_ID)
    val targetAppToDownloadVersion = itemInfo.appVersionCode

    var providerInfo: AppWidgetProviderInfo?
    var waitMs = 0L
    var needWait = true
    // Stops once the installed version reaches the target, or after 21 polls of 100 ms (waitMs 0
    // to 2000 inclusive). Each poll delays even when the version already matches, so this waits at
    // least 100 ms.
    while (needWait && waitMs <= 2_000L) {
        val installedVersion = AppUtils.getVersionCode(context, itemInfo.appPackageName)
        needWait = installedVersion < targetAppToDownloadVersion
        AppLog.i(
            "NeedDownloadCardView",
            "target app version = $targetAppToDownloadVersion , installed version = $installedVersion"
        )
        delay(100)
        waitMs += 100
    }
    delay(200)
    waitMs = 0L
    // Do-while, so the lookup always runs at least once. There are up to 21 tries, about 2.1 s,
    // before null is returned.
    do {
        providerInfo = AndroidWidgetsDataManager.findProviderInfo(
            context,
            item.provider!!.packageName,
            item.provider!!.className
        )
        if (providerInfo != null) break
        delay(100)
        waitMs += 100
    } while (waitMs <= 2_000L)
    MethodRecorder.o(MSG_ID)
    return providerInfo
}

private const val MSG_ID = 8_572
