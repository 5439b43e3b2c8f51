/*
 * Turns the finger distances of a pinch gesture into a scale factor. The pointer count and the
 * base and current distances are public mutable fields that getScale reads, and nothing in this
 * class assigns them after construction. A GestureDetector with a TapGestureListener tied to this
 * helper is created once in the constructor.
 */
package gesture;

import app.callbacks.DelegatingCallback;

import android.content.Context;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import com.mi.selletec.ui.globalsearch.zeroPage.TapGestureListener;

public final class ZoomGestureHelper{
    public int pointerCount;
    public boolean fling;
    public float startX;
    public float startY;
    public float baseDistance;
    public float currentDistance;
    public float lastDelta;
    public final int touchSlop;
    public final Context context;
    public final DelegatingCallback listener;
    public final boolean enabled;
    public final GestureDetector detector;
    public boolean inverted;
    public final boolean scaling;

    public ZoomGestureHelper(Context context,DelegatingCallback listener){
        this.context = context;
        // The slop is doubled, so baseDistance must exceed twice the platform touch slop before a
        // damped scale is reported.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop()* 2;
        this.listener = listener;
        enabled = true;
        scaling = true;
        detector = new GestureDetector(context,new TapGestureListener(this,4));
    }

    public final float getScale(){
        if(isActive()){
            // While a gesture is active the scale is damped to half of the relative change
            boolean zoomOut = inverted && currentDistance < baseDistance || !inverted && currentDistance > baseDistance;
            // Example: base 200 and current 300 give |1 − 1.5| × 0.5 = 0.25, so 1.25 when not
            // inverted; current 100 also gives 0.25, so 0.75.
            float scale = Math.abs(1 - (currentDistance / baseDistance)) * 0.5f;
            // A base distance at or under the doubled slop returns exactly 1, whatever the current
            // distance.
            if(baseDistance <= (float) touchSlop)
                scale = 1.0F;
            else if(zoomOut)
                scale += 1;
            else
                scale = 1 - scale;
            return scale;
        }
        // With no pointer down, the raw ratio is returned undamped, e.g. 300/200 = 1.5; a base of
        // zero or less returns 1 and so avoids a division by zero.
        if(baseDistance > 0.0F)
            return currentDistance / baseDistance;
        return 1.0F;
    }

    public final boolean isActive(){
        return pointerCount!= 0;
    }
}
