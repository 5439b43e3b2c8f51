/*
 * Defines one shared option key, built from a string id and the CaptureRequestConfigurator class.
 */
package app.camera;

import androidx.camera.core.impl.g_2;

public abstract class CameraAppConfigOptions {
    public static final g_2 captureConfiguratorOption = new g_2("camerax.core.appConfig.captureRequestConfigurator", CaptureRequestConfigurator.class, null);
}
