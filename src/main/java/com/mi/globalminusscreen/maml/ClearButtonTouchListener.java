package com.mi.globalminusscreen.maml;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.c_2;
import com.miui.ixnefen.block.core.MethodRecorder;

/**
 * A touch inside the left or right total padding of the EditText counts as a click on the clear
 * control.
 */
public final class ClearButtonTouchListener implements View.OnTouchListener {
    public final boolean clearOnLeft;
    public final c_2 clickHandler;
    public final EditText editText;

    public ClearButtonTouchListener(boolean clearOnLeft, c_2 clickHandler, EditText editText) {
        this.clearOnLeft = clearOnLeft;
        this.clickHandler = clickHandler;
        this.editText = editText;
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to get a chance to
     * respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        MethodRecorder.i(4448);
        // Touches on any other view type are not consumed.
        if (!(v instanceof EditText)) {
            MethodRecorder.o(4448);
            return false;
        }

        if (clearOnLeft) {
            if (event.getX() < ((EditText) v).getTotalPaddingLeft()) {
                // Every event in the area is consumed so the field never moves its cursor there,
                // but the handler runs only on ACTION_UP, once per tap.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickHandler.onClick(editText);
                }
                MethodRecorder.o(4448);
                return true;
            }
        } else {
            // For example, with a width of 300 and a total right padding of 48, any x of 252 or
            // more hits.
            if (event.getX() >= v.getWidth() - ((EditText) v).getTotalPaddingRight()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    clickHandler.onClick(editText);
                }
                MethodRecorder.o(4448);
                return true;
            }
        }
        MethodRecorder.o(4448);
        return false;
    }
}
