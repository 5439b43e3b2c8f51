/*
 * Packs many unrelated deferred jobs into one Runnable: the integer given at construction picks a
 * branch in run, and the three untyped slots carry that branch's receiver, argument and extra
 * value, cast back to the types the branch expects. A slot holding the wrong type fails with a
 * ClassCastException only when run executes, not when the task is built. Branch 1 downloads push
 * images off the main thread and, once every image has been decoded, posts a new instance with
 * branch 2 to the push manager's main handler to show the notification. The secondary constructor
 * builds branch 10 for a video widget click.
 */
package app.helper

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.work.impl.model.i
import androidx.work.impl.model.l_2
import com.bumptech.glide.SharedStatics
import com.mi.globalminusscreen.MainWidgetCenterActivity
import com.mi.globalminusscreen.gdpr.PrivacyConsent
import com.mi.globalminusscreen.picker.business.home.pages.dialogs.WidgetDialogDetail
import com.mi.globalminusscreen.picker.business.home.pages.items.views.WidgetIconCombineView
import com.mi.globalminusscreen.service.track.VideoWidgetClickTrackTask
import com.mi.globalminusscreen.service.videos.VideosWidgetProvider
import com.mi.globalminusscreen.service.videos.util.VideoTracker
import com.mi.globalminusscreen.service.videos.util.VideoWidgetHelper
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient
import com.mi.globalminusscreen.utiltools.util.EncryptUtils
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.miui.global.module_push.R
import com.miui.global.module_push.jobservice.NotificationJobService
import java.io.IOException
import java.net.URL
import kotlin.jvm.internal.Ref
import app.ai.AiFileRequest
import app.ai.PushUtils
import app.ai.TextFlag
import app.task.PushManager
import app.toggle.ToggleAdapter
import app.toggle.ToggleItem
import app.toggle.ToggleViewHolder
import app.picker4.WidgetUtils
import app.util4.Logger2
import app.util4.TaskExecutor
import activity.task.DeepLinkController
import widget.WidgetTrackTask
import overlay2.CardState
import overlay2.OverlayDragSender
import overlay2.OverlayMessengerAdapter
import messenger.MessengerMessage

class TaskRunnable : Runnable {

    /**
     * Receiver of the work, cast per branch, for example a Context in branch 10 or a
     * VideosWidgetProvider in branch 8.
     */
    private var target: Any? = null
    /**
     * Selects the branch in run; codes without a branch of their own, such as 7, 11 or 12, fall to
     * the else branch, which reads the slots as an overlay widget request.
     */
    private var taskId: Int
    private var args: Any? = null;
    private var appendix: Any? = null;

    constructor(item: Any?, id: Int, arg: Any?, extra: Any?){
        target = item
        taskId = id
        args = arg
        appendix = extra
    }

    /**
     * Builds branch 10: target is the context, args the type string later sent as a tracking
     * field, and appendix the clicked intent.
     */
    constructor(context: Context, type: String, intent: Intent) : this(context, 10, type, intent)

    override fun run() {
        when(taskId) {
            0 ->
                (target as DrasatiaAttestationClient).let { it1 ->
                    val statement: String? = args as String?
                    val callback: SessionCallback = appendix as SessionCallback
                    // Only RemoteException is caught here, and an empty response is turned into
                    // one, so it reaches onFailure2 instead of passing empty data to onSuccess2.
                    try {
                        Log.e("DrasatiaServerInterface", "Start a atestation request")
                        val response: String = it1.postJson(statement)
                        if (response.isEmpty())
                            throw RemoteException("Drasatia attestation failed")

                        Log.e("DrasatiaServerInterface", "Finish a atestation request")
                        callback.onSuccess2(response)
                    } catch (t: RemoteException) {
                        callback.onFailure2(t.message)
                    }
                }

            1 -> {
                // Keyed by image URL, so two flags with the same URL yield one entry; with two
                // such flags map.size is 1 against flags.size 2, and the notification is reported
                // as failed.
                val map = HashMap<String, Bitmap?>()
                (target as ArrayList<TextFlag?>).let{ flags ->
                    for (item in flags) {
                        // A null entry stops the loop, which leaves the map short and forces the
                        // failure report below.
                        item?: break
                        try {
                            // the first entry that is not an http image url ends the downloads
                            if(TextUtils.isEmpty(item.text) || !item.text.startsWith("http"))
                                break
                            val bitmap = URL(item.text).openStream().use { inputStream -> BitmapFactory.decodeStream(inputStream) }
                            bitmap?: break
                            val resources = (args as NotificationJobService).resources
                            resources?: break
                            // Enabled flags get a fixed radius of 12 pixels; the others use the
                            // dimension resource, which getDimension returns already converted to
                            // pixels.
                            val radius = if (item.enabled)
                                12.0f
                            else
                                resources.getDimension(R.dimen.mi_fcmpush_image_radius)
                            map[item.text] = PushUtils.getRoundedCornerBitmap(bitmap, radius)
                        } catch (e: IOException) {
                            // An IOException skips only this entry and the loop moves on, but the
                            // missing entry still makes the size check below fail.
                            SharedStatics.reportPushStep(
                                "icon_download_failed_per",
                                "icon_download_failed", (appendix as PersistableBundle).getString("push_id"),
                                "url: ${item.text}")
                            Log.i("FcmPush", "图片下载失败${e.message}, ${e.cause}")
                        }
                    }

                    // The notification is shown only when every flag produced a bitmap; for that,
                    // a new task is posted with the service as target, the push bundle as args and
                    // the map as appendix.
                    if (map.size < flags.size) {
                        Log.i("FcmPush", "图片下载失败")
                        SharedStatics.reportPushStep(
                            "icon_download_failed_final",
                            "10", (appendix as PersistableBundle).getString("push_id"),
                            "icon download failed")
                    } else
                        PushManager.instance.mainHandler.post(TaskRunnable(args as NotificationJobService, 2, appendix, map))
                }
            }

            // Runs on the main handler after branch 1; args holds the push bundle and appendix the
            // map from URL to bitmap.
            2 -> {
                (target as NotificationJobService).let{
                    (i(it)).w(
                        args as PersistableBundle, appendix as HashMap<String, Bitmap?>?)
                    Log.i("FcmPush", "开始展示通知（有图片）")
                }
            }

            3 -> {
                (target as ToggleAdapter).let {
                    // adapterPosition is read when run executes, not when the task was built, so
                    // it reflects where the holder is bound at that moment.
                    val viewHolder = appendix as ToggleViewHolder
                    it.onToggleClick.invoke(args as ToggleItem, viewHolder.adapterPosition)
                }
            }

            4 -> {
                // The request's holder is the Retrofit call that is handed back to the callback.
                val call = (target as AiFileRequest).holder as retrofit2.Call<Any?>
                // A canceled call is reported as a failure with an "Canceled" IOException instead
                // of delivering the response (the call's isCanceled asks the call it wraps).
                if (call.isCanceled())
                    (args as retrofit2.Callback<Any?>).onFailure(call, IOException("Canceled"))
                else {
                    (args as retrofit2.Callback<Any?>).onResponse(call, appendix as retrofit2.Response<Any?>)
                }
            }

            // Delivers the stored Throwable to the callback without the cancellation check of
            // branch 4.
            5 -> {
                val call = (target as AiFileRequest).holder as retrofit2.Call<Any?>
                (args as retrofit2.Callback<Any?>).onFailure(call, appendix as Throwable)
            }

            6 ->
                (target as MainWidgetCenterActivity).let {
                    // args is a Kotlin Ref holder; its element is read now, so a value assigned
                    // after the task was built is the one used.
                    it.resolveWidgetInfos((args as Ref.ObjectRef<*>).element as WidgetDialogDetail,
                        l_2(11, it, appendix as WidgetIconCombineView))
                }

            8 -> {
                // onUpdate runs only when at least one valid id remains; appendix serves as the
                // Context both for onUpdate and for the AppWidgetManager lookup.
                val widgetIds = WidgetUtils.filterValidWidgetIds(args as IntArray?)
                (target as VideosWidgetProvider).let { provider ->
                    if (widgetIds != null && widgetIds.isNotEmpty()) {
                        provider.onUpdate(appendix as Context, AppWidgetManager.getInstance(appendix as Context), widgetIds)
                    }
                }
            }

            9 -> {
                (target as DeepLinkController).let{ controller ->
                    controller.applySearchQuery(args as String, appendix as String?)
                }
            }

            10 ->{
                // The client-info id, the video launch and the click tracking event all carry this
                // one timestamp.
                val timestamp: Long = System.currentTimeMillis()
                (target as Context).let {context ->
                    val qid: String? = EncryptUtils.getClientInfo(context, timestamp.toString())
                    val targetApp: String? = VideoWidgetHelper.startContentVideos(context,
                        appendix as Intent?, timestamp, qid)
                    if (Logger2.isDebugEnabled()) Logger2.debug(
                        "Widget-ItemClickService",
                        "onVideoItemClick[ContentVideos] -> \ntargetApp: $targetApp\ntimestamp: $timestamp, \nqid = $qid")
                    (appendix as Intent).let { intet ->
                        if (!PrivacyConsent.needsPrivacyFlow())
                            // The click event is sent only when no privacy flow is pending; a
                            // missing appWidgetId defaults to -1 and is sent as the string "-1".
                            TaskExecutor.runTask(
                                VideoWidgetClickTrackTask(
                                    intet.getStringExtra("widget_name"),
                                    intet.getStringExtra("picker_alias"),
                                    intet.getStringExtra("picker_tags"),
                                    intet.getIntExtra("appWidgetId", -1).toString(),
                                    args as String?,
                                    intet.getStringExtra("widget_size"),
                                    targetApp,
                                    timestamp,
                                    qid,
                                    intet.getStringExtra("docid")
                                )
                            )
                        val str: String? = intet.getStringExtra("docid")
                        // uiStyle defaults to 11 when absent, and the docid tracking task is
                        // posted only when docid is non-empty.
                        intet.getIntExtra("uiStyle", 11).let { style ->
                            if (!TextUtils.isEmpty(str))
                                TaskExecutor.postTask(WidgetTrackTask(str, style, 6))
                        }
                        // Runs whether or not the privacy flow is pending, passing the GET and
                        // POST tracking lists from the intent.
                        VideoTracker.trackItemClick(
                            intet.getStringArrayListExtra("VideosClickGetTrackings"),
                            intet.getParcelableArrayListExtra("VideosClickPostTrackings")
                        )
                    }
                }
            }

            // The sender's context is treated as a CardState; appendix and args are passed on as
            // its bundle and string.
            13 -> {
                (target as OverlayDragSender).context.let{
                    (it as CardState).invokeHome(appendix as Bundle? , args as String?)
                }
            }

            else -> {
                val itemInfo = args as ItemInfo
                val cellX = itemInfo.cellX
                val cellY = itemInfo.cellY
                val spanX = itemInfo.spanX
                val spanY = itemInfo.spanY
                val widgetController = (target as OverlayMessengerAdapter).widgetController
                val widgetView = widgetController.findWidgetView(cellX, cellY, spanX, spanY)
                // Starts as an empty Rect, so when no widget view matches the item's cells the
                // listener receives bounds of all zeros.
                var rect: Rect? = Rect()
                if (widgetView != null) {
                    // The view is hidden before its bounds are read, and the bounds are then
                    // handed to the message's listener; a null listener drops them.
                    widgetView.visibility = View.INVISIBLE
                    rect = widgetController.getWidgetBounds(widgetView)
                } else {
                    Logger2.error("OverlayMessengerAdapter", "prepareAddWidget findViewByItemInfo is null")
                }

                (appendix as MessengerMessage).listener?.applyBounds(rect)
            }
        }
    }
}
