/*
 * Puts a fragment's layout, named by its ContentView annotation, inside a shared basic_fragment
 * shell and animates the shell's container on enter and exit. onCreate records whether the host is
 * a PickerActivity and creates the back-press callback and animation listener. onCreateView builds
 * the shell, and onCreateAnimator later animates contentLayout with TargetAnimator when animType
 * is set and canAnimate allows it. On entering, onTransitionEnd runs either from the listener's
 * onComplete or from a posted call when no animator is built.
 */
package com.mi.globalminusscreen.base

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentBackPressCallback
import animation3.StateMarkers
import animation3.TargetAnimator
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import app.config2.RemoteConfigManager
import app.picker4.PreviewUtils
import java.lang.ref.WeakReference
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.smooth.SmoothFrameLayout2
import app.util3.AppUtils
import app.util4.Logger2
import util.SettingsState

/**
 * Base fragment that inflates the layout named by [ContentView] into a common container
 * and drives its enter/exit animations.
 */
open class BasicFragment : Fragment() {
    /**
     * Set only in onCreateView when ContentView is present; findView dereferences it with !!, so
     * calling findView earlier or on a fragment without the annotation throws.
     */
    @JvmField
    var rootView: View? = null
    /**
     * The fragment_container view that TargetAnimator moves; it stays null without ContentView,
     * which makes onCreateAnimator skip animation.
     */
    @JvmField
    var contentLayout: LinearLayout? = null
    @JvmField
    var backPressCallback: FragmentBackPressCallback? = null
    @JvmField
    var animListener: BasicFragmentAnimListener? = null

    /** The type of animation for the content view. */
    @JvmField
    var animType: StateMarkers? = null

    @JvmField
    var appContext: Context? = null
    @JvmField
    var pickerActivity: PickerActivity<*>? = null

    /**
     * 获取 Context 时优先用 PickerActivity 的
     */
    fun getAppContext(): Context? {
        // Computed once on first call and cached, so later changes to pickerActivity do not affect
        // the result; requireActivity throws if the fragment is not attached.
        if (appContext == null) {
            appContext = if (pickerActivity == null) requireActivity().applicationContext else pickerActivity!!.applicationContext
        }
        return appContext
    }

    fun getPickerActivity(): PickerActivity<*>? {
        return pickerActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/base/BasicFragment", "onCreate")
        super.onCreate(savedInstanceState)

        val activity = requireActivity()
        // pickerActivity is set only for a PickerActivity host, and both getAppContext and the
        // default exit animation in onCreateAnimator depend on it.
        if (activity is PickerActivity<*>) {
            this.pickerActivity = activity
        }
        backPressCallback = FragmentBackPressCallback(this, 1)
        animListener = BasicFragmentAnimListener(this)
        // Registering with the fragment as LifecycleOwner makes the dispatcher drop the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback!!)
        val state = SettingsState.getInstance(PAApplication.instance)
        if (state.isEnabled && (!state.isRestricted || state.isAllowed && !state.isDenied)) {
            state.isRestricted
        }
        AppUtils.traceEnd(415, 5, 9659, "com/mi/globalminusscreen/base/BasicFragment", "onCreate")
    }

    fun findView(resId: Int): View? {
        return rootView!!.findViewById(resId)
    }

    /**
     * @return `true` if the fragment animation should run.
     */
    open fun canAnimate(enter: Boolean): Boolean {
        // Returns false by default, so a subclass must override this for onCreateAnimator to build
        // a TargetAnimator.
        return false
    }

    final override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        // An exit inside a picker with no animType defaults to SECOND; the field is not reset, so
        // later enter transitions also use SECOND.
        if (!enter && pickerActivity != null && animType == null) {
            animType = StateMarkers.SECOND
        }
        if (animType != null && contentLayout != null && canAnimate(enter)) {
            // Width is 0 when the parent is not a ViewGroup or has not been laid out yet.
            val width = (contentLayout!!.parent as? ViewGroup)?.width ?: 0
            // Tells the listener whether onComplete should call onTransitionEnd, so only enter
            // animations report their end.
            animListener!!.isEnter = enter
            // FIRST animations last 400 ms; every other type lasts 1000 ms.
            return if (animType == StateMarkers.FIRST) {
                TargetAnimator(contentLayout!!, enter, animType!!, animListener, width, 400L)
            } else {
                TargetAnimator(contentLayout!!, enter, animType!!, animListener, width, 1000L)
            }
        }
        // Without an animator, signal the end of the enter transition directly.
        if (enter) {
            requireView().post { onTransitionEnd() }
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    /**
     * Called when fragment enter animation finished.
     */
    open fun onTransitionEnd() {}

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LifeCycleRecorder.onTraceBegin(5, "com/mi/globalminusscreen/base/BasicFragment", "onCreateView")
        val cls = this.javaClass
        val cv = cls.getAnnotation(ContentView::class.java)
        // Without the annotation the fragment falls back to Fragment's default view creation and
        // none of the shell fields are set.
        if (cv == null) {
            val view = super.onCreateView(inflater, container, savedInstanceState)
            LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/base/BasicFragment", "onCreateView")
            return view
        }
        val viewGroup = inflater.inflate(R.layout.basic_fragment, container, false)
        val contentLayout = viewGroup.findViewById<FrameLayout>(R.id.content_layout)
        val wrapperLayout = viewGroup.findViewById<SmoothFrameLayout2>(R.id.wrapper_layout)
        // The field holds fragment_container, the animated view, while the local contentLayout is
        // the content_layout frame that receives the annotated layout.
        this.contentLayout = viewGroup.findViewById(R.id.fragment_container)

        // On a large-screen layout whose host implements BlurSupport with blur open, and with blur
        // enabled in remote config, the container background is removed; otherwise the layout's
        // background stays.
        if (PreviewUtils.isLargeScreenLayout(requireContext()) && requireActivity() is BlurSupport) {
            if ((requireActivity() as BlurSupport).isOpenBlur() && RemoteConfigManager.getInstance().isBlurEnabled()) {
                this.contentLayout!!.background = null
            }
        }
        // With attachToRoot true, inflate returns the content_layout frame passed as root, not the
        // annotated layout's own root, so rootView and findView work on that frame.
        rootView = inflater.inflate(cv.value, contentLayout, true)
        // A clickable view consumes touches, so taps on the content do not fall through to views
        // underneath.
        rootView!!.isClickable = true
        LifeCycleRecorder.onTraceEnd(5, "com/mi/globalminusscreen/base/BasicFragment", "onCreateView")
        return viewGroup
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger2.debug(this.javaClass.simpleName, "onHiddenChanged = $hidden")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView = this.rootView
        if (rootView == null) {
            Logger2.warn("BasicFragment", "modifyAccessibilityFocusable: rootView is null object !")
        } else {
            // IMPORTANT_FOR_ACCESSIBILITY_NO affects only this view, so its child views remain
            // visible to accessibility services.
            rootView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            rootView.isFocusable = false
            rootView.isFocusableInTouchMode = false
        }
    }

    /**
     * Passed to TargetAnimator in onCreateAnimator; onComplete calls onTransitionEnd for enter
     * transitions if the fragment is still reachable through the weak reference.
     */
    open class BasicFragmentAnimListener(fragment: BasicFragment) : TransitionListener() {
        // Held weakly so the listener does not keep the fragment alive.
        @JvmField
        val fragmentRef = WeakReference(fragment)
        @JvmField
        var isEnter = false

        final override fun onComplete(toTag: Any?) {
            super.onComplete(toTag)
            if (isEnter) {
                val fragment: BasicFragment? = fragmentRef.get()
                if (fragment != null) {
                    fragment.onTransitionEnd()
                } else {
                    Logger2.warn("BasicFragment", "BasicFragmentAnimListener\$onComplete failed: fragment is recycled.")
                }
            }
        }

        final override fun onUpdate(toTag: Any?, changedProperties: MutableCollection<UpdateInfo>?) {
            super.onUpdate(toTag, changedProperties)
        }
    }
}
