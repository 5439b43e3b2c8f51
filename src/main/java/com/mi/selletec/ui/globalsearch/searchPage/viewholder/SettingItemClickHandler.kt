/*
 * Runs the action for a tapped toggle item, then reports the tap to search analytics, to page
 * tracking, to the local card database and to the result-click report. Positions are reported
 * one-based. The card's index plus one gives the group, and the item's position plus one gives the
 * slot, so the first item of the first card is reported as group 1, position 1. Kinds 0 and 1
 * report under the "TOGGLES" card with the toggle type's value. Other kinds report under
 * "BEST_MATCH" with the fixed type "best_match" and an empty card title.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import app.util4.Logger2
import app.search.ai.AiSearchManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import globalsearch.bestmatch.ToggleSearchResults
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import app.search.config.QueryTextHolder
import app.search.ui2.SearchContainerHolder
import app.support3.AppHelper
import app.search3.FinderList
import app.search2.ScrollTracker
import app.toggle.ToggleItem

/**
 * Click callback shared by toggle cards. kind 1 toggles the item in place, 0 opens its settings
 * screen, and any other value handles a best-match toggle. p1 must be a ToggleItem and p2 its Int
 * position, or the casts throw. For kinds 0 and 1, holder must be a QuickControlViewHolder and
 * entity a FinderList. Otherwise holder must be a ToggleViewHolder and entity a
 * ToggleSearchResults.
 */
class SettingItemClickHandler(
    val holder: RecyclerView.ViewHolder,
    val context: Context,
    val entity: IFinderEntity,
    val kind: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * p1 and p2 arrive untyped because the handler is used as a Function2 callback, so each branch
     * casts them itself.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            1 -> {
                val toggleItem = (p1 as ToggleItem)
                val position = p2 as Int
                (holder as QuickControlViewHolder).onToggleClick(context, toggleItem)

                // The offset is the item's place within the TOGGLES card, looked up by its
                // one-based position.
                val group = ScrollTracker.indexOfCard("TOGGLES") + 1
                val pos = position + 1
                val offset = ScrollTracker.offsetOfCard(pos, "TOGGLES")
                val crop = QueryTextHolder.value
                val type = toggleItem.toggleType
                // The card title comes from the FinderList entity, so this cast also throws if
                // entity is another type.
                AiSearchManager.reportResultContentClickWithDefaults(
                    type.value, p1.title,
                    (entity as FinderList).title, null, offset, group, 24
                )

                AppHelper.trackResultPageClick(
                    type.value,
                    ""
                )
                // An empty query is used when no search bar controller is available.
                val query = SearchContainerHolder.getSearchBarController()?.query ?: ""

                // Records which card was clicked for the current query.
                SearchItemDbManager.insertSearchCardForClick(
                    "TOGGLES",
                    query
                )

                // This AppHelper is a different class from the imported one used just above. Group
                // and position are passed as strings.
                app.helper.AppHelper.reportResultClick(
                    "TOGGLES",
                    toggleItem.title,
                    (entity as FinderList).title,
                    null,
                    query,
                    group.toString(),
                    pos.toString()
                )
            }

            0 -> {
                val it = (p1 as ToggleItem)
                val position = p2 as Int
                (holder as QuickControlViewHolder)
                // The Intent starts empty and each branch fills in its action or target.
                // FLASHLIGHT sets it to null so nothing is launched, and QUICK_SHARE may
                // also leave it null.
                var intent: Intent?
                intent = Intent()
                // Toggle types without a branch here keep the empty Intent created above.
                when (it.toggleType) {
                    ToggleType.WIFI -> {
                        intent.action = android.provider.Settings.ACTION_WIFI_SETTINGS
                    }
                    ToggleType.BLUETOOTH -> {
                        intent.action = android.provider.Settings.ACTION_BLUETOOTH_SETTINGS
                    }
                    // Silent mode and Do Not Disturb both open the sound settings.
                    ToggleType.SILENT_MODE -> {
                        intent.action = android.provider.Settings.ACTION_SOUND_SETTINGS
                    }
                    ToggleType.FLASHLIGHT -> {
                        intent = null
                    }
                    ToggleType.DO_NOT_DISTURB -> {
                        intent.action = android.provider.Settings.ACTION_SOUND_SETTINGS
                    }
                    ToggleType.HOTSPOT -> {
                        // The tether screen is targeted by an explicit component in the settings
                        // package.
                        intent.component =
                            ComponentName(
                                "com.android.settings",
                                "com.android.settings.Settings\$TetherSettingsActivity"
                            )
                        // 设置Intent的动作为ACTION_MAIN
                        intent.action = Intent.ACTION_MAIN
                    }

                    ToggleType.SCREEN_RECORD -> {
                        intent.action = "android.service.quicksettings.action.QS_TILE_PREFERENCES"
                        // NEW_TASK lets startActivity work from a non-Activity context. Only this
                        // branch and QUICK_SHARE add it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.setClassName(
                            "com.miui.screenrecorder",
                            "com.miui.screenrecorder.activity.ScreenRecorderSettingActivity2"
                        )
                    }

                    ToggleType.GOOGLE_LENS -> {
                        val packageName = "com.google.ar.lens"
                        // Opens the system app-details page, with the package name passed as a
                        // package: URI.
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.data = Uri.parse("package:$packageName")
                    }

                    ToggleType.QUICK_SHARE -> {
                        // The Nearby Share screen AppLaunchToggle opens; null where nothing resolves it.
                        intent = Intent(Intent.ACTION_MAIN).setComponent(
                            ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.main.MainActivity")
                        ).takeIf { q -> context.packageManager.resolveActivity(q, 0) != null }
                        // The safe call adds the flag only when the screen resolved.
                        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                }

                // 启动 Activity
                try {
                    // A null intent, from FLASHLIGHT or an unresolved QUICK_SHARE, launches
                    // nothing, but the click is still reported below.
                    if(intent != null) {
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    // Any launch failure is only logged, so the reporting below runs in every
                    // case.
                    Logger2.w("TogglesViewHolder", "handleSettingClick Error: ${e.message}")
                }

                // The reporting matches kind 1 and uses the same one-based group and position.
                val group = ScrollTracker.indexOfCard("TOGGLES") + 1
                val pos = position + 1
                val offset = ScrollTracker.offsetOfCard(pos, "TOGGLES")
                val crop = QueryTextHolder.value
                val type = it.toggleType
                AiSearchManager.reportResultContentClickWithDefaults(
                    type.value, it.title,
                    (entity as FinderList).title, null, offset, group, 24
                )

                AppHelper.trackResultPageClick(
                    type.value,
                    ""
                )
                val query = SearchContainerHolder.getSearchBarController()?.query ?: ""

                SearchItemDbManager.insertSearchCardForClick(
                    "TOGGLES",
                    query
                )

                app.helper.AppHelper.reportResultClick(
                    "TOGGLES",
                    it.title,
                    (entity as FinderList).title,
                    null,
                    query,
                    group.toString(),
                    pos.toString()
                )
            }

            else -> {
                // The bare cast smart-casts p1, so p1.title works below without another cast.
                p1 as ToggleItem
                val position = p2 as Int
                // The position is looked up within the BEST_MATCH card rather than the toggles
                // card.
                val group = ScrollTracker.indexOfCard("BEST_MATCH") + 1
                val pos = position + 1
                val offset = ScrollTracker.offsetOfCard(pos, "BEST_MATCH")
                val crop = QueryTextHolder.value
                val toString = pos.toString()
                val toString2 = group.toString()

                AiSearchManager.reportResultContentClickWithDefaults(
                    "best_match", p1.title, "", null, offset, group, 24
                )

                // Unlike kinds 0 and 1, here analytics are sent before the toggle action runs on
                // the ToggleViewHolder.
                AppHelper.trackResultPageClick(
                    "best_match", ""
                )
                (holder as ToggleViewHolder).onToggleClick(context, entity as ToggleSearchResults, p1)
                val query = SearchContainerHolder.getSearchBarController()?.query ?: ""

                // The click is stored under BEST_MATCH with the current query, or an empty string
                // if no controller is available.
                SearchItemDbManager.insertSearchCardForClick(
                    "BEST_MATCH",
                    query
                )

                // This reports with an explicit "9" best-match type rather than the default one
                // used for toggle cards.
                app.helper.AppHelper.reportResultClick(
                    "BEST_MATCH",
                    p1.title,
                    "",
                    null,
                    query,
                    toString2,
                    toString,
                    "9"
                )
            }
        }
    }
}
