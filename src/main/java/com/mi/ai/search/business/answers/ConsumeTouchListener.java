/*
 * A touch listener whose mode, fixed at construction, decides whether it consumes the event,
 * passes it on, or hands it to the view's own handler and then consumes it.
 */
package com.mi.ai.search.business.answers;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int type;

    public ConsumeTouchListener(int type) {
        this.type = type;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Mode 1 returns false, so the view's default touch handling still runs. Mode 2 calls
        // onTouchEvent itself and returns true, so that handling runs only once. Unknown modes
        // consume the event like mode 0.
        switch (type) {
            case 0:
                return true;
            case 1:
                return false;
            case 2:
                v.onTouchEvent(event);
                return true;
            default:
                return true;
        }
    }
}
