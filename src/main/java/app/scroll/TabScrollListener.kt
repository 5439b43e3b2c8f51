/*
 * Scrolls a tab strip so the tab at index sits centred, waiting for a global layout so that child
 * positions and widths are known.
 */
package app.scroll

import android.view.ViewTreeObserver
import com.mi.selletec.ui.globalsearch.zeroPage.game.SubChannelTabView

class TabScrollListener : ViewTreeObserver.OnGlobalLayoutListener {

    val tabView: SubChannelTabView
    val index: Int
    val smoothScroll: Boolean

    constructor(tabView: SubChannelTabView, index: Int, smoothScroll: Boolean) {
        this.tabView = tabView
        this.index = index
        this.smoothScroll = smoothScroll
    }

    override fun onGlobalLayout() {
        val tabView = this.tabView
        // Removes itself first, so it runs once per registration and later layouts do not
        // re-centre.
        tabView.categoriesContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this)
        // An out-of-range index returns after unregistering, without scrolling.
        val child = tabView.categoriesContainer.getChildAt(index) ?: return
        // 让选中的子项在滚动视图中居中
        val left = child.left - ((tabView.categoriesScrollView.width - child.width) / 2)
        if (smoothScroll) {
            tabView.categoriesScrollView.smoothScrollTo(Math.max(0, left), 0)
        } else {
            tabView.categoriesScrollView.scrollTo(Math.max(0, left), 0)
        }
    }
}
