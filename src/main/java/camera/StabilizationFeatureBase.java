/*
 * Abstract base for camera feature types: each subclass reports its internal feature type, and the
 * base answers support checks with true unless overridden. Loading the class builds four preset
 * feature objects once. Every construction hands a DeferredAction wrapping the new instance to
 * h_2.b.
 */
package camera;

import androidx.camera.core.d1_2;
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal;
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature;
import androidx.camera.core.impl.f0;

import app.finder2.DeferredAction;

import feature.FormatPresetFeature;
import feature.FrameRatePresetFeature;
import feature.RangePresetFeature;
import feature.StabilizationModeFeature;

import kotlin.h_2;

public abstract class StabilizationFeatureBase{

    public abstract FeatureTypeInternal getFeatureType();

    // Preset features are created once when the class is loaded
    static {
        // These objects are kept in no field here, so only the effects of their constructors can
        // matter.
        new RangePresetFeature();
        new FrameRatePresetFeature();
        new StabilizationModeFeature(VideoStabilizationFeature.StabilizationMode.PREVIEW);
        new FormatPresetFeature();
    }

    public StabilizationFeatureBase() {
        // The action receives this and 1, and it is built before any subclass constructor body
        // runs, so subclass fields are still unset at that moment.
        h_2.b(new DeferredAction(this,1));
    }

    // Supported by default; subclasses may restrict this.
    public boolean isSupported(d1_2 useCaseGroup, f0 effectfulUseCase) {
        return true;
    }

}
