/*
 * RecyclerView adapter for the tools popup that draws each WebsiteToolItem as a single title row.
 * Inflation uses the layout passed to BaseRecyclerAdapter, and click delivery is left to the base
 * class.
 */
package com.dalrero.instantweb.toolbox

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import miui.browser.customtabs.R

class ToolsBoxAdapter(val mContext: Context) :
    BaseRecyclerAdapter<WebsiteToolItem>(R.layout.custom_tabs_website_tool_box_item) {

    inner class Holder(itemView: View) :
        BaseRecyclerAdapter<WebsiteToolItem>.ViewHolder(itemView) {
        var titleTextView: TextView

        init {
            titleTextView = itemView.findViewById<View>(R.id.tools_title) as TextView
        }

        /**
         * The base populate runs first. The title is set on every bind, and a null item gives an
         * empty title. The text colour is reapplied each time from a fixed resource.
         */
        override fun populate(item: WebsiteToolItem?) {
            super.populate(item)
            titleTextView.text = item?.title
            val color = mContext.resources
                .getColor(R.color.custom_tabs_website_tools_box_panel_icon_title)
            titleTextView.setTextColor(color)
        }
    }

    /**
     * The row is inflated with attachToRoot false, because RecyclerView attaches the returned
     * holder's view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerAdapter<WebsiteToolItem>.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(mLayoutResId, parent, false)
        return Holder(itemView)
    }
}
