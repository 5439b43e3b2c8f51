/*
 * Holds the window and views of the search screen and drives two effects on them: showing or
 * hiding the keyboard when the reported soft input state changes, and applying a background blur
 * of a given radius. setBlurRadius picks a blur path by device tier, a system version property and
 * the SDK level, and reaches hidden platform methods by reflection. When blur is not used, it
 * falls back to a solid colour background. The getter and setter for the radius are marked @Keep
 * so they survive code shrinking. The companion object builds shared ease and animation configs
 * once for all instances.
 */
package com.mi.selletec.ui.globalsearch.view.animation

import app.util4.Logger2
import app.animation.MultiStateTransitionListener
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.SearchContainerView
import selletec.core.SharedState
import app.util4.DeviceUtils2
import app.common3.SystemUtil2
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceControl
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.Keep
import miuix.animation.FolmeEase
import miuix.animation.ValueTarget
import miuix.animation.base.AnimConfig
import miuix.animation.utils.EaseManager

class OS3AnimationStrategy : ValueTarget() {

    @JvmField
    var searchContainer: SearchContainerView? = null
    /**
     * hostWindow and contentContainer must be set before setBlurRadius runs, since its paths
     * dereference them with !!.
     */
    var contentContainer: ViewGroup? = null;
    var hostWindow: Window? = null;
    var blurController: MultiStateTransitionListener? = null
    var blurState: Int = 0
    var blurProgress: Float = 0f;
    var softInputShown: Boolean = false;

    /**
     * The last state acted on; calls that repeat it do nothing, so the keyboard is shown or hidden
     * only when the state changes.
     */
    private var softInputVisible: Boolean = false
    
    fun onSoftInputVisibilityChanged(visible: Boolean) {
        Log.d("OS3AnimationStrategy","showHideSoftInput : "+visible)
        val container = searchContainer
        if (visible && !softInputVisible) {
            container!!
            // Opening the keyboard depends on the privacy check; hiding it below does not.
            if (finder.config.SearchConfig.isPrivacyAgreed()) {
                container.searchBarController!!.showKeyboard()
            }
            // Marked visible even when showKeyboard was skipped by the check above.
            softInputVisible = true
        }
        if (!visible && softInputVisible) {
            container!!.searchBarController!!.hideKeyboard()
            softInputVisible = false
        }
    }

    @Keep
    private var mBlurRadius: Int = 0;

    @Keep
    fun getBlurRadius(): Int {
        return mBlurRadius
    }

    @Keep
    fun setBlurRadius(mBlurRadius: Int) {
        // Negative radii are applied as 0, so -5 blurs with 0.
        val radius = if (mBlurRadius < 0) 0 else mBlurRadius
        val window = hostWindow
        val view: View? = contentContainer
        Logger2.logConcat("doPremiumBlurTransition:", radius, "AdvanceMaterialUtil")
        val context = SharedState.state.context
        run blur@{
            // Low and middle tier devices skip all blur paths and get the plain background.
            if (!DeviceUtils2.isLowLevel && !DeviceUtils2.isMiddle) {
                // An empty or non-numeric property yields 0, which fails the check below and also
                // leads to the plain background.
                val versionCode = try {
                    val s = SystemUtil2.getSystemProperty("ro.miui.ui.version.code", "")
                    if (!TextUtils.isEmpty(s)) Integer.parseInt(s) else 0
                } catch (e: Exception) {
                    0
                }
                if (versionCode > 13) {
                    val sdk = Build.VERSION.SDK_INT
                    val intType = Int::class.javaPrimitiveType
                    // On SDK 34 and up, blur is applied through a reflective SurfaceControl
                    // transaction, followed by the public window blur call.
                    if (sdk >= 34) {
                        val decorView = window!!.decorView
                        try {
                            Trace.beginSection("blurScaleRatio")
                            val viewRoot = View::class.java.getMethod("getViewRootImpl").invoke(decorView)
                            val control = viewRoot.javaClass.getMethod("getSurfaceControl")
                                .invoke(viewRoot) as SurfaceControl?
                            val transaction = SurfaceControl.Transaction()
                            // The scale ratio grows with the radius: radius 100 gives 0.2.
                            val ratio = radius * 0.002f
                            Log.i("QSB.BlurTransition",
                                "blurWindow: transaction : " + transaction + ", sc : " + control + " radiusF : " + ratio)
                            if (sdk >= 33) {
                                transaction.javaClass.getMethod("setBlurScaleRatio",
                                    SurfaceControl::class.java, Float::class.javaPrimitiveType)
                                    .invoke(transaction, control, ratio)
                            }
                            transaction.javaClass.getMethod("setBackgroundBlurRadius", SurfaceControl::class.java, intType)
                                .invoke(transaction, control, radius)
                            // Nothing reaches the surface until apply commits the transaction.
                            transaction.apply()
                            Trace.endSection()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs even if the reflective part threw, because that exception is caught
                        // above.
                        window.setBackgroundBlurRadius(radius)
                        return@blur
                    }
                    // On SDK 31 to 33, the window is made full size and blurs what lies behind it
                    // through its layout params.
                    if (sdk >= 31) {
                        Log.i("QSB.BlurTransition", "using window blur window" + window + " radius:" + radius)
                        window!!.setLayout(-1, -1)
                        // FLAG_BLUR_BEHIND
                        window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                        if (sdk > 30) {
                            try {
                                val paramTypes = arrayOf(intType)
                                val attributes = window.attributes
                                val args = arrayOf<Any?>(radius)
                                val declaredMethod = WindowManager.LayoutParams::class.java
                                    .getDeclaredMethod("setBlurBehindRadius", *paramTypes)
                                declaredMethod.isAccessible = true
                                declaredMethod.invoke(attributes, *args)
                                // Reassigning attributes is what pushes the changed params to the
                                // window manager.
                                window.attributes = attributes
                                Logger2.i("QSB.BlurTransition",
                                    "set window blur radius successful")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        return@blur
                    }
                    // Below SDK 31, background blur is set only on the view root's surface,
                    // through reflection.
                    val args = arrayOfNulls<Any>(2)
                    val decorView = window!!.decorView
                    try {
                        Log.d("QSB.BlurTransition", "blurWindow: ")
                        val viewRoot = View::class.java.getMethod("getViewRootImpl").invoke(decorView)
                        args[0] = viewRoot.javaClass.getMethod("getSurfaceControl").invoke(viewRoot) as SurfaceControl?
                        val transaction = SurfaceControl.Transaction()
                        val method = transaction.javaClass
                            .getMethod("setBackgroundBlurRadius", SurfaceControl::class.java, intType)
                        args[1] = radius
                        method.invoke(transaction, *args)
                        transaction.apply()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@blur
                }
            }
            // Blur unavailable: fall back to a plain background
            view!!.background = ColorDrawable(context!!.getColor(R.color.window_background_lite))
        }
        // The stored value is the argument as given, not the clamped radius.
        this.mBlurRadius = mBlurRadius
    }


    companion object {
        init {
            FolmeEase.spring(0.9f, 0.7f)
        }

        /**
         * Spring eases are built once when the class loads and shared by all instances.
         */
        val springEase: EaseManager.EaseStyle = FolmeEase.spring(0.9f, 0.7f)

        val springSoft = FolmeEase.spring(0.9f, 0.3f);

        /**
         * A single config instance, built on springSoft, shared by all users of the companion
         * object.
         */
        val animConfig: AnimConfig = AnimConfig().setEase(springSoft);

        init {
            FolmeEase.spring(0.86f, 0.2f)
        }

        val sinOutFast = FolmeEase.sinOut(0L);
        val sinOutSlow = FolmeEase.sinOut(0L);

    }
}
