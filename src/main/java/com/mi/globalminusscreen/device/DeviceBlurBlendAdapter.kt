/*
 * Applies a background treatment to an overlay window's decor view and scales it by a progress
 * value from 0 to 1. updateBlurState picks one BlurState from device and remote-config checks, and
 * initBlurParams resets window blur, blend colors and view blur to fit that state. onEnter sets
 * currentBlurRadius from maxBlurRadius and calls blurBackground(1.0f), which branches on blurState
 * to window blur, view blur, or a translucent black background. blendApplied records whether blend
 * colors are on, so a zero progress clears them only once. leaved makes onLeave act once, until
 * initBlurParams resets it.
 */
package com.mi.globalminusscreen.device

import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import com.mi.globalminusscreen.PAApplication
import app.util4.MiuiVersionInfo
import app.util4.DeviceUtils2
import app.util4.Logger2
import app.util4.ReflectUtil
import app.config2.RemoteConfigManager
import app.homeheader.HomeHeaderBlur
import com.mi.globalminusscreen.utils.LogUtils
import overlay2.AssistantOverlayWindow
import app.util.AppUtils
import app.widget.LifecycleCallbacks
import com.mi.globalminusscreen.utils.DeviceType
import com.miui.personalassistant.device.BlurState
import miuix.core.util.j_2
import miuix.core.util.o_2
import miuix.core.util.r_2
import java.util.ArrayList

class DeviceBlurBlendAdapter(host: AssistantOverlayWindow?) : LifecycleCallbacks {
    var frameLayout: FrameLayout? = null
    /**
     * Set when a positive progress applies blend colors, on either the window or the view path. A
     * later zero progress clears the colors only while this is true, then resets it.
     */
    var blendApplied = false
    /**
     * Starts at 0 and is set by onEnter. The BLUR_WINDOW branch of blurBackground uses it as the
     * window blur radius whatever the progress is.
     */
    var currentBlurRadius = 0
    var viewBlurEnabled = false
    var blurHelper: o_2? = null
    /**
     * Set by onLeave so that repeated leave calls do nothing. Cleared only by initBlurParams.
     */
    var leaved = false
    /**
     * Stays BLUR_NONE until updateBlurState runs, so blurBackground takes its else branch before
     * then.
     */
    var blurState: BlurState = BlurState.BLUR_NONE
    var host: AssistantOverlayWindow? = host
    /**
     * Replaced in updateBlurState. On the view path it is scaled by progress; onEnter copies it
     * into currentBlurRadius.
     */
    var maxBlurRadius: Float = 100.0f
    val blurSource: r_2? = r_2.a(PAApplication.instance)

    companion object {
        @JvmStatic
        fun isBlurSupported(): Boolean {
            // Both conditions are required: the scroll-blur flag and j_2.e() of at least 2.
            return HomeHeaderBlur.scrollBlurEnabled && j_2.e() >= 2
        }
    }

    fun setBackgroundAlpha(progress: Float) {
        if (host != null) {
            val window: Window? = host!!.window
            if (window != null) {
                val view: View? = window.decorView
                if (view != null) {
                    // The alpha goes in the top byte over black: progress 1.0 gives 102
                    // (0x66000000), and 0.5 gives 51. The value is truncated toward zero.
                    view.setBackgroundColor((progress * 102.0f).toInt() shl 24)
                }
            }
        }
    }

    /**
     * A positive progress builds the blend layers and applies them. A zero or negative progress
     * clears them, but only if blendApplied shows that some were applied.
     */
    fun applyWindowBlendColor(progress: Float) {
        if (host != null) {
            if (progress > 0.0f) {
                blendApplied = true
                val blendColors = ArrayList<BlendLayerParams>()
                // Level-three devices get a LUMINOSITY layer and an OVERLAY layer. Other devices
                // get a single LUMINOSITY layer. Each layer's alpha scales with progress, as in
                // setBackgroundAlpha.
                if (DeviceUtils2.isLevelAtLeastThree()) {
                    blendColors.add(
                        BlendLayerParams(
                            BlendMode.LUMINOSITY,
                            (progress * 102.0f).toInt() shl 24 or 0x1f1f1f,
                            progress * 0.100000024f
                        )
                    )
                    blendColors.add(
                        BlendLayerParams(
                            BlendMode.OVERLAY,
                            (progress * 102.0f).toInt() shl 24 or 0x9a9a9a,
                            progress * 0.100000024f
                        )
                    )
                } else {
                    blendColors.add(
                        BlendLayerParams(
                            BlendMode.LUMINOSITY,
                            (progress * 102.0f).toInt() shl 24 or 0x252525,
                            progress * 0.100000024f
                        )
                    )
                }
                val window = host!!.window
                if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(blendColors)) {
                    return
                }
                if (window == null) {
                    return
                }
                Logger2.debug("WindowBlendColorUtil", "setWindowBlendColor: size = " + blendColors.size)
                // Applying passes the list with false. Clearing, below, passes null with true.
                WindowBlendColorUtil.applyBlendLayer(window, blendColors, false)
                return
            }
            if (blendApplied) {
                val window = host!!.window
                Logger2.info("WindowBlendColorUtil", "clearWindowBlendColor: ")
                if (window != null) {
                    WindowBlendColorUtil.applyBlendLayer(window, null, true)
                }
                // Reset even when the window is null, so the clear is not tried again.
                blendApplied = false
            }
        }
    }

    /**
     * Only the BLUR_VIEW and BLUR_WINDOW branches also touch blend colors. Any state not matched
     * here, BLUR_NONE included, falls back to the black alpha background.
     */
    fun blurBackground(progress: Float) {
        var view: View?
        when (blurState) {
            BlurState.BLUR_WINDOW -> {
                // The window radius comes from currentBlurRadius, not from progress. Progress only
                // scales the blend colors here, so the blur radius does not change within this
                // branch.
                setWindowBlurRadius(currentBlurRadius.toFloat())
                applyWindowBlendColor(progress)
                Logger2.debug(
                    "DeviceBlurBlendAdapter",
                    "blurBackground isWindowBlur currentBlurRadius = " + currentBlurRadius + " progress = " + progress
                )
            }
            BlurState.BLUR_BLACK -> {
                setBackgroundAlpha(progress)
            }
            BlurState.BLUR_VIEW -> if (host != null) {
                // The view blur radius is maxBlurRadius times progress, truncated: 100 * 0.5 gives
                // 50.
                AppUtils.setMiBackgroundBlurRadius(
                    (maxBlurRadius * progress).toInt(),
                    host!!.window?.decorView
                )
                // Hidden MIUI View APIs are invoked reflectively
                ReflectUtil.invokeObjectSafe(
                    View::class.java,
                    host!!.window?.decorView,
                    "setMiBackgroundBlurScaleRatio",
                    Void.TYPE,
                    arrayOf<Class<*>>(java.lang.Float.TYPE),
                    *arrayOf<Any?>(0.1f * progress)
                )
                if (progress > 0.0f) {
                    blendApplied = true
                    if (DeviceUtils2.isLevelAtLeastThree()) {
                        blurHelper?.apply {
                            a(progress)
                            view = host!!.window?.decorView
                            j_2.m(
                                view!!,
                                b,
                                a.b as IntArray
                            )
                        }
                    } else {
                        // Without level three, a single color/int pair is passed to the hidden
                        // blend API as an ArrayList of Point.
                        val blendColors = ArrayList<Point>()
                        blendColors.add(
                            Point(
                                (progress * 102.0f).toInt() shl 24 or 0x252525,
                                28
                            )
                        )
                        view = host!!.window?.decorView
                        ReflectUtil.invokeObjectSafe(
                            View::class.java,
                            view,
                            "setMiBackgroundBlendColors",
                            Void.TYPE,
                            arrayOf<Class<*>>(ArrayList::class.java),
                            *arrayOf<Any?>(blendColors)
                        )
                    }
                } else if (blendApplied) {
                    // The clear is skipped when there is no decor view, yet blendApplied is still
                    // reset below.
                    if (host!!.window?.decorView != null) {
                        view = host!!.window?.decorView
                        if (DeviceUtils2.isLevelAtLeastThree()) {
                            j_2.a(view!!)
                        } else {
                            ReflectUtil.invokeObjectSafe(
                                View::class.java,
                                view!!,
                                "setMiBackgroundBlendColors",
                                Void.TYPE,
                                arrayOf<Class<*>>(ArrayList::class.java),
                                *arrayOf<Any?>(null)
                            )
                        }
                    }
                    blendApplied = false
                }
            }
            else -> {
                Logger2.debug("DeviceBlurBlendAdapter", "bg blur state = $blurState")
                setBackgroundAlpha(progress)
            }
        }
    }

    /**
     * Negative radii are ignored. The call is made only on a non-null window where
     * MiuiVersionInfo.isAtLeastS holds, and the radius is truncated to an int.
     */
    fun setWindowBlurRadius(radius: Float) {
        if (host != null && radius >= 0.0f) {
            val window: Window? = host!!.window
            if (window != null && MiuiVersionInfo.isAtLeastS) {
                window.setBackgroundBlurRadius(radius.toInt())
            }
        }
    }

    /**
     * Must run before onEnter so that blurState and maxBlurRadius are current. It also clears
     * leaved, which lets onLeave act again.
     */
    fun initBlurParams() {
        if (host != null) {
            updateBlurState()
            Logger2.info("DeviceBlurBlendAdapter", "initBlurParams state = $blurState")
            leaved = false
            if (blurState == BlurState.BLUR_VIEW || blurState == BlurState.BLUR_WINDOW) {
                if (blurState == BlurState.BLUR_VIEW) {
                    // Window blur and blend colors are zeroed first, so view blur does not stack
                    // on leftover window effects.
                    setWindowBlurRadius(0.0f)
                    applyWindowBlendColor(0.0f)
                    enableViewBlur()
                    return
                }
                viewBlurEnabled = false
                HomeHeaderBlur.clearBlur(host!!.window?.decorView)
                // If blur is not supported and the device is a foldable or a Ruyi device, window
                // blur is applied at once: full when currentBlurRadius is already positive (after
                // an onEnter), otherwise cleared.
                if (!isBlurSupported() && (DeviceUtils2.deviceType == DeviceType.FOLDABLE_DEVICE || DeviceUtils2.isRuyiDevice())) {
                    blurBackground(if (currentBlurRadius > 0) 1.0f else 0.0f)
                    return
                } else {
                    return
                }
            }
            // Applies to both the black and none states: every blur effect is removed before the
            // state-specific handling below.
            viewBlurEnabled = false
            setWindowBlurRadius(0.0f)
            applyWindowBlendColor(0.0f)
            HomeHeaderBlur.clearBlur(host!!.window?.decorView)
            if (blurState == BlurState.BLUR_BLACK) {
                Logger2.info("DeviceBlurBlendAdapter", "isBlackAlpha")
                return
            } else if (blurState == BlurState.BLUR_NONE) {
                Logger2.info("DeviceBlurBlendAdapter", "no blur")
                // With no blur, the black background is also set to fully transparent. BLUR_BLACK
                // leaves its current alpha in place.
                setBackgroundAlpha(0.0f)
                return
            } else {
                Logger2.info(
                    "DeviceBlurBlendAdapter",
                    "unknown state = $blurState"
                )
                return
            }
        }
    }

    /**
     * Turns on view blur mode and window blur pass-through on the decor view. Unlike the other
     * calls here, setPassWindowBlurEnabled asserts that the window is non-null and throws when it
     * is null.
     */
    fun enableViewBlur() {
        if (host == null) {
            return
        }
        viewBlurEnabled = true
        AppUtils.setMiBackgroundBlurMode(1, host!!.window?.decorView)
        ReflectUtil.invokeObjectSafe(
            View::class.java,
            host!!.window?.decorView,
            "setMiViewBlurMode",
            Void.TYPE,
            arrayOf<Class<*>>(Integer.TYPE),
            *arrayOf<Any?>(1)
        )
        AppUtils.setPassWindowBlurEnabled(host!!.window!!.decorView, true)
        ReflectUtil.invokeObjectSafe(
            View::class.java,
            host!!.window?.decorView,
            "disableMiBackgroundContainBelow",
            Void.TYPE,
            arrayOf<Class<*>>(java.lang.Boolean.TYPE),
            *arrayOf<Any?>(java.lang.Boolean.TRUE)
        )
    }

    /**
     * When blur is supported and DeviceUtils2.isCachedFlagG holds, BLUR_VIEW needs both
     * isBlurAvailable and the remote isBlurEnabled flag, otherwise the state is BLUR_WINDOW.
     * Supported blur without that flag gives BLUR_BLACK. Unsupported blur gives BLUR_NONE when
     * DeviceUtils2.isBlurDisabled is set, otherwise BLUR_WINDOW.
     */
    fun updateBlurState() {
        LogUtils.logBoolean(
            "updateBlurState >needBlur = ",
            "DeviceBlurBlendAdapter",
            isBlurSupported()
        )
        if (host != null) {
            if (isBlurSupported()) {
                Logger2.debug("DeviceBlurBlendAdapter", "updateBlurState >needBlur = true")
                if (DeviceUtils2.isCachedFlagG) {
                    if (DeviceUtils2.isBlurAvailable(host!!.context) && RemoteConfigManager.getInstance().isBlurEnabled) {
                        blurState = BlurState.BLUR_VIEW
                    } else {
                        blurState = BlurState.BLUR_WINDOW
                    }
                } else {
                    blurState = BlurState.BLUR_BLACK
                }
            } else if (DeviceUtils2.isBlurDisabled) {
                blurState = BlurState.BLUR_NONE
            } else {
                Logger2.debug("DeviceBlurBlendAdapter", "updateBlurState >needBlur = false")
                blurState = BlurState.BLUR_WINDOW
            }
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 80dp in pixels, truncated: at
            // density 2.75 it is 220. It stays 100 when blur is unavailable.
            maxBlurRadius =
                if (DeviceUtils2.isBlurAvailable(host!!.context)) TypedValue.applyDimension(
                    1, 80.0f, host!!.resources.displayMetrics
                ).toInt().toFloat() else 100.0f
            Logger2.info("DeviceBlurBlendAdapter", "updateBlurState state = $blurState")
        }
    }

    override fun onEnter() {
        Logger2.info(
            "DeviceBlurBlendAdapter",
            "onEnter mCurrentBlurRadius = $currentBlurRadius , state = $blurState"
        )
        // The radius is set before blurBackground runs, so the BLUR_WINDOW branch sees the full
        // value rather than 0.
        currentBlurRadius = maxBlurRadius.toInt()
        blurBackground(1.0f)
    }

    override fun onResume() {
        Logger2.info("DeviceBlurBlendAdapter", "onResume: ")
        // Only window blur is re-applied on resume. View blur and the black background are left as
        // they are.
        if (blurState == BlurState.BLUR_WINDOW) {
            blurBackground(1.0f)
        }
    }

    /**
     * Undoes the effect for the current state at most once per initBlurParams cycle. BLUR_BLACK
     * and BLUR_NONE only log.
     */
    override fun onLeave() {
        if (host != null && !leaved) {
            if (blurState == BlurState.BLUR_VIEW) {
                viewBlurEnabled = false
                HomeHeaderBlur.clearBlur(host!!.window?.decorView)
            } else if (blurState == BlurState.BLUR_WINDOW) {
                setWindowBlurRadius(0.0f)
                applyWindowBlendColor(0.0f)
            } else {
                Logger2.info("DeviceBlurBlendAdapter", "onLeave state = $blurState")
            }
            // Set even for states that only log, so later leave calls are ignored.
            leaved = true
        }
    }
}
