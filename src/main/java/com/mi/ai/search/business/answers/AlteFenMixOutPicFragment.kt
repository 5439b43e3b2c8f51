/*
 * Shows one picture in a fragment, with an optional row beneath it holding an icon and the
 * picture's URL. Arguments are read in onCreate, the layout is inflated in onCreateView, and
 * images are bound in onViewCreated. The bound values therefore come from the fields set in
 * onCreate.
 */
package com.mi.ai.search.business.answers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.mi.ai.search.R
import app.altefen.util.AlteFenUtils

class AlteFenMixOutPicFragment : Fragment() {
    private var imageUrl: String? = null
    private var iconUrl: String? = null
    private var showIcon = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageUrl = arguments?.getString("image_url")
        iconUrl = arguments?.getString("icon_url")
        // A missing show_icon key reads as false; the non-null assertion throws only when the
        // fragment has no arguments bundle.
        showIcon = arguments?.getBoolean("show_icon")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.lib_ai_search_answers_mixout_pic_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageView: ImageView = view.findViewById(R.id.photoView)
        val webContainer: LinearLayout = view.findViewById(R.id.web_container)
        val webIcon: ImageView = view.findViewById(R.id.web_icon)
        val webUrl: TextView = view.findViewById(R.id.web_url)

        AlteFenUtils.loadImageWithPlaceholder(requireContext(), imageUrl, imageView, R.drawable.lib_ai_search_answers_image_load_placeloader_icon, R.drawable.lib_ai_search_answers_image_load_placeloader_icon)

        // The icon is loaded at 16 dp converted to pixels, used for both width and height.
        val size = AlteFenUtils.dpToPx(16)
        if (showIcon) {
            webContainer.visibility = View.VISIBLE
            AlteFenUtils.loadImageWithSize(requireContext(), iconUrl, webIcon, size, size, R.drawable.lib_ai_search_answers_reference_icon_default, R.drawable.lib_ai_search_answers_reference_icon_default)
            // The label shows the image URL, not the icon URL.
            webUrl.text = imageUrl
        } else {
            // GONE removes the row from layout, so it takes no space.
            webContainer.visibility = View.GONE
        }
    }
}
