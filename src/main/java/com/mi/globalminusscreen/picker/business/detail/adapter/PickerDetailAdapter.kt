/*
 * Supplies PickerDetailResponse pages to a ViewPager2. getItemViewType returns each item's style,
 * and onCreateViewHolder uses that style to pick a layout from PickerItemViewProvider and attach
 * the long-click and modify-button handlers. onBindViewHolder binds each page and records its item
 * container by position. The handlers post events to two LiveData fields that the host observes.
 * requestFocusOfPosition and updateBarrierFree use the recorded containers so that only one page
 * is focusable and visible to accessibility services.
 */
package com.mi.globalminusscreen.picker.business.detail.adapter

import android.util.ArrayMap
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.utils.PickerItemViewProvider
import com.mi.globalminusscreen.picker.business.detail.widget.ObserveVp2PageChangeConstraint
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Takes two arguments: a data list and a ViewPager2 instance
 */
class PickerDetailAdapter constructor(
    private val mData: List<PickerDetailResponse>,
    private val viewPager2: ViewPager2
) : RecyclerView.Adapter<PickerDetailAdapter.PickerDetailViewHolder>() {

    /**
     * titleName and openSource are passed into every bind, so a change shows only on pages bound
     * afterwards.
     */
    var titleName: String = ""
        get() {
            MethodRecorder.i(6973)
            return field.also {
                MethodRecorder.o(6973)
            }
        }
        set(value) {
            MethodRecorder.i(6974)
            field = value
            MethodRecorder.o(6974)
        }
    var openSource: Int = -1
        get() {
            MethodRecorder.i(6975)
            return field.also {
                MethodRecorder.o(6975)
            }
        }
        set(value) {
            MethodRecorder.i(6976)
            field = value
            MethodRecorder.o(6976)
        }

    private val _clickModifyItem = MutableLiveData<PickerDetailResponse>()

    /**
     * 修改按钮点击回调
     */
    val mClickModifyItem: LiveData<PickerDetailResponse> = _clickModifyItem
        get() {
            MethodRecorder.i(6977)
            return field.also {
                MethodRecorder.o(6977)
            }
        }

    private val _longClickDragItem = MutableLiveData<PickerItemContainer>()

    /**
     * 长按拖动回调
     */
    val mLongClickDragItem: LiveData<PickerItemContainer> = _longClickDragItem
        get() {
            MethodRecorder.i(6978)
            return field.also {
                MethodRecorder.o(6978)
            }
        }

    /**
     * 管理每个页面的内容View
     */
    val mContentItemView = ArrayMap<Int, PickerItemContainer>()
        get() {
            MethodRecorder.i(6979)
            return field.also {
                MethodRecorder.o(6979)
            }
        }

    /**
     * Built from the constructor's ViewPager2 and used to create every page view.
     */
    private val mPickerItemViewProvider = PickerItemViewProvider(viewPager2)

    companion object {
        // Posts a drag request only when the view's tag, which is its bound position, equals the
        // page ViewPager2 is showing. It returns true in every case, so the long click is always
        // consumed.
        private fun onItemLongClick(
            holder: PickerDetailViewHolder,
            adapter: PickerDetailAdapter,
            view: View,
        ): Boolean {
            MethodRecorder.i(6986)
            val tag = view.tag
            if (tag != null) {
                val itemContainer = holder.pickerDetailItemContentView.mItemContainer
                if (tag is Int) {
                    val tagPos = tag
                    if (tagPos == adapter.viewPager2.currentItem && itemContainer != null) {
                        adapter._longClickDragItem.value = itemContainer
                    }
                }
            }
            MethodRecorder.o(6986)
            return true
        }

        // Only a PickerDetailResponse tag is forwarded; any other tag is ignored.
        fun onModifyButtonClick(adapter: PickerDetailAdapter, view: View) {
            MethodRecorder.i(6987)
            val tag = view.tag
            if (tag != null) {
                if (tag is PickerDetailResponse) {
                    adapter._clickModifyItem.value = tag
                }
            }
            MethodRecorder.o(6987)
        }
    }

    override fun onBindViewHolder(holder: PickerDetailViewHolder, position: Int) {
        MethodRecorder.i(6985)

        holder.pickerDetailItemContentView.dataPositionBinding(
            position,
            mData[position],
            titleName,
            openSource
        )
        val index = position
        // Keyed by adapter position and overwritten on every bind; requestFocusOfPosition and
        // updateBarrierFree look pages up here.
        mContentItemView[index] = holder.pickerDetailItemContentView.mItemContainer
        holder.pickerDetailItemContentView.tag = position
        // The page that is current at bind time is drawn above its neighbours at z 0. Already
        // bound pages are not re-evaluated here when the current item changes.
        holder.itemView.translationZ = if (position == viewPager2.currentItem) {
            1f
        } else {
            0f
        }

        MethodRecorder.o(6985)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PickerDetailViewHolder {
        MethodRecorder.i(6982)
        // Styles 1, 2 and 4 through 7 map to layouts; any other style gets a plain View.
        val view = when (viewType) {
            1 -> mPickerItemViewProvider.provideItemView(2131624754)
            2 -> mPickerItemViewProvider.provideItemView(2131624756)
            4 -> mPickerItemViewProvider.provideItemView(2131624757)
            5 -> mPickerItemViewProvider.provideItemView(2131624752)
            6 -> mPickerItemViewProvider.provideItemView(2131624753)
            7 -> mPickerItemViewProvider.provideItemView(2131624755)
            else -> View(parent.context)
        }
        val holder = PickerDetailViewHolder(view)
        // Handlers are attached once per holder, so recycled holders keep working without new
        // listeners.
        holder.pickerDetailItemContentView.setOnLongClickListener { onItemLongClick(holder, this, it) }
        holder.pickerDetailItemContentView.mModifyButtonClickAction = { onModifyButtonClick(this, it) }
        MethodRecorder.o(6982)
        return holder
    }

    override fun getItemCount(): Int {
        MethodRecorder.i(6983)
        return mData.size.also {
            MethodRecorder.o(6983)
        }
    }

    override fun getItemViewType(position: Int): Int {
        MethodRecorder.i(6984)
        return mData[position].style.also {
            MethodRecorder.o(6984)
        }
    }

    class PickerDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires every item view to be an ObserveVp2PageChangeConstraint.
         */
        val pickerDetailItemContentView: ObserveVp2PageChangeConstraint =
            itemView as ObserveVp2PageChangeConstraint
            get() {
                MethodRecorder.i(6997)
                return field.also {
                    MethodRecorder.o(6997)
                }
            }
    }

    /**
     * Flags are updated first so the page is focusable before requestFocus runs. Nothing is
     * focused if no container is stored for the position.
     */
    fun requestFocusOfPosition(position: Int) {
        MethodRecorder.i(6981)
        updateBarrierFree(position)
        (mContentItemView[position])?.requestFocus()
        MethodRecorder.o(6981)
    }


    /**
     * Walks keys 0 until the map size, so it relies on pages having been bound contiguously from
     * 0. With pages 0, 1 and 2 bound and position 1, pages 0 and 2 become unfocusable and
     * unimportant for accessibility, while page 1 gets both. Positions outside the range, such as
     * -1 or 3, return with nothing changed.
     */
    fun updateBarrierFree(position: Int) {
        MethodRecorder.i(6980)
        if (position >= mContentItemView.size || position < 0) {
            MethodRecorder.o(6980)
            return
        }
        val leng = mContentItemView.size
        for (i in 0 until leng) {
            mContentItemView[i]?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mContentItemView[i]?.isFocusable = false
            mContentItemView[i]?.isFocusableInTouchMode = false
        }

        mContentItemView[position]?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        mContentItemView[position]?.isFocusable = true
        mContentItemView[position]?.isFocusableInTouchMode = true
        MethodRecorder.o(6980)
    }
}
