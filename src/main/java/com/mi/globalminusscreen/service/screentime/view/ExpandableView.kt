/*
 * Shows a list of NameAndCategoryItem rows in a RecyclerView, five more each time the expand text
 * is tapped. set copies the list into items, clears visibleItems, builds a fresh AppUsageAdapter
 * over visibleItems and loads the first page. loadMore then appends slices of items to
 * visibleItems and swaps the expand text for the collapse view once nothing is left.
 */
package com.mi.globalminusscreen.service.screentime.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.service.screentime.adapter.AppUsageAdapter
import com.miui.ixnefen.block.core.MethodRecorder
import football.data.NameAndCategoryItem

class ExpandableView: LinearLayout {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @JvmField val pageSize = 5

    @JvmField var items = mutableListOf<NameAndCategoryItem>()
    @JvmField val visibleItems = ArrayList<NameAndCategoryItem>()
    /**
     * This is assigned only in set, and loadMore reaches it only when items outnumber
     * visibleItems, so set must run before any page is appended.
     */
    private lateinit var adapter: AppUsageAdapter
    private val recyclerView: RecyclerView
    @JvmField val expandText: TextView
    @JvmField val collapseView: View

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        /** 交互的回调函数 */
        val viewClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.expand_text -> {
                    loadMore()
                }
            }
        }

        orientation = VERTICAL

        View.inflate(context, R.layout.use_time_list, this)

        expandText = findViewById<TextView>(R.id.expand_text)
        collapseView = findViewById<View>(R.id.collapse_view)
        recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context)

        expandText.setOnClickListener(viewClickListener)

    }


    /**
     * Copies the next slice of items, starting at visibleItems.size. It takes a full page while
     * more than five items remain, otherwise the whole rest, and then hides the expand text. With
     * 10 items the first call adds 5 (10 > 5). The second call adds the last 5 through the else
     * branch, since exactly five remaining is not more than pageSize.
     */
    fun loadMore() {
        MethodRecorder.i(2340)
        // Nothing is left to show, which also covers an empty list, so only the two views are
        // switched and the adapter is not touched.
        if (visibleItems.size >= items.size) {
            expandText.visibility = GONE
            collapseView.visibility = VISIBLE
            MethodRecorder.o(2340)
            return
        }

        // 加载更多回调
        if (items.size - visibleItems.size > pageSize) {
            visibleItems.addAll(items.subList(visibleItems.size, visibleItems.size + pageSize))
            expandText.visibility = VISIBLE
            collapseView.visibility = GONE
        } else {
            visibleItems.addAll(items.subList(visibleItems.size, items.size))
            expandText.visibility = GONE
            collapseView.visibility = VISIBLE
        }
        adapter.notifyDataSetChanged()
        MethodRecorder.o(2340)
    }

    fun set(list: List<NameAndCategoryItem>?, maxValue: Long) {

        MethodRecorder.i(2341)
        // A null list hides the whole view and leaves items and the adapter as they were.
        if (list == null) {
            this.visibility = GONE
            MethodRecorder.o(2341)
            return
        }

        this.visibility = VISIBLE
        if (list.size <= pageSize) {
            expandText.visibility = GONE
            collapseView.visibility = VISIBLE
        }
        items = list.toMutableList()
        visibleItems.clear()

        // 刷新视图内容
        MethodRecorder.i(2342)
        // A new adapter is built on every call over visibleItems, which was just cleared, and
        // loadMore below fills it with the first page.
        adapter = AppUsageAdapter(visibleItems, maxValue)
        recyclerView.adapter = adapter
        MethodRecorder.o(2342)

        if (visibleItems.isEmpty()) {
            loadMore()
        }
        MethodRecorder.o(2341)
    }


}
