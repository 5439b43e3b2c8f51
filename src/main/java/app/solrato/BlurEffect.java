/*
 * Blurs whatever lies behind an activity window. setRatio maps a ratio to a blur: below API 31 it
 * takes layout params from setBlurRatio and toggles the blur-behind flag on them. On API 31 and
 * above, it sets the flag and calls the setBlurBehindRadius setter reflectively with a radius of
 * 100 × ratio. blurApplied records whether the last call left blur on. setEnabled reads it to skip
 * redundant work, and toggles only the flag, never the radius.
 */
package app.solrato;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Method;

import app.util4.Logger2;
import app.json.CardManager;

public final class BlurEffect extends ActivityEffect {
    /**
     * True only when the last attempt succeeded with a ratio above 0, or when setEnabled last
     * turned the flag on.
     */
    public boolean blurApplied;

    @Override
    public final void setRatio(float ratio) {
        MethodRecorder.i(8265);
        Activity activity = getActivity();
        if (activity == null) {
            MethodRecorder.o(8265);
            return;
        }
        Window window = activity.getWindow();
        MethodRecorder.i(8263);
        // Stays false if any step throws, so a failed attempt is recorded as "not applied".
        boolean applied = false;
        // Below API 31 the params come from setBlurRatio. A null result means
        // nothing is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            MethodRecorder.i(16800);
            try {
                WindowManager.LayoutParams params = app.kotlin.reflect.AppUtilsKt.setBlurRatio(window, ratio);
                if (params != null) {
                    // 4 is WindowManager.LayoutParams.FLAG_BLUR_BEHIND
                    if (ratio <= 0.0f) {
                        params.flags &= ~4;
                    } else {
                        params.flags |= 4;
                    }
                    window.setAttributes(params);
                    applied = ratio > 0.0f;
                }
            } catch (Exception e) {
                Logger2.warn("b", "setBlurRatio failed", e);
            }
            MethodRecorder.o(16800);
        } else {
            MethodRecorder.i(16803);
            // A null window skips everything, leaving applied false.
            if (window != null) {
                try {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // A ratio at or below 0 clears the flag, which turns blur off.
                    if (ratio <= 0.0f) {
                        attributes.flags &= ~4;
                    } else {
                        attributes.flags |= 4;
                    }
                    // the blur radius setter is hidden, so it is called reflectively
                    Method declaredMethod = attributes.getClass().getDeclaredMethod("setBlurBehindRadius", int.class);
                    declaredMethod.setAccessible(true);
                    // Example: ratio 0.35 gives radius 35 and 1.0 gives 100. Ratios above 1 are
                    // not clamped, so 1.5 gives 150.
                    declaredMethod.invoke(attributes, (int) (100.0f * ratio));
                    window.setAttributes(attributes);
                    applied = ratio > 0.0f;
                } catch (Exception e) {
                    Logger2.logException("a", "setBlurRadius", e);
                }
            }
            MethodRecorder.o(16803);
        }
        MethodRecorder.o(8263);
        blurApplied = applied;
        MethodRecorder.o(8265);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        MethodRecorder.i(8264);
        // Skips the call when the requested state already matches blurApplied.
        if (blurApplied == enabled) {
            MethodRecorder.o(8264);
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            MethodRecorder.o(8264);
            return;
        }
        if (enabled) {
            // setFlags with the same value and mask sets just that bit and leaves the other flags
            // unchanged.
            activity.getWindow().setFlags(4, 4);
        } else {
            activity.getWindow().clearFlags(4);
        }
        blurApplied = enabled;
        MethodRecorder.o(8264);
    }
}
