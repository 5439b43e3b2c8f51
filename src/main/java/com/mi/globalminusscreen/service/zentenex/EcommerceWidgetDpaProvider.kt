package com.mi.globalminusscreen.service.zentenex

import com.mi.globalminusscreen.R

/**
 * 电商小部件 (4x2, four SKU slots). The slot view ids are the four-slot set of app.ecommerce's
 * createViewIds(4), which hookZenteNexView uses for this provider; they are the first four of the
 * 4x4 provider's lists.
 */
class EcommerceWidgetDpaProvider : BaseEcommerceWidgetDpaProvider() {
    // The operation card key that OperationFactory maps to this provider.
    override fun getCardTypeName(): String = "commerce_dpa"

    // The page tag that ItemClickHandler and DpaHookTask use for the four-slot widget.
    override val styleName: String get() = "commerce_dpa1"

    // pa_app_widget_ecommerce_dpa_4x2
    override val layoutId: Int get() = R.layout.pa_app_widget_ecommerce_dpa_4x2

    // pa_widget_width_4x2 and pa_widget_height_4x2, as the other 4x2 provider.
    override val iconPaddingHorizontal: Int get() = R.dimen.pa_widget_width_4x2

    override val iconPaddingVertical: Int get() = R.dimen.pa_widget_height_4x2

    override val minContentCount: Int get() = 4

    override val defaultStyle: Int get() = ZenteNexStyle.STYLE_SKU4_MAIN_TITLE.value

    override val iconViewIds: IntArray get() = intArrayOf(R.id.dpa_icon_1, R.id.dpa_icon_2, R.id.dpa_icon_3, R.id.dpa_icon_4)

    // This layout has no diff-size titles.
    override val diffSize4x2ViewIds: IntArray? get() = null

    override val mainTitleViewIds: IntArray get() = intArrayOf(R.id.dpa_main_title_1, R.id.dpa_main_title_2, R.id.dpa_main_title_3, R.id.dpa_main_title_4)

    override val subtitleViewIds: IntArray get() = intArrayOf(R.id.dpa_subtitle_1, R.id.dpa_subtitle_2, R.id.dpa_subtitle_3, R.id.dpa_subtitle_4)

    override val bothTitleViewIds: IntArray get() = intArrayOf(R.id.dpa_both_title_1, R.id.dpa_both_title_2, R.id.dpa_both_title_3, R.id.dpa_both_title_4)

    override val bothSubtitleViewIds: IntArray get() = intArrayOf(R.id.dpa_both_subtitle_1, R.id.dpa_both_subtitle_2, R.id.dpa_both_subtitle_3, R.id.dpa_both_subtitle_4)
}
