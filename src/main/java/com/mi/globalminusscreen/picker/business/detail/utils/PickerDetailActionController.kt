/*
 * Handles the picker detail screen's actions: adding a widget or MaML item, starting a drag of the
 * shown item, and opening the MaML editor or starting its download, depending on the item's file
 * status. It is a ViewPager2 page callback, so onPageSelected records the index that startItemDrag
 * later uses to look up the drag item; until a page is selected, that index stays at 0. Its
 * methods read state from the activity (open source, widget extras, session, target location) and
 * from the activity's view model. Every method brackets its body with MethodRecorder calls that
 * share one id per method.
 */
package com.mi.globalminusscreen.picker.business.detail.utils

import app.util.ImageUtil
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import app.utils.CommonUtils

import com.bumptech.glide.BaseRequestCallback
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.picker.business.detail.PickerDetailActivity
import com.mi.globalminusscreen.picker.business.detail.PickerDetailViewModel
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.widget.PickerItemContainer
import com.mi.globalminusscreen.service.track.TrackReporter
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.maml.widget.edit.createLink
import com.miui.ixnefen.block.core.MethodRecorder

class PickerDetailActionController(private val mPickerDetailActivity: PickerDetailActivity) :
    ViewPager2.OnPageChangeCallback() {
    /**
     * Starts at 0 to match the first page before any selection callback arrives.
     */
    private var mViewPager2CurrentIndex: Int = 0

    /**
     * Read once when the controller is constructed, so the activity must have set its view model
     * by then.
     */
    private val mPickerDetailViewModel: PickerDetailViewModel =
        mPickerDetailActivity.mPickerDetailViewModel

    /**
     * Adds only when the preview image for targetView has loaded; otherwise nothing is added and
     * only a tracking event is sent.
     */
    fun addWidgetOrMaMl(targetView: View, itemInfo: ItemInfo, recreateIfExist: Boolean) {
        MethodRecorder.i(7293)
        if (BaseRequestCallback.isImageLoaded(mPickerDetailActivity, targetView)) {
            targetView.elevation = 0f
            // Copies the activity's widget extras onto the item so that addWidget receives them
            // with it, and recreateIfExist is passed through unchanged.
            itemInfo.widgetExtras = mPickerDetailActivity.mWidgetExtras
            mPickerDetailActivity.addWidget(
                targetView,
                mPickerDetailActivity.mAddWidgetToWhere,
                itemInfo,
                286326784,
                recreateIfExist
            )
        } else {
            // Runs only when the BaseRequestCallback.isImageLoaded check fails; open source 1 reports as 1, any other value as
            // 2.
            TrackReporter.trackItemAsync(
                if (mPickerDetailActivity.mOpenSource != 1) 2 else 1,
                itemInfo,
                "previewLoadFail",
                mPickerDetailActivity.mSessionFrom
            )
        }
        MethodRecorder.o(7293)
    }

    /**
     * Only stores the position, so a later startItemDrag uses whichever page was selected last.
     */
    override fun onPageSelected(position: Int) {
        MethodRecorder.i(7290)
        mViewPager2CurrentIndex = position
        MethodRecorder.o(7290)
    }

    fun startItemDrag(addView: PickerItemContainer) {
        MethodRecorder.i(7291)
        // Does nothing if the detail data is not loaded yet, or if the view model has no item for
        // the current index.
        if (mPickerDetailViewModel.mPickerDetailData != null) {
            val itemInfo = mPickerDetailViewModel.getDragItemInfo(mViewPager2CurrentIndex)
            if (itemInfo != null) {
                itemInfo.bitmap = PickerDetailUtil.transDrawableToBitmap(addView.getDrawable())
                itemInfo.addWay = 1006
                // The !! throws a NullPointerException if the container has no showing view.
                val viewToDrag = addView.getShowingView()!!
                // Tags the dragged view with its item so that code reading the item_info tag finds
                // this item.
                viewToDrag.setTag(com.mi.globalminusscreen.R.id.item_info, itemInfo)
                // The open-source flag follows the same mapping as in addWidgetOrMaMl: 1 stays 1,
                // and any other value becomes 2.
                BaseRequestCallback.G(
                    mPickerDetailActivity,
                    viewToDrag,
                    addView.getDrawable(),
                    itemInfo,
                    if (mPickerDetailActivity.mOpenSource == 1) 1 else 2,
                    286326784
                )
            }
        }
        MethodRecorder.o(7291)
    }

    /**
     * Does nothing if mamlImplInfo is null; status 0 opens the editor, 1, 3 or 4 try a download, 2
     * only shows a toast, and any other status does nothing.
     */
    fun transToMaMlEditor(mamlItem: PickerDetailResponse) {
        MethodRecorder.i(7292)
        val clickData = mamlItem.mamlImplInfo
        if (clickData != null) {
            if (mamlItem.mamlImplInfo.mamlFileStatus == 0) {
                val link = createLink(
                    clickData.productId,
                    clickData.mamlSize,
                    clickData.mamlResPath,
                    mamlItem.mamlImplInfo.mamlConfigPath,
                    false,
                    if (mPickerDetailActivity.mOpenSource == 1) "pa" else "home"
                )
                val intent = Intent("android.intent.action.EDIT")
                intent.putExtra("maml_tag", clickData.tagName)
                // Adds query parameters to the link, so a gadgetId of 12 is added as
                // launcherLocalId=12, followed by implUniqueCode.
                val uriBuilder = Uri.parse(link).buildUpon()
                uriBuilder.appendQueryParameter(
                    "launcherLocalId",
                    mamlItem.mamlImplInfo.gadgetId.toString()
                ).appendQueryParameter(
                    "implUniqueCode",
                    mamlItem.implUniqueCode
                )

                intent.data = uriBuilder.build()
                mPickerDetailActivity.startActivity(intent)
            } else if (mamlItem.mamlImplInfo.mamlFileStatus == 3
                || mamlItem.mamlImplInfo.mamlFileStatus == 1
                || mamlItem.mamlImplInfo.mamlFileStatus == 4
            ) {
                if (CommonUtils.isNetworkConnected(PAApplication.instance)) {
                    // Starts the download directly if auto-download is allowed; otherwise it shows
                    // a warning dialog with the size in KB.
                    if (PickerDetailUtil.isCanAutoDownloadMaMl()) {
                        mPickerDetailActivity.startMamlDownload(mamlItem)
                    } else {
                        mPickerDetailActivity.showMaMlDownloadWarningDialog(
                            clickData.mtzSizeInKb
                        )
                    }
                    // Shown after either branch, whenever the network is connected.
                    CommonUtils.showToast(
                        mPickerDetailActivity,
                        com.mi.globalminusscreen.R.string.get_process_tips
                    )
                } else {
                    // When offline, only an error toast is shown and no download starts.
                    ImageUtil.showToast(
                        mPickerDetailActivity,
                        mPickerDetailActivity.getString(com.mi.globalminusscreen.R.string.network_error_tips)
                    )
                }
            } else if (mamlItem.mamlImplInfo.mamlFileStatus == 2) {
                CommonUtils.showToast(
                    mPickerDetailActivity,
                    com.mi.globalminusscreen.R.string.get_process_tips
                )
            }
        }
        MethodRecorder.o(7292)
    }
}
