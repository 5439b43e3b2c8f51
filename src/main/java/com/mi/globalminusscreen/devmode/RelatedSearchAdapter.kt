/*
 * Binds list rows in one of two layouts chosen by the constructor's mode, and records analytics
 * when a related-search entry is clicked. convert reads each item as a Pair in mode 0 and as a
 * CharSequence otherwise. In the second layout it picks an icon by region, an AI-answer switch,
 * the web search package or a cached icon, then sizes that icon. It also colours the text for dark
 * mode and attaches two SearchClickListener instances, with types 0 and 1. reportClick sends two
 * tracking events and, when the title is not null, a result-click report whose position comes from
 * the title's index in the adapter data.
 */
package com.mi.globalminusscreen.devmode

import adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2
import app.util.AppUtils
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.AppUiUtils
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.miui.ixnefen.block.core.MethodRecorder
import androidx.camera.core.impl.utils.CommonUtils
import compat.ColorCompat
import app.config.SearchSwitchConfig
import app.search.controller.SearchBarController
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import app.search.helper.SearchConfigManager
import app.search.adapter.CardOrder
import app.search2.SearchClickListener
import session.ActiveSearchSession
import ui.ViewUtils

/**
 * mode 为 0 时展示键值对（长值截断至 200 字符），否则展示相关搜索词。
 */
class RelatedSearchAdapter(
    context: Context?,
    id: Int,
    data: List<Any>,
    val mode: Int
) : BaseAdapter2(context, id, data) {
    override fun convert(helper: BaseViewHolder2?, item: Any) {
        when (mode) {
            0 -> {
                // Any item that is not a Pair throws ClassCastException here. The first element
                // may be null, but the second must be a non-null String or the cast below throws.
                val pair = item as Pair<*, *>
                MethodRecorder.i(6296)
                // Here helper is asserted non-null, whereas the other branch skips binding
                // entirely when it is null.
                val holder = helper!!
                val first = pair.first as CharSequence?
                val keyView = holder.getView<TextView>(R.id.squid_cover_image)
                // TextUtils.isEmpty treats null and "" alike, so a missing key hides the view
                // instead of showing a blank line.
                if (!TextUtils.isEmpty(first)) {
                    keyView.text = first
                    keyView.visibility = View.VISIBLE
                } else {
                    keyView.visibility = View.GONE
                }
                var second = pair.second as String
                // A 250-character value becomes its first 200 characters plus "...", 203 in all. A
                // value of exactly 200 characters is left intact.
                if (second.length > 200) {
                    second = second.substring(0, 200) + "..."
                }
                val valueView = holder.getView<TextView>(2131429742)
                if (!TextUtils.isEmpty(second)) {
                    valueView.text = second
                    valueView.visibility = View.VISIBLE
                } else {
                    valueView.visibility = View.GONE
                }
                ViewUtils.setupItemView(holder.itemView)
                MethodRecorder.o(6296)
            }
            else -> {
                // Items in this mode must be CharSequence. The same value later serves as
                // displayed text, accessibility text and click payload.
                val icon = item as CharSequence
                helper?.let {
                    val keyHolder = helper.getView<AppCompatImageView>(R.id.iv_icon)
                    val textView = helper.getView<TextView>(R.id.tv_sug)
                    keyHolder?.apply {
                        var size = 0
                        var resId = 0
                        // Branch order sets priority: the RU region wins over the AI-answer
                        // switch, which wins over the Google package check, which wins over the
                        // cached icon.
                        if ("RU".equals(
                                CommonUtils.region,
                                ignoreCase = true
                            )
                        ) {
                            resId = R.drawable.selletec_ui_ic_search_sug_yandex
                            size = 26.scaleIntByDensity()
                        } else if (SearchSwitchConfig.isAiAnswerSceneThreeOrFour()) {
                            resId = R.drawable.selletec_ui_ic_suggestion_ai_answer
                            size = 26.scaleIntByDensity()
                        } else if (SearchUtils.webSearchPackage == "com.google.android.googlequicksearchbox") {
                            resId = R.drawable.selletec_ui_ic_suggestion_google
                            size = 26.scaleIntByDensity()
                        } else {
                            // When the cached drawable is set directly, resId stays 0, so
                            // setImageResource below is skipped. Without a cached icon, the
                            // generic web icon is used at 22 instead of 26.
                            val drawable: Drawable? = SearchUtils.cachedIcon
                            if (drawable != null) {
                                setImageDrawable(drawable)
                                size = 26.scaleIntByDensity()
                            } else {
                                resId = R.drawable.selletec_ui_ic_suggestion_web
                                size = 22.scaleIntByDensity()
                            }

                        }

                        // Every branch assigns size. Assigning layoutParams back makes the view
                        // request a layout with the new width and height.
                        val param = layoutParams
                        param.width = size
                        param.height = size
                        layoutParams = param

                        if (resId != 0) {
                            setImageResource(resId)
                        }
                    }
                    textView?.apply {
                        // Text colour is set on every bind from the current dark-mode state rather
                        // than once.
                        if (AppUiUtils.isDarkMode()) {
                            setTextColor(ColorCompat.getColor(this@RelatedSearchAdapter.context, R.color.alpha90white))
                        } else {
                            setTextColor(ColorCompat.getColor(this@RelatedSearchAdapter.context, R.color.alpha90black))
                        }
                        text = icon
                        contentDescription =
                            context.getString(R.string.talkback_prompt_related_text_search_website, icon)
                    }

                    // A row click passes type 0 and the fill arrow passes type 1, both carrying
                    // the same suggestion text.
                    helper.itemView?.apply {
                        setOnClickListener(SearchClickListener(this@RelatedSearchAdapter, icon, 0))
                    }
                    helper.getView<View?>(R.id.iv_fill)?.apply {
                        setOnClickListener(SearchClickListener(this@RelatedSearchAdapter, icon, 1))
                        contentDescription = context.getString(R.string.talkback_prompt_related_arrow_fill_searchbar, icon)
                    }
                }
            }
        }
    }

    /**
     * Sends the related_search event with action 2, the click type, the live query and the clicked
     * text. It then sends a result-page click event, followed by a content-click report.
     */
    fun reportClick(title: CharSequence?, type: Int?) {
        //上报搜索行为
        val searchParams: MutableMap<String?, Any?> = LinkedHashMap()
        searchParams.put("action", 2)
        searchParams.put("type", type)
        searchParams.put("current_query", ActiveSearchSession.controller?.query)
        searchParams.put("click_query", title)
        AppUtils.trackEventWithFilteredParams("related_search", searchParams)

        // In the RU region the location is reported as "yandex", in step with the Yandex icon
        // chosen in convert.
        val item =
            if ("RU".equals(CommonUtils.region, ignoreCase = true)) "yandex" else "related_search"

        //上报item点击
        val searchClickParams: MutableMap<String?, Any?> = LinkedHashMap()
        searchClickParams.put("location", item)
        searchClickParams.put("source", SearchBarController.searchHintSource)
        AppUtils.trackEventWithParams("b_result_page_click", searchClickParams)

        // A null title still sends both events above but skips the content-click report.
        if (title != null) {
            // totalPage is the WEB_SEARCH card index plus one. For a title third in data, indexOf
            // gives 2 and cardOffset receives 3. A title not found gives -1, so cardOffset
            // receives 0.
            val page = CardOrder.cardIndex("WEB_SEARCH") + 1
            val currentPosition = data.indexOf(title)
            val compensatedPosition = CardOrder.cardOffset(currentPosition + 1, "WEB_SEARCH")
            SearchConfigManager.reportResultContentClickWithDefaults(
                cardName = item,
                title = title.toString(),
                totalPage = page,
                currentPosition = compensatedPosition
            )
        }
    }
}
