/*
 * Builds the shared holder for the utility screen once per view model. Its source LiveData is
 * seeded from the configured page JSON. Its helper LiveData and viewPager list come from the
 * cached recently-used JSON, pruned against the categories in that page data. screenData and
 * recentlyUsed expose those same two LiveData objects, so they must be declared after dataHolder,
 * or it would not yet be set when they read it.
 */
package com.mi.globalminusscreen.service.utilities

import com.mi.globalminusscreen.utiltools.util.GsonUtil
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.miui.ixnefen.block.core.MethodRecorder

import app.util2.ViewPagerController
import app.util3.AppUtils
import config.ConfigManager
import com.mi.globalminusscreen.utils.DebugLog

import java.util.ArrayList

class UtilityViewModel : ViewModel() {

    val dataHolder = ViewPagerController().apply {
        source = MutableLiveData<UtilitySubScreenData?>()
        helper = MutableLiveData<ArrayList<Category>?>()
        MethodRecorder.i(5451)
        ConfigManager.getInstance().getUtilityScreenJson().apply {
            if (!TextUtils.isEmpty(this)) {
               ( source as MutableLiveData<UtilitySubScreenData?>).value = GsonUtil.jsonToType(this, object : TypeToken<UtilitySubScreenData>() {}.type) as UtilitySubScreenData?
            }
        }
        MethodRecorder.o(5451)
        MethodRecorder.i(5456)
        // Runs after the page data is loaded, because pruning checks cached entries against its
        // categories; if no page data was loaded, every one of the first four cached entries is
        // removed.
        AppUtils.getString("recently_used_cache").apply {
            if(!TextUtils.isEmpty(this)){
                var dataVale = GsonUtil.jsonToType(this, object : TypeToken<ArrayList<Category>>() {}.type) as ArrayList<Category>?
                val dataEnter = DebugLog.newList(5453)
                (source as MutableLiveData<UtilitySubScreenData?>).value?.category_list?.apply {
                    forEach { list ->
                        list.category_list_items?.forEach { category ->
                            dataEnter.add(category)
                        }
                    }
                }
                MethodRecorder.o(5453)
                MethodRecorder.i(5455)
                // 移除已不在页面数据中的最近使用项
                val size = dataVale?.size ?: 0
                // Checks indices 3 down to 0 against the size taken before any removal, so
                // removing a later entry never shifts one still to be checked; entries past index
                // 3 are kept without a check. Example: cached [A,B,C,D] with B absent from the
                // page gives [A,C,D].
                if (size > 3) {
                    val category = dataVale?.get(3)
                    if (!(dataEnter.contains(category))) {
                        dataVale?.remove(category)
                    }
                }
                if (size > 2) {
                    val category = dataVale?.get(2)
                    if (!(dataEnter.contains(category))) {
                        dataVale?.remove(category)
                    }
                }
                if (size > 1) {
                    val category = dataVale?.get(1)
                    if (!(dataEnter.contains(category))) {
                        dataVale?.remove(category)
                    }
                }
                if (size > 0) {
                    val category = dataVale?.get(0)
                    if (!(dataEnter.contains(category))) {
                        dataVale?.remove(category)
                    }
                }
                MethodRecorder.o(5455)
                (helper as MutableLiveData<ArrayList<Category>?>).apply {
                    value = dataVale
                    // viewPager and the helper value are the same list, which the click handler
                    // edits in place before it publishes it again.
                    viewPager = value
                }

            }else{
                // With no cache, the helper value stays null while viewPager starts empty, so
                // clicks still have a list to add to.
                viewPager = ArrayList<Category>()
            }
        }
        MethodRecorder.o(5456)
    }

    val screenData = dataHolder.run {
        MethodRecorder.i(5449)
        val liveDataSource = source as MutableLiveData<UtilitySubScreenData>
        MethodRecorder.o(5449)
        liveDataSource
    }

    val recentlyUsed = dataHolder.run {
        MethodRecorder.i(5450)
        val liveDataSource = helper as MutableLiveData<ArrayList<Category>>
        MethodRecorder.o(5450)
        liveDataSource
    }
}
