/*
 * Category page of the picker. It reads a title and a comma-separated tag string from the incoming
 * intent, keeps the numeric tags in itemList, and hands them to the base PickerHomeFragment
 * through getTags with load source type 2. The intent can arrive before or after the view exists,
 * so the title is applied in both onIntentReceived and onViewCreated.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.service.track.TrackReporter
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

/**
 * Category page (load source type 2, "category") listing the item ids parsed from the "tags" extra.
 */
@ContentView(R.layout.fragment_main_widget_category)
class PickerCategoryFragment : PickerHomeFragment() {

    var titleView: TextView? = null

    var title: String? = null

    val itemList = ArrayList<Int>()

    override fun getLoadSourceType(): Int {
        MethodRecorder.i(5549)
        MethodRecorder.o(5549)
        return 2
    }

    override fun getTags(): ArrayList<Int> {
        MethodRecorder.i(5550)
        // Returns the live list rather than a copy, so a later intent's clear-and-refill is seen
        // by whoever holds it.
        return itemList.apply {
            MethodRecorder.o(5550)
        }
    }

    override fun onIntentReceived(intent: Intent) {
        MethodRecorder.i(5548)
        val titleName = intent.getStringExtra("titleName") ?: ""
        val extraTags = intent.getStringExtra("tags") ?: ""
        // Before onViewCreated, titleView is null and only the title field is kept.
        titleView?.text = titleName
        title = titleName
        // Clearing first makes each intent replace the tags. For example, "3,ab,,12" yields [3,
        // 12]: empty pieces and pieces with non-digits such as "-5" are dropped.
        itemList.clear()
        extraTags.let {
            val tags = it.split(",")
            for (tag in tags) {
                if (tag.isNotEmpty() && TextUtils.isDigitsOnly(tag)) {
                    itemList.add(tag.toInt())
                }
            }
        }
        MethodRecorder.o(5548)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(5547)
        super.onViewCreated(view, savedInstanceState)

        findView(R.id.menu_more)!!.setOnClickListener(this)
        val titleTextView = findView(com.miui.maml.R.id.title) as TextView?
        titleView = titleTextView
        // Applies a title stored by an intent that arrived before the view was created.
        if (null != title && titleTextView != null) {
            titleTextView.text = title
        }
        MethodRecorder.o(5547)

    }

    override fun onClick(v: View) {
        EventRecorder.recordViewClick(v, "onClick")
        MethodRecorder.i(5551)
        if (!isRapidClick(v)) {
            MethodRecorder.o(5551)
            return
        }
        val id = v!!.id
        when(id) {
            R.id.menu_more -> {
                // The more-menu button closes the picker activity and then reports the tracking
                // events.
                pickerActivity?.finish()
                TrackReporter.trackOpDotEvent()
                pickerActivity?.trackPageClick()
            }
        }
        MethodRecorder.o(5551)
    }

}
