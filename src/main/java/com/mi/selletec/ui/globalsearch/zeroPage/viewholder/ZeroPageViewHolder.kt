/*
 * Keeps the Context it was created with; CleanProgressListener reads it to load strings.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.viewholder

import android.content.Context
import android.view.View
import ui.adapter.BaseViewHolder2

class ZeroPageViewHolder(mContext: Context, view: View) : BaseViewHolder2(view) {
    val context = mContext
}
