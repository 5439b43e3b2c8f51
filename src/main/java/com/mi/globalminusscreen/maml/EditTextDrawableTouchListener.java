/*
 * Turns taps on the compound drawable at one edge of an EditText into clicks on clickListener,
 * with isLeft picking the edge. Touches inside that area return true for every action, so the
 * view's own handling does not receive them. Touches anywhere else return false.
 */
package com.mi.globalminusscreen.maml;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.search.ui.SwitchClickListener;

public final class EditTextDrawableTouchListener
        implements View.OnTouchListener
{
    public final boolean isLeft;
    public final SwitchClickListener clickListener;
    public final EditText editText;

    public EditTextDrawableTouchListener(boolean isLeft, SwitchClickListener clickListener, EditText editText)
    {
        this.isLeft = isLeft;
        this.clickListener = clickListener;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        MethodRecorder.i(7576);
        boolean result = false;
        if (v instanceof EditText)
        {
            EditText view = (EditText) v;
            // the touch hits the left or the right drawable area
            boolean oneOfHit = isLeft
                    ? (event.getX() < view.getTotalPaddingLeft())
                    : (event.getX() >= (view.getWidth() - view.getTotalPaddingRight()));
            // Example: width 500 and total right padding 60 give a right-edge hit for any x of 440
            // or more.
            if (oneOfHit)
            {
                result = true;
                // Action 1 is MotionEvent.ACTION_UP, so only the finger lifting fires the click.
                if (event.getAction() == 1)
                {
                    // The listener receives the stored editText, not the touched view v.
                    clickListener.onClick(editText);
                }
            }
        }
        MethodRecorder.o(7576);
        return result;
    }
}
