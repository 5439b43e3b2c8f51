/*
 * Hosts the widget center fragment on the main screen layout and adjusts it to its host activity.
 * It shows or hides the tab layout, skips refreshes while a MainActivity host is on its main page,
 * and forwards main-page requests to that activity.
 */
package com.mi.globalminusscreen

import android.content.Context
import android.os.Bundle
import android.view.View

import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterFragment
import com.miui.ixnefen.block.core.MethodRecorder

import app.core.CommonUtils

@ContentView(R.layout.global_minus_screen_main)
class MainFragment : MainWidgetCenterFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each MethodRecorder.i call is matched by MethodRecorder.o with the same number on every
        // exit path, including the early return in onRefresh.
        MethodRecorder.i(4972)
        super.onViewCreated(view, savedInstanceState)
        // When canShowTab returns true the tab layout is hidden, and when it returns false it is
        // shown; findView may return null, in which case nothing changes.
        if (CommonUtils.canShowTab()) {
            findView(R.id.tab_layout)?.visibility = View.GONE
        } else {
            findView(R.id.tab_layout)?.visibility = View.VISIBLE
        }
        MethodRecorder.o(4972)
    }

    override fun onRefresh() {
        MethodRecorder.i(4973)
        // When pickerActivity is a MainActivity already on its main page, the refresh is skipped.
        val activity = pickerActivity
        if (activity is MainActivity) {
            if (activity.isMainPage) {
                MethodRecorder.o(4973)
                return
            }
        }
        super.onRefresh()
        MethodRecorder.o(4973)
    }

    /**
     * Ignores the context argument and uses the fragment's host activity; if that is not a
     * MainActivity, nothing happens.
     */
    override fun openMainPage(context: Context) {
        MethodRecorder.i(4974)
        // 获取当前 activity
        val activity = activity
        // 调用主页打开逻辑
        if (activity is MainActivity) {
            activity.switchToMainPage()
        }
        MethodRecorder.o(4974)
    }
}
