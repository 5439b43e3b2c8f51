/*
 * Shows a card of up to ten app shortcuts, ranked by how often apps were launched in the last
 * week, and keeps it current. updateCard reads usage stats, orders packages by launch count,
 * appends the default launches and hands them with the dock packages to
 * ShortCutsManager.addCandidates. The result goes to a worker thread for getLaunchItems, then back
 * to the main thread, where applyShortcutList stores it in mCurrentShortcutList and shows it.
 * updateStyle must run first, as it does from onFinishInflate, because later steps dereference
 * mShortCutsList with !!.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui

import android.app.usage.UsageStats
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.assistant.AssistStateManager
import app.assistant.ExposureListener
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper
import com.mi.globalminusscreen.utils.PackageInstallReceiver.OnPackageChangeListener
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util4.Logger2
import app.util4.TaskExecutor
import app.widget.AssistHolderController
import app.widget.LifecycleCallbacks
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hooks the card into the host's lifecycle, click and exposure callbacks. onClick, onLongClick,
 * onScrollStart, onScrollEnd, onStart and onStop only record events or do nothing, and onLongClick
 * returns false so the long click is not consumed.
 */
class ShortCutsCardAIView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleCallbacks,
    View.OnClickListener, View.OnLongClickListener, ExposureListener {
    /**
     * Registered with the local broadcast manager in onAttachedToWindow and removed in
     * onDetachedFromWindow. Any other action just closes the trace and returns.
     */
    private val mReloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardAIView\$1", "onReceive")
            MethodRecorder.i(14523)
            LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardAIView\$1", "onReceive")
            val action = intent.action
            Logger2.debug(TAG, "mReloadReceiver....$action")
            if (!TextUtils.equals(action, "miui.intent.action.MINUS_SCREEN_RELOAD_SHORTCUTS")) {
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardAIView\$1", "onReceive")
                MethodRecorder.o(14523)
            } else {
                val bundle = intent.extras!!
                // Only the isFromShortCutSetting extra decides the outcome. When it is true, each
                // nested branch calls reLoadShortCuts. When it is missing or false, nothing
                // reloads. The trace is closed either way.
                if (bundle.containsKey("isFromShortCutSetting") && bundle.getBoolean("isFromShortCutSetting", false)) {
                    if (bundle.containsKey("isFromAppSuggestSetting") && bundle.getBoolean("isFromAppSuggestSetting", false)) {
                        reLoadShortCuts()
                    } else if (bundle.containsKey("isFromQuickAppSetting") && bundle.getBoolean("isFromQuickAppSetting")) {
                        reLoadShortCuts()
                    } else if (bundle.containsKey("isFromShortCutCloudControl") && bundle.getBoolean("isFromShortCutCloudControl", false)) {
                        reLoadShortCuts()
                    } else {
                        reLoadShortCuts()
                    }
                }
                LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/service/top/shortcuts/ui/ShortCutsCardAIView\$1", "onReceive")
                MethodRecorder.o(14523)
            }
        }
    }

    /**
     * Kept from the constructor and used for the receiver registration, for the lines view, and
     * for ShortCutsManager in filterShortcuts.
     */
    private val mContext: Context

    /**
     * Null until updateStyle runs. The !! uses in onNightModeChanged, trackShortCutsShow and
     * applyShortcutList rely on that having happened.
     */
    private var mShortCutsList: ShortcutsContentView? = null

    /**
     * Created on the first updateStyle and reused on later calls, so the same view instance
     * survives a restyle.
     */
    private var mShortCutsCardLinesView: ShortCutsCardLinesView? = null

    // 上次有效的数据
    private val mCurrentShortcutList: CopyOnWriteArrayList<FunctionLaunch> = CopyOnWriteArrayList()

    // 上次记录的系统夜间模式
    private var mLastNightMode: Int

    // onResume()时是否需要刷新view
    private var mUpdateCardOnResume = false

    /**
     * A change to any package rebuilds the whole card through updateCard. The listener is added in
     * onAttachedToWindow and removed on detach and in onDestroy.
     */
    private val onPackageChageListener: OnPackageChangeListener = OnPackageChangeListener { _, packageName, _, _ ->
        Logger2.info(TAG, "onAppChanged $packageName")
        updateCard()
    }

    init {
        mContext = context
        // Masking keeps only the night bits of uiMode, so other uiMode changes never look like a
        // theme switch.
        mLastNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    private fun initShrinkLayout() {
        MethodRecorder.i(14532)
        updateStyle()
        MethodRecorder.o(14532)
    }

    private fun initView() {
        MethodRecorder.i(14531)
        initShrinkLayout()
        MethodRecorder.o(14531)
    }

    /**
     * 夜间模式和白天模式切换时，通知列表
     */
    private fun onNightModeChanged() {
        MethodRecorder.i(14546)
        if (null != getContext()) {
            // Delegates to the list view so it can restyle itself. No data is reloaded here.
            mShortCutsList!!.onNightModeChanged()
        }
        MethodRecorder.o(14546)
    }

    private fun reLoadShortCuts() {
        MethodRecorder.i(14527)
        updateCard()
        MethodRecorder.o(14527)
    }

    private fun refreshShortcuts(userList: List<FunctionLaunch>) {
        MethodRecorder.i(14538)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG, "refreshShortcuts ,size = " + userList.size + " ,userList = " + userList)
        }
        // getLaunchItems runs off the main thread, and filterShortcuts posts the view update back.
        // 10 is the number of entries the card needs.
        TaskExecutor.runOnWorkerThread { filterShortcuts(this, userList, 10) }
        MethodRecorder.o(14538)
    }

    private fun trackShortCutsShow() {
        MethodRecorder.i(14540)
        AssistStateManager.setUp()
        // Show tracking happens only when the assistant state reports isInEvroVan. Otherwise
        // nothing is tracked.
        if (!AssistStateManager.getInstance().isInEvroVan()) {
            Logger2.debug(TAG, "trackShortCutsShow not in evroVan!")
            MethodRecorder.o(14540)
            return
        }
        mShortCutsList!!.trackShortCutsShow()
        mShortCutsList!!.trackShortCutsElementsShow()
        MethodRecorder.o(14540)
    }

    private fun updateStyle() {
        MethodRecorder.i(14539)
        val shortCutsContainer: FrameLayout = findViewById<View>(R.id.id_shortcuts_content_container) as FrameLayout
        // Clearing first detaches the reused lines view from this container, so addView below does
        // not fail on a child that already has a parent.
        shortCutsContainer.removeAllViews()
        if (null == mShortCutsCardLinesView) {
            mShortCutsCardLinesView = ShortCutsCardLinesView(mContext, true)
        }
        mShortCutsList = mShortCutsCardLinesView
        val padding = resources.getDimensionPixelSize(R.dimen.shortcuts_view_padding_horizontal)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.shortcuts_view_padding_vertical_bottom)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // 显示图标，调整padding
        shortCutsContainer.setPadding(padding, 0, padding, paddingBottom)
        shortCutsContainer.addView(mShortCutsList as View, layoutParams)
        // Refills the view with the last list applyShortcutList stored, so a restyle shows the old
        // shortcuts at once. Before the first successful load this list is empty.
        val firstList = mCurrentShortcutList
        mShortCutsList!!.setData(firstList)
        MethodRecorder.o(14539)
    }

    public override fun onAttachedToWindow() {
        MethodRecorder.i(14528)
        super.onAttachedToWindow()
        Logger2.debug(TAG, "onAttachedToWindow..")
        com.mi.globalminusscreen.utils.PackageInstallReceiver.instance.addListener(onPackageChageListener)
        // Loads once on attach. After that, the receiver and the package listener trigger reloads
        // until detach.
        updateCard()
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReloadReceiver, IntentFilter("miui.intent.action.MINUS_SCREEN_RELOAD_SHORTCUTS"))
        MethodRecorder.o(14528)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(14542)
        MethodRecorder.o(14542)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        MethodRecorder.i(14545)
        super.onConfigurationChanged(newConfig)
        val nightMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only a change between night values, for example UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES,
        // restyles the list. Repeated configuration changes with the same night bits do nothing.
        if (mLastNightMode != nightMode) {
            mLastNightMode = nightMode
            onNightModeChanged()
        }
        MethodRecorder.o(14545)
    }

    public override fun onDestroy() {
        com.mi.globalminusscreen.utils.PackageInstallReceiver.instance.removeListener(onPackageChageListener)
    }
    public override fun onDetachedFromWindow() {
        MethodRecorder.i(14529)
        super.onDetachedFromWindow()
        Logger2.debug(TAG, "onDetachedFromWindow..")
        // Undoes both registrations from onAttachedToWindow, so a detached card gets no reload
        // broadcasts or package callbacks.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReloadReceiver)
        com.mi.globalminusscreen.utils.PackageInstallReceiver.instance.removeListener(onPackageChageListener)
        MethodRecorder.o(14529)
    }

    public override fun onEnter() {
        MethodRecorder.i(14533)
        Logger2.debug(TAG, "onEnter.")
        // onEnter reloads unconditionally, so any pending resume refresh is cleared to avoid a
        // second load.
        mUpdateCardOnResume = false
        updateCard()
        if (mShortCutsList != null) mShortCutsList!!.onEnter()
        MethodRecorder.o(14533)
    }

    public override fun onFinishInflate() {
        MethodRecorder.i(14530)
        Logger2.info(TAG, "onFinishInflate")
        super.onFinishInflate()
        initView()
        MethodRecorder.o(14530)
    }

    override fun onInvalidExposure() {
        MethodRecorder.i(14544)
        MethodRecorder.o(14544)
    }

    public override fun onLeave() {
        MethodRecorder.i(14534)
        Logger2.debug(TAG, "onLeave.")
        ShortcutsCloudDataManager.getInstance().refreshCache()
        // Rebuilds the layout from the stored list after the cloud cache refresh. No usage data is
        // read here.
        updateStyle()
        if (mShortCutsList != null) mShortCutsList!!.onLeave()
        MethodRecorder.o(14534)
    }

    override fun onLongClick(v: View): Boolean {
        EventRecorder.recordViewClick(v, "onLongClick")
        MethodRecorder.i(14541)
        MethodRecorder.o(14541)
        return false
    }

    override fun onPause() {
        MethodRecorder.i(14536)
        // Marks the card stale. The next onResume reloads once and clears the mark.
        mUpdateCardOnResume = true
        MethodRecorder.o(14536)
    }

    override fun onResume() {
        MethodRecorder.i(14535)
        // Without a pause since the last onEnter or onResume, resuming does not reload.
        if (!mUpdateCardOnResume) {
            MethodRecorder.o(14535)
            return
        }
        mUpdateCardOnResume = false
        updateCard()
        MethodRecorder.o(14535)
    }

    fun onScrollEnd() {}
    public override fun onScrollStart() {}
    public override fun onStart() {}
    public override fun onStop() {}
    override fun onValidExposure() {
        MethodRecorder.i(14543)
        // A valid exposure leads to show tracking, while onInvalidExposure records nothing.
        trackShortCutsShow()
        MethodRecorder.o(14543)
    }

    /**
     * Runs synchronously up to refreshShortcuts, including the usage query and the reflection
     * calls, on whichever thread calls it.
     */
    fun updateCard() {
        MethodRecorder.i(14537)
        Logger2.info(TAG, "updateCard")
        val holderController = AssistHolderController.getInstance()
        MethodRecorder.i(10517)
        // The shared controller flag is set before any data is read, so it is true even when the
        // load later yields too few shortcuts.
        holderController.mHasLoadedShortcuts = true
        MethodRecorder.o(10517)
        MethodRecorder.i(5313)
        val recommendList = ArrayList<FunctionLaunch>()
        val currentTimeMillis = System.currentTimeMillis()
        // 最近 7 天内使用过的应用
        @Suppress("UNCHECKED_CAST")
        val recentUsedApps = com.bumptech.glide.PrefHelpers.queryUsageStats(PAApplication.instance, currentTimeMillis - 604800000L, currentTimeMillis) as List<UsageStats>
        // The query window is 604800000 ms, which is 7 × 24 × 3,600,000 ms before now.
        Logger2.debug("AssistantAiShortcutsCardUtils", "getRecentUsedApps list size: " + recentUsedApps.size)
        // Insertion-ordered. If the stats list holds the same package twice, the later count
        // overwrites the earlier one while the key keeps its first position.
        val launchCountMap = LinkedHashMap<String, Int>()
        for (stats in recentUsedApps) {
            try {
                val packageName = stats.packageName
                // 通过反射读取应用的启动次数
                val declaredMethod = stats.javaClass.getDeclaredMethod("getAppLaunchCount")
                val launchCount = declaredMethod.invoke(stats) as Int
                launchCountMap[packageName] = launchCount
                if (Logger2.isDebugEnabled()) {
                    Logger2.debug("AssistantAiShortcutsCardUtils", "iterator list mutableMap[pkg] = $packageName, launchCount = $launchCount")
                }
            } catch (e: Exception) {
                // A failure for one entry, such as a missing method or a non-Int result, only
                // drops that package. The loop carries on with the rest.
                Logger2.error("AssistantAiShortcutsCardUtils", "getUsageStats error:", e)
            }
        }
        // The order after sorting is the order of the recommended entries handed to
        // addCandidates.
        for (pair in launchCountMap.toList().sortedByDescending { it.second }) {
            val packageName = pair.first
            val count = pair.second
            if (Logger2.isDebugEnabled()) {
                Logger2.debug("AssistantAiShortcutsCardUtils", "pkg = $packageName, count = $count")
            }
            // Each recommended entry becomes a native launch tagged shortcuts_recommend. Example:
            // counts a=3, b=7, c=5 give b, c, a. sortedByDescending is stable, so equal counts
            // keep map order.
            val launch = FunctionLaunch(packageName)
            launch.setActionType("native")
            launch.setTrackDetail("shortcuts_recommend")
            recommendList.add(launch)
        }
        MethodRecorder.i(5314)
        ShortCutsHelper.getInstance()
        val application = PAApplication.instance
        val launcherDock = ShortCutsHelper.getDockPackages(application)
        Logger2.debug("AssistantAiShortcutsCardUtils", "launcherDock = $launcherDock")
        val rawList = ArrayList<FunctionLaunch>()
        val result = ArrayList<FunctionLaunch>()
        val removedList = ArrayList<Any>()
        // Recommendations go in first and the defaults after them, so addCandidates sees used apps
        // before fallbacks. removedList and the empty list are new on every call.
        rawList.addAll(recommendList)
        if (Logger2.isDebugEnabled()) {
            ShortCutsHelper.getInstance()
            MethodRecorder.i(14401)
            MethodRecorder.i(14547)
            // Read here only for the debug log. The list actually used is read again below.
            val defaultList = ShortCutsManager.defaultLaunches
            MethodRecorder.o(14547)
            MethodRecorder.o(14401)
            Logger2.debug("AssistantAiShortcutsCardUtils", "raShortCutsHelper.getInstance().defaultListList = $defaultList")
        }
        ShortCutsHelper.getInstance()
        MethodRecorder.i(14401)
        MethodRecorder.i(14547)
        val defaultList = ShortCutsManager.defaultLaunches
        MethodRecorder.o(14547)
        MethodRecorder.o(14401)
        rawList.addAll(defaultList)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("AssistantAiShortcutsCardUtils", "rawList.size = " + rawList.size + ", rawList = " + rawList)
        }
        // result starts empty, and whatever addCandidates leaves in it is what gets shown. The
        // last argument is the same 10 used for filtering and display.
        ShortCutsManager.getInstance(PAApplication.instance).addCandidates(result, rawList, removedList, launcherDock, ArrayList(), 10)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("AssistantAiShortcutsCardUtils", "filterShortcutsApp,result.size = " + result.size + ", result = " + result)
        }
        MethodRecorder.o(5314)
        MethodRecorder.o(5313)
        // The card does not change yet. It is updated later on the main thread, once the
        // worker-thread filtering finishes.
        refreshShortcuts(result)
        MethodRecorder.o(14537)
    }

    companion object {
        const val TAG = "ShortCutsCardAIView"

        internal fun applyShortcutList(view: ShortCutsCardAIView, list: List<FunctionLaunch>?, shortCutSize: Int) {
            // A null list, or one shorter than shortCutSize, leaves the stored list and the view
            // unchanged, so the card keeps its last valid data. With size 10, a list of 9 is
            // rejected.
            if (null == list || list.size < shortCutSize) {
                Logger2.debug(TAG, "shortcuts less than 9 error")
                return
            }
            // Only the first shortCutSize entries are kept. With 12 entries and size 10, indices 0
            // to 9 are shown.
            val firstList: MutableList<FunctionLaunch> = LinkedList(list.subList(0, shortCutSize)) // 读取前面条
            // The stored list is replaced with the same entries the view receives, so a later
            // updateStyle restores exactly what is shown.
            view.mCurrentShortcutList.clear()
            view.mCurrentShortcutList.addAll(firstList)
            view.mShortCutsList!!.setData(firstList)
            view.mShortCutsList!!.setIsAppSuggestOpen(true)
        }

        internal fun filterShortcuts(view: ShortCutsCardAIView, list: List<FunctionLaunch>, shortCutSize: Int) {
            // Runs on the worker thread started by refreshShortcuts. getLaunchItems receives the
            // size cap and the addCandidates result.
            val userList: MutableList<FunctionLaunch> = ShortCutsManager.getInstance(view.mContext).getLaunchItems(shortCutSize, list)
            // The stored list and the view are changed only on the main thread, so the result is
            // posted there.
            TaskExecutor.postOnMainThread {
                applyShortcutList(view, userList, shortCutSize)
            }
        }
    }
}
