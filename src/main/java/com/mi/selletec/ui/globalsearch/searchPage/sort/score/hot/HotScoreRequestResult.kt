/*
 * Sends hot-score requests for the apps and shortcuts held by HotScoreRequestApi, each on its own
 * schedule. When no apps are loaded, it retries later through the analyzer. Otherwise it builds a
 * local-app body and a shortcut-plus-settings body with RequestJson and passes each to
 * requestServer, skipping either one while its saved timestamp is still recent.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import app.hotscore.HotScoreRequestApi
import android.os.Build
import app.util4.Logger2
import e6.AnalyzerProvider
import k8.RequestJson
import kotlinx.coroutines.delay
import o6.PrefsManager
import app.AppHolder

private suspend fun HotScoreRequestApi.requestHotScoreResult() {

    val allAppsList = appsHolder?.apps
    if (allAppsList.isNullOrEmpty()) {
        Logger2.d("HotScoreRequestApi", "requestHotScore: allAppsList is null")
        // Gives up once retryCount reaches 2; otherwise the counter is raised before the
        // three-second wait, so repeated empty app lists stop after a bounded number of
        // resubmissions.
        if (retryCount >= 2) return
        retryCount++
        delay(3000L)
        // Apps are not loaded yet: schedule the request again
        AnalyzerProvider.get(AppHolder.instance.context).analyzer?.f(HotScoreRequestTask())
        return
    }

    val lastUpdateTimeApp = PrefsManager.instance().prefs.getLong("score_last_update_time_" + "localApp", 0L)
    // 86400000 ms is 24 hours; a missing timestamp reads as 0, so the first run always sends the
    // app request.
    if (System.currentTimeMillis() - lastUpdateTimeApp > 86400000L) {
        requestScore()
        val apps = arrayListOf<Property>()
        appsHolder?.apps?.forEach {
            // Maps each app's packageId back to its key through the inverted packageIds map; an id
            // with no entry becomes the string "null" through toString.
            apps.add(Property(packageNameHash = packageIds.inverse()[it.packageId].toString()))
        }

        val requestList = arrayListOf(RequestCard(locationCard = "localApp", properties = apps,))
        val appPostBody = RequestJson.toJson(RequestBean(requestType = requestType, requestCards = requestList))

        Logger2.d("HotScoreRequestApi", "createAppPostBody: $appPostBody")
        requestServer(appPostBody)
    } else {
        Logger2.d("HotScoreRequestApi", "requestHotScore: lastUpdateTimeApp < one day: " + lastUpdateTimeApp)
    }

    val lastUpdateTimeSc = PrefsManager.instance().prefs.getLong("score_last_update_time_" + "shortcuts", 0L)
    // 604800000 ms is seven days, checked apart from the daily app window, so either request can
    // be sent without the other.
    if (System.currentTimeMillis() - lastUpdateTimeSc > 604800000L) {
        requestScore()
        val scutsProperties = arrayListOf<Property>()
        val shortcuts = shortcutsHolder?.shortcuts
        shortcuts?.forEach { shortcut ->
            val packageName = packageIds.inverse()[shortcut.packageId].toString()
            val shortcutId = shortcut.mShortcutId
            scutsProperties.add(Property(packageNameHash = packageName, shortcutId = shortcutId))
        }
        val requestCardShortcuts = RequestCard(locationCard = "shortcuts", properties = scutsProperties)

        val settingsProperties = arrayListOf<Property>()
        val settingsFingerPrint = Build.VERSION.INCREMENTAL
        // The settings card holds a single property that carries only the build's incremental
        // version, as romCode.
        settingsProperties.add(Property(packageNameHash = "", shortcutId = "", romCode = settingsFingerPrint))

        val requestCardSettings = RequestCard(locationCard = "settings", properties = settingsProperties)
        val ssRequestList = arrayListOf(requestCardSettings, requestCardShortcuts)
        val shortCutsPostBody = RequestJson.toJson(RequestBean(requestType = requestType, requestCards = ssRequestList))

        Logger2.d("HotScoreRequestApi", "createShortCutsAndSettingsPostBody: $shortCutsPostBody")
        requestServer(shortCutsPostBody)
    } else {
        Logger2.d("HotScoreRequestApi", "requestHotScore: lastUpdateTimeSc < one week: $lastUpdateTimeSc")
    }
}
