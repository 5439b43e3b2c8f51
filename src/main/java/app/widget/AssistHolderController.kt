/*
 * Holds static widget, layout and camera helpers, a lazily created singleton, and an instance
 * whose untyped holder field is cast differently by each group of methods. The f_2 overrides treat
 * holder as a BottomSheetView, the animation methods as a DialogAnimator, the assistant callbacks
 * as a WeakReference to an AssistantBaseView, and the pre-stack methods and isWidgetType9 as a
 * WidgetCard. A caller must store the type that the method it calls expects, or the cast throws
 * ClassCastException. flag steers the theme, colour and animator choices, and only the
 * constructors and resetFlag change it.
 */
package app.widget

import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import app.util4.DeviceUtils2
import logging.Logger
import app.widget.card.WidgetCard
import app.widget.drag.DragObject
import com.mi.globalminusscreen.core.view.AssistantBaseView
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.utils.DeviceType
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import java.io.Serializable
import java.lang.ref.WeakReference
import miuix.appcompat.app.AlertDialog.OnDialogShowAnimListener
import miuix.appcompat.app.DismissCallback
import miuix.appcompat.widget.dialoganim.DialogAnimator
import miuix.appcompat.widget.dialoganim.PadDialogAnimator
import miuix.appcompat.widget.dialoganim.PhoneDialogAnim
import miuix.bottomsheet.BottomSheetView
import miuix.bottomsheet.R
import miuix.core.util.n_2
import miuix.view.f_2
import theme.ThemeAttrResolver
import widget.WidgetContainer

class AssistHolderController : f_2 {

    companion object {
        /**
         * Volatile so that the unlocked first check in getInstance sees an instance that another
         * thread has fully built.
         */
        @Volatile
        private var instance: AssistHolderController? = null

        /**
         * 判断是否是视频简报、板球或者信息流widget
         *
         * Determine whether it is a video briefing, cricket or information flow widget
         *
         * @param appWidgetItemInfo widget item info
         * @return true or false
         */
        fun isVideoOrNewsWidget(appWidgetItemInfo: AppWidgetItemInfo): Boolean {
            // Each comparison dereferences provider with !!, so a null provider throws
            // NullPointerException; a null className only makes TextUtils.equals return false, and
            // the chain stops at the first match.
            MethodRecorder.i(8965)
            val b = TextUtils.equals(
                "com.mi.globalminusscreen.service.videos.VideosWidgetProvider",
                appWidgetItemInfo.provider!!.className
            ) || TextUtils.equals(
                "com.mi.globalminusscreen.service.videos.VideosWidgetProvider4x4",
                appWidgetItemInfo.provider!!.className
            ) || TextUtils.equals(
                "com.mi.globalminusscreen.service.cricket.CricketWidgetProvider",
                appWidgetItemInfo.provider!!.className
            ) || TextUtils.equals(
                "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider",
                appWidgetItemInfo.provider!!.className
            ) || TextUtils.equals(
                "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider2x2",
                appWidgetItemInfo.provider!!.className
            ) || TextUtils.equals(
                "com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider4x2",
                appWidgetItemInfo.provider!!.className
            )
            MethodRecorder.o(8965)
            return b
        }

        /**
         * 判断View是否位于根视图的中间
         *
         * Determine whether the view is located in the middle of the root view
         *
         * @param coordinate   widget origin coordinate
         * @param dragView     dragView
         * @param rootView     rootView
         * @param rootLocation location of the root view
         * @return 是否位于根视图的中间 Whether it is in the middle of the root view
         */
        fun isViewInCenterBand(
            coordinate: IntArray,
            dragView: DragObject,
            rootView: View,
            rootLocation: IntArray
        ): Boolean {
            MethodRecorder.i(8955)
            // Uses the shadow's top edge when it is above the widget origin, otherwise its bottom
            // edge. Example: with the root at y=100 and height 800 the band is 300..700; a shadow
            // at y=650 and height 100 with the origin at 600 tests 750 and falls outside.
            var y = dragView.shadowLocation[1]
            val top = coordinate[1]
            if (y >= top) {
                y += dragView.view.height
            }
            // Both bounds are inclusive and computed as doubles, so odd root heights are not
            // rounded.
            val topBoundary = rootLocation[1] + rootView.height * 0.25
            val bottomBoundary = rootLocation[1] + rootView.height * 0.75
            val result = y >= topBoundary && y <= bottomBoundary
            MethodRecorder.o(8955)
            return result
        }

        /**
         * 在Phone上使用，phone/phoneInPad return true.
         * 若在pad、fold/ruyi设备上使用，会return false.
         *
         * @return is phone layout
         */
        @JvmStatic
        val isPhoneLayout: Boolean
            get() {
                // The result is true only when the phone check is not skipped and the device is
                // neither foldable, Ruyi nor pad; a skipped check gives false. deviceType is read
                // once and serves both tests.
                MethodRecorder.i(8966)
                MethodRecorder.i(8952)
                var isPhoneLayout = false
                if (!DeviceUtils2.isPhoneCheckSkipped) {
                    MethodRecorder.i(300)
                    val deviceType = DeviceUtils2.deviceType
                    val isFoldOrRuyi =
                        deviceType == DeviceType.FOLDABLE_DEVICE || DeviceUtils2.isRuyiDevice()
                    MethodRecorder.o(300)
                    if (!isFoldOrRuyi) {
                        MethodRecorder.i(295)
                        val isPad = deviceType == DeviceType.PAD
                        MethodRecorder.o(295)
                        if (!isPad) {
                            isPhoneLayout = true
                        }
                    }
                }
                MethodRecorder.o(8952)
                MethodRecorder.o(8966)
                return isPhoneLayout
            }

        /**
         * 判定相机的可用AE模式是否包含模式6
         *
         * Determine whether the camera's available AE modes include mode 6
         *
         * @param cameraCharacteristicsCompat 相机的静态元数据信息 Static metadata of the camera
         *
         * @return 是否支持 Whether it is supported
         */
        fun supportsAeAvailableModeSix(cameraCharacteristicsCompat: CameraCharacteristicsCompat): Boolean {
            // Returns false on SDK levels up to and including UPSIDE_DOWN_CAKE, so the metadata is
            // read only on later releases; a missing mode array also gives false.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return false
            }
            val availableModes =
                cameraCharacteristicsCompat.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES)
            if (availableModes != null) {
                for (mode in availableModes) {
                    if (mode == 6) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 获取单例
         *
         * Gets the singleton
         *
         * @return 单例 The singleton
         */
        @JvmStatic
        fun getInstance(): AssistHolderController {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two racing threads from each creating one. The singleton uses
            // the no-argument constructor, so its holder starts null and its flag false. The catch
            // records the method exit before rethrowing.
            MethodRecorder.i(10512)
            if (instance == null) {
                try {
                    synchronized(AssistHolderController::class.java) {
                        if (instance == null) {
                            instance = AssistHolderController()
                        }
                    }
                } catch (e: Throwable) {
                    MethodRecorder.o(10512)
                    throw e
                }
            }
            val result = instance!!
            MethodRecorder.o(10512)
            return result
        }
    }

    /**
     * Untyped slot whose meaning depends on the method that reads it.
     */
    @JvmField
    var holder: Any? = null

    @JvmField
    var flag = false

    /** Set once the shortcuts card has posted its first load (the first load waits 500 ms, later ones none). */
    @JvmField
    var mHasLoadedShortcuts = false

    /**
     * Keeps the given value as holder and takes flag from the argument.
     */
    constructor(serializable: Serializable?, flag: Boolean) {
        this.flag = flag
        this.holder = serializable
    }

    constructor(invoker: Any?) {
        this.holder = invoker
    }

    /**
     * The enabled argument is not read; this constructor always sets flag to true.
     */
    constructor(invoker: Any?, enabled: Boolean) {
        this.holder = invoker
        flag = true
    }

    constructor()

    fun onPause() {}

    fun onDestroy() {}

    /**
     * A positive C decides alone, and only C == 1 gives true. Otherwise the result is true only
     * when flag is false and the theme resolves isLightTheme to true.
     */
    override fun a(): Boolean {
        val obj = holder as BottomSheetView
        return if (obj.C > 0) {
            obj.C == 1
        } else !this.flag && ThemeAttrResolver.resolveBoolean(
            obj.context,
            R.attr.isLightTheme,
            true
        )
    }

    /**
     * Forwards to the view's w member and returns null when w is null.
     */
    override fun b(enabled: Boolean): n_2? {
        val holderViewInterface = (holder as BottomSheetView).w
        return holderViewInterface?.c(enabled)
    }

    override fun d(enabled: Boolean) {
    }

    /**
     * Picks background y when blur is on and t when it is off, then invalidates so the view
     * redraws.
     */
    override fun e(blurEnabled: Boolean) {
        val holderViewInterface = holder as BottomSheetView
        if (blurEnabled) {
            holderViewInterface.setBackground(holderViewInterface.y)
        } else {
            holderViewInterface.setBackground(holderViewInterface.t)
        }
        holderViewInterface.invalidate()
    }

    /**
     * Returns the theme's colorSurface only when flag is set and the colour resolves; otherwise it
     * returns 0.
     */
    override fun f(): Int {
        if (this.flag) {
            val color = ThemeAttrResolver.resolveColor(
                miuix.theme.R.attr.colorSurface,
                (holder as BottomSheetView).context
            )
            if (color != null) {
                return color
            }
        }
        return 0
    }

    fun isFlagSet(): Boolean {
        return flag
    }

    fun startShowAnimation(
        contentView: View?,
        isPad: Boolean,
        maskView: View?,
        dialog: DismissCallback?
    ) {
        // Creates a pad or phone animator only when holder is null, and clears holder after show,
        // so the next call builds a new animator.
        if (holder as DialogAnimator? == null) {
            holder = if (isPad) {
                PadDialogAnimator()
            } else {
                PhoneDialogAnim()
            }
        }

        (holder as DialogAnimator).show(contentView, maskView, dialog)
        holder = null
    }

    fun startAnimation(
        contentView: View?,
        maskView: View?,
        isPad: Boolean,
        animate: Boolean,
        onDialogShowAnimListener: OnDialogShowAnimListener?
    ) {
        // Unlike startShowAnimation, this keeps the animator in holder for later calls and copies
        // flag into a new phone animator's c field. It then calls hide on the animator.
        if (holder as DialogAnimator? == null) {
            if (isPad) {
                holder = PadDialogAnimator()
            } else {
                val phoneDialogAnim = PhoneDialogAnim()
                holder = phoneDialogAnim
                phoneDialogAnim.c = this.flag
            }
        }

        (holder as DialogAnimator).hide(contentView, maskView, animate, onDialogShowAnimListener)
    }

    fun getAssistantView(): AssistantBaseView? {
        MethodRecorder.i(10520)
        // holder must be null or a WeakReference; the result is also null once the view has been
        // collected.
        val viewWeakReference = holder as WeakReference<AssistantBaseView?>?
        val assistantBaseView = if (viewWeakReference != null) viewWeakReference.get() else null
        MethodRecorder.o(10520)
        return assistantBaseView
    }

    /**
     * Returns null whenever getAssistantView does.
     */
    fun getWidgetController(): WidgetContainer? {
        MethodRecorder.i(10521)
        val assistantBaseView = getAssistantView()
        if (assistantBaseView != null) {
            val widgetController = assistantBaseView.getWidgetController()
            MethodRecorder.o(10521)
            return widgetController
        }
        MethodRecorder.o(10521)
        return null
    }

    fun isWidgetType9(): Boolean {
        MethodRecorder.i(8964)
        // This is true only when flag is set and holder is a WidgetCard whose widgetType is 9; a
        // null holder gives false.
        val z = flag && (holder as WidgetCard?)?.widgetType == 9
        MethodRecorder.o(8964)
        return z
    }

    fun resetFlag() {
        flag = false
    }

    fun onAgreePrivacy() {
        MethodRecorder.i(10519)
        Logger.d("AssistHolderController", "onAgreePrivacy()")
        // Forwards the call only while the reference exists and the view has not been collected;
        // otherwise it does nothing.
        val viewWeakReference = holder as WeakReference<AssistantBaseView?>?
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            ((holder as WeakReference<AssistantBaseView?>).get() as AssistantBaseView?)!!.onAgreePrivacy()
        }
        MethodRecorder.o(10519)
    }

    fun onLocalOrRegionChanged2() {
        MethodRecorder.i(10518)
        // Uses the same guard as onAgreePrivacy, so a collected view is skipped.
        val viewWeakReference = holder as WeakReference<AssistantBaseView?>?
        if (viewWeakReference != null && viewWeakReference.get() != null) {
            ((holder as WeakReference<AssistantBaseView?>).get() as AssistantBaseView?)!!.onLocalOrRegionChanged()
        }
        MethodRecorder.o(10518)
    }

    /**
     * refresh pre stack mInstance
     *
     * @param view       widgetCardView
     * @param isEntering isEntering
     */
    fun setPreStackView(view: View?, isEntering: Boolean) {
        MethodRecorder.i(8960)
        // When a different view arrives, the tracked card leaves the pre-stack and is forgotten. A
        // WidgetCardView then enters or exits, and only an entering view becomes the new tracked
        // card.
        if (view != holder as WidgetCard?) {
            (holder as WidgetCard?)?.exitPreStack()
            holder = null
        }
        if (view is WidgetCardView) {
            if (isEntering) {
                view.enterPreStack()
            } else {
                view.exitPreStack()
            }
            if (isEntering) {
                holder = view as WidgetCard?
            }
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
        }
        MethodRecorder.o(8960)
    }
}
