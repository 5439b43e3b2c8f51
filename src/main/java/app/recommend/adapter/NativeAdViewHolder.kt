/*
 * Caches the views of one native ad card, found once when the holder is created, so
 * NativeAdAdapter2 can bind them on each reuse without searching the layout again. The frame is
 * typed as an ImageView and receives the background and the click listener.
 */
package app.recommend.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView

class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val mediaView: MediaView = itemView.findViewById(R.id.ad_image)
    val titleView: TextView = itemView.findViewById(R.id.ad_title)
    val actionButton: Button = itemView.findViewById(R.id.ad_action)
    val adIcon: ImageView = itemView.findViewById(R.id.ad_cp_icon)
    val adFrame: ImageView = itemView.findViewById(R.id.ad_frame)
    val container: ConstraintLayout = itemView.findViewById(R.id.ad_container)
}
