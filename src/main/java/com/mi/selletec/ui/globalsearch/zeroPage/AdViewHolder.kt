/*
 * Binds one zero-page ad entry into an icon, a title, a tag badge and a rank badge. The result
 * depends on the entry's position and on whether it is a GameEntity. It extends BaseAppViewHolder
 * and overrides its empty bind. Its four late-initialised views must be assigned before bind runs,
 * or Kotlin throws UninitializedPropertyAccessException.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity
import app.finder3.FinderSdkManager

class AdViewHolder(view: View) : BaseAppViewHolder(view) {
    lateinit var iconView: ImageView
    lateinit var titleView: TextView
    lateinit var tagView: ImageView
    lateinit var hotView: ImageView
    var context: Context? = null

    override fun bind(appInfo: FinderEntity, index: Int) {
        // Positions 0, 1 and 2 get the hot badge and position 3 onwards gets the top badge. For
        // example, index 2 gives hot and index 3 gives top.
        val drawable = when {
            index > 2 -> R.drawable.selletec_ui_ic_ad_item_top
            else -> R.drawable.selletec_ui_ic_ad_item_hot
        }
        hotView.setImageResource(drawable)

        val isGame = appInfo is GameEntity

        // Games show only their gameName and hide the tag badge. Other entities show their title
        // with the tag visible.
        if (isGame) {
            titleView.text = (appInfo as com.mi.selletec.ui.globalsearch.zeroPage.bean.GameEntity).gameName
            tagView.visibility = View.GONE
        } else {
            val title = appInfo.title
            // A SpannableString title is flattened to plain text, so its spans are dropped. Any
            // other CharSequence is set as it is.
            titleView.text = when (title) {
                is SpannableString -> title.toString()
                else -> title
            }

            tagView.visibility = View.VISIBLE
            // Only non-game rows set tag 101 on itemView; the game branch sets no tag.
            itemView.setTag(101)
        }

        // Both branches end by loading the entity's icon into iconView through FinderSdkManager.
        FinderSdkManager.loadEntityImage(iconView, appInfo)
    }
}
