package miui.branch.zeroPage.news

import androidx.viewpager.widget.ViewPager

/**
 * Page-change listener that WrapContentViewPager registers on itself: each page selection is
 * handed to the pager's pageSelectListener.
 */
class AlteFenDialogueAdapter(private val pager: WrapContentViewPager) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        pager.pageSelectListener?.onPageSelected()
    }
}
