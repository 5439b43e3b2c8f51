/*
 * Decides for each widget service key whether it is filtered, returning true to filter it. With no
 * status map it falls back to a fixed list of keys that are off by default. With a map it follows
 * the stored status, except that keys missing from the map but listed in LITE_NEW_DEFAULT_SERVICE
 * are kept. An empty key with a map is always filtered.
 */
package com.mi.globalminusscreen.homepage.cell.utils;

import android.text.TextUtils;

import com.mi.globalminusscreen.database.oldsettings.model.ServiceSettingConst;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultWidgetFilter implements DefaultConfig.WidgetFilter {
    private static final String TAG = "DefaultWidgetFilter";
    /**
     * Keys filtered when no status map is given; filled once in the static block below.
     */
    public static final List<String> DEFAULT_OFF_WIDGET = new ArrayList<>();

    static {
        DEFAULT_OFF_WIDGET.add("screen_duration");
        DEFAULT_OFF_WIDGET.add("miot_device");
        DEFAULT_OFF_WIDGET.add("china_proper");
    }

    @Override
    public boolean filter(String str, Map<String, Boolean> map) {
        MethodRecorder.i(17837);
        Logger2.info(TAG, "serviceKey = " + str);
        if (map == null) {
            boolean contains = DEFAULT_OFF_WIDGET.contains(str);
            MethodRecorder.o(17837);
            return contains;
        } else if (TextUtils.isEmpty(str)) {
            MethodRecorder.o(17837);
            return true;
        } else {
            Boolean bool = map.get(str);
            Logger2.info(TAG, "status = " + bool);
            // A key absent from the map but listed as a lite new default is kept, returning false.
            if (bool == null && ServiceSettingConst.LITE_NEW_DEFAULT_SERVICE.contains(str)) {
                MethodRecorder.o(17837);
                return false;
            }
            // Returns the negation of the stored flag: with a map holding a true and b false, a
            // gives false and b gives true, as does an absent key that is not a lite default.
            boolean z5 = true;
            if (bool == null || !bool.booleanValue()) {
                z5 = false;
            }
            MethodRecorder.o(17837);
            return !z5;
        }
    }
}
