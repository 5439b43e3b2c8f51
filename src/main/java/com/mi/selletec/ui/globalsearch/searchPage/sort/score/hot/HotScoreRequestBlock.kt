/*
 * Builds and posts hot-score request bodies for local apps and for shortcuts, each gated by its
 * own last-update timestamp in the search preferences. When the app list is missing or empty, it
 * waits three seconds and asks the loader again with a callback, giving up once the shared
 * retryCount reaches two. Otherwise the app body is posted if over a day has passed and the
 * settings-plus-shortcuts body if over a week has passed. Package names are sent as keys looked up
 * in the inverted packageNameHashMap, and bodies are serialized from RequestBean through GsonUtil.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import app.hotscore.HotScoreRequestApi
import android.content.SharedPreferences
import android.os.Build
import selletec.core.SharedState
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import kotlinx.coroutines.delay
import football.data.AppItem
import app.finder.core.ShortcutItem
import finder.config.SearchConfig
import app.finder.SelleTecState
import app.util4.Logger2

internal class HotScoreRequestBlock(private val thisRunCatching: HotScoreRequestApi) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        val allAppsList = HotScoreRequestApi.appDatabase?.all
        // A null database also yields a null list, so both "no database" and "loaded but empty"
        // take the retry path.
        if (allAppsList == null || (HotScoreRequestApi.appDatabase != null && allAppsList.size == 0)) {
            Logger2.log("HotScoreRequestApi", "requestHotScore: allAppsList is null")
            // With retryCount at 0 and then 1, two delayed retries run; at 2 the call just
            // returns.
            if (HotScoreRequestApi.retryCount >= 2) return
            HotScoreRequestApi.retryCount++
            delay(3000L)
            // Apps are not loaded yet: wait for the loader before requesting again
            SelleTecState.getInstance(SharedState.state.context).loader?.f(HotScoreLoadCallback())
            return
        }
        // A missing key reads as 0, so the first run always passes the one-day check.
        val lastUpdateTimeApp = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getLong("score_last_update_time_localApp", 0)
        if (System.currentTimeMillis() - lastUpdateTimeApp > 86400000L) {
            // Refreshed before the inverse lookup; a package without an entry becomes the text
            // "null".
            HotScoreRequestApi.updatePackageNameHashMap(thisRunCatching)
            val appProperties = ArrayList<Property>()
            (HotScoreRequestApi.appDatabase?.all as Iterable<AppItem>?)?.forEach { app ->
                appProperties.add(
                    Property(HotScoreRequestApi.packageNameHashMap.inverse()[app.packageName].toString())
                )
            }
            val appPostBody = GsonUtil.toJson(
                RequestBean(HotScoreRequestApi.requestVersion, arrayListOf(RequestCard("localApp", appProperties)))
            )
            Logger2.log("HotScoreRequestApi", "createAppPostBody: $appPostBody")
            HotScoreRequestApi.postHotScore(
                thisRunCatching,
                appPostBody
            )
        } else {
            Logger2.log(
                "HotScoreRequestApi",
                "requestHotScore: lastUpdateTimeApp < one day: $lastUpdateTimeApp"
            )
        }
        // Separate key and weekly interval, so this check runs whether or not the app body was
        // posted.
        val lastUpdateTimeSc = (SearchConfig.getPrefs().delegate as SharedPreferences)
            .getLong("score_last_update_time_shortcuts", 0)
        if (System.currentTimeMillis() - lastUpdateTimeSc > 604800000L) {
            HotScoreRequestApi.updatePackageNameHashMap(thisRunCatching)
            val shortcutProperties = ArrayList<Property>()
            (HotScoreRequestApi.shortcutCache?.all as Iterable<ShortcutItem>?)?.forEach { shortcut ->
                shortcutProperties.add(
                    Property(
                        HotScoreRequestApi.packageNameHashMap.inverse()[shortcut.packageName].toString(),
                        shortcut.mShortcutId
                    )
                )
            }
            val shortcutCard = RequestCard("shortcuts", shortcutProperties)
            val settingsProperties = ArrayList<Property>()
            // The settings card carries only the build's incremental version, in the romCode
            // position.
            settingsProperties.add(Property("", "", Build.VERSION.INCREMENTAL))
            val shortcutsPostBody = GsonUtil.toJson(
                RequestBean(
                    HotScoreRequestApi.requestVersion,
                    arrayListOf(RequestCard("settings", settingsProperties), shortcutCard)
                )
            )
            Logger2.log("HotScoreRequestApi", "createShortCutsAndSettingsPostBody: $shortcutsPostBody")
            HotScoreRequestApi.postHotScore(
                thisRunCatching,
                shortcutsPostBody
            )
        } else {
            Logger2.log(
                "HotScoreRequestApi",
                "requestHotScore: lastUpdateTimeSc < one week: $lastUpdateTimeSc"
            )
        }
    }
}
