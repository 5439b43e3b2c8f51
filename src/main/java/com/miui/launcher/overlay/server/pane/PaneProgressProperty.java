/*
 * android.util.Property over a controller's progress field: set forwards to setProgress, but a
 * value exactly 1 away from the current one, such as 0 to 1, is logged and dropped.
 */
package com.miui.launcher.overlay.server.pane;

import android.util.Log;
import android.util.Property;

public final class PaneProgressProperty extends Property<PaneProgressController,Float>{

    public PaneProgressProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public final Float get(PaneProgressController paneProgressController) {
        return paneProgressController.progress;
    }

    @Override
    public final void set(PaneProgressController paneProgressController, Float aFloat) {
        if (Math.abs(paneProgressController.progress - aFloat) == 1.0f) {
            Log.i("LauncherOverlay.Controller","can not set progress");
            return;
        }
        paneProgressController.setProgress(aFloat);
    }
}
