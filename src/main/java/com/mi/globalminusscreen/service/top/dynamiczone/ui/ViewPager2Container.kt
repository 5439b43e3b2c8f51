/*
 * Wraps a ViewPager2 and, during a drag, decides whether ancestors may take over the gesture. Once
 * the drag's main axis is clear, it blocks the parent while the pager can still page in that
 * direction. It releases the parent at the first or last item, or when the drag runs along the
 * other axis. Every path returns RelativeLayout's default interception result, so the container
 * only changes the parent's permission and never changes which view receives the events.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import androidx.viewpager2.widget.ViewPager2

import com.miui.ixnefen.block.core.MethodRecorder

import kotlin.math.abs

/**
 * 拦截父View事件，将该事件传递给认定的 ViewPager2
 * 根据 ViewPager2 的 itemCount 和 orientation 来决定是否允许父容器拦截滑动事件
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    // 按下时是否允许父容器拦截事件
    private val parentInterceptAllowed = true

    // 内部的 ViewPager2
    private var viewPager: ViewPager2? = null

    // 记录按下位置，解决竖滑和横滑出现的冲突问题
    private var lastDownX = 0
    /**
     * Down coordinates truncated to int and relative to this container. Every move is compared
     * against this point, not against the previous move.
     */
    private var lastDownY = 0

    /**
     * Only direct children are scanned, and the first ViewPager2 found wins. Throwing when none is
     * found guarantees that the !! dereferences in onInterceptTouchEvent succeed.
     */
    override fun onFinishInflate() {
        MethodRecorder.i(4685)
        super.onFinishInflate()
        // 查找第一个 ViewPager2 子视图
        val childCount = childCount
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (childAt is ViewPager2) {
                viewPager = childAt
                break
            }
        }
        if (viewPager == null) {
            throw IllegalStateException("The root child of ViewPager2Container must contains a ViewPager2")
        }
        MethodRecorder.o(4685)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        MethodRecorder.i(4686)

        val vp: ViewPager2 = viewPager!!
        // When paging by touch is disabled, the parent's interception is left untouched.
        if (!vp.isUserInputEnabled) {
            val result = super.onInterceptTouchEvent(ev)
            MethodRecorder.o(4686)
            return result
        }

        // One item or fewer leaves nothing to page. A null adapter skips this check and reaches
        // the switch, where the move branches then do nothing.
        if (viewPager!!.adapter != null && viewPager!!.adapter!!.itemCount <= 1) {
            // 只有一项时无滑动需求，交由默认处理
            val result = super.onInterceptTouchEvent(ev)
            MethodRecorder.o(4686)
            return result
        }
        val motionEvent = ev
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录起始位置
                lastDownX = ev.x.toInt()
                // parentInterceptAllowed is always true, so down passes false and leaves the
                // parent free to intercept until the first move decides otherwise.
                lastDownY = ev.y.toInt()
                // 按配置决定是否允许父容器拦截
                parent.requestDisallowInterceptTouchEvent(!parentInterceptAllowed)
            }

            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }

            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val dx = abs(x - lastDownX)
                val dy = abs(y - lastDownY)

                if (viewPager!!.orientation == ViewPager2.ORIENTATION_VERTICAL) {
                    MethodRecorder.i(4688)
                    if (viewPager!!.adapter == null) {
                        MethodRecorder.o(4688)
                    } else {
                        //current 当前position
                        val current = viewPager!!.currentItem
                        val itemCount = viewPager!!.adapter!!.itemCount
                        // Example: down at y=100, then a move to y=140 with x changed by 10, gives
                        // dy 40 > dx 10. On item 0, moving down releases the parent; the same move
                        // on a middle item blocks it. When dx equals dy, neither branch runs and
                        // the previous request stands.
                        if (dy > dx) { // 垂直方向滚动
                            // 第一项且向下滑动时，允许父控件拦截事件
                            if (current == 0 && y - lastDownY > 0) {
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else if (current == itemCount - 1 && y - lastDownY < 0) {
                                // 最后一项 并且滑动的距离小于0的时候，允许父类控件拦截事件
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (dx > dy) { // 水平方向滚动
                            // 允许父控件拦截事件
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        MethodRecorder.o(4688)
                    }
                } else if (viewPager!!.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    MethodRecorder.i(4687)
                    if (viewPager!!.adapter == null) {
                        MethodRecorder.o(4687)
                    } else {
                        // Mirrors the vertical case along x. Dragging right on the first item, or
                        // left on the last, releases the parent, and so does a mostly vertical
                        // drag.
                        if (dx > dy) {
                            val current = viewPager!!.currentItem
                            val itemCount = viewPager!!.adapter!!.itemCount
                            // x 方向偏移大于 0 表示从左向右滑动，边界值为第一项
                            if (current == 0 && x - lastDownX > 0) {
                                // 允许父控件拦截事件
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else if (current == itemCount - 1 && x - lastDownX < 0) {
                                // 允许父控件拦截事件
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                        } else if (dy > dx) {
                            // 允许父控件拦截事件
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                        MethodRecorder.o(4687)
                    }
                }
            }

            // A cancelled gesture hands interception back to the parent, as an up event does.
            MotionEvent.ACTION_CANCEL -> {
                // 允许父容器拦截
                parent.requestDisallowInterceptTouchEvent(false)
            }

            else -> {}
        }
        // The event passed on is the same one received, so the decision above never alters it.
        val onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent)
        MethodRecorder.o(4686)
        return onInterceptTouchEvent
    }
}
