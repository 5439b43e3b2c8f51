/*
 * Handles page changes of the picker detail ViewPager2 and applies them to the owning activity. A
 * scroll-state change records whether the user has ever dragged the pager. The first scroll onto
 * mFirstSetupVpIndex finishes the initial setup once. Each selected page updates the index info,
 * the add button, tracking and focus. The static isVpPerformUserScroll flag, set in
 * onPageScrollStateChanged, decides whether onPageSelected logs the slide event, stores
 * mVpCurrentIndex and moves accessibility focus.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.os.Bundle
import android.view.accessibility.AccessibilityEvent

import androidx.viewpager2.widget.ViewPager2

import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 内容Item Page监听
 */
class PickerDetailPageCallback(private val activity: PickerDetailActivity): ViewPager2.OnPageChangeCallback() {

    override fun onPageScrollStateChanged(state: Int) {
        MethodRecorder.i(4594)
        super.onPageScrollStateChanged(state)
        // The flag is OR-ed, so it stays true once any drag is seen; for example, IDLE after
        // DRAGGING leaves it true, and nothing here resets it.
        PickerDetailActivity.isVpPerformUserScroll = PickerDetailActivity.isVpPerformUserScroll ||
                state == ViewPager2.SCROLL_STATE_DRAGGING
        MethodRecorder.o(4594)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        MethodRecorder.i(4595)
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)

        activity.run {
            // A value of -1 means setup is done. Clearing it before posting means later scrolls
            // past the same position do not show the content again.
            if (mFirstSetupVpIndex != -1 && position == mFirstSetupVpIndex) {
                mFirstSetupVpIndex = -1
                // Posted to the pager's queue, so showContent and updateBarrierFree run after this
                // scroll callback returns.
                mViewPager2.post {
                    MethodRecorder.i(4596)
                    showContent()
                    mVp2Adapter?.updateBarrierFree(position)
                    MethodRecorder.o(4596)
                }
            }
        }
        MethodRecorder.o(4595)
    }

    override fun onPageSelected(position: Int) {
        MethodRecorder.i(4593)
        activity.run {
            mVp2Adapter?.requestFocusOfPosition(position)
            if (PickerDetailActivity.isVpPerformUserScroll) {
                mVp2Adapter?.requestFocusOfPosition(position)
            }

            showCurrentIndexInfo(position)
            updateAddButtonBg(position)

            // Only after a user drag does a selection log the slide event and store the index, so
            // selections made by code before any drag skip this block.
            if (PickerDetailActivity.isVpPerformUserScroll) {
                PickerDetailActivity.mVpCurrentIndex = position
                val detailData = mPickerDetailViewModel.mPickerDetailData
                MethodRecorder.i(13015)
                detailData?.let {
                    val bundle = Bundle()
                    bundle.putString("group_name", it.appPackage)
                    bundle.putString("picker_channel", mSessionFrom)
                    bundle.putString("picker_page", "detail")
                    // The experiment id comes from the first detail response, or is "none" when
                    // the list is empty.
                    val firstResponse = it.pickerDetailResponses.firstOrNull()
                    if (firstResponse != null) {
                        bundle.putString("exp_id", firstResponse.expId)
                    } else {
                        bundle.putString("exp_id", "none")
                    }
                    AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_slide")
                }
                MethodRecorder.o(13015)
            }
            pickerWidgetShow()
            trackPickerEditShow()
            // The add-to-PA button visibility is refreshed only for open sources 1 and 3.
            if (mOpenSource == 3 || mOpenSource == 1) {
                updateAddToPaButtonVisibility()
            }
            if (tipOpenSource == 20 || tipOpenSource == 21) {
                checkChangeBodyStatus(position)
            }

            // Focus and the announcement happen only when the adapter holds a PickerItemContainer
            // for this position, the view model has a data item at the same index and the user has
            // dragged.
            mVp2Adapter!!.let { adapter ->
                (adapter.mContentItemView[position] as PickerItemContainer?)?.let { view ->
                    mPickerDetailViewModel.mDataList.getOrNull(position)?.let {
                        if(PickerDetailActivity.isVpPerformUserScroll){
                            view.requestFocus()
                            view.announceForAccessibility(view.contentDescription)
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        }
                    }
                }
            }

            showCurrentIndexInfo(position)

        }
        MethodRecorder.o(4593)
    }
}
