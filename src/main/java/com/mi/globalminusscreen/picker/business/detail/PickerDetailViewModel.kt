/*
 * A view model that loads a picker detail page's items, filters them and answers the page's
 * questions by position. getPickerDetailList asks the repository for the data, and its callback
 * hands the result to forwardCallback on a TaskExecutor worker. On success, the filtered list is
 * stored in mPickerDetailData and also copied into mDataList on the main thread, so both hold the
 * same items in the same order. The methods that take a position are useful only after that load
 * finishes. The MaML download callbacks (mamlPrepared, mamlDownloading, mamlDownloadError) update
 * the matching items and publish their indexes through mNotifyDataChangePosition.
 */
package com.mi.globalminusscreen.picker.business.detail

import app.util.ImageUtil
import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.picker4.WidgetUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import android.support.v4.media.MultiRoleCallback
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.base.viewmodel.PAViewModelLifecycleBase
import com.mi.globalminusscreen.base.viewmodel.ViewModelSignal
import com.mi.globalminusscreen.base.viewmodel.ViewModelValueSignal
import com.mi.globalminusscreen.maml.update.entity.UpdateResult
import com.mi.globalminusscreen.maml.update.updater.LauncherMaMlUpdater
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseWrapper
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailDownloadManager
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailIntentParamsHolder
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailTargetWidgetUniqueCode
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.ixnefen.block.core.MethodRecorder
import data.ConfigPayload
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CountDownLatch

class PickerDetailViewModel(application: Application) : PAViewModelLifecycleBase(application) {
    private val TAG = "Picker-DetailViewModel"
    /**
     * Filtered wrapper stored by forwardCallback on the worker thread.
     * isSameStyleWithCurrentPosition, startMaMlDownload, appIconPreviewUrl and
     * checkIsIndependentProcessWidgetForPosition read from it.
     */
    @JvmField
    var mPickerDetailData: PickerDetailResponseWrapper? = null
    private val mRepository: PickerDetailRepository = PickerDetailRepository(application)

    /**
     * Item list read by the pager. It is replaced only inside the block that forwardCallback posts
     * to the main thread. The download callbacks change items in place.
     */
    internal val mDataList: ArrayList<PickerDetailResponse> = ArrayList()
    /**
     * Holds the index of an item whose MaML state changed. It is written with value, so every
     * writer must run on the main thread.
     */
    private val _mNotifyDataChangePosition = MutableLiveData<Int>()
    val mNotifyDataChangePosition: LiveData<Int> = _mNotifyDataChangePosition
    val mDownloadManager: PickerDetailDownloadManager = PickerDetailDownloadManager()
    /**
     * Stamped onto each ItemInfo built by getDragItemInfo. It stays empty until setTabName
     * receives a non-null name.
     */
    private var mTabName: String = ""

    /**
     * Wraps a single UpdateResult in a ConfigPayload and posts it through MultiRoleCallback.
     */
    private fun tryPostToUpdateMaMlsForAssistant(
        productId: String, version: Int, list: List<MamlWidget>
    ) {
        MethodRecorder.i(7509)
        MaMlUpdateLogger.info(
            "mamlWidgetSdk", "postToUpdate in detail, productId: $productId, version: $version"
        )
        ConfigPayload().apply {
            count = 2
            entries = ArrayList<UpdateResult>().apply {
                add(UpdateResult(productId, version, list))
            }
        }.apply {
            MultiRoleCallback.getInstance().postMessage(1, 3, this, true)
        }
        MethodRecorder.o(7509)
    }

    /**
     * Sends the home side a JSON array string holding one object. A null title leaves the
     * maml_title key out, because org.json removes a key when it is put with null.
     */
    private fun tryPostToUpdateMaMlsForHome(productId: String,
                                            version: Int = 0,
                                            title: String?) {
        MethodRecorder.i(7510)
        LauncherMaMlUpdater.postMaMlUpdateNotifyToHome(
            JSONArray().put(
                JSONObject().put("maml_product_id", productId).put("maml_version", version)
                    .put("maml_title", title)
            ).toString()
        )
        MethodRecorder.o(7510)
    }

    /**
     * Picks the pager page to show first, or 0 when nothing matches. The search uses only the
     * first non-empty key, in this order: impl unique code, then widget name, then MaML size. For
     * example, if an impl code is given but no item matches it, the method returns 0 without
     * trying the name.
     */
    fun findFirstSetUpVpIndex(targetUniqueCode: PickerDetailTargetWidgetUniqueCode?): Int {
        MethodRecorder.i(7513)
        if (targetUniqueCode == null) {
            MethodRecorder.o(7513)
            return 0
        }
        // An exact match on the impl unique code wins here, and the name and size branches are
        // never reached.
        if (targetUniqueCode.mImplUnicodeId.isNotEmpty()) {
            var index = 0
            for (i in 0 until mDataList.size) {
                if (mDataList[i].implUniqueCode == targetUniqueCode.mImplUnicodeId) {
                    index = i
                    break
                }
            }
            MethodRecorder.o(7513)
            return index
        } else {
            if (targetUniqueCode.mTargetWidgetName.isNotEmpty()) {
                var index = 0
                for (i in 0 until mDataList.size) {
                    if (mDataList[i].widgetImplInfo != null) {
                        val currentWidgetName = mDataList[i].widgetImplInfo!!.widgetProviderName
                        // Provider match: the item's provider name equals the target name or
                        // contains it.
                        if (currentWidgetName == targetUniqueCode.mTargetWidgetName || currentWidgetName.contains(
                                targetUniqueCode.mTargetWidgetName
                            )
                        ) {
                            index = i
                            break
                        }
                        // Title match goes the other way: the target name must contain the widget
                        // title, ignoring case. For example, the target "Weather Large" matches
                        // the title "weather".
                        val currentWidgetTitle = mDataList[i].widgetImplInfo!!.widgetTitle
                        if (targetUniqueCode.mTargetWidgetName.contains(
                                currentWidgetTitle, ignoreCase = true
                            )
                        ) {
                            index = i
                            break
                        }
                    } else if (mDataList[i].mamlImplInfo != null) {
                        val currentMamlTitle = mDataList[i].mamlImplInfo!!.mamlTitle
                        if (targetUniqueCode.mTargetWidgetName.contains(
                                currentMamlTitle, ignoreCase = true
                            )
                        ) {
                            index = i
                            break
                        }
                    }
                }
                MethodRecorder.o(7513)
                return index
            }
        }
        // Without a widget name, fall back to matching the MaML size (and product id when given)
        var index = 0
        // Only MaML items are checked here. With an empty target size, the method skips the loop
        // and returns 0.
        if (targetUniqueCode.mTargetMaMlSize.isNotEmpty()) {
            for (i in 0 until mDataList.size) {
                if (mDataList[i].mamlImplInfo != null) {
                    val sizeMatch =
                        mDataList[i].mamlImplInfo!!.mamlSize == targetUniqueCode.mTargetMaMlSize
                    val productIdMatch =
                        if (TextUtils.isEmpty(targetUniqueCode.mProductId)) true else mDataList[i].mamlImplInfo!!.productId == targetUniqueCode.mProductId
                    if (sizeMatch && productIdMatch) {
                        index = i
                        break
                    }
                }
            }
        }
        MethodRecorder.o(7513)
        return index
    }

    fun getMPickerDetailData(): PickerDetailResponseWrapper? {
        MethodRecorder.i(7496)
        val pickerDetailData = mPickerDetailData
        MethodRecorder.o(7496)
        return pickerDetailData
    }

    fun setMPickerDetailData(mPickerDetailData: PickerDetailResponseWrapper?) {
        MethodRecorder.i(7497)
        this.mPickerDetailData = mPickerDetailData
        MethodRecorder.o(7497)
    }

    /**
     * A null tab name is ignored, so the previous name, or the empty default, is kept.
     */
    fun setTabName(tabName: String?) {
        MethodRecorder.i(7501)
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "setTabName $tabName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        if (tabName != null) {
            this.mTabName = tabName
        }
        MethodRecorder.o(7501)
    }

    /**
     * Builds the request from intent extras first and from intentParamsHolder second. suitId,
     * caller and type have no holder fallback: they default to null, 0 and -1.
     */
    fun getPickerDetailList(intent: Intent,
                            intentParamsHolder: PickerDetailIntentParamsHolder,
                            supportAddHome: Boolean,
                            channel: String) {
        MethodRecorder.i(7502)
        val launchPackage = intent.getStringExtra("appPackage") ?: intentParamsHolder.mPackage
        val launchSuidId =
            intent.getStringExtra("suitId")
        val launchCaller =
            intent.getIntExtra("caller", 0)
        val launchImplUniqueCode =
            intent.getStringExtra("implUniqueCode") ?: intent.getStringExtra("widgetId")
            ?: intentParamsHolder.mTargetWidgetUniqueCode.mImplUnicodeId
        val launchWidgetName =
            intent.getStringExtra("widgetName") ?: intentParamsHolder.mTargetWidgetUniqueCode.mTargetWidgetName
        val launchImplType =
            intent.getIntExtra("type", -1)
        // Set with value before the request starts, so this method must be called on the main
        // thread.
        _dataLoading.value = ViewModelSignal.done
        mRepository.getPickerData(channel,
            launchPackage,
            launchSuidId,
            launchCaller,
            launchImplUniqueCode,
            launchWidgetName,
            launchImplType,
            object : DetailParamCallback<PickerDetailResponseWrapper> {
                override fun onCallback(result: PickerDetailResponseWrapper?) {
                    MethodRecorder.i(7415)
                    // Filtering runs on TaskExecutor, not on the thread that delivered the callback;
                    // mDataList is written on the main thread.
                    TaskExecutor.execute {
                        forwardCallback(result,
                            this@PickerDetailViewModel,
                            channel,
                            supportAddHome)
                    }
                    MethodRecorder.o(7415)
                }
            })
        MethodRecorder.o(7502)
    }

    /**
     * Ends in one of five ways. A null result posts ViewModelValueSignal(-1), a non-zero
     * responseCode posts that code, and an empty list posts idle. If filtering removes every item
     * it also posts idle; otherwise the data is stored and the list is published.
     */
    fun forwardCallback(result: PickerDetailResponseWrapper?,
                                viewModel: PickerDetailViewModel,
                                channel: String,
                                supportAddHome: Boolean) {
        MethodRecorder.i(7416)
        if (result == null) {
            viewModel._dataLoading.postValue(ViewModelValueSignal(-1))
            MethodRecorder.o(7416)
            return
        }

        if (result.responseCode != 0) {
            viewModel._dataLoading.postValue(ViewModelValueSignal(result.responseCode))
            MethodRecorder.o(7416)
            return
        }

        if (result.pickerDetailResponses.isEmpty()) {
            viewModel._dataLoading.postValue(ViewModelSignal.idle)
            MethodRecorder.o(7416)
            return
        }

        // Filtered into a new list: the pager's list is replaced with it on the main thread below.
        val items = ArrayList<PickerDetailResponse>()
        for (pickerDetailResponse in result.pickerDetailResponses) {
            // With the widget feature off, only items with implType != 2 and no MaML info are
            // kept. On the ixbeno channels, only items without widget info or with MIUI widgets
            // are kept. Without add-to-home support, styles 5, 6 and 7 and non-MIUI widgets are
            // dropped. MaML-only items are checked with an empty provider name.
            if (WidgetUtils.isWidgetFeatureEnabled() || (pickerDetailResponse.implType != 2 && pickerDetailResponse.mamlImplInfo == null)) {
                if ((!(channel == "ixbeno") && !(channel == "ixbeno_s")) || (pickerDetailResponse.widgetImplInfo == null) || pickerDetailResponse.widgetImplInfo!!.isMiuiWidget) {
                    // For example, with supportAddHome false, an item of style 5 that is a MIUI
                    // widget passes the channel check but is dropped here.
                    if (supportAddHome || (pickerDetailResponse.style != 5 && pickerDetailResponse.style != 6 && pickerDetailResponse.style != 7 && ((pickerDetailResponse.widgetImplInfo == null) || pickerDetailResponse.widgetImplInfo!!.isMiuiWidget))) {
                        // The provider allow check runs last for every item that survives the
                        // filters above.
                        val providerName = pickerDetailResponse.widgetImplInfo?.widgetProviderName ?: ""
                        if (WidgetUtils.isProviderAllowed(providerName)) {
                            items.add(pickerDetailResponse)
                        }
                    }
                }
            }
        }
        if (items.isEmpty()) {
            viewModel._dataLoading.postValue(ViewModelSignal.idle)
            MethodRecorder.o(7416)
            return
        }
        // The result's own list is cut down to the kept items. That keeps positions in
        // mPickerDetailData aligned with mDataList.
        result.pickerDetailResponses.clear()
        result.pickerDetailResponses.addAll(items)
        viewModel.setMPickerDetailData(result)
        // The download manager is set up from the filtered wrapper on the worker, before the
        // main-thread block runs.
        viewModel.mDownloadManager.initData(result)
        // The pager's adapter reads mDataList: it changes on the main thread together with the signal, so the pager lays
        // out the pages after the activity has set the page to show first (written on the worker, the pages could be laid
        // out before the signal, and the first-scroll callback that shows the content was spent).
        TaskExecutor.post {
            viewModel.mDataList.clear()
            viewModel.mDataList.addAll(items)
            // On success the signal set is ViewModelSignal.failed, and it is set only after
            // mDataList holds the new items.
            viewModel._dataLoading.value = ViewModelSignal.failed
        }
        MethodRecorder.o(7416)
    }

    /**
     * Only delegates to the base class. The download manager and repository are not released here.
     */
    override fun onCleared() {
        MethodRecorder.i(7500)
        super.onCleared()
        MethodRecorder.o(7500)
    }

    /**
     * Returns false when no data is loaded or the position is outside the list, because getOrNull
     * returns null in both cases.
     */
    fun isSameStyleWithCurrentPosition(style: Int, selectedPosition: Int): Boolean {
        MethodRecorder.i(7512)
        val result = mPickerDetailData?.pickerDetailResponses?.getOrNull(selectedPosition)
            ?.let { it.style == style } ?: false
        MethodRecorder.o(7512)
        return result
    }

    /**
     * Returns true only for a MaML item that PickerDetailUtil allows to auto download or whose
     * file status is 2, the value mamlDownloading sets. It returns false for positions past the
     * list and for items without MaML info.
     */
    fun isCanDirectAddMaMl(selectedPosition: Int): Boolean {
        MethodRecorder.i(7506)
        val target: PickerDetailResponseMaml?
        if (selectedPosition < mDataList.size) {
            target = mDataList[selectedPosition].mamlImplInfo
        } else {
            target = null
        }
        val result = (target != null) && (PickerDetailUtil.isCanAutoDownloadMaMl() || target.mamlFileStatus == 2)
        MethodRecorder.o(7506)
        return result
    }

    /**
     * Reads the item from mPickerDetailData's list and calls PickerDetailDownloadManager's
     * class-level startMaMlDownload, not the mDownloadManager instance. Before the data is loaded
     * it does nothing.
     */
    fun startMaMlDownload(selectPosition: Int) {
        MethodRecorder.i(7503)
        mPickerDetailData?.pickerDetailResponses?.let {
            PickerDetailDownloadManager.startMaMlDownload(it[selectPosition], true)
        }
        MethodRecorder.o(7503)
    }

    /**
     * Returns null for a position past mDataList. Otherwise it returns the add-target ItemInfo
     * with its tab set to mTabName.
     */
    fun getDragItemInfo(selectPosition: Int): ItemInfo? {
        MethodRecorder.i(7505)
        val dragItemInfo: ItemInfo?
        if (mDataList.size > selectPosition) {
            dragItemInfo = PickerDetailUtil.getAddTargetItemInfo(mDataList[selectPosition])
        } else {
            dragItemInfo = null
        }
        dragItemInfo?.tab = mTabName
        MethodRecorder.i(2)
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug(TAG, "getPickerDetailList $mTabName")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        MethodRecorder.o(7505)
        return dragItemInfo
    }

    fun createLimitCountDown(): CountDownLatch {
        MethodRecorder.i(7514)
        // Delegates to the repository, which decides the latch's count.
        val countDown = mRepository.createLimitCountDown()
        MethodRecorder.o(7514)
        return countDown
    }

    fun appIconPreviewUrl(): String {
        MethodRecorder.i(7504)
        // Returns an empty string when nothing is loaded or the wrapper has no icon.
        val appIcon = mPickerDetailData?.appIcon ?: ""
        MethodRecorder.o(7504)
        return appIcon
    }

    fun checkIsIndependentProcessWidgetForPosition(position: Int): Boolean {
        MethodRecorder.i(7515)
        val responses = mPickerDetailData?.pickerDetailResponses ?: run {
            MethodRecorder.o(7515)
            return false
        }
        if (responses.isEmpty()) {
            MethodRecorder.o(7515)
            return false
        }
        // Positions outside the list return false instead of throwing.
        if (position < 0 || position > responses.size - 1) {
            MethodRecorder.o(7515)
            return false
        }
        val response = responses[position]
        // Items without widget info count as not independent.
        val result = response?.widgetImplInfo?.isIndependentProcessWidget ?: false
        MethodRecorder.o(7515)
        return result
    }

    fun mamlPrepared(productId: String, version: Int) {
        MethodRecorder.i(7508)
        // The download manager gets state 0 right away. The item list is updated only inside the
        // launchOnUI block.
        mDownloadManager.onStateChange(productId, 0)
        launchOnUI {
            val mamls = mRepository.collectMaMlFile(productId, version)
            Logger2.info(TAG, "mm product $productId prepared ${mamls.size} files")
            val arrays = PickerDetailUtil.collectMaMlSize(mamls)
            var mamlTitle: String? = null
            // If no files were collected, no item is refreshed and neither the assistant nor home
            // is notified.
            if (mamls.isNotEmpty()) {
                for ((index, data) in mDataList.withIndex()) {
                    if (data.mamlImplInfo?.productId == productId) {
                        mamlTitle = data.mamlImplInfo?.mamlTitle
                        // Each matching item gets the size data that collectMaMlSize produced for
                        // its style.
                        PickerDetailUtil.resetLocalMamlResToResponsMaml(
                            data.mamlImplInfo, arrays[data.style]
                        )
                        // Each matching index is published in turn. mamlTitle ends up holding the
                        // title of the last match.
                        _mNotifyDataChangePosition.value = index
                    }
                }
                tryPostToUpdateMaMlsForAssistant(productId, version, mamls)
                tryPostToUpdateMaMlsForHome(productId, version, mamlTitle)
            }
        }
        MethodRecorder.o(7508)
    }

    fun mamlDownloadError(productId: String) {
        MethodRecorder.i(7511)
        // The manager gets state 3, and every item with this product id gets file status 3.
        mDownloadManager.onStateChange(productId, 3)
        mDataList.forEachIndexed { index, data ->
            if (data.mamlImplInfo?.productId == productId) {
                data.mamlImplInfo!!.mamlFileStatus = 3
                // Published for every match, even when the status was already 3.
                _mNotifyDataChangePosition.value = index
            }
        }
        // The toast shows once per call, even if no item has this product id.
        ImageUtil.showToast(
            getApplication(),
            getApplication<Application>().resources.getString(R.string.picker_item_download_failed)
        )
        MethodRecorder.o(7511)
    }

    fun mamlDownloading(productId: String) {
        MethodRecorder.i(7507)
        // The manager gets state 2, and matching items get file status 2.
        mDownloadManager.onStateChange(productId, 2)
        mDataList.forEachIndexed { index, data ->
            if (data.mamlImplInfo?.productId == productId) {
                val statusChanged =
                    (data.mamlImplInfo!!.mamlFileStatus != 2)
                data.mamlImplInfo!!.mamlFileStatus = 2
                // Publishes the index only when the status was not already 2, so repeated calls do
                // not refresh the page again.
                if (statusChanged) {
                    _mNotifyDataChangePosition.value = index
                }
            }
        }
        MethodRecorder.o(7507)
    }
}
