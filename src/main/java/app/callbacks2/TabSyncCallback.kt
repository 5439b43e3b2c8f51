package app.callbacks2

import androidx.viewpager2.widget.ViewPager2
import app.dependency.TaskRunnable
import com.bumptech.glide.SharedStatics
import com.mi.globalminusscreen.views.CustomerTabLayout

/**
 * Keeps IconV4MainFragment's pager and tab bar on one page. A swipe moves the tab bar's selection
 * and highlight (TaskRunnable type 1); a tab tap moves the pager through DispatchCallback type 0,
 * which reads pagerView.
 */
class TabSyncCallback(
    @JvmField val pagerView: ViewPager2,
    @JvmField val tabLayout: CustomerTabLayout,
    @JvmField var selectedIndex: Int
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        selectedIndex = position
        // The tab bar's selected index: set here too, so that a later tap on the old tab still
        // counts as a change and moves the pager back.
        SharedStatics.selectedPickerTab = position
        tabLayout.post(TaskRunnable(tabLayout, position, 1))
    }
}
