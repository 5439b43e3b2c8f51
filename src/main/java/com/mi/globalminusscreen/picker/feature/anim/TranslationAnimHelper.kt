/*
 * Slides a view horizontally with Folme. slideInFrom moves translationX from an offset to 0, and
 * slideOutTo moves it from its current value to an offset. Both use the same ease and attach every
 * given listener. Both first clean the target's Folme animations. When translationX is 0, both use
 * the screen width, filling in DeviceUtils2 first if realWidth is still 0.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.view.View
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager
import app.util4.DeviceUtils2

/**
 * 列表水平位移动画工具类
 */
object TranslationAnimHelper {

    /**
     * 从左/右入场动画
     *
     * @param target       动画目标View
     * @param listeners   监听列表
     * @param translationX X轴起始偏移量，为0时使用屏幕宽度
     */
    fun slideInFrom(target: View, listeners: List<TransitionListener>, translationX: Int) {
        MethodRecorder.i(1016)
        // Cleaning first means a slide started during another animation on this view replaces that
        // animation.
        Folme.clean(target)

        var startX = translationX
        // Example: 0 on a screen 1080 pixels wide starts the view 1080 pixels to the right. A
        // negative value starts it on the left.
        if (startX == 0) {
            val context = target.context
            MethodRecorder.i(221)
            if (DeviceUtils2.realWidth == 0) {
                DeviceUtils2.acquireScreenAttributes(context)
            }
            startX = DeviceUtils2.realWidth
            MethodRecorder.o(221)
        }
        val initState = AnimState().add(ViewProperty.TRANSLATION_X, startX)
        val animState = AnimState().add(ViewProperty.TRANSLATION_X, 0)

        val config = AnimConfig()
            .setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
        listeners.forEach { item -> config.addListeners(item) }

        // fromTo jumps to initState first, so the slide always starts from startX, wherever the
        // view currently is.
        Folme.useAt(target).state()
            .fromTo(
                initState,
                animState,
                config,
            )
        MethodRecorder.o(1016)
    }

    /**
     * 向左/右出场动画
     *
     * @param target       动画目标View
     * @param listeners   监听列表
     * @param translationX 为0时终点为屏幕宽度，否则为View宽度
     */
    fun slideOutTo(target: View, listeners: List<TransitionListener>, translationX: Int) {
        MethodRecorder.i(1020)

        Folme.clean(target)

        val endX: Int
        // Only whether translationX is zero matters. Any non-zero value ends at the view's own
        // width, which is positive, so the view moves right.
        if (translationX == 0) {
            val context = target.context
            MethodRecorder.i(221)
            if (DeviceUtils2.realWidth == 0) {
                DeviceUtils2.acquireScreenAttributes(context)
            }
            endX = DeviceUtils2.realWidth
            MethodRecorder.o(221)
        } else {
            endX = target.width
        }
        val animState = AnimState().add(ViewProperty.TRANSLATION_X, endX)

        val config = AnimConfig()
            .setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
        listeners.forEach { item -> config.addListeners(item) }

        // to() starts from the view's current translationX.
        Folme.useAt(target).state()
            .to(
                animState,
                config,
            )
        MethodRecorder.o(1020)
    }
}
