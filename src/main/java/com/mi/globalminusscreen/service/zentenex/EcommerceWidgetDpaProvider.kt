package com.mi.globalminusscreen.service.zentenex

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
    override val layoutId: Int get() = 2131624668

    // pa_widget_width_4x2 and pa_widget_height_4x2, as the other 4x2 provider.
    override val iconPaddingHorizontal: Int get() = 2131168665

    override val iconPaddingVertical: Int get() = 2131168634

    override val minContentCount: Int get() = 4

    override val defaultStyle: Int get() = ZenteNexStyle.STYLE_SKU4_MAIN_TITLE.value

    override val iconViewIds: IntArray get() = intArrayOf(2131428572, 2131428578, 2131428582, 2131428573)

    // This layout has no diff-size titles.
    override val diffSize4x2ViewIds: IntArray? get() = null

    override val mainTitleViewIds: IntArray get() = intArrayOf(2131430104, 2131430126, 2131430136, 2131430109)

    override val subtitleViewIds: IntArray get() = intArrayOf(2131430101, 2131430123, 2131430133, 2131430106)

    override val bothTitleViewIds: IntArray get() = intArrayOf(2131430105, 2131430127, 2131430137, 2131430110)

    override val bothSubtitleViewIds: IntArray get() = intArrayOf(2131430102, 2131430124, 2131430134, 2131430107)
}
