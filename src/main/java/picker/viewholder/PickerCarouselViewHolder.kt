/*
 * Binds a carousel card that pages through one template's items in a ViewPager2, with a dots
 * indicator that follows the pager. onBind copies the template's items into itemList, which the
 * inner StreamAdapter reads as its templates. The items are shuffled once per template.
 * onBindHidden empties both lists and hides the card. A 2000 ms delayed autoScrollTask is
 * restarted on each bind and reposted by reportCurrentItem, which also reports the item on screen.
 * Download and status callbacks for one item go to the inner GridItemViewHolder whose
 * implUniqueCode matches, found by scanning the pager's internal RecyclerView.
 */
package picker.viewholder

import app.utils.CommonUtils
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import app.recommend.ViewClickListener

import java.util.concurrent.CopyOnWriteArrayList

import app.util4.TaskExecutor

import ud.StreamCardListener

import app.wrapper.DownloadItem

import app.picker4.PreviewUtils

/**
 * RecyclerView ViewHolder for carousel stream cards (templateType 22).
 *
 * Shows the template's items in a ViewPager2 with a dot indicator and
 * advances through them on a timer.
 */
class PickerCarouselViewHolder(itemView: View) : PickerViewHolder(itemView), StreamCardListener {
    /**
     * Holds a copy of the bound template's items in pager order. onBind compares the incoming list
     * against it to skip rebinding an unchanged list.
     */
    val itemList = CopyOnWriteArrayList<PickerStreamTemplate.GeneralTemplateInfo>()

    /**
     * The timer task is reposted before the position is read, so the next tick is scheduled even
     * when no item sits at viewPager.currentItem and the method returns early.
     */
    fun reportCurrentItem() {
        TaskExecutor.postDelayed(autoScrollTask, 2000)

        val template = itemList.getOrNull(viewPager.currentItem) ?: return
        trackExposure(template, "default")
    }

    fun trackExposure(template: PickerStreamTemplate.GeneralTemplateInfo, source: String) {
        // Nothing is reported without a host activity or while its content is not visible. A
        // missing session falls back to "unknown" and a missing page type to PickerPageType.OTHER.
        val activity = pickerActivity ?: return
        if (!activity.isContentVisible) return
        TrackReporter.trackTemplateInfoAsync(
            autoDownload,
            template,
            activity.mSessionFrom ?: "unknown",
            source,
            activity.getPageType()?.value ?: PickerPageType.OTHER.value,
            ""
        )
    }

    var cover: Drawable? = null

    /**
     * Posted with a 2000 ms delay from onBind and reportCurrentItem. onBind removes any pending
     * post before posting again.
     */
    val autoScrollTask = CarouselRunnable(this, 0)

    @JvmField val viewPager: ViewPager2 = itemView.findViewById(R.id.view_pager_dots)
    val nameView: TextView = itemView.findViewById(R.id.carousel_name)
    val dotsIndicator: WormDotsIndicator = itemView.findViewById(R.id.dots_indicator)
    val actionButton: TextView = itemView.findViewById(R.id.godown)
    val hintView: TextView = itemView.findViewById(R.id.picker_hint)
    var autoDownload: Int = 0
    var stateFlag: Boolean = false

    val itemAdapter: StreamAdapter = StreamAdapter(this)
    var loadScheduled = false

    init {
        viewPager.adapter = itemAdapter
        viewPager.registerOnPageChangeCallback(PickerPageChangeListener(this, itemView))
        dotsIndicator.setViewPager2(viewPager)

        actionButton.setOnClickListener(ViewClickListener(this, 10))

        // Schedules the cover load unless a usable bitmap is already set
        if (!loadScheduled) {
            val check = cover
            if (check == null || check is BitmapDrawable) {
                // The test is true when there is no drawable, no bitmap or a recycled bitmap.
                // Properties initialize in declaration order, so cover is still null here, and
                // each new holder sets loadScheduled and submits CarouselRunnable(this, 1) once.
                if ((check as? BitmapDrawable)?.bitmap?.isRecycled != false) {
                    loadScheduled = true
                    TaskExecutor.execute(CarouselRunnable(this, 1))
                }
            }
        }
    }

    override fun accepts(data: Any?): Boolean {
        // Only PickerStreamTemplate data with templateType 22 is accepted. Null or any other type
        // gives false.
        return (data as? PickerStreamTemplate)?.templateType == 22
    }

    override fun onBindHidden(bindingAdapterPosition: Int) {
        applyVisibility(View.GONE)
        // The adapter's templates are cleared as well as itemList, so the pager has nothing to
        // show while the card is gone.
        itemAdapter.templates = null
        itemList.clear()
        itemAdapter.notifyDataSetChanged()
    }

    override fun onBind(bindingAdapterPosition: Int, data: Any?) {
        val info = data as? PickerStreamTemplate
        val children = info?.generalItems

        if (info == null || children.isNullOrEmpty()) {
            onBindHidden(bindingAdapterPosition)
            return
        }

        // autoDownload is updated even when the items are unchanged, since trackExposure reads it
        // on later reports.
        autoDownload = info.autoDownload
        // List equality compares elements in order. After the first bind, info.generalItems holds
        // the shuffled list and itemList a copy of it, so binding the same template again returns
        // here without resetting the pager or the timer.
        if (children == itemList) return

        // Removing before adding keeps a single attach-state registration across rebinds of this
        // holder.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        applyVisibility(View.VISIBLE)

        // The shuffled flag stored on the template keeps one random order per template, so the
        // equality check above can match on later binds.
        if (!info.shuffled) {
            val shuffleList = info.generalItems!!.toMutableList()
            shuffleList.shuffle()
            info.generalItems = shuffleList
            info.shuffled = true
        }

        itemList.clear()
        itemList.addAll(info.generalItems!!)

        itemAdapter.templates = itemList
        itemAdapter.notifyDataSetChanged()

        // The name, the hint and the button state all come from the first item only.
        val first = itemList.getOrNull(0) ?: return
        nameView.text = PreviewUtils.getTemplateDisplayName(itemView.context, first)

        // The hint shows only when the card is at adapter position 0.
        hintView.visibility = if (bindingAdapterPosition == 0) View.VISIBLE else View.GONE

        // The enabled add background is used only when the widget limit is not reached and
        // checkAppWidgetAvailable returns false for the first item. Otherwise the disabled
        // background is used.
        val slot = if (!widgetLimitReached && !checkAppWidgetAvailable(first)) {
            R.drawable.bg_picker_stream_card_add
        } else {
            R.drawable.bg_picker_stream_card_add_disabled
        }
        actionButton.setBackgroundResource(slot)
        // The indicator is linked to the pager again after the data change.
        dotsIndicator.setViewPager2(viewPager)

        // Removing and then posting restarts the 2000 ms countdown from this bind and leaves one
        // pending post.
        TaskExecutor.removeCallbacks(autoScrollTask)
        TaskExecutor.postDelayed(autoScrollTask, 2000)
    }

    override fun collectShadowLayouts(): MutableList<com.mi.globalminusscreen.views.ShadowLayout> {
        val result = mutableListOf<com.mi.globalminusscreen.views.ShadowLayout>()
        // ViewPager2 keeps its pages in an internal RecyclerView as child 0. Without it the result
        // is an empty list.
        val innerPager = viewPager.getChildAt(0) as? RecyclerView ?: return result

        for (i in 0 until itemAdapter.getItemCount()) {
            // Only pages with a currently bound GridItemViewHolder contribute, and a page without
            // a shadow layout adds nothing.
            val holder = innerPager.findViewHolderForAdapterPosition(i) as? GridItemViewHolder ?: continue
            val shadowLayout = holder.helper?.getShadowLayout()
            val safe: List<com.mi.globalminusscreen.views.ShadowLayout> = if (shadowLayout == null) emptyList() else listOf(shadowLayout)
            result.addAll(safe)
        }
        return result
    }

    override fun onEventImp(event: DownloadItem) {
        super.onEventImp(event)
        val itemCode = event.tag
        event.typeName
        // Only "maml_download" events with a String tag are forwarded, to the inner holder whose
        // implUniqueCode equals the tag.
        if (TextUtils.equals(event.typeName, "maml_download") && itemCode is String) {
            findHolderByImplCode(itemCode)?.onEventImp(event)
        }
    }

    override fun onDescriptionChanged(implUniqueCode: String?) {
        // A null code throws at the !!. When no bound page matches, nothing happens. Otherwise
        // status 0 is set and the download toast is shown.
        findHolderByImplCode(implUniqueCode!!)?.run {
            helper?.updateDownloadStatus(0)
            CommonUtils.showToast(itemView.context, R.string.picker_add_toast_download)
        }
    }

    override fun onTitleChanged(implUniqueCode: String?) {
        // Uses the same lookup, then sets status 3 and shows the add toast.
        findHolderByImplCode(implUniqueCode!!)?.run {
            helper?.updateDownloadStatus(3)
            CommonUtils.showToast(itemView.context, R.string.picker_add_toast_add)
        }
    }

    override fun onSubtitleChanged(implUniqueCode: String?) {
        // Uses the same lookup and sets status 2 without a toast.
        findHolderByImplCode(implUniqueCode!!)?.run {
            helper?.updateDownloadStatus(2)
        }
    }

    override fun onRecycled() {
        val innerPager = viewPager.getChildAt(0) as? RecyclerView ?: return
        for (i in 0 until itemAdapter.getItemCount()) {
            // Unlike the lookups, this scans by layout position and unbinds every
            // GridItemViewHolder it finds.
            val holder = innerPager.findViewHolderForLayoutPosition(i) as? GridItemViewHolder ?: continue
            holder.unbind()
        }
    }

    /**
     * Scans adapter positions in order and returns the first bound page whose template
     * implUniqueCode matches. Returns null when the pager has no inner RecyclerView or nothing
     * matches.
     */
    fun findHolderByImplCode(implUniqueCode: String): GridItemViewHolder? {
        val innerPager = viewPager.getChildAt(0) as? RecyclerView ?: return null
        for (i in 0 until itemAdapter.getItemCount()) {
            // Positions with no bound GridItemViewHolder are skipped.
            val holder = innerPager.findViewHolderForAdapterPosition(i) as? GridItemViewHolder ?: continue
            if (holder.templateInfo?.implUniqueCode == implUniqueCode) {
                return holder
            }
        }
        return null
    }

    /**
     * Returns null when either bitmap is null or when any step throws.
     */
    fun maskBitmap(source: Bitmap?, mask: Bitmap?): Bitmap? {
        if (source == null || mask == null) return null

        val result = try {
            val width = mask.width
            val height = mask.height
            // The output takes the mask's size.
            val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)

            // The source is scaled to the mask's width and keeps its aspect ratio, using integer
            // math. For example, a 200x100 source on a 400x300 mask fills Rect(0, 0, 400, 200),
            // which leaves the bottom 100 rows empty before masking.
            canvas.drawBitmap(source, null, Rect(0, 0, width, source.height * width / source.width), null)
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                // DST_IN keeps the drawn source only where the mask is opaque, scaled by the
                // mask's alpha.
                xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            }.let { p ->
                canvas.drawBitmap(mask, 0f, 0f, p)

                // The mask drawable is then painted over the whole output, on top of the masked
                // image.
                val color = itemView.resources.getDrawable(R.drawable.bg_widgets_picker_stream_mask, null)
                color.setBounds(0, 0, mask.width, mask.height)
                color.draw(canvas)
                out
            }
        } catch (_: Throwable) { null }
        return result
    }

}
