/*
 * Lays out search history keywords as a flow of checkable chips and tracks which positions are
 * selected. setAdapter rebuilds every child from a HistoryFlowAdapter, wrapping each inflated
 * TextView in a FlowView and attaching click and long-click listeners that carry the item
 * position. selectedPositionSet is the shared selection state: setAdapter seeds it from the
 * adapter's checked positions, and the save and restore methods carry it across recreation as a
 * string. onMeasure hides wrappers whose keyword view is gone before the parent FlowLayout
 * measures.
 */
package miui.branch.zeroPage.views.flowlayout

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import miui.branch.zeroPage.history.History
import miui.browser.branch.R

open class HistoryFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr), FlowAdapter.OnDataChangedListener {

    @JvmField
    var adapter: FlowAdapter? = null
    /**
     * Positions of checked items; getSelectedList hands out a copy, so callers cannot change this
     * set through it.
     */
    @JvmField
    val selectedPositionSet: HashSet<Int> = HashSet()
    @JvmField
    var maxSelectCount = -1
    @JvmField
    var onTagClickListener: OnTagClickListener? = null
    @JvmField
    var onLongClickListener: OnLongClickListener? = null
    @JvmField
    var onSelectListener: OnSelectListener? = null

    /**
     * Pixel margins read from dimension resources in init, applied only to wrappers whose inner
     * view has no layout params of its own.
     */
    @JvmField
    val bottomMarginItem: Int
    @JvmField
    val endMarginItem: Int

    interface OnSelectListener {
        fun onSelect()
    }

    interface OnTagClickListener {
        fun onTagClick(position: Int)
    }

    open fun getAdapter(): FlowAdapter? {
        return adapter
    }

    /**
     * Only checks the wrapper and does not touch selectedPositionSet, so each caller adds the
     * position itself.
     */
    fun selectView(view: FlowView) {
        view.setChecked(true)
        view.getTagView()
        // an adapter has to be set before a view can be selected
        adapter!!
    }

    open fun getSelectedList(): Set<Int> {
        return HashSet(selectedPositionSet)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A wrapper whose keyword view was hidden becomes GONE itself, so the flow layout leaves
        // no empty slot for it.
        for (i in 0 until this@HistoryFlowLayout.childCount) {
            val item = this@HistoryFlowLayout.getChildAt(i) as FlowView
            if (item.visibility == View.GONE) {
                continue
            }
            if (item.getTagView().visibility == View.GONE) {
                item.visibility = View.GONE
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    final override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val mBundle = state
            val mSelectPos = mBundle.getString(KEY_CHOOSE_POS)
            if (!TextUtils.isEmpty(mSelectPos)) {
                // Parses the format written by onSaveInstanceState, e.g. "2|5" gives positions 2
                // and 5; a non-number throws NumberFormatException, and a position with no child
                // yet is still recorded.
                val splitArr = mSelectPos!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                for (pos in splitArr) {
                    val index = pos.toInt()
                    selectedPositionSet.add(index)
                    val tagView = getChildAt(index) as FlowView?
                    if (tagView != null) {
                        selectView(tagView)
                    }
                }
            }
            // The View's own state was nested under KEY_DEFAULT and must be unwrapped before it
            // reaches super.
            val superState = mBundle.getParcelable<Parcelable>(KEY_DEFAULT)
            super.onRestoreInstanceState(superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    final override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(KEY_DEFAULT, super.onSaveInstanceState())
        var selectPos = ""
        if (selectedPositionSet.size > 0) {
            // Joins positions with "|" and then drops the trailing one, e.g. {0, 3} gives "0|3" in
            // HashSet iteration order; an empty set stores an empty string.
            for (key in selectedPositionSet) {
                selectPos += key.toString() + "|"
            }
            selectPos = selectPos.substring(0, selectPos.length - 1)
        }
        bundle.putString(KEY_CHOOSE_POS, selectPos)
        return bundle
    }

    open fun setAdapter(adapter: FlowAdapter?) {
        this.adapter = adapter
        // Throws if adapter is null; the casts below also require a HistoryFlowAdapter whose data
        // items are History objects.
        val mAdapter: FlowAdapter = adapter!!
        selectedPositionSet.clear()
        // Old selection and children are discarded so child indexes line up with the new data
        // list.
        removeAllViews()
        val preCheckedList: Set<Int> = mAdapter.checkedPositions
        var i = 0
        while (i < (mAdapter.dataList?.size ?: 0)) {
            val item = mAdapter.dataList!![i] as History
            val historyAdapter = mAdapter as HistoryFlowAdapter
            // Text comes from historyList at the same index, so that list must be at least as long
            // as dataList.
            val tagView: View = historyAdapter.inflater.inflate(R.layout.selletec_ui_all_apps_search_history_item, null)
            (tagView as TextView).setText(historyAdapter.historyList[i].keyword)
            val flowView = this.createFlowView(tagView)
            this.addView(flowView)
            if (preCheckedList.contains(i)) {
                this.selectView(flowView)
            }
            // Taps reach the FlowView wrapper instead, whose click listener knows the position i.
            tagView.setClickable(false)
            flowView.setOnClickListener(TagClickListener(this, flowView, i))
            flowView.setOnLongClickListener(TagLongClickListener(this, flowView))
            i++
        }
        // Pre-checked positions enter the set only after all children exist.
        selectedPositionSet.addAll(preCheckedList)
    }

    private fun createFlowView(view: View): FlowView {
        val flowView = FlowView(getContext())
        // Lets the inner view show the wrapper's checked and pressed state.
        view.setDuplicateParentStateEnabled(true)
        if (view.getLayoutParams() != null) {
            flowView.setLayoutParams(view.getLayoutParams())
        } else {
            val mlp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            mlp.bottomMargin = bottomMarginItem
            mlp.marginEnd = endMarginItem
            flowView.setLayoutParams(mlp)
        }
        // -1 is MATCH_PARENT, so the inner view fills its wrapper.
        view.setLayoutParams(ViewGroup.LayoutParams(-1, -1))
        flowView.addView(view)
        return flowView
    }

    open fun setMaxSelectCount(count: Int) {
        // A limit below the current selection empties it, e.g. three selected positions and a
        // count of 2 clears all three.
        if (this.selectedPositionSet.size > count) {
            Log.w(TAG,
                  "you has already select more than $count views , so it will be clear .")
            this.selectedPositionSet.clear()
        }
        this.maxSelectCount = count
    }

    /**
     * Stores the listener in the field instead of registering it on the layout itself.
     */
    override fun setOnLongClickListener(onLongClickListener: OnLongClickListener?) {
        this@HistoryFlowLayout.onLongClickListener = onLongClickListener
    }

    open fun setOnSelectListener(onSelectListener: OnSelectListener?) {
        this.onSelectListener = onSelectListener
    }

    open fun setOnTagClickListener(onTagClickListener: OnTagClickListener?) {
        this.onTagClickListener = onTagClickListener
    }

    companion object {
        private const val TAG: String = "TagFlowLayout"

        private const val KEY_CHOOSE_POS: String = "key_choose_pos"
        private const val KEY_DEFAULT: String = "key_default"

        const val DEFAULT_SELECT_POS = 0
    }

    init {
        // Runs after the field initializers above, so maxSelectCount ends as 0, not -1.
        this.maxSelectCount = 0
        val context: Context = context
        this.bottomMarginItem = context.getResources().getDimensionPixelSize(
            R.dimen.search_history_item_bottom_margin)
        this.endMarginItem = context.getResources().getDimensionPixelSize(
            R.dimen.search_history_item_end_margin)
    }
}
