/*
 * Shows up to four recommended ad items in a RecyclerView; each row has an icon, a price line and
 * the item title as its description. The constructor measures the longest title once, so every
 * holder gets the same description height and rows stay aligned. Binding loads the icon, fills the
 * texts and registers the views as clickables with each ad item. The optional divider view is
 * styled on attach and, for the first row only, registered as clickable too.
 */
package app.recommend.adapter

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.MediationAdItem
import com.miui.ixnefen.block.core.MethodRecorder
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd
import java.util.ArrayList

class AppRecommendDpaAdapter(
        val context: PAApplication,
        val items: ArrayList<MediationAdItem>,
        val dividerView: View?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val MAX_COUNT = 4
    }
    /**
     * Pixel height of the longest title laid out at the layout width, at most two lines with an
     * end ellipsis; passed to every AppRecommendViewHolder.
     */
    val itemHeight: Int

    init {
        // 以最长标题排版（最多两行）后的高度作为描述区高度
        val textPaint = TextPaint()
        textPaint.textSize = context.resources.getDimension(R.dimen.app_recommend_description_text_size)
        textPaint.isAntiAlias = true

        // Holds the longest title found, not an index. It stays empty when items is empty or every
        // title is null.
        var maxTitleIndex = ""
        if (!items.isEmpty()) {
            for (index in items.indices) {
                val title = items[index].title
                // Length is compared in characters, not in measured pixel width.
                if (title != null && title.length > maxTitleIndex.length) {
                    maxTitleIndex = title
                }
            }
        }
        val staticLayout = StaticLayout.Builder.obtain(maxTitleIndex, 0, maxTitleIndex.length, textPaint, context.resources.getDimensionPixelOffset(R.dimen.app_recommend_layout_width)).setMaxLines(2).setEllipsize(TextUtils.TruncateAt.END).setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(true).build()
        // Includes font padding because setIncludePad(true) is set, so the height covers the full
        // line box.
        itemHeight = staticLayout.height
    }

    override fun getItemCount(): Int {
        var count = 0
        MethodRecorder.i(4471)
        val size = items.size
        // Caps the count at MAX_COUNT: 6 items show 4, and 3 items show 3.
        if (size > MAX_COUNT) {
            count = MAX_COUNT
        } else {
            count = size
        }
        MethodRecorder.o(4471)
        return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(4469)
        val itemView = LayoutInflater.from(context).inflate(R.layout.layout_app_recommend_item, parent, false)
        val viewHolder = AppRecommendViewHolder(itemView, itemHeight)
        MethodRecorder.o(4469)
        return viewHolder
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        MethodRecorder.i(4470)
        super.onAttachedToRecyclerView(recyclerView)
        // The divider background is set each time the adapter is attached; a null divider is
        // skipped.
        dividerView?.setBackground(context.getDrawable(com.mi.globalminusscreen.R.drawable.app_recommend_divider_background_color))
        MethodRecorder.o(4470)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AppRecommendViewHolder
        MethodRecorder.i(4472)
        if (Logger2.isDebugEnabled()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.p(position, "onBindViewHolder position: ", "AppRecommendDpaAdapter")
        }

        if (position == items.size) {
            MethodRecorder.o(4472)
            return
        }

        val currentItem = items[position]

        // The icon falls back to the cover image. With neither, binding stops before any view is
        // touched.
        val iconUrl: String? = if (!TextUtils.isEmpty(currentItem.icon)) {
            currentItem.icon
        } else if (!TextUtils.isEmpty(currentItem.coverImageUrl)) {
            currentItem.coverImageUrl
        } else {
            null
        }

        if (iconUrl == null) {
            MethodRecorder.o(4472)
            return
        }

        val title = currentItem.title

        val nativeAdObject = currentItem.nativeAd?.adObject

        // Currency and price are joined with no space, so "USD" and "1.99" give "USD1.99". Ad
        // objects that are not NativeAd give an empty price.
        val price = if (nativeAdObject is NativeAd) {
            nativeAdObject.currency + nativeAdObject.price
        } else {
            ""
        }
        val iconSize = context.resources.getDimensionPixelOffset(R.dimen.app_recommend_rect_icon_size)
        app.util.ImageUtil.loadWithRadius(iconUrl, holder.iconView, iconSize, -1, -1)

        // A null title leaves the description text unchanged. The price goes into titleView, so
        // the text shown in each view differs from what the view names suggest.
        if (title != null) {
            holder.descriptionView.text = title
        }
        holder.titleView.text = price


        val actionViews = ArrayList<View?>()

        actionViews.add(holder.iconView)
        actionViews.add(holder.titleView)
        actionViews.add(holder.descriptionView)
        val itemView = holder.itemView
        actionViews.add(itemView)
        // Only the first row also registers the divider as clickable.
        if (dividerView != null && position == 0) {
            actionViews.add(dividerView)
        }
        // Registration ties clicks on these views to the ad item, with itemView passed as the
        // container.
        currentItem.registerViewWithClickables(holder.itemView, actionViews)

        MethodRecorder.o(4472)
    }

}
