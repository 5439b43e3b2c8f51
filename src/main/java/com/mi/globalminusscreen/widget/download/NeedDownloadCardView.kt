/*
 * Shows a placeholder widget card with a preview image and a download tip, and on first attach
 * builds a CardRelationSourceDownloadManager for its item. The item's original addWay decides
 * whether the download starts at once, after a dialog, or only on click. The manager's callbacks
 * set the tip's status, and its install callback launches a coroutine on mScope. That coroutine
 * waits for the installed app's widget provider, or copies MaML resources, off the main thread.
 * replaceToTargetWidget then sends a ReplaceWidgetItemInfo through MultiRoleCallback, or defers
 * through mReplaceHandler while dragging; onDelete unregisters the manager and cancels mScope.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Intent
import app.widget.card.WidgetEvent
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Process
import android.support.v4.media.MultiRoleCallback
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.core.view.BaseWidgetCardView
import com.mi.globalminusscreen.maml.MamlProductInfo
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.mi.globalminusscreen.widget.iteminfo.ReplaceWidgetItemInfo
import com.miui.maml.widget.edit.MamlWidget
import com.miui.maml.widget.edit.copyMamlResource
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.utiltools.util.AppUtils
import app.json.CardManager
import app.util.ImageUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers
import messenger.MessengerMessage
import app.layout.ScreenDimens
import app.picker4.DialogCallback
import app.picker4.PreviewUtils
import app.picker4.WidgetUtils

open class NeedDownloadCardView(context: Context) : BaseWidgetCardView(context) {

    companion object {

        private const val TAG = "NeedDownloadCardView"
        const val sInitialValue = 0

        /**
         * Click handler: re-offers the download only when a manager exists and its status is
         * neither 1 nor 2. Before the first attach there is no manager, so a click does nothing;
         * with no item info it also does nothing. It is an extension so the listener in init can
         * call it with the card as receiver.
         */
        @JvmStatic fun NeedDownloadCardView.replaceIfNotDownloading() {
            MethodRecorder.i(8850)
            Logger.d(TAG, "mDownloadManager=$mDownloadManager")
            val manager = mDownloadManager
            if (manager != null && manager.status != 1 && manager.status != 2) {
                mItemInfo?.let { itemInfo ->
                    startDownload(itemInfo)
                }
            }
            MethodRecorder.o(8850)
        }
    }

    /**
     * Target width passed to the rounded image loader in refreshImageUrl.
     */
    private val mPreviewWidth = context.resources.getDimensionPixelSize(R.dimen.need_download_card_default_width)
    /**
     * Guards the one-time setup in onAttachedToWindow; later reattachments only resume the tip's
     * rotation.
     */
    private var mInitialized = false
    /**
     * addWay the item had before onAttachedToWindow overwrote it with 1004; the start mode is
     * decided from this saved value.
     */
    private var mOriginalAddWay = 0
    private val mPreviewImage: ImageView
    @JvmField val mDownloadTip: NeedDownloadTipImageView
    /**
     * Lazy, so the first value read from itemInfo is cached for all later reads of mItemInfo.
     */
    private val mItemInfoDelegate: ItemInfo? by lazy {
        itemInfo
    }
    private val mItemInfo get() = mItemInfoDelegate
    /**
     * Runs the install callbacks on the main thread; after onDelete cancels it, no further
     * replacement coroutine runs.
     */
    val mScope = MainScope()

    /**
     * Name shown in the app install dialog; it stays empty unless set from outside.
     */
    var mTargetAppOrMaMlName = ""

    /**
     * Created on first attach and null before, so the safe calls on it are skipped until then,
     * e.g. a dialog confirm that starts nothing.
     */
    var mDownloadManager: CardRelationSourceDownloadManager? = null
    /**
     * Set only when the parent is a BaseWidgetCardView; replaceToTargetWidget then reads the
     * parent's drag state instead of this card's.
     */
    private var mParentCardView: BaseWidgetCardView? = null

    /**
     * Built with a weak reference to this card; replaceToTargetWidget posts its delayed message
     * here while a drag is in progress.
     */
    private val mReplaceHandlerDelegate by lazy {
        WeakViewHandler(WeakReference(this))
    }
    private val mReplaceHandler get() = mReplaceHandlerDelegate

    /**
     * Baseline for onConfigurationChanged, which diffs against it and then overwrites it with
     * setTo.
     */
    private val mLastConfiguration: Configuration

    init {
        LayoutInflater.from(context).inflate(R.layout.card_view_need_download, this, true)
        mPreviewImage = findViewById(R.id.preview_image)
        mDownloadTip = findViewById(R.id.download_tip)
        // Starts at status 1, the same status restored after a download error or a failed provider
        // lookup.
        mDownloadTip.setDownloadStatus(1)
        // Taken as a copy so the first configuration change has a fixed baseline to diff against.
        mLastConfiguration = Configuration(context.resources.configuration)
        setPadding(0, 0, 0, 0)
        setOnClickListener { replaceIfNotDownloading() }
    }

    /**
     * Chooses the light or dark preview URL through PickerDetailUtil and loads it rounded into
     * mPreviewImage. An empty URL falls back to the default drawable, and with no item info
     * nothing changes. It runs on first attach and again when the UI mode changes.
     */
    fun refreshImageUrl() {
        MethodRecorder.i(8837)
        Logger.d(TAG, "refreshImageUrl() mItemInfo=$mItemInfo")
        mItemInfo?.let { itemInfo ->
            val lightPreviewUrl = itemInfo.lightPreviewUrl
            val darkPreviewUrl = itemInfo.darkPreviewUrl
            val newUrl = PickerDetailUtil.getPreviewUrl(lightPreviewUrl, darkPreviewUrl)
            if (newUrl.isNotEmpty()) {
                ImageLoadHelpers.loadRoundedImage(newUrl, mPreviewImage, mPreviewWidth, 24)
            } else {
                mPreviewImage.setImageResource(R.drawable.ic_picker_list_detail_default_bg)
            }
        }
        MethodRecorder.o(8837)
    }

    /**
     * Needs an overlay from CardManager; without one, no dialog is shown and nothing starts. App
     * widgets always go through the install dialog and start the manager only on confirm. MaML
     * items start at once when auto download is allowed, otherwise after the low-storage dialog
     * showing mtzSizeInKb. Other item types are ignored, and cancelling a dialog changes nothing.
     */
    fun startDownload(itemInfo: ItemInfo) {
        MethodRecorder.i(8839)
        val hostView = CardManager.getOverlay()
        if (hostView != null) {
            when (itemInfo) {
                is AppWidgetItemInfo -> {
                    PreviewUtils.showAppInstallDialog(hostView.context, mTargetAppOrMaMlName, itemInfo.appIconUrl ?: "", itemInfo.status, object : DialogCallback {
                        override fun onSure() {
                            mDownloadManager?.startDownload()
                        }

                        override fun onCancel() {}
                    })
                }
                is MaMlItemInfo -> {
                    if (PickerDetailUtil.isCanAutoDownloadMaMl()) {
                        mDownloadManager?.startDownload()
                    } else {
                        PreviewUtils.showLowStorageDialog(hostView.context, itemInfo.mtzSizeInKb, object : DialogCallback {
                            override fun onSure() {
                                mDownloadManager?.startDownload()
                            }

                            override fun onCancel() {}
                        })
                    }
                }
            }
        }
        MethodRecorder.o(8839)
    }


    override fun getEditIntent(): Intent? = null


    override fun getWidgetEvent(): WidgetEvent? = null

    /**
     * Returns 7; both MethodRecorder calls run before the return.
     */
    override fun getWidgetType(): Int {
        MethodRecorder.i(8833)
        MethodRecorder.o(8833)
        return 7
    }

    /**
     * The id is ignored.
     */
    override fun setWidgetId(widgetId: Int) {
    }

    override fun getEditUri(): String = ""

    override fun getClipRoundCornerRadius(): Float {
        return ScreenDimens.getCornerRadiusValue()
    }

    /**
     * Uses the drawable only when it exists with non-zero intrinsic width and height. For example,
     * a drawable with width 0 that has not loaded yet makes the view's foreground the source of
     * the bitmap.
     */
    override fun getPreview(): Bitmap {
        MethodRecorder.i(8843)
        val drawable = mPreviewImage.drawable
        val preview = ImageUtil.drawableToBitmap(if (drawable != null && drawable.intrinsicWidth != 0 && drawable.intrinsicHeight != 0) drawable else mPreviewImage.foreground)
        MethodRecorder.o(8843)
        return preview
    }

    /**
     * 在这里触发下载
     */
    override fun onAttachedToWindow() {
        MethodRecorder.i(8832)
        super.onAttachedToWindow()
        MethodRecorder.i(8836)
        Logger.d(TAG, "initElement() mItemInfo=$mItemInfo")
        // On reattach after setup, only the rotation is restarted, and only in status 2, the
        // status the download callback sets.
        if (mInitialized) {
            // 正在下载时恢复旋转动画
            MethodRecorder.i(8762)
            if (mDownloadTip.downloadStatus == 2) {
                mDownloadTip.startAnimation(mDownloadTip.rotateAnimation)
            }
            MethodRecorder.o(8762)
        } else {
            parent?.let { viewParent ->
                if (viewParent is BaseWidgetCardView) {
                    mParentCardView = viewParent
                }
            }
            mItemInfo?.let { itemInfo ->
                mOriginalAddWay = itemInfo.addWay
                itemInfo.addWay = 1004
                // A cached bitmap is shown immediately; refreshImageUrl may then replace it once
                // its URL loads.
                itemInfo.bitmap?.let {
                    mPreviewImage.setImageBitmap(it)
                }
                refreshImageUrl()
                // download & install action callback
                MethodRecorder.i(8838)
                // Download start sets tip status 2 and errors set it back to 1. Progress goes to
                // DownloadProgressListener, and install launches the replacement coroutine
                // matching the item type.
                val manager = CardRelationSourceDownloadManager(context, itemInfo).also {
                    it.downloadCallback = { mDownloadTip.setDownloadStatus(2) }
                    it.listener = DownloadProgressListener(this)
                    it.installCallback = {
                        when (itemInfo) {
                            is AppWidgetItemInfo -> mScope.launch { replaceWithProviderInfo(itemInfo) }
                            is MaMlItemInfo -> mScope.launch { replaceWithMamlResources(itemInfo) }
                        }
                    }
                    it.downloadErrorCallback = { mDownloadTip.setDownloadStatus(1) }

                }
                mDownloadManager = manager
                // Registered so the manager receives this card's attach and detach events.
                addOnAttachStateChangeListener(manager)
                MethodRecorder.o(8838)
                MethodRecorder.i(8842)
                MethodRecorder.i(8840)
                // Values 1002, 1006 and 1007 go through startDownload, which may show a dialog.
                // Values 1001 and 1003 start the manager directly, and any other value waits for a
                // click. For example, an item added with 1003 downloads with no dialog.
                val startWithDialog = mOriginalAddWay == 1002 || mOriginalAddWay == 1006 || mOriginalAddWay == 1007
                MethodRecorder.o(8840)
                if (startWithDialog) {
                    // start download
                    startDownload(itemInfo)
                } else {
                    MethodRecorder.i(8841)
                    val startDirectly = mOriginalAddWay == 1001 || mOriginalAddWay == 1003
                    MethodRecorder.o(8841)
                    if (startDirectly) {
                        // start download
                        mDownloadManager?.let { manager ->
                            manager.startDownload()
                        }
                    }
                }
                MethodRecorder.o(8842)
            }
            // Set even when there is no item info, so setup is never retried on later attaches.
            mInitialized = true
        }
        MethodRecorder.o(8836)
        MethodRecorder.o(8832)
    }

    /**
     * Stops broadcasts to the manager and cancels mScope, which ends any provider poll at its next
     * delay.
     */
    override fun onDelete() {
        MethodRecorder.i(8834)
        super.onDelete()
        mDownloadManager?.unregisterReceiver()
        mScope.cancel()
        MethodRecorder.o(8834)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodRecorder.i(8835)
        Logger.d(TAG, "onConfigurationChanged()")
        // Only a UI-mode difference, such as a light/dark switch, reloads the preview, because the
        // URL choice depends on it; the baseline is updated in every case.
        if (newConfig.diff(mLastConfiguration) and ActivityInfo.CONFIG_UI_MODE != 0) {
            refreshImageUrl()
        }
        mLastConfiguration.setTo(newConfig)
        MethodRecorder.o(8835)
    }

    /**
     * 异步等待目标 app 的 AppWidgetProviderInfo 可用
     */
    private suspend fun awaitProviderInfo(itemInfo: AppWidgetItemInfo): AppWidgetProviderInfo? {
        // Runs two polls in 100 ms steps while elapsedTime is at most 2000, so up to 21 checks
        // each. The first waits until the installed versionCode reaches the target, and a timeout
        // there still leads to the second poll. After a 200 ms pause, the second looks for the
        // provider in the package for the current user. It returns null if the provider never
        // appears.
        MethodRecorder.i(8758)

        /**
         * 这里做一个轮询，等待已安装版本不低于目标 appVersionCode
         */
        var providerInfo: AppWidgetProviderInfo? = null
        var elapsedTime = 0
        val appVersionCode = this.itemInfo.appVersionCode
        var installedVersionCode = 0
        var needWaitForInstall = true
        while (needWaitForInstall && elapsedTime <= 2000) {
            installedVersionCode = AppUtils.getVersionCode(context, this.itemInfo.appPackageName)
            if (installedVersionCode >= appVersionCode) {
                needWaitForInstall = false
            }
            Logger.i(TAG, "target app version = $appVersionCode , installed version = $installedVersionCode")
            delay(100L)
            elapsedTime += 100
        }
        delay(200L)
        // 轮询 provider 的添加
        elapsedTime = 0
        while (providerInfo == null && elapsedTime <= 2000) {
            MethodRecorder.i(16342)
            providerInfo = WidgetUtils.findProviderInfoInPackage(context, itemInfo.provider!!.packageName, itemInfo.provider!!.className, Process.myUserHandle())
            MethodRecorder.o(16342)
            // Breaks before the delay, so a found provider returns without an extra 100 ms wait.
            if (providerInfo != null) break
            delay(100L)
            elapsedTime += 100
        }
        MethodRecorder.o(8758)
        return providerInfo
    }

    private suspend fun replaceWithProviderInfo(item: AppWidgetItemInfo) {
        // The poll runs on Dispatchers.IO, and the result is applied back on the main scope. On
        // failure, paused is cleared, the manager status is set to 4 and the tip to 1. Because 4
        // is neither 1 nor 2, a later click re-offers the download.
        MethodRecorder.i(8820)
        val providerInfo = withContext(Dispatchers.IO) {
            awaitProviderInfo(item)
        }
        item.providerInfo = providerInfo
        if (item.providerInfo != null) {
            Logger.i(TAG, "get providerInfo success, try replace")
            replaceToTargetWidget()
        } else {
            Logger.i(TAG, "get providerInfo fail, invoke error callback")
            // 查询不到 providerInfo，作为失败处理，执行回调
            mDownloadManager?.paused = false
            mDownloadManager?.setStatus(4)
            mDownloadTip.setDownloadStatus(1)
        }
        MethodRecorder.o(8820)
    }


    private suspend fun copyMamlResources(item: MaMlItemInfo): List<MamlWidget> {
        // Copies from the versioned resource directory for productId and versionCode, falling back
        // to the general directory when that path is empty. A missing application, empty
        // productId, null result or any exception yields an empty list.
        MethodRecorder.i(8817)
        val productId = item.productId
        val versionCode = item.versionCode
        MethodRecorder.i(16030)
        val application = PAApplication.instance
        MethodRecorder.i(5646)
        val list: List<MamlWidget> = if (application != null && !TextUtils.isEmpty(productId)) {
            try {
                val resourcePath = MamlWidgetCompat.getVersionResDir(application, versionCode, productId)
                val path = if (TextUtils.isEmpty(resourcePath)) MamlWidgetCompat.getResDir(PAApplication.instance) else resourcePath
                copyMamlResource(application, productId!!, path) ?: emptyList()
            } catch (e: Exception) {
                Logger.e("MaMlUtilKtCompat", "copyMamlResource", e)
                emptyList()
            }
        } else {
            Logger.w("MaMlUtilKtCompat", "copyMaMlResource failed: context = $application, productId = $productId")
            emptyList()
        }
        MethodRecorder.o(5646)
        // The tracking message with MamlProductInfo is sent whatever the copy returned, including
        // an empty list.
        val trackData = MessengerMessage()
        trackData.messengerTo = 2
        trackData.messengerFlag = 104
        trackData.data = MamlProductInfo(productId, versionCode)
        MultiRoleCallback.sendMessage(trackData)
        MethodRecorder.o(16030)
        MethodRecorder.o(8817)
        return list
    }

    private suspend fun replaceWithMamlResources(item: MaMlItemInfo) {
        // When the copy produced widgets, the one matching the item's size style is applied to the
        // item. Status becomes 1 and replacement is attempted even when the list is empty.
        MethodRecorder.i(8861)
        val list = withContext(Dispatchers.IO) {
            copyMamlResources(item)
        }
        val sizeToMamlWidgetMap = PickerDetailUtil.collectMaMlSize(list)
        if (list.isNotEmpty()) {
            val mamlWidget = sizeToMamlWidgetMap[PickerDetailUtil.getItemInfoSizeStyle(item)]
            PickerDetailUtil.resetLocalMamlResToMamlItemInfo(item, mamlWidget)
        }
        item.status = 1
        replaceToTargetWidget()
        MethodRecorder.o(8861)
    }

    fun replaceToTargetWidget() {
        // When not dragging, a replacement item with status 1 is built and sent through
        // MultiRoleCallback; item types other than the two handled send nothing. While dragging,
        // an empty message is posted to mReplaceHandler 200 ms later instead.
        MethodRecorder.i(8845)
        MethodRecorder.i(8846)
        val dragging = mParentCardView?.isDragging ?: isDragging
        MethodRecorder.o(8846)
        if (!dragging) {
            MethodRecorder.i(8847)
            val itemInfo = this.itemInfo
            val itemInfo2 = when (itemInfo) {
                is AppWidgetItemInfo -> ReplaceWidgetItemInfo.createAppWidgetItemInfo(itemInfo).also {
                    it.status = 1
                    // Carries over the providerInfo that awaitProviderInfo stored on the source
                    // item.
                    it.providerInfo = itemInfo.providerInfo
                    Logger.i(TAG, "replace to widget , itemInfo : $itemInfo")
                }
                is MaMlItemInfo -> ReplaceWidgetItemInfo.createMaMlWidgetItemInfo(itemInfo).also {
                    it.status = 1
                    Logger.i(TAG, "replace to maml , itemInfo : $itemInfo")
                }
                else -> null
            }

            itemInfo2?.let {
                MultiRoleCallback.sendMessage(1, 6, it, true)
            }
            MethodRecorder.o(8847)
        } else {
            MethodRecorder.i(8816)
            mReplaceHandler.sendMessageDelayed(mReplaceHandler.obtainMessage(), 200L)
            Logger.d(TAG, "dragging now delay replace action !")
            MethodRecorder.o(8816)
        }
        MethodRecorder.o(8845)
    }
}
