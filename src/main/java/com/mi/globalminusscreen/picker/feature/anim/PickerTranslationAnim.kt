/*
 * Slides a view horizontally with Folme, either in from an offset to translationX 0 or out to a
 * screen or view width. Both methods first clean Folme state on the view and fall back to the
 * device's real screen width when toX is 0. Each given listener is attached to the config before
 * the animation starts.
 */
package com.mi.globalminusscreen.picker.feature.anim

import android.view.View

import com.miui.ixnefen.block.core.MethodRecorder

import app.util4.DeviceUtils2
import miuix.animation.Folme
import miuix.animation.base.AnimConfig
import miuix.animation.controller.AnimState
import miuix.animation.listener.TransitionListener
import miuix.animation.property.ViewProperty
import miuix.animation.utils.EaseManager

object PickerTranslationAnim {
    fun animateTranslationIn(view: View, listener: List<TransitionListener?>, toX: Int) {
        MethodRecorder.i(8105)
        Folme.clean(view)
        // Despite its name, toX is where the slide starts, and the view always ends at
        // translationX 0. Example: toX -200 slides from -200 to 0, and toX 0 on a 1080-wide screen
        // slides from 1080.
        var fromX = toX
        if (toX == 0) {
            // Without an offset the view starts one screen width away
            MethodRecorder.i(225)
            // realWidth is filled lazily; 0 means screen attributes have not been read yet, so
            // they are read from this view's context first.
            if (DeviceUtils2.realWidth == 0) {
                DeviceUtils2.acquireScreenAttributes(view.context)
            }
            fromX = DeviceUtils2.realWidth
            MethodRecorder.o(225)
        }
        val fromState = AnimState().add(ViewProperty.TRANSLATION_X, fromX)
        val toState = AnimState().add(ViewProperty.TRANSLATION_X, 0)
        val animConfig =
            AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
        val iterator: Iterator<TransitionListener?> = listener.iterator()
        while (iterator.hasNext()) {
            animConfig.addListeners((iterator.next()))
        }
        Folme.useAt(view).state().fromTo(fromState, toState, animConfig)
        MethodRecorder.o(8105)
    }

    fun animateTranslationOut(view: View, listener: List<TransitionListener>, toX: Int) {
        MethodRecorder.i(8109)
        Folme.clean(view)
        val targetX: Int
        if (toX == 0) {
            // Move out by one screen width, otherwise by the view's own width
            MethodRecorder.i(225)
            if (DeviceUtils2.realWidth == 0) {
                DeviceUtils2.acquireScreenAttributes(view.context)
            }
            targetX = DeviceUtils2.realWidth
            MethodRecorder.o(225)
        } else {
            // Any nonzero toX only selects this branch, and its value is not used. Example: toX 5
            // on a 400-wide view ends at translationX 400.
            targetX = view.width
        }
        val toState =
            AnimState().add(ViewProperty.TRANSLATION_X, targetX)
        val animConfig =
            AnimConfig().setEase(EaseManager.getStyle(-2, 0.9f, 0.4f))
        val iterator: Iterator<TransitionListener> = listener.iterator()
        while (iterator.hasNext()) {
            animConfig.addListeners((iterator.next()))
        }
        // Uses to rather than fromTo, so the slide starts from whatever translationX the view has
        // now.
        Folme.useAt(view).state().to(toState, animConfig)
        MethodRecorder.o(8109)
    }
}
