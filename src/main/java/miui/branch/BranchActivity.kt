/*
 * Hosts the search screen. onCreate cleans a possibly broken launch intent and stops early when
 * LockChecker reports a lock; otherwise it inflates the BranchContainer, pads it for the system
 * bars, registers a HomeKeyReceiver and starts background preloading, settings databases and
 * switch-state analytics. onResume and onPause move the container between shown and hidden states,
 * refreshing theme colors, blur or wallpaper, permission-based prefs and the one-time quick link
 * guide. onStop and onNewIntent record timestamps and flags that the next resume or intent reads.
 * Back and DEL handling step the search bar out of its directed-type, result and folder states,
 * and onDestroy clears the receivers and static shared state.
 */
package miui.branch

import android.app.WallpaperManager
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import analytics.Analytics

import app.AppHolder

import app.capability.NLPManager

import branchtask.BranchRunnable
import branchtask.SharedState
import branchtask.WallpaperTask

import cache.ContentCache

import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager
import com.mi.selletec.strategy.utils.SelleTecUtils
import cache.ClassInstanceCache
import cache.GlobalSearchService
import com.mi.globalminusscreen.service.operation.OperationInsetsListener
import com.fenririx.play.sdk.UpdateRunnable

import config.SearchConfig

import guard.LockChecker

import java.util.LinkedHashMap

import locale.LocaleSyncTask

import miui.branch.aisearch.answers.AiDorreNexDialog
import miui.branch.imagesearch.ImageSearchCameraActivity
import miui.branch.searchpage.DirectedBranchSearchResultPage
import miui.branch.zeroPage.BranchMaskListAdapter
import miui.branch.zeroPage.QuickLinkClickListener
import miui.branch.zeroPage.QuickLinkGuide
import miui.branch.zeroPage.QuickLinkTouchListener
import miui.branch.zeroPage.appflow.AppFlowState
import miui.branch.zeroPage.apps.AppCategoryFolderView
import miui.branch.zeroPage.bean.BranchMaskListItem
import miui.branch.zeroPage.local.LocalAppsHolder
import miui.branch.zeroPage.local.LocalCache
import miui.branch.zeroPage.monitorcenter.viewholder.MonitorCenterHolder
import miui.branch.zeroPage.preset.PresetCache
import miui.branch.zeroPage.viewmodel.BranchMaskViewModel
import miui.browser.branch.R
import miui.common.BaseActivity
import miui.jsEngin.viewmodel.JsEngineViewModel
import miui.setting.settingdb.SettingDbManager
import com.dalrero.utils.SystemUtil
import miui.utils.DarkModeUtils
import miui.utils.LaunchTimer
import miui.utils.PrefsUtils
import miui.utils.ReceiverManager
import miui.utils.ThemeChangedHelper
import executor.AppExecutors
import miui.view.CleanView

import preload.IconPreloader

import receiver.HomeKeyReceiver

import scroll.BranchScrollRunnable

import searchkit.AiRetryCallback
import miui.branch.zeroPage.history.HistoryUtil

import folder.SystemPropertyReader

import app.platform.DeviceBuildInfo
import app.altefen.util.AlteFenUtils
import app.util4.Logger2
import app.common3.DimensionUtil

/**
 * Open for subclassing, yet every lifecycle override is final, so subclasses can add members but
 * cannot change this lifecycle flow. The mutable state below is exposed as plain JVM fields.
 */
open class BranchActivity : BaseActivity() {
    companion object {
        const val MODE_DEFAULT = 0

        @JvmStatic
        fun checkContactAndSmsPermissions(branchActivity: BranchActivity) {
            if (ContextCompat.checkSelfPermission(branchActivity.applicationContext, "android.permission.READ_CONTACTS") == 0) {
                PrefsUtils.getInstance().putBoolean("contact_is_open_or_not", true)
            }
            if (ContextCompat.checkSelfPermission(branchActivity.applicationContext, "android.permission.READ_SMS") == 0) {
                PrefsUtils.getInstance().putBoolean("sms_is_open_or_not", true)
            }
            branchActivity.showAiDorreNexIfNeeded()
        }
    }

    /**
     * Root view looked up in onCreate. It stays null when onCreate finishes early because of a
     * lock, which is why most callbacks test it before use.
     */
    @JvmField
    var container: BranchContainer? = null
    /**
     * Created in onResume only when the guide is due. onBackPressed dismisses it while its view is
     * still attached to a parent.
     */
    @JvmField
    var quickLinkGuide: QuickLinkGuide? = null
    /**
     * Created the first time the guide is shown and then reused on later calls.
     */
    @JvmField
    var aiAnswerDialog: AiDorreNexDialog? = null
    /**
     * Loaded once in onCreate. onResume calls refresh on it without a null check, so it must be
     * set before the first resume.
     */
    @JvmField
    var viewModel: JsEngineViewModel? = null
    /**
     * Dark mode as last applied. onResume compares it with the current mode to decide whether
     * colors and adapters must be redrawn.
     */
    @JvmField
    var lastDarkMode = false
    /**
     * Starts at -1, so the first resume on SDK 30 or lower sees a changed wallpaper id and starts
     * a WallpaperTask.
     */
    @JvmField
    var lastWallpaperId = -1
    /**
     * Set in onStop and cleared in onCreate and onNewIntent. The quick link guide is only
     * considered on a resume that directly follows a stop.
     */
    @JvmField
    var stopped = false
    /**
     * Copied from the launching intent's extra in onCreate. It is false when the extra is missing
     * or cannot be read.
     */
    @JvmField
    var needContactsAndSmsPermission = false
    /**
     * Lets onResume post the delayed BranchRunnable only once per activity instance.
     */
    @JvmField
    var firstResume = true
    /**
     * Stays null when onCreate finishes early on a lock, which the null-safe unregister in
     * onDestroy relies on.
     */
    private var homeKeyReceiver: HomeKeyReceiver? = null

    /**
     * Asks the container to redraw one second later and refreshes the shared DimensionUtil.metrics
     * from the default display, so code that measures with it sees the new size.
     */
    final override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        if (container != null) {
            container!!.postInvalidateDelayed(1000L)
        }
        val windowManager = getSystemService("window") as WindowManager
        windowManager.defaultDisplay.getMetrics(DimensionUtil.metrics)
    }

    /**
     * Order matters here. The intent is cleaned before super.onCreate, so the base class sees
     * readable extras or none. LockChecker runs before any view or receiver is set up, and
     * readThemeChanged runs before the layout is inflated.
     */
    final override fun onCreate(bundle: Bundle?) {
        var intentAsUser: Intent? = getIntent()
        if (intentAsUser != null) {
            val incoming: Intent = intentAsUser
            // Reading an extra forces the extras to unparcel, so broken extras are detected here
            try {
                incoming.getBooleanExtra("TriggerUnparcel", false)
            } catch (e: BadParcelableException) {
                Logger2.error("IntentUtils", "Invalid incoming intent.", e)
                intentAsUser = incoming.replaceExtras(null as Bundle?)
            } catch (e: RuntimeException) {
                if (e.cause !is ClassNotFoundException) {
                    throw e
                }
                Logger2.error("IntentUtils", "Invalid incoming intent.", e)
                intentAsUser = incoming.replaceExtras(null as Bundle?)
            }
        }
        // Installs the possibly stripped copy, so the later extra read in this method works on it.
        setIntent(intentAsUser)
        super.onCreate(bundle)
        // Launch start time, stored statically. It is recorded before the lock check, together
        // with the app preload and ReceiverManager init, so these also run when the activity
        // finishes at once.
        BranchMaskViewModel.startTime = System.currentTimeMillis()
        LocalAppsHolder.preload()
        ReceiverManager.getInstance().init(this)
        // A locked start finishes immediately. onDestroy repeats the lock check to skip the
        // teardown of state this method never built.
        if (LockChecker.isLocked(this)) {
            finish()
            return
        }
        // The global search service starts only once the guide page flag is false. A missing flag
        // counts as true, so a fresh install skips the start.
        if (!PrefsUtils.getInstance().getBoolean("need_show_guide_page", true)) {
            val globalSearchService = ClassInstanceCache.getInstance() as GlobalSearchService?
            globalSearchService?.start()
        }
        readThemeChanged()
        setContentView(R.layout.activity_branch)
        val inputUri = getIntent()
        var needPermission: Boolean
        // Read in its own try because even the cleaned intent may throw here; any failure gives
        // false.
        try {
            needPermission = inputUri.getBooleanExtra("is_need_permission_contacts_and_sms", false)
        } catch (exception: Throwable) {
            Log.e("IntentUtils", "getBooleanExtra failed on intent $inputUri")
            needPermission = false
        }
        needContactsAndSmsPermission = needPermission
        stopped = false
        firstResume = true
        container = this.findViewById(R.id.branch_container) as BranchContainer?
        val e2 = HomeKeyReceiver(this, 6)
        val intentFilter =
            IntentFilter("com.miui.fullscreen_state_change")
        this.registerReceiver(e2, intentFilter, 2)
        homeKeyReceiver = e2
        lastDarkMode = DarkModeUtils.isDarkMode()
        // Dropping the static instance first makes every creation go through ContentCache.init
        // again, with the application context rather than this activity. onNewIntent repeats the
        // same pair.
        ContentCache.instance = null
        ContentCache.init(AppHolder.instance.context)
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        // Bottom padding is the system navigation_bar_height dimension, but only when a navigation
        // bar is present and the resource exists; otherwise it is 0.
        var num = 0
        if (SystemUtil.hasNavigationBar(this)) {
            val identifier = this.resources.getIdentifier("navigation_bar_height",
                "dimen", "android")
            if (identifier > 0) {
                num = this.resources.getDimensionPixelSize(identifier)
            }
        }
        val b_ = container!!
        // Top padding is the system status_bar_height, or a fixed 60 px when that dimension is
        // missing. For example, such a device with no navigation bar gets padding (0, 60, 0, 0).
        val resources = Resources.getSystem()
        val identifier2 = resources.getIdentifier("status_bar_height", "dimen",
            "android")
        val i = if (identifier2 > 0) resources.getDimensionPixelSize(
            identifier2) else 60
        b_.setPadding(0, i, 0, num)
        container!!.viewTreeObserver.addOnPreDrawListener(
            androidx.transition.MultiPreDrawListener(this, 1))
        SelleTecUtils.init()
        VocabulayDbManager.INSTANCE.initDb(this.applicationContext)
        // The locale task gets the last stored locale language, which is empty when none was
        // stored, and runs on the IO executor.
        val str = PrefsUtils.getInstance().getString("last_locale_language", "")
        AppExecutors.ioExecutor.execute(LocaleSyncTask(str, 14))
        SettingDbManager.init(this.applicationContext)
        IconPreloader.instance.start(this.applicationContext)
        // set_item_switch_state is sent with state 1 or 0 and type 1, 2 or 3. Type 1 is search
        // suggestions and is sent only on global devices. Type 2 is search history, default on,
        // and is always sent. Type 3 is shortcuts, default off, and is sent only on non-global
        // devices.
        val hashMap = LinkedHashMap<String, Any>()
        if (DeviceBuildInfo.isGlobalDevice) {
            if (PrefsUtils.getInstance().isSearchSuggestionOn()) {
                hashMap["state"] = 1
            } else {
                hashMap["state"] = 0
            }
            hashMap["type"] = 1
            Analytics.trackParams("set_item_switch_state", hashMap)
        }
        val hashMap2 = LinkedHashMap<String, Any>()
        val d_ = PrefsUtils.getInstance()
        val prefKeyBooleanDefault = d_.getBoolean(
            "search_history_is_open_or_not", true)
        // Starts at 0 and is raised to 1 only by the shortcuts pref, so it ends up holding the
        // type 3 state.
        var i2 = 0
        if (prefKeyBooleanDefault) {
            hashMap2["state"] = 1
        } else {
            hashMap2["state"] = 0
        }
        hashMap2["type"] = 2
        Analytics.trackParams("set_item_switch_state", hashMap2)
        if (!DeviceBuildInfo.isGlobalDevice) {
            val hashMap3 = LinkedHashMap<String, Any>()
            if (PrefsUtils.getInstance().getBoolean(
                    "shortcuts_is_open_or_ont", false)) {
                i2 = 1
            }
            hashMap3["state"] = i2
            hashMap3["type"] = 3
            Analytics.trackParams("set_item_switch_state", hashMap3)
        }
        // The NLP preload for the supported scope is requested here and again on every new intent.
        val newManager = NLPManager.INSTANCE
        newManager.preload(newManager.supportScope)
        val decorView = this.window.decorView
        val c_ = OperationInsetsListener(4)
        ViewCompat.setOnApplyWindowInsetsListener(decorView, c_)
        // BranchRunnable with argument 0 runs on the IO executor here and on each new intent. The
        // one with argument 1 is posted from the first resume.
        val lazyHandler = BranchRunnable(this, 0)
        AppExecutors.ioExecutor.execute(lazyHandler)
        viewModel = ViewModelProvider(this).get(
            JsEngineViewModel::class.java)
        viewModel!!.load()
    }

    // Reads the hidden theme fields of the configuration to detect icon theme changes
    private fun readThemeChanged() {
        // Works through reflection: it reads Configuration.extraConfig, then that object's
        // themeChangedFlags and themeChanged fields. A new theme UUID is issued only when the
        // flags report an icon change and the themeChanged value differs from the stored one. For
        // example, an icon change with themeChanged 5 after a stored 4 creates a UUID and stores
        // 5, and a repeat call with 5 does nothing.
        try {
            val any: Any? = try {
                val configuration = resources.configuration
                val declaredField =
                    configuration.javaClass.getDeclaredField("extraConfig")
                declaredField.isAccessible = true
                declaredField.get(configuration)
            } catch (th: Throwable) {
                Logger2.error("ThemeChangedHelper", "getThemeConfig", th)
                null
            }
            if (any == null) {
                return
            }
            val declaredField2 =
                any.javaClass.getDeclaredField("themeChangedFlags")
            declaredField2.isAccessible = true
            val flag = ThemeChangedHelper.isIconChanged(
                declaredField2[any] as Long?
            )
            val declaredField3 =
                any.javaClass.getDeclaredField("themeChanged")
            declaredField3.isAccessible = true
            // A missing field or a failed cast throws here, and the outer catches only log it. The
            // stored UUID and previous value then stay as they were.
            val i = declaredField3[any] as Int
            Logger2.debug(
                "ThemeChangedHelper",
                "acqurireThemeChanged isIconChanged = " + flag + " themeChanged = " + i +
                    " mPrevThemeChanged = " + ThemeChangedHelper.prevThemeChanged,
            )
            if (flag && i != ThemeChangedHelper.prevThemeChanged) {
                ThemeChangedHelper.themeUUID = ThemeChangedHelper.newThemeUUID()
                ThemeChangedHelper.prevThemeChanged = i
            }
            Logger2.debug(
                "ThemeChangedHelper",
                "acqurireThemeChanged themeUUID = " + ThemeChangedHelper.themeUUID,
            )
        } catch (e2: java.lang.Exception) {
            Logger2.error(
                "ThemeChangedHelper",
                "acqurireThemeChanged",
                e2,
            )
        } catch (er: Error) {
            Logger2.error(
                "ThemeChangedHelper",
                "acqurireThemeChanged",
                er,
            )
        }
    }

    /**
     * The home key receiver is released before the lock check. The rest of the teardown runs only
     * when the app is not locked.
     */
    final override fun onDestroy() {
        super.onDestroy()
        homeKeyReceiver?.let { unregisterReceiver(it) }
        homeKeyReceiver = null
        if (LockChecker.isLocked(this)) {
            return
        }
        if (container != null) {
            // Detaches the search result page's data observer from its adapter.
            val i = container!!.searchResultPage
            if (i != null) {
                i.adapter.unregisterAdapterDataObserver(i.dataObserver)
            }
        }
        // ReceiverManager is a shared singleton. Its listener and observer lists are emptied, and
        // when either registered flag is set, both receivers are unregistered from the application
        // context. An unregister that throws is ignored, so the second one is still tried.
        val n_ = ReceiverManager.getInstance()
        n_.listeners.clear()
        n_.observers.clear()
        if (n_.firstRegistered || n_.secondRegistered) {
            val b1 = AppHolder.instance
            try {
                b1.context.unregisterReceiver(n_.firstReceiver)
            } catch (exc: Exception) {
            }
            try {
                b1.context.unregisterReceiver(n_.secondReceiver)
            } catch (exc: Exception) {
            }
        }
        // Static folder state is cleared so no callback or folder view carries over to a later
        // activity. An open folder is hidden before its reference is dropped.
        SystemPropertyReader.folderCallback = null
        val folder: AppCategoryFolderView? = SystemPropertyReader.folderView
        if (folder != null) {
            folder.hideFolder()
            SystemPropertyReader.folderView = null
            SystemPropertyReader.currentFolderInfo = null
        }
        SharedState.listeners.clear()
        SharedState.current = null
        // Icon preloading is stopped and its cache emptied. onCreate starts it again on the next
        // creation.
        val cVar = IconPreloader.instance
        cVar.stop()
        cVar.cache.clear()
    }

    /**
     * Handles the release of DEL in the search bar. True is returned only when this code changed
     * state, either by selecting the directed-type chip or by hiding a visible directed result
     * page. Other keys go to the base class, and so does DEL when it only triggered the browser
     * jump.
     */
    final override fun onKeyUp(i: Int, keyEvent: KeyEvent?): Boolean {
        // 67 is KeyEvent.KEYCODE_DEL
        if (i == 67 && container != null) {
            val bVar = container!!
            var i1 = false
            if (bVar.searchBar != null) {
                // With empty input and an unselected directed type, DEL first selects the type chip.
                if (TextUtils.isEmpty(bVar.searchBar.getInput().text) &&
                    bVar.searchBar.isDirectedTypeVisible() && !bVar.searchBar.getDirectedType().selected) {
                    bVar.searchBar.getDirectedType().toggleSelected()
                    i1 = true
                } else if (bVar.searchBar.getDirectedType() != null && bVar.searchBar.getDirectedType().selected) {
                    // Deleting while the chip is selected closes a visible directed result page.
                    // It also sets the selected tab to -1, hides the chip and cancels the page's
                    // pending cache-clear task.
                    val j: DirectedBranchSearchResultPage? =
                        bVar.directedSearchResultPage
                    if (j != null && j.visibility == View.VISIBLE) {
                        j.visibility = View.GONE
                        bVar.searchBarController.selectedTab = -1
                        bVar.searchBar.hideDirectedType()
                        val i2 = j
                        i2.handler.removeCallbacks(i2.clearCacheTask)
                        i1 = true
                    }
                    // Any other selected-type case offers the jump to the browser with the current
                    // text.
                    if (i1 && TextUtils.isEmpty(bVar.searchBar.getInput().text.toString())) {
                        bVar.resetSearchState()
                    } else {
                        bVar.showJumpToBrowser(bVar.searchBar.getInput().text.toString())
                    }
                }
            }
            if (i1) {
                return true
            }
        }
        return super.onKeyUp(i, keyEvent)
    }

    /**
     * A new intent reruns the background BranchRunnable, rebuilds ContentCache and repeats the NLP
     * preload as onCreate does, then returns the container to its search panel.
     */
    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val lazyHandler = BranchRunnable(this, 0)
        AppExecutors.ioExecutor.execute(lazyHandler)
        ContentCache.instance = null
        ContentCache.init(AppHolder.instance.context)
        // When the global search service exists, the action of the incoming intent is rewritten.
        val service: GlobalSearchService? =
            ClassInstanceCache.getInstance() as GlobalSearchService?
        if (service != null) {
            intent!!.action = "miui.intent.action.b.screen"
        }
        if (container != null) {
            container!!.showSearchPanel(false)
            val b_: BranchContainer = container!!
            val text = b_.getSearchBar().getInput().text
            // Leftover text in a visible result page is cleared if onStop wrote lastEventTime more
            // than 10 minutes ago (600000 ms); otherwise it is selected so that typing replaces
            // it. For example, returning after 11 minutes empties the box, and returning after 2
            // minutes selects the text.
            if (text != null && text.length > 0 && b_.searchResultPage!!.visibility == View.VISIBLE) {
                if (System.currentTimeMillis() - b_.lastEventTime > 600000L) {
                    b_.getSearchBar().getInput().setText("")
                } else {
                    b_.getSearchBar().getInput().selectAll()
                }
            }
            // searchSource is the from value reported by search_page_imp in onResume. A new intent
            // sets "1", while onPause and onActivityResult set other codes.
            b_.searchSource = "1"
            b_.zeroPage.recyclerView?.scrollToPosition(0)
        }
        // Clearing the flag means a resume that follows a new intent does not open the quick link
        // guide.
        stopped = false
        val newManager = NLPManager.INSTANCE
        newManager.preload(newManager.supportScope)
    }

    /**
     * Leaving the screen dismisses the popup and saves the current query. It persists LocalCache
     * when enable_cache is on, which is the default. It then marks the container with an ad
     * refresh request, the hide time and source "5", and empties the app flow lists.
     */
    final override fun onPause() {
        super.onPause()
        if (container != null) {
            if (container!!.popupWindow != null && container!!.popupWindow.isShowing) {
                container!!.popupWindow.dismiss()
            }
            // A query counts for history only while one of the two result pages is showing, and
            // empty input is not stored.
            if (container!!.searchBar != null &&
                ((container!!.searchResultPage != null && container!!.searchResultPage!!.visibility == View.VISIBLE) ||
                    (container!!.directedSearchResultPage != null && container!!.directedSearchResultPage!!.visibility == View.VISIBLE))) {
                val searchput = container!!.searchBar.getInput().text.toString()
                if (!TextUtils.isEmpty(searchput)) {
                    HistoryUtil.addHistory(this, searchput, System.currentTimeMillis())
                }
            }
            if (finder.config.SearchConfig.getBooleanPref("enable_cache", true)) {
                LocalCache.save()
            }
            container!!.needsAdRefresh = true
            container!!.lastHideTime = System.currentTimeMillis()
            container!!.searchSource = "5"
            container!!.bottomLayout.visibility = View.GONE
        }
        AppFlowState.flowItems.clear()
        AppFlowState.flowPositions.clear()
        // The CleanView is marked detached and its pending refresh is removed. onResume clears the
        // flag and schedules a refresh again, so the two steps must stay paired.
        val demoLayoutChange: CleanView? = SharedState.cleanView
        if (demoLayoutChange != null) {
            demoLayoutChange.detached = true
            demoLayoutChange.removeCallbacks(demoLayoutChange.refreshTask)
        }
    }

    /**
     * For request code 101, a first result of 0 (granted) opens the camera image search. An empty
     * result array opens nothing.
     */
    final override fun onRequestPermissionsResult(
        i: Int, strArr: Array<String>, iArr: IntArray,
    ) {
        super.onRequestPermissionsResult(i, strArr, iArr)
        if (i == 101) {
            val branchContainer = container!!
            if (iArr.isNotEmpty() && iArr[0] == 0) {
                val intent = Intent(branchContainer.context,
                    ImageSearchCameraActivity::class.java)
                branchContainer.context.startActivity(intent)
            }
        }
    }

    final override fun onResume() {
        super.onResume()
        val window = getWindow()
        // Status bar icons follow the theme: light mode gets the dark status bar style, and any
        // other mode gets the light one.
        if (DarkModeUtils.isLightMode()) {
            AlteFenUtils.setStatusBarDarkMode(window)
        } else {
            AlteFenUtils.setStatusBarLightMode(window)
        }
        Analytics.trackEvent("s_search")
        val newManager = NLPManager.INSTANCE
        val b = newManager.pendingRequestCode.get()
        // When the pending request code is -1, that value is posted to the permission scope
        // LiveData. Otherwise, if a permission request was flagged, the flag is cleared before the
        // corpora are checked.
        if (b == -1) {
            val d = newManager.permissionScopeLiveData
            d.postValue(-1)
        } else {
            if (NLPManager.permissionRequested) {
                NLPManager.permissionRequested = false
                val d_ = PrefsUtils.getInstance()
                val a = finder.config.SearchConfig.getAiCorpusKey("com.miui.notes/.ui.NotesListActivity")
                // Each app's activity and AI corpus are switched on only when its corpus key was
                // never stored in prefs and checkPermission with scope 2 (notes) or 16 (sound
                // recorder) returns a positive value. An already stored choice is left as it is.
                if (!d_.prefs.contains(a) && newManager.checkPermission(2, false, false, false) > 0) {
                    finder.config.SearchConfig.setActivityEnabled(
                        "com.miui.notes/.ui.NotesListActivity", true)
                    finder.config.SearchConfig.setAiCorpusEnabled(
                        "com.miui.notes/.ui.NotesListActivity", true)
                }
                val d_2 = PrefsUtils.getInstance()
                val a2 = finder.config.SearchConfig.getAiCorpusKey(
                    "com.android.soundrecorder/.RecordPreviewActivity")
                if (!d_2.prefs.contains(a2) && newManager.checkPermission(16, false, false, false) > 0) {
                    finder.config.SearchConfig.setActivityEnabled(
                        "com.android.soundrecorder/.RecordPreviewActivity", true)
                    finder.config.SearchConfig.setAiCorpusEnabled(
                        "com.android.soundrecorder/.RecordPreviewActivity", true)
                }
            }
        }
        Logger2.info("qsb.NLPManager", "onResume: $b")
        MonitorCenterHolder.counter.set(0)
        SettingDbManager.updateSettingDb()
        // Impressions, exposure reports and the ad refresh happen only while the zero page is
        // visible.
        if (container != null) {
            if (container!!.zeroPage != null && container!!.zeroPage.visibility == View.VISIBLE) {
                Analytics.trackParam("search_page_imp",
                    "from", container!!.searchSource)
                if (container!!.zeroPage.maskListAdapter != null) {
                    container!!.zeroPage.maskListAdapter!!.reportExposure()
                }
                container!!.refreshAdContent()
            }
        }
        // A dark mode change since the last resume recolors the background, the input text and the
        // clear icon, and redraws every list adapter. It then stores the new mode so this runs
        // once per change.
        val mode = lastDarkMode != DarkModeUtils.isDarkMode()
        if (mode) {
            if (DarkModeUtils.isLightMode()) {
                container!!.setBackgroundColor(
                    container!!.resources.getColor(
                        R.color.search_mask_white_bg_125))
            } else {
                container!!.setBackgroundColor(
                    container!!.resources.getColor(R.color.black))
            }
            container!!.searchBar.getInput().setTextColor(
                ContextCompat.getColor(
                    container!!.context,
                    R.color.search_bar_input_text_color))
            if (container!!.searchResultPage!!.visibility == View.VISIBLE) {
                container!!.searchBar.getClear()
                    .setImageResource(R.drawable.ic_search_clear)
            }
            if (container!!.zeroPage.maskListAdapter != null) {
                container!!.zeroPage.maskListAdapter!!.notifyDataSetChanged()
            }
            container!!.searchResultPage!!.adapter.notifyDataSetChanged()
            if (container!!.directedSearchResultPage != null && container!!.directedSearchResultPage!!.adapter != null) {
                container!!.directedSearchResultPage!!.adapter.notifyDataSetChanged()
            }
            lastDarkMode = DarkModeUtils.isDarkMode()
        }
        // Above SDK 30, window blur is used and the container background is removed when blur
        // setup succeeds; onWindowFocusChanged applies blur again. At SDK 30 or lower, the
        // wallpaper is painted through a WallpaperTask instead.
        if (Build.VERSION.SDK_INT > 30) {
            if (DarkModeUtils.setupWindowBlur(getWindow())) {
                container!!.background = null
            }
        } else {
            val decorView = getWindow().decorView
            try {
                val instance = WallpaperManager.getInstance(this)
                val wallpaperInfo = instance.wallpaperInfo
                // Only a changed wallpaper id triggers work. The decor view is made transparent
                // and a WallpaperTask runs on the IO executor, with argument 0 when wallpaperInfo
                // is present (a live wallpaper) and 1 otherwise.
                if (lastWallpaperId != instance.getWallpaperId(1)) {
                    lastWallpaperId = instance.getWallpaperId(1)
                    decorView.background = ColorDrawable(
                        resources.getColor(R.color.transparent))
                    if (wallpaperInfo != null) {
                        AppExecutors.ioExecutor.execute(WallpaperTask(this, instance, decorView, 0))
                    } else {
                        AppExecutors.ioExecutor.execute(
                            WallpaperTask(this, instance, decorView, 1))
                    }
                }
            } catch (exc: Exception) {
                // Any wallpaper failure falls back to a fixed dark decor background.
                decorView.background = ColorDrawable(Color.parseColor("#121212"))
            }
        }
        // The contacts flag set by checkContactAndSmsPermissions is turned off once the permission
        // is no longer granted. The SMS flag is not rechecked here.
        if (PrefsUtils.getInstance().getBoolean(
                "contact_is_open_or_not", false) && ContextCompat.checkSelfPermission(
                applicationContext,
                "android.permission.READ_CONTACTS") != 0) {
            PrefsUtils.getInstance().putBoolean("contact_is_open_or_not", false)
        }
        DarkModeUtils.setUserProperty("b_launcher_swipe", DarkModeUtils.launcherSwipeValue())
        // The guide is considered only on a resume after onStop with guide type 1. Once it is
        // shown, the type becomes 2, so it appears a single time. If no type 1 item or matching
        // child view exists, the type stays 1 and the check repeats on a later resume.
        if (stopped && PrefsUtils.getInstance().getInt("quick_link_guide_show_type", 0) == 1) {
            val b1 = container!!
            val t = QuickLinkGuide(this, b1)
            quickLinkGuide = t
            val recyclerView: RecyclerView = b1.findViewById(R.id.rv_list)
            if (recyclerView.adapter != null && recyclerView.adapter!!.itemCount != 0) {
                val gVar = recyclerView.adapter as BranchMaskListAdapter
                // Position of the first quick link item in the list
                var i = 0
                val size = gVar.items.size
                // Linear scan that ends with -1 when no item has type 1. For example, items typed
                // [0, 0, 1] give 2.
                while (true) {
                    if (i >= size) {
                        i = -1
                        break
                    }
                    val type = (gVar.items[i] as BranchMaskListItem).type
                    if (type != null && type == 1) {
                        break
                    }
                    i++
                }

                // The child view at the same index as the item position is used as the guide
                // target. Null means no guide is built.
                val childAt = if (i == -1) null else gVar.recyclerView.getChildAt(i)
                if (childAt != null) {
                    val activity = t.activity
                    t.quickLinkGuideView = LayoutInflater.from(activity).inflate(
                        R.layout.quick_link_guide_view, null)
                    t.guideLayout = t.quickLinkGuideView.findViewById(
                        R.id.guide_layout)
                    val close: View = t.quickLinkGuideView.findViewById(
                        R.id.guide_close_btn)
                    t.negativeBtn = t.quickLinkGuideView.findViewById(
                        R.id.guide_negative_btn)
                    t.positiveBtn = t.quickLinkGuideView.findViewById(
                        R.id.guide_positive_btn)
                    t.participationDesc = t.quickLinkGuideView.findViewById(
                        R.id.guide_participation_desc)
                    t.btnGuideline = t.quickLinkGuideView.findViewById(
                        R.id.btn_guideline)
                    t.btnDescGroup = t.quickLinkGuideView.findViewById(
                        R.id.guide_btn_desc_group)
                    t.positiveBtnDesc = t.quickLinkGuideView.findViewById(
                        R.id.positive_btn_desc)
                    t.negativeBtnDesc = t.quickLinkGuideView.findViewById(
                        R.id.negative_btn_desc)
                    // The count is random in 10000..19999, and it selects both the plural form and
                    // the number shown.
                    t.participatedCount = kotlin.random.Random.Default.nextInt(10000) + 10000
                    if (t.participationDesc != null) {
                        t.participationDesc!!.text = t.quickLinkGuideView.resources.getQuantityString(
                            R.plurals.quick_link_guide_participated,
                            t.participatedCount,
                            t.participatedCount
                        )
                    }
                    val quickLinkClickListener = QuickLinkClickListener(t, 0)
                    close.setOnClickListener(quickLinkClickListener)
                    t.negativeBtn?.setOnClickListener(QuickLinkClickListener(t, 1))
                    t.positiveBtn?.setOnClickListener(QuickLinkClickListener(t, 2))
                    t.quickLinkGuideView.setOnTouchListener(
                        QuickLinkTouchListener(t, 1))
                    // The guide view covers the whole content area, with -1 (match parent) for
                    // both width and height.
                    activity.addContentView(t.quickLinkGuideView,
                        ViewGroup.LayoutParams(-1, -1))
                    // If the list is scrolled, it is first moved to the top. After 100 ms the item
                    // view is looked up again by position. If that view is still missing, the
                    // scroll runnable is not run.
                    if (recyclerView.computeVerticalScrollOffset() != 0) {
                        recyclerView.scrollToPosition(0)
                        recyclerView.postDelayed({
                            val target = recyclerView.layoutManager?.findViewByPosition(i)
                            if (target != null) {
                                val branchScrollRunnable = BranchScrollRunnable(8, t, target)
                                branchScrollRunnable.run()
                            }
                        }, 100L)
                    } else {
                        t.showGuideAt(childAt)
                    }
                    Analytics.trackEvent("s_quick_pop_imp")
                    t.guideLayout?.postDelayed(UpdateRunnable(10), 300L)
                    PrefsUtils.getInstance().putInt("quick_link_guide_show_type",
                        2)
                }
            }
        }
        val demoLayoutChange: CleanView? = SharedState.cleanView
        if (demoLayoutChange != null) {
            demoLayoutChange.detached = false
            demoLayoutChange.scheduleRefresh()
        }
        // Posts BranchRunnable with argument 1 to the main handler 500 ms after the first resume
        // only.
        if (firstResume) {
            val branchRunnable = BranchRunnable(this, 1)
            DarkModeUtils.mainHandler.postDelayed(branchRunnable, 500L)
            firstResume = false
        }
        // Hot launch gap in whole seconds since the last onStop, reported only when it is at least
        // 1; for example, 2500 ms gives 2. The stored time is reset to 0 so each stop is counted
        // once.
        if (LaunchTimer.lastStopTime != 0L) {
            val abs = Math.abs(
                (System.currentTimeMillis() - LaunchTimer.lastStopTime).toDouble()).toLong() / 1000
            if (abs >= 1) {
                Analytics.trackParam("hot_launch_gaptime",
                    "gaptime", abs.toString())
            }
            LaunchTimer.lastStopTime = 0L
        }
        viewModel!!.refresh()
    }

    /**
     * Records when the page was left. lastEventTime feeds the 10-minute text rule in onNewIntent,
     * and lastStopTime feeds the hot launch gap in onResume. The stopped flag enables the quick
     * link guide check.
     */
    final override fun onStop() {
        super.onStop()
        DarkModeUtils.onPageStop()
        PresetCache.cache.clear()
        stopped = true
        if (container != null) {
            container!!.lastEventTime = System.currentTimeMillis()
        }
        LaunchTimer.launchStartTime = 0L
        LaunchTimer.launchEndTime = 0L
        LaunchTimer.lastStopTime = System.currentTimeMillis()
        DarkModeUtils.uploadPending()
    }

    /**
     * Blur is applied again each time the window regains focus above SDK 30.
     */
    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && Build.VERSION.SDK_INT > 30) {
            DarkModeUtils.setupWindowBlur(getWindow())
        }
    }

    /**
     * Rebuilds the shared app list in place by clearing and refilling it, drops the app cache,
     * then initialises ReceiverManager again with the application context.
     */
    final override fun reloadData() {
        val appList = LocalAppsHolder.appList
        appList.clear()
        LocalAppsHolder.fillApps(appList)
        LocalAppsHolder.appCache.clear()
        ReceiverManager.getInstance().init(applicationContext)
    }

    /**
     * The pref key is ai_answer_guide_dialog_need_show_ followed by the AI answer style, which is
     * loaded into MergedUtils while it is still -1. For example, style 2 reads
     * ai_answer_guide_dialog_need_show_2, which defaults to true. When AI answers are supported
     * and that flag is true, the dialog is shown; otherwise the container's search panel is shown
     * directly.
     */
    fun showAiDorreNexIfNeeded() {
        val supportAiAnswer = SearchConfig.supportAiAnswer()
        val d_ = PrefsUtils.getInstance()
        val keyBuilder = StringBuilder("ai_answer_guide_dialog_need_show_")
        if (app.kotlin.reflect.MergedUtils.aiAnswerStyle == -1) {
            app.kotlin.reflect.MergedUtils.aiAnswerStyle = SearchConfig.getAiAnswerStyle()
        }
        Logger2.info("AiDorreNexUtils", "current style is " + app.kotlin.reflect.MergedUtils.aiAnswerStyle)
        val hasShowGuide = d_.getBoolean(keyBuilder.append(app.kotlin.reflect.MergedUtils.aiAnswerStyle).toString(), true)

        val logBuilder = StringBuilder("showAiChatFeatureDialogIfNeed: supportAiAnswer=").append(supportAiAnswer)
            .append(", hasShowGuide=").append(hasShowGuide).append(", style=")
        // This second lookup finds the style already set, unless getAiAnswerStyle returned -1 the
        // first time.
        if (app.kotlin.reflect.MergedUtils.aiAnswerStyle == -1) {
            app.kotlin.reflect.MergedUtils.aiAnswerStyle = SearchConfig.getAiAnswerStyle()
        }
        Logger2.info("AiDorreNexUtils", "current style is " + app.kotlin.reflect.MergedUtils.aiAnswerStyle)
        Log.i("Guide", logBuilder.append(app.kotlin.reflect.MergedUtils.aiAnswerStyle).toString())
        if (supportAiAnswer && hasShowGuide) {
            // A showing dialog is dismissed and the same instance is shown again, so the existing
            // dialog is reused rather than stacked.
            if (aiAnswerDialog != null && aiAnswerDialog!!.isShowing) {
                aiAnswerDialog?.dismiss()
            }
            if (aiAnswerDialog == null) {
                aiAnswerDialog = AiDorreNexDialog(
                    this,
                    AiRetryCallback(this, 18)
                )
            }
            aiAnswerDialog?.show()
            Analytics.trackEvent("ai_answer_window_show")
        } else {
            container!!.showSearchPanel(true)
        }
    }

    /**
     * Maps the returning request codes 100 and 200 to searchSource "3" and "4". Any other code
     * keeps the current source.
     */
    final override fun onActivityResult(i: Int, i2: Int, intent: Intent?) {
        super.onActivityResult(i, i2, intent)
        if (container != null) {
            if (i == 100) {
                container!!.searchSource = "3"
            } else if (i == 200) {
                container!!.searchSource = "4"
            }
        }
    }

    /**
     * Back closes the top layer first: an attached quick link guide, then an open app folder. With
     * a directed type visible, it jumps to the browser with the current text and clears the tab;
     * if text remains, it shows the browser jump and stops. A visible result page is collapsed and
     * reset, and its text is saved to history. Only when none of these apply does the base
     * handling run, after which the task is moved to the back.
     */
    final override fun onBackPressed() {
        if (quickLinkGuide != null && quickLinkGuide!!.quickLinkGuideView.parent != null) {
            quickLinkGuide!!.dismiss()
            return
        }
        if (container != null) {
            val g: AppCategoryFolderView? = SystemPropertyReader.folderView
            if (g != null && g.isOpen) {
                g.hideFolder()
                return
            }
            val s1 = container!!.searchBar.isDirectedTypeVisible()
            val trim = container!!.searchBar.getInput().text.toString()
            if (s1) {
                container!!.jumpToBrowser(trim)
                container!!.searchBarController.selectedTab = -1
                container!!.searchBarController.update()
            }
            if (!TextUtils.isEmpty(trim)) {
                if (s1) {
                    container!!.showJumpToBrowser(trim)
                    container!!.searchBarController.update()
                    return
                }
                // Text without a directed type forces the result page visible, so the next check
                // always collapses and resets it. Back therefore does not leave the screen while
                // text is present.
                container!!.searchResultPage!!.visibility = View.VISIBLE
            }
            if (container!!.searchResultPage!!.visibility == View.VISIBLE) {
                container!!.searchBarController.collapse()
                container!!.searchBarController.reset()
                if (!TextUtils.isEmpty(trim)) {
                    HistoryUtil.addHistory(this, trim, System.currentTimeMillis())
                }
                return
            }
        }
        super.onBackPressed()
        this.moveTaskToBack(true)
    }
}
