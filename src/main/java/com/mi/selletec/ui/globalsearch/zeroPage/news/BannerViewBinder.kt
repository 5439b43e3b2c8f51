/*
 * Loads a banner's image with 12dp rounded corners into the item's ImageView and makes the whole
 * item view clickable. No image is loaded when the URL is null or empty, but the click listener is
 * attached either way.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BannerData

import animation.ViewBindCallback
import app.search.ui.ViewClickListener
import app.bridge.CommonUtils

class BannerViewBinder(val clickListener: Any) : ViewBindCallback {
    override fun bind(view: View, data: Any) {
        // The cast makes data a BannerData for the rest of the method; any other type throws
        // ClassCastException.
        data as BannerData
        val customView: ImageView = view.findViewById(R.id.custom_banner_view)

        if (!data.imgUrl.isNullOrEmpty()) {
            val url = data.imgUrl
            // The radius is 12dp converted to pixels with the system display metrics and then
            // truncated; at density 3.0 that is 36 px.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, (12).toFloat(), Resources.getSystem().displayMetrics
            ).toInt()
            
            CommonUtils.loadImage(
                customView.getContext(), url,
                customView, -1, -1, -1,
                null, -1, null, radius, null, null
            )
        }

        // clickListener must be a BannerViewHolder, or this cast throws.
        view.setOnClickListener(ViewClickListener(7, clickListener as BannerViewHolder, data))
    }
}
