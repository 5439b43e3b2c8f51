/*
 * Binds search results from one source into list rows with three layouts: a text row with icons, a
 * card image, and a sized vertical card image. setNewData reads the first item's cover and scale
 * settings into shared adapter fields before the list is swapped in, and convert uses those fields
 * later when it loads card images. convert also fills title, subtitle, price, duration and live
 * markers, and attaches click listeners that call recordClick. recordClick sends each tap to two
 * analytics reports and to the local search-card history. The companion helpers report page clicks
 * and pull a trailing path segment from an item's subtitle.
 */
package app.search2

import app.util4.Logger2
import android.content.Context
import android.graphics.Bitmap
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import app.bridge.CommonUtils
import app.compat.MultiListenerAdapter
import app.entry.AppEntry
import app.finder.globalsearch.SearchBarController
import app.helper.AppHelper
import com.bumptech.glide.load.MultiTransformation
import app.search.ai.AiSearchManager
import app.search.source.SearchConfig
import app.search.ui2.SearchContainerHolder
import app.search3.SearchableItemBean
import androidx.core.content.ContextCompat
import selletec.core.TypedWrapper
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mi.selletec.common.bean.FinderContainer
import app.finder.bean.AppContainer
import app.finder.bean.SearchResultEntity
import com.mi.selletec.searchable.bean.TikTokEntity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.SearchItemDbManager
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback
import com.mi.selletec.ui.globalsearch.zeroPage.RoundCornerOutline
import com.mi.selletec.ui.globalsearch.zeroPage.news.GlideImageListener
import ui.adapter.BaseViewHolder2
import ui.adapter.SimpleDefaultAdapter

/**
 * The source decides icons, contact actions and report names for every row. bestMatch swaps those
 * report names for best-match ones.
 */
class SearchableAdapter(
    context: Context,
    var container: FinderContainer,
    var source: SearchableSource,
    @JvmField val bestMatch: Boolean,
    val flag: Boolean
) : SimpleDefaultAdapter<SearchableItemBean, BaseViewHolder2>(context) {
    /**
     * The 12dp corner radius in pixels. Every icon and card image load passes it, and the
     * rounded-corner transformation built in setNewData uses it too.
     */
    val cornerRadius = androidx.camera.core.impl.utils.CommonUtils.dipToPixels(12F, context)
    val hostContext: Context
    /**
     * Zero means the vertical card keeps the size it was inflated with. setNewData sets a real
     * width once a list starts with a card item.
     */
    var imageWidth = 0
    /**
     * The height used for vertical cards. setNewData resets it to the dimension resource on each
     * card list, so a square "wide_small" height does not carry over to the next list.
     */
    var imageHeight: Int
    /**
     * This scale type and requestOptions below are applied together to card images, but only after
     * setNewData has built requestOptions.
     */
    var scaleType = ImageView.ScaleType.FIT_XY
    /**
     * Null until setNewData sees a card list. While null, card images take the simpler load path
     * with a fixed placeholder.
     */
    var requestOptions: MultiTransformation<Bitmap>? = null
    /**
     * These four widths are read once from dimension resources and picked by cover style in
     * setNewData.
     */
    val narrowWidth: Int
    val wideWidth: Int
    val wideSmallWidth: Int
    val defaultWidth: Int

    /**
     * Reads the image sizes up front and maps each item type value to its row layout. convert
     * later branches on the same three values.
     */
    init {
        // Kept so setNewData can read dimension resources again without needing a view.
        this.hostContext = context
        imageHeight = context.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_height)
        narrowWidth = context.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_narrow_width)
        wideWidth = context.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_wide_width)
        wideSmallWidth = context.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_wide_small_width_height)
        defaultWidth = context.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_width)
        addItemType(41, R.layout.selletec_ui_branch_searchable_item)
        addItemType(42, R.layout.selletec_ui_branch_searchable_image_item)
        addItemType(43, R.layout.selletec_ui_branch_searchable_image_vertical_item)
    }

    /**
     * Runs on every bind of a recycled row, so each view's visibility, listener and image is set
     * on both branches rather than only when shown. The holder may be null, and every view lookup
     * copes with that. Shared adapter state from setNewData (imageWidth, imageHeight, scaleType,
     * requestOptions) must already be in place for card rows to size and crop as intended.
     */
    public override fun convert(helper: BaseViewHolder2?, item: SearchableItemBean) {
        val source: SearchableSource = this.source
        // Contact rows get call and message buttons further down.
        val isContactPage =
            source === SearchableSource.CONTACT
        val isHyperosWidget: Boolean
        // True only when the source is WIDGET. Only then can the action button show.
        isHyperosWidget =
            !(source !== SearchableSource.WIDGET)
        val searchableEntity: SearchResultEntity
        searchableEntity = item.searchableEntity
        // This flag only marks a SearchConfig entity. It decides both the click listener's
        // behaviour and impression tracking at the end of this method.
        val contactEntity = searchableEntity is SearchConfig
        val tiktok = searchableEntity is TikTokEntity
        run {
            val textView1 = helper?.getView<TextView>(R.id.text_1)
            if (textView1 != null) {
                // The rich title, if present, wins over the plain title string.
                textView1.text = if (searchableEntity.text1OfCharSequence == null) searchableEntity
                    .text1 else searchableEntity.text1OfCharSequence
            }
            val textView2 = helper?.getView<TextView>(R.id.text_2)
            if (textView2 != null) {
                val value = searchableEntity.text2OfCharSequence
                // The pattern !(x.isEmpty() xor true) is the same as x.isEmpty(). The subtitle
                // takes the first non-empty value among text2OfCharSequence, text2URL and text2,
                // and is null if all three are empty.
                var text2: CharSequence? =
                    if (value == null || !(value.isEmpty() xor true)) searchableEntity.text2URL else value
                if (text2 == null || !(text2.isEmpty() xor true)) {
                    val ttt = searchableEntity.text2
                    text2 = if (ttt == null || !(ttt.isEmpty() xor true)) null else ttt
                }
                if (text2 != null && text2.length != 0) {
                    // The like-count drawable is only ever added here, never removed. A recycled
                    // view reused for a non-TikTok row can keep it.
                    if (tiktok) {
                        textView2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.selletec_ui_ic_searchable_like_count,
                            0, 0, 0
                        )
                        textView2.setCompoundDrawablePadding(
                            androidx.camera.core.impl.utils.CommonUtils.dipToPixels(
                                4F,
                                textView2.getContext()
                            )
                        )
                    }
                    // An empty subtitle hides the view, so the title can use the row height.
                    textView2.text = text2
                    textView2.visibility = View.VISIBLE
                } else {
                    textView2.visibility = View.GONE
                }
                val data = searchableEntity.data
                // Contact results get their number read out digit by digit by accessibility services
                if (!TextUtils.isEmpty(text2) && !TextUtils.isEmpty(data) && data
                        .startsWith("content://com.android.contacts/contacts")
                ) {
                    // If the spannable cannot be built, the plain subtitle is kept and only a
                    // warning is logged.
                    try {
                        text2 = PhoneNumberUtils.createTtsSpannable(text2)
                    } catch (e: Exception) {
                        Logger2.w("TelephonyUtils", "getTtsCompatSpannable error", e)
                    }
                }
                // Set even when text2 is null, which clears a description left over from a
                // recycled row.
                textView2.contentDescription = text2
            }
        }
        run {
            val textView = helper?.getView<TextView>(R.id.action_btn)
            if (textView != null) {
                // The button needs both a widget source and actionSupport equal to 1. Example: a
                // widget row with actionSupport 0 keeps the button gone.
                textView.visibility = if (isHyperosWidget && searchableEntity.actionSupport == 1) View.VISIBLE else View.GONE
                // Event id 17 routes action-button taps through the shared adapter click handling,
                // with this item as payload.
                textView.setOnClickListener(
                    com.chad.library.adapter.base.MergedClickListener(this,
                        17, textView, item
                    )
                )
            }
        }
        run {
            val helperView = helper?.itemView
            if (helperView != null) {
                // The whole row's tap goes to ResultClickListener, which gets the flags worked out
                // above and the holder for its position.
                helperView.setOnClickListener(
                    ResultClickListener(
                        this,
                        contactEntity,
                        item,
                        tiktok,
                        isContactPage,
                        helper
                    )
                )
            }
        }

        // This checks the item's own type, while the icon branches below check the holder's view
        // type.
        if (item.searchableType == 41) {
            if (isContactPage) {
                val contactActions = helper?.getView<Group>(R.id.contact_actions)
                if (contactActions != null) {
                    contactActions.visibility = View.VISIBLE
                }

                var rootView: View? = null
                val helper2 = helper
                if (helper2 != null) {
                    rootView = helper2.itemView
                }
                // The text row's root is expected to be a ConstraintLayout. If it is not, the
                // title constraints are left alone.
                val constraintLayout = rootView as? ConstraintLayout
                if (constraintLayout != null) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    // Re-anchors text_1 to the call button so the title does not run under the
                    // contact actions. The non-contact branch anchors it to icon_2 instead.
                    constraintSet.connect(R.id.text_1, 7, R.id.action_call, 6)
                    constraintSet.applyTo(constraintLayout)
                }

                val imageView = helper?.getView<ImageView>(R.id.action_call)
                if (imageView != null) {
                    // The last argument picks the action: 0 for the call button, 1 for the message
                    // button.
                    imageView.setOnClickListener(CallOrSmsClickListener(this, item, helper, imageView, 0))
                }

                val imageView2 = helper?.getView<ImageView>(R.id.action_message)
                if (imageView2 != null) {
                    imageView2.setOnClickListener(
                        CallOrSmsClickListener(
                            this, item, helper, imageView2,
                            1
                        )
                    )
                }
            } else {
                val contactActions = helper?.getView<Group>(R.id.contact_actions)
                if (contactActions != null) {
                    contactActions.visibility = View.GONE
                }

                var rootView: View? = null
                val helper2 = helper
                if (helper2 != null) {
                    rootView = helper2.itemView
                }
                val constraintLayout = rootView as? ConstraintLayout
                if (constraintLayout != null) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(constraintLayout)
                    constraintSet.connect(R.id.text_1, 7, R.id.icon_2, 6)
                    constraintSet.applyTo(constraintLayout)
                }
            }
        }
        val itemType: Int? = helper?.itemViewType
        if (itemType == 41) {
            // Throws if the holder is null. The null check on itemType above only lets a non-null
            // holder reach here.
            val textView = helper!!.getView<AppCompatImageView>(R.id.icon_1)
            if (textView != null) {
                // Both background and drawable are cleared first, because the branches below set
                // only one of them and a recycled row could otherwise show two icons.
                textView.background = null
                textView.setImageDrawable(null)

                val searchableSource = this.source
                if (searchableSource === SearchableSource.NOTE) {
                    try {
                        // Notes icons are loaded with the notes package name. Any failure falls
                        // back to a fixed note drawable.
                        searchableEntity.loadIcon(TypedWrapper(textView), "com.miui.notes")
                    } catch (e2: Exception) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_note
                        )
                    }
                } else if (searchableSource === SearchableSource.FILE) {
                    // File results get an icon picked by the file name's extension
                    if (searchableEntity.text1.endsWith("jpg")
                        || searchableEntity.text1.endsWith("png")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_img
                        )
                    } else if (searchableEntity.text1.endsWith("doc")
                        || searchableEntity.text1.endsWith("docx")
                        || searchableEntity.text1.endsWith("wps")
                        || searchableEntity.text1.endsWith("md")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_word
                        )
                    } else if (searchableEntity.text1.endsWith("mp3")) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_music
                        )
                    } else if (searchableEntity.text1.endsWith("mp4")) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_video
                        )
                    } else if (searchableEntity.text1.endsWith("pdf")) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_pdf
                        )
                    } else if (searchableEntity.text1.endsWith("txt")) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_txt
                        )
                    } else if (searchableEntity.text1.endsWith("xls")
                        || searchableEntity.text1.endsWith("xlsx")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_excel
                        )
                    } else if (searchableEntity.text1.endsWith("ppt")
                        || searchableEntity.text1.endsWith("pptx")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_ppt
                        )
                    } else if (searchableEntity.text1.endsWith("zip")
                        || searchableEntity.text1.endsWith("rar")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_zip
                        )
                    } else if (searchableEntity.text1.endsWith("apk")
                        || searchableEntity.text1.endsWith("apk.1")
                    ) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_apk
                        )
                    } else if (searchableEntity.text1.endsWith("mtz")) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_mtz
                        )
                    } else {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_file_other
                        )
                    }
                } else if (searchableSource === SearchableSource.CONTACT) {
                    val defaultResId = R.drawable.selletec_ui_ic_contact_head_default
                    val placeholder = ContextCompat.getDrawable(textView.getContext(), defaultResId)
                    // A contact without an avatar URL shows the default head as background.
                    // Otherwise the URL is loaded at the view's current size, with the default
                    // head as placeholder and error image.
                    if (!TextUtils.isEmpty(searchableEntity.icon1)) {
                        val url = searchableEntity.icon1
                        val width = textView.width
                        val height = textView.height
                        val currentDrawable = textView.drawable
                        val context6 = textView.getContext()
                        CommonUtils.loadImageInternal(
                            context6,
                            url,
                            textView,
                            width,
                            height,
                            defaultResId,
                            currentDrawable,
                            defaultResId,
                            placeholder,
                            cornerRadius,
                            null,
                            null,
                            false
                        )
                    } else {
                        textView.background = placeholder
                    }
                } else if (searchableSource === SearchableSource.SETTINGS) {
                    try {
                        searchableEntity.loadIcon(
                            TypedWrapper(textView),
                            "com.android.settings"
                        )
                    } catch (e3: Exception) {
                        textView.background = ContextCompat.getDrawable(
                            textView.getContext(),
                            R.drawable.selletec_ui_ic_setting_iv
                        )
                    }
                } else if (!TextUtils.isEmpty(searchableEntity.icon1)) {
                    // For other sources, a non-empty icon1 is loaded as a URL and
                    // GlideImageListener watches the result. Without a URL, the entity loads its
                    // own icon.
                    val url2 = searchableEntity.icon1
                    val iconRes7 = R.drawable.selletec_ui_shortcuts_default_image
                    val imageListener = GlideImageListener(1, item, textView)
                    CommonUtils.loadImage(
                        textView.getContext(),
                        url2,
                        textView,
                        -1,
                        -1,
                        iconRes7,
                        null,
                        -1,
                        null,
                        cornerRadius,
                        imageListener,
                        null
                    )
                } else {
                    searchableEntity.loadIcon(TypedWrapper(textView))
                }
            }

            val iconView2 =
                helper.getView<AppCompatImageView>(R.id.icon_2)
            if (iconView2 != null) {
                val icon2 =
                    searchableEntity.icon2
                // The secondary icon only shows when icon2 has a value. Even then, game center and
                // Spotify rows show fixed drawables instead of loading that value.
                if (icon2 != null && !icon2.isEmpty()) {
                    val source: SearchableSource = this.source
                    if (source === SearchableSource.GAME_CENTER) {
                        iconView2.visibility = View.VISIBLE
                        iconView2.scaleType =
                            ImageView.ScaleType.CENTER
                        iconView2.setImageResource(R.drawable.selletec_ui_ic_game_center_icon2)
                    } else if (source === SearchableSource.SPOTIFY) {
                        iconView2.visibility = View.VISIBLE
                        iconView2.setImageResource(R.drawable.selletec_ui_ic_music_play_btn)
                    } else {
                        iconView2.visibility = View.VISIBLE
                        CommonUtils.loadImage(
                            iconView2.getContext(),
                            searchableEntity.icon2,
                            iconView2,
                            -1,
                            -1,
                            -1,
                            null,
                            -1,
                            null,
                            cornerRadius,
                            null,
                            null
                        )
                    }
                } else {
                    iconView2.visibility = View.GONE
                }
            }
        } else if (itemType == 42) {
            val imageView = helper!!.getView<AppCompatImageView>(R.id.card_image)
            if (imageView != null) {
                // requestOptions is null until setNewData has seen a card list. Until then, the
                // image loads with the default rounding and no custom scale type.
                if (this.requestOptions == null) {
                    CommonUtils.loadImage(
                        searchableEntity.cardImage,
                        imageView,
                        R.drawable.selletec_ui_default_img_placeholder_08white_radius8dp,
                        cornerRadius
                    )
                } else {
                    // The scale type is set on the view as well as applied through the
                    // transformation, so the view and the decoded bitmap agree.
                    imageView.scaleType = this.scaleType
                    CommonUtils.loadImage(
                        imageView.getContext(),
                        searchableEntity.cardImage,
                        imageView,
                        -1,
                        -1,
                        R.drawable.selletec_ui_default_img_placeholder_08white_radius8dp,
                        null,
                        -1,
                        null,
                        cornerRadius,
                        null,
                        this.requestOptions
                    )
                }
            }
        } else if (itemType == 43) {
            val imageView = helper!!.getView<AppCompatImageView>(R.id.card_image)
            if (imageView != null) {
                val width: Int = this.imageWidth
                // A width of zero leaves the inflated size in place. Otherwise both dimensions
                // come from the cover style chosen in setNewData.
                if (width != 0) {
                    val layoutParams = imageView.layoutParams
                    layoutParams.width = this.imageWidth
                    layoutParams.height = this.imageHeight
                    imageView.setLayoutParams(layoutParams)
                }
                // Clipping to the outline rounds the view itself, in addition to the
                // rounded-corner transformation on the bitmap.
                imageView.setOutlineProvider(RoundCornerOutline(this, 2))
                imageView.setClipToOutline(true)
                val requestOptions = this.requestOptions
                if (requestOptions == null) {
                    CommonUtils.loadImage(
                        searchableEntity.cardImage,
                        imageView,
                        R.drawable.selletec_ui_default_img_placeholder_08white_radius12dp,
                        cornerRadius
                    )
                } else {
                    imageView.scaleType = this.scaleType
                    CommonUtils.loadImage(
                        imageView.getContext(),
                        searchableEntity.cardImage,
                        imageView,
                        -1,
                        -1,
                        R.drawable.selletec_ui_default_img_placeholder_08white_radius12dp,
                        null,
                        -1,
                        null,
                        cornerRadius,
                        null,
                        this.requestOptions
                    )
                }
            }
        }

        // isLive starts from the entity's live flag and is forced true by any duration. It then
        // decides whether the foreground card overlay shows.
        var isLive = false
        val textView5 = helper?.getView<AppCompatImageView>(R.id.icon_live)
        if (textView5 != null) {
            isLive = searchableEntity.isLive
            textView5.visibility = if (isLive) View.VISIBLE else View.GONE
        }

        val textView6 = helper?.getView<TextView>(R.id.text_price)
        // The title line limit depends on the price. With a price shown, the title gets one line.
        // With no price view at all, it also gets one line. With a price view but no price, type
        // 41 rows get one line and all other rows get two.
        val defaultMaxLines = if (item.searchableType != 41) 2 else 1
        val maxLines = textView6?.let { tv ->
            val isPurchaseField = searchableEntity.purchasePrice
            if (isPurchaseField == null || isPurchaseField.length == 0) {
                // The purchase price wins, and the rental price is used only when the purchase
                // price is null or empty.
                val priceField = searchableEntity.rentalPrice
                if (priceField == null || priceField.length == 0) {
                    return@let defaultMaxLines.also { tv.visibility = View.GONE }
                }
                tv.text = searchableEntity.rentalPrice
                tv.visibility = View.VISIBLE
                1
            } else {
                tv.text = searchableEntity.purchasePrice
                tv.visibility = View.VISIBLE
                1
            }
        } ?: 1

        val textView7 = helper?.getView<TextView>(R.id.text_1)
        if (textView7 != null) {
            textView7.setMaxLines(maxLines)
        }

        val textView8 = helper?.getView<TextView>(R.id.text_duration)
        if (textView8 != null) {
            val duration = searchableEntity.duration
            if (duration != 0L) {
                // Duration is in milliseconds. Hours show only when non-zero. Example: 3,725,000
                // ms is 3725 s, which gives "01:02:05". 125,000 ms gives "02:05".
                val seconds: Long = duration / 1000
                val hours: Long = seconds / 3600
                val mins: Long = seconds % 3600 / 60
                val secs: Long = seconds % 60
                val formatted = if (hours > 0L)
                    String.format("%02d:%02d:%02d", hours, mins, secs)
                else
                    String.format("%02d:%02d", mins, secs)
                textView8.text = formatted
                textView8.visibility = View.VISIBLE
                // A visible duration also turns on the foreground overlay, the same way a live
                // item does.
                isLive = true
            } else {
                textView8.visibility = View.GONE
            }
        }

        val viewFgCard: View? = helper?.getView<View>(R.id.fg_card_image)
        if(viewFgCard != null) {
            viewFgCard.visibility = if (isLive) View.VISIBLE else View.GONE
        }

        // Entities that carry an impression tracker report when the item view is shown
        if(contactEntity) {
            val resultView = helper?.itemView
            // Falls back to -1 when there is no holder.
            val position = helper?.bindingAdapterPosition ?: -1
            // The impression callback gets the adapter, the item and its position. A null config
            // means no impression is tracked.
            val listener = TypedWrapper(this, item, position)
            val config = (searchableEntity as SearchConfig).config
            config?.trackImpressions(resultView, MultiListenerAdapter(listener))
        }
    }

    /**
     * This key goes to the AI search report. recordClick compares it with "best_match" to choose
     * the name for the other reports.
     */
    val reportKey: String?
        get() = if (bestMatch) {
            "best_match"
        } else source.reportName

    /**
     * The diff is calculated before replaceData, so it compares the current list with the new one,
     * and is dispatched after the swap. A null list skips diffing and clears the adapter.
     */
    override fun setNewData(searchableEntities: List<SearchableItemBean>?) {
        if (searchableEntities == null) {
            super.setNewData(null)
            return
        }
        val diffResult =
            DiffUtil.calculateDiff(ListDiffCallback(this, searchableEntities, 5), false)
        // Only the first item is read. Its cover and scale settings then apply to every card in
        // the list, and a list that starts with a text row leaves the earlier settings in place.
        if (!searchableEntities.isEmpty()) {
            val entity = searchableEntities[0]
            val type = entity.searchableType
            if (type == 43 || type == 42) {
                val searchableEntity = entity.searchableEntity
                val coverStyle = searchableEntity.coverStyle
                this.imageHeight = hostContext.resources.getDimensionPixelSize(R.dimen.searchable_v_image_item_height)
                when (coverStyle) {
                    "wide_small" -> {
                        // "wide_small" makes a square card, with both sides set to wideSmallWidth.
                        // The other styles change only the width, and any unknown style falls back
                        // to defaultWidth.
                        this.imageHeight = this.wideSmallWidth
                        this.imageWidth = this.wideSmallWidth
                    }
                    "wide" -> this.imageWidth = this.wideWidth
                    "narrow" -> this.imageWidth = this.narrowWidth
                    else -> this.imageWidth = this.defaultWidth
                }
                val bitmapTransform: BitmapTransformation
                // An unknown or null scale type falls back to center crop.
                when (searchableEntity.scaleType) {
                    "centerInside" -> {
                        this.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        bitmapTransform = CenterInside()
                    }
                    "fitXY" -> {
                        this.scaleType = ImageView.ScaleType.FIT_XY
                        bitmapTransform = CenterInside()
                    }
                    "fitCenter" -> {
                        this.scaleType = ImageView.ScaleType.FIT_CENTER
                        bitmapTransform = FitCenter()
                    }
                    "centerCrop" -> {
                        this.scaleType = ImageView.ScaleType.CENTER_CROP
                        bitmapTransform = CenterCrop()
                    }
                    else -> {
                        this.scaleType = ImageView.ScaleType.CENTER_CROP
                        bitmapTransform = CenterCrop()
                    }
                }
                // The chosen transformation is combined with rounding at cornerRadius. From then
                // on, convert uses this combined option for all card loads.
                this.requestOptions = MultiTransformation(
                    bitmapTransform,
                    RoundedCorners(cornerRadius)
                )
            }
        }
        this.replaceData(searchableEntities)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * For results that are not AppEntry, the container must be an AppContainer or the cast
     * throws. AppEntry results report an empty package name.
     */
    fun recordClick(item: SearchableItemBean, position: Int) {
        // The package name stays empty when the container has no component name.
        val searchableEntity = item.searchableEntity
        var packageName = ""
        if (searchableEntity !is AppEntry) {
            val componentName =
                (container as AppContainer).componentName
            if (componentName != null) {
                packageName = componentName.packageName ?: ""
            }
        }

        // The card key is BEST_MATCH for best-match lists and the source enum name otherwise.
        // ScrollTracker turns it into a one-based card index and an in-card offset for the
        // one-based row position.
        val source = if (this.bestMatch) "BEST_MATCH" else this.source.name
        val sourceIndex = ScrollTracker.indexOfCard(source) + 1
        val offset: Int = ScrollTracker.offsetOfCard(position + 1, source)
        // The AI search report uses reportKey, which is "best_match" or the source's reportName,
        // while the two reports below use enum-style names.
        AiSearchManager.reportResultContentClickWithDefaults(
            this.reportKey,
            searchableEntity.text1,
            packageName,
            null,
            offset,
            sourceIndex,
            24
        )
        val bar = SearchContainerHolder.getSearchBarController()
        // An absent search bar records the click with an empty query.
        val queryString = bar?.query ?: ""
        // Records the card and query in the local database used for ordering search cards.
        SearchItemDbManager.insertSearchCardForClick(if (this.reportKey != "best_match") this.source.name else "BEST_MATCH", queryString)

        var recallName: String = ""
        // The recall code is sent only for best-match clicks from the five listed sources. Every
        // other case sends an empty string.
        if (this.bestMatch) {
            val source2: SearchableSource = this.source
            recallName =
                if (source2 === SearchableSource.NOTE) "7"
                else if (source2 === SearchableSource.FILE) "4"
                else if (source2 === SearchableSource.CONTACT) "5"
                else if (source2 === SearchableSource.MMS) "8"
                else if (source2 === SearchableSource.SETTINGS) "3"
                else ""
        }
        // Position and card index are sent as strings. Example: the first row of the second card
        // sends "1" for the position and "2" for the index, if ScrollTracker places that card at
        // index 1.
        AppHelper.reportResultClick(if (this.reportKey != "best_match") this.source.name else "BEST_MATCH", searchableEntity.text1, packageName, null, queryString, sourceIndex.toString(), (position + 1).toString(), recallName)
    }

    companion object {
        @JvmStatic
        fun reportEvent(nodePath: String?) {
            // Adds the search bar's current hint source to the node path, so the page-click report
            // can tell which hint led to it.
            app.support3.AppHelper.trackResultPageClick(nodePath, SearchBarController.hintSource)
        }

        @JvmStatic
        fun getLastPathSegment(property: SearchableItemBean?): String? {
            // The item must not be null: the !! operator throws on null.
            val e = property!!.searchableEntity
            // This checks text2URL first, then text2OfCharSequence, then text2, which is a
            // different order from the subtitle in convert.
            var value1: CharSequence? = e.text2URL
            if (value1 == null || !(value1.isEmpty() xor true)) {
                val value2 = e.text2OfCharSequence
                value1 = if (value2 == null || !(value2.isEmpty() xor true)) {
                    val ttt = e.text2
                    if (ttt == null || !(ttt.isEmpty() xor true)) null else ttt
                } else value2
            }
            // Keeps only what follows the last slash. Example: "music/albums/song.mp3" becomes
            // "song.mp3", while a value with no slash is returned whole.
            if (value1 != null && value1.isEmpty() xor true) {
                val last = value1.lastIndexOf("/")
                if (last != -1) {
                    value1 = value1.subSequence(last + 1, value1.length).toString()
                }
            }
            return value1?.toString()
        }
    }
}
