package app.workaround;

import androidx.camera.camera2.internal.compat.workaround.BooleanFlag;

public abstract class WorkaroundRegistry {
    /**
     * One shared BooleanFlag, created once when this class loads.
     */
    public static final BooleanFlag QUIRKS = new BooleanFlag();
}
