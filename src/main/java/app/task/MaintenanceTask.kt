/*
 * Dispatches on taskType to one of many small background jobs: purging screen-time tables,
 * refreshing the cached advertising id, trimming memory and caches, broadcasting widget updates,
 * switching the launcher alias on or off, loading step data into caches and queues, sending
 * analytics events and initializing SDKs. Apart from taskType, the class keeps no state of its
 * own. Each case reads or writes shared objects such as PAApplication.instance, SharedState.state,
 * WidgetUtils, AutoScrollText and MaMLHealthDataHelper. Several cases wrap their work in
 * MethodRecorder.i/o calls with matching ids. Any number without its own case falls to the else
 * branch, which logs a screen-time analytics event.
 */
package app.task

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.text.TextUtils
import android.util.Log
import app.assistant.AssetTextReader
import app.assistant.AssistStateManager
import app.autoscroll.AutoScrollTask
import app.autoscroll.AutoScrollText
import app.background.MaMLHealthDataHelper
import app.capability.NLPManager
import app.core.CommonUtils
import app.delegate.FinderAppDelegate
import app.finder3.FinderSdkManager
import app.core.CommonUtils as TrimMemoryLevel
import app.picker4.WidgetTrackConsumer
import app.picker4.WidgetUtils
import app.search.ui2.SearchContainerHolder
import app.boom.BoomAnimator
import app.util2.AppLabels
import app.util4.DeviceUtils2
import app.util4.LauncherDbReader
import app.util4.Logger2
import app.util4.TaskExecutor
import selletec.core.SharedState
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.compat.WindowManagerGlobalCompat
import com.mi.globalminusscreen.database.repository.ScreenTimeDataBase
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.request.HostHelper
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider2x2
import com.mi.globalminusscreen.service.booking.BookingWidgetProvider4x2
import com.mi.globalminusscreen.service.cricket.CricketWidgetProvider
import com.mi.globalminusscreen.service.ecommerce.EcommerceWidgetProvider4x2
import com.mi.globalminusscreen.service.health.utils.DateUtils
import com.mi.globalminusscreen.service.pelredex.PelreDexWidgetProvider
import com.mi.globalminusscreen.service.novel.NovelWidgetProvider
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.utilities.UtilitiesWidgetProvider
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import widget.DbRepositoryProvider
import java.io.File
import java.util.Calendar

/**
 * taskType picks the branch that run() executes and is the instance's only state.
 */
class MaintenanceTask(@JvmField val taskType: Int) : Runnable {

    /**
     * The secondary constructor accepts an owner but discards it; only taskType is kept.
     */
    constructor(owner: Any?, taskType: Int) : this(taskType)

    override fun run() {
        when (taskType) {
            // Purges app usage rows and unlock rows through their DAOs, passing Long.MAX_VALUE as
            // the age cutoff to each.
            21 -> {
                MethodRecorder.i(2209)
                ScreenTimeDataBase.getInstance(PAApplication.instance).appUsageDao.deleteAppUsageOldThan(Long.MAX_VALUE)
                ScreenTimeDataBase.getInstance(PAApplication.instance).unlockDao.deleteUnlockDataOldThan(Long.MAX_VALUE)
                MethodRecorder.o(2209)
            }

            15 -> {
                // The advertising id refresh runs only while SingleSlotBase.gaidReadAllowed is
                // true; otherwise nothing is read or written.
                if (com.tiktok.appevents.SingleSlotBase.gaidReadAllowed) {
                    var gaid: String? = null
                    val appContext = SharedState.state.context
                    try {
                        // getAdvertisingIdInfo goes through Google Play services and cannot be
                        // called on the main thread; any exception is logged and gaid stays null.
                        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                        if (adInfo != null) {
                            // With limited ad tracking the label is cleared and gaid stays null,
                            // so the comparison below later takes the clearing branch.
                            if (adInfo.isLimitAdTrackingEnabled) {
                                AppLabels.label = null
                            } else {
                                val adId = adInfo.id
                                // An id equal to this constant is handled like opt-out: the label
                                // is cleared and gaid is left null.
                                if ("00000000-0000-0000-0000-000000000000" == adId) {
                                    AppLabels.label = null
                                } else {
                                    AppLabels.label = adId
                                    gaid = adId
                                }
                            }
                        }
                    } catch (e: Exception) {
                        Logger2.e("Utils", "fetchGaidFromGms error:${e.message}", e)
                    }

                    val finderApp = SharedState.state
                    // Preferences come from the shared data store's target; when that is absent,
                    // the saved value is taken as an empty string.
                    val sp = finderApp.dataStore?.target as SharedPreferences?
                    val lastGaid = if (sp != null) sp.getString("pref_saved_gaid", "") else ""

                    // TextUtils.equals treats two nulls as equal but null and "" as different, so
                    // a null gaid against an empty saved value falls through to the clearing
                    // branch and rewrites the empty preference.
                    if (TextUtils.equals(gaid, lastGaid)) {
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("Gaid unchanged: ", gaid, "IDHelper")
                    } else if (!TextUtils.isEmpty(gaid)) {
                        Logger2.d("IDHelper", "Gaid reset detected, updating: $gaid")
                        // A non-empty id that differs from the saved one is handed to
                        // SingleSlotBase.setGaid.
                        com.tiktok.appevents.SingleSlotBase.setGaid(gaid)
                    } else {
                        Logger2.d("IDHelper", "Gaid deleted/opt-out detected, clearing cache")
                        // Clears the in-memory gaid and the saved preference, so the next run
                        // compares against an empty value.
                        com.tiktok.appevents.SingleSlotBase.gaid = ""
                        val spAfter = finderApp.dataStore?.target as SharedPreferences?
                        spAfter?.edit()?.putString("pref_saved_gaid", "")?.apply()
                    }
                }
            }

            16 -> {
                NLPManager.INSTANCE.init(FinderAppDelegate.application)
            }

            8 -> {
                MethodRecorder.i(15856)
                try {
                    val startTime = System.currentTimeMillis()
                    // Trims window manager memory at the level from getSdkDependentSize, then
                    // image loader memory, and logs the elapsed milliseconds; an exception ends
                    // the trim but not the rest of this case.
                    WindowManagerGlobalCompat.trimMemory(TrimMemoryLevel.getSdkDependentSize())
                    org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(PAApplication.instance)
                    val totalTime = System.currentTimeMillis() - startTime
                    Logger2.debug("MemoryUtils", "trimComplete ".plus(totalTime))
                } catch (e: Exception) {
                    Logger2.errorWithThrowable("MemoryUtils", "trimComplete", e)
                }
                MethodRecorder.o(15856)

                MethodRecorder.i(16335)
                val providers = WidgetUtils.cachedWidgetProviders
                // Only a non-empty provider cache is cleared and set to null; an empty list is
                // left in place.
                if (providers != null && !providers.isEmpty()) {
                    WidgetUtils.cachedWidgetProviders.clear()
                    WidgetUtils.cachedWidgetProviders = null
                }
                MethodRecorder.o(16335)

                // After the references above are dropped, System.gc only asks the runtime to
                // collect.
                System.gc()
            }

            9 -> {
                MethodRecorder.i(8705)
                // Fixed set of widget providers that receive a refresh broadcast.
                val widgetTypes: MutableList<Class<*>> = ArrayList<Class<*>>()
                widgetTypes.add(CricketWidgetProvider::class.java)
                widgetTypes.add(EcommerceWidgetProvider4x2::class.java)
                widgetTypes.add(PelreDexWidgetProvider::class.java)
                widgetTypes.add(NovelWidgetProvider::class.java)
                widgetTypes.add(UtilitiesWidgetProvider::class.java)
                widgetTypes.add(BookingWidgetProvider4x2::class.java)
                widgetTypes.add(BookingWidgetProvider2x2::class.java)
                widgetTypes.add(VideosWidgetProvider::class.java)
                widgetTypes.add(VideosWidgetProvider4x4::class.java)

                val context = PAApplication.instance
                for (widgetType in widgetTypes) {
                    // The ComponentName makes the intent explicit, so only that one provider
                    // receives it.
                    val intent = Intent("miui.appwidget.action.APPWIDGET_UPDATE")
                    val cn = ComponentName(context, widgetType)
                    intent.setComponent(cn)

                    val appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(cn)
                    // Providers with no placed instances are skipped, and no broadcast is sent for
                    // them.
                    if (appWidgetIds == null || appWidgetIds.size == 0) {
                        continue
                    }
                    Logger2.debug("MainActivity", "notifyAllItemTypeWidget: $widgetType")
                    // "appWidgetIds" is the same key as AppWidgetManager.EXTRA_APPWIDGET_IDS and
                    // carries every instance id of this provider.
                    intent.putExtra("appWidgetIds", appWidgetIds)
                    context.sendBroadcast(intent)
                }
                MethodRecorder.o(8705)
            }

            10 -> {
                BoomAnimator.initSparks()
                WidgetUtils.runWidgetSizeCheck()
            }

            11 -> {
                MethodRecorder.i(8646)
                MethodRecorder.i(17402)
                val bundle = Bundle()
                MethodRecorder.i(14149)
                // The picker_stack_edit_save_click event, with an empty bundle, is sent only when
                // no privacy flow is pending.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug("CommonTracker", "trackRenvaDexSaveClick return ")
                    MethodRecorder.o(14149)
                } else {
                    CommonUtils.trackEvent(14149, "picker_stack_edit_save_click", bundle)
                }
                MethodRecorder.o(17402)
                MethodRecorder.o(8646)
            }

            12 -> {
                MethodRecorder.i(9010)
                val dataList = AutoScrollText.items
                if (dataList.isNotEmpty()) {
                    // Advances the shared position with wrap-around: with 3 items and position 2,
                    // (2 + 1) % 3 gives 0, the first item.
                    AutoScrollText.position = (AutoScrollText.position + 1) % dataList.size
                    val currentIndex: Int = AutoScrollText.position
                    MethodRecorder.i(9005)
                    // The new index is handed to an AutoScrollTask on the task executor.
                    TaskExecutor.execute(AutoScrollTask(currentIndex))
                    MethodRecorder.o(9005)
                }
                if (Logger2.isDebugEnabled() && dataList.isNotEmpty()) {
                    Logger2.debug(
                        "AIAutoScrollTextUtil",
                        "runnable， dataList[currentIndex] = " + dataList[AutoScrollText.position]
                    )
                }
                // Reschedules AutoScrollText.executor after intervalMs even when the list is
                // empty, so the loop keeps running and picks up items added later.
                TaskExecutor.schedule(AutoScrollText.executor, AutoScrollText.intervalMs.toLong())
                MethodRecorder.o(9010)
            }

            13 -> {
                // Kills this process outright; nothing after these calls is expected to run.
                Process.killProcess(Process.myPid())
                System.exit(0)
            }

            14 -> {
                val appContext = PAApplication.instance
                if (appContext != null) {
                    // Tracks widget availability from three sources: fill widget records from the
                    // repository, launcher widget infos and MaML upload infos; a null list from
                    // any source is skipped.
                    val fillWidgetInfos = DbRepositoryProvider.getInstance(appContext).getAll()
                    if (fillWidgetInfos != null) {
                        fillWidgetInfos.forEach(ActionConsumer(16))
                    }

                    val operationWidgetInfos = LauncherDbReader.getWidgetInfos(appContext)
                    if (operationWidgetInfos != null) {
                        // WidgetTrackConsumer gets 0 for launcher widget infos here and 1 for MaML
                        // entries below.
                        operationWidgetInfos.forEach(WidgetTrackConsumer(0, appContext))
                    }

                    val mamlInstalledInfos = LauncherDbReader.getMamlUploadInfos(PAApplication.instance)
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("d", "trackWidgetAvailabilityStatusFromIxbeNo, mamlInstalledInfos = $mamlInstalledInfos")
                    }
                    if (mamlInstalledInfos != null) {
                        mamlInstalledInfos.forEach(WidgetTrackConsumer(1, appContext))
                    }
                }
            }

            5 -> {
                HostHelper.reloadBaseUrls()
            }

            3 -> {
                SearchContainerHolder.cache.clear()
            }

            7 -> {
                Logger2.info("IDLE-Manager", "clearImageMemory")
                org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.clearMemory(PAApplication.instance)
            }

            6 -> {
                MethodRecorder.i(10681)
                AssetTextReader.init()
                // While AssistStateManager reports enabled, the icon state is not touched at all.
                if (AssistStateManager.getInstance().isEnabled()) {
                    MethodRecorder.o(10681)
                } else {
                    val config = CommonUtils.obtainRecorder(12744)
                    // Stays true when remote config has no widget_icon_enable value.
                    var isFreeIconEnable: Boolean = true
                    if (config.hasRemoteValue("widget_icon_enable")) {
                        isFreeIconEnable = config.remoteConfig.getBoolean("widget_icon_enable")
                        MethodRecorder.o(12744)
                    } else {
                        MethodRecorder.o(12744)
                    }
                    val context = PAApplication.instance
                    Logger2.debug("iconState-IconManager", "updateAppIcon: ".plus(isFreeIconEnable))
                    // Targets the component named by the package name plus ".LauncherAlias".
                    val appComponentName = ComponentName(context, context.getPackageName().plus(".LauncherAlias"))
                    val pm = context.getPackageManager()
                    if (pm != null) {
                        // getComponentEnabledSetting returns 0 (COMPONENT_ENABLED_STATE_DEFAULT)
                        // for a never-set component, which differs from both targets, so the first
                        // run always writes a state.
                        val currentState = pm.getComponentEnabledSetting(appComponentName)
                        val shouldState: Int
                        // The device check overrides remote config: if shouldDisableIcon is true,
                        // the state is 2 (COMPONENT_ENABLED_STATE_DISABLED) whatever
                        // isFreeIconEnable says; otherwise the flag picks 1 (ENABLED) or 2.
                        if (DeviceUtils2.shouldDisableIcon(context)) {
                            Logger2.info("iconState-IconManager", "icon -> disable")
                            shouldState = 2
                        } else {
                            shouldState = if (isFreeIconEnable) 1 else 2
                        }
                        if (Logger2.isDebugEnabled()) {
                            Logger2.debug(
                                "iconState-IconManager",
                                "updateAppIcon: current [state="
                                    .plus(currentState)
                                    .plus("], should [state=")
                                    .plus(shouldState)
                                    .plus("]")
                            )
                        }
                        if (currentState != shouldState) {
                            // Flag 1 is PackageManager.DONT_KILL_APP, so the app keeps running
                            // after the change; all notifications are then cancelled, and a
                            // failure there is swallowed.
                            pm.setComponentEnabledSetting(appComponentName, shouldState, 1)
                            MethodRecorder.i(1725)
                            try {
                                val manager = PAApplication.instance
                                    .getSystemService(Context.NOTIFICATION_SERVICE)
                                    as NotificationManager
                                manager.cancelAll()
                            } catch (e: Exception) {
                                MethodRecorder.i(1726)
                                MethodRecorder.o(1726)
                            }
                            MethodRecorder.o(1725)
                        }
                    }
                    MethodRecorder.o(10681)
                }
            }

            1 -> {
                MethodRecorder.i(3161)
                // Stamps the refresh time before the step data is read.
                MaMLHealthDataHelper.lastUpdateTime = System.currentTimeMillis()

                MethodRecorder.i(11613)
                // Week starts on Sunday.
                val calendar = DateUtils.julianDayToCalendar(DateUtils.getTodayJulianDay())
                // Moves the calendar to the Sunday of its week, which becomes the start of the
                // weekly range.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                val weekStartJulianDay = DateUtils.calendarToJulianDay(calendar)
                MethodRecorder.o(11613)
                val todayJulianDay = DateUtils.getTodayJulianDay()

                MethodRecorder.i(3154)
                val exerciseViewModel = MaMLHealthDataHelper.exerciseViewModel
                // Today's query runs from today to today + 1; with today = 100 the bounds are 100
                // and 101.
                var stepTodayDaily = exerciseViewModel.getMamlStepDailies(todayJulianDay, todayJulianDay + 1)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("MaMLHealthDataHelper", "stepTodayDaily = ".plus(stepTodayDaily))
                }
                if (stepTodayDaily != null) {
                    // A non-null result is saved as JSON under key_today_steps_data, kept in
                    // cachedMamlDailies and offered to goalQueue.
                    com.bumptech.glide.PrefHelpers.putString(
                        "key_today_steps_data",
                        GsonUtil.toJson(stepTodayDaily)
                    )
                    if (Logger2.isDebugEnabled()) {
                        CommonUtils.logConcat(
                            "stepTodayDaily = ",
                            GsonUtil.toJson(stepTodayDaily),
                            "MaMLHealthDataHelper"
                        )
                    }
                    MaMLHealthDataHelper.cachedMamlDailies = stepTodayDaily
                    MaMLHealthDataHelper.goalQueue.offer(stepTodayDaily)
                }
                MethodRecorder.o(3154)

                MethodRecorder.i(3155)
                // Reuses the variable for the week range, from the week-start day to today + 1; a
                // non-null result is saved under key_week_steps_data, kept in cachedDailies and
                // offered to dailyQueue.
                stepTodayDaily = exerciseViewModel.getMamlStepDailies(weekStartJulianDay, todayJulianDay + 1)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("MaMLHealthDataHelper", "stepTodayDaily = ".plus(stepTodayDaily))
                }
                if (stepTodayDaily != null) {
                    com.bumptech.glide.PrefHelpers.putString(
                        "key_week_steps_data",
                        GsonUtil.toJson(stepTodayDaily)
                    )
                    if (Logger2.isDebugEnabled()) {
                        CommonUtils.logConcat(
                            "stepTodayDaily = ",
                            GsonUtil.toJson(stepTodayDaily),
                            "MaMLHealthDataHelper"
                        )
                    }
                    MaMLHealthDataHelper.cachedDailies = stepTodayDaily
                    MaMLHealthDataHelper.dailyQueue.offer(stepTodayDaily)
                }
                MethodRecorder.o(3155)
                MethodRecorder.o(3161)
            }

            2 -> {
                Logger2.refreshDebug()
            }

            0 -> {
                // The FCM_PUSH_DEBUG_MODE log level is read only once; later runs see the cached
                // non-null value and skip the check.
                if (com.fasterxml.jackson.annotation.PushAndAttestationHelpers.pushDebugMode == null) {
                    com.fasterxml.jackson.annotation.PushAndAttestationHelpers.pushDebugMode = Log.isLoggable("FCM_PUSH_DEBUG_MODE", Log.VERBOSE)
                    Log.i("FCM_Push_Logger", "initDebugMode: " + com.fasterxml.jackson.annotation.PushAndAttestationHelpers.pushDebugMode)
                }
            }

            4 -> {
                // Type 4 always throws, so whatever runs this task receives the exception.
                throw IllegalStateException("Transformation matrixTransformation() returned a recycled Bitmap.")
            }

            // Types 17 and 18 share one action: updating analytics user properties with false.
            17, 18 -> {
                AnalyticsTracker.getInstance().updateUserProperties(false)
            }

            19 -> {
                // isClearing stays raised for the whole cache sweep; because Exceptions are
                // caught, it is lowered again even when a clear fails.
                FinderSdkManager.isClearing = true
                try {
                    val caches = SharedState.state.caches
                    if (caches != null) {
                        for (cache in caches) {
                            cache.clear()
                        }
                    }
                } catch (e: Exception) {
                    Logger2.e("FinderSdkManager", "Clear cache exception", e)
                }
                FinderSdkManager.isClearing = false
            }

            20 -> {
                // Initializes the finder SDK with the delegate's application.
                FinderSdkManager.initSdk(FinderAppDelegate.application)
            }

            else -> {
                MethodRecorder.i(2239)
                // The event is skipped while a privacy flow is pending.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(2239)
                    return
                }
                // The second_show event carries name_second=screen_time plus a from_name click
                // source derived from the cached string.
                val bundle = com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("name_second", "screen_time")
                bundle.putString(
                    "from_name",
                    androidx.camera.core.impl.utils.executor.getClickSource(androidx.camera.core.impl.utils.executor.cachedString)
                )
                AnalyticsTracker.getInstance().logEvent(bundle, "second_show")
                MethodRecorder.o(2239)
            }
        }
    }
}
