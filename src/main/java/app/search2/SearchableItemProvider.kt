/*
 * Binds SearchableItemBean items whose entity is an AppInfo2 into one of two row layouts, picked
 * by the constructor's type. Type 0 shows a rounded image with a play icon and duration for video.
 * Every other type fills a title, subtitle, date and an icon whose source depends on the entity's
 * itemType. Each branch ends by attaching a click listener built from the entity's targetUrl and
 * the item. The class also maps its SearchableSource to a display name and defines equality so
 * that all type 0 instances count as equal.
 */
package app.search2

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.bridge.CommonUtils
import app.finder.bean.AppContainer
import app.talraren.AppInfo2
import app.search.mapping.SearchableSourceSwitchMap
import app.search3.SearchableItemBean
import app.ui.clicks.MultiActionClickListener
import androidx.core.content.ContextCompat
import selletec.core.TypedWrapper
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.viewholder.ItemClickHandler
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource
import com.mi.selletec.ui.globalsearch.utils.SearchUtils
import com.mi.globalminusscreen.request.core.RequestHelper
import java.util.regex.Pattern
import ui.adapter.BaseViewHolder2
import ui.adapter.SimpleDefaultAdapter
import app.kotlin.reflect.MergedUtils

class SearchableItemProvider(
    context: Context,
    private val searchableItem: AppContainer,
    val source: SearchableSource,
    val flag: Boolean,
    private val type: Int
) : SimpleDefaultAdapter<Any?, BaseViewHolder2>(context) {

    /**
     * Twelve dp in pixels, passed to the contact image load in the itemType 4 branch.
     */
    private val iconSizePx = androidx.camera.core.impl.utils.CommonUtils.dipToPixels(12f, context)

    override fun convert(holder: BaseViewHolder2?, item: Any?) {
        // type is fixed per instance, so every row of one adapter takes the same branch. An item
        // that is not a SearchableItemBean with an AppInfo2 entity throws ClassCastException.
        when (type) {
            0 -> {
                val itemData = item as SearchableItemBean
                val data = itemData.searchableEntity as AppInfo2
                val videoPlayIcon = holder?.getView<AppCompatImageView>(R.id.video_play_icon)
                val videoDuration = holder?.getView<AppCompatTextView>(R.id.video_duration)
                // A null mimeType is handled like a non-video type, so the play icon is hidden
                // and the duration text is cleared. The duration text is only filled in
                // for video.
                (data.mimeType ?: "").let { mimeType ->
                    if (mimeType.startsWith("video/")) {
                        videoPlayIcon?.visibility = View.VISIBLE
                        val duration = SearchUtils.formatDuration(data.duration)
                        videoDuration?.text = duration
                        videoPlayIcon?.contentDescription = context.getString(com.mi.selletec.ui.R.string.talkback_ai_search_gallery_video)
                    } else {
                        videoPlayIcon?.visibility = View.GONE
                        videoDuration?.text = ""
                    }
                }

                holder?.let {
                    // The image gets a talkback description and is loaded from icon1 with a
                    // placeholder and 5dp corners.
                    val imageIcon = it.getView<AppCompatImageView>(R.id.gallery_image)
                    imageIcon?.contentDescription = it.itemView.context.getString(com.mi.selletec.ui.R.string.talkback_ai_search_gallery_photo)
                    imageIcon?.let {
                        CommonUtils.loadImage(
                            data.icon1,
                            it,
                            com.mi.selletec.ui.R.drawable.image_load_placeloader_icon,
                            MergedUtils.dpToPx(5f, it.context)
                        )
                    }
                }
                // Type 0 clicks go through MultiActionClickListener with the targetUrl and code 5,
                // unlike the ItemClickHandler used by the other types.
                holder?.itemView?.setOnClickListener(MultiActionClickListener(
                    this,
                    data.targetUrl,
                    data,
                    itemData,
                    5
                ))
            }

            else -> {
                val itemData = item as SearchableItemBean
                val data = itemData.searchableEntity as AppInfo2

                val itemType = data.itemType//选项的类型：笔记，联系人，文件，录音等
                var title = data.text1OfCharSequence ?: data.text1
                // Each source is skipped when it is null or empty. So text2 "abc" is used when
                // text2OfCharSequence is "", and the result is never null.
                val subtitle: CharSequence = data.text2OfCharSequence?.takeIf { it.isNotEmpty() }
                    ?: data.text2?.takeIf { it.isNotEmpty() }
                    ?: ""

                // For itemType 2 the second line is always visible. The !! operators assume both
                // text views exist in the layout, and a missing one throws NullPointerException.
                if (itemType == 2) {
                    val text1 = holder?.getView<TextView>(com.mi.selletec.ui.R.id.text_1)
                    val text2 = holder?.getView<TextView>(com.mi.selletec.ui.R.id.text_2)
                    text2?.visibility = View.VISIBLE

                    val noTitle = TextUtils.isEmpty(title)
                    val noSub = TextUtils.isEmpty(subtitle)
                    // When only the title is set, text_2 shows the no-text string. When only the
                    // subtitle is set, it is spread over both lines below.
                    if (!noTitle && !noSub) {
                        text1!!.text = title
                        text2!!.text = subtitle
                    } else if (!noTitle) {
                        text1!!.text = title
                        text2!!.setText(com.mi.selletec.ui.R.string.search_result_has_no_text)
                    } else if (!noSub) {
                        val strSubTitle = subtitle.toString()
                        // split drops trailing empty pieces, so a subtitle made only of line
                        // separators yields an empty array and falls to the last else branch.
                        // Otherwise the array is only checked for emptiness.
                        val subTitles = Pattern.compile(System.lineSeparator()).split(strSubTitle)
                        if (subTitles.isNotEmpty()) {
                            // Only the first separator splits the text. On Android, where the
                            // separator is "\n", "Meeting\nRoom 4\nFloor 2" gives text_1 "Meeting"
                            // and text_2 "Room 4\nFloor 2".
                            val idx = strSubTitle.indexOf(System.lineSeparator())
                            if (idx == -1) {
                                text1!!.text = subtitle
                                text2!!.setText(com.mi.selletec.ui.R.string.search_result_has_no_text)
                            } else {
                                val firstLine = subtitle.subSequence(0, idx)
                                // Adding the separator length skips the separator itself, so it
                                // does not appear at the start of the second line.
                                val secondLine = subtitle.subSequence(idx + System.lineSeparator().length, subtitle.length)
                                text1!!.text = firstLine
                                text2!!.text = secondLine
                            }
                        } else {
                            text1!!.text = subtitle
                            text2!!.setText(com.mi.selletec.ui.R.string.search_result_has_no_text)
                        }
                    } else {
                        // Clearing both texts keeps a recycled row from showing a previous item's
                        // lines.
                        text1!!.text = ""
                        text2!!.text = ""
                    }
                } else {
                    holder?.let {
                        val text1 = it.getView<TextView>(com.mi.selletec.ui.R.id.text_1)
                        // title may be null here, which leaves text_1 empty.
                        text1?.text = title
                    }
                    val text2 = holder?.getView<TextView>(com.mi.selletec.ui.R.id.text_2)
                    if (subtitle.isNotEmpty()) {
                        text2?.text = subtitle
                        text2?.visibility = View.VISIBLE
                    } else {
                        text2?.visibility = View.GONE
                    }
                }

                var createTime = holder?.getView<TextView>(com.mi.selletec.ui.R.id.create_time)
                var fileSizeAndTime = holder?.getView<TextView>(com.mi.selletec.ui.R.id.file_size_and_time)

                val date: TextView?
                if (itemType == 8 || itemType == 16) {
                    createTime?.visibility = View.GONE
                    fileSizeAndTime?.visibility = View.VISIBLE
                    date = fileSizeAndTime
                } else {
                    createTime?.visibility = View.VISIBLE
                    date = createTime
                    fileSizeAndTime?.visibility = View.GONE
                }

                val timeInfo: String? = if (itemType == 8 || itemType == 16) {
                    data.label ?: ""
                } else {
                    SearchUtils.formatDate(data.dateMillis)
                }

                // An empty or null timeInfo hides the chosen view as well. The other view is
                // already gone, so at most one date view is visible.
                if (date != null) {
                    if (!timeInfo.isNullOrEmpty()) {
                        date.text = timeInfo
                        date.visibility = View.VISIBLE
                    } else {
                        date.visibility = View.GONE
                    }
                }

                //图标
                holder?.let {
                    val icon1 = it.getView<AppCompatImageView>(com.mi.selletec.ui.R.id.icon_1)
                    if (icon1 != null) {
                        // The background is cleared first because the contact branch can set the
                        // default drawable as the background. Without this, that background would
                        // stay under other icons on a recycled row.
                        icon1.background = null
                        when (itemType) {
                            2 -> {
                                try {
                                    // Any exception from loading the notes app icon falls back to
                                    // the bundled note drawable. The itemType 16 branch does the
                                    // same for the recorder.
                                    data.loadIcon(TypedWrapper(icon1), "com.miui.notes")
                                } catch (e: Exception) {
                                    icon1.setImageResource(com.mi.selletec.ui.R.drawable.selletec_ui_ic_note)
                                }
                            }

                            4 -> {
                                val defaultIcon = com.mi.selletec.ui.R.drawable.selletec_ui_ic_contact_head_default
                                val drawable = ContextCompat.getDrawable(icon1.context, defaultIcon)
                                // With an icon URL, the image is loaded using the view's current
                                // size and drawable together with the default contact drawable and
                                // iconSizePx.
                                if (!TextUtils.isEmpty(data.icon1)) {
                                    CommonUtils.loadImage(
                                        icon1.context,
                                        data.icon1,
                                        icon1,
                                        icon1.width,
                                        icon1.height,
                                        defaultIcon,
                                        icon1.drawable,
                                        defaultIcon,
                                        drawable,
                                        iconSizePx,
                                        null,
                                        null
                                    )
                                } else {
                                    // Without an icon URL the default contact drawable is set as
                                    // the background. The image itself is cleared.
                                    icon1.setImageDrawable(null)
                                    icon1.background = drawable
                                }
                            }

                            8 -> {
                                val iconRes = data.iconRes
                                // A positive iconRes is used as is. Otherwise the icon is chosen
                                // by SearchUtils.getFileIconRes from text1, which is treated as
                                // the file path.
                                if (iconRes > 0) {
                                    icon1.setImageResource(iconRes)
                                } else {
                                    val filePath = data.text1
                                    val resId = SearchUtils.getFileIconRes(filePath)
                                    icon1.setImageDrawable(ContextCompat.getDrawable(icon1.context, resId))
                                }
                            }

                            16 -> {
                                try {
                                    data.loadIcon(TypedWrapper(icon1), "com.android.soundrecorder")
                                } catch (e: Exception) {
                                    icon1.setImageResource(com.mi.selletec.ui.R.drawable.selletec_ui_ic_recorder)
                                }
                            }

                            else -> {
                                // Any itemType not handled above gets the default shortcut image.
                                icon1.setImageResource(com.mi.selletec.ui.R.drawable.selletec_ui_shortcuts_default_image)
                            }
                        }
                    }
                }

                // The handler receives itemType along with the targetUrl, the entity and the item.
                holder?.itemView?.setOnClickListener(ItemClickHandler(this, itemType, data.targetUrl, data, itemData))
            }
        }
    }

    fun getSourceName(): String {
        // The switch map is indexed by the source's ordinal, so reordering SearchableSource changes the
        // lookup. A mapped value of 1 returns the app's package name and throws if it is null. Any
        // other value, including no entry, falls back to the enum name.
        return when (SearchableSourceSwitchMap.`$SwitchMap$com$mi$selletec$ui$globalsearch$searchable$SearchableSource`[source.ordinal]) {
            1 -> searchableItem.componentName.packageName!!
            else -> source.name
        }
    }

    /**
     * For type 0, any two type 0 instances of this class compare equal whatever their other fields
     * hold. Other types defer to the superclass.
     */
    override fun equals(other: Any?): Boolean {
        when (type) {
            0 -> {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                return (other as SearchableItemProvider).type == 0
            }
            else -> return super.equals(other)
        }
    }

    /**
     * Type 0 instances share the class hash code, so instances that equals treats as equal also
     * hash alike.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> javaClass.hashCode()
            else -> super.hashCode()
        }
    }
}
