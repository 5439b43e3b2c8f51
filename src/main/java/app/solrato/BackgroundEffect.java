/*
 * Shows, hides or fades the activity window's background using a ColorDrawable in the light-mode
 * primary color. The drawable is created lazily and then reused, so every alpha change acts on the
 * same object. Both setters do nothing unless enabled is true and an activity can still be
 * reached.
 */
package app.solrato;

import android.graphics.drawable.ColorDrawable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.appcompat.app.AppCompatActivity;

/**
 * 动态设置Activity背景颜色
 */
public final class BackgroundEffect extends ActivityEffect {
    /**
     * False by default and not set anywhere in this class, so both setters are no-ops until
     * outside code sets it.
     */
    public boolean enabled;
    /**
     * Last visibility applied by setEnabled; setRatio does not update it.
     */
    public boolean shown;
    public ColorDrawable background;

    /**
     * 设置背景是否可见
     */
    @Override
    public final void setEnabled(boolean shown) {
        MethodRecorder.i(8268);
        if (!enabled) {
            MethodRecorder.o(8268);
            return;
        }
        // Repeating the current visibility returns early without touching the window.
        if (this.shown == shown) {
            MethodRecorder.o(8268);
            return;
        }
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            MethodRecorder.o(8268);
            return;
        }
        ColorDrawable background = getBackground(activity);
        if (background != null) {
            background.setAlpha(shown ? 255 : 0);
        }
        activity.getWindow().setBackgroundDrawable(background);
        this.shown = shown;
        MethodRecorder.o(8268);
    }

    /**
     * 设置背景色透明度
     */
    @Override
    public final void setRatio(float ratio) {
        MethodRecorder.i(8269);
        if (!enabled) {
            MethodRecorder.o(8269);
            return;
        }
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            MethodRecorder.o(8269);
            return;
        }
        ColorDrawable background = getBackground(activity);
        // Example: ratio 0.5 gives 127. A ratio of 1.2 gives 306, clamped to 255, and -0.1 gives
        // -25, raised to 0.
        int alpha = (int) (255 * ratio);
        if (background != null) {
            alpha = Math.min(255, alpha);
            background.setAlpha(Math.max(0, alpha));
        }
        activity.getWindow().setBackgroundDrawable(background);
        MethodRecorder.o(8269);
    }

    /**
     * Reads the color from the activity on the first call and returns the cached drawable
     * afterwards.
     */
    private ColorDrawable getBackground(AppCompatActivity activity) {
        MethodRecorder.i(8271);
        if (background == null) {
            int color = activity.getColor(R.color.primary_color_light_mode);
            background = new ColorDrawable(color);
        }
        MethodRecorder.o(8271);
        return background;
    }
}
