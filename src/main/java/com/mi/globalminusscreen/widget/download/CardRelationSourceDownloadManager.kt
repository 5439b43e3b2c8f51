/*
 * Decides from one ItemInfo whether an app download URL or a MaML download URL applies, and drives
 * the MaML path. startDownload picks the path, and downloadMaml sets status 1, registers a local
 * broadcast receiver and hands a MaMlDownloadListener to the downloader. The receiver follows the
 * host view's attach state, and the registered flag makes register and unregister idempotent.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.maml.MamlWidgetCompat
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.util4.Logger2
import kotlin.jvm.internal.Ref
import org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers

/**
 * 负责 ItemInfo 关联资源的下载
 * 1. appPackageName 不为空、目标应用未安装且 appDownloadUrl 不为空时，下载应用
 * 2. 否则 mamlDownloadUrl 不为空时，下载 Maml 资源
 */
class CardRelationSourceDownloadManager(
    private val context: Context,
    internal val itemInfo: ItemInfo
) : View.OnAttachStateChangeListener {

    internal val mTargetPackageName = itemInfo.appPackageName
    /**
     * Empty for any item that is not a MaMlItemInfo or whose URL is null or empty. A non-empty
     * value therefore implies a MaMlItemInfo, which downloadMaml's cast relies on.
     */
    internal val mMaMLDownloadUrl: String = if (itemInfo is MaMlItemInfo) {
        val mamlItemInfo = itemInfo as MaMlItemInfo
        if (mamlItemInfo.maMlDownloadUrl.isNullOrEmpty()) {
            Logger2.info("NeedDownloadCardView", "mamlDownloadUrl empty ! itemInfo: $itemInfo")
            ""
        } else {
            mamlItemInfo.maMlDownloadUrl
        }
    } else {
        ""
    }
    /**
     * Empty when the package name is empty or the install-status lookup returns 1, and otherwise
     * the app URL with null mapped to empty. A non-empty value therefore implies a non-empty
     * package name.
     */
    private val mAppDownloadUrl = if (TextUtils.isEmpty(itemInfo.appPackageName) || PickerDetailUtil.getTargetAppInstallStatus(
            itemInfo.appPackageName,
            itemInfo.appVersionCode
        ) == 1
    ) ""
    else itemInfo.appDownloadUrl.orEmpty()

    /**
     * Properties and init blocks run in declaration order, so the receiver is built before
     * mMaMlDownloadReceiver, status and the fields below are set. Its constructor must not read
     * them.
     */
    init {
        SystemAppInstallReceiver(this)
    }

    private val mMaMlDownloadReceiver: MaMlDownloadReceiver = MaMlDownloadReceiver(this)
    var listener: DownloadProgressListener? = null
    var registered = false
    internal var status = 0
    var paused = false
    var downloadCallback: (() -> Any?)? = null
    var installCallback: (() -> Any?)? = null
    var downloadErrorCallback: (() -> Any?)? = null
    /** Set by SystemAppInstallReceiver once it has handled the target app's install. */
    internal var installHandled = false
    fun setStatus(status: Int) {
        MethodRecorder.i(8779)
        this.status = status
        MethodRecorder.o(8779)
    }

    fun startDownload() {
        MethodRecorder.i(8804)
        // Returns early while status is 1, which downloadMaml sets, or 2. This keeps repeated
        // calls from starting a second download.
        if (status == 1 ||
            status == 2
        ) {
            MethodRecorder.o(8804)
            return
        }
        // The app URL takes precedence, and the MaML URL is only considered when no app URL
        // applies.
        if (mAppDownloadUrl.isNotEmpty()) {
            val packageName = mTargetPackageName
            if (packageName.isEmpty()) {
                installCallback?.invoke()
            } else {
                MethodRecorder.i(8795)
                MethodRecorder.i(8796)
                MethodRecorder.o(8796)
                MethodRecorder.i(8766)
                MethodRecorder.o(8766)
                Logger2.info("NeedDownloadCardView", "start download app , package $packageName")
                MethodRecorder.o(8795)
            }
        } else if (mMaMLDownloadUrl.isNotEmpty()) {
            MethodRecorder.i(5238)
            MethodRecorder.o(5238)
            downloadMaml()
        }
        MethodRecorder.o(8804)
    }

    /**
     * 下载 maml 资源
     * 1. 修改状态为下载中
     * 2. 注册下载进度监听器
     * 3. 调用下载器下载资源
     */
    fun downloadMaml() {
        MethodRecorder.i(8798)
        status = 1

        // Registered before the download starts so the receiver is already listening for the
        // listener's broadcasts.
        registerReceiver()

        // Throws ClassCastException for other item types. startDownload only gets here when
        // mMaMLDownloadUrl is non-empty, which already implies a MaMlItemInfo.
        val itemInfo = itemInfo as MaMlItemInfo
        MethodRecorder.i(8768)
        // Shared with the listener: its onStart writes the start time, and onAvailable reads it
        // for cost reports.
        val startTimeRef = Ref.LongRef()
        val mamlPath = MamlWidgetCompat.getDefaultResZipPath(PAApplication.instance, itemInfo.productId)
        val downloadListener = MaMlDownloadListener(startTimeRef, itemInfo, mamlPath)
        mamldownload.MaMlDownloader.startDownloadById(
            itemInfo.productId,
            itemInfo.title,
            itemInfo.widgetSize,
            itemInfo.maMlDownloadUrl,
            itemInfo.mtzSizeInKb,
            itemInfo.versionCode,
            downloadListener,
            "NeedDownloadCardView",
            ""
        )
        MethodRecorder.o(8768)
        Logger2.info("NeedDownloadCardView", "start download maml")
        MethodRecorder.o(8798)
    }

    fun unregisterReceiver() {
        MethodRecorder.i(8802)
        MethodRecorder.i(8797)
        MethodRecorder.o(8797)
        MethodRecorder.i(8800)
        // The flag is cleared first, so a second call is a no-op.
        if (registered) {
            registered = false
            MethodRecorder.i(8801)
            val localBroadcastManager = LocalBroadcastManager.getInstance(context)
            localBroadcastManager.unregisterReceiver(mMaMlDownloadReceiver)
            MethodRecorder.o(8801)
        }
        MethodRecorder.o(8800)
        MethodRecorder.o(8802)
    }


    fun registerReceiver() {
        MethodRecorder.i(8799)
        // Both downloadMaml and the attach callback can request registration, and this check stops
        // a double registration.
        if (registered) {
            MethodRecorder.o(8799)
            return
        }
        val filter = IntentFilter("MaMlDownloadReceiver.DOWNLOAD_ACTION")
        LocalBroadcastManager.getInstance(context).registerReceiver(mMaMlDownloadReceiver, filter)
        registered = true
        MethodRecorder.o(8799)
    }

    override fun onViewAttachedToWindow(v: View) {
        MethodRecorder.i(8792)
        // Both checks are equivalent to "no app URL", so the receiver is only restored when the
        // MaML path is the one in use.
        if (mAppDownloadUrl.isNullOrEmpty() || mTargetPackageName.isNullOrEmpty()) {
            // 通过是否有应用下载地址来判断是否继续下载
            if (mMaMLDownloadUrl.isNotEmpty()) {
                registerReceiver()
            }
        }
        MethodRecorder.o(8792)
    }

    override fun onViewDetachedFromWindow(v: View) {
        MethodRecorder.i(8793)
        // Broadcasts sent while the view is detached are missed until the next attach registers
        // again.
        unregisterReceiver()
        MethodRecorder.o(8793)
    }
}
