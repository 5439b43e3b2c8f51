/*
 * Maps module-type codes from the operation configuration to widget provider classes in a table
 * filled once at class load, and turns a module code into that provider's fully qualified class
 * name, or null when there is none.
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

import util.AppLog;

import java.util.HashMap;

/**
 * <p>
 *     OperationWidgetProviders，配置文件中的模块类型和 对应的 小部件的 provider 类的映射。
 * </p>
 * */
public abstract class OperationWidgetProviders {
    /**
     * Keys are module code strings and values are provider Class objects; the static block below
     * adds eight entries when the class loads, before any lookup runs.
     */
    public static final HashMap providerClasses = new HashMap<>();

    static {
        providerClasses.put("social", MediaPromotionWidgetProvider.class);
        providerClasses.put("experience", MediaPromotionExperienceWidgetProvider.class);
        providerClasses.put("commerce", EcommerceWidgetProvider4x2.class);
        providerClasses.put("commerce_dpa", EcommerceWidgetDpaProvider.class);
        providerClasses.put("commerce_dpa_4x2_1", DiffSizeIconEcommerceWidgetDpaProvider4x2.class);
        providerClasses.put("commerce_dpa_4x4_1", SameIconEcommerceWidgetDpaProvider4x4.class);
        providerClasses.put("free_widget_2x2_1", ObriZa2x2.class);
        providerClasses.put("free_widget_2x2_2", ObriZa2x2_2.class);
    }

    /**
     * Get widget provider class name.
     *
     * @param moduleCode module code
     *
     * @return the operation widget provider's class name.
     */
    public static String getWidgetProviderName(String moduleCode) {
        // Each return path below calls MethodRecorder.o with the same id 10067, so every exit is
        // paired with this call.
        MethodRecorder.i(10067);
        AppLog.debug("OperationFactory", "getConfigOperationWidgetProviderName: moduleCode = " + moduleCode);
        // A null or empty code returns null before the map lookup.
        if (TextUtils.isEmpty(moduleCode)) {
            MethodRecorder.o(10067);
            return null;
        }

        Class clz = (Class) providerClasses.get(moduleCode);

        // A code with no entry, such as "weather", gives null from get, and the method returns
        // null too.
        if (clz == null) {
            MethodRecorder.o(10067);
            return null;
        }

        // For "free_widget_2x2_1" this yields com.mi.globalminusscreen.service.free.ObriZa2x2.
        String name = clz.getName();
        MethodRecorder.o(10067);
        return name;
    }
}
