package com.mi.globalminusscreen.service.utilities

import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.mi.globalminusscreen.utiltools.util.GsonUtil

/**
 * type selects how invoke reads p1: 0 is sub-screen response data, 1 is the local recently used
 * list, and anything else is a clicked Category, which is recorded as recent and opened.
 */
class UtilityCardDetailCallback(
    val activity: UtilityCardDetailActivity,
    val type: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            0 -> { // response data
                (p1 as UtilitySubScreenData).let {
                    activity.banner = it.top_banner
                    activity.items = it.category_list as ArrayList<CategoryList>?
                    activity.adapter?.topBanner = activity.banner
                    activity.adapter?.let { adapter ->
                        adapter.categoryLists?.clear()
                        adapter.categoryLists = activity.items
                    }
                    // The item map is rebuilt from the new lists before the adapter is notified.
                    activity.adapter?.buildItemMap()
                    activity.adapter?.notifyDataSetChanged()
                }
            }

            1 -> { // local recently used data
                val recentItems = p1 as ArrayList<Category>?
                activity.adapter?.let { adapter ->
                    if (recentItems != null && recentItems.isNotEmpty()) {
                        val recentlyUsed = CategoryList()
                        recentlyUsed.title = "Recently Used"
                        recentlyUsed.category_list_items = recentItems
                        // Replace an existing "Recently Used" group at the top
                        if (adapter.categoryLists == null || adapter.categoryLists?.size != 0) {
                            // Removing an earlier group keeps only one "Recently Used" group at
                            // index 0. If categoryLists is null, nothing is removed or added.
                            if ("Recently Used" == adapter.categoryLists?.get(0)?.title) {
                                adapter.categoryLists?.removeAt(0)
                            }
                        }
                        adapter.categoryLists?.add(0, recentlyUsed)
                    }
                    adapter.buildItemMap()
                    adapter.notifyDataSetChanged()
                }
            }

            else -> { // click data
                val data = p1 as Category
                val repository = activity.viewModel.liveDataPair
                if (repository != null) {
                    val recentlyUsed = repository.c as ArrayList<Category>?
                    if (recentlyUsed != null) {
                        // Move the clicked item to the front, keeping at most 4 items
                        if (recentlyUsed.contains(data)) {
                            // Examples: for [A,B,C,D], clicking E gives [E,A,B,C], and clicking C
                            // gives [C,A,B,D].
                            recentlyUsed.remove(data)
                        } else if (recentlyUsed.size >= 4) {
                            recentlyUsed.removeAt(recentlyUsed.size - 1)
                        }
                        recentlyUsed.add(0, data)
                        // The updated list is saved as JSON under "recently_used_cache" before it
                        // is published.
                        PrefHelpers.putString("recently_used_cache", GsonUtil.toJson(recentlyUsed))
                        (repository.b as MutableLiveData<ArrayList<Category>?>).value = repository.c as ArrayList<Category>?
                    }
                }
                // Opened as the card's row opens it: its similar categories when it has some.
                if (data.similar_category?.isNotEmpty() == true) UtilitiesUtil.showSimilarCategories(data)
                else UtilitiesUtil.launchUtility(activity, data)
            }
        }
        return Unit
    }
}
