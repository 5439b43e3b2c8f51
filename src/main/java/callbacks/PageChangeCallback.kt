package callbacks

import androidx.viewpager2.widget.ViewPager2

/**
 * The image pager's page callback of the answers' image detail screen (kind 2, the only one the
 * tree builds): registered with the screen and its image URLs. Nothing the screen shows follows
 * the selected page (its title is set only for a video), so a page change does nothing more.
 */
class PageChangeCallback(
    @JvmField val target: Any,
    @JvmField val imageUrls: List<String>,
    @JvmField val kind: Int
) : ViewPager2.OnPageChangeCallback()
