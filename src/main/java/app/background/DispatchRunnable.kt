/*
 * Runs one of many unrelated jobs chosen by the integer taskId, casting target to the type that
 * job needs and acting on it when run() is called. The target and id are fixed at construction,
 * and each branch stands alone, covering health widget refresh, recommendation and game feed
 * loading, window frame measuring, stack tracking, attestation scheduling, memory reclaim, state
 * callbacks and view removal. A target of the wrong type throws ClassCastException inside the
 * matching branch. Many branches wrap their work in MethodRecorder.i and .o calls that carry the
 * same number.
 */
package app.background

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Rect
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Process
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RemoteViews
import app.picker4.WidgetUtils
import app.bridge.ListenerAdapter
import app.games.PelreDexCallback
import app.games.PelreDexRepository
import app.helper.DrasatiaSession
import app.helper.TaskRunnable
import app.memory.IdleManager
import app.memory.MemoryManager
import app.recommend2.AppRecommendManager
import app.recommendload.RecommendDataLoader
import app.recommendutils.RecommendUtils
import app.wrapper.ObjectHolder
import app.tracking.util.AbstractTrackingDecoder
import com.mi.globalminusscreen.homepage.stack.StackHostView
import app.statemonitor.StateMonitor
import app.task.MaintenanceTask
import app.util4.Logger2
import app.util4.BlockingTask
import app.util4.TaskExecutor
import app.utils.CommonUtils
import app.viewcontainer.ViewContainer
import app.dispatch5.CallbackHolder
import app.dispatch5.ColdLaunchBaseHelper
import app.dispatch5.HelperConsumer
import app.landavex.StackEditMenuItem
import app.landavex.StackRemoveMenuItem
import app.windowframe.WindowFrameHelper
import com.mi.selletec.ui.globalsearch.common.BaseActivity
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.database.repository.StackLocalCacheRepository
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.homepage.stack.StackLoopView
import com.mi.globalminusscreen.service.health.HealthWidgetProvider
import com.mi.globalminusscreen.service.health.StepInfoItem
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.pelredex.data.PelreDexInfo
import com.mi.globalminusscreen.service.top.apprecommend.module.InnerDspSiteItem
import com.mi.globalminusscreen.service.track.ExpIdTrackRunnable
import com.mi.globalminusscreen.valvalor.database.MemoryReclaimTask
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.ViewTarget
import network.HttpUtils
import network.NewsfeedConfig
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

/**
 * 按任务编号在目标对象上执行对应操作的 Runnable。
 */
class DispatchRunnable(@JvmField val target: Any?, @JvmField val taskId: Int) : Runnable {
    /**
     * Ids 4, 6, 8, 11 to 16 and 24, and any negative or unlisted id, fall to the else branch, so
     * for those the target must be a ViewContainer.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                val provider = target as HealthWidgetProvider
                StepsUpdateHelper.logDebug("Widget-Health updateViewVisibilityAndSetClick")
                // One RemoteViews is filled with the step data once and shared by every widget id.
                // The loop only adds click bindings to it per id before the single batch update.
                val views = RemoteViews(PAApplication.instance.packageName, R.layout.pa_app_widget_health)
                provider.updateStepViews(views, provider.mStepInfo, provider.mStepGoal)
                val appWidgetManager = AppWidgetManager.getInstance(provider.mContext)
                val appWidgetIds = WidgetUtils.getExistAppWidgetIds(
                    appWidgetManager,
                    ComponentName(provider.mContext, HealthWidgetProvider::class.java)
                )
                for (appWidgetId in appWidgetIds) {
                    provider.bindClickActions(appWidgetId, provider.mContext, views)
                }
                appWidgetManager.updateAppWidget(appWidgetIds, views)
            }
            1 -> {
                val notifier = target as ResponseHandler
                // The step goal is queried once before the loop, so every listener receives the
                // same snapshot.
                notifier.context = StepsUpdateHelper.queryStepGoal()
                // Iterating the values of a ConcurrentHashMap does not throw if listeners are
                // added or removed while the loop runs.
                for (listener in (notifier.callback as ConcurrentHashMap<*, *>).values) {
                    (listener as StepInfoItem.StepInfoListener)
                        .onStepGoalChanged(notifier.context as androidx.viewpager2.widget.IntHolder)
                }
            }
            2 -> {
                val manager = target as AppRecommendManager
                val currentTimeMillis = System.currentTimeMillis()
                MethodRecorder.i(14832)
                // The same currentTimeMillis value is set on the manager and persisted under
                // app_recommend_load_data_timestamp, so the two timestamps agree.
                manager.lastDataLoadTime = currentTimeMillis
                RecommendUtils.getInstance(manager.context)
                MethodRecorder.i(14853)
                com.bumptech.glide.PrefHelpers.putLong("app_recommend_load_data_timestamp", currentTimeMillis)
                MethodRecorder.o(14853)
                MethodRecorder.o(14832)
                val context = manager.context
                MethodRecorder.i(14738)
                // This is double-checked lazy creation of the shared loader. The unlocked check
                // skips the lock once an instance exists, and the second check under the class
                // lock stops two threads from each creating one. The loader keeps the application
                // context, not the caller's context.
                if (RecommendDataLoader.instance == null) {
                    try {
                        synchronized(RecommendDataLoader::class.java) {
                            if (RecommendDataLoader.instance == null) {
                                val loader = RecommendDataLoader(0, false)
                                loader.context = context.applicationContext
                                RecommendDataLoader.instance = loader
                            }
                        }
                    } catch (e: Throwable) {
                        // The recorder bracket is closed before rethrowing, so the i/o pair stays
                        // balanced when creation fails.
                        MethodRecorder.o(14738)
                        throw e
                    }
                }
                MethodRecorder.o(14738)
                MethodRecorder.i(14739)
                MethodRecorder.i(14809)
                Logger2.error("AppRecommendItem", "onFail: EMPTY_ERROR")
                val recommendUtils = RecommendUtils.getInstance(manager.context)
                // The list is created empty and nothing is added to it, so the tracking task
                // receives zero items and the else branch below runs.
                val list = ArrayList<InnerDspSiteItem>()
                MethodRecorder.i(14849)
                Logger2.debug("RecommendUtils", "setInnerDspSitesItemList : " + list.size)
                MethodRecorder.i(14850)
                TaskExecutor.execute(ExpIdTrackRunnable(list, 2))
                MethodRecorder.o(14850)
                val innerDspSites = recommendUtils.innerDspSites
                // The old sites are cleared and the index is reset to 0 before any new items are
                // added, so innerDspIndex never points past the new contents. With an empty list,
                // the sites stay empty.
                innerDspSites.clear()
                recommendUtils.innerDspIndex = 0
                if (!list.isEmpty()) {
                    innerDspSites.addAll(list)
                    if (Logger2.isDebugEnabled()) {
                        for (item in list) {
                            Logger2.debug("RecommendUtils", "InnerDsp: " + item.name + ", Link: " + item.link)
                        }
                    }
                    MethodRecorder.o(14849)
                } else {
                    Logger2.debug("RecommendUtils", "InnerDsp is empty")
                    MethodRecorder.o(14849)
                }
                // Listeners are notified only after the site list has been replaced, so they see
                // the new contents.
                manager.notifyCallback()
                MethodRecorder.o(14809)
                val gamesUtil = PelreDexRepository.getInstance()
                MethodRecorder.i(12545)
                val appContext = gamesUtil.app
                val callback = PelreDexCallback(gamesUtil)
                MethodRecorder.i(12542)
                // These are the query parameters for the game feed request. The same timestamp
                // string is sent as timestamp and used to build client_info, and client_info is
                // only added when no privacy flow is pending.
                val params = HashMap<String, String?>()
                try {
                    params["action"] = "slid"
                    params["doctime"] = "0"
                    params["count"] = "10"
                    params["channel"] = "ixbeno_games"
                    val timestamp = System.currentTimeMillis()
                    params["timestamp"] = timestamp.toString()
                    params["version_code"] = 20260722.toString()
                    params["version_name"] = "13.73.0"
                    params["server_code"] = "100"
                    params["type"] = AppUtils.getDeviceType()
                    params["miui_version"] = AppUtils.getMiuiVersion()
                    params["device"] = Build.DEVICE
                    params["r"] = "GLOBAL"
                    params["l"] = "en"
                    params["pkg"] = appContext.packageName
                    params["network"] = CommonUtils.getNetworkType(appContext)
                    if (!PrivacyConsent.needsPrivacyFlow()) {
                        EncryptUtils.getInstance(appContext)
                        params["client_info"] = EncryptUtils.getClientInfo(appContext, timestamp.toString())
                    }
                    params["dc"] = Build.PRODUCT
                    params["dm"] = com.bumptech.glide.BaseRequestCallback.getSystemProperty("ro.product.mod_device")
                    // The request runs asynchronously and its parsed PelreDexInfo.DataBean result
                    // goes to PelreDexCallback. Only exceptions thrown while building or starting
                    // the request are caught, so the recorder brackets below still close.
                    HttpUtils.getAsync(
                        NewsfeedConfig.newsfeedBaseUrl + "/newsfeed/doc/v1/game",
                        params,
                        "",
                        PelreDexInfo.DataBean::class.java,
                        callback
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                MethodRecorder.o(12542)
                MethodRecorder.o(12545)
                MethodRecorder.o(14739)
            }
            3 -> {
                MethodRecorder.i(5204)
                val rect = Rect()
                val helper = target as WindowFrameHelper
                // With no view attached, rect stays at its zero defaults and visibleTop becomes 0.
                val view = helper.view as View?
                view?.getWindowVisibleDisplayFrame(rect)
                helper.visibleTop = rect.top
                MethodRecorder.o(5204)
            }
            5 -> {
                MethodRecorder.i(8896)
                val loopView = target as StackLoopView
                // The guard skips empty views. With 3 children, child index 2, the last one, is
                // made fully opaque.
                if (loopView.childCount > 0) {
                    loopView.getChildAt(loopView.childCount - 1).alpha = 1.0f
                }
                MethodRecorder.o(8896)
            }
            7 -> {
                val cache = target as ObjectHolder
                // Each cached pair is copied into the holder's map keyed by its first value. A
                // repeated key overwrites the list stored earlier.
                for (pair in StackLocalCacheRepository.getInstance(PAApplication.instance)
                    .getAllLocalRecordCache()) {
                    (cache.target as HashMap<Int, List<Any>>).put(pair.first as Int, pair.second as List<Any>)
                }
            }
            9 -> {
                val attestationClient = target as DrasatiaAttestationClient
                // The session is held weakly, so get() returns null once it has been collected.
                val session = (attestationClient.fourth as WeakReference<*>).get() as DrasatiaSession?
                if (session == null || !session.active) {
                    // The client is shut down whenever the session is missing or inactive, and the
                    // log lines below then record which case applied.
                    attestationClient.shutdown()
                }
                if (session == null) {
                    Log.d("DrasatiaServerInterface", "Task skipped: session is null")
                } else if (!session.active) {
                    Log.d("DrasatiaServerInterface", "Task skipped: session inactive")
                } else {
                    try {
                        Log.d("DrasatiaServerInterface", "begin schedule attestation task")
                        val sessionId = session.sessionId
                        val sessionCallback = ListenerAdapter(session, 19)
                        // Attestation runs off the calling thread on a cached pool made for this
                        // call. The session id and a ListenerAdapter wrapping the session are
                        // passed to TaskRunnable.
                        CompletableFuture.runAsync(
                            TaskRunnable(attestationClient, 0, sessionId, sessionCallback),
                            Executors.newCachedThreadPool()
                        )
                    } catch (e: Exception) {
                        Log.e("DrasatiaServerInterface", "Task interrupted", e)
                        // The interrupt flag is set again after logging, so callers further up can
                        // still see the interruption.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            10 -> ViewTarget.a(target as ViewTarget)
            17 -> (target as AnimatedVectorDrawable).stop()
            18 -> {
                val message = target as Message
                // This branch always throws, reporting the what value of the unhandled message.
                throw AssertionError("Unknown handler message received: " + message.what)
            }
            19 -> {
                MethodRecorder.i(8918)
                val itemInfo = (target as StackHostView).getItemInfo() as StackItemInfo
                MethodRecorder.i(17398)
                val bundle = Bundle()
                // The stack item's details go into the bundle, which is logged first. The event
                // itself is sent only when no privacy flow is pending; otherwise the branch just
                // logs and returns.
                AbstractTrackingDecoder.putStackInfo(bundle, itemInfo)
                Logger2.debug(
                    "StackTracker",
                    "trackStackWidgetShortcutExpose: bundle$bundle"
                )
                MethodRecorder.i(14145)
                if (PrivacyConsent.needsPrivacyFlow()) {
                    Logger2.debug(
                        "CommonTracker",
                        "trackWidgetShortcutExpose return "
                    )
                    MethodRecorder.o(14145)
                } else {
                    app.util.AppUtils.trackEvent(14145, "stack_widget_shortcut_expose", bundle)
                }
                MethodRecorder.o(17398)
                MethodRecorder.o(8918)
            }
            20 -> {
                MethodRecorder.i(8925)
                val hostView = (target as StackEditMenuItem).stackHostView
                // If stackHostView is null, the null result is cast to the non-null StackItemInfo
                // and throws, so a host view must be set.
                AbstractTrackingDecoder.trackStackWidgetShortcutClick(hostView?.getItemInfo() as StackItemInfo, "edit_widget")
                MethodRecorder.o(8925)
            }
            21 -> {
                MethodRecorder.i(8911)
                val hostView = (target as StackRemoveMenuItem).stackHostView
                // This matches the edit branch, but tracks the click as remove_widget.
                AbstractTrackingDecoder.trackStackWidgetShortcutClick(hostView?.getItemInfo() as StackItemInfo, "remove_widget")
                MethodRecorder.o(8911)
            }
            // Nothing to run here; only the target's type is checked.
            22 -> target as BaseActivity
            23 -> {
                val remover = target as ColdLaunchBaseHelper
                // The !! throws NullPointerException when the config returns no widget list.
                val allWidgets = remover.config.getAllWidgets()!!
                Logger2.debug(remover.name, "removeInvalidWidgets " + allWidgets.size)
                // The invalid-widget query (CallbackHolder) runs first. HelperConsumer 2 is chained
                // to run after it and hands the result to the controller's loadWidgets, which removes them.
                BlockingTask.wrap(CallbackHolder(remover, allWidgets)).execute(HelperConsumer(remover, 2))
            }
            25 -> {
                val idleManager = target as IdleManager
                Logger2.info("IDLE-Manager", "ReclaimMemory")
                // The idle state is set to 3 before the process kills itself. killProcess on its
                // own pid ends the process, so nothing after it runs.
                idleManager.setState(3)
                Process.killProcess(Process.myPid())
            }
            26 -> (target as MemoryManager).reloadPriorityIfNeeded()
            27 -> {
                val reclaimTask = target as MemoryReclaimTask
                val threadRef = reclaimTask.threadRef as AtomicReference<Thread?>
                threadRef.set(Thread.currentThread())
                val thread = threadRef.get()
                if (thread != null) {
                    Logger2.info("MemoryManager", "scheduled in thread " + thread.id)
                }
                MethodRecorder.i(10775)
                Logger2.warn("MemoryManager", "reclaim in thread " + Thread.currentThread().id)
                // The reclaim is skipped while the manager's reclaimPending flag is set (the minus screen is
                // open) or if this thread was interrupted. Thread.interrupted() also clears the interrupt flag.
                if (!(reclaimTask.memoryManager as MemoryManager).reclaimPending.get() && !Thread.interrupted()) {
                    Logger2.warn("MemoryManager", "reclaimMemory")
                    try {
                        // The branch waits 30000 ms (30 s) before posting MaintenanceTask 8. An
                        // interrupt during the wait is logged and the task is not posted.
                        Thread.sleep(30000L)
                        MethodRecorder.i(10770)
                        TaskExecutor.post(MaintenanceTask(8))
                        MethodRecorder.o(10770)
                    } catch (e: InterruptedException) {
                        Logger2.errorWithThrowable("MemoryManager", "reclaim", e)
                    }
                }
                // threadRef is reset in every normal path: after a skip, after an interrupted
                // sleep and after a completed reclaim.
                threadRef.set(null)
                MethodRecorder.o(10775)
            }
            28 -> {
                val monitor = target as StateMonitor
                val currentState = monitor.getCurrentState()
                val lastState = monitor.lastState
                // The callback always gets a value equal to the current state. The comparison only
                // decides whether lastState has to be updated first.
                if (lastState != currentState) {
                    monitor.lastState = currentState
                    monitor.callback?.invoke(currentState)
                } else {
                    monitor.callback?.invoke(lastState)
                }
            }
            else -> {
                val childView: View = (target as ViewContainer).view
                val parent = childView.parent
                // The view is detached only when its parent is a ViewGroup. A view with no parent
                // is left as it is.
                if (parent is ViewGroup) {
                    parent.removeView(childView)
                }
            }
        }
    }
}
