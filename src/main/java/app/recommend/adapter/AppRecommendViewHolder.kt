/*
 * Holds the icon, title and description views of one recommended row, and fixes the description
 * height to the value measured by AppRecommendDpaAdapter so that all rows line up whatever their
 * text.
 */
package app.recommend.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R

class AppRecommendViewHolder(itemView: View, descriptionHeight: Int) : RecyclerView.ViewHolder(itemView) {
    val iconView: ImageView = itemView.findViewById(R.id.app_icon)
    val titleView: TextView = itemView.findViewById(R.id.app_title)
    val descriptionView: TextView = itemView.findViewById(R.id.app_description)


    init {
        // The layout params are read, changed and assigned back so the view requests a new layout
        // at the fixed height.
        val layoutParams = descriptionView.layoutParams
        layoutParams.height = descriptionHeight
        descriptionView.layoutParams = layoutParams
    }
}
