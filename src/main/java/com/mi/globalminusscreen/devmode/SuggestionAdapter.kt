/*
 * Binds the rows of one of two lists, chosen by mode. Mode 0 shows title/URL pairs. Any other mode
 * shows suggested query text with a provider icon, and attaches SearchClickListener to the row
 * (code 0) and to the fill button (code 1). The extension reportSearchClick reports a suggestion
 * click to several tracking calls and stores the query through SearchItemDbManager; it reads the
 * adapter's data to find the item's position.
 */
package com.mi.globalminusscreen.devmode

import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2
import app.search.ai.AiSearchManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import animation.TouchAnimUtil
import app.bridge.CommonUtils
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.miui.ixnefen.block.core.MethodRecorder
import finder.config.SearchConfig
import app.search.ui2.SearchContainerHolder
import app.helper.AppHelper as LegacyAppHelper
import app.search2.ScrollTracker
import app.search2.SearchClickListener
import app.finder.globalsearch.SearchBarController

/**
 * The mode is fixed when the adapter is built. Data items must be a Pair in mode 0 and a
 * CharSequence in any other mode.
 */
class SuggestionAdapter(context: Context?, layoutResId: Int, data: List<*>?, val mode: Int) :
    BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, data) {
    override fun convert(helper: BaseViewHolder2, item: Any?) {
        when (mode) {
            0 -> {
                MethodRecorder.i(5421)
                // The second element must not be null, because the !! below throws on it.
                val pair = item as Pair<CharSequence?, String?>
                val titleT = pair.first
                val title: Any = helper.getView<View>(R.id.title)
                val tvTitle = title as TextView
                // TextUtils.isEmpty counts both null and "" as empty, so the view is hidden
                // instead of left blank.
                if (!TextUtils.isEmpty(titleT)) {
                    tvTitle.text = titleT
                    tvTitle.visibility = View.VISIBLE
                } else {
                    tvTitle.visibility = View.GONE
                }
                var urlT = pair.second
                // For example, a 250-character URL becomes its first 200 characters plus "...",
                // 203 in all. One of exactly 200 characters is left as it is.
                if (urlT!!.length > 200) {
                    urlT = urlT.substring(0, 200) + "..."
                }
                val url: Any = helper.getView<View>(R.id.url)
                val tvUrl = url as TextView
                if (!TextUtils.isEmpty(urlT)) {
                    tvUrl.text = urlT
                    tvUrl.visibility = View.VISIBLE
                } else {
                    tvUrl.visibility = View.GONE
                }
                TouchAnimUtil.applyTouchAnimation(helper.itemView)
                MethodRecorder.o(5421)
            }
            else -> {
                val predictedText = item as CharSequence
                if (helper != null) {
                    val icon: View? = helper.getView<View>(R.id.iv_icon)
                    val ivLeftIcon = icon as AppCompatImageView?
                    if (ivLeftIcon != null) {
                        // An iconResId of 0 means no resource; the check below uses it so a
                        // drawable set from cachedIcon is not overwritten.
                        var iconResId = 0
                        var size = 0
                        // The order of checks decides the icon: RU region, then the AI answer
                        // scene, then the Google search package, then a cached icon, then the
                        // generic web icon. For example, the RU region with AI enabled still gets
                        // the Yandex icon.
                        if ("RU".equals(CommonUtils.region, true)) {
                            iconResId = R.drawable.selletec_ui_ic_search_sug_yandex
                            size = 26.scaleIntByDensity()
                        } else if (SearchConfig.isAiAnswerSceneEnabled()) {
                            iconResId = R.drawable.selletec_ui_ic_suggestion_ai_answer
                            size = 26.scaleIntByDensity()
                        } else if (SearchUtils.webSearchPackage == "com.google.android.googlequicksearchbox") {
                            iconResId = R.drawable.selletec_ui_ic_suggestion_google
                            size = 26.scaleIntByDensity()
                        } else {
                            val icon2 = SearchUtils.cachedIcon
                            if (icon2 != null) {
                                ivLeftIcon.setImageDrawable(icon2)
                                size = 26.scaleIntByDensity()
                            } else {
                                iconResId = R.drawable.selletec_ui_ic_suggestion_web
                                // The generic fallback uses 22 instead of 26, both scaled by
                                // screen density.
                                size = 22.scaleIntByDensity()
                            }
                        }
                        ivLeftIcon.layoutParams.run {
                            width = size
                            height = size
                            // Setting layoutParams back applies the new width and height to the
                            // view.
                            ivLeftIcon.layoutParams = this
                        }
                        if (iconResId != 0) {
                            ivLeftIcon.setImageResource(iconResId)
                        }
                    }
                }
                if (helper != null) {
                    val title: Any? = helper.getView<View>(R.id.tv_sug)
                    val textView = title as TextView?
                    if (textView != null) {
                        textView.text = predictedText
                        // The accessibility description is built from a string resource with the
                        // suggestion text inserted.
                        textView.contentDescription = textView.context.getString(R.string.talkback_prompt_related_text_search_website, predictedText)
                    }
                }
                if (helper != null) {
                    val cl_sug = helper.itemView
                    if (cl_sug != null) {
                        // Code 0 means a tap on the whole row; the fill button below uses code 1.
                        // Both calls pass this adapter and the text.
                        cl_sug.setOnClickListener(SearchClickListener(this, predictedText, 0))
                    }
                }
                if (helper != null) {
                    val ivFill: Any? = helper.getView<View>(R.id.iv_fill)
                    val iconFill: View? = ivFill as View?
                    if (iconFill != null) {
                        iconFill.setOnClickListener(SearchClickListener(this, predictedText, 1))
                        iconFill.contentDescription = iconFill.context.getString(R.string.talkback_prompt_related_arrow_fill_searchbar, predictedText)
                    }
                }
            }
        }
    }

    /**
     * itemClick上报
     */
    @JvmName("reportSearchClick")
    fun CharSequence?.reportSearchClick(position: Int?) {
        // Null when no search bar controller is present.
        val query = SearchContainerHolder.getSearchBarController()?.query
        app.util.AppUtils.reportSearchClick(query, this?.toString(), position)
        // Uses the same RU-then-AI order as the icon choice to pick the scene name sent with each
        // report.
        val rscene: String = if ("RU".equals(CommonUtils.region, true)) {
            "yandex"
        } else {
            if (SearchConfig.isAiAnswerSceneEnabled()) {
                "related_search_ai"
            } else {
                "related_search"
            }
        }
        app.support3.AppHelper.trackResultPageClick(rscene, SearchBarController.hintSource)
        // If the receiver is null, only the reports above run.
        this?.also {
            // The +1 shifts the returned index, so 0 becomes 1.
            val cardType = ScrollTracker.indexOfCard("WEB_SEARCH") + 1
            // List.indexOf uses equals and returns -1 when the item is missing. So a missing item
            // gives position 0, and among duplicates the first match wins. For example, the third
            // item gives 3.
            val offset = ScrollTracker.offsetOfCard(data.indexOf(it) + 1, "WEB_SEARCH")
            AiSearchManager.reportResultContentClickWithDefaults(
                rscene, it.toString(), null, null, offset, cardType, 28
            )
            // tag: 联想搜索落地 更新到数据库 搜索过 - WebSearch
            val finalQuery = SearchContainerHolder.getSearchBarController()?.query ?: ""
            SearchItemDbManager.insertSearchCardForClick(
                "WEB_SEARCH", finalQuery
            )
            // tag: 联想搜索点击上报
            LegacyAppHelper.reportResultClick(
                "WEB_SEARCH", it.toString(),
                "", null, finalQuery, cardType.toString(), (data.indexOf(it) + 1).toString()
            )
        }
    }
}
