/*
 * Declares a native ad's expiry check, view registration and binding, and click listener callback.
 */
package miui.common.ad

import android.view.View

interface INativeAd {

    fun hasExpired(): Boolean

    fun registerViewForInteraction(view: View)

    fun setAdOnClickListener(listener: IAdOnClickListener)

    fun bindClickableViews(view: View, viewsId: ArrayList<*>)

    interface IAdOnClickListener {
        fun onAdClick()
    }

}
