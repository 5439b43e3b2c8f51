/*
 * Gives views a rounded-rectangle outline covering their full size.
 */
package app.util4;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.miui.ixnefen.block.core.MethodRecorder;

public class RoundRectOutlineProvider extends ViewOutlineProvider {
    public final float radius;
    public float overrideRadius = -1f;
    public RoundRectOutlineProvider(float cornerRadius) {
        this.radius = cornerRadius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        MethodRecorder.i(15794);
        int w = view.getWidth();
        int h = view.getHeight();
        // A view with no width or height leaves the outline untouched.
        if (w <= 0 || h <= 0) {
            MethodRecorder.o(15794);
            return;
        }
        // overrideRadius wins only when positive, so its -1 default falls back to the constructor
        // radius.
        float out = overrideRadius > 0f ? overrideRadius : radius;
        outline.setRoundRect(0, 0, w, h, out);
        MethodRecorder.o(15794);
    }
}
