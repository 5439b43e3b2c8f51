/*
 * Turns a touch on the left or right compound-drawable area of an EditText into a click callback.
 * isLeftSide picks the side. A touch in that side's padding is consumed for every action, and the
 * callback fires on ACTION_UP with the stored EditText rather than the touched view.
 */
package com.mi.globalminusscreen.maml;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.search.ui.ViewClickListener;

public final class DrawableClickListener implements View.OnTouchListener {
    public final EditText editText;
    public final boolean isLeftSide;
    public final ViewClickListener clickCallback;

    public DrawableClickListener(boolean isLeftSide, ViewClickListener clickCallback, EditText editText) {
        this.isLeftSide = isLeftSide;
        this.clickCallback = clickCallback;
        this.editText = editText;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        MethodRecorder.i(5855);
        boolean handled;
        if (view instanceof EditText) {
            boolean leftSide = this.isLeftSide;
            // Only touches on the padding area of the chosen side count as a drawable click.
            if (!leftSide || !(motionEvent.getX() < ((EditText) view).getTotalPaddingLeft())) {
                if (leftSide) {
                    MethodRecorder.o(5855);
                    return false;
                }
                EditText touchedText = (EditText) view;
                // The right side counts from the width minus the total right padding: with a width
                // of 500 and padding of 60, any x of 440 or more is a hit.
                if (!(motionEvent.getX() >= touchedText.getWidth() - touchedText.getTotalPaddingRight())) {
                    MethodRecorder.o(5855);
                    return false;
                }
            }
            handled = true;
            // Action 1 is ACTION_UP. Down and move events in the same area are still consumed, so
            // the text field does not receive them.
            if (motionEvent.getAction() == 1) {
                this.clickCallback.onClick(this.editText);
            }
        } else {
            // Views that are not an EditText pass through unhandled.
            handled = false;
        }
        MethodRecorder.o(5855);
        return handled;
    }
}
