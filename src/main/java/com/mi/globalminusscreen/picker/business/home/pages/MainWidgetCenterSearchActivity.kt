/*
 * Search page for the widget center. It installs MainWidgetCenterSearchFragment as the search
 * fragment and reports itself fullscreen. It always uses activity_picker_home, whatever layout id
 * is passed. After the base onCreate, it sets the content container's top padding to the status
 * bar height.
 */
package com.mi.globalminusscreen.picker.business.home.pages

import android.os.Bundle
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.search.fragment.MainWidgetCenterSearchFragment
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.util4.StatusBarUtil

class MainWidgetCenterSearchActivity : PickerSearchActivity() {
    override fun initSearchFragment() {
        // Only assigns searchFragment; nothing here attaches it.
        MethodRecorder.i(8072)
        searchFragment = MainWidgetCenterSearchFragment()
        MethodRecorder.o(8072)
    }

    override fun isFullscreen(): Boolean {
        MethodRecorder.i(8073)
        return true.also {
            MethodRecorder.o(8073)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterSearchActivity",
            "onCreate")
        MethodRecorder.i(8071)
        LifeCycleRecorder.onTraceBegin(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterSearchActivity", "onCreate")
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which must leave mContentContainer set, or the !! throws.
        // Left, right and bottom padding are kept.
        mContentContainer!!.setPadding(
            mContentContainer!!.paddingLeft,
            StatusBarUtil.getStatusBarHeight(this),
            mContentContainer!!.paddingRight,
            mContentContainer!!.paddingBottom
        )
        LifeCycleRecorder.onTraceEnd(2,
            "com/mi/globalminusscreen/picker/business/home/pages/MainWidgetCenterSearchActivity", "onCreate")
        MethodRecorder.o(8071)
    }


    override fun setContentView(layoutResID: Int) {
        MethodRecorder.i(8070)
        super.setContentView(R.layout.activity_picker_home)
        MethodRecorder.o(8070)
    }
}
