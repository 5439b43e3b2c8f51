/*
 * Maps module code strings to widget provider classes and turns a code into that provider's fully
 * qualified class name. The static block fills one shared map when the class loads, and
 * getProviderClassName only reads it. Empty or unknown codes give null instead of a name.
 */
package com.mi.globalminusscreen.service.operation;

import app.util4.Logger2;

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

public abstract class ModuleProviderRegistry {
    /**
     * The map is public and mutable, so entries added or replaced elsewhere change what lookups
     * return. Keys are matched exactly and are case-sensitive.
     */
    public static final HashMap<String, Class<?>> moduleProviders = new HashMap<>();

    static {
        // A repeated key would overwrite the earlier entry, so every code must be unique for all
        // providers to stay reachable.
        moduleProviders.put("social", MediaPromotionWidgetProvider.class);
        moduleProviders.put("experience", MediaPromotionExperienceWidgetProvider.class);
        moduleProviders.put("commerce", EcommerceWidgetProvider4x2.class);
        moduleProviders.put("commerce_dpa", EcommerceWidgetDpaProvider.class);
        moduleProviders.put("commerce_dpa_4x2_1", DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
        moduleProviders.put("commerce_dpa_4x4_1", SameIconEcommerceWidgetDpaProvider4x4.class);

        // 免费Widget
        moduleProviders.put("free_widget_2x2_1", ObriZa2x2.class);
        moduleProviders.put("free_widget_2x2_2", ObriZa2x2_2.class);
    }

    public static String getProviderClassName(String moduleCode) {
        // Every return path calls MethodRecorder.o with this same id, pairing it with this call.
        MethodRecorder.i(12959);
        Logger2.debug("OperationFactory", "getConfigOperationWidgetProviderName: moduleCode = " + moduleCode);
        // Both null and "" return null here before the map is read.
        if (TextUtils.isEmpty(moduleCode)) {
            MethodRecorder.o(12959);
            return null;
        }

        Class<?> providerClass = moduleProviders.get(moduleCode);
        if (providerClass == null) {
            MethodRecorder.o(12959);
            return null;
        }

        // getName gives the binary name, for example
        // "com.mi.globalminusscreen.service.free.ObriZa2x2" for "free_widget_2x2_1".
        String str = providerClass.getName();
        MethodRecorder.o(12959);
        return str;
    }

}
