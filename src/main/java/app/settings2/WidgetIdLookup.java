/*
 * Finds the key of a registered default widget from a provider string by scanning the shared
 * widgets map.
 */
package app.settings2;

import android.text.TextUtils;

import com.mi.globalminusscreen.homepage.cell.utils.DefaultConfig;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;

public abstract class WidgetIdLookup {
    
    /**
     * The map's keys are Strings and its values are DefaultConfig.DefaultWidget. findKeyByProvider
     * holds the WidgetIdLookup.class lock while it iterates over them.
     */
    public static final HashMap widgets = new HashMap();
    
    public static String findKeyByProvider(String provider) {
        MethodRecorder.i(10958);
        try {
            synchronized (WidgetIdLookup.class) {
                for (Object entry : widgets.keySet()) {
                    String key = (String) entry;
                    DefaultConfig.DefaultWidget widget = (DefaultConfig.DefaultWidget) widgets.get(key);
                    String provider2 = widget.providerName;
                    // A widget with an empty providerName is matched by its productId instead. The
                    // first match in map order is returned, and null is returned when no entry
                    // matches.
                    if (TextUtils.isEmpty(provider2)) {
                        provider2 = widget.productId;
                    }
                    if (TextUtils.equals(provider, provider2)) {
                        MethodRecorder.o(10958);
                        return key;
                    }
                }
            }
        } catch (Throwable e) {
            MethodRecorder.o(10958);
            throw e;
        }
        MethodRecorder.o(10958);
        return null;
    }
    
}
