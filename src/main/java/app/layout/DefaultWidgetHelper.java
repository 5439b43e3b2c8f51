/*
 * Decides whether a default widget entry should be filtered. It looks up a filter class name in
 * filterClassMap, creates that class by reflection and asks it, passing the widget's service key
 * and the given map. When no class name is mapped, or loading, casting or calling the filter
 * throws, the shared defaultFilter decides instead. Each return path closes both MethodRecorder
 * entries opened at the start, inner one first.
 */
package app.layout;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.homepage.cell.utils.DefaultConfig;
import com.mi.globalminusscreen.homepage.cell.utils.DefaultWidgetFilter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.Map;

import app.util4.Logger2;

public abstract class DefaultWidgetHelper {

    // Widget key -> class name of its WidgetFilter, instantiated by reflection
    public static final HashMap filterClassMap = new HashMap(4);

    public static final DefaultWidgetFilter defaultFilter = new DefaultWidgetFilter();

    public static boolean isFirstLaunch() {
        return LogAndPrefShortcuts.x(17851, 17851, "app_is_first_launch", true);
    }

    public static boolean shouldFilter(DefaultConfig.DefaultWidget widget, Map map) {
        MethodRecorder.i(17849);
        MethodRecorder.i(17850);
        // MAML widgets are looked up by serviceKey and all others by providerName, but every
        // filter call below receives serviceKey.
        String str = (String) filterClassMap.get(widget.isMaml() ? widget.serviceKey : widget.providerName);
        if (!TextUtils.isEmpty(str)) {
            try {
                // A fresh filter instance is made on every call, so the mapped class needs an
                // accessible no-argument constructor and must implement WidgetFilter; otherwise
                // the ClassCastException or reflection error lands in the catch below.
                boolean filter = ((WidgetFilter) Class.forName(str).newInstance()).filter(widget.serviceKey, map);
                MethodRecorder.o(17850);
                MethodRecorder.o(17849);
                return filter;
            } catch (Exception e) {
                Logger2.errorWithThrowable("Widget-DefaultConfig", "shouldFilter", e);
                // A failing mapped filter is logged and then treated exactly like an unmapped
                // widget, so an exception never reaches the caller.
                boolean filter2 = defaultFilter.filter(widget.serviceKey, map);
                MethodRecorder.o(17850);
                MethodRecorder.o(17849);
                return filter2;
            }
        }
        boolean filter3 = defaultFilter.filter(widget.serviceKey, map);
        MethodRecorder.o(17850);
        MethodRecorder.o(17849);
        return filter3;
    }
}
