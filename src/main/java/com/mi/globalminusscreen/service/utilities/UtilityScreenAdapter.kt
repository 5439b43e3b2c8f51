/*
 * Shows a top banner, category titles and category entries together in one RecyclerView list.
 * buildItemMap flattens the banner and each CategoryList into itemMap, keyed by adapter position.
 * getItemViewType picks a view type from the runtime class of each entry, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder looks the entry up again by position to fill
 * it. getItemCount reads topBanner and categoryLists directly, so it matches itemMap only while
 * buildItemMap has run after their last change. Images load through loadImage, which reads only
 * the Glide cache when AssistantReceiver is disabled.
 */
package com.mi.globalminusscreen.service.utilities

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.service.top.AssistantReceiver
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.mi.globalminusscreen.service.utility.pojo.subscreen.TopBanner
import com.mi.globalminusscreen.utiltools.util.AppUtils
import com.bumptech.glide.Glide
import com.miui.ixnefen.block.core.MethodRecorder
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import app.util4.AnimationUtil
import app.util4.Logger2

class UtilityScreenAdapter(
    var topBanner: TopBanner? = null,
    var categoryLists: ArrayList<CategoryList>? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every click of a category row rather than captured at bind time, so once
     * unbindAdapter clears it, clicks do nothing.
     */
    var listener: UtilityCardDetailCallback? = null
    /**
     * Maps each adapter position to a TopBanner, a category title or a Category; every lookup in
     * this class uses the safe-call form.
     */
    var itemMap: HashMap<Int, Any>? = HashMap<Int, Any>()

    /**
     * The map is filled once at construction; reassigning topBanner or categoryLists later needs
     * another buildItemMap call before the list is refreshed.
     */
    init {
        buildItemMap()
    }

    /** Drops the click listener, which holds the activity. */
    fun unbindAdapter() {
        listener = null
    }

    /**
     * The order is the banner first, then for each list its title followed by its items. For
     * example, a banner plus lists A with 2 items and B with 3 items gives 0 banner, 1 title A,
     * 2–3 A items, 4 title B and 5–7 B items: eight positions.
     */
    fun buildItemMap() {
        MethodRecorder.i(3654)
        val singleMutableList = mutableListOf<Any>()
        val topBannerValue = topBanner
        if (topBannerValue != null) {
            singleMutableList.add(topBannerValue)
        }
        categoryLists?.forEach { categoryList ->
            singleMutableList.add(categoryList.title)
            categoryList.category_list_items?.let { categories ->
                singleMutableList.addAll(categories)
            }
        }

        // Entries are put by index and the map is never cleared here, so keys from an earlier,
        // longer build stay in the map.
        val size = singleMutableList.size
        for (i in 0 until size) {
            itemMap?.put(i, singleMutableList[i])
        }
        MethodRecorder.o(3654)
    }

    /**
     * Counts banner (1 if present) + number of lists + number of items. The example in buildItemMap gives 1 + 2 + 5 =
     * 8.
     */
    override fun getItemCount(): Int {
        MethodRecorder.i(3664)
        MethodRecorder.i(3665)
        // One slot is counted for the top banner when it is present.
        val bannerCount = if (topBanner != null) 1 else 0
        MethodRecorder.o(3665)
        MethodRecorder.i(3666)
        val categoryListCount = categoryLists?.size ?: 0
        MethodRecorder.o(3666)
        MethodRecorder.i(3667)
        var categoryItemCount = 0
        // A list whose category_list_items is null adds nothing here, but its title still counts
        // once through categoryListCount, the same as in buildItemMap.
        categoryLists?.forEach { categoryItemCount += it.category_list_items?.size ?: 0 }
        MethodRecorder.o(3667)
        MethodRecorder.o(3664)
        return bannerCount + categoryListCount + categoryItemCount
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(3668)
        val dataItem = itemMap?.get(position)
        // Any entry that is neither a TopBanner nor a Category, such as a title string or a
        // missing key, falls to TYPE_ITEM.
        val viewType = when (dataItem) {
            is TopBanner -> TYPE_HEADER
            is Category -> TYPE_FOOTER
            else -> TYPE_ITEM
        }
        MethodRecorder.o(3668)
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodRecorder.i(3655)
        // TYPE_HEADER gets a UtilityItemViewHolder and TYPE_ITEM gets a UtilityHeaderViewHolder;
        // onBindViewHolder dispatches on these holder classes, so the pairing must stay in step
        // with it.
        val holder = when (viewType) {
            TYPE_HEADER -> {
                val header = LayoutInflater.from(parent.context).inflate(R.layout.utilities_list_item_top, parent, false)
                UtilityItemViewHolder(header)
            }
            TYPE_ITEM -> {
                val header = LayoutInflater.from(parent.context).inflate(R.layout.utilities_list_item, parent, false)
                UtilityHeaderViewHolder(header)
            }
            else -> {
                val footer = LayoutInflater.from(parent.context).inflate(R.layout.utilities_list_item_bottom, parent, false)
                UtilityFooterViewHolder(footer)
            }
        }

        MethodRecorder.o(3655)
        return holder
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2

        /**
         * A holder of 0 or less means no placeholder; otherwise it is used as the placeholder
         * resource id.
         */
        @JvmStatic
        fun loadImage(imageView: ImageView, url: String?, holder: Int) {
            MethodRecorder.i(3660)
            MethodRecorder.i(5057)
            // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the
            // load is cancelled along with it.
            var builder = Glide.with(imageView).load(url)
            if (holder > 0) {
                builder = builder.placeholder(holder)
            }

            // When AssistantReceiver is not enabled, the load is tried on a separate path. Any
            // exception is logged rather than thrown, and the method returns before ImageLoadHelpers.prepareUtilityImageRequest.
            if (!AssistantReceiver.getInstance().enabled) {
                Logger2.warn(
                    "ImageUtil", "displayForUtilities: network error....only read from cache"
                )
                try {
                    builder.onlyRetrieveFromCache(true).into(imageView)
                } catch (e: Exception) {
                    Logger2.debugWithThrowable(
                        "ImageUtil", "displayWithSizeForUtilities: network error...load error.", e
                    )
                }
                // The MethodRecorder ids close in the reverse order they opened, and this early
                // return has to close both itself.
                MethodRecorder.o(5057)
                MethodRecorder.o(3660)
                return
            }
            // Only the enabled path passes the request through ImageLoadHelpers before starting
            // it.
            ImageLoadHelpers.prepareUtilityImageRequest(imageView, builder)
            builder.into(imageView)
            MethodRecorder.o(5057)
            MethodRecorder.o(3660)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodRecorder.i(3656)
        when (holder) {
            is UtilityItemViewHolder -> {
                val view = holder.itemView
                MethodRecorder.i(3657)
                val utilityTopCard = itemMap?.get(position)
                if (utilityTopCard is TopBanner) {
                    val utilityImage = view.findViewById<ImageView>(R.id.utilities_top_img)
                    // The icon comes from the topBanner property, not from utilityTopCard; the two
                    // agree only while itemMap is current.
                    loadImage(
                        utilityImage, topBanner?.url_icon, R.drawable.app_native_cover_round_night

                    )
                    // The URL is captured once per bind. When it is empty, the image gets no touch
                    // feedback and its click handler does nothing.
                    val actionURL = topBanner?.url_action
                    if (!TextUtils.isEmpty(actionURL)) {
                        AnimationUtil.setTouchFeedbackSelf(utilityImage)
                    }
                    utilityImage.setOnClickListener {
                        if (!TextUtils.isEmpty(actionURL)) {
                            try {
                                // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's
                                // context is not an Activity. A failure, such as no app handling
                                // the URI, is logged instead of thrown.
                                view.context.startActivity(
                                    Intent(Intent.ACTION_VIEW, Uri.parse(actionURL))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                )
                            } catch (e: Exception) {
                                Logger2.debugWithThrowable("UtilityScreenAdapter", "open top banner failed", e)
                            }
                        }
                    }
                }
                MethodRecorder.o(3657)
            }

            is UtilityHeaderViewHolder -> {
                val view = holder.itemView
                MethodRecorder.i(3658)
                val category = itemMap?.get(position)
                // Category titles are stored as plain strings in itemMap; any other entry leaves
                // the text unchanged.
                if (category is String) {
                    val utilityTvCategory = view.findViewById<TextView>(R.id.utilities_tv_category)
                    utilityTvCategory.setText(category)
                }
                MethodRecorder.o(3658)
            }

            is UtilityFooterViewHolder -> {
                val view = holder.itemView
                MethodRecorder.i(3659)
                val categoryItem = itemMap?.get(position)
                if (categoryItem is Category) {
                    val iconImageView = view.findViewById<ImageView>(R.id.iv_icon)
                    val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                    AnimationUtil.setTouchFeedback(view, iconImageView)
                    // An installed app shows its own title and icon. An app that is not installed
                    // shows its fallback_item if one exists, and its own title and icon if not.
                    if (AppUtils.isAppInstalled(view.context, categoryItem.packageName)) {
                        tvTitle.text = categoryItem.title
                        loadImage(
                            iconImageView,
                            categoryItem.url_icon,
                            R.drawable.utilities_default_icon
                        )
                    } else {
                        val fallbackItem = categoryItem.fallback_item
                        if (fallbackItem == null) {
                            tvTitle.text = categoryItem.title
                            loadImage(
                                iconImageView,
                                categoryItem.url_icon,
                                R.drawable.utilities_default_icon
                            )
                        } else {
                            tvTitle.text = fallbackItem.title
                            loadImage(
                                iconImageView,
                                fallbackItem.url_icon,
                                R.drawable.utilities_default_icon
                            )
                        }
                    }
                    // The listener always receives the original Category, even when the row is
                    // showing its fallback item.
                    view.setOnClickListener {
                        listener?.invoke(categoryItem)
                    }
                }
                MethodRecorder.o(3659)
            }
        }
        MethodRecorder.o(3656)
    }
}
