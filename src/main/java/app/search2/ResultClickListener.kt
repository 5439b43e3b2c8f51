/*
 * Handles a tap on a search result by reading the container type from the adapter. Type 30
 * launches a settings entry from its stored intent, type 28 builds and starts an intent from the
 * result and its app container or opens the isTikTok case through ZeroPageReporter, and any other
 * type launches nothing. Each handled branch then reports the event and any best-match tracking,
 * and passes the clicked position to the adapter's recordClick. A final report runs for every type
 * when the adapter's flag is set, unless the type-28 branch returned early.
 */
package app.search2

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.ads.Strings
import app.common3.CommonUtils
import app.entry.AppEntry
import app.finder.bean.AppContainer
import app.search3.SearchableItemBean
import app.tracking.util.AbstractTrackingDecoder
import com.fasterxml.jackson.annotation.PushAndAttestationHelpers
import com.mi.selletec.searchable.bean.TikTokEntity
import com.mi.selletec.settings.IntentJsonConverter
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import io.sentry.config.SystemHelpers
import ui.adapter.BaseViewHolder2

/**
 * Keeps the row's holder so that the position is read at click time rather than at bind time.
 */
class ResultClickListener(private val presenter: SearchableAdapter, private val isWidget: Boolean, private val item: SearchableItemBean, private val isTikTok: Boolean, private val isFromSettings: Boolean, private val holder: BaseViewHolder2?) : View.OnClickListener {
    override fun onClick(view: View) {
        ScrollTracker.updatePage(view)
        val key = presenter.reportKey
        val container = presenter.container
        var contentType = container.mContainerType
        val item = item
        val holder = holder
        val isBestMatch = presenter.bestMatch
        val context = presenter.hostContext
        when (contentType) {
            // Settings results
            30 -> {
                val settingsEntity = item.searchableEntity as AppEntry
                // A failed launch or database insert is only printed. The tracking and recordClick
                // below still run.
                try {
                    CommonUtils.startActivitySafely(context, IntentJsonConverter(settingsEntity.uniqueId).buildIntent())
                    SearchItemDbManager.insertSearchItemForClick("SETTINGS", settingsEntity)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (isBestMatch) {
                    AbstractTrackingDecoder.trackResultPageType("3")
                }
                // -1 is sent when the listener has no holder.
                presenter.recordClick(item, holder?.bindingAdapterPosition ?: -1)
                SearchableAdapter.reportEvent("settings")
            }
            // Results opened through their app container
            28 -> {
                // Both early returns leave onClick entirely, so none of the reporting below runs,
                // nor the final flag report.
                if (container !is AppContainer) return
                if (isWidget) return
                val appContainer = container
                // The !! throws when the entity has no data. An empty string falls back to the
                // container summary.
                var data = item.searchableEntity.data!!
                if (data.length == 0) {
                    data = appContainer.summary
                }
                val searchableEntity = item.searchableEntity
                val itemId = searchableEntity.dataId
                if (itemId.length > 0) {
                    data = Strings.concat(data, "/", Uri.encode(searchableEntity.dataId))
                }
                // The action falls back from the entity's action to the container label, then to
                // the standard view action.
                var label = searchableEntity.action
                if (TextUtils.isEmpty(label)) {
                    label = if (!TextUtils.isEmpty(appContainer.label)) {
                        appContainer.label
                    } else {
                        "android.intent.action.VIEW"
                    }
                }
                // TikTok results ignore the built data and action and open through ZeroPageReporter
                // instead. Only the first click track is sent. Its url and data are both null when
                // the list is null or empty.
                if (isTikTok) {
                    val tikTokEntity = searchableEntity as TikTokEntity
                    ZeroPageReporter.openNewsTarget(context, searchableEntity.data, tikTokEntity.oneLink, tikTokEntity.storeLink, "tiktok_word", 2)
                    val clickTLogTrackInfo = tikTokEntity.clickTracks
                    val url = if (clickTLogTrackInfo != null) clickTLogTrackInfo.firstOrNull()?.url else null
                    val clickTLogData = tikTokEntity.clickTracks
                    var clickTData = if (clickTLogData != null) clickTLogData.firstOrNull()?.data else null
                    var trackInfos =
                        listOf(
                            com.mi.selletec.ui.globalsearch.zeroPage.bean.TrackInfo(
                                url,
                                clickTData
                            )
                        )
                    ZeroPageReporter.sendTrackInfos(2, trackInfos, false)
                } else {
                    val extra = searchableEntity.extra
                    val componentName = appContainer.componentName
                    val intent = Intent(label)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // NEW_TASK lets the start work from a non-activity context. CLEAR_TOP together
                    // with RESET_TASK_IF_NEEDED brings an existing task of the target forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                    if (!TextUtils.isEmpty(data)) {
                        intent.setData(Uri.parse(data))
                    }
                    if (extra != null) {
                        intent.putExtra("intent_extra_data_key", extra)
                    }
                    // A package with no class name narrows the intent to that package. Otherwise
                    // the full component is set, including when the package name is empty.
                    if (componentName != null) {
                        val packageName = componentName.packageName
                        if (!TextUtils.isEmpty(packageName)) {
                            val className = componentName.className
                            if (TextUtils.isEmpty(className)) {
                                intent.setPackage(packageName)
                            } else {
                                intent.setComponent(componentName)
                            }
                        } else {
                            intent.setComponent(componentName)
                        }
                    }
                    CommonUtils.startActivitySafely(context, intent)
                }
                SearchableAdapter.reportEvent(key)
                if (isFromSettings) {
                    SystemHelpers.reportSearchResultClick(1)
                }
                if (isBestMatch) {
                    // Only these four sources map to a page-type code. Any other source yields an
                    // empty string, and nothing is tracked.
                    val bestTypeBak = when (presenter.source) {
                        SearchableSource.NOTE -> "7"
                        SearchableSource.FILE -> "4"
                        SearchableSource.CONTACT -> "5"
                        SearchableSource.MMS -> "8"
                        else -> ""
                    }
                    if (bestTypeBak.length > 0) {
                        AbstractTrackingDecoder.trackResultPageType(bestTypeBak)
                    }
                }
                presenter.recordClick(item, holder?.bindingAdapterPosition ?: -1)
            }
        }
        // Runs after either branch and for other container types too. Key "settings" gives 3,
        // "local_files" gives 4 and any other key gives 0.
        if (presenter.flag) {
            val positionBak1 = if ("settings" == key) 3 else 0
            val positionBak2 = if ("local_files" == key) 4 else positionBak1
            PushAndAttestationHelpers.reportSearchResult(2, positionBak2)
        }
    }
}
