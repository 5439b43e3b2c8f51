/*
 * Full-screen variant of PickerDetailActivity. It supplies the table detail layout, always
 * inflates the main widget center container whatever layout id setContentView receives, and
 * ignores the page-in animation hook.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle

import com.mi.globalminusscreen.R

import app.util4.StatusBarUtil

/**
 * 主屏窗小部件详情页
 */
class MainWidgetCenterDetailActivity : PickerDetailActivity() {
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
        // Top padding becomes the status bar height, with the other paddings kept, so full-screen
        // content starts below the status bar; mContentContainer must be set by super.onCreate.
        mContentContainer!!.setPadding(mContentContainer!!.paddingLeft, StatusBarUtil.getStatusBarHeight(this), mContentContainer!!.paddingRight, mContentContainer!!.paddingBottom)
    }

    override fun onPageInAnimationStart(isIn: Boolean) {
        // do nothing
    }
}
