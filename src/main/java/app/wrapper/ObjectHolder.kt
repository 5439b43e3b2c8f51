/*
 * Routes callbacks from several libraries (theme tokens, camera image planes, a cognition service,
 * ads, Play Services tasks, news lists, search results and step charts) through one untyped target
 * field. Each method casts target to the one type it expects. An instance therefore serves a
 * single role, fixed by the constructor that built it or by whoever assigns target. A target of
 * the wrong type fails with a ClassCastException. getInstance lazily builds one shared holder
 * whose target is a thread-safe event subject.
 */
package app.wrapper

import app.util4.Logger2
import android.media.Image
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map

import mi.AdStatReporter
import app.AppHolder
import julianday.JulianDayCounter
import app.util4.TaskExecutor
import app.theme.BlendPalette
import app.search5.SearchResultListener
import selletec.core.TypedWrapper
import app.search10.BranchSearchTask
import app.background.StepTotalFunction
import app.countlimit.MultiTaskRunnable

import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mi.selletec.ui.globalsearch.zeroPage.news.NewsListFragment
import com.mi.selletec.ui.globalsearch.zeroPage.news.OnCompleteListener2
import com.mi.globalminusscreen.ad.`NativeAdWrapper$AdListener`
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager
import com.mi.globalminusscreen.service.health.base.BaseDetailFragment
import com.mi.globalminusscreen.service.health.julianday.OnJulianDayChangedListener
import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation
import com.mi.globalminusscreen.service.newsfeed.newsflow.AssistNewsTabLayout
import com.miui.ixnefen.block.core.MethodRecorder
import com.xiaomi.aicr.cognition.CognitionManager
import com.xiaomi.aicr.cognition.CognitionServiceConnection
import com.xiaomi.aicr.constant.ResultCode
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd

import io.reactivex.rxjava3.subjects.PublishSubject

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap


import miuix.theme.token.MaterialToken

/**
 * target is public and mutable, and every method reads it fresh, so reassigning it changes what
 * later callbacks act on.
 */
class ObjectHolder(@JvmField
                   var target: Any?) : CognitionServiceConnection,
	OnCompleteListener2,
	OnLoadMoreListener,
	`NativeAdWrapper$AdListener`,
    OnJulianDayChangedListener,
    OnCompleteListener<Any?>,
    SearchResultListener,
    PickerDataManager.OnPickerDetailLoadListener {

    constructor() : this(null as Any?)

	/**
	 * The kind picks the starting target through getDefaultValue. For example, 14 gives an
	 * insertion-ordered map and 19 a plain HashMap.
	 */
	constructor(kind: Int) : this(getDefaultValue(kind))

	/**
	 * setMode, setColors and applyStyle need a MaterialToken target, which this constructor
	 * provides along with the h and i values.
	 */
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
		 * Any kind not listed, including the 0 used by getInstance, gets a serialized PublishSubject
		 * (the event bus). Kind 17 leaves target null.
		 */
		private fun getDefaultValue(kind: Int): Any? {
			when (kind) {
				14 -> return LinkedHashMap<Any, Any>()
				17 -> return null
				19 -> return HashMap<Any, Any>()
				else -> {
					return PublishSubject.create<Any>().toSerialized()
				}
			}
		}

		@JvmStatic
		fun getInstance(): ObjectHolder? {
			// Each MethodRecorder.i is paired with an o. The catch calls o before rethrowing, so
			// the pair also closes when creation fails.
			MethodRecorder.i(15971)
			var holder = instance
			// This is double-checked locking. The outer check skips the lock once the holder
			// exists, and the inner check stops two racing threads from each creating one.
			if (instance == null) {
				try {
					synchronized(ObjectHolder::class.java) {
						holder = instance
						if (instance == null) {
							// Kind 0 falls to the else branch, so the shared holder carries a
							// serialized PublishSubject that several threads may emit into.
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

    /**
     * The flags are fixed: r and t are set to 1, s and u to 0, and only v takes the caller's mode.
     */
    fun setMode(mode: Int) {
		val token: MaterialToken = target as MaterialToken
		token.r = 1
		token.s = 0
		token.t = 1
		token.u = 0
		token.v = mode
	}

	/**
	 * The array needs at least 21 entries; index 0 goes to F and so on through index 20 to Z. A
	 * shorter array throws partway through, after E and the earlier fields have already been
	 * written.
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
		// The j flag marks the style as applied, with the main colors and blend modes copied by
		// reference and m cleared.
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

	@Suppress("UNCHECKED_CAST")
	override fun onServiceDisconnected() {
		Logger2.i("StackAiEnginService", "onServiceDisconnected: ")
		val reference = target as WeakReference<CognitionManager>?
        reference?.get()?.let { manager ->
			val bundle: Bundle = Bundle()
			bundle.putString("bind_package", AppHolder.instance.context.packageName)
			manager.unListen(2, intArrayOf(4001), "com.mi.selletec.ui.globalsearch.aipredict.AppPredictBrocastReciver", bundle)
			Logger2.i("StackAiEnginService", "onServiceDisconnected: unListen complete!")
		}
	}

	@Suppress("UNCHECKED_CAST")
	override fun onServiceConnected(code: Int) {
		// Any code other than RESULT_OK is only logged, and no listener is registered.
		val connectSuccessfully = code == ResultCode.RESULT_OK.code
		Logger2.i("StackAiEnginService", "onServiceConnected: connectSuccessfully $connectSuccessfully")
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

	fun noOp() {
		MethodRecorder.i(16145)
		MethodRecorder.o(16145)
	}

	override fun onAdImpression() {
		MethodRecorder.i(14754)
        // target holds the ad identifier passed to the reporter, and null is allowed through the
        // cast.
        AdStatReporter.trackImpression("1.386.4.1", target as String?)
		MethodRecorder.o(14754)
	}

	override fun onAdClick(iNativeAd: INativeAd?) {
		MethodRecorder.i(14755)
        AdStatReporter.trackClick("1.386.4.1", target as String?)
		MethodRecorder.o(14755)
	}

	override fun onLoadSuccess(list: ArrayList<*>?) {
		MethodRecorder.i(16144)
        // The list, which may be null, is handled off this thread by a MultiTaskRunnable tagged 22
        // that also receives this holder.
        TaskExecutor.execute(MultiTaskRunnable(22, this, list))
		MethodRecorder.o(16144)
	}

	/**
	 * Load failures are ignored, so the list keeps its current state.
	 */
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
			// On success the continuation resumes with task.result, which may be null.
			continuation.resumeWith(Result.success(task.result))
			return
		}
		continuation.resumeWith(Result.failure(exception))
	}

	override fun onComplete() {
		// target must be the NewsListFragment that started the load. Clearing isLoading allows the
		// next load, and hiding the footer removes the loading row.
		val fragment = target as NewsListFragment
		fragment.isLoading = false
		fragment.adapter.setFooterVisible(false)
	}

    /**
     * Calls within 2,000 ms of the last accepted call are rejected. A rejected call does not move
     * the window. Example: the last accepted call was at 10,000; a call at 11,500 gives 12,000 >
     * 11,500, so it is throttled. A call at 12,000 is accepted and stores 12,000. A null target
     * means the first call always passes.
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
		// The search result is handed to the task's main handler, wrapped in a MultiTaskRunnable
		// tagged 12, so it is handled on that handler's thread.
		val handler = (this.target as BranchSearchTask).mainHandler
        handler.post(MultiTaskRunnable(12, this, result))
	}

	@Suppress("UNCHECKED_CAST")
	override fun onJulianDayChanged(julianDay: Int) {
		MethodRecorder.i(11172)
		val fragment = target as BaseDetailFragment
		fragment.refreshChart()
		Logger2.log("BaseDetailFragment  loadData ")
		// Removing the old observers first stops data for the previous day range from still
		// reaching the fragment.
		fragment.stepLiveData?.removeObservers(fragment)
		val stepViewModel = fragment.viewModel
		val dateControler: JulianDayCounter = fragment.dateController
		val startDay: Int = dateControler.startDay
		val endDay: Int = dateControler.endDay
		MethodRecorder.i(11338)
		// The daily steps for startDay through endDay are mapped by StepTotalFunction. The cast
		// below depends on map returning a MediatorLiveData.
		val liveData = stepViewModel.getStepDailies(startDay, endDay).map(StepTotalFunction(stepViewModel, startDay, endDay))
		MethodRecorder.o(11338)
		fragment.stepLiveData = liveData as MediatorLiveData<*>
		liveData.observe(fragment, fragment.actionListener)
		MethodRecorder.o(11172)
	}

	override fun onLoadMore() {
		MethodRecorder.i(12149)
		val fragment = target as AssistNewsTabLayout
		// An existing non-empty reportAction is kept, and only a null or empty one becomes
		// "swipe_up".
		fragment.reportAction = if (TextUtils.isEmpty(fragment.reportAction)) "swipe_up" else fragment.reportAction
		fragment.requestNews(NFRefreshSituation.REFRESH_ACTION_SLIDE.reportValue, "onLoadMoreRequested", "swipe_up")
		MethodRecorder.o(12149)
	}
}
