/*
 * Bundles many unrelated deferred actions into one Runnable, which carries an integer selector, an
 * integer argument and two untyped object slots. run() casts those slots to the types the chosen
 * branch expects and then acts. The branches cover widget tracking and refresh, pager tab
 * selection, MAML background downloads, recommendation card updates, download fragment failures,
 * notification reposting, a booking HTTP request, the boost screen animation, clicking a found
 * item, and merging search results into a list posted to a handler. Instances share no state.
 * Callers must pair each kind with owner and index of the types that branch casts to, or run()
 * throws ClassCastException.
 */
package androidx.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.text.TextUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.CycleInterpolator
import androidx.viewpager2.widget.ViewPager2
import animation.TypedUpdateListener
import app.booking.BookingFetchCallback
import app.booking.BookingManager
import app.boost.BoostStep
import app.clientinfo.ClientInfoProvider
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.globalsearch.zeroPage.news.SlidingTabLayout
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.ViewActionRunnable
import com.mi.globalminusscreen.download.MamlDownloadProgress
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.service.booking.data.BookingData
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.service.operation.rcmd.RcmdCardDataManager
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsCardAIView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.util.VideoStyleHelper
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import api.tracking.ApiRequestCounter
import app.pelredex.PelreDexUtil
import kotlin.jvm.internal.Ref
import network.BsrBaseRequest
import network.HttpUtils
import selletec.core.TypedWrapper
import app.finder3.SearchAlgorithm
import app.finder3.SearchTask
import state.ReadyState
import status.StatusProvider
import app.ads.Strings
import app.dependency.TaskRunnable2
import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import app.util4.MiuiVersionInfo
import widget.DbRepositoryProvider

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the objects it was created with.
 */
class MultiDeferredRunnable : Runnable {

    /**
     * Selects the branch of run(). Values 7 to 16, 19 and 22 to 25 have their own branch, and
     * every other value falls through to the search-result branch.
     */
    val kind: Int

    /**
     * Integer input whose meaning depends on kind: a widget id, page position, stack id, reason
     * code, notification id, byte size or search result type.
     */
    val arg: Int

    /**
     * First object slot, usually the receiver of the work (a provider, activity, manager or task);
     * run() casts it according to kind.
     */
    val owner: Any?

    val index: Any?

    constructor(arg: Int, owner: BoostActivity?, index: androidx.camera.core.impl.utils.o_2?) {
        // This constructor always selects kind 24, so it builds only the boost-screen action with
        // a BoostActivity owner.
        this.kind = 24
        this.arg = arg
        this.owner = owner
        this.index = index
    }

    /**
     * General form with arg before index; the caller chooses kind and must pass owner and index of
     * the types that branch casts to.
     */
    constructor(owner: Any?, arg: Int, index: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.arg = arg
        this.index = index
    }

    /**
     * Same as the previous constructor with the index and arg parameters swapped, so callers can
     * use either argument order.
     */
    constructor(owner: Any?, index: Any?, arg: Int, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.index = index
        this.arg = arg
    }

    /**
     * Unchecked-cast warnings are suppressed because branches cast the untyped slots to generic
     * types such as Ref.ObjectRef<MamlDownloadProgress> and List<FinderContainer>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Branches read only the three input fields and never reassign them, so running the same
        // instance twice repeats the same action.
        when (this.kind) {
            7 -> {
                val provider = this.owner as BaseAppWidgetProvider
                val widgetId = this.arg
                // Only launcher widgets are tracked; for any other widget id this branch does
                // nothing.
                if (TrackReporter.isLauncherWidget(widgetId)) {
                    val widgetName = this.index as String?
                    TrackReporter.trackDeferredEvent(widgetId, widgetName, provider.createExtras(widgetId, widgetName))
                }
            }
            // Deletes the stack identified by arg first, then runs the view action synchronously
            // on the same thread, so the action runs after the deletion.
            8 -> {
                (this.owner as DbRepositoryProvider).deleteStack(this.arg)
                (this.index as ViewActionRunnable).run()
            }
            9 -> {
                val viewPager2 = this.owner as ViewPager2
                val adapter = viewPager2.adapter
                // A null adapter counts as zero items, which skips the pager move.
                val itemCount = if (adapter != null) adapter.itemCount else 0
                val position = this.arg
                // The pager moves, without smooth scrolling, only for a valid position. With 5
                // items, positions 0 to 4 move it and 5 or -1 do not. The tab below is set in
                // every case.
                if (itemCount > 0 && position >= 0 && position < itemCount) {
                    viewPager2.setCurrentItem(position, false)
                }
                (this.index as SlidingTabLayout).setCurrentTab(position)
            }
            // Kinds 10 and 11 differ only in where the download source comes from and in the
            // trigger label. Here owner is the source string itself and the label is
            // "replace_maml".
            10 -> {
                PickerPreAddUtils.downloadSource = this.owner as String
                PickerPreAddUtils.startBackgroundMamlUpdate(this.arg, this.index as MaMlItemInfo, "replace_maml")
            }
            11 -> {
                val pickerActivity = this.owner as PickerActivity<*>
                // Here the source is the activity's session field and the label is "user_add".
                PickerPreAddUtils.downloadSource = pickerActivity.mSessionFrom as String
                PickerPreAddUtils.startBackgroundMamlUpdate(this.arg, this.index as MaMlItemInfo, "user_add")
            }
            12 -> {
                val itemInfo = this.index as MaMlItemInfo
                val productId = itemInfo.productId
                // The progress looked up by product id is written into the ObjectRef held in
                // owner, so the caller holding that reference can read it after run() returns.
                val progress = PickerPreAddUtils.getMamlDownloadProgress(productId)
                (this.owner as Ref.ObjectRef<MamlDownloadProgress>).element = progress
                // A "none" status starts a retry download, but only when the current status is a
                // ReadyState. Otherwise only the lookup result is kept.
                if (TextUtils.equals("none", progress.status)) {
                    if (Logger2.isDebugEnabled()) {
                        // The debug log is wrapped so that an exception while logging cannot skip
                        // the retry below.
                        try {
                            Logger2.debug("MamlPreaddQueryController", "status = none call background download")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (StatusProvider.currentStatus() is ReadyState) {
                        PickerPreAddUtils.startBackgroundMamlUpdate(this.arg, itemInfo,
                            "placeholder_query_status_retry_download")
                    }
                }
            }
            13 -> {
                val cricketWidgetProvider = this.owner as CricketWidgetProvider
                // The context may be null and is passed unchanged to AppWidgetManager.getInstance
                // and to updateWidget for the single widget id in arg.
                val context = this.index as Context?
                cricketWidgetProvider.updateWidget(context, AppWidgetManager.getInstance(context), this.arg)
            }
            14 -> {
                // Replaces the manager's card list with the operation's cards and notifies
                // listeners with the reason taken from arg.
                val rcmdCardDataManager = this.owner as RcmdCardDataManager
                val cardInfos = (this.index as Operation).cardInfos
                val builder = StringBuilder("updateOperationData: reason ")
                val reason = this.arg
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.s("Rcmd-CardDataManager", reason, builder)
                val cardList = rcmdCardDataManager.cardInfos
                // A null or empty list from the operation clears the current cards and still
                // notifies, so listeners receive an empty list.
                if (cardInfos != null && !cardInfos.isEmpty()) {
                    Logger2.info("Rcmd-CardDataManager",
                        "updateOperationData: new size = " + cardInfos.size + ", old size = " + cardList.size)
                    // Lists compare by List.equals, meaning the same elements in the same order.
                    // In that case nothing changes and no notification is sent.
                    if (cardInfos == cardList) {
                        Logger2.info("Rcmd-CardDataManager", "updateOperationData: config equals, won't refresh")
                    } else {
                        // Clearing and refilling keeps the manager's own list object, so anything
                        // else holding cardList sees the new content.
                        cardList.clear()
                        cardList.addAll(cardInfos)
                        rcmdCardDataManager.notifyDataChanged(cardList, reason)
                    }
                } else {
                    Logger2.info("Rcmd-CardDataManager", "updateOperationData: config empty.")
                    cardList.clear()
                    rcmdCardDataManager.notifyDataChanged(cardList, reason)
                }
            }
            15 -> {
                // Hands the view, the possibly null shortcut list and arg to the static helper.
                ShortCutsCardAIView.applyShortcutList(this.owner as ShortCutsCardAIView, this.index as List<FunctionLaunch>?, this.arg)
            }
            16 -> {
                val superTask = this.owner as SuperTask
                val downloadFragment = this.index as DownloadFragment?
                val reason = this.arg
                // A missing fragment record is not marked, but the failure is still counted
                // against the task.
                if (downloadFragment != null) {
                    downloadFragment.status = "failed"
                    downloadFragment.reason = reason
                    downloadFragment.insertOrReplace()
                }
                // The counter is raised before the check, so the first failure is compared as 1.
                superTask.fragmentFailCount = superTask.fragmentFailCount + 1
                // The task continues only while failures stay below the fragment count, its status
                // is still "connecting" and the reason is 1002. With 4 fragments and reason 1002,
                // the first three failures only log and the fourth fails the task. Any other
                // reason fails the task at once.
                if (superTask.fragmentFailCount < superTask.fragmentCount && superTask.status == "connecting" && reason == 1002) {
                    if (Logger2.isDebugEnabled()) {
                        Logger2.warn("ValvaLor-DownloadService",
                            superTask.fragmentFailCount.toString() + " fragment failed in total, still have chance to download success ...")
                    }
                } else {
                    if (reason == 1002 && Logger2.isDebugEnabled()) {
                        Logger2.error("ValvaLor-DownloadService",
                            superTask.fragmentFailCount.toString() + " fragment failed in total! current task status = " + superTask.status
                                    + ", refreshFail superTask!")
                    }
                    // The same reason goes to fail and then to the UI progress refresh.
                    superTask.fail(reason)
                    superTask.refreshUiProgress(reason)
                }
            }
            19 -> {
                // Cancels the notification with the id in arg, then posts it again under that same
                // id.
                val manager = (this.owner as PAApplication).getSystemService("notification") as NotificationManager
                val notificationId = this.arg
                manager.cancel(notificationId)
                // Both builder paths stamp the reposted notification half a second in the past.
                val time = System.currentTimeMillis() - 500
                // The local push's floating card hands in a compat builder; it is reposted the same way.
                val compat = this.index as? androidx.core.app.NotificationCompat.Builder
                // The compat path returns early, so the platform builder cast below runs only when
                // index is not a NotificationCompat.Builder.
                if (compat != null) {
                    // Both paths remove the full-screen intent, set priority 1 and clear the
                    // ongoing flag before notifying.
                    compat.setWhen(time).setFullScreenIntent(null, false).setPriority(1).setOngoing(false)
                    manager.notify(notificationId, compat.build())
                    return
                }
                val builder = this.index as Notification.Builder
                builder.setWhen(time)
                builder.setFullScreenIntent(null, false)
                builder.setPriority(1)
                builder.setOngoing(false)
                manager.notify(notificationId, builder.build())
            }
            22 -> {
                // The lazily created booking manager value serves as the request, which adds its
                // base parameters to the map.
                val request: BsrBaseRequest = BookingManager.lazyHolder.value as ClientInfoProvider
                val application = this.owner as PAApplication
                val bookingFetchCallback = BookingFetchCallback(this.arg, application, this.index as String)
                // The map allows null values. The module is fixed to "hotel" and the MIUI version
                // code is sent as a string.
                val params = HashMap<String, String?>()
                params["modules"] = "hotel"
                params["miui_version"] = MiuiVersionInfo.getUiVersionCode().toString()
                request.addBaseRequestParams(application, params)
                // The fetch is asynchronous and parses into BookingData for the callback, which
                // received arg, the application and the index string. run() returns before any
                // response arrives.
                HttpUtils.getAsync(BsrBaseRequest.BASE_URL + "/browser/app/vault/card/v1/general/modules", params, "",
                    BookingData::class.java, bookingFetchCallback)
            }
            23 -> {
                val videosWidgetProvider = this.owner as VideosWidgetProvider
                // The static refresh flag is set to true before onUpdate runs and is not reset
                // here.
                VideosWidgetProvider.userRefresh = true
                val context = this.index as Context?
                val appWidgetManager = AppWidgetManager.getInstance(context)
                val widgetId = this.arg
                // Only the single widget in arg is updated.
                val widgetIds = intArrayOf(widgetId)
                videosWidgetProvider.onUpdate(context, appWidgetManager, widgetIds)
                // The tracking name and size follow the style. A 2x style reports
                // "VideosWidgetProvider4x4" with "4_4", any other style reports
                // "VideosWidgetProvider" with "4_2".
                TrackReporter.trackWidgetClickSimple(if (VideoStyleHelper.isStyle2x(videosWidgetProvider.getUiStyle()))
                    "VideosWidgetProvider4x4" else "VideosWidgetProvider", widgetId.toString(),
                    if (VideoStyleHelper.isStyle2x(videosWidgetProvider.getUiStyle())) "4_4" else "4_2", "", "app_vault",
                    "refresh", "none")
            }
            24 -> {
                val boostActivity = this.owner as BoostActivity
                val size = this.arg
                // A size of zero finishes the screen at once. The value c from index is divided by
                // 1e6 and rounded, and a null index gives 0. For example, 2,500,000 becomes 2.5
                // before rounding.
                if (size == 0) {
                    val timingInfo = this.index as androidx.camera.core.impl.utils.o_2?
                    val bytes = if (timingInfo != null) timingInfo.c else 0L
                    boostActivity.showBoostDone(AbstractTrackingDecoder.roundFloat(bytes / 1e6f))
                } else {
                    // A nonzero size shows the formatted size and the boosting labels, then
                    // animates from 0 to size over 4000 ms, with a BoostStep for the same size.
                    boostActivity.percentText.text = BoostActivity.formatSizeUnit(size)
                    boostActivity.statusText.text = boostActivity.getString(R.string.boost_boosting)
                    boostActivity.boostButton.text = boostActivity.getString(R.string.boost_boosting)
                    boostActivity.animateBoost(0, size, 4000L, true, BoostStep(boostActivity, size, 0))
                    // Both animators repeat forever (-1) with a 2 s period and are not stored
                    // anywhere here, so this class never stops them.
                    val rotationAnimator = ObjectAnimator.ofFloat(boostActivity.spinnerView, "rotation", 0.0f, 360.0f)
                    rotationAnimator.duration = 2000L
                    rotationAnimator.interpolator = AccelerateDecelerateInterpolator()
                    rotationAnimator.repeatCount = -1
                    rotationAnimator.start()
                    val pulseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    pulseAnimator.duration = 2000L
                    // CycleInterpolator(1) maps each pass to one full sine cycle, so the pulse
                    // values swing between -1 and 1 rather than staying in 0 to 1.
                    pulseAnimator.interpolator = CycleInterpolator(1.0f)
                    pulseAnimator.repeatCount = -1
                    pulseAnimator.addUpdateListener(TypedUpdateListener(boostActivity, 9))
                    pulseAnimator.start()
                }
            }
            25 -> {
                val pelreDexUtil = this.owner as PelreDexUtil
                // index must hold a decimal integer string; anything else makes parseInt throw
                // NumberFormatException.
                val position = Integer.parseInt(this.index as String)
                val findResult = pelreDexUtil.findItem(this.arg, position)
                // The found item's view is clicked only when findItem returns a result; a null
                // result does nothing.
                if (findResult != null) {
                    findResult.view.performClick()
                }
            }
            else -> {
                // Every kind without its own branch handles a search result: owner is a
                // SearchTask, arg the result type and index a TypedWrapper.
                val searchTask = this.owner as SearchTask
                val resultType = this.arg
                Logger2.d("FinderSearchAlgorithm", "... search result back:" + resultType)
                val requestHolder = searchTask.requestData
                // The counter held in d records this result type, counts one more request and,
                // just below, takes the current time as lastTime.
                val apiRequestCounter = requestHolder.d as ApiRequestCounter
                apiRequestCounter.apiId = resultType
                apiRequestCounter.addApiRequest()
                val currentTimeMillis = System.currentTimeMillis()
                val latestCounter = requestHolder.d as ApiRequestCounter
                latestCounter.lastTime = currentTimeMillis
                val result = this.index as TypedWrapper
                // Result types 2 and 3 with number 13 or 18 stop here, storing and posting
                // nothing.
                if (resultType == 2 || resultType == 3) {
                    val number = result.number
                    if (number == 13 || number == 18) {
                        Logger2.i("FinderSearchAlgorithm", "onResults: returned: isUnsupported: " + resultType)
                        return
                    }
                }
                // The cancelled, error and empty checks only log. Processing continues after each
                // of them.
                val number = result.number
                if (number == 4 || number == 17 || number == 12 || number == 8) {
                    Logger2.i("FinderSearchAlgorithm", "onResults:: wasCancelled: " + resultType)
                }
                val latestNumber = result.number
                if (latestNumber == 2 || latestNumber == 6 || latestNumber == 10 || latestNumber == 15) {
                    Logger2.i("FinderSearchAlgorithm", "onResults:: hadError: " + resultType)
                }
                if (latestNumber == 20 || latestNumber == 23 || latestNumber == 22 || latestNumber == 21) {
                    Logger2.i("FinderSearchAlgorithm", "onResults:: isResultEmpty: " + resultType)
                }
                // A null payload is logged but is still stored and merged below.
                val results = result.payload as List<*>?
                if (results == null) {
                    Logger2.i("FinderSearchAlgorithm", "onResults:: results == null: " + resultType)
                }
                // When the outer reference has been cleared, the result is dropped after logging
                // and nothing is posted.
                val searchAlgorithm = searchTask.outerRef.get() as SearchAlgorithm?
                if (searchAlgorithm == null) {
                    Logger2.i("FinderSearchAlgorithm", "onResults: returned: finderSearchAlgorithm == null: " + resultType)
                } else {
                    // Per-container debug logging is wrapped so that any exception in it cannot
                    // stop the merge.
                    try {
                        if (app.util4.Logger2.isDebug() && results != null) {
                            for (container in results as List<FinderContainer?>) {
                                if (container == null) {
                                    continue
                                }
                                Logger2.i("FinderSearchAlgorithm",
                                    "logResult[Type]" + container.mContainerType + "[Title]" + container.mTitle)
                                val elements: List<FinderEntity> = container.mElements ?: continue
                                for (entity in elements) {
                                    Logger2.i("FinderSearchAlgorithm", "logResult[FinderEntity]" + entity.toString())
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.w("FinderSearchAlgorithm", "logResult", e)
                    }
                    // Result types 1, 2 and 3 store into a, b and c. Any other type stores nothing
                    // but still leads to the merge and post.
                    when (resultType) {
                        1 -> requestHolder.a = results
                        2 -> requestHolder.b = results
                        3 -> requestHolder.c = results
                    }
                    val arrayList = ArrayList<FinderContainer>()
                    // Merging runs only when p() returns false; otherwise an empty list is posted.
                    if (!requestHolder.p()) {
                        try {
                            val primaryResults = requestHolder.a as List<FinderContainer>?
                            if (primaryResults != null && !primaryResults.isEmpty()) {
                                if (app.util4.Logger2.isDebug()) {
                                    Logger2.d("DataHandler", "debugInfo = " + primaryResults.size)
                                    for (container in primaryResults) {
                                        Logger2.d("DataHandler", "onResults: finderContainer" + container.mContainerType)
                                        val iterator = container.mElements?.iterator() ?: continue
                                        while (iterator.hasNext()) {
                                            Logger2.d("DataHandler", "subItem: BranchEntity" + (iterator.next() as FinderEntity).toString())
                                        }
                                    }
                                }
                                // Containers of types 24 and 27 from a are left out of the merged
                                // list.
                                for (container in primaryResults) {
                                    val containerType = container.mContainerType
                                    if (containerType != 24 && containerType != 27) {
                                        arrayList.add(container)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // malformed primary results leave the list as built so far
                        }
                        // b is inserted before the first container of type 25, or, when there is
                        // none, before the first of type 26. When neither exists, b is appended if
                        // it is non-empty. For types [1, 26, 5], b lands at index 1.
                        if (!latestCounter.isSimple() && requestHolder.b != null) {
                            var wikiContainer: FinderContainer? = null
                            for (container in arrayList) {
                                if (container.mContainerType == 25) {
                                    wikiContainer = container
                                    break
                                }
                            }
                            if (wikiContainer == null) {
                                var mediaContainer: FinderContainer? = null
                                for (container in arrayList) {
                                    if (container.mContainerType == 26) {
                                        mediaContainer = container
                                        break
                                    }
                                }
                                if (mediaContainer == null) {
                                    val secondaryResults = requestHolder.b as List<FinderContainer>?
                                    if (secondaryResults != null && !secondaryResults.isEmpty()) {
                                        arrayList.addAll(requestHolder.b as List<FinderContainer>)
                                    }
                                } else {
                                    arrayList.addAll(arrayList.indexOf(mediaContainer), requestHolder.b as List<FinderContainer>)
                                }
                            } else {
                                arrayList.addAll(arrayList.indexOf(wikiContainer), requestHolder.b as List<FinderContainer>)
                            }
                        }
                        // The first element of c, or null when c is empty, goes into a static
                        // field. A null c leaves that field unchanged.
                        if (!latestCounter.isSimple()) {
                            val tertiaryResults = requestHolder.c as List<FinderContainer>?
                            if (tertiaryResults != null) {
                                androidx.work.impl.model.i.e = if (tertiaryResults.isEmpty()) null else tertiaryResults[0]
                            }
                        }
                    }
                    // The merged list is posted with the query, algorithm and holder as a kind-23
                    // TaskRunnable2 on the algorithm's handler, so the follow-up runs on that
                    // handler's thread.
                    searchAlgorithm.handler.post(TaskRunnable2(23, searchTask.query, searchAlgorithm, requestHolder, arrayList))
                }
            }
        }
    }
}
