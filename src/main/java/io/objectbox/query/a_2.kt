package io.objectbox.query

import android.app.Application
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.n_2
import androidx.camera.core.impl.utils.o_2
import app.background.SearchConfig
import app.toggle.ToggleAdapter
import app.helper.AppHelper
import app.core.MultiRoleHandler
import com.mi.selletec.ui.config.remote.RemoteConfig
import app.bridge.ListenerAdapter
import app.search11.ShortcutImporter
import app.shortcuts.TaskRunnable
import app.picker.util.WidgetUtils
import util.AppLog
import app.util4.TaskExecutor
import app.util.AppUtils
import app.attestation.AttestationSession
import device.toggle.TetheringToggle
import utils.DataCleanScheduler
import com.mi.selletec.settings.NotificationPusher
import com.mi.selletec.ui.config.remote.RemoteConfigFetcher
import com.mi.selletec.ui.globalsearch.common.BaseActivity
import com.mi.selletec.ui.globalsearch.overlay.DelegateActivity
import com.mi.globalminusscreen.database.repository.WidgetRepository
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse
import com.mi.globalminusscreen.picker.business.home.pages.MainWidgetCenterFragment
import com.mi.globalminusscreen.picker.business.home.pages.PickerHomeActivity
import com.mi.globalminusscreen.picker.business.home.pages.PickerThirdPartyFragment
import com.mi.globalminusscreen.service.cleaner.BoostActivity
import com.mi.globalminusscreen.utiltools.util.GsonHelper
import com.miui.ixnefen.block.core.MethodRecorder
import io.branch.search.sesame_lite.internal.DataImporters
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import dialog.DialogBuilderHost
import dialog.DialogVariant
import app.tracking.util.AbstractTrackingDecoder

/** Runs one of several small tasks on [target], chosen by [kind]. */
class a_2(
    val target: Any?,
    val kind: Int
) : java.lang.Runnable {

    /**
     * extra is never stored, and kind comes first here, unlike the primary constructor.
     */
    constructor(kind: Int, extra: Any?, target: Any?) : this(target, kind)

    override fun run() {

        // Each branch casts target to the type that kind expects, so a mismatched pair throws
        // ClassCastException.
        when (kind) {
            2 -> {
                (target as Array<File?>?)?.let { files ->
                    for (dir in files) {
                        o_2.i(dir)
                    }
                }

            }
            4 -> {
                DataImporters.u.a(target as ShortcutImporter)
                return
            }
            5 -> {
                // Only the cast runs here, so this branch does nothing except fail on a wrong
                // target type.
                target as BaseActivity
                return
            }
            6 -> {
                    target as ToggleAdapter
                return
            }
            7 -> {

                val tethringStatus = (target as TetheringToggle).getCurrentState()
                val f1 = target.tetheringActive
                // The listener gets the current state either way; only a changed state is written
                // back to tetheringActive.
                if (f1 == tethringStatus) {
                    target.listener?.let { it(tethringStatus) }
                } else {
                    target.tetheringActive = tethringStatus
                    target.listener?.let { it(tethringStatus) }
                }
                return
            }
            8 -> {
                val application = target as Application
                // Any failure while scheduling is swallowed, so this task never throws from here.
                try {
                    DataCleanScheduler.scheduleDataCleanJob(application)
                } catch (e: Exception) {
                }
                return
            }
            15 -> {
                val drawable = target as AnimatedVectorDrawable
                drawable.stop()
                return
            }
            16 -> {
                val remoteConfig = RemoteConfig.getInstance()
                val listener = ListenerAdapter(target as RemoteConfigFetcher.OnCompleteListener, 10)
                // Each MethodRecorder.i has a matching MethodRecorder.o with the same id, and the
                // pairs must stay balanced.
                MethodRecorder.i(9109)
                // The flag is cleared before the fetch task is queued.
                remoteConfig.fetchFlag.set(false)
                AppLog.logDebug("Firebase-RemoteConfigMgr", "fetch...begin..")
                remoteConfig.runTask(
                    TaskRunnable(
                        19, remoteConfig,
                        listener
                    )
                )
                MethodRecorder.o(9109)
            }
            17 -> {
                val json: String? = GsonHelper.toJsonString((target as SearchConfig).appDetails.values)
                // A null or empty result leaves any previously stored value untouched.
                if (!TextUtils.isEmpty(json)) {
                    AppHelper.putString2("app_detail_data_for_global_search", json)
                }
                return
            }
            18 -> {
                SearchConfig.setAppDetailInfo(target as PickerDetailResponse)
                return
            }
            19 -> {
                MethodRecorder.i(5538)
                val act = (target as MainWidgetCenterFragment).activity
                act?.finish()
                MethodRecorder.o(5538)
            }
            20 -> {
                val act = (target as PickerHomeActivity)
                act.loadContentFragment()

            }
            21 -> {
                MethodRecorder.i(5403)
                val fragment = target as PickerThirdPartyFragment
                fragment.appendItems(fragment.thirdPartyItems)
                MethodRecorder.o(5403)

            }
            22 -> {
                val activity = target as DelegateActivity
                activity.finish()

            }
            23 -> {
                val host = target as DialogBuilderHost
                val firstPosition: Int = host.listView.getFirstVisiblePosition()
                val lastPosition: Int = host.listView.getLastVisiblePosition()
                // With rows 3 to 7 visible this gives 5; a count of zero or less leaves
                // totalHeight at 0.
                val totalCount: Int = lastPosition - firstPosition + 1
                var totalHeight = 0
                if (totalCount > 0) {
                    val parent = host.listView
                    if (parent != null) {
                        // Stops at childCount when fewer children are attached than the visible
                        // range covers.
                        for (i in 0 until Math.min(parent.childCount, totalCount)) {
                            val childView: View? = parent.getChildAt(i)
                            if (childView != null) {
                                totalHeight += childView.height
                            }
                        }
                    }
                }
                // Spring-back only when the visible rows don't exactly fill the list
                host.springBackLayout.setSpringBackEnable(totalHeight != host.listView.height)
                return
            }
            25 -> {
                val variant = target as DialogVariant
                variant.callback.deliver(variant.item)
                return
            }
            26 -> {
                WidgetUtils.trimWidgetDb(target as WidgetRepository)
            }
            27 -> {

                val pusher = target as NotificationPusher
                // The session is held weakly and may already be gone, so the result is checked for
                // null.
                val session = (pusher.listener as WeakReference<*>).get() as AttestationSession?

                // Stop further scheduling once the session is gone or inactive
                if (session == null || session.inactive) pusher.shutdownExecutor()

                // Shutdown runs first, and this chain only chooses the log line and whether a task
                // starts.
                if (session == null) {
                    Log.d("DrasatiaServerInterface", "Task skipped: session is null")
                } else if (session.inactive) {
                    Log.d("DrasatiaServerInterface", "Task skipped: session inactive")
                } else {

                    try {
                        Log.d("DrasatiaServerInterface", "begin schedule attestation task")
                        val publicKey = session.sessionPublicKey
                        val attestationTask = MultiRoleHandler(session, 19)

                        // Each run gets a new cached pool, so the attestation task never runs on
                        // the calling thread.
                        CompletableFuture.runAsync(
                            com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.exoplayer.drm.f_2(pusher, 19, publicKey, attestationTask),
                            Executors.newCachedThreadPool()
                        )
                    } catch (e: Exception) {
                        Log.e("DrasatiaServerInterface", "Task interrupted", e)
                        // Sets the current thread's interrupt flag again after logging.
                        Thread.currentThread().interrupt()
                    }

                }

                return
            }
            28 -> {
                MethodRecorder.i(2286)
                val activity = target as BoostActivity
                val memoryData = AppUtils.queryMemoryData(activity)
                val total: Long
                if (memoryData != null) {
                    MethodRecorder.i(2269)
                    MethodRecorder.o(2269)
                    total = memoryData.b
                } else {
                    // Without memory data the value shown is zero.
                    total = 0L
                }
                MethodRecorder.i(2279)
                // Divides by one million before rounding, so 2,500,000 becomes 2.5.
                val round: Int = AbstractTrackingDecoder.roundFloat(total / 1E06f)
                MethodRecorder.o(2279)
                // The rounded value and the activity are handed to the main thread.
                TaskExecutor.runOnMain(n_2(round, activity, memoryData))
                MethodRecorder.o(2286)
            }

            else -> {
                // Any other kind must come with a Message target. If it does not, this throws
                // ClassCastException before the AssertionError is built.
                val msg = target as Message
                throw  AssertionError("Unknown handler message received: " + msg.what)
            }
        }
    }

}
