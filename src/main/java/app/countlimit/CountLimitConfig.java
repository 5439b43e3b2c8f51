/*
 * Supplies the picker's count limits. The remote config string is parsed with Gson into a
 * CountLimitResponse. Whenever that string is empty, fails to parse or parses to null, defaults
 * built from the device level are returned instead. The defaults hold two CountLimitInfo sets,
 * warning thresholds and hard limits, each with independent-widget, non-independent-widget, maml
 * and total counts.
 */
package app.countlimit;

import android.text.TextUtils;

import com.mi.globalminusscreen.picker.repository.response.CountLimitResponse;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.config2.RemoteConfigManager;
import device.DeviceLevel;
import app.util4.DeviceUtils2;
import app.util4.GsonHolder;
import app.util4.Logger2;

public abstract class CountLimitConfig {

    /**
     * Returns a non-null response on every path, so callers get the defaults rather than an error
     * when the cached config is missing or malformed.
     */
    public static CountLimitResponse loadCachedLimitResponse() {
        MethodRecorder.i(8200);
        String configJson = RemoteConfigManager.getInstance().getPickerCountLimitConfig();
        Logger2.debug("CountLimit-ConfigCache", "cached limit config: " + configJson);
        // TextUtils.isEmpty is true for both null and an empty string, so neither of them reaches
        // Gson.
        if (TextUtils.isEmpty(configJson)) {
            CountLimitResponse defaultResponse = createDefaultLimitResponse();
            MethodRecorder.o(8200);
            return defaultResponse;
        }

        CountLimitResponse configFromCache = null;
        try {
            MethodRecorder.i(421);
            configFromCache = GsonHolder.gson.fromJson(configJson, CountLimitResponse.class);
            MethodRecorder.o(421);
        } catch (Exception e) {
            Logger2.errorWithThrowable("CountLimit-ConfigCache", "getCountLimitConfigFromCache failed", e);
        }

        if (configFromCache == null) {
            configFromCache = createDefaultLimitResponse();
        }
        MethodRecorder.o(8200);
        return configFromCache;
    }

    /**
     * Builds the limits for each device class. Every warning threshold sits below its limit; on a
     * middle-level device, for example, the total warns at 15 and is limited at 25.
     */
    public static CountLimitResponse createDefaultLimitResponse() {
        MethodRecorder.i(8201);
        // 默认限制
        CountLimitResponse response = new CountLimitResponse();

        // The high level is checked before the low-end flag, so a device that matches both gets
        // the high values.
        boolean isHighLevel = DeviceUtils2.getDeviceLevel() == DeviceLevel.HIGH;
        // 预警阈值
        CountLimitResponse.CountLimitInfo numWarnInfo = new CountLimitResponse.CountLimitInfo();
        if (isHighLevel) {
            numWarnInfo.setIndependentWidgetNum(8);
            numWarnInfo.setNonIndependentWidgetNum(20);
            numWarnInfo.setMamlNum(20);
            numWarnInfo.setTotalNum(20);
        } else if (DeviceUtils2.isLowLevel) {
            numWarnInfo.setIndependentWidgetNum(4);
            numWarnInfo.setNonIndependentWidgetNum(10);
            numWarnInfo.setMamlNum(10);
            numWarnInfo.setTotalNum(10);
        } else {
            numWarnInfo.setIndependentWidgetNum(6);
            numWarnInfo.setNonIndependentWidgetNum(15);
            numWarnInfo.setMamlNum(15);
            numWarnInfo.setTotalNum(15);
        }
        response.setNumWarnInfo(numWarnInfo);

        // 限制value
        CountLimitResponse.CountLimitInfo numLimitInfo = new CountLimitResponse.CountLimitInfo();
        // Reuses isHighLevel from above but reads isLowLevel again, so both blocks pick the same
        // tier only while that flag stays unchanged between the two reads.
        if (isHighLevel) {
            numLimitInfo.setIndependentWidgetNum(12);
            numLimitInfo.setNonIndependentWidgetNum(30);
            numLimitInfo.setMamlNum(30);
            numLimitInfo.setTotalNum(30);
        } else if (DeviceUtils2.isLowLevel) {
            numLimitInfo.setIndependentWidgetNum(6);
            numLimitInfo.setNonIndependentWidgetNum(15);
            numLimitInfo.setMamlNum(15);
            numLimitInfo.setTotalNum(15);
        } else {
            numLimitInfo.setIndependentWidgetNum(8);
            numLimitInfo.setNonIndependentWidgetNum(25);
            numLimitInfo.setMamlNum(25);
            numLimitInfo.setTotalNum(25);
        }
        response.setNumLimitInfo(numLimitInfo);

        MethodRecorder.o(8201);
        return response;
    }
}
