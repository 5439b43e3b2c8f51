/*
 * Forwards touches on an item to Folme's touch animation for that item's item_icon view. The same
 * animation path runs for every type value.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import android.view.MotionEvent;
import android.view.View;

import com.mi.selletec.ui.R;

import miuix.animation.Folme;

public final class ItemIconTouchListener implements View.OnTouchListener {
    public final int type;
    public final View itemView;

    public ItemIconTouchListener(View view, int i) {
        this.type = i;
        this.itemView = view;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.type) {
            case 0:
                Folme.useAt(new View[]{itemView.findViewById(R.id.item_icon)}).touch().onMotionEventEx(view, event);
                break;
            default:
                Folme.useAt(new View[]{itemView.findViewById(R.id.item_icon)}).touch().onMotionEventEx(view, event);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click and long-press
        // handling still receives it.
        return false;
    }
}
