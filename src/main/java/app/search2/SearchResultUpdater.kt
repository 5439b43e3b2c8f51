/*
 * Applies one batch of search results to a SearchResultPage when run, with mType choosing how
 * mData is read: 0 for web suggestions, 1 for a list of FinderContainers dispatched on
 * mContainerType, 2 for local files or a file permission card, 3 for search-in-app entries, and
 * anything else is handed element by element to a FinderConsumer. Page, data and type are fixed at
 * construction, so each instance carries exactly one update. Most branches wrap their data with
 * SearchRequest.create, pass it to the page's adapter and then call sortItems. The container
 * branches also report exposure through FloatingWindowUtils, tagged with the page's
 * jumpToBrowserText.
 */
package app.search2

import android.text.TextUtils
import androidx.camera.core.impl.PendingAppCard
import globalsearch.bestmatch.BestMatchResult
import app.filefilter.FinderConsumer
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import app.misc.HighlightSpans
import app.misc.ResourceTarget
import androidx.core.content.ContextCompat
import app.search.config.ResultPageReturnTracer
import app.search.source.SearchConfig
import app.search3.BrowserBean
import app.search3.PermissionCardBean
import app.stream.Preconditions
import app.toggle.ToggleItem
import app.toggle.ToggleTypeParser
import app.togglesearch.ToggleEntity
import app.util6.FloatingWindowUtils
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.ShortcutEntity
import com.mi.selletec.common.bean.WidgetPreviewEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.bean.SearchInAppGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ShortcutsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.SuggestionsGroupBean
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter
import java.util.stream.Collectors

/**
 * Updates specific search result types in the adapter.
 */
class SearchResultUpdater(
    val mPage: SearchResultPage,
    val mData: List<*>?,
    val mType: Int
) : Runnable {

    override fun run() {
        when (mType) {
            // Type 0: mData holds suggestion strings. The web-search entry is added only when at
            // least one suggestion exists, but the suggestions group below is added on every run,
            // with an empty list when mData is null or empty.
            0 -> {
                run {
                    if (mData != null && !mData.isEmpty()) {
                        mPage.adapter.addOrUpdateItem(
                            SearchRequest.create(BrowserBean(""), 998, Source.WEB_SEARCH.name)
                        )
                        mPage.adapter.sortItems()
                    }
                }
                run {
                    val jumpToBrowserText = mPage.jumpToBrowserText
                    val title = mPage.adapter.context.resources.getString(R.string.branch_search_suggestions)
                    // Each element is cast to String, so a non-string suggestion throws
                    // ClassCastException. Each one is highlighted against the page's current
                    // jumpToBrowserText.
                    val suggestions = mData.orEmpty().mapTo(ArrayList()) { suggestion ->
                        HighlightSpans.highlightMatch(suggestion as String, jumpToBrowserText)
                    }
                    // The group is created with 999, while the web-search entry above uses 998;
                    // both are created under Source.WEB_SEARCH.
                    mPage.adapter.addOrUpdateItem(
                        SearchRequest.create(SuggestionsGroupBean(title, suggestions), 999, Source.WEB_SEARCH.name)
                    )
                    mPage.adapter.sortItems()
                }
            }
            // Type 1: mData must be non-null, since the !! throws otherwise, and every element
            // must be a FinderContainer. Containers whose mContainerType matches none of the
            // branches below are skipped silently.
            1 -> {
                for (item in mData!!) {
                    val container: FinderContainer = item as FinderContainer
                    if (container.mContainerType == 21) {
                        mPage.adapter.addInstalledApps(container)

                        // Check if best match is not local app
                        val list = mPage.adapter.items
                        // noLocal stays null when the adapter has no items. Otherwise it holds the
                        // adapter items that pass PickerFilter(6), kept in adapter order.
                        var noLocal: MutableList<SearchRequest>? = null
                        if (list != null && !list.isEmpty()) {
                            noLocal = list.stream()
                                .filter(PickerFilter(6))
                                .collect(Collectors.toList())
                        }
                        // The search bar takes the container's first element unless the first
                        // filtered item is a BestMatchResult of type LOCAL_APP. For example, an
                        // empty adapter, or a first filtered item of any other entity type, both
                        // lead to the update.
                        if (noLocal == null
                            || noLocal.isEmpty()
                            || noLocal[0].entity !is BestMatchResult
                            || (noLocal[0].entity as BestMatchResult).type != BestMatchItem.SearchType.LOCAL_APP
                        ) {
                            val elements = container.mElements
                            if (elements != null && !elements.isEmpty()) {
                                // searchBarController must be non-null here. Both calls read the
                                // same first element, so the selected entity and the completion
                                // text stay in step.
                                mPage.searchBarController!!.selectedEntity = container.mElements[0]
                                mPage.searchBarController!!.updateCompleteText(container.mElements[0])
                            }
                        }

                        run {
                            // Report local app exposure
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            FloatingWindowUtils.reportContainerExposure("local_app", container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 22) {
                        // Shortcuts
                        val shortcuts = ArrayList<ShortcutEntity>()
                        // The loop assumes mElements is non-null and keeps only ShortcutEntity
                        // elements, dropping any others.
                        for (element in container.mElements) {
                            if (element is ShortcutEntity) {
                                shortcuts.add(element)
                            }
                        }
                        val title = mPage.adapter.context.resources.getString(R.string.search_result_shortcuts)
                        // The group is built even when no shortcuts remain, so it can be added
                        // with an empty list.
                        mPage.adapter.addOrUpdateItem(
                            SearchRequest.create(ShortcutsGroupBean(title, shortcuts), 15, Source.SHORTCUT.name)
                        )
                        mPage.adapter.sortItems()

                        // Report shortcuts exposure
                        run {
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            FloatingWindowUtils.reportContainerExposure("shortcuts", container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 30) {
                        mPage.adapter.addSettingsResults(container)

                        // Report settings exposure
                        run {
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            FloatingWindowUtils.reportContainerExposure(SearchableSource.SETTINGS.reportName, container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 24) {
                        mPage.adapter.addOnlineAppResults(container)

                        // Report more_app exposure
                        run {
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            FloatingWindowUtils.reportContainerExposure("more_app", container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 38) {
                        mPage.appendWidgets(container)

                        // Report widget exposure
                        run {
                            val jumpToBrowserText = mPage.jumpToBrowserText

                            // The report name defaults to service_card and is replaced by the
                            // widgetId of the first WidgetPreviewEntity when that id is non-null.
                            // For example, elements [other, WidgetPreviewEntity with widgetId
                            // null] keep service_card.
                            var serviceCardName = "service_card"
                            if (container.mElements != null && !container.mElements.isEmpty()) {
                                val widgetPreviewEntity = container.mElements.stream()
                                    .filter { element -> element is WidgetPreviewEntity }
                                    .findFirst()
                                    .orElse(null)
                                if (widgetPreviewEntity != null) {
                                    serviceCardName = (widgetPreviewEntity as WidgetPreviewEntity).widgetId ?: serviceCardName
                                }
                            }
                            FloatingWindowUtils.reportContainerExposure(serviceCardName, container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 28) {
                        // App container card
                        if (container.mElements != null
                            && !container.mElements.isEmpty()
                            && container.mElements[0] is SearchResultEntity
                            && !TextUtils.isEmpty((container.mElements[0] as SearchResultEntity).cardImage)
                        ) {
                            // Reached only when the first element is a SearchResultEntity with a
                            // non-empty cardImage. Without an image, the else branch below adds
                            // the card at once with 41.
                            val entity = container.mElements[0] as SearchResultEntity

                            // A SearchConfig entity is added at once with 43 and needs no image
                            // load. Any other entity requires the container to be an AppContainer,
                            // or the cast below throws ClassCastException.
                            if (entity is SearchConfig) {
                                mPage.addAppCard(container, 43, false)
                            } else {
                                val appContainer: AppContainer = container as AppContainer

                                val componentName = appContainer.componentName.toString()
                                // pendingMap is keyed by the component name string. A second
                                // update for the same component therefore clears the earlier load
                                // request and drops its entry first, leaving at most one pending
                                // load per component.
                                val target = mPage.pendingMap.get(componentName)
                                if (target != null) {
                                    (target as ResourceTarget).request?.clear()
                                    mPage.pendingMap.remove(componentName)
                                }

                                var newTarget: ResourceTarget? = null
                                // Glide loads cardImage as a Bitmap into a ResourceTarget built
                                // around a PendingAppCard for this page, component and container.
                                // Any exception during this setup is swallowed, so newTarget stays
                                // null and nothing is stored.
                                try {
                                    val requestBuilder = com.bumptech.glide.Glide.with(mPage.context).asBitmap().load(entity.cardImage)
                                    val resourceTarget = ResourceTarget(
                                        PendingAppCard(mPage, 11, componentName, container),
                                        0
                                    )
                                    requestBuilder.into(resourceTarget as com.bumptech.glide.request.target.Target<android.graphics.Bitmap>)
                                    newTarget = resourceTarget
                                } catch (e: Exception) {
                                }
                                // The target is stored only after into() has returned, so a later
                                // update for the same component can find it and clear it.
                                if (newTarget != null) {
                                    mPage.pendingMap.put(componentName, newTarget)
                                }
                            }
                        } else {
                            mPage.addAppCard(container, 41, false)
                        }

                        // This runs for every type 28 container, with or without an image, and
                        // again requires an AppContainer. Four package names each map to a
                        // distinct exposure code; any other package reports nothing.
                        val packageName = (container as AppContainer).componentName.packageName
                        when (packageName) {
                            "com.miui.videoplayer" -> {
                                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportAppCardExposure(2)
                            }
                            "com.miui.player" -> {
                                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportAppCardExposure(3)
                            }
                            "com.xiaomi.glgm" -> {
                                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportAppCardExposure(4)
                            }
                            "com.android.thememanager" -> {
                                com.fasterxml.jackson.annotation.PushAndAttestationHelpers.reportAppCardExposure(1)
                            }
                        }
                    } else if (container.mContainerType == 29) {
                        // SMS
                        mPage.adapter.addSmsResults(container)

                        // Report messages exposure
                        run {
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            FloatingWindowUtils.reportContainerExposure("messages", container, jumpToBrowserText)
                        }
                    } else if (container.mContainerType == 40) {
                        // Toggles card
                        val toggleItemList = ArrayList<ToggleItem>()
                        // The loop assumes a non-null mElements and skips every element that is
                        // not a ToggleEntity.
                        for (element in container.mElements) {
                            if (element is ToggleEntity) {
                                // An entity whose uniqueId ToggleTypeParser does not recognise is
                                // skipped and never becomes a ToggleItem.
                                val toggleType = ToggleTypeParser.fromValue(element.uniqueId)
                                if (toggleType == null) continue
                                // subtitle is parsed with toInt, so a non-numeric subtitle throws
                                // NumberFormatException and ends the whole run, including the
                                // remaining containers.
                                var toggleItem = ToggleItem(
                                    element.subtitle.toInt(),
                                    element.title,
                                    element.valueText,
                                    element.checked,
                                    toggleType,
                                    null
                                )
                                // The item returned by matchToggle replaces the one just built,
                                // and it is that returned item whose toggleType is checked and
                                // kept.
                                toggleItem = mPage.finderManager.matchToggle(toggleItem)
                                val excludeToggle = mPage.excludedToggle
                                // A toggle whose type equals the page's excludedToggle type is
                                // left out. With no excludedToggle, every recognised toggle is
                                // kept.
                                if (excludeToggle != null && toggleItem.toggleType == excludeToggle.toggleType) continue
                                toggleItemList.add(toggleItem)
                            }
                        }
                        // The list is handed to the adapter even when it is empty.
                        mPage.adapter.updateToggles(mPage.jumpToBrowserText, toggleItemList)

                        // Report toggle card exposure
                        for (element in container.mElements) {
                            val jumpToBrowserText = mPage.jumpToBrowserText
                            if (element is ToggleEntity) {
                                // This loop reports every ToggleEntity, including those skipped
                                // above as unrecognised or excluded. pendingItems is read from
                                // ResultPageReturnTracer, so a uniqueId already present is not
                                // reported again; for example, the same toggle arriving in two
                                // updates is reported once.
                                val pendingItems = ResultPageReturnTracer.pendingItems
                                val cardName = element.uniqueId
                                if (!pendingItems.contains(cardName)) {
                                    pendingItems.add(cardName)
                                    FloatingWindowUtils.reportSearchCard(cardName, cardName, jumpToBrowserText)
                                }
                            }
                        }
                    }
                }
            }
            // Type 2: unlike types 0 and 3, this branch never calls sortItems.
            2 -> {
                if (mData != null) {
                    // The item created with 8 is removed before the local files are added.
                    mPage.adapter.removeItemByType(8)
                    mPage.adapter.addLocalFiles(mData)
                } else if (ContextCompat.checkSelfPermission(mPage.context, "android.permission.READ_MEDIA_VIDEO") == 0
                    && ContextCompat.checkSelfPermission(mPage.context, "android.permission.READ_MEDIA_IMAGES") == 0
                    && ContextCompat.checkSelfPermission(mPage.context, "android.permission.READ_MEDIA_AUDIO") == 0
                ) {
                    // With null data, that same item is removed when all three media read
                    // permissions are granted, since checkSelfPermission returns 0 for
                    // PERMISSION_GRANTED.
                    mPage.adapter.removeItemByType(8)
                } else {
                    val resources = mPage.adapter.context.resources
                    // Without those permissions, a permission card is added with 8 under
                    // SearchableSource.FILE. It therefore shares the value that
                    // removeItemByType(8) clears on a later run.
                    mPage.adapter.addOrUpdateItem(
                        SearchRequest.create(
                            PermissionCardBean(
                                R.drawable.selletec_ui_ic_local_file,
                                resources.getString(R.string.local_file),
                                3,
                                resources.getString(R.string.search_result_permission_file),
                                resources.getString(R.string.search_result_permission_file_message)
                            ),
                            8,
                            SearchableSource.FILE.name
                        )
                    )
                }
            }
            3 -> {
                val jumpToBrowserText = mPage.jumpToBrowserText
                // The title formats the current query text into the string resource.
                val title = mPage.adapter.context.resources.getString(R.string.branch_search_in_app, jumpToBrowserText)
                // The cast to a list of SearchInAppConfig does not check the elements, because of
                // type erasure, so elements of the wrong type fail only where they are later read.
                mPage.adapter.addOrUpdateItem(
                    SearchRequest.create(SearchInAppGroupBean(title, mData as List<com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper.SearchInAppConfig>, jumpToBrowserText), 1000, Source.APP_SEARCH.name)
                )
                mPage.adapter.sortItems()
            }
            else -> {
                // Any other type: mData must be non-null, and each element goes to a
                // FinderConsumer created for this page with 14.
                mData!!.forEach(FinderConsumer(mPage, 14))
            }
        }
    }
}
