/*
 * Consumes every touch. Type 0 just swallows it. Other types call the view's onTouchEvent
 * themselves, because returning true stops normal dispatch from doing so.
 */
package com.mi.ai.search.business.answers;

import android.view.MotionEvent;
import android.view.View;

public final class TouchInterceptListener implements View.OnTouchListener {

    public final int type;

    public TouchInterceptListener(int type) {
        this.type = type;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (type) {
        case 0:
            return true;
        default:
            view.onTouchEvent(event);
            return true;
        }
    }
}
