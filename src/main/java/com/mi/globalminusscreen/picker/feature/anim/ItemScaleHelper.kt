/*
 * Switches picker list items between a hidden pose and the normal pose. The hidden pose is shrunk
 * and pushed TRANSLATION_TARGET pixels down; the normal pose is scale 1 with no offset.
 * prepareAnim applies the hidden pose and zero elevation. resetScale snaps items back without
 * animating, isAtTarget tests whether a view sits exactly in the hidden pose, and createAnimConfig
 * animates a view back to normal with Folme. Composite holders are handled child by child:
 * GeneralTemplateViewHolder has two containers and TemplateStreamHolder has three layouts. Other
 * holders are handled through itemView, and spacer and empty holders are skipped with a false
 * result. The object also serves as the Folme value target for "scanning_line" in
 * AppearAnimRenderListener.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.view.View
import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.miui.ixnefen.block.core.MethodRecorder
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.TemplateStreamHolder
import picker.viewholder.EmptyViewHolder
import picker.viewholder.PickerSpacerViewHolder
import picker.viewholder.PickerViewHolder
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager

/**
 * 列表项动画动画工具类
 */
object ItemScaleHelper {

    /**
     * Hidden scale used for the child containers of composite holders.
     */
    private const val SCALE_ITEM = 0.4f
    /**
     * Hidden scale used for a plain item's whole itemView; it is larger than SCALE_ITEM.
     */
    private const val SCALE_VALUE = 0.52f
    private const val TRANSLATION_Y = 0f
    const val TRANSLATION_TARGET = 300f

    /**
     * Passing isSmallItem=true checks against SCALE_VALUE, which is what prepareAnim sets on a
     * plain itemView; false checks against SCALE_ITEM. The float comparison is exact, so a view
     * partway through an animation does not match. A null view returns false.
     */
    fun isAtTarget(view: View?, isSmallItem: Boolean): Boolean {
        MethodRecorder.i(976)
        if (view == null) {
            MethodRecorder.o(976)
            return false
        }
        val scale = if (isSmallItem) SCALE_VALUE else SCALE_ITEM
        val ret = view.scaleX == scale
            && view.scaleY == scale
            && view.translationY == TRANSLATION_TARGET
        MethodRecorder.o(976)
        return ret
    }

    /**
     * 重置缩放比例
     */
    fun resetScale(holder: PickerViewHolder): Boolean {
        MethodRecorder.i(978)
        // Spacer and empty holders are left untouched and give false; every other holder gives
        // true.
        if (holder is PickerSpacerViewHolder || holder is EmptyViewHolder)
            return false.also { MethodRecorder.o(978) }

        if (holder is GeneralTemplateViewHolder) {
            resetView(holder.firstContainer)
            resetView(holder.secondContainer)
        } else if (holder is TemplateStreamHolder) {
            resetView(holder.layout1)
            resetView(holder.layout2)
            resetView(holder.layout3)
        } else {
            resetView(holder.itemView)
        }
        MethodRecorder.o(978)
        return true
    }

    fun resetView(itemView: View) {
        MethodRecorder.i(982)
        // The view is only written when it is shrunk or offset. A view scaled above 1 with no
        // offset is left as it is. For example, scale 0.4 with translationY 300 becomes 1, 1 and
        // 0.
        if (itemView.scaleX < 1f || itemView.scaleY < 1f || itemView.translationY != TRANSLATION_Y) {
            itemView.scaleX = 1f
            itemView.scaleY = 1f
            itemView.translationY = TRANSLATION_Y
        }
        MethodRecorder.o(982)
    }

    /**
     * This is the hidden pose for composite children. Plain items get the same offset but use
     * SCALE_VALUE.
     */
    private fun AnimatedLinearLayout.setHiddenState() {
        MethodRecorder.i(980)
        scaleX = SCALE_ITEM
        scaleY = SCALE_ITEM
        translationY = TRANSLATION_TARGET
        MethodRecorder.o(980)
    }

    /**
     * 预备动画
     */
    fun prepareAnim(holder: PickerViewHolder): Boolean {
        MethodRecorder.i(977)
        if (holder is PickerSpacerViewHolder || holder is EmptyViewHolder)
            return false.also { MethodRecorder.o(977) }

        if (holder is GeneralTemplateViewHolder) {
            holder.firstContainer.setHiddenState()
            holder.secondContainer.setHiddenState()
        } else if (holder is TemplateStreamHolder) {
            holder.layout1.setHiddenState()
            holder.layout2.setHiddenState()
            holder.layout3.setHiddenState()
        } else {
            // A plain item shrinks its whole itemView to SCALE_VALUE (0.52), less than the 0.4
            // used for containers.
            holder.itemView.also { view ->
                MethodRecorder.i(979)
                view.scaleX = SCALE_VALUE
                view.scaleY = SCALE_VALUE
                view.translationY = TRANSLATION_TARGET
                MethodRecorder.o(979)
            }
        }
        // The elevation scale and the elevation are both zeroed while the item is hidden.
        holder.elevationScale = 0f
        holder.setElevation(0f)
        MethodRecorder.o(977)
        return true
    }

    /**
     * 创建并执行动画
     */
    fun createAnimConfig(
        target: View,
        onTop: Boolean,
        listener: TransitionListener? = null,
    ): AnimConfig {
        MethodRecorder.i(983)
        // The target is always the normal pose, whatever pose the view starts from.
        val animState = AnimState()
            .add(ViewProperty.SCALE_X, 1)
            .add(ViewProperty.SCALE_Y, 1)
            .add(ViewProperty.TRANSLATION_Y, 0f)

        val translationEase = EaseManager.getStyle(-2, 0.9f, 0.3f)
        val scaleEase = EaseManager.getStyle(-2, 0.96f, 0.3f)

        // Translation and scale each get their own ease, so the two can settle at different rates.
        val config = animState.config
            .setSpecial(ViewProperty.TRANSLATION_Y, translationEase)
            .setSpecial(ViewProperty.SCALE_X, scaleEase)
            .setSpecial(ViewProperty.SCALE_Y, scaleEase)
            .setDelay(if (onTop) 50L else 0L)

        listener?.let { config.addListeners(listener) }
        // The animation starts here. The same config is returned so the caller can keep a
        // reference to it alongside any listener.
        Folme.useAt(target).state()
            .to(
                animState,
                config,
            )
        MethodRecorder.o(983)
        return config
    }
}
