/*
 * Holds three untyped slots whose meaning depends on which constructor built the instance. The
 * fragment constructor stores the fragment in c, a step-goal observer in b and the goal TextView
 * in a, and d later reads c and b to subscribe that observer. The type 6 constructor stores a
 * random UUID as UTF-8 bytes, the multipart/mixed media type and an empty list. Any other type
 * builds two LiveData objects: sub-screen data parsed from remote config, and cached recently used
 * categories filtered against that data.
 */
package androidx.work.impl.model

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment
import com.mi.globalminusscreen.service.health.utils.LiveDataObserver
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.utilities.entity.detail.UtilitySubScreenData
import com.mi.globalminusscreen.service.utility.pojo.Category
import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.mi.globalminusscreen.utiltools.util.GsonUtil
import com.miui.ixnefen.block.core.MethodRecorder
import app.config2.RemoteConfigManager
import app.widget.RecorderUtils
import com.mi.globalminusscreen.R
import okhttp3.MultipartBody
import okio.ByteString.Companion.encodeUtf8
import java.util.ArrayList
import java.util.UUID

class y_2 {
    @JvmField
    val a: Any?

    @JvmField
    var b: Any? = null

    @JvmField
    var c: Any? = null


    /**
     * Works only on an instance built by the fragment constructor, since c and b are cast to the
     * fragment and observer types. Observing with the fragment as lifecycle owner lets LiveData
     * drop the registration when the fragment is destroyed; if any other observer is already
     * attached, this one is never added.
     */
    fun d(){
        MethodRecorder.i(11173)
        val fragment = this.c as BaseDetailFragment
        val viewModel = fragment.viewModel
        // The observer is attached only when getStepGoal() has no observers yet.
        if (viewModel != null && !viewModel.getStepGoal().hasObservers()) {
            StepsUpdateHelper.logDebug("observeGoal: !hasObservers")
            fragment.viewModel!!.getStepGoal().observe(fragment, this.b as LiveDataObserver)
        }
        MethodRecorder.o(11173)
    }

    constructor(fragment: BaseDetailFragment, view: View) {
        this.c = fragment
        // Nothing receives updates through this observer until d attaches it to the view model's
        // step goal.
        this.b = LiveDataObserver(this, 2)
        // a is null if the view has no goal_value child, because findViewById returns null then.
        this.a = view.findViewById<TextView>(R.id.goal_value)
    }

    /**
     * Any type other than 6 must be constructed on the main thread, because
     * MutableLiveData.setValue is called directly here.
     */
    constructor(type: Int) {
       when(type){
           6 -> {
               this.a =
                   UUID.randomUUID().toString().encodeUtf8()
               this.b = MultipartBody.MIXED
               this.c = ArrayList<Any?>()
           }
           else->{
               val screenData: MutableLiveData<Any?> = MutableLiveData<Any?>()
               this.a = screenData
               this.b = MutableLiveData<Any?>()
               MethodRecorder.i(3737)
               val utilityCardSubscreen = RemoteConfigManager.getInstance().getUtilityCardSubscreen()
               // TextUtils.isEmpty is true for both null and "", and in that case screenData keeps
               // a null value.
               if (!TextUtils.isEmpty(utilityCardSubscreen)) {
                   screenData.setValue(
                       GsonUtil.jsonToType(
                           utilityCardSubscreen,
                           object : TypeToken<UtilitySubScreenData>() {}.type
                       )
                   )
               }
               MethodRecorder.o(3737)
               MethodRecorder.i(3742)
               val str: String? = com.bumptech.glide.PrefHelpers.getString("recently_used_cache")
               if (!TextUtils.isEmpty(str)) {
                   val listType = object : TypeToken<ArrayList<Category>>() {}.type
                   val fromJson = GsonUtil.jsonToType(str, listType) as ArrayList<Category?>?
                   val allCategories = RecorderUtils.newRecordedList(3739)
                   // With no sub-screen data, allCategories stays empty and every checked recent
                   // entry is removed.
                   val data = screenData.getValue() as UtilitySubScreenData?
                   val categoryList: List<CategoryList>? = data?.category_list
                   if (categoryList != null) {
                       for (categoryList2 in categoryList) {
                           val list: List<Category>? = categoryList2.getCategory_list_items()
                           if (list != null) {
                               for (category in list) {
                                   allCategories.add(category)
                               }
                           }
                       }
                   }
                   MethodRecorder.o(3739)
                   MethodRecorder.i(3741)
                   // size is read once before any removal, and only indices 0 to 3 are checked, so
                   // entries from index 4 on are always kept. Example: cache [A,B,C,D,E] with only
                   // A and C offered removes D, then B, giving [A,C,E].
                   val size: Int = fromJson?.size ?: 0
                   var category2: Category?
                   // Drop recently used entries that are no longer offered, from the back so indices stay valid
                   if (size > 3) {
                       category2 = fromJson?.get(3)
                       if (!allCategories.contains(category2)) {
                           fromJson?.remove(category2)
                       }
                   }
                   if (size > 2) {
                       category2 = fromJson?.get(2)
                       if (!allCategories.contains(category2)) {
                           fromJson?.remove(category2)
                       }
                   }
                   if (size > 1) {
                       category2 = fromJson?.get(1)
                       if (!allCategories.contains(category2)) {
                           fromJson?.remove(category2)
                       }
                   }
                   if (size > 0) {
                       category2 = fromJson?.get(0)
                       if (!allCategories.contains(category2)) {
                           fromJson?.remove(category2)
                       }
                   }
                   MethodRecorder.o(3741)
                   val recentlyUsed = this.b as MutableLiveData<Any?>
                   recentlyUsed.setValue(fromJson)
                   // c becomes the same list object held by b; when the cache is empty, c is a
                   // fresh empty list and b keeps a null value.
                   this.c = recentlyUsed.getValue() as ArrayList<*>?
               } else {
                   this.c = ArrayList<Any?>()
               }
               MethodRecorder.o(3742)
           }
       }
    }

    /**
     * Nullable shared slot for one y_2 instance, starting as null.
     */
    companion object {
        @JvmField
        var d: y_2?=null

    }
}
