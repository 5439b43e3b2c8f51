/*
 * Picks, once at class load, the widget-count warning and limit thresholds as a JSON string, based
 * on device level. HIGH devices get the largest values, low-level devices the smallest, and all
 * others the values in between. Loading the class also calls AppUtils.init().
 */
package app.config2;

import android.os.Build;

import com.mi.globalminusscreen.utiltools.util.AppUtils;

import app.util4.DeviceUtils2;
import device.DeviceLevel;

public abstract class WidgetLimitConfig {
    public static final String limitsJson;

    static {
        String json;
        // Widget count warning and limit thresholds depend on the device level.
        if (DeviceUtils2.getDeviceLevel() == DeviceLevel.HIGH) {
            // Here the warning is at 8 independent widgets and the limit at 12; every other count
            // warns at 20 and stops at 30.
            json = "{\"numWarnInfo\":{\"independentWidgetNum\":8,\"nonIndependentWidgetNum\":20,\"mamlNum\":20,\"totalNum\":20,\"content\":\"\"},\"numLimitInfo\":{\"independentWidgetNum\":12,\"nonIndependentWidgetNum\":30,\"mamlNum\":30,\"totalNum\":30,\"content\":\"\"}}";
        } else if (DeviceUtils2.isLowLevel) {
            // Low level: warns at 4 and stops at 6 independent widgets; every other count warns at
            // 10 and stops at 15.
            json = "{\"numWarnInfo\":{\"independentWidgetNum\":4,\"nonIndependentWidgetNum\":10,\"mamlNum\":10,\"totalNum\":10,\"content\":\"\"},\"numLimitInfo\":{\"independentWidgetNum\":6,\"nonIndependentWidgetNum\":15,\"mamlNum\":15,\"totalNum\":15,\"content\":\"\"}}";
        } else {
            // Default: warns at 6 and stops at 8 independent widgets; every other count warns at
            // 15 and stops at 25.
            json = "{\"numWarnInfo\":{\"independentWidgetNum\":6,\"nonIndependentWidgetNum\":15,\"mamlNum\":15,\"totalNum\":15,\"content\":\"\"},\"numLimitInfo\":{\"independentWidgetNum\":8,\"nonIndependentWidgetNum\":25,\"mamlNum\":25,\"totalNum\":25,\"content\":\"\"}}";
        }
        limitsJson = json;
        // This runs inside static initialization, so the first read of limitsJson also triggers
        // AppUtils.init().
        AppUtils.init();
        "dandelion|angelica|angelicain|cattail|angelican|lime|citrus|lemon|pomelo|mocha|latte|cappu|clover".contains(Build.DEVICE);
    }
}
