/*
 * Looks up the row's five child views once, when the holder is created, for ToggleAdapter to bind.
 * Each id must exist in the inflated layout, because a null lookup fails when assigned to these
 * non-null properties.
 */
package app.toggle

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.ui.R
import miuix.slidingwidget.widget.SlidingSwitch

class ToggleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val ivIcon: ImageView = view.findViewById(R.id.ivSettingIcon)
    val titleView: TextView = view.findViewById(R.id.tvSettingTitle)
    val descriptionView: TextView = view.findViewById(R.id.tvSettingDescription)
    val toggleSwitch: SlidingSwitch = view.findViewById(R.id.btnToggle)
    val toggleIcon: ImageView = view.findViewById(R.id.ivToggle)

}
