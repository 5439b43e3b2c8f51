/*
 * Reads and writes system settings in three nested scopes. Secure answers only whether the process
 * runs in a second space, System works on Settings.System, and Global extends System and works on
 * Settings.Global. On custom UI builds several methods first call the hidden MiuiSettings$System
 * or MiuiSettings$Global class by reflection, and they fall back to the platform Settings API if
 * that call fails. Each scope keeps its own fallback prefix, "system_" or "global_", so a fallback
 * read finds a fallback write only when both go through the same scope. The static blocks
 * overwrite the key and constant literals with the hidden classes' values once, when each class is
 * first initialized.
 */
package com.mi.globalminusscreen.compat;

import app.dispatch2.StringBuilderUtil;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bumptech.glide.PrefHelpers;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.ReflectUtil;
import app.util4.DeviceUtils2;

/**
 * Settings access that works on both custom and stock builds. When the platform refuses access,
 * values go through PrefHelpers under a prefixed key instead. Every return path must call MethodRecorder.o
 * with the same number passed to MethodRecorder.i at the top of that method.
 */
public class MiuiSettingsCompat {

    public static class Secure {
        /**
         * Returns true only on a custom UI build when the current user id is not 0 and the secure
         * setting is_second_space is nonzero. For example, user 10 with the setting at 1 gives
         * true, while user 0 gives false whatever the setting holds. Any failure in the lookup,
         * reflective or otherwise, yields false.
         */
        public static boolean isSecureSpace(ContentResolver resolver) {
            MethodRecorder.i(61);
            if (!DeviceUtils2.isMiuiCustomUi()) {
                MethodRecorder.o(61);
                return false;
            }

            boolean secureSpace;
            try {
                Class<?> userHandleClass = Class.forName("android.os.UserHandle");
                // If the reflective call returns null or a non-integer, the int cast throws, and
                // the catch turns that into false.
                int uerId = (int) ReflectUtil.invokeStaticNoArg(userHandleClass, "myUserId");
                // The user id is checked first, so for user 0 the setting is never read.
                secureSpace = uerId != 0 && Settings.Secure.getInt(resolver, "is_second_space", 0) != 0;
            } catch (Throwable e) {
                MethodRecorder.o(61);
                return false;
            }
            MethodRecorder.o(61);
            return secureSpace;
        }
    }

    /**
     * Accessors for Settings.System. Global inherits these static methods, and when they are
     * called through Global they still use this class's "system_" prefix, not Global's.
     */
    public static class System {
        /**
         * Not final, because the static block may overwrite it with the hidden class's constant on
         * custom UI builds. Elsewhere this literal stays.
         */
        public static String MIUI_HOME_LOCK_SCREEN_CELLS = "miui_home_lock_screen_cells";
        /**
         * The value of status_bar_notification_style that UtilCompat treats as the Android
         * notification style. It is 1 unless the static block reads another value.
         */
        public static int NOTIFICATION_STYLE_GOOGLE = 1;

        static {
            // The int is held in a local and assigned only after the string field has been read.
            // So either both fields take the hidden class's values, or, if any step throws, both
            // keep their literals.
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    //noinspection JavaReflectionMemberAccess
                    int notificationStyleGoogle = (int) ReflectUtil.getStaticField(
                            Class.forName("android.provider.MiuiSettings$System"), "NOTIFICATION_STYLE_GOOGLE");

                    //noinspection JavaReflectionMemberAccess
                    MIUI_HOME_LOCK_SCREEN_CELLS = (String) ReflectUtil.getStaticField(
                            Class.forName("android.provider.MiuiSettings$System"), "MIUI_HOME_LOCK_SCREEN_CELLS");
                    NOTIFICATION_STYLE_GOOGLE = notificationStyleGoogle;
                } catch (Throwable ignore) {
                }
            }
        }

        /**
         * Code in this class always uses "system_"; Global declares its own "global_" for its own
         * methods.
         */
        private static final String sPrefix = "system_";

        /**
         * A missing setting throws SettingNotFoundException to the caller. Only a
         * SecurityException is answered from PrefHelpers, under the prefixed key.
         */
        public static int getInt(ContentResolver resolver, String name) throws Settings.SettingNotFoundException {
            MethodRecorder.i(64);
            int retVal;
            try {
                if (DeviceUtils2.isMiuiCustomUi()) {
                    retVal = Settings.System.getInt(resolver, name);
                } else {
                    retVal = Settings.System.getInt(resolver, name);
                }
            } catch (SecurityException e) {
                String key = sPrefix + name;
                // The inner 121 pair wraps only the PrefHelpers.getKeys() call and closes before
                // the outer o(64), so the pairs stay nested.
                MethodRecorder.i(121);
                int value = PrefHelpers.getKeys().getInt(key);
                MethodRecorder.o(121);
                MethodRecorder.o(64);
                return value;
            }
            MethodRecorder.o(64);
            return retVal;
        }

        /**
         * Unlike the overload without a default, this catches any Throwable before going to PrefHelpers.
         */
        public static int getInt(ContentResolver resolver, String name, int def) {
            MethodRecorder.i(65);
            int retVal;
            try {
                if (DeviceUtils2.isMiuiCustomUi()) {
                    retVal = Settings.System.getInt(resolver, name, def);
                } else {
                    retVal = Settings.System.getInt(resolver, name, def);
                }
            } catch (Throwable e) {
                int value = PrefHelpers.getInt(sPrefix + name, def);
                MethodRecorder.o(65);
                return value;
            }
            MethodRecorder.o(65);
            return retVal;
        }

        /**
         * On custom UI the hidden getBoolean is tried first. Any failure there, including a
         * missing class or method, drops to the platform path below instead of returning.
         */
        public static boolean getBoolean(ContentResolver resolver, String name, boolean def) {
            MethodRecorder.i(62);
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    boolean value = (boolean) ReflectUtil.invokeStaticDeclared(
                            Class.forName("android.provider.MiuiSettings$System"),
                            "getBoolean",
                            new Class[]{ContentResolver.class, String.class, boolean.class},
                            resolver, name, def
                    );
                    MethodRecorder.o(62);
                    return value;
                } catch (Throwable ignore) {
                }
            }

            boolean result;
            try {
                // def is encoded as 1 or 0, and any nonzero stored value counts as true, so a
                // stored 2 gives true. Global.getBoolean with a Context compares with 1 instead
                // and gives false for the same 2.
                result = Settings.System.getInt(resolver, name, def ? 1 : 0) != 0;
            } catch (SecurityException e) {
                // Only a SecurityException falls back here; other exceptions from the platform
                // call reach the caller.
                boolean value = PrefHelpers.getBoolean(sPrefix + name, def);
                MethodRecorder.o(62);
                return value;
            }
            MethodRecorder.o(62);
            return result;
        }

        /**
         * Same order as getBoolean: the hidden getString on custom UI, then
         * Settings.System.getString, then PrefHelpers on a SecurityException. There is no default,
         * so an absent setting comes back as null from the platform path.
         */
        public static String getString(ContentResolver resolver, String name) {
            MethodRecorder.i(63);
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    String value = (String) ReflectUtil.invokeStaticDeclared(
                            Class.forName("android.provider.MiuiSettings$System"),
                            "getString",
                            new Class[]{ContentResolver.class, String.class},
                            resolver, name
                    );
                    MethodRecorder.o(63);
                    return value;
                } catch (Throwable ignore) {
                }
            }

            String result;
            try {
                result = Settings.System.getString(resolver, name);
            } catch (SecurityException e) {
                String value = PrefHelpers.getString(sPrefix + name);
                MethodRecorder.o(63);
                return value;
            }
            MethodRecorder.o(63);
            return result;
        }

        /**
         * Writes 1 or 0, which getBoolean's nonzero test reads back as the same boolean. Any
         * Throwable from the platform write sends the same 1 or 0 to PrefHelpers as an int.
         */
        public static void putBoolean(ContentResolver resolver, String name, Boolean value) {
            MethodRecorder.i(67);
            try {
                Settings.System.putInt(resolver, name, value ? 1 : 0);
            } catch (Throwable ignore) {
                PrefHelpers.putInt(StringBuilderUtil.concatTwoStrings(sPrefix, name), value ? 1 : 0);
            }
            MethodRecorder.o(67);
        }

        /**
         * Any Throwable from Settings.System.putInt is swallowed, and the value goes to
         * PrefHelpers under "system_" + name. Callers get no signal that the platform write
         * failed.
         */
        public static void putInt(ContentResolver resolver, String name, int value) {
            MethodRecorder.i(66);
            try {
                Settings.System.putInt(resolver, name, value);
            } catch (Throwable ignore) {
                PrefHelpers.putInt(sPrefix + name, value);
            }
            MethodRecorder.o(66);
        }

        /**
         * Same pattern as putInt: the platform write is attempted first, and any failure is
         * absorbed by the PrefHelpers copy.
         */
        public static void putString(ContentResolver resolver, String name, String value) {
            MethodRecorder.i(68);
            try {
                Settings.System.putString(resolver, name, value);
            } catch (Throwable ignore) {
                PrefHelpers.putString(sPrefix + name, value);
            }
            MethodRecorder.o(68);
        }
    }

    /**
     * Accessors for Settings.Global. Because this class extends System, System's static methods
     * and constants are also reachable through Global. The methods written here use this class's
     * own "global_" prefix.
     */
    public static class Global extends System {
        //前缀
        private static final String sPrefix = "global_";

        public static final String DEVICE_PROVISIONED = "device_provisioned";
        /**
         * Not final, so the static block can take MiuiSettings$Global's value on custom UI builds.
         * If that read throws, the literal stays.
         */
        public static String FORCE_FSG_NAV_BAR = "force_fsg_nav_bar";

        static {
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    //noinspection JavaReflectionMemberAccess
                    FORCE_FSG_NAV_BAR = (String) ReflectUtil.getStaticField(
                            Class.forName("android.provider.MiuiSettings$Global"), "FORCE_FSG_NAV_BAR");
                } catch (Throwable ignore) {
                }
            }
        }

        /**
         * Two-argument form with an implied default of false. The hidden getBoolean is tried first
         * on custom UI builds. Next comes Settings.Global.getInt with default 0, where any nonzero
         * value is true. On a SecurityException the answer comes from PrefHelpers with false.
         */
        public static boolean getBoolean(ContentResolver resolver, String name) {
            MethodRecorder.i(50);
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    boolean value = (boolean) ReflectUtil.invokeStaticDeclared(
                            Class.forName("android.provider.MiuiSettings$Global"),
                            "getBoolean",
                            new Class[]{ContentResolver.class, String.class},
                            resolver, name
                    );
                    MethodRecorder.o(50);
                    return value;
                } catch (Throwable ignore) {
                }
            }
            boolean result;
            try {
                result = Settings.Global.getInt(resolver, name, 0) != 0;
            } catch (SecurityException e) {
                boolean value = PrefHelpers.getBoolean(sPrefix + name, false);
                MethodRecorder.o(50);
                return value;
            }
            MethodRecorder.o(50);
            return result;
        }

        /**
         * On custom UI this writes through the hidden putBoolean and returns at once if that
         * succeeds. If the reflective call fails, the platform write below still runs. That write
         * stores 1 or 0, which matches the nonzero test in the two-argument getBoolean.
         */
        public static void setBoolean(Context context, String name, boolean value) {
            MethodRecorder.i(51);
            if (DeviceUtils2.isMiuiCustomUi()) {
                try {
                    ReflectUtil.invokeStaticDeclared(
                            Class.forName("android.provider.MiuiSettings$Global"),
                            "putBoolean",
                            new Class[]{ContentResolver.class, String.class, boolean.class},
                            context.getContentResolver(), name, value);
                    MethodRecorder.o(51);
                    return;
                } catch (Throwable ignored) {
                }
            }

            // A SecurityException here sends the value to PrefHelpers under "global_" + name.
            try {
                Settings.Global.putInt(context.getContentResolver(), name, value ? 1 : 0);
            } catch (SecurityException e) {
                PrefHelpers.putBoolean(sPrefix + name, value);
            }
            MethodRecorder.o(51);
        }

        public static long getLong(Context context, String name, long defValue) {
            MethodRecorder.i(54);
            // On custom UI a SecurityException is not caught and reaches the caller. Only stock
            // builds use PrefHelpers.
            if (DeviceUtils2.isMiuiCustomUi()) {
                long value = Settings.Global.getLong(context.getContentResolver(), name, defValue);
                MethodRecorder.o(54);
                return value;
            }
            long result;
            try {
                result = Settings.Global.getLong(context.getContentResolver(), name, defValue);
            } catch (SecurityException e) {
                long value = PrefHelpers.getLong(sPrefix + name, defValue);
                MethodRecorder.o(54);
                return value;
            }
            MethodRecorder.o(54);
            return result;
        }

        /**
         * Mirrors getLong. Custom UI writes with no catch, and stock builds fall back to
         * PrefHelpers under "global_" + name on a SecurityException.
         */
        public static void setLong(Context context, String name, long value) {
            MethodRecorder.i(53);
            if (DeviceUtils2.isMiuiCustomUi()) {
                Settings.Global.putLong(context.getContentResolver(), name, value);
                MethodRecorder.o(53);
                return;
            }
            try {
                Settings.Global.putLong(context.getContentResolver(), name, value);
            } catch (SecurityException e) {
                PrefHelpers.putLong(sPrefix + name, value);
            }
            MethodRecorder.o(53);
        }

        /**
         * Reads an int and compares it with 1, so only a stored 1 is true. A stored 2 gives false
         * here, though the two-argument getBoolean gives true for it. Custom UI lets exceptions
         * through, and stock builds answer a SecurityException from PrefHelpers with def.
         */
        public static boolean getBoolean(Context context, String name, boolean def) {
            MethodRecorder.i(52);
            if (DeviceUtils2.isMiuiCustomUi()) {
                // def is encoded as 1 or 0, so an absent setting returns def exactly.
                boolean value = Settings.Global.getInt(context.getContentResolver(), name, (def ? 1 : 0)) == 1;
                MethodRecorder.o(52);
                return value;
            }
            boolean result;
            try {
                result = Settings.Global.getInt(context.getContentResolver(), name,(def ? 1 : 0)) == 1;
            } catch (SecurityException e) {
                boolean value = PrefHelpers.getBoolean(sPrefix + name, def);
                MethodRecorder.o(52);
                return value;
            }
            MethodRecorder.o(52);
            return result;
        }

        /**
         * Same split as getLong. Custom UI lets any exception propagate, and stock builds fall
         * back to PrefHelpers under "global_" + name.
         */
        public static int getInt(Context context, String name, int defValue) {
            MethodRecorder.i(56);
            if (DeviceUtils2.isMiuiCustomUi()) {
                int value = Settings.Global.getInt(context.getContentResolver(), name, defValue);
                MethodRecorder.o(56);
                return value;
            }
            int result;
            try {
                result = Settings.Global.getInt(context.getContentResolver(), name, defValue);
            } catch (SecurityException e) {
                int value = PrefHelpers.getInt(sPrefix + name, defValue);
                MethodRecorder.o(56);
                return value;
            }
            MethodRecorder.o(56);
            return result;
        }

        /**
         * The PrefHelpers path is taken only on stock builds. Custom UI writes directly and lets
         * exceptions propagate.
         */
        public static void setInt(Context context, String name, int value) {
            MethodRecorder.i(55);
            if (!DeviceUtils2.isMiuiCustomUi()) {
                try {
                    Settings.Global.putInt(context.getContentResolver(), name, value);
                } catch (SecurityException e) {
                    PrefHelpers.putInt(sPrefix + name, value);
                }
                MethodRecorder.o(55);
                return;
            }
            Settings.Global.putInt(context.getContentResolver(), name, value);
            MethodRecorder.o(55);
        }

        /**
         * Returns defValue when the stored string is null or empty. On custom UI there is no
         * catch. On stock builds a SecurityException is answered from PrefHelpers with defValue.
         */
        public static String getString(Context context, String name, String defValue) {
            MethodRecorder.i(58);
            if (DeviceUtils2.isMiuiCustomUi()) {
                String value = Settings.Global.getString(context.getContentResolver(), name);
                // TextUtils.isEmpty covers both a missing setting, which comes back as null, and a
                // stored empty string.
                String result = TextUtils.isEmpty(value) ? defValue : value;
                MethodRecorder.o(58);
                return result;
            }
            String result;
            try {
                String value = Settings.Global.getString(context.getContentResolver(), name);
                if (TextUtils.isEmpty(value)) {
                    value = defValue;
                }
                result = value;
            } catch (SecurityException e) {
                String value = PrefHelpers.getString(sPrefix + name, defValue);
                MethodRecorder.o(58);
                return value;
            }
            MethodRecorder.o(58);
            return result;
        }

        /**
         * Same split as setInt: the stock branch returns early after its own o(57).
         */
        public static void setString(Context context, String name, String value) {
            MethodRecorder.i(57);
            if (!DeviceUtils2.isMiuiCustomUi()) {
                try {
                    Settings.Global.putString(context.getContentResolver(), name, value);
                } catch (SecurityException e) {
                    PrefHelpers.putString(sPrefix + name, value);
                }
                MethodRecorder.o(57);
                return;
            }
            Settings.Global.putString(context.getContentResolver(), name, value);
            MethodRecorder.o(57);
        }

        /**
         * Same split as setInt: PrefHelpers is used only on stock builds.
         */
        public static float getFloat(Context context, String name, float defValue) {
            MethodRecorder.i(60);
            if (!DeviceUtils2.isMiuiCustomUi()) {
                float result;
                try {
                    result = Settings.Global.getFloat(context.getContentResolver(), name, defValue);
                } catch (SecurityException e) {
                    String key = sPrefix + name;
                    // As in System's getInt without a default, the PrefHelpers.getKeys() call gets
                    // its own 131 pair, nested inside 60.
                    MethodRecorder.i(131);
                    float value = PrefHelpers.getKeys().getFloat(key, defValue);
                    MethodRecorder.o(131);
                    MethodRecorder.o(60);
                    return value;
                }
                MethodRecorder.o(60);
                return result;
            }
            float value = Settings.Global.getFloat(context.getContentResolver(), name, defValue);
            MethodRecorder.o(60);
            return value;
        }

        /**
         * Same split as setInt. On stock builds a SecurityException sends the float to
         * PrefHelpers.getKeys() under "global_" + name, inside its own 129 pair.
         */
        public static void setFloat(Context context, String name, float value) {
            MethodRecorder.i(59);
            if (!DeviceUtils2.isMiuiCustomUi()) {
                try {
                    Settings.Global.putFloat(context.getContentResolver(), name, value);
                } catch (SecurityException e) {
                    String key = sPrefix + name;
                    MethodRecorder.i(129);
                    PrefHelpers.getKeys().putFloat(key, value);
                    MethodRecorder.o(129);
                }
                MethodRecorder.o(59);
                return;
            }
            Settings.Global.putFloat(context.getContentResolver(), name, value);
            MethodRecorder.o(59);
        }
    }
}
