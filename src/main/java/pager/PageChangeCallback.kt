package pager

import androidx.viewpager2.widget.ViewPager2
import com.mi.globalminusscreen.service.top.apprecommend.cardview.AppRecommendScrollCardView

/**
 * The app recommend scroll card's page callback: once a page has settled the card's indicator moves to it, and
 * every scroll restarts the card's auto-scroll wait.
 */
class PageChangeCallback(
    private val card: AppRecommendScrollCardView,
    private val viewPager: ViewPager2
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        if (positionOffset == 0f && positionOffsetPixels == 0) {
            card.indicatorView?.onPageSelected(viewPager.currentItem)
        }
        if (card.canAutoScroll) {
            card.startAutoScroll()
        }
    }
}
