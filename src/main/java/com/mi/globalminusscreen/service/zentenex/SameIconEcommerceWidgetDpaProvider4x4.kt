/*
 * Configures the 4x4 e-commerce widget that uses same-sized icons by overriding
 * BaseEcommerceWidgetDpaProvider hooks with fixed values. Besides the card key, style, layout,
 * dimension resources and default style, it supplies six-entry id arrays for icons, main titles,
 * subtitles and combined title and subtitle views. Every array lists slots 1 to 6 in order, so the
 * same index addresses the same slot across arrays. No getter holds state, and each array is newly
 * allocated on every read.
 */
package com.mi.globalminusscreen.service.zentenex

import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 4x4 电商小部件（相同图标）
 */
class SameIconEcommerceWidgetDpaProvider4x4 : BaseEcommerceWidgetDpaProvider() {
    /**
     * This key matches the third module-card key in ZenteNexViewModel.requestAds, so that lookup
     * reaches this widget's card only when neither the generic nor the 4x2 card exists.
     */
    override fun getCardTypeName(): String {
        MethodRecorder.i(3222)
        val dpaCategory = "commerce_dpa_4x4_1"
        MethodRecorder.o(3222)
        return dpaCategory
    }

    override val styleName: String get() {
        MethodRecorder.i(3223)
        val styleName = "commerce_dpa4_4"
        MethodRecorder.o(3223)
        return styleName
    }

    override val layoutId: Int get() {
        MethodRecorder.i(3224)
        val layoutId = R.layout.pa_app_widget_ecommerce_dpa_4x4
        MethodRecorder.o(3224)
        return layoutId
    }

    /**
     * Returns the 4x4 width dimension resource id, which a caller must still resolve to pixels.
     */
    override val iconPaddingHorizontal: Int get() {
        MethodRecorder.i(3225)
        val iconPaddingHorizontal = R.dimen.pa_widget_width_4x4
        MethodRecorder.o(3225)
        return iconPaddingHorizontal
    }

    override val iconPaddingVertical: Int get() {
        MethodRecorder.i(3226)
        val iconPaddingVertical = R.dimen.pa_widget_height_4x4
        MethodRecorder.o(3226)
        return iconPaddingVertical
    }

    /**
     * Six equals the length of every id array below.
     */
    override val minContentCount: Int get() {
        MethodRecorder.i(3227)
        val minContentCount = 6
        MethodRecorder.o(3227)
        return minContentCount
    }

    override val defaultStyle: Int get() {
        MethodRecorder.i(3228)
        val defaultStyle = ZenteNexStyle.DEFAULT_STYLE_4X4.value
        MethodRecorder.o(3228)
        return defaultStyle
    }

    override val iconViewIds: IntArray get() {
        MethodRecorder.i(3229)
        val iconViewIds = intArrayOf(
            R.id.dpa_icon_1,
            R.id.dpa_icon_2,
            R.id.dpa_icon_3,
            R.id.dpa_icon_4,
            R.id.dpa_icon_5,
            R.id.dpa_icon_6
        )
        MethodRecorder.o(3229)
        return iconViewIds
    }

    /**
     * Holds the same six main-title ids as mainTitleViewIds, so this widget has no separate
     * diff-size title views.
     */
    override val diffSize4x2ViewIds: IntArray get() {
        MethodRecorder.i(3230)
        val viewIds = intArrayOf(
            R.id.dpa_main_title_1,
            R.id.dpa_main_title_2,
            R.id.dpa_main_title_3,
            R.id.dpa_main_title_4,
            R.id.dpa_main_title_5,
            R.id.dpa_main_title_6
        )
        MethodRecorder.o(3230)
        return viewIds
    }

    override val mainTitleViewIds: IntArray get() {
        MethodRecorder.i(3231)
        val viewIds = intArrayOf(
            R.id.dpa_main_title_1,
            R.id.dpa_main_title_2,
            R.id.dpa_main_title_3,
            R.id.dpa_main_title_4,
            R.id.dpa_main_title_5,
            R.id.dpa_main_title_6
        )
        MethodRecorder.o(3231)
        return viewIds
    }

    override val subtitleViewIds: IntArray get() {
        MethodRecorder.i(3232)
        val viewIds = intArrayOf(
            R.id.dpa_subtitle_1,
            R.id.dpa_subtitle_2,
            R.id.dpa_subtitle_3,
            R.id.dpa_subtitle_4,
            R.id.dpa_subtitle_5,
            R.id.dpa_subtitle_6
        )
        MethodRecorder.o(3232)
        return viewIds
    }

    /**
     * These ids and the bothSubtitleViewIds entries at the same index belong to one slot, just as
     * mainTitleViewIds pairs with subtitleViewIds.
     */
    override val bothTitleViewIds: IntArray get() {
        MethodRecorder.i(3233)
        val viewIds = intArrayOf(
            R.id.dpa_both_title_1,
            R.id.dpa_both_title_2,
            R.id.dpa_both_title_3,
            R.id.dpa_both_title_4,
            R.id.dpa_both_title_5,
            R.id.dpa_both_title_6
        )
        MethodRecorder.o(3233)
        return viewIds
    }

    override val bothSubtitleViewIds: IntArray get() {
        MethodRecorder.i(3234)
        val viewIds = intArrayOf(
            R.id.dpa_both_subtitle_1,
            R.id.dpa_both_subtitle_2,
            R.id.dpa_both_subtitle_3,
            R.id.dpa_both_subtitle_4,
            R.id.dpa_both_subtitle_5,
            R.id.dpa_both_subtitle_6
        )
        MethodRecorder.o(3234)
        return viewIds
    }

}
