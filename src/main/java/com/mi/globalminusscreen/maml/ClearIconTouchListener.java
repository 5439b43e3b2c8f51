/*
 * Turns the padding strip on one side of an EditText, usually where a clear icon sits, into a
 * button. A touch inside the strip is consumed. When the finger lifts there, the stored listener
 * gets onClick with the stored editText rather than the touched view.
 */
package com.mi.globalminusscreen.maml;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.c_2;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ClearIconTouchListener implements View.OnTouchListener {
    public final boolean clearOnLeft;
    public final c_2 clickListener;
    public final EditText editText;

    public ClearIconTouchListener(boolean clearOnLeft, c_2 clickListener, EditText editText) {
        this.clearOnLeft = clearOnLeft;
        this.clickListener = clickListener;
        this.editText = editText;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean hit;
        MethodRecorder.i(3844);
        // Only EditText views are checked; for any other view, false lets the event pass on to
        // normal handling.
        if (view instanceof EditText) {
            boolean onLeft = this.clearOnLeft;
            // A touch counts only inside the padding area on the configured side.
            if ((!onLeft || motionEvent.getX() >= ((float) ((EditText) view).getTotalPaddingLeft())) && (onLeft || motionEvent.getX() < ((float) (((EditText) view).getWidth() - ((EditText) view).getTotalPaddingRight())))) {
                hit = false;
            } else {
                hit = true;
            }
            // Action 1 is ACTION_UP, so down and move events in the strip are consumed without
            // firing the click.
            if (hit && motionEvent.getAction() == 1) {
                this.clickListener.onClick(this.editText);
            }
            MethodRecorder.o(3844);
            return hit;
        }
        MethodRecorder.o(3844);
        return false;
    }
}
