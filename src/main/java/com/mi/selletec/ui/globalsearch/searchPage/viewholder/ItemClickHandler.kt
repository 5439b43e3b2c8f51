/*
 * One click listener whose action is chosen by the type fixed at construction: a permission card,
 * a zero-page recommended app, a search-result row, a best-match shortcut, or commerce ad
 * tracking. The four untyped slots first to fourth and the int index mean something different for
 * each type, and onClick casts them back to the classes that branch expects. A slot holding the
 * wrong class throws a ClassCastException on click, not at construction. The string constructor
 * sets type 4 and the provider constructor sets type 2. Other callers pick the type, and any type
 * other than 0 to 3 runs the tracking branch.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import app.search.ai.AiSearchManager
import app.tracking.util.AbstractTrackingDecoder
import app.support3.AppHelper
import com.mi.selletec.common.bean.AppEntity
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IPermissionHandleListener
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.settings.SettingSearchContentFragment
import com.mi.selletec.ui.globalsearch.settings.SettingsActivity
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.RecommendAppsAdapter
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder2
import com.mi.selletec.ui.globalsearch.zeroPage.news.ZeroPageReporter
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.service.zentenex.ZenteNexViewModel
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.track.CommerceDpaTrackTask
import com.miui.ixnefen.block.core.MethodRecorder
import app.common3.CommonUtils
import finder.config.SearchConfig
import app.search.ui2.SearchContainerHolder
import app.util4.TaskExecutor
import app.search10.PreDownloadState
import app.search10.PreInstallIconManager
import app.search3.PermissionCardBean
import app.search3.SearchableItemBean
import app.search2.ScrollTracker
import app.search2.SearchableItemProvider
import app.finder.globalsearch.SearchBarController
import app.talraren.AppInfo2
import app.search.config.PermissionStyleResultTracer

class ItemClickHandler : View.OnClickListener {
    // Selects which click behaviour runs in onClick
    val type: Int
    /**
     * Reused by each branch: the tracked style for type 0, the reported position for 1, the intent
     * kind for 2, the shortcut position for 3, and the element index otherwise.
     */
    val index: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(
        index: Int,
        first: String?,
        second: String?,
        third: String?,
        fourth: View.OnClickListener?
    ) {
        // Type 4 falls to the else branch of onClick. That branch always calls fourth as a
        // View.OnClickListener, so fourth must not be null there.
        type = 4
        this.index = index
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(
        first: SearchableItemProvider?,
        index: Int,
        second: String?,
        third: AppInfo2?,
        fourth: SearchableItemBean?
    ) {
        // Type 2 is the search-result branch. fourth must be the bean itself, because its index in
        // the provider's data becomes the reported card position.
        type = 2
        this.first = first
        this.index = index
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(
        first: Any?,
        index: Int,
        second: Any?,
        third: Any?,
        fourth: Any?,
        type: Int
    ) {
        // The caller must fill the slots with the classes that the chosen type's branch casts to.
        this.type = type
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.index = index
    }

    override fun onClick(v: View?) {

        when (type) {
            0 -> {
                // Type 0: first is the card, second its holder, third the Context, and fourth an
                // optional listener.
                val contactType = (first as PermissionCardBean).contactType
                val holder = second as PermissionCardViewHolder
                val context = third as Context
                val listener = fourth as IPermissionHandleListener?
                val style = index

                // Cases 0, 3 and 1 match the contact, local-file and SMS switches. When
                // SearchUtils.supportsBackgroundBlur() is false, each case opens the
                // search-content settings with that switch highlighted instead of asking for the
                // permission. Any other contactType does nothing here but is still tracked below.
                when (contactType) {
                    0 -> {
                        if (!SearchUtils.supportsBackgroundBlur()) {
                            val intent = Intent(
                                context,
                                SettingsActivity::class.java
                            )
                            intent.putExtra(
                                "preference_show_fragment",
                                SettingSearchContentFragment::class.java.canonicalName
                            )
                            intent.putExtra("highlight_item_key", "home_contact_switch")
                            CommonUtils.startActivitySafely(context, intent)
                        } else {
                            holder.requestPermission(
                                1,
                                12,
                                context,
                                listener,
                                "contact_is_open_or_not",
                                Manifest.permission.READ_CONTACTS
                            )
                        }
                    }

                    3 -> {
                        if (!SearchUtils.supportsBackgroundBlur()) {
                            val intent = Intent(context, SettingsActivity::class.java)
                            intent.putExtra(
                                "preference_show_fragment",
                                SettingSearchContentFragment::class.java.canonicalName
                            )
                            intent.putExtra(
                                "highlight_item_key",
                                "home_file_switch"
                            )
                            CommonUtils.startActivitySafely(context, intent)
                        } else {
                            // The spread operator passes every permission from the returned array
                            // as separate vararg values.
                            holder.requestPermission(
                                3, 8,
                                context, listener,
                                "local_file_is_open_or_not", *SearchUtils.getRequiredPermissions()
                            )
                        }
                    }

                    1 -> {
                        if (!SearchUtils.supportsBackgroundBlur()) {
                            val intent = Intent(
                                context,
                                SettingsActivity::class.java
                            )
                            intent.putExtra(
                                "preference_show_fragment",
                                SettingSearchContentFragment::class.java.canonicalName
                            )
                            intent.putExtra(
                                "highlight_item_key",
                                "home_sms_switch"
                            )
                            CommonUtils.startActivitySafely(context, intent)
                        } else {
                            holder.requestPermission(
                                2, 31,
                                context, listener,
                                "sms_is_open_or_not", Manifest.permission.READ_SMS
                            )
                        }
                    }
                }
                // Runs after every contactType, matched or not, and records index as the style
                // with action "2".
                val tracer: app.tracking.TrackingEvent = PermissionStyleResultTracer()
                tracer.y("style", style.toString())
                tracer.y("action", "2")
                app.tracking.TrackingEvent.w(tracer, 3)
            }

            1 -> {
                val holder = second as ZeroPageViewHolder2
                val item = third as FinderEntity
                val zeroPageItem = first as RecommendAppsAdapter

                try {
                    // Compared below with the stored item's position minus one, so a stored
                    // position of 4 matches adapter position 3.
                    val startPosition = holder.adapterPosition
                    val packageName = item.packageName
                    val appEntity = fourth as AppEntity
                    val context = zeroPageItem.context
                    var openApp = false

                    // A placeholder package carries an icon position after the prefix, so
                    // "__preinstall_icon_pos_5" looks up slot 5. A suffix that is not a number
                    // sets openApp before the store is read, so store!! is reached only after a
                    // successful parse.
                    if (packageName != null && packageName.startsWith("__preinstall_icon_pos_")) {
                        var iconPosition = 0
                        var store: PreInstallIconManager? = null
                        try {
                            iconPosition =
                                item.packageName!!.replace("__preinstall_icon_pos_", "").toInt()
                            store = androidx.camera.core.impl.utils.executor.getStoreInstance()
                        } catch (ex: NumberFormatException) {
                            // Not a valid icon position: open the app instead
                            openApp = true
                        }
                        if (!openApp) {
                            val iconStore = store!!
                            // A lookup miss or any exception from the icon manager is swallowed,
                            // and in that case nothing opens.
                            try {
                                val itemDownload = iconStore.findByPosition(iconPosition)
                                if (itemDownload != null) {
                                    PreInstallIconManager.onItemClick(context, itemDownload)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } else if (item.packageName == null) {
                        // An entity without a package name can only be opened directly.
                        openApp = true
                    } else {
                        // A real package goes to the pre-install manager only when the store knows
                        // it and its position lines up with this row. Otherwise the app is opened
                        // normally.
                        val item1 =
                            androidx.camera.core.impl.utils.executor.getStoreInstance().findByKey(item.packageName!!)
                        if (item1 == null || item1.position - 1 != startPosition) {
                            openApp = true
                        } else {
                            val store = androidx.camera.core.impl.utils.executor.getStoreInstance()
                            val key = item.packageName
                            try {
                                val itemDownload = store.findByKey(key)
                                if (itemDownload != null) {
                                    PreInstallIconManager.onItemClick(context, itemDownload)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }

                    // The pre-download click is reported only when the opened app is the pending one.
                    if (openApp) {
                        // Opening is followed by the pre-download check. Opening happens only on
                        // the paths that set openApp, never after a successful pre-install lookup.
                        appEntity.open(context)
                        if (!TextUtils.isEmpty(item.packageName) &&
                            item.packageName == PreDownloadState.preDownloadState.pkgName
                        ) {
                            PreDownloadState.preDownloadState.onAppClicked()
                        }
                    }

                    // Behaviour recording, the guide timestamp and the click report run on every
                    // path through this branch.
                    app.kotlin.collections.SearchHelpers.recordSearchBehavior(1)
                    SearchConfig.setDissInterestNewsGuideShowTime(
                        System.currentTimeMillis()
                    )
                    RecommendAppsAdapter.reportAppClick(
                        index,
                        appEntity.title.toString(),
                        false
                    )
                } catch (e: ActivityNotFoundException) {
                    // Only ActivityNotFoundException is caught. Any other exception, including a
                    // bad cast of fourth, propagates out of onClick.
                    e.printStackTrace()
                }
            }

            2 -> {
                // Type 2: first is the provider, second the result URI string, third the AppInfo2,
                // and fourth the clicked bean.
                ScrollTracker.updatePage(v)
                val adapter = first as SearchableItemProvider
                AppHelper.trackResultPageClick(adapter.getSourceName(), SearchBarController.hintSource)
                val enabled = adapter.flag
                val source = adapter.source
                // The extra report is sent only when the provider's flag is set and the source is
                // FILE or GALLERY.
                if (enabled && (SearchableSource.FILE == source || SearchableSource.GALLERY == source)) {
                    com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportSearchResult(2, 4)
                }
                val intent = Intent()
                val uriString = second as String?
                val item = third as AppInfo2
                // index picks how the intent is built: 2 is a VIEW limited to the item's package,
                // with the query as an extra. 4 is messaging, 16 a plain VIEW, and anything else
                // uses the item's own action.
                when (index) {
                    2 -> {
                        intent.action = "android.intent.action.VIEW"
                        intent.setPackage(item.packageName)
                        intent.putExtra("intent_extra_data_key", item.query)
                    }

                    4 -> {
                        intent.action = "android.intent.action.VIEW"
                        // Cached state of the stock messaging app, looked up once
                        var mmsState = ZeroPageReporter.cachedStatus
                        // -1 means not looked up yet. The result is cached in
                        // ZeroPageReporter.cachedStatus so later clicks skip the lookup.
                        if (mmsState == -1) {
                            // The lookup runs only while the cache holds -1. A result of 1 uses
                            // the row's URI, and any other value opens "sms:" in the
                            // com.google.android.apps.messaging package with the item's address.
                            mmsState = ZeroPageReporter.isAppInstalled("com.android.mms")
                        }
                        ZeroPageReporter.cachedStatus = mmsState
                        if (mmsState == 1) {
                            intent.data = Uri.parse(uriString)
                        } else {
                            intent.data = Uri.parse("sms:")
                            intent.putExtra("address", item.address)
                            intent.setPackage("com.google.android.apps.messaging")
                        }
                    }

                    16 -> {
                        intent.action = "android.intent.action.VIEW"
                    }

                    else -> {
                        intent.action = item.action
                    }
                }
                // Assigning the flags replaces any set earlier. NEW_TASK lets the start succeed
                // when adapter.context is not an Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Every kind except 4 gets the row's URI as its data here, because case 4 has
                // already set its own.
                if (index != 4) {
                    intent.data = Uri.parse(uriString)
                }
                CommonUtils.startActivitySafely(adapter.context, intent)

                // Positions are reported 1-based. A bean missing from adapter.data gives cardPos
                // 0.
                val collPos = ScrollTracker.indexOfCard(source.name) + 1
                val cardPos = adapter.data.indexOf(fourth as SearchableItemBean) + 1
                // The item position is derived from the 1-based card position within this source's
                // card.
                val itemPos = ScrollTracker.offsetOfCard(cardPos, source.name)
                val sourceLabel = adapter.getSourceName()
                AiSearchManager.reportResultContentClickWithDefaults(
                    sourceLabel, item.text1,
                    null, null,
                    itemPos,
                    collPos,
                    28
                )
                val searchBarController = SearchContainerHolder.getSearchBarController()
                // Without a controller the click is stored and reported with an empty query.
                val searchQuery = searchBarController?.query ?: ""
                SearchItemDbManager.insertSearchCardForClick(
                    sourceLabel,
                    searchQuery
                )
                // The same source label and positions go to both reports, with the positions sent
                // as strings.
                app.helper.AppHelper.reportResultClick(
                    sourceLabel,
                    item.text1,
                    "", null,
                    searchQuery,
                    collPos.toString(),
                    cardPos.toString()
                )
            }

            3 -> {
                // Type 3: first is the shortcut, second the row view, third the top-hit app
                // entity, and index the shortcut's position.
                val position = index
                val itemView = second as View
                val shortcut = first as ShortcutEntity
                val topHit = third as AppEntity
                // The row view's context both opens the shortcut and scopes the reporting below.
                itemView.context.also { context ->
                    shortcut.open(context)
                    SearchItemDbManager.insertSearchItemForClick("SHORTCUT", topHit)

                    AbstractTrackingDecoder.trackResultPageType("1")
                    AppHelper.trackResultPageClick("best_match", SearchBarController.hintSource)
                    val collPos = ScrollTracker.indexOfCard("BEST_MATCH") + 1
                    // The card position is offset by two, so the shortcut at index 0 is reported
                    // as card 2 inside BEST_MATCH.
                    val cardPos = position + 2
                    val itemPos = ScrollTracker.offsetOfCard(cardPos, "BEST_MATCH")
                    AiSearchManager.reportResultContentClickWithDefaults(
                        "best_match", shortcut.title.toString(),
                        shortcut.packageName,
                        shortcut.shortcutId,
                        itemPos,
                        collPos,
                        8
                    )
                    val searchBarController = SearchContainerHolder.getSearchBarController()
                    val searchQuery = searchBarController?.query ?: ""
                    SearchItemDbManager.insertSearchCardForClick("BEST_MATCH", searchQuery)
                    app.helper.AppHelper.reportResultClick(
                        "BEST_MATCH",
                        shortcut.title.toString(),
                        shortcut.packageName,
                        shortcut,
                        searchQuery,
                        collPos.toString(),
                        cardPos.toString(),
                        "6"
                    )
                }
            }

            else -> {
                // Opens the outer 4000 record that closes at the end of this branch. The 3200,
                // 3202 and 13987 records are nested inside it, each closed with o of the same
                // number.
                MethodRecorder.i(4000)
                val moduleConfigId = OperationHelper.getModuleConfigId("commerce_dpa")
                val elementIndex = index.toString()
                // Each loading flag of the view model becomes "1" or "0" for the tracking task.
                val packageLoadResult = if (ZenteNexViewModel.packagesLoaded) "1" else "0"
                val mediaLoadResult = if (ZenteNexViewModel.dataLoaded) "1" else "0"
                val adLoadingResult = if (ZenteNexViewModel.adsLoading) "1" else "0"
                val adDisplayResult = if (ZenteNexViewModel.adsShown) "1" else "0"
                MethodRecorder.i(3200)
                val z = ZenteNexViewModel.pendingRefresh
                MethodRecorder.o(3200)
                val packageContentLoadResult =
                    if (z) "1" else "0"
                MethodRecorder.i(3202)
                val z1 = ZenteNexViewModel.widgetAdded
                MethodRecorder.o(3202)
                val packageDataLoadResult =
                    if (z1) "1" else "0"
                // third holds the trace id, and first and second are passed to the task as
                // strings.
                val traceId = third as String?
                MethodRecorder.i(13987)
                // Both branches close the 13987 record opened above; keep them paired. While
                // the privacy flow is pending, no task is queued, but the delegated listener below
                // still runs on every click.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(13987)
                } else {
                    // The tracking task is handed to TaskExecutor with the module config id, the
                    // index as a string, the trace id and the seven flag strings, tagged "ads".
                    TaskExecutor.execute(
                        CommerceDpaTrackTask(
                            moduleConfigId,
                            elementIndex,
                            first as String?,
                            second as String?,
                            packageLoadResult,
                            mediaLoadResult,
                            adLoadingResult,
                            adDisplayResult,
                            traceId,
                            packageContentLoadResult,
                            packageDataLoadResult,
                            "ads"
                        )
                    )
                    MethodRecorder.o(13987)
                }
                (fourth as View.OnClickListener).onClick(v)
                MethodRecorder.o(4000)
            }
        }
    }
}
