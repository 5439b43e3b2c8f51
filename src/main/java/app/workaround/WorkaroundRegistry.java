package app.workaround;

import androidx.camera.camera2.internal.compat.workaround.h_2;

public abstract class WorkaroundRegistry {
    /**
     * One shared h_2, created once when this class loads.
     */
    public static final h_2 QUIRKS = new h_2();
}
