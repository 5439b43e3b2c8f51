/*
 * Download-prompt card that supplies the animation state its AnimatedWidgetCard role needs: the
 * screen corner radius for clipping, auto layout animation turned on, a lazily captured animation
 * rect and an AnimConfig. setAnimConfig must be called before getAnimConfig, which asserts
 * non-null. The edit and event hooks return nothing, and setWidgetId ignores its argument.
 * superSetFrame calls View.setFrame directly through a special method handle, so any setFrame
 * override further down the class chain is skipped.
 */
package com.mi.globalminusscreen.widget.download

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.anim.AnimatedWidgetCard
import app.widget.card.WidgetEvent
import com.miui.ixnefen.block.core.MethodRecorder
import app.layout.ScreenDimens
import app.util4.Logger2
import miuix.animation.base.AnimConfig
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

class MiuiNeedDownloadCardView(context: Context) : NeedDownloadCardView(context),
    AnimatedWidgetCard {
    private var animConfig: AnimConfig? = null
    private var animationRect: Rect? = null

    override fun getClipRoundCornerRadius(): Float {
        return ScreenDimens.getCornerRadiusValue()
    }

    override fun isEnableAutoLayoutAnimation(): Boolean {
        MethodRecorder.i(8806)
        MethodRecorder.o(8806)
        return true
    }

    override fun getAnimationRect(): Rect? {
        MethodRecorder.i(8808)
        // The first call captures the current bounds (all zeros before layout), and later calls
        // return that same Rect until setAnimationRect replaces it.
        if (animationRect == null) {
            animationRect = Rect(left, top, right, bottom)
        }
        return animationRect.also { MethodRecorder.o(8808) }
    }

    override fun setAnimationRect(rect: Rect) {
        MethodRecorder.i(8807)
        animationRect = rect
        MethodRecorder.o(8807)
    }

    fun setAnimConfig(config: AnimConfig) {
        MethodRecorder.i(8811)
        this.animConfig = config
        MethodRecorder.o(8811)
    }

    public override fun setWidgetId(widgetId: Int) {}

    override fun getWidgetEvent(): WidgetEvent? {
        return null
    }

    override fun getEditUri(): String {
        return ""
    }

    override fun getEditIntent(): Intent? {
        return null
    }

    override fun getAnimConfig(): AnimConfig {
        MethodRecorder.i(8812)
        // Throws NullPointerException if setAnimConfig was never called.
        val requireNonNull = animConfig!!
        MethodRecorder.o(8812)
        return requireNonNull
    }

    @Suppress("JavaReflectionMemberAccess")
    override fun superSetFrame(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        MethodRecorder.i(8810)
        var value = false

        // 直接调用View的setFrame()，绕过子类的重写
        try {
            // findSpecial with this class as caller binds View.setFrame non-virtually. Any failure
            // in lookup or call is swallowed, and the method then returns false.
            value = MethodHandles.lookup().findSpecial(
                View::class.java, /*name*/"setFrame",
                /*methodtype*/MethodType.methodType(
                    java.lang.Boolean.TYPE, java.lang.Integer.TYPE,
                    java.lang.Integer.TYPE,
                    java.lang.Integer.TYPE,
                    java.lang.Integer.TYPE
                ),
                MiuiNeedDownloadCardView::class.java
            ).invoke(this, left, top, right, bottom) as Boolean
        } catch (th: Throwable) {
        }
        MethodRecorder.o(8810)

        return value
    }

    companion object {
        /**
         * Zeroes any leftover X or Y translation and logs each axis it adjusts.
         */
        private fun resetTranslation(view: MiuiNeedDownloadCardView) {
            MethodRecorder.i(8813)
            if (view.translationY != 0f) {
                Logger2.info("MiuiNeedDownloadCardView", "setFrame translationY adjust")
                view.translationY = 0f
            }
            if (view.translationX != 0f) {
                Logger2.info("MiuiNeedDownloadCardView", "setFrame translationX adjust")
                view.translationX = 0f
            }

            MethodRecorder.o(8813)
        }
    }
}
