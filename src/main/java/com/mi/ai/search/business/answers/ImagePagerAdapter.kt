/*
 * Feeds ViewPager2 one AlteFenMixOutPicFragment per image URL, through the activity's fragment
 * manager and lifecycle. Each fragment's arguments carry the image URL, the icon URL at the same
 * index and the show_icon flag.
 */
package com.mi.ai.search.business.answers

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class ImagePagerAdapter(
    activity: AlteFenMixoutDetailActivity,
    val mImageUrls: ArrayList<String>,
    val mIconUrls: ArrayList<String>,
    val showIcon: Boolean
) : FragmentStateAdapter(activity.supportFragmentManager, activity.lifecycle) {
    /**
     * The page count follows mImageUrls alone; mIconUrls may differ in length.
     */
    override fun getItemCount(): Int = mImageUrls.size

    override fun createFragment(position: Int): Fragment {

        val imageUrl = mImageUrls.getOrElse(position) { "" }
        // A missing icon index yields an empty string instead of throwing, e.g. three images with
        // two icons give page 2 an empty icon URL.
        val iconUrl = mIconUrls.getOrElse(position) { "" }

        return AlteFenMixOutPicFragment().apply {
            arguments = bundleOf(
                "image_url" to imageUrl,
                "icon_url" to iconUrl,
            ).apply {
                putBoolean("show_icon", showIcon)
            }
        }
    }
}
