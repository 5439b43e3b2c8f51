/*
 * Runs one of several unrelated background or UI tasks, chosen by caseId, from a single Runnable
 * whose five untyped arguments are cast to the types each case needs. The constructor only stores
 * the arguments. Nothing happens until run() is called, and each call performs the chosen case
 * again with the same arguments. The cases cover running a work block inside a trace section,
 * switching a search list between app and shortcut adapters, one revoke-button countdown tick,
 * widget analytics tracking, banner ad loading, free-widget refresh on broadcasts, and a
 * view-hierarchy snapshot handed to a waiting thread. If an argument has the wrong type for the
 * chosen case, the cast fails with a ClassCastException.
 */
package androidx.work

import app.search.ai.AiSearchManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Trace
import android.text.TextUtils
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import globalsearch.bestmatch.BestMatchResult
import kotlin.jvm.functions.Function0
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.BranchSearchViewHolder
import com.mi.globalminusscreen.database.entity.converter.TagsConverter
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.HomeTrackInfo
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.repository.response.Tags
import com.mi.globalminusscreen.request.core.RequestHelper
import com.mi.globalminusscreen.service.free.ObriZa2x2
import com.mi.globalminusscreen.service.free.ObriZaType
import com.mi.globalminusscreen.service.operation.OperationHelper
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.mobileads.admob.AdmobBannerAdapter
import app.obriza.ObriZaHelper
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.core.ViewHierarchyEventProcessor
import app.util4.Logger2
import app.stat.PickerStatHelper
import app.search2.AppSearchAdapter2
import app.search2.ScrollTracker
import app.search2.ShortcutAdapter
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

class MultiCaseRunnable(@JvmField val firstArg: Any?, @JvmField val secondArg: Any?, @JvmField val thirdArg: Any?, @JvmField val fourthArg: Any?, @JvmField val fifthArg: Any?, @JvmField val caseId: Int) : Runnable {

    /**
     * Swaps the second and third positions before delegating. A call (a, b, "s", d, e, id) stores
     * "s" as secondArg and b as thirdArg, which matches the cases that read a String from
     * secondArg.
     */
    constructor(firstArg: Any?, thirdArg: Any?, secondArg: String?, fourthArg: Any?, fifthArg: Any?, caseId: Int) : this(firstArg, secondArg, thirdArg, fourthArg, fifthArg, caseId)
    /**
     * Moves a leading String into secondArg and the next argument into firstArg. A call ("s", a,
     * c, d, e, id) stores a as firstArg and "s" as secondArg, and the remaining arguments keep
     * their places.
     */
    constructor(secondArg: String?, firstArg: Any?, thirdArg: Any?, fourthArg: Any?, fifthArg: Any?, caseId: Int) : this(firstArg, secondArg, thirdArg, fourthArg, fifthArg, caseId)
    /**
     * Runs at most one branch. A caseId of 3, or any value outside 0, 1, 2 and 4 to 8, matches
     * nothing, and the call returns without effect.
     */
    override fun run() {
        when (caseId) {
            0 -> {
                // Runs the block inside a trace section and reports the outcome to the live data and the completer
                val label: String = secondArg as String
                // The block takes no arguments and its return value is ignored; only whether it
                // throws matters.
                val block = thirdArg as Function0<Unit>
                val liveData = fourthArg as androidx.lifecycle.MutableLiveData<androidx.work.Operation.State>
                val completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?> = fifthArg as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
                // firstArg must be a non-null AiSearchManager for this cast to succeed, although
                // nothing reads it afterwards.
                val tracer: AiSearchManager = firstArg as AiSearchManager
                // The flag is read once, so the end call below runs only when a section was begun,
                // even if tracing is switched while the block runs.
                val isTraceEnabled = androidx.tracing.Trace.isEnabled()

                try {
                    if (isTraceEnabled) {
                        androidx.tracing.Trace.beginSection(label)
                    }
                    try {
                        // Any Throwable from the block is caught below, so run() returns normally
                        // and the failure is reported only through the live data and the future.
                        block.invoke()
                        val result = androidx.work.Operation.SUCCESS
                        // postValue hands the state to the main thread asynchronously, while
                        // completer.set completes the future at once. A listener on the future can
                        // therefore see SUCCESS before observers of the live data do.
                        liveData.postValue(result)
                        completer.set(result)
                    } catch (e: Throwable) {
                        // FAILURE wraps the same throwable that fails the future, so both report
                        // the same cause.
                        val failure = androidx.work.Operation.State.FAILURE(e)
                        liveData.postValue(failure)
                        completer.setException(e)
                    }
                } finally {
                    if (isTraceEnabled) {
                        // Sits in the outer finally so the section is closed whether the block
                        // succeeded or threw.
                        Trace.endSection()
                    }
                }
            }
            1 -> {
                // A null or empty shortcut list selects the recommended-apps layout; any other
                // list selects the shortcut layout.
                val bestMatchesShortcutList = firstArg as List<Any>?
                val recommendApps = secondArg as BranchSearchViewHolder
                val context = thirdArg as Context
                val dataList = fifthArg as List<Any?>?
                if (bestMatchesShortcutList.isNullOrEmpty()) {
                    // The layout manager, adapter and padding are replaced only when the list has
                    // no adapter or one of the other kind. Repeated runs of the same branch keep
                    // the adapter and only swap its data.
                    if (recommendApps.branchSearchList.getAdapter() == null || recommendApps.branchSearchList.getAdapter() !is AppSearchAdapter2) {
                        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not
                        // reversed.
                        recommendApps.branchSearchList.layoutManager = LinearLayoutManager(context, 1, false)
                        recommendApps.branchSearchList.adapter = AppSearchAdapter2(
                            context,
                            R.layout.selletec_ui_online_rec_apps_item,
                            true,
                            false,
                            true, (fourthArg as BestMatchResult).id
                        )
                        // Top padding is kept from the view. The sides and bottom use the large
                        // spacing values, where the shortcut branch uses the small ones.
                        val paddingTop = recommendApps.branchSearchList.getPaddingTop()
                        val paddingBottom = recommendApps.spacingLargeEnd
                        val paddingHorizontal = recommendApps.spacingLarge
                        recommendApps.branchSearchList.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
                    }
                    (recommendApps.branchSearchList.getAdapter() as AppSearchAdapter2).setNewData(
                        dataList
                    )
                } else {
                    if (recommendApps.branchSearchList.getAdapter() == null || recommendApps.branchSearchList.getAdapter() !is ShortcutAdapter) {
                        recommendApps.branchSearchList.layoutManager = LinearLayoutManager(context, 1, false)
                        recommendApps.branchSearchList.adapter = ShortcutAdapter(
                            R.layout.selletec_ui_best_match_app_shortcuts, context,
                            bestMatchesShortcutList
                        )
                        val paddingTop = recommendApps.branchSearchList.getPaddingTop()
                        val paddingBottom = recommendApps.spacingSmallEnd
                        val paddingHorizontal = recommendApps.spacingSmall
                        recommendApps.branchSearchList.setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
                    }
                    (recommendApps.branchSearchList.getAdapter() as ShortcutAdapter).setNewData(
                        dataList
                    )
                    (recommendApps.branchSearchList.getAdapter() as ShortcutAdapter).shortcutList =
                        bestMatchesShortcutList
                }

                // Reports the item count as the BEST_MATCH card height; a missing adapter counts
                // as 0 items.
                val adapter = recommendApps.branchSearchList.getAdapter()
                ScrollTracker.putCardHeight(adapter?.itemCount ?: 0, "BEST_MATCH")
            }
            2 -> {
                // Counts down the revoke button and enables it once the countdown is over
                val countdown = thirdArg as Ref.IntRef
                val revokeBtnText = secondArg as String?
                val revokeButton = firstArg as Button
                // For example, text "Revoke" with a count of 3 gives "Revoke(3)" and the countdown
                // plural for 3 as the spoken description. This case only reads the count and never
                // decrements it.
                revokeButton.text = revokeBtnText + "(" + countdown.element + ")"
                val context = fourthArg as Context
                revokeButton.contentDescription = context.resources.getQuantityString(
                    R.plurals.talkback_prompt_setting_revoke_positive_countdown,
                    countdown.element,
                    countdown.element
                )
                // At exactly 1, the plural description is replaced with the prompt saying the
                // button is about to be enabled.
                if (countdown.element == 1) {
                    revokeButton.contentDescription = context.resources.getString(R.string.talkback_prompt_setting_revoke_positive_enable)
                }
                // At 0 or below, the Timer passed in fifthArg is cancelled and the button is
                // enabled. Its plain text replaces the "(0)" text set above.
                if (countdown.element <= 0) {
                    (fifthArg as Timer).cancel()
                    revokeButton.isEnabled = true
                    revokeButton.text = revokeBtnText
                    revokeButton.contentDescription = revokeBtnText
                }
            }
            4 -> {
                // Tracks a click on a widget in the picker
                val downloadInfo = firstArg as PickerStreamTemplate.GeneralTemplateInfo?
                val pkgName = secondArg as String?
                val inboxId = fifthArg as String?
                val groupId = fourthArg as String?
                val channel = thirdArg as String?
                if (downloadInfo != null) {
                    // Stays null when neither widget info is present, so no tags are attached in
                    // that case.
                    var tags: MutableList<Tags?>? = null
                    // package_installed starts as "0" and becomes "1" only in the app-widget
                    // branch.
                    val extras = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("package_installed", "0")
                    val widgetName: String?
                    var appWidgetInfo: PickerStreamTemplate.AppWidgetInfo? = downloadInfo.appWidgetInfo
                    var maMlWidgetInfo = downloadInfo.maMlWidgetInfo

                    // When both infos are set, the app widget is used; MAML info is read only when
                    // appWidgetInfo is null.
                    if (appWidgetInfo != null) {
                        widgetName = RequestHelper.getProviderShortName(appWidgetInfo.widgetProviderName)
                        // widget_native is "0" for a MIUI widget and "1" otherwise.
                        extras.putString("widget_native", if (appWidgetInfo.isMiuiWidget) "0" else "1")
                        if (!TextUtils.isEmpty(appWidgetInfo.alias)) {
                            extras.putString("widget_alias", appWidgetInfo.alias)
                        }
                        // Both widget branches always write exp_id, using "none" when the id is
                        // empty.
                        if (!TextUtils.isEmpty(appWidgetInfo.expId)) {
                            extras.putString("exp_id", appWidgetInfo.expId)
                        } else {
                            extras.putString("exp_id", "none")
                        }
                        extras.putString("package_name", appWidgetInfo.appPackage)
                        extras.putString("package_installed", "1")
                        tags = appWidgetInfo.tags
                    } else if (maMlWidgetInfo != null) {
                        widgetName = downloadInfo.implUniqueCode
                        if (!TextUtils.isEmpty(maMlWidgetInfo.alias)) {
                            extras.putString("widget_alias", maMlWidgetInfo.alias)
                        }
                        // autoDownload is stored in its string form.
                        extras.putString("auto_download", maMlWidgetInfo.autoDownload.toString())
                        if (!TextUtils.isEmpty(maMlWidgetInfo.expId)) {
                            extras.putString("exp_id", maMlWidgetInfo.expId)
                        } else {
                            extras.putString("exp_id", "none")
                        }
                        tags = maMlWidgetInfo.tags
                    } else {
                        widgetName = downloadInfo.implUniqueCode
                    }
                    // A non-empty pkgName replaces the package_name taken from appWidgetInfo.
                    if (!TextUtils.isEmpty(pkgName)) {
                        extras.putString("package_name", pkgName)
                    }
                    extras.putString("widget_name", widgetName)
                    extras.putString("picker_channel", channel)
                    extras.putString("picker_page", groupId)
                    // show_type takes inboxId from fifthArg, and picker_page takes groupId from
                    // fourthArg.
                    extras.putString("show_type", inboxId)
                    extras.putString("click_result", "detail")
                    extras.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
                    extras.putString("from_name", AnalyticsTracker.eventSource)
                    val bucketInfo = downloadInfo.tab
                    // A non-empty tab adds picker_tab and sends the click to the async tracker
                    // with that tab. Otherwise the common click tracking is used.
                    if (!bucketInfo.isNullOrEmpty()) {
                        extras.putString("picker_tab", bucketInfo)
                    }
                    // The event name is fixed here, and tags may be null.
                    AnalyticsTracker.getInstance().addWidgetTags("picker_widget_click", extras, tags)
                    if (bucketInfo.isNullOrEmpty()) {
                        TrackReporter.trackItemClickCommon()
                    } else {
                        TrackReporter.trackAsyncItemClick("widget", bucketInfo)
                    }
                }
            }
            5 -> {
                // Tracks adding a free widget from the app vault
                val bundle = Bundle()
                // In this case, secondArg is the widget name, and firstArg together with the tags
                // string in thirdArg feeds the track-info lookup. fourthArg is the position and
                // fifthArg the detail.
                val widgetName = secondArg as String?
                val widgetPosition = fourthArg as String?
                bundle.putString("widget_name", widgetName)
                // Any name other than exactly "ObriZa2x2", null included, maps to the second
                // module id.
                val moduleId = if (widgetName == "FreeWidget2x2") "free_widget_2x2_1" else "free_widget_2x2_2"
                // The i and o calls with the same id bracket the track-info lookup.
                MethodRecorder.i(14186)
                val widgetInfo: HomeTrackInfo = com.fasterxml.jackson.annotation.PushAndAttestationHelpers.getWidgetTrackInfo(widgetName, firstArg as String?, TagsConverter.toTagsList(thirdArg as String?))
                MethodRecorder.o(14186)
                if (!TextUtils.isEmpty(widgetInfo.alias)) {
                    bundle.putString("widget_alias", widgetInfo.alias)
                }
                // moduleId is "free_widget_2x2_1" only when widgetName equals "FreeWidget2x2".
                // Every other name, null included, gets "free_widget_2x2_2".
                val configId = OperationHelper.getModuleConfigId(moduleId)
                val index = TrackReporter.getWidgetIndex(widgetPosition)
                bundle.putString("widget_id", configId)
                bundle.putInt("widget_position", index)
                bundle.putString("widget_add_source", "app_vault")
                bundle.putString("add_type", TrackReporter.getAddWayByWidgetId(widgetPosition))
                bundle.putString("widget_detail", fifthArg as String?)
                // An event source that is "from_unknown" or empty is overwritten with
                // "from_desktop_widget" on AnalyticsTracker. The new value stays set after this
                // call for any later reader of eventSource.
                if (TextUtils.equals(AnalyticsTracker.eventSource, "from_unknown") || TextUtils.isEmpty(AnalyticsTracker.eventSource)) {
                    AnalyticsTracker.eventSource = "from_desktop_widget"
                }
                bundle.putString("from_name", AnalyticsTracker.eventSource)
                // widgetPosition must parse as an int and widgetName must be non-null. Otherwise
                // parseInt or the !! throws out of run() and no click is tracked.
                bundle.putString("add_source", PickerStatHelper.getWidgetSessionForProvider(Integer.parseInt(widgetPosition), widgetName!!))
                PickerStatHelper.putAddTimeFromString(-1, widgetPosition!!, bundle)
                // Unlike the fixed name in case 4, the event name here is derived from the
                // position.
                val clickAction = TrackReporter.getWidgetClickType(widgetPosition)
                AnalyticsTracker.getInstance().addWidgetTags(clickAction, bundle, widgetInfo.tags)
                TrackReporter.trackItemClickCommon()
            }
            6 -> {
                // Only rearranges the arguments for the static loader: the adapter from firstArg,
                // the activity reference from thirdArg, the ad unit id from secondArg, the server
                // parameters from fourthArg and the size from fifthArg.
                val context = firstArg as AdmobBannerAdapter?
                val weakReference = thirdArg as WeakReference<android.app.Activity>?
                val adUnitId = secondArg as String?
                val serverParameters = fourthArg as MutableMap<String, Any?>?
                val adSize = fifthArg as AdSize?
                AdmobBannerAdapter.invokeLoadBanner(context, weakReference, adUnitId, serverParameters, adSize)
            }
            7 -> {
                // Refreshes the free widgets affected by the received broadcast action
                val context = firstArg as ObriZa2x2?
                val intent = secondArg as String?
                val widgetContext = fourthArg as Context?
                val appWidgetManager = fifthArg as AppWidgetManager?
                MethodRecorder.i(3503)
                // Actions that are not listed match no branch and refresh nothing, although the
                // recorder calls still bracket the check.
                when (intent) {
                    "android.intent.action.DATE_CHANGED", "android.intent.action.TIME_SET", "android.intent.action.TIMEZONE_CHANGED", "health.action.APPWIDGET_HEALTH_SET_LISTENER" -> {
                        // Date, time, timezone and health-listener actions refresh only HEALTH_2X1
                        // widgets with this provider's widget code, and the provider must be
                        // non-null here.
                        val triplets = ObriZaHelper.findWidgets(ObriZaType.HEALTH_2X1.type, context!!.getWidgetCode())
                        Logger2.debug(
                            context.logTag,
                            "[" + intent + "] update size=" + triplets.size
                        )

                        for (triplet in triplets) {
                            // The first value of each triplet is taken as the app widget id.
                            // onUpdate is called once per widget with a one-element array, so ids
                            // 12 and 15 give two calls.
                            context.onUpdate(widgetContext, appWidgetManager, intArrayOf((triplet.first as Number).toInt()))
                            Logger2.debug(
                                context.logTag,
                                "[" + intent + "] update id=" + triplet.first
                            )
                        }
                    }
                    "com.mi.globalminusscreen.service.free.FREE_WIDGET_UPDATE" -> {
                        // Only this action needs thirdArg to be the full Intent. A missing
                        // free_widget_type extra leaves every widget untouched.
                        val obriZaType = (thirdArg as Intent).getStringExtra("free_widget_type")
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.u("[", intent, "] need update type: ", obriZaType, "ObriZa-2x2")
                        if (obriZaType != null) {
                            val triplets = ObriZaHelper.findWidgets(obriZaType, context!!.getWidgetCode())
                            Logger2.debug(
                                context.logTag,
                                StringBuilder("[").append(intent).append("] need update type: ").append(obriZaType).append(", total size=")
                                    .append(triplets.size).toString()
                            )

                            for (triplet in triplets) {
                                context.onUpdate(widgetContext, appWidgetManager, intArrayOf((triplet.first as Number).toInt()))
                                Logger2.debug(
                                    context.logTag,
                                    "[" + intent + "] update id=" + triplet.first
                                )
                            }
                        }
                    }
                }
                MethodRecorder.o(3503)
            }
            8 -> {
                // Captures the view hierarchy, then releases the waiting thread
                val weakClassName = firstArg as AtomicReference<io.sentry.protocol.ViewHierarchy>?
                val rootView = secondArg as View?
                val options = thirdArg as List<io.sentry.internal.viewhierarchy.ViewHierarchyExporter>?
                val latch = fourthArg as CountDownLatch?
                try {
                    // The served processor captures the single root window with the exporters.
                    val viewHierarchy = ViewHierarchyEventProcessor.snapshotViewHierarchy(rootView!!, options!!)
                    // The snapshot is stored before countDown, so a thread released by the latch
                    // reads the finished value from the reference.
                    weakClassName!!.set(viewHierarchy)
                    // countDown runs only after a successful snapshot. On failure, the catch logs
                    // at ERROR through the ILogger in fifthArg and leaves the latch unchanged.
                    latch!!.countDown()
                } catch (e: Throwable) {
                    (fifthArg as ILogger).log(SentryLevel.ERROR, "Failed to process view hierarchy.", e)
                }
            }
        }
    }
}
