/*
 * Drives the picker detail activity from ViewPager2 page events. The static flag
 * isVpPerformUserScroll records that the user has dragged the pager. onPageScrolled reveals the
 * content once the pager reaches the index held in mFirstSetupVpIndex. onPageSelected then
 * refreshes the index text, add button, widget tracking, add-to-PA button and accessibility focus
 * for the new page, and does the tracking and focus work reserved for user scrolls only while the
 * flag is set.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle
import android.view.accessibility.AccessibilityEvent

import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.service.track.AnalyticsTracker

/**
 * 页面变化监听
 */
class PageChangeListener(private val activity: PickerDetailActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // while scrolling, mark
        PickerDetailActivity.isVpPerformUserScroll = PickerDetailActivity.isVpPerformUserScroll || state == ViewPager2.SCROLL_STATE_DRAGGING
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // show the content once the initially set page is reached
        if (activity.mFirstSetupVpIndex != -1 && position == activity.mFirstSetupVpIndex) {
            activity.mFirstSetupVpIndex = -1
            activity.mViewPager2.post {
                activity.showContent()
                activity.mVp2Adapter?.updateBarrierFree(position)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        if (activity.mVp2Adapter != null) {
            activity.mVp2Adapter!!.requestFocusOfPosition(position)
        }
        if (PickerDetailActivity.isVpPerformUserScroll) {
            if (activity.mVp2Adapter != null) {
                // request focus while scroll by user
                activity.mVp2Adapter!!.requestFocusOfPosition(position)
            }
        }
        activity.showCurrentIndexInfo(position)

        activity.updateAddButtonBg(position)

        // tracks user scroll
        if (PickerDetailActivity.isVpPerformUserScroll) {
            PickerDetailActivity.mVpCurrentIndex = position
            var rep: PickerDetailResponseWrapper? = null
            val pickerFrom = activity.mSessionFrom
            if (activity.mPickerDetailViewModel.mPickerDetailData != null) {
                rep = activity.mPickerDetailViewModel.mPickerDetailData
            }
            if (rep != null) {
                val trackBundle = Bundle()
                trackBundle.putString("group_name", rep.appPackage)
                trackBundle.putString("picker_channel", pickerFrom)
                trackBundle.putString("picker_page", "detail")
                // exp_id comes from the first response when the list is non-empty and that entry
                // is non-null; otherwise it is the literal "none".
                trackBundle.putString("exp_id", if (rep.pickerDetailResponses.isNotEmpty() && rep.pickerDetailResponses[0] != null) rep.pickerDetailResponses[0].expId else "none")
                AnalyticsTracker.getInstance().logEvent(trackBundle, "picker_detail_slide")
            }
        }

        activity.pickerWidgetShow()
        // picker widget edit show 事件上报
        activity.trackPickerEditShow()

        // 更新添加到pa按钮的状态
        if (activity.mOpenSource == 3 ||
            activity.mOpenSource == 1
        ) {
            activity.updateAddToPaButtonVisibility()
        }
        when (activity.tipOpenSource) {
            20, 21 -> {
                activity.checkChangeBodyStatus(position)
            }

            else -> {
                // do nothing here
            }
        }

        val view = activity.mVp2Adapter!!.mContentItemView[position]
        // Focus and a spoken announcement move to the page's content view only for user scrolls,
        // and only when both that view and its data item exist, so programmatic page changes stay
        // silent.
        if(view != null &&
                activity.mPickerDetailViewModel.mDataList.getOrNull(position) != null &&
            PickerDetailActivity.isVpPerformUserScroll) {
            view.requestFocus()
            view.announceForAccessibility(view.contentDescription)
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
        activity.showCurrentIndexInfo(position)
    }
}
