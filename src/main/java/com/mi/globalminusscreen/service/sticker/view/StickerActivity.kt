/*
 * Picker-based activity that hosts one StickerFragment in fragment_container, with createFragment
 * as the hook that subclasses override to choose the fragment. onCreate sets the drag content
 * view, then posts a StickerActivityRunnable of kind 0 to run 200 ms later. loadContentFragment
 * tears down any current fragment before adding a fresh one. A new intent runs
 * deferredDecorRunnable unless that runnable already has a retry posted; onDestroy cancels such a
 * retry and removes the fragment before the base teardown.
 */
package com.mi.globalminusscreen.service.sticker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.util4.Logger2
import com.bumptech.glide.manager.DeferredContentRunnable
import com.mi.globalminusscreen.base.BaseViewModel
import com.mi.globalminusscreen.base.annotation.ViewModelSetting
import com.mi.globalminusscreen.picker.base.PickerActivity
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import miuix.animation.Folme

@ViewModelSetting(
    enable = false
)
open class StickerActivity<VM : BaseViewModel?> : PickerActivity<VM>() {
    /**
     * This is the only fragment the activity tracks; it is nulled whenever that fragment is
     * removed.
     */
    private var contentFragment: StickerFragment? = null
    // The content task that the new-intent reload (deferredDecorRunnable, DeferredContentRunnable kind 3) runs.
    val contentInitTask: StickerActivityRunnable = StickerActivityRunnable(this, 1)
    /**
     * Its retryPosted flag is shared by onNewIntent and onDestroy: one skips running it while a
     * retry is pending, the other cancels that retry.
     */
    private val deferredDecorRunnable = DeferredContentRunnable(this, 3)
    open fun createFragment(): StickerFragment {
        MethodRecorder.i(3817)
        val stickerFragment: StickerFragment = StickerFragment()
        MethodRecorder.o(3817)
        return stickerFragment
    }

    /**
     * Removal and add both use commitAllowingStateLoss, so they do not throw if the activity state
     * has already been saved.
     */
    fun loadContentFragment() {
        MethodRecorder.i(3813)
        Logger2.debug(
            "StickerActivity",
            "loadContentFragment"
        )
        val stickerFragment: StickerFragment? = contentFragment
        if (stickerFragment != null) {
            MethodRecorder.i(3844)
            val recyclerView = stickerFragment.recyclerView
            if (recyclerView != null) {
                // The old list is detached from its adapter and Folme animations, and the
                // fragment's reference is cleared, before the fragment is removed.
                recyclerView.adapter = null
                Folme.clean(recyclerView)
                stickerFragment.recyclerView = null
            }
            MethodRecorder.o(3844)
            val supportFragmentManager: FragmentManager = supportFragmentManager
            val supportFragmentTransaction: FragmentTransaction =
                supportFragmentManager.beginTransaction()
            supportFragmentTransaction.remove(stickerFragment)
            supportFragmentTransaction.commitAllowingStateLoss()
            this.contentFragment = null
        }
        // The new fragment is assigned before the add, so contentFragment refers to it even if the
        // transaction below throws.
        this.contentFragment = createFragment()
        try {
            val supportFragmentManager2: FragmentManager = supportFragmentManager
            val supportFragmentTransaction2: FragmentTransaction =
                supportFragmentManager2.beginTransaction()
            supportFragmentTransaction2.setReorderingAllowed(true)
            // The tag StickerFragment labels the added fragment within the container.
            supportFragmentTransaction2.add(
                com.xiaomi.mobileads.columbus.R.id.fragment_container,
                contentFragment!!,
                "StickerFragment"
            )
            supportFragmentTransaction2.commitAllowingStateLoss()
        } catch (e: Exception) {
            Logger2.errorWithThrowable(
                "StickerActivity",
                "loadContentFragment failed",
                e
            )
        }
        MethodRecorder.o(3813)
    }

    /**
     * Does nothing if the layout has no sticker_root view.
     */
    open fun applyBackgroundColor() {
        MethodRecorder.i(3814)
        val findViewById: View? = findViewById(com.mi.globalminusscreen.R.id.sticker_root)
        if (findViewById != null) {
            findViewById.setBackgroundColor(findViewById.getResources().getColor(com.mi.globalminusscreen.R.color.sticker_background_color))
        }
        MethodRecorder.o(3814)
    }

    /**
     * Final, so every subclass exposes only the title view as slideable.
     */
    final override fun canSlideViewIds(): IntArray {
        MethodRecorder.i(3811)
        val iArr = intArrayOf(com.miui.maml.R.id.title)
        MethodRecorder.o(3811)
        return iArr
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        EventRecorder.recordUserEvent(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onCreate"
        )
        MethodRecorder.i(3812)
        LifeCycleRecorder.onTraceBegin(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onCreate"
        )
        super.onCreate(savedInstanceState)
        org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.trimMemory(this)
        getIntent()
        setDragContentView(com.mi.globalminusscreen.R.layout.activity_sticker)
        // The delayed task runs only after the drag content view has been set.
        runOnUiThreadDelay(StickerActivityRunnable(this, 0), 200L)
        LifeCycleRecorder.onTraceEnd(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onCreate"
        )
        MethodRecorder.o(3812)
    }

    final override fun onDestroy() {
        EventRecorder.recordUserEvent(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onDestroy"
        )
        MethodRecorder.i(3816)
        LifeCycleRecorder.onTraceBegin(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onDestroy"
        )
        Logger2.debug(
            "StickerActivity",
            "onDestroy"
        )
        MethodRecorder.i(3884)
        // A pending retry is removed from the decor view it was posted to, and the flag is cleared
        // so the two stay in sync.
        if (deferredDecorRunnable.retryPosted) {
            (deferredDecorRunnable.target as StickerActivity<*>).window.decorView
                .removeCallbacks(deferredDecorRunnable)
            deferredDecorRunnable.retryPosted = false
        }
        MethodRecorder.o(3884)
        try {
            // A fragment still tracked at this point is removed before super.onDestroy runs.
            val stickerFragment: StickerFragment? = contentFragment
            if (stickerFragment != null) {
                val supportFragmentManager: FragmentManager = supportFragmentManager
                val supportFragmentTransaction: FragmentTransaction =
                supportFragmentManager.beginTransaction()
                supportFragmentTransaction.remove(stickerFragment)
                supportFragmentTransaction.commitAllowingStateLoss()
                contentFragment = null
            }
        } catch (e: Exception) {
            Logger2.errorWithThrowable(
                "StickerActivity",
                "loadContentFragment failed",
                e
            )
        }
        super.onDestroy()
        LifeCycleRecorder.onTraceEnd(
            2,
            "com/mi/globalminusscreen/service/sticker/view/StickerActivity",
            "onDestroy"
        )
        MethodRecorder.o(3816)
    }

    final override fun onNewIntent(intent: Intent) {
        MethodRecorder.i(3815)
        super.onNewIntent(intent)
        MethodRecorder.i(3881)
        val isPosted = deferredDecorRunnable.retryPosted
        MethodRecorder.o(3881)
        // If a retry is already pending, this does nothing, so the reload does not run twice.
        if (!isPosted) {
            deferredDecorRunnable.run()
        }
        MethodRecorder.o(3815)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0

        @JvmStatic
        fun isContentViewReady(stickerActivity: StickerActivity<*>): Boolean {
            return stickerActivity.isContentViewInited
        }
    }
}
