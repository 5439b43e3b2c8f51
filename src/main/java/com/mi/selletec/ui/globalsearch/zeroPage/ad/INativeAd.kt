/*
 * Declares an empty ad interface with a nested, equally empty click-listener interface.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.ad

interface INativeAd {

    interface IAdOnClickListener
}
