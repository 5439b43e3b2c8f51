/*
 * Moves picker items between a scaled-down, shifted-down start pose and their normal pose, and
 * starts the spring animation between them. prepareItem puts a holder into the start pose and
 * zeroes its elevation. restoreItem snaps it back with no animation. createAnimConfig animates a
 * view to scale 1 and translationY 0 and returns the config it used. Template holders are handled
 * per inner container rather than as one item view.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.view.View

import com.mi.globalminusscreen.picker.feature.anim.views.AnimatedLinearLayout
import com.miui.ixnefen.block.core.MethodRecorder

import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager

import picker.viewholder.EmptyViewHolder
import picker.viewholder.GeneralTemplateViewHolder
import picker.viewholder.PickerFooterHolder
import picker.viewholder.PickerViewHolder
import picker.viewholder.TemplateStreamHolder

object PickerItemAnimHelper {
    /**
     * Checks for the exact start pose that prepareItem writes. isSmall selects 0.52, the scale
     * used for whole item views, and otherwise 0.4, the scale used for containers; both also need
     * translationY 300. Floats are compared with ==, so a view that is partly animated returns
     * false.
     */
    fun isInScaledState(target: View?, isSmall: Boolean): Boolean {
        MethodRecorder.i(8159)
        if (target == null) {
            MethodRecorder.o(8159)
            return false
        }
        val scale = run {
            if (isSmall) 0.52f else 0.4f
        }
        val isScaled =
            target.scaleX == scale && target.scaleY == scale && target.translationY == 300f
        MethodRecorder.o(8159)
        return isScaled
    }

    /**
     * Footer and empty holders are skipped and return false. Callers use the result to choose
     * which holders take part, for example setting state only on true.
     */
    fun prepareItem(holder: PickerViewHolder): Boolean {
        MethodRecorder.i(8160)
        if (holder is PickerFooterHolder || holder is EmptyViewHolder) {
            MethodRecorder.o(8160)
            return false
        }
        when (holder) {
            is GeneralTemplateViewHolder -> {
                // Each template container is scaled on its own, to 0.4, while the holder's
                // itemView is left untouched.
                setScaledDown(holder.firstContainer)
                setScaledDown(holder.secondContainer)
            }

            is TemplateStreamHolder -> {
                setScaledDown(holder.layout1)
                setScaledDown(holder.layout2)
                setScaledDown(holder.layout3)
            }

            else -> {
                val itemView = holder.itemView
                MethodRecorder.i(8162)
                // Other holders scale the whole item view, to 0.52 rather than the 0.4 used for
                // containers.
                itemView.scaleX = 0.52f
                itemView.scaleY = 0.52f
                MethodRecorder.i(8164)
                MethodRecorder.o(8164)
                itemView.translationY = 300f
                MethodRecorder.o(8162)
            }
        }

        // Elevation starts at 0 so it can be raised again as the item returns;
        // AnimStateTransitionListener.onUpdate sets it from translationY progress.
        holder.elevationScale = 0f
        holder.setElevation(0f)
        MethodRecorder.o(8160)
        return true
    }

    /**
     * Snaps the same views that prepareItem changed back to scale 1 and translationY 0, with no
     * animation. Footer and empty holders again return false. Elevation is not touched here.
     */
    @JvmStatic fun restoreItem(holder: PickerViewHolder): Boolean {
        MethodRecorder.i(8161)
        if (holder is PickerFooterHolder || holder is EmptyViewHolder) {
            MethodRecorder.o(8161)
            return false
        }
        when (holder) {
            is GeneralTemplateViewHolder -> {
                resetScale(holder.firstContainer)
                resetScale(holder.secondContainer)
            }

            is TemplateStreamHolder -> {
                resetScale(holder.layout1)
                resetScale(holder.layout2)
                resetScale(holder.layout3)
            }

            else -> resetScale(holder.itemView)
        }

        MethodRecorder.o(8161)
        return true
    }

    fun setScaledDown(target: AnimatedLinearLayout) {
        MethodRecorder.i(8163)
        target.scaleX = 0.4f
        target.scaleY = 0.4f
        MethodRecorder.i(8164)
        MethodRecorder.o(8164)
        target.translationY = 300f
        MethodRecorder.o(8163)
    }

    fun resetScale(target: View) {
        MethodRecorder.i(8165)
        // Writes only when the view looks displaced, meaning a scale below 1 or any nonzero
        // translationY. A view at scale 1.2 with translationY 0 is left as it is.
        if (target.scaleX < 1 || target.scaleY < 1 || target.translationY != 0f) {
            target.scaleX = 1f
            target.scaleY = 1f
            target.translationY = 0f
        }
        MethodRecorder.o(8165)
    }

    /**
     * Starts the animation on target right away through Folme and also returns the config, so a
     * caller can use it as a key for the listener it added.
     */
    fun createAnimConfig(
        target: View,
        withDelay: Boolean = false,
        listener: TransitionListener? = null
    ): AnimConfig {
        MethodRecorder.i(8166)
        val targetState = AnimState()
            .add(ViewProperty.SCALE_X, 1)
            .add(ViewProperty.SCALE_Y, 1)
            .add(ViewProperty.TRANSLATION_Y, 0f)
        // Translation and scale get separate ease styles that differ only in their second
        // argument.
        val translateEase = EaseManager.getStyle(-2, 0.9f, 0.3f)
        val scaleEase = EaseManager.getStyle(-2, 0.96f, 0.3f)
        val animConfig = targetState.config
            .setSpecial(ViewProperty.TRANSLATION_Y, translateEase)
            .setSpecial(ViewProperty.SCALE_X, scaleEase)
            .setSpecial(ViewProperty.SCALE_Y, scaleEase)
            .setDelay(if (withDelay) 50L else 0L)
        listener?.let { animConfig.addListeners(it) }
        Folme.useAt(target).state().to(targetState, animConfig)
        MethodRecorder.o(8166)
        return animConfig
    }
}
