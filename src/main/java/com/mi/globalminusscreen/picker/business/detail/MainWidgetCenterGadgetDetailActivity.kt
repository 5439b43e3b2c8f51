/*
 * Full-screen variant of PickerGadgetDetailActivity that fills the screen width and uses the table
 * detail layout. It inflates the main widget center container regardless of the id passed to
 * setContentView, and leaves the page-in animation hook empty.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle

import com.mi.globalminusscreen.R

import app.util4.StatusBarUtil

/**
 * 组件详情页
 */
class MainWidgetCenterGadgetDetailActivity : PickerGadgetDetailActivity() {

    // 内容宽度直接撑满屏幕
    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }

    override fun detailLayoutId(): Int {
        return R.layout.activity_picker_widget_detail_type_table
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(R.layout.activity_picker_main_widget_center_detail)
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content would otherwise sit under the status bar, so only the top padding changes, to
        // the status bar height; this needs mContentContainer to be non-null after super.onCreate.
        mContentContainer!!.setPadding(mContentContainer!!.paddingLeft, StatusBarUtil.getStatusBarHeight(this), mContentContainer!!.paddingRight, mContentContainer!!.paddingBottom)
    }

    override fun onPageInAnimationStart(isIn: Boolean) {
        // do nothing
    }
}
