/*
 * Applies per-window blend layers through a SurfaceControl transaction. applyBlendLayer fetches
 * the SurfaceControl of the window's decor view. While that is invalid, it posts a runnable built
 * from the same arguments 100 ms later, replacing any still-queued one. Once valid, it drops that
 * runnable, turns the options into {mode code, blend value} rows plus one blur ratio, and sets
 * both through reflective calls before applying. Exceptions are logged, not thrown.
 */
package com.mi.globalminusscreen.device;

import android.util.Log;
import android.view.SurfaceControl;
import android.view.Window;

import androidx.camera.camera2.internal.MultiRunnable;

import com.bumptech.glide.PrefHelpers;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.Arrays;

import app.settings.SystemSettingsManager;
import app.util4.Logger2;
import app.util4.ReflectUtil;

public abstract class WindowBlendColorUtil {

    private static final String TAG = "WindowBlendColorUtil";

    // cache the pending runnable, and remove it if needed
    public static MultiRunnable pendingRetry;

    public static void applyBlendLayer(Window window, ArrayList<BlendLayerParams> options, boolean disable) {
        MethodRecorder.i(18047);
        try {
            SurfaceControl surfaceControl = SystemSettingsManager.getSurfaceControl(window.getDecorView());
            if (surfaceControl == null) {
                Logger2.warn(TAG, "surfaceControl is null");
                MethodRecorder.o(18047);
                return;
            }
            if (!surfaceControl.isValid()) {
                Logger2.warn(TAG, "applyBlendLayer: SurfaceControl is invalid !!");
                if (pendingRetry != null) {
                    window.getDecorView().removeCallbacks(pendingRetry);
                }
                pendingRetry = new MultiRunnable(window, options, disable, 2);
                window.getDecorView().postDelayed(pendingRetry, 100);
                MethodRecorder.o(18047);
                return;
            }

            if (pendingRetry != null) {
                Logger2.info(TAG, "removeCallbacks");
                window.getDecorView().removeCallbacks(pendingRetry);
                pendingRetry = null;
            }

            int size = PrefHelpers.isNullOrEmpty(options) ? 0 : options.size();
            // When disable is true with a non-empty list, the rows stay {0, 0}: two options give
            // [[0, 0], [0, 0]] and a blur of 0. A null or empty list gives a zero-length array.
            int[][] blendModes = new int[size][2];
            int counts = 0;
            float blurRatio = 0;
            if (!PrefHelpers.isNullOrEmpty(options) && !disable) {
                for (counts = 0; counts < options.size(); counts++) {
                    BlendLayerParams params = options.get(counts);
                    int[] blend = new int[2];
                    blend[0] = params.mode.mode;
                    blend[1] = params.blendValue;
                    blendModes[counts] = blend;
                    // Overwritten on each pass, so the last option's ratio wins: 0.3 then 0.8
                    // sends 0.8.
                    blurRatio = params.blurRatio;
                }
            }
            Log.d(TAG, "applyBlendLayer: blendModes = " + Arrays.deepToString(blendModes));
            SurfaceControl.Transaction request = new SurfaceControl.Transaction();
            // Each setter is looked up by name and parameter types, and its return value is cast
            // back and used as the transaction from then on.
            request = (SurfaceControl.Transaction) ReflectUtil.invokeOnObject(request,
                    "setMiBlendModes",
                    new Class[]{SurfaceControl.class, int[][].class},
                    surfaceControl, blendModes);
            request = (SurfaceControl.Transaction) ReflectUtil.invokeOnObject(request,
                    "setBlurScaleRatio",
                    new Class[]{SurfaceControl.class, float.class},
                    surfaceControl, blurRatio);
            request.apply();
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, "setWindowBlendColor: blend color error !", e);
        }
        // The early returns call MethodRecorder.o themselves, so each path records its exit once.
        MethodRecorder.o(18047);
    }
}
