/*
 * Shows one image with a small source icon and a text line under it. Both URLs come from fragment
 * arguments read in onCreate, and onViewCreated loads them into the inflated views through
 * CommonUtils.loadImage, so the arguments must be set before the fragment is created.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleFloatByDensity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mi.selletec.ui.R
import app.common3.CommonUtils

/**
 * 智答搜索 mixout 页，展示单张图片及其来源图标与链接
 */

class AlteFenMixOutPicFragment : Fragment() {

    private var imageUrl: String? = null
    private var iconUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys are image_url and icon_url; with no arguments both stay null and are still passed
        // on to the loaders.
        arguments?.let {
            imageUrl = it.getString("image_url")
            iconUrl = it.getString("icon_url")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.selletec_ui_ai_answers_mixout_pic_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val photoView = view.findViewById<ImageView>(R.id.photoView)
        val webIcon = view.findViewById<ImageView>(R.id.web_icon)
        val webUrl = view.findViewById<TextView>(R.id.web_url)

        CommonUtils.loadImage(
            photoView.context,
            imageUrl,
            photoView,
            -1,
            -1,
            R.drawable.image_load_placeloader_icon,
            null,
            R.drawable.image_load_placeloader_icon,
            null,
            -1,
            null,
            null
        )

        // The icon is requested at a square size derived from 16 through scaleFloatByDensity, with
        // the default reference icon and a CenterCrop transformation.
        val iconSize = 16f.scaleFloatByDensity().toInt()
        CommonUtils.loadImage(
            webIcon.context,
            iconUrl,
            webIcon,
            iconSize,
            iconSize,
            R.drawable.selletec_ui_ai_answers_reference_icon_default,
            null,
            -1,
            null,
            -1,
            null,
            com.bumptech.glide.load.resource.bitmap.CenterCrop()
        )

        // The text line shows the image URL itself.
        webUrl.text = imageUrl
    }
}
