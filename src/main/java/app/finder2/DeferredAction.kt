package app.finder2

import app.util4.Logger2
import android.animation.ValueAnimator
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.impl.f0
import app.finder.search.FocusSearchTask
import app.finder.state.BranchState
import app.finder3.FinderSdkManager
import app.jsengine.JsEngineExecutor
import app.util6.FloatingWindowUtils
import app.service.FinderService
import app.registry.ServiceLocator as ServiceRegistry
import camera.StabilizationFeatureBase
import com.mi.selletec.common.service.ClassPath
import com.mi.selletec.settings.EmptyStateViewHolder
import com.mi.selletec.ui.drawer.FinderActivity
import com.mi.globalminusscreen.devmode.TaggedCallback
import com.mi.globalminusscreen.service.screentime.view.ProgressBar
import com.mi.globalminusscreen.service.track.TrackTimeTask
import com.miui.ixnefen.block.core.MethodRecorder
import executor.AppExecutors
import function.Producer
import kotlin.sequences.k_2
import util.DensityUtils

// 동작 ID에 따라 서로 다른 작업을 실행하는 람다 클래스
class DeferredAction : Producer {
    /**
     * Selects the branch run by invoke(); any value other than 0 to 3 falls through to the
     * animator branch.
     */
    @JvmField
    val methodId: Int
    @JvmField
    val target: Any?

    // 생성자: 실행 대상 객체(target)와 동작 ID(methodId)를 받음
    constructor(obj: Any?, methodId: Int) {
        this.target = obj
        this.methodId = methodId
    }

    // invoke() 호출 시 실행
    override fun invoke(): Any? {
        val ret: Any? // 리턴 값 저장 변수
        when (this.methodId) {
            0 -> {
                // 메서드 유형 0: 대상 객체 내부 구현의 j(34) 결과 반환
                ret = ((this.target as EmptyStateViewHolder).impl as f0).j(34)
                return ret
            }
            1 -> {
                // 메서드 유형 1: 기능 유형을 숫자로 변환 후 반환
                val jVarL = (this.target as StabilizationFeatureBase).getFeatureType()
                // This when has no else, so a new FeatureTypeInternal constant must get a mapping
                // here before it compiles.
                ret = when(jVarL) {
                    FeatureTypeInternal.DYNAMIC_RANGE -> {0}
                    FeatureTypeInternal.FPS_RANGE -> {1}
                    FeatureTypeInternal.VIDEO_STABILIZATION -> {2}
                    FeatureTypeInternal.IMAGE_FORMAT -> {3}
                }
                return ret
            }
            2 -> {
                // 메서드 유형 2: 대상의 작업 실행 후 Unit 리턴
                (this.target as JsEngineExecutor).delegate.perform()
                return Unit
            }
            3 -> {
                // 메서드 유형 3: 액티비티 재개 시 화면/검색창 상태 갱신 후 true 리턴
                val activity = this.target as FinderActivity
                Logger2.d("FinderActivity", "onResume: focus:" + activity.focus)
                val viewController = activity.viewController
                if (viewController != null) {
                    viewController.tracker.onResume()
                    Logger2.d("FinderViewController", "onLauncherResume()")
                    val rootView = viewController.rootView
                    // State is reapplied only while the root view is visible; a hidden root is
                    // left as it is.
                    if (rootView.visibility == View.VISIBLE) {
                        viewController.applyState(viewController.currentState())
                    }
                    // Request data is reported only when the controller is ready and visible;
                    // otherwise the hide case is just logged.
                    if (viewController.isReady() && rootView.visibility == View.VISIBLE) {
                        Logger2.d("FinderViewController", "onLauncherResume() -->reportRequestData()")
                        viewController.reporter.reportRequestData()
                    } else {
                        Logger2.d("FinderViewController", "onLauncherResume() --> hide ")
                    }
                }
                val container = activity.searchContainer
                val focus = activity.focus
                val activityRef = container.activityRef
                // Focus setup runs only while the reference still resolves to an activity.
                if (activityRef != null && activityRef.get() != null) {
                    val context: Context? = container.activityRef!!.get() as FinderActivity?
                    Logger2.d("AppsSearchContainerLayout", "initEditTextFocus():focus:$focus")
                    if (container.getEditText() != null) {
                        // Cleared on every resume that reaches an edit text, whichever branch
                        // follows.
                        container.viewController.pendingCallback = null
                        val enabled = FinderSdkManager.isEnabled()
                        // Keeps sdkEnabled in line with the current FinderSdkManager state on each
                        // resume.
                        if (container.sdkEnabled != enabled) {
                            container.sdkEnabled = enabled
                        }
                        if (enabled) {
                            if (focus) {
                                container.getEditText()!!.post(FocusSearchTask(container, 1))
                                Logger2.d("AppsSearchContainerLayout", "initEditTextFocus():focus:tag:" + container.focusTag)
                            }
                            if (!container.viewController.isReady()) {
                                if (!FinderSdkManager.initialized) {
                                    // initState is read before init(), so the log and the retry
                                    // check below see the state from before this call.
                                    val initState = FinderSdkManager.initState
                                    Logger2.e(
                                        "AppsSearchContainerLayout",
                                        "FinderSDK is not initialized when entering drawer: $initState"
                                    )
                                    FinderSdkManager.init(context!!.applicationContext)
                                    // The focus task is retried only for init states 1 and 2.
                                    if (initState == 2 || initState == 1) {
                                        container.post(FocusSearchTask(container, 2))
                                    }
                                } else {
                                    // With the SDK already initialized, the container refreshes
                                    // and then reloads.
                                    container.refresh(true)
                                    container.reload(true)
                                }
                            }
                        } else {
                            // With the SDK disabled, mode 1 triggers an update and mode 2 resets
                            // to DEFAULT; other modes only install the callback.
                            val controller = container.viewController
                            controller.callback = TaggedCallback(17, container, context)
                            val mode = controller.remoteConfig.getMode()
                            if (mode == 1L) {
                                controller.update(true)
                            } else if (mode == 2L) {
                                controller.applyState(BranchState.DEFAULT)
                            }
                        }
                    }
                }
                // A missing key yields -1, so the time check below passes on the first resume
                // after install.
                val lastUploadTime = (FloatingWindowUtils.getUiConfig().delegate as SharedPreferences)
                    .getLong("launcher_DAU_upload_time_0x10004", -1L)
                val currentTimeMillis = System.currentTimeMillis()
                // 마지막 업로드 후 30분이 지났으면 기록 작업 실행
                if (currentTimeMillis - lastUploadTime > 1.8E6) {
                    // The task gets the same timestamp that the check used.
                    AppExecutors.ioExecutor.execute(TrackTimeTask(currentTimeMillis, 1))
                }
                // The class path switches to Drawer only when a FinderService is registered.
                if (ServiceRegistry.services[FinderService::class.java] as FinderService? != null) {
                    val path = ClassPath.Drawer
                    app.misc.SearchConfig.searchClassPath = path
                }
                return true
            }
            else -> {
                // 메서드 유형 4: 0→1 애니메이터 생성 및 리턴
                MethodRecorder.i(2298)
                // Animates 0 to 1 over 500 ms with deceleration; it is returned unstarted, so the
                // caller must start it.
                val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                animator.setDuration(500L)
                animator.setInterpolator(/* interpolator = */ DecelerateInterpolator())

                // target 객체를 ProgressBar로 캐스팅해 업데이트 리스너 연결
                DensityUtils.attachUpdateListener(animator, k_2(this.target as ProgressBar, 6))

                MethodRecorder.o(2298)

                // 애니메이션 객체 반환
                ret = animator
                return ret
            }
        }
    }
}
