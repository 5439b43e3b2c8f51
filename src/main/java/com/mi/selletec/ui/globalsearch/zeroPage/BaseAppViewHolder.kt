/*
 * Base holder for zero-page app rows; its bind is a no-op that AdViewHolder overrides.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mi.selletec.common.bean.FinderEntity

open class BaseAppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    open fun bind(appInfo: FinderEntity, index: Int) {}
}
