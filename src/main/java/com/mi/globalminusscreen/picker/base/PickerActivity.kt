/*
 * Hosts the widget picker as a base activity. It reads the launching intent into a channel, an
 * open source code and a drag permission, then builds the content, the drag layer and, on some
 * devices, the blur controllers, and plays slide-in and slide-out animations. Every picker in a
 * task registers in a shared per-task tracker of weak references. The tracker's size decides
 * whether this is the only picker, which controls blur, the full-screen animation and exit
 * tracking, and it holds the visit start time that the exit event consumes. Adding a widget runs
 * from addWidget or startDrag through a rect callback into handleAddWidgetRect, which either
 * starts a drag on the layer or adds the widget directly and finishes.
 */
package com.mi.globalminusscreen.picker.base

import app.util.ImageUtil
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.MultiDeferredRunnable
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.camera.core.impl.MultiObserver
import androidx.core.view.ViewCompat

import app.task.TaskRunnable
import app.util.AppUtils
import app.json.CardManager
import app.solrato.ActivityEffect
import app.solrato.BackgroundEffect
import app.solrato.BlurEffect
import app.search.request.DelegatingListener
import app.utils.CommonUtils
import app.config2.RemoteConfigManager
import app.download.DownloadTaskInfo
import app.download.ValvaLorManager
import picker.drag.IxsaZoCallback
import picker.drag.IxsaZoEvent
import picker.drag.IxsaZoEventSender
import picker.drag.SlideCallback
import dragview.DragViewConfig
import gesture.OnGestureSlideUpListener
import app.helper.AppHelper
import key.KeyDispatchListener
import app.countlimit.CountLimitStrategy
import messenger.MessengerMessage
import messenger.Messenger
import app.monitor.MamlProcessMonitor
import overlay2.AssistantOverlayWindow
import prepare.DragPrepareHelper
import app.picker4.IxbeNoItem
import app.picker4.PreviewUtils
import app.picker4.ViewModelStoreHolder
import app.tracking.util.AbstractTrackingDecoder
import stack.PickerActivityPageTracker
import app.stat.PickerStatHelper
import app.assistant.AssetTextReader
import com.mi.globalminusscreen.maml.MaMlAddTaskRunnable
import app.ads.Strings
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.StatusBarUtil
import app.util4.TaskExecutor

import com.mi.ai.search.business.answers.view.RoundedOutlineProvider
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.base.BasicMVVMActivity
import com.mi.globalminusscreen.base.BlurSupport
import com.mi.globalminusscreen.devmode.TaggedCallback
import com.mi.globalminusscreen.picker.base.gesture.GestureSlideUpHelper
import com.mi.globalminusscreen.picker.base.gesture.KeyDispatchHelper
import com.mi.globalminusscreen.picker.feature.anim.ActivityAnimationController
import com.mi.globalminusscreen.picker.feature.anim.PageAnimationController
import com.mi.globalminusscreen.picker.feature.anim.PageAnimationListener
import com.mi.globalminusscreen.picker.feature.anim.SolmeNixAnimListener
import com.mi.globalminusscreen.picker.feature.anim.PickerTranslationAnim
import com.mi.globalminusscreen.picker.feature.drag.IxsaZoLayer
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.util.PopupWindowToast
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.utils.AsyncLayoutInflaterEnhanced
import com.mi.globalminusscreen.utils.wallpaper.WallpaperUtils
import app.settings2.getSwitchStyle
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo

import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import miuix.smooth.SmoothFrameLayout2

import org.jetbrains.annotations.Nullable

/**
 * Subclasses supply the page content through setDragContentView or setDragContentViewAsync, and
 * can override the onPicker* hooks, the page type and the fullscreen, group view and blur
 * switches. The activity registers itself as the drag layer's callback in onCreate.
 */
abstract class PickerActivity<ViewModel : BaseViewModel?> : BasicMVVMActivity<ViewModel>(), IxsaZoCallback,
    Messenger, SlideCallback, PageAnimationListener, SolmeNixAnimListener, OnGestureSlideUpListener,
    AsyncLayoutInflaterEnhanced.OnInflateFinishedListener, miuix.autodensity.i,
    BlurSupport {
    /**
     * Parent for the page content inflated by setDragContentView or setDragContentViewAsync. It is
     * looked up in onCreate, so it is null until setContentView has run.
     */
    @JvmField
    protected var mContentContainer: FrameLayout? = null

    /**
     * Channel name used in tracking events and drag rules. resolveIntent reassigns it on every
     * create and every new intent, replacing the "unknown" default.
     */
    @JvmField
    var mSessionFrom: String? = "unknown"
    private var mDragContentView: View? = null
    /**
     * Runnable for the async inflate path. onInflateFinished runs it once and then clears it, so a
     * later async inflate needs its own runnable.
     */
    private var mRunnableAfterDragContentAsyncInflate: Runnable? = null
    private lateinit var mDecorContentContainer: LinearLayout
    private lateinit var mSmoothContentContainer: SmoothFrameLayout2
    /**
     * Both blur fields stay null unless the device is advanced grade in onCreate. Each blur use in
     * this class checks for null, so on other devices blur updates do nothing.
     */
    private var mBlurController: ActivityEffect? = null
    private var mBlurAnimController: PageAnimationController? = null
    private var mDragLayer: IxsaZoLayer? = null
    private lateinit var mSlideDampingHolder: View
    private var mGestureSlideUpHelper: GestureSlideUpHelper? = null
    private var mKeyDispatchHelper: KeyDispatchHelper? = null

    /**
     * Whether blur is currently on. applyIntent sets it to true only for the single picker in the
     * task, and showBlurBackground reads it to skip calls that would not change the state.
     */
    @JvmField
    protected var isBlurShowing: Boolean = false

    /**
     * Set in onResume and cleared in onPause. setContentVisible refuses to show content while it
     * is false, and updateDragOffset moves the content only while it is false.
     */
    @JvmField
    var isResume: Boolean = false
    private var mAnimationController: ActivityAnimationController? = null
    /**
     * Position of this picker in its task stack, read right after registering. The first picker in
     * a task gets 1, and a second one opened on top of it gets 2.
     */
    private var mLevelInSolmeNix: Int = 0
    /**
     * Zero until the first onPickerResume; onPickerPause reports a duration only when this value
     * is above zero.
     */
    private var mPageStartTime: Long = 0 // picker页面开始显示时间

    /**
     * Open source code from the intent extra, or -1 when the extra is absent. A replace URI in
     * resolveIntent can overwrite it with its openSource query parameter.
     */
    @JvmField
    var mOpenSource: Int = 0

    /**
     * A plain flag set through setContentVisible. It records whether the page counts as shown and
     * is separate from the view visibility that showContent sets.
     */
    @JvmField
    var isContentVisible: Boolean = false

    /**
     * Becomes true once the content view is in the container: at once in setDragContentView, or
     * later in onInflateFinished.
     */
    @JvmField
    protected var isContentViewInited: Boolean = false

    /**
     * Its final value comes from resolveIntent, based on the channel, the URI flag and
     * drag-to-home support. startDrag refuses to start while it is false, and addWidget passes it
     * on as the default drag ability.
     */
    @JvmField
    var isCanDrag: Boolean = true

    /**
     * Task id captured first in onCreate. It keys this picker's entry in the shared tracker map,
     * so it must be set before any stack lookup.
     */
    @JvmField
    var mTaskId: Int = 0

    open fun isContentVisible(): Boolean {
        return isContentVisible
    }

    /**
     * True when the picker was opened by the assistant (open source 1) or the channel is ixbeno.
     * It affects the status bar handling in onCreate and the value that getOpenSource reports.
     */
    open fun isFromIxbeno(): Boolean {
        return (OPEN_SOURCE_ASSISTANT == mOpenSource) || "ixbeno" == mSessionFrom
    }

    open fun isFullscreen(): Boolean {
        return false
    }

    // 是否是小部件分组页
    open fun isGroupView(): Boolean {
        return false
    }

    override fun isOpenBlur(): Boolean {
        return false
    }

    public override fun onCreate(bundle: Bundle?) {
        // Must come first: the tracker map is keyed by task id, and the count on the next line
        // reads it.
        mTaskId = getTaskId()
        // This picker is not registered yet (onPickerCreated does that), so a count of one or more
        // means another picker is already open in this task, and a custom transition is used.
        if (getCurrentPickerActivityCount() >= 1) {
            overridePendingTransition(0, R.anim.anim_padding_page_in_activity)
        }
        // The shared store is reset to 0 before super.onCreate; mSlideAnimObserver is attached to
        // it later in this method.
        ViewModelStoreHolder.sharedStore.value = 0

        super.onCreate(bundle)
        mOpenSource = intent.getIntExtra(
            EXTRA_OPEN_SOURCE,
            -1
        )
        isCanDrag = intent.getBooleanExtra(EXTRA_IS_CAN_DRAG, true)
        // resolveIntent runs after mOpenSource has been read, because it derives the channel from
        // that code when the intent gives no channel. onPickerCreated then registers this picker
        // in the task tracker.
        resolveIntent(this.intent)
        onPickerCreated()
        DeviceUtils2.updateDarkMode(this)


        // The views below are looked up only after setContentView has inflated the layout.
        setContentView(R.layout.layout_widget_center_content)
        mDecorContentContainer =
            findViewById(R.id.widget_center_decor_content_container)
        mSmoothContentContainer = findViewById(R.id.widget_center_smooth_content_container)
        mContentContainer = findViewById(com.miui.maml.R.id.content)
        mDragLayer = findViewById(R.id.drag_layer)
        mSlideDampingHolder = findViewById(R.id.drag_damping_holder)

        // The event sender is built with source 1 for the ixbeno channel and 2 for any other
        // channel, using the channel that resolveIntent has just set.
        val dragSource: Int
        if (TextUtils.equals(mSessionFrom, "ixbeno")) {
            dragSource = 1
        } else {
            dragSource = 2
        }
        mDragLayer!!.setDragController(IxsaZoEventSender(dragSource))
        // This activity is the drag callback, so the dragCallback.onDragStart call in startDrag
        // lands in onDragStart here and hides the content.
        mDragLayer!!.setDragCallback(this)
        val dummyView = findViewById<View>(R.id.drag_blocker_view)
        ViewCompat.setAccessibilityDelegate(
            dummyView,
            androidx.viewpager.widget.MultiAccessibilityDelegateCompat(this, 2)
        )
        // Blur controllers are created only on advanced-grade devices. The effect holds the
        // activity through a weak reference, and the page animation controller holds only the
        // application context.
        if (DeviceUtils2.isAdvancedGrade()) {
            val blurController: ActivityEffect
            if (!DeviceUtils2.isAdvancedGrade() && !DeviceUtils2.blurSupported) {
                Logger2.info(TAG, "createBlurController # isHighDevice: false")
                val backgroundEffect = BackgroundEffect()
                blurController = backgroundEffect
                backgroundEffect.enabled = true
                backgroundEffect.enabled = false
            } else {
                Logger2.info(TAG, "createBlurController # isHighDevice: true")
                blurController = BlurEffect()
            }
            blurController.activityRef = WeakReference(this)
            mBlurController = blurController
            val applicationContext = getApplicationContext()
            // The page animation controller forwards progress to the blur effect, which is its
            // listener. Its screen height is the full real height, which updateDragOffset uses to
            // turn a drag offset into blur progress.
            val blurAnimController = PageAnimationController()
            blurAnimController.context = applicationContext
            blurAnimController.listener = blurController
            blurAnimController.screenHeight = DeviceUtils2.getRealScreenHeight(applicationContext)
            mBlurAnimController = blurAnimController
        }


        // Without the animation controller, applyIntent skips the enter animation and
        // exitWithAnimation finishes at once.
        if (showActivityAnimation()) {
            mAnimationController =
                ActivityAnimationController(this, mSmoothContentContainer, this)
        }
        // The observer is attached with observeForever, so onDestroy must remove it again.
        ViewModelStoreHolder.sharedStore.observeForever(mSlideAnimObserver)
        // applyIntent runs after onPickerCreated has registered this picker, so a count of one
        // inside it means this is the only picker in the task.
        applyIntent(getIntent())

        // The status bar gets a light background only for a picker that is not fullscreen and not
        // opened from ixbeno, and only when the wallpaper helper reports no light status bar
        // background.
        if (!isFromIxbeno() && !isFullscreen() && !WallpaperUtils.hasLightBgForStatusBar()) {
            StatusBarUtil.setLightBackground(getWindow(), true)
        }
        Logger2.debug(TAG, "isHyperMaterialEnable: " + PreviewUtils.isLargeScreenLayout(this))
        // On large-screen layouts, with blur enabled both by this class and by remote config, the
        // smooth container drops its background, clips to a rounded outline and gets the material
        // and blur settings below.
        if (PreviewUtils.isLargeScreenLayout(this)) {
            if (isOpenBlur() && RemoteConfigManager.getInstance().isBlurEnabled) {
                mSmoothContentContainer.background = null
                val radius: Float =
                    resources.getDimensionPixelSize(R.dimen.widget_card_0d5_corner_size).toFloat()
                val outlineProvider = RoundedOutlineProvider()
                outlineProvider.radius = radius
                // A negative dimension is clamped, so the outline radius never drops below zero.
                if (radius < 0.0f) {
                    outlineProvider.radius = 0.0f
                }
                mSmoothContentContainer.outlineProvider = outlineProvider
                mSmoothContentContainer.clipToOutline = true
                val container = mSmoothContentContainer
                if (PreviewUtils.isLargeScreenLayout(this)) {
                    miuix.core.util.j_2.v(container)
                    // The material config looked up for the bottom sheet token can be null; in
                    // that case only a warning is logged and no material is applied to the
                    // container.
                    val materialConfig = miuix.core.util.r_2.a(PreviewUtils.bottomSheetToken)
                    if (materialConfig == null) {
                        Logger2.warn("m", "applyHyperMaterial failed: materialDayNightConfig is null")
                    } else {
                        miuix.core.util.k_2.a(container, materialConfig.b(!DeviceUtils2.isDarkModeEnabled()))
                    }
                    miuix.core.util.j_2.o(1, container)
                    // 反射调用系统隐藏的模糊接口，失败时清空缓存的方法
                    if (miuix.core.util.k_2.b()) {
                        try {
                            // The Method found by reflection is cached in a shared field, so the
                            // lookup runs once. On any exception the cache is reset to null, and
                            // the next call looks the method up again.
                            if (miuix.core.util.j_2.p == null) {
                                miuix.core.util.j_2.p = View::class.java.getMethod(
                                    "setMiBackgroundBlurEnhanceFlag",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                            }
                            miuix.core.util.j_2.p.invoke(container, 1, 1)
                        } catch (e: Exception) {
                            miuix.core.util.j_2.p = null
                        }
                    }
                    if (miuix.core.util.k_2.b()) {
                        try {
                            // The second reflective call follows the same cache-and-reset pattern,
                            // this time with a one-argument boolean method.
                            if (miuix.core.util.j_2.o == null) {
                                miuix.core.util.j_2.o = View::class.java.getMethod(
                                    "disableMiBackgroundContainBelow",
                                    Boolean::class.javaPrimitiveType
                                )
                            }
                            miuix.core.util.j_2.o.invoke(container, true)
                        } catch (e: Exception) {
                            miuix.core.util.j_2.o = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a new intent for an existing picker: hooks first, then the intent is resolved and
     * applied as in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onPickerNewIntent restarts the tracker's start time only if an exit event has cleared
        // it.
        onPickerNewIntent()

        mOpenSource = intent.getIntExtra(
            EXTRA_OPEN_SOURCE,
            -1
        )
        isCanDrag =
            getIntent().getBooleanExtra(EXTRA_IS_CAN_DRAG, isCanDrag)
        // applyIntent registers its receivers only when the helpers are still null, so calling it
        // again does not register them twice.
        resolveIntent(intent)
        applyIntent(intent)
    }

    open fun showActivityAnimation(): Boolean {
        return true
    }

    /**
     * Plays the enter animation and registers the broadcast receivers. onCreate and onNewIntent
     * both call it.
     */
    fun applyIntent(intent: Intent) {
        // Blur and the full-screen slide are used only when this is the only picker in the task.
        val needBlur = getCurrentPickerActivityCount() == 1
        isBlurShowing = needBlur
        initTipSource(intent)

        val animController = mAnimationController
        // The animation runs only when a controller exists, no animation is running and the weakly
        // held target view is still alive; otherwise nothing is played.
        if (animController != null && !animController.isAnimating) {
            val targetViewRef = animController.targetViewRef
            val view: View? = if (targetViewRef == null) null else targetViewRef.get() as View?
            if (view != null) {
                animController.isAnimating = true
                if (needBlur) {
                    val listeners = listOf(
                        animController.createEnterListener(true)
                    )
                    Folme.clean(view)
                    val property = ViewProperty.TRANSLATION_Y
                    // The view slides up from one full real screen height below its resting place.
                    // On a 2400 px screen, translationY goes from 2400 to 0.
                    val fromState = AnimState().add(property, DeviceUtils2.getRealScreenHeight(view.context))
                    val toState = AnimState().add(property, 0)
                    val config = AnimConfig().setEase(EaseManager.getStyle(-2, 1.0f, 0.35f))
                    for (listener in listeners) {
                        config.addListeners(listener as TransitionListener)
                    }
                    Folme.useAt(view).state().fromTo(fromState, toState, config)
                    Logger2.info("PickerActivityTransitionAnimations", "start picker enter anim")
                } else {
                    // A picker opened on top of another uses the shared translation helper with a
                    // non-blur enter listener instead.
                    PickerTranslationAnim.animateTranslationIn(
                        view,
                        listOf(
                            animController.createEnterListener(false)
                        ),
                        0
                    )
                }
            }
        }


        android.support.v4.media.MultiRoleCallback.getInstance().register(this)

        // Both receivers are created and registered on the application context once per activity.
        // onDestroy unregisters them from the same context, which unregisterReceiver requires.
        if (mGestureSlideUpHelper == null) {
            val gestureSlideUpHelper = GestureSlideUpHelper(this)
            mGestureSlideUpHelper = gestureSlideUpHelper
            AbstractTrackingDecoder.registerReceiverCompat(
                getApplicationContext(),
                gestureSlideUpHelper,
                IntentFilter("com.miui.home.fullScreenGesture.actionUp")
            )
        }
        if (mKeyDispatchHelper == null) {
            val keyDispatchHelper = KeyDispatchHelper(KeyDispatchListener(this, 9))
            mKeyDispatchHelper = keyDispatchHelper
            AbstractTrackingDecoder.registerExportedReceiver(
                getApplicationContext(),
                keyDispatchHelper,
                IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            )
        }
    }

    public override fun onStart() {
        super.onStart()
        onPickerStart()
    }

    public override fun onResume() {
        super.onResume()
        // isResume must be set before onPickerResume, because setContentVisible(true) inside it is
        // ignored while isResume is false.
        this.isResume = true

        val worker = WeakTargetWorker(0)
        worker.target = WeakReference<PickerActivity<*>>(this)
        TaskExecutor.submit(worker)
        onPickerResume()
    }

    public override fun onPause() {
        super.onPause()
        // Cleared before setContentVisible(false) and before onPickerPause, which reports the page
        // time since the last resume.
        this.isResume = false
        setContentVisible(false)
        onPickerPause()
    }

    override fun onStop() {
        super.onStop()
        // Only a stop that is neither a configuration change nor a finish counts as leaving, for
        // example going home. It is reported as a navigation_bar exit when this is the last
        // picker.
        if (!isChangingConfigurations && !isFinishing) {
            if (isShouldTrackExitEvent()) {
                trackExitWidgetCenterEvent("navigation_bar")
            }
        }
    }

    override fun shouldAdaptAutoDensity(): Boolean {
        return false
    }

    public override fun onDestroy() {
        AssetTextReader.init()
        AssetTextReader.loaded = false

        // The animation controller's weak references are cleared and set to null, so the
        // controller no longer points at this activity or its view.
        val animController = mAnimationController
        if (animController != null) {
            val activityRef = animController.activityRef
            if (activityRef != null) {
                activityRef.clear()
                animController.activityRef = null
            }
            val targetViewRef = animController.targetViewRef
            if (targetViewRef != null) {
                targetViewRef.clear()
                animController.targetViewRef = null
            }
        }


        super.onDestroy()
        // This picker is dropped from the source map and from the task tracker. When it was the
        // last one, the tracker entry is removed and the count below reads 0.
        PickerStatHelper.pickerSources.remove(this)
        removePickerActivityFromStack()

        android.support.v4.media.MultiRoleCallback.getInstance().unregister(this)
        ViewModelStoreHolder.sharedStore.removeObserver(mSlideAnimObserver)

        // mQuitFlag is shared by all pickers and is reset only after the last picker in this task
        // is gone.
        if (getCurrentPickerActivityCount() == 0) {
            mQuitFlag = false
        }

        // A non-null helper means applyIntent registered it, so only receivers that were
        // registered get unregistered.
        if (mGestureSlideUpHelper != null) {
            getApplicationContext().unregisterReceiver(mGestureSlideUpHelper)
        }
        if (mKeyDispatchHelper != null) {
            getApplicationContext().unregisterReceiver(mKeyDispatchHelper)
        }
    }

    /**
     * Shows a popup toast over the decor view, anchored to the given view. The no-argument
     * overload passes a null anchor.
     */
    open fun showThemeAppCtaNotAllowTip(view: View?) {
        PopupWindowToast.show(
            this,
            getWindow().getDecorView(),
            view,
            androidx.room.coroutines.MultiFunction0(this, 7)
        )
    }

    open fun showThemeAppCtaNotAllowTip() {
        showThemeAppCtaNotAllowTip(null)
    }

    /**
     * Starts the theme app's activity in a new task only if something resolves the intent. If
     * nothing does, a toast is shown instead and no message is sent.
     */
    open fun startThemeAppCta() {
        val appCtaIntent: Intent = Intent()
        appCtaIntent.setClassName(THEME_APP_PACKAGE, THEME_APP_CTA_ACTIVITY)
        appCtaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val defaultActivity: ComponentName? = appCtaIntent.resolveActivity(getPackageManager())
        if (defaultActivity != null) {
            startActivity(appCtaIntent)
            android.support.v4.media.MultiRoleCallback.sendMessage(
                1,
                286331136,
                null,
                true
            )
        } else {
            CommonUtils.showToast(this, R.string.clients_running_tips)
        }
    }

    /**
     * Only an allowed result seen by the single picker in the task clears the count-limit state
     * and runs the worker on the executor.
     */
    override fun onCTAResult(allowed: Boolean) {
        super.onCTAResult(allowed)
        if (allowed && (getCurrentPickerActivityCount() == 1)) {
            CountLimitStrategy.getInstance()!!.clearState()
            TaskExecutor.execute(WeakTargetWorker(this, 0))
        }
    }

    /**
     * Night mode changes are routed to onDarkModeChanged. A night mask value that is neither yes
     * nor no matches no branch and is ignored.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> onDarkModeChanged(false)
            Configuration.UI_MODE_NIGHT_YES -> onDarkModeChanged(true)
        }
    }

    /**
     * Recolours the navigation bar. In day mode it is white with the light-navigation flag set, so
     * its icons draw dark. In night mode it is black with that flag cleared.
     */
    open fun onDarkModeChanged(isNightMode: Boolean) {
        AppUtils.logBoolean("isNightMode: ", TAG, isNightMode)
        val navigationBarColor =
            if (isNightMode) Color.BLACK else Color.WHITE
        val window = getWindow()
        // The translucent flag is cleared and the system-bar-background flag added; the window
        // needs both before navigationBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView = getWindow().decorView
        val systemUiVisibility = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (!isNightMode) {
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        } else {
            systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
        getWindow().navigationBarColor = navigationBarColor
        // On large screens with blur on, the material from the bottom sheet token is applied to
        // the container again. A null config only logs a warning.
        if (PreviewUtils.isLargeScreenLayout(this)) {
            if (isOpenBlur() && RemoteConfigManager.getInstance().isBlurEnabled) {
                if (PreviewUtils.isLargeScreenLayout(this)) {
                    val materialConfig = miuix.core.util.r_2.a(PreviewUtils.bottomSheetToken)
                    if (materialConfig == null) {
                        Logger2.warn("m", "updateHyperMaterial failed: materialDayNightConfig is null")
                    } else {
                        miuix.core.util.k_2.a(
                            mSmoothContentContainer,
                            materialConfig.b(!DeviceUtils2.isDarkModeEnabled())
                        )
                    }
                }
            }
        }
    }

    /**
     * The damping holder is hidden as soon as a fling exit starts; onPageInAnimationEnd shows it
     * again.
     */
    public override fun flingExitStart() {
        mSlideDampingHolder.visibility = View.INVISIBLE
    }

    public override fun onSlideStart() {
    }

    /**
     * updateDragOffset calls this once the content has been dragged fully off screen. It tracks a
     * slide_down exit and finishes without the exit animation.
     */
    public override fun slideExit() {
        trackExitWidgetCenterEvent("slide_down")
        finishWithoutAnimation()
    }

    /**
     * Plays the exit animation in its blur form, whatever the number of pickers open in the task.
     */
    override fun onGestureSlideUp() {
        exitWithAnimation(true)
    }

    /**
     * Marks the asset text reader as loaded and registers this picker in the task tracker;
     * onDestroy reverses both. An override that skips this call leaves the picker out of the
     * tracker, so its count and level stay wrong.
     */
    open fun onPickerCreated() {
        AssetTextReader.init()
        AssetTextReader.loaded = true
        initPickerActivityStack()
    }

    /**
     * Both this hook and onPickerStart restart the task's start time only when it is -1, so a
     * second start or new intent does not reset a timer that is already running.
     */
    open fun onPickerNewIntent() {
        onPickerPageShow()
    }

    open fun onPickerStart() {
        onPickerPageShow()
    }

    /**
     * Starts the per-page timer that onPickerPause or reportCurrentPageDurationAndResetTime later
     * turns into a duration.
     */
    open fun onPickerResume() {
        this.mPageStartTime = System.currentTimeMillis()
        setContentVisible(true)

    }

    /**
     * Reports the time since the last resume under this page type. A start time of zero means
     * onPickerResume never ran, and nothing is reported.
     */
    open fun onPickerPause() {
        if (this.mPageStartTime > 0) {
            val duration: Long = System.currentTimeMillis() - this.mPageStartTime
            trackPageDuration(duration, this.getPageType())
        }
    }

    /**
     * A start time other than -1 means a visit is already being timed, so it is kept.
     * trackExitWidgetCenterEvent sets it back to -1 when it reports.
     */
    open fun onPickerPageShow() {
        val pageTracker: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (pageTracker != null) {
            if (pageTracker.startTime != -1L) {
                return
            }
            pageTracker.startTime = System.currentTimeMillis()
        }
    }

    /**
     * Reports the time since the last reset under the given page type, then restarts the timer
     * even when nothing was reported.
     */
    open fun reportCurrentPageDurationAndResetTime(pageType: PickerPageType) {
        val duration: Long = System.currentTimeMillis() - this.mPageStartTime
        if (duration > 0) {
            trackPageDuration(duration, pageType)
            Logger2.debug(TAG, "Manual track page duration: " + duration + "ms, pageType: " + pageType.value)
        }
        this.mPageStartTime = System.currentTimeMillis()
    }

    /**
     * Durations of zero or less are dropped. The event carries channel, test group, page,
     * duration, group flag, session id and experiment id, and the experiment id falls back to
     * "none".
     */
    fun trackPageDuration(duration: Long, pageType: PickerPageType) {
        if (duration <= 0) {
            return
        }
        val bundle = Bundle()
        bundle.putString("picker_channel", getChannel())
        bundle.putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
        bundle.putString("picker_page", pageType.value)
        bundle.putLong("duration_totaltime", duration)
        bundle.putInt("picker_group", if (isGroupView()) 1 else 0)
        bundle.putString("global_session_id", com.bumptech.glide.SharedStatics.getGlobalSessionId())
        bundle.putString(
            "exp_id",
            com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id",
                "none")
        )
        AnalyticsTracker.getInstance().logEvent(bundle, "picker_page_duration")
        Logger2.debug(TAG, "Track page duration: $bundle, pageType: ${pageType.value}")
    }

    /**
     * Base pickers report OTHER. Subclasses return their own type, which duration events use and
     * which exit events read from the top picker.
     */
    @NonNull
    open fun getPageType(): PickerPageType {
        return PickerPageType.OTHER
    }

    open fun initTipSource(intent: Intent) {
        intent.getIntExtra(EXTRA_TIP_OPEN_SOURCE, TIP_OPEN_SOURCE_FROM_NONE)
    }

    /**
     * Reports the assistant code 1 for ixbeno pickers, even when the intent carried another value.
     */
    open fun getOpenSource(): Int {
        return if (isFromIxbeno()) OPEN_SOURCE_ASSISTANT else this.mOpenSource
    }

    // channel
    open fun getChannel(): String? {
        return this.mSessionFrom
    }

    /**
     * Derives mSessionFrom, mOpenSource and isCanDrag from the intent and records the channel with
     * PickerStatHelper. onCreate and onNewIntent call it after reading mOpenSource.
     */
    open fun resolveIntent(intent: Intent) {
        val data: Uri? = intent.data
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, "resolveIntent: data = $data")
        }
        // The channel comes first from the picker_channel extra, then from the URI's sessionFrom
        // parameter. The URI's isCanDrag parameter is read whenever data is present; without data
        // it stays empty.
        var sessionFrom: String? = intent.getStringExtra("picker_channel")
        val dragAbility: String?
        if (data != null) {
            if (TextUtils.isEmpty(sessionFrom)) {
                sessionFrom = data.getQueryParameter("sessionFrom")
            }
            dragAbility = data.getQueryParameter("isCanDrag")
            if (Logger2.isDebug()) {
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.u(
                    "resolveIntent: sessionFrom = ", sessionFrom, ", dragAbility = ",
                    dragAbility, TAG
                )
            }
        } else {
            dragAbility = ""
        }
        // The last recorded picker source, or "unknown" if there is none, is the final fallback.
        // It is also used outright when the calling package is this app's own package.
        var lastChannel: String? = PickerStatHelper.getCurrentPickerSource()
        if (TextUtils.isEmpty(lastChannel)) {
            lastChannel = "unknown"
        }
        // With no channel in the intent, the channel is the add-way name of mOpenSource. If that
        // name is "unknown", the last channel is used instead. For example, an intent whose
        // picker_channel extra is "desk" uses "desk" and skips this step.
        if (TextUtils.isEmpty(sessionFrom)) {
            sessionFrom = PickerStatHelper.getAddWayName(mOpenSource)
            if (TextUtils.equals(sessionFrom, "unknown")) {
                sessionFrom = lastChannel
            }
        }
        if (!TextUtils.equals(callingPackage, "com.mi.globalminusscreen")) {
            mSessionFrom = sessionFrom
        } else {
            mSessionFrom = lastChannel
        }
        // A replace URI can override both values. A numeric openSource replaces mOpenSource, and a
        // numeric pickerTipSource replaces the channel with its add-way name. Values that fail to
        // parse are logged and the earlier values are kept. The channel fallback above has already
        // used the old mOpenSource.
        if (data != null && data.toString().contains("widget://filter/replace")) {
            val tipOpenSource = data.getQueryParameter("pickerTipSource")
            val openSource = data.getQueryParameter("openSource")
            if (!TextUtils.isEmpty(openSource)) {
                try {
                    mOpenSource = openSource!!.toInt()
                } catch (e: NumberFormatException) {
                    Logger2.error(TAG, "Invalid openSource: $openSource", e)
                }
            }
            if (!TextUtils.isEmpty(tipOpenSource)) {
                try {
                    mSessionFrom = PickerStatHelper.getAddWayName(tipOpenSource!!.toInt())
                } catch (e: NumberFormatException) {
                    Logger2.error(TAG, "Invalid tipOpenSource: $tipOpenSource", e)
                }
            }
        }
        PickerStatHelper.setPickerSource(this, mSessionFrom!!)
        // isCanDrag is always reassigned here. An explicit flag counts only when it is "1"; any
        // other non-empty value disables drag. With no flag, drag is allowed only for the
        // ixbeno, desk, desk_shortcut and icon channels.
        if (TextUtils.isEmpty(dragAbility)) {
            isCanDrag = TextUtils.equals(mSessionFrom, "ixbeno") || TextUtils.equals(mSessionFrom, "desk")
                    || TextUtils.equals(mSessionFrom, "desk_shortcut") || TextUtils.equals(mSessionFrom, "icon")
        } else {
            isCanDrag = TextUtils.equals(dragAbility, "1")
        }
        // Outside ixbeno, drag also needs drag-to-home support. That means either the current
        // source is the personal assistant app vault, or the current overlay is a launcher window
        // that has not been destroyed.
        if (!TextUtils.equals(mSessionFrom, "ixbeno")) {
            var supportDragToHome = true
            if ("personal_assistant_app_vault" == getSwitchStyle()) {
                Logger2.debug("Widget-Util", "drag to home support for xiaomi")
            } else {
                val overlayWindow = CardManager.getOverlay()
                if (overlayWindow !is AssistantOverlayWindow) {
                    Logger2.debug("Widget-Util", "drag to home not support when in icon -1")
                    supportDragToHome = false
                } else {
                    if (Logger2.isDebug()) {
                        Logger2.debug(
                            "Widget-Util",
                            "drag to home check, window destroyed: " + overlayWindow.isDestroyed()
                        )
                    }
                    supportDragToHome = !overlayWindow.isDestroyed()
                }
            }
            if (!supportDragToHome) {
                isCanDrag = false
            }
        }
        if (Logger2.isDebug()) {
            val builder = StringBuilder("final resolve result: sessionFrom = ")
            Strings.appendAll(builder, mSessionFrom, ", dragAbility = ", dragAbility, ", isCanDrag = ")
            val resultBuilder = builder.append(isCanDrag).append(", mOpenSource = ")
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.s(TAG, mOpenSource, resultBuilder)
        }
    }

    /**
     * Inflates at once, straight into the content container (attachToRoot is true), and marks the
     * content ready.
     */
    open fun setDragContentView(@LayoutRes layoutResId: Int) {
        mDragContentView =
            LayoutInflater.from(this).inflate(layoutResId, mContentContainer, true)
        isContentViewInited = true
    }

    /**
     * Inflates asynchronously. onInflateFinished adds the view, and the runnable stored here runs
     * after that.
     */
    open fun setDragContentViewAsync(@LayoutRes layoutResId: Int, runnableAfterInflate: Runnable?) {
        mRunnableAfterDragContentAsyncInflate = runnableAfterInflate
        AsyncLayoutInflaterEnhanced(this).inflate(
            layoutResId,
            mContentContainer!!, this
        )
    }

    /**
     * The inflated view is added here, then the stored runnable runs once and is cleared. The
     * content is marked ready only after that.
     */
    public override fun onInflateFinished(
        view: View,
        resid: Int, parent: ViewGroup
    ) {
        mDragContentView = view
        mContentContainer!!.addView(mDragContentView)
        if (mRunnableAfterDragContentAsyncInflate != null) {
            mRunnableAfterDragContentAsyncInflate!!.run()
            mRunnableAfterDragContentAsyncInflate = null
        }
        isContentViewInited = true
    }

    /**
     * A drag in progress is cancelled before leaving. The exit is tracked only for the last
     * picker. finishAfterTransition calls finish() when there is no return transition, and this
     * class turns that into exitWithAnimation.
     */
    public override fun onBackPressed() {
        mDragLayer!!.cancelDrag()

        if (isShouldTrackExitEvent()) {
            trackExitWidgetCenterEvent("navigation_bar")
        }
        finishAfterTransition()
    }

    /**
     * Skips the exit animation. Blur is turned off if this is the last picker, super.finish
     * bypasses the overridden finish, and the zero transition suppresses the window animation.
     */
    open fun finishWithoutAnimation() {
        if (getCurrentPickerActivityCount() == 1) {
            mBlurController?.setEnabled(false)
        }
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * A finish() call on a picker, including one from finishAfterTransition, goes through
     * exitWithAnimation, with blur only for the last picker.
     */
    public override fun finish() {
        exitWithAnimation(getCurrentPickerActivityCount() == 1)
    }

    /**
     * True once the controller's page-out animation has started, so callers can tell an exit is
     * already under way.
     */
    open fun isScheduleExitAnim(): Boolean {
        val animController = mAnimationController
        if (animController != null) {
            if (animController.pageOutStarted) {
                return true
            }
        }
        return false
    }

    /**
     * Plays the exit slide when it can, and otherwise finishes at once. With blur, the view moves
     * down by one real screen height; without it, the translation helper runs. Once an animation
     * has started, super.finish is not called here.
     */
    fun exitWithAnimation(needBlur: Boolean) {
        val animController = mAnimationController
        var inTransition = false // 是否播放关闭动画
        if (animController != null && !animController.isAnimating) {
            val targetViewRef = animController.targetViewRef
            val view: View? = if (targetViewRef == null) null else targetViewRef.get() as View?
            if (view != null) {
                animController.isAnimating = true
                if (needBlur) {
                    val listeners = listOf(
                        animController.createExitListener(true)
                    )
                    Folme.clean(view)
                    val state = AnimState()
                        .add(ViewProperty.TRANSLATION_Y, DeviceUtils2.getRealScreenHeight(view.context))
                    val config = AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
                    for (listener in listeners) {
                        config.addListeners(listener as TransitionListener)
                    }
                    Folme.useAt(view).state().to(state, config)
                } else {
                    PickerTranslationAnim.animateTranslationOut(
                        view,
                        listOf(
                            animController.createExitListener(false)
                        ),
                        0
                    )
                }
                inTransition = true
            }
        }

        // Reached when there is no controller, an animation is already running or the target view
        // is gone. The activity then finishes immediately, turning blur off first when it is the
        // last picker.
        if (!inTransition) {
            if (getCurrentPickerActivityCount() == 1) {
                mBlurController?.setEnabled(false)
            }
            super.finish()
        }
    }

    override fun onPageHorizontalAnimUpdate(
        pageType: Int,
        progress01: Float, // start: 0
        // end: 1
        showing: Boolean
    ) {
    }

    /**
     * Maps vertical page animation progress to blur progress. Page types 3 and 4 jump straight to
     * full blur or none; other types follow the progress, reversed when hiding. A hiding value
     * below 0.05 snaps to 0, so progress01 0.97 while hiding gives 0.03 and dispatches 0.
     */
    override fun onPageVerticalAnimUpdate(
        pageType: Int,
        progress01: Float,  // start: 0
        // end: 1
        showing: Boolean
    ) {
        val controller = mBlurAnimController ?: return
        val showBlurProgress: Float
        if ((pageType == 3) || (pageType == 4)) {
            showBlurProgress = if (showing) 1f else 0f
        } else {
            showBlurProgress = if (showing) progress01 else (1f - progress01)
        }
        controller.dispatchProgress(if (!showing && (showBlurProgress < 0.05)) 0f else showBlurProgress)
    }

    /**
     * The damping holder is shown again once a page has slid in, and hidden in
     * onPageOutAnimationStart while a page slides out.
     */
    override fun onPageInAnimationEnd(showing: Boolean) {
        mSlideDampingHolder.visibility = View.VISIBLE
    }

    override fun onPageOutAnimationStart(exitPicker: Boolean) {
        mSlideDampingHolder.visibility = View.INVISIBLE
    }

    /**
     * An out animation that leaves the picker is tracked as a navigation_bar exit.
     */
    override fun onPageOutAnimationEnd(exitPicker: Boolean) {
        if (exitPicker) {
            trackExitWidgetCenterEvent("navigation_bar")
        }
    }

    /**
     * Returns false, leaving every message unhandled; subclasses can override it.
     */
    override fun handleMessage(msg: MessengerMessage): Boolean {
        return false
    }

    /**
     * Toggles blur only when a controller exists and the requested state differs, so repeated
     * calls with the same value do nothing.
     */
    fun showBlurBackground(show: Boolean) {
        if ((mBlurController != null) && (isBlurShowing != show)) {
            isBlurShowing = show
            mBlurController!!.setEnabled(show)
        }
    }

    open fun getDragContentView(): View? {
        return mDragContentView
    }

    /**
     * Uses the picker's current isCanDrag as the drag ability.
     */
    open fun addWidget(
        widgetView: View?,
        widgetId: Int,
        itemInfo: ItemInfo,
        position: Int
    ) {
        addWidget(widgetView, widgetId, itemInfo, position, isCanDrag)
    }

    /**
     * Adds a widget through a rect callback into handleAddWidgetRect. A MaMl item whose status is
     * not 1 first passes network, disk space and download checks; it is then pre-added, and a
     * delayed task runs one second later. Other items need a loaded preview image; otherwise a
     * previewLoadFail event is tracked.
     */
    open fun addWidget(
        widgetView: View?, widgetId: Int, itemInfo: ItemInfo, position: Int,
        dragAbility: Boolean
    ) {
        // pre add maml
        if (itemInfo is MaMlItemInfo) {
            val status = itemInfo.status
            // Items with any status other than 1 take the download path; an item with status 1
            // falls through to the normal path below.
            if (status != 1 || status == 3) {
                // Three checks follow, each of which shows a toast and returns: network, free
                // space and an active download. Space is counted in bytes, so an mtz size of 2048
                // KB needs more than 2,097,152 free bytes.
                val context: Context = PAApplication.instance
                // check network
                if (!CommonUtils.isNetworkConnected(context)) {
                    ImageUtil.showToast(
                        context,
                        context.getString(R.string.request_network_tip)
                    )
                    return
                }

                // check disk space
                if (!checkEnoughSpace(itemInfo.mtzSizeInKb.toLong() * 1024)) {
                    ImageUtil.showToast(
                        context,
                        context.getString(R.string.insufficient_space_tip)
                    )
                    return
                }

                // check download status
                val productId = itemInfo.productId
                val downloadStatus = ValvaLorManager.getDownloadProgress(productId).status
                // Only the three in-progress states count, and only while the task map still holds
                // an active task for the product. A status with no live task behind it lets the
                // add go on.
                val isDownloading = when (downloadStatus) {
                    "downloading", "connecting", "waiting" -> {
                        val task = ValvaLorManager.taskMap.get(productId) as DownloadTaskInfo?
                        task != null && task.isActive()
                    }

                    else -> false
                }
                if (isDownloading) {
                    ImageUtil.showToast(
                        context,
                        context.getString(R.string.wait_for_downloading_tip)
                    )
                    return
                }

                // pre-add
                val mtzVersionCode = itemInfo.versionCode
                // The monitor key is productId_gadgetId. The click stage ends as a success and the
                // holder-add stage starts; handleAddWidgetRect closes that stage on its failure
                // and direct-add paths.
                MamlProcessMonitor.recordStageEnd(
                    (itemInfo.productId + "_" + itemInfo.gadgetId),
                    "user_click_add",
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "success")
                )
                MamlProcessMonitor.recordStageStart(
                    (itemInfo.productId + "_" + itemInfo.gadgetId),
                    "maml_holder_add"
                )
                PickerPreAddUtils.preAddNeedDownloadRaldanex(itemInfo)
                // The lambda receives a Rect and forwards it, together with the drag ability and
                // the widget view, to handleAddWidgetRect.
                com.bumptech.glide.BaseRequestCallback.d(
                    this, widgetId, mSessionFrom,
                    itemInfo
                ) { rect: Rect? ->
                    handleAddWidgetRect(
                        this,
                        itemInfo,
                        this,
                        widgetId,
                        dragAbility,
                        widgetView,
                        rect
                    )
                }
                reportAddWidget(itemInfo)
                // The deferred runnable gets the version code that was read before the pre-add,
                // and runs one second later.
                TaskExecutor.postDelayed(
                    MultiDeferredRunnable(this, itemInfo, mtzVersionCode, 11),
                    1000
                )
                return
            }
        }

        // widgetView must be non-null on this path. Without a loaded preview the add stops, but it
        // is still reported before the previewLoadFail event is tracked.
        if (!com.bumptech.glide.BaseRequestCallback.isImageLoaded(this, widgetView!!)) {
            reportAddWidget(itemInfo)
            TrackReporter.trackItemAsync(widgetId, itemInfo, "previewLoadFail", "")
            return
        }

        com.bumptech.glide.BaseRequestCallback.d(
            this, widgetId, mSessionFrom,
            itemInfo
        ) { rect: Rect? ->
            handleAddWidgetRect(
                this,
                itemInfo,
                this,
                widgetId,
                dragAbility,
                widgetView,
                rect
            )
        }
        reportAddWidget(itemInfo) // 曝光已下载 add直接添加
    }

    open fun reportAddWidget(itemInfo: ItemInfo) {
    }

    /**
     * Returns the size of this task's tracker, or 0 when the task has no tracker.
     */
    open fun getCurrentPickerActivityCount(): Int {
        val stack = sPickerActivityStackerMap.get(this.mTaskId)
        return if (stack != null) stack.size() else 0
    }

    open fun getLevelInSolmeNix(): Int {
        return mLevelInSolmeNix
    }

    /**
     * Registration comes first, so the level is the count including this picker.
     */
    open fun initPickerActivityStack() {
        addPickerActivityToStack()
        mLevelInSolmeNix = getCurrentPickerActivityCount()
    }

    /**
     * The first picker in a task creates the tracker and stamps its start time. Later pickers only
     * append a weak reference, so adding them leaves the start time unchanged.
     */
    open fun addPickerActivityToStack() {
        var stack: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (stack == null) {
            stack = PickerActivityPageTracker()
            if (stack.startTime == -1L) {
                stack.startTime = System.currentTimeMillis()
            }
            sPickerActivityStackerMap.put(this.mTaskId, stack)
        }
        stack.activities.add(WeakReference(this))
    }

    /**
     * Removes the first reference that points to this activity, skipping null and cleared
     * references. The loop breaks right after the removal, so the iterator is not advanced over a
     * changed list. An empty tracker is then dropped from the map.
     */
    open fun removePickerActivityFromStack() {
        val stack: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (stack != null) {
            val activitys = stack.activities
            if (!com.bumptech.glide.PrefHelpers.isNullOrEmpty(activitys)) {
                val iter = activitys.iterator()
                while (iter.hasNext()) {
                    val ref = iter.next() ?: continue
                    val act = ref.get()
                    if (act != null && act === this) {
                        activitys.remove(ref)
                        break
                    }
                }
            }
            if (stack.size() == 0) {
                sPickerActivityStackerMap.remove(this.mTaskId)
            }
        }
    }

    /**
     * Finishes every other live picker in the task without animation, skipping cleared references,
     * the excepted picker and any picker that is finishing or destroyed. Those pickers leave the
     * tracker in their own onDestroy, not during this loop.
     */
    open fun clearStackExcept(except: PickerActivity<*>?) {
        val stack: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (stack == null) {
            return
        }

        val activitys = stack.activities
        if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(activitys)) {
            return
        }

        val iter = activitys.iterator()
        while (iter.hasNext()) {
            val ref = iter.next() ?: continue
            val act = ref.get()
            if (act == null) {
                continue
            }
            if ((act !== except) && !act.isFinishing() && !act.isDestroyed()) {
                act.finishWithoutAnimation()
            }
        }
    }

    /**
     * Only the last remaining picker reports exit events, so closing a picker opened on top of
     * another does not count as leaving.
     */
    open fun isShouldTrackExitEvent(): Boolean {
        return this.getCurrentPickerActivityCount() <= 1
    }

    /**
     * Reports one exit per timed visit. The page type comes from the top picker, and the tracker's
     * start time is consumed. Nothing is sent when the start time was already -1 or the visit
     * lasted more than a day. A start time 10 s ago gives duration_totaltime 10000, and later
     * exits send nothing until onPickerPageShow restarts the timer.
     */
    open fun trackExitWidgetCenterEvent(s: String) {
        val stack: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (stack == null || stack.size() == 0) return

        val count = stack.size()
        var activity: PickerActivity<*>? = null
        if (count > 0) {
            // The last reference is the most recently opened picker, and its page type names the
            // exit page.
            val ref = stack.activities.get(count - 1)
            if (ref != null) {
                activity = ref.get()
            }
        }
        val pageType = activity!!.getPageType().value

        val enterTimestamp = stack.startTime
        // Reset before the checks below, so even a dropped event ends the timing of this visit.
        stack.startTime = -1L

        if (enterTimestamp < 0) return

        val durationMills = System.currentTimeMillis() - enterTimestamp
        // Visits longer than one day, 86,400,000 ms, are discarded.
        if (durationMills > TimeUnit.DAYS.toMillis(1)) return

        val bundle = Bundle().apply {
            putString("picker_channel", getChannel())
            putString("picker_user_test_type", PickerDataManager.getPickerGroupId())
            putString("picker_page", pageType)
            putLong("duration_totaltime", durationMills)
            putString("exit_reason", s)
            putString("global_session_id", com.bumptech.glide.SharedStatics.getGlobalSessionId())
            putString(
                "exp_id",
                com.bumptech.glide.PrefHelpers.getString("picker_group_exp_id", "none")
            )
        }

        AnalyticsTracker.getInstance().logEvent(bundle, "exit_widgetcenter")
        Logger2.debug(TAG, "Track exit_widgetcenter: $bundle")
    }

    open fun getPageStartTime(): Long {
        return mPageStartTime
    }

    /**
     * Counts back from the top of the stack. With three pickers, stepToBefore 0 returns the top
     * picker at index 2 and 1 returns index 1. Out-of-range steps and cleared references give
     * null.
     */
    open fun getActivity(stepToBefore: Int): PickerActivity<*>? {
        val stack: PickerActivityPageTracker? =
            sPickerActivityStackerMap.get(this.mTaskId)
        if (stack == null) {
            return null
        }

        val index = stack.size() - stepToBefore - 1
        val activitys = stack.activities
        if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(activitys) || (index < 0) || (index >= stack.size())) {
            return null
        }

        val ref = activitys.get(index)
        return ref?.get()
    }

    open fun trackPageClick() {
    }

    /**
     * Summarises the last count-limit result: "unknown" before any check, forbidden_add when
     * everything is limited, and no_limit otherwise.
     */
    open fun getLimitResultCache(): String {
        val countLimitStrategy = CountLimitStrategy.getInstance()!!
        val limitInfo = countLimitStrategy.lastInfo
        if (limitInfo == null) {
            return "unknown"
        }
        return if (limitInfo.isAllLimited()) "forbidden_add" else "no_limit"
    }

    /**
     * Compares the requested size with the free bytes on the data partition. A size of zero or
     * less is replaced by the 1 MB reserve, and free space equal to the size is not enough.
     */
    open fun checkEnoughSpace(size: Long): Boolean {
        // 计算是否有足够的磁盘空间
        var size = size
        val dir = Environment.getDataDirectory()
        val stats = StatFs(dir.path)
        if (size <= 0) size = DEFAULT_MIN_RESERVED_SPACE_IN_BYTES
        return stats.getAvailableBytes() > size
    }

    /**
     * Corrects the channel from the open source code. Code 1 reports ixbeno and code 2 reports
     * desk when the channel says otherwise; any other case returns the channel.
     */
    open fun getSourceChannel(): String? {
        if ((OPEN_SOURCE_ASSISTANT == this.mOpenSource) && ("ixbeno" != mSessionFrom)) {
            return "ixbeno"
        } else if ((OPEN_SOURCE_DESKTOP == this.mOpenSource) && ("desk" != mSessionFrom)) {
            return "desk"
        }
        return this.getChannel()
    }

    /**
     * Changes the real view visibility of the content and the damping holder, using GONE rather
     * than INVISIBLE when hiding.
     */
    open fun showContent(isVisible: Boolean) {
        val visibility =
            (if (isVisible) View.VISIBLE else View.GONE)
        mSmoothContentContainer.visibility = visibility
        mSlideDampingHolder.visibility = visibility
    }

    /**
     * Only the flag changes, and hiding is allowed at any time.
     */
    open fun setContentVisible(isVisible: Boolean) {
        if (!isResume && isVisible) { // onResume执行前，不允许显示
            return
        }
        isContentVisible = isVisible
    }

    /**
     * Cancels any active drag first, then closes without the exit animation.
     */
    fun hideAndFinish() {
        mDragLayer!!.cancelDrag()
        finishWithoutAnimation()
    }

    /**
     * The preview has reached the rect of the widget the host added (handleDragEndRect): the drag
     * state is cleared and the picker closes 500 ms later, as WidgetAddTransitionListener does.
     */
    open fun onShowAnimationEnd() {
        val dragLayer = mDragLayer!!
        dragLayer.dragActive = false
        dragLayer.animating = false
        dragLayer.dragInfo = null
        val dragView = dragLayer.dragPreview
        // The preview is removed only if it is still a child of this drag layer.
        if (dragView.parent === dragLayer) {
            dragLayer.removeView(dragView)
        }
        dragLayer.postDelayed({ finishWithoutAnimation() }, 500)
        trackExitWidgetCenterEvent("add")
    }

    /**
     * Starts dragging a widget preview out of the picker. It stops with a tracked reason when
     * there is no drag layer (others), drag is not allowed (canNotDrag) or the preview has not
     * loaded (previewLoadFail). dragView must be non-null past these checks.
     */
    @Throws(IllegalArgumentException::class)
    open fun startDrag(
        dragView: View?,
        snapshot: Drawable?,
        itemInfo: ItemInfo?,
        widgetId: Int,
        category: Int
    ) {
        if (mDragLayer == null) {
            Logger2.warn(TAG, "startDrag failed: mDragLayer == null")
            TrackReporter.trackItemAsync(widgetId, itemInfo, "others", mSessionFrom)
            return
        }
        if (!isCanDrag) {
            Logger2.warn(TAG, "current picker open source can not drag")
            TrackReporter.trackItemAsync(widgetId, itemInfo, "canNotDrag", mSessionFrom)
            return
        }
        if (!com.bumptech.glide.BaseRequestCallback.isImageLoaded(this, dragView!!)) {
            TrackReporter.trackItemAsync(widgetId, itemInfo, "previewLoadFail", mSessionFrom)
            return
        }
        // pre add maml
        if (itemInfo is MaMlItemInfo) {
            // A MaMl item whose status is not 1 is pre-added, and its add task is posted one
            // second later with the version code read beforehand.
            val status = itemInfo.status
            if (status != 1 || status == 3) {
                val mtzVersionCode = itemInfo.versionCode

                // pre-add
                PickerPreAddUtils.preAddNeedDownloadRaldanex(itemInfo)
                TaskExecutor.postDelayed(
                    MaMlAddTaskRunnable(itemInfo, mtzVersionCode, 9),
                    1000
                )
            }
        }

        // Blur is turned off and the drag is prepared before the start message is sent.
        showBlurBackground(false)
        DragPrepareHelper.prepare(this)
        android.support.v4.media.MultiRoleCallback.sendMessage(widgetId, category or Intent.FLAG_ACTIVITY_NEW_TASK, null, true)

        val dragLayer = mDragLayer!!
        // 找到第一个被缩放的父视图并重置其缩放
        var view: View = dragView!!
        // The walk starts at dragView itself and stops at the first view whose scaleX is not 1, or
        // at the top of the view tree. That view is then set to scale 1 on both axes.
        while (view.scaleX == 1.0f && view.parent != null) {
            val parent: ViewParent = view.parent
            if (parent !is View) {
                break
            }
            view = parent
        }
        Folme.clean(view)
        Folme.useAt(view).state().setup("dragReset").add(ViewProperty.SCALE_Y, 1.0f)
            .add(ViewProperty.SCALE_X, 1.0f).setTo("dragReset")
        // The layer's reusable location array receives the view's window coordinates, which become
        // the event's left and top.
        val location: IntArray = dragLayer.viewLocation
        dragView.getLocationInWindow(location)
        val dragEvent = IxsaZoEvent()
        dragLayer.dragInfo = dragEvent
        dragEvent.view = dragView
        dragEvent.itemInfo = itemInfo
        dragEvent.drawable = snapshot
        dragEvent.left = location[0]
        dragEvent.top = location[1]
        val dragImageView: ImageView = dragLayer.dragPreview
        val dragScale = DragViewConfig.getDragScale()
        // The preview bitmap is captured from the view and rounded using the configured drag
        // scale. The image view takes the original view's width and height when it is first
        // attached.
        val bitmap: Bitmap? = app.kotlin.reflect.MergedUtils.toRoundedBitmap(app.kotlin.reflect.MergedUtils.captureViewBitmap(dragView), dragScale)
        dragImageView.setImageBitmap(bitmap)
        if (dragImageView.parent == null) {
            dragLayer.addView(dragImageView, FrameLayout.LayoutParams(dragView.width, dragView.height))
        }
        // The snapshot image starts invisible. The TaskRunnable posted at the end runs after this
        // frame.
        dragImageView.visibility = View.INVISIBLE
        val currentEvent = dragLayer.dragInfo!!
        currentEvent.dropTarget = dragLayer.dropTargetView
        val dragController = dragLayer.dragController!!
        // Dispatching is enabled before start event 100 is sent for this widget id. The drag
        // source is recorded next, and the callback set in onCreate then hides the content.
        IxsaZoEventSender.dispatchEnabled = true
        dragController.dispatchEvent(100, widgetId, currentEvent)
        dragLayer.dragSource = widgetId
        dragLayer.dragCallback!!.onDragStart()
        dragLayer.post(TaskRunnable(26, dragLayer, dragView))
    }

    /**
     * Records the recommendation click before the event is checked, then drops an event that has
     * no item info. A valid event is sent as message 105, with a listener that wraps the tagged
     * callback for this activity and event.
     */
    override fun onDragEnd(event: IxsaZoEvent) {
        Logger2.debug(TAG, " onDragEnd : " + event.itemInfo)
        AppHelper.getSharedHelper()
        AppHelper.onRecommendCardClick(event.itemInfo)
        val callback = TaggedCallback(2, this, event)
        if (event.itemInfo == null) {
            Logger2.debug("DragHelper", "add widget error of invalid param")
            return
        }
        android.support.v4.media.MultiRoleCallback.sendMessage(MessengerMessage(1, 105, event, DelegatingListener(callback, 14)))
    }

    override fun onDragStart() {
        hideContentWithAnimation()
    }

    /**
     * Slides the content down by 1.2 times its own height, so a 2000 px container ends 2400 px
     * lower. The damping holder is hidden first.
     */
    open fun hideContentWithAnimation() {
        mSlideDampingHolder.visibility = View.INVISIBLE
        Folme.useAt(mSmoothContentContainer).state().setup("end")
            .add(ViewProperty.TRANSLATION_Y, mSmoothContentContainer.height * 1.2f)
            .to(
                "end",
                AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
                    .addListeners(PickerTransitionListener(this, 1))
            )
    }

    /**
     * Posts through the decor view. Any exception is printed instead of thrown.
     */
    open fun runOnUiThreadDelay(task: Runnable?, delayMillis: Long) {
        try {
            getWindow().getDecorView().postDelayed(task, delayMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Initialised during construction, before onCreate attaches it to the shared store.
     */
    private val mSlideAnimObserver = MultiObserver(this, 6)

    companion object {
        private const val MAX_BACK_BLACK_ALPHA = 0.4f
        private const val TAG = "PickerActivity"
        const val EXTRA_IS_CAN_DRAG: String = "isCanDrag"
        const val EXTRA_OPEN_SOURCE: String = "openSource"
        const val EXTRA_IS_FORBIDDEN_TO_ADD: String = "isForbiddenToAdd"

        // Shared by all pickers. onDestroy resets it to false once the last picker in the task is
        // gone.
        @JvmField
        protected var mQuitFlag: Boolean = false
        const val EXTRA_WIDGET_NAME = "widgetName"

        // Fallback for checkEnoughSpace when an item reports no size: 1024 × 1024 = 1,048,576
        // bytes.
        const val DEFAULT_MIN_RESERVED_SPACE_IN_BYTES =
            (1024 * 1024).toLong() // 默认最小预留空间1MB
        const val ACTIVITY_ENTER_DURATION = 200L
        const val EXTRA_TIP_OPEN_SOURCE = "picker_tip_source"
        const val THEME_APP_PACKAGE = "com.android.thememanager"
        const val THEME_APP_CTA_ACTIVITY = "$THEME_APP_PACKAGE.ThemeResourceTabActivity"

        const val TIP_OPEN_SOURCE_FROM_NONE: Int = 0
        const val TIP_OPEN_SOURCE_FROM_RECOMMEND: Int = 1
        const val TIP_OPEN_SOURCE_FROM_THIRD: Int = 2
        const val TIP_OPEN_SOURCE_FROM_SHORT_CUT: Int = 3
        const val TIP_OPEN_SOURCE_FROM_PICKER_SEARCH: Int = 4
        const val TIP_OPEN_SOURCE_FROM_THEME_SUBJECT: Int = 5
        const val TIP_OPEN_SOURCE_FROM_PICKER_HOME: Int = 6
        const val TIP_OPEN_SOURCE_FROM_PICKER_APP_LIST: Int = 7
        const val TIP_OPEN_SOURCE_FROM_PICKER_MAML_LIST: Int = 8
        const val TIP_OPEN_SOURCE_FROM_ASSISTANT: Int = 9
        const val TIP_OPEN_SOURCE_FROM_LAUNCHER: Int = 10
        const val TIP_OPEN_SOURCE_FROM_THEME_OPERATE: Int = 11
        const val TIP_OPEN_SOURCE_FROM_EDIT_FROM_HOME: Int = 12
        const val TIP_OPEN_SOURCE_FROM_EDIT_FROM_PA: Int = 13
        const val TIP_OPEN_SOURCE_FROM_SUIT: Int = 14
        const val TIP_OPEN_SOURCE_FROM_ALL_SUITS: Int = 15
        const val TIP_OPEN_SOURCE_FROM_PICKER_SEARCH_APP_LIST: Int = 16
        const val TIP_OPEN_SOURCE_FROM_PICKER_SEARCH_RESULT: Int = 17
        const val TIP_OPEN_SOURCE_FROM_PUSH: Int = 18
        const val TIP_OPEN_SOURCE_FROM_GLOBAL_SEARCH_RESULT: Int = 19
        const val TIP_OPEN_SOURCE_FROM_PA_REPLACE_WIDGET: Int = 20
        const val TIP_OPEN_SOURCE_FROM_HOME_REPLACE_WIDGET: Int = 21
        const val TIP_OPEN_SOURCE_FROM_CATEGORY: Int = 22
        const val TIP_OPEN_SOURCE_FROM_ICON_DIALOG: Int = 23
        const val TIP_OPEN_SOURCE_FROM_HOME_THIRD_PARTY_ENTRY: Int = 24

        // A mutable subset of the tip open source codes above.
        @JvmField
        val TIP_PICKER_SOURCE_LIST: MutableList<Int> =
            mutableListOf<Int>(
                TIP_OPEN_SOURCE_FROM_THIRD,
                TIP_OPEN_SOURCE_FROM_SHORT_CUT,
                TIP_OPEN_SOURCE_FROM_THEME_SUBJECT,
                TIP_OPEN_SOURCE_FROM_ASSISTANT,
                TIP_OPEN_SOURCE_FROM_LAUNCHER,
                TIP_OPEN_SOURCE_FROM_THEME_OPERATE,
                TIP_OPEN_SOURCE_FROM_EDIT_FROM_HOME,
                TIP_OPEN_SOURCE_FROM_EDIT_FROM_PA
            )

        // Maps a task id to its tracker of weak picker references and visit start time. All
        // pickers share it through a concurrent map.
        private val sPickerActivityStackerMap: ConcurrentHashMap<Int, PickerActivityPageTracker> =
            ConcurrentHashMap<Int, PickerActivityPageTracker>()

        const val OPEN_SOURCE_ASSISTANT: Int = 1
        const val OPEN_SOURCE_DESKTOP: Int = 2
        const val OPEN_SOURCE_INTERNAL: Int = 3

        // Completes an add once a target rect is known, closing the other pickers in the task
        // first. A null or zero-width rect ends the add; for MIUI widgets it also shows a toast,
        // records a failure and tracks desktop_reason. Otherwise the widget is either dragged into
        // place through the drag layer or added directly, after which the picker finishes.
        @JvmStatic
        fun handleAddWidgetRect(
            activity: PickerActivity<*>,
            itemInfo: ItemInfo?,
            context: PickerActivity<*>,
            widgetId: Int,
            dragAbility: Boolean,
            widgetView: View?,
            rect: Rect?
        ) {
            activity.clearStackExcept(activity)
            if ((rect == null) || (rect.width() == 0)) {
                // Widgets that are not MIUI widgets end here without a message.
                if (itemInfo!!.isMIUIWidget) {
                    ImageUtil.showToast(
                        context,
                        activity.getString(R.string.add_widget_error_miui_desktop)
                    )
                    if (itemInfo is MaMlItemInfo) {
                        MamlProcessMonitor.recordStageEnd(
                            (itemInfo.productId + "_" + itemInfo.gadgetId),
                            "maml_holder_add",
                            com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf(
                                "status", "fail",
                                "error_msg", "desktop reason"
                            )
                        )
                    }
                    TrackReporter.trackItemAsync(
                        widgetId,
                        itemInfo,
                        "desktop_reason",
                        activity.mSessionFrom
                    )
                }
                return
            }

            if (dragAbility) { // 可拖拽
                // Drag-to-add is used unless the channel is ixbeno with widgetId 2. That case,
                // and any case where drag is not allowed, adds directly and finishes.
                if (!TextUtils.equals(activity.mSessionFrom, "ixbeno") || (widgetId != 2)) {
                    // The drag is prepared the same way startDrag does it: blur off, drag
                    // prepared, content slid away. The layer's startDrag then gets the rect and a
                    // WidgetAddTransitionListener for this widget.
                    activity.showBlurBackground(false)
                    DragPrepareHelper.prepare(activity)
                    activity.hideContentWithAnimation()
                    activity.mDragLayer!!.startDrag(
                        widgetView!!, itemInfo!!, rect,
                        WidgetAddTransitionListener(activity, context, widgetId, itemInfo)
                    )
                    return
                }
            }
            // Direct add: the item is handed over wrapped in IxbeNoItem, the holder-add stage
            // closes as a success for MaMl items, and the exit is tracked as add before the picker
            // finishes.
            com.bumptech.glide.BaseRequestCallback.e(
                activity, widgetId, IxbeNoItem(itemInfo!!)
            )
            if (itemInfo is MaMlItemInfo) {
                MamlProcessMonitor.recordStageEnd(
                    (itemInfo.productId + "_" + itemInfo.gadgetId),
                    "maml_holder_add",
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.bundleOf("status", "success")
                )
            }
            activity.trackExitWidgetCenterEvent("add")
            activity.finishWithoutAnimation()
            // After a direct add from ixbeno with widgetId 2, the assistant overlay window is
            // also closed, if one exists.
            if (TextUtils.equals(activity.mSessionFrom, "ixbeno") && (widgetId == 2)) {
                val overlayWindow = CardManager.getOverlay()
                if (overlayWindow == null) {
                    return
                }
                overlayWindow.closeOverlay(1)
            }
        }

        // Closes the other pickers. With no usable rect it cancels the drag and finishes;
        // otherwise it passes the dragged view and item to the layer's startDrag with
        // PickerTransitionListener(activity, 0).
        @JvmStatic
        fun handleDragEndRect(activity: PickerActivity<*>, event: IxsaZoEvent, rect: Rect?) {
            activity.clearStackExcept(activity)
            if ((rect == null) || (rect.width() == 0)) {
                activity.hideAndFinish()
                return
            }
            activity.mDragLayer!!.startDrag(
                event.view,
                event.itemInfo,
                rect,
                PickerTransitionListener(
                    activity,
                    0
                )
            )
        }

        // Follows a drag offset in pixels. While the picker is not resumed, the layer's content
        // moves so its top equals the offset, and an offset of at least its height triggers
        // slideExit. While blur is showing, blur progress falls linearly with the offset over the
        // real screen height. offset must be non-null whenever either branch uses it.
        @JvmStatic
        fun updateDragOffset(activity: PickerActivity<*>, offset: Int?) {
            if (!activity.isResume) {
                val dragLayer = activity.mDragLayer
                if (dragLayer != null) {
                    val offsetY: Int = offset!!
                    val contentView = dragLayer.contentView
                    if (contentView != null && offsetY > 0) {
                        // delta is relative to the current top: a top of 100 and an offset of 300
                        // shift the view by 200, leaving its top at 300.
                        val delta = offsetY - contentView.top
                        dragLayer.contentView.offsetTopAndBottom(delta)
                        // 内容完全滑出后退出页面
                        if (offsetY >= dragLayer.contentView.height) {
                            // The layer's touch helper keeps the activity (its slide callback) in fourth.
                            val slideCallback = dragLayer.touchHelper.fourth as PickerActivity<*>?
                            slideCallback?.slideExit()
                        }
                    }
                }
            }

            // Background Blur
            val blurAnimController = activity.mBlurAnimController
            if (blurAnimController != null) {
                val offsetY: Int = offset!!
                // startDrag and the drag path of handleAddWidgetRect turn blur off first, so
                // offsets during such a drag do not change the blur.
                if (!activity.isBlurShowing) {
                    return
                }
                // On a 2400 px screen, an offset of 0 or less gives 1, an offset of 600 gives
                // ratio 0.25 and dispatches 0.75, and an offset of 2400 or more gives 0.
                var progress = 1.0f
                if (offsetY <= 0) {
                    blurAnimController.dispatchProgress(1.0f)
                } else {
                    val screenHeight = blurAnimController.screenHeight
                    if (offsetY >= screenHeight) {
                        blurAnimController.dispatchProgress(0.0f)
                    } else {
                        if (screenHeight == 0) {
                            progress = -1.0f
                        } else {
                            val ratio = offsetY.toFloat() / screenHeight
                            if (!(ratio > 1.0f)) {
                                progress = ratio
                            }
                        }
                        if (progress >= 0.0f) {
                            blurAnimController.dispatchProgress(1 - progress)
                        }
                    }
                }
                Logger2.debug(
                    "BlurAnimationController",
                    "offsetY = $offsetY"
                )
            }
        }

        // Gives code outside the class access to the private blur controller, and getDragLayer
        // does the same for the drag layer.
        @JvmStatic
        fun getBlurAnimController(activity: PickerActivity<*>): PageAnimationController? {
            return activity.mBlurAnimController
        }

        @JvmStatic
        fun getDragLayer(activity: PickerActivity<*>): IxsaZoLayer? {
            return activity.mDragLayer
        }
    }
}
