/*
 * Binds a contact group from the search results into a nested RecyclerView, showing either the
 * first visibleItemCount entries or all of them. bind builds a fresh SearchResultAdapter, records
 * the group's contactType and fills the list. updateItems later switches between the full contents
 * and the shortened visibleList that bind built. contactType also decides viewType2 and
 * isCardType.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.content.Context
import android.view.View
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchBar.callBack.IViewMoreListener
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsBean
import com.mi.selletec.ui.globalsearch.searchPage.bean.ExtendsGroupBean
import app.search2.SearchResultAdapter

/**
 * 联系人item viewholder
 */
class ContactViewHolder(view: View) : BaseExpandableViewHolder(view) {
    private var adapter: SearchResultAdapter? = null
    private val visibleList: ArrayList<ExtendsBean> = ArrayList()
    private var contactType: Int = -1
    /**
     * Maps contactType 2 to 33 and 3 to 34; any other value, including the initial -1 before the
     * first bind, gives -1.
     */
    override val viewType2: Int get() {
        return when (contactType) {
            2 -> 33
            3 -> 34
            else -> -1
        }
    }

    override val isCardType: Boolean get() {
        return contactType==3 || contactType==2
    }

    /**
     * Passing true shows the full contents of the bound group; false reuses visibleList as bind
     * last filled it.
     */
    override fun updateItems(isShowAll: Boolean) {
        if (isShowAll) {
            val data =  data as ExtendsGroupBean?
            if (data != null) {
                adapter?.setNewData(data.contents)
            }
        } else {
            adapter?.setNewData(visibleList)
        }
    }

    override fun bind(
        context: Context,
        item: Any?,
        iDebounceClick: IViewMoreListener,
        position: Int,
        isShowAll: Boolean,
    ) {
        // The cast needs a non-null ExtendsGroupBean; any other item throws.
        val item = item as ExtendsGroupBean
        super.bind(context, item, iDebounceClick, position, isShowAll)
        // A new adapter is made on every bind, so rows from an earlier group never carry over.
        adapter = SearchResultAdapter(
            context, R.layout.selletec_ui_branch_extends_item,
            item.contactType, false,
            isShowAll
        )
        val iRecyclerView = branchRecycler
        iRecyclerView.isNestedScrollingEnabled = false
        branchRecycler.adapter = adapter

        //设置Title
        titleView.text = item.title
        //记录联系人类型
        contactType = item.contactType

        //设置RecyclerView
        val contentList = (data as ExtendsGroupBean?)?.contents
        if (contentList != null) {
            // Lists longer than visibleItemCount are cut to that many rows, and "view more"
            // is offered unless isShowAll.
            if (contentList.size > visibleItemCount) {
                updateViewMoreVisibility(!isShowAll)
                visibleList.clear()
                // With visibleItemCount 3 and five contacts, indices 0 to 2 are copied.
                for (i in 0 until visibleItemCount) {
                    visibleList.add(contentList[i])
                }
                adapter?.setNewData(visibleList)
            } else {
                updateViewMoreVisibility(false)
                adapter?.setNewData( contentList)
            }
        }
    }
}
