/*
 * Tracks card heights in list order and turns the position of a given view inside a RecyclerView
 * into a 1-based page number. The RecyclerView is held weakly, so the tracker does not keep it
 * alive. setRecyclerView must run first; until then updatePage returns without changing page.
 */
package app.search2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * 滚动追踪器：记录卡片高度和屏幕中心所在页码。
 */
object ScrollTracker {
    var recyclerRef: WeakReference<RecyclerView>? = null

    var pendingItems: List<String>? = null

    var pendingStates: Map<String, Int>? = null

    /** 卡片顺序及每张卡片的 view 高度（ID → px） */
    @JvmField
    val cardOrder = ArrayList<String>()
    val cardHeights = LinkedHashMap<String, Int>()

    /** 当前页码（从 1 开始） */
    @JvmField
    var page: Int = 1

    @JvmStatic
    fun putCardHeight(heightPx: Int, card: String) {
        cardHeights[card] = heightPx
    }

    /** 查看某张卡片在卡片列表中的索引（-1 表示未找到） */
    fun indexOfCard(card: String): Int = cardOrder.indexOf(card)

    /** 该卡片之前所有卡片的高度之和加上 viewportHeightPx */
    fun offsetOfCard(viewportHeightPx: Int, card: String): Int {
        // Example: order a, b, c with heights 100 and 200 and a viewport value of 50 gives 350 for
        // c. A card whose height was never recorded counts as 0, and a card not in the order
        // yields the viewport value alone.
        val idx = cardOrder.indexOf(card)
        if (idx == -1) return viewportHeightPx  // 未找到：直接返回传入值
        var offset = 0
        // 累加当前卡片之前的所有卡片高度
        for (i in 0 until idx) {
            offset += cardHeights[cardOrder[i]] ?: 0
        }
        return offset + viewportHeightPx
    }

    /** 记录 RecyclerView 引用 */
    @JvmStatic
    fun setRecyclerView(rv: RecyclerView) {
        recyclerRef = WeakReference(rv)
    }

    /**
     * 单次页码计算函数：
     * 计算该 View 的中线距 RecyclerView 顶部的距离并推算页码。
     */
    fun updatePage(centerView: View?) {
        if (centerView == null) return
        val rv = recyclerRef?.get() ?: return
        val rvH = rv.height
        if (rvH <= 0) return

        val vl = IntArray(2); centerView.getLocationOnScreen(vl)
        val rl = IntArray(2); rv.getLocationOnScreen(rl)
        val centerY = (vl[1] - rl[1]) + centerView.height / 2
        // 页码 = 当前滚动位置中心点距顶部的距离 / 可见容器高度 + 1
        page = maxOf(1, (centerY + rv.computeVerticalScrollOffset()) / rvH + 1)
    }
}
