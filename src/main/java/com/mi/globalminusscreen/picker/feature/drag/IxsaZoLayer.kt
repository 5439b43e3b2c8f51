/*
 * A FrameLayout that holds the picker page content and, during a drag, an ImageView preview that
 * it moves with the finger and animates into a target rectangle. startDrag loads the preview
 * image. If dragInfo is already set, it animates the preview with Folme; otherwise it places the
 * preview at the source view's window position and posts a TaskRunnable. While dragInfo is set,
 * dispatchTouchEvent consumes moves, pointer changes and the final up, shifting the preview and
 * reporting through dragController and dragCallback; cancelDrag clears the drag and detaches the
 * preview. With no drag recorded, onInterceptTouchEvent and onTouchEvent pass downward swipes on
 * the slidable views to touchHelper's dragHelper, and computeScroll keeps its settling going.
 */
package com.mi.globalminusscreen.picker.feature.drag

import androidx.camera.core.impl.utils.executor.isTouchInside
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView

import app.layout.ScreenDimens
import app.picker4.PreviewUtils
import com.mi.globalminusscreen.R

import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.maml.util.TaskRunnable
import com.miui.ixnefen.block.core.MethodRecorder

import kotlin.math.abs

import picker.drag.IxsaZoCallback
import picker.drag.IxsaZoEvent
import picker.drag.IxsaZoEventSender
import picker.drag.IxsaZoFinisher
import picker.drag.IxsaZoTransitionListener

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty

/**
 * 在拖拽预览和目标位置之间进行动画过渡的拖拽层。
 *
 * 监听和分发拖拽事件
 */
open class IxsaZoLayer : FrameLayout {
    @JvmField var dragController: IxsaZoEventSender? = null
    @JvmField var dragCallback: IxsaZoCallback? = null
    /**
     * Move events shift the preview only while this is true; cancelDrag clears it.
     */
    @JvmField var dragActive = false
    @JvmField var dragSource = 0
    /**
     * Non-null means a drag is recorded. It switches dispatchTouchEvent to drag handling, disables
     * interception and makes startDrag animate instead of attaching the preview.
     */
    @JvmField var dragInfo: IxsaZoEvent? = null
    @JvmField val dragPreview: ImageView
    /**
     * Set by startDrag; while true, dispatchTouchEvent returns true without passing the event on.
     */
    @JvmField var animating = false
    @JvmField val windowLocation = IntArray(2)
    /**
     * Buffer for getLocationInWindow that also keeps the preview's last window position between
     * moves and updatePreviewPosition.
     */
    @JvmField val viewLocation = IntArray(2)
    @JvmField var dropTargetView: View? = null
    /**
     * Assigned only in onFinishInflate when the layer has a child; reading it before that throws,
     * as with any unassigned lateinit property.
     */
    lateinit var contentView: View
    @JvmField val touchHelper: DrasatiaAttestationClient

    /**
     * Only a PickerActivity context sets touchHelper.fourth and the slidable id list; with any
     * other context canSlideViewIds stays null and no slidable views are found.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        dragPreview = ImageView(context)
        touchHelper = DrasatiaAttestationClient(this)
        if (context is PickerActivity<*>) {
            MethodRecorder.i(16813)
            touchHelper.fourth = context
            MethodRecorder.o(16813)
            // 获取特殊触摸处理的 view id
            val pickerIds = context.canSlideViewIds()
            canSlideViewIds = pickerIds
            if (pickerIds == null) {
                canSlideViewIds = intArrayOf(R.id.sticker_root)
            } else {
                // R.id.sticker_root always comes first, followed by the activity's ids, so ids [a,
                // b] become [sticker_root, a, b].
                val length = pickerIds.size
                val ids = IntArray(length + 1)
                canSlideViewIds = ids
                ids[0] = R.id.sticker_root
                System.arraycopy(pickerIds, 0, ids, 1, length)
            }
        }
    }

    /**
     * With no drag recorded this only clears dragActive. Otherwise it turns off
     * IxsaZoEventSender.dispatchEnabled before sending event 102, so dragController must already
     * be set or the non-null assertion throws.
     */
    fun cancelDrag() {
        MethodRecorder.i(16811)
        dragActive = false
        dragInfo?.let { dragInfo ->
            val controller = dragController!!
            MethodRecorder.i(16839)
            IxsaZoEventSender.dispatchEnabled = false
            controller.dispatchEvent(102, dragSource, dragInfo)
            MethodRecorder.o(16839)
            this.dragInfo = null
            // Only dragPreview is detached, so the next startDrag re-adds it through the parent ==
            // null branch; the page content stays.
            removeView(dragPreview)
        }
        MethodRecorder.o(16811)
    }

    /**
     * 相对于拖拽起始点更新拖拽预览的x、y坐标
     */
    fun updatePreviewPosition() {
        // Translation is the stored preview window position minus this layer's window position,
        // with the preview's left subtracted on x only; viewLocation (300, 500), layer at (0, 80)
        // and left 0 give translation (300, 420).
        MethodRecorder.i(16809)
        getLocationInWindow(windowLocation)
        val translationX = (viewLocation[0] - windowLocation[0] - dragPreview.left).toFloat()
        val translationY = (viewLocation[1] - windowLocation[1]).toFloat()
        dragPreview.translationX = translationX
        dragPreview.translationY = translationY
        MethodRecorder.o(16809)
    }

    /**
     * 加载拖拽预览，并将其以动画方式过渡到目标区域
     */
    fun startDrag(v: View, dragEvent: ItemInfo, target: Rect, listener: TransitionListener) {
        MethodRecorder.i(16816)
        animating = true
        val radius = ScreenDimens.getCornerRadiusValue()
        val url = com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil.getPreviewUrl(dragEvent.lightPreviewUrl, dragEvent.darkPreviewUrl)
        PreviewUtils.loadImage(dragPreview, url, radius.toInt())
        // The pivot sits at the top-left so scaling keeps the corner fixed and translation alone
        // places the preview.
        dragPreview.pivotX = 0f
        dragPreview.pivotY = 0f
        val state = IxsaZoFinisher()
        state.dragLayer = this // 拖拽layer view
        state.icon = dragPreview // 拖拽icon
        // Scale factors map the source view size onto the target; a 200x100 view and a 400x200
        // target give 2.0 on both axes.
        val scaleX = target.width().toFloat() / v.width
        state.startX = scaleX
        val scaleY = target.height().toFloat() / v.height
        state.startY = scaleY
        state.targetRect = target //目标rect大小
        state.listener = listener // 过渡动画回调
        state.handler = Handler(Looper.getMainLooper())
        // With a drag already recorded, the preview is only animated. prepareOffsets must succeed
        // to supply offsetX and offsetY, and either way the attach branch below is skipped.
        if (dragInfo != null) {
            MethodRecorder.i(16822)
            if (!state.prepareOffsets()) {
                MethodRecorder.o(16822)
            } else {
                if (scaleX != scaleY) {
                    listener.onComplete("second")
                }
                // Scale and translation animate together to state "second";
                // IxsaZoTransitionListener, built with the finisher, receives the transition
                // callbacks.
                Folme.useAt(dragPreview).state().setup("second")
                    .add(ViewProperty.SCALE_X, scaleX)
                    .add(ViewProperty.SCALE_Y, scaleY)
                    .add(ViewProperty.TRANSLATION_X, state.offsetX)
                    .add(ViewProperty.TRANSLATION_Y, state.offsetY)
                    .to("second", AnimConfig().addListeners(IxsaZoTransitionListener(state, 1)))
                MethodRecorder.o(16822)
            }
            MethodRecorder.o(16816)
            return
        }
        // The preview is attached only when it has no parent, sized like v and translated to v's
        // window position. viewLocation records that position for later moves and
        // updatePreviewPosition.
        if (dragPreview.parent == null) {
            v.getLocationInWindow(windowLocation)
            // initTranslationX
            dragPreview.translationX = windowLocation[0].toFloat()

            // initTranslationY
            dragPreview.translationY = windowLocation[1].toFloat()

            val lp = FrameLayout.LayoutParams(v.width, v.height)
            addView(dragPreview, lp)
            v.getLocationInWindow(viewLocation)
        }
        // The rest of the work is posted to this view's queue, so it runs after the current call
        // returns and after addView has been requested.
        val msg = TaskRunnable(this, 29, v, state)
        post(msg)
        MethodRecorder.o(16816)
    }

    final override fun computeScroll() {
        MethodRecorder.i(16808)
        // While continueSettling(true) reports progress, invalidate requests another draw, which
        // calls this method again until settling ends.
        if (touchHelper.dragHelper.continueSettling(true)) {
            invalidate()
        }
        MethodRecorder.o(16808)
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MethodRecorder.i(16805)
        if (animating) {
            MethodRecorder.o(16805)
            return true
        }
        val isDown = ev.action == MotionEvent.ACTION_DOWN
        // initSlideViews runs on every down but looks views up only until the array exists.
        if (isDown) {
            initSlideViews()
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Each down resets the move baseline and the interception flags read by
            // onInterceptTouchEvent and onTouchEvent.
            downRawX = ev.rawX
            downRawY = ev.rawY
            downEvent = ev
            intercepting = false
            forwardTouches = false
        }
        val handled: Boolean
        val info = dragInfo
        if (info != null) {
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> {
                    // The final event is handed to dragCallback.onDragEnd; dragInfo itself is not
                    // cleared here.
                    info.motionEvent = ev
                    dragCallback?.onDragEnd(info)
                    handled = true
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    activePointerId = ev.getPointerId(ev.actionIndex)
                    dragController!!.dispatchDragEvent(ev)
                    handled = true
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    activePointerId = MotionEvent.INVALID_POINTER_ID
                    dragController!!.dispatchDragEvent(ev)
                    handled = true
                }
                MotionEvent.ACTION_MOVE -> {
                    if (ev.findPointerIndex(activePointerId) == 1) {
                        dragController!!.dispatchDragEvent(ev)
                    } else {
                        // 仅在拖拽处于活跃状态下转发移动事件
                        MethodRecorder.i(16810)
                        if (!dragActive) {
                            MethodRecorder.o(16810)
                        } else {
                            // Deltas are taken from the previous move, not the original down,
                            // because the baseline is overwritten after each move; raw x of 100,
                            // 110 and 125 shifts the preview by 10, then 15.
                            val dx = ev.rawX - downRawX
                            val dy = ev.rawY - downRawY
                            dragPreview.translationX = dragPreview.translationX + dx
                            dragPreview.translationY = dragPreview.translationY + dy
                            // The preview's new window position is reported as the drag point in
                            // downX and downY.
                            dragPreview.getLocationInWindow(viewLocation)
                            info.downX = viewLocation[0].toFloat()
                            info.downY = viewLocation[1].toFloat()
                            info.motionEvent = ev
                            val controller = dragController!!
                            MethodRecorder.i(16838)
                            controller.dispatchEvent(101, dragSource, info)
                            MethodRecorder.o(16838)
                            MethodRecorder.o(16810)
                        }
                        // The baseline advances even while dragActive is false, so movement made
                        // while inactive is never applied later.
                        downRawX = ev.rawX
                        downRawY = ev.rawY
                    }
                    handled = true
                }
                else -> handled = super.dispatchTouchEvent(ev)
            }
        } else {
            handled = super.dispatchTouchEvent(ev)
        }
        // 未被处理的按下事件也要消费，以便继续收到后续事件
        val intercept = if (!isDown || handled) handled else true
        MethodRecorder.o(16805)
        return intercept
    }

    public final override fun onFinishInflate() {
        MethodRecorder.i(16804)
        super.onFinishInflate()
        dropTargetView = findViewById(R.id.drop_target_view)
        // The page content that the slide-down gesture moves (app.picker4.IxsaZoCallback) and that
        // PickerActivity.updateDragOffset follows: the layer's inflated child (the drag preview is
        // only added later, during a drag).
        if (childCount > 0) {
            contentView = getChildAt(0)
        }
        MethodRecorder.o(16804)
    }

    /**
     * Intercepts only when all of these hold: no drag is recorded, dragHelper is not settling, the
     * event lies inside a slidable view, dragHelper agrees, and the finger has moved down past
     * touch slop more than sideways. With slop 8, dx 3 and dy 20 qualify; dy -20 or dx 25 do not.
     */
    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        MethodRecorder.i(16806)
        val dx = ev.rawX - downRawX
        val dy = ev.rawY - downRawY
        val absDy = abs(dy)
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()
        val idle = dragInfo == null
        val settling = idle && touchHelper.dragHelper.continueSettling(false) // 判断拖拽 view 是否正在移动
        var shouldInterceptBasic = idle && !settling // 空闲并且view stopped
        if (shouldInterceptBasic) {
            MethodRecorder.i(6446)
            val slideTouch = (touchHelper.first as IxsaZoLayer).canSlideViews
            var touched = false
            if (slideTouch != null) {
                for (touchView in slideTouch) {
                    if ((ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_MOVE) && touchView != null
                        && isTouchInside(touchView, ev)) {
                        touched = true
                        break
                    }
                }
            }
            MethodRecorder.o(6446)
            shouldInterceptBasic = touched
        }
        var forward = false
        if (shouldInterceptBasic) {
            // Once set, onTouchEvent feeds the rest of the gesture to dragHelper until the next
            // down clears it.
            forwardTouches = true
            // 并将手势事件转发到 touch helper
            forward = touchHelper.dragHelper.shouldInterceptTouchEvent(ev)
        }
        val vertical = absDy > touchSlop && abs(dx) < absDy && dy > 0
        val shouldIntercept = forward && vertical && shouldInterceptBasic && idle
        intercepting = shouldIntercept
        MethodRecorder.o(16806)
        return shouldIntercept
    }

    /**
     * Returns the last interception result, so the layer keeps the gesture only when
     * onInterceptTouchEvent claimed it.
     */
    final override fun onTouchEvent(ev: MotionEvent): Boolean {
        MethodRecorder.i(16807)
        if (forwardTouches) {
            touchHelper.dragHelper.processTouchEvent(ev)
        }
        MethodRecorder.o(16807)
        return intercepting
    }

    open fun setDragCallback(cb: IxsaZoCallback?) {
        MethodRecorder.i(16819)
        dragCallback = cb
        MethodRecorder.o(16819)
    }

    open fun setDragController(dragController: IxsaZoEventSender?) {
        MethodRecorder.i(16818)
        this.dragController = dragController
        MethodRecorder.o(16818)
    }

    /**
     * Raw screen position of the last down or processed move; both interception and move deltas
     * measure from it.
     */
    @JvmField var downRawX = 0f
    @JvmField var downRawY = 0f
    @JvmField var downEvent: MotionEvent? = null
    @JvmField var intercepting = false
    @JvmField var forwardTouches = false
    /**
     * Set on a secondary pointer down and reset on a pointer up.
     */
    @JvmField var activePointerId = MotionEvent.INVALID_POINTER_ID
    /**
     * Built lazily by initSlideViews; an entry is null when its id is not found under this layer.
     */
    @JvmField var canSlideViews: Array<View?>? = null
    @JvmField var canSlideViewIds: IntArray? = null

    /**
     * 首次调用时根据可滑动的 view id 查找对应的 view
     */
    private fun initSlideViews() {
        MethodRecorder.i(16814)
        // This method never rebuilds an existing array. A null or empty id list leaves it null, so
        // the lookup is retried on every down.
        if (canSlideViews == null) {
            val ids = canSlideViewIds
            if (ids != null && ids.isNotEmpty()) {
                canSlideViews = Array<View?>(ids.size) { i -> findViewById(ids[i]) }
            }
        }
        MethodRecorder.o(16814)
    }

    companion object {
        const val STATE_NONE: Int = 0
    }
}
