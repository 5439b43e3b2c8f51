/*
 * Wraps the finder activity's resume work as a function returning Boolean. Each call resumes video
 * and re-enters the view controller's current state, matches search availability to
 * FinderSdkManager's privacy state, and then either focuses the edit text or starts SDK setup.
 * After that it may queue a tracking task and set the search class path. The target must be a
 * FinderActivity, and the call always returns true.
 */
package app.finder2

import app.util4.Logger2
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import app.finder.search.FocusSearchTask
import app.finder.state.BranchState
import app.finder3.FinderSdkManager
import finder.config.FinderRemoteConfig
import app.util6.FloatingWindowUtils
import app.service.FinderService
import app.registry.ServiceLocator as ServiceRegistry
import com.mi.selletec.common.service.ClassPath
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.globalminusscreen.devmode.TaggedCallback
import com.mi.globalminusscreen.service.track.TrackTimeTask
import executor.AppExecutors

// 동작 ID에 따라 서로 다른 작업을 실행하는 람다 클래스
class DeferredAction : () -> Boolean {
    /**
     * Only 3 (the finder activity's resume, built by FinderActivity) is left: invoke() runs it for
     * every value.
     */
    @JvmField
    val methodId: Int
    /**
     * invoke casts this to FinderActivity, so a target of any other type throws
     * ClassCastException.
     */
    @JvmField
    val target: Any?

    // 생성자: 실행 대상 객체(target)와 동작 ID(methodId)를 받음
    constructor(obj: Any?, methodId: Int) {
        this.target = obj
        this.methodId = methodId
    }

    // invoke() 호출 시 실행
    override fun invoke(): Boolean {
        when (this.methodId) {
            else -> {
                // 메서드 유형 3: 액티비티 재개 시 화면/검색창 상태 갱신 후 true 리턴
                val activity = this.target as FinderActivity
                Logger2.d("FinderActivity", "onResume: focus:" + activity.focus)
                val viewController = activity.finderManager
                // When finderManager is null, the view steps are skipped, but the focus, tracking
                // and class-path steps still run.
                if (viewController != null) {
                    viewController.searchEventListener.resumeVideo()
                    Logger2.d("FinderViewController", "onLauncherResume()")
                    val rootView = viewController.searchView
                    // The current state is re-entered only while the search view is visible.
                    if (rootView.visibility == View.VISIBLE) {
                        viewController.goToState(viewController.getState2())
                    }
                    // reportShow needs the controller to be ready and the view visible. If either
                    // is false, only a log line is written.
                    if (viewController.isReady() && rootView.visibility == View.VISIBLE) {
                        Logger2.d("FinderViewController", "onLauncherResume() -->reportRequestData()")
                        viewController.normalState.reportShow()
                    } else {
                        Logger2.d("FinderViewController", "onLauncherResume() --> hide ")
                    }
                }
                val container = activity.searchContainer
                val focus = activity.focus
                val activityRef = container.activityRef
                // The reference must be set and still return an object; otherwise all edit-text
                // and SDK steps are skipped.
                if (activityRef != null && activityRef.get() != null) {
                    val context: Context? = container.activityRef!!.get() as FinderActivity?
                    Logger2.d("AppsSearchContainerLayout", "initEditTextFocus():focus:$focus")
                    if (container.getEditText() != null) {
                        // Clears any pending callback before choosing a branch.
                        container.stateController.pendingCallback = null
                        val enabled = FinderSdkManager.isPrivacyAccepted()
                        // Keeps searchActive in line with the current FinderSdkManager state on each
                        // resume.
                        if (container.searchActive != enabled) {
                            container.searchActive = enabled
                        }
                        if (enabled) {
                            if (focus) {
                                // Posting to the edit text runs the focus task after the current
                                // message, not during this call.
                                container.getEditText()!!.post(FocusSearchTask(container, 1))
                                Logger2.d("AppsSearchContainerLayout", "initEditTextFocus():focus:tag:" + container.keyboardPending)
                            }
                            // SDK setup runs only when the state controller is not ready. An
                            // uninitialized SDK is started; an initialized one gets bound and its
                            // search reset.
                            if (!container.stateController.isReady()) {
                                if (!FinderSdkManager.initialized) {
                                    // The status is read before initSdk, so the check below uses
                                    // the value from before this call.
                                    val initState = FinderSdkManager.initStatus
                                    Logger2.e(
                                        "AppsSearchContainerLayout",
                                        "FinderSDK is not initialized when entering drawer: $initState"
                                    )
                                    // context comes from the activity reference above. Its
                                    // application context is what gets passed to the SDK.
                                    FinderSdkManager.initSdk(context!!.applicationContext)
                                    if (initState == 2 || initState == 1) {
                                        container.post(FocusSearchTask(container, 2))
                                    }
                                } else {
                                    container.ensureBound(true)
                                    container.resetSearch(true)
                                }
                            }
                        } else {
                            // With the SDK disabled, mode 1 enters search mode and mode 2 shows
                            // the guide; other modes only install the callback.
                            val controller = container.stateController
                            // The callback is installed in every disabled case, whatever the
                            // remote mode is.
                            controller.taggedCallback = TaggedCallback(17, container, context)
                            val mode = FinderRemoteConfig.getRemoteFinderSwitch()
                            if (mode == 1L) {
                                controller.switchSearchMode(true)
                            } else if (mode == 2L) {
                                controller.goToState(BranchState.GUIDE_STATE)
                            }
                        }
                    }
                }
                // A missing key yields -1, so the time difference is far over the threshold and
                // the task runs. Example: stored 1,000,000, now 2,900,000, difference 1,900,000,
                // so it runs.
                val lastUploadTime = (FloatingWindowUtils.getUiConfig().delegate as SharedPreferences)
                    .getLong("launcher_DAU_upload_time_0x10004", -1L)
                val currentTimeMillis = System.currentTimeMillis()
                // 마지막 업로드 후 30분이 지났으면 기록 작업 실행
                if (currentTimeMillis - lastUploadTime > 1.8E6) {
                    // The tracking task runs on the IO executor, not on the calling thread.
                    AppExecutors.ioExecutor.execute(TrackTimeTask(currentTimeMillis, 1))
                }
                // The class path is set to Drawer only when a FinderService is registered.
                if (ServiceRegistry.services[FinderService::class.java] as FinderService? != null) {
                    val path = ClassPath.Drawer
                    app.misc.SearchConfig.searchClassPath = path
                }
                return true
            }
        }
    }
}
