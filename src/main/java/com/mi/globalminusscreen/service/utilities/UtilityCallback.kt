/*
 * Routes values delivered to the detail activity's callbacks to one of three handlers, chosen by
 * the kind fixed at construction. Page data replaces the adapter's banner and category lists but
 * keeps any "Recently Used" group at the head. A new recently-used list is inserted as that head
 * group. A clicked category moves to the front of the view model's shared list, which is capped at
 * four, saved as JSON and pushed to its LiveData.
 */
package com.mi.globalminusscreen.service.utilities

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import androidx.lifecycle.MutableLiveData

import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.miui.ixnefen.block.core.MethodRecorder

import callback.ValueCallback
import app.util3.AppUtils

import java.util.ArrayList

/**
 * 泛型回调机制，通过kind区分数据的类型，执行相应的操作
 * @param activity 运行回调的对象
 * @param kind 区分执行哪一种操作
 */
class UtilityCallback(private val activity: UtilityCardDetailActivity, private val kind: Int) : ValueCallback<Any> {
    /**
     * Kind 0 and every kind other than 1 need non-null data of the matching type, or the cast
     * throws; only kind 1 accepts null, which skips the list change but still refreshes the
     * adapter.
     */
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> onReceive(data as UtilitySubScreenData)
            1 -> onRecentlyUsed(data as ArrayList<Category>?)
            else -> onItemClick(data as Category)
        }
    }

    /**
     * description : 最近使用列表变化时，更新适配器中的"Recently Used"分类
     */
    private fun onRecentlyUsed(it: ArrayList<Category>?) {
        MethodRecorder.i(5448)
        val adapter = activity.adapter
        if (adapter != null) {
            MethodRecorder.i(5430)
            if (it != null && !it.isEmpty()) {
                val recentlyUsed = CategoryList()
                recentlyUsed.title = "Recently Used"
                recentlyUsed.category_list_items = it
                val lists = adapter.categoryLists
                // Drops an existing "Recently Used" group at index 0 so that repeated updates
                // replace it instead of stacking copies; the size check keeps get(0) off an empty
                // list.
                if (lists == null || lists.size != 0) {
                    // 已有的最近使用分类先移除，再插入新的
                    if ("Recently Used" == adapter.categoryLists?.get(0)?.title) {
                        adapter.categoryLists?.removeAt(0)
                    }
                }
                adapter.categoryLists?.add(0, recentlyUsed)
            }
            MethodRecorder.o(5430)
            adapter.refreshItems()
            adapter.notifyDataSetChanged()
        }
        MethodRecorder.o(5448)
    }

    /**
     * description : 收到页面数据时，更新顶部横幅和分类列表
     */
    private fun onReceive(it: UtilitySubScreenData) {
        MethodRecorder.i(5447)
        activity.banner = it?.top_banner
        activity.items = it?.category_list as ArrayList<CategoryList>?
        val adapter = activity.adapter
        if (adapter != null) {
            MethodRecorder.i(5428)
            adapter.topBanner = activity.banner
            MethodRecorder.o(5428)
            MethodRecorder.i(5429)
            // Captures the current "Recently Used" head before the lists are cleared and replaced,
            // so that new page data does not lose the user's recent group.
            val recent = adapter.categoryLists?.firstOrNull()?.takeIf { c -> "Recently Used" == c.title }
            adapter.categoryLists?.clear()
            adapter.categoryLists = activity.items
            if (recent != null) adapter.categoryLists?.add(0, recent)
            MethodRecorder.o(5429)
            adapter.refreshItems()
            adapter.notifyDataSetChanged()
        }
        MethodRecorder.o(5447)
    }

    /**
     * description : 点击分类后将其加入最近使用并保存
     */
    private fun onItemClick(it: Category) {
        MethodRecorder.i(5446)

        MethodRecorder.i(5440)
        val viewModel = activity.viewModel
        MethodRecorder.o(5440)
        MethodRecorder.i(5459)
        val viewPagerController = viewModel.dataHolder
        viewPagerController?.apply {
            MethodRecorder.i(5452)
            val viewData = viewPager
            if (viewData != null) {
                // Moves a clicked category to the front and caps the list at four: with [A,B,C,D],
                // clicking E gives [E,A,B,C] and clicking C gives [C,A,B,D].
                if (viewData.contains(it)) {
                    viewData.remove(it)
                } else {
                    if (viewData.size >= 4) {
                        viewData.removeAt(viewData.size - 1)
                    }
                }
                viewData.add(0, it)
                MethodRecorder.i(5454)
                // Saves the new order under the key the view model reads when it is created, then
                // publishes the same list to the helper LiveData.
                AppUtils.putString3("recently_used_cache", GsonUtil.toJson(viewData))
                MethodRecorder.o(5454)
                (helper as MutableLiveData<ArrayList<Category>?>).value = viewPager
            }
            MethodRecorder.o(5452)
        }
        MethodRecorder.o(5459)
        MethodRecorder.o(5446)
    }
}
