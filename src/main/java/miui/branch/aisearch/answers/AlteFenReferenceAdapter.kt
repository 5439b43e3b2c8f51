/*
 * Binds web-page references in three row types. Type 0 is a compact numbered row, type 1 is a
 * "more" row showing how many sources are hidden, and type 2 is a detailed row with a separate
 * index and an optional description. Numbered rows take their number from the adapter position,
 * and titles come from `getDisplayTitle`. The "more" count is `webpages` size minus a stored
 * display limit, and tapping that row calls `exposureListener`.
 */
package miui.branch.aisearch.answers

import adapter.BaseViewHolder
import adapter.MultiTypeAdapter
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.l_2
import miui.utils.PrefsUtils
import image.ImageLoader
import miui.branch.aisearch.answers.bean.WebpageInfo
import miui.browser.branch.R
import app.common3.DimensionUtil

class AlteFenReferenceAdapter(private val context: Context) :
    MultiTypeAdapter(context) {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Falls back to the URL when the title is empty or is the literal text "null". For
         * example, a title of "null" with url "a" returns "a". With both the title and the URL
         * missing, it returns "".
         */
        fun getDisplayTitle(info: WebpageInfo?): String {
            val title = info?.title
            val empty = TextUtils.isEmpty(title)
            val nullStr = "null".equals(title)
            return if (empty || nullStr) info?.url ?: "" else title ?: ""
        }
    }

    /**
     * This is read only to compute the "more" row count, so it has to hold the same pages the
     * adapter shows. For example, with 5 pages and the default limit of 2, the row reads "3". If
     * the list is left empty, the row reads "-2".
     */
    var webpages: MutableList<WebpageInfo> = mutableListOf()
    /**
     * This is the 1-based number of the row being bound, taken from the adapter position each
     * time a type 0 or type 2 row is bound.
     */
    private var itemIndex: Int = 1

    interface OnItemExposureListener {
        fun onExposure()
    }

    /**
     * This is invoked only from a click on the type 1 row. A null value makes that click do
     * nothing.
     */
    var exposureListener: OnItemExposureListener? = null

    init {
        addItemType(0, R.layout.lib_ai_search_answers_reference_item)
        addItemType(1, R.layout.lib_ai_search_answers_reference_item_more)
        addItemType(2, R.layout.lib_ai_search_answers_reference_item_activity)
    }

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        val info = item as WebpageInfo?

        when (helper?.itemViewType) {
            0 -> {
                val itemView = helper!!.itemView
                itemIndex = helper.adapterPosition + 1
                // For example, adapter position 0 with title "Foo" shows "1. Foo".
                itemView.findViewById<TextView>(R.id.web_title).text = "$itemIndex. ${getDisplayTitle(info)}"
                itemView.findViewById<TextView>(R.id.web_url).text = info?.name

                val iconView = itemView.findViewById<ImageView>(R.id.web_icon)
                ImageLoader.loadImage(iconView.context, info?.icon, iconView, -1, -1, R.drawable.ai_answers_reference_icon_default,
                    null, -1,
                    null, -1, null, l_2()
                )
                itemView.setOnClickListener { view -> }
            }
            1 -> {
                val itemView = helper!!.itemView
                itemView.findViewById<TextView>(R.id.more_text).text =
                    (webpages.size - PrefsUtils.getInstance().getInt("source_display_number", 2)).toString()

                itemView.setOnClickListener {
                    exposureListener?.run {
                        onExposure()
                    }
                }
            }
            2 -> {
                val itemView = helper!!.itemView
                itemIndex = helper.adapterPosition + 1
                itemView.findViewById<TextView>(R.id.web_index).text = "${itemIndex}"
                itemView.findViewById<TextView>(R.id.web_title).text = getDisplayTitle(info)
                val descView = itemView.findViewById<TextView>(R.id.web_desc)
                // An empty or null description removes the view with `GONE`, so the row collapses.
                // Otherwise the description is shown.
                if(TextUtils.isEmpty(info?.description)) {
                    descView.visibility = View.GONE
                } else {
                    descView.text = info?.description
                    descView.visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.web_url).text = info?.name

                val iconView = itemView.findViewById<ImageView>(R.id.web_icon)
                // 16dp is converted to pixels and used for both width and height. Type 0 rows
                // instead pass -1 for both.
                val size = DimensionUtil.dipToPx(16F).toInt()
                ImageLoader.loadImage(iconView.context, info?.icon, iconView, size, size, R.drawable.ai_answers_reference_icon_default,
                    null, -1,
                    null, -1, null, l_2()
                )

                itemView.setOnClickListener { view -> }
            }
        }
    }
}
