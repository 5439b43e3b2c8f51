/*
 * Hosts one category's widget list. resolveIntent copies the position, title, tab id and
 * open-source flag from the launching intent into fields. createContentFragment hands the tab id
 * and the flag to a PickerCategoryListFragment as arguments. onStart and every widget addition
 * submit a WidgetTrackTask built from position + 1 and the title. Until resolveIntent runs, the
 * fields keep their defaults, so a fragment or task built earlier carries those. The page reports
 * itself fullscreen without blur, and onCreate moves the content below the status bar.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.content.Intent
import android.os.Bundle
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.base.PickerPageType
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import messenger.MessengerMessage
import app.picker2.PickerActionListener
import app.util4.StatusBarUtil
import app.util4.TaskExecutor
import widget.WidgetTrackTask

class MainWidgetCenterCategoryActivity : PickerHomeActivity() {
    /**
     * The default -2 applies only before resolveIntent; after it, a missing extra gives -1.
     * Tracking sends position + 1, so these send -1 and 0, and position 4 is sent as 5.
     */
    var position = -2
    var titleName = ""
    var tabId = ""

    /**
     * Forwarded as isFromCategoryBtnAll, which makes the fragment use load source type 5 instead
     * of 2.
     */
    var isCategoryOpenSource: Boolean = false

    /**
     * The argument keys must match the ones PickerCategoryListFragment.onCreate reads, or the
     * fragment falls back to false and an empty tab.
     */
    override fun createContentFragment(): PickerActionListener {
        MethodRecorder.i(8078)
        return PickerCategoryListFragment().apply {
            val bundle = Bundle().apply {
                putBoolean("isFromCategoryBtnAll", isCategoryOpenSource)
                putString("mTabName", tabId)
            }
            arguments = bundle
        }.also {
            MethodRecorder.o(8078)
        }
    }

    /**
     * Always returns false, whether or not it finishes. Example: a flag of 0x11100001 finishes the
     * page, while 0x11000000 does not.
     */
    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(8079)
        // Finish only when every bit of the mask is set
        if ((message.messengerFlag and 0x11100000) == 0x11100000) {
            finishWithoutAnimation()
        }
        MethodRecorder.o(8079)
        return false
    }

    override fun getPageType(): PickerPageType {
        MethodRecorder.i(8080)
        return PickerPageType.PAGE_ICON_SECOND_HOME.also {
            MethodRecorder.o(8080)
        }
    }

    /**
     * Also runs on widget addition and on the fragment's back click. It differs from the onStart
     * task only in the last argument, 4 instead of 3.
     */
    override fun trackPageClick() {
        MethodRecorder.i(8082)
        MethodRecorder.i(14111)
        TaskExecutor.execute(WidgetTrackTask(position + 1, titleName, 4))
        MethodRecorder.o(14111)
        MethodRecorder.o(8082)
    }

    override fun resolveIntent(intent: Intent) {
        MethodRecorder.i(8077)
        super.resolveIntent(intent)
        // Missing extras give -1, an empty title, an empty tab id and false.
        position = intent?.getIntExtra("position", -1) ?: -1
        titleName = intent?.getStringExtra("titleName") ?: ""
        tabId = intent?.getStringExtra("extra_category_tab_id") ?: ""
        isCategoryOpenSource = intent?.getBooleanExtra("is_category_opensource", false) ?: false
        MethodRecorder.o(8077)
    }

    override fun reportAddWidget(itemInfo: ItemInfo) {
        MethodRecorder.i(8083)
        super.reportAddWidget(itemInfo)
        trackPageClick()
        MethodRecorder.o(8083)
    }


    override fun isOpenBlur(): Boolean {
        MethodRecorder.i(8084)
        return false.also {
            MethodRecorder.o(8084)
        }
    }

    override fun isFullscreen(): Boolean {
        MethodRecorder.i(8081)
        return true.also {
            MethodRecorder.o(8081)
        }
    }

    /**
     * The passed layout id is ignored; activity_picker_home is always set.
     */
    override fun setContentView(layoutResID: Int) {
        MethodRecorder.i(8074)
        super.setContentView(R.layout.activity_picker_home)
        MethodRecorder.o(8074)
    }

    override fun onStart() {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity",
            "onStart")
        MethodRecorder.i(8076)
        LifeCycleRecorder.onTraceBegin(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity", "onStart")
        super.onStart()
        MethodRecorder.i(14110)
        // Runs on every start, including a return from the background, so one task is queued per
        // start.
        TaskExecutor.execute(WidgetTrackTask(position + 1, titleName, 3))
        MethodRecorder.o(14110)
        LifeCycleRecorder.onTraceEnd(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity", "onStart")
        MethodRecorder.o(8076)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity",
            "onCreate")
        MethodRecorder.i(8075)
        LifeCycleRecorder.onTraceBegin(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // super.onCreate must leave mContentContainer set, or the !! throws. Only the top padding
        // changes, to the status bar height; left, right and bottom are kept.
        mContentContainer!!.setPadding(
            mContentContainer!!.paddingLeft,
            StatusBarUtil.getStatusBarHeight(this),
            mContentContainer!!.paddingRight,
            mContentContainer!!.paddingBottom
        )
        LifeCycleRecorder.onTraceEnd(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterCategoryActivity", "onCreate")
        MethodRecorder.o(8075)
    }
}
