/*
 * Reacts to ViewPager2 page events on the picker detail screen by updating the owning activity.
 * Scroll-state changes set a shared static flag once the user drags. Page selection then reads
 * that flag to decide whether to record the index, log a slide event and move accessibility focus
 * to the new card. The first scroll callback at the page chosen during setup clears the activity's
 * setup index and posts a call that shows the content, so that step runs once.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import androidx.viewpager2.widget.ViewPager2
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder

class PickerDetailPageChangeListener(private val detailActivity: PickerDetailActivity) :
    ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        MethodRecorder.i(2811)
        super.onPageScrollStateChanged(state)
        // The OR makes this flag sticky: once a drag is seen it stays true, and nothing in this
        // listener sets it back.
        PickerDetailActivity.isVpPerformUserScroll =
            PickerDetailActivity.isVpPerformUserScroll || state == ViewPager2.SCROLL_STATE_DRAGGING
        MethodRecorder.o(2811)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        MethodRecorder.i(2812)
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // A value of -1 means the initial-page work is done, so every later scroll returns here.
        if (detailActivity.mFirstSetupVpIndex == -1) {
            MethodRecorder.o(2812)
            return
        }
        // Scrolls at other positions are ignored until the pager reports the setup page. For
        // example, a setup index of 2 waits for a callback at position 2.
        if (position != detailActivity.mFirstSetupVpIndex) {
            MethodRecorder.o(2812)
            return
        }
        // The index is cleared before posting, so another scroll callback at the same position
        // cannot post the work a second time.
        detailActivity.mFirstSetupVpIndex = -1
        detailActivity.mViewPager2.post {
            MethodRecorder.i(2813)
            detailActivity.showContent()
            detailActivity.mVp2Adapter?.updateBarrierFree(position)
            MethodRecorder.o(2813)
        }
        MethodRecorder.o(2812)
    }

    override fun onPageSelected(position: Int) {
        MethodRecorder.i(2810)
        // Focus is requested on every selection, and a second time when the user has dragged.
        detailActivity.mVp2Adapter?.requestFocusOfPosition(position)
        if (PickerDetailActivity.isVpPerformUserScroll) {
            detailActivity.mVp2Adapter?.requestFocusOfPosition(position)
        }
        detailActivity.showCurrentIndexInfo(position)
        detailActivity.updateAddButtonBg(position)

        // Only user-driven changes store the static current index and send the slide event;
        // selections made without a drag skip both.
        if (PickerDetailActivity.isVpPerformUserScroll) {
            PickerDetailActivity.mVpCurrentIndex = position

            val pickerDetailData: PickerDetailResponseWrapper? =
                detailActivity.mPickerDetailViewModel.mPickerDetailData

            // 打点
            MethodRecorder.i(16814)
            if (pickerDetailData != null) {
                val bundle = Bundle()
                bundle.putString("group_name", pickerDetailData.appPackage)
                bundle.putString("picker_channel", detailActivity.mSessionFrom)
                bundle.putString("picker_page", "detail")
                val pickerDetailResponses = pickerDetailData.pickerDetailResponses
                // exp_id is taken from the first response only; an empty list or a null first
                // entry sends "none".
                if (pickerDetailResponses.isNotEmpty() && pickerDetailResponses[0] != null) {
                    bundle.putString("exp_id", pickerDetailResponses[0]?.expId)
                } else {
                    bundle.putString("exp_id", "none")
                }
                AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_slide")
            }
            MethodRecorder.o(16814)
        }
        detailActivity.pickerWidgetShow()
        detailActivity.trackPickerEditShow()
        // The add button's visibility is refreshed only for open sources 3 and 1, and the body
        // status check below runs only for tip sources 20 and 21.
        if (detailActivity.mOpenSource == 3
            || detailActivity.mOpenSource == 1
        ) {
            detailActivity.updateAddToPaButtonVisibility()
        }

        if (detailActivity.tipOpenSource == 20
            || detailActivity.tipOpenSource == 21
        ) {
            detailActivity.checkChangeBodyStatus(position)
        }

        //request focus of current content
        val contentItemViewWithFlag: PickerItemContainer? =
            detailActivity.mVp2Adapter!!.mContentItemView[position] as PickerItemContainer?
        if (contentItemViewWithFlag == null || detailActivity.mPickerDetailViewModel.mDataList.getOrNull(position) == null || !PickerDetailActivity.isVpPerformUserScroll) {
            //no card, no data for this page, or the page was not changed by the user: skip
        } else {
            // This runs only when the page has a card view and a data entry and the change came
            // from a user drag.
            contentItemViewWithFlag.requestFocus()
            contentItemViewWithFlag.announceForAccessibility(contentItemViewWithFlag.contentDescription)
            contentItemViewWithFlag.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

        //Refresh paging indicates which point is selected
        detailActivity.showCurrentIndexInfo(position)
        MethodRecorder.o(2810)
    }
}
