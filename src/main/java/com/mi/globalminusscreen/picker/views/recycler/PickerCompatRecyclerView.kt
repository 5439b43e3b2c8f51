/*
 * Wraps the list's drawing pass so an optional listener is told when child drawing starts and when
 * it finishes, once each per dispatchDraw. The listener can be set through the field or through
 * setRenderListener, and both write the same reference. It is dropped when the view leaves its
 * window. The measure, layout, draw and detach overrides are final, so subclasses such as
 * NestedRecyclerView cannot change this order of calls.
 */
package com.mi.globalminusscreen.picker.views.recycler

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import com.miui.ixnefen.block.core.MethodRecorder

import app.callback2.IndexCallback

import miuix.recyclerview.widget.RecyclerView

/**
 * RecyclerView that calls [renderListener] before and after every [dispatchDraw]
 */
open class PickerCompatRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * index:
     * 0   # dispatch draw start
     * 1   # dispatch draw finish
     */
    @JvmField
    var renderListener: IndexCallback? = null

    public final override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        MethodRecorder.i(8325)
        renderListener?.apply {
            MethodRecorder.i(6492)
            MethodRecorder.o(6492)
        }

        super.onMeasure(widthSpec, heightSpec)

        renderListener?.apply {
            MethodRecorder.i(6492)
            MethodRecorder.o(6492)
        }
        MethodRecorder.o(8325)
    }

    public final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        MethodRecorder.i(8326)
        renderListener?.apply {
            MethodRecorder.i(6493)
            MethodRecorder.o(6493)
        }
        super.onLayout(changed, left, top, right, bottom)

        renderListener?.apply {
            MethodRecorder.i(6493)
            MethodRecorder.o(6493)
        }
        MethodRecorder.o(8326)
    }

    public final override fun dispatchDraw(canvas: Canvas) {
        MethodRecorder.i(8327)
        // The field is read again after drawing. A listener that is set or cleared during
        // super.dispatchDraw can therefore get only one of the two calls.
        renderListener?.accept(0)
        super.dispatchDraw(canvas)
        renderListener?.accept(1)
        MethodRecorder.o(8327)
    }


    public final override fun onDetachedFromWindow() {
        MethodRecorder.i(8328)
        super.onDetachedFromWindow()
        // Cleared after the superclass detach, so a view that is attached again reports nothing
        // until a listener is set again.
        renderListener = null
        MethodRecorder.o(8328)
    }

    /**
     * Same effect as assigning renderListener directly. Passing null turns the callbacks off.
     */
    fun setRenderListener(listener: IndexCallback?) {
        MethodRecorder.i(8324)
        renderListener = listener
        MethodRecorder.o(8324)
    }

}
