/*
 * Shows a sticker picker screen whose views follow a list-state flow from the view model: the
 * loading, error and content stubs are shown as the state moves to Loading, Error or
 * SuccessResult. onViewCreated builds a MamlEditSession from the host activity's intent, polls on
 * a background coroutine until it reports initialized or the retries run out, then dispatches
 * OpenIntent with the session's local id. When a SuccessResult arrives, bindContent finds the
 * inflated views, loads the wallpaper off the main thread, installs the group adapter and
 * subscribes to the add-state flow, which swaps selection icons, updates the preview or finishes
 * the host. bindContent reads editMaMl, so the session must be assigned before content is bound;
 * subclasses can hook onViewsBound, setButtonState and isBannerDisabled.
 */
package com.mi.globalminusscreen.service.sticker.view

import android.app.WallpaperManager
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.base.BasicMVVMFragment
import com.mi.globalminusscreen.base.annotation.ContentView
import com.mi.globalminusscreen.maml.MamlEditSession
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.mi.globalminusscreen.picker.business.detail.utils.PickerDetailUtil
import com.mi.globalminusscreen.service.sticker.viewmodel.StickerViewModel
import com.miui.maml.widget.edit.firstNumber
import com.miui.maml.widget.edit.lastNumber
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.animation.Folme
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import app.util.ImageUtil
import app.config2.RemoteConfigManager
import app.settings.SystemSettingsManager
import app.sticker.ui.GroupViewHolder
import app.sticker.ui.StickerGroupAdapter
import com.mi.globalminusscreen.maml.expand.config.bean.GroupItem
import app.sticker.ui.StickerImageAdapter
import app.sticker.ui.StickerImageViewHolder
import com.mi.selletec.ui.globalsearch.privacy.PrivacyCloseDialogClickListener
import app.intent.DoneSettingState
import app.intent.Error
import app.intent.Idle
import app.intent.Loading
import app.intent.NoneChangeState
import app.intent.OpenIntent
import app.intent.SelectedChange
import app.intent.SuccessResult
import app.event.EventTrackHelper
import androidx.core.content.ContextCompat

@ContentView(R.layout.fragment_sticker)
open class StickerFragment : BasicMVVMFragment<StickerViewModel>() {

    /**
     * Stubs are looked up once in onViewCreated; making a ViewStub visible inflates its layout the
     * first time, which is what makes the content views findable later.
     */
    private var loadingStub: ViewStub? = null
    private var errorStub: ViewStub? = null
    private var contentStub: ViewStub? = null
    /**
     * This and the view fields below are assigned only in bindContent, after the content stub is
     * inflated, so they stay null until the first SuccessResult.
     */
    private var backView: ImageView? = null
    @JvmField
    internal var wallpaperView: ImageView? = null
    private var previewView: ImageView? = null
    var firstButton: AppCompatButton? = null
    var secondButton: AppCompatButton? = null
    internal var recyclerView: RecyclerView? = null
    private var adapter: StickerGroupAdapter? = null
    /**
     * Keeps the add-state collection so that a repeated bindContent cancels the previous
     * subscription instead of stacking a second collector.
     */
    private var addStateJob: Job? = null
    /**
     * Attached to the wallpaper coroutines so a failure there is logged rather than thrown out of
     * the coroutine.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Logger.e(TAG, "coroutine exception", throwable)
    }
    lateinit var editMaMl: MamlEditSession

    override fun getViewModelClass(): Class<*> = StickerViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodRecorder.i(3830)
        super.onViewCreated(view, savedInstanceState)
        loadingStub = findView(R.id.loading_stub) as ViewStub?
        errorStub = findView(R.id.error_stub) as ViewStub?
        contentStub = findView(R.id.content_stub) as ViewStub?

        viewModel.stickerListStateExposed.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).onEach {
            // Any exception while handling a state, including one thrown inside bindContent, is
            // logged and turns the screen into the error view.
            try {
                when (it) {
                    is Idle -> {
                        Logger.d(TAG, "IDLE START")
                        Logger.d(TAG, "IDLE END")
                    }

                    is Loading -> {
                        Logger.d(TAG, "LOADING START")
                        loadingStub?.visibility = View.VISIBLE
                        Logger.d(TAG, "LOADING END")
                    }

                    is SuccessResult -> {
                        Logger.d(TAG, "SUCCESS START")
                        bindContent(it.groupList)
                        Logger.d(TAG, "SUCCESS END")
                    }

                    is Error -> {
                        Logger.d(TAG, "ERROR START")
                        showErrorState()
                        Logger.d(TAG, "ERROR END")
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "initView error ${e.message}")
                showErrorState()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        activity?.intent?.let { intent ->
            activity?.let { activity ->
                val mamlEditSession = MamlEditSession(intent, activity.lifecycleScope)

                // Runs on the activity's scope, not the view's, so the wait and the dispatch
                // continue even if this fragment's view is destroyed first.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Wait up to 50 * 100ms for the edit session to be initialized
                    var retryCount = 0
                    // At most 50 waits of 100 ms, about 5 seconds; after that OpenIntent is
                    // dispatched even if the session never reported initialized.
                    while (!mamlEditSession.initialized && retryCount < 50) {
                        delay(100)
                        retryCount++
                    }
                    viewModel.dispatch(OpenIntent(mamlEditSession.mLocalId.toString()))
                }

                // Assigned on the main thread right after the polling coroutine is launched;
                // bindContent and setButtonState read this field.
                editMaMl = mamlEditSession
            }
        }
        MethodRecorder.o(3830)
    }

    /**
     * Called for each SuccessResult, so views, adapter and the add-state subscription are rebuilt
     * every time the list state succeeds.
     */
    private fun bindContent(groupList: List<*>) {
        MethodRecorder.i(3835)
        loadingStub?.visibility = View.GONE
        contentStub?.visibility = View.VISIBLE
        backView = findView(R.id.back) as ImageView?
        wallpaperView = findView(R.id.wallpaper_view) as ImageView?
        previewView = findView(R.id.preview_view) as ImageView?
        firstButton = findView(R.id.first_button) as AppCompatButton?
        secondButton = findView(R.id.second_button) as AppCompatButton?
        recyclerView = findView(R.id.recycler_view) as RecyclerView?

        onViewsBound()

        // The background color is applied only while the fragment is attached and its host is a
        // StickerActivity.
        if (isAdded && activity != null) {
            val activity = activity
            if (activity is StickerActivity<*>) {
                activity.applyBackgroundColor()
            }
        }

        setWallpaperToImageView()
        adapter = StickerGroupAdapter(
            getContext() ?: PAApplication.instance, viewModel
        ).also {
            // Banner requires both that the subclass allows it and that the remote flag equals 1;
            // with the default isBannerDisabled returning true, hasBanner is always false here.
            val hideBanner = isBannerDisabled()
            MethodRecorder.i(3859)
            // Unchecked cast: the state carries List<*>, and the adapter expects GroupItem
            // entries.
            it.groups = groupList as List<GroupItem>
            it.hasBanner = !hideBanner && RemoteConfigManager.getLocalLong("sticks_banner_switch") == 1L
            it.notifyDataSetChanged()
            MethodRecorder.o(3859)
        }

        recyclerView?.layoutManager = LinearLayoutManager(getContext())
        recyclerView?.adapter = adapter

        // No selection tracking is set up when the list view is missing or there are no groups to
        // show.
        adapter?.let { adapter ->
            if (recyclerView == null || adapter.itemCount == 0) return@let

            addStateJob?.cancel()
            // Collection runs only while the view lifecycle is at least STARTED and stops with the
            // view.
            addStateJob = viewModel.addStateExposed.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).onEach { state ->
                when (state) {
                    is NoneChangeState -> {
                        // Do nothing
                    }

                    is SelectedChange -> {
                        MethodRecorder.i(3838)
                        // Marks the newly chosen item before clearing the previous one; both go
                        // through updateItemIcon, which may only schedule a rebind if the item is
                        // off screen.
                        updateItemIcon(
                            state.newOuterIndex, state.newInnerIndex, isSelected = true
                        )
                        updateItemIcon(
                            state.curOuterIndex, state.curInnerIndex, isSelected = false
                        )

                        // The preview shows the selected sticker's url with corners rounded by the
                        // dp_12 dimension.
                        previewView?.apply {
                            activity?.resources?.let { res ->
                                ImageUtil.loadWithRadius(
                                    state.url, this, res.getDimensionPixelSize(R.dimen.dp_12)
                                )
                            }
                        }
                        MethodRecorder.o(3838)
                    }

                    is DoneSettingState -> {
                        // Finishing without animation applies only when the host is a
                        // PickerActivity; other hosts stay open.
                        if (activity != null && activity is PickerActivity<*>) {
                            (activity as PickerActivity<*>).finishWithoutAnimation()
                        }
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // Button state depends on the edit session: whether adding is forbidden and the size
        // string whose first and last numbers give the span.
        val forbidToAdd = editMaMl.isForbidToAdd
        val xy = editMaMl.mXY
        setButtonState(xy, forbidToAdd)

        backView?.setOnClickListener { activity?.finish() }
        MethodRecorder.o(3835)
    }

    open fun onViewsBound() {
        MethodRecorder.i(3843)
        MethodRecorder.o(3843)
    }

    /** 设置按钮状态*/
    open fun setButtonState(xy: String, disableAddIcon: Boolean) {
        MethodRecorder.i(3836)
        // Re-edit mode changes the first button's label and makes both buttons use the enabled
        // background regardless of lock or size.
        val isReEdit = editMaMl.mReEdit
        val addButtonRes: Int
        val applyButtonRes: Int

        if (isReEdit) {
            firstButton?.text = getString(R.string.sticker_reedit_save)
        }
        // Listeners are set before the context check, so they are installed even when the method
        // returns early without setting backgrounds.
        firstButton?.setOnClickListener(PrivacyCloseDialogClickListener(2, this, isReEdit))
        // The second button is shown and made to close the activity only when the picker reports
        // open source 1.
        if ((activity as? PickerActivity<*>)?.getOpenSource() == 1) {
            secondButton?.setOnClickListener { activity?.finish() }
            secondButton?.visibility = View.VISIBLE
        }
        val context = context ?: run {
            MethodRecorder.o(3836)
            return
        }
        // The lock flag is read under SystemSettingsManager's own lock so this read is
        // synchronized with other code that uses that lock.
        val screenCellsLocked = synchronized(SystemSettingsManager.screenCellsLock) {
            SystemSettingsManager.screenCellsLocked
        }
        // Because && binds tighter than ||, this is enabled when (not locked and not disabled) or
        // re-edit; e.g. locked with re-edit gives enabled, locked without it gives disabled.
        addButtonRes =
            if (!screenCellsLocked && !disableAddIcon || isReEdit) R.drawable.sticker_button_enabled
            else R.drawable.sticker_button_disabled
        // Disabled when adding is forbidden or the span (first number as spanX, last as spanY) is
        // not supported, unless in re-edit mode, which always gives enabled.
        applyButtonRes = if ((disableAddIcon || PickerDetailUtil.isUnSupportAddToPASize(
                spanX = xy.firstNumber(), spanY = xy.lastNumber()
            )) && !isReEdit
        ) {
            R.drawable.sticker_button_disabled
        } else {
            R.drawable.sticker_button_enabled
        }

        secondButton?.background = ContextCompat.getDrawable(context, applyButtonRes)
        firstButton?.background = ContextCompat.getDrawable(context, addButtonRes)

        MethodRecorder.o(3836)
    }

    /**
     * Default hides the banner; subclasses override to allow it.
     */
    open fun isBannerDisabled(): Boolean {
        MethodRecorder.i(3842)
        MethodRecorder.o(3842)
        return true
    }

    /**
     * Tries to change the icon directly on a visible inner holder; if the group or item holder is
     * not on screen, it asks that group's inner adapter to rebind the item instead.
     */
    private fun updateItemIcon(
        groupIndex: Int, innerIndex: Int, isSelected: Boolean
    ) {
        MethodRecorder.i(3839)
        recyclerView?.findViewHolderForAdapterPosition(groupIndex)?.let { groupVH ->
            if (groupVH is GroupViewHolder) {
                (groupVH.imageList?.findViewHolderForAdapterPosition(innerIndex)
                        as? StickerImageViewHolder)?.let { holder1 ->
                    MethodRecorder.i(3857)
                    // The early return skips the adapter fallback, so a visible item is updated
                    // once, directly.
                    holder1.itemView.context?.let { context ->
                        holder1.selectedView.apply {
                            if (isSelected) {
                                setImageDrawable(context.getDrawable(R.drawable.sticker_item_selected))
                            } else {
                                setImageDrawable(context.getDrawable(R.drawable.sticker_item_unselected))
                            }
                        }
                    }
                    MethodRecorder.o(3857)
                    MethodRecorder.o(3839)
                    return
                }
            }
        }

        adapter?.let { adapter ->
            MethodRecorder.i(3865)
            // Fallback for holders not currently laid out: notifyItemChanged makes the inner
            // adapter rebind that position when it is shown.
            val stickerAdapter = adapter.stickerAdapters[groupIndex] as StickerImageAdapter?
            stickerAdapter?.notifyItemChanged(innerIndex)
            MethodRecorder.o(3865)
        }
        MethodRecorder.o(3839)

    }

    /**
     * Reads the system wallpaper on an IO coroutine and sets it on the main thread, using a
     * bundled default drawable when none can be read.
     */
    private fun setWallpaperToImageView() {
        MethodRecorder.i(3841)
        if (context == null) {
            MethodRecorder.o(3841)
            return
        }
        wallpaperView?.let { wallpaper ->
            if (!isAdded) return@let
            lifecycleScope.launch(exceptionHandler + Dispatchers.IO) {
                // A failure reading the wallpaper is logged and treated like a missing wallpaper,
                // which leads to the default image below.
                val wallpaperDrawable = try {
                    WallpaperManager.getInstance(context)?.drawable
                } catch (e: Exception) {
                    Logger.e(TAG, "setWallpaperToImageView", e)
                    null
                }
                lifecycleScope.launch(exceptionHandler + Dispatchers.Main) {
                    // The fragment may have been detached while the wallpaper was read, so the
                    // view is touched only if it is still added.
                    if (isAdded.not()) return@launch
                    if (wallpaperDrawable != null) wallpaper.setImageDrawable(
                        wallpaperDrawable
                    )
                    else context?.apply {
                        wallpaper.setImageDrawable(getDrawable(R.drawable.sticker_wallpaper_default))
                    }
                }
            }
        }
        MethodRecorder.o(3841)
    }

    /**
     * Used for both the Error state and any exception while handling a state; the loading stub is
     * hidden so the two never show together.
     */
    private fun showErrorState() {
        MethodRecorder.i(3840)
        loadingStub?.visibility = View.GONE
        errorStub?.visibility = View.VISIBLE
        MethodRecorder.o(3840)
    }

    override fun onDestroy() {
        EventRecorder.recordUserEvent(5, TRACE_PATH, "onDestroy")
        MethodRecorder.i(3846)
        LifeCycleRecorder.onTraceBegin(5, TRACE_PATH, "onDestroy")
        Logger.d(TAG, "onDestroy")
        // Detaching the adapter and clearing Folme state for the list before dropping the
        // reference releases the adapter and animations tied to its views.
        recyclerView?.let {
            it.adapter = null
        }
        Folme.clean(recyclerView)
        recyclerView = null
        super.onDestroy()
        LifeCycleRecorder.onTraceEnd(5, TRACE_PATH, "onDestroy")
        MethodRecorder.o(3846)
    }

    override fun onStop() {
        EventRecorder.recordUserEvent(5, TRACE_PATH, "onStop")
        MethodRecorder.i(3845)
        LifeCycleRecorder.onTraceBegin(5, TRACE_PATH, "onStop")
        MethodRecorder.i(3898)
        // Every time the fragment stops, EventTrackHelper's set of registered events is emptied.
        EventTrackHelper.registeredEvents.clear()
        MethodRecorder.o(3898)
        super.onStop()
        LifeCycleRecorder.onTraceEnd(5, TRACE_PATH, "onStop")
        MethodRecorder.o(3845)
    }

    companion object {
        private const val TAG = "StickerFragment"
        private const val TRACE_PATH = "com/mi/globalminusscreen/service/sticker/view/StickerFragment"
    }

}
