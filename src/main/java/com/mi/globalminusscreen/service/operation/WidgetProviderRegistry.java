/*
 * Maps operation module codes to widget provider classes and resolves a code to the provider's
 * class name. The table is filled once in the static block when the class is initialized, and
 * getProviderName looks up the exact, case-sensitive code in it.
 */
package com.mi.globalminusscreen.service.operation;

import android.text.TextUtils;

import com.mi.globalminusscreen.service.ecommerce.EcommerceWidgetProvider4x2;
import com.mi.globalminusscreen.service.zentenex.DiffSizeIconEcommerceWidgetDpaProvider4x2;
import com.mi.globalminusscreen.service.zentenex.EcommerceWidgetDpaProvider;
import com.mi.globalminusscreen.service.zentenex.SameIconEcommerceWidgetDpaProvider4x4;
import com.mi.globalminusscreen.service.free.ObriZa2x2;
import com.mi.globalminusscreen.service.free.ObriZa2x2_2;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionExperienceWidgetProvider;
import com.mi.globalminusscreen.service.mediapromotion.MediaPromotionWidgetProvider;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;

import util.AppLog;

public abstract class WidgetProviderRegistry {
    /**
     * Keys are module code strings and values are provider Class objects; the map is raw, so
     * lookups cast the result.
     */
    public static final HashMap providerMap = new HashMap();

    static {
        // Each code maps to exactly one provider class and eight codes are registered; a later put
        // with the same key would replace the earlier class.
        providerMap.put("social", MediaPromotionWidgetProvider.class);
        providerMap.put("experience", MediaPromotionExperienceWidgetProvider.class);

        providerMap.put("commerce", EcommerceWidgetProvider4x2.class);
        providerMap.put("commerce_dpa", EcommerceWidgetDpaProvider.class);

        providerMap.put("commerce_dpa_4x2_1", DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
        providerMap.put("commerce_dpa_4x4_1", SameIconEcommerceWidgetDpaProvider4x4.class);

        providerMap.put("free_widget_2x2_1", ObriZa2x2.class);
        providerMap.put("free_widget_2x2_2", ObriZa2x2_2.class);

    }

    /**
     * Returns the provider's fully qualified class name for a mapped module code. Returns null for
     * a null or empty code, or for an unmapped one such as "Social" (wrong case). For example,
     * "free_widget_2x2_2" gives ObriZa2x2_2's name.
     */
    public static String getProviderName(String moduleCode) {
        MethodRecorder.i(14264);
        AppLog.debug("OperationFactory", "getConfigOperationWidgetProviderName: moduleCode = " + moduleCode);
        if (TextUtils.isEmpty(moduleCode)) {
            MethodRecorder.o(14264);
            return null;
        }

        // A missing key and an empty code both end in null, so callers cannot tell the two cases
        // apart from the result.
        Class clazz = (Class) providerMap.get(moduleCode);
        if (clazz == null) {
            MethodRecorder.o(14264);
            return null;
        }

        String name = clazz.getName();
        MethodRecorder.o(14264);
        return name;
    }
}
