/*
 * Binds a category carousel card of templateType 50, with a title, a horizontal widget list and
 * header and footer links to the full category page. onBind splits the template's general items
 * into one-item templates and hands them to a new WidgetCategoryAdapter. It also wires both click
 * views to CategoryClickListener, using tags 0 and 1. The holder listens to its own attach state:
 * attach hooks a slide-tracking delegate onto the list's scrolling, and detach disposes the
 * pending subscription and unhooks that delegate. openCategoryPage launches the category activity,
 * then records an event tagged by the selected picker tab.
 */
package app.picker2

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.util4.Logger2
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterCategoryActivity
import com.mi.globalminusscreen.picker.iconv4.PickerSlideTrackDelegate
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.picker.views.recycler.PickerCompatRecyclerView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.PickerViewHolder

class WidgetCategoryViewHolder(
    layoutInflater: LayoutInflater,
    val parentView: ViewGroup,
    val mPickerActivity: PickerActivity<*>
) : PickerViewHolder(layoutInflater, parentView, R.layout.item_picker_carousel_category) {

    val titleView: TextView? = itemView.findViewById(R.id.text_title)
    /**
     * The horizontal, non-reversed layout manager is installed once, when the holder is
     * constructed.
     */
    val recyclerView: PickerCompatRecyclerView? =
        itemView.findViewById<PickerCompatRecyclerView>(R.id.recycler_category).apply {
            layoutManager = LinearLayoutManager(
                parentView.context, LinearLayoutManager.HORIZONTAL, false
            )
        }
    val headerClickView: View? = itemView.findViewById(R.id.text_category)
    val footerClickView: View? = itemView.findViewById(R.id.icon_category)

    /**
     * A new delegate replaces this one on every attach; detach reads it to unregister that same
     * instance.
     */
    var slideTrackDelegate: PickerSlideTrackDelegate? = null
    override fun accepts(data: Any?): Boolean {
        val template = data as PickerStreamTemplate?
        MethodRecorder.i(8400)
        // Null data and every templateType other than 50 are rejected.
        val accepted = template != null && template.templateType == 50
        MethodRecorder.o(8400)
        return accepted
    }

    override fun onBind(position: Int, item: Any?) {
        val template = item as PickerStreamTemplate?
        MethodRecorder.i(8401)
        if (template != null) {
            // Each general item becomes its own single-item template for the horizontal list
            val swipeCardItemList = ArrayList<PickerStreamTemplate?>().apply {
                template.generalItems.forEach {
                    add(PickerStreamTemplate().apply {
                        templateType = 1
                        generalItems = listOf(it)
                    })
                }
            }
            titleView?.apply {
                text = template.swipeCardGroupTitle.toString()
                contentDescription = template.swipeCardGroupTitle.toString()
            }
            // A fresh adapter replaces the previous one on every bind.
            recyclerView?.adapter = WidgetCategoryAdapter(this, swipeCardItemList, mPickerActivity)
            headerClickView?.setOnClickListener(CategoryClickListener(this, template, 0))
            footerClickView?.setOnClickListener(CategoryClickListener(this, template, 1))
        }
        // Removing before adding keeps exactly one registration, even when the same holder is
        // bound repeatedly.
        itemView.removeOnAttachStateChangeListener(this)
        itemView.addOnAttachStateChangeListener(this)
        MethodRecorder.o(8401)
    }

    override fun onViewAttachedToWindow(view: View) {
        MethodRecorder.i(8402)
        super.onViewAttachedToWindow(view)
        // A fresh delegate is built on each attach and listens to scroll events of the category
        // list.
        val delegate = PickerSlideTrackDelegate(recyclerView, null, "left_right", "widget", -1)
        slideTrackDelegate = delegate
        MethodRecorder.i(8442)
        MethodRecorder.i(2)
        if (Logger2.isLoggable()) {
            try {
                Logger2.debug("PickerSlideTrackDelegate", "attch")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.i(8444)
        delegate.recyclerView?.addOnScrollListener(delegate)
        delegate.viewPager?.registerOnPageChangeCallback(delegate.pageChangeCallback)
        MethodRecorder.o(8444)
        MethodRecorder.o(8442)
        MethodRecorder.o(8402)
    }

    override fun onViewDetachedFromWindow(view: View) {
        MethodRecorder.i(8403)
        // The subscription inherited from PickerViewHolder is disposed only if it is still active.
        val currentDisposable = subscription
        if (currentDisposable != null && !currentDisposable.isDisposed) {
            currentDisposable.dispose()
        }
        val delegate = slideTrackDelegate
        // The reference is kept after unhooking, and the next attach overwrites it.
        if (delegate != null) {
            MethodRecorder.i(8443)
            MethodRecorder.i(2)
            if (Logger2.isLoggable()) {
                try {
                    Logger2.debug("PickerSlideTrackDelegate", "detach")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            MethodRecorder.o(2)
            MethodRecorder.i(8445)
            delegate.recyclerView?.removeOnScrollListener(delegate)
            delegate.viewPager?.unregisterOnPageChangeCallback(delegate.pageChangeCallback)
            MethodRecorder.o(8445)
            MethodRecorder.o(8443)
        }
        MethodRecorder.o(8403)
    }

    fun openCategoryPage(template: PickerStreamTemplate) {
        MethodRecorder.i(8404)
        // A null group title becomes an empty extra.
        val titleName = template.swipeCardGroupTitle ?: ""
        val context = parentView.context
        val intent = Intent(context, MainWidgetCenterCategoryActivity::class.java).apply {
            putExtra("titleName", titleName)
            putExtra("position", -1)
            putExtra("swipeCardGroupId", template.swipeCardGroupId)
            putExtra("caller", 0)
            putExtra("openSource", 22)
            putExtra("is_category_opensource", true)
            val categoryId = template.generalItems.getOrNull(0)?.tab.toString()
            putExtra("extra_category_tab_id", categoryId)
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        // Tracking source follows the currently selected tab index
        MethodRecorder.i(5414)
        // Tab 0 maps to "recommend", tab 1 maps to "classfication", and any other index sends an
        // empty source.
        val source = when (com.bumptech.glide.SharedStatics.selectedPickerTab) {
            0 -> "recommend"
            1 -> "classfication"
            else -> ""
        }
        MethodRecorder.o(5414)
        TrackReporter.trackCustomEvent("all", source)
        MethodRecorder.o(8404)
    }
}
