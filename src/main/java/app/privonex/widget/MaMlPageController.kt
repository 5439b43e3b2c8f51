/*
 * A lazily created singleton whose three untyped slots are read as different types by each group
 * of methods. getInstance fills them with the application context, an AtomicBoolean registration
 * flag and a TopBroadcastReceiver, which is what registerTimeReceiver and unregisterTimeReceiver
 * expect. onError2, onSuccess and replaceWidget cast the same slots to request, callback,
 * data-source or String types, so they only work once a caller has stored objects of those types
 * there. Every method is bracketed by MethodRecorder.i/o calls with matching ids on each return
 * path.
 */
package app.privonex.widget

import android.content.Context
import android.content.IntentFilter
import android.text.TextUtils
import androidx.activity.MultiDeferredRunnable
import app.picker4.FilterWidgetReplaceData
import app.util4.Logger2
import app.util4.TaskExecutor
import app.util6.FloatingWindowUtils
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlCloudInfo
import com.mi.globalminusscreen.maml.expand.cloud.bean.MaMlRequestInfo
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlCloudDataSource
import com.mi.globalminusscreen.maml.expand.cloud.repository.MaMlRequestCallback
import com.mi.globalminusscreen.picker.preadd.PickerPreAddUtils
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper
import com.mi.globalminusscreen.service.top.shortcuts.TopBroadcastReceiver
import com.mi.globalminusscreen.widget.entity.ItemInfo
import com.mi.globalminusscreen.widget.iteminfo.MaMlItemInfo
import com.miui.ixnefen.block.core.MethodRecorder
import app.tracking.util.AbstractTrackingDecoder
import app.util3.AppUtils.logException
import java.util.concurrent.atomic.AtomicBoolean

class MaMlPageController : MaMlRequestCallback {

    // The three slots hold different objects depending on which role the instance is used for
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null

    companion object {
        /**
         * Volatile makes a controller published by one thread visible to others, so the unlocked
         * null check in getInstance sees either null or a fully filled instance.
         */
        @Volatile
        var instance: MaMlPageController? = null

        /**
         * Double-checked locking: only the first successful call builds the controller, and the
         * context passed on later calls is ignored. Only the application context is kept, so no
         * Activity is held by the singleton.
         */
        @JvmStatic
        fun getInstance(context: Context): MaMlPageController? {
            MethodRecorder.i(11193)
            if (instance == null) {
                synchronized(MaMlPageController::class.java) {
                    if (instance == null) {
                        val controller = MaMlPageController()
                        controller.second = AtomicBoolean(false)
                        controller.third = TopBroadcastReceiver(7)
                        controller.first = context.applicationContext
                        instance = controller
                    }
                }
            }
            val result = instance
            MethodRecorder.o(11193)
            return result
        }
    }

    /**
     * Logs the failure, then forwards it with the second slot cast to MaMlRequestCallback; the
     * cast throws ClassCastException if that slot holds any other non-null type.
     */
    override fun onError2(info: MaMlRequestInfo, code: Int, message: String?, e: Throwable?, extra: String?) {
        MethodRecorder.i(16106)
        Logger2.e("MaMlEx:DataRepository", "queryCloud", e)
        FloatingWindowUtils.reportRequestError(info, code, e, message, second as MaMlRequestCallback?, extra)
        MethodRecorder.o(16106)
    }

    /**
     * checkNeedDownload runs before prepareImages. The third slot must hold a non-null
     * MaMlCloudDataSource, because the non-nullable cast throws on null.
     */
    fun onSuccess(info: MaMlCloudInfo, extra: String?) {
        MethodRecorder.i(16105)
        MaMlCloudDataSource.checkNeedDownload(info)
        val maMlContent = info.maMlContent
        val requestInfo = first as MaMlRequestInfo?
        (third as MaMlCloudDataSource).prepareImages(requestInfo, info, maMlContent, second as MultiRoleWrapper?, extra)
        MethodRecorder.o(16105)
    }

    /**
     * Idempotent: when the flag is already true, nothing is registered again. The flag is set only
     * after registration returns without an exception, so a failed attempt is logged and can be
     * retried on the next call.
     */
    fun registerTimeReceiver() {
        MethodRecorder.i(11194)
        val registered = second as AtomicBoolean
        if (registered.get()) {
            MethodRecorder.o(11194)
            return
        }
        StepsUpdateHelper.logAll("Widget-HealthTimeReceiver", " registerReceiver ")
        try {
            val filter = IntentFilter()
            // Listens for time-zone changes, manual clock changes and date rollover.
            filter.addAction("android.intent.action.TIMEZONE_CHANGED")
            filter.addAction("android.intent.action.TIME_SET")
            filter.addAction("android.intent.action.DATE_CHANGED")
            AbstractTrackingDecoder.registerReceiverCompat(first as Context, third as TopBroadcastReceiver, filter)
            registered.set(true)
        } catch (e: Exception) {
            logException(e, StringBuilder("register HealthTimeReceiver e"), "Widget-HealthTimeReceiver")
        }
        MethodRecorder.o(11194)
    }

    /**
     * Needs the first two slots to hold numeric strings and the third a unique code. For example,
     * with "2", "4" and "abc", a widget whose implUniqueCode is "abc" is refused as a replacement
     * for itself.
     */
    fun replaceWidget(position: Int, info: ItemInfo, source: String?) {
        MethodRecorder.i(16330)
        MethodRecorder.i(16331)
        val paramsReady = !TextUtils.isEmpty(first as String?) &&
            !TextUtils.isEmpty(second as String?) &&
            !TextUtils.isEmpty(third as String?)
        MethodRecorder.o(16331)
        if (!paramsReady) {
            Logger2.warn("replaceWidget", "replace params error please init First")
            MethodRecorder.o(16330)
            return
        }
        if (TextUtils.equals(third as String?, info.implUniqueCode)) {
            Logger2.warn("replaceWidget", "can not replace same widget!")
            MethodRecorder.o(16330)
            return
        }
        try {
            MethodRecorder.i(16013)
            MethodRecorder.i(16012)
            var needPreAdd = false
            if (info is MaMlItemInfo) {
                val status = info.status
                // Pre-add applies to every status except 1, for example 0 or 3.
                if (status != 1 || status == 3) {
                    needPreAdd = true
                }
            }
            MethodRecorder.o(16012)
            if (needPreAdd) {
                val maMlItemInfo = info as MaMlItemInfo
                val versionCode = maMlItemInfo.versionCode
                PickerPreAddUtils.preAddNeedDownloadRaldanex(maMlItemInfo)
                // After the pre-add, the deferred runnable is posted to run 1000 ms later with the
                // source, item and captured version code.
                TaskExecutor.postDelayed(MultiDeferredRunnable(source, info, versionCode, 10), 1000L)
            }
            MethodRecorder.o(16013)
            // The slot strings are parsed here, after any pre-add work. A non-numeric value such
            // as "x" throws NumberFormatException, which is only logged, so no message is sent,
            // but the pre-add has already been started.
            android.support.v4.media.MultiRoleCallback.sendMessage(
                position, 7,
                FilterWidgetReplaceData(
                    info,
                    Integer.parseInt(first as String?),
                    Integer.parseInt(second as String?),
                    third as String?
                ),
                true
            )
        } catch (e: NumberFormatException) {
            Logger2.warn("replaceWidget", e.toString())
        }
        MethodRecorder.o(16330)
    }

    fun unregisterTimeReceiver() {
        MethodRecorder.i(11195)
        // Mirrors registerTimeReceiver. The flag is cleared only when a receiver exists and
        // unregisterReceiver returns normally. If unregisterReceiver throws, for example
        // IllegalArgumentException for a receiver the context does not have registered, the
        // exception is logged and the flag stays true.
        val registered = second as AtomicBoolean
        if (!registered.get()) {
            MethodRecorder.o(11195)
            return
        }
        StepsUpdateHelper.logAll("Widget-HealthTimeReceiver", " unregisterReceiver ")
        try {
            val receiver = third as TopBroadcastReceiver?
            if (receiver != null) {
                (first as Context).unregisterReceiver(receiver)
                registered.set(false)
            }
        } catch (e: Exception) {
            Logger2.e("Widget-HealthTimeReceiver", "unregisterReceiver", e)
        }
        MethodRecorder.o(11195)
    }

}
