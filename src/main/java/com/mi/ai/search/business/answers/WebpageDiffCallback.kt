package com.mi.ai.search.business.answers

import androidx.recyclerview.widget.DiffUtil
import com.mi.ai.search.business.answers.bean.WebpageInfo

/**
 * Items are matched by url, and content changes compare only title, icon and name.
 */
class WebpageDiffCallback : DiffUtil.ItemCallback<WebpageInfo>() {
    override fun areItemsTheSame(oldItem: WebpageInfo, newItem: WebpageInfo): Boolean {
        return oldItem.url == newItem.url
    }

    override fun areContentsTheSame(oldItem: WebpageInfo, newItem: WebpageInfo): Boolean {
        return oldItem.title == newItem.title &&
                oldItem.icon == newItem.icon &&
                oldItem.name == newItem.name
    }
}
