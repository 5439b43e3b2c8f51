package app.wrapper

import app.util4.Logger2
import android.content.Context
import android.graphics.Rect
import android.media.Image
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.R
import androidx.appcompat.app.m0_2
import androidx.appcompat.widget.i3
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Preconditions
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.p0_2
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.viewpager2.widget.ViewPager2

import accessibility.CommandArgs
import accessibility.ViewCommand
import mi.AdStatReporter
import app.AppHolder
import cache.BoundedCache
import androidx.core.content.ContextCompat
import julianday.JulianDayCounter
import app.util4.TaskExecutor
import app.dispatch2.StringBuilderUtil
import app.theme.BlendPalette
import app.search5.SearchResultListener
import selletec.core.TypedWrapper
import app.search10.BranchSearchTask
import app.background.StepTotalFunction
import app.countlimit.MultiTaskRunnable

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.fasterxml.jackson.databind.introspect.AnnotatedMember
import com.fasterxml.jackson.databind.introspect.y_2
import com.fasterxml.jackson.databind.introspect.z_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.devmode.IndexedTask
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment
import com.mi.globalminusscreen.service.health.julianday.OnJulianDayChangedListener
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.miui.maml.util.IndexedAction
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.aicr.cognition.CognitionManager
import com.xiaomi.aicr.cognition.CognitionServiceConnection
import com.xiaomi.aicr.constant.ResultCode
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd

import io.reactivex.rxjava3.subjects.d_2
import io.reactivex.rxjava3.subjects.f_2
import io.sentry.k0_2
import io.sentry.n0_2
import io.sentry.o0_2
import io.sentry.q0_2
import io.sentry.r0_2
import io.sentry.s0_2

import java.io.Serializable
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap


import miuix.theme.token.MaterialToken

/**
 * The meaning of target depends on the method called: each method casts it to the type it needs.
 * Calling a method on a holder built around another type throws ClassCastException.
 */
class ObjectHolder(@JvmField
                   var target: Any?) : OnApplyWindowInsetsListener, CallbackToFutureAdapter.Resolver<Any?>,
	androidx.profileinstaller.c_2, ViewCommand, y_2,
	CognitionServiceConnection,
	OnCompleteListener2,
	OnLoadMoreListener,
	`NativeAdWrapper$AdListener`,
    OnJulianDayChangedListener,
    OnCompleteListener<Any?>,
    SearchResultListener,
    PickerDataManager.OnPickerDetailLoadListener {

    constructor() : this(null as Any?)

	constructor(kind: Int) : this(getDefaultValue(kind))

	constructor(colorType: Int, h: String?, i: String?) : this(MaterialToken(colorType)) {
		val token: MaterialToken = target as MaterialToken
		token.h = h
		token.i = i
	}

    companion object {
		@Volatile
		@JvmField
		var instance: ObjectHolder? = null

		@Volatile
		@JvmField
		var secondaryInstance: ObjectHolder? = null

		/**
		 * Any kind not listed, including the 0 used by getInstance, gets the f_2 wrapper. Kind 17
		 * leaves target null.
		 */
		private fun getDefaultValue(kind: Int): Any? {
			when (kind) {
				14 -> return LinkedHashMap<Any, Any>()
				16 -> return ArrayList<Any>()
				17 -> return null
				19 -> return HashMap<Any, Any>()
				24 -> return BoundedCache(500L)
				else -> {
					return f_2<Any>(d_2<Any>())
				}
			}
		}

		/**
		 * Double-checked locking; instance is volatile, so a holder created inside the lock is
		 * visible to other threads. MethodRecorder.o runs on both the normal and the throwing path
		 * to keep i/o calls paired.
		 */
		@JvmStatic
		fun getInstance(): ObjectHolder? {
			MethodRecorder.i(15971)
			var holder = instance
			if (instance == null) {
				try {
					synchronized(ObjectHolder::class.java) {
						holder = instance
						if (instance == null) {
							holder = ObjectHolder(0)
							instance = holder
						}
					}
				} catch (e: Throwable) {
					MethodRecorder.o(15971)
					throw e
				}
			}
			MethodRecorder.o(15971)
			return holder
		}
	}

    fun setMode(mode: Int) {
		val token: MaterialToken = target as MaterialToken
		token.r = 1
		token.s = 0
		token.t = 1
		token.u = 0
		token.v = mode
	}

	/**
	 * colors needs at least 21 entries (indices 0 to 20); a shorter array throws
	 * ArrayIndexOutOfBoundsException and leaves the fields already written. Extra entries are
	 * ignored.
	 */
	fun setColors(colors: FloatArray) {
		val token: MaterialToken = target as MaterialToken
		token.E = 1
		token.F = colors[0]
		token.G = colors[1]
		token.H = colors[2]
		token.I = colors[3]
		token.J = colors[4]
		token.K = colors[5]
		token.L = colors[6]
		token.M = colors[7]
		token.N = colors[8]
		token.O = colors[9]
		token.P = colors[10]
		token.Q = colors[11]
		token.R = colors[12]
		token.S = colors[13]
		token.T = colors[14]
		token.U = colors[15]
		token.V = colors[16]
		token.W = colors[17]
		token.X = colors[18]
		token.Y = colors[19]
		token.Z = colors[20]
	}

	/**
	 * A null style leaves the token untouched. Without stop colors, n is cleared but o, p and q
	 * keep their earlier values.
	 */
	fun applyStyle(style: BlendPalette?) {
		if (style == null) {
			return
		}
		val t: MaterialToken = target as MaterialToken
		t.j = 1
		t.k = style.colors
		t.l = style.blendModes
		t.m = null
		val colors = style.stopColors
		if (colors != null) {
			t.n = 1
			t.o = colors
			t.p = style.stopBlendModes
			t.q = null
			return
		}
		t.n = 0
	}

	fun getRowStride(): Int {
		return (target as Image.Plane).rowStride
	}

	fun getPixelStride(): Int {
		return (target as Image.Plane).pixelStride
	}

	fun getBuffer(): ByteBuffer {
		return (target as Image.Plane).buffer
	}

	override fun b(resultCode: Int, error: Serializable?) {
		val resultName: String
		when (resultCode) {
			1 -> resultName = "RESULT_INSTALL_SUCCESS"
			2 -> resultName = "RESULT_ALREADY_INSTALLED"
			3 -> resultName =
				"RESULT_UNSUPPORTED_ART_VERSION"
			4 -> resultName = "RESULT_NOT_WRITABLE"
			5 -> resultName =
				"RESULT_DESIRED_FORMAT_UNSUPPORTED"
			6 -> resultName =
				"RESULT_BASELINE_PROFILE_NOT_FOUND"
			7 -> resultName = "RESULT_IO_EXCEPTION"
			8 -> resultName = "RESULT_PARSE_EXCEPTION"
			10 -> resultName =
				"RESULT_INSTALL_SKIP_FILE_SUCCESS"
			11 -> resultName =
				"RESULT_DELETE_SKIP_FILE_SUCCESS"
			else -> resultName = ""
		}
		// For codes 6 to 8, error must be a Throwable or null; any other Serializable fails the
		// cast. Unlisted codes, such as 9, log an empty message. The result code is set on the
		// receiver in every case.
		when (resultCode) {
			6, 7, 8 -> Log.e(
				"ProfileInstaller",
				resultName,
				error as Throwable?
			)
			else -> Log.d("ProfileInstaller", resultName)
		}
		val r: ProfileInstallReceiver =
			target as ProfileInstallReceiver
		r.setResultCode(resultCode)
	}

	@Suppress("UNCHECKED_CAST")
	override fun onServiceDisconnected() {
		Logger2.i("StackAiEnginService", "onServiceDisconnected: ")
		val reference = target as WeakReference<CognitionManager>?
        reference?.get()?.let { manager ->
			val bundle: Bundle = Bundle()
			bundle.putString("bind_package", AppHolder.instance.context.packageName)
			// Arguments must match the listen call in onServiceConnected to undo that
			// registration. Nothing happens if the manager has been collected.
			manager.unListen(2, intArrayOf(4001), "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver", bundle)
			Logger2.i("StackAiEnginService", "onServiceDisconnected: unListen complete!")
		}
	}

	@Suppress("UNCHECKED_CAST")
	override fun onServiceConnected(code: Int) {
		val connectSuccessfully = code == ResultCode.RESULT_OK.code
		Logger2.i("StackAiEnginService", "onServiceConnected: connectSuccessfully $connectSuccessfully")
		// Registration happens only on RESULT_OK.
		if (connectSuccessfully) {
			val reference = target as WeakReference<CognitionManager>?
            reference?.get()?.let { manager ->
				val bundle: Bundle = Bundle()
				bundle.putString("bind_package", AppHolder.instance.context.packageName)
				manager.listen(2, intArrayOf(4001), "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver", bundle)
				Logger2.i("StackAiEnginService", "onServiceConnected: listen complete!")
			}
		}
	}

	fun peekLast(): n0_2? {
		val list = target as ArrayList<*>
		if (list.isEmpty()) {
			return null
		}
        return StringBuilderUtil.getFromEnd(list, 1) as n0_2?
	}

	override fun noOp() {
		MethodRecorder.i(16145)
		MethodRecorder.o(16145)
	}

	override fun h() {
		Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
	}

	// Pops the finished value and attaches it to the enclosing object field or array
	fun finishValue(): Boolean {
		// A single entry left means only the root remains and parsing is done. Otherwise the
		// finished value is popped. If a field name sits beneath it, that name is popped too, so
		// the object below it becomes the top. The object itself stays on the stack for more
		// fields.
		val objects = target as ArrayList<*>
		if (objects.size == 1) {
			return true
		}
		val value = peekLast()
		removeLast()
		if (peekLast() is q0_2) {
			val field = peekLast() as q0_2?
			removeLast()
			val obj = peekLast() as io.sentry.p0_2?
			if (field != null && value != null && obj != null) {
				obj.a.put(field.a, value.value)
			}
		} else if (peekLast() is o0_2) {
			val array = peekLast() as o0_2?
			if (value != null && array != null) {
				array.a.add(value.value)
			}
		}
		return false
	}

	override fun B(property: AnnotatedMember?): Any? {
		return (target as z_2).j.findPropertyDescription(property)
	}

	override fun onAdImpression() {
		MethodRecorder.i(14754)
        AdStatReporter.trackImpression("1.386.4.1", target as String?)
		MethodRecorder.o(14754)
	}

	override fun onAdClick(iNativeAd: INativeAd?) {
		MethodRecorder.i(14755)
        AdStatReporter.trackClick("1.386.4.1", target as String?)
		MethodRecorder.o(14755)
	}

	@Suppress("UNCHECKED_CAST")
	fun addValue(nextValue: io.sentry.m0_2): Boolean {
		// With an empty stack a non-null value becomes the root and parsing stops. A null there is
		// dropped and reading continues. After a value is stored into an object, its field name is
		// popped. An array stays on top to take more elements.
		val value: Any? = nextValue.d()
		if (peekLast() == null && value != null) {
			val root = r0_2(value)
			(target as ArrayList<Any?>).add(root)
			return true
		}
		if (peekLast() is q0_2) {
			val field = peekLast() as q0_2
			removeLast()
			val obj = peekLast() as io.sentry.p0_2
			obj.a.put(field.a, value)
		} else if (peekLast() is o0_2) {
			val array = peekLast() as o0_2
			array.a.add(value)
		}
		return false
	}

	fun removeLast() {
		val objects = target as ArrayList<*>
		if (objects.isEmpty()) {
			return
		}
		objects.removeAt(objects.size - 1)
	}

	// Reads tokens until the current value is complete; the token kind is matched by ordinal
	@Suppress("UNCHECKED_CAST")
	fun parseNext(reader: s0_2) {
		// The branch numbers are enum ordinals, so reordering the token enum changes which branch
		// runs. Each call recurses until a branch yields true. Ordinals above 9 are skipped and
		// reading continues.
		val token = reader.o0().ordinal
		val objects = target as ArrayList<Any?>
		val value: Boolean
		when (token) {
			0 -> {
				reader.c()
				objects.add(o0_2())
                value = false
			}
			1 -> {
				reader.l()
				value = finishValue()
			}
			2 -> {
				reader.d()
				objects.add(io.sentry.p0_2())
                value = false
			}
			3 -> {
				reader.q()
				value = finishValue()
			}
			4 -> {
				objects.add(q0_2(reader.e0()))
                value = false
			}
			5 -> {
				value = addValue(k0_2(reader, 0))
			}
			6 -> {
				value = addValue(IndexedTask(24, this, reader))
			}
			7 -> {
				value = addValue(k0_2(reader, 1))
			}
			8 -> {
				reader.g0()
				value = addValue(IndexedAction(29))
			}
			9 -> {
                value = true
			}
			else -> {
                value = false
			}
		}
		if (!value) {
			parseNext(reader)
		}
	}

	override fun onLoadSuccess(list: ArrayList<*>?) {
		MethodRecorder.i(16144)
        // The loaded list is handled on TaskExecutor rather than in this callback.
        TaskExecutor.execute(MultiTaskRunnable(22, this, list))
		MethodRecorder.o(16144)
	}

	override fun onLoadFailed() {
	}

	override fun onComplete(task: Task<Any?>) {
		val exception = task.exception
		@Suppress("UNCHECKED_CAST")
		val continuation = target as kotlinx.coroutines.CancellableContinuation<Any?>
		// Exception is checked before cancellation, so a cancelled task that reports an exception
		// resumes with failure. A cancelled task without one is cancelled.
		if (exception == null) {
			if (task.isCanceled) {
				continuation.cancel(null)
				return
			}
			continuation.resumeWith(Result.success(task.result))
			return
		}
		continuation.resumeWith(Result.failure(exception))
	}

	override fun onComplete() {
		val fragment = target as NewsListFragment
		fragment.isLoading = false
		fragment.adapter.setFooterVisible(false)
	}

    /**
     * Allows one call per 2000 ms of uptime. Throttled calls do not move the timestamp. Example:
     * accepted at 10000, a call at 11999 is throttled and one at 12000 is accepted. The first
     * call, with a null target, is always accepted.
     */
    fun shouldThrottle(): Boolean {
		val currentTime: Long = SystemClock.uptimeMillis()
		val lastTime: Long? = this.target as Long?
		if (lastTime != null && lastTime + 2_000 > currentTime) {
			return true
		}
		this.target = currentTime
		return false
	}

	override fun onResult(result: TypedWrapper) {
		val handler = (this.target as BranchSearchTask).mainHandler
        // The result is handled on the task's main handler.
        handler.post(MultiTaskRunnable(12, this, result))
	}

	@Suppress("UNCHECKED_CAST")
	override fun onJulianDayChanged(julianDay: Int) {
		MethodRecorder.i(11172)
		val fragment = target as BaseDetailFragment
		fragment.refreshChart()
		Logger2.log("BaseDetailFragment  loadData ")
		// Observers owned by this fragment are removed from the old live data first, so it stops
		// receiving the previous day range before observing the new one.
		fragment.stepLiveData?.removeObservers(fragment)
		val stepViewModel = fragment.viewModel
		val dateControler: JulianDayCounter = fragment.dateController
		val startDay: Int = dateControler.startDay
		val endDay: Int = dateControler.endDay
		MethodRecorder.i(11338)
		val liveData = stepViewModel.getStepDailies(startDay, endDay).map(StepTotalFunction(stepViewModel, startDay, endDay))
		MethodRecorder.o(11338)
		fragment.stepLiveData = liveData as MediatorLiveData<*>
		liveData.observe(fragment, fragment.actionListener)
		MethodRecorder.o(11172)
	}

	override fun onLoadMore() {
		MethodRecorder.i(12149)
		val fragment = target as AssistNewsTabLayout
		fragment.reportAction = if (TextUtils.isEmpty(fragment.reportAction)) "swipe_up" else fragment.reportAction
		fragment.requestNews(NFRefreshSituation.REFRESH_ACTION_SLIDE.reportValue, "onLoadMoreRequested", "swipe_up")
		MethodRecorder.o(12149)
	}

	override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
		val listFuture = target as androidx.camera.core.impl.utils.futures.m_2
        // A second completer fails with IllegalStateException. The returned string only labels the
        // future.
        Preconditions.checkState(listFuture.l == null, "The result can only set once!")
		listFuture.l = completer
		return "ListFuture[$this]"
	}

    override fun perform(view: View, accessibilityViewCommand: CommandArgs?): Boolean {
        val nextItem = (view as ViewPager2).currentItem + 1
        val pvw = (target as androidx.viewpager2.widget.z_2).d
        if (pvw.x) {
            pvw.e(nextItem, true)
        }
        // Returns true even when no page change is requested.
        return true
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Captured up front so the insets are rebuilt only when insetTop is changed below.
        val systemWindowInsetTop: Int = insets.systemWindowInsetTop
        val window = target as m0_2
        var insetTop = insets.systemWindowInsetTop
        var showStatusGuard = false
        val actionModeView = window.B
        if (actionModeView != null
            && actionModeView.layoutParams is ViewGroup.MarginLayoutParams
        ) {
            val mlp: ViewGroup.MarginLayoutParams =
                window.B.layoutParams as ViewGroup.MarginLayoutParams
            var changed = false
            if (window.B.isShown) {
                // Both rects are allocated once and reused on later inset passes.
                if (window.i0 == null) {
                    window.i0 = Rect()
                    window.j0 = Rect()
                }
                val baseContentInsets = window.i0
                val outsetInsets = window.j0
                // Rect set as left, top, right, bottom.
                baseContentInsets[insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight] = insets.systemWindowInsetBottom
                i3.a(window.G, baseContentInsets, outsetInsets)
                val newTop: Int = baseContentInsets.top
                val newLeft: Int = baseContentInsets.left
                val newRight: Int = baseContentInsets.right
                val windowInsetsCompat = p0_2.a(window.G)
                val newLocalInsetLeft =
                    if (windowInsetsCompat == null) 0 else windowInsetsCompat.b()
                val newLocalInsetRight =
                    if (windowInsetsCompat == null) 0 else windowInsetsCompat.c()
                if (mlp.topMargin != newTop || mlp.leftMargin != newLeft || mlp.rightMargin != newRight) {
                    changed = true
                    mlp.topMargin = newTop
                    mlp.leftMargin = newLeft
                    mlp.rightMargin = newRight
                }
                val context: Context = window.q
                // The guard view is created once, starts GONE, matches the top margin in height
                // and is appended to window.G.
                if (newTop > 0 && window.I == null) {
                    window.I = View(context)
                    window.I.visibility = View.GONE
                    val lp = FrameLayout.LayoutParams(
                        -1, mlp.topMargin,
                        Gravity.TOP or Gravity.LEFT
                    )
                    lp.leftMargin = newLocalInsetLeft
                    lp.rightMargin = newLocalInsetRight
                    window.G.addView(window.I, -1, lp)
                } else if (window.I != null) {
                    // We already have
                    // the view, so we just update the layout params
                    val lp: ViewGroup.MarginLayoutParams =
                        window.I.layoutParams as ViewGroup.MarginLayoutParams
                    if (lp.height != mlp.topMargin || lp.leftMargin != newLocalInsetLeft || lp.rightMargin != newLocalInsetRight) {
                        lp.height = mlp.topMargin
                        lp.leftMargin = newLocalInsetLeft
                        lp.rightMargin = newLocalInsetRight
                        window.I.layoutParams = lp
                    }
                }

                // Tint the hidden status guard to match the light status bar flag
                val statusBarBackground: View? = window.I
                // The guard is shown whenever it exists, even if newTop has dropped to 0.
                showStatusGuard = statusBarBackground != null
                if (statusBarBackground != null && statusBarBackground.visibility != View.VISIBLE) {
                    window.I.setBackgroundColor(
                        if (window.I.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0) ContextCompat.getColor(
                            context,
                            R.color.abc_decor_view_status_guard_light
                        ) else ContextCompat.getColor(context, R.color.abc_decor_view_status_guard)
                    )
                }

                // We then apply the insets if we're not overlaying
                if (!window.N && showStatusGuard) {
                    insetTop = 0
                }
            } else {
                // We're not currently shown. If our current margin isn't 0, reset
                if (mlp.topMargin != 0) {
                    changed = true
                    mlp.topMargin = 0
                }
            }
            if (changed) {
                window.B.layoutParams = mlp
            }
        }
        val statusBarBackground: View? = window.I
        // Visibility is applied last, after the margins are updated, so a hidden action mode view
        // also hides the guard.
        statusBarBackground?.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        // When the top is unchanged, the original insets object is passed through unchanged.
        return ViewCompat.onApplyWindowInsets(
            v,
            if (systemWindowInsetTop != insetTop) {
                insets.replaceSystemWindowInsets(
                    insets.systemWindowInsetLeft, insetTop,
                    insets.systemWindowInsetRight, insets.systemWindowInsetBottom
                )
            } else {
                insets
            }
        )
    }
}
