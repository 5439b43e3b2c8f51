/*
 * Base RecyclerView holder whose bind is empty; subclasses override it to show a FinderEntity at a
 * position.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.common.bean.FinderEntity

open class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun bind(appInfo: FinderEntity, position: Int) {
    }
}
