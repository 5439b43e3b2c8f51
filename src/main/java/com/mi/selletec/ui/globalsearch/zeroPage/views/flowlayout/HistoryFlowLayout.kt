/*
 * Shows search history entries as tappable tags laid out by FlowLayout. setAdapter must run first:
 * it builds one FlowView container per entry, wraps an inflated TextView in it and adds a listener
 * that reports the entry's position to OnTagClickListener. selectedPositions holds the checked
 * positions, seeded from the adapter and saved to and restored from a Bundle. onMeasure collapses
 * any container whose inner tag view is GONE.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mi.selletec.ui.R

/**
 * @Desc: 展示搜索历史标签的FlowLayout
 */
open class HistoryFlowLayout : FlowLayout, TagAdapter.OnDataChangedListener {
    private var maxSelectCount = -1
    val selectedPositions = HashSet<Int>()

    interface OnTagClickListener {
        fun onTagClick(position: Int)
    }

    interface OnSelectListener {
        fun onSelect()
    }

    private var onTagClickListener: OnTagClickListener? = null
    private var onSelectListener: OnSelectListener? = null

    private val itemBottomMargin: Int
    private val itemEndMargin: Int
    private var adapter: TagAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Overrides the -1 field initializer, so every constructed instance starts at 0.
        maxSelectCount = 0
        itemBottomMargin = resources.getDimensionPixelSize(R.dimen.search_history_item_bottom_margin)
        itemEndMargin = resources.getDimensionPixelSize(R.dimen.search_history_item_end_margin)
    }

    open fun setOnTagClickListener(onTagClickListener: OnTagClickListener?) {
        this.onTagClickListener = onTagClickListener
    }

    // 不响应长按
    override fun setOnLongClickListener(l: OnLongClickListener?) {}

    open fun setOnSelectListener(onSelectListener: OnSelectListener?) {
        this.onSelectListener = onSelectListener
    }

    open fun getSelectedList(): Set<Int> {
        // Copied so callers cannot change the layout's own set.
        return HashSet<Int>(selectedPositions)
    }

    /**
     * Marks the container checked but does not add its position to selectedPositions, so callers
     * do that themselves, as setAdapter and onRestoreInstanceState do.
     */
    fun checkView(tagView: FlowView) {
        tagView.setChecked(true)
        tagView.getTagView()
        // 需已设置adapter
        adapter!!
    }

    open fun getAdapter(): TagAdapter? {
        return adapter
    }

    open fun setAdapter(adapter: TagAdapter) {
        this.adapter = adapter
        val mSelectedList = this.selectedPositions
        // Earlier selections and children are dropped so the view mirrors only the new adapter.
        mSelectedList.clear()
        removeAllViews()
        val preCheckedList = adapter.selectedList
        var i = 0
        while (i < (adapter.items?.size ?: 0)) {
            // The adapter must be a HistoryTagAdapter or this cast throws; its items and list are
            // the same list, so the loop bound matches the indices read below.
            val historyAdapter = adapter as HistoryTagAdapter
            // Inflated without a parent, so its layout params are normally null and the else
            // branch supplies the margins.
            val v = historyAdapter.inflater.inflate(
                R.layout.selletec_ui_all_apps_search_history_item,
                null
            ) as TextView
            val title = historyAdapter.list[i].title
            v.text = title
            v.contentDescription =
                v.context.getString(R.string.talkback_prompt_history_click_to_search_direct, title)
            val tagViewContainer = FlowView(this.context)
            // Lets the text draw the container's pressed and checked state.
            v.setDuplicateParentStateEnabled(true)
            if (v.layoutParams != null) {
                tagViewContainer.layoutParams = v.layoutParams
            } else {
                val lp: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.bottomMargin = itemBottomMargin
                lp.marginEnd = itemEndMargin
                tagViewContainer.setLayoutParams(lp)
            }
            v.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            tagViewContainer.addView(v)
            addView(tagViewContainer)
            if (preCheckedList.contains(i)) {
                checkView(tagViewContainer)
            }
            // Clicks fall through to the container, whose listener reports index i.
            v.isClickable = false
            tagViewContainer.setOnClickListener(TagClickListener(tagViewContainer, i))
            i++
        }
        // Added after the loop, matching the views checked inside it; a HistoryTagAdapter starts
        // with an empty set, so nothing is pre-checked.
        selectedPositions.addAll(preCheckedList)
    }

    internal inner class TagClickListener(
        private val container: FlowView,
        private val position: Int
    ) : OnClickListener {
        override fun onClick(v: View) {
            onTagClickListener?.onTagClick(position)
        }
    }

    open fun setMaxSelectCount(maxSelectCount: Int) {
        // For example, with three positions selected and a new maximum of two, the whole set is
        // cleared rather than trimmed.
        if (this.selectedPositions.size > maxSelectCount) {
            Log.w(TAG, "you has already select more than " + maxSelectCount + " views , so it will be clear .")
            this.selectedPositions.clear()
        }
        this.maxSelectCount = maxSelectCount
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val child = getChildAt(i) as FlowView
            // Runs before super.onMeasure so the collapsed containers are already GONE when
            // FlowLayout measures.
            if (child.visibility != View.GONE && child.getTagView().visibility == View.GONE) {
                //tagView隐藏时，将其容器也移出布局
                child.visibility = View.GONE
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    final override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val bundle = state
            val select = bundle.getString(KEY_CHOOSE_POS)
            if (!TextUtils.isEmpty(select)) {
                // The pipe is escaped because split takes a regex here; "1|3" yields positions 1
                // and 3.
                for (item in select!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }) {
                    val pos = Integer.parseInt(item)
                    selectedPositions.add(pos)
                    // getChildAt returns null for a position beyond the current children, so such
                    // a position stays in the set but checks no view.
                    val tagView = getChildAt(pos) as FlowView?
                    tagView?.let { checkView(it) }
                }
            }
            // The parent's own state was nested under KEY_DEFAULT by onSaveInstanceState.
            super.onRestoreInstanceState(bundle.getParcelable(KEY_DEFAULT))
            return
        }
        super.onRestoreInstanceState(state)
    }

    final override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(KEY_DEFAULT, super.onSaveInstanceState())
        var select = ""
        // For positions {1, 3} the loop builds "1|3|" and dropLast trims the trailing pipe to
        // "1|3"; an empty set saves an empty string, which restore skips.
        if (selectedPositions.isNotEmpty()) {
            for (key in selectedPositions) {
                select += "$key|"
            }
            select = select.dropLast(1)
        }
        bundle.putString(KEY_CHOOSE_POS, select)
        return bundle
    }

    companion object {
        private const val TAG = "TagFlowLayout"
        private const val KEY_CHOOSE_POS = "key_choose_pos"
        private const val KEY_DEFAULT = "key_default"
    }
}
