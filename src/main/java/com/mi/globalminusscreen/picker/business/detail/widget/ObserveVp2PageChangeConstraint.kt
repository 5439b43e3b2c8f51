/*
 * Acts as one page of a ViewPager2 in the picker detail screen and wraps a PickerItemContainer.
 * dataPositionBinding stores the page index, sets the container's span, preview content and
 * accessibility text from a PickerDetailResponse. dispatchDraw compares that index with the shared
 * mVpCurrentIndex and isVpPerformUserScroll flags to centre the current page and shift and dim its
 * neighbours. On attach, it registers a touch listener on the parent RecyclerView that records the
 * touched current page in PickerDetailPagerTransformer.mCurrentPage, and it sets up a Folme press
 * animation. onFinishInflate must find the container before binding or drawing, since both
 * dereference it with !!.
 */
package com.mi.globalminusscreen.picker.business.detail.widget

import androidx.camera.core.impl.utils.executor.isTouchInside
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.picker4.AndroidWidgetsDataManager
import app.picker4.PreviewUtils
import app.util4.DeviceUtils2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity.Companion.isVpPerformUserScroll
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity.Companion.mVpCurrentIndex
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailPagerTransformer
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.ui.view.PickerLivePreviewView
import com.miui.maml.component.MamlView
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.Folme
import java.lang.ref.WeakReference

class ObserveVp2PageChangeConstraint @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    var mItemContainer: PickerItemContainer? = null
    private var mItemImageView: ImageView? = null
    private var mItemMamlView: MamlView? = null
    private var mPickerLivePreviewView: PickerLivePreviewView? = null

    /**
     * Stays -1 until dataPositionBinding runs; -1 is below any real index, so an unbound page is
     * drawn as a left-hand neighbour.
     */
    var mPositionInVp2: Int = -1
        private set
    var mModifyButtonClickAction: ((View) -> Unit)? = null

    /**
     * Reset to 0 on each ACTION_DOWN; isPressed moves it to 1 on its first call and it goes no
     * higher.
     */
    private var mIsPressCallTime = 0
    private var isInitFolmeAnim = false
    /**
     * Recomputed on every ACTION_DOWN and read by isPressed.
     */
    private var isDownInItemContainer = false
    private val mRecyclerViewTouchListener = PickerRecyclerViewItemTouchListener()

    override fun onFinishInflate() {
        MethodRecorder.i(7475)
        super.onFinishInflate()
        mItemContainer = findViewById(R.id.widget_preview_container)
        mItemImageView = findViewById(R.id.picker_item_display_image)
        mItemMamlView = findViewById(R.id.maml_item_display_view)
        mPickerLivePreviewView = findViewById(R.id.picker_detail_preview_live_view)

        // The container becomes one focusable accessibility node, and its children are kept from
        // taking focus themselves.
        mItemContainer?.run {
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
            isFocusableInTouchMode = true
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
        MethodRecorder.o(7475)
    }

    override fun onAttachedToWindow() {
        MethodRecorder.i(7476)
        super.onAttachedToWindow()
        (parent as? RecyclerView)?.addOnItemTouchListener(mRecyclerViewTouchListener)
        // If the container has no showing view yet, initFolmeAnim returns without setting its
        // flag, so a later attach tries again.
        initFolmeAnim()
        MethodRecorder.o(7476)
    }

    override fun onDetachedFromWindow() {
        (parent as? RecyclerView)?.removeOnItemTouchListener(mRecyclerViewTouchListener)
        super.onDetachedFromWindow()
    }

    /**
     * The first call after a down returns super's value unchanged. Later calls return the inverted
     * value when the down fell outside the container, and super's value when it fell inside.
     */
    override fun isPressed(): Boolean {
        MethodRecorder.i(7477)
        var isPressed = super.isPressed()
        when (mIsPressCallTime) {
            0 -> {
                mIsPressCallTime++
            }
            else -> {
                if (!isDownInItemContainer) {
                    isPressed = !isPressed
                }
            }
        }
        MethodRecorder.o(7477)
        return isPressed
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        MethodRecorder.i(7478)
        if (event.action == MotionEvent.ACTION_DOWN) {
            mIsPressCallTime = 0
            // False when the container is missing; otherwise it is the result of isTouchInside for
            // the container.
            isDownInItemContainer =
                mItemContainer?.let { isTouchInside(it, event) } ?: false
        }
        // The press state is set before super runs, so isPressed calls made during super's
        // handling see the new values.
        val onTouchEvent = super.onTouchEvent(event)
        MethodRecorder.o(7478)
        return onTouchEvent
    }

    override fun dispatchDraw(canvas: Canvas) {
        MethodRecorder.i(7479)
        try {
            super.dispatchDraw(canvas)
        } catch (t: Throwable) {
            // ignore
        }
        // Position fixing is skipped while the user is scrolling the pager.
        if (!isVpPerformUserScroll) {
            if (mPositionInVp2 == mVpCurrentIndex) {
                // When the page is already centred and fully opaque, this returns without
                // invalidate, which ends the redraw cycle started below.
                if (translationX == 0F &&
                    (mItemContainer!!.alpha == 1F)
                ) {
                    MethodRecorder.o(7479)
                    return
                }
                translationX = 0F
                mItemContainer!!.alpha = 1F
                // Schedules one more draw; that pass reaches the early return above.
                invalidate()
            } else if (mPositionInVp2 < mVpCurrentIndex) {
                // A page left of the current one is moved right by half the spare width. For
                // example, width 1080 and a container width of 600 give translationX = 240 and
                // alpha 0.5. This is applied again only while translation is not positive or alpha
                // is above 0.5.
                if (translationX <= 0F || (mItemContainer!!.alpha > 0.5F)) {
                    // left
                    translationX = (width - mItemContainer!!.width).div(2.0F)
                    mItemContainer!!.alpha = 0.5F
                    invalidate()
                }
            } else {
                // Pages right of the current one mirror this; the same example gives translationX
                // = -240.
                if (translationX >= 0F || (mItemContainer!!.alpha > 0.5F)) {
                    // right
                    translationX = (width - mItemContainer!!.width).div(-2.0F)
                    mItemContainer!!.alpha = 0.5F
                    invalidate()
                }
            }
        }
        MethodRecorder.o(7479)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initFolmeAnim() {
        MethodRecorder.i(7480)
        // Runs at most once per instance after a successful setup, and needs the container to
        // already show a view.
        if (isInitFolmeAnim || mItemContainer?.getShowingView() == null) {
            MethodRecorder.o(7480)
            return
        }
        isInitFolmeAnim = true
        mItemContainer!!.let {
            val touchStyle = Folme.useAt(it).touch().also { touch ->
                if (DeviceUtils2.isDarkModeEnabled()) {
                    // The tint differs between dark mode and light mode; the press scales the
                    // container to 90%.
                    touch.setTint(0F, 1F, 1F, 1F)
                } else {
                    touch.setTint(0F, 0F, 0F, 0F)
                }
                touch.setScale(0.90f)
            }
            // Feeds touches to the press animation without consuming them
            setOnTouchListener { _, event ->
                MethodRecorder.i(7484)
                touchStyle.onMotionEvent(event)
                MethodRecorder.o(7484)
                false
            }
        }
        MethodRecorder.o(7480)
    }

    /**
     * implType 2 takes the title and description from the MAML info; any other type takes them
     * from the widget info.
     */
    private fun addContentDescription(
        response: PickerDetailResponse,
        appName: String,
        needShow: Int
    ) {
        MethodRecorder.i(7481)
        val actionString: String
        val desc = if (response.implType == 2) {
            appName + " " + response.mamlImplInfo?.mamlTitle + " " + response.mamlImplInfo?.desc + " "
        } else {
            appName + " " + response.widgetImplInfo?.widgetTitle + " " + response.widgetImplInfo?.desc + " "
        }
        // needShow 1 labels the long-click action as get, 2 as add to screen, and any other value
        // leaves the label empty.
        actionString = when (needShow) {
            1 -> {
                context.getString(R.string.picker_store_get)
            }
            2 -> {
                context.getString(R.string.picker_store_add_screen)
            }
            else -> {
                ""
            }
        }
        mItemContainer?.contentDescription = String.format(
            context.getString(R.string.picker_store_know_detail),
            desc
        )
        // Each binding replaces the delegate, so the label from the latest binding is the one
        // added when node info is built.
        mItemContainer?.accessibilityDelegate = object : AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                MethodRecorder.i(7442)
                super.onInitializeAccessibilityNodeInfo(host, info)
                @Suppress("DEPRECATION")
                info.addAction(AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, actionString))
                MethodRecorder.o(7442)
            }
        }
        MethodRecorder.o(7481)
    }

    /**
     * Bind after onFinishInflate; the position stored here drives both dispatchDraw and the touch
     * listener.
     */
    fun dataPositionBinding(
        positionInVp2: Int,
        data: PickerDetailResponse,
        titleName: String,
        needShow: Int
    ) {
        MethodRecorder.i(7482)
        mPositionInVp2 = positionInVp2

        // Styles map to spans as 1→2x2, 2→4x2, 4→4x4, 5→1x2, 6→2x1 and 7→2x3. Any other style
        // leaves the span from the previous binding.
        when (data.style) {
            1 -> mItemContainer!!.setSizeSpan(2, 2)
            2 -> mItemContainer!!.setSizeSpan(4, 2)
            4 -> mItemContainer!!.setSizeSpan(4, 4)
            5 -> mItemContainer!!.setSizeSpan(1, 2)
            6 -> mItemContainer!!.setSizeSpan(2, 1)
            7 -> mItemContainer!!.setSizeSpan(2, 3)
        }
        addContentDescription(data, titleName, needShow)
        val widgetImplInfo = data.widgetImplInfo
        // Widget info takes priority; the MAML view is shown only when widget info is null.
        if (widgetImplInfo != null) {
            widgetImplInfo.run {
                // Any installStatus other than 1 passes downloadStatus 1 to the preview.
                val shouldInstall = installStatus != 1
                if (!isMiuiWidget) { //第三方应用自定义组件
                    mItemContainer!!.showPreviewImage(
                        AndroidWidgetsDataManager.findProviderInfo(
                            context,
                            data.appPackage,
                            widgetProviderName
                        ),
                        downloadStatus = if (shouldInstall) 1 else 0,
                        style = data.style,
                        userHandle = userHandle
                    )
                } else {
                    mItemContainer!!.showPreviewImage(
                        PickerDetailUtil.getPreviewUrl(lightPreviewUrl, darkPreviewUrl),
                        downloadStatus = if (shouldInstall) 1 else 0,
                        style = data.style
                    )
                }
                // Only third-party widgets of style 2 (4x2) get a tinted background.
                val needTint = !isMiuiWidget && data.style == 2
                PreviewUtils.tintBackground(
                    mItemContainer!!,
                    needTint
                )
            }
        } else if (data.mamlImplInfo != null) {
            mItemContainer!!.showMaMlView(data)
            PreviewUtils.tintBackground(mItemContainer!!, false)
        }
        MethodRecorder.o(7482)
    }

    /**
     * May return null when onFinishInflate found no container.
     */
    fun currentItemContainer(): PickerItemContainer? {
        MethodRecorder.i(7483)
        val itemContainer = mItemContainer
        MethodRecorder.o(7483)
        return itemContainer
    }

    /**
     * Every attached page adds its own instance to the same RecyclerView, so each down is checked
     * by all of them; only the page whose index equals mVpCurrentIndex records itself.
     */
    inner class PickerRecyclerViewItemTouchListener : androidx.recyclerview.widget.RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(
            rv: androidx.recyclerview.widget.RecyclerView,
            e: MotionEvent
        ): Boolean {
            MethodRecorder.i(7467)
            if (mPositionInVp2 == mVpCurrentIndex) {
                if (e.action == MotionEvent.ACTION_DOWN && mPositionInVp2 == mVpCurrentIndex) {
                    // Held weakly, so the stored reference does not keep the page view reachable.
                    PickerDetailPagerTransformer.mCurrentPage = WeakReference(this@ObserveVp2PageChangeConstraint)
                }
            }
            MethodRecorder.o(7467)
            // Never intercepts, so the RecyclerView keeps normal scrolling and this listener's
            // onTouchEvent is not invoked.
            return false
        }

        override fun onTouchEvent(rv: androidx.recyclerview.widget.RecyclerView, e: MotionEvent) {
            MethodRecorder.i(7468)
            MethodRecorder.o(7468)
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            MethodRecorder.i(7469)
            MethodRecorder.o(7469)
        }
    }
}
