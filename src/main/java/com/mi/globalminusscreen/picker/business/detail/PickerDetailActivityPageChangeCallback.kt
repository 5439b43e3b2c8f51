/*
 * Reacts to ViewPager2 paging in the detail activity. On selection it refreshes the index info and
 * add-button state, moves focus, sets the page's accessibility title and may log a slide event. A
 * static flag on PickerDetailActivity records whether the user has dragged the pager; while it is
 * false, the stored index, the slide event and the TalkBack announcement are skipped.
 * onPageScrolled waits for the first scroll that lands on the activity's initial index, then shows
 * the content once.
 */
package com.mi.globalminusscreen.picker.business.detail

import app.ads.Strings
import android.os.Bundle
import android.view.accessibility.AccessibilityEvent
import androidx.viewpager2.widget.ViewPager2
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.service.track.AnalyticsTracker

/**
 * VP滑动监听
 */
class PickerDetailActivityPageChangeCallback(private val detailActivity: PickerDetailActivity) : ViewPager2.OnPageChangeCallback() {
    
    private fun runPageScrolled(activity: PickerDetailActivity, position: Int) {
        activity.showContent()
        activity.mVp2Adapter?.updateBarrierFree(position)
    }
    override fun onPageSelected(position: Int) {
        detailActivity.mVp2Adapter?.requestFocusOfPosition(position)

        if (PickerDetailActivity.isVpPerformUserScroll) {
            detailActivity.mVp2Adapter?.requestFocusOfPosition(position)
        }
        detailActivity.showCurrentIndexInfo(position)
        detailActivity.updateAddButtonBg(position)
        //用户滑动时上报详情页滑动
        if (PickerDetailActivity.isVpPerformUserScroll) {
            // Only selections after a user drag store the static current index and send
            // picker_detail_slide; when no detail data is loaded, the index is still stored but
            // nothing is logged.
            PickerDetailActivity.mVpCurrentIndex = position
            val pickerDetailData = detailActivity.mPickerDetailViewModel.mPickerDetailData
            val sessionFrom = detailActivity.mSessionFrom
            if (pickerDetailData != null) {
                val bundle = Bundle()
                bundle.putString("group_name", pickerDetailData.appPackage)
                bundle.putString("picker_channel", sessionFrom)
                bundle.putString("picker_page", "detail")
                AnalyticsTracker.getInstance().logEvent(bundle, "picker_detail_slide")
            }
        }
        detailActivity.pickerWidgetShow()
        detailActivity.trackPickerEditShow()
        //picker操作区域显示/隐藏切换
        if (detailActivity.mOpenSource == 3 || detailActivity.mOpenSource == 1) {
            // Only open sources 1 and 3 refresh the add button's visibility on each selection.
            detailActivity.updateAddToPaButtonVisibility()
        }
        //picker 设置AAB 标题
        val itemView: PickerItemContainer? = detailActivity.mVp2Adapter!!.mContentItemView[position]
        if (itemView != null) {
            val detailResponse: PickerDetailResponse = detailActivity.mPickerDetailViewModel.mDataList[position]
            
            // implType 2 takes the title and description from mamlImplInfo, and any other value
            // takes them from widgetImplInfo; for example, title "Clock" and desc "2x2" give
            // "Clock 2x2".
            val detailTitle = if (detailResponse.implType == 2) {
                Strings.concat(detailResponse.mamlImplInfo?.mamlTitle, " ", detailResponse.mamlImplInfo?.desc)
            } else {
                Strings.concat(detailResponse.widgetImplInfo?.widgetTitle, " ", detailResponse.widgetImplInfo?.desc)
            }
            
            val formatString = itemView.resources.getString(R.string.aab_mamlcard_format_title)
            itemView.contentDescription = String.format(formatString, detailTitle)
            // 先获取焦点，再通知TalkBack读屏
            if (PickerDetailActivity.isVpPerformUserScroll) {
                itemView.requestFocus()
                itemView.announceForAccessibility(itemView.contentDescription)
                itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }

        detailActivity.showCurrentIndexInfo(position)
    }
    
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // mFirstSetupVpIndex is reset to -1 before the post, so the content is shown only once
        // even though onPageScrolled fires many times during a scroll.
        if (detailActivity.mFirstSetupVpIndex != -1 && position == detailActivity.mFirstSetupVpIndex) {
            detailActivity.mFirstSetupVpIndex = -1
            detailActivity.mViewPager2.post { runPageScrolled(detailActivity, position) }
        }
    }
    
    /**
     * The flag is OR-ed, so once a drag has been seen it stays true here; the idle and settling
     * states never clear it.
     */
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        //need to cache user sliding behavior for vp2 page info
        PickerDetailActivity.isVpPerformUserScroll =
            PickerDetailActivity.isVpPerformUserScroll || state == ViewPager2.SCROLL_STATE_DRAGGING
    }
}
