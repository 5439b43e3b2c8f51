/*
 * Holds a text row's title, subtitle and description views, each looked up by an id from a
 * different R class and each required to be non-null.
 */
package app.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.miui.maml.R

class ItemTextHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.title)
    val subtitleView: TextView = view.findViewById(com.mi.globalminusscreen.R.id.subtitle)
    val descriptionView: TextView = view.findViewById(com.mibefen.sdk.R.id.description)
}
