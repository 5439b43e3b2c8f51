/*
 * Builds the pages of a ViewPager2 from a list of GadgetItem, one scaled gadget preview per page.
 * A holder turns on long-press only when dragging is allowed. Binding stores the item and callback
 * on the holder, records the page container under its position, and posts a bind chosen by item
 * type that sizes the container through handlerLayout and sets the image. A long press turns the
 * shown drawable into the item's bitmap and passes it to the caller. The position map is shared
 * with requestFocusOfPosition and updateBarrierFree, which limit accessibility focus to one bound
 * page.
 */
package com.mi.globalminusscreen.picker.business.detail.adapter

import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.business.detail.widget.PickerGadgetItemContainer
import com.mi.globalminusscreen.picker.business.gadget.MyToggleManager
import com.mi.globalminusscreen.widget.entity.GadgetItem
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.entity.ShortcutPlaceholderProviderInfo
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder


import app.picker4.PreviewUtils

/**
 * mData is indexed directly by adapter position in getItemViewType and onBindViewHolder;
 * viewPager2 is read only to find the current page.
 */
class PickerGadgetDetailAdapter(
    private val isCanDrag: Boolean,
    private val mData: List<GadgetItem>,
    private val viewPager2: ViewPager2,
    private val mOnItemLongClick: (View, Drawable, ItemInfo) -> Unit
) : RecyclerView.Adapter<PickerGadgetDetailAdapter.ShortcutsHolder>() {
    private val TAG = "PickerGadgetDetailAdapter"

    /**
     * Inner so its init can read the adapter's isCanDrag; the listener goes on the item container,
     * not on itemView.
     */
    inner class ShortcutsHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnLongClickListener {
        var gadgetItem: GadgetItem? = null
        var onItemLongClick: ((View, Drawable, ItemInfo) -> Unit)? = null
        var mPreview: ImageView
        var clGadgetPreviewContianer: View
        var pickerGadgetItemContainer: View

        override fun onLongClick(v: View?): Boolean {
            EventRecorder.recordViewClick(v, "onLongClick")
            MethodRecorder.i(7008)
            val currentItem = gadgetItem
            // Returns false when no item has been bound yet, so the press is not consumed.
            if (currentItem == null) {
                MethodRecorder.o(7008)
                return false
            }

            val item = currentItem.itemInfo
            val drawable: Drawable = mPreview.drawable
            // The bitmap is stored on the shared ItemInfo, so a later bindLoadedPreview can fall
            // back to it when the item has no previewBitmap.
            item.bitmap = PickerDetailUtil.transDrawableToBitmap(drawable, v)
            item.spanX = currentItem.itemInfo.spanX
            item.spanY = currentItem.itemInfo.spanY
            // The callback gets the preview ImageView, not the container that was pressed.
            onItemLongClick?.invoke(mPreview, drawable, item)
            MethodRecorder.o(7008)
            return true
        }

        init {
            mPreview = itemView.findViewById(R.id.iv_shortcut_preview_detail)
            clGadgetPreviewContianer = itemView.findViewById(R.id.cl_gadget_preview_contianer)
            pickerGadgetItemContainer =
                itemView.findViewById(R.id.picker_gadget_item_container)
            if (isCanDrag) {
                pickerGadgetItemContainer.setOnLongClickListener(this)
            }
        }
    }

    //Just for talkback
    private val mContentItemView = ArrayMap<Int, PickerGadgetItemContainer?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutsHolder {
        MethodRecorder.i(6990)
        val holder = ShortcutsHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.picker_item_gadget, parent, false)
        )
        MethodRecorder.o(6990)
        return holder
    }

    override fun onBindViewHolder(holder: ShortcutsHolder, position: Int) {
        MethodRecorder.i(6993)
        val type = getItemViewType(position)
        val item = mData[position]
        PreviewUtils.tintBackground(holder.pickerGadgetItemContainer, true)
        holder.gadgetItem = item
        holder.onItemLongClick = mOnItemLongClick
        // Holders are recycled, so the same container can end up stored under more than one
        // position.
        mContentItemView[position] = holder.pickerGadgetItemContainer as? PickerGadgetItemContainer

        // Type 4 shows a placeholder preview, types 3 and 20 load the item info first
        when (type) {
            // Posted, so the preview bind runs on a later pass of the UI thread; inside the
            // Runnable, this is the adapter.
            4 -> holder.itemView.post { bindPlaceholderPreview(this, holder, item) }

            3, 20 -> holder.itemView.post { bindLoadedPreview(this, holder, item) }
        }
        // Lifts the current page above its neighbours; it is only recomputed when a page is bound.
        holder.pickerGadgetItemContainer.translationZ =
            if (position == viewPager2.currentItem) 1.0f else 0.0f
        MethodRecorder.o(6993)
    }

    private fun handlerLayout(spanX: Int, spanY: Int, holder: ShortcutsHolder) {
        MethodRecorder.i(6994)
        val layoutParams = holder.pickerGadgetItemContainer.layoutParams
        // The cast requires the container's parent to be a ConstraintLayout, or it throws.
        val layoutParam = layoutParams as ConstraintLayout.LayoutParams

        // Spans are capped at 4 and become fractions of the parent: spanX 2, spanY 4 gives width
        // 0.5 and height 1.0, and spanX 6 is treated as 4, giving 1.0.
        val heightRatio = Math.min(4, spanY) / 4.0f
        val widthRatio = Math.min(4, spanX) / 4.0f

        layoutParam.matchConstraintPercentHeight = heightRatio // 高
        layoutParam.matchConstraintPercentWidth = widthRatio // 宽
        if (spanX == spanY && spanY == 4) {
            layoutParam.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            layoutParam.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        }
        // Setting layoutParams again requests a layout, so the new percentages take effect.
        holder.pickerGadgetItemContainer.layoutParams = layoutParam
        MethodRecorder.o(6994)
    }

    companion object {
        @JvmStatic
        private fun bindPlaceholderPreview(
            adapter: PickerGadgetDetailAdapter,
            holder: ShortcutsHolder,
            item: GadgetItem
        ) {
            MethodRecorder.i(6995)
            // Placeholders are always laid out as 1x1, a quarter of the width and height.
            adapter.handlerLayout(1, 1, holder)
            val itemInfo: ItemInfo = item.itemInfo
            // For placeholder providers the bitmap is fetched from the toggle manager on each bind
            // and replaces any stored one.
            if (itemInfo is ShortcutPlaceholderProviderInfo) {
                val toggleId = itemInfo.toggleId
                item.itemInfo.bitmap = MyToggleManager.getBitmap(PAApplication.instance, toggleId)
            }
            val previewBitmap = item.itemInfo.bitmap
            if (previewBitmap != null) {
                holder.mPreview.setImageBitmap(previewBitmap)
            } else {
                holder.mPreview.setImageResource(R.drawable.gadget_card_bg)
            }
            // Clears the frame that bindLoadedPreview may have left on a reused holder.
            holder.mPreview.background = null
            holder.mPreview.setPadding(0, 0, 0, 0)
            MethodRecorder.o(6995)
        }

        @JvmStatic
        private fun bindLoadedPreview(
            adapter: PickerGadgetDetailAdapter,
            holder: ShortcutsHolder,
            item: GadgetItem
        ) {
            MethodRecorder.i(6996)
            // Called before spans and bitmaps are read from the item.
            item.loadInfo()
            adapter.handlerLayout(item.itemInfo.spanX, item.itemInfo.spanY, holder)
            // The item's previewBitmap wins over the bitmap stored on itemInfo.
            val bitmap = item.previewBitmap ?: item.itemInfo.bitmap
            if (bitmap != null) {
                holder.mPreview.setImageBitmap(bitmap)
            } else {
                holder.mPreview.setImageResource(R.drawable.gadget_card_bg)
            }
            // Category 0 shows the image bare; any other category gets the card background with 1
            // px padding, which shows as a thin frame.
            if (item.categoryId == 0) {
                holder.mPreview.background = null
                holder.mPreview.setPadding(0, 0, 0, 0)
            } else {
                holder.mPreview.setBackgroundResource(R.drawable.gadget_card_bg)
                holder.mPreview.setPadding(1, 1, 1, 1)
            }
            MethodRecorder.o(6996)
        }
    }


    override fun getItemCount(): Int {
        MethodRecorder.i(6991)
        val currentItemCount: Int = mData.size
        MethodRecorder.o(6991)
        return currentItemCount
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(6992)
        // Only types 4, 3 and 20 get a preview bind in onBindViewHolder.
        val itemType = mData[position].itemType
        MethodRecorder.o(6992)
        return itemType
    }

    /**
     * Focus on the specified position
     *
     * @param focusContainer specified position
     */
    fun requestFocusOfPosition(focusContainer: Int) {
        MethodRecorder.i(6989)
        // Runs first so the target is focusable before requestFocus is called on it.
        updateBarrierFree(focusContainer)
        // Null when that position has never been bound.
        var item = mContentItemView[focusContainer]
        if (item != null) {
            item.requestFocus()
        }
        MethodRecorder.o(6989)
    }

    /**
     * Set the focus area of the Accessibility to focus only on the focus area
     *
     * @param focusArea the position of focus area
     */
    fun updateBarrierFree(focusArea: Int) {
        MethodRecorder.i(6988)
        // Compares against the number of stored positions and treats the keys as 0 up to size-1:
        // with pages 0, 1 and 2 bound, a focusArea of 3 changes nothing.
        if (focusArea >= mContentItemView.size || focusArea < 0) {
            MethodRecorder.o(6988)
            return
        }
        // Every stored container is hidden from accessibility and made non-focusable, then only
        // the target is turned back on, so TalkBack sees one page.
        for (i in 0 until mContentItemView.size) {
            mContentItemView[i]?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mContentItemView[i]?.isFocusable = false
            mContentItemView[i]?.isFocusableInTouchMode = false
        }
        mContentItemView[focusArea]?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        mContentItemView[focusArea]?.isFocusable = true
        mContentItemView[focusArea]?.isFocusableInTouchMode = true
        MethodRecorder.o(6988)
    }
}
