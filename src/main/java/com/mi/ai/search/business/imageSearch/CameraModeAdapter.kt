/*
 * Supplies the horizontal list of camera modes. Each item is a text label sized to 30% of the
 * screen width, and its content description joins the mode name with a TalkBack hint. On every
 * bind, the label gets a TabClickListener built from this adapter, the item's position and the
 * value 1.
 */
package com.mi.ai.search.business.imageSearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.TabClickListener
import com.mi.ai.search.R

class CameraModeAdapter(
    @JvmField val context: ImageSearchCameraActivity,
    modes: List<CharSequence?>,
    /** Handed the position of a clicked mode (TabClickListener kind 1). */
    @JvmField val onModeSelected: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val modes = modes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.lib_ai_search_image_search_camera_mode_item, parent, false)
        // For example, on a 1080 px wide display each item is 324 px wide. The width is set only
        // when the inflated view has layout params, which inflating with a parent and attachToRoot
        // false provides.
        val itemWidthRatio = 0.30
        val params = itemView.layoutParams
        if (params != null) {
            val displayMetrics = parent.context.resources.displayMetrics
            val itemWidth = (displayMetrics.widthPixels * itemWidthRatio).toInt()
            params.width = itemWidth
        }
        val vh: CameraModeViewHolder = CameraModeViewHolder(itemView)
        vh.textView = itemView.findViewById<TextView>(R.id.ai_image_search_camera_mode_item_text)
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: CameraModeViewHolder = holder as CameraModeViewHolder
        vh.textView.setText(modes.get(position))
        // A new listener is created on every bind, so the position it carries always matches the
        // holder's current position.
        vh.textView.setOnClickListener(TabClickListener(this, position, 1))
        // TalkBack 无障碍描述 - 播报模式名称和提示
        val modeDescription = modes.get(position)
        val talkbackHint = context.getString(R.string.talkback_action_slider_camera_indicator_activate_to_operate)
        // The mode name comes first and the hint follows on a new line. A null mode appears as
        // "null" through the string template.
        vh.textView.contentDescription = "$modeDescription\n$talkbackHint"
    }

    override fun getItemCount(): Int {
        return modes.size
    }
}
