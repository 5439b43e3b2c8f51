/*
 * Binds rows for one of two search-suggestion lists, with the constructor's type fixed for every
 * row. Type 0 rows show a name and a description from a Pair, and each text view is hidden when
 * its text is empty. Every other type shows one text suggestion: it picks an icon through a fixed
 * order of checks, sets the text colour for the current theme, adds accessibility descriptions and
 * attaches two click listeners. reportSearch derives an engine label from the same region and
 * AI-search checks and reports an exposure whose position comes from the suggestion's index in
 * data.
 */
package com.mi.globalminusscreen.devmode

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import config.AppConfig
import app.util.AppUtils
import app.common2.SearchUiHelper
import app.globalsearch.card.SearchCardOrder
import app.globalsearch.card.SearchTextClickListener
import core.SearchBarHolder
import app.finder.globalsearch.SearchBarController
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.utils.AppUiUtils
import com.miui.ixnefen.block.core.MethodRecorder
import compat.ResourceCompat
import search.result.EventConstants
import search.result.ExposureConstants
import tracking.TrackConstants
import widget2.TouchFeedbackUtils
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity

/**
 * type is set once per adapter, so every row takes the same branch in convert, and itemLayoutId
 * must contain the views that branch looks up.
 */
class SearchSuggestionAdapter(
    context: Context,
    itemLayoutId: Int,
    data: List<Any>,
    private val type: Int
) : BaseAdapter2<Any, BaseViewHolder2>(itemLayoutId, context, data) {

    /**
     * The type 0 branch dereferences helper with !!, so a null holder throws there, while the
     * other branch skips each view when helper is null.
     */
    override fun convert(helper: BaseViewHolder2?, item: Any) {
        when(type) {
            0 -> {
                MethodRecorder.i(1611)
                // A non-Pair item throws ClassCastException here.
                val p = item as Pair<CharSequence, String>
                val name = p.first
                val nameView = helper!!.getView<TextView>(R.id.tv_item_search_guide_name)
                // A null or empty name sets the view to GONE, so it takes no space in the row.
                if (!TextUtils.isEmpty(name)) {
                    nameView.text = name
                    nameView.visibility = View.VISIBLE
                } else {
                    nameView.visibility = View.GONE
                }
                var content = p.second
                // For example, a 250-character description becomes its first 200 characters plus
                // "...", which is 203 in all; one of exactly 200 characters is kept as it is.
                if (content.length > 200) {
                    content = content.substring(0, 200) + "..."
                }
                val contentView = helper.getView<TextView>(R.id.tv_item_search_guide_desc)
                if (!TextUtils.isEmpty(content)) {
                    contentView.text = content
                    contentView.visibility = View.VISIBLE
                } else {
                    contentView.visibility = View.GONE
                }
                // Touch feedback is enabled on the whole row view.
                TouchFeedbackUtils.enableTouchFeedback(helper.itemView)
                MethodRecorder.o(1611)
            }

            else -> {
                // Items for any type other than 0 must be CharSequence.
                val sug = item as CharSequence
                val icon: AppCompatImageView? = helper?.getView(R.id.iv_icon)
                if (icon != null) {
                    // resId stays 0 when the branch sets a drawable directly, and the check below
                    // then skips setImageResource.
                    var resId = 0
                    var width = 0
                    // Checks run in this order: region RU, then AI search, then the search
                    // package, then a background drawable, then the generic web icon. Only the web
                    // fallback uses 22 scaled pixels; every other case uses 26.
                    if ("RU".equals(AppUtils.region, ignoreCase = true)) {
                        resId = R.drawable.selletec_ui_ic_search_sug_yandex
                        width = 26.scaleIntByDensity()
                    } else {
                        if (AppConfig.isAiSearchEnabled()) {
                            resId = R.drawable.selletec_ui_ic_suggestion_ai_answer
                            width = 26.scaleIntByDensity()
                        } else {
                            if ("com.google.android.googlequicksearchbox" == AppUiUtils.searchPackage) {
                                resId = R.drawable.selletec_ui_ic_suggestion_google
                                width = 26.scaleIntByDensity()
                            } else if (AppUiUtils.backgroundDrawable != null) {
                                icon.setImageDrawable(AppUiUtils.backgroundDrawable)
                                width = 26.scaleIntByDensity()
                            } else {
                                resId = R.drawable.selletec_ui_ic_suggestion_web
                                width = 22.scaleIntByDensity()
                            }
                        }
                    }
                    // The icon is sized as a square, so the width is used for both sides.
                    val params = icon.getLayoutParams()
                    params.width = width
                    params.height = width
                    icon.setLayoutParams(params)
                    // Skipping here keeps the drawable set by the background-drawable branch from
                    // being replaced.
                    if (resId != 0) {
                        icon.setImageResource(resId)
                    }
                }
                val textView: TextView? = helper?.getView(R.id.tv_sug)
                if (textView != null) {
                    // Both cases set a colour, so a reused row never keeps the colour from an
                    // earlier theme.
                    if (AppUiUtils.isDarkMode()) {
                        textView.setTextColor(
                            ResourceCompat.getColor(mContext, R.color.alpha90white)
                        )
                    } else {
                        textView.setTextColor(
                            ResourceCompat.getColor(mContext, R.color.alpha90black)
                        )
                    }
                    textView.text = sug
                    textView.setContentDescription(
                        textView.getContext().getString(
                            R.string.talkback_prompt_related_text_search_website,
                            sug
                        )
                    )
                }
                val cl: View? = helper?.itemView
                // The row click passes mode 0 and the fill arrow passes mode 1. Both listeners get
                // this adapter and the same suggestion.
                cl?.setOnClickListener(SearchTextClickListener(this, sug, 0))
                val fill = helper?.getView<View>(R.id.iv_fill)
                if (fill != null) {
                    fill.setOnClickListener(SearchTextClickListener(this, sug, 1))
                    fill.setContentDescription(
                        fill.getContext()
                            .getString(
                                R.string.talkback_prompt_related_arrow_fill_searchbar,
                                sug
                            )
                    )
                }
            }
        }
    }
    /**
     * The exposure report is sent only when sug is non-null.
     */
    fun reportSearch(sug: CharSequence?, sugSource: Int?) {
        val pageId = TrackConstants.pageId
        val query = SearchBarHolder.controller?.query
        com.bumptech.glide.BaseRequestCallback.E(query, sug?.toString(), sugSource)
        // The engine label follows the same region and AI-search order as the icon choice, but it
        // has no case for the search package.
        val engine =
            if ("RU".equals(AppUtils.region, ignoreCase = true)) "yandex"
            else { if (AppConfig.isAiSearchEnabled()) "related_search_ai" else "related_search" }
        val exposureId = ExposureConstants.exposureId
        io.sentry.hints.h.p(
            engine, SearchBarController.hintSource
        )
        if (sug != null) {
            // The card index is turned into a 1-based value; for example, WEB_SEARCH at index 2
            // gives cardPosition 3.
            val cardPosition = SearchCardOrder.indexOfCard("WEB_SEARCH") + 1
            // indexOf uses equality on the data list, so a suggestion that is not in data gives -1
            // + 1 = 0 as its local position.
            val position: Int =
                SearchCardOrder.getGlobalPosition(data.indexOf(sug) + 1, "WEB_SEARCH")
            val groupPosition = EventConstants.searchText
            SearchUiHelper.reportSearchExposure(
                engine, sug.toString(), null, null, position, cardPosition, 28
            )
        }
    }
}
