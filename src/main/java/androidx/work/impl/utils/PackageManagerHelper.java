/*
 * Turns an app component on or off through the PackageManager. It skips the call when the current
 * setting already matches, and it logs instead of throwing when anything fails.
 */
package androidx.work.impl.utils;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;

import app.dispatch2.StringBuilderUtil;

public abstract class PackageManagerHelper {
    public static final String TAG = Logger.tagWithPrefix("PackageManagerHelper");

    public static void setComponentEnabled(Context context, Class<?> cls, boolean enabled) {
        StringBuilder sb;
        String str = TAG;
        try {
            String className = cls.getName();
            // Only the explicit enabled state (1) counts as on. A component left at its manifest
            // default (0) is treated as off, so an enable request still writes the setting.
            boolean isCurrentlyEnabled = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, className)) == 1;
            if (enabled == isCurrentlyEnabled) {
                Logger.get().debug(str, "Skipping component enablement for " + cls.getName());
                return;
            }
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, cls.getName()), enabled ? 1 : 2, 1);
            Logger.get().debug(str, cls.getName() + " " + (enabled ? "enabled" : "disabled"));
        } catch (Exception e) {
            sb = new StringBuilder();
            StringBuilderUtil.appendClassName(cls, sb, "could not be ");
            sb.append(enabled ? "enabled" : "disabled");
            Logger.get().debug(str, sb.toString(), e);
        }
    }
}
