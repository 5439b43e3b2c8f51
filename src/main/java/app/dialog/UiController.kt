/*
 * Runs one search screen for an ActivityHost. Host callbacks come in as onNewIntent, onPause,
 * onResume, onActivityResult, back press and the delete key, and are passed on to the
 * SearchContainerView. It also picks which single guide dialog to show and holds analytics, NLP
 * and settings work behind privacy agreement. The companion keeps the most recently constructed
 * controller in instance, which getController and the dialog gates read. Most methods dereference
 * searchContainer with !!, so it must be set before they run (onSetupUi is abstract and left to
 * subclasses). The paused flag, set by onPause and cleared by onResume, blocks the NLP setting
 * dialog.
 */
package app.dialog

import app.util4.Logger2
import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.TextView

import app.dispatch6.HolderWrapper

import com.mi.selletec.ui.globalsearch.privacy.PrivacyDialogHolder
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import animation.ImeInsetsCallback
import app.search.ui2.SearchContainerTask
import app.search.ui2.Subscription

import app.search2.NlpInitCallback

import org.greenrobot.eventbus.EventBus

import cache.ClassInstanceCache

import com.bumptech.glide.MergedListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.mi.selletec.common.component.lifecycle.LifecycleEvent
import selletec.core.SelleTec
import selletec.core.SharedState
import lifecycle.LifecycleListener2
import com.mi.selletec.settings.UpdateSettingsWorker
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCloseSpan
import com.mi.selletec.ui.globalsearch.privacy.PrivacyGuideDialogHelperUrlSpan
import miui.branch.searchBar.DirectedSearchTypeView
import com.mi.ai.search.business.imageSearch.View.ExtendedEditText
import miui.branch.searchBar.SearchBar
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel.JSSortVM
import com.mi.selletec.ui.globalsearch.settings.DialogDismissListener
import com.mi.selletec.ui.globalsearch.utils.DialogHelper
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.utils.UiMessageCallback
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPage
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.oldsettings.SwitchDispatcher
import com.mi.globalminusscreen.devmode.DevModeDialogClickListener
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.launcher.overlay.server.pane.PaneState
import com.miui.launcher.overlay.server.pane.SlidingWindow
import com.miui.ixnefen.block.core.MethodRecorder

import app.bridge.ListenerAdapter

import finder.config.SearchConfig


import app.overlay2.HideOverlayEvent

import executor.AppExecutors

import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil

import app.host.ActivityHost

import app.ads.DialogClickHandler
import app.ads.OpenPaDialogListener

import miuix.appcompat.R as MiuixR
import miuix.appcompat.app.k_2
import miuix.appcompat.app.m_2

import app.capability.NLPManager


import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.permission2.PermissionResultListener

import app.finder.globalsearch.SearchBarController

import app.search.config.InstallationIdUtil


import app.task.MaintenanceTask


import app.tracking.TracerRegistry

import app.search.config.LastQueryTimeHolder
import app.search.config.LastSearchTime
import stats.NativeAdCompleteTime
import app.search.config.SearchDurationTracer
import app.search.config.ShareEventTracer
import app.search.config.SearchSessionTracer

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ThreadPoolExecutor

/**
 * The constructor casts host to ContextThemeWrapper, so a host that is not one throws
 * ClassCastException during construction. The same object is later cast back to ActivityHost for
 * context, lifecycle, finishing checks and permission requests.
 */
abstract class UiController(host: ActivityHost) : View.OnTouchListener, LifecycleOwner {
    @JvmField
    var searchContainer: SearchContainerView? = null
    lateinit var sortViewModel: JSSortVM
    @JvmField
    var aiDorreNexDialog: m_2? = null
    /**
     * Replaced with a fresh holder each time showPrivacyOrGuideDialog runs while privacy is not
     * agreed. dismissDialogs dismisses whatever dialog the holder stores in its h field.
     */
    var privacyDialogHolder: PrivacyDialogHolder? = null
    var mediaHelper: android.support.v4.media.MultiRoleCallback? = null
    /**
     * Non-null only after updateImeiAnimation has built it for search box location value "2". It
     * is released and cleared when that value changes, and onResume unfreezes its translation.
     */
    var imeiAnimator: Subscription? = null
    /**
     * The host's "com.miui.fullscreen_state_change" receiver: SearchActivity registers it at
     * create and unregisters it at destroy.
     */
    var fullscreenReceiver: BroadcastReceiver? = null
    val themeContext: ContextThemeWrapper = host as ContextThemeWrapper
    /**
     * Permission listeners keyed by request code. A repeated request code replaces the earlier
     * listener.
     */
    val callbacks: HashMap<Int, PermissionResultListener> = HashMap(1)
    var paused = false
    /**
     * Holds this controller. registerNlpListener adds it to NLPManager.initListeners while NLP is
     * not yet initialised.
     */
    val listener: NlpInitCallback = NlpInitCallback(this)
    val appContext: Context

    init {
        // The last controller constructed wins. The companion lookups and the finishing checks in
        // the dialog gates read this value, not necessarily the controller they are called on.
        instance = this
        this.appContext = host.context
        // The returned WallpaperManager is not kept. Only the getInstance call itself happens
        // here.
        WallpaperManager.getInstance(this.appContext)
    }

    /**
     * Only ever writes true. A missing permission leaves the stored preference as it was, and each
     * of the two permissions is checked on its own.
     */
    open fun recordPermissionGranted() {
        if (app.bridge.CommonUtils.hasPermission(
                (themeContext as ActivityHost).context,
                "android.permission.READ_CONTACTS"
            )
        ) {
            SearchConfig.setPrefEnabled("contact_is_open_or_not", true)
        }
        if (app.bridge.CommonUtils.hasPermission(
                (themeContext as ActivityHost).context,
                "android.permission.READ_SMS"
            )
        ) {
            SearchConfig.setPrefEnabled("sms_is_open_or_not", true)
        }
    }

    /**
     * Dismisses up to four dialogs in turn: the zero-page popup, the privacy dialog, the AI answer
     * dialog and the shared rag permission dialog. The popup and the AI dialog are dismissed only
     * while showing. The privacy dialog is dismissed whenever the holder has one, and the holder
     * itself is kept.
     */
    fun dismissDialogs() {
        val search_container = this.searchContainer!!
        val popupWindow: PopupWindow? = search_container.zeroPageController
        if (popupWindow != null && popupWindow.isShowing) {
            search_container.zeroPageController!!.dismiss()
        }
        val privacyDialogHolder2 = this.privacyDialogHolder
        if (privacyDialogHolder2 != null) {
            val privacyDialog = privacyDialogHolder2.h as m_2?
            if (privacyDialog != null) {
                privacyDialog.dismiss()
            }
        }
        val aiDorreNexDialog2: Dialog? = this.aiDorreNexDialog
        if (aiDorreNexDialog2 != null && aiDorreNexDialog2.isShowing) {
            this.aiDorreNexDialog!!.dismiss()
            this.aiDorreNexDialog = null
        }
        // The rag permission dialog lives in a static field on PrefHelpers, so this dismisses it
        // no matter which controller opened it.
        val nlpSettingDialog: Dialog? = com.bumptech.glide.PrefHelpers.ragPermissionDialog
        if (nlpSettingDialog != null && nlpSettingDialog.isShowing) {
            val ragDialog = com.bumptech.glide.PrefHelpers.ragPermissionDialog
            if (ragDialog != null) {
                ragDialog.dismiss()
            }
        }
    }

    /**
     * Picks the visible page in priority order. A pending hint gives the zero page. Otherwise a
     * visible directed-type tag gives the directed branch page, and anything else gives the
     * regular result page. For example, shouldShowHint false with the tag shown returns the
     * directed branch page.
     */
    val searchResultContainer: ViewGroup?
        get() {
            val searchContainer = this.searchContainer!!
            if (searchContainer.shouldShowHint) {
                return searchContainer.getZeroPageView()
            }
            return if (searchContainer.searchBar!!.isDirectedTypeVisible()) {
                this.searchContainer!!.getDirectedBranchSearchResultPage()
            } else {
                this.searchContainer!!.getSearchResultView()
            }
        }

    open fun resetSession() {
        // A new search session id; the events after it report the new one.
        InstallationIdUtil.getCachedHashedId(true)
    }

    abstract fun onSetupUi()

    /**
     * When SearchConfig.isPrivacyAgreed() is false, everything here is skipped, including setting sortViewModel. Reading
     * that lateinit property afterwards throws UninitializedPropertyAccessException.
     */
    fun initSearchPage() {
        // Returning here also skips the analytics setup, both background tasks, NLP listener
        // registration and mediaHelper creation. None of them run until a later call after
        // agreement.
        if (!SearchConfig.isPrivacyAgreed()) {
            return
        }
        // The analytics block runs only when ClassInstanceCache has an instance.
        if (ClassInstanceCache.getInstance() != null) {
            MethodRecorder.i(16154)
            val instance = AnalyticsTracker.getInstance()
            MethodRecorder.i(14261)
            // Firebase Analytics is created once per tracker. updateUserProperties(true) runs only
            // on that first creation, not on later calls.
            if (instance.analytics == null) {
                instance.analytics = FirebaseAnalytics.getInstance(PAApplication.instance)
                instance.updateUserProperties(true)
                MethodRecorder.i(14274)
                MethodRecorder.o(14274)
            }
            AnalyticsTracker.getInstance()
            AnalyticsTracker.setEventSource("from_search")
            MethodRecorder.o(14261)
            AnalyticsTracker.applyCollectionSettings(PAApplication.instance, true, false, true)
            MethodRecorder.o(16154)
            // The flag is set before readGaid(null) so that the read is allowed.
            com.tiktok.appevents.SingleSlotBase.gaidReadAllowed = true
            com.tiktok.appevents.SingleSlotBase.readGaid(null)
        }
        // Both background tasks go to the shared IO executor, with the sort view model obtained
        // and loading in between. They run asynchronously, so they can finish in either order
        // relative to loadData.
        val threadPoolExecutor: ThreadPoolExecutor = AppExecutors.ioExecutor
        threadPoolExecutor.execute(HolderWrapper(this, 1))
        // ViewModelProvider returns the same JSSortVM for the host's viewModelStore2 across calls,
        // so loadData runs again on the existing instance each time this method runs.
        this.sortViewModel =
            ViewModelProvider((this.themeContext as ActivityHost).viewModelStore2)
                .get(JSSortVM::class.java) as JSSortVM
        this.sortViewModel.loadData()
        threadPoolExecutor.execute(HolderWrapper(this, 2))
        // The preference defaults to false, so this branch runs only once something has stored
        // true. Clearing it right after means report enabling happens once per stored true.
        if ((SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("pf_is_first_open", false)) {
            TracerRegistry.reportEnabled = true
            SearchConfig.getPrefs().putBoolean("pf_is_first_open", false)
        }
        // This either shows the NLP setting dialog now or defers until NLP finishes initialising.
        registerNlpListener()
        this.mediaHelper = android.support.v4.media.MultiRoleCallback(this)
    }

    /**
     * The controller has no lifecycle of its own. Observers added through it follow the host's
     * lifecycle.
     */
    final override val lifecycle: Lifecycle
        get() = (this.themeContext as ActivityHost).lifecycle

    /**
     * There are four cases. An animator with location "2" is frozen and kept. An animator with any
     * other value is released and detached. No animator with "2" creates one. No animator with any
     * other value does nothing. For example, switching the setting from "2" to anything else and
     * calling this releases the animator and clears the container's reference.
     */
    fun updateImeiAnimation() {
        val animator = this.imeiAnimator
        if (animator != null) {
            if (SearchConfig.getSearchboxLocationValue() == "2") {
                animator.translationFrozen = true
                return
            }
            animator.release()
            this.imeiAnimator = null
            this.searchContainer!!.setImeiAnimation(null as Subscription?)
            val search_container = this.searchContainer!!
            // Below API 31 (S) the pages are not told about the release; only the container
            // reference is cleared.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                return
            }
            val zeroPage: SearchZeroPage? = search_container.zeroPage
            if (zeroPage != null) {
                com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.ImeAnimationPages.onZeroPageReleased(zeroPage)
            }
            val resultPage: SearchResultPage? = search_container.searchResultPage
            if (resultPage != null) {
                com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.ImeAnimationPages.onResultPageReleased(resultPage)
            }
            val directedPage: DirectedBranchSearchResultPage? = search_container.directedBranchSearchResultPage
            if (directedPage != null) {
                com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.analytics.ImeAnimationPages.onDirectedPageReleased(directedPage)
            }
        } else if (SearchConfig.getSearchboxLocationValue() == "2") {
            val searchBar: SearchBar = this.searchContainer!!.getSearchBar()!!
            // One Subscription serves the search bar both as the window-insets animation callback,
            // through ImeInsetsCallback, and as its apply-insets listener. The container receives
            // the same instance.
            val c_ = Subscription(searchBar, this)
            this.imeiAnimator = c_
            val insetsCallback = ImeInsetsCallback(c_)
            ViewCompat.setWindowInsetsAnimationCallback(searchBar, insetsCallback)
            ViewCompat.setOnApplyWindowInsetsListener(searchBar, ListenerAdapter(c_, 17))
            this.searchContainer!!.setImeiAnimation(this.imeiAnimator)
        }
    }

    fun registerNlpListener() {
        val nlpManager = NLPManager.INSTANCE
        // When NLP is not initialised yet, the listener is queued, a MaintenanceTask is started on
        // the CPU executor and no dialog is shown now. Once NLP is initialised, the setting dialog
        // check runs immediately.
        if (!nlpManager.inited.get()) {
            nlpManager.initListeners.add(this.listener)
            AppExecutors.cpuExecutor.execute(MaintenanceTask(16))
            return
        }
        showNlpSettingDialog()
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive with no container are dropped. Only request codes 100 and 200 change
        // state; any other code is ignored.
        val search_container = this.searchContainer ?: return
        if (requestCode == 100) {
            search_container.homeVersion = "3"
            val zeroPage: View? = search_container.zeroPage
            // The delayed refresh is scheduled only when the zero page is currently visible.
            if (zeroPage != null && zeroPage.visibility == View.VISIBLE) {
                search_container.zeroPage!!.scheduleDelayedRefresh()
            }
        } else if (requestCode == 200) {
            search_container.homeVersion = "4"
        }
    }

    /**
     * With the directed-type tag shown, back leaves directed mode and stays on screen. Otherwise a
     * hidden result page with empty input finishes the host. When the result page is visible, or
     * the input has text, the query is cleared instead. For example, input "abc" with no tag shows
     * the result page, clears the text, hides the keyboard and saves "abc" to history.
     */
    fun handleBackPress() {
        val search_container = this.searchContainer!!
        val flag = search_container.searchBar!!.isDirectedTypeVisible()
        // The query text is captured before any clearing. The history entry at the end uses this
        // copy.
        val charSequence = search_container.searchBar!!.getInput().text.toString()
        if (flag) {
            search_container.switchToSearchResult(charSequence)
            if (charSequence.isEmpty()) {
                search_container.zeroPage!!.visibility = View.VISIBLE
            } else {
                search_container.searchResultPage!!.visibility = View.VISIBLE
            }
            search_container.searchBarController!!.suggestionType = -1
            // Suggestions are reloaded only for a non-empty query that differs from the
            // container's lastQuery.
            if (search_container.lastQuery != charSequence && !TextUtils.isEmpty(charSequence)) {
                search_container.searchBarController!!.reloadSuggestions()
            }
            return
        }
        if (!TextUtils.isEmpty(charSequence)) {
            if (flag) {
                search_container.showSearchPage(charSequence)
                search_container.searchBarController!!.reloadSuggestions()
                return
            }
            search_container.searchResultPage!!.visibility = View.VISIBLE
        }
        // Reached with empty input while the result page is not visible. Back then closes the
        // host.
        if (search_container.searchResultPage!!.visibility != View.VISIBLE) {
            (themeContext as ActivityHost).finish(true)
            return
        }
        // Clear the query, drop focus and hide the keyboard.
        val controller: SearchBarController = search_container.searchBarController!!
        val input: ExtendedEditText = controller.input
        if (!TextUtils.isEmpty(input.text)) {
            input.setText("")
        }
        if (input.isFocused) {
            val next = input.focusSearch(View.FOCUS_DOWN)
            if (next != null) {
                next.requestFocus()
            } else {
                input.clearFocus()
            }
        }
        val context = input.context
        val windowToken: IBinder? = input.windowToken
        // The handler is created lazily once and shared through SearchUtils. Its callback is bound
        // to the application context of the first input that needed it.
        if (SearchUtils.mainHandler == null) {
            SearchUtils.mainHandler = Handler(
                Looper.getMainLooper(),
                UiMessageCallback(context.applicationContext, 0)
            )
        }
        Message.obtain(SearchUtils.mainHandler, 1, windowToken).sendToTarget()
        controller.query = null
        // The AI button comes back only when both the type-two switch and the AI answer setting
        // are on.
        if (SearchConfig.isAiAnswerSwitchTypeTwo() && SearchConfig.isAiAnswerSettingsEnabled()) {
            controller.setAiButtonVisible(true)
        }
        controller.updateImageSearchVisibility(true)
        search_container.searchBarController!!.cancelPendingSearch()
        // An empty query adds nothing to history.
        if (!TextUtils.isEmpty(charSequence)) {
            HistoryUtil.addHistory(charSequence, System.currentTimeMillis())
        }
    }

    fun handleDeleteKey(keyCode: Int) {
        // 67 is KeyEvent.KEYCODE_DEL; every other key code is ignored.
        if (keyCode == 67) {
            val search_container = this.searchContainer!!
            val searchBar: SearchBar? = search_container.searchBar
            if (searchBar != null) {
                // Deleting on an empty query first highlights the directed-search tag.
                if (TextUtils.isEmpty(searchBar.getInput().text) && search_container.searchBar!!.isDirectedTypeVisible() && !search_container.searchBar!!.getDirectedType().selected) {
                    search_container.searchBar!!.getDirectedType().toggleSelected()
                    return
                }
                // A second delete, with the tag already selected, leaves directed mode only if the
                // directed branch page is visible. Otherwise nothing else changes.
                if (search_container.searchBar!!.getDirectedType() != null && search_container.searchBar!!.getDirectedType().selected) {
                    var isDirectedResultShowing = false
                    val directedPage: View? = search_container.directedBranchSearchResultPage
                    if (directedPage != null && directedPage.visibility == View.VISIBLE) {
                        search_container.directedBranchSearchResultPage!!.visibility = View.GONE
                        search_container.searchBarController!!.suggestionType = -1
                        val typeView: DirectedSearchTypeView? = search_container.searchBar!!.directedType
                        if (typeView != null) {
                            typeView.visibility = View.GONE
                        }
                        val directedResultPage = search_container.directedBranchSearchResultPage
                        // Removing the pending refresh task stops the page's delayed refresh
                        // (posted by clearCaches) after it has been hidden.
                        AppExecutors.mainHandler.handler.removeCallbacks(directedResultPage!!.refreshTask)
                        // The regular result page rebinds its cards so that it is current when it
                        // is shown again in place of the directed page.
                        search_container.searchResultPage!!.rebindCards()
                        isDirectedResultShowing = true
                    }
                    val charSequence =
                        search_container.searchBar!!.getInput().text.toString()
                    // After leaving directed mode, empty input returns to the zero state.
                    // Otherwise the search page is shown for the current text, and suggestions are
                    // reloaded only if that text differs from lastQuery.
                    if (isDirectedResultShowing) {
                        if (TextUtils.isEmpty(charSequence)) {
                            search_container.showZeroState()
                            return
                        }
                        search_container.showSearchPage(charSequence)
                        if (search_container.lastQuery != charSequence) {
                            search_container.searchBarController!!.reloadSuggestions()
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty here. onPause posts HideOverlayEvent, and a subclass can override this on the main
     * thread to react to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onHideOverlay(hideOverlayEvent: HideOverlayEvent) {
    }

    /**
     * Never consumes a touch, so each event continues to the view's own handling.
     */
    final override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    /**
     * A query older than 60000 ms (one minute) since lastTimestamp is cleared, and a newer one is
     * selected so typing replaces it. For example, if onResume set lastTimestamp and the intent
     * arrives 90 s later, the text is cleared. State "1" and the zero-page refresh apply whether
     * or not there was text.
     */
    open fun onNewIntent(intent: Intent?) {
        // Runs in a fixed order: a background task, a new session, registration as the overlay's
        // page controller, adjustment of the query text and zero page, then an NLP preload.
        AppExecutors.ioExecutor.execute(HolderWrapper(this, 0))
        // A new search session starts with each new intent.
        resetSession()
        // The hint guide dialog reads this stored controller when it is built outside an Activity.
        MergedListener.getOverlayState().pageController = this
        val search_container = this.searchContainer
        if (search_container != null) {
            val text: CharSequence? = search_container.getSearchBar()!!.getInput().text
            if (text != null && text.length > 0 && search_container.searchResultPage!!.visibility == View.VISIBLE) {
                if (System.currentTimeMillis() - search_container.lastTimestamp > 60000L) {
                    search_container.getSearchBar()!!.getInput().setText("")
                } else {
                    search_container.getSearchBar()!!.getInput().selectAll()
                }
            }
            search_container.homeVersion = "1"
            search_container.zeroPage!!.scheduleDelayedRefresh()
        }
        val nlpManager = NLPManager.INSTANCE
        // supportScope is read on the calling thread, and that value is what the CPU task passes
        // to preload.
        val supportVersion = nlpManager.supportScope
        AppExecutors.cpuExecutor.execute { nlpManager.preload(supportVersion) }
    }

    fun onPause() {
        // paused is set even when there is no container, so showNlpSettingDialog stays blocked
        // until onResume.
        this.paused = true
        val search_container = this.searchContainer
        if (search_container != null) {
            val popupWindow: PopupWindow? = search_container.zeroPageController
            if (popupWindow != null && popupWindow.isShowing) {
                search_container.zeroPageController!!.dismiss()
            }
            if (search_container.searchBar != null) {
                val resultPage: View? = search_container.searchResultPage
                val directedPage: View? = search_container.directedBranchSearchResultPage
                // The query is saved to history only while the result page or the directed branch
                // page is visible and the text is non-empty.
                if ((resultPage != null && resultPage.visibility == View.VISIBLE)
                    || (directedPage != null && directedPage.visibility == View.VISIBLE)
                ) {
                    val query = search_container.searchBar!!.getInput().text.toString()
                    if (!TextUtils.isEmpty(query)) {
                        HistoryUtil.addHistory(query, System.currentTimeMillis())
                    }
                }
            }
            val finder = SharedState.state
            val event = LifecycleEvent.ON_PAUSE
            // Observers are notified only after the init check has passed.
            SelleTec.checkInitialized()
            // Each plugin component is cast to LifecycleListener2; a component of any other type
            // throws ClassCastException here.
            for (eventListener in finder.pluginComponents) {
                (eventListener as LifecycleListener2).onLifecycleEvent(event)
            }
            // Posted to the default EventBus on every pause that has a container, including while
            // no overlay is shown.
            EventBus.getDefault().post(HideOverlayEvent())
            search_container.searchBarController!!.cancelPendingSearch()
            search_container.homeVersion = "5"
        }
    }

    /**
     * lastTimestamp restarts here, so the one-minute check in onNewIntent measures from the last
     * resume. SearchDurationTracer.elapsedMillis holds the resume timestamp, not a duration.
     */
    open fun onResume() {
        // Clears paused so the NLP setting dialog can appear again.
        this.paused = false
        val animator = this.imeiAnimator
        if (animator != null) {
            animator.translationFrozen = false
        }
        val search_container = this.searchContainer!!
        search_container.lastTimestamp = System.currentTimeMillis()
        // Every resume zeroes these four trackers before the resume time is stored. Values from an
        // earlier visible period therefore do not carry over.
        SearchSessionTracer.elapsedMillis = 0L
        LastSearchTime.lastTimeMillis = 0L
        NativeAdCompleteTime.lastTimeMillis = 0L
        LastQueryTimeHolder.lastTimeMillis = 0L
        SearchDurationTracer.elapsedMillis = System.currentTimeMillis()
    }

    /**
     * The host's stop and focus changes. The controller keeps no state for them: pause and resume
     * hold the search state.
     */
    open fun onStop() {
    }

    open fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    /**
     * The listener is stored under requestCode after the host has been asked. A later request with
     * the same code replaces it.
     */
    fun requestPermissions(permissions: Array<String?>, requestCode: Int, callback: PermissionResultListener) {
        (themeContext as ActivityHost).requestPermissions(permissions, requestCode, callback)
        callbacks.put(requestCode, callback)
    }

    /**
     * At most one dialog is shown per call, chosen in this order: privacy when not agreed, then
     * the AI answer guide, then the rag permission dialog, then the hint guide. shouldShowGuide
     * tests the same conditions in the same order.
     */
    fun showPrivacyOrGuideDialog() {
        val showPrivacy = !finder.config.SearchConfig.isPrivacyAgreed()
        if (showPrivacy) {
            val holder = PrivacyDialogHolder()
            privacyDialogHolder = holder
            // A single SwitchDispatcher is shared by the quit and agree handlers of this dialog.
            val switchDispatcher = SwitchDispatcher(27)
            // The holder was created just above. If it already holds a dialog, that dialog is
            // shown unless the host is finishing; otherwise a new dialog is built below.
            if (holder.h as m_2? != null) {
                if (!(themeContext as ActivityHost).isFinishing) {
                    val privacyDialog = holder.h as m_2?
                    if (privacyDialog != null) {
                        privacyDialog.show()
                    }
                }
            } else {
                val context = (themeContext as ActivityHost).context
                val isActivity = context is Activity
                var activity: Activity? = null
                if (isActivity) {
                    activity = context as Activity
                }
                // A dialog is built only when the context is not a finishing Activity. It also
                // needs the context to be an Activity, or no overlay window, or an overlay in its
                // open state.
                if (activity == null || !activity.isFinishing) {
                    val overlay: SlidingWindow? = MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?
                    if (isActivity || overlay == null || overlay.isCurrentState(PaneState.openState)) {
                        // Each of the two link arguments ends with the default Locale's toString.
                        val format = context.getString(
                            R.string.user_guide_welcome_privacy_message_os3,
                            "https://privacy.example/all/" + Locale.getDefault(),
                            "https://terms.example/doc/eula/" + Locale.getDefault() + ".html"
                        )
                        val fromHtml: CharSequence
                        // Each URLSpan is replaced by a PrivacyGuideDialogHelperUrlSpan over the
                        // same range. Only the first UnderlineSpan also gets a PrivacyCloseSpan,
                        // and the underline itself is kept. Any exception leaves the text empty,
                        // and the dialog is still built.
                        fromHtml = try {
                            val fromHtml2 = Html.fromHtml(format)
                            val spannableStringBuilder = SpannableStringBuilder(fromHtml2)
                            for (uRLSpan in spannableStringBuilder.getSpans(
                                0,
                                fromHtml2.length,
                                URLSpan::class.java
                            )) {
                                val spanStart = spannableStringBuilder.getSpanStart(uRLSpan)
                                val spanEnd = spannableStringBuilder.getSpanEnd(uRLSpan)
                                spannableStringBuilder.removeSpan(uRLSpan)
                                val url = uRLSpan.url
                                spannableStringBuilder.setSpan(
                                    PrivacyGuideDialogHelperUrlSpan(url),
                                    spanStart, spanEnd, 17
                                )
                            }
                            val underLineSpans = spannableStringBuilder.getSpans(
                                0,
                                spannableStringBuilder.length,
                                UnderlineSpan::class.java
                            )
                            if (underLineSpans != null && underLineSpans.size > 0) {
                                val underlineSpan = underLineSpans[0]
                                val spanStart2 = spannableStringBuilder.getSpanStart(underlineSpan)
                                val spanEnd2 = spannableStringBuilder.getSpanEnd(underlineSpan)
                                spannableStringBuilder.setSpan(
                                    PrivacyCloseSpan(), spanStart2, spanEnd2, 17
                                )
                            }
                            spannableStringBuilder
                        } catch (e: Exception) {
                            ""
                        }
                        val inflate = LayoutInflater.from(context)
                            .inflate(R.layout.selletec_ui_privacy_guide_dialog, null)
                        val textView =
                            inflate.findViewById<TextView>(R.id.tv_privacy_guide)
                        if (textView != null) {
                            textView.text = fromHtml
                            textView.highlightColor =
                                textView.resources.getColor(R.color.privacy_activity_guide_highlight_color)
                            // LinkMovementMethod lets taps reach the clickable spans. Long click
                            // is disabled on the same text.
                            textView.movementMethod = LinkMovementMethod.getInstance()
                            textView.isLongClickable = false
                        }
                        // The personalized-services checkbox goes to the agree handler, which
                        // reads it there. The collect-word checkbox reports changes to the holder,
                        // which is its OnCheckedChangeListener.
                        val findViewById =
                            inflate.findViewById<CheckBox>(R.id.cb_privacy_personalized_services)
                        val collectWordButton: CompoundButton? =
                            inflate.findViewById<CheckBox>(R.id.cb_privacy_collect_word)
                        if (collectWordButton != null) {
                            collectWordButton.setOnCheckedChangeListener(holder)
                        }
                        // Below API 34 (UPSIDE_DOWN_CAKE) the theme id passed is 0.
                        val i = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) MiuixR.style.Theme_DayNight_Dialog else 0
                        val builder = k_2(context, i)
                        builder.v(R.string.user_guide_title_1)
                        builder.y(inflate)
                        builder.d(false)
                        builder.l(
                            R.string.user_guide_welcome_quit,
                            OpenPaDialogListener(switchDispatcher, this)
                        )
                        builder.r(
                            R.string.user_guide_welcome_agree,
                            DialogClickHandler(
                                findViewById,
                                this,
                                switchDispatcher
                            )
                        )
                        val az = builder.a()
                        // Storing the dialog in the holder lets dismissDialogs reach it later.
                        // runCatching discards any exception thrown by show.
                        holder.h = az
                        runCatching { az.show() }
                    }
                }
            }
        } else if (shouldShowFenroTec()) {
            if (!(themeContext as ActivityHost).isFinishing) {
                val overlay: SlidingWindow? = MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?
                if ((themeContext as ActivityHost).context is Activity || overlay == null || overlay.isCurrentState(
                        PaneState.openState
                    )
                ) {
                    // A showing AI answer dialog is dismissed and the same instance is shown
                    // again. A new one is built only when the field is null.
                    val currentDialog: Dialog? = aiDorreNexDialog
                    if (currentDialog != null && currentDialog.isShowing) {
                        aiDorreNexDialog!!.dismiss()
                    }
                    if (aiDorreNexDialog == null) {
                        val context2 = (themeContext as ActivityHost).context
                        val inflate2 = LayoutInflater.from(context2)
                            .inflate(R.layout.selletec_ui_ai_answer_guide_dialog, null)
                        inflate2.findViewById<View>(R.id.btn_negative)
                            .setOnClickListener(AiAnswerClickListener(this, 0))
                        inflate2.findViewById<View>(R.id.btn_positive)
                            .setOnClickListener(AiAnswerClickListener(this, 1))
                        val builder2 = k_2(context2)
                        builder2.w(context2.getString(R.string.ai_answer_guide_dialog_title))
                        builder2.y(inflate2)
                        builder2.d(false)
                        aiDorreNexDialog = builder2.a()
                    }
                    try {
                        // A failed show is only logged. The "show" log line and the tracking event
                        // below still run.
                        aiDorreNexDialog!!.show()
                    } catch (e2: Exception) {
                        Logger2.d(
                            "UiController",
                            "showAiDorreNexDialogIfNeed: " + e2.message
                        )
                    }
                    Logger2.i("Guide", "showAiDorreNexDialogIfNeed: show")
                    app.tracking.TrackingEvent.w(
                        ShareEventTracer("ai_answer_window_show"),
                        3
                    )
                }
            }
        } else {
            // When the rag dialog is requested, the method returns without checking the hint
            // guide.
            if (com.bumptech.glide.PrefHelpers.shouldShowRagPermissionDialog()) {
                Logger2.i("Guide", "showFeatureOrPermissionDialogIfNeed: show rag dialog")
                com.bumptech.glide.PrefHelpers.requestRagPermission(
                    (themeContext as ActivityHost).context,
                    // The dialog's buttons store the choice themselves; nothing more is done here.
                    { }
                )
                return
            }
            if (shouldShowHintGuide()) {
                val uiControllerEntry = instance
                // The finishing check uses the companion instance's host. The overlay check below
                // uses this controller's context.
                if (uiControllerEntry != null && !(uiControllerEntry.themeContext as ActivityHost).isFinishing) {
                    val overlay: SlidingWindow? = MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?
                    if ((themeContext as ActivityHost).context is Activity || overlay == null || overlay.isCurrentState(
                            PaneState.openState
                        )
                    ) {
                        val dialogHelper: DialogHelper = SearchUtils.helper
                        var context4 = (themeContext as ActivityHost).context
                        val string = (themeContext as ActivityHost).context.getString(R.string.quick_search)
                        val string2 = (themeContext as ActivityHost).context.getString(R.string.hint_dialog_positive_btn)
                        val devModeDialogClickListener = DevModeDialogClickListener(11)
                        val i2 = R.layout.selletec_ui_home_hint_dialog_view
                        val dialogDismissListener = DialogDismissListener(3)
                        // Only one hint dialog is kept in the shared DialogHelper. Any earlier one
                        // is dismissed before it is replaced.
                        val previousDialog = dialogHelper.dialog
                        if (previousDialog != null) {
                            previousDialog.dismiss()
                        }
                        // Outside an Activity, the dialog is built on the context of the
                        // controller stored in MergedListener.getOverlayState().pageController, which onNewIntent sets. requireNonNull
                        // throws NullPointerException if nothing has been stored there yet.
                        if (context4 !is Activity) {
                            val current = Objects.requireNonNull(MergedListener.getOverlayState().pageController as UiController?)
                            context4 = (current!!.themeContext as ActivityHost).context
                        }
                        val helper = k_2(context4, MiuixR.style.AlertDialog_Theme_Dark)
                        helper.w(string)
                        helper.d(true)
                        helper.s(string2, devModeDialogClickListener)
                        helper.g()
                        helper.x(i2)
                        helper.o(dialogDismissListener)
                        val a3 = helper.a()
                        // The new dialog is stored in the shared helper before show is called, so
                        // the next call can dismiss it.
                        dialogHelper.dialog = a3
                        a3.show()
                    }
                }
            }
        }
    }

    /**
     * Each gate that fails logs a reason and returns without showing anything. The gates run in
     * this order: a controller is registered and its host is not finishing, this controller is not
     * paused, cloud control is on (isNlpEnabled), supportScope is above zero, application is set,
     * getSettingSwitch() is 1, and "nlp_permission_dialog_agree" is true (it defaults to true when
     * never written). The finishing check reads the companion instance, not this controller.
     */
    fun showNlpSettingDialog() {
        val uiControllerEntry = instance
        if (uiControllerEntry != null
            && !(uiControllerEntry.themeContext as ActivityHost).isFinishing
            && !paused
        ) {
            val nlpManager = NLPManager.INSTANCE
            if (!nlpManager.isNlpEnabled()) {
                Logger2.d(
                    "qsb.NLPManager",
                    "needShowSettingSwitchDialog \u4e0d\u5f39\u51fa: \u4e91\u63a7\u5173\u95ed"
                )
                return
            }
            if (nlpManager.supportScope > 0) {
                if (nlpManager.application == null) {
                    Logger2.d(
                        "qsb.NLPManager",
                        "needShowSettingSwitchDialog \u4e0d\u5f39\u51fa: application is null"
                    )
                    return
                }
                if (nlpManager.getSettingSwitch() != 1) {
                    Logger2.d(
                        "qsb.NLPManager",
                        "needShowSettingSwitchDialog \u4e0d\u5f39\u51fa: \u6709\u5168\u641c\u8bbe\u7f6e\u4f46\u662f\u6ca1\u6253\u5f00"
                    )
                    return
                }
                if (!(SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "nlp_permission_dialog_agree",
                        true
                    )
                ) {
                    Logger2.d(
                        "qsb.NLPManager",
                        "needShowSettingSwitchDialog \u4e0d\u5f39\u51fa: \u5168\u641c\u6743\u9650\u5f39\u7a97\u672a\u540c\u610f"
                    )
                    return
                }
                val search_container = this.searchContainer
                if (search_container != null) {
                    // Nothing is shown inline. The work is posted to the container's message
                    // queue, and nothing happens when there is no container.
                    search_container.post(SearchContainerTask(search_container, 2))
                }
            } else {
                Logger2.d(
                    "qsb.NLPManager",
                    "needShowSettingSwitchDialog \u4e0d\u5f39\u51fa: NLP unsupport"
                )
            }
        }
    }

    /**
     * KEEP on the unique name "update_settings_worker" means a call made while that work is still
     * pending or running enqueues nothing new. Like initSearchPage, this does nothing when SearchConfig.isPrivacyAgreed()
     * is false.
     */
    fun scheduleSettingsUpdate() {
        if (!SearchConfig.isPrivacyAgreed()) {
            return
        }
        val context = this.appContext
        val workManager = WorkManager.getInstance(context)
        val policy = ExistingWorkPolicy.KEEP
        // A new request is built on every call, but the KEEP policy discards it while the unique
        // work is pending or running. The application context is used, not the host's.
        val request = OneTimeWorkRequest.Builder(UpdateSettingsWorker::class.java).build()
        workManager.enqueueUniqueWork("update_settings_worker", policy, request)
    }

    companion object {
        @JvmStatic
        var instance: UiController? = null

        @JvmStatic
        fun getController(context: Context): UiController? {
            return when (context) {
                is ActivityHost -> {
                    context.getDataHost()
                }
                else -> instance
            }
        }

        @JvmStatic
        fun shouldShowGuide(): Boolean {
            // The checks short-circuit in the same order as showPrivacyOrGuideDialog, so later
            // checks and their logging run only when earlier ones are false.
            return !finder.config.SearchConfig.isPrivacyAgreed() || shouldShowFenroTec() || com.bumptech.glide.PrefHelpers.shouldShowRagPermissionDialog() || shouldShowHintGuide()
        }

        /**
         * Returns true only when four conditions hold: the type-two switch is on,
         * "ai_answer_guide_dialog_need_show_5" is still true (default true), the AI answer setting
         * is on, and "switch_service_ai_answer" has never been written. For example, once that key
         * has been stored with either value, the result is false.
         */
        @JvmStatic
        fun shouldShowFenroTec(): Boolean {
            if (!SearchConfig.isAiAnswerSwitchTypeTwo()) {
                Logger2.i("UiController", "AI guide show returned false: ShowAiAnswer")
                return false
            } else if (!(SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                    "ai_answer_guide_dialog_need_show_5",
                    true
                )
            ) {
                Logger2.i("UiController", "AI guide show returned false: NeedShow")
                return false
            } else if (!SearchConfig.isAiAnswerSettingsEnabled()) {
                Logger2.i(
                    "UiController",
                    "AI guide show returned false: ServiceAiAnswerFunctionOn"
                )
                return false
            } else if (!(SearchConfig.getPrefs().delegate as SharedPreferences).contains("switch_service_ai_answer")) {
                Logger2.d("UiController", "AI guide show returned true")
                return true
            } else {
                Logger2.i("UiController", "AI guide show returned false: manual")
                return false
            }
        }

        @JvmStatic
        fun shouldShowHintGuide(): Boolean {
            // The need-show flag defaults to true, but "hint_config_got" defaults to false. The
            // guide stays hidden until that config flag has been stored as true. The log line
            // reads both preferences again.
            if (!(SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("hint_guide_dialog_need_show", true)
                || !(SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("hint_config_got", false)
            ) {
                Logger2.i(
                    "MLOG",
                    "Hint Guide show return false: isHintDialogNeedShow = " + (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "hint_guide_dialog_need_show",
                        true
                    ) + "isGotHintConfig = " + (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean(
                        "hint_config_got",
                        false
                    )
                )
                return false
            }
            // The hint switch counts as on when it has never been written.
            if (!SearchConfig.getBooleanPref("search_hint_is_open_or_not", true)) {
                Logger2.i("MLOG", "Hint Guide show return false: isSwitchOn")
                return false
            }
            return true
        }
    }
}
