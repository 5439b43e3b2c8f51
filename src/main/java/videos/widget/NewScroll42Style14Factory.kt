/*
 * Fills the extra views of each video item in a scrolling widget with first index 14: source name,
 * duration and a circular source icon. It falls back to a default drawable when there is no icon
 * or when loading fails. It also supplies the widths and the item, tips and loading layouts that
 * the base factory reads when it builds its views.
 */
package videos.widget

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.annotation.LayoutRes
import app.util3.AppUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.videos.data.ServerVideoItems.DocsBean
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper

class NewScroll42Style14Factory(application: PAApplication, intent: Intent) :
    VideosMoreFactory(application, intent) {

    /**
     * Used as both target width and height when loading the source icon; it starts at 0.
     */
    var iconSize = 0

    override fun getLogTag(): String = "Videos-Factory-NewScroll42Style14"

    /**
     * getItemLayoutId passes this index to isSourceVideoPool to choose between two item layouts.
     */
    override fun getFirstIndex(): Int = 14

    override fun fillExtraViews(remoteViews: RemoteViews, docsBean: DocsBean, position: Int) {
        remoteViews.setTextViewText(R.id.video_source, docsBean.source)
        // Multiplies the duration by 1000 as a Long before formatting, so 75 becomes 75000 and
        // large values do not overflow Int.
        remoteViews.setTextViewText(R.id.video_duration, formatDuration(docsBean.duration * 1000L))
        // A null or empty icon URL skips loading and shows the default circle.
        if (TextUtils.isEmpty(docsBean.sourceIcon)) {
            remoteViews.setImageViewResource(
                R.id.video_source_icon,
                R.drawable.cut_circle_default_background
            )
        } else {
            val context: Context = PAApplication.instance
            val sourceIcon: String = docsBean.sourceIcon
            // Stays null when the load returns null or throws. The default drawable is used in
            // that case.
            var bitmap: Bitmap? = null
            try {
                val source = app.util.ImageUtil.loadBitmap(context, sourceIcon, iconSize, iconSize)
                if (source != null) {
                    // The loaded bitmap is cropped to a circle, with the border colour and width
                    // taken from resources.
                    bitmap = com.bumptech.glide.cropToCircle(
                        source,
                        context.resources.getColor(R.color.video_source_icon_border, null),
                        context.resources.getDimensionPixelSize(R.dimen.video_source_icon_border_width)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(R.id.video_source_icon, bitmap)
            } else {
                remoteViews.setImageViewResource(
                    R.id.video_source_icon,
                    R.drawable.cut_circle_default_background
                )
            }
        }
    }

    override val placeholderWidth: Int
        get() = AppUtils.getDimensionOffset(context, R.dimen.wp_item_width)

    override val imageWidth: Int
        get() = AppUtils.getDimensionOffset(context, R.dimen.wp_image_width)


    @LayoutRes
    override fun getItemLayoutId(): Int {
        val sourcePool = VideoWidgetHelper.isSourceVideoPool(firstIndex)
        return if (sourcePool) R.layout.videos_widget_list_item_20 else R.layout.videos_widget_list_item_2
    }

    @get:LayoutRes
    override val tipsLayoutId: Int
        get() = R.layout.videos_widget_list_no_data_2

    override fun getLoadingLayoutId(): Int {
        return R.layout.videos_widget_list_loading_2
    }
}
