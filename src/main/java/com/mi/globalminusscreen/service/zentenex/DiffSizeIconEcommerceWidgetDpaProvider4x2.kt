/*
 * Configures the 4x2 e-commerce widget that uses different-sized icons by overriding
 * BaseEcommerceWidgetDpaProvider hooks with fixed values: a card type key, a style name, a layout,
 * dimension resources, a minimum content count, a default ZenteNexStyle and two arrays of view
 * ids. No getter keeps state, and each array is newly allocated on every read, so the base class
 * alone decides when and how these values are combined.
 */
package com.mi.globalminusscreen.service.zentenex

import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 4x2 电商小部件
 */
class DiffSizeIconEcommerceWidgetDpaProvider4x2 : BaseEcommerceWidgetDpaProvider() {
    /**
     * This key matches the second module-card key tried in ZenteNexViewModel.requestAds.
     */
    override fun getCardTypeName(): String {
        MethodRecorder.i(3248)
        val dpaCategory = "commerce_dpa_4x2_1"
        MethodRecorder.o(3248)
        return dpaCategory
    }

    override val styleName: String get() {
        MethodRecorder.i(3249)
        val styleName = "commerce_dpa2"
        MethodRecorder.o(3249)
        return styleName
    }

    override val layoutId: Int get() {
        MethodRecorder.i(3250)
        val layoutId = R.layout.pa_app_widget_ecommerce_dpa_diff_size_4x2
        MethodRecorder.o(3250)
        return layoutId
    }

    /**
     * Returns a dimension resource id, not a pixel value, so a caller must still resolve it.
     */
    override val iconPaddingHorizontal: Int get() {
        MethodRecorder.i(3251)
        val iconPaddingHorizontal = R.dimen.pa_widget_width_4x2
        MethodRecorder.o(3251)
        return iconPaddingHorizontal
    }

    override val iconPaddingVertical: Int get() {
        MethodRecorder.i(3252)
        val iconPaddingVertical = R.dimen.pa_widget_height_4x2
        MethodRecorder.o(3252)
        return iconPaddingVertical
    }

    /**
     * Four matches the four slots in iconViewIds and diffSize4x2ViewIds.
     */
    override val minContentCount: Int get() {
        MethodRecorder.i(3253)
        val minContentCount = 4
        MethodRecorder.o(3253)
        return minContentCount
    }

    override val defaultStyle: Int get() {
        MethodRecorder.i(3254)
        val defaultStyle = ZenteNexStyle.DEFAULT_STYLE_4X2_DIFF_SIZE.value
        MethodRecorder.o(3254)
        return defaultStyle
    }

    override val iconViewIds: IntArray get() {
        MethodRecorder.i(3255)
        val iconViewIds = intArrayOf(
            R.id.dpa_icon_1,
            R.id.dpa_icon_2,
            R.id.dpa_icon_3,
            R.id.dpa_icon_4,
        )
        MethodRecorder.o(3255)
        return iconViewIds
    }


    /**
     * Entry i here and entry i in iconViewIds both name slot i+1 of the layout, so the two arrays
     * must keep the same length and order.
     */
    override val diffSize4x2ViewIds: IntArray get() {
        MethodRecorder.i(3256)
        val viewIds = intArrayOf(
            R.id.dpa_diff_size_title_1,
            R.id.dpa_diff_size_title_2,
            R.id.dpa_diff_size_title_3,
            R.id.dpa_diff_size_title_4,
        )
        MethodRecorder.o(3256)
        return viewIds
    }

}
