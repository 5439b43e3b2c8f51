package com.mi.ai.search.business.answers

import android.content.Context
import android.content.Intent
import com.mi.ai.search.business.answers.bean.FileInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * AI Answers 核心工具类
 *
 * 提供 AI Answers 模块的基础工具方法，包括数据预拉取、图片预览等功能。
 * 一个纯工具类。
 */
object AlteFenHelper {

    /**
     * 预拉取推荐词和追问数据
     */
    fun prefetchSuggestions() {
        // Suggestion words are fetched only when suggestionMode is 2. Interesting questions are
        // always fetched. Both run on new IO scopes that no lifecycle cancels.
        if (AlteFenConfigHolder.config?.getConfig()?.suggestionMode == 2) {
            CoroutineScope(Dispatchers.IO).launch {
                getSugWord()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            getInterestingQuestion()
        }
    }

    /**
     * 打开图片预览页面
     */
    fun openImagePreview(
        index: Int,
        context: Context,
        imageList: List<FileInfo>
    ) {
        val uriList = imageList.map { it.uri.toString() }

        val intent = Intent(context, AlteFenMixoutDetailActivity::class.java).apply {
            putStringArrayListExtra("image_urls", ArrayList(uriList))
            // The plain preview hides icons. The detail variant passes icon_urls instead.
            putExtra("show_icon", false)
            // index is a position within imageList.
            putExtra("initial_position", index)
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so context must be an Activity for startActivity to
        // succeed.
        context.startActivity(intent)
    }

    /**
     * 打开带 Icon 的图片详情页
     * 用于展示 MixOut 图片及其关联的信源 icon
     */
    fun openImageDetailWithIcons(
        context: Context,
        imageUrls: List<String>,
        iconUrls: List<String>,
        initialPosition: Int
    ) {
        val intent = Intent(context, AlteFenMixoutDetailActivity::class.java).apply {
            putStringArrayListExtra("image_urls", ArrayList(imageUrls))
            putStringArrayListExtra("icon_urls", ArrayList(iconUrls))
            putExtra("initial_position", initialPosition)
        }
        context.startActivity(intent)
    }
}
