package com.mi.ai.search.business.answers

import androidx.recyclerview.widget.DiffUtil
import com.mi.ai.search.business.answers.bean.WebpageInfo

/**
 * Items are matched by url, and content changes compare only title, icon and name. Items that are
 * not WebpageInfo throw ClassCastException.
 */
class WebpageDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return (oldItem as WebpageInfo).url == (newItem as WebpageInfo).url
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val oldInfo = oldItem as WebpageInfo
        val newInfo = newItem as WebpageInfo
        return oldInfo.title == newInfo.title &&
                oldInfo.icon == newInfo.icon &&
                oldInfo.name == newInfo.name
    }
}
