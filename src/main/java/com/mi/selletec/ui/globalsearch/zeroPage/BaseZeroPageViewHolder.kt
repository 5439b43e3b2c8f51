/*
 * Shared base for zero-page row holders; bindData does nothing here and is overridden by
 * subclasses to fill their views.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.common.bean.FinderEntity

public open class BaseZeroPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    public open fun bindData(appInfo: FinderEntity, position: Int) { }
}
