/*
 * Supplies ViewPager2 pages for IconV4MainFragment, with the page count taken from that fragment's
 * titleList size.
 */
package app.picker2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mi.globalminusscreen.picker.iconv4.IconV4MainFragment
import com.mi.globalminusscreen.picker.iconv4.TabCategoryFragment
import com.mi.globalminusscreen.picker.iconv4.IconTopRecommendFragment
import com.miui.ixnefen.block.core.MethodRecorder

class IconV4PagerAdapter(
    val fragment: IconV4MainFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Page 0 is the top-recommend fragment, and every other position gets a fresh, argument-less
     * TabCategoryFragment. For example, with three titles, positions 1 and 2 each get their own
     * TabCategoryFragment instance.
     */
    override fun createFragment(position: Int): Fragment {
        MethodRecorder.i(8452)
        if (position == 0) {
            val f = IconTopRecommendFragment()
            MethodRecorder.o(8452)
            return f
        }
        val f = TabCategoryFragment()
        MethodRecorder.o(8452)
        return f
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(8453)
        val l = fragment.titleList.size
        MethodRecorder.o(8453)
        return l
    }

}
