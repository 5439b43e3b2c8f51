package com.mi.globalminusscreen.service.zentenex

/**
 * Styles of the e-commerce widgets: which title views a card's content fills. The value is the
 * card's widgetStyle.
 */
enum class ZenteNexStyle(val value: Int) {
    STYLE_SKU4_MAIN_TITLE(1),
    STYLE_SKU4_SUB_TITLE(2),
    STYLE_SKU4_BOTH_TITLE(3),
    STYLE_4X4_MAIN_TITLE(4),
    STYLE_4X4_SUB_TITLE(5),
    STYLE_4X4_BOTH_TITLE(6),
    STYLE_DIFF_SIZE_4X2(7);

    companion object {
        @JvmField
        val DEFAULT_STYLE_4X4 = STYLE_4X4_MAIN_TITLE

        @JvmField
        val DEFAULT_STYLE_4X2_DIFF_SIZE = STYLE_DIFF_SIZE_4X2
    }
}
