/*
 * Binds hotel booking search results into a list row. Each item is a SearchableItemBean whose
 * entity is cast to SuggestionInfo, and convert copies its fields into the name, score, review
 * count, location, price, tips, original price and image views. The three dp sizes are converted
 * to pixels once in the constructor and reused on every bind for the image corner radius and the
 * row padding. Row padding depends on the holder's position relative to the adapter's list size,
 * so the first and last rows get a narrower outer edge.
 */
package app.search2

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.bridge.CommonUtils
import app.search.source.SuggestionInfo
import app.search3.SearchableItemBean
import com.chad.library.adapter.base.MergedClickListener
import com.mi.selletec.ui.R
import ui.adapter.BaseAdapter2
import ui.adapter.BaseViewHolder2
import java.text.NumberFormat

class BookingItemProvider(context: Context, layoutResId: Int) :
    BaseAdapter2<Any?, BaseViewHolder2>(layoutResId, context, null) {
    /**
     * Corner radius in pixels handed to the image loader. itemPaddingPx and edgePaddingPx are the
     * inner and outer vertical row padding.
     */
    private val imageRadiusPx = androidx.camera.core.impl.utils.CommonUtils.dipToPixels(6f, context)
    private val itemPaddingPx = androidx.camera.core.impl.utils.CommonUtils.dipToPixels(16f, context)
    private val edgePaddingPx = androidx.camera.core.impl.utils.CommonUtils.dipToPixels(8f, context)

    override fun convert(holder: BaseViewHolder2?, item: Any?) {
        // Both casts throw ClassCastException if the list holds any other type. A null holder
        // skips all of the binding below.
        val itemData = item as SearchableItemBean
        val data = itemData.searchableEntity as SuggestionInfo
        holder?.let {
            val bookingHotelName = it.getView<TextView>(R.id.booking_hotel_name)
            bookingHotelName?.let {
                it.text = data.text1OfCharSequence ?: data.text1
            }
        }

        holder?.let {
            val bookingHotelScore = it.getView<TextView>(R.id.tv_hotel_review_score)
            bookingHotelScore?.let {
                it.text = data.ratingScore.toString()
            }
        }

        holder?.let {
            val bookingHotelCountReview =  it.getView<TextView>(R.id.tv_hotel_review_count)
            bookingHotelCountReview?.let {
                // The plural form and the number shown both come from data.type, so a value of 1
                // selects the singular string.
                it.text = it.resources.getQuantityString(R.plurals.booking_hotel_reviews, data.type, data.type)
            }
        }


        holder?.let {
            val bookHotelLocation = it.getView<TextView>(R.id.tv_hotel_location)
            bookHotelLocation?.let {
                it.text = data.label
            }
        }

        holder?.let {
            val bookingPrice = it.getView<TextView>(R.id.tv_booking_price)
            bookingPrice?.let {
                // Formatting uses the default locale, so a rank of 12345 shows as 12,345 after the
                // iconUrl prefix in an English locale.
                var formatPrice = NumberFormat.getInstance().format(data.rank)
                it.text = data.iconUrl + formatPrice
            }
        }

        holder?.let {
            val bookingTips = it.getView<TextView>(R.id.tv_booking_tips)
            bookingTips?.let {
                // The night and adult counts are fixed at 1 and 2. The adults string is the first
                // format argument and the nights string is the second.
                var book_nights = it.resources.getQuantityString(R.plurals.booking_book_nights, 1, 1)
                var book_number_adults = it.resources.getQuantityString(R.plurals.booking_book_number_of_adults, 2, 2)
                var all_text = it.resources.getString(R.string.booking_price_tips)
                val formatTips = String.format(all_text,book_number_adults,book_nights)
                it.text = formatTips
            }
        }

        holder?.let {
            val sOriginPrice = it.getView<TextView>(R.id.tv_origin_price)
            sOriginPrice?.let {
                // Visibility is set in both branches because a recycled row may have shown or
                // hidden this view before. A sortOrder of 0 means no original price is shown.
                if (data.sortOrder == 0) {
                    it.visibility = View.GONE
                } else {
                    val formatPrice = NumberFormat.getInstance().format(data.sortOrder)
                    it.text = data.iconUrl + formatPrice
                    // Assigning flags replaces any existing paint flags with strike-through plus
                    // anti-aliasing.
                    it.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    it.visibility = View.VISIBLE
                }
            }
        }

        holder?.let {
            val bookingImage = it.getView<AppCompatImageView>(R.id.card_image)
            bookingImage?.let {
                CommonUtils.loadImage(data.cardImage, it, R.drawable.selletec_ui_default_img_placeholder_08white_radius6dp, imageRadiusPx)
            }
        }

        holder?.let {
            val holderItemView = it.itemView
            val position = it.position
            val isFirst = position == 0
            // With a single item, position 0 is both first and last, and the first branch wins,
            // giving 8dp top and 16dp bottom padding.
            val isLast = it.position == this@BookingItemProvider.data.size - 1

            if (isFirst) {
                // 顶部列表项：顶部8dp，底部16dp
                holderItemView.setPadding(
                    holderItemView.paddingLeft,
                    edgePaddingPx,
                    holderItemView.paddingRight,
                    itemPaddingPx
                )
            } else if (isLast) {
                // 底部列表项：顶部16dp，底部8dp
                holderItemView.setPadding(
                    holderItemView.paddingLeft,
                    itemPaddingPx,
                    holderItemView.paddingRight,
                    edgePaddingPx
                )
            } else {
                // 中间项设置上下间距都启用边距，设为16dp
                holderItemView.setPadding(
                    holderItemView.paddingLeft,
                    itemPaddingPx,
                    holderItemView.paddingRight,
                    itemPaddingPx
                )
            }

            // The listener is rebuilt on every bind so that it carries this row's data and item.
            holderItemView.setOnClickListener(MergedClickListener(this, 11, data, itemData))
        }
    }
}
