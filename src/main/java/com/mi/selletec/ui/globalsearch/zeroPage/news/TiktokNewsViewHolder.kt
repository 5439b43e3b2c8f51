/*
 * Binds TikTok items in one of two layouts, chosen by the constructor that built the holder: the
 * one-argument constructor makes a video card and the two-argument one makes a word row. bind
 * dispatches on viewType. Video cards show the title, a compactly formatted count from heats and a
 * 158×210dp cover that is cropped and rounded at the top, with margin as the radius. Word rows
 * show an icon and a title, then use margin as a style code 2, 3 or 4 to set vertical padding,
 * layout margins, background and subtitle visibility. applyBackground shades the background by row
 * position.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils.Companion.dipToPixels
import android.icu.text.CompactDecimalFormat
import android.icu.text.NumberFormat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import app.bridge.CommonUtils
import app.glide.transform.CropTransformation
import com.mi.selletec.main.imageloader.transformations.RoundedCornersTransformation
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.ZeroPageViewHolder
import com.mi.selletec.ui.globalsearch.zeroPage.bean.NewsViewHolderInfo
import com.bumptech.glide.load.MultiTransformation
import miui.common.imageloader.transformations.`CropTransformation$CropType`
import app.glide.transform.RoundedCornersTransform
import java.util.Locale

class TiktokNewsViewHolder : ZeroPageViewHolder {

    /** 0 = video, 1 = word */
    private val viewType: Int

    // Video 与 Word 共用的视图
    private val coverView: ImageView
    private val titleView: TextView
    private val metaView: TextView

    // Video：封面圆角半径；Word：布局样式（2/3/4）
    private val margin: Int

    /** TikTok Video constructor */
    constructor(view: View) : super(view) {
        viewType = 0
        coverView = view.findViewById(R.id.tiktok_video_cover)
        titleView = view.findViewById(R.id.tiktok_video_title)
        metaView = view.findViewById(R.id.tiktok_video_like_count)

        // Here margin is the cover corner radius in pixels; for example, 12dp at density 3 gives
        // 36.
        margin = dipToPixels(12f, view.context)

        view.setOnTouchListener(FolmeTouchListener(view, 13))
    }

    /** TikTok Word constructor */
    constructor(view: View, margin: Int) : super(view) {
        viewType = 1
        // For word rows, margin is not a size but the style code matched in bindTikTokWord.
        this.margin = margin

        coverView = view.findViewById(R.id.tiktok_word_icon)
        titleView = view.findViewById(R.id.tiktok_word_title)
        metaView = view.findViewById(R.id.tiktok_word_subtitle)

        view.setOnTouchListener(FolmeTouchListener(view, 14))
    }
    override fun bind(info: NewsViewHolderInfo) {
        when (viewType) {
            0 -> bindTikTokVideo(info)
            else -> bindTikTokWord(info)
        }
    }

    /**
     * TikTok Video 绑定：cover 158×210、标题、点赞数。
     */
    private fun bindTikTokVideo(info: NewsViewHolderInfo) {
        val doc = info.doc

        titleView.text = doc.title

        // heats 为数字时按当前 Locale 紧凑格式化
        var heats = doc.heats
        if (!heats.isNullOrEmpty()) {
            // Heats that are not numeric fail toLongOrNull and are shown exactly as given.
            val count = heats.toLongOrNull()
            if (count != null) {
                try {
                    // For example, 12345 under an English locale with at most one fraction digit
                    // becomes "12.3K". If the formatter throws, the raw heats text is kept.
                    val format: NumberFormat = CompactDecimalFormat.getInstance(
                        Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT
                    )
                    format.maximumFractionDigits = 1
                    heats = format.format(count)
                } catch (e: Exception) {
                }
            }
        } else {
            // Null heats become an empty string, so a recycled view does not keep the previous
            // count.
            heats = ""
        }
        metaView.text = heats

        // cover（158×210dp，顶部圆角）
        val firstImg = doc.imgs?.firstOrNull()
        if (!firstImg.isNullOrEmpty()) {
            coverView.visibility = View.VISIBLE
            if (TextUtils.isEmpty(firstImg)) {
                coverView.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
            } else {
                val cornerRadius = margin
                coverView.run {
                    // At density 3 the cover is requested at 474×630 pixels.
                    val coverWidth = dipToPixels(158f, context)
                    val coverHeight = dipToPixels(210f, context)
                    val multiTransformation = MultiTransformation(
                        CropTransformation().apply { cropType = `CropTransformation$CropType`.DEFAULT },
                        RoundedCornersTransform().apply {
                            radius = cornerRadius
                            // With the 36px radius from the video constructor, the diameter is
                            // 72px, and only the top corners are rounded.
                            diameter = cornerRadius * 2
                            cornerType = RoundedCornersTransformation.CornerType.TOP
                        },
                    )
                    CommonUtils.loadImage(
                        context, firstImg, this,
                        coverWidth, coverHeight,
                        R.drawable.selletec_ui_image_load_default_icon, null,
                        R.drawable.selletec_ui_image_load_default_icon, null, -1, null, multiTransformation
                    )
                }
            }
        } else {
            // When there is no first image, the default icon is shown in place of a cover.
            coverView.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
        }
    }

    /**
     * TikTok Word 绑定：图标、标题，按样式应用背景与间距。
     */
    private fun bindTikTokWord(info: NewsViewHolderInfo) {
        val doc = info.doc
        val pos = info.pos

        titleView.text = doc.title

        // 无图标时隐藏但保留占位
        val iconUrl = doc.icon
        if (!iconUrl.isNullOrEmpty()) {
            coverView.visibility = View.VISIBLE
            coverView.let {
                val icon = doc.icon
                if (TextUtils.isEmpty(icon)) {
                    it.setImageResource(R.drawable.selletec_ui_image_load_default_icon)
                } else {
                    // The icon is requested at the size in its layout params. The layout must
                    // therefore give fixed dimensions, because match_parent and wrap_content are
                    // negative constants.
                    val width = it.layoutParams.width
                    val height = it.layoutParams.height
                    CommonUtils.loadImage(
                        it.context, icon, it, width, height,
                        -1, null,
                        -1, null, 0, null, null
                    )
                }
            }
        } else {
            coverView.visibility = View.INVISIBLE
        }

        val subtitleText = doc.iconLabel
        val context = itemView.context

        // These four values set the sizes used below: styles 4 and 3 use 13 for padding and 3 for
        // margins, and style 2 uses 6 for padding and 4 for margins.
        val marginValue = 3.scaleIntByDensity()
        val margin2 = 6.scaleIntByDensity()
        val margin13 = 13.scaleIntByDensity()
        val margin4 = 4.scaleIntByDensity()

        // Any other margin value matches no branch, which leaves padding, margins, background and
        // subtitle as a recycled view last had them.
        when (margin) {
            4 -> {
                itemView.setPadding(itemView.paddingLeft, margin13, itemView.paddingRight, margin13)
                // Only styles 4 and 3 shade the row by position; style 2 clears the background.
                applyBackground(pos)
                (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = marginValue
                    params.bottomMargin = marginValue
                }
                // Style 4 is the only style that shows the subtitle, and only when iconLabel is
                // non-empty.
                if (!subtitleText.isNullOrEmpty()) {
                    metaView.visibility = View.VISIBLE
                    metaView.text = subtitleText
                    metaView.setTextColor(context.getColor(R.color.tiktok_word_subtitle_color))
                } else {
                    metaView.visibility = View.GONE
                }
            }
            2 -> {
                itemView.setPadding(itemView.paddingLeft, margin2, itemView.paddingRight, margin2)
                itemView.setBackgroundResource(0)
                (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = margin4
                    params.bottomMargin = margin4
                }
                metaView.visibility = View.GONE
            }
            3 -> {
                // Style 3 matches style 4 in padding, background and margins but never shows the
                // subtitle.
                itemView.setPadding(itemView.paddingLeft, margin13, itemView.paddingRight, margin13)
                applyBackground(pos)

                (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.topMargin = marginValue
                    params.bottomMargin = marginValue
                }
                metaView.visibility = View.GONE
            }
        }
    }

    /** 按 pos (0/1/2/其他) 应用背景 */
    fun applyBackground(pos: Int) {
        // Position 0 gets the top background fully opaque, 1 gets it at alpha 192 of 255 (about
        // 75%) and 2 at 128 (about 50%). Any other position, including a negative one, gets the
        // normal background.
        val bg = when (pos) {
            0 -> itemView.context.resources.getDrawable(R.drawable.selletec_ui_tiktok_word_top_bg_1)
            1 -> itemView.context.resources.getDrawable(R.drawable.selletec_ui_tiktok_word_top_bg_1).apply { alpha = 192 }
            2 -> itemView.context.resources.getDrawable(R.drawable.selletec_ui_tiktok_word_top_bg_1).apply { alpha = 128 }
            else -> itemView.context.resources.getDrawable(R.drawable.selletec_ui_tiktok_word_normal_bg)
        }
        itemView.background = bg
    }

}
