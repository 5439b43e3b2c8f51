/*
 * Copies seven progress and endpoint arguments into one reused AdFormatConfig and hands it to the
 * overridable getValue(AdFormatConfig), which by default returns the stored callback object
 * unchanged. Each call overwrites the same instance, so a subclass reading frameInfo later sees
 * only the latest call's values.
 */
package animation2;

import com.airbnb.lottie.b0;

public class ValueCallback2 {
    public final AdFormatConfig frameInfo = new AdFormatConfig();
    public final b0 valueCallback;

    /**
     * With no callback, the default getValue returns null.
     */
    public ValueCallback2() {
        this.valueCallback = null;
    }

    public ValueCallback2(b0 callbackValue) {
        this.valueCallback = callbackValue;
    }

    /**
     * Ignores its argument; a subclass can override this to compute a value from the frame info.
     */
    public Object getValue(AdFormatConfig handler) {
        return this.valueCallback;
    }

    public final Object getValue(float linearKeyframeProgress, float overallProgress, Object startValue, Object endValue, float interpolatedKeyframeProgress, float interpolatedOverallProgress, float overallProgress2) {
        AdFormatConfig adFormatConfig = this.frameInfo;
        adFormatConfig.linearKeyframeProgress = linearKeyframeProgress;
        adFormatConfig.overallProgress = overallProgress;
        adFormatConfig.startValue = startValue;
        adFormatConfig.endValue = endValue;
        adFormatConfig.interpolatedKeyframeProgress = interpolatedKeyframeProgress;
        adFormatConfig.interpolatedOverallProgress = interpolatedOverallProgress;
        adFormatConfig.overallProgress2 = overallProgress2;
        return getValue(adFormatConfig);
    }
}
