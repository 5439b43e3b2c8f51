/*
 * Maps module code strings to widget provider classes and turns a code into that provider's fully
 * qualified class name. The table is filled once in the static initializer, and
 * getProviderClassName does an exact, case-sensitive key lookup that returns null for an empty or
 * unknown code.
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

import app.util4.Logger2;

public abstract class OperationFactory {
    /**
     * The map is raw-typed, public and mutable, so values come back as Object and are cast to
     * Class on lookup, and entries other code puts here are found too.
     */
    public static final HashMap moduleProviders = new HashMap();

    static {
        moduleProviders.put("social", MediaPromotionWidgetProvider.class);
        moduleProviders.put("experience", MediaPromotionExperienceWidgetProvider.class);
        moduleProviders.put("commerce", EcommerceWidgetProvider4x2.class);
        moduleProviders.put("commerce_dpa", EcommerceWidgetDpaProvider.class);
        moduleProviders.put("commerce_dpa_4x2_1", DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
        moduleProviders.put("commerce_dpa_4x4_1", SameIconEcommerceWidgetDpaProvider4x4.class);
        moduleProviders.put("free_widget_2x2_1", ObriZa2x2.class);
        moduleProviders.put("free_widget_2x2_2", ObriZa2x2_2.class);
    }

    public static String getProviderClassName(String moduleCode) {
        MethodRecorder.i(13369);
        Logger2.debug("OperationFactory", "getConfigOperationWidgetProviderName: moduleCode = " + moduleCode);
        // TextUtils.isEmpty is true for both null and "", so either returns null before the map is
        // read; each return path calls MethodRecorder.o(13369) first, pairing with the entry call.
        if (TextUtils.isEmpty(moduleCode)) {
            MethodRecorder.o(13369);
            return null;
        }
        //moduleCode需要与本地moduleProviders存在对应关系
        Class clazz = (Class) moduleProviders.get(moduleCode);
        if (clazz == null) {
            MethodRecorder.o(13369);
            return null;
        } else {
            //返回对应Provider的完整类名
            String className = clazz.getName();
            MethodRecorder.o(13369);
            return className;
        }
    }
}
