/*
 * Runs one of many posted actions chosen by an integer kind, casting the untyped target and
 * payload to the types that kind expects before calling into them. Each branch stands alone: some
 * forward or start searches, some insert, update or remove items on a search result page, some
 * build previews, icons and animations, and others unregister widget listeners, register broadcast
 * receivers or finish a pending permission request. The runnable holds no state of its own, since
 * every branch works on its target and on shared singletons such as helpers, trackers and
 * managers. A target or payload of the wrong type fails at its cast. Any kind not matched, such as
 * 2, 3, 19 to 22, 26 or 27, falls through to the permission-check branch.
 */
package com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import app.animation.MultiStateTransitionListener
import app.finder.bean.AppContainer
import app.finder.SelleTecState
import app.finder.PackageEventConsumer
import app.finder.UserProfileTracker
import globalsearch.bestmatch.BestMatchResult
import globalsearch.bestmatch.ToggleSearchResults
import finder.config.SearchConfig
import app.widget.drag.DragController
import app.widget.drag.WidgetDragSource
import app.obriza.ObriZaHelper
import app.util4.Logger2
import app.privonex.widget.MaMlPageController
import app.recommend.adapter.NativeAdViewHolder
import app.capability.NLPManager
import app.preview.PickerItemHolder
import selletec.core.SelleTec
import selletec.core.LoaderTask
import selletec.core.NamedThreadFactory
import selletec.core.TypedWrapper
import app.search2.DispatchRunnable
import app.search2.SearchBarCallbackProxy
import app.search2.SearchRequest
import app.search.request.AdSearchRequest
import app.search.request.FinderSearchRequest
import theme.ThemeAttrResolver
import app.toggle.PageController
import app.toggle.ToggleItem
import app.event.EventTrackHelper
import widget.anim.WidgetAddAnimator

import miuix.animation.Folme
import miuix.animation.IHoverStyle
import miuix.animation.base.AnimConfig
import miuix.animation.utils.EaseManager

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.main.nativemodel.utils.SimpleBroadcastReceiver
import com.mi.selletec.ui.globalsearch.airag.bean.AiRagResult
import com.mi.selletec.ui.globalsearch.airag.bean.Status
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem
import com.mi.selletec.ui.globalsearch.searchPage.nlp.PermissionCheckListener
import com.mi.selletec.ui.globalsearch.searchPage.sort.Source
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.AiRagViewholder
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.free.ObriZa2x2
import com.mi.globalminusscreen.service.free.ObriZaType
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.ui.widget.GadgetClearView
import com.miui.maml.ScreenElementRoot
import com.miui.maml.component.MamlView
import com.miui.maml.widget.edit.WidgetEditSave
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.internal.cache.SmartCacheManager

import io.branch.search.internal.rawsqlite.RawSQLiteManager
import io.branch.search.internal.shared.IBranchOnRawSQLEvents


/**
 * Runnable that performs one of several posted actions, selected by [kind],
 * on the given [target] with the given [payload].
 */
class TaggedRunnable(
    val kind: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            // Kind 1 passes the cache manager and the string straight to the static
            // restartIdleDownloadNow and adds no checks of its own.
            1 -> SmartCacheManager.restartIdleDownloadNow(
                target as SmartCacheManager,
                payload as String
            )
            4 -> {
                val request = target as AdSearchRequest
                // While the load is cancelled the result is dropped. A null listener also
                // receives nothing.
                if (!LoaderTask.isCancelled()) {
                    request.options?.onResult(payload as TypedWrapper)
                }
            }

            5 -> {
                val finderRequest = target as FinderSearchRequest
                val listener = payload as SearchResultListener
                // An empty query skips the store search but still answers the listener with a null
                // result, so the listener is called on both paths.
                val skipSearch = finderRequest.emptyQuery
                val appStore = finderRequest.appStore
                if (skipSearch) {
                    SelleTec.checkInitialized()
                    com.tiktok.appevents.SingleSlotBase.getGaid()
                    listener.onResult(null)
                } else {
                    val layer = finderRequest.owner
                    val size = layer.pageSize
                    SelleTec.checkInitialized()
                    val id = com.tiktok.appevents.SingleSlotBase.getGaid()
                    // The layer gives the result count, tag and timeout; the value from SingleSlotBase.getGaid()
                    // is passed as the search id.
                    appStore.searchRequest(
                        finderRequest.key,
                        size,
                        id,
                        layer.tag,
                        listener,
                        layer.timeout
                    )
                }
            }
            6 -> {
                val animator = target as WidgetAddAnimator
                // The caller's transition listener is attached to this config, so it gets the
                // callbacks of the radius animation started below.
                val config = AnimConfig().setEase(EaseManager.getStyle(-4, 0.8f))
                    .addListeners(payload as MultiStateTransitionListener)
                Logger2.debug(
                    "WidgetAddAnimator",
                    "FRICTION add start " + System.currentTimeMillis()
                )
                // The animator object itself is the value target, and its "add" state drives the
                // "radius" value to 0 with the config above.
                Folme.useValue(animator)
                    .setup("add")
                    .to("radius", 0.0f, config)
            }
            7 -> {
                MethodRecorder.i(3901)
                // Each path through this branch closes the MethodRecorder tag it opened above
                // exactly once, whether or not anything is tracked.
                if (PrivacyConsent.needsPrivacyFlow()) MethodRecorder.o(3901)
                else {
                    // The shared registeredEvents set holds cover ids that were already reported,
                    // so element_show fires at most once per id for as long as the set keeps it.
                    val shownIds = EventTrackHelper.registeredEvents
                    val s = target as String
                    val view = payload as View
                    // A width or height of 0 means the view has no layout yet, so it counts as not
                    // shown. Example: id "a" already in the set skips tracking even for a laid-out
                    // 100x200 view that passes isCardVisible.
                    if (!shownIds.contains(s) && view.width > 0 && view.height > 0 && RequestHelper.isCardVisible(
                            0.3f,
                            view
                        )
                    ) {
                        Logger2.debug(
                            "StickerTraceUtils",
                            "trackElementShow: coverId = " + s + ", view=" + view
                        )
                        // The id is recorded before the event is logged, so a second posting for
                        // the same id is skipped.
                        shownIds.add(s)
                        val bundle = Bundle()
                        bundle.putString("cover_id", s)
                        Logger2.debug("StickerTraceUtils", "trackElementShow: coverId = $s")
                        AnalyticsTracker.getInstance().logEvent(bundle, "element_show")
                        MethodRecorder.o(3901)
                    } else MethodRecorder.o(3901)
                }
            }
            // Kinds 8 and 9 only forward the result to the proxy's search container and leave the
            // result page adapter alone, unlike kinds 10 and 11.
            8 -> (target as SearchBarCallbackProxy).searchContainer
                .setBastMatchResult(payload as BestMatchResult)

            9 -> (target as SearchBarCallbackProxy).searchContainer
                .setAiRageResult(payload as AiRagResult)

            10 -> {
                val page = target as SearchResultPage
                val adapter = page.adapter
                val aiResult = payload as AiRagResult
                val recyclerView = adapter.recyclerView
                // On Start the item with type -1 is inserted or replaced and the list is
                // re-sorted. Clearing the pool first drops holders recycled earlier, and
                // afterwards type -1 keeps at most one recycled holder.
                if (aiResult.status === Status.Start) {
                    recyclerView.recycledViewPool.clear()
                    adapter.addOrUpdateItem(
                        SearchRequest.create(
                            aiResult,
                            -1,
                            Source.AI_RAG.name
                        )
                    )
                    adapter.sortItems()
                    recyclerView.recycledViewPool.setMaxRecycledViews(-1, 1)
                } else if (aiResult.status === Status.NotFound) adapter.removeItemByType(-1)
                else {
                    // Any other status updates the item in place only when position 0 currently
                    // has an AiRagViewholder. If that position has no holder or a different one,
                    // the result is dropped.
                    val holder = recyclerView.findViewHolderForAdapterPosition(0)
                    if (holder is AiRagViewholder) holder.bindResult(aiResult)
                }
                return
            }
            11 -> {
                val page = target as SearchResultPage
                val adapter = page.adapter
                val result = payload as BestMatchResult?
                if (result != null) {
                    // A result with a non-null results list adds or updates the type 1 item,
                    // re-sorts and scrolls to the top. A null result or a null results list
                    // removes type 1 instead.
                    if (result.results != null) {
                        adapter.addOrUpdateItem(
                            SearchRequest.create(
                                result,
                                1,
                                Source.BEST_MATCH.name
                            )
                        )
                        adapter.sortItems()
                        adapter.recyclerView.scrollToPosition(0)
                        // Without a source, the list section tied to the match type is removed:
                        // LOCAL_APP removes type 2, SETTINGS type 5, LOCAL_SHORTCUTS 15,
                        // LOCAL_CONTACTS 11 and LOCAL_FILE 9. Other types keep their sections.
                        if (!result.hasSource()) when (result.type) {
                            BestMatchItem.SearchType.LOCAL_APP -> adapter.removeItemByType(2)
                            BestMatchItem.SearchType.SETTINGS -> adapter.removeItemByType(5)
                            BestMatchItem.SearchType.LOCAL_SHORTCUTS -> adapter.removeItemByType(15)
                            BestMatchItem.SearchType.LOCAL_CONTACTS -> adapter.removeItemByType(11)
                            BestMatchItem.SearchType.LOCAL_FILE -> adapter.removeItemByType(9)
                            else -> {}
                        }
                    } else adapter.removeItemByType(1)
                } else adapter.removeItemByType(1)
                val searchBarController = page.searchBarController
                // For a local app match the first entity becomes the search bar's selection and
                // completion text. A null controller makes both calls no-ops, and any exception,
                // such as a failed cast of the list or its first element, is swallowed so the
                // toggle handling still runs.
                if (result != null && result.type === BestMatchItem.SearchType.LOCAL_APP) try {
                    val entities = result.results as List<*>?
                    if (entities != null && entities.isNotEmpty()) {
                        val firstEntity = entities[0] as FinderEntity
                        searchBarController?.selectedEntity = firstEntity
                        searchBarController?.updateCompleteText(firstEntity)
                    }
                } catch (e: Exception) {
                }
                // For toggle results excludedToggle is set to the full result list. In every other
                // case it is reset to null, and an empty result also clears the shown results.
                if (result != null && result.type === BestMatchItem.SearchType.TOGGLES) {
                    val toggleResult = result as ToggleSearchResults
                    page.excludedToggle = toggleResult.results
                    var toggles: ArrayList<ToggleItem> = ArrayList()
                    val matchedToggles = toggleResult.matchedToggles
                    if (!matchedToggles.isEmpty()) {
                        // The repository is fetched from PageController and cached on the result
                        // only when a context exists. Without a repository the matched toggles are
                        // used as they are.
                        if (toggleResult.toggleRepository == null) {
                            val context = toggleResult.context
                            if (context != null) {
                                toggleResult.toggleRepository =
                                    PageController.getInstance(context)
                            }
                        }
                        val repository = toggleResult.toggleRepository
                        if (repository != null) {
                            toggles = repository.matchAll(matchedToggles as ArrayList<ToggleItem>)
                        } else {
                            toggles.addAll(matchedToggles as ArrayList<ToggleItem>)
                        }
                    }
                    // The toggles pass through finderManager.matchAll before being shown. When no
                    // toggles matched, an empty list is shown instead.
                    if (!toggles.isEmpty()) page.updateResults(page.finderManager
                        .matchAll(toggles)) else page.updateResults(
                        ArrayList()
                    )
                } else if (result != null && result.isEmpty) {
                    page.updateResults(ArrayList())
                    page.excludedToggle = null
                } else page.excludedToggle = null
            }
            12 -> {
                val page = target as SearchResultPage
                val container = payload as AppContainer
                // One specific package name gets card type 46 and every other package gets 41. The
                // third argument is always false here.
                page.addAppCard(
                    container,
                    if ("com.booking" == container.componentName.packageName) 46 else 41,
                    false
                )
            }
            13 -> {
                val holder = target as PickerItemHolder
                // The old preview is paused and destroyed before it is replaced. contentContainer
                // must be non-null, because the !! below throws only after the old view is already
                // destroyed.
                if (null != holder.mamlView) {
                    holder.mamlView!!.onPause()
                    holder.mamlView!!.onDestroy()
                }
                val context = holder.contentContainer!!.context
                MethodRecorder.i(8330)
                val element = payload as ScreenElementRoot
                val mamlView = MamlView(context, element)
                // The new view is marked as a preview before it is attached to the container and
                // resumed.
                WidgetEditSave.setInPreviewMode(mamlView, true)
                MethodRecorder.o(8330)
                holder.mamlView = mamlView
                holder.contentContainer?.let {
                    it.visibility = View.VISIBLE
                    // Removing all children first leaves the new preview as the container's only
                    // view.
                    it.removeAllViews()
                    it.addView(holder.mamlView)
                }
                // Resume comes last, after the view is visible in the container.
                holder.mamlView!!.onResume()
            }
            // FileLogger's queued write of one record (its onEvent submits the same call).
            14 -> (target as io.branch.search.internal.logger.impl.FileLogger).writeRecord(
                payload as io.branch.search.internal.logger.LogRecord2
            )

            15 -> {
                // The priority is applied to the current thread unless it equals Int.MAX_VALUE,
                // which leaves the priority unchanged. The wrapped runnable then runs on this same
                // thread.
                val originPriority = (target as NamedThreadFactory).limit
                if (originPriority != Int.MAX_VALUE) android.os.Process.setThreadPriority(originPriority)
                (payload as Runnable).run()
            }
            16 -> {
                val delegate = (target as WidgetDragSource).dragDelegate
                // The bundle must hold the event under "drag_event". If the key is missing,
                // getParcelable returns null and that null goes to onDragMove. The delegate must
                // be a DragController or the cast fails.
                val event = (payload as Bundle).getParcelable<MotionEvent>("drag_event")
                (delegate as DragController).onDragMove(event)
            }
            17 -> {
                val widget = target as ObriZa2x2
                MethodRecorder.i(3505)
                // Each of the three checks asks for the remaining widgets of one type with this
                // widget's code. An empty list means the shared listener for that type is
                // released.
                val availableWidgets: MutableList<*> = ObriZaHelper.findWidgets(
                    ObriZaType.HEALTH_2X1.type, widget.getWidgetCode()
                )
                Logger2.debug(
                    widget.logTag,
                    "[onDisabled] health size=" + availableWidgets.size
                )
                if (availableWidgets.isEmpty())
                    // getInstance may return null, and then nothing is unregistered.
                    MaMlPageController.getInstance(payload as Context)?.unregisterTimeReceiver()
                val batteryWidgets: MutableList<*> = ObriZaHelper.findWidgets(
                    ObriZaType.BATTERY_2X1.type, widget.getWidgetCode()
                )
                Logger2.debug(
                    widget.logTag,
                    "[onDisabled] battery size=" + batteryWidgets.size
                )
                if (batteryWidgets.isEmpty()) {
                    MethodRecorder.i(3484)
                    // The atomic flag is cleared only after the receiver is unregistered, and a
                    // false flag skips the call, so a repeated disable does not unregister twice.
                    val registered = ObriZaHelper.batteryReceiverRegistered
                    if (!registered.get()) {
                        MethodRecorder.o(3484)
                    } else {
                        PAApplication.instance
                            .unregisterReceiver(ObriZaHelper.batteryReceiver)
                        registered.set(false)
                        Logger2.debug("ObriZa-Helper", "unRegisterBatteryReceiver.")
                        MethodRecorder.o(3484)
                    }
                }
                val noteWidgets: MutableList<*> = ObriZaHelper.findWidgets(
                    ObriZaType.NOTE_2X1.type, widget.getWidgetCode()
                )
                Logger2.debug(widget.logTag, "[onDisabled] note size=" + noteWidgets.size)
                if (noteWidgets.isEmpty()) {
                    MethodRecorder.i(3486)
                    // Setting noteObserver to null after unregistering makes later disables skip
                    // this block.
                    if (null != ObriZaHelper.noteObserver) {
                        Logger2.debug("ObriZa-Helper", "unRegisterNoteDataObserver")
                        PAApplication.instance.contentResolver
                            .unregisterContentObserver(ObriZaHelper.noteObserver!!)
                        ObriZaHelper.noteObserver = null
                    }
                    MethodRecorder.o(3486)
                }
                MethodRecorder.o(3505)
            }
            18 -> {
                // The drawable is read from the theme's homeAsUpIndicator attribute through the
                // payload context and set as the image.
                val icon = ThemeAttrResolver.resolve(android.R.attr.homeAsUpIndicator, payload as Context)
                val imageView = target as AppCompatImageView
                imageView.setImageDrawable(icon)
                // Hover feedback on the image uses radius 60 and the floated wrapped effect. It is
                // triggered by hovering the parent, which must be a View or the cast fails.
                Folme.useAt(imageView).hover().setFeedbackRadius(60.0f)
                Folme.useAt(imageView).hover()
                    .setEffect(IHoverStyle.HoverEffect.FLOATED_WRAPPED)
                    .handleHoverOf(imageView.parent as View)
            }
            23 -> {
                MethodRecorder.i(4445)
                val holder = target as NativeAdViewHolder
                MethodRecorder.i(4480)
                MethodRecorder.o(4480)
                // The payload must be a GradientDrawable, and the ad icon uses it directly.
                holder.adIcon.setImageDrawable(payload as GradientDrawable)
                MethodRecorder.o(4445)
            }
            // The drawable becomes the background of the view's backgroundView and not of the view
            // itself.
            24 -> (target as GadgetClearView).backgroundView
                .setBackground(payload as Drawable)

            // The callback is handed to requestRemoteBundle on the manager, which reports through
            // it.
            25 -> (target as RawSQLiteManager).requestRemoteBundle(payload as IBranchOnRawSQLEvents)

            28 -> {
                val finder = target as androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel
                val selleTecState = payload as SelleTecState
                // Three receivers share the same finder and differ in the consumer's second
                // argument: 0 for package added, removed, replaced and changed, 1 for locale
                // changes and 2 for the privacy-app action. Only the first is registered with
                // "package" as its second argument, and the others pass null.
                SimpleBroadcastReceiver(
                    PackageEventConsumer(
                        finder, 0
                    )
                ).register(
                    selleTecState.context, "package",
                    "android.intent.action.PACKAGE_ADDED",
                    "android.intent.action.PACKAGE_REMOVED",
                    "android.intent.action.PACKAGE_REPLACED",
                    "android.intent.action.PACKAGE_CHANGED"
                )
                SimpleBroadcastReceiver(
                    PackageEventConsumer(
                        finder, 1
                    )
                ).register(
                    selleTecState.context, null,
                    "android.intent.action.LOCALE_CHANGED"
                )
                // The tracker comes from a lazy loader keyed by the context. The finder joins its
                // listeners through a DispatchRunnable built with kind 22.
                val tracker =
                    UserProfileTracker.lazyLoader.get(selleTecState.context) as UserProfileTracker
                val listener = DispatchRunnable(finder, 22)
                // Locking on the tracker makes the empty check, the registration, the serial
                // refresh and the add atomic, so two concurrent callers cannot both register the
                // profile receiver.
                synchronized(tracker) {
                    // The profile receiver is only registered once the first listener arrives
                    if (tracker.listeners.isEmpty()) {
                        tracker.userReceiver.register(
                            tracker.context, null,
                            "android.intent.action.MANAGED_PROFILE_ADDED",
                            "android.intent.action.MANAGED_PROFILE_REMOVED"
                        )
                        tracker.refreshUserSerials()
                    }
                    tracker.listeners.add(listener)
                }
                SimpleBroadcastReceiver(
                    PackageEventConsumer(
                        finder, 2
                    )
                ).register(selleTecState.context, null, "com.miui.gamebooster.PPRIVACYAPP")
            }
            else -> {
                val nlpManager = target as NLPManager
                var result: Int
                // A pending code of -1 means no request is waiting. The result is then -1 and no
                // permission is checked.
                if (nlpManager.pendingRequestCode.get() == -1) {
                    Logger2.d("qsb.NLPManager", "没有请求权限,全部返回")
                    result = nlpManager.pendingRequestCode.get()
                } else {
                    Logger2.d(
                        "qsb.NLPManager",
                        "开始授予权限 requestCode = " + nlpManager.pendingRequestCode.get()
                    )
                    // The result is treated as a bit mask of granted scopes.
                    result = nlpManager.checkPermission(
                        nlpManager.pendingRequestCode.get(),
                        false,
                        false,
                        false
                    )
                    // For results of 1 or more, each component whose scope bits are all present
                    // turns on its activity and AI corpus flags. Example: result 6 matches scopes
                    // 2, 4 and 6 but not 1 or 8, and a scope of 0 matches any result.
                    if (result >= 1) {
                        for (entry in nlpManager.componentScopes.entries) {
                            val scope = (entry.value as Number).toInt()
                            if (scope and result == scope) {
                                Logger2.d(
                                    "qsb.NLPManager",
                                    "获得权限，默认打开AI开关: " + entry.key
                                )
                                SearchConfig.setActivityEnabled(entry.key as String?, true)
                                SearchConfig.setAiCorpusEnabled(entry.key as String?, true)
                            }
                        }
                    }
                    // The code is reset to -1 only after a check, so a later run with nothing
                    // pending takes the first branch.
                    nlpManager.pendingRequestCode.getAndSet(-1)
                }
                // The listener is optional. When present it gets either -1 or the value returned
                // by checkPermission.
                val listener = payload as PermissionCheckListener?
                if (listener != null) listener.onPermissionChecked(result)
            }
        }
    }
}
