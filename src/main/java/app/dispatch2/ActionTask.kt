/*
 * Runs one of many unrelated background actions, selected by the integer code fixed at
 * construction. Each instance therefore always performs the same action. The actions include
 * restarting countdowns on placed widgets, resuming downloads, and restoring download database
 * state. Others refresh notifications, cache a web-search icon, and re-initialize analytics or
 * privacy state. Code 5 chains work by posting a fresh ActionTask(4) and a DispatchTask onto the
 * download dispatch handler. That resume work then runs later, in that handler's queue order, not
 * inside the current call.
 */
package app.dispatch2

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.os.Process
import android.util.Log
import androidx.room.util.performBlocking
import app.ads.Strings
import app.capability.NLPManager
import app.config2.SlideWidgetLoader
import app.delegate.FinderAppDelegate
import app.dependency.DorbeToManager
import app.download.DispatchTask
import app.download.DownloadRegistry
import app.download.DownloadTaskInfo
import app.download.ValvaLorManager
import coroutines.ValvaLorManager as ValvaLorCore
import app.util4.Logger2
import app.pelvanor.PelvaNorManager
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.DaoQueryAction
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ToggleViewHolder
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.QuickControlViewHolder
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.globalminusscreen.BaseApplication
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.core.view.AssistantAiContentView
import com.mi.globalminusscreen.core.view.AssistantBaseView
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import com.mi.globalminusscreen.gdpr.GDPRSettingFrag
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.gdpr.PrivacyLayout
import com.mi.globalminusscreen.gdpr.SettingsObserver
import com.mi.globalminusscreen.homepage.cell.view.ActionConsumer
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.valvalor.database.FragmentDao_Impl
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase_Impl
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.mi.globalminusscreen.valvalor.service.COMMAND
import com.mi.globalminusscreen.valvalor.service.DownloadService
import com.mi.globalminusscreen.valvalor.service.ForegroundService
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 动作任务
 * @param actionCode Action码。
 */
class ActionTask(
    val actionCode: Int
): Runnable {
    /**
     * One runnable serves many unrelated actions chosen by actionCode. Codes 0 to 28 but 7, 8, 13
     * and 14 have their own branches. Any other code, negatives included, falls to the else branch
     * and reloads picker data.
     */
    override fun run() {
        when (actionCode) {

            0 -> { Logger2.info("DisasterCatchComponent", "默认容灾修复完成") }
            1 -> {
                MethodRecorder.i(3538)
                val application = PAApplication.instance
                val appWidgetManager = AppWidgetManager.getInstance(application)
                val componentName = ComponentName(application, DorbeToWidgetProvider::class.java)

                // 获取系统中所有已部署该Provider的实例ID列表
                val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

                // The null check also covers a null result from the widget manager. The early
                // return still closes the 3538 recorder pair, so entry and exit stay matched on
                // both paths.
                if (appWidgetIds == null || appWidgetIds.isEmpty()) {
                    // 该 Provider 当前没有被用户放置在屏幕上
                    MethodRecorder.o(3538)
                    return
                }

                // 遍历所有正在显示的 Widget
                for (id in appWidgetIds) {
                    // Only widgets whose countdown text equals the literal "Launcher" are
                    // restarted, and a null text never matches. For example, ids [4, 9] where only
                    // 9 holds "Launcher" restart widget 9 alone.
                    if (DorbeToManager.getCountdownText(id) == "Launcher") {
                        DorbeToManager.startCountdown(id)
                    }
                }
                MethodRecorder.o(3538)
            }

            // Code 2 has an empty branch, so running it has no effect.
            2 -> {
            }
            3 -> {
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled")
            }
            4 -> {
                // This first log is gated by Strings.isRecordingEnabled(9090, 2), not by
                // Logger2.isDebugEnabled. Any exception thrown while logging is printed and
                // swallowed, so it cannot stop the resume loop below.
                if (Strings.isRecordingEnabled(9090, 2)) {
                    try {
                        Logger2.debug("Download1TaskDispatchHandler", "onNetworkChanged")
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // Every registered download task is resumed by its download id, with no filter on
                // task state in this loop. An empty registry resumes nothing.
                val mKeyIterator: Iterator<DownloadTaskInfo> = DownloadRegistry.taskMap.values.iterator()
                while (mKeyIterator.hasNext()) {
                    val task: DownloadTaskInfo = mKeyIterator.next()
                    MethodRecorder.i(2)
                    if (Logger2.isDebugEnabled()) {
                        try {
                            Logger2.debug("Download1TaskDispatchHandler", "onNetworkChanged resume " + task.title)
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    MethodRecorder.o(2)
                    MethodRecorder.i(18012)
                    val downloadId = task.downloadId
                    MethodRecorder.o(18012)
                    ValvaLorCore.resumeTask(downloadId)
                }
                MethodRecorder.o(9090)
            }
            // Handles a network change in three steps. It sends a NETWORK_CHANGED command to the
            // download service, stores the current connectivity, and schedules resume work only
            // when connected.
            5 -> {
                MethodRecorder.i(9111)
                MethodRecorder.i(9021)
                MethodRecorder.i(1357)
                Logger2.debug("ValvaLor", "handleNetworkChange")
                val context = ValvaLorCore.context
                ValvaLorCore.prepareService()
                val intent = Intent(context, DownloadService::class.java)
                intent.putExtra("command_type", COMMAND.NETWORK_CHANGED.value)
                // The value is read and discarded; this line has no other effect here.
                ForegroundService.running
                // The context is nullable here. When it is null no command is sent, but the
                // connectivity check below still runs.
                context?.startService(intent)
                MethodRecorder.o(1357)
                // showSpeed serves as the connected flag and is overwritten with the base
                // application's connectivity on every call.
                ValvaLorManager.showSpeed = app.utils.CommonUtils.isNetworkConnected(BaseApplication.getInstance())
                MethodRecorder.i(2)
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("ValvaLorManager", "onNetworkChanged isNetConnected: " + ValvaLorManager.showSpeed)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                    }
                }
                MethodRecorder.o(2)
                // Work is queued only when connected and a dispatch handler exists. ActionTask(4)
                // goes first and resumes every registered download, then
                // DispatchTask(dispatchHandler, 1). Both run on the handler's thread in that
                // order. With no connection or no handler, nothing is queued.
                if (ValvaLorManager.showSpeed) {
                    val dispatchHandler = ValvaLorManager.dispatchHandler
                    if (dispatchHandler != null) {
                        MethodRecorder.i(9082)
                        dispatchHandler.post(ActionTask(4))
                        MethodRecorder.i(9081)
                        dispatchHandler.post(DispatchTask(dispatchHandler, 1))
                        MethodRecorder.o(9081)
                        MethodRecorder.o(9082)
                    }
                }
                MethodRecorder.o(9021)
                MethodRecorder.o(9111)
            }
            // Runs blocking Room steps in a fixed order on the super-task and fragment databases,
            // then restores the waiting queue.
            6 -> {
                MethodRecorder.i(1381)
                try {
                    val taskDao = ValvaLorCore.superTaskDao
                    MethodRecorder.i(1526)
                    // The flags (false, true) ask for a writable connection inside a transaction.
                    // taskDao.first is cast to the concrete database, so any other type throws
                    // ClassCastException and lands in the catch below.
                    performBlocking(taskDao.first as ValvaLorDatabase_Impl, false, true, SwitchDispatcher(9))
                    MethodRecorder.o(1526)
                    val fragmentDao = ValvaLorCore.fragmentDao
                    MethodRecorder.i(1504)
                    // Same writable, transactional pattern on the fragment database, reached
                    // through the DAO's database property. A DAO that is not FragmentDao_Impl also
                    // fails the cast.
                    performBlocking((fragmentDao as FragmentDao_Impl).database as ValvaLorDatabase_Impl, false, true, SwitchDispatcher(6))
                    MethodRecorder.o(1504)
                    val waitTaskDao = ValvaLorCore.superTaskDao
                    MethodRecorder.i(1523)
                    // The flags (true, false) make this a read-only call outside a transaction
                    // that returns the waiting super tasks. At runtime the cast checks only that
                    // the result is a List, not the type of its elements.
                    val waitTasks = performBlocking(
                        waitTaskDao.first as ValvaLorDatabase_Impl, true, false,
                        SwitchDispatcher(waitTaskDao, 10)
                    ) as List<SuperTask>
                    MethodRecorder.o(1523)
                    // Each waiting task gets its own write transaction through
                    // DaoQueryAction(taskId, 15). A failure partway leaves earlier tasks already
                    // committed. An empty list goes straight to restoreWaitingTasks.
                    for (itemBean in waitTasks) {
                        val itemDao = ValvaLorCore.superTaskDao
                        val taskId = itemBean.taskId
                        MethodRecorder.i(1527)
                        performBlocking(itemDao.first as ValvaLorDatabase_Impl, false, true, DaoQueryAction(taskId, 15))
                        MethodRecorder.o(1527)
                    }
                    // Called only after every per-task update has completed. The resulting queue
                    // size is only logged.
                    ValvaLorCore.restoreWaitingTasks()
                    MethodRecorder.i(1168)
                    val waitingTaskQueue = DownloadService.waitingQueue
                    MethodRecorder.o(1168)
                    Logger2.debug("ValvaLor", "DownloadService.waitingTaskQueue:" + waitingTaskQueue.size)
                } catch (e: Exception) {
                    // An exception at any step skips all the steps after it. Its message is
                    // logged and it is thrown on, so the transaction rolls back and init, left
                    // uninitialized, starts over on its next call.
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.D("ValvaLor init exception = ", e.message, "ValvaLor")
                    MethodRecorder.o(1381)
                    throw e
                }
                MethodRecorder.o(1381)
            }
            9 -> {
                NLPManager.INSTANCE.init(FinderAppDelegate.application)
            }
            10 -> {
                ToggleViewHolder.NONE
            }
            11 -> {
                QuickControlViewHolder.DEFAULT_INDEX
            }
            12 -> {
                val context = FinderAppDelegate.application
                val pkg = SearchUtils.webSearchPackage

                // Needs both the application and a configured web-search package. If either is
                // null the action does nothing and any previously cached icon stays.
                if (context == null || pkg == null) return;

                val launcherApps = context.getSystemService(LauncherApps::class.java)
                val packageManager = context.applicationContext.packageManager
                val cachedIcon = try {
                    // Loads the icon for the current user profile. The !! throws
                    // NullPointerException if getSystemService returns null, and only
                    // NameNotFoundException is caught here.
                    launcherApps!!.getApplicationInfo(pkg, 0, Process.myUserHandle()).loadIcon(packageManager)
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package that is not installed leaves SearchUtils.cachedIcon unchanged.
                    return
                }
                SearchUtils.cachedIcon = cachedIcon
            }
            15 -> {
                AssistantAiContentView.runAfterCtaAction()
            }
            16 -> {
                PrivacyConsent.reportAgreeIds()
            }
            17 -> {
                MethodRecorder.i(12697)
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("FirebaseSlideWidgetUtil", "init")
                }
                SlideWidgetLoader.loadSlideWidgetList()
                MethodRecorder.o(12697)
            }
            18 -> {
                AssistantBaseView.runFirebaseConfigFetch()
            }
            19 -> {
                PelvaNorManager.refreshMorningNotification(PAApplication.instance)
            }
            20 -> {
                PelvaNorManager.refreshEveningNotification(PAApplication.instance)
            }
            21 -> {
                // Codes 21, 23, 24 and 25 all end in the same analytics initialization.
                AnalyticsTracker.getInstance().initAnalytics()
            }
            22 -> {
                // Codes 22 and 26 perform the same user-data clearing.
                PrivacyConsent.clearAppUserData()
            }
            23 -> {
                AnalyticsTracker.getInstance().initAnalytics()
            }
            24 -> {
                val successCount = GDPRSettingFrag.clickCount
                AnalyticsTracker.getInstance().initAnalytics()
            }
            25 -> {
                AnalyticsTracker.getInstance().initAnalytics()
            }
            26 -> {
                PrivacyConsent.clearAppUserData()
            }
            27 -> {
                // The value is read and not used; the branch's effect is the initIxnefen call.
                PrivacyLayout.DEFAULT_VALUE
                val application = PAApplication.instance
                application.initIxnefen()
            }
            28 -> {
                val isEnabled = SettingsObserver.isUploadLogEnabled(PAApplication.instance)
                MethodRecorder.i(14259)
                // trackingAllowed is set from the upload-log setting before initAnalytics is
                // called.
                AnalyticsTracker.trackingAllowed = isEnabled
                MethodRecorder.o(14259)
                AnalyticsTracker.getInstance().initAnalytics()
                MethodRecorder.i(14290)
                val adHocBuffer = AnalyticsTracker.pendingEvents
                // 仅在允许时处理缓存的事件，随后清空缓存
                if (isEnabled) adHocBuffer.forEach(ActionConsumer(5))
                // The buffer is cleared in both cases. Events held while the setting is off are
                // dropped, not kept for a later run.
                adHocBuffer.clear()
                MethodRecorder.o(14290)
            }
            else -> {
                PickerHomeActivity.DEFAULT_VALUE
                // The maps passed below are the manager's own fields, so the merge writes into its
                // live state.
                val dataManager = PickerDataManager.getInstance()
                MethodRecorder.i(17039)
                // Merges the local android widgets into the manager's id-keyed maps again, as the
                // cache path does (no package map).
                dataManager.fillAndroidWidgetMaps(dataManager.infosById, null, dataManager.widgetsByImplCode, dataManager.searchNamesByImplCode)
                MethodRecorder.o(17039)
            }
        }
    }
}
