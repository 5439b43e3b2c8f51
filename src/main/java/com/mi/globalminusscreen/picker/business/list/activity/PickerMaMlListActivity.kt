/*
 * Shows MaMl widget items in rows of two. It configures its repository either from launch extras
 * or, for a deep link, from fixed values. A tap opens a detail screen and a long press hands the
 * item to BaseRequestCallback.G. startPickerMaMLListActivity writes the extras that initVmConfig
 * copies into PickerListMaMlRepository; the single-suit flag among them also reaches the adapter,
 * picks the cell sizes in onClickItem and picks the header icon in showContent. Most methods wrap
 * their work in MethodRecorder.i and MethodRecorder.o with the same number.
 */
package com.mi.globalminusscreen.picker.business.list.activity

import app.util.ImageUtil
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView


import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.picker.business.list.PickerListActivity
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlData
import com.mi.globalminusscreen.picker.business.list.bean.PickerListMaMlDataWrapper
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder


import messenger.MessengerMessage

class PickerMaMlListActivity : PickerListActivity<PickerListMaMlDataWrapper, PickerListMaMlRepository>() {
    /**
     * Holds the last title returned by activityTitle and stays empty until that runs.
     */
    private var mTrackTitleStr: String = ""

    override fun createListAdapter(): PickerMaMlListAdapter {
        MethodRecorder.i(6842)
        val pickerMaMlListAdapter = PickerMaMlListAdapter(this)
        // Reads the same extra that initVmConfig copies into the repository, so adapter and
        // repository agree; a missing extra means false.
        pickerMaMlListAdapter.isSingleSuit = intent.getBooleanExtra(INTENT_KEY_IS_SINGLE_SUIT, false)
        MethodRecorder.o(6842)
        return pickerMaMlListAdapter
    }

    /**
     * Returns [row, side], with rows counted from 1 and side 1 for left or 2 for right, or [0, 0]
     * when no row holds itemData; an item on the right of the third wrapper gives [3, 2].
     */
    private fun getItemPosition(itemData: PickerListMaMlData): IntArray {
        MethodRecorder.i(6846)
        val isPlaceHolderExposed = intArrayOf(0, 0)
        var index = 1
        for (pickerListMaMlDataWrapper in mPickerListViewModel.dataList as List<PickerListMaMlDataWrapper>) {
            if (pickerListMaMlDataWrapper.rightData == itemData) {
                isPlaceHolderExposed[0] = index
                isPlaceHolderExposed[1] = 2
            }
            // Checked after the right side, so an item equal to both sides reports side 1, and a
            // later matching row overwrites an earlier one.
            if (pickerListMaMlDataWrapper.leftData == itemData) {
                isPlaceHolderExposed[0] = index
                isPlaceHolderExposed[1] = 1
            }
            ++index
        }
        MethodRecorder.o(6846)
        return isPlaceHolderExposed
    }

    override fun activityTitle(): String {
        MethodRecorder.i(6840)
        mTrackTitleStr = super.activityTitle()
        MethodRecorder.o(6840)
        return mTrackTitleStr
    }

    override fun getRatioUiBaseWidthDp(): Int {
        return 0
    }

    override fun handleMessage(message: MessengerMessage): Boolean {
        MethodRecorder.i(6844)
        // Finishes only when every bit of the mask is set in the flag; a flag holding just some of
        // those bits leaves the screen open, and the result is false either way.
        if ((message.messengerFlag and 0x11110000) == 0x11110000) {
            finishWithoutAnimation()
        }
        MethodRecorder.o(6844)
        return false
    }

    override fun initView() {
        MethodRecorder.i(6841)
        super.initView()
        // Bottom padding equals the category bar height so the last row can scroll clear of the
        // bar, and with clipToPadding off, rows still draw inside that padding while scrolling.
        mRecyclerView.setPadding(
            mRecyclerView.paddingLeft, mRecyclerView.paddingTop, mRecyclerView.paddingRight, resources.getDimensionPixelSize(
                R.dimen.picker_category_bar_height
            )
        )
        mRecyclerView.clipToPadding = false
        mRecyclerView.clipChildren = false
        MethodRecorder.o(6841)
    }

    override fun initVmConfig() {
        MethodRecorder.i(6843)
        super.initVmConfig()
        // 无 data 为普通启动，否则从 deeplink 启动
        if (intent.data == null) {
            // A missing or zero groupId is stored as null rather than 0.
            val groupId = intent.getLongExtra("groupId", 0)
            (mPickerListViewModel.mListRepository as PickerListMaMlRepository).groupId =
                if (groupId == 0L) null else groupId
            (mPickerListViewModel.mListRepository as PickerListMaMlRepository).tag =
                intent.getStringExtra("tag")
            (mPickerListViewModel.mListRepository as PickerListMaMlRepository).expansionType =
                intent.getIntExtra("expansionType", 0)
            (mPickerListViewModel.mListRepository as PickerListMaMlRepository).isSingleSuit = intent.getBooleanExtra(
                INTENT_KEY_IS_SINGLE_SUIT, false
            )
        } else {
            // Deep links ignore the extras: the open source is fixed at 2 and the expansion type
            // at 3, and the header shows a fixed title with the icon and back button hidden.
            mOpenSource = 2
            // 深链不可拖拽
            isCanDrag = false

            (mPickerListViewModel.mListRepository as PickerListMaMlRepository).expansionType = 3

            mTitleTextView.text = getString(R.string.picker_app_store_widget)
            mIconImageView.visibility = View.INVISIBLE
            mBackImageView.visibility = View.INVISIBLE

            // Written into the intent before initTipSource receives it, so the deep-link value 11
            // replaces any tip source the intent arrived with.
            intent.putExtra("picker_tip_source", 11)
            initTipSource(intent)
        }
        MethodRecorder.o(6843)
    }

    fun onClickItem(data: PickerListMaMlData) {
        MethodRecorder.i(6845)
        getItemPosition(data)
        val cellHeight: Int
        val cellWidth: Int
        // Single-suit lists pass width 7 and height 14, others width 2 and height 8; in the call,
        // the width comes before the open source and the height comes last.
        if ((mPickerListViewModel.mListRepository as PickerListMaMlRepository).isSingleSuit) {
            cellHeight = 14
            cellWidth = 7
        } else {
            cellHeight = 8
            cellWidth = 2
        }
        val appName = data.appName
        // Without an app name, no detail screen opens.
        if (appName != null) {
            PickerDetailActivity.startPickerDetailForWidget(this, PickerDetailActivity::class.java, appName, data.implUniqueCode, null, null, null, cellWidth, mOpenSource, isCanDrag, cellHeight)
        }
        MethodRecorder.o(6845)
    }

    fun onLongClickItem(itemData: PickerListMaMlData, view: View) {
        MethodRecorder.i(6847)
        // 来自 PA,且尺寸不支持
        if (mOpenSource == 1 && PickerDetailUtil.isAddToPAAndUnSupportSize(mOpenSource, itemData.style)
        ) {
            ImageUtil.showToast(this, resources.getString(R.string.picker_track_click_add_unsupported_size))
            MethodRecorder.o(6847)
            return
        }
        getItemPosition(itemData)
        // Nothing happens when the item has no maMlItemInfo; the view must be an ImageView or the
        // cast throws, and its current drawable is stored as the item's bitmap before
        // BaseRequestCallback.G receives the view, its drawing cache and the item.
        itemData.maMlItemInfo?.apply {
            bitmap = PickerDetailUtil.transDrawableToBitmap((view as ImageView).drawable, view)
            BaseRequestCallback.G(
                this@PickerMaMlListActivity,
                view,
                BitmapDrawable(
                    this@PickerMaMlListActivity.resources,
                    view.drawingCache
                ),
                this,
                this@PickerMaMlListActivity.mOpenSource,
                285212672
            )
        }
        MethodRecorder.o(6847)
    }

    override fun onPageInAnimationStart(isIn: Boolean) {}

    override fun onResume() {
        // The user event is recorded before the lifecycle trace opens, and the trace wraps only
        // super.onResume.
        EventRecorder.recordUserEvent(2, "com/mi/globalminusscreen/picker/business/list/activity/PickerMaMlListActivity", "onResume")
        MethodRecorder.i(6848)
        LifeCycleRecorder.onTraceBegin(2, "com/mi/globalminusscreen/picker/business/list/activity/PickerMaMlListActivity", "onResume")
        super.onResume()
        LifeCycleRecorder.onTraceEnd(2, "com/mi/globalminusscreen/picker/business/list/activity/PickerMaMlListActivity", "onResume")
        MethodRecorder.o(6848)
    }

    override fun showContent() {
        MethodRecorder.i(6849)
        super.showContent()
        // Makes the icon visible again after initVmConfig hid it for deep links.
        mIconImageView.visibility = View.VISIBLE
        if ((mPickerListViewModel.mListRepository as PickerListMaMlRepository).isSingleSuit) {
            val suitIcon = (mPickerListViewModel.mListRepository as PickerListMaMlRepository).suitIcon
            // A null or empty suit icon leaves the image view unchanged; otherwise the image loads
            // with 12dp rounded corners and the suit placeholder.
            if (suitIcon?.isNotEmpty() == true) {
                ImageUtil.loadWithRadius(
                    suitIcon,
                    mIconImageView,
                    resources.getDimensionPixelSize(R.dimen.m_12dp),
                    R.drawable.picker_suit_default,
                    -1
                )
            }
        } else {
            mIconImageView.setImageResource(R.drawable.picker_ma_ml_def)
        }
        MethodRecorder.o(6849)
    }

    companion object {
        const val TAG = "PickerMaMlListActivity"

        const val INTENT_KEY_IS_SINGLE_SUIT = "is_single_suit"

        /**
         * JvmOverloads gives Java callers overloads that drop the trailing defaulted arguments,
         * and the keys written here are the ones initVmConfig reads; expansionType defaults to 2
         * here but to 0 when the extra is absent.
         */
        @JvmStatic
        @JvmOverloads
        fun startPickerMaMLListActivity(
            context: Context, openSource: Int, groupId: Long, tag: String?,
            activityTitle: String?,
            isSingleSuit: Boolean = false,
            pickerTipSource: Int = 0,
            expansionType: Int = 2
        ) {
            MethodRecorder.i(6835)

            val intent = Intent(context, PickerMaMlListActivity::class.java)
            // Required when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("openSource", openSource)
            intent.putExtra("groupId", groupId)
            intent.putExtra("tag", tag)
            // A null title is stored as an empty string.
            intent.putExtra("activityTitle", activityTitle ?: "")
            intent.putExtra("expansionType", expansionType)
            // 是否单图标
            intent.putExtra(INTENT_KEY_IS_SINGLE_SUIT, isSingleSuit)
            intent.putExtra("picker_tip_source", pickerTipSource)
            context.startActivity(intent)

            MethodRecorder.o(6835)
        }
    }
}
