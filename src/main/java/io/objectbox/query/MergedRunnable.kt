/*
 * Runs one small action on an untyped target, chosen by an integer kind, and casts target to the
 * type that branch expects. A target of the wrong type makes the cast throw before any work runs.
 * Kinds 5 and 6 only perform that cast. Any kind without a branch expects a Message and always
 * ends in an AssertionError.
 */
package io.objectbox.query

import android.app.Application
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Message
import android.text.TextUtils
import androidx.activity.MultiDeferredRunnable
import app.config.PickerWidgetRepository
import app.toggle.ToggleAdapter
import app.picker4.WidgetUtils
import app.util4.TaskExecutor
import app.util.AppUtils
import app.background.HealthDataCleanScheduler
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
import app.tracking.util.AbstractTrackingDecoder

/** Runs one of several small tasks on [target], chosen by [kind]. */
class MergedRunnable(
    val target: Any?,
    val kind: Int
) : java.lang.Runnable {

    /**
     * Takes kind first, unlike the primary constructor, and never stores or uses extra.
     */
    constructor(kind: Int, extra: Any?, target: Any?) : this(target, kind)

    override fun run() {

        when (kind) {
            5 -> {
                target as BaseActivity
                return
            }
            6 -> {
                    target as ToggleAdapter
                return
            }
            8 -> {
                val application = target as Application
                // Any Exception from scheduling is caught and dropped, so this branch never passes
                // a failure to the caller of run.
                try {
                    HealthDataCleanScheduler.scheduleHealthDataClean(application)
                } catch (e: Exception) {
                }
                return
            }
            15 -> {
                val drawable = target as AnimatedVectorDrawable
                drawable.stop()
                return
            }
            17 -> {
                // json is nullable, so the isEmpty check below skips both null and empty output
                // before anything is stored.
                val json: String? = GsonHelper.toJsonString((target as PickerWidgetRepository).detailCache.values)
                if (!TextUtils.isEmpty(json)) {
                    com.bumptech.glide.PrefHelpers.putString("app_detail_data_for_global_search", json)
                }
                return
            }
            18 -> {
                PickerWidgetRepository.createMamlWidget(target as PickerDetailResponse)
                return
            }
            19 -> {
                // Each MethodRecorder.i call here is paired with an o call that carries the same
                // number around the branch's work.
                MethodRecorder.i(5538)
                val act = (target as MainWidgetCenterFragment).activity
                // activity is null when the fragment is not attached, and then nothing is
                // finished.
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
                fragment.updateHomeList(fragment.thirdPartyItems)
                MethodRecorder.o(5403)

            }
            22 -> {
                val activity = target as DelegateActivity
                activity.finish()

            }
            26 -> {
                WidgetUtils.trimWidgetRecords(target as WidgetRepository)
            }
            28 -> {
                MethodRecorder.i(2286)
                val activity = target as BoostActivity
                // A null result leaves total at 0 and is still passed on below.
                val memoryData = AppUtils.queryMemoryData(activity)
                val total: Long
                if (memoryData != null) {
                    MethodRecorder.i(2269)
                    MethodRecorder.o(2269)
                    total = memoryData.b
                } else {
                    total = 0L
                }
                MethodRecorder.i(2279)
                // Long divided by Float gives a Float: 3500000 becomes 3.5f before roundFloat, and
                // a missing memoryData gives 0f.
                val round: Int = AbstractTrackingDecoder.roundFloat(total / 1E06f)
                MethodRecorder.o(2279)
                // The rounded value, the activity and the possibly null memoryData are handed
                // together to TaskExecutor.runOnMain.
                TaskExecutor.runOnMain(MultiDeferredRunnable(round, activity, memoryData))
                MethodRecorder.o(2286)
            }

            else -> {
                // Every unlisted kind ends here, including those below 5, 7, 9 to 14, 16, 23 to
                // 25, 27 and above 28, and a non-Message target throws at this cast instead of at
                // the assertion.
                val msg = target as Message
                throw  AssertionError("Unknown handler message received: " + msg.what)
            }
        }
    }

}
