/*
 * Runs one of several unrelated small tasks on a background or posted thread, chosen by an integer
 * opcode. Each branch casts the untyped target and payload to the types it needs. It then hands
 * them to service, widget, download, ad or MAML helpers. Any opcode without a matching branch
 * falls through to a widget picker refresh, so unknown codes still do work. Most branches wrap
 * their work in MethodRecorder enter and exit calls, and each early return closes its own pair
 * first.
 */
package androidx.camera.video


import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.Toast


import app.privonex.batch.BatchDownloadManager
import app.privonex.batch.DradaZoDownloadListener
import app.dispatch.TaskHolder
import app.picker4.AndroidWidgetsDataManager
import app.support.copyExternalFile
import app.tracking.util.AbstractTrackingDecoder
import app.util4.Logger2
import app.util4.TaskExecutor

import com.mi.selletec.ui.globalsearch.zeroPage.viewholder.MemoryInfoHelper
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.R
import com.mi.globalminusscreen.ad.AdRequest2
import com.mi.globalminusscreen.core.view.WidgetCardView
import com.mi.globalminusscreen.homepage.stack.StackHostView
import com.mi.globalminusscreen.homepage.stack.StackItemInfo
import com.mi.globalminusscreen.maml.MamlConfigViewModel
import com.mi.globalminusscreen.maml.MamlEditFragment
import com.mi.globalminusscreen.maml.update.request.MaMlUpdateResultInfo
import com.mi.globalminusscreen.picker.base.DispatchRunnable
import com.mi.globalminusscreen.picker.business.home.pages.PickerThirdPartyFragment
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate
import com.mi.globalminusscreen.service.track.AnalyticsTracker
import com.mi.globalminusscreen.widget.BaseAppWidgetProvider
import com.miui.maml.widget.edit.ParseEditMamlConfig
import com.miui.ixnefen.block.core.MethodRecorder
import widget.WidgetController

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.List
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * Runs one of several small tasks, selected by [opcode], on [target] with [payload].
 */
class MultiOpRunnable(
    val opcode: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Every cast uses Kotlin's `as`, so a target or payload of the wrong type throws
     * ClassCastException before the branch does any work.
     */
    override fun run() {
        when (opcode) {
            11 -> {
                val context = target as Context
                val connection = payload as android.content.ServiceConnection
                // Unbinds the connection from the given context; nothing else is touched.
                context.unbindService(connection)
            }
            16 -> {
                val dispatcher = target as android.support.v4.media.DownloadTaskDispatchHandler
                val task = payload as TaskHolder
                MethodRecorder.i(9012)
                // Exceptions from dispatching are logged and recorded rather than rethrown, so the
                // MethodRecorder exit call below still runs.
                try {
                    android.support.v4.media.DownloadTaskDispatchHandler.dispatchTaskEvent(dispatcher, task)
                } catch (e: Exception) {
                    Logger2.errorWithThrowable("Download1TaskDispatchHandler", "onRefresh", e)
                    AnalyticsTracker.recordException2(e)
                }
                MethodRecorder.o(9012)
            }
            18 -> {
                MethodRecorder.i(5956)
                Logger2.debug("Maml:ExternalQuery", "handlerDaldaRia....")

                val info = target as MaMlUpdateResultInfo
                // The verify code is set before the branch, so both the local copy path and the
                // download path see it as 1.
                info.verifyCode = 1
                if (info.isContentUrl()) {
                    // A parsed pair of (0, 0) is treated as no result, giving null types. For
                    // example, a type that parses to (0, 0) takes the failure path below, while
                    // (3, 4) gives [3, 4].
                    val types: IntArray? = app.support.parseSpanPair(info.type).takeIf { it != Pair(0, 0) }?.let { intArrayOf(it.first, it.second) }
                    if (types == null || types.size != 2) {
                        // Failure is reported by queuing a "fail" result bundle, and the branch
                        // returns early after closing its recorder pair.
                        BatchDownloadManager.resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                        MethodRecorder.o(5956)
                        return
                    }
                    // The payload is cast to a nullable PAApplication, and a missing download URL
                    // is passed as an empty string. The two parsed numbers go in as separate
                    // arguments.
                    if (!copyExternalFile(
                            payload as PAApplication?, info.productId, info.mamlDownloadUrl ?: "",
                            types[0], types[1], true, info.mamlVersion
                        )
                    ) {
                        BatchDownloadManager.resultQueue.offer(app.utils.CommonUtils.createResultBundle("fail"))
                        MethodRecorder.o(5956)
                        return
                    }
                    // Only a successful copy reaches this point and announces that the MAML is
                    // available.
                    BatchDownloadManager.onMaMlAvailable(info)
                } else {
                    // When the info is not a content URL, a download is started instead. Null id,
                    // title and URL are replaced by empty strings, and the listener wraps the same
                    // info object.
                    mamldownload.MaMlDownloader.startDownloadById(
                        info.productId ?: "", info.title ?: "", info.type, info.mamlDownloadUrl ?: "",
                        info.mtzSizeInKb, info.mamlVersion, DradaZoDownloadListener(info), "external_update", ""
                    )
                }
                MethodRecorder.o(5956)
            }
            19 -> {
                val provider = target as BaseAppWidgetProvider
                val intent = payload as Intent
                // A single id uses -1 as the "absent" sentinel. An intent with appWidgetId 5
                // handles just widget 5. Without it, appWidgetIds [3, 4] handles both, and a
                // missing or empty array does nothing.
                val appWidgetId = intent.getIntExtra("appWidgetId", -1)
                if (appWidgetId != -1) {
                    provider.handleWidgetAction(appWidgetId, intent.action)
                } else {
                    val appWidgetIds = intent.getIntArrayExtra("appWidgetIds")
                    if (appWidgetIds == null || appWidgetIds.size == 0) {
                        return
                    }
                    for (appWidgetId in appWidgetIds) {
                        provider.handleWidgetAction(appWidgetId, intent.action)
                    }
                }
            }
            20 -> {
                val controller = target as WidgetController
                val request = payload as String
                // The `!!` throws NullPointerException if the controller has no delegate yet.
                controller.appWidgetDelegate!!.removeWidgetByProviderName(request)
            }
            21 -> {
                // The deletion is tracked with both the stack host's item info and the removed
                // card's item info.
                AbstractTrackingDecoder.trackWidgetDeleteFromStack(
                    (target as StackHostView).itemInfo as StackItemInfo,
                    (payload as WidgetCardView).itemInfo
                )
            }
            25 -> {
                val manager = target as MemoryInfoHelper
                val message = payload as String
                Toast.makeText(manager.context, message, Toast.LENGTH_SHORT).show()
                // The flag is reset after the toast is shown, using the helper's own context.
                manager.cleared = false
            }
            26 -> {
                MethodRecorder.i(6335)
                val request = target as AdRequest2
                val components = payload as List<*>
                // Hands the component list straight to the request's ad callback.
                request.mIAdCallback.onData(components)
                MethodRecorder.o(6335)
            }
            27 -> {
                val path = target as String
                val viewModel = payload as MamlConfigViewModel
                MethodRecorder.i(5796)
                var inputStream: InputStream? = null
                var zipFile: ZipFile? = null
                try {
                    zipFile = ZipFile(path)
                    // ZipFile.getInputStream looks the entry up by name and returns null if it is
                    // absent. An IOException from opening the archive only logs a warning and
                    // leaves the stream null.
                    inputStream = zipFile.getInputStream(ZipEntry("var_config.xml"))
                } catch (e: java.io.IOException) {
                    Logger2.warn("mamlWidgetSdk", "ZipFile invalid , no VAR_CONFIG?")
                }
                if (inputStream != null) {
                    try {
                        // `use` closes the stream, and the finally block closes the archive on
                        // both the normal and the failing path.
                        inputStream.use {
                            val configs = ParseEditMamlConfig.parseVarXml(inputStream)
                            if (configs != null) {
                                // postValue lets LiveData deliver the parsed configs to observers
                                // on the main thread.
                                viewModel.dateSetLiveData.postValue(configs)
                            }
                        }
                    } catch (e: Throwable) {
                        // The recorder pair is closed before rethrowing, and the finally block
                        // still closes the archive.
                        MethodRecorder.o(5796)
                        throw e
                    } finally {
                        zipFile?.close()
                    }
                } else {
                    // With no stream, the archive is closed if it was opened, and nothing is
                    // posted.
                    zipFile?.close()
                }
                MethodRecorder.o(5796)
            }
            28 -> {
                MethodRecorder.i(6299)
                val fragment = target as MamlEditFragment
                val it = payload as View
                // An Integer tag means the bottom spacer has already been added.
                if (it.tag is Int) {
                    MethodRecorder.o(6299)
                    return
                }
                // The tag is set before adding the spacer, so a repeated run on the same view
                // returns early.
                it.tag = 1
                var view = payload as ViewGroup
                // This addView overload takes width then height. The -1 is MATCH_PARENT width, and
                // the height is one cell.
                view.addView(
                    Space((payload as View).context), -1,
                    fragment.resources.getDimensionPixelSize(R.dimen.cell_height)
                )
                MethodRecorder.o(6299)
            }
            else -> {
                // Any opcode without its own branch lands here. Caches are cleared before providers
                // are initialised again, so getPickerInfos reads fresh data.
                MethodRecorder.i(8061)
                AndroidWidgetsDataManager.clearCaches()
                val application = PAApplication.instance
                AndroidWidgetsDataManager.initProviders(application)
                val application1 = PAApplication.instance
                val pickerInfos = AndroidWidgetsDataManager.getPickerInfos(application1)
                val widgets = ArrayList<PickerStreamTemplate.GeneralTemplateInfo>()
                // Collects the picker infos whose package matches the target string into the
                // widgets list.
                PickerDataManager.getInstance()
                    .collectWidgetsByPackage(pickerInfos, target as String, widgets)
                val fragment = payload as PickerThirdPartyFragment
                val items = fragment.thirdPartyItems
                if (items != null) {
                    // Only the first item receives the widgets; when there is none, nothing
                    // is assigned.
                    val item = items.firstOrNull() as PickerStreamTemplate?
                    if (item != null) {
                        item.generalItems = widgets
                    }
                }
                // The update is posted even when no item was updated.
                TaskExecutor.post(DispatchRunnable(fragment, 5))
                MethodRecorder.o(8061)
            }
        }
    }
}
