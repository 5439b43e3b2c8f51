package com.mi.ai.search.business.answers

import android.content.Context
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.registry.ConfigProvider
import app.registry.ServiceLocator
import app.dependency.TaskRunnable

/**
 * context must also be a LifecycleOwner, or the cast in init throws.
 */
class AnswersResultScroller(
    val context: Context,
    val resultStub: ViewStub,
    @JvmField val viewModel: AlteFenViewModel, // ViewModel用于状态管理
    val mFrom: String
) {

    @JvmField var resultView: View? = null
    @JvmField var resultRecycler: RecyclerView? = null
    @JvmField var isInflated = false
    var isVisible = true
    @JvmField var controller: AnswersAdapter? = null // 持有Adapter引用
    val scope=ServiceLocator.getService() as ConfigProvider

    // 状态管理
    @JvmField var layoutManager: LinearLayoutManager? = null
    @JvmField var isScrolling = false
    @JvmField var pendingPosition: Int? = null
    @JvmField var lastOffset = -1f
    @JvmField var density = 0f
    init {
        // State 3 shows the results: AnswerUiCallback inflates the stub once, sets the list's
        // adapter and follows the dialogue list.
        viewModel.stateLiveData.observe(context as LifecycleOwner, FunctionObserverWrapper(AnswerUiCallback(this, 0), 0))

    }




    /**
     * A null recycler, or one without a LinearLayoutManager, is ignored. Positions other than 0
     * keep a 20 dp gap: 20 is multiplied by density and rounded with +0.5. At density 2.75, 55.5
     * truncates to 55 px.
     */
    fun scrollToPositionWithOffset(recyclerView: RecyclerView?, position: Int) {
        if (recyclerView == null) return
        val layoutManager = (recyclerView as RecyclerView).layoutManager as? LinearLayoutManager ?: return

        // 计算20dp偏移量
        val offsetPx = if (position != 0) {
            (20 * context.resources.displayMetrics.density + 0.5f).toInt()
        } else {
            0
        }

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // 可见且视图已经布局完成的项直接定位后再偏移
        if (position in firstVisible..lastVisible && position != 0
            && layoutManager.findViewByPosition(position) != null
        ) {
            // Fast path only for a non-zero target that is on screen and already laid out. It
            // jumps there, then applies the offset in a posted task after layout.
            recyclerView.scrollToPosition(position)
            recyclerView.post(
                TaskRunnable(
                    recyclerView,
                    offsetPx,
                    6
                )
            )
            return
        }

        // 其余情况使用SmoothScroller
        val smoothScroller =OffsetSmoothScroller(offsetPx, recyclerView.context);
        // Off-screen targets, targets not yet laid out, and position 0 scroll smoothly with the
        // offset.
        smoothScroller.targetPosition = position;
        layoutManager.startSmoothScroll(smoothScroller);
    }


}
