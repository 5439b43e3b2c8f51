/*
 * Packs many unrelated deferred actions into one Runnable: each instance holds a target object and
 * an integer kind, and run() uses the kind to pick a handler that casts the target to the type it
 * expects. Targets include activities, menus, futures, preference screens, pagers, scroll helpers
 * and app managers. Some handlers schedule further work: the scroll handler reposts the same
 * instance, and kind 27 posts a kind 26 instance that keeps polling on a one-minute delay. The
 * extra method a() is a blocking worker loop over a single-thread named task executor's queue,
 * entered through kind 17.
 */
package androidx.activity

import app.dispatch.ActionReceiver
import dramerex.pc_2
import albums.GetAlbumsCallback
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Messenger
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.appcompat.app.r0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.e0_2
import androidx.preference.EditTextPreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.viewpager.widget.OriginalViewPager
import androidx.viewpager.widget.ViewPager
import com.google.common.util.concurrent.ListenableFuture
import com.iab.omid.library.xiaomi.publisher.d_2
import com.mi.ai.search.R
import com.mi.ai.search.business.imageSearch.crop.cropview.CropImageView
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchContentObserver
import com.mi.ai.search.business.imageSearch.searchresult.ImageSearchResultActivity
import com.mi.selletec.ui.globalsearch.widget.EasyRefreshLayout
import com.mi.globalminusscreen.database.oldsettings.model.ServiceSetting
import com.mi.globalminusscreen.gdpr.GDPRSettingFrag
import com.mi.globalminusscreen.picker.repository.cache.PickerCacheManager
import com.mi.globalminusscreen.service.cricket.CricketDataManager
import com.mi.globalminusscreen.service.health.utils.StepsData
import com.mi.globalminusscreen.service.health.utils.StepsUtil
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import com.miui.ixnefen.block.core.MethodRecorder
import crop.AutoCropCallback
import app.search.dialog.ImageSearchLoadingDialog
import executor.NamedTask
import executor.SingleThreadNamedTaskExecutor
import app.util4.Logger2
import miuix.preference.TextPreference
import runner.TaskRunner
import tasks.ScrollerRunner
import java.io.ByteArrayOutputStream
import java.lang.ref.ReferenceQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionException

/**
 * Runs one of several actions on [h], chosen by [g].
 */
class f_2 : Runnable{
    /**
     * The object every handler acts on; each handler casts it to its own expected type, so pairing
     * a target with the wrong kind fails with ClassCastException only when run() executes.
     */
    @JvmField val h : Any
    /**
     * Selects the handler in run(); 0 to 28 each map to their own handler, and any other value,
     * negatives included, falls through to f29.
     */
    @JvmField val g : Int

    constructor(target : Any, kind : Int){
        this.h = target
        this.g = kind
    }
    /**
     * Kind 23 is fixed here and the exception argument is not stored.
     */
    constructor(getAlbumsCallback: GetAlbumsCallback, e: Exception?): this(getAlbumsCallback, 23)
    /**
     * Stores the callback's g field rather than the callback itself, with kind 20, so that field
     * must be a WebView for f20's cast to hold.
     */
    constructor(callback: d_2): this(callback.g, 20)

    override fun run() {
        when(g){
            0 -> f0(h)
            1 -> f1(h)
            2 -> f2(h)
            3 -> f3(h)
            4 -> f4(h)
            5 -> f5(h)
            6 -> f6(h)
            7 -> f7(h)
            8 -> f8(h)
            9 -> f9(h)
            10 -> f10(h)
            11 -> f11(h)
            12 -> f12(h)
            13 -> f13(h)
            14 -> f14(h)
            15 -> f15(h)
            16 -> f16(h)
            17 -> f17(h)
            18 -> f18(h)
            19 -> f19(h)
            20 -> f20(h)
            21 -> f21(h)
            22 -> f22(h)
            23 -> f23(h)
            24 -> f24(h)
            25 -> f25(h)
            26 -> f26(h)
            27 -> f27(h)
            28 -> f28(h)
            else -> f29(h)
        }
    }
    /**
     * Only an IllegalStateException with exactly this message is swallowed; any other message, and
     * every other exception type, still propagates.
     */
    private fun f0(target: Any) { try { ComponentActivity.`access$001`(target as ComponentActivity) } catch (e: IllegalStateException) { if (!TextUtils.equals(e.message, "Can not perform this action after onSaveInstanceState")) { throw e } } }
    /**
     * Rebuilds panel menu 0: item-change dispatch is paused when the menu is an n_2 and resumed in
     * the finally block, so it restarts even if a callback throws; if onCreatePanelMenu returns
     * false, onPreparePanel is skipped by short-circuit and the menu is cleared again.
     */
    private fun f1(target: Any){
        val wrapper = target as r0_2
        val callback = wrapper.b
        val menu = wrapper.q()
        val menuBuilder = menu as? androidx.appcompat.view.menu.n_2
        menuBuilder?.stopDispatchingItemsChanged()
        try {
            menu.clear()
            if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                menu.clear()
            }
        } finally {
            menuBuilder?.startDispatchingItemsChanged()
        }
    }
    /**
     * Passing true allows the cancel to interrupt a running task.
     */
    private fun f2(target: Any) = (target as ListenableFuture<*>).cancel(true)
    private fun f3(target: Any) {
        val wrapper = target as androidx.camera.core.impl.utils.futures.h
        wrapper.h = null
        wrapper.g = null
    }
    /**
     * Drives one frame of a scroll loop while u is true: the first frame (s true) resets the
     * timing fields, the loop stops when g is positive and the time is past g plus i, or when e()
     * returns false, and otherwise it scrolls the list and reposts itself.
     */
    private fun f4(target: Any){
        val wrapper = target as androidx.core.widget.e_2
        if (wrapper.u) {
            if (wrapper.s) {
                wrapper.s = false
                val startTime: Long = AnimationUtils.currentAnimationTimeMillis()
                val scrollerCompat = wrapper.g
                scrollerCompat.e = startTime
                scrollerCompat.g = -1
                // Setting f here is what lets the check below pass; f still at 0 means no start
                // was recorded, and the frame throws.
                scrollerCompat.f = startTime
                scrollerCompat.h = 0.5f
            }
            val scrollerCompat = wrapper.g
            if (scrollerCompat.g > 0L && AnimationUtils.currentAnimationTimeMillis() > scrollerCompat.g + scrollerCompat.i) {
                wrapper.u = false
                return
            }
            if (!wrapper.e()) {
                wrapper.u = false
                return
            }
            if (wrapper.t) {
                wrapper.t = false
                val now: Long = SystemClock.uptimeMillis()
                // Action 3 is ACTION_CANCEL, sent once when t is set so the view drops any touch
                // gesture in progress before scrolling.
                val e = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0)
                wrapper.i.onTouchEvent(e)
                e.recycle()
            }
            if (scrollerCompat.f == 0L) {
                throw RuntimeException("Cannot compute scroll delta before calling start()")
            }
            val currentTime = AnimationUtils.currentAnimationTimeMillis()
            val t = scrollerCompat.a(currentTime)
            // The factor -4t²+4t is 0 at t=0 and t=1 and peaks at 1 for t=0.5; for example t=0.5,
            // 16 ms elapsed and d=2 give a delta of 32.
            val currentDelta = (-4.0f * t * t + 4.0f * t) * (currentTime - scrollerCompat.f) * scrollerCompat.d
            scrollerCompat.f = currentTime
            // Truncates toward zero, so a delta under 1 scrolls nothing for that frame while f has
            // already advanced.
            val i = currentDelta.toInt()
            wrapper.w.scrollListBy(i)
            // Reposting this same instance keeps kind 4, so the loop continues until u is cleared.
            wrapper.i.postOnAnimation(this)
        }
    }
    private fun f5(target: Any) { (target as androidx.customview.widget.h).s(0) }
    private fun f6(target: Any){
        // Under the lock in a, takes the pending value from f and resets f to c0_2.k_3, then
        // passes the taken value to m after the lock is released.
        val wrapper = target as c0_2<Any?>
        val pendingWithNoDelayLock = wrapper.a
        synchronized(pendingWithNoDelayLock) {
            val localPendingWithNoDelayToPost = wrapper.f
            wrapper.f = c0_2.k_3
            localPendingWithNoDelayToPost
        }.let { wrapper.m(it) }
    }
    private fun f7(target: Any){
        val wrapper : androidx.media.a_2 = target as androidx.media.a_2
        // The key removed is the binder of the Messenger held in b.h.
        wrapper.d.h.remove((wrapper.b.h as Messenger).binder)
    }
    /**
     * Retries showing the soft keyboard for view o: r holds a request time, -1 meaning none;
     * within 1000 ms of r by currentThreadTimeMillis it clears r if o is missing or unfocused or
     * the keyboard shows, and otherwise reposts q after 50 ms, removing any earlier post first so
     * only one is pending.
     */
    private fun f8(target: Any){
        val dialogFrag = target as EditTextPreferenceDialogFragmentCompat
        if (dialogFrag.r != -1L) {
            if (dialogFrag.r + 1000L > SystemClock.currentThreadTimeMillis()) {
                val focus = dialogFrag.o
                if (focus == null || !focus.isFocused()) {
                    dialogFrag.r = -1L
                } else{
                    val imm: InputMethodManager = focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    if (imm.showSoftInput(focus, 0)) {
                        dialogFrag.r = -1L
                    } else {
                        dialogFrag.o.removeCallbacks(dialogFrag.q)
                        dialogFrag.o.postDelayed(dialogFrag.q, 50L)
                    }
                }
            }
        }
    }
    private fun f9(target: Any) {
        val wrapper = target as PreferenceFragment
        wrapper.i.focusableViewAvailable(wrapper.i)
    }
    private fun f10(target: Any) {
        val wrapper = target as PreferenceFragmentCompat
        wrapper.i.focusableViewAvailable(wrapper.i)
    }
    private fun f11(target: Any){
        val th : PreferenceGroup = target as PreferenceGroup
        // The lock taken is this runnable's own monitor, not the group's.
        synchronized(this) { th.T0.clear() }
    }
    private fun f12(target: Any) { (target as androidx.preference.q_2).t() }
    private fun f13(target: Any){
        val wrapper = target as OriginalViewPager
        wrapper.setScrollState(0)
        wrapper.q()
    }
    private fun f14(target: Any){
        val wrapper : ViewPager = target as ViewPager
        // 0 is SCROLL_STATE_IDLE, set before r() runs.
        wrapper.setScrollState(0)
        wrapper.r()
    }
    private fun f15(target: Any){
        val wrapper : androidx.viewpager2.adapter.f_2 = target as androidx.viewpager2.adapter.f_2
        // n is cleared before m() runs, so m sees it as false.
        wrapper.n = false
        wrapper.m()
    }
    private fun f16(target: Any) {
        val wrapper = target as ScrollerRunner
        val scroller = wrapper.scroller
        // Stops once the scroller reports no further offset or says it is finished.
        if (!scroller.computeScrollOffset() || scroller.isFinished) {
            wrapper.stopScroll()
            (wrapper.container as EasyRefreshLayout).isRefreshing
        }
    }
    /**
     * a() loops forever and catches only RuntimeException from tasks, so it leaves only by an
     * Error or an exception from the queue take or the casts; the finally block logs that exit.
     */
    private fun f17(target: Any)  { try { this.a() } finally { app.util4.Logger2.w("QSB.SingleThreadNamedTaskExecutor", "Worker exited before close") } }
    private fun f18(target: Any) { val th : com.bumptech.glide.n_2 = target as com.bumptech.glide.n_2; th.i.l(th) }
    private fun f19(target: Any) {
        // Blocks on the ReferenceQueue in d and hands each dequeued reference, cast to b_2, to m;
        // the loop ends only on interruption, which restores the thread's interrupt flag before
        // returning.
        val wrapper = target as androidx.work.impl.model.i_2
        while (true) {
            try {
                wrapper.m((wrapper.d as ReferenceQueue<*>).remove() as com.bumptech.glide.load.engine.b_2)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            }
        }
    }
    private fun f20(target: Any) = (target as WebView).destroy()
    private fun f21(target: Any){
        // Shows the cropped image, encodes the bitmap and starts a search; an encoding failure is
        // logged and replaced by an empty array so the search still runs, and the observer is
        // created and registered on searchResult only on the first call, before search() is
        // invoked.
        val th : androidx.appcompat.view.menu.SaveCropTask = target as androidx.appcompat.view.menu.SaveCropTask
        val delegatingCallback : io.sentry.internal.debugmeta.InstallWarningDialogCallback = th.callback as io.sentry.internal.debugmeta.InstallWarningDialogCallback
        val activity : ImageSearchResultActivity = delegatingCallback.g as ImageSearchResultActivity
        activity.updateImage(th.uri as Uri)
        val bitmap : Bitmap = delegatingCallback.h as Bitmap
        val outData : ByteArray = try {
            ByteArrayOutputStream().use { outputStream ->
                //生成一个Bitmap的jpg流
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)
                outputStream.toByteArray()
            }
        } catch (e: Exception) {
            Logger2.error("ImageSearchResultActivity", "Failed to convert bitmap to byte array", e)
            ByteArray(0)
        }
        if (activity.mImageSearchObserver == null) {
            activity.mImageSearchObserver = ImageSearchContentObserver(activity.mSearchMode, activity)
            activity.getViewModel().searchResult.f(activity, activity.mImageSearchObserver ?: throw UninitializedPropertyAccessException("mImageSearchObserver"))
        }
        activity.getViewModel().search(activity.mSearchMode, th.uri as Uri, outData)
    }
    /**
     * Starts auto crop unless there is no activity or the crop was cancelled: search mode 3 is
     * reset to 1 with the question text, color and result view restored, the loading dialog is
     * created once and shown, and the crop is submitted to the view's executor as TaskRunner kind
     * 5; a rejected submission is only printed.
     */
    private fun f22(target: Any){
        Log.i("CropImageView", "自动裁剪开始")
        val pairAutoCropResultList = target as CropImageView
        val cropListener = pairAutoCropResultList.imageSearchActivity
        if (!(cropListener == null || pairAutoCropResultList.isAutoCropCancelled)) {
            if (cropListener.mSearchMode == 3){
                cropListener.mSearchMode = 1
                val textView = cropListener.mSearchQuestion
                textView.setTextColor(cropListener.getColor(R.color.lib_ai_search_image_search_result_search_more_text_color))
                val d = cropListener.mSearchQuestion
                d.setText(cropListener.getString(R.string.ai_search_input_question))
                val e = cropListener.mQuestionResultView
                e.setVisibility(View.GONE)
            }
            if (cropListener.mLoadingDialog == null) {
                cropListener.mLoadingDialog =
                    ImageSearchLoadingDialog(cropListener, cropListener.getString(R.string.ai_search_identifying), cropListener)
            }
            cropListener.mLoadingDialog?.show()
            val cropView = cropListener.mCropView
            val imageUri: Uri? = cropListener.mImageUri
            val callback = AutoCropCallback(cropListener)
            cropView.setOutputMaxSize(0, 0)
            try {
                cropView.executor.submit(TaskRunner(cropView, 5, imageUri, callback))
            } catch (e: RejectedExecutionException) {
                e.printStackTrace()
            }
        }
    }
    private fun f23(target: Any){
        target as GetAlbumsCallback
    }
    /**
     * Builds one TextPreference keyed pref_key_pa_gdpr_settings_partners, titled with the
     * rate_app_no_thanks string and using the wrapper's value as its Context, runs it through
     * setupPreference with 6 and then passes it to the group's K; each MethodRecorder.i call is
     * closed by an o call with the same number, the inner pair nested inside the outer.
     */
    private fun f24(target: Any){
        MethodRecorder.i(14460)
        val wrapper = target as TaskRunner
        val fragment = wrapper.receiver as GDPRSettingFrag
        val group : PreferenceGroup = fragment.preferenceGroup
        val p = TextPreference(wrapper.value as Context)
        MethodRecorder.i(14541)
        val title = (wrapper.receiver as GDPRSettingFrag).getString(R.string.rate_app_no_thanks)
        val setting = ServiceSetting("pref_key_pa_gdpr_settings_partners", 1, -1, null,
            title, null, false, "")
        MethodRecorder.o(14541)
        fragment.setupPreference(p, setting, 6)
        group.K(p)
        MethodRecorder.o(14460)
    }
    private fun f25(target: Any) {
        MethodRecorder.i(9410)
        // The cast checks only that the target is an ArrayList; the element type is unchecked.
        PickerCacheManager.preloadMamls(target as ArrayList<String>)
        MethodRecorder.o(9410)
    }
    /**
     * The target is itself an f_2, as built by kind 27, and its h is the CricketDataManager; while
     * shouldPoll holds, this requests data with false and reposts pollingRunnable 60000 ms (one
     * minute) later, and otherwise it removes pending pollingRunnable posts, ending the cycle.
     */
    private fun f26(target: Any){
        MethodRecorder.i(12386)
        val tth = target as f_2
        val tpr = tth.h as CricketDataManager
        if (tpr.shouldPoll){
            Logger2.info("Cricket-DataManager", "**PollingHandler - user in IxbeNo and list has live match**")
            (tth.h as CricketDataManager).requestData(false)
            (tth.h as CricketDataManager).handler.postDelayed((tth.h as CricketDataManager).pollingRunnable, 60000)
        } else {
            tpr.handler.removeCallbacks(tpr.pollingRunnable)
        }
        MethodRecorder.o(12386)
    }
    private fun f27(target: Any) {
        MethodRecorder.i(12716)
        (target as CricketDataManager).handler.post(f_2(this, 26))
        MethodRecorder.o(12716)
    }
    private fun f28(target: Any) {
        MethodRecorder.i(14080)
        val wrapper = target as StepsUtil
        (wrapper.extra as e0_2<Any?>).g(wrapper.holder as StepsData)
        MethodRecorder.o(14080)
    }
    private fun f29(target: Any){
        MethodRecorder.i(12294)
        val th : ActionReceiver = target as ActionReceiver
        val activity: ShortCutsSettingActivity = th.target as ShortCutsSettingActivity
        // The adapter is refreshed only when both the list and the adapter exist, so an earlier
        // call does nothing.
        if (activity.mRecyclerView != null && activity.mAdapter != null) {
            activity.mAdapter?.notifyDataSetChanged()
        }
        MethodRecorder.o(12294)
    }

    /**
     * Takes tasks from the executor's queue and runs them one after another,
     * naming the thread after the running task.
     */
    fun a() {
        // Captured once, so each rename below starts from the original name and names do not pile
        // up across tasks.
        val pName = Thread.currentThread().name
        @Suppress("InfiniteLoopStatement")
        while (true) {
            val task : NamedTask
            try {
                // take() blocks until a task arrives; an interruption is swallowed and the loop
                // waits again, so interrupting this thread does not stop it.
                task = ((h as SingleThreadNamedTaskExecutor).queue as LinkedBlockingQueue<*>).take() as NamedTask
            } catch (e: InterruptedException) {
                continue
            }
            // The name is built through pc_2.t from the starting name and a space, then the task
            // name; it is not restored after the task ends.
            Thread.currentThread().name = pc_2.t(pName, " ").append(task.name).toString()
            try {
                app.util4.Logger2.d("QSB.SingleThreadNamedTaskExecutor", "Running task " + task.name)
                task.run()
                app.util4.Logger2.d("QSB.SingleThreadNamedTaskExecutor", "Task " + task.name + " complete")
            } catch (e: RuntimeException) {
                app.util4.Logger2.e("QSB.SingleThreadNamedTaskExecutor", "Task " + task.name + " failed", e)
            }
        }
    }
}
