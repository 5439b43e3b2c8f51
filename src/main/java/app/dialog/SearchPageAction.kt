/*
 * Runs one of two steps of the search page on a UiController, chosen by actionId: 0 is the resume
 * path and any other value builds the page. The build path inflates the content view into
 * page.searchContainer and wires window-inset listeners. When the search box location value is
 * "2", it also wires an IME animation Subscription. The resume path dereferences searchContainer
 * with !!, so it relies on the container having been set, which the build path does. On resume it
 * sends tracking events, may blur the window behind an opened overlay, and queues background and
 * NLP work only after privacy consent.
 */
package app.dialog

import app.util4.Logger2
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Trace
import app.tracking.TrackingEvent
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import app.bridge.CommonUtils
import app.bridge.ListenerAdapter
import app.cache2.AppCache
import app.cache2.SearchConfigSource
import com.bumptech.glide.MergedListener
import com.mi.selletec.common.service.ClassPath
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchContainerView
import com.mi.selletec.ui.globalsearch.overlay.`SearchOverlayUtil$OverlayState`
import com.mi.selletec.ui.globalsearch.utils.DelayConfig
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageConstants
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable
import finder.config.SearchConfig
import selletec.core.SelleTec
import app.delegate.FinderAppDelegate
import app.util4.DeviceUtils2
import logging.LogHelper
import app.dispatch6.HolderWrapper
import executor.AppExecutors
import app.host.ActivityHost
import animation.ImeInsetsCallback
import app.search.ui2.Subscription
import app.capability.NLPManager
import app.search.config.InputEventTracer
import app.search.config.InstallationIdUtil
import app.search.config.SearchDurationTracer
import app.common3.SystemUtil2
import app.task.MaintenanceTask

/**
 * Implements a () -> Boolean callback, and invoke returns true on both paths.
 */
class SearchPageAction(val page: UiController, val actionId: Int) : () -> Boolean {
    override operator fun invoke(): Boolean {
        when (actionId) {
            0 -> {
                // Builds the s_search event from five search configuration values, each turned
                // into a string, and sends it through TrackingEvent.w with the argument 3.
                val tracker = InputEventTracer("s_search").apply {
                    y("s_search_hint_switch", SearchConfig.getSearchHintSwitch().toString())
                    y("best_match_wait_time", SearchConfig.getBestMatchWaitTime().toString())
                    y("exper_id", SearchConfig.getHintExperId())
                    y("searchbox_location", SearchConfig.getSearchboxLocation().toString())
                    y("real_searchbox_location", SearchConfig.getSearchboxLocationValue().toString())
                }
                TrackingEvent.w(tracker, 3)
                page.updateImeiAnimation()
                page.searchContainer!!.refreshLayoutState()
                // The hot-launch gap is reported only when a timestamp was stored (non-zero) and
                // it is not later than now. For example, a stored 1000 and a current time of 1600
                // give a gaptime of 600. Resetting the value to 0 afterwards stops a later resume
                // from reporting the same launch again.
                if (SearchDurationTracer.elapsedMillis != 0L && System.currentTimeMillis() >= SearchDurationTracer.elapsedMillis) {
                    val gapTime = System.currentTimeMillis() - SearchDurationTracer.elapsedMillis
                    val tracker2 = SearchDurationTracer("hot_launch_gaptime")
                    tracker2.y("gaptime", gapTime.toString())
                    TrackingEvent.w(tracker2, 3)
                    SearchDurationTracer.elapsedMillis = 0L
                }
                // Any cached SearchConfigSource entry sets the search class path to GlobalSearch;
                // the entry's contents are not read.
                val config = AppCache.cache.get(SearchConfigSource::class.java)
                if (config != null) {
                    app.misc.SearchConfig.searchClassPath = ClassPath.GlobalSearch
                }
                val overlayStateManager = MergedListener.getOverlayState()
                // The blur is applied only while the overlay is open and its scroll phase is
                // identical (===) to OVERLAY_STATE_END_SCROLL.
                if (overlayStateManager.overlayOpen && overlayStateManager.scrollPhase === `SearchOverlayUtil$OverlayState`.OVERLAY_STATE_END_SCROLL) {
                    Log.d("UiController", "onResume: overlay opened")
                    // Casting themeContext to ActivityHost throws if the page holds any other kind
                    // of context.
                    val window = (page.themeContext as ActivityHost).window
                    val container: View = page.searchContainer!!
                    // The same DelayConfig.delayMillis value is used as the blur radius in every
                    // branch and as the base of the scale ratio.
                    val blurRadius = DelayConfig.delayMillis
                    LogHelper.logWithValue(blurRadius, "doPremiumBlurTransition:", "AdvanceMaterialUtil")
                    val context = FinderAppDelegate.application
                    // The labelled run block lets each API-level branch return@blur and skip the
                    // flat background at the end. Only low or middle devices, or a UI version code
                    // of 13 or less, reach that fallback.
                    run blur@{
                        // Newer MIUI versions blur whatever lies behind the window; all others get a flat background.
                        if (!DeviceUtils2.isLowLevel && !DeviceUtils2.isMiddle) {
                            // A missing, empty or non-numeric property yields 0, which fails the
                            // version check and selects the flat background.
                            val versionCode = try {
                                val versionCodeValue = SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "")
                                if (!TextUtils.isEmpty(versionCodeValue)) {
                                    Integer.parseInt(versionCodeValue)
                                } else {
                                    0
                                }
                            } catch (e: Exception) {
                                0
                            }
                            if (versionCode > 13) {
                                val sdkInt = Build.VERSION.SDK_INT
                                // On API 34 and above the blur is set both on a surface
                                // transaction and through Window.setBackgroundBlurRadius. The
                                // window call sits outside the try, so it still runs when the
                                // reflective calls throw.
                                if (sdkInt >= 34) {
                                    val decorView = window.decorView
                                    try {
                                        // endSection in the finally block keeps the trace section
                                        // paired even when reflection fails.
                                        Trace.beginSection("blurScaleRatio")
                                        // The surface control is hidden API, so it is reached through reflection.
                                        val viewRoot = View::class.java.getMethod("getViewRootImpl").invoke(decorView)
                                        val control = viewRoot.javaClass.getMethod("getSurfaceControl").invoke(viewRoot) as SurfaceControl
                                        val transaction = SurfaceControl.Transaction()
                                        // The scale ratio is the radius times 0.002; for example,
                                        // a radius of 100 gives 0.2.
                                        val ratio = blurRadius * 0.002f
                                        Log.i("QSB.BlurTransition", "blurWindow: transaction : $transaction, sc : $control radiusF : $ratio")
                                        if (sdkInt >= 33) {
                                            transaction.javaClass
                                                .getMethod("setBlurScaleRatio", SurfaceControl::class.java, Float::class.javaPrimitiveType)
                                                .invoke(transaction, control, ratio)
                                        }
                                        // The background blur radius goes on the same transaction
                                        // as the scale ratio, and apply() commits both together.
                                        transaction.javaClass
                                            .getMethod("setBackgroundBlurRadius", SurfaceControl::class.java, Int::class.javaPrimitiveType)
                                            .invoke(transaction, control, blurRadius)
                                        transaction.apply()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    } finally {
                                        Trace.endSection()
                                    }
                                    window.setBackgroundBlurRadius(blurRadius)
                                    return@blur
                                }
                                // On API 31 to 33 the window uses blur-behind. The radius is
                                // written into the layout params through a declared method made
                                // accessible.
                                if (sdkInt >= 31) {
                                    Log.i("QSB.BlurTransition", "using window blur window$window radius:$blurRadius")
                                    window.setLayout(-1, -1)
                                    window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                                    if (sdkInt > 30) {
                                        try {
                                            val attributes = window.attributes
                                            val declaredMethod = WindowManager.LayoutParams::class.java
                                                .getDeclaredMethod("setBlurBehindRadius", Int::class.javaPrimitiveType)
                                            declaredMethod.isAccessible = true
                                            declaredMethod.invoke(attributes, blurRadius)
                                            // Reassigning the attributes pushes the changed blur
                                            // radius to the window; changing the returned object
                                            // alone does not.
                                            window.attributes = attributes
                                            Logger2.i("QSB.BlurTransition", "set window blur radius successful")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    return@blur
                                }
                                // Below API 31 only the surface transaction path is used, and its
                                // two arguments are spread from the array into invoke. Failures
                                // are printed, and the block still returns, so no flat background
                                // is set.
                                val args = arrayOfNulls<Any>(2)
                                val decorView = window.decorView
                                try {
                                    Log.d("QSB.BlurTransition", "blurWindow: ")
                                    val viewRoot = View::class.java.getMethod("getViewRootImpl").invoke(decorView)
                                    args[0] = viewRoot.javaClass.getMethod("getSurfaceControl").invoke(viewRoot) as SurfaceControl
                                    val transaction = SurfaceControl.Transaction()
                                    val method = transaction.javaClass
                                        .getMethod("setBackgroundBlurRadius", SurfaceControl::class.java, Int::class.javaPrimitiveType)
                                    args[1] = blurRadius
                                    method.invoke(transaction, *args)
                                    transaction.apply()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                return@blur
                            }
                        }
                        // The fallback gives a solid lite window background instead of a blur.
                        container.background = ColorDrawable(context.getColor(R.color.window_background_lite))
                    }
                }
                // After privacy consent, HolderWrapper(page, 3) is posted to the main handler with
                // a 500 ms delay, and MaintenanceTask(15) is queued on the IO executor.
                if (SearchConfig.isPrivacyAgreed()) {
                    SelleTec.mainHandler.postDelayed(HolderWrapper(page, 3), 500L)
                    AppExecutors.ioExecutor.execute(MaintenanceTask(15))
                    val search = page.sortViewModel
                    // sortViewModel may be null, in which case the JS engine is not checked again.
                    search?.checkEngineValid()
                    // The NLP listener is registered before the NLP task below is queued on the
                    // CPU executor.
                    page.registerNlpListener()
                    val settings = page.mediaHelper
                    // The NLP task is queued only when the page's permission-check listener
                    // (mediaHelper, set up with the search page) exists.
                    if (settings != null) {
                        AppExecutors.cpuExecutor.execute(TaggedRunnable(29, NLPManager.INSTANCE, settings))
                    }
                }
            }
            else -> {
                // On the build path, locale info and dark mode are updated before the content view
                // is inflated.
                CommonUtils.initLocaleInfo()
                SearchUtils.updateDarkMode(page.appContext)
                val themeContext = page.themeContext
                // The cast throws unless setUpContentView returns a SearchContainerView. The
                // result is kept on the page for the resume path and the IME wiring below.
                page.searchContainer = (themeContext as ActivityHost).setUpContentView(R.layout.selletec_ui_activity_search) as SearchContainerView
                // Stores this page as the overlay state's pageController.
                MergedListener.getOverlayState().pageController = page
                ZeroPageConstants.lastClickTime = System.currentTimeMillis()
                // The stored hashed installation id is cleared, and then it is requested again
                // with the application context.
                InstallationIdUtil.hashedInstallationId = null
                InstallationIdUtil.getHashedInstallationId(FinderAppDelegate.application)
                val decorView = (themeContext as ActivityHost).window.decorView
                // The decor view gets its own insets listener, separate from the search-bar
                // listener added below.
                ViewCompat.setOnApplyWindowInsetsListener(decorView, io.sentry.android.core.MergedCallbacks(17))
                // HolderWrapper(page, 0) is queued on the IO executor rather than run inline.
                AppExecutors.ioExecutor.execute(HolderWrapper(page, 0))
                // The real location is stored only while the search box has never been clicked,
                // with false as the default, and the configured location differs from the location
                // value. For example, a location of "1" with a value of "2" writes "1" as
                // real_searchbox_location.
                val preference = (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("search_box_first_clicked", false)
                if (!preference && SearchConfig.getSearchboxLocation() != SearchConfig.getSearchboxLocationValue()) {
                    SearchConfig.getPrefs().putString("real_searchbox_location", SearchConfig.getSearchboxLocation())
                }
                // A location value of "2" gets an IME-driven search bar. One Subscription becomes
                // the page's imeiAnimator, drives both the insets animation callback and the
                // insets listener, and is handed to the container.
                if (SearchConfig.getSearchboxLocationValue() == "2") {
                    val searchBar = page.searchContainer!!.getSearchBar()
                    val subscription = Subscription(searchBar!!, page)
                    page.imeiAnimator = subscription
                    val imeCallback = ImeInsetsCallback(subscription)
                    ViewCompat.setWindowInsetsAnimationCallback(searchBar!!, imeCallback)
                    ViewCompat.setOnApplyWindowInsetsListener(searchBar, ListenerAdapter(subscription, 17))
                    page.searchContainer!!.setImeiAnimation(page.imeiAnimator)
                }
                // initSearchPage runs last, after the container and the optional IME animator are
                // in place.
                page.initSearchPage()
            }
        }
        return true
    }
}
