/*
 * Hosts the global search page as an activity that forwards most lifecycle, input and permission
 * callbacks to a DeepLinkController created in onCreate. onCreate wires up the controller: it
 * registers a fullscreen-state receiver, hands the launch intent to deep-link handling, posts
 * deferred work and sets the container's enter state without animation. onStart publishes the
 * controller in the shared overlay state. onDestroy withdraws it, along with the listeners,
 * receivers and cached widget views held by the search container and its pages. The controller's
 * initialized and deepLinkHandled flags carry state from onCreate to onResume.
 */
package com.mi.selletec.ui.globalsearch

import app.util4.Logger2

import android.app.Activity
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import app.util4.StatusBarUtil
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.transition.MultiPreDrawListener
import app.bridge.ListenerAdapter
import app.capability.NLPManager
import com.bumptech.glide.MergedListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.common.BaseSearchActivity
import com.mi.selletec.ui.globalsearch.overlay.SearchOverlayWindow
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager
import com.mi.selletec.ui.globalsearch.utils.DelayConfig
import com.mi.selletec.ui.globalsearch.view.animation.OS3AnimationStrategy
import app.dialog.SearchPageAction
import app.dialog.UiController
import executor.AppExecutors
import app.host.ActivityHost
import miuix.animation.Folme
import miuix.animation.property.ViewProperty
import miuix.autodensity.i
import app.permission2.PermissionResultListener
import finder.config.SearchConfig
import app.startup.StartupTracer
import activity.task.DeepLinkController
import activity.task.LifecycleRunnable
import app.toggle.state.ToggleStateManager

/**
 * Acts as its own ActivityHost by returning itself as the context and view-model store, so
 * controller code can treat this activity as its host.
 */
public open class SearchActivity : BaseSearchActivity(), i, ActivityHost {

    /**
     * Assigned in onCreate. The callbacks below dereference it with !!, so they rely on onCreate
     * having run first.
     */
    @JvmField
    var controller: DeepLinkController? = null

    /**
     * Inflates the given layout and returns the branch_container view inside it rather than the
     * root.
     */
    final override fun setUpContentView(contentViewId: Int): View {
        Log.d("SearchActivity", "setUpContentView:")
        setContentView(contentViewId)
        return findViewById(R.id.branch_container)
    }

    final override fun getDataHost(): UiController? {
        return controller
    }

    /**
     * finishFlag is ignored, so each call ends in a plain finish().
     */
    final override fun finish(finishFlag: Boolean) {
        super.finish()
    }

    final override fun getContext(): Context {
        return this
    }

    /**
     * The base result handling runs first, then the controller gets the same request code, result
     * and data.
     */
    public final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super.onBackPressed() is not called, so the default finish-on-back does not run here;
     * whether the page closes is left to handleBackPress.
     */
    @Suppress("DEPRECATION")
    final override fun onBackPressed() {
        controller!!.handleBackPress()
    }

    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The controller starts with initialized true, so the first onResume posts its delayed
        // runnable. It also starts with no cmpHelper and no deep link handled yet.
        val uiController = DeepLinkController(this)
        uiController.initialized = true
        uiController.cmpHelper = null
        uiController.deepLinkHandled = false
        controller = uiController
        Logger2.d("UiController", " onCreate")
        // Marks the activity_create point for cold-start tracing; onResume records activity_resume
        // the same way with action type 0.
        StartupTracer.recordColdStart(
            SearchPageAction(this.controller!!, 1),
            "activity_create",
            ""
        )
        // A fullscreen state change (the host leaving for home or recents) dismisses the open
        // dialogs, as the overlay's hide step does for its own.
        val fullscreenReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                uiController.dismissDialogs()
            }
        }
        // The receiver is kept on the controller so onDestroy can unregister it. RECEIVER_EXPORTED
        // lets the broadcast be delivered from outside this app.
        uiController.fullscreenReceiver = fullscreenReceiver
        val filter = IntentFilter("com.miui.fullscreen_state_change")
        uiController.appContext.registerReceiver(fullscreenReceiver, filter, Context.RECEIVER_EXPORTED)
        val hostActivity = uiController.themeContext
        // Handles the intent that launched the activity, with true as the second argument. Later
        // intents arrive through onNewIntent instead.
        uiController.handleDeepLinkQuery((hostActivity as ActivityHost).getIntent(), true)
        // The link's path (AI input, image search) is handled once the page is up, as onNewIntent
        // handles it at once; LifecycleRunnable's deep-link type.
        AppExecutors.mainHandler.handler.post(LifecycleRunnable(uiController, 1))
        // Attaches a MultiPreDrawListener of type 2, so controller work can run before the
        // container is drawn.
        this.controller!!.searchContainer!!.getViewTreeObserver()
            .addOnPreDrawListener(MultiPreDrawListener(this.controller!!, 2))
        // The helper needs both the container and the window. When either is missing, cmpHelper
        // stays null and the animation setup below is skipped.
        if (this.controller!!.searchContainer != null && (hostActivity as ActivityHost).getWindow() != null) {
            this.controller!!.cmpHelper = ListenerAdapter(
                this.controller!!.searchContainer!!, (hostActivity as ActivityHost).getWindow(),
                1
            )
        }
        if (this.controller!!.cmpHelper != null) {
            this.controller!!.cmpHelper!!.initAnimation()

            // The cast assumes the helper's target is an OS3AnimationStrategy; any other type
            // throws ClassCastException.
            val animationStrategy =
                this.controller!!.cmpHelper!!.target as OS3AnimationStrategy
            Log.d(
                "OS3AnimationStrategy",
                "releaseTouchEnterNoAnimation:"
            )

            animationStrategy.softInputShown = false
            if (animationStrategy.searchContainer != null) {
                // Folme's state().setTo applies these values at once, putting the container at
                // rest with no vertical offset, full scale and full opacity, so the page shows
                // without an enter animation.
                Folme.use(animationStrategy.searchContainer)
                    .state()
                    .setTo(
                        ViewProperty.TRANSLATION_Y,
                        0f,
                        ViewProperty.SCALE_X,
                        1f,
                        ViewProperty.SCALE_Y,
                        1f,
                        ViewProperty.ALPHA,
                        1f
                    )
            }
            Folme.use(animationStrategy).setTo(
                "blurRadius",
                DelayConfig.delayMillis
            )
        }
        // Records where the launch came from, using the launch intent, before the UI is set up.
        DeepLinkController.updateLaunchedFrom((hostActivity as ActivityHost).getIntent())
        this.controller!!.onSetupUi()

        if (appCompatActionBar != null) {
            appCompatActionBar.f()
        }
    }

    /**
     * super.onDestroy() runs first. The teardown below then detaches what the controller and its
     * container registered, checking each object for null before use.
     */
    public final override fun onDestroy() {
        super.onDestroy()
        val controller = controller


        val searchContainer = controller!!.searchContainer
        if (searchContainer != null) {
            // The zero page was registered as a SharedPreferences listener. Unregistering it stops
            // later preference changes from calling into a destroyed page.
            if (searchContainer.zeroPage != null) {
                (SearchConfig.getPrefs().delegate as SharedPreferences).unregisterOnSharedPreferenceChangeListener(
                    searchContainer.zeroPage
                )
            }


            val searchResultPage = searchContainer.searchResultPage
            if (searchResultPage != null) {
                if (searchResultPage.adapter != null) {
                    searchResultPage.adapter!!.unregisterAdapterDataObserver(searchResultPage.dataObserver)
                }
                // The shared widget view cache is emptied so cached views are not kept after this
                // activity is gone. The log line is written only when there was something to
                // clear.
                WidgetManager.getInstance()
                val cachedWidgetViews = WidgetManager.cache
                if (!cachedWidgetViews.isEmpty()) {
                    cachedWidgetViews.clear()
                    Logger2.d("WidgetManager", "clear cached widget views")
                }
                if (searchResultPage.themeManager != null) {
                    val listener = searchResultPage.listener
                    val dispatcher = searchResultPage.themeManager!!.dispatcher
                    // The set's own monitor is held while removing; other access to
                    // dispatcher.target should lock the same object.
                    synchronized(dispatcher.target) {
                        (dispatcher.target as LinkedHashSet<Any?>).remove(listener)
                    }
                }
                // The helper is reached through a reference whose get() can return null, so both
                // the reference and its target are checked before the cast.
                if (searchResultPage.searchHelperRef != null && searchResultPage.searchHelperRef!!.get() != null) {
                    val helper =
                        searchResultPage.searchHelperRef!!.get() as ToggleStateManager
                    val context = helper.context
                    // Each unregisterReceiver call sits in its own try because Android throws
                    // IllegalArgumentException for a receiver that is not registered. A failure on
                    // one receiver must not skip the rest.
                    try {
                        context.unregisterReceiver(helper.wifiReceiver)
                    } catch (ignored: IllegalArgumentException) {
                    }
                    try {
                        context.unregisterReceiver(helper.wifiStateReceiver)
                    } catch (ignored: IllegalArgumentException) {
                    }
                    try {
                        context.unregisterReceiver(helper.bluetoothReceiver)
                    } catch (ignored: IllegalArgumentException) {
                    }
                    val muteModeListener = helper.muteModeListener
                    if (muteModeListener != null) {
                        // Unregistration happens only while registered is true and a receiver
                        // exists, and registered is then reset. The listener list is cleared
                        // either way.
                        if (muteModeListener.registered) {
                            val receiver = muteModeListener.ringerModeReceiver
                            if (receiver != null) {
                                try {
                                    muteModeListener.context.unregisterReceiver(receiver)
                                } catch (ignored: IllegalArgumentException) {
                                }
                                muteModeListener.registered = false
                            }
                        }
                        muteModeListener.listeners.clear()
                    }
                    val hotspotToggle = helper.hotspotToggle
                    if (hotspotToggle != null) {
                        // Any exception from the tethering unregister is ignored. callback is set
                        // to null afterwards, so a later pass does not unregister it again.
                        val tetheringCallback = hotspotToggle.callback
                        if (tetheringCallback != null) {
                            try {
                                hotspotToggle.tetheringManager.unregisterTetheringEventCallback(tetheringCallback)
                            } catch (ignored: Exception) {
                            }
                            hotspotToggle.callback = null
                        }
                    }
                    helper.stateListeners.clear()
                    helper.descriptionListeners.clear()
                    // Clearing the reference after teardown makes any later pass skip this block.
                    searchResultPage.searchHelperRef = null
                }
            }


            // The container's animation is released and its listener detached, so it no longer
            // calls back into the page.
            val containerAnimation = searchContainer.imeiAnimation
            if (containerAnimation != null) {
                containerAnimation.release()
                containerAnimation.listener = null
            }
            (SearchConfig.getPrefs().delegate as SharedPreferences)
                .unregisterOnSharedPreferenceChangeListener(searchContainer)
        }
        val nlpManager = NLPManager.INSTANCE
        // Removes the controller's listener from the NLPManager singleton, which would otherwise
        // keep a reference to this controller.
        nlpManager.initListeners.remove(controller.listener)
        val dialog = controller.aiDorreNexDialog
        // The dialog is dismissed and cleared only when it is showing; a dialog that exists but is
        // hidden stays referenced.
        if (dialog != null && dialog.isShowing) {
            controller.aiDorreNexDialog!!.dismiss()
            controller.aiDorreNexDialog = null
        }
        val imeiAnimation = controller.imeiAnimator
        if (imeiAnimation != null) {
            imeiAnimation.release()
        }
        // Unregisters the receiver registered in onCreate. A failure is logged rather than thrown,
        // so destroy completes.
        if (controller.fullscreenReceiver != null) {
            try {
                (controller.themeContext as ActivityHost).getContext().unregisterReceiver(controller.fullscreenReceiver)
            } catch (e: Exception) {
                Logger2.e("SearchActivityController", "", e)
            }
        }
        // onStart stores the controller in MergedListener.getOverlayState().pageController. It is cleared only if that slot still holds
        // this activity's controller.
        if (MergedListener.getOverlayState().pageController === controller) {
            Log.i("UiController", "setSearchController(null)")
            MergedListener.getOverlayState().pageController = null
        }
    }

    /**
     * The controller sees each key-up first; the framework's handling then decides the return
     * value.
     */
    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        controller!!.handleDeleteKey(keyCode)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The new intent goes to the controller only. getIntent() keeps returning the launch intent,
     * because setIntent is not called here.
     */
    public final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        controller!!.onNewIntent(intent)
    }

    public final override fun onPause() {
        super.onPause()
        controller!!.onPause()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The listener is removed when used, so each request code reports once and an unknown code
        // does nothing. The last argument is false here, unlike the true passed when
        // requestPermissions skips the system dialog.
        val runnable = controller!!.callbacks.remove(requestCode) as PermissionResultListener?
        if (runnable != null) {
            runnable.onPermissionResult(permissions, grantResults, false)
        }
    }

    public final override fun onResume() {
        super.onResume()
        try {
            // Any failure in the wallpaper lookup is logged as a warning, and resume continues.
            val wallpaperColors =
                WallpaperManager.getInstance(this).getWallpaperColors(WallpaperManager.FLAG_SYSTEM)
            if (wallpaperColors != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Dark text sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (setLightBackground's false).
                StatusBarUtil.setLightBackground(
                    window,
                    (wallpaperColors.getColorHints() and WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != WallpaperColors.HINT_SUPPORTS_DARK_TEXT
                )
            }
        } catch (exception: java.lang.Exception) {
            Logger2.w("SearchActivity", "setStatusBarMode error, e=$exception")
        }
        val controller = controller
        // paused is cleared on each resume, before the tracing and deferred work below.
        controller!!.paused = false
        StartupTracer.recordColdStart(
            SearchPageAction(this.controller!!, 0), "activity_resume",
            DeepLinkController::class.java.simpleName
        )

        //判断是否需要moveBackground，如果需要，执行任务，完成后重置标志
        if (controller.deepLinkHandled) {
            // moveTaskToBack(true) sends the whole task behind other apps. The flag is reset only
            // when appContext is an Activity; otherwise it stays set for the next resume.
            if (controller.appContext is Activity) {
                (controller.appContext as Activity).moveTaskToBack(true)
                controller.deepLinkHandled = false
            }
        }
        // onCreate sets initialized, so only the first resume after creation posts this
        // runnable. It runs 500 ms later on the main handler.
        if (controller.initialized) {
            AppExecutors.mainHandler.handler.postDelayed(LifecycleRunnable(controller, 0), 500L)
            controller.initialized = false
        }
    }

    public final override fun onStart() {
        super.onStart()
        val controller = controller
        // The controller is published in the shared overlay state on each start. onDestroy clears
        // that slot only if it still holds this controller, so a newer page's controller is kept.
        MergedListener.getOverlayState().pageController = controller!!
        // The cast accepts null, so when there is no overlay window no flags are set; a window of
        // another type throws ClassCastException.
        val overlayWindow = MergedListener.getOverlayState().overlayWindow as SearchOverlayWindow?
        overlayWindow?.setSystemUiFlags(0)
    }

    public final override fun onStop() {
        super.onStop()
        controller!!.onStop()
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        controller!!.onWindowFocusChanged(hasFocus)
    }

    /**
     * AppCompatActivity is itself a ViewModelStoreOwner, so view models requested through the host
     * live in this activity's store.
     */
    final override fun getViewModelStore2(): ViewModelStoreOwner {
        return this
    }

    final override fun shouldAdaptAutoDensity(): Boolean {
        return true
    }

    final override fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        onPermissionResultListener: PermissionResultListener
    ) {
        // The flag ORs shouldShowRationale over the permissions, and || stops calling it once one
        // call returns true.
        var isShouldShowRequestPermission = false
        for (permission in permissions) {
            isShouldShowRequestPermission =
                (isShouldShowRequestPermission || permissionHelper.shouldShowRationale(
                    permission
                ))
        }
        // The system request runs only if at least one permission needs rationale. Otherwise
        // IntArray(size) is all zeros, and 0 is PackageManager.PERMISSION_GRANTED. Example: two
        // permissions, neither needing rationale, give the listener [0, 0] and true. An empty
        // array gives empty results.
        if (isShouldShowRequestPermission) {
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        } else {
            // Nothing to request: report every permission as granted
            onPermissionResultListener.onPermissionResult(
                permissions,
                IntArray(permissions.size),
                true
            )
        }
    }
}
