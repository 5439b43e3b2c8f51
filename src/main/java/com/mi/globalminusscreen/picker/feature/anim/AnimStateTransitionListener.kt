/*
 * Tracks one picker item's transition. While the animation runs, it maps translationY to the
 * item's elevation. When the transition is cancelled or completes, it logs the flag and puts the
 * item back to its resting look. The holder is held weakly, so each step reads target again and
 * skips work once it is gone. After cleanup, the listener removes itself from the shared
 * animController map.
 */
package com.mi.globalminusscreen.picker.feature.anim

import com.miui.ixnefen.block.core.MethodRecorder

import java.lang.ref.WeakReference

import com.mi.globalminusscreen.utils.LogUtils
import miuix.animation.listener.TransitionListener
import miuix.animation.listener.UpdateInfo
import miuix.animation.property.ViewProperty

import java.util.concurrent.ConcurrentHashMap
import miuix.animation.base.AnimConfig
import picker.viewholder.PickerViewHolder

/**
 * 转场动画执行过程回调
 */
class AnimStateTransitionListener : TransitionListener() {

    /**
     * 动效目标ViewHolder
     */
    var targetRef: WeakReference<PickerViewHolder>? = null
    /**
     * Re-reads the weak reference on each access; returns null once the holder has been collected
     * or when targetRef was never set.
     */
    val target: PickerViewHolder?
        get() {
            MethodRecorder.i(8145)
            val holder = targetRef?.get()
            MethodRecorder.o(8145)
            return holder
        }

    /**
     * Shared map of running transitions. release() forces the lazy and removes the entry whose
     * value is this listener; when this is null, nothing is removed.
     */
    var animController: Lazy<ConcurrentHashMap<AnimConfig, AnimStateTransitionListener>>? = null
    /**
     * Used only in the cancel and complete log lines.
     */
    var flag: String? = null

    /**
     * Called from both onCancel and onComplete, so cleanup runs however the transition ends. It
     * restores scale and translation, resets state to 0 and elevation to 1, then detaches
     * this listener from animController.
     */
    fun release() {
        MethodRecorder.i(8147)
        val holder = target
        MethodRecorder.i(8148)
        if (holder != null) {
            PickerItemAnimHelper.restoreItem(holder)
        }
        MethodRecorder.o(8148)
        // target is read again here rather than reusing holder, so if the holder is collected in
        // between, these lines do nothing.
        target?.state = 0
        target?.setElevation(1.0f)
        animController?.value?.values?.remove(this)
        MethodRecorder.o(8147)
    }

    override fun onUpdate(toTag: Any?, info: Collection<UpdateInfo>?) {
        MethodRecorder.i(8142)
        val progress: Float = run {
            MethodRecorder.i(8146)
            var value = -1f
            if (!info.isNullOrEmpty()) {
                // 进度由 translationY 相对 300 的偏移回落程度计算
                UpdateInfo.findByName(info, ViewProperty.TRANSLATION_Y.name)?.let {
                    // Example: translationY 300 gives 0, 150 gives 0.5 and 0 gives 1.
                    value = (300f - it.floatValue) / 300f
                }
            }
            MethodRecorder.o(8146)
            value
        }
        // -1 means no TRANSLATION_Y update was found. A translationY above 300 also lands here, so
        // the elevation is left as it is.
        if (progress < 0) {
            MethodRecorder.o(8142)
            return
        }
        target?.setElevation(progress)
        MethodRecorder.o(8142)
    }

    override fun onCancel(target: Any?) {
        MethodRecorder.i(8143)
        super.onCancel(target)
        val message = "ItemAnimation # onCancel # flag: $flag"
        MethodRecorder.i(8149)
        LogUtils.log("PickerListAnimation." + "mamlWidgetSdk", message)
        MethodRecorder.o(8149)
        release()
        MethodRecorder.o(8143)
    }

    override fun onComplete(target: Any?) {
        MethodRecorder.i(8144)
        super.onComplete(target)
        val message = "ItemAnimation # onComplete # flag: $flag"
        MethodRecorder.i(8149)
        LogUtils.log("PickerListAnimation." + "mamlWidgetSdk", message)
        MethodRecorder.o(8149)
        release()
        MethodRecorder.o(8144)
    }
}
