/*
 * Shows one category's widget list. onCreate reads the arguments set by
 * MainWidgetCenterCategoryActivity into fromCategoryBtnAll and tabName. These then decide
 * getLoadSourceType, getTabIndex and the tab stamped on items in transformList. onIntentReceived
 * sets the title, the swipe card group id and the numeric tag list, which getTags and
 * swipeCardGroupId return. The title may arrive before or after the view exists, so it is both
 * stored and applied.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

@ContentView(R.layout.activity_category_home)
class PickerCategoryListFragment : PickerHomeFragment() {

    var titleView: TextView? = null
    var fromCategoryBtnAll = false
    var tabName = ""
    /**
     * Null until onIntentReceived, which stores an empty string for a missing extra, so afterwards
     * it is never null.
     */
    var titleName: String? = null

    /**
     * getTags returns this same list, so each later clear and refill shows through any reference
     * to it.
     */
    val mTagIds = ArrayList<Int>()

    override fun getTags(): ArrayList<Int> = mTagIds


    var mSwipeCardGroupId: String = ""

    /**
     * Never returns null despite the nullable type; it stays empty until an intent supplies the
     * extra.
     */
    override fun swipeCardGroupId(): String? = mSwipeCardGroupId

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(5, "com/mi/globalminusscreen/picker/business/home/pages/PickerCategoryListFragment", "onCreate")
        MethodRecorder.i(8034)
        LifeCycleRecorder.onTraceBegin(5,
            "com/mi/globalminusscreen/picker/business/home/pages/PickerCategoryListFragment", "onCreate")
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay false and an empty tab, which give load source 2 and
        // tab index -1.
        arguments?.let {
            fromCategoryBtnAll =
                it.getBoolean("isFromCategoryBtnAll", false)
            tabName = it.getString("mTabName") ?: ""
        }
        LifeCycleRecorder.onTraceEnd(5,
            "com/mi/globalminusscreen/picker/business/home/pages/PickerCategoryListFragment", "onCreate")
        MethodRecorder.o(8034)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(8035)
        super.onViewCreated(view, savedInstanceState)

        findView(R.id.back)!!.setOnClickListener(this)

        titleView = findView(R.id.title) as TextView?

        titleView?.takeIf { titleName != null }?.text = titleName
        MethodRecorder.o(8035)
    }


    override fun onIntentReceived(intent: Intent) {
        MethodRecorder.i(8036)
        val titleName = intent.getStringExtra("titleName").orEmpty()
        val tags = intent.getStringExtra("tags").orEmpty()

        mSwipeCardGroupId = intent.getStringExtra("swipeCardGroupId") ?: ""

        titleView?.text = titleName
        this.titleName = titleName


        // Tags are replaced on each intent, not merged. Example: "12, 7,,x3,40" splits into "12",
        // " 7", "", "x3" and "40". The entries with a space, with nothing or with a letter are
        // dropped, giving [12, 40]. Duplicates are kept.
        mTagIds.clear()
        if (tags.isNotBlank()) {
            val tagStringArray = tags.split(",")
            for (index in tagStringArray.indices) {
                val tag = tagStringArray[index]
                if (tag.isNotEmpty() && TextUtils.isDigitsOnly(tag)) {
                    mTagIds.add(tag.toInt())
                }
            }
        }

        MethodRecorder.o(8036)
    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(8042)
        if (!isRapidClick(v)) {
            MethodRecorder.o(8042)
            return
        }
        // Only the back view is handled; any other id just passes through the recorder calls.
        when (v?.id) {
            R.id.back -> {
                // pickerActivity may be null, and then the back click does nothing beyond the
                // default tracking.
                pickerActivity?.finish()
                TrackReporter.trackItemClickCommon()
                pickerActivity?.trackPageClick()
            }
        }
        MethodRecorder.o(8042)
    }

    override fun getTabIndex(): Int {
        MethodRecorder.i(8039)
        // "classfication" gives 2 and "recommend" gives 1. Any other value, including the empty
        // default, gives -1.
        val categoryType = when (tabName) {
            "classfication" -> 2
            "recommend" -> 1
            else -> -1
        }
        MethodRecorder.o(8039)
        return categoryType
    }

    override fun getLoadSourceType(): Int {
        MethodRecorder.i(8038)
        // Source type 5 when opened from the all-categories button, otherwise 2 ("category").
        val spanCount = if (fromCategoryBtnAll) {
            5
        } else {
            2
        }
        MethodRecorder.o(8038)
        return spanCount
    }

    override fun transformList(templates: List<PickerStreamTemplate?>?): List<PickerStreamTemplate?>? {
        MethodRecorder.i(8040)
        // Items are tagged before super.transformList runs, so the base class sees the tab. A
        // blank tabName leaves tabs unchanged. The list passed in is returned, not the result of
        // super.
        if (tabName.isNotBlank()) {
            // A null list or null templates are skipped. Each general item's tab is overwritten,
            // even if already set.
            templates?.forEach { template ->
                template?.generalItems?.forEach { item ->
                    item.tab = tabName
                }
            }
        }
        super.transformList(templates)
        MethodRecorder.o(8040)
        return templates
    }
}
