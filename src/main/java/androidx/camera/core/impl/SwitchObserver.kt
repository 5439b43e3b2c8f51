package androidx.camera.core.impl

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer

import com.mi.ai.search.R
import com.mi.ai.search.business.answers.view.AnswerToast
import com.mi.ai.search.business.imageSearch.ImageSearchCameraActivity
import com.mi.ai.search.business.imageSearch.model.ImageSearchContent
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.bean.ViewModelMessage
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.repository.request.PickerServerConfigDataManager
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment
import com.mi.globalminusscreen.service.health.dialog.PickerDialog
import com.mi.globalminusscreen.service.health.steps.ExerciseGoal
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager
import com.mi.globalminusscreen.valvalor.database.FragmentDao
import com.miui.ixnefen.block.core.MethodRecorder
import app.callbacks.DispatchTask
import app.callbacks2.DispatchCallback
import app.init2.ModuleConfigHolder
import render.SearchCardRenderer

import java.util.concurrent.Executor

/**
 * Observer shared by several screens; [kind] selects how a changed value is handled by [target].
 */
public final class SwitchObserver(target: Any?, kind: Int) : Observer<Any?> {
    /**
     * Values 0, 1 and 3 to 8 each have their own branch. Any other value falls through to the
     * exercise-goal branch, so an unknown kind is treated as that case rather than being ignored.
     */
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun onChanged(data: Any?) {
        when (this.kind) {
            0 -> {
                val dao = this.target as FragmentDao
                val state = data as DownloadState
                // Copy under the lock so the executors run without holding it
                val observers = dao.observers as HashMap<Any?, Any?>
                val snapshot = synchronized(observers) { HashMap(observers) }
                // Each observer gets its own DispatchTask on its own executor. HashMap iteration
                // order is unspecified, so observers are not notified in any fixed order.
                for (entry in snapshot.entries) {
                    (entry.value as Executor).execute(DispatchTask(22, entry, state))
                }
            }
            1 -> (this.target as DispatchCallback).invoke(data)
            3 -> {
                val flashMode = data as Int
                val activity = this.target as ImageSearchCameraActivity
                val view = activity.findViewById<ImageView>(R.id.image_search_camera_flash_change)
                // Mode 1 shows the flash-on icon and mode 2 the flash-off icon. Every other value,
                // including 0, shows the auto icon. The talkback description is set together with
                // the icon so the two always agree.
                if (flashMode != 1) {
                    if (flashMode != 2) {
                        view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_auto)
                        view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_auto)
                    } else {
                        view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_off)
                        view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_off)
                    }
                } else {
                    view.setImageResource(R.drawable.lib_ai_search_image_search_camera_flash_icon)
                    view.contentDescription = activity.getString(R.string.talkback_icon_camera_flash_status_on)
                }
            }
            4 -> {
                val content = data as ImageSearchContent?
                val activity = this.target as ImageSearchResultActivity
                // Only update the result page while it is in the foreground
                if ((activity.lifecycle as LifecycleRegistry).currentState == Lifecycle.State.RESUMED) {
                    // Null content gives a null status, which matches no branch, so the page is
                    // left unchanged. Any status not listed below is ignored in the same way.
                    val status: Int? = content?.status
                    when (status) {
                        4 -> activity.onSearchFinished()
                        // Status 5 shows the result and its actions and hides loading, generating
                        // and error. The views switch even when the text is null, so the last
                        // rendered text stays on screen.
                        5 -> {
                            val text = content?.content
                            if (text != null) {
                                (activity.rendererLazy.value as SearchCardRenderer).render(activity.resultTextView(), text)
                            }
                            activity.resultTextView().visibility = View.VISIBLE
                            activity.loadingView().visibility = View.GONE
                            activity.generatingView().visibility = View.GONE
                            activity.resultActionsView().visibility = View.VISIBLE
                            activity.errorView().visibility = View.GONE
                        }
                        // Statuses 1 and 2 both end on the error view with the result actions
                        // hidden. They differ only in the error message, and 2 also shows a toast.
                        1 -> {
                            activity.loadingView().visibility = View.GONE
                            activity.generatingView().visibility = View.GONE
                            activity.resultActionsView().visibility = View.GONE
                            (activity.errorTextLazy.value as TextView).text =
                                activity.getString(R.string.search_card_ai_loading_error)
                            activity.errorView().visibility = View.VISIBLE
                        }
                        2 -> {
                            AnswerToast.makeText(activity, R.string.ai_imagesearch_net_error_toast, 0).show()
                            activity.loadingView().visibility = View.GONE
                            activity.generatingView().visibility = View.GONE
                            activity.resultActionsView().visibility = View.GONE
                            (activity.errorTextLazy.value as TextView).text =
                                activity.getString(R.string.search_card_ai_network_error)
                            activity.errorView().visibility = View.VISIBLE
                        }
                        // Status 6 renders the partial text while the generating view stays
                        // visible. Status 7 does the same without rendering. Neither touches the
                        // error view or the result text view's visibility.
                        6 -> {
                            val text = content?.content
                            if (text != null) {
                                (activity.rendererLazy.value as SearchCardRenderer).render(activity.resultTextView(), text)
                            }
                            activity.generatingView().visibility = View.VISIBLE
                            activity.loadingView().visibility = View.GONE
                            activity.resultActionsView().visibility = View.GONE
                        }
                        7 -> {
                            activity.generatingView().visibility = View.VISIBLE
                            activity.loadingView().visibility = View.GONE
                            activity.resultActionsView().visibility = View.GONE
                        }
                    }
                }
            }
            5 -> {
                // The base fragment ignores view-model messages
                data as ViewModelMessage
                // These casts are the only effect. A value or target of the wrong type still
                // throws ClassCastException.
                this.target as BasicMVVMFragment<*>
            }
            6 -> PickerActivity.applyObservedValue(this.target as PickerActivity<*>, data as Int?)
            7 -> (this.target as PickerServerConfigDataManager).updateData(data as ModuleConfigHolder?)
            8 -> {
                val config = data as ModuleConfigHolder?
                val manager = this.target as ShortcutsCloudDataManager
                // A null config is dropped here, whereas kind 7 passes null on to updateData.
                if (config != null) {
                    manager.applyModuleConfig(config)
                }
            }
            else -> {
                val goal = data as ExerciseGoal
                val fragment = this.target as BaseDetailFragment
                val value = goal.value
                // The goal is stored on the fragment first, so it is kept even when no dialog
                // exists or the thread check below throws.
                fragment.goalValue = value
                val dialog: PickerDialog? = fragment.pickerDialog
                if (dialog != null) {
                    MethodRecorder.i(11726)
                    MethodRecorder.i(11601)
                    MethodRecorder.i(11599)
                    // The dialog must only be touched on the main thread. Any other looper, or a
                    // thread with no looper, throws before the dialog is read.
                    val isMainThread = Looper.getMainLooper() === Looper.myLooper()
                    MethodRecorder.o(11599)
                    if (!isMainThread) {
                        throw com.fasterxml.jackson.databind.f_2.j(11601, "must call in main thread")
                    }
                    MethodRecorder.o(11601)
                    // Apply now if the picker is ready, otherwise keep the value for later
                    if (dialog.initialized && dialog.pickerView != null) {
                        dialog.updateValue(value)
                    } else {
                        dialog.pendingValue = value
                    }
                    MethodRecorder.o(11726)
                }
            }
        }
    }
}
