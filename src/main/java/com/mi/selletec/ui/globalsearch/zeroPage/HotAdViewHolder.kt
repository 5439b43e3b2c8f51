/*
 * Fills one hot-ad row of the zero page from a FinderEntity. It picks the tag icon by list
 * position, then shows either a game's name with the download button hidden, or any other entry's
 * plain title with the button shown. Finally it loads the icon. The lateinit view fields must be
 * assigned before bindData runs, or it throws.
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
import image.IconLoader

public class HotAdViewHolder(itemView: View) : BaseZeroPageViewHolder(itemView) {

    public lateinit var icon: ImageView
    public lateinit var downloadButton: ImageView
    public lateinit var nameText: TextView
    public lateinit var adTagIcon: ImageView
    public lateinit var context: Context

    public override fun bindData(appInfo: FinderEntity, position: Int) {

        // Positions 0 to 2 get the hot tag; position 3 and beyond get the top tag.
        val adIconRes = if (position > 2) R.drawable.selletec_ui_ic_ad_item_top else R.drawable.selletec_ui_ic_ad_item_hot
        adTagIcon.setImageResource(adIconRes)

        val adir = appInfo

        if (adir is GameEntity) {
            val game = adir as GameEntity
            downloadButton.setVisibility(View.GONE)
            nameText.text = game.gameName
        } else {
            val title = adir.title
            // A SpannableString title is flattened to plain text, which drops its styling spans.
            if (title is SpannableString) {
                nameText.text = title.toString()
            } else {
                nameText.text = title
            }
            downloadButton.setVisibility(View.VISIBLE)
            itemView.setTag(101)
        }
        IconLoader.loadIcon(adir, icon)
    }
}
